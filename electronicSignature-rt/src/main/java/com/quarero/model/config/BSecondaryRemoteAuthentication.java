/*
 * Supports a two-person approval flow for secured point actions: pending requests live as dynamic
 * child components of this component, and the hidden actions check whether the logged-in user may
 * approve as secondary user, resolve time ranges and slot facets, and gather requests. Each public
 * action wrapper calls invoke, which dispatches to the matching do method. getRemoteRequests
 * merges local requests with those fetched from connected Niagara stations, where it calls this
 * same action on the remote copy of this component. processRemoteRequest replaces one child
 * request while keeping its handle and slot order. started drops requests whose component handle
 * no longer resolves and rebuilds their credentials, and resetRequests blanks their passwords.
 */
package com.quarero.model.config;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.data.BToDataTable;
import com.tridium.fox.sys.BFoxClientConnection;
import com.tridium.fox.sys.data.BDataChannel;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BPointChannel;
import com.tridium.sys.schema.ComponentSlotMap;
import com.norderio.ps.model.BSecureNiagaraProxyExt;
import com.norderio.ps.model.BSecureVirtualAction;
import com.norderio.ps.model.BSecuredBooleanPoint;
import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredDashboardConfiguration;
import com.norderio.ps.model.BSecuredEnumPoint;
import com.norderio.ps.model.BSecuredEnumWritable;
import com.norderio.ps.model.BSecuredNumericPoint;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.BSecuredStringPoint;
import com.norderio.ps.model.BSecuredStringWritable;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.BSecureActiveInactive;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureNumericOverride;
import com.norderio.ps.model.parameters.BSecurePointManager;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;
import com.norderio.ps.model.parameters.ISecureParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.collection.BITable;
import javax.baja.collection.BInMemoryTable;
import javax.baja.control.BControlPoint;
import javax.baja.data.BIDataTable;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.security.BPermissions;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;

/**
 * All seven actions carry the HIDDEN and OPERATOR flags, so they stay out of the action menu and
 * need operator-level permission; callers reach them through the invoke wrappers below.
 */
@NiagaraType

@NiagaraProperty(name = "status", type = "BStatus", defaultValue = "BStatus.ok", flags = Flags.READONLY)
@NiagaraProperty(name = "faultCause", type = "String", defaultValue = "", flags = Flags.READONLY)
@NiagaraProperty(name = "loginUserName", type = "String", defaultValue = "", flags = Flags.HIDDEN | Flags.READONLY)
@NiagaraProperty(name = "shouldStoreStationRemoteRequestInBogFile", type = "boolean", defaultValue = "false")
@NiagaraProperty(name = "refreshInterval", type = "baja:RelTime", defaultValue = "BRelTime.makeSeconds(30)")

@NiagaraAction(name = "hasPermission", flags = Flags.HIDDEN | Flags.OPERATOR, parameterType = "BString", defaultValue = "BString.make(\"\")", returnType = "BBoolean")
@NiagaraAction(name = "getTimeRange", flags = Flags.HIDDEN | Flags.OPERATOR, parameterType = "BDynamicTimeRange", defaultValue = "BDynamicTimeRange.DEFAULT", returnType = "BComponent")
@NiagaraAction(name = "isWithinTimeRange", flags = Flags.HIDDEN | Flags.OPERATOR, parameterType = "BComponent", defaultValue = "new BComponent()", returnType = "BBoolean")
@NiagaraAction(name = "getSecureFacets", flags = Flags.HIDDEN | Flags.OPERATOR, parameterType = "BString", defaultValue = "BString.make(\"\")", returnType = "BFacets")
@NiagaraAction(name = "processRemoteRequest", flags = Flags.HIDDEN | Flags.OPERATOR, parameterType = "BComponent", defaultValue = "new BComponent()", returnType = "BBoolean")
@NiagaraAction(name = "getRemoteRequests", flags = Flags.HIDDEN | Flags.OPERATOR, parameterType = "BRemoteRequestParameter", defaultValue = "new BRemoteRequestParameter()", returnType = "BComponent")
@NiagaraAction(name = "resetRequests", flags = Flags.HIDDEN | Flags.OPERATOR)

public class BSecondaryRemoteAuthentication extends BComponent {

	//region Property "status"

	/**
	 * Slot for the {@code status} property.
	 * @see #getStatus
	 * @see #setStatus
	 */
	public static final Property status = newProperty(Flags.READONLY, BStatus.ok, null);

	/**
	 * Get the {@code status} property.
	 * @see #status
	 */
	public BStatus getStatus() {
		// Set only by this component's own code; it is READONLY, so users cannot edit it.
		return (BStatus) get(status);
	}

	/**
	 * Set the {@code status} property.
	 * @see #status
	 */
	public void setStatus(BStatus v) {
		set(status, v, null);
	}

	//endregion Property "status"

	//region Property "faultCause"

	/**
	 * Slot for the {@code faultCause} property.
	 * @see #getFaultCause
	 * @see #setFaultCause
	 */
	public static final Property faultCause = newProperty(Flags.READONLY, "", null);

