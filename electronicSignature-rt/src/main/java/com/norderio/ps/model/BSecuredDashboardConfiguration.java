package com.norderio.ps.model;

import com.quarero.email.BEmailConfiguration;
import com.quarero.history.BSecuredTrendRecord;
import com.quarero.history.BSecuredTrendRecordForAlarm;
import com.quarero.model.config.BCustomer;
import com.quarero.model.config.BReasonSet;
import com.quarero.model.config.BReasons;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.quarero.model.config.BSecureUserMixIn;
import com.quarero.model.config.BZone;
import com.tridium.history.db.BLocalDbHistory;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.norderio.ps.model.parameters.BCallResult;
import com.norderio.ps.model.parameters.BSecureCall;
import com.norderio.ps.model.parameters.BSecurePointManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.agent.AgentList;
import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmService;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryDevice;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BIHistorySource;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.license.Feature;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.nav.BINavNode;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.security.BPermissions;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BIService;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

@NiagaraProperties
(
{
        @NiagaraProperty(
                name = "customer",
                type = "BCustomer",
                defaultValue = "new BCustomer()",
                flags = 8
        ),
        @NiagaraProperty(
                name = "isLicensed",
                type = "BBoolean",
                defaultValue = "BBoolean.make(false)",
                flags = 5
        ),
        @NiagaraProperty(
                name = "secondaryRemoteAuthentication",
                type = "BSecondaryRemoteAuthentication",
                defaultValue = "new BSecondaryRemoteAuthentication()"
        ),
        @NiagaraProperty(
                name = "maxPointCount",
                type = "int",
                defaultValue = "0",
                flags = 9
        ),
        @NiagaraProperty(
                name = "usedPointCount",
                type = "int",
                defaultValue = "0",
                flags = 9
        ),
        @NiagaraProperty(
                name = "status",
                type = "BStatus",
                defaultValue = "BStatus.fault",
                flags = 1
        ),
        @NiagaraProperty(
                name = "faultCause",
                type = "String",
                defaultValue = "",
                flags = 1
        ),
        @NiagaraProperty(
                name = "secondaryManagerRoles",
                type = "String",
                defaultValue = "",
                flags = 4
        ),
        @NiagaraProperty
        (
                name = "securedHistoryName",
                type = "BString",
                defaultValue = "SecuredPointsHistory"
        ),
        @NiagaraProperty
        (
                name = "securedHistoryConfig",
                type = "BHistoryConfig",
                defaultValue = "new BHistoryConfig()",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraProperty
        (
                name = "securedAlarmHistoryName",
                type = "BString",
                defaultValue = "SecuredAlarmsHistory",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraProperty
        (
                name = "securedAlarmHistoryConfig",
                type = "BHistoryConfig",
                defaultValue = "new BHistoryConfig()"
        ),
        @NiagaraProperty(
                name = "pendingRemoteRequest",
                type = "BInteger",
                defaultValue = "BInteger.make(0)",
                flags = 260
        ),
        @NiagaraProperty(
                name = "StationList",
                type = "String",
                defaultValue = "BString.make(\"All\")",
                facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:StationListFE\")," +
                        "BFacets.UX_FIELD_EDITOR, BString.make(\"electronicSignature:StationListEditor\"))")
        ),
        @NiagaraProperty(
                name = "alarmReasonSets",
                type = "String",
                defaultValue = "",
                facets = @Facet("BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:ReasonsetSelectionWbFE\")," +
                        "BFacets.UX_FIELD_EDITOR, BString.make(\"electronicSignature:ReasonsetSelectionUxFE\"))")
        ),
        @NiagaraProperty(
                name = "historyMaintenance",
                type = "BHistoryMaintenance",
                defaultValue = "new BHistoryMaintenance()"
        ),
        @NiagaraProperty(
                name = "emailConfiguration",
                type = "BEmailConfiguration",
                defaultValue = "new BEmailConfiguration()"
        ),
        @NiagaraProperty
        (
                name = "ESignAcknowledgement",
                type = "String",
                defaultValue = " I hereby certify that (i) I am the user [username] identified above, (ii) [customername] notified me that it had assigned the above user account to me and provided me access to that account, and (iii) it is my intent that the above electronic signature be my legally binding signature just as if it were my handwritten signature.",
                facets = {@Facet("BFacets.make(BFacets.MULTI_LINE,BBoolean.TRUE)"),
                        @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")}
        ),
        @NiagaraProperty(
                name = "useSingleAuthenticationForAlarm",
                type = "BBoolean",
                defaultValue = "BBoolean.make(true)",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        ),
        @NiagaraProperty(
                name = "useSingleAuthenticationForDatabaseMaintenanceView",
                type = "BBoolean",
                defaultValue = "BBoolean.make(true)",
                facets = @Facet("BFacets.make(BFacets.SECURITY, BBoolean.TRUE)")
        )
}
)
@NiagaraActions
        (
                {
                        @NiagaraAction(
                                name = "call",
                                parameterType = "BSecureCall",
                                defaultValue = "new BSecureCall()",
                                returnType = "BCallResult",
                                flags = 2304
                        ),
                        @NiagaraAction(
                                name = "getSecondaryUserDetailsForHistory",
                                parameterType = "BComponent",
                                defaultValue = "new BComponent()",
                                returnType = "BComponent",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "updateHistory",
                                parameterType = "BComponent",
                                defaultValue = "new BComponent()",
                                returnType = "BBoolean",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "getStationListFromDriver",
                                returnType = "BComponent",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "getSecondaryHistorySpacePermission",
                                parameterType = "BComponent",
                                defaultValue = "new BComponent()",
                                returnType = "BString",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "updateHistories",
                                parameterType = "BString",
                                defaultValue = "BString.make(\"\")",
                                returnType = "BBoolean",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "getHistorySpacePermission",
                                parameterType = "BString",
                                defaultValue = "BString.make(\"\")",
                                returnType = "BBoolean",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "getAlarmSpacePermission",
                                parameterType = "BString",
                                defaultValue = "BString.make(\"\")",
                                returnType = "BBoolean",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "getAlarmPermissionForJacePoints",
                                parameterType = "BString",
                                defaultValue = "BString.make(\"\")",
                                returnType = "BString",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "renameHistory",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "syncConfig",
                                parameterType = "BBoolean",
                                defaultValue = "BBoolean.make(\"false\")",
                                flags = 20
                        ),
                        @NiagaraAction(
                                name = "renameAlarmHistory",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "checkPermissions",
                                parameterType = "BComponent",
                                defaultValue = "new BComponent()",
                                returnType = "BComponent",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "storeHistoryToJace",
                                parameterType = "BComponent",
                                defaultValue = "new BComponent()",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "pointAuthenticationInfo",
                                parameterType = "BString",
                                defaultValue = "BString.DEFAULT",
                                returnType = "BString",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "fixESignDatabase",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "upgradeESignaturev23",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "getUserServices",
                                returnType = "BComponent",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "getAlarmReasons",
                                returnType = "BString",
                                flags = 4
                        ),
                        @NiagaraAction(
                                name = "unRegister",
                                parameterType = "BString",
                                defaultValue = "BString.DEFAULT",
                                flags = 260
                        ),
                        @NiagaraAction(
                                name = "performOperation",
                                parameterType = "BSecurePointManager",
                                defaultValue = "new BSecurePointManager()",
                                flags = 260
                        )
                }
        )
public class BSecuredDashboardConfiguration extends BComponent implements BIHistorySource,BIService {

    public Type[] getServiceTypes() {
        return new Type[] { getType() };
    }

    public void serviceStarted()
            throws Exception { }

    public void serviceStopped()
            throws Exception { }

    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
    @Generated
    public static final Property customer = newProperty(8,new BCustomer(),null);
    @Generated
    public BCustomer getCustomer() { return (BCustomer)get(customer); }
    @Generated
    public void setCustomer(BCustomer v) { set(customer,v,null); }

    @Generated
    public static final Property isLicensed = newProperty(5,((BBoolean)BBoolean.make(false).as(BBoolean.class)).getBoolean(),null);
    @Generated
    public boolean getIsLicensed() { return getBoolean(isLicensed); }
    @Generated
    public void setIsLicensed(boolean v) { setBoolean(isLicensed,v,null); }

    @Generated
    public static final Property secondaryRemoteAuthentication = newProperty(0,new BSecondaryRemoteAuthentication(),null);
    @Generated
    public BSecondaryRemoteAuthentication getSecondaryRemoteAuthentication() { return (BSecondaryRemoteAuthentication)get(secondaryRemoteAuthentication); }
    @Generated
    public void setSecondaryRemoteAuthentication(BSecondaryRemoteAuthentication v) { set(secondaryRemoteAuthentication,v,null); }

    @Generated
    public static final Property maxPointCount = newProperty(9,0,null);
    @Generated
    public int getMaxPointCount() { return getInt(maxPointCount); }
    @Generated
    public void setMaxPointCount(int v) { setInt(maxPointCount,v,null); }

    @Generated
    public static final Property usedPointCount = newProperty(9,0,null);
    @Generated
    public int getUsedPointCount() { return getInt(usedPointCount); }
    @Generated
    public void setUsedPointCount(int v) { setInt(usedPointCount,v,null); }

    @Generated
    public static final Property status = newProperty(1,BStatus.fault,null);
    @Generated
    public BStatus getStatus() { return (BStatus)get(status); }
    @Generated
    public void setStatus(BStatus v) { set(status,v,null); }

    @Generated
    public static final Property faultCause = newProperty(1,"",null);
    @Generated
    public String getFaultCause() { return getString(faultCause); }
    @Generated
    public void setFaultCause(String v) { setString(faultCause,v,null); }

    @Generated
    public static final Property secondaryManagerRoles = newProperty(4,"",null);
    @Generated
    public String getSecondaryManagerRoles() { return getString(secondaryManagerRoles); }
    @Generated
    public void setSecondaryManagerRoles(String v) { setString(secondaryManagerRoles,v,null); }

    @Generated
    public static final Property securedHistoryName = newProperty(0,"SecuredPointsHistory",null);
    @Generated
    public String getSecuredHistoryName() { return getString(securedHistoryName); }
    @Generated
    public void setSecuredHistoryName(String v) { setString(securedHistoryName,v,null); }

    @Generated
    public static final Property securedHistoryConfig = newProperty(0,new BHistoryConfig(),BFacets.make("security",BBoolean.TRUE));
    @Generated
    public BHistoryConfig getSecuredHistoryConfig() { return (BHistoryConfig)get(securedHistoryConfig); }
    @Generated
    public void setSecuredHistoryConfig(BHistoryConfig v) { set(securedHistoryConfig,v,null); }

    @Generated
    public static final Property securedAlarmHistoryName = newProperty(0,"SecuredAlarmsHistory",BFacets.make("security",BBoolean.TRUE));
    @Generated
    public String getSecuredAlarmHistoryName() { return getString(securedAlarmHistoryName); }
    @Generated
    public void setSecuredAlarmHistoryName(String v) { setString(securedAlarmHistoryName,v,null); }

    @Generated
    public static final Property securedAlarmHistoryConfig = newProperty(0,new BHistoryConfig(),null);
    @Generated
    public BHistoryConfig getSecuredAlarmHistoryConfig() { return (BHistoryConfig)get(securedAlarmHistoryConfig); }
    @Generated
    public void setSecuredAlarmHistoryConfig(BHistoryConfig v) { set(securedAlarmHistoryConfig,v,null); }

    @Generated
    public static final Property pendingRemoteRequest = newProperty(260,((BInteger)BInteger.make(0).as(BInteger.class)).getInt(),null);
    @Generated
    public int getPendingRemoteRequest() { return getInt(pendingRemoteRequest); }
    @Generated
    public void setPendingRemoteRequest(int v) { setInt(pendingRemoteRequest,v,null); }

    @Generated
    public static final Property StationList = newProperty(0,BString.make("All"),BFacets.make(BFacets.FIELD_EDITOR,BString.make("electronicSignature:StationListFE"),BFacets.UX_FIELD_EDITOR, BString.make("electronicSignature:StationListEditor")));
    @Generated
    public String getStationList() { return getString(StationList); }
    @Generated
    public void setStationList(String v) { setString(StationList,v,null); }

    @Generated
    public static final Property alarmReasonSets = newProperty(0,"",BFacets.make(BFacets.FIELD_EDITOR,BString.make("electronicSignature:ReasonsetSelectionWbFE"),BFacets.UX_FIELD_EDITOR, BString.make("electronicSignature:ReasonsetSelectionUxFE")));
    @Generated
    public String getAlarmReasonSets() { return getString(alarmReasonSets); }
    @Generated
    public void setAlarmReasonSets(String v) { setString(alarmReasonSets,v,null); }

    @Generated
    public static final Property historyMaintenance = newProperty(0,new BHistoryMaintenance(),null);
    @Generated
    public BHistoryMaintenance getHistoryMaintenance() { return (BHistoryMaintenance)get(historyMaintenance); }
    @Generated
    public void setHistoryMaintenance(BHistoryMaintenance v) { set(historyMaintenance,v,null); }

    @Generated
    public static final Property emailConfiguration = newProperty(0,new BEmailConfiguration(),null);
    @Generated
    public BEmailConfiguration getEmailConfiguration() { return (BEmailConfiguration)get(emailConfiguration); }
    @Generated
    public void setEmailConfiguration(BEmailConfiguration v) { set(emailConfiguration,v,null); }

    @Generated
    public static final Property ESignAcknowledgement = newProperty(0," I hereby certify that (i) I am the user [username] identified above, (ii) [customername] notified me that it had assigned the above user account to me and provided me access to that account, and (iii) it is my intent that the above electronic signature be my legally binding signature just as if it were my handwritten signature.",BFacets.make(BFacets.make("multiLine",BBoolean.TRUE), BFacets.make("security", BBoolean.TRUE)));
    @Generated
    public String getESignAcknowledgement() { return getString(ESignAcknowledgement); }
    @Generated
    public void setESignAcknowledgement(String v) { setString(ESignAcknowledgement,v,null); }

    @Generated
    public static final Property useSingleAuthenticationForAlarm = newProperty(0,((BBoolean)BBoolean.make(true).as(BBoolean.class)).getBoolean(),BFacets.make("security", BBoolean.TRUE));
    @Generated
    public boolean getUseSingleAuthenticationForAlarm() { return getBoolean(useSingleAuthenticationForAlarm); }
    @Generated
    public void setUseSingleAuthenticationForAlarm(boolean v) { setBoolean(useSingleAuthenticationForAlarm,v,null); }

    @Generated
    public static final Property useSingleAuthenticationForDatabaseMaintenanceView = newProperty(0,((BBoolean)BBoolean.make(true).as(BBoolean.class)).getBoolean(),BFacets.make("security", BBoolean.TRUE));
    @Generated
    public boolean getUseSingleAuthenticationForDatabaseMaintenanceView() { return getBoolean(useSingleAuthenticationForDatabaseMaintenanceView); }
    @Generated
    public void setUseSingleAuthenticationForDatabaseMaintenanceView(boolean v) { setBoolean(useSingleAuthenticationForDatabaseMaintenanceView,v,null); }

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
    @Generated
    public static final Action call = newAction(2304,new BSecureCall(),null);
    @Generated
    public BCallResult call(BSecureCall p) { return (BCallResult)invoke(call,p,null); }

    @Generated
    public static final Action getSecondaryUserDetailsForHistory = newAction(260,new BComponent(),null);
    @Generated
    public BComponent getSecondaryUserDetailsForHistory(BComponent p) { return (BComponent)invoke(getSecondaryUserDetailsForHistory,p,null); }

    @Generated
    public static final Action updateHistory = newAction(260,new BComponent(),null);
    @Generated
    public BBoolean updateHistory(BComponent p) { return (BBoolean)invoke(updateHistory,p,null); }

    @Generated
    public static final Action getStationListFromDriver = newAction(260,null);
    @Generated
    public BComponent getStationListFromDriver() { return (BComponent)invoke(getStationListFromDriver,null,null); }

    @Generated
    public static final Action getSecondaryHistorySpacePermission = newAction(260,new BComponent(),null);
    @Generated
    public BString getSecondaryHistorySpacePermission(BComponent p) { return (BString)invoke(getSecondaryHistorySpacePermission,p,null); }

    @Generated
    public static final Action updateHistories = newAction(260,BString.make(""),null);
    @Generated
    public BBoolean updateHistories(BString p) { return (BBoolean)invoke(updateHistories,p,null); }

    @Generated
    public static final Action getHistorySpacePermission = newAction(260,BString.make(""),null);
    @Generated
    public BBoolean getHistorySpacePermission(BString p) { return (BBoolean)invoke(getHistorySpacePermission,p,null); }

    @Generated
    public static final Action getAlarmSpacePermission = newAction(260,BString.make(""),null);
    @Generated
    public BBoolean getAlarmSpacePermission(BString p) { return (BBoolean)invoke(getAlarmSpacePermission,p,null); }

    @Generated
    public static final Action getAlarmPermissionForJacePoints = newAction(260,BString.make(""),null);
    @Generated
    public BString getAlarmPermissionForJacePoints(BString p) { return (BString)invoke(getAlarmPermissionForJacePoints,p,null); }

    @Generated
    public static final Action renameHistory = newAction(4,null);
    @Generated
    public void renameHistory() { invoke(renameHistory,null,null); }

    @Generated
    public static final Action syncConfig = newAction(20,BBoolean.make("false"),null);
    @Generated
    public void syncConfig(BBoolean p) { invoke(syncConfig,p,null); }

    @Generated
    public static final Action renameAlarmHistory = newAction(4,null);
    @Generated
    public void renameAlarmHistory() { invoke(renameAlarmHistory,null,null); }

    @Generated
    public static final Action checkPermissions = newAction(4,new BComponent(),null);
    @Generated
    public BComponent checkPermissions(BComponent p) { return (BComponent)invoke(checkPermissions,p,null); }

    @Generated
    public static final Action storeHistoryToJace = newAction(4,new BComponent(),null);
    @Generated
    public void storeHistoryToJace(BComponent p) { invoke(storeHistoryToJace,p,null); }

    @Generated
    public static final Action pointAuthenticationInfo = newAction(4,BString.DEFAULT,null);
    @Generated
    public BString pointAuthenticationInfo(BString p) { return (BString)invoke(pointAuthenticationInfo,p,null); }

    @Generated
    public static final Action fixESignDatabase = newAction(4,null);
    @Generated
    public void fixESignDatabase() { invoke(fixESignDatabase,null,null); }

    @Generated
    public static final Action upgradeESignaturev23 = newAction(4,null);
    @Generated
    public void upgradeESignaturev23() { invoke(upgradeESignaturev23,null,null); }

    @Generated
    public static final Action getUserServices = newAction(4,null);
    @Generated
    public BComponent getUserServices() { return (BComponent)invoke(getUserServices,null,null); }

    @Generated
    public static final Action getAlarmReasons = newAction(4,null);
    @Generated
    public BString getAlarmReasons() { return (BString)invoke(getAlarmReasons,null,null); }

    @Generated
    public static final Action unRegister = newAction(260,BString.DEFAULT,null);
    @Generated
    public void unRegister(BString p) { invoke(unRegister,p,null); }

    @Generated
    public static final Action performOperation = newAction(260,new BSecurePointManager(),null);
    @Generated
    public void performOperation(BSecurePointManager p) { invoke(performOperation,p,null); }

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off
    @Override
    @Generated
    public Type getType() { return TYPE; }
    @Generated
    public static final Type TYPE = Sys.loadType(BSecuredDashboardConfiguration.class);
//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    protected Lexicon lexicon = Lexicon.make(BCustomer.class);

    @Override
    public void checkAdd(String name, BValue value, int flags, BFacets check, Context cx) {
        if (value.getType() == BCustomer.TYPE) {
            if (value == getCustomer())
                return;
            throw new LocalizableRuntimeException(BCustomer.TYPE.getModule().getModuleName(), "Text.error.addMultiCustomerError");
        }
        super.checkAdd(name, value, flags, check, cx);
    }
    public BITable<? extends BIObject> getData(String stationName, BFacets cx)
    {
        BITable<? extends BIObject> table = null;
        BISession session = BOrd.toSession(this);
        if (session != null)
        {
            BOrd sessionOrd = session.getNavOrd();
            BOrd absoluteOrd = BOrd.make(sessionOrd, stationName);
            table = (BITable<? extends BIObject>) absoluteOrd.resolve(this).get();
        }
        else
        {
            BOrd sessionOrd = BOrd.make(cx.get("SessionNavOrd").toString());
            BOrd absoluteOrd = BOrd.make(sessionOrd, stationName);
            table = (BITable<? extends BIObject>) absoluteOrd.resolve(this).get();
        }
        return table;
    }
    public BComponent getPointData(String stationName) throws UnresolvedException {
        BComponent table = null;
        BISession session = BOrd.toSession(this);
        if (session != null)
        {
            BOrd sessionOrd = session.getNavOrd();
            BOrd absoluteOrd = BOrd.make(sessionOrd, stationName);
            table = (BComponent) absoluteOrd.resolve(this).get();
        }
        else if(stationName.toLowerCase().contains("fox"))
        {

            table = (BComponent) BOrd.make(stationName).get();
        }
        return table;
    }
     public void doUnRegister(BString pointSlotPath){
       BControlPoint point=(BControlPoint) getPointData("station:|"+pointSlotPath.toString());
       unRegisterPoint(point);
     }
    public BITable<BLink> getPointDataForBLink(String stationName)
    {
        BITable<BLink> table = null;
        BISession session = BOrd.toSession(this);
        if (session != null)
        {
            BOrd sessionOrd = session.getNavOrd();
            BOrd absoluteOrd = BOrd.make(sessionOrd, stationName);
            table = (BITable<BLink>) absoluteOrd.resolve(this).get();
        }
        return table;
    }

    @Override
    public void started()
    {
        try {
            configuration = this;
            List<String> noAuditSlots = Arrays.asList(
                    "unRegister",
                    "call",
                    "getSecondaryUserDetailsForHistory",
                    "updateHistory",
                    "getSecondaryHistorySpacePermission",
                    "updateHistories",
                    "getHistorySpacePermission",
                    "getAlarmSpacePermission"
            );
            Helper.setFlags(this, noAuditSlots, 2048, true);
            Helper.setFlags(this, getSlot("call"), Flags.HIDDEN, true);
            if (isRunning()) {
                setDisplayName(secondaryRemoteAuthentication, BFormat.make("Level2 Remote Authentication"), null);
                getComponentSpace().enableMixIn(BSecureUserMixIn.TYPE);
                isLicenseCheckDone = true;

                //check license
                Feature esigFeature = null;
                try {
                    esigFeature = Sys.getLicenseManager().checkFeature("tridium", "eSignature");
                } catch (Exception e) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Exception in started: ",e);
                    } else {
                        log.log(Level.SEVERE, "Exception in started: "+e.getMessage());
                    }
                }
                if (esigFeature == null || (esigFeature != null && esigFeature.isExpired())) {
                    isLocalLicense = false;
                    maxPoints = 0;
                    setIsLicensed(false);
                    setMaxPointCount(0);
                    setStatus(BStatus.fault);
                    if (esigFeature != null && esigFeature.isExpired()) {
                        log.log(Level.FINE, "started-" + "tridium" + ":" + "eSignature" + " License feature is expired.");

                        String expiration = lexicon.getText("license.expired.message");
                        setFaultCause("tridium:eSignature " + expiration);
                    } else {
                        log.log(Level.FINE, "started-" + "tridium" + ":" + "eSignature" + " License feature is missing.");

                        String missing = lexicon.getText("license.missing.message");
                        setFaultCause("tridium:eSignature " + missing);
                    }
                } else {
                    isLocalLicense = true;
                    setIsLicensed(true);
                    maxPoints = Integer.MAX_VALUE;
                    try {
                        String pointLimit = esigFeature.get("point.limit");
                        if (pointLimit != null && (!pointLimit.contentEquals(""))) {
                            if (!pointLimit.toLowerCase().contentEquals("none")) {
                                maxPoints = Integer.parseInt(pointLimit);
                            }
                        }
                    } catch (Exception e) {
                        if (log.isLoggable(Level.FINE)) {
                            log.log(Level.SEVERE, "Exception in started: ",e);
                        } else {
                            log.log(Level.SEVERE, "Exception in started: "+e.getMessage());
                        }
                    }
                    setMaxPointCount(maxPoints);
                    setStatus(BStatus.ok);
                    setFaultCause("");
                    createSecureHistoryConfig();
                    Helper.setHistoryObjects(getSecuredHistoryConfig(), securedHistory);
                    createSecureAlarmHistoryConfig();
                    Helper.setHistoryObjectsForAlarm(getSecuredAlarmHistoryConfig(), securedAlarmHistory);
                    initHistorySuccessful = true;
                }
            } else {
                isLocalLicense = getIsLicensed();
                maxPoints = getMaxPointCount();
            }

            Helper.checkConflictingMenuAgents();
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in Started(): ",e);
            } else {
                log.log(Level.SEVERE, "Exception in Started(): "+e.getMessage());
            }
        }
    }

    @Override
    public void stopped() throws Exception
    {
        getComponentSpace().disableMixIn(BSecureUserMixIn.TYPE);
    }

    @Override
    public void checkSetFlags(Slot slot, int flags, Context cx)
    {
        if (((slot.getName()).equals("isLicensed")) && (5 != flags))
        {
            log.log(Level.SEVERE, "Exception in stationStarted():", "Flags can't be modified for this slot");
            final String module = Sys.getModuleForClass(this.getClass()).getModuleName();
            final LocalizableRuntimeException e = new LocalizableRuntimeException(module, lexicon.getText("flag.modification.message"));
            throw e;
        }
        super.checkSetFlags(slot,flags,cx);
    }
    @Override
    public void stationStarted() throws Exception {
        super.stationStarted();

        if (getDynamicPropertiesArray() != null) {
            Property[] prop = getDynamicPropertiesArray();

            for (int i = 0; i < prop.length; i++) {
                if (get(prop[i]) instanceof BComponent) {
                    BComponent comp = (BComponent) get(prop[i]);
                    if (comp instanceof BCustomer) {
                        remove(comp);
                        setCustomer((BCustomer) comp);
                    }
                }
            }
        }

        BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
        BHistoryDatabase historyDb = historyService.getDatabase();
        try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
            BHistoryId channelHistoryId = BHistoryId.make(historyDb.getDeviceName(), getSecuredHistoryName());
            securedHistory = conn.getHistory(channelHistoryId);
            if (securedHistory == null) {
                getSecuredHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                getSecuredHistoryConfig().setSourceHandle(getHandleOrd());
                getSecuredHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredHistoryName()));
                getSecuredHistoryConfig().setHistoryName(getSecuredHistoryName());
                conn.createHistory(getSecuredHistoryConfig());
                securedHistory = conn.getHistory(channelHistoryId);
            }
        }
        Helper.setHistoryObjects(getSecuredHistoryConfig(), securedHistory);

        //For Alarm history
        try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
            BHistoryId channelHistoryId = BHistoryId.make(historyDb.getDeviceName(), getSecuredAlarmHistoryName());
            securedAlarmHistory = conn.getHistory(channelHistoryId);
            if (securedAlarmHistory == null) {
                getSecuredAlarmHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                getSecuredAlarmHistoryConfig().setSourceHandle(getHandleOrd());
                getSecuredAlarmHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredAlarmHistoryName()));
                getSecuredAlarmHistoryConfig().setHistoryName(getSecuredAlarmHistoryName());
                conn.createHistory(getSecuredAlarmHistoryConfig());
                securedAlarmHistory = conn.getHistory(channelHistoryId);
            }

        }
        Helper.setHistoryObjectsForAlarm(getSecuredAlarmHistoryConfig(), securedAlarmHistory);

    }

    @Override
    public void atSteadyState() throws Exception
    {
        try {
            if (currentPoints == 0) {
                configuration.setUsedPointCount(currentPoints);
            }
            createSecureHistoryConfig();
            Helper.setHistoryObjects(getSecuredHistoryConfig(), securedHistory);
            createSecureAlarmHistoryConfig();
            Helper.setHistoryObjectsForAlarm(getSecuredAlarmHistoryConfig(), securedAlarmHistory);
            Helper.updateESignProxyPoints();
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in atSteadyState(): ",e);
            } else {
                log.log(Level.SEVERE, "Exception in atSteadyState(): "+e.getMessage());
            }
        }
    }

    private static BSecuredDashboardConfiguration configuration = null;
    private static Boolean isLocalLicense = false;
    private static Boolean isLicenseCheckDone = false;
    private static int maxPoints = 0;
    private static int currentPoints = 0;
    private static ArrayList<String> usedPointHandles = new ArrayList<String>();
    public static final int SUCCESSFULLY_REGISTERED = 0;
    public static final int ALREADY_REGISTERED = 1;
    public static final int LICENSE_NOT_PRESENT = 2;
    public static final int POINT_COUNT_EXCEEDED = 3;
    public static final int INVALID_POINT_TYPE = 4;

    static boolean getIsStationLicensed() {
        return isLocalLicense;
    }

    public static int getMaxPoints() {
        return maxPoints;
    }

    public static int getCurrentPoints() {
        return currentPoints;
    }

    static boolean getIsLicenseCheckDone() {
        return isLicenseCheckDone;
    }

    public static int registerPoint(BControlPoint point){
        try {
            if (!isLocalLicense) {
                return LICENSE_NOT_PRESENT;
            } else if ((point != null) && usedPointHandles.contains(point.getHandle().toString())) {
                return ALREADY_REGISTERED;
            } else if (currentPoints == maxPoints) {
                return POINT_COUNT_EXCEEDED;
            } else if (point == null) {
                return INVALID_POINT_TYPE;
            } else if (usedPointHandles.contains(point.getHandle().toString())) {
                return ALREADY_REGISTERED;
            } else if ((!point.getType().getModule().getModuleName().contentEquals(TYPE.getModule().getModuleName()))) {
                return INVALID_POINT_TYPE;
            } else {
                usedPointHandles.add(point.getHandle().toString());
                currentPoints++;
                configuration.setUsedPointCount(currentPoints);
                return SUCCESSFULLY_REGISTERED;
            }
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in registerPoint: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in registerPoint: " + e.getMessage());
            }
            return INVALID_POINT_TYPE;
        }
    }

    public static void unRegisterPoint(BControlPoint point){
        try {
            if (currentPoints > 0) {
                if (point != null) {
                    if (point.getType().getModule().getModuleName().contentEquals(TYPE.getModule().getModuleName())) {
                        if (usedPointHandles.contains(point.getHandle().toString())) {
                            usedPointHandles.remove(point.getHandle().toString());
                            currentPoints--;
                            configuration.setUsedPointCount(currentPoints);
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in unRegisterPoint: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in unRegisterPoint: " + e.getMessage());
            }
        }
    }

    public static void unRegisterPoint(String pointHandle){
        try {
            if (currentPoints > 0) {
                if (pointHandle != null) {
                    if (pointHandle.length() > 0) {
                        if (usedPointHandles.contains(pointHandle)) {
                            usedPointHandles.remove(pointHandle);
                            currentPoints--;
                            configuration.setUsedPointCount(currentPoints);
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in unRegisterPoint: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in unRegisterPoint: " + e.getMessage());
            }
        }
    }

    public static String getESignatureHandle(BComponent base)
    {
        if(configuration!=null)
        {
            return  configuration.getHandle().toString();
        }
        String handle=null;
        String bql = "bql:select handle from electronicSignature:SecuredDashboardConfiguration";
        BITable<? extends BIObject> dataTable = getObjects(base, bql);
        if(dataTable==null){
            return null;
        }
        ColumnList columns = dataTable.getColumns();
        try (TableCursor<? extends BIObject> cursor = dataTable.cursor()) {
        /* iterate over records */
            if (cursor.next()) {
                // get Component Handle
                handle = cursor.cell(columns.get(0)).toString();
                log.log(Level.FINEST,"Component Handle is: " + handle);
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getESignatureHandle: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getESignatureHandle: " + e.getMessage());
            }
        }
        return handle;
    }

    public static <T extends BIObject> BITable<T> getObjects(BComponent base, String bql)
    {
        try {
            log.finest("check for isRunning component: " + base.isRunning() + " ");
            if (BOrd.toSession(base) != null && (BOrd.toSession(base) == null || BOrd.toSession(base).getNavOrd() != null)) {
                try {
                    return (BITable<T>) BOrd.make(BOrd.toSession(base).getNavOrd().toString()+"|"+"station:|slot:/|"+bql).resolve(base).get();
                } catch (Exception e) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Exception in getObjects: ",e);
                    } else {
                        log.log(Level.SEVERE, "Exception in getObjects: " + e.getMessage());
                    }
                    if(base.isRunning()){

                        return (BITable<T>) BOrd.make(BOrd.toSession(base).getNavOrd().toString()+"|"+"station:|slot:/|"+bql).resolve(base).get();
                    }else
                    {
                        return (BITable<T>) BOrd.make(BOrd.toSession(base).getNavOrd().toString()+"|"+"station:|"+bql).resolve(base).get();
                    }
                }
            } else {
                log.finest("Session is null");
                return null;
            }
        } catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getObjects: ",ex);
            } else {
                log.log(Level.SEVERE, "Exception in getObjects: " + ex.getMessage());
            }
            return null;
        }
    }

    @Override
    public boolean isParentLegal(BComponent parent)
    {
        if(Sys.atSteadyState() && parent.isRunning()) {
            boolean result = false;
            BITable<? extends BIObject> table = getObjects(Sys.getStation().asComponent(), "bql:select handle from electronicSignature:SecuredDashboardConfiguration");
            boolean noneFound = false;
            if (table != null) {
                try (TableCursor<? extends BIObject> cursor = table.cursor()) {
                    noneFound = !cursor.next();
                }
            }
            if (noneFound) {
                result = true;
                return result;
            } else if (parent instanceof BStation && ((BStation) Sys.getStation().asComponent()).getStationName().contentEquals(((BStation) parent).getStationName())) {
                log.log(Level.SEVERE, "Electronic Signature already exist");
                throw new IllegalStateException(lexicon.getText("eSignature.component.exist"));
            }
            return true;
        }
        return true;
    }

    public static String getCustomerName(BComponent point)
    {
        String customerName = "CUSTOMER_NAME";
        try{
            if(configuration!=null)
            {
                customerName=configuration.getCustomer().getCustomerName();
                return customerName;
            }
            if (BOrd.toSession(point) == null) {
                log.finest("No session available while getting Customer Name.");
                return customerName;
            }
            String bql = "bql:select customerName from electronicSignature:Customer";
            BITable<?> table = (BITable<?>) BOrd.make(BOrd.toSession(point).getNavOrd().toString()+"|"+"station:|slot:|"+bql).resolve(point).get();
            Column column = table.getColumns().get(0);
         try (TableCursor<?> cursor = table.cursor()) {
                if (cursor.next()) {
                    customerName = cursor.cell(column).toString();
                }
            }

        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getCustomerName: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getCustomerName: " + e.getMessage());
            }
        }
        return customerName;
    }

    public static BSecondaryRemoteAuthentication getRemoteAuthentication(){
        return configuration.getSecondaryRemoteAuthentication();
    }

    public static BSecuredDashboardConfiguration getESignature()
    {
        return configuration;
    }

    public BCallResult doCall(BSecureCall parameter) {
        return parameter.getParameter().process(this,log);
    }

    public BComponent doGetStationListFromDriver() {
        BDriverContainer driverContainer = (BDriverContainer) Sys.getService(BDriverContainer.TYPE);
        BNiagaraNetwork niagaraNetworks = (BNiagaraNetwork) Arrays.stream(driverContainer.getChildren(BNiagaraNetwork.class)).findFirst().get();
        List<BComponent> list = Arrays.stream(niagaraNetworks.getChildren(BNiagaraStation.class)).collect(Collectors.toList());
        BComponent parent = new BComponent();
        List<String> stationNames = new ArrayList<>();
        for (BComponent comp : list) {
            stationNames.add(comp.getNavName());
        }
        if (!stationNames.isEmpty()) {
            parent.add("stationNameList", BString.make(String.join(",", stationNames)));
        }
        return parent;
    }

    //To Check History Permission
    private static JSONArray historyChildObjectWithPermission=null;
    public BComponent doGetSecondaryUserDetailsForHistory(final BComponent historyDetailsComp)
    {
        BComponent returnValue = new BComponent();
        try {

            if (historyDetailsComp == null) {
                return returnValue;
            }
            final String userName = historyDetailsComp.get("currentUser").toString();

            String[] historyTargetOrds = historyDetailsComp.get("targetOrds").toString().split(",");
            BString secUserList = BString.DEFAULT;
            for (String targetOrd : historyTargetOrds) {
                final BOrd ord = BOrd.make(getAbsoluteOrd().toString().substring(0, getAbsoluteOrd().toString().lastIndexOf("h:"))+targetOrd);
                final BObject selectedhistoryComponent =  ord.get();
                log.finest("doGetSecondaryUserDetailsForHistory - getSecondaryUsersForHistory ["+userName+"] ");
                secUserList = BString.make(secUserList.getString()+Helper.getSecondaryUsersForHistory(selectedhistoryComponent, userName));
            }

            //To fetch & set the secondary authentication role
            try
            {
                final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
                if(userService.getUser(userName) != null) {
                    returnValue.add("secAuthRole", BString.make(((BSecureUserMixIn) userService.getUser(userName).getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole()));
                }
            }
            catch (Exception ex) {
                if (log.isLoggable(Level.FINE)) {
                    log.log(Level.SEVERE, "Exception while getting secAuthRole: ", ex);
                } else {
                    log.log(Level.SEVERE, "Exception while getting secAuthRole: "+ex.getMessage());
                }
            }

            returnValue.add("secUser", BString.make(secUserList.getString()));
            return returnValue;
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in doGetSecondaryUserDetailsForHistory: ",ex);
            } else {
                log.log(Level.SEVERE, "Exception in doGetSecondaryUserDetailsForHistory: "+ex.getMessage());
            }
            return null;
        }
    }

    public BBoolean doUpdateHistory(BComponent comp) {
        BSecureCall actionPoint = null;
        if (comp.get("actionPoint") != null && ((comp.get("actionPoint")) instanceof BSecureCall)) {
            actionPoint = (BSecureCall) comp.get("actionPoint");
        } else {
            actionPoint = (BSecureCall) comp;
        }

        final BFacets facet = actionPoint.getSecureSlotFacets();
        final BSecuredTrendRecord trendRecord = Helper.makeTrendRecord();
        if (actionPoint.getActionName().equalsIgnoreCase("rename")) {
            trendRecord.set(actionPoint.getPrimaryCredentials().getUsername()
                    , ""
                    , actionPoint.getSecondaryCredentials().getUsername()
                    , facet.getFacet("Name").toString()
                    , facet.getFacet("SlotPath").toString()
                    , BStatus.nullStatus.toString()
                    , BAbsTime.make(Clock.millis())
                    , actionPoint.getNewValue()
                    , BStatus.nullStatus
                    , actionPoint.getPrimaryComments()
                    , actionPoint.getSecondaryComments()
                    , "Renamed"
                    , Helper.getFullNameOfUser(actionPoint.getPrimaryCredentials().getUsername())
                    , Helper.getFullNameOfUser(actionPoint.getSecondaryCredentials().getUsername()));
        } else if (actionPoint.getActionName().equalsIgnoreCase("setDisplayName")) {
            trendRecord.set(actionPoint.getPrimaryCredentials().getUsername()
                    , ""
                    , actionPoint.getSecondaryCredentials().getUsername()
                    , actionPoint.getOldValue()
                    , facet.getFacet("SlotPath").toString()
                    , BStatus.nullStatus.toString()
                    , BAbsTime.make(Clock.millis())
                    , actionPoint.getNewValue()
                    , BStatus.nullStatus
                    , actionPoint.getPrimaryComments()
                    , actionPoint.getSecondaryComments()
                    , "Added"
                    , Helper.getFullNameOfUser(actionPoint.getPrimaryCredentials().getUsername())
                    , Helper.getFullNameOfUser(actionPoint.getSecondaryCredentials().getUsername()));
        } else if (actionPoint.getActionName().equalsIgnoreCase("delete")) {
            trendRecord.set(actionPoint.getPrimaryCredentials().getUsername()
                    , ""
                    , actionPoint.getSecondaryCredentials().getUsername()
                    , ""
                    , facet.getFacet("SlotPath").toString()
                    , BStatus.nullStatus.toString()
                    , BAbsTime.make(Clock.millis())
                    , ""
                    , BStatus.nullStatus
                    , actionPoint.getPrimaryComments()
                    , actionPoint.getSecondaryComments()
                    , "Removed"
                    , Helper.getFullNameOfUser(actionPoint.getPrimaryCredentials().getUsername())
                    , Helper.getFullNameOfUser(actionPoint.getSecondaryCredentials().getUsername()));
            unRegisterPoint(facet.gets("handle", ""));
        } else if (actionPoint.getActionName().equalsIgnoreCase("Removed - Single Signature") || actionPoint.getActionName().equalsIgnoreCase("Removed - Dual Signature")) {
            trendRecord.set(actionPoint.getPrimaryCredentials().getUsername()
                    , ""
                    , actionPoint.getSecondaryCredentials().getUsername()
                    , ""
                    , facet.getFacet("SlotPath").toString()
                    , BStatus.nullStatus.toString()
                    , BAbsTime.make(Clock.millis())
                    , ""
                    , BStatus.nullStatus
                    , actionPoint.getPrimaryComments()
                    , actionPoint.getSecondaryComments()
                    , actionPoint.getActionName()
                    , Helper.getFullNameOfUser(actionPoint.getPrimaryCredentials().getUsername())
                    , Helper.getFullNameOfUser(actionPoint.getSecondaryCredentials().getUsername()));
        }
        Helper.appendFacetsHistory(trendRecord);
        return BBoolean.TRUE;
    }
    public BBoolean doUpdateHistories(BString string, Context cx) {
        String jsonString = string.toString();
        JSONObject pointListWithHistoryJSON = new JSONObject(jsonString);
        final BSecuredTrendRecord trendRecord = Helper.makeTrendRecord();
        if (pointListWithHistoryJSON.has("pointListWithHistory")) {
            JSONArray pointListWithHistoryJSONArray = pointListWithHistoryJSON.getJSONArray("pointListWithHistory");
            int jsonArraySize = pointListWithHistoryJSONArray.length();
            for (int i = 0; i < jsonArraySize; i++) {
                JSONObject pointJson = pointListWithHistoryJSONArray.getJSONObject(i);
                String ord = String.valueOf(pointJson.get("ord"));
                String loggedInUserName = cx.getUser().getUsername();
                String operation = String.valueOf(pointJson.get("operation"));
                if (operation.equalsIgnoreCase("Added - Single Signature") ||
                        operation.equalsIgnoreCase("Added - Dual Signature")
                        || operation.equalsIgnoreCase("Changed - Single Signature to Dual Signature")) {
                    trendRecord.set(loggedInUserName
                            , ""
                            , ""
                            , ""
                            , ord
                            , BStatus.nullStatus.toString()
                            , BAbsTime.make(Clock.millis())
                            , ""
                            , BStatus.nullStatus
                            , ""
                            , ""
                            , operation
                            , Helper.getFullNameOfUser(loggedInUserName)
                            , "");
                }
                else if (operation.equalsIgnoreCase("Changed - Dual Signature to Single Signature")) {
                    String primComments = String.valueOf(pointJson.get("primComments"));
                    String secComments = String.valueOf(pointJson.get("secComments"));
                    String managerName = String.valueOf(pointJson.get("managerName"));
                    trendRecord.set(loggedInUserName
                            , ""
                            , managerName
                            , ""
                            , ord
                            , BStatus.nullStatus.toString()
                            , BAbsTime.make(Clock.millis())
                            , ""
                            , BStatus.nullStatus
                            , primComments
                            , secComments
                            , operation
                            , Helper.getFullNameOfUser(loggedInUserName)
                            , Helper.getFullNameOfUser(managerName));
                }
                else {
                    continue;
                }
                Helper.appendFacetsHistory(trendRecord);
            }
        }
        return BBoolean.TRUE;
    }

    public BBoolean doGetHistorySpacePermission(BString selectedHistoryOrd,Context cx)
    {
        BBoolean hasPermission = BBoolean.FALSE;
        try
        {

            log.finest("doGetHistorySpacePermission - [Ords - "+selectedHistoryOrd+"Username - "+cx.getUser().toString()+"]");
            String[] managerRoles;
            BUser managerUser = null;
            String primaryUserName = cx.getUser().toString();
            String secondaryUsers = "";
            final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
            if(userService.getUser(cx.getUser().toString()) == null)
            {
                return BBoolean.FALSE;
            }
            userService.getUser(cx.getUser().toString()).loadSlots();
            final String secondaryAuthenticatorRoles = ((BSecureUserMixIn) userService.getUser(cx.getUser().toString()).getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
            if(secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty())
            {
                return BBoolean.FALSE;
            }
            managerRoles = secondaryAuthenticatorRoles.split(",");
            List<String> managerRolesList = Arrays.asList(managerRoles);
            final BUser[] user = userService.getChildren(BUser.class);
            for (int j = 0; j < user.length; j++) {
                final String[] userRoles = user[j].getRoles().split(",");
                for (int i = 0; i < userRoles.length; i++) {
                    if (managerRolesList.contains(userRoles[i])) {
                        if (primaryUserName.toLowerCase().contentEquals(SlotPath.unescape(user[j].getName().toLowerCase()))) {
                            continue;
                        }
                        managerUser = user[j];

                        BPermissions permissionsPrimary = null;
                        BOrd ord = BOrd.make(getAbsoluteOrd().toString().substring(0, getAbsoluteOrd().toString().lastIndexOf("h:"))+selectedHistoryOrd.getString());
                        BObject historySelectedObject = ord.get();
                        if(historySelectedObject instanceof BLocalDbHistory){
                            final BLocalDbHistory localHistoryDb = (BLocalDbHistory)ord.get();
                            permissionsPrimary = managerUser.getPermissionsFor(localHistoryDb);
                        }else{
                            BHistoryDevice historyDevice = (BHistoryDevice)ord.get();
                            permissionsPrimary = managerUser.getPermissionsFor(historyDevice);
                        }

                        if (permissionsPrimary.hasAdminRead() && permissionsPrimary.hasAdminWrite()) {
                            hasPermission = BBoolean.TRUE;
                        }
                    }
                }
            }
            return hasPermission;
        }catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "error: ", e);
            } else {
                log.log(Level.SEVERE, "error: "+e.getMessage());
            }
        }
        return hasPermission;
    }
    public BBoolean doGetAlarmSpacePermission(BString alarmClassStr,Context cx)
    {
        BBoolean[] hasPermission = {BBoolean.FALSE};
        try
        {

            log.finest("doGetAlarmSpacePermission - [Ords - "+alarmClassStr+"Username - "+cx.getUser().toString()+"]");
            String[] managerRoles;
            BUser managerUser = null;
            String primaryUserName = cx.getUser().toString();
            String secondaryUsers = "";
            final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
            if(userService.getUser(cx.getUser().toString()) == null)
            {
                return hasPermission[0] = BBoolean.FALSE;
            }

            final String secondaryAuthenticatorRoles = ((BSecureUserMixIn) userService.getUser(cx.getUser().toString()).getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
            if(secondaryAuthenticatorRoles == null || secondaryAuthenticatorRoles.isEmpty())
            {
                return hasPermission[0] = BBoolean.FALSE;
            }
            managerRoles = secondaryAuthenticatorRoles.split(",");
            List<String> managerRolesList = Arrays.asList(managerRoles);

            final BUser[] user = userService.getChildren(BUser.class);
            for (int j = 0; j < user.length; j++) {
                final String[] userRoles = user[j].getRoles().split(",");
                for (int i = 0; i < userRoles.length; i++) {
                    if (managerRolesList.contains(userRoles[i])) {
                        if (primaryUserName.toLowerCase().contentEquals(SlotPath.unescape(user[j].getName().toLowerCase()))) {
                            continue;
                        }
                        managerUser = user[j];
                        final BAlarmService alarmService = (BAlarmService) Sys.getService(BAlarmService.TYPE);
                        BAlarmClass[] bAlarmClass = alarmService.getChildren(BAlarmClass.class);

                        BPermissions[] permissionsPrimary = {null};
                        BUser finalManagerUser = managerUser;
                        Arrays.stream(bAlarmClass).forEach((x) -> {
                            if (alarmClassStr.toString().contains(x.getName())) {
                                permissionsPrimary[0] = finalManagerUser.getPermissionsFor(x);
                            }
                        });
                        if(permissionsPrimary[0] != null) {
                            if (permissionsPrimary[0].hasOperatorRead() && permissionsPrimary[0].hasOperatorWrite()) {
                                hasPermission[0] = BBoolean.TRUE;
                            }
                        }

                    }
                }
            }
            return hasPermission[0];
        }catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "error: ", e);
            } else {
                log.log(Level.SEVERE, "error: "+e.getMessage());
            }
        }
        return hasPermission[0];
    }



    public synchronized BString doGetSecondaryHistorySpacePermission(final BComponent historyDetailsComp)
    {
        historyChildObjectWithPermission = new JSONArray()  ;
        try {
            final String userName = historyDetailsComp.get("userName").toString();

            log.finest("doGetSecondaryHistorySpacePermission - historyDetailsComp [Username - "+historyDetailsComp.get("userName").toString()+"targetOrds - "+historyDetailsComp.get("targetOrds").toString()+"]");
            final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
            if(userService.getUser(userName) == null)
            {
                return  BString.make(historyChildObjectWithPermission.toString());
            }
            userService.getUser(userName).loadSlots();
            BUser manager = userService.getUser(userName);
            String historyOrdList = historyDetailsComp.get("targetOrds").toString();
            String[] values = historyOrdList.split(",");
            for (String value : values) {
                final BOrd ord = BOrd.make(getAbsoluteOrd().toString().substring(0, getAbsoluteOrd().toString().lastIndexOf("h:"))+value);
                final BObject historySelectedObject = ord.get();
                String historyObjName = "";
                if (historySelectedObject instanceof BIHistory) {
                    BIHistory localHistoryDb = (BIHistory)ord.get();
                    historyObjName = localHistoryDb.getDisplayName(null);

                    final BPermissions permissionsPrimary = manager.getPermissionsFor(localHistoryDb);

                    if (!permissionsPrimary.hasAdminRead() || !permissionsPrimary.hasAdminWrite() || (localHistoryDb.getConfig() != null && !getHistorySourcePermission(localHistoryDb.getConfig(),manager))) {

                        JSONObject historyOrdObj = new JSONObject();
                        historyOrdObj.put("name", historyObjName);
                        historyOrdObj.put("ord",  value);
                        historyChildObjectWithPermission.put(historyOrdObj);
                    }
                    if(((BIHistory) historySelectedObject).hasNavChildren()){
                        getHistoryChildObjectInfo((BINavNode) historySelectedObject,manager);
                    }

                }else if(historySelectedObject instanceof BHistoryDevice){
                    final BHistoryDevice historyDevice = (BHistoryDevice)historySelectedObject;
                    historyObjName = historyDevice.getDeviceName();
                    final BPermissions permissionsPrimary = manager.getPermissionsFor(historyDevice);

                    if (!permissionsPrimary.hasAdminRead() || !permissionsPrimary.hasAdminWrite()) {

                        JSONObject historyOrdObj = new JSONObject();
                        historyOrdObj.put("name", historyObjName);
                        historyOrdObj.put("ord", value);
                        historyChildObjectWithPermission.put(historyOrdObj);
                    }
                    if(historyDevice.hasNavChildren()){
                        getHistoryChildObjectInfo(historyDevice,manager);
                    }
                }
            }

            return  BString.make(historyChildObjectWithPermission.toString());
        }catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "error: ", e);
            } else {
                log.log(Level.SEVERE, "error: "+e.getMessage());
            }
        }
        return  BString.make(historyChildObjectWithPermission.toString());
    }

    private void getHistoryChildObjectInfo(final BINavNode navNode,BUser manager)
    {
        try
        {
            log.finest("getHistoryChildObjectInfo -  [manager - "+manager.getName()+"navNode - "+navNode.getNavName()+"]");
            if ((navNode instanceof BIHistory || navNode instanceof BHistoryDevice) && navNode.hasNavChildren()) {
                final BINavNode[] navNodesList = navNode.getNavChildren();
                for (BINavNode navNodeObj : navNodesList) {
                    BIHistory historyDeviceChildren = (BIHistory) navNodeObj;
                    String historyObjName = historyDeviceChildren.getDisplayName(null);
                    final BPermissions permissions = manager.getPermissionsFor(historyDeviceChildren);

                    if (!permissions.hasAdminRead() || !permissions.hasAdminWrite() || (historyDeviceChildren.getConfig() != null && !getHistorySourcePermission(historyDeviceChildren.getConfig(),manager))) {

                        JSONObject historyOrdObj = new JSONObject();
                        historyOrdObj.put("name", historyObjName);
                        historyOrdObj.put("ord", ((BIHistory) navNodeObj).getOrdInSpace());
                        historyChildObjectWithPermission.put(historyOrdObj);
                    }
                    if (navNodeObj.hasNavChildren()) {
                        getHistoryChildObjectInfo(navNodeObj,manager);
                    }
                }
            }
        }catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "error: ", ex);
            } else {
                log.log(Level.SEVERE, "error: "+ex.getMessage());
            }
        }
    }

    @Override
    public AgentList getAgents(Context cx){
        AgentList agentList = super.getAgents(cx);
        agentList.remove("electronicSignature:ProtectedHistoryDatabaseMaintenanceView");
        int customerManagerAgentIndex = agentList.indexOf("electronicSignature:CustomerManager");
        agentList.add(customerManagerAgentIndex+1,"electronicSignature:ProtectedHistoryDatabaseMaintenanceView");
        agentList.toTop("electronicSignature:ProtectedHistoryDatabaseMaintenanceView");
        agentList.toTop("electronicSignature:ProtectedAlarmDatabaseMaintenanceView");
        agentList.toTop("electronicSignature:SecuredComponentMenuAgentEditor");
        agentList.toTop("electronicSignature:SecuredComponentMenuAgent");
        agentList.toTop("electronicSignature:CustomerManager");
        agentList.toTop("electronicSignature:SecuredDashboardConfigurationManager");
        agentList.toTop("electronicSignature:ReasonSetManager");
        agentList.toTop("electronicSignature:ReasonSetConfigurationManager");
        agentList.forEach((agentinfo) -> Logger.getLogger(agentinfo.getAgentType().getTypeSpec().toString()));
        return agentList;
    }
    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    protected static final Logger log = Logger.getLogger("electronicSignature.SecuredDashboardConfiguration");

    private boolean initHistorySuccessful = false;

    private boolean inInit = false;

    private BAbsTime nextValidThreshold = null;

    private BIHistory securedHistory;

    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);
        if (context == Context.decoding)
        {
            return;
        }

        if (property == securedHistoryName) {
            doRenameHistory();
        }

        if (property == securedAlarmHistoryName) {
            doRenameAlarmHistory();
        }
    }


    public void doRenameHistory()
    {
        try
        {
            if (!isLocalLicense) {
                log.log(Level.SEVERE, "License error. Please make sure that you have a valid license.");
                return;
            }

            if (getSecuredHistoryName().isEmpty()) {
                setStatus(BStatus.fault);
                setFaultCause("Please specify history name.");
                log.severe("Please specify history name to rename existing history.");
                return;
            }

            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase historyDb = historyService.getDatabase();
            BHistoryId channelHistoryId = BHistoryId.make(historyDb.getDeviceName(), getSecuredHistoryName());
            BHistoryId channelHistoryIdToRemove = getSecuredHistoryConfig().getId();
            try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
                if (getSecuredHistoryName().contentEquals(getSecuredHistoryConfig().getHistoryName()) && conn.getHistory(channelHistoryIdToRemove) != null) {
                    setStatus(BStatus.fault);
                    setFaultCause("Please specify different history name.");
                    log.severe("Please specify different history name to rename existing history.");
                    return;
                }
                if (conn.getHistory(channelHistoryIdToRemove) != null) {
                    conn.renameHistory(channelHistoryIdToRemove, getSecuredHistoryName());
                    getSecuredHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredHistoryName()));
                    getSecuredHistoryConfig().setHistoryName(getSecuredHistoryName());
                    getSecuredHistoryConfig().setSourceHandle(getHandleOrd());
                    getSecuredHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                }

                securedHistory = conn.getHistory(channelHistoryId);
                if (securedHistory == null) {
                    getSecuredHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                    getSecuredHistoryConfig().setSourceHandle(getHandleOrd());
                    getSecuredHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredHistoryName()));
                    getSecuredHistoryConfig().setHistoryName(getSecuredHistoryName());
                    conn.createHistory(getSecuredHistoryConfig());
                    securedHistory = conn.getHistory(channelHistoryId);
                }
                Helper.setHistoryObjects(getSecuredHistoryConfig(), securedHistory);
            }
            setStatus(BStatus.ok);
            setFaultCause("");
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error while renaming the history: ", e);
            } else {
                log.log(Level.SEVERE, "Error while renaming the history: "+e.getMessage());
            }
            setStatus(BStatus.fault);
            setFaultCause(e.getMessage());
        }
    }


    public void doRenameAlarmHistory() {
        try {
            if (!isLocalLicense) {
                log.log(Level.SEVERE, "License error. Please make sure that you have a valid license.");
                return;
            }

            if (getSecuredAlarmHistoryName().isEmpty()) {
                setStatus(BStatus.fault);
                setFaultCause("Please specify alarm history name.");
                log.severe("Please specify alarm history name to rename existing history.");
                return;
            }


            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase historyDb = historyService.getDatabase();
            BHistoryId channelHistoryId = BHistoryId.make(historyDb.getDeviceName(), getSecuredAlarmHistoryName());
            BHistoryId channelHistoryIdToRemove = getSecuredAlarmHistoryConfig().getId();
            try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
                if (getSecuredAlarmHistoryName().contentEquals(getSecuredAlarmHistoryConfig().getHistoryName()) && conn.getHistory(channelHistoryIdToRemove) != null) {
                    setStatus(BStatus.fault);
                    setFaultCause("Please specify different alarm history name.");
                    log.severe("Please specify different alarm history name to rename existing history.");
                    return;
                }
                if (conn.getHistory(channelHistoryIdToRemove) != null) {
                    conn.renameHistory(channelHistoryIdToRemove, getSecuredAlarmHistoryName());
                    getSecuredAlarmHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredAlarmHistoryName()));
                    getSecuredAlarmHistoryConfig().setHistoryName(getSecuredAlarmHistoryName());
                    getSecuredAlarmHistoryConfig().setSourceHandle(getHandleOrd());
                    getSecuredAlarmHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                }

                securedAlarmHistory = conn.getHistory(channelHistoryId);
                if (securedAlarmHistory == null) {
                    getSecuredAlarmHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                    getSecuredAlarmHistoryConfig().setSourceHandle(getHandleOrd());
                    getSecuredAlarmHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredAlarmHistoryName()));
                    getSecuredAlarmHistoryConfig().setHistoryName(getSecuredAlarmHistoryName());
                    conn.createHistory(getSecuredAlarmHistoryConfig());
                    securedAlarmHistory = conn.getHistory(channelHistoryId);
                }
                Helper.setHistoryObjectsForAlarm(getSecuredAlarmHistoryConfig(), securedAlarmHistory);
            }
            setStatus(BStatus.ok);
            setFaultCause("");
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error while renaming the alarm history: ", e);
            } else {
                log.log(Level.SEVERE, "Error while renaming the alarm history: "+e.getMessage());
            }
            setStatus(BStatus.fault);
            setFaultCause(e.getMessage());
        }
    }

    public void historyConfigChanged(BHistoryConfig config, Property prop)
    {
        if (!isRunning())
        {
            return;
        }
        if (config == getSecuredHistoryConfig()) {
            updateStatus(BBoolean.FALSE);
            this.syncConfig(BBoolean.FALSE);
        }

        if (config == getSecuredAlarmHistoryConfig()) {
            updateStatus(BBoolean.TRUE);
            this.syncConfig(BBoolean.TRUE);
        }
    }

    public void updateStatus(BBoolean alarmHistory)
    {
        boolean validName = false;
        if (alarmHistory.getBoolean()) {
            validName = getSecuredAlarmHistoryConfig().getId().isValid();
        } else {
            validName = getSecuredHistoryConfig().getId().isValid();
        }
        if (!validName)
        {
            setStatus(BStatus.fault);
            setFaultCause("Invalid history name.");
        }
        else if (initHistorySuccessful)
        {
            if (nextValidThreshold != null)
            {
                setStatus(BStatus.fault);
                setFaultCause("Cannot append out-of-order or duplicate record. This could occur on a backwards system clock change. Next append can occur after " + nextValidThreshold);
            }
            else
            {
                setStatus(BStatus.ok);
                setFaultCause("");
            }
        }
        else
        {
            setStatus(BStatus.makeDisabled(getStatus(), false));
        }
    }

    public synchronized void doSyncConfig(BBoolean alarmHistory)
    {
        BHistoryService service = (BHistoryService) Sys.getService(BHistoryService.TYPE);
        BHistoryDatabase db = service.getDatabase();
        try (HistoryDatabaseConnection conn = db.getDbConnection(null)) {
            if (alarmHistory.getBoolean()) {
                conn.reconfigureHistory(getSecuredAlarmHistoryConfig());
            } else {
                conn.reconfigureHistory(getSecuredHistoryConfig());
            }
        }
    }

    public BOrd getSourceOrd()
    {
        BComponentSpace cs = getComponentSpace();
        if (cs == null)
        {
            return null;
        }
        BOrd base = cs.getOrdInSession();
        return base == null ? null : BOrd.make(base, this.getSlotPathOrd());
    }


    private void createSecureHistoryConfig()
    {
        getSecuredHistoryConfig().setRecordType(BTypeSpec.make(BSecuredTrendRecord.TYPE));
        getSecuredHistoryConfig().setTimeZone(Clock.time().getTimeZone());

        if (Helper.isBlankString(getSecuredHistoryConfig().getId().toString()))
        {
            getSecuredHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredHistoryName()));
            getSecuredHistoryConfig().setHistoryName(getSecuredHistoryName());
            getSecuredHistoryConfig().setSourceHandle(getHandleOrd());
            getSecuredHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
        }

        BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
        BHistoryDatabase historyDb = historyService.getDatabase();
        try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
            BHistoryId channelHistoryId = BHistoryId.make(historyDb.getDeviceName(), getSecuredHistoryName());
            securedHistory = conn.getHistory(channelHistoryId);
            if (securedHistory == null) {
                getSecuredHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                getSecuredHistoryConfig().setSourceHandle(getHandleOrd());
                getSecuredHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredHistoryName()));
                getSecuredHistoryConfig().setHistoryName(getSecuredHistoryName());
                conn.createHistory(getSecuredHistoryConfig());
                securedHistory = conn.getHistory(channelHistoryId);
            }

        }
    }

    private void createSecureAlarmHistoryConfig()
    {
        try {
            getSecuredAlarmHistoryConfig().setRecordType(BTypeSpec.make(BSecuredTrendRecordForAlarm.TYPE));
            getSecuredAlarmHistoryConfig().setTimeZone(Clock.time().getTimeZone());
            if (Helper.isBlankString(getSecuredAlarmHistoryConfig().getId().toString())) {
                getSecuredAlarmHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredAlarmHistoryName()));
                getSecuredAlarmHistoryConfig().setHistoryName(getSecuredAlarmHistoryName());
                getSecuredAlarmHistoryConfig().setSourceHandle(getHandleOrd());
                getSecuredAlarmHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
            }

            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase historyDb = historyService.getDatabase();
            try (HistorySpaceConnection conn = historyDb.getDbConnection(null)) {
                BHistoryId channelHistoryId = BHistoryId.make(historyDb.getDeviceName(), getSecuredAlarmHistoryName());
                securedAlarmHistory = conn.getHistory(channelHistoryId);
                if (securedAlarmHistory == null) {
                    getSecuredAlarmHistoryConfig().setSource(BOrdList.make(getSourceOrd()));
                    getSecuredAlarmHistoryConfig().setSourceHandle(getHandleOrd());
                    getSecuredAlarmHistoryConfig().setId(BHistoryId.make(Sys.getStation().getStationName(), getSecuredAlarmHistoryName()));
                    getSecuredAlarmHistoryConfig().setHistoryName(getSecuredAlarmHistoryName());
                    conn.createHistory(getSecuredAlarmHistoryConfig());
                    securedAlarmHistory = conn.getHistory(channelHistoryId);
                }
            }
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error in createSecureAlarmHistoryConfig: ", e);
            } else {
                log.log(Level.SEVERE, "Error in createSecureAlarmHistoryConfig: "+e.getMessage());
            }
        }
    }

    public BComponent doGetUserServices()
    {
        return Sys.getService(BUserService.TYPE);
    }

    public BComponent doCheckPermissions(BComponent parameter)
    {
        try{
            BComponent result = new BComponent();
            String primaryUserName = parameter.get("primaryUser") == null ? null : parameter.get("primaryUser").toString();
            String secondaryUserName = parameter.get("secondaryUser") == null ? null : parameter.get("secondaryUser").toString();
            String pointList = parameter.get("pointList") == null ? null : parameter.get("pointList").toString();
            if(pointList == null || pointList.isEmpty())
            {
                result.add("authenticationError",BString.make("No points are selected."));
                return result;
            }
            final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);

            BUser primaryUser = userService.getUser(primaryUserName);
            if(primaryUser == null)
            {
                result.add("authenticationError", BString.make("Primary user[" + primaryUserName +"] does not exist."));
                return result;
            }
            BUser secondLevelUser = userService.getUser(secondaryUserName);
            if (secondLevelUser == null) {
                result.add("authenticationError", BString.make("Second level user[" + secondaryUserName +"] does not exist."));
                return result;
            }
            final String secondaryAuthenticationRoles = ((BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
            if (secondaryAuthenticationRoles == null || secondaryAuthenticationRoles.isEmpty())
            {
                result.add("authenticationError", BString.make("Second level user roles are not defined for primary user["+primaryUserName+"]."));
                return result;
            }

            final String[] managerRoles = secondaryAuthenticationRoles.split(",");
            final String[] secondaryUsersRoles = secondLevelUser.getRoles().split(",");

            boolean isSecondaryRolesMatching = Arrays.stream(managerRoles).anyMatch((role) -> Arrays.stream(secondaryUsersRoles).anyMatch((secondaryRole) -> secondaryRole.contentEquals(role)));
            if(!isSecondaryRolesMatching){
                result.add("authenticationError", BString.make("Second level user["+secondaryUserName+"]'s roles are not matching with allowed 2nd level roles for primary user["+primaryUserName+"]."));
                return result;
            }

            String[] pointSlotPaths = pointList.split(",");
            ArrayList<String> primaryPointList = new ArrayList<>();
            ArrayList<String> secondaryPointList = new ArrayList<>();
            Arrays.stream(pointSlotPaths).forEach((slotPath) -> {
                try{
                    BComponent point = (BComponent) BOrd.make("station:|" + slotPath).get(Sys.getStation());
                    if(point != null){
                        BPermissions primaryPermission;
                        primaryPermission = primaryUser.getPermissionsFor(point);
                        if(!primaryPermission.hasAdminWrite() || !primaryPermission.hasOperatorInvoke()){
                            primaryPointList.add(slotPath);
                        }
                        BPermissions secondaryPermission;
                        secondaryPermission = secondLevelUser.getPermissionsFor(point);
                        if(!secondaryPermission.hasAdminWrite() || !secondaryPermission.hasOperatorInvoke()){
                            secondaryPointList.add(slotPath);
                        }
                    }
                }catch (Exception e) {
                    primaryPointList.add(slotPath);
                    secondaryPointList.add(slotPath);
                }

            });

            result.add("isAnyPointAccessDenied",BBoolean.make(!primaryPointList.isEmpty() || !secondaryPointList.isEmpty()));
            result.add("primaryAccessDeniedList",BString.make(String.join(",",primaryPointList)));
            result.add("secondaryAccessDeniedList",BString.make(String.join(",",secondaryPointList)));
            return result;
        }catch(Exception e){
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error while checking the permission for bulk point movement: ", e);
            } else {
                log.log(Level.SEVERE, "Error while checking the permission for bulk point movement: "+e.getMessage());
            }
            return null;
        }
    }

    private void updatePointList(){
        try {

            List<BControlPoint> listOfPoints = getAllSecuredPoints();
            if(listOfPoints == null)
                listOfPoints = new ArrayList<>();

            HashMap<BZone, StringJoiner> updatedPointListPerZone = new HashMap<>();

            Arrays.stream(eSign.getCustomer().getChildren(BZone.class)).forEach((bZone) -> {
                StringJoiner joiner = updatedPointListPerZone.put(bZone, new StringJoiner(","));
            });

            listOfPoints.forEach((point) -> {
                if (point.getSlot("isSecuredPrimary") != null) {
                    if(point.getSlot("zoneId") != null) {
                        updatedPointListPerZone.entrySet().stream().filter((entrySet) -> entrySet.getKey().getHandle().toString().contentEquals(point.get("zoneId").toString())).findFirst().ifPresent((entrySet) -> {
                            entrySet.getValue().add(point.getSlotPathOrd().toString() + "_P");
                        });
                    }
                } else if (point.getSlot("isSecuredSecondary") != null) {
                    if(point.getSlot("zoneId") != null) {
                        updatedPointListPerZone.entrySet().stream().filter((entrySet) -> entrySet.getKey().getHandle().toString().contentEquals(point.get("zoneId").toString())).findFirst().ifPresent((entrySet) -> {
                            entrySet.getValue().add(point.getSlotPathOrd().toString() + "_S");
                        });
                    }

                }
            });

            updatedPointListPerZone.forEach((key, value) -> {
                log.info("=============================================");
                log.info("Zone Name:" + key.getName());
                log.info("Old Point List:" + key.getPointList());
                log.info("New Point List:" + value.toString());
                log.info("=============================================");
            });

            updatedPointListPerZone.forEach((key, value) -> {
                key.setPointList(value.toString());
            });
            eSign.setUsedPointCount(Math.min(listOfPoints.size(), eSign.getMaxPointCount()));
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in updatePointList: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in updatePointList: "+e.getMessage());
            }
        }
    }

    public void doUpgradeESignaturev23(){
        List<BControlPoint> listOfPoints = getAllSecuredPoints();
        BSecuredDashboardConfiguration finalESign = eSign;
        if (listOfPoints == null) {
            return;
        }
        listOfPoints.forEach((point) ->{
            try{
                Property zone = point.getProperty("zoneId");
                if(zone == null){
                    point.add("zoneId",BString.make(finalESign.getCustomer().getZone().getHandle().toString()),1);
                }
            }
            catch (Exception e)
            {
                if (log.isLoggable(Level.FINE)) {
                    log.log(Level.SEVERE, "UpgradeEsignatureV23 failed: ", e);
                } else {
                    log.log(Level.SEVERE, "UpgradeEsignatureV23 failed: "+e.getMessage());
                }
            }
        });
    }
    private List<BControlPoint> getAllSecuredPoints() {
        List<String> queries = new ArrayList<>();
        try {
            List<BSecuredDashboardConfiguration> list = new ArrayList<>();
            String ord = "bql:select from electronicSignature:SecuredDashboardConfiguration";
            BITable<BSecuredDashboardConfiguration> table = getObjects(Sys.getStation(), ord);
            if (table != null) {
                try (TableCursor<BSecuredDashboardConfiguration> cursor = table.cursor()) {
                    cursor.forEach(x -> list.add(x));
                }
            }
            if (list.size() == 0) {
                log.info("Electronic Signature is not installed on station.");
                return null;
            }
            eSign = list.get(0);
            queries.add("bql:select from electronicSignature:SecuredBooleanPoint");
            queries.add("bql:select from electronicSignature:SecuredBooleanWritable");
            queries.add("bql:select from electronicSignature:SecuredEnumPoint");
            queries.add("bql:select from electronicSignature:SecuredEnumWritable");
            queries.add("bql:select from electronicSignature:SecuredNumericPoint");
            queries.add("bql:select from electronicSignature:SecuredNumericWritable");
            queries.add("bql:select from electronicSignature:SecuredStringPoint");
            queries.add("bql:select from electronicSignature:SecuredStringWritable");
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getAllSecuredPoints: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getAllSecuredPoints: " + e.getMessage());
            }
        }
        return getSecurePoints(queries);
    }

    public static List<BControlPoint> getSecurePoints(List<String> queries) {
        List<BControlPoint> listOfPoints = new ArrayList<>();
        try {
            queries.forEach((query) -> {
                try {
                    BITable<BControlPoint> table = getObjects(Sys.getStation(), query);
                    if (table != null) {
                        try (TableCursor<BControlPoint> cursor = table.cursor()) {
                            cursor.forEach((x) -> {
                                listOfPoints.add(x);
                            });
                        }
                    }
                } catch (Exception e1) {
                    if (log.isLoggable(Level.FINE)) {
                        log.log(Level.SEVERE, "Exception in getSecurePoints: ", e1);
                    } else {
                        log.log(Level.SEVERE, "Exception in getSecurePoints: " + e1.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Exception in getSecurePoints: ", e);
            } else {
                log.log(Level.SEVERE, "Exception in getSecurePoints: " + e.getMessage());
            }
        }
        return listOfPoints;
    }
    public void doFixESignDatabase(){
        try
        {
           updatePointList();
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error while fixing the eSign database: ", e);
            } else {
                log.log(Level.SEVERE, "Error while fixing the eSign database: "+e.getMessage());
            }
        }
    }

    public void doStoreHistoryToJace(BComponent alarmRecords)
    {
        final BAbsTime time = (BAbsTime) alarmRecords.get("time");
        final String fromState = alarmRecords.get("fromState").toString();
        final String toState = alarmRecords.get("toState").toString();
        final String loginUserName = alarmRecords.get("loginUserName").toString();
        final String fullNameOfUser = alarmRecords.get("fullNameOfUser").toString();
        final String ackNotes = alarmRecords.get("ackNotes").toString();
        final String secondaryAckNotes = alarmRecords.get("secondaryAckNotes").toString();
        final String secondarySignerName = alarmRecords.get("secondarySignerName").toString();
        final String secondarySignerFullName = alarmRecords.get("secondarySignerFullName").toString();
        final String reason = alarmRecords.get("reason").toString();
        final String sourceOrd = alarmRecords.get("sourceOrd").toString();
        final String commandName = alarmRecords.get("commandName").toString();
        final BSecuredTrendRecordForAlarm r = Helper.makeTrendRecordForAlarm();
        r.set(time, fromState, toState, loginUserName, fullNameOfUser, ackNotes, sourceOrd, commandName, reason, secondaryAckNotes, secondarySignerName, secondarySignerFullName);
        Helper.appendHistoryForAlarm(r);
    }

    @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box), @Transport(type = TransportType.fox), @Transport(type = TransportType.web)})
    public String rpcFindHistoryAuthenticationLevel(List<String> historyIDs, Context cx)
    {
        try
        {
            if(historyIDs != null && !historyIDs.isEmpty())
            {
                String authenticationLevel = "";
                for (String historyID : historyIDs) {
                    try
                    {
                        log.info("History ID:"+historyID);
                        final BOrd ord = BOrd.make(getAbsoluteOrd().toString().substring(0, getAbsoluteOrd().toString().lastIndexOf("h:"))+historyID);
                        final OrdTarget ordTarget = ord.resolve(Sys.getStation(), cx);
                        if (!ordTarget.canRead()) {
                            continue;
                        }
                        BObject historySelectedObject =  ord.get();
                        authenticationLevel = getHighestSecureLevel(authenticationLevel, getAuthenticationLevelForHistory(historySelectedObject));
                        if(authenticationLevel.contentEquals("SECONDARY"))
                        {
                            return authenticationLevel;
                        }

                        if(historySelectedObject instanceof BHistoryDevice){
                            final BHistoryDevice historyDevice = (BHistoryDevice)historySelectedObject;
                            if(historyDevice.hasNavChildren()){
                                authenticationLevel = getHighestSecureLevel(authenticationLevel, getHistoryChildAuthenticationLevel(historyDevice));
                                if(authenticationLevel.contentEquals("SECONDARY"))
                                {
                                    return authenticationLevel;
                                }
                            }
                        }
                    }catch (Exception e)
                    {
                        Helper.logException(log,"Exception while trying to get history authentication level for [" +historyID+"]: ",e);
                    }
                }
                return authenticationLevel;
            }
            else{
                return "";
            }
        }catch (Exception e)
        {
            Helper.logException(log,"Exception while trying to get history authentication level: ",e);
            return "";
        }
    }

    private  String getHighestSecureLevel(String currentLevel, String newLevel)
    {
        return (!currentLevel.contentEquals(""))&& !"SECONDARY".contentEquals(newLevel)? ((newLevel.isEmpty()) ||  "SECONDARY".contentEquals(currentLevel))?currentLevel : newLevel :newLevel;
    }
    private String getAuthenticationLevelForHistory(final BObject historySelectedObject){
        if(historySelectedObject instanceof BIHistory){
            BIHistory biHistory = (BIHistory) historySelectedObject;
            BHistoryConfig config = biHistory.getConfig();
            log.info("History Config Ord :"+(config == null ? "":config.getSource().get(0)));
            if (config != null && config.getSource().get(0).get().asComponent().getParent() instanceof SecurePoint) {

                if (config.getSource().get(0).get().asComponent().getParent().getSlot("isSecuredPrimary") != null) {
                    return "PRIMARY";
                } else if (config.getSource().get(0).get().asComponent().getParent().getSlot("isSecuredSecondary") != null) {
                    return "SECONDARY";
                }
            }
            else if(config != null && config.getSource().get(0).get().asComponent() instanceof BSecuredDashboardConfiguration){
                return "SECONDARY";
            }

        }
        return "";
    }
    private  String getHistoryChildAuthenticationLevel(final BINavNode navNode)
    {
        String authenticationLevel = "";
        try
        {
            log.finest("getHistoryChildAuthenticationLevel -  [navNode - "+navNode.getNavName()+"]");
            if ((navNode instanceof BIHistory || navNode instanceof BHistoryDevice)) {
                if(navNode instanceof BIHistory){
                    authenticationLevel = getHighestSecureLevel(authenticationLevel, getAuthenticationLevelForHistory((BObject) navNode));
                    if(authenticationLevel.contentEquals("SECONDARY"))
                    {
                        return authenticationLevel;
                    }
                }
                if(navNode.hasNavChildren()){

                    final BINavNode[] navNodesList = navNode.getNavChildren();
                    for (BINavNode navNodeObj : navNodesList) {
                        BIHistory historyDeviceChildren = (BIHistory) navNodeObj;

                        authenticationLevel = getHighestSecureLevel(authenticationLevel, getAuthenticationLevelForHistory((BObject) historyDeviceChildren));
                        if(authenticationLevel.contentEquals("SECONDARY"))
                        {
                            return authenticationLevel;
                        }

                        if (navNodeObj.hasNavChildren()) {
                            authenticationLevel = getHighestSecureLevel(authenticationLevel, getHistoryChildAuthenticationLevel(navNodeObj));
                            if(authenticationLevel.contentEquals("SECONDARY"))
                            {
                                return authenticationLevel;
                            }
                        }
                    }
                }

            }
        }
        catch (Exception ex) {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "error: ", ex);
            } else {
                log.log(Level.SEVERE, "error: "+ex.getMessage());
            }
        }
        return authenticationLevel;
    }

    private static boolean getHistorySourcePermission(final BHistoryConfig config, final BUser user){
        try {
            log.info("History Config Ord :" + (config == null ? "" : config.getSource().get(0)));
            if (config != null && user != null) {
                if (config.getSource().get(0).get().asComponent().getParent() instanceof SecurePoint || config.getSource().get(0).get().asComponent() instanceof BSecuredDashboardConfiguration) {
                    final BPermissions permissions = user.getPermissionsFor(config.getSource().get(0).get().asComponent().getParent().asComponent());
                    return (permissions.hasAdminWrite() && permissions.hasAdminRead());
                }
                return true;
            }
            else{
                return false;
            }
        }catch (Exception e)
        {
            Helper.logException(log,"Exception while trying to get history authentication level for [" +(config != null ?config.getSource().toString():"null")+"]: ",e);
            return true;
        }
    }

    public BString doPointAuthenticationInfo(BString pointList)
    {
        if(pointList != null && pointList.getString().length() != 0){
            String[] pointsOrd = pointList.getString().split(",");
            StringBuilder point = new StringBuilder();
            for (String pointOrd : pointsOrd) {
                pointOrd=getAuthenticationLevel(pointOrd);
                if (point.toString().contentEquals(""))
                    point = new StringBuilder(pointOrd);
                else
                    point.append(",").append(pointOrd);
            }
            return BString.make(point.toString());
        }
        return BString.make("");
    }

    private String getAuthenticationLevel(String alarmExtensionOrd) {
        try {
            BComponent point = (BComponent) BOrd.make(alarmExtensionOrd.substring(0, alarmExtensionOrd.lastIndexOf("/"))).get();
            if (point.getSlot("isSecuredPrimary") != null) {
                alarmExtensionOrd = alarmExtensionOrd + "-Primary";
            } else if (point.getSlot("isSecuredSecondary") != null) {
                alarmExtensionOrd = alarmExtensionOrd + "-Secondary";
            } else {
                alarmExtensionOrd = alarmExtensionOrd + "-Normal";
            }
        } catch (Exception e) {
            alarmExtensionOrd = alarmExtensionOrd + "-Normal";
        }
        return alarmExtensionOrd;
    }

    public BString doGetAlarmPermissionForJacePoints(BString details)
    {
        String pointOrds = details.getString().split(";;;", -1)[0];
        String primaryLoggedUserName=details.getString().split(";;;", -1)[1];
        String secondaryUserName=details.getString().split(";;;", -1)[2];
        StringJoiner points = new StringJoiner("%%%");
        final BUserService userService = (BUserService) Sys.getService(BUserService.TYPE);
        boolean isPrimary = false;
        BUser primaryUser=userService.getUser(primaryLoggedUserName);
        BUser secondLevelUser = userService.getUser(secondaryUserName);
        if(primaryUser == null)
        {
            return BString.make("false");
        }
        if(pointOrds.contentEquals(""))
        {
            return  BString.make("false");
        }
        String[] pointOrd = pointOrds.split("%%%");
        if(!isPrimary){
            if (secondLevelUser == null) {
                return BString.make("false");
            }
            final String secondaryAuthenticationRoles = ((BSecureUserMixIn) primaryUser.getMixIn(BSecureUserMixIn.TYPE)).getLevel2AuthenticatorRole();
            if (secondaryAuthenticationRoles == null || secondaryAuthenticationRoles.isEmpty())
            {
                return BString.make("false");
            }

            final String[] managerRoles = secondaryAuthenticationRoles.split(",");
            final String[] secondaryUsersRoles = secondLevelUser.getRoles().split(",");

            boolean isSecondaryRolesMatching = Arrays.stream(managerRoles).anyMatch((role) -> Arrays.stream(secondaryUsersRoles).anyMatch((secondaryRole) -> secondaryRole.contentEquals(role)));
            if(!isSecondaryRolesMatching){
                for (String s : pointOrd) {
                    points.add(s+";;;"+"false");
                }
                return  BString.make(points.toString());
            }
        }
        for (String s : pointOrd) {
            permissionOfUserForPoint(points, isPrimary, primaryUser, secondLevelUser, s);
        }
        return  BString.make(points.toString());
    }

    private void permissionOfUserForPoint(StringJoiner points, boolean isPrimary, BUser primaryUser, BUser secondLevelUser, String s) {
        try
        {
            BComponent point = (BComponent)BOrd.make(s.substring(0,s.lastIndexOf("/"))).get();
            if(point != null)
            {
                BPermissions userPermission;
                if(isPrimary){
                    userPermission = primaryUser.getPermissionsFor(point);
                }else{

                    userPermission = secondLevelUser.getPermissionsFor(point);
                }

                if (((!userPermission.hasOperatorWrite() || !userPermission.hasOperatorRead())) && ((!userPermission.hasAdminWrite() || !userPermission.hasAdminRead()))) {
                    points.add(s+";;;"+"false");
                }
                else{
                    points.add(s+";;;"+"true");
                }
            }
        }catch (Exception e)
        {
            points.add(s+";;;"+"false");
        }
    }
    public BString doGetAlarmReasons()
    {
        try {
            ArrayList<String> list = new ArrayList<String>();
            Arrays.stream(getAlarmReasonSets().split(",")).forEach((reasonsSetName) -> {
                if(get(reasonsSetName) != null) {
                    BReasonSet set = (BReasonSet) get(reasonsSetName);
                    Arrays.stream(set.getChildren(BReasons.class)).map(BReasons::getReasonForChange).forEach(list::add);
                }
            });
            return BString.make(String.join(",",list));
        }catch (Exception e)
        {
            if (log.isLoggable(Level.FINE)) {
                log.log(Level.SEVERE, "Error while getting Alarm Reasons: ", e);
            } else {
                log.log(Level.SEVERE, "Error while getting Alarm Reasons: "+e.getMessage());
            }
            return BString.DEFAULT;
        }
    }

    public void doPerformOperation(final BSecurePointManager parameter){
    try {
        final SecurePoint point = (SecurePoint) BOrd.make("station:|h:" + parameter.getComponentHandle()).get();
        SecureHelper.performAction(parameter, point, parameter.getActionName(), log);
    }catch (Exception e)
    {
        Helper.logException(log,"Exception occurred while performing the operation: ",e);
    }
    }

    private BSecuredDashboardConfiguration eSign = null;
    private BIHistory securedAlarmHistory;
}
