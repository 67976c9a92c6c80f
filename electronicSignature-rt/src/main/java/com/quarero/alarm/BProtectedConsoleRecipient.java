/*
 * Alarm console recipient that narrows which views the console offers and relays alarm sign-offs
 * and permission checks between remote clients and remote stations. The RPC entry points and the
 * Baja action slots share the same static helpers. The authentication and authorization helpers
 * parse a delimited string, resolve a station by ord, engage it, invoke a named action on its
 * ElectronicSignature slot over the point client channel, and disengage in a finally block. The
 * history RPC parses each alarm record, forwards the details to the record's station when one is
 * named, and then appends a local trend record.
 */
package com.quarero.alarm;

import com.quarero.history.BSecuredTrendRecordForAlarm;
import com.tridium.alarm.BConsoleRecipient;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BPointChannel;
import com.norderio.ps.model.Helper;
import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureCall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 *
 * The BProtectedConsoleRecipient type represents the alarm console.
 *
 * Used for storing history when a user responds to the alarms with loginUserName, full name, ackNotes, user name, command etc.
 *
 *
 */
@NiagaraType
@NiagaraActions(
  {
      @NiagaraAction( name = "checkAuthenticationLevel", parameterType = "BString", defaultValue = "BString.DEFAULT", returnType = "BString", flags = 4),
      @NiagaraAction( name = "jaceAuthenticateForAlarms", parameterType = "BSecureCall", defaultValue = "new BSecureCall()", returnType = "BCallResult", flags = 4),
      @NiagaraAction(name = "checkAuthorizationOfPoints", parameterType = "BString", defaultValue = "BString.DEFAULT", returnType = "BString", flags = 4)
      })


public class BProtectedConsoleRecipient extends BConsoleRecipient{

	// An agent is kept if its type comes from the same module as this type, or if its type spec is
	// in the view list below. The one exception is ProtectedWbAlarmConsole, which is dropped for
	// an HxOp context. Example: for ProtectedWbAlarmConsole with a non-null HxOp context, the
	// module test is true but both context tests and the spec test fail, so it is removed. With a
	// non-Hx context it stays.
	@Override
	public final AgentList getAgents(Context cx)
	{
		AgentList list =  super.getAgents(cx);
		boolean contextNull = cx == null;
		// True when the call comes through an Hx operation
		boolean contextHxOp = cx != null && cx.getClass().getName().contentEquals("javax.baja.hx.HxOp");
		// Views from other modules that stay available in every context, matched by exact type
		// spec.
		List<BTypeSpec> viewTypeSpecs = new ArrayList<BTypeSpec>();
		viewTypeSpecs.add(BTypeSpec.make("workbench:PropertySheet"));
		viewTypeSpecs.add(BTypeSpec.make("workbench:SlotSheet"));
		viewTypeSpecs.add(BTypeSpec.make("wiresheet:WireSheet"));
		viewTypeSpecs.add(BTypeSpec.make("tagdictionary:TagManager"));
		viewTypeSpecs.add(BTypeSpec.make("wbutil:CategorySheet"));
		viewTypeSpecs.add(BTypeSpec.make("workbench:RelationSheet"));
		viewTypeSpecs.add(BTypeSpec.make("webEditors:MultiSheet"));
		// The only own-module view that is withheld, and only when the context is an HxOp.
		BTypeSpec protectedWbAlarmConsole = BTypeSpec.make("electronicSignature:ProtectedWbAlarmConsole");
		AgentList filtered = list.filter(x ->
		{
			// Module identity is compared by name against this type's module, so any agent defined
			// in this module passes this test.
			boolean fromeSignModule = x.getAgentType().getTypeSpec().getModuleName().contentEquals(getType().getModule().getModuleName());
			return ( fromeSignModule && (contextNull || !contextHxOp || !x.getAgentType().getTypeSpec().equals(protectedWbAlarmConsole) ) ) || viewTypeSpecs.contains(x.getAgentType().getTypeSpec());
		});
		return filtered;
	}