	/**
	 * Get the {@code faultCause} property.
	 * @see #faultCause
	 */
	public String getFaultCause() {
		return getString(faultCause);
	}

	/**
	 * Set the {@code faultCause} property.
	 * @see #faultCause
	 */
	public void setFaultCause(String v) {
		setString(faultCause, v, null);
	}

	//endregion Property "faultCause"

	//region Property "loginUserName"

	/**
	 * Slot for the {@code loginUserName} property.
	 * @see #getLoginUserName
	 * @see #setLoginUserName
	 */
	public static final Property loginUserName = newProperty(Flags.HIDDEN | Flags.READONLY, "", null);

	/**
	 * Get the {@code loginUserName} property.
	 * @see #loginUserName
	 */
	public String getLoginUserName() {
		// Holds the name of the last user whose context reached getPermissions; it is HIDDEN and
		// READONLY.
		return getString(loginUserName);
	}

	/**
	 * Set the {@code loginUserName} property.
	 * @see #loginUserName
	 */
	public void setLoginUserName(String v) {
		setString(loginUserName, v, null);
	}

	//endregion Property "loginUserName"

	//region Property "shouldStoreStationRemoteRequestInBogFile"

	/**
	 * Slot for the {@code shouldStoreStationRemoteRequestInBogFile} property.
	 * @see #getShouldStoreStationRemoteRequestInBogFile
	 * @see #setShouldStoreStationRemoteRequestInBogFile
	 */
	public static final Property shouldStoreStationRemoteRequestInBogFile = newProperty(0, false, null);

	/**
	 * Get the {@code shouldStoreStationRemoteRequestInBogFile} property.
	 * @see #shouldStoreStationRemoteRequestInBogFile
	 */
	public boolean getShouldStoreStationRemoteRequestInBogFile() {
		// Only stored here; no code in this class reads it.
		return getBoolean(shouldStoreStationRemoteRequestInBogFile);
	}

	/**
	 * Set the {@code shouldStoreStationRemoteRequestInBogFile} property.
	 * @see #shouldStoreStationRemoteRequestInBogFile
	 */
	public void setShouldStoreStationRemoteRequestInBogFile(boolean v) {
		setBoolean(shouldStoreStationRemoteRequestInBogFile, v, null);
	}

	//endregion Property "shouldStoreStationRemoteRequestInBogFile"

	//region Property "refreshInterval"

	/**
	 * Slot for the {@code refreshInterval} property.
	 * @see #getRefreshInterval
	 * @see #setRefreshInterval
	 */
	public static final Property refreshInterval = newProperty(0, BRelTime.makeSeconds(30), null);

	/**
	 * Get the {@code refreshInterval} property.
	 * @see #refreshInterval
	 */
	public BRelTime getRefreshInterval() {
		// Only stored here; no code in this class reads it.
		return (BRelTime) get(refreshInterval);
	}

	/**
	 * Set the {@code refreshInterval} property.
	 * @see #refreshInterval
	 */
	public void setRefreshInterval(BRelTime v) {
		set(refreshInterval, v, null);
	}

	//endregion Property "refreshInterval"

	//region Action "hasPermission"

	/**
	 * Slot for the {@code hasPermission} action.
	 * @see #hasPermission(BString parameter)
	 */
	public static final Action hasPermission = newAction(Flags.HIDDEN | Flags.OPERATOR, BString.make(""), null);

	/**
	 * Invoke the {@code hasPermission} action.
	 * @see #hasPermission
	 */
	public BBoolean hasPermission(BString parameter) {
		// The parameter must have the form "handle;primaryUser;actionName"; see doHasPermission
		// for how each part is used.
		return (BBoolean) invoke(hasPermission, parameter, null);
	}

	//endregion Action "hasPermission"

	//region Action "getTimeRange"

	/**
	 * Slot for the {@code getTimeRange} action.
	 * @see #getTimeRange(BDynamicTimeRange parameter)
	 */
	public static final Action getTimeRange = newAction(Flags.HIDDEN | Flags.OPERATOR, BDynamicTimeRange.DEFAULT, null);

	/**
	 * Invoke the {@code getTimeRange} action.
	 * @see #getTimeRange
	 */
	public BComponent getTimeRange(BDynamicTimeRange parameter) {
		return (BComponent) invoke(getTimeRange, parameter, null);
	}

	//endregion Action "getTimeRange"

	//region Action "isWithinTimeRange"

	/**
	 * Slot for the {@code isWithinTimeRange} action.
	 * @see #isWithinTimeRange(BComponent parameter)
	 */
	public static final Action isWithinTimeRange = newAction(Flags.HIDDEN | Flags.OPERATOR, new BComponent(), null);

	/**
	 * Invoke the {@code isWithinTimeRange} action.
	 * @see #isWithinTimeRange
	 */
	public BBoolean isWithinTimeRange(BComponent parameter) {
		return (BBoolean) invoke(isWithinTimeRange, parameter, null);
	}

