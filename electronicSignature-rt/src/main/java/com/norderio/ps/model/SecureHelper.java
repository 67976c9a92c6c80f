/*
 * Runs authenticated actions on secured writable points (numeric, boolean, enum, string) and on
 * point-management requests, and writes an audit record for each. performAction first refuses
 * calls from a non-secure session, checks the license and runs validateRequest. It then hands the
 * rest to Helper.submitAction, which verifies credentials and takes one of three paths: queue a
 * request for remote approval, log a remote rejection, or invoke the point's own action and log
 * the values before and after it. The per-type helpers map each point type and action slot to the
 * slot it touches (in1 for emergency actions, fallback for set, in8 for override, active, inactive
 * and auto) and build the old and new values, their display text and their statuses. The
 * logHistory overloads turn these into a BSecuredTrendRecord. The only shared state is the clock
 * skew, read once from a system property.
 */
package com.norderio.ps.model;

import com.quarero.history.BSecuredTrendRecord;
import com.tridium.session.NiagaraSession;
import com.tridium.session.NiagaraSuperSession;
import com.tridium.session.SessionManager;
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

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFormat;

/**
 * Utility class containing reusable logic for secured action slots.
 */
public final class SecureHelper
{

	/**
	 * Upper bound, in seconds, on how far past the current time a request's time may lie before
	 * validateRequest rejects it. It starts at 60 and is replaced once by the static block below.
	 * Every later call reads that same value, so changing the property after the class has loaded
	 * has no effect.
	 */
	private static int ALLOWED_CLOCK_SKEW_SECONDS = 60;

	/**
	 * Used only by the static initializer. The action methods log to the Logger their caller
	 * passes in, which shadows this field inside them.
	 */
	private final static Logger log = Logger.getLogger("electronicSignature.SecureHelper");

	/**
	 * Reads electronicSignature.allowedClockSkewSeconds as a whole number of seconds, defaulting
	 * to "60". For example, -DelectronicSignature.allowedClockSkewSeconds=120 widens the window to
	 * two minutes. A value Integer.parseInt cannot read, such as "abc", is logged, and the field
	 * keeps the 60 set by its initializer, because that initializer runs before this block. A
	 * negative value is accepted as is and moves the limit to before the present.
	 */
	static
	{
		try
		{
			ALLOWED_CLOCK_SKEW_SECONDS = Integer.parseInt(
					System.getProperty("electronicSignature.allowedClockSkewSeconds", "60"));
		}
		catch (Exception e)
		{
			Helper.logException("Error occurred while reading system property [electronicSignature.allowedClockSkewSeconds] : ", e, log);
		}
	}

	/**
	 * Writes one FINEST line with the request's flags before validation runs. The message is built
	 * before log.finest is called, so the casts inside it run even when FINEST is off. Numeric set
	 * and emergency override require val to be a BSecureDouble, and string set and emergency
	 * override require a BSecureString. With any other type these throw ClassCastException at this
	 * early point.
	 */
	private static void logInitialDetails(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		// Only the four exact secured writable types produce a line. Any other control point is
		// skipped without logging.
		if ((point.getType() == BSecuredNumericWritable.TYPE) || (point.getType() == BSecuredBooleanWritable.TYPE)
				|| (point.getType() == BSecuredEnumWritable.TYPE) || (point.getType() == BSecuredStringWritable.TYPE))
		{

			if (actionSlot == BSecuredNumericWritable.setWithAuthentication
					|| actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication)
			{
				log.finest(actionSlot.getName() + " - getIsSecondaryRemote() [" + val.getIsSecondaryRemote()
						+ " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() ["
						+ val.getIsSecondaryApproved() + " ] - NewValue [" + ((BSecureDouble) val).getNewValue()
						+ " ] - ValidUser [" + val.getIsValidUser() + " ]");
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication
					|| actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication)
			{
				log.finest(actionSlot.getName() + " - getIsSecondaryRemote() [" + val.getIsSecondaryRemote()
						+ " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() ["
						+ val.getIsSecondaryApproved() + " ] - NewValue [" + ((BSecureString) val).getNewValue()
						+ " ] - ValidUser [" + val.getIsValidUser() + " ]");
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredNumericWritable.autoWithAuthentication
					|| actionSlot == BSecuredNumericWritable.overrideWithAuthentication
					|| point.getType() == BSecuredBooleanWritable.TYPE || point.getType() == BSecuredEnumWritable.TYPE
					|| point.getType() == BSecuredStringWritable.TYPE)
			{
				// This catch-all covers the remaining numeric actions, plus every boolean, enum or
				// string action not matched above. It logs the flags without a value, so no
				// parameter cast is needed.
				log.finest(actionSlot.getName() + " - getIsSecondaryRemote() [" + val.getIsSecondaryRemote()
						+ " ] - getProcessSecondary() [" + val.getProcessSecondary()
						+ " ]- getIsSecondaryApproved() [" + val.getIsSecondaryApproved() + " ] - ValidUser ["
						+ val.getIsValidUser() + " ]");
			}
		}
	}