	@Override
	public void started()throws Exception
	{
		super.started();
	}
	/**
	 * this rpc call returns the Dashboard handle to a remote client
	 */
	@NiagaraRpc(permissions = "unrestricted",
			transports =
	{    @Transport(type = TransportType.web),    @Transport(type = TransportType.box),    @Transport(type = TransportType.fox)  })
	public static String rpcGetESignHandle(Context cx) {
		// Returns the handle of the first dashboard configuration found, or an empty string when
		// there is none or the query fails.
		return getDashboardHandle();
	}
	/**
	 * this method will run the BQL query for the dashboard configuration
	 *
	 * @return the BQL query result, or null on failure
	 */
	private static <T extends  BIObject> BITable<T> getObjects() {
		BITable<BIObject> result = null;

		try {
			// Resolving this ord runs the BQL query. It returns one row with a single handle
			// column for each SecuredDashboardConfiguration under the station root.
			BOrd configurationQuery = BOrd.make("station:|slot:/|bql:select handle from electronicSignature:SecuredDashboardConfiguration");
			result = (BITable<BIObject>) configurationQuery.get();
			return (BITable<T>) result;

		} catch (Exception e) {
			// The same logging pattern is used throughout: always SEVERE, with the stack trace
			// only when FINE is enabled, and otherwise just the message.
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Exception while retrieving Objects: ", e);
			} else {
				log.log(Level.SEVERE, "Exception while retrieving Objects: " + e.getMessage());
			}

		}
		// Null signals failure; getDashboardHandle turns it into an empty string.
		return null;
	}
    /**
	 * this method will retrieve the handle from the first row of the BQL query result
	 *
	 * @return Dashboard handle
	 */
	private static String getDashboardHandle()
	{
		BITable<BIObject> dataTable = getObjects();
		if (dataTable == null) {
			return "";
		}

		ColumnList columns = dataTable.getColumns();
		String handle = "";

		try (TableCursor<BIObject> cursor = dataTable.cursor()) {
			// Only the first row is read, so extra configurations are ignored and an empty table
			// leaves the handle empty.
			if (cursor.next()) {
				// Column 0 is the handle because the query selects nothing else.
				handle = cursor.cell(columns.get(0)).toString();
			}
		} catch (Exception e) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Exception while retrieving Dashboard handle: ", e);
			} else {
				log.log(Level.SEVERE, "Exception while retrieving Dashboard handle: " + e.getMessage());
			}
		}

		return handle;
	}
	/**
	 * this rpc call makes to receive data from remote client after each response; the primary signer is the calling user
	 */
	@NiagaraRpc(permissions = "unrestricted",
			transports =
			{    @Transport(type = TransportType.box),    @Transport(type = TransportType.fox),    @Transport(type = TransportType.web)  })
	public static void rpcAddHistoryForAlarm(Map<String,Object> data,Context cx)
	{
		String loginUserName = "";
		String ackNotes = "";
		String secondaryAckNotes = "";
		String secondarySignerName = "";
		String reason = "";

		String commandName = null;
		try {
			// The primary signer is always the caller's user. If the context is null, this throws
			// inside the try, the error is logged and no history is stored.
			loginUserName = cx.getUser().getUsername();
			ackNotes = (String) data.get("ackNotes");
			secondaryAckNotes = (String) data.get("secondaryAckNotes");
			secondarySignerName = (String) data.get("secondarySignerName");
			reason = (String) data.get("reason");
			commandName = (String) data.get("commandName");
			// alarmRecords must be an ArrayList of strings, one per alarm. Each string produces
			// one remote store, when a station is named, and one local trend record.
			ArrayList<?> list = (ArrayList) data.get("alarmRecords");

			for (Iterator<?> iterator = list.iterator(); iterator.hasNext(); ) {
				String toState = "";
				String fromState = "";
				String status = "";
				String presentValue = "";
				String jaceOrd = "";
				String sourceOrd = "";
				String value = (String) iterator.next();

				// A record is made of fields joined by ";;;", each shaped "key:value". Keys match
				// without regard to case, and unknown keys are ignored. Only the first colon
				// splits a field, so "sourceOrd:station:|slot:/a" gives the value
				// "station:|slot:/a". A field with no colon makes substring(0, -1) throw, which
				// ends processing of this and all later records.
				String[] valArray = value.split(";;;");
				for (int i = 0; i < valArray.length; i++) {
					int indexOfSemicolon = valArray[i].indexOf(":");
					String key = valArray[i].substring(0, indexOfSemicolon);
					String valueOfKey = valArray[i].substring(indexOfSemicolon + 1);

					if (key.equalsIgnoreCase("fromState")) {
						fromState = valueOfKey;
					} else if (key.equalsIgnoreCase("toState")) {
						toState = valueOfKey;
					} else if (key.equalsIgnoreCase("presentValue")) {
						presentValue = valueOfKey;
					} else if (key.equalsIgnoreCase("status")) {
						status = valueOfKey;
					} else if (key.equalsIgnoreCase("sourceOrd")) {
						// Both ord fields arrive slot-path escaped and are unescaped before use.
						valueOfKey = SlotPath.unescape(valueOfKey);
						sourceOrd = valueOfKey;
					} else if (key.equalsIgnoreCase("jaceOrd")) {
						valueOfKey = SlotPath.unescape(valueOfKey);
						jaceOrd = valueOfKey;
					}
				}

				// Transient component carrying the sign-off details as the argument of the remote
				// storeHistoryToJace action.
				BComponent alarmDetails = new BComponent();
				alarmDetails.add("time", BAbsTime.make(Clock.millis()));
				alarmDetails.add("fromState", BString.make(fromState));
				alarmDetails.add("toState", BString.make(toState));
				alarmDetails.add("loginUserName", BString.make(loginUserName));
				alarmDetails.add("fullNameOfUser", BString.make(Helper.getFullNameOfUser(loginUserName)));
				alarmDetails.add("ackNotes", BString.make(ackNotes));
				alarmDetails.add("secondaryAckNotes", BString.make(secondaryAckNotes));
				alarmDetails.add("secondarySignerName", BString.make(secondarySignerName));
				alarmDetails.add("secondarySignerFullName", BString.make(Helper.getFullNameOfUser(secondarySignerName)));
				alarmDetails.add("reason", BString.make(reason));
				alarmDetails.add("sourceOrd", BString.make(sourceOrd));
				alarmDetails.add("commandName", BString.make(commandName));

				// Remote storage happens only when the record names a station; otherwise only the
				// local history is written.
				if (!jaceOrd.contentEquals("")) {
					// The station ord is jaceOrd cut at its last "/". For example, "slot:/A/B/C"
					// resolves "station:|slot:/A/B". With no "/", substring throws and the outer
					// catch ends the loop. A failed resolution or cast is also caught outside, not
					// by the inner handlers.
					BNiagaraStation station = (BNiagaraStation) BOrd
							.make("station:|" + jaceOrd.substring(0, jaceOrd.lastIndexOf("/"))).get();
					// Interest key used to engage and later release the station connection. The
					// same value is used in all three station calls.
					String interest = Integer.toString(2238234);
					try {
						// The connection is engaged before the channel is used, and the finally
						// block always releases it, even if the invoke fails.
						station.engageNoRetry(interest);

						BPointChannel channel = station.getPoints().getClientChannel();
						try {
							// A failed remote store is only logged, and the local trend record
							// below is still appended.
							channel.invoke("station:|slot:/ElectronicSignature", "storeHistoryToJace", alarmDetails);
						} catch (Exception e) {
							if (log.isLoggable(Level.FINE)) {
								log.log(Level.SEVERE, "Exception while invoking point channel: ", e);
							} else {
								log.log(Level.SEVERE, "Exception while invoking point channel: " + e.getMessage());
							}
						}
					} catch (Exception e) {
						if (log.isLoggable(Level.FINE)) {
							log.log(Level.SEVERE, "Exception while invoking point channel station: ", e);
						} else {
							log.log(Level.SEVERE, "Exception while invoking point channel station: " + e.getMessage());
						}
					} finally {
						station.disengage(interest);
					}
				}

				// The local record gets its own timestamp from Clock.millis(), so it may differ
				// slightly from the time sent to the station.
				BSecuredTrendRecordForAlarm r = Helper.makeTrendRecordForAlarm();
				r.set(BAbsTime.make(Clock.millis()), fromState, toState, loginUserName, Helper.getFullNameOfUser(loginUserName), ackNotes, sourceOrd, commandName, reason, secondaryAckNotes ,secondarySignerName, Helper.getFullNameOfUser(secondarySignerName));
				Helper.appendHistoryForAlarm(r);
			}
		} catch (Exception e) {
			// Any failure in parsing or station lookup lands here and skips every record not yet
			// processed.
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Exception while adding history for alarms: ", e);
			} else {
				log.log(Level.SEVERE, "Exception while adding history for alarms: " + e.getMessage());
			}

		}
	}

	/**
	 * Slot for the {@code checkAuthenticationLevel} action.
	 * @see BProtectedConsoleRecipient#checkAuthenticationLevel(BString parameter)
	 */
	public static final Action checkAuthenticationLevel = newAction( 4, BString.DEFAULT, null);

	/**
	 * Invoke the {@code checkAuthenticationLevel} action.
	 * @see BProtectedConsoleRecipient#checkAuthenticationLevel
	 */
	public BString checkAuthenticationLevel(BString parameter)
	{
		// invoke routes through the component's action dispatch to doCheckAuthenticationLevel and
		// casts the returned value.
		return (BString)invoke( checkAuthenticationLevel, parameter, null);
	}
	/**
	 * Slot for the {@code jaceAuthenticateForAlarms} action.
	 * @see BProtectedConsoleRecipient#jaceAuthenticateForAlarms(BSecureCall parameter)
	 */
	public static final Action jaceAuthenticateForAlarms = newAction( 4, new BSecureCall(), null);

	/**
	 * Invoke the {@code jaceAuthenticateForAlarms} action.
	 * @see BProtectedConsoleRecipient#jaceAuthenticateForAlarms
	 */
	public BCallResult jaceAuthenticateForAlarms(BSecureCall parameter)
	{
		// Dispatches to doJaceAuthenticateForAlarms through the action slot.
		return (BCallResult)invoke( jaceAuthenticateForAlarms, parameter, null);
	}
	/**
	 * Slot for the {@code checkAuthorizationOfPoints} action.
	 * @see BProtectedConsoleRecipient#checkAuthorizationOfPoints(BString parameter)
	 */
	public static final Action checkAuthorizationOfPoints = newAction( 4, BString.DEFAULT, null);

	/**
	 * Invoke the {@code checkAuthorizationOfPoints} action.
	 * @see BProtectedConsoleRecipient#checkAuthorizationOfPoints
	 */
	public BString checkAuthorizationOfPoints(BString parameter)
	{
		// Dispatches to doCheckAuthorizationOfPoints through the action slot.
		return (BString)invoke( checkAuthorizationOfPoints, parameter, null);
	}

	/**
	 * @category Action Implementation
	 * Implementation of the checkAuthenticationLevel action.
	 * @see BProtectedConsoleRecipient#checkAuthenticationLevel
	 */
	public BString doCheckAuthenticationLevel(BString jaceAndPoints) {
		// Can return null for malformed input or a failed remote call, unlike the RPC variant,
		// which maps that to an empty string.
		return checkAuthenticationLevelFromJace(jaceAndPoints);
	}

	/**
	 * @category Action Implementation
	 * Implementation of the jaceAuthenticateForAlarms action.
	 * @see BProtectedConsoleRecipient#jaceAuthenticateForAlarms
	 */
	public BCallResult doJaceAuthenticateForAlarms(BSecureCall secureCall) {
		// Authentication is left entirely to Helper.
		return Helper.jaceAuthenticateFromAlarms(secureCall);
	}

	/**
	 * @category Action Implementation
	 * Implementation of the checkAuthorizationOfPoints action.
	 * @see BProtectedConsoleRecipient#checkAuthorizationOfPoints
	 */
	public BString doCheckAuthorizationOfPoints(BString details) {
		return checkAuthorizationOfPoint(details);
	}