	//endregion Action "isWithinTimeRange"

	//region Action "getSecureFacets"

	/**
	 * Slot for the {@code getSecureFacets} action.
	 * @see #getSecureFacets(BString parameter)
	 */
	public static final Action getSecureFacets = newAction(Flags.HIDDEN | Flags.OPERATOR, BString.make(""), null);

	/**
	 * Invoke the {@code getSecureFacets} action.
	 * @see #getSecureFacets
	 */
	public BFacets getSecureFacets(BString parameter) {
		return (BFacets) invoke(getSecureFacets, parameter, null);
	}

	//endregion Action "getSecureFacets"

	//region Action "processRemoteRequest"

	/**
	 * Slot for the {@code processRemoteRequest} action.
	 * @see #processRemoteRequest(BComponent parameter)
	 */
	public static final Action processRemoteRequest = newAction(Flags.HIDDEN | Flags.OPERATOR, new BComponent(), null);

	/**
	 * Invoke the {@code processRemoteRequest} action.
	 * @see #processRemoteRequest
	 */
	public BBoolean processRemoteRequest(BComponent parameter) {
		return (BBoolean) invoke(processRemoteRequest, parameter, null);
	}

	//endregion Action "processRemoteRequest"

	//region Action "getRemoteRequests"

	/**
	 * Slot for the {@code getRemoteRequests} action.
	 * @see #getRemoteRequests(BRemoteRequestParameter parameter)
	 */
	public static final Action getRemoteRequests = newAction(Flags.HIDDEN | Flags.OPERATOR, new BRemoteRequestParameter(), null);

	/**
	 * Invoke the {@code getRemoteRequests} action.
	 * @see #getRemoteRequests
	 */
	public BComponent getRemoteRequests(BRemoteRequestParameter parameter) {
		// The parameter's searchJaces flag decides whether connected stations are queried as well
		// as this one.
		return (BComponent) invoke(getRemoteRequests, parameter, null);
	}

	//endregion Action "getRemoteRequests"

	//region Action "resetRequests"

	/**
	 * Slot for the {@code resetRequests} action.
	 * @see #resetRequests()
	 */
	public static final Action resetRequests = newAction(Flags.HIDDEN | Flags.OPERATOR, null);

	/**
	 * Invoke the {@code resetRequests} action.
	 * @see #resetRequests
	 */
	public void resetRequests() {
		// Clears the stored passwords of every child request but keeps their user names.
		invoke(resetRequests, null, null);
	}

	//endregion Action "resetRequests"

	//region Type

	@Override
	public Type getType() {
		return TYPE;
	}

	// Registers the class with the Niagara type system; getType returns this instance.
	public static final Type TYPE = Sys.loadType(BSecondaryRemoteAuthentication.class);