	/**
	 * Builds the value the request asked for without touching the point. performAction calls it
	 * only when a remote secondary rejects the request, so the rejected value can still be logged.
	 * Dispatch is on exact Type equality, so a subclass of a secured point, or an unlisted action,
	 * yields null. Set actions carry ok status. Emergency actions carry status 32 with activeLevel
	 * 1. Override, active and inactive carry status 32 with activeLevel 8. These match what
	 * getNewValueAfterAction stamps on the value it reads back after a real action.
	 */
	private static BValue getNewValue(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		BValue newValue = null;
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				// The parameter holds the requested number as a String; getNewValueForFailedLogin
				// parses the same field with Double.parseDouble. Here it goes through BDouble.make
				// and is wrapped with ok status.
				newValue = new BStatusNumeric(BDouble.make(((BSecureDouble) val).getNewValue()).getDouble(),
						BStatus.ok);
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				// The override value comes from the BSecureNumericOverride's override, not from a
				// new-value string, so val must be of that type for this slot.
				newValue = new BStatusNumeric(((BSecureNumericOverride) val).getOverride().getValue(),
						BStatus.make(32, BFacets.make("activeLevel", 8)));
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{
				// Emergency auto takes the first of in2 through in8, in that order, whose status
				// is not nullStatus, and uses fallback if all seven are null. Example: in2 null
				// and in3 holding 21.5 gives in3, so 21.5. The same scan appears for every point
				// type and again in getNewValueForFailedLogin. A change to the order must be made
				// in all of them.
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn8();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
			else if (actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				// Plain auto scans only the lower band, in9 through in16, in the same way and also
				// ends at fallback. in1 through in8 are never consulted here.
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn16();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
		}
		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			// The emergency and plain active and inactive actions carry a fixed true or false, so
			// only set reads a value from the parameter.
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication)
			{
				newValue = new BStatusBoolean(true, BStatus.make(32, BFacets.make("activeLevel", 1)));
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication)
			{
				newValue = new BStatusBoolean(false, BStatus.make(32, BFacets.make("activeLevel", 1)));
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				newValue = new BStatusBoolean(((BSecureBoolean) val).getNewValue(), BStatus.ok);
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication)
			{
				// Active and inactive use activeLevel 8, the same level used for these two slots
				// by the after-action read and by the old-value restamp.
				newValue = new BStatusBoolean(true, BStatus.make(32, BFacets.make("activeLevel", 8)));
			}
			else if (actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				newValue = new BStatusBoolean(false, BStatus.make(32, BFacets.make("activeLevel", 8)));
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn8();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn16();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication)
			{
				// The enum is rebuilt from the control choice's ordinal and range, so the
				// resulting BDynamicEnum keeps the choice's range. Its display tag can then be
				// resolved when the history text is formatted.
				newValue = new BStatusEnum(BDynamicEnum.make(((BSecureEnum) val).getControlChoice().getEnum().getOrdinal(), ((BSecureEnum) val).getControlChoice().getEnum().getRange()), BStatus.make(32, BFacets.make("activeLevel", 1)));
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				newValue = new BStatusEnum(BDynamicEnum.make(((BSecureEnum) val).getControlChoice().getEnum().getOrdinal(), ((BSecureEnum) val).getControlChoice().getEnum().getRange()),BStatus.ok);
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				// The override branch takes ordinal and range from the BSecureEnumOverride's
				// override value rather than from a control choice, so val must be that type.
				newValue = new BStatusEnum(BDynamicEnum.make(((BSecureEnumOverride) val).getOverride().getValue().getOrdinal(), ((BSecureEnumOverride) val).getOverride().getValue().getRange()),BStatus.make(32, BFacets.make("activeLevel", 8)));
			}
			else if (actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn8();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
			else if (actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn16();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication)
			{
				// String points follow the numeric layout. Set and emergency override read
				// BSecureString's new value, and override reads BSecureStringOverride's override
				// value.
				newValue = new BStatusString(((BSecureString) val).getNewValue(), BStatus.make(32, BFacets.make("activeLevel", 1)));
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				newValue = new BStatusString(((BSecureString) val).getNewValue(), BStatus.ok);
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				newValue = new BStatusString(((BSecureStringOverride) val).getOverride().getValue(), BStatus.make(32, BFacets.make("activeLevel", 8)));
			}
			else if (actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn8();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					newValue = securedPoint.getIn16();
				}
				else
				{
					newValue = securedPoint.getFallback();
				}
			}
		}
		// Null means no branch matched. The formatting helpers treat a null new value as "read
		// what the parameter requested", so a null here is still logged meaningfully.
		return newValue;
	}

	/**
	 * Snapshots the slot an action is about to replace: in1 for every emergency action, fallback
	 * for set, and in8 for override, active, inactive and auto. newCopy(true) keeps the snapshot
	 * at its pre-action value after invokeSuperAction writes the slot. It also lets
	 * getOldValueString restamp the snapshot's status without altering the point. Unmatched
	 * combinations return null, and the formatting helpers then read the live slot instead.
	 */
	private static BValue getOldValue(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		BValue oldValue = null;
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{
				// The emergency auto snapshot is in1 even though the value it releases to comes
				// from in2 through in8. The old value logged is the emergency level being cleared.
				oldValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				oldValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication
					|| actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				// Override and auto share in8 as their old value, so an auto action logs the
				// override it clears.
				oldValue = securedPoint.getIn8().newCopy(true);
			}
		}

		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				oldValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				oldValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				oldValue = securedPoint.getIn8().newCopy(true);
			}
		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{
				oldValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				oldValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication
					|| actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				oldValue = securedPoint.getIn8().newCopy(true);
			}

		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				oldValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				oldValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication
					|| actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				oldValue = securedPoint.getIn8().newCopy(true);
			}
		}
		return oldValue;
	}

	/**
	 * Dispatches to the point's own invokeSuperAction, which performs the actual write. It tests
	 * with instanceof, unlike the value helpers that compare exact types. So a subclass of a
	 * secured point is still invoked here while those helpers treat it as unmatched. A point of
	 * none of the four types is left untouched, and no exception is raised.
	 */
	private static void invokeSuperAction(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		if (point instanceof BSecuredBooleanWritable)
		{
			((BSecuredBooleanWritable) point).invokeSuperAction(val, actionSlot, point, log);
		}
		else if (point instanceof BSecuredNumericWritable)
		{
			((BSecuredNumericWritable) point).invokeSuperAction(val, actionSlot, point, log);
		}
		else if (point instanceof BSecuredEnumWritable)
		{
			((BSecuredEnumWritable) point).invokeSuperAction(val, actionSlot, point, log);
		}
		else if (point instanceof BSecuredStringWritable)
		{
			((BSecuredStringWritable) point).invokeSuperAction(val, actionSlot, point, log);
		}

	}

	/**
	 * Reads what the action left on the point after performAction's 500 ms pause. Emergency
	 * override copies in1 and stamps status 32 with activeLevel 1. Set copies fallback unchanged.
	 * Override, active and inactive take in8 and stamp activeLevel 8. The auto actions copy in1 or
	 * in8 unchanged, so their logged status is whatever the slot holds after release. Working on
	 * copies keeps these stamps off the point's own slots.
	 */
	private static BValue getNewValueAfterAction(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		BValue newValue = null;
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication)
			{
				BStatusNumeric tempNewValue = (BStatusNumeric) securedPoint.getIn1().newCopy(true);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				newValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				// A fresh BStatusNumeric is built from in8's value. The overridden status given to
				// the constructor is replaced on the next line, so only status 32 with activeLevel
				// 8 reaches the record.
				BStatusNumeric tempNewValue = new BStatusNumeric(securedPoint.getIn8().getValue(), BStatus.overridden);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{
				newValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				newValue = securedPoint.getIn8().newCopy(true);
			}
		}

		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication)
			{
				// Both boolean emergency directions read in1 and get the same activeLevel 1 stamp.
				// The logged value is whatever in1 ended up holding.
				BStatusBoolean tempNewValue = (BStatusBoolean) securedPoint.getIn1().newCopy(true);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				newValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				BStatusBoolean tempNewValue = (BStatusBoolean) securedPoint.getIn8().newCopy(true);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				newValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				newValue = securedPoint.getIn8().newCopy(true);
			}
		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication)
			{
				BStatusEnum tempNewValue = (BStatusEnum) securedPoint.getIn1().newCopy(true);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				newValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				BStatusEnum tempNewValue = (BStatusEnum) securedPoint.getIn8().newCopy(true);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{
				newValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				newValue = securedPoint.getIn8().newCopy(true);
			}

		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication)
			{
				BStatusString tempNewValue = (BStatusString) securedPoint.getIn1().newCopy(true);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				newValue = securedPoint.getFallback().newCopy(true);
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				BStatusString tempNewValue = new BStatusString(securedPoint.getIn8().getValue(), BStatus.overridden);
				tempNewValue.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
				newValue = tempNewValue;
			}
			else if (actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				newValue = securedPoint.getIn1().newCopy(true);
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				newValue = securedPoint.getIn8().newCopy(true);
			}
		}
		return newValue;
	}

	/**
	 * Builds the value to log when the user check fails, without writing the point. Requested
	 * values come from the parameter the same way getNewValue reads them, and most branches pair
	 * them with fault status. The auto actions run the same input scan, then copy only the found
	 * value into a new fault-status object. Enum set and emergency override return the parameter's
	 * control choice as it is. Unmatched combinations return null.
	 */
	private static BValue getNewValueForFailedLogin(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		BValue newValue = null;
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication)
			{
				// Double.parseDouble throws NumberFormatException for a non-numeric string. Inside
				// performAction this reaches the catch that clears approval, marks the request
				// pending and rethrows, before any history row is written.
				newValue = new BStatusNumeric(
						Double.parseDouble(((BSecureDouble) val).getNewValue()),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				newValue = new BStatusNumeric(
						Double.parseDouble(((BSecureDouble) val).getNewValue()),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				newValue = new BStatusNumeric(((BSecureNumericOverride) val).getOverride().getValue(),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{
				BStatusNumeric tempNewValue = null;
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn8();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				// Example: with in2 through in8 all null and fallback at 18.0, this yields 18.0
				// with fault status. The scanned slot itself is not modified, because only its
				// value is copied.
				newValue = new BStatusNumeric(tempNewValue.getValue(),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				BStatusNumeric tempNewValue = null;
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn16();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusNumeric(tempNewValue.getValue(),
						BStatus.fault);
			}
		}
		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication)
			{
				newValue = new BStatusBoolean(false, BStatus.fault);
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication)
			{
				newValue = new BStatusBoolean(true, BStatus.fault);
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				newValue = new BStatusBoolean(((BSecureBoolean) val).getNewValue(), BStatus.fault);
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication)
			{
				newValue = new BStatusBoolean(true, BStatus.fault);
			}
			else if (actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				newValue = new BStatusBoolean(false, BStatus.fault);
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				BStatusBoolean tempNewValue = null;
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn8();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusBoolean(tempNewValue.getValue(),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				BStatusBoolean tempNewValue = null;
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn16();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusBoolean(tempNewValue.getValue(),
						BStatus.fault);
			}
		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication)
			{
				newValue = ((BSecureEnum) val).getControlChoice();
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				newValue = ((BSecureEnum) val).getControlChoice();
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				newValue = new BStatusEnum(((BSecureEnumOverride) val).getOverride().getValue(),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{
				BStatusEnum tempNewValue = null;
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn8();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusEnum(tempNewValue.getValue(),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				BStatusEnum tempNewValue = null;
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn16();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusEnum(tempNewValue.getValue(),
						BStatus.fault);
			}
		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication)
			{
				newValue = new BStatusString(((BSecureString) val).getNewValue(), BStatus.fault);
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				newValue = new BStatusString(((BSecureString) val).getNewValue(), BStatus.fault);
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				newValue = new BStatusString(((BSecureStringOverride) val).getOverride().getValue(),
						BStatus.fault);
			}
			else if (actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				BStatusString tempNewValue = null;
				if (securedPoint.getIn2().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn2();
				}
				else if (securedPoint.getIn3().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn3();
				}
				else if (securedPoint.getIn4().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn4();
				}
				else if (securedPoint.getIn5().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn5();
				}
				else if (securedPoint.getIn6().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn6();
				}
				else if (securedPoint.getIn7().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn7();
				}
				else if (securedPoint.getIn8().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn8();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusString(tempNewValue.getValue(), BStatus.fault);
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				BStatusString tempNewValue = null;
				if (securedPoint.getIn9().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn9();
				}
				else if (securedPoint.getIn10().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn10();
				}
				else if (securedPoint.getIn11().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn11();
				}
				else if (securedPoint.getIn12().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn12();
				}
				else if (securedPoint.getIn13().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn13();
				}
				else if (securedPoint.getIn14().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn14();
				}
				else if (securedPoint.getIn15().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn15();
				}
				else if (securedPoint.getIn16().getStatus() != BStatus.nullStatus)
				{
					tempNewValue = securedPoint.getIn16();
				}
				else
				{
					tempNewValue = securedPoint.getFallback();
				}
				newValue = new BStatusString(tempNewValue.getValue(), BStatus.fault);
			}
		}
		return newValue;
	}

	/**
	 * Fills the parameter's old-value field for a request queued for remote approval, so the
	 * pending request carries the value it would replace. It reads the same slot getOldValue maps
	 * to. A null status stores the literal "Null". Numbers and strings use String.valueOf, so 21.5
	 * is stored as "21.5" with no precision facet. Enums store getTag rather than the display tag.
	 * Combinations not listed leave the parameter unchanged.
	 */
	private static void updateValue(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log)
	{
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication)
			{
				BSecureDouble parameter = (BSecureDouble) val;
				// The null test is on the slot's status, so a slot whose status is null records
				// "Null" even if a stale number sits in its value.
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn1().getValue()));
				}
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				BSecureDouble parameter = (BSecureDouble) val;
				if (securedPoint.getFallback().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getFallback().getValue()));
				}
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn1().getValue()));
				}
			}
			else if (actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn8().getValue()));
				}
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				BSecureNumericOverride parameter = (BSecureNumericOverride) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn8().getValue()));
				}
			}

		}

		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication)
			{
				BSecureActiveInactive parameter = (BSecureActiveInactive) val;
				// Emergency active and inactive store the raw boolean in oldValue and add its text
				// form as a separate oldValueString property with flags 256. Here String.valueOf
				// gives "true" or "false", not the facet texts.
				parameter.setOldValue(securedPoint.getIn1().getValue());
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.add("oldValueString", BString.make("Null"), Flags.OPERATOR);
				}
				else
				{
					parameter.add("oldValueString", BString.make(String.valueOf(securedPoint.getIn1().getValue())), Flags.OPERATOR);
				}

			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				BSecureBoolean parameter = (BSecureBoolean) val;
				if (securedPoint.getFallback().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getFallback().getValue()));
				}
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else if (securedPoint.getIn1().getValue())
				{
					// Boolean auto stores the point's trueText or falseText facet, defaulting to
					// "true" or "false". This differs from the String.valueOf form used for
					// emergency active and inactive.
					parameter.setOldValue(securedPoint.getFacets().gets("trueText", "true"));
				}				
				else
				{
					parameter.setOldValue(securedPoint.getFacets().gets("falseText", "false"));
				}
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else if (securedPoint.getIn8().getValue())
				{
					parameter.setOldValue(securedPoint.getFacets().gets("trueText", "true"));
				}
				else
				{
					parameter.setOldValue(securedPoint.getFacets().gets("falseText", "false"));
				}
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				// Active and inactive only add the oldValueString property; this method does not
				// set the BSecureBooleanOverride's own oldValue.
				BSecureBooleanOverride parameter = (BSecureBooleanOverride) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.add("oldValueString", BString.make("Null"), Flags.OPERATOR);
				}
				else
				{
					parameter.add("oldValueString", BString.make(String.valueOf(securedPoint.getIn8().getValue())), Flags.OPERATOR);
				}

			}

		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication)
			{
				BSecureEnum parameter = (BSecureEnum) val;
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					// Enum old values are stored as the raw tag. The history text built later by
					// getOldValueString uses the display tag instead.
					parameter.setOldValue(securedPoint.getIn1().getValue().getTag());
				}
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				BSecureEnum parameter = (BSecureEnum) val;
				if (securedPoint.getFallback().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(securedPoint.getFallback().getValue().getTag());
				}
			}
			else if (actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(securedPoint.getIn1().getValue().getTag());
				}
			}
			else if (actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(securedPoint.getIn8().getValue().getTag());
				}
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				BSecureEnumOverride parameter = (BSecureEnumOverride) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(securedPoint.getIn8().getValue().getTag());
				}
			}

		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication)
			{
				BSecureString parameter = (BSecureString) val;
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn1().getValue()));
				}
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				BSecureString parameter = (BSecureString) val;
				if (securedPoint.getFallback().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getFallback().getValue()));
				}
			}
			else if (actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn1().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn1().getValue()));
				}
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				BSecureAuto parameter = (BSecureAuto) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn8().getValue()));
				}
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				BSecureStringOverride parameter = (BSecureStringOverride) val;
				if (securedPoint.getIn8().getStatus().isNull())
				{
					parameter.setOldValue("Null");
				}
				else
				{
					parameter.setOldValue(String.valueOf(securedPoint.getIn8().getValue()));
				}
			}

		}
	}

	/**
	 * Formats the old value for the history record. It prefers the snapshot from getOldValue and
	 * reads the live slot when the snapshot is null, as it is for queued requests. Booleans use
	 * the trueText and falseText facets, enums use getDisplayTag(null), and strings use their raw
	 * text. Any null status gives "null". Returns null for a type or action with no branch.
	 */
	private static String getOldValueString(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log,
			BValue oldValue)
	{
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{
				BStatusNumeric oldValStatus = (BStatusNumeric) oldValue;
				// The format string comes from the point's precision facet, defaulting to 1.
				// Example: precision 2 and 21.456 give "%.2f" and "21.46". String.format uses the
				// JVM's default locale, so the decimal separator follows it.
				String precision = "%." + point.getFacets().geti("precision", 1) + "f";
				// The number is formatted first and then replaced by "null" below when the status
				// is null. This way a null status never shows a leftover number from the slot.
				String oldValueString = String.format(precision, oldValStatus == null ? securedPoint.getIn1().getValue() : oldValStatus.getValue());
				if (oldValStatus != null)
				{
					if (oldValStatus.getStatus().isNull())
					{
						oldValueString = "null";
					}
					else
					{
						// Restamps the snapshot passed in by performAction to status 32 with
						// activeLevel 1. getOldValueStatusString, which logHistory calls right
						// after this method, then reports the stamped status rather than the
						// slot's original one.
						oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
					}
				}
				else
				{
					if (securedPoint.getIn1().getStatus().isNull())
					{
						oldValueString = "null";
					}
				}

				return oldValueString;
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				// Set never restamps, so its status column shows the fallback's own status.
				BStatusNumeric oldValStatus = (BStatusNumeric) oldValue;
				String precision = "%." + point.getFacets().geti("precision", 1) + "f";
				String oldValueString = String.format(precision,
						oldValStatus == null ? securedPoint.getFallback().getValue() : oldValStatus.getValue());

				if (oldValStatus != null)
				{
					if (oldValStatus.getStatus().isNull())
					{
						oldValueString = "null";
					}
				}
				else
				{
					if (securedPoint.getFallback().getStatus().isNull())
					{
						oldValueString = "null";
					}
				}
				return oldValueString;
			}

			else if (actionSlot == BSecuredNumericWritable.autoWithAuthentication
					|| actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				BStatusNumeric oldValStatus = (BStatusNumeric) oldValue;
				String precision = "%." + point.getFacets().geti("precision", 1) + "f";
				String oldValueString = String.format(precision, oldValStatus == null ? securedPoint.getIn8().getValue() : oldValStatus.getValue());
				if (oldValStatus != null)
				{
					if (oldValStatus.getStatus().isNull())
					{
						oldValueString = "null";
					}
					else
					{
						// Override and auto stamp activeLevel 8 on a non-null snapshot, matching
						// the level used when these slots are written.
						oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
					}
				}
				else
				{
					if (securedPoint.getIn8().getStatus().isNull())
					{
						oldValueString = "null";
					}
				}

				return oldValueString;
			}

		}
		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				BStatusBoolean oldValStatus = (BStatusBoolean) oldValue;
				// Starts empty and is always replaced by one of the branches below, because each
				// status case assigns a text.
				String oldValueString = "";
				if (oldValStatus != null)
				{
					if (oldValStatus.getStatus().isNull())
					{
						oldValueString = "null";
					}
					else
					{
						if (oldValStatus.getValue())
						{
							oldValueString = securedPoint.getFacets().gets("trueText", "true");
						}
						else
						{
							oldValueString = securedPoint.getFacets().gets("falseText", "false");
						}
						// The boolean emergency stamp is applied after the text is chosen. The
						// stamp changes only the status, which getOldValueStatusString reads next.
						oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
					}
				}
				else
				{
					if (securedPoint.getIn1().getStatus().isNull())
					{
						oldValueString = "null";
					}
					else if (securedPoint.getIn1().getValue())
					{
						oldValueString = securedPoint.getFacets().gets("trueText", "true");
					}
					else
					{
						oldValueString = securedPoint.getFacets().gets("falseText", "false");
					}
				}
				return oldValueString;
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				BStatusBoolean oldValStatus = (BStatusBoolean) oldValue;
				String oldValueString = "";
				if (oldValStatus != null)
				{
					if (oldValStatus.getStatus().isNull())
					{
						oldValueString = "null";
					}
					else
					{
						if (oldValStatus.getValue())
						{
							oldValueString = securedPoint.getFacets().gets("trueText", "true");
						}
						else
						{
							oldValueString = securedPoint.getFacets().gets("falseText", "false");
						}
					}
				}
				else
				{
					if (securedPoint.getFallback().getStatus().isNull())
					{
						oldValueString = "null";
					}
					else if (securedPoint.getFallback().getValue())
					{
						oldValueString = securedPoint.getFacets().gets("trueText", "true");
					}
					else
					{
						oldValueString = securedPoint.getFacets().gets("falseText", "false");
					}
				}
				return oldValueString;
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.activeWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				BStatusBoolean oldValStatus = (BStatusBoolean) oldValue;
				String oldValueString = "";
				if (oldValStatus != null)
				{
					if (oldValStatus.getStatus().isNull())
					{
						oldValueString = "null";
					}
					else
					{
						if (oldValStatus.getValue())
						{
							oldValueString = securedPoint.getFacets().gets("trueText", "true");
						}
						else
						{
							oldValueString = securedPoint.getFacets().gets("falseText", "false");
						}
						oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
					}
				}
				else
				{
					if (securedPoint.getIn8().getStatus().isNull())
					{
						oldValueString = "null";
					}
					else if (securedPoint.getIn8().getValue())
					{
						oldValueString = securedPoint.getFacets().gets("trueText", "true");
					}
					else
					{
						oldValueString = securedPoint.getFacets().gets("falseText", "false");
					}
				}
				return oldValueString;
			}
		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{
				// With no snapshot, the live in1 is used and never restamped. The restamp applies
				// only to a snapshot whose status is not nullStatus.
				BStatusEnum oldValStatus = oldValue != null ? (BStatusEnum) oldValue : (BStatusEnum) securedPoint.getIn1();
				if (oldValue != null && oldValStatus.getStatus() != BStatus.nullStatus)
				{
					oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				}
				// getDisplayTag(null) resolves the tag with no context. A null status yields
				// "null" whatever ordinal the enum holds.
				return oldValStatus.getStatus().isNull() ? "null" : oldValStatus.getValue().getDisplayTag(null);
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				BStatusEnum oldValStatus = oldValue != null ? (BStatusEnum) oldValue : (BStatusEnum) securedPoint.getFallback();
				return oldValStatus.getStatus().isNull() ? "null" : oldValStatus.getValue().getDisplayTag(null);
			}
			else if (actionSlot == BSecuredEnumWritable.autoWithAuthentication
					|| actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				BStatusEnum oldValStatus = oldValue != null ? (BStatusEnum) oldValue : (BStatusEnum) securedPoint.getIn8();
				if (oldValue != null && oldValStatus.getStatus() != BStatus.nullStatus)
				{
					oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
				}
				return oldValStatus.getStatus().isNull() ? "null" : oldValStatus.getValue().getDisplayTag(null);
			}
		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				BStatusString oldValStatus = oldValue != null ? (BStatusString) oldValue : (BStatusString) securedPoint.getIn1();
				if (oldValue != null && oldValStatus.getStatus() != BStatus.nullStatus)
				{
					oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 1)));
				}
				// String points return the raw text, so the old value column carries exactly what
				// the slot held.
				return oldValStatus.getStatus().isNull() ? "null" : oldValStatus.getValue();
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				BStatusString oldValStatus = oldValue != null ? (BStatusString) oldValue : (BStatusString) securedPoint.getFallback();
				return oldValStatus.getStatus().isNull() ? "null" : oldValStatus.getValue();
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication
					|| actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				BStatusString oldValStatus = oldValue != null ? (BStatusString) oldValue : (BStatusString) securedPoint.getIn8();
				if (oldValue != null && oldValStatus.getStatus() != BStatus.nullStatus)
				{
					oldValStatus.setStatus(BStatus.make(32, BFacets.make("activeLevel", 8)));
				}
				return oldValStatus.getStatus().isNull() ? "null" : oldValStatus.getValue();
			}
		}
		return null;
	}

	/**
	 * Gives the old value's status text: the snapshot's status when there is one, otherwise the
	 * live slot's, using the same slot mapping as getOldValue. getOldValueString has already
	 * restamped the snapshot, so emergency and override-style actions report the stamped status.
	 * Returns null for unmatched combinations.
	 */
	private static String getOldValueStatusString(ISecureParameter val, Action actionSlot, BControlPoint point,
			Logger log, BValue oldValue)
	{
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication)
			{

				if (oldValue != null)
				{
					return ((BStatusNumeric) oldValue).getStatus().toString();
				}
				return securedPoint.getIn1().getStatus().toString();
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusNumeric) oldValue).getStatus().toString();
				}
				return securedPoint.getFallback().getStatus().toString();
			}

			else if (actionSlot == BSecuredNumericWritable.autoWithAuthentication
					|| actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusNumeric) oldValue).getStatus().toString();
				}
				return securedPoint.getIn8().getStatus().toString();
			}

		}
		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				if (oldValue != null)
				{
					// Boolean emergency auto with a snapshot returns the activeLevel 1 status text
					// without reading the snapshot. Only the live-slot case reads in1's status.
					return (BStatus.make(32, BFacets.make("activeLevel", 1))).toString();
				}
				return securedPoint.getIn1().getStatus().toString();
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication)
			{
				// Emergency active and inactive always report the activeLevel 1 status text, with
				// or without a snapshot.
				return (BStatus.make(32, BFacets.make("activeLevel", 1))).toString();
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusBoolean) oldValue).getStatus().toString();
				}
				return securedPoint.getFallback().getStatus().toString();
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				if (oldValue != null)
				{
					// Boolean auto, active and inactive return the activeLevel 8 status text
					// whenever a snapshot exists, and otherwise in8's live status.
					return (BStatus.make(32, BFacets.make("activeLevel", 8))).toString();
				}
				return securedPoint.getIn8().getStatus().toString();
			}
			else if (actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.activeWithAuthentication)
			{
				if (oldValue != null)
				{
					return (BStatus.make(32, BFacets.make("activeLevel", 8))).toString();
				}
				return securedPoint.getIn8().getStatus().toString();
			}
		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication)
			{

				if (oldValue != null)
				{
					return ((BStatusEnum) oldValue).getStatus().toString();
				}
				return securedPoint.getIn1().getStatus().toString();
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusEnum) oldValue).getStatus().toString();
				}
				return securedPoint.getFallback().getStatus().toString();
			}

			else if (actionSlot == BSecuredEnumWritable.autoWithAuthentication
					|| actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusEnum) oldValue).getStatus().toString();
				}
				return securedPoint.getIn8().getStatus().toString();
			}

		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusString) oldValue).getStatus().toString();
				}
				return securedPoint.getIn1().getStatus().toString();
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusString) oldValue).getStatus().toString();
				}
				return securedPoint.getFallback().getStatus().toString();
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication
					|| actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				if (oldValue != null)
				{
					return ((BStatusString) oldValue).getStatus().toString();
				}
				return securedPoint.getIn8().getStatus().toString();
			}
		}
		return null;
	}

	/**
	 * Formats the new value column. A non-null newValue is used when present; otherwise the text
	 * comes from what the parameter requested, which is the queued case. Numeric and enum auto
	 * actions, and string emergency auto, always report "null". Override texts end with a
	 * duration: "Permanent" when the expiration prints as "null", otherwise the expiration text.
	 * "Expires at " is prefixed only when newValue is present.
	 */
	private static String getNewValueString(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log,
			BValue newValue)
	{
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication)
			{
				String precision = "%." + point.getFacets().geti("precision", 1) + "f";
				if (newValue != null)
					return String.format(precision, ((BStatusNumeric) newValue).getValue());
				return String.format(precision,
						BDouble.make(((BSecureDouble) val).getNewValue()).getDouble());
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				String precision = "%." + point.getFacets().geti("precision", 1) + "f";
				if (newValue != null)
					return String.format(precision, ((BStatusNumeric) newValue).getValue());
				return String.format(precision,
						BDouble.make(((BSecureDouble) val).getNewValue()).getDouble());
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				return "null";
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				BSecuredNumericWritable securedPoint = (BSecuredNumericWritable) point;
				String precision = "%." + point.getFacets().geti("precision", 1) + "f";
				String overideDuration = "Permanent";
				// The expiration is judged by its printed form. Example: 72.0 at precision 1 with
				// an expiration set gives "72.0 Expires at " plus the expiration after the action,
				// but "72.0 " plus the bare expiration when queued.
				if (!securedPoint.getOverrideExpiration().toString().contentEquals("null"))
				{
					overideDuration = securedPoint.getOverrideExpiration().toString();
					if (newValue != null)
					{
						overideDuration = "Expires at " + overideDuration;
					}
				}
				if (newValue != null)
				{
					return String.format(precision, ((BStatusNumeric) newValue).getValue()) + " " + overideDuration;
				}

				return String.format(precision, ((BSecureNumericOverride) val).getOverride().getValue()) + " " + overideDuration;

			}
		}
		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication)
			{
				BStatusBoolean value = (BStatusBoolean) newValue;
				if (value != null)
				{
					if (value.getStatus().isNull())
					{
						return "null";
					}
					else
					{
						return value.getValue() ? securedPoint.getFacets().gets("trueText", "true")
								: securedPoint.getFacets().gets("falseText", "false");
					}
				}

				// With no value, emergency active and inactive show the facet text for the fixed
				// direction their slot implies.
				return actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication
						? securedPoint.getFacets().gets("trueText", "true")
								: securedPoint.getFacets().gets("falseText", "false");
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				BSecureBoolean parameter = (BSecureBoolean) val;
				if (newValue != null)
				{
					BStatusBoolean value = (BStatusBoolean) newValue;
					if (value.getStatus().isNull())
					{
						return "null";
					}
					else
					{
						return value.getValue() ? securedPoint.getFacets().gets("trueText", "true")
								: securedPoint.getFacets().gets("falseText", "false");
					}
				}

				// A queued boolean set shows the facet text for the requested boolean. No null
				// case exists because the parameter's value is a plain boolean.
				return parameter.getNewValue() ? securedPoint.getFacets().gets("trueText", "true")
						: securedPoint.getFacets().gets("falseText", "false");
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication)
			{
				BStatusBoolean value = (BStatusBoolean) newValue;
				if (value != null)
				{
					if (value.getStatus().isNull())
					{
						return "null";
					}
					else
					{
						return value.getValue() ? securedPoint.getFacets().gets("trueText", "true")
								: securedPoint.getFacets().gets("falseText", "false");
					}
				}

				return "null";
			}
			else if (actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				BStatusBoolean statusBoolean = (BStatusBoolean) newValue;

				// Boolean auto shows facet text only for a non-null value with a non-null status.
				// A queued request, which passes null, always gives "null".
				return (newValue != null && !statusBoolean.getStatus().isNull())
						? statusBoolean.getValue() ? securedPoint.getFacets().gets("trueText", "true")
								: securedPoint.getFacets().gets("falseText", "false")
								: "null";
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				BStatusBoolean value = (BStatusBoolean) newValue;
				if (value != null)
				{

					String overideDuration = "Permanent";
					if (!securedPoint.getOverrideExpiration().toString().contentEquals("null"))
					{
						overideDuration = "Expires at " + securedPoint.getOverrideExpiration().toString();
					}
					if (value.getStatus().isNull())
					{
						return "null";
					}
					else
					{
						return value.getValue() ? securedPoint.getFacets().gets("trueText", "true") + " " + overideDuration
								: securedPoint.getFacets().gets("falseText", "false") + " " + overideDuration;
					}
				}
				// A queued active or inactive request shows just the facet text, with no duration
				// appended, unlike the after-action form above.
				return actionSlot == BSecuredBooleanWritable.activeWithAuthentication
						? securedPoint.getFacets().gets("trueText", "true")
								: securedPoint.getFacets().gets("falseText", "false");
			}

		}
		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication)
			{

				if (newValue != null)
					return ((BStatusEnum) newValue).getValue().getDisplayTag(null);

				// The enum fallback reads the control choice's display tag, so a queued request
				// shows the label chosen rather than its ordinal.
				return ((BSecureEnum) val).getControlChoice().getValue().getDisplayTag(null);
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusEnum) newValue).getValue().getDisplayTag(null);
				return ((BSecureEnum) val).getControlChoice().getValue().getDisplayTag(null);
			}
			else if (actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				return "null";
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				BSecuredEnumWritable securedPoint = (BSecuredEnumWritable) point;
				String overideDuration = "Permanent";
				if (!securedPoint.getOverrideExpiration().toString().contentEquals("null"))
				{
					overideDuration = securedPoint.getOverrideExpiration().toString();
					if (newValue != null)
					{
						overideDuration = "Expires at " + overideDuration;
					}
				}
				if (newValue != null)
				{
					return (((BStatusEnum) newValue).getValue().getDisplayTag(null)) + " " + overideDuration;
				}

				return ((BSecureEnumOverride) val).getOverride().getValue().getDisplayTag(null) + " " + overideDuration;

			}
		}
		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication
					|| actionSlot == BSecuredStringWritable.setWithAuthentication)
			{

				if (newValue != null)
					return ((BStatusString) newValue).getValue();

				return ((BSecureString) val).getNewValue();
			}
			else if (actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication)
			{
				return "null";
			}
			else if (actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				// String auto reports "null" when a value is present and the BSecureAuto's
				// requested text when it is null. Queued requests therefore show what was asked
				// for.
				return (newValue != null) ? "null" : ((BSecureAuto) val).getNewValue();
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				BSecuredStringWritable securedPoint = (BSecuredStringWritable) point;
				String overideDuration = "Permanent";
				if (!securedPoint.getOverrideExpiration().toString().contentEquals("null"))
				{
					overideDuration = securedPoint.getOverrideExpiration().toString();
					if (newValue != null)
					{
						overideDuration = "Expires at " + overideDuration;
					}
				}
				if (newValue != null)
				{
					return (((BStatusString) newValue).getValue()) + " " + overideDuration;
				}

				// A queued string override logs just the override text; the duration is appended
				// only in the after-action form.
				return ((BSecureStringOverride) val).getOverride().getValue();

			}
		}
		return null;
	}

	/**
	 * Chooses the status stored with the new value: the value's own status when present, otherwise
	 * a default per action. The defaults are status 32 with activeLevel 1 for emergency actions,
	 * ok for set (for booleans, the fallback's current status) and status 32 with activeLevel 8
	 * for override, active and inactive. The auto actions default to nullStatus. Unmatched
	 * combinations return null.
	 */
	private static BStatus getNewValueStatus(ISecureParameter val, Action actionSlot, BControlPoint point, Logger log,
			BValue newValue)
	{
		if (point.getType() == BSecuredNumericWritable.TYPE)
		{
			if (actionSlot == BSecuredNumericWritable.emergencyOverrideWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusNumeric) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 1));
			}
			else if (actionSlot == BSecuredNumericWritable.setWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusNumeric) newValue).getStatus();
				return BStatus.ok;
			}
			else if (actionSlot == BSecuredNumericWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredNumericWritable.autoWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusNumeric) newValue).getStatus();
				return BStatus.nullStatus;
			}
			else if (actionSlot == BSecuredNumericWritable.overrideWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusNumeric) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 8));
			}

		}
		else if (point.getType() == BSecuredBooleanWritable.TYPE)
		{
			BSecuredBooleanWritable securedPoint = (BSecuredBooleanWritable) point;
			if (actionSlot == BSecuredBooleanWritable.emergencyActiveWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.emergencyInactiveWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusBoolean) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 1));
			}
			else if (actionSlot == BSecuredBooleanWritable.setWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusBoolean) newValue).getStatus();
				return securedPoint.getFallback().getStatus();
			}
			else if (actionSlot == BSecuredBooleanWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.autoWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusBoolean) newValue).getStatus();
				return BStatus.nullStatus;
			}
			else if (actionSlot == BSecuredBooleanWritable.activeWithAuthentication
					|| actionSlot == BSecuredBooleanWritable.InactiveWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusBoolean) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 8));
			}
		}

		else if (point.getType() == BSecuredEnumWritable.TYPE)
		{
			if (actionSlot == BSecuredEnumWritable.emergencyOverrideWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusEnum) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 1));
			}
			else if (actionSlot == BSecuredEnumWritable.setWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusEnum) newValue).getStatus();
				return BStatus.ok;
			}
			else if (actionSlot == BSecuredEnumWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredEnumWritable.autoWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusEnum) newValue).getStatus();
				return BStatus.nullStatus;
			}
			else if (actionSlot == BSecuredEnumWritable.overrideWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusEnum) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 8));
			}
		}

		else if (point.getType() == BSecuredStringWritable.TYPE)
		{
			if (actionSlot == BSecuredStringWritable.emergencyOverrideWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusString) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 1));
			}
			else if (actionSlot == BSecuredStringWritable.setWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusString) newValue).getStatus();
				return BStatus.ok;
			}
			else if (actionSlot == BSecuredStringWritable.emergencyAutoWithAuthentication
					|| actionSlot == BSecuredStringWritable.autoWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusString) newValue).getStatus();
				return BStatus.nullStatus;
			}
			else if (actionSlot == BSecuredStringWritable.overrideWithAuthentication)
			{
				if (newValue != null)
					return ((BStatusString) newValue).getStatus();
				return BStatus.make(32, BFacets.make("activeLevel", 8));
			}
		}

		return null;
	}

	/**
	 * Assembles the four history columns and forwards them. Order matters: getOldValueString
	 * restamps a non-null oldValue's status and getOldValueStatusString reads it afterwards.
	 * Swapping these two lines would log the slot's pre-stamp status instead.
	 */
	private static void logHistory(SecurePoint securePoint, ISecureParameter val, Action actionSlot, BControlPoint point, Logger log, BValue oldValue, BValue newValue,
			boolean isQueued)
	{

		String oldValueString = getOldValueString(val, actionSlot, point, log, oldValue);
		String oldValueStatus = getOldValueStatusString(val, actionSlot, point, log, oldValue);
		String newValueString = getNewValueString(val, actionSlot, point, log, newValue);
		BStatus newValueStatus = getNewValueStatus(val, actionSlot, point, log, newValue);
		logHistory(val, actionSlot.getName(), point, log, isQueued, oldValueString, oldValueStatus, newValueString, newValueStatus);
	}

	private static void logHistory(ISecureParameter val, String actionSlot, BControlPoint point, Logger log, boolean isQueued,
			String oldValueString, String oldValueStatus, String newValueString, BStatus newValueStatus)
	{
		// Identifies the point by its slot path ord as text, the same form the point-manager path
		// captures before acting.
		logHistory(val, actionSlot, point.getSlotPathOrd().toString(), log, isQueued, oldValueString, oldValueStatus, newValueString, newValueStatus);
	}

	private static void logHistory(ISecureParameter val, String actionSlot, String pointOrd, Logger log, boolean isQueued,
			String oldValueString, String oldValueStatus, String newValueString, BStatus newValueStatus)
	{
		// Labels the record. A queued request is "Remote Action - Queued", a remote reply "Remote
		// Action - Invoked", and a local request "Invoked". The second label is "Approved" or
		// "Rejected" only while a remote reply is processed, and is blank otherwise. Example: not
		// queued, remote, processSecondary true and not approved gives "Remote Action - Invoked"
		// and "Rejected".
		String action = isQueued ? "Remote Action - Queued" : val.getIsSecondaryRemote() ? "Remote Action - Invoked" : "Invoked";
		String remoteAction = isQueued ? "" : val.getProcessSecondary() ? val.getIsSecondaryApproved() ? "Approved" : "Rejected" : "";
		// A fresh record per call. The FINEST line shows it before any field is filled.
		BSecuredTrendRecord r = Helper.makeTrendRecord();
		log.finest(actionSlot + " - BSecuredTrendRecord {" + r.toString() + " }");
		// The timestamp is the moment of logging, from Clock.millis, not the request's own time.
		// Both credential objects are dereferenced, so val must carry non-null primary and
		// secondary credentials here even when no secondary signed. Full names are looked up from
		// the two usernames.
		r.set(val.getPrimaryCredentials().getUsername(), val.getReasonForChange(), val.getSecondaryCredentials().getUsername(),
				oldValueString, pointOrd, oldValueStatus, BAbsTime.make(Clock.millis()), newValueString, newValueStatus, val.getPrimaryComments(), val.getSecondaryComments(), action, remoteAction, Helper.getFullNameOfUser(val.getPrimaryCredentials().getUsername()), Helper.getFullNameOfUser(val.getSecondaryCredentials().getUsername()));
		Helper.appendFacetsHistory(r);
	}

	/**
	 * Invoked from the points.
	 */
	static void performAction(ISecureParameter val, SecurePoint securePoint, Action actionSlot, Logger log)
	{
		// Two layers of handling. This outer try logs and rethrows anything from the checks below
		// or from Helper.submitAction itself, while the lambda has its own catch for the work
		// inside it. The secure-channel check, license check and validateRequest all run before
		// submitAction, so their failures reach the caller directly.
		try
		{
			// Check if action invocation is from secure channel only.
			if (!isSecureActionInvocation())
			{
				// Requests from a non-secure session are refused before anything else, with the
				// action name and point ord as message arguments. The lexicon module comes from
				// BSecuredBooleanPoint's type for every point type.
				throw new LocalizableRuntimeException(BSecuredBooleanPoint.TYPE.getModule().getModuleName(),
						"actionRejectionDueToNonSecureChannel", new Object[]{actionSlot.getName(), ((BControlPoint) securePoint).getSlotPathOrd().toString()});
			}

			// securePoint must also be a BControlPoint; the cast fails for any other
			// implementation.
			BControlPoint point = (BControlPoint) securePoint;
			// The license check runs before the FINEST details and validation.
			securePoint.checkLicense();
			logInitialDetails(val, actionSlot, point, log);
			validateRequest(val, securePoint, actionSlot.getName(), log);
			Helper.submitAction(() ->
			{
				try
				{
					// Credentials are verified inside the submitted work, before any branch reads
					// the validity and approval flags on val.
					Helper.verifyActionCredentials(val, point, actionSlot.getName());
					// The two branches cover every combination of the remote flags. With no remote
					// secondary, or with a remote reply being processed, the request goes on to
					// act or log. A remote request not yet processed is queued for approval.
					if (!val.getIsSecondaryRemote()
							|| (val.getIsSecondaryRemote() && val.getProcessSecondary()))
					{
						try
						{
							// This early snapshot serves the rejection and failed-login paths. An
							// executing request takes a second snapshot right before
							// invokeSuperAction, so the logged old value reflects the point at
							// that moment.
							BValue oldValue = getOldValue(val, actionSlot, point, log);
							BValue newValue = null;
							// A remote reply that rejects the request logs the previewed value and
							// never invokes the action.
							if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved())
							{
								newValue = getNewValue(val, actionSlot, point, log);
							}
							if (val.getIsValidUser())
							{
								// Only a local request or an approved remote reply changes the
								// point.
								if (!val.getIsSecondaryRemote()
										|| (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()))
								{
									oldValue = getOldValue(val, actionSlot, point, log);
									invokeSuperAction(val, actionSlot, point, log);
									try
									{
										// Pauses 500 ms before reading back the slot the action
										// wrote. If interrupted, the error is logged and newValue
										// stays null. getNewValueString and getNewValueStatus then
										// fall back to the requested value and the action's
										// default status.
										Thread.sleep(500);
										newValue = getNewValueAfterAction(val, actionSlot, point, log);
									}
									catch (InterruptedException e)
									{
										// The stack trace is logged only when FINE is enabled;
										// otherwise only the message, both at SEVERE. The same
										// pattern repeats in the catches below.
										if (log.isLoggable(Level.FINE))
										{
											log.log(Level.SEVERE, "Exception in " + actionSlot.getName() + ":", e);
										}
										else
										{
											log.log(Level.SEVERE, "Exception in " + actionSlot.getName() + ":"
													+ e.getMessage());
										}
									}
								}
							}
							else
							{
								// An invalid user gets the failed-login value with fault status,
								// and the point is not written.
								newValue = getNewValueForFailedLogin(val, actionSlot, point, log);
							}

							// One history row is written for each processed request, whether
							// executed, rejected or refused for an invalid user.
							logHistory(securePoint, val, actionSlot, point, log, oldValue, newValue, false);

							if (val.getIsSecondaryRemote())
							{
								// For a remote reply, the pending request is handed to
								// processRemoteRequest under the point's handle string, after the
								// row is written.
								Helper.processRemoteRequest(point.getHandle().toString(), (BComponent) val);
							}
							log.log(Level.FINE, actionSlot.getName() + " Successfully executed");
						}
						catch (Exception ex)
						{
							// Any failure while acting or logging leaves val not approved and
							// pending, then rethrows to this lambda's outer catch.
							val.setIsSecondaryApproved(false);
							val.setIsPending(true);
							if (log.isLoggable(Level.FINE))
							{
								log.log(Level.SEVERE, "Exception in " + actionSlot.getName() + ":", ex);
							}
							else
							{
								log.log(Level.SEVERE, "Exception in " + actionSlot.getName() + ":" + ex.getMessage());
							}
							throw ex;
						}
					}
					else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
					{
						log.finest(actionSlot.getName() + " - Adding request for Remote authentication ");
						// Queuing starts with updateValue, which records the current slot value on
						// the parameter. The point's ord and handle are stored next, and
						// validateRequest later checks a reply against that handle.
						updateValue(val, actionSlot, point, log);
						val.setPointOrd(point.getSlotPathOrd());
						val.setComponentHandle(point.getHandle().toString());
						// The request is registered under the point's handle string. It is then
						// logged as queued with null old and new values, which makes the
						// formatting helpers read the live slot and the parameter's requested
						// value.
						Helper.addRemoteRequest(point.getHandle().toString(), (BComponent) val);
						logHistory(securePoint, val, actionSlot, point, log, null, null, true);
					}
				}
				catch (Exception ex)
				{
					if (log.isLoggable(Level.FINE))
					{
						log.log(Level.SEVERE, "Exception in " + actionSlot.getName() + ":", ex);
					}
					else
					{
						log.log(Level.SEVERE,
								"Exception in " + actionSlot.getName() + ":" + ex.getMessage());
					}
					// Rethrown after logging, so Helper.submitAction's caller-side handling still
					// sees the exception.
					throw ex;
				}
			});
		}
		catch (Exception e)
		{
			Helper.logException(log, "Exception in " + actionSlot.getName() + ":", e);
			throw e;
		}
	}

	/**
	 * Invoked from Point Manager.
	 */
	static void performAction(BSecurePointManager val, SecurePoint securePoint, String actionSlot, Logger log)
	{
		// Point-manager form of performAction. It keeps the same checks and three-way branching,
		// but the logged values are plain strings from the BSecurePointManager and the action is
		// chosen by name. Only "rename", "displayName" or "setDisplayName", and "delete" change
		// anything. Any other name still writes a history row without touching the point.
		try
		{
			// Check if action invocation is from secure channel only.
			if (!isSecureActionInvocation())
			{
				throw new LocalizableRuntimeException(BSecuredBooleanPoint.TYPE.getModule().getModuleName(),
						"actionRejectionDueToNonSecureChannel", new Object[]{actionSlot, ((BControlPoint) securePoint).getSlotPathOrd().toString()});
			}

			BControlPoint point = (BControlPoint) securePoint;
			securePoint.checkLicense();
			// Logged straight from the manager parameter; there is no per-type switch as in
			// logInitialDetails.
			log.finest(actionSlot + " - getIsSecondaryRemote() [" + val.getIsSecondaryRemote()
					+ " ] - getProcessSecondary() [" + val.getProcessSecondary() + " ]- getIsSecondaryApproved() ["
					+ val.getIsSecondaryApproved() + " ] - NewValue [" + val.getNewValue() + " ] - ValidUser ["
					+ val.getIsValidUser() + " ]");
			validateRequest(val, securePoint, actionSlot, log);
			Helper.submitAction(() ->
			{
				try
				{
					Helper.verifyActionCredentials(val, point, actionSlot);
					if (!val.getIsSecondaryRemote()
							|| (val.getIsSecondaryRemote() && val.getProcessSecondary()))
					{
						try
						{
							// The old value is the text the request carries, not anything read
							// from the point.
							BValue oldValue = BString.make(val.getOldValue());
							BValue newValue = null;
							// The new-value status starts as ok and becomes fault only for an
							// invalid user.
							BStatus newValueStatus = BStatus.ok;
							if (val.getIsSecondaryRemote() && val.getProcessSecondary() && !val.getIsSecondaryApproved())
							{
								newValue = BString.make(val.getNewValue());
							}

							// Ord and handle are captured before acting. Delete removes the point
							// from its parent, and the history row and remote request still need
							// them afterwards.
							String pointOrd = point.getSlotPathOrd().toString();
							String pointHandle = point.getHandle().toString();

							if (val.getIsValidUser())
							{
								if (!val.getIsSecondaryRemote()
										|| (val.getIsSecondaryRemote() && val.getProcessSecondary() && val.getIsSecondaryApproved()))
								{
									oldValue = BString.make(val.getOldValue());
									if (actionSlot.contentEquals("rename"))
									{
										// Rename goes through the parent: the point's property in
										// its parent takes the requested name.
										point.getParent().asComponent().rename(point.getPropertyInParent(), val.getNewValue());
									}
									else if (actionSlot.contentEquals("displayName") || actionSlot.contentEquals("setDisplayName"))
									{
										// The display name is set through the parent as a BFormat
										// of the requested text, with Context.NULL.
										point.getParent().asComponent().setDisplayName(point.getPropertyInParent(), BFormat.make(val.getNewValue()), Context.NULL);
									}
									else if (actionSlot.contentEquals("delete"))
									{
										// Delete removes the point from its parent component.
										// Afterwards only the pointOrd and pointHandle captured
										// above identify it.
										point.getParent().asComponent().remove(point);
										BSecuredDashboardConfiguration.unRegisterPoint(pointHandle);
									}
									try
									{
										Thread.sleep(500);
										// After the pause, the new value is the requested name for
										// rename and display name, and BString.DEFAULT for delete
										// or any other action name. An interrupted pause leaves it
										// null on this path.
										newValue = actionSlot.contentEquals("rename") || actionSlot.contentEquals("displayName") || actionSlot.contentEquals("setDisplayName") ? BString.make(val.getNewValue()) : BString.DEFAULT;
									}
									catch (InterruptedException e)
									{
										if (log.isLoggable(Level.FINE))
										{
											log.log(Level.SEVERE, "Exception in " + actionSlot + ":", e);
										}
										else
										{
											log.log(Level.SEVERE, "Exception in " + actionSlot + ":" + e.getMessage());
										}
									}
								}
							}
							else
							{
								// An invalid user logs the requested text with fault status and
								// changes nothing.
								newValue = BString.make(val.getNewValue());
								newValueStatus = BStatus.fault;
							}

							String oldValueString = oldValue.toString();
							// The old status column is always ok for point-manager actions.
							String oldValueStatus = BStatus.ok.toString(null);
							// A null new value, as after an interrupted pause, is logged as an
							// empty string.
							String newValueString = newValue != null ? newValue.toString() : "";

							logHistory(val, actionSlot, pointOrd, log, false, oldValueString, oldValueStatus, newValueString, newValueStatus);

							if (val.getIsSecondaryRemote())
							{
								Helper.processRemoteRequest(pointHandle, val);
							}
							log.log(Level.FINE, actionSlot + " Successfully executed");
						}
						catch (Exception ex)
						{
							val.setIsSecondaryApproved(false);
							val.setIsPending(true);
							if (log.isLoggable(Level.FINE))
							{
								log.log(Level.SEVERE, "Exception in " + actionSlot + ":", ex);
							}
							else
							{
								log.log(Level.SEVERE, "Exception in " + actionSlot + ":" + ex.getMessage());
							}
							throw ex;
						}
					}
					else if (val.getIsSecondaryRemote() && !val.getProcessSecondary())
					{
						log.finest(actionSlot + " - Adding request for Remote authentication ");
						// A queued delete records "Null" as its new value; every other action
						// keeps its requested text.
						val.setNewValue(val.getActionName().contentEquals("delete") ? "Null" : val.getNewValue());
						val.setPointOrd(point.getSlotPathOrd());
						val.setComponentHandle(point.getHandle().toString());
						Helper.addRemoteRequest(point.getHandle().toString(), val);

						String oldValueString = val.getOldValue();
						String oldValueStatus = BStatus.ok.toString(null);
						String newValueString = val.getNewValue();
						// Logged as queued with ok status, through the overload that derives the
						// ord from the point.
						logHistory(val, actionSlot, point, log, true, oldValueString, oldValueStatus, newValueString, BStatus.ok);
					}
				}
				catch (Exception ex)
				{
					if (log.isLoggable(Level.FINE))
					{
						log.log(Level.SEVERE, "Exception in " + actionSlot + ":", ex);
					}
					else
					{
						log.log(Level.SEVERE,
								"Exception in " + actionSlot + ":" + ex.getMessage());
					}
					throw ex;
				}
			});
		}
		catch (Exception e)
		{
			Helper.logException(log, "Exception in " + actionSlot + ":", e);
			throw e;
		}
	}

	/**
	 * Check if action invocation is from secure channel
	 *
	 * @return true if its from the secure channel
	 */
	public static boolean isSecureActionInvocation()
	{
		// Starts as true, so an invocation with no current super session counts as secure. A super
		// session without a NiagaraSession counts as not secure; otherwise that session's isSecure
		// decides.
		boolean isSecureActionInvocation = true;
		NiagaraSuperSession superSession = SessionManager.getCurrentNiagaraSuperSession();
		if (superSession != null)
		{
			NiagaraSession niagaraSession = superSession.getSession(NiagaraSession.class);
			if (niagaraSession != null)
			{
				isSecureActionInvocation = niagaraSession.isSecure();
			}
			else
			{
				isSecureActionInvocation = false;
			}
		}
		return isSecureActionInvocation;
	}

	/**
	 * Checks a request in a fixed order. At the first failure it writes a SEVERE line and throws a
	 * LocalizableRuntimeException with a key from the electronicSignature lexicon. It runs before
	 * submission, so nothing is queued, written or logged to history when it fails. Several checks
	 * apply only when the secondary is acting now, so a new remote request passes with fewer
	 * conditions than a reply or a local request.
	 */
	static void validateRequest(ISecureParameter val, SecurePoint securePoint, String actionSlot, Logger log)
	{
		BControlPoint controlPoint = (BControlPoint) securePoint;
		// On a point that has an isSecuredSecondary slot, the primary username must also equal
		// val.getUserName(). Without that slot, any existing user passes.
		boolean isSecondary = controlPoint.getSlot("isSecuredSecondary") != null;
		validateUserName(val.getPrimaryCredentials(), isSecondary ? val.getUserName() : null, log);
		// Secondary credentials are checked only on such points, and only when the secondary acts
		// now, locally or in a remote reply. They must name an existing user equal to
		// val.getManager().
		if ((controlPoint.getSlot("isSecuredSecondary") != null)
				&& (!val.getIsSecondaryRemote() || val.getProcessSecondary()))
		{
			validateUserName(val.getSecondaryCredentials(), val.getManager(), log);
		}
		// The reason for change must have 1 to 256 characters unless the request is a
		// point-management action. Example: a 257-character reason throws
		// reasonAndLengthException.
		if (!val.isPointManagementAction() && (val.getReasonForChange().isEmpty() || (val.getReasonForChange().length() > 256)))
		{
			log.severe("Error during reason for change verification. Please provide reason with maximum 256 characters.");
			throw new LocalizableRuntimeException("electronicSignature", "reasonAndLengthException");
		}
		// Action and point names are optional. When given they must match exactly, case included,
		// since contentEquals compares characters.
		if (!val.getActionName().isEmpty() && !val.getActionName().contentEquals(actionSlot))
		{
			log.severe(
					"Error during action name verification. Please provide correct action name by referring API docs.");
			throw new LocalizableRuntimeException("electronicSignature", "actionNameException");
		}
		if (!val.getPointName().isEmpty() && !val.getPointName().contentEquals(controlPoint.getName()))
		{
			log.severe(
					"Error during point name verification. Please provide correct point name by referring API docs.");
			throw new LocalizableRuntimeException("electronicSignature", "pointNameException");
		}
		// A user flagged invalid is refused here, except when a remote request is only being
		// queued.
		if ((!val.getIsSecondaryRemote() || val.getProcessSecondary()) && !val.getIsValidUser())
		{
			log.severe("Error during user verification. Please provide valid user by referring API docs.");
			throw new LocalizableRuntimeException("electronicSignature", "userValidityException");
		}
		// A remote reply must carry the handle of the point it was queued on, which performAction
		// stored when queuing.
		if ((val.getIsSecondaryRemote() && val.getProcessSecondary()) && !val.getComponentHandle().contentEquals(controlPoint.getHandle().toString()))
		{
			log.severe(
					"Error during component handle verification. Please provide valid component handle by referring API docs.");
			throw new LocalizableRuntimeException("electronicSignature", "componentHandleException");
		}
		// The request time must lie strictly before now plus the allowed skew; any earlier time
		// passes. Example: with a 60-second skew, a time 59 seconds ahead passes, and one exactly
		// 60 seconds ahead throws requestTimeException.
		if (!val.getRequestTime().isBefore(BAbsTime.now().add(BRelTime.makeSeconds(ALLOWED_CLOCK_SKEW_SECONDS))))
		{
			log.severe(
					"Error during request time verification. Please provide valid request time by referring API docs.");
			throw new LocalizableRuntimeException("electronicSignature", "requestTimeException");
		}
		if ((val.getIsSecondaryRemote() && val.getProcessSecondary())
				&& !val.getComponentHandle().contentEquals(controlPoint.getHandle().toString()))
		{
			log.severe(
					"Error during component handle verification. Please provide valid component handle by referring API docs.");
			throw new LocalizableRuntimeException("electronicSignature", "componentHandleException");
		}
		// Rejecting a remote request requires rejection comments of 1 to 256 characters. Approving
		// one needs none.
		if ((val.getIsSecondaryRemote() && val.getProcessSecondary()) && !val.getIsSecondaryApproved() && (val.getRejectedComments().isEmpty() || val.getRejectedComments().length() > 256))
		{
			log.severe("Error during rejected comments verification. Please provide rejection comments with maximum 256 characters.");
			throw new LocalizableRuntimeException("electronicSignature", "rejectionReasonException");
		}

		// Primary and secondary comments may be empty but may not exceed 256 characters.
		if (val.getPrimaryComments().length() > 256)
		{
			log.severe("Error during primary comments verification. Please provide primary comments with maximum 256 characters.");
			throw new LocalizableRuntimeException("electronicSignature", "primaryCommentsException");
		}

		if (val.getSecondaryComments().length() > 256)
		{
			log.severe(
					"Error during secondary comments verification. Please provide secondary comments with maximum 256 characters.");
			throw new LocalizableRuntimeException("electronicSignature", "secondaryCommentsException");
		}
	}

	/**
	 * Requires non-null credentials whose non-empty username names a user known to the
	 * BUserService. When passedUsername is non-null, the username must also match it exactly.
	 * Passing null skips that comparison, as validateRequest does for points without an
	 * isSecuredSecondary slot. Every failure throws credentialsException.
	 */
	static void validateUserName(BUsernameAndPassword credentials, String passedUsername, Logger log)
	{
		if ((credentials != null) && !credentials.getUsername().isEmpty())
		{
			BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
			BUser user = userService.getUser(credentials.getUsername());
			if (user == null)
			{
				log.severe("Error during credential verification. Please provide User name. ");
				throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
			}
			if ((passedUsername != null) && !credentials.getUsername().contentEquals(passedUsername))
			{
				log.severe(
						"Error during credential verification. Please provide correct User name by referring API docs.");
				throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
			}
		}
		else
		{
			log.severe("Error during credential verification. Please provide User name.");
			throw new LocalizableRuntimeException("electronicSignature", "credentialsException");
		}
	}
}