/**
 * this method will retrieve point and corresponding authentication level from jace when user click on alarm command
 *
 * @param jace and pointOrd
 *
 * @return list of point and its authentication level
 */
	@NiagaraRpc(permissions = "unrestricted",
    	transports =
    	{    @Transport(type = TransportType.box),    @Transport(type = TransportType.fox),    @Transport(type = TransportType.web)  })
		public static String rpcCheckAuthenticationLevel(String jaceAndPoints, Context cx) {
		try {
			// The action path and this RPC share one helper. Here a null result and any exception
			// both become an empty string.
			BString authenticationLevel = checkAuthenticationLevelFromJace(BString.make(jaceAndPoints));
			if(authenticationLevel == null){
				return "";
			}
			return authenticationLevel.toString();
		} catch (Exception e) {
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Exception in rpc check authentication level: ", e);
			} else {
				log.log(Level.SEVERE, "Exception in rpc check authentication level: " + e.getMessage());
			}
		}
		return "";

	}

/**
 * this method will retrieve point and corresponding authentication level from jace when user click on alarm command
 *
 * @param jace and pointOrd
 *
 * @return list of point and its authentication level
 */
	private static BString checkAuthenticationLevelFromJace(BString jaceAndPoints){
		// The input must be "jaceOrd;pointOrds", split on ";" into exactly two parts.
		// "slot:/X/J1;P" gives jaceOrd "slot:/X/J1" and pointOrds "P". "slot:/X/J1;" returns null,
		// because split drops the trailing empty part and leaves one element.
		if(jaceAndPoints != null && !jaceAndPoints.getString().isEmpty()) {
			String[] pointAndJaceOrds = jaceAndPoints.getString().split(";");
			if(pointAndJaceOrds.length != 2){
				return null;
			}
			String jaceOrd = pointAndJaceOrds[0];
			String pointOrds = pointAndJaceOrds[1];
			BString pointsOrdWithAuthenticationLevel = null;
			// An empty station part, as in ";P", passes the length check but skips the lookup, so
			// null is returned.
			if(!jaceOrd.contentEquals("")) {
				BNiagaraStation station = null;
				String interest = Integer.toString(2238234);
				try {
					// Unlike the history path, the whole jaceOrd is used as the station ord.
					station = (BNiagaraStation) BOrd.make("station:|" + jaceOrd).get();
					station.engageNoRetry(interest);
					BPointChannel channel = station.getPoints().getClientChannel();

					try {
						pointsOrdWithAuthenticationLevel =
								(BString) channel.invoke("station:|slot:/ElectronicSignature", "pointAuthenticationInfo",
										BString.make(pointOrds));
						// The station ord is appended after ";;;" so the caller can tell which
						// station answered, e.g. "<reply>;;;slot:/X/J1". A null reply makes
						// getString throw, which is logged and leaves the result null.
						pointsOrdWithAuthenticationLevel = BString
								.make(pointsOrdWithAuthenticationLevel.getString() + ";;;" + jaceOrd);

					} catch (Exception e) {
						if (log.isLoggable(Level.FINE)) {
							log.log(Level.SEVERE, "Error occurred while retrieving the point authentication level for pointOrd[" + jaceAndPoints + "]: ", e);
						} else {
							log.log(Level.SEVERE, "Error occurred while retrieving the point authentication level for pointOrd[" + jaceAndPoints + "]: " + e.getMessage());
						}
					}
				} catch (Exception e) {
					if (log.isLoggable(Level.FINE)) {
						log.log(Level.SEVERE,
								"Error occurred while retrieving the point authentication level for pointOrd[" + jaceAndPoints + "]: ", e);
					} else {
						log.log(Level.SEVERE, "Error occurred while retrieving the point authentication level for pointOrd[" + jaceAndPoints + "]: " + e.getMessage());
					}
				} finally {
					// The station is null when ord resolution failed, so disengage is skipped in
					// that case.
					if (station != null) {
						station.disengage(interest);
					}
				}
				return pointsOrdWithAuthenticationLevel;
			}
			return pointsOrdWithAuthenticationLevel;
		}
		return null;
	}

	/**
	 * this method will retrieve point and corresponding authorization level from jace when user click on alarm command.
	 *
	 *
	 * @param BString
	 *
	 * @return list of string
	 */

	@NiagaraRpc(permissions = "unrestricted",
			transports =
					{    @Transport(type = TransportType.box),    @Transport(type = TransportType.fox),    @Transport(type = TransportType.web)  })
	private static String rpcCheckAuthorizationOfPoints(String details,Context cx){
		try {
			// Null results and exceptions are both turned into an empty string for the remote
			// client.
			BString authenticationLevel = checkAuthorizationOfPoint(BString.make(details));
			if(authenticationLevel == null){
				return "";
			}
			return authenticationLevel.toString();
		}catch(Exception e){
			if (log.isLoggable(Level.FINE)) {
				log.log(Level.SEVERE, "Error occurred in rpc check authorization of points: ", e);
			} else {
				log.log(Level.SEVERE, "Error occurred in rpc check authorization of points: " + e.getMessage());
			}
		}
		return "";
	}

	/**
	 * this method will retrieve point and corresponding authorization level from jace when user click on alarm command.
	 *
	 *
	 * @param BString
	 *
	 * @return list of string
	 */
	private static BString checkAuthorizationOfPoint(BString details){
		//If details are not null or empty
		if(details !=null && !details.getString().isEmpty()) {
			// details must have exactly four ";;;"-separated fields, and the fourth names the
			// station. "a;;;b;;;c;;;slot:/X/J1" selects "slot:/X/J1", while a trailing empty
			// fourth field is dropped by split and gives null. The full string is forwarded
			// unchanged.
			if (details.getString().split(";;;").length == 4) {
				String jace = details.getString().split(";;;")[3];
				BNiagaraStation station = null;
				String interest = Integer.toString(2238234);
				BString result = null;
				try {
					station = (BNiagaraStation) BOrd.make("station:|" + jace).get();
					station.engageNoRetry(interest);
					BPointChannel channel = station.getPoints().getClientChannel();

					try {
						// result stays null if the remote action fails, and that null is returned
						// after the station is released.
						result = (BString) channel.invoke("station:|slot:/ElectronicSignature", "getAlarmPermissionForJacePoints",
								details);
					} catch (Exception e) {
						if (log.isLoggable(Level.FINE)) {
							log.log(Level.SEVERE, "Error occurred while Authorizing the user for a JACE  [" + jace + "]: ", e);
						} else {
							log.log(Level.SEVERE, "Error occurred while Authorizing the user for a JACE  [" + jace + "]: " + e.getMessage());
						}
					}
				} catch (Exception e) {
					if (log.isLoggable(Level.FINE)) {
						log.log(Level.SEVERE, "Error occurred while Authorizing the user for a JACE  [" + jace + "]: ", e);
					} else {
						log.log(Level.SEVERE, "Error occurred while Authorizing the user for a JACE  [" + jace + "]: " + e.getMessage());
					}
				} finally {
					if (station != null) {
						station.disengage(interest);
					}
				}
				return result;
			}else{
				return null;
			}
		}
		return null;
	}
	
	// getAgents uses this type's module to decide which agents belong to this module.
	public Type getType() { return TYPE; }
	// Registers the class with the type system. It is static, so every instance shares it.
	public static final Type TYPE = Sys.loadType(BProtectedConsoleRecipient.class);
	// One logger is shared by every static helper and RPC in the class.
	protected static final Logger log = Logger.getLogger("electronicSignature.BProtectedAlarmConsole");

}