	//endregion Type
	@Override
	public BPermissions getPermissions(Context cx) {
		// Every permission check made with a real user context records that user's name in
		// loginUserName as a side effect. The decoding context is excluded. Failures are only
		// logged, so the permissions from super are always returned.
		try {
			if (cx != null && cx != Context.decoding && cx.getUser() != null) {
				setLoginUserName(cx.getUser().getUsername());
			}
		} catch (Exception e) {
			// Used throughout the class: the full stack trace is logged only when FINE is enabled,
			// otherwise just the message, and both at SEVERE.
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Exception in getPermissions: ", e);
			} else {
				log.log(Level.SEVERE, "Exception in getPermissions: " + e.getMessage());
			}
		}
		return super.getPermissions(cx);
	}
	//region Action Implementations

	/**
	 * <p>
	 * Checks whether the logged in user may act as secondary user for the given
	 * component action requested by the primary user.
	 * </p>
	 * 
	 * @param componentDetails Component handle, primary user name and action name.
	 *                         Parameter should be format like
	 *                         "componentHandle;primaryUserName;actionName"
	 * @return true in case of successful remote request authentication. false in
	 *         case of any error or validation issue.
	 */
	@SuppressWarnings("deprecation")
	public BBoolean doHasPermission(BString componentDetails, Context context) {
		try {

			// For example "a1b;userA;doOverride" gives handle "a1b", primary user "userA" and
			// action "doOverride". Fewer than three parts throws ArrayIndexOutOfBoundsException,
			// which the catch turns into false.
			String[] details = componentDetails.toString().split(";");
			String componentHandle = details[0];
			String primaryUserName = details[1];
			String actionName = details[2];
			String loggedInUserName = context.getUser().getUsername();
			// A user can never approve their own request. The comparison is exact and
			// case-sensitive.
			if (loggedInUserName.contentEquals(primaryUserName)) {
				log.log(Level.FINEST, "doHasPermission - Primary and logged in user ( secondary user ) can not be same. "
						+ "Parameters info [" + componentHandle + "][" + primaryUserName + "][" + actionName + "]["
						+ loggedInUserName + "]");
				return BBoolean.FALSE;
			}

			// Getting BUserService componet
			BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);

			// Getting loggedin and primary user details.
			BUser loggedInUser = context.getUser();
			// The primary user is looked up by name in the user service, while the secondary user
			// comes straight from the invoking context.
			BUser primaryUser = userService.getUser(primaryUserName);

			BOrd ord = BOrd.make("station:|h:" + componentHandle);
			// The handle is resolved relative to this component, so the target must be in the same
			// station.
			BComponent component = (BComponent) ord.resolve(this).get();

			// Checking logged in user has permission or not.
			if (!Helper.hasPermission(loggedInUser, component, actionName)) {
				// The secondary user needs permission for the action on the target component
				// before roles are even compared.
				log.log(Level.FINEST, "doHasPermission - Permission not found. Parameters info [" + componentHandle + "]["
						+ primaryUserName + "][" + actionName + "][" + loggedInUserName + "]");
				return BBoolean.FALSE;
			}

			boolean roleMatched = false;
			// Roles are split on commas without trimming, so a list like "a, b" yields " b" with a
			// leading space, and that entry will not match "b".
			String loggedInUserRoles[] = loggedInUser.getRoles().split(",");

			// Getting the level 2 authenticator roles configured for the primary user.
			BSecureUserMixIn mixIn = ((BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE));
			// The primary user's BSecureUserMixIn names the roles that may approve for them, also
			// comma separated.
			String[] managerRoles = mixIn.getLevel2AuthenticatorRole().split(",");

			// Checking the loggedin user has permission to play role of secondary user.
			roleMatched = Arrays.stream(managerRoles).anyMatch(role -> {
				// The check succeeds if any of the approver roles equals any of the logged-in
				// user's roles. Example: approver roles "supervisor", user roles "tech,supervisor"
				// gives true; "Supervisor" would not match.
				return Arrays.stream(loggedInUserRoles).anyMatch(secondaryRole -> {
					return secondaryRole.contentEquals(role);
				});
			});

			log.log(Level.FINEST, "doHasPermission - parameters info [" + componentHandle + "][" + primaryUserName + "]["
					+ actionName + "][" + loggedInUserName + "] and role matched [" + roleMatched + "]");
			// Every guard above has passed, so the result rests only on the role match.
			return BBoolean.make(roleMatched);
		} catch (Exception ex) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Exception in doHasPermission: ", ex);
			} else {
				log.log(Level.SEVERE, "Exception in doHasPermission: " + ex.getMessage());
			}
		}

		// Reached only when an exception was caught.
		return BBoolean.FALSE;
	}

	/**
	 * Resolves the given Time Range against the current time.
	 * 
	 * @param parameter it has predefine option for Time Range like Today,
	 *                  Yesterday, Last 7 days...
	 * @return startTime and endTime for given time range parameter.
	 */
	public BComponent doGetTimeRange(BDynamicTimeRange parameter) {
		// Returns a new unparented component with two dynamic BAbsTime slots, startTime and
		// endTime, which match the names doIsWithinTimeRange reads.
		BComponent component = new BComponent();

		// Getting time range from given parameter with respect to current time.
		component.add("startTime", parameter.getStartTime(BAbsTime.now()));
		// Each bound calls BAbsTime.now() separately, so the two ends are computed from slightly
		// different current times.
		component.add("endTime", parameter.getEndTime(BAbsTime.now()));
		return component;
	}

	/**
	 * Check whether the request time is between start time and end time.
	 * 
	 * @param parameter BComponent has startTime, endtime, requestTime as
	 *                  parameters.
	 * @return true if request time is between given time range.
	 */
	public BBoolean doIsWithinTimeRange(BComponent parameter) {
		// The parameter must carry BAbsTime slots named startTime, endTime and requestTime;
		// requestTime must be present, while either bound may be BAbsTime.DEFAULT.
		BAbsTime startTime = ((BAbsTime) parameter.get("startTime"));
		BAbsTime endTime = ((BAbsTime) parameter.get("endTime"));
		BAbsTime requestTime = ((BAbsTime) parameter.get("requestTime"));
		// A bound equal to BAbsTime.DEFAULT leaves that side open. Both comparisons are strict, so
		// with start 08:00 and end 17:00 a request at exactly 08:00 or 17:00 gives false, and
		// 12:00 gives true.
		return BBoolean.make(
				(startTime == BAbsTime.DEFAULT || requestTime.isAfter(startTime)) && ((endTime == BAbsTime.DEFAULT) || (requestTime.isBefore(endTime))));
	}

	/**
	 * Get configure facets for given component handle and slot. Secured points
	 * provide their own facets for the action; secure virtual actions may carry
	 * secure slot facets in their parameter default. Otherwise it returns regular
	 * slot facets.
	 * 
	 * @param parameter BString argument has handle and slot names. Format should be
	 *                  "handle;slot";
	 * @return return the facets for given component handle and slot.
	 */
	public BFacets doGetSecureFacets(BString parameter) {
		// The parameter has the form "handle;slot". A value without a semicolon throws
		// ArrayIndexOutOfBoundsException, which is not caught here.
		String handle = (parameter.toString().split(";"))[0];
		String slot = (parameter.toString().split(";"))[1];
		BOrd ord = BOrd.make("station:|h:" + handle);
		// The ord is resolved without a base object, so the handle is looked up in the local
		// station.
		BComponent component = (BComponent) ord.get();
		// Getting component facets
		if (component != null) {
			log.finest("get Secure Facets: point slot path[" + component.getSlotPathOrd() + "], type["
					+ component.getType().getTypeSpec().toString() + "], slot [" + slot + "]");
			// Each secured point class supplies its own facets for the named action slot; the
			// first matching instanceof wins.
			if (component instanceof BSecuredBooleanPoint) {
				return ((BSecuredBooleanPoint) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredBooleanWritable) {
				return ((BSecuredBooleanWritable) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredEnumPoint) {
				return ((BSecuredEnumPoint) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredEnumWritable) {
				return ((BSecuredEnumWritable) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredNumericPoint) {
				return ((BSecuredNumericPoint) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredNumericWritable) {
				return ((BSecuredNumericWritable) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredStringPoint) {
				return ((BSecuredStringPoint) component).getSlotFacetsForAction(component.getSlot(slot));
			} else if (component instanceof BSecuredStringWritable) {
				return ((BSecuredStringWritable) component).getSlotFacetsForAction(component.getSlot(slot));
			}
			log.finest("Control Point[" + (component instanceof BControlPoint) + "], Has Secure Proxy Ext[" + (component instanceof BControlPoint && ((BControlPoint) component).getProxyExt() instanceof BSecureNiagaraProxyExt) + "], is Action Secure Virtual Action[" + (component.get(slot) instanceof BSecureVirtualAction) + "].");
			// Secure virtual actions on a point with a BSecureNiagaraProxyExt may carry their
			// facets in a secureSlotFacets slot on the action's parameter default.
			if ((component instanceof BControlPoint) && (((BControlPoint) component).getProxyExt() instanceof BSecureNiagaraProxyExt) && (component.get(slot) instanceof BSecureVirtualAction)) {
				BValue parameterDefault = ((BSecureVirtualAction) component.get(slot)).getParameterDefault();
				log.finest("Parameter Default type["+(parameterDefault instanceof BComponent)+"], has secure slot facets[" + (!(parameterDefault instanceof BComponent) ? "false": ((BComponent) parameterDefault).getSlot("secureSlotFacets") != null) + "]");
				// Falls through to the plain slot facets if the default is not a component or has
				// no secureSlotFacets slot.
				if( parameterDefault instanceof BComponent && ((BComponent) parameterDefault).getSlot("secureSlotFacets") != null) {
					log.finest("Secure Facets:" + ((BComponent) parameterDefault).get("secureSlotFacets"));
					return (BFacets) ((BComponent) parameterDefault).get("secureSlotFacets");
				}
			} 
			log.finest("Returning default slot facets.");
			// Used for any component that is none of the secured point types and has no secure
			// virtual action facets.
			return component.getSlotFacets(component.getSlot(slot));
		}
		// A handle that resolves to nothing yields empty facets instead of an error.
		return BFacets.DEFAULT;
	}

	/**
	 * Replaces the cached request named by FeComponentName with a copy of the
	 * given parameterForAction, keeping its handle and slot order.
	 * 
	 * @param comp component with parameterForAction and FeComponentName slots
	 * @return true
	 */
	public BBoolean doProcessRemoteRequest(BComponent comp) {
		// The argument must carry parameterForAction, the new request data, and FeComponentName,
		// the name of an existing child request of this component.
		BComplex parameterForAction = (BComplex) comp.get("parameterForAction");
		BString compName = ((BString) comp.get("FeComponentName"));

		// The slot order is captured before the remove and add, because add appends the new slot
		// at the end.
		Property[] oldProperties = getDynamicPropertiesArray();
		// A deep copy is stored, so later changes to the caller's object do not reach the stored
		// request.
		BComponent parameterForActionCopy = (BComponent) parameterForAction.newCopy(true);
		if (parameterForActionCopy.get("oldValueString") != null) {
			// The flags are set before the copy is added, so they are in place when added() runs
			// for the new slot.
			parameterForActionCopy.setFlags(parameterForActionCopy.getSlot("oldValueString"), Flags.OPERATOR);
		}
		// Keep the handle of the replaced request on the copy.
		ComponentSlotMap map = (ComponentSlotMap) parameterForActionCopy.fw(1);
		// The copy takes over the handle of the request it replaces, so "station:|h:" ords that
		// pointed at the old request still resolve. This requires a child with that name to exist.
		map.setHandle(((BComponent) this.get(compName.toString())).getHandle());
		this.remove(compName.toString());
		// Removing and then adding under the same name keeps the slot count unchanged, which is
		// what the reorder arrays below rely on.
		this.add(compName.toString(), parameterForActionCopy);
		// Restore the previous slot order.
		Property[] currentProperties = getDynamicPropertiesArray();
		// Sized to the current count, which equals the old count because exactly one slot was
		// removed and one added.
		Property[] newProperties = (Property[]) new Property[(getDynamicPropertiesArray()).length];
		int k = 0;
		// Rebuilds the old order by matching names without regard to case. Example: old order [a,
		// req2, b] becomes [a, b, req2] after the add, and this loop produces [a, req2, b] again.
		for (Property oldProperty : oldProperties) {
			for (Property currentProperty : currentProperties) {
				if (oldProperty.getName().equalsIgnoreCase(currentProperty.getName())) {
					newProperties[k] = currentProperty;
					k++;
				}
			}
		}
		// reorder is given every dynamic property exactly once, in the captured order.
		this.reorder(newProperties);
		// The result is always true; any failure surfaces as an exception instead.
		return BBoolean.make(true);
	}

	// Returns a new component whose children are copies of the local requests (named remote...),
	// then of requests from connected stations (named jaceRemote...), sorted by requestTime. A
	// downJaces string listing unreachable stations is added last when there are any.
	public BComponent doGetRemoteRequests(BRemoteRequestParameter parameter) {

		// Helper.getRemoteRequests supplies the local requests that match the parameter.
		List<BComponent> list = Helper.getRemoteRequests(parameter);
		BComponent parent = new BComponent();

		// Parent is the secured dashboard configuration.
		BSecuredDashboardConfiguration securedDashboardConfiguration = (BSecuredDashboardConfiguration) this.getParent();
		// This component's parent must be a BSecuredDashboardConfiguration; its station list is a
		// comma-separated string of station names or "All".
		String strStationList = securedDashboardConfiguration.getStationList();

		// split always returns at least one element, so the length check below passes even for an
		// empty list, whose single empty entry matches no station name.
		String[] stationList = strStationList.split(",");

		list.forEach(x -> {
			((ISecureParameter) x).setIsProxyCall(false);
		});
		// Local requests are flagged as non-proxy before copying, so the copies carry false. The
		// "?" suffix makes each added name unique.
		list.forEach(x -> parent.add("remote?", x.newCopy(true)));
		// If searching jaces is not requested.
		if (!parameter.getSearchJaces())
			return parent;
		// Failures in the station search are logged, and whatever was collected so far is still
		// sorted and returned.
		try {
			// If station exists as remote station.
			if (stationList.length > 0) {
				// Stations are taken from the station's Niagara network service.
				BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork) Sys.getService(BNiagaraNetwork.TYPE);

				List<String> upJaces = new ArrayList<String>();
				List<String> downJaces = new ArrayList<String>();
				List<BComponent> remoteRequests = new ArrayList<BComponent>();
				// The same parameter is sent to each remote station. With searchJaces cleared, the
				// remote copy of this action returns its local requests only and does not query
				// further stations.
				parameter.setSearchJaces(false);

				// Getting access to all connected stations from niagaraNetwork
				Arrays.stream(niagaraNetwork.getChildren(BNiagaraStation.class)).forEach(station -> {
					// Checking configured station list includes "All" as station list or current
					// station present in the station list.
					if ((Arrays.stream(stationList).anyMatch(x -> x.contentEquals("All"))) || isStationExists(station.getStationName(), stationList)) {
						// Each station has its own try, so one failing station does not stop the
						// rest from being queried.
						try {
							// Checking station is up and running
							if (station.getStatus().isValid()) {
								// A station counts as up when its status is valid; only those are
								// queried.
								upJaces.add(station.getStationName());

								// Getting the slot path of this component type on the remote station
								String remoteOrd = getRemoteOrd(station);

								// Getting secure parameters from remote stations.
								getJACERemoteRequest(parameter, remoteRequests, station, remoteOrd);
							} else {
								// Unreachable stations are collected for the downJaces slot
								// instead of being queried.
								downJaces.add(station.getStationName());

								System.out.println("Down Jaces:" + station.getStationName());
							}
						} catch (Exception e1) {
							// An empty path-query result on a station also ends up here, because
							// getRemoteOrd reads row 0 outside its own try.
							Helper.logException("Exception while getting JACE[" + station.getName() + "] remote request: ", e1, log);
						}
					}
				});
				// Marking remote jace requests as proxy calls.
				remoteRequests.forEach(x -> ((ISecureParameter) x).setIsProxyCall(true));

				// Remote requests are flagged as proxy calls before copying, so callers can tell
				// them apart from local ones.
				remoteRequests.forEach(x -> parent.add("jaceRemote?", x.newCopy(true)));

				// Adding down jaces to the result.
				if (!downJaces.isEmpty())
					parent.add("downJaces", BString.make(String.join(",", (CharSequence[]) downJaces.<String>toArray(new String[0]))));
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "get remote request: ", e);
			} else {
				log.log(Level.SEVERE, "get remote request: " + e.getMessage());
			}
		}

		// Sort the remote request from all station by request time
		Property[] sorted = Arrays.<Property>stream(parent.getDynamicPropertiesArray()).filter(x -> x.getType().is(BComponent.TYPE)).map(x -> (BComponent) parent.get(x)).sorted(Comparator.comparing(request -> {
			// Requests are sorted oldest first by requestTime. Only component children are sorted,
			// so the downJaces string is left out here and appended after them.
			return (BAbsTime) request.get("requestTime");
		})).map(BComplex::getPropertyInParent).toArray(length -> new Property[length]);

		// With no requests, no reorder is done and downJaces, if present, is the only child.
		if (sorted.length > 0) {
			if (parent.getSlot("downJaces") != null) {
				// reorder needs every dynamic property, so downJaces is appended as the last
				// entry.
				Property[] sortedArray = Arrays.copyOf(sorted, sorted.length + 1);
				Property p = parent.getProperty("downJaces");
				sortedArray[sortedArray.length - 1] = p;
				parent.reorder(sortedArray);
			} else {
				parent.reorder(sorted);
			}
		}
		// The result holds copies, so changing it does not affect the stored requests.
		return parent;
	}

	// True only for an exact, case-sensitive match; a null list gives false.
	private static boolean isStationExists(String stationName, String[] stationList) {
		if (stationList != null) {
			for (String stName : stationList) {
				if (stName.contentEquals(stationName))
					return true;
			}
		}
		return false;
	}

	// Calls the getRemoteRequests action on this component's copy at remoteOrd on the given
	// station over its point channel. Each returned request is tagged with remoteRequest true and
	// remoteJace set to the station name, then appended to remoteRequests.
	private void getJACERemoteRequest(BRemoteRequestParameter parameter, List<BComponent> remoteRequests, BNiagaraStation station, String remoteOrd) {
		BPointChannel pointChannel = (BPointChannel) station.getPoints().getClientChannel();
		// Without a client channel or connection the station is skipped silently and adds nothing.
		if (pointChannel == null)
			return;
		BFoxClientConnection connection = (BFoxClientConnection) station.getPoints().getClientConnection();
		if (connection == null)
			return;
		// The connection is engaged with this interest, and the same instance must be passed to
		// disengage later.
		com.tridium.fox.sys.BFoxClientConnection.Interest interest = new BFoxClientConnection.Interest() {
			@Override
			public String toString() {
				return "NiagaraProxyExt - invokeAction";
			}
		};
		BValue val = null;
		try {
			// engageNoRetry makes a single connection attempt.
			connection.engageNoRetry(interest);
			// The remote action is addressed by slot path and by this class's action name, so the
			// remote station must host the same type.
			val = pointChannel.invoke("station:|slot:" + remoteOrd, getRemoteRequests.getName(), parameter);
			BComponent result = (BComponent) val;

			// Adding Remote Request and remote jace parameter to each component of remote
			// jaces. These parameter are required to identify the remote request for
			// current component[localhost].
			List<BComponent> resultList = Arrays.stream(result.getChildren(BComponent.class)).collect(Collectors.toList());
			// BSecurePointManager children are passed through without the remoteRequest and
			// remoteJace tags.
			resultList.stream().filter(x -> !(x instanceof BSecurePointManager)).forEach(x -> {
				// add is used when the slot is missing and set when it exists, because add fails
				// on an existing name.
				if (x.getSlot("remoteRequest") == null)
					x.add("remoteRequest", BBoolean.TRUE);
				else
					x.set("remoteRequest", BBoolean.TRUE);
				if (x.getSlot("remoteJace") == null) {
					x.add("remoteJace", BString.make(station.getStationName()));
				} else
					x.set("remoteJace", BString.make(station.getStationName()));
			});
			// Adding jace remote requests into main component.
			remoteRequests.addAll(resultList);
		} catch (Exception e) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "getJACERemoteRequest: ", e);
			} else {
				log.log(Level.SEVERE, "getJACERemoteRequest: " + e.getMessage());
			}
		} finally {
			// Disengages in finally so the interest is released even when the invoke fails.
			connection.disengage(interest);
		}
	}

	// Runs a BQL query on the remote station for every component of this class's type and returns
	// the slot path from the first row. If the query fails or returns no table, it returns the
	// text of BOrd.NULL.
	private String getRemoteOrd(BNiagaraStation station) {
		// The query searches the whole remote station for components of exactly this type spec.
		String ordText = "station:|slot:/|bql:select toPathString from " + getType().getTypeSpec().toString();

		BIDataTable<? extends BIObject> dataTable = null;
		BFoxClientConnection connection = station.getClientConnection();
		// Clock.ticks() makes each interest's label distinct.
		BFoxClientConnection.Interest interest = new BFoxClientConnection.StringInterest("PointChannel - Discover at " + Clock.ticks());

		try {
			// Connecting the remote node and getting toPathString from remote node using
			// BQL query.
			connection.engageNoRetry(interest);
			// The query goes over the connection's data channel, not the point channel used for
			// the action call.
			BDataChannel dataChannel = (BDataChannel) connection.getChannels().get("data", BDataChannel.TYPE);
			BObject o = dataChannel.resolve(BOrd.make(ordText), new String[0]);
			if (o instanceof BITable) {
				BITable table = (BITable) o;
				dataTable = BToDataTable.toDataTable(table);
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "getRemoteOrd: ", e);
			} else {
				log.log(Level.SEVERE, "getRemoteOrd: " + e.getMessage());
			}
		} finally {
			connection.disengage(interest);
		}
		if (dataTable != null) {
			BInMemoryTable mt = new BInMemoryTable((BITable) dataTable);
			// Only the first row is used, so with several instances on the remote station only the
			// first is queried. An empty table throws here, outside the try.
			return mt.get(0).cell(mt.getColumns().get(0)).toString();
		} else
			return BOrd.NULL.toString();
	}

	// When a secure parameter of one of the listed types is added as a child, every dynamic
	// property of that child that is not already read-only is made read-only. Failures are logged
	// and do not undo the add.
	public void added(Property property, Context context) {
		super.added(property, context);

		try {
			Type type = property.getType();
			// Making the editable dynamic properties of added secure parameters readonly.
			if (type == BSecureActiveInactive.TYPE || type == BSecureAuto.TYPE || type == BSecureBoolean.TYPE
					|| type == BSecureBooleanOverride.TYPE || type == BSecureDouble.TYPE || type == BSecureEnum.TYPE
					|| type == BSecureEnumOverride.TYPE || type == BSecureNumericOverride.TYPE
					|| type == BSecureString.TYPE || type == BSecureStringOverride.TYPE) {
				// The new child is fetched through its property so its own dynamic slots can be
				// updated.
				BComponent component = (BComponent) get(property);
				Arrays.stream(component.getDynamicPropertiesArray()).forEach(x -> {
					if (!Helper.isReadonly(component.getFlags(x)))
						Helper.setFlags(component, x, Flags.READONLY, true);
				});
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "secondaryRemoteAuthentication added method: ", e);
			} else {
				log.log(Level.SEVERE, "secondaryRemoteAuthentication added method: " + e.getMessage());
			}
		}
	}

	// At start, drops child requests whose componentHandle no longer resolves in this station,
	// then rebuilds the credentials of the remaining requests.
	public void started() throws Exception {
		super.started();
		// Validating component handle of remote request.
		if (isRunning()) {
			// The filter runs over an array snapshot of the properties, so removing slots during
			// forEach does not disturb the iteration.
			Arrays.stream(getDynamicPropertiesArray()).filter(x -> {
				if ((get(x) instanceof BComponent) && ((BComponent) get(x)).getSlot("componentHandle") != null) {
					try {
						// Only a failed resolve marks the request for removal; children without a
						// componentHandle slot are kept.
						BOrd.make("station:|h:" + ((BComponent) get(x)).get("componentHandle").toString()).get();
					} catch (Exception e) {
						if (log.isLoggable(Level.FINE)) {
							log.log(Level.SEVERE, "secondaryRemoteAuthentication started method: ", e);
						} else {
							log.log(Level.SEVERE, "secondaryRemoteAuthentication started method: " + e.getMessage());
						}
						return true;
					}
				}
				return false;
				// Removing requests whose component handle can not be resolved
			}).forEach(this::remove);

			// Runs only while the component is running, after the pruning, so removed requests are
			// not touched.
			convertStringCredentialsToBUserPassword();
		}
	}
	// Sets the primary and secondary passwords of every ISecureParameter child to
	// BPassword.DEFAULT; user names are kept.
	public void doResetRequests() {
		try {
		// Resetting password fields of the remote requests.
		if (Arrays.stream(getChildren(ISecureParameter.class)).findAny().isPresent()) {
			log.fine("Resetting [" + Arrays.stream(getChildren(ISecureParameter.class)).count() + "] remote requests.");
			Arrays.stream(getChildren(ISecureParameter.class)).forEach(request -> {
				request.getPrimaryCredentials().setPassword(BPassword.DEFAULT);
				request.getSecondaryCredentials().setPassword(BPassword.DEFAULT);
			});
		}
		}catch(Exception e) {
			if(log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Error occurred while resetting the remote requests: ", e);
			}else {
				log.log(Level.SEVERE, "Error occurred while resetting the remote requests: " + e.getMessage());				
			}
		}
	}

	// Rebuilds each request's credentials from its stored user name and manager name with default
	// passwords. Each request has its own try, so one failure does not stop the rest.
	private void convertStringCredentialsToBUserPassword() {
		Arrays.stream(getChildren(ISecureParameter.class)).forEach( iSecureParameter -> {
			try {
				iSecureParameter.setPrimaryCredentials(new BUsernameAndPassword(iSecureParameter.getUserName(),BPassword.DEFAULT));
				iSecureParameter.setSecondaryCredentials(new BUsernameAndPassword(iSecureParameter.getManager(),BPassword.DEFAULT));
			} catch(Exception e) {
				Helper.logException(log,"Error occurred while converting the credentials: ", e);
			}
		});
	}
	//endregion Action Implementations
	
	protected static final Logger log = Logger.getLogger("electronicSignature.SecondaryRemoteAuthentication");

}
