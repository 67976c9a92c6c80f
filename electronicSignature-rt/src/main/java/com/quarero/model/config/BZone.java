/*
 * Defines a station component for a zone that keeps a comma-separated list of secured control
 * points and converts those points between plain and secured point types. Adding or removing
 * points through the actions swaps each point for a new component of the other kind under the same
 * name and handle, carrying over its properties, links and relations. Most of these swaps also
 * append an audit record to the secured history. Three subscribers opened in started() watch three
 * things: the containers of control points for removals and renames that must be mirrored in
 * pointList, the Niagara driver tree for stations, folders and points that appear later, and proxy
 * points for authentication actions that call for a secure proxy extension. A history listener
 * forwards matching history events to the dashboard configuration, and reasonPointMapHash is
 * shared by the actions to carry reason handles from a point's removal to its re-addition.
 */
package com.quarero.model.config;

import com.quarero.history.BSecuredTrendRecord;
import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.nd.point.BNiagaraPointFolder;
import com.tridium.nd.point.BNiagaraProxyExt;
import com.tridium.sys.engine.EngineUtil;
import com.tridium.sys.schema.ComponentSlotMap;
import com.tridium.sys.schema.NProperty;
import com.norderio.ps.model.BSecureNiagaraProxyExt;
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
import com.norderio.ps.model.parameters.BSecureCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.BStringPoint;
import javax.baja.control.BStringWritable;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.history.BHistoryEvent;
import javax.baja.history.BHistoryService;
import javax.baja.history.HistoryEventListener;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BConversionLink;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIObject;
import javax.baja.sys.BLink;
import javax.baja.sys.BMarker;
import javax.baja.sys.BRelation;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.IPropertyValidator;
import javax.baja.sys.Knob;
import javax.baja.sys.Property;
import javax.baja.sys.RelationKnob;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.sys.Validatable;
import javax.baja.util.BTypeSpec;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

/**
 * Zone component whose slots come from the annotations below; it is also the property validator
 * for its own slots, so every proposed zone name or location passes through validateSet before it
 * is stored.
 */
@NiagaraType
@NiagaraProperties(
{
    // Both zone text properties use custom field editors and are checked by validateSet, which
    // rejects a blank value first and then any value longer than 50 characters.
    @NiagaraProperty(name = "zoneName", type = "BString", defaultValue = "BString.make(\"Zone Name\")", facets = @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")),
    @NiagaraProperty(name = "zoneLocation", type = "BString", defaultValue = "BString.make(\"Zone Location\")", facets = @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:ValidationStringEditor\"))")),
    @NiagaraProperty(name = "pointList", type = "BString", defaultValue = "BString.make(\"\")", facets = @Facet(value = "BFacets.make(BFacets.FIELD_EDITOR,BString.make(\"electronicSignature:CustomPointSelectorFieldEditor\"), BFacets.UX_FIELD_EDITOR,BString.make(\"electronicSignature:PointListEditor\"))")),
    @NiagaraProperty(name = "isZoneShouldDelete", type = "BBoolean", defaultValue = "BBoolean.DEFAULT", flags = 260)
})
@NiagaraActions(
{
    // Each action is handled by the do-method of the same name; removeSecuredPoint expects a
    // BSecureCall passed as a plain BComponent, and addSecuredPoint expects a JSON request string.
    @NiagaraAction(name = "removeSecuredPoint", parameterType = "BComponent", defaultValue = "new BComponent()", returnType = "BBoolean", flags = 260),
    @NiagaraAction(name = "addSecuredPoint", parameterType = "BString", defaultValue = "BString.make(\"\")", returnType = "BBoolean", flags = 260),
    @NiagaraAction(name = "secondaryToPrimaryAction", parameterType = "BString", defaultValue = "BString.make(\"\")", returnType = "BBoolean", flags = 4),
    @NiagaraAction(name = "getDisplayNames", returnType = "BString", flags = 260),
    @NiagaraAction(name = "migrateProxyPoint", flags = 256)
})
public class BZone extends BComponent implements IPropertyValidator
{
    /*-
     class BZone
     {

     //-
     */

//<editor-fold defaultstate="collapsed" desc="Slot-o-matic"><editor-fold defaultstate="collapsed" desc="Property 'zoneName'">
    /**
     * Slot for the <code>zoneName</code> property.
     *
     * @see #getZoneName
     * @see #setZoneName
     */
    public static final Property zoneName = newProperty(0, BString.make("Zone Name"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));

    /**
     * Get the <code>zoneName</code> property.
     *
     * @see #zoneName
     */
    public String getZoneName()
    {
        return getString(zoneName);
    }

    /**
     * Set the <code>zoneName</code> property.
     *
     * @see #zoneName
     */
    public void setZoneName(String v)
    {
        setString(zoneName, v, null);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Property 'zoneLocation'">
    /**
     * Slot for the <code>zoneLocation</code> property.
     *
     * @see #getZoneLocation
     * @see #setZoneLocation
     */
    public static final Property zoneLocation = newProperty(0, BString.make("Zone Location"), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:ValidationStringEditor")));

    /**
     * Get the <code>zoneLocation</code> property.
     *
     * @see #zoneLocation
     */
    public String getZoneLocation()
    {
        return getString(zoneLocation);
    }

    /**
     * Set the <code>zoneLocation</code> property.
     *
     * @see #zoneLocation
     */
    public void setZoneLocation(String v)
    {
        setString(zoneLocation, v, null);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Property 'pointList'">
    /**
     * Slot for the <code>pointList</code> property.
     *
     * @see #getPointList
     * @see #setPointList
     */
    public static final Property pointList = newProperty(0, BString.make(""), BFacets.make("fieldEditor", BString.make("electronicSignature:CustomPointSelectorFieldEditor"), "uxFieldEditor", BString.make("electronicSignature:PointListEditor")));

    /**
     * Get the <code>pointList</code> property.
     *
     * @see #pointList
     */
    public String getPointList()
    {
        // Entries are separated by commas, and each is a slot path followed by an underscore and
        // one trailing character; code that resolves an entry cuts at the last underscore, so
        // "slot:/Floor/Fan_P" is looked up as "station:|slot:/Floor/Fan".
        return getString(pointList);
    }

    /**
     * Set the <code>pointList</code> property.
     *
     * @see #pointList
     */
    public void setPointList(String v)
    {
        // Setting the list while the zone is running re-enters changed(), which prunes entries
        // whose points no longer resolve and subscribes the containers of the remaining points.
        setString(pointList, v, null);
    }

    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Property 'isZoneShouldDelete'">
    /**
     * Slot for the <code>isZoneShouldDelete</code> property.
     *
     * @see #getIsZoneShouldDelete
     * @see #setIsZoneShouldDelete
     */
    public static final Property isZoneShouldDelete = newProperty(260, BBoolean.DEFAULT.as(BBoolean.class).getBoolean(), null);

    /**
     * Get the <code>isZoneShouldDelete</code> property.
     *
     * @see #isZoneShouldDelete
     */
    public boolean getIsZoneShouldDelete()
    {
        return getBoolean(isZoneShouldDelete);
    }

    /**
     * Set the <code>isZoneShouldDelete</code> property.
     *
     * @see #isZoneShouldDelete
     */
    public void setIsZoneShouldDelete(boolean v)
    {
        setBoolean(isZoneShouldDelete, v, null);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Action 'removeSecuredPoint'">
    /**
     * Slot for the <code>removeSecuredPoint</code> action.
     *
     * @see #removeSecuredPoint(BComponent parameter)
     */
    public static final Action removeSecuredPoint = newAction(260, new BComponent(), null);

    /**
     * Invoke the <code>removeSecuredPoint</code> action.
     *
     * @see #removeSecuredPoint
     */
    public BBoolean removeSecuredPoint(BComponent parameter)
    {
        // The result is the BBoolean returned by doRemoveSecuredPoint, which is false when the
        // argument is not a BSecureCall or when the reversion throws.
        return (BBoolean) invoke(removeSecuredPoint, parameter, null);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Action 'addSecuredPoint'">
    /**
     * Slot for the <code>addSecuredPoint</code> action.
     *
     * @see #addSecuredPoint(BString parameter)
     */
    public static final Action addSecuredPoint = newAction(260, BString.make(""), null);

    /**
     * Invoke the <code>addSecuredPoint</code> action.
     *
     * @see #addSecuredPoint
     */
    public BBoolean addSecuredPoint(BString parameter)
    {
        // The result is the BBoolean returned by doAddSecuredPoint, which is false only when the
        // request as a whole fails; failures on single points inside addProperty are logged and
        // still yield true.
        return (BBoolean) invoke(addSecuredPoint, parameter, null);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Action 'secondaryToPrimaryAction'">
    /**
     * Slot for the <code>secondaryToPrimaryAction</code> action.
     *
     * @see #secondaryToPrimaryAction(BString parameter)
     */
    public static final Action secondaryToPrimaryAction = newAction(4, BString.make(""), null);

    /**
     * Invoke the <code>secondaryToPrimaryAction</code> action.
     *
     * @see #secondaryToPrimaryAction
     */
    public BBoolean secondaryToPrimaryAction(BString parameter)
    {
        // The result is the BBoolean returned by doSecondaryToPrimaryAction, which returns true in
        // every case, including when the point cannot be resolved.
        return (BBoolean) invoke(secondaryToPrimaryAction, parameter, null);
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Action 'getDisplayNames'">
    /**
     * Slot for the <code>getDisplayNames</code> action.
     *
     * @see #getDisplayNames()
     */
    public static final Action getDisplayNames = newAction(260, null);

    /**
     * Invoke the <code>getDisplayNames</code> action.
     *
     * @see #getDisplayNames
     */
    public BString getDisplayNames()
    {
        // The returned string holds one display name or placeholder per pointList entry, in the
        // same order, as built by doGetDisplayNames.
        return (BString) invoke(getDisplayNames, null, null);
    }

    //</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Action 'migrateProxyPoint'">
 /**
     * Slot for the <code>migrateProxyPoint</code> action.
     *
     * @see #migrateProxyPoint()
     */
    public static final Action migrateProxyPoint = newAction(256, null);

    /**
     * Invoke the <code>migrateProxyPoint</code> action.
     *
     * @see #migrateProxyPoint
     */
    public void migrateProxyPoint()
    {
        invoke(migrateProxyPoint, null, null);
    }

//</editor-fold>
    //</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Type">
    @Override
    public Type getType()
    {
        return (TYPE);
    }

    public static final Type TYPE = Sys.loadType(BZone.class);
//</editor-fold>

    @Override
    public void started() throws Exception
    {
        // Startup wires three subscriptions, prunes pointList and attaches the history listener,
        // in that order; any exception is logged and rethrown, so a failed start leaves whatever
        // subscriptions were already made until stopped() releases them.
        try
        {
            super.started();
            // The dashboard configuration here comes from the service registry, while the other
            // methods reach it as the zone's grandparent.
            BSecuredDashboardConfiguration dashboardConfig = (BSecuredDashboardConfiguration) Sys.getService(BSecuredDashboardConfiguration.TYPE);
            // The BQL query covers every control point in the station, not only the ones listed in
            // pointList; the pointList slot facets are passed along to the query.
            BITable<? extends BIObject> table = dashboardConfig.getData("station:|slot:|bql:select * from control:ControlPoint", getSlotFacets(pointList));
            try (TableCursor<? extends BIObject> c = table.cursor())
            {
                while (c.next())
                {
                    // The subscription goes to the point's parent because removal and rename
                    // events are fired by the container that holds the point as a slot, which is
                    // how handleComponentEvent reads them.
                    sub.subscribe(((BControlPoint) c.get()).getParent().asComponent());
                }
            }
            // Each Niagara network under Drivers is subscribed by subProxy, so a station added to
            // the network later is picked up by handleProxyComponentEvent.
            BITable<? extends BIObject> table1 = dashboardConfig.getData("station:|slot:/Drivers|bql:select * from niagaraDriver:NiagaraNetwork", getSlotFacets(pointList));
            try (TableCursor<? extends BIObject> c = table1.cursor())
            {
                while (c.next())
                {
                    subProxy.subscribe((BNiagaraNetwork) c.get());
                    BNiagaraNetwork network = (BNiagaraNetwork) c.get();
                    // getObjects returns null when the BQL cannot be resolved, so a network whose
                    // stations cannot be listed is skipped rather than aborting startup.
                    BITable<BNiagaraStation> stations = getObjects(network, "bql:select from niagaraDriver:NiagaraStation");
                    if (stations != null)
                    {
                        try (TableCursor<BNiagaraStation> stationCursor = stations.cursor())
                        {
                        stationCursor.forEach(x ->
                        {
                            // Point folders under the station's points container are subscribed so
                            // that points and sub-folders added inside them later also get
                            // subscribed.
                            BITable<BNiagaraPointFolder> pointsFolder = getObjects(x.getPoints(), "bql:select from niagaraDriver:NiagaraPointFolder");
                            if (pointsFolder != null)
                            {
                                try (TableCursor<BNiagaraPointFolder> folderCursor = pointsFolder.cursor())
                                {
                                    folderCursor.forEach(y ->
                                    {
                                        subProxy.subscribe(y);
                                    });
                                }
                            }
                            // The station's points container itself is subscribed as well, because
                            // points can sit directly in it rather than in a folder.
                            subProxy.subscribe(x.getPoints());
                            try
                            {
                                // This block has its own try, so a failure while listing the proxy
                                // points of one station is logged and the remaining stations are
                                // still processed.
                                BITable<BNiagaraProxyExt> proxyPoints = getObjects(x.getPoints(), "bql:select from niagaraDriver:NiagaraProxyExt");
                                if (proxyPoints != null)
                                {
                                    try (TableCursor<BNiagaraProxyExt> proxyCursor = proxyPoints.cursor())
                                    {
                                        proxyCursor.forEach(y ->
                                        {
                                            // The subscription goes to the point owning the proxy
                                            // extension, since handleProxyExtnPointEvent reads the
                                            // point's action slots and its proxyExt slot.
                                            proxyExtnSub.subscribe(y.getParentPoint());
                                        });
                                    }
                                }

                            }
                            catch (Exception e)
                            {
                                // The full stack trace is logged only when FINE logging is on;
                                // otherwise just the message is logged, and both are logged at
                                // SEVERE.
                                if (log.isLoggable(Level.FINE))
                                {
                                    log.log(Level.SEVERE, "Error while subscribing the proxy points under station [" + x.getName() + "]: ", e);
                                }
                                else
                                {
                                    log.log(Level.SEVERE, "Error while subscribing the proxy points under station [" + x.getName() + "]: " + e.getMessage());
                                }
                            }
                        });
                        }
                    }
                }
            }

            // Pruning runs after the subscriptions; it may rewrite pointList, and the changed()
            // callback then also subscribes the containers of the entries that remain.
            updatePointList();
            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            // historyDb is kept so that stopped() can detach the same listener; it stays null if
            // startup fails before this point.
            historyDb = historyService.getDatabase();
            historyDb.addHistoryEventListener(historyListener);
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in started: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in started: " + e.getMessage());
            }
            // Rethrowing lets the framework see the failed start instead of treating the zone as
            // running normally.
            throw e;
        }

    }

    // Shutdown releases all three subscribers and the history listener; the null check covers a
    // start that failed before the history database was fetched.
    @Override
    public void stopped() throws Exception
    {
        sub.unsubscribeAll();
        subProxy.unsubscribeAll();
        proxyExtnSub.unsubscribeAll();
        if (historyDb != null)
        {
            historyDb.removeHistoryEventListener(historyListener);
        }
        super.stopped();
    }


    /**
     * <p>
     * Migrates Niagara proxy points that have authentication actions
     * to the remote secure proxy extension.
     * </p>
     */
    public void doMigrateProxyPoint()
    {
        // Get parent dashboard configuration
        BSecuredDashboardConfiguration dashboardConfig = (BSecuredDashboardConfiguration) getParent().getParent();

        // Iterate through Niagara networks
        BITable<? extends BIObject> table = dashboardConfig.getData("station:|slot:/Drivers|bql:select * from niagaraDriver:NiagaraNetwork", getSlotFacets(pointList));
        // Migration walks every network, station and proxy extension and, for each proxy point
        // that is not yet secure and that exposes an authentication action, swaps its extension
        // for a secure one copied from the original.
        try (TableCursor<? extends BIObject> c1 = table.cursor())
        {
            while (c1.next())
            {
                BNiagaraNetwork network = (BNiagaraNetwork) c1.get();

                // Get stations under network
                BITable<BNiagaraStation> stations = getObjects(network, "bql:select from niagaraDriver:NiagaraStation");
                if (stations != null)
                {
                    try (TableCursor<BNiagaraStation> stationCursor = stations.cursor())
                    {
                    stationCursor.forEach(x ->
                    {
                        // Get proxy extensions under station points
                        BITable<BNiagaraProxyExt> proxyExt = getObjects(x.getPoints(), "bql:select from niagaraDriver:NiagaraProxyExt");
                        if (proxyExt != null)
                        {
                            try (TableCursor<BNiagaraProxyExt> extCursor = proxyExt.cursor())
                            {
                            extCursor.forEach(y ->
                            {
                                // Check if the proxy extension is not secured
                                if (!y.getType().getTypeSpec().toString().contentEquals("electronicSignature:SecureNiagaraProxyExt"))
                                {
                                    // The extension's parent is cast to a control point, so every
                                    // proxy extension found by the query is expected to sit
                                    // directly on a point.
                                    BControlPoint point = (BControlPoint) y.getParent();

                                    // Check if point has authentication action
                                    SlotCursor<Action> actions = point.getActions();
                                    // Matching is case-insensitive on the action name, so an
                                    // action named "setWithAuthentication" becomes
                                    // "setwithauthentication" and marks the point for migration.
                                    boolean isSecured = actions.stream().anyMatch(z -> z.getName().toLowerCase().contains("authentication"));

                                    if (isSecured)
                                    {
                                        // The facets slot gets the flag mask 2049, the same mask
                                        // addSecuredProxyExt applies when an authentication action
                                        // appears on a point.
                                        point.setFlags(point.getSlot("facets"), 2049);

                                        // Replace proxy extension with secure version
                                        if (point.getProxyExt() != null)
                                        {
                                            // The secure extension is created from its type spec
                                            // and filled from the existing extension before being
                                            // installed, so the point never holds an empty secure
                                            // extension.
                                            BSecureNiagaraProxyExt ext = (BSecureNiagaraProxyExt) BTypeSpec.make("electronicSignature:SecureNiagaraProxyExt").getInstance();
                                            BNiagaraProxyExt niExt = (BNiagaraProxyExt) point.getProxyExt();

                                            // Copy frozen properties
                                            Property[] properties = niExt.getFrozenPropertiesArray();
                                            for (Property property : properties)
                                            {
                                                // Each frozen property is deep-copied with
                                                // newCopy(true), so the new extension does not share
                                                // values with the one it replaces.
                                                ext.set(property, niExt.get(property).newCopy(true));
                                            }

                                            point.setProxyExt(ext);
                                            // Once the extension is secure, the point is no longer
                                            // watched by proxyExtnSub.
                                            proxyExtnSub.unsubscribe(point);
                                        }
                                    }
                                }
                            });
                            }
                        }
                    });
                    }
                }
            }
        }
    }

    /**
     * <p>
     * Helper method to query objects from a component using BQL.
     * </p>
     *
     * @param <T> Type of objects to return
     * @param base Component to search under
     * @param bql BQL query string
     * @return Table containing matching objects
     */
    private <T extends BIObject> BITable<T> getObjects(BComponent base, String bql)
    {
        try
        {
            // The ord is built from the base component's ord in its host plus the BQL text and
            // resolved against the base; the cast to BITable<T> is unchecked, so callers must
            // query only the element type they iterate.
            return (BITable<T>) BOrd.make(base.getOrdInHost(), bql).get(base);
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in getObjects: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in getObjects: " + e.getMessage());
            }
            // Returning null rather than throwing lets the driver-tree walks skip a branch that
            // cannot be queried; every caller checks for null.
            return null;
        }
    }

    /**
     * <p>
     * Updates the point list to remove any points that no longer exist in the station.
     * </p>
     *
     */
    private void updatePointList()
    {
        try
        {
            // An empty list splits into one empty string, which the blank check then skips.
            String[] points = getPointList().split(",");
            for (String point : points)
            {
                if (!Helper.isBlankString(point))
                {
                    try
                    {
                        // The lookup is done only for its exception: an entry with no underscore
                        // makes substring(0, -1) throw, so it is removed the same way as an entry
                        // whose point no longer exists.
                        BComponent component = (BComponent) BOrd.make("station:|" + point.substring(0, point.lastIndexOf("_"))).get();
                    }
                    catch (Exception ex)
                    {
                        log.log(Level.FINEST, "Point being removed:" + point);
                        // The current property value is re-read for each removal, because earlier
                        // removals in this loop have already rewritten it.
                        String PointList = getPointList();
                        // The entry is removed together with its trailing comma first, then bare,
                        // so "A_P,B_S" with B_S missing first tries "B_S," (absent) and then
                        // "B_S", leaving "A_P,".
                        PointList = PointList.replace(point + ",", "");
                        PointList = PointList.replace(point, "");
                        log.log(Level.FINEST, "PointList is: ", PointList);
                        // This write re-enters changed(); while isPointListUpdating is set, that
                        // nested call skips pruning and only refreshes subscriptions.
                        setPointList(PointList);
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in updatePointList: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in updatePointList: " + e.getMessage());
            }
        }
    }

    @Override
    public void changed(Property property, Context context)
    {
        super.changed(property, context);
        try
        {
            // Changes are only acted on while the zone is running, so loading pointList during
            // startup does not trigger pruning before started() has run.
            if (property.equals(pointList) && isRunning())
            {
                // The flag stops recursion: updatePointList calls setPointList, which calls
                // changed() again, and that nested call must not prune the list a second time.
                if (isPointListUpdating == false)
                {
                    isPointListUpdating = true;
                    updatePointList();
                    isPointListUpdating = false;
                }
                // Subscriptions are refreshed on every pointList change, including the nested
                // changes made while pruning.
                updateSubscription();
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in changed: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in changed: " + e.getMessage());
            }
        }
    }

    private void updateSubscription()
    {
        try
        {
            log.log(Level.FINEST, "check for subscription state " + Sys.atSteadyState());
            // Subscriptions are only added once the station has reached steady state, so entries
            // set during station startup are left to started(), which has already subscribed every
            // control point's container.
            if (Sys.atSteadyState())
            {
                if (sub != null)
                {
                    String[] points = getPointList().split(",");
                    // The zone's grandparent is cast to the dashboard configuration, which
                    // isParentLegal and the containment tree are expected to guarantee.
                    BSecuredDashboardConfiguration dashboardConfig = (BSecuredDashboardConfiguration) getParent().getParent();
                    for (String point : points)
                    {
                        if (!Helper.isBlankString(point))
                        {
                            // The trailing underscore and marker character are cut off before the
                            // entry is resolved through the dashboard configuration.
                            BComponent comp = dashboardConfig.getPointData("station:|" + point.substring(0, point.lastIndexOf("_")));
                            if (comp != null && !sub.isSubscribed(comp))
                            {
                                // The container, not the point, is subscribed so that removal and
                                // rename events for the point reach handleComponentEvent.
                                sub.subscribe(comp.getParent().asComponent());
                                log.log(Level.FINEST, "point subscribed successfully.");
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in updateSubscription: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in updateSubscription: " + e.getMessage());
            }
            // Rethrowing sends the error to changed(), which logs it.
            throw e;
        }
    }

    public BComponent getPointData(String ordStr)
    {
        BComponent table = null;
        try
        {
            // Without a session the method returns null instead of throwing; callers such as
            // addProperty check for null, while removeProperty and doRemoveSecuredPoint rely on an
            // exception to detect a missing point.
            BISession session = BOrd.toSession(this);
            if (session != null)
            {
                // The ord string is resolved relative to the session's navigation ord, so callers
                // pass "station:|" followed by a slot path.
                BOrd ord = BOrd.make(session.getNavOrd(), ordStr);
                table = (BComponent) ord.resolve(this).get();
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in getPointData: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in getPointData: " + e.getMessage());
            }
            // The exception is rethrown after logging, so callers can treat a failed lookup as a
            // point that no longer exists in the station.
            throw e;
        }
        return table;
    }

    public void autogenerateZoneID()
    {

    }

    @Override
    public void validateSet(Validatable validatable, Context context)
    {
        // Validation applies only when the zone name or the zone location is among the modified
        // properties; an edit touching neither returns at once.
        boolean isZonePropertyPresent = Arrays.stream(validatable.getModifiedProperties()).anyMatch(x -> x.getName().contentEquals(zoneName.getName()) || x.getName().contentEquals(zoneLocation.getName()));
        if (isZonePropertyPresent == false)
        {
            return;
        }

        // Both values are checked even when only one was edited, since the proposed value of the
        // unedited property is its current one.
        if (validatable.getProposedValue(zoneName) == null || validatable.getProposedValue(zoneName).toString().contentEquals(""))
        {
            throw new CannotValidateException(LEX.getText("zoneName.blank.validation"));
        }

        if (validatable.getProposedValue(zoneLocation) == null || validatable.getProposedValue(zoneLocation).toString().contentEquals(""))
        {
            throw new CannotValidateException(LEX.getText("zoneLocation.blank.validation"));
        }

        // Length checks follow the blank checks, so a blank name is reported as blank and a
        // 51-character name is reported as too long.
        if (validatable.getProposedValue(zoneName).toString().length() > 50)
        {
            throw new CannotValidateException(LEX.getText("zoneName.length.validation"));
        }

        if (validatable.getProposedValue(zoneLocation).toString().length() > 50)
        {
            throw new CannotValidateException(LEX.getText("zoneLocation.length.validation"));
        }
    }

    public void validateSet(BComplex instance, Property property, BValue newValue, Context context)
    {
        // Per-property variant of the same rules: a blank or over-50-character value for zoneName
        // or zoneLocation is rejected, and any other property passes unchecked.
        if (property == zoneName)
        {
            if (newValue == null || newValue.toString().contentEquals(""))
            {
                throw new CannotValidateException(LEX.getText("zoneName.blank.validation"));
            }

            if (newValue.toString().length() > 50)
            {
                throw new CannotValidateException(LEX.getText("zoneName.length.validation"));
            }
        }
        if (property == zoneLocation)
        {
            if (newValue == null || newValue.toString().contentEquals(""))
            {
                throw new CannotValidateException(LEX.getText("zoneLocation.blank.validation"));
            }

            if (newValue.toString().length() > 50)
            {
                throw new CannotValidateException(LEX.getText("zoneLocation.length.validation"));
            }
        }
    }

    @Override
    public IPropertyValidator getPropertyValidator(Property property, Context context)
    {
        // The zone returns itself as validator for every property, and the two validateSet methods
        // decide which properties they actually check.
        return this;
    }

    // Receives events from the containers subscribed in started() and updateSubscription() and
    // passes each one to handleComponentEvent.
    private class ComponentEventSubscriber extends Subscriber
    {
        @Override
        public void event(BComponentEvent e)
        {
            handleComponentEvent(e);
        }

    }

    // An element matches when it contains the path plus an underscore and its text before the last
    // underscore ends with the path; for "slot:/A/Fan", "slot:/A/Fan_P" matches, while
    // "slot:/A/Fan2_P" and "slot:/A/Fan_x_P" do not. The contains test runs first, which also
    // ensures an underscore exists before substring is called.
    private static boolean isEntryOfPoint(String element, String point)
    {
        return element.contains(point + "_") && element.substring(0, element.lastIndexOf("_")).endsWith(point);
    }

    private void handleComponentEvent(BComponentEvent event)
    {
        try
        {
            // The source is the container holding the point, so the point's own path is built from
            // the container's path plus the slot name.
            String pointSlotPathOrd = event.getSourceComponent().getSlotPathOrd().toString();
            StringBuilder returnValue = null;
            if (pointSlotPathOrd.endsWith("slot:/"))
            {
                pointSlotPathOrd = pointSlotPathOrd.substring(0, pointSlotPathOrd.lastIndexOf("/"));
            }

            // Only event ids 2 and 3 are handled; the switch has no default, so every other event
            // is ignored.
            switch (event.getId())
            {
                //If property menu removed option is selected
                case 2:
                    log.finest("handleComponentEvent - If PROPERTY REMOVED");
                    // Only exact secured point types are matched, so removing a plain control
                    // point leaves pointList and the remote authentication entries untouched.
                    if (((NProperty) event.getSlot()).getType() == BSecuredEnumWritable.TYPE || ((NProperty) event.getSlot()).getType() == BSecuredStringWritable.TYPE || ((NProperty) event.getSlot()).getType() == BSecuredBooleanWritable.TYPE || ((NProperty) event.getSlot()).getType() == BSecuredNumericWritable.TYPE
                            || ((NProperty) event.getSlot()).getType() == BSecuredStringPoint.TYPE || ((NProperty) event.getSlot()).getType() == BSecuredNumericPoint.TYPE || ((NProperty) event.getSlot()).getType() == BSecuredBooleanPoint.TYPE || ((NProperty) event.getSlot()).getType() == BSecuredEnumPoint.TYPE)
                    {
                        String deletedPoint = pointSlotPathOrd + "/" + event.getSlotName();
                        log.finest("handleComponentEvent - removed point is: " + deletedPoint + "");
                        // The cheap substring test gates the rewrite; the exact per-entry match is
                        // then done by isEntryOfPoint.
                        if (getPointList().contains(deletedPoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], deletedPoint))
                                {
                                    // Matching entries are blanked first and then dropped when the
                                    // list is rejoined, so "slot:/A/Fan_P,slot:/A/Pump_S" with Fan
                                    // removed becomes "slot:/A/Pump_S".
                                    elements[i] = "";
                                }
                            }
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (!Helper.isBlankString(elements[i]))
                                {
                                    if (returnValue == null)
                                    {
                                        returnValue = new StringBuilder(elements[i]);
                                    }
                                    else
                                    {
                                        returnValue.append(",").append(elements[i]);
                                    }
                                }
                            }
                            // When every entry was removed, the list is set to an empty string
                            // rather than left unchanged.
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            log.finest("handleComponentEvent - returnValue is: " + returnValue + "");
                            setPointList(returnValue.toString());
                        }

                        // The event value is the removed component, and its handle identifies any
                        // remote authentication entries that refer to it.
                        String handle = ((BComponent) event.getValue()).getHandle().toString();

                        // Every dynamic property of the remote authentication container whose
                        // value is a component with the same handle is removed.
                        Arrays.stream(BSecuredDashboardConfiguration.getRemoteAuthentication().getDynamicPropertiesArray()).filter(x -> BSecuredDashboardConfiguration.getRemoteAuthentication().get(x) instanceof BComponent && ((BComponent) BSecuredDashboardConfiguration.getRemoteAuthentication().get(x)).getHandle().toString().contentEquals(handle)).forEach(x -> BSecuredDashboardConfiguration.getRemoteAuthentication().remove(x));
                    }
                    break;
                //If Menu Rename option is selected
                case 3:
                    log.finest("handleComponentEvent - If property renamed");
                    // Each rename branch finds the point's old entries by its stored
                    // secureLinkDisplayName, rewrites them under the new slot name and keeps each
                    // entry's trailing marker character.
                    if (((NProperty) event.getSlot()).getType() == BSecuredEnumWritable.TYPE)
                    {
                        log.finest("handleComponentEvent - event occurred from SecuredEnumWritable");
                        // The renamed slot is read from the container under its new name to reach
                        // the point component.
                        BSecuredEnumWritable enuWri = (BSecuredEnumWritable) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        // The old name comes from secureLinkDisplayName, which addProperty sets to
                        // the point's name when it secures the point.
                        String renamePoint = pointSlotPathOrd + "/" + enuWri.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    // The last character is the marker after the underscore, so
                                    // "slot:/A/Fan_P" renamed to Pump becomes "slot:/A/Pump_P".
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1);
                                    elements[i] = pointSlotPathOrd + "/" + enuWri.getName() + "_" + primaryOrSec;
                                }
                            }
                            // Unlike the removal branch, this rejoin keeps every element in order,
                            // including any empty ones.
                            for (String element : elements)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(element);
                                }
                                else
                                {
                                    returnValue.append(",").append(element);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            // The stored name is updated to the new name so that a later rename of
                            // the same point finds its rewritten entries.
                            enuWri.setSecureLinkDisplayName(enuWri.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredStringWritable.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured
                        // string writables.
                        log.finest("handleComponentEvent - event occurred from SecuredStringWritable");
                        BSecuredStringWritable strWri = (BSecuredStringWritable) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + strWri.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + strWri.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(elements[i]);
                                }
                                else
                                {
                                    returnValue.append(",").append(elements[i]);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            strWri.setSecureLinkDisplayName(strWri.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredBooleanWritable.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured
                        // boolean writables.
                        log.finest("handleComponentEvent - event occurred from SecuredBooleanWritable");
                        BSecuredBooleanWritable boolWri = (BSecuredBooleanWritable) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + boolWri.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + boolWri.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(elements[i]);
                                }
                                else
                                {
                                    returnValue.append(",").append(elements[i]);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            boolWri.setSecureLinkDisplayName(boolWri.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredNumericWritable.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured
                        // numeric writables.
                        log.finest("handleComponentEvent - event occurred from SecuredNumericWritable");
                        BSecuredNumericWritable numWri = (BSecuredNumericWritable) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + numWri.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + numWri.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (String element : elements)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(element);
                                }
                                else
                                {
                                    returnValue.append(",").append(element);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            numWri.setSecureLinkDisplayName(numWri.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredEnumPoint.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured enum
                        // points.
                        log.finest("handleComponentEvent - event occurred from SecuredEnumPoint");
                        BSecuredEnumPoint enumPoint = (BSecuredEnumPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + enumPoint.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + enumPoint.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (String element : elements)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(element);
                                }
                                else
                                {
                                    returnValue.append(",").append(element);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            enumPoint.setSecureLinkDisplayName(enumPoint.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredStringPoint.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured
                        // string points.
                        log.finest("handleComponentEvent - event occurred from SecuredStringPoint");
                        BSecuredStringPoint strPoint = (BSecuredStringPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + strPoint.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + strPoint.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (String element : elements)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(element);
                                }
                                else
                                {
                                    returnValue.append(",").append(element);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            strPoint.setSecureLinkDisplayName(strPoint.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredBooleanPoint.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured
                        // boolean points.
                        log.finest("handleComponentEvent - event occurred from SecuredBooleanPoint");
                        BSecuredBooleanPoint boolPoint = (BSecuredBooleanPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + boolPoint.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + boolPoint.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(elements[i]);
                                }
                                else
                                {
                                    returnValue.append(",").append(elements[i]);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            boolPoint.setSecureLinkDisplayName(boolPoint.getName());
                        }
                    }
                    else if (((NProperty) event.getSlot()).getType() == BSecuredNumericPoint.TYPE)
                    {
                        // Same rename rewrite as the enum writable branch, applied to secured
                        // numeric points; a renamed slot of any other type leaves pointList
                        // unchanged.
                        log.finest("handleComponentEvent - event occurred from SecuredNumericPoint");
                        BSecuredNumericPoint numPoint = (BSecuredNumericPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        String renamePoint = pointSlotPathOrd + "/" + numPoint.getSecureLinkDisplayName();
                        if (getPointList().contains(renamePoint + "_"))
                        {
                            String[] elements = getPointList().split(",");
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (isEntryOfPoint(elements[i], renamePoint))
                                {
                                    String primaryOrSec = elements[i].substring(elements[i].length() - 1, elements[i].length());
                                    elements[i] = pointSlotPathOrd + "/" + numPoint.getName() + "_" + primaryOrSec;
                                }
                            }
                            for (int i = 0; i < elements.length; i++)
                            {
                                if (returnValue == null)
                                {
                                    returnValue = new StringBuilder(elements[i]);
                                }
                                else
                                {
                                    returnValue.append(",").append(elements[i]);
                                }
                            }
                            if (returnValue == null)
                            {
                                returnValue = new StringBuilder();
                            }
                            setPointList(returnValue.toString());
                            numPoint.setSecureLinkDisplayName(numPoint.getName());
                        }
                    }

                    break;
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in handleComponentEvent: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in handleComponentEvent: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isParentLegal(BComponent parent)
    {
        // A zone may only be placed under a BCustomer, and the usual parent checks still apply
        // after that; several methods depend on this by casting the grandparent to the dashboard
        // configuration.
        if (!(parent instanceof BCustomer))
        {
            return false;
        }
        return super.isParentLegal(parent);
    }

    // Receives events from the driver tree subscribed in started() and passes each one to
    // handleProxyComponentEvent, so the subscriptions extend as the tree grows.
    private class ProxyComponentEventSubscriber extends Subscriber
    {
        @Override
        public void event(BComponentEvent e)
        {
            handleProxyComponentEvent(e);
        }

    }

    private void handleProxyComponentEvent(BComponentEvent event)
    {
        try
        {
            switch (event.getId())
            {
                // Only event id 1 is handled; the new slot's value is read from the source
                // component and subscribed according to its exact type.
                case 1:
                    // The type tests use exact equality, so only plain boolean, string, enum and
                    // numeric points are handed to proxyExtnSub, and writable point types are not
                    // matched here.
                    if (((NProperty) event.getSlot()).getType() == BBooleanPoint.TYPE)
                    {
                        BBooleanPoint boolPoint = (BBooleanPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        proxyExtnSub.subscribe(boolPoint);
                    }
                    else if (((NProperty) event.getSlot()).getType() == BStringPoint.TYPE)
                    {
                        BStringPoint stringPoint = (BStringPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        proxyExtnSub.subscribe(stringPoint);
                    }
                    else if (((NProperty) event.getSlot()).getType() == BEnumPoint.TYPE)
                    {
                        BEnumPoint enumPoint = (BEnumPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        proxyExtnSub.subscribe(enumPoint);
                    }
                    else if (((NProperty) event.getSlot()).getType() == BNumericPoint.TYPE)
                    {
                        BNumericPoint numericPoint = (BNumericPoint) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        proxyExtnSub.subscribe(numericPoint);
                    }
                    else if (((NProperty) event.getSlot()).getType() == BNiagaraStation.TYPE)
                    {
                        BNiagaraStation niagaraStation = (BNiagaraStation) event.getSourceComponent().get(event.getSlotName()).asComponent();
                        // For a station, its points container is subscribed so that folders and
                        // points added under it are tracked as well.
                        subProxy.subscribe(niagaraStation.getPoints());
                    }
                    else if (((NProperty) event.getSlot()).getType() == BNiagaraPointFolder.TYPE)
                    {
                        // A new point folder is itself subscribed, so points added inside it later
                        // reach this handler.
                        subProxy.subscribe(event.getSourceComponent().get(event.getSlotName()).asComponent());
                    }
                    log.log(Level.FINEST, "handleProxyComponentEvent executed successfully:");
                    break;
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in handleProxyComponentEvent: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in handleProxyComponentEvent: " + e.getMessage());
            }
        }
    }

    // Forwards history database events to handleHistoryComponentEvent; it is registered in
    // started() and removed in stopped().
    private class HistoryListener implements HistoryEventListener
    {
        @Override
        public void historyEvent(BHistoryEvent bHistoryEvent)
        {
            handleHistoryComponentEvent(bHistoryEvent);
        }
    }

    private void handleHistoryComponentEvent(BHistoryEvent event)
    {
        // Only history events with id 1 are handled; the history name is compared with the two
        // secured history names held by the dashboard configuration.
        if (event.getId() == 1)
        {
            // When the event concerns the secured history or the secured alarm history, the
            // matching rename method on the dashboard configuration is called.
            if (event.getHistoryId().getHistoryName().equals(((BSecuredDashboardConfiguration) getParent().getParent()).getSecuredHistoryName()))
            {
                ((BSecuredDashboardConfiguration) getParent().getParent()).renameHistory();
            }
            if (event.getHistoryId().getHistoryName().equals(((BSecuredDashboardConfiguration) getParent().getParent()).getSecuredAlarmHistoryName()))
            {
                ((BSecuredDashboardConfiguration) getParent().getParent()).renameAlarmHistory();
            }
        }
    }

    public BBoolean doAddSecuredPoint(BString allCompString, Context cx)
    {
        try
        {
            // The request is handled in a fixed order: every removal first, then the primary
            // additions, then the secondary additions with their audit records, and finally reason
            // edits on points that stay secured.
            List<String> primaryPointsToAdd = new ArrayList<>();
            List<String> secondaryPointsToAdd = new ArrayList<>();
            String jsonString = (allCompString).toString();
            // A malformed JSON string throws here and the action returns false before any point is
            // changed.
            JSONObject allCompJSON = new JSONObject(jsonString);
            // Removals run before additions so that a point switched between primary and secondary
            // is first reverted to its plain type and then secured again with the new marker.
            if (allCompJSON.has("primCompToRem"))
            {
                JSONArray primCompToRemArray = allCompJSON.getJSONArray("primCompToRem");
                for (int i = 0; i < primCompToRemArray.length(); i++)
                {
                    JSONObject primCompToRemJSON = primCompToRemArray.getJSONObject(i);
                    String ord = String.valueOf(primCompToRemJSON.get("ord"));
                    removeProperty(ord);
                }
            }
            if (allCompJSON.has("secCompToRem"))
            {
                JSONArray secToRemArray = allCompJSON.getJSONArray("secCompToRem");
                for (int i = 0; i < secToRemArray.length(); i++)
                {
                    JSONObject secCompToRemJSON = secToRemArray.getJSONObject(i);
                    String ord = String.valueOf(secCompToRemJSON.get("ord"));
                    removeProperty(ord);
                }
            }

            if (allCompJSON.has("primCompToAdd"))
            {
                JSONArray primCompToAddArray = allCompJSON.getJSONArray("primCompToAdd");
                for (int i = 0; i < primCompToAddArray.length(); i++)
                {
                    JSONObject primCompJSON = primCompToAddArray.getJSONObject(i);
                    String ord = String.valueOf(primCompJSON.get("ord"));
                    primaryPointsToAdd.add(ord);
                    if (primCompJSON.has("reasonHandles"))
                    {
                        // Reason handles are stored by the ord from the request; addProperty later
                        // reads them by the same ord when it writes es_reasons.
                        reasonPointMapHash.put(ord, String.valueOf(primCompJSON.get("reasonHandles")));
                    }
                }
            }
            if (allCompJSON.has("secCompToAdd"))
            {
                JSONArray secCompToAddArray = allCompJSON.getJSONArray("secCompToAdd");
                for (int i = 0; i < secCompToAddArray.length(); i++)
                {
                    JSONObject secCompJSON = secCompToAddArray.getJSONObject(i);
                    String ord = String.valueOf(secCompJSON.get("ord"));
                    secondaryPointsToAdd.add(ord);
                    if (secCompJSON.has("reasonHandles"))
                    {
                        reasonPointMapHash.put(ord, String.valueOf(secCompJSON.get("reasonHandles")));
                    }
                }
            }

            if (!primaryPointsToAdd.isEmpty())
            {
                // All primary points are secured in one call before the audit records are written.
                addProperty(primaryPointsToAdd, "isSecuredPrimary", reasonPointMapHash);

                for (int i = 0; i < primaryPointsToAdd.size(); i++)
                {
                    // A primary addition whose ord also appears among the secondary removals,
                    // ignoring case, is recorded as a change rather than a new addition.
                    boolean primCompAddMatchedSecCompRem = false;
                    JSONObject secCompToRemJSON = null;
                    if (allCompJSON.has("secCompToRem"))
                    {
                        JSONArray secToRemArray = allCompJSON.getJSONArray("secCompToRem");
                        String secComToRemoveOrd = "";
                        for (int j = 0; j < secToRemArray.length(); j++)
                        {
                            // When a match is found, secCompToRemJSON keeps that removal entry,
                            // whose managerName and comment fields updateHistoryAdd writes into
                            // the change record. Without a match it holds the last entry scanned,
                            // which updateHistoryAdd ignores for an addition.
                            secCompToRemJSON = secToRemArray.getJSONObject(j);
                            secComToRemoveOrd = String.valueOf(secCompToRemJSON.get("ord"));
                            if (primaryPointsToAdd.get(i).equalsIgnoreCase(secComToRemoveOrd))
                            {
                                primCompAddMatchedSecCompRem = true;
                                break;
                            }
                        }
                    }
                    if (primCompAddMatchedSecCompRem)
                    {
                        // For example, with
                        // {"primCompToAdd":[{"ord":"slot:/A/Fan"}],"secCompToRem":[{"ord":"slot:/A/Fan",...}]}
                        // Fan is reverted, secured again as primary and recorded as "Changed -
                        // Dual Signature to Single Signature". A null context makes getUser()
                        // throw, and the action then returns false.
                        updateHistoryAdd(primaryPointsToAdd.get(i), "Changed - Dual Signature to Single Signature", cx.getUser().getUsername(), secCompToRemJSON);
                    }
                    else
                    {
                        updateHistoryAdd(primaryPointsToAdd.get(i), "Added - Single Signature", cx.getUser().getUsername(), secCompToRemJSON);
                    }
                }
            }
            if (!secondaryPointsToAdd.isEmpty())
            {
                // Secondary points are secured with the "isSecuredSecondary" marker, and the same
                // matching against primary removals decides between a change record and an
                // addition record.
                addProperty(secondaryPointsToAdd, "isSecuredSecondary", reasonPointMapHash);
                for (int i = 0; i < secondaryPointsToAdd.size(); i++)
                {
                    boolean secCompAddMatchedPrimCompRemove = false;
                    JSONObject primCompToRemJSON = null;
                    if (allCompJSON.has("primCompToRem"))
                    {
                        JSONArray primToRemArray = allCompJSON.getJSONArray("primCompToRem");
                        String primComToRemoveOrd = "";
                        for (int j = 0; j < primToRemArray.length(); j++)
                        {
                            primCompToRemJSON = primToRemArray.getJSONObject(j);
                            primComToRemoveOrd = String.valueOf(primToRemArray.getJSONObject(j).get("ord"));
                            if (secondaryPointsToAdd.get(i).equalsIgnoreCase(primComToRemoveOrd))
                            {
                                secCompAddMatchedPrimCompRemove = true;
                                break;
                            }
                        }
                    }
                    if (secCompAddMatchedPrimCompRemove)
                    {
                        updateHistoryAdd(secondaryPointsToAdd.get(i), "Changed - Single Signature to Dual Signature", cx.getUser().getUsername(), primCompToRemJSON);
                    }
                    else
                    {
                        updateHistoryAdd(secondaryPointsToAdd.get(i), "Added - Dual Signature", cx.getUser().getUsername(), primCompToRemJSON);
                    }
                }
            }

            // Reason edits use the key "pointSlotPath" instead of "ord", and only overwrite an
            // existing es_reasons slot; a point without one is left without reasons.
            if (allCompJSON.has("compWithEditedReasons"))
            {
                JSONArray compWithEditedReasonsArray = allCompJSON.getJSONArray("compWithEditedReasons");

                for (int i = 0; i < compWithEditedReasonsArray.length(); i++)
                {
                    JSONObject compJSON = compWithEditedReasonsArray.getJSONObject(i);
                    String ord = String.valueOf(compJSON.get("pointSlotPath"));
                    BComponent point = null;
                    try
                    {
                        point = getPointData("station:|" + ord);
                        // Each edited point has its own try, so one missing point is logged and
                        // the other edits still run.
                        if (point.get("es_reasons") != null)
                            point.set("es_reasons", BString.make(String.valueOf(compJSON.get("reasonHandles"))));
                    }
                    catch (Exception e)
                    {
                        if (log.isLoggable(Level.FINE))
                        {
                            log.log(Level.SEVERE, "Exception in doAddSecuredPoint: ", e);
                        }
                        else
                        {
                            log.log(Level.SEVERE, "Exception in doAddSecuredPoint: " + e.getMessage());
                        }
                    }

                }
            }
            log.log(Level.FINEST, "doAddSecuredPoint executed successfully:");

        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in doAddSecuredPoint: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in doAddSecuredPoint: " + e.getMessage());
            }
            return BBoolean.make(false);
        }
        // true is returned even when individual points were skipped inside addProperty or the
        // reason edits.
        return BBoolean.make(true);
    }

    private void removeProperty(String item)
    {
        BComponent point = null;
        // A failed lookup is read as a point already deleted from the station, in which case
        // nothing is changed.
        Boolean pointDeletedFromStation = false;
        try
        {
            point = getPointData("station:|" + item);
        }
        catch (Exception e)
        {
            pointDeletedFromStation = true;
        }
        if (pointDeletedFromStation == false)
        {
            // Only the eight secured point types are swapped back to plain types; any other point
            // just has its marker slots stripped in the else branch.
            if (point instanceof BSecuredNumericWritable || point instanceof BSecuredBooleanWritable || point instanceof BSecuredStringWritable || point instanceof BSecuredEnumWritable
                    || point instanceof BSecuredEnumPoint || point instanceof BSecuredStringPoint || point instanceof BSecuredBooleanPoint || point instanceof BSecuredNumericPoint)
            {
                BComponent securePoint = null;
                // The replacement type follows the first base type the point is an instance of,
                // with writables tested first because a writable also passes the plain point
                // checks; BBooleanPoint is the fallback.
                if (point instanceof BNumericWritable)
                {
                    securePoint = new BNumericWritable();
                }
                else if (point instanceof BBooleanWritable)
                {
                    securePoint = new BBooleanWritable();
                }
                else if (point instanceof BStringWritable)
                {
                    securePoint = new BStringWritable();
                }
                else if (point instanceof BEnumWritable)
                {
                    securePoint = new BEnumWritable();
                }
                else if (point instanceof BNumericPoint)
                {
                    securePoint = new BNumericPoint();
                }
                else if (point instanceof BStringPoint)
                {
                    securePoint = new BStringPoint();
                }
                else if (point instanceof BEnumPoint)
                {
                    securePoint = new BEnumPoint();
                }
                else
                {
                    securePoint = new BBooleanPoint();
                }

                // The frozen property list is read before the marker slots are removed; those
                // removals affect only dynamic slots, so this list is unchanged.
                Property[] properties = point.getFrozenPropertiesArray();
                if (point.getProperty("isSecuredSecondary") != null)
                {
                    point.remove("isSecuredSecondary");
                }
                if (point.getProperty("isSecuredPrimary") != null)
                {
                    point.remove("isSecuredPrimary");
                }
                if (point.getProperty("zoneId") != null)
                {
                    point.remove("zoneId");
                }
                // Reasons are saved before the slot is removed, keyed by slot path and only when
                // no entry exists yet, so a re-addition in the same request can restore them.
                if (point.getProperty("es_reasons") != null)
                {
                    if (!(reasonPointMapHash.containsKey(point.getSlotPath().toString())))
                    {
                        reasonPointMapHash.put(point.getSlotPath().toString(), point.get("es_reasons").toString());
                    }
                    point.remove("es_reasons");
                }
                for (Property property : properties)
                {
                    // The three properties named here are skipped, and any other frozen property
                    // is copied only when the plain replacement has a slot of that name.
                    if (!property.getName().equals("secureLinkDisplayName") && !property.getName().equals("loginUserName") && !property.getName().equals("secondaryManagerRoles"))
                    {
                        if (securePoint.getSlot(property.getName()) != null)
                        {
                            securePoint.set(property, point.get(property).newCopy(true));
                        }
                    }
                }
                Property[] dynamicPropertiesArray = point.getDynamicPropertiesArray();
                for (Property property : dynamicPropertiesArray)
                {
                    // The condition groups as (not BString and not BMarker) or (name not starting
                    // with "n$3"); so only BString or BMarker slots whose names start with "n$3"
                    // take the 16384 flag branch.
                    if (!property.getType().equals(BString.TYPE) && !property.getType().equals(BMarker.TYPE) || !property.getName().startsWith("n$3"))
                    {
                        securePoint.add(property.getName(), point.get(property).newCopy(true));
                    }
                    else
                    {
                        securePoint.add(property.getName(), point.get(property).newCopy(true), 16384);
                    }
                }

                // Outgoing links are found from the point's knobs: every relation on a knob's
                // target whose source ord is this point's handle ord is deep-copied and keyed by
                // "targetHandleOrd,linkName".
                Map<String, BLink> links = new HashMap();
                Map<String, BConversionLink> conversionLinks = new HashMap();
                Knob[] knob = point.getKnobs();
                for (Knob b : knob)
                {
                    BComponent target = b.getTargetOrd().get(point).asComponent();

                    BRelation[] rel = target.getComponentRelations();

                    for (BRelation br : rel)
                    {
                        if (br instanceof BConversionLink)
                        {
                            if (br.getSourceOrd().equals(point.getHandleOrd()))
                            {
                                conversionLinks.put(target.getHandleOrd().toString() + "," + br.getName(), (BConversionLink) br.newCopy(true));
                            }
                        }
                        else if (br instanceof BLink)
                        {
                            if (br.getSourceOrd().equals(point.getHandleOrd()))
                            {
                                links.put(target.getHandleOrd().toString() + "," + br.getName(), (BLink) br.newCopy(true));
                            }
                        }
                    }
                }

                // Relation knobs supply the other relations: those whose endpoint is this point's
                // handle ord, excluding data and conversion links, which the maps above already
                // hold.
                RelationKnob[] knobs = point.getRelationKnobs();

                Map<String, BRelation> knobsMap = new HashMap<>();
                for (RelationKnob rel : knobs)
                {
                    BComponent comp = rel.getRelationOrd().get(point).asComponent();
                    // The related component is leased before its relations are read.
                    comp.lease();
                    for (BRelation rel1 : comp.getComponentRelations())
                    {
                        if (rel1 != null && rel1.getEndpointOrd().getOrd().toString().equalsIgnoreCase(point.getHandleOrd().toString()) && !rel1.getRelationId().equalsIgnoreCase("n:dataLink") && !rel1.getRelationId().equalsIgnoreCase("n:conversionLink"))
                        {
                            knobsMap.put(comp.getHandleOrd() + "," + rel1.getName(), rel1);
                        }
                    }
                }

                String pointName = point.getName();
                BComponent parent = (BComponent) point.getParent();

                // The point is unsubscribed and its links deactivated before it leaves the tree.
                if (point.isSubscribed())
                {
                    point.unsubscribed();
                }

                EngineUtil.deactivateLinks(point);

                // The replacement keeps the original point's handle
                ComponentSlotMap map = (ComponentSlotMap) securePoint.fw(1);

                Object handle = point.getHandle();

                map.setHandle(handle);

                // The point is unregistered from the dashboard configuration before it is removed
                // from its parent.
                BSecuredDashboardConfiguration.unRegisterPoint((BControlPoint) point);

                parent.remove(point.getName());
                // Adding under the saved name puts the replacement at the same slot path, so
                // pointList entries and ords built from the path stay valid.
                parent.add(pointName, securePoint);

                // Relations are re-added to their components by handle ord, and each of that
                // component's relations is then activated; keys are split on the first comma, so
                // they hold one handle ord and one slot name.
                for (Map.Entry<String, BRelation> entry : knobsMap.entrySet())
                {
                    String ordNamePair = entry.getKey();
                    BRelation value = entry.getValue();
                    String[] pair = ordNamePair.split(",");
                    BComponent comp = getPointData("station:|" + pair[0]);
                    comp.add(pair[1], value);

                    for (BRelation rel : comp.getComponentRelations())
                    {
                        rel.activateRelation();
                    }
                }

                Set<String> linksNames = links.keySet();

                // A link slot of the same name on the target is removed before the copy is added,
                // so a link still attached there is replaced by the copy.
                for (String ordLinkPair : linksNames)
                {
                    String[] pair = ordLinkPair.split(",");
                    BLink link = links.get(ordLinkPair);
                    BComponent comp = getPointData("station:|" + pair[0]);
                    if (comp.get(pair[1]) != null)
                    {
                        comp.remove(pair[1]);
                    }
                    comp.add(pair[1], link);
                }

                Set<Map.Entry<String, BConversionLink>> ordConLinkName = conversionLinks.entrySet();

                // Conversion links are restored the same way as plain links, replacing any slot of
                // the same name on the target.
                for (Map.Entry<String, BConversionLink> entry : ordConLinkName)
                {
                    String ordLinkPair = entry.getKey();
                    String[] pair = ordLinkPair.split(",");
                    BConversionLink link = entry.getValue();
                    BComponent comp = getPointData("station:|" + pair[0]);
                    if (comp.get(pair[1]) != null)
                    {
                        comp.remove(pair[1]);
                    }
                    comp.add(pair[1], link);
                }

            }
            else
            {
                // Points that are not of a secured type keep their type; the primary, secondary
                // and reason markers are dropped, and zoneId is left in place.
                if (point.getProperty("isSecuredSecondary") != null)
                {
                    point.remove("isSecuredSecondary");
                }
                if (point.getProperty("isSecuredPrimary") != null)
                {
                    point.remove("isSecuredPrimary");
                }
                if (point.getProperty("es_reasons") != null)
                {
                    point.remove("es_reasons");
                }
            }
        }
    }

    private void addProperty(List<String> newPoints, String propertyName, HashMap<String, String> reasonPointMapHash)
    {
        try
        {
            BComponent point = null;
            log.finest("addProperty -Inside addProperty start:: " + propertyName + "");
            // Each ord is resolved; points that are not secured yet and whose type has a secured
            // counterpart in Helper's map are swapped to that type, and every resolved point then
            // gets its marker slots.
            if (newPoints.size() > 0)
            {
                for (String pointOrd : newPoints)
                {
                    point = getPointData("station:|" + pointOrd);
                    if (point != null)
                    {
                        // A point that is already secured, or whose type has no secured
                        // counterpart, is not swapped and only has its markers refreshed below.
                        if (Helper.isSecuredPoint(point) == false && Helper.MAP_OF_NIAGARAVS_SECURE_POINTS.containsKey(point.getType()))
                        {
                            BComponent securePoint = Helper.MAP_OF_NIAGARAVS_SECURE_POINTS.get(point.getType()).getInstance().asComponent();
                            Property[] properties = point.getFrozenPropertiesArray();

                            for (Property property : properties)
                            {
                                // Every frozen property is copied, with no name filter, because
                                // the secured type is expected to carry all slots of the plain
                                // type.
                                securePoint.set(property, point.get(property).newCopy(true));
                            }
                            Property[] dynamicPropertiesArray = point.getDynamicPropertiesArray();

                            for (Property property : dynamicPropertiesArray)
                            {
                                // The displayNames dynamic slot is copied hidden; other dynamic
                                // slots follow the same 16384 flag rule as in removeProperty.
                                if (property.getName().equals("displayNames"))
                                {
                                    securePoint.add(property.getName(), point.get(property).newCopy(true), Flags.HIDDEN);
                                }
                                else
                                {
                                    if (!property.getType().equals(BString.TYPE) && !property.getType().equals(BMarker.TYPE) || !property.getName().startsWith("n$3"))
                                    {
                                        securePoint.add(property.getName(), point.get(property).newCopy(true));
                                    }
                                    else
                                    {
                                        securePoint.add(property.getName(), point.get(property).newCopy(true), 16384);
                                    }
                                }
                            }

                            Map<String, BLink> links = new HashMap();
                            Map<String, BConversionLink> conversionLinks = new HashMap();
                            // Links and relations are captured and restored as in removeProperty,
                            // so outgoing links keep working after the swap.
                            Knob[] knob = point.getKnobs();
                            for (Knob b : knob)
                            {
                                BComponent target = b.getTargetOrd().get(point).asComponent();

                                BRelation[] rel = target.getComponentRelations();

                                for (BRelation br : rel)
                                {
                                    if (br instanceof BConversionLink)
                                    {
                                        if (br.getSourceOrd().equals(point.getHandleOrd()))
                                        {
                                            conversionLinks.put(target.getHandleOrd().toString() + "," + br.getName(), (BConversionLink) br.newCopy(true));
                                        }
                                    }
                                    else if (br instanceof BLink)
                                    {
                                        if (br.getSourceOrd().equals(point.getHandleOrd()))
                                        {
                                            links.put(target.getHandleOrd().toString() + "," + br.getName(), (BLink) br.newCopy(true));
                                        }
                                    }
                                }
                            }
                            RelationKnob[] knobs = point.getRelationKnobs();

                            Map<String, BRelation> knobsMap = new HashMap<>();
                            for (RelationKnob rel : knobs)
                            {
                                BComponent comp = rel.getRelationOrd().get(point).asComponent();
                                for (BRelation rel1 : comp.getComponentRelations())
                                {
                                    if (rel1 != null && rel1.getEndpointOrd().getOrd().toString().equalsIgnoreCase(point.getHandleOrd().toString()) && !rel1.getRelationId().equalsIgnoreCase("n:dataLink") && !rel1.getRelationId().equalsIgnoreCase("n:conversionLink"))
                                    {
                                        knobsMap.put(comp.getHandleOrd().toString() + "," + rel1.getName(), rel1);
                                    }
                                }
                            }

                            String pointName = point.getName();
                            log.finest("addProperty - pointname is: " + pointName + "");
                            BComponent parent = (BComponent) point.getParent();
                            if (point.isSubscribed())
                            {
                                point.unsubscribed();
                            }

                            EngineUtil.deactivateLinks(point);

                            // The replacement keeps the original point's handle
                            ComponentSlotMap map = (ComponentSlotMap) securePoint.fw(1);

                            Object handle = point.getHandle();

                            map.setHandle(handle);

                            // The replacement takes the removed point's name and handle, so
                            // lookups by path or by handle find the secured point.
                            parent.remove(point.getName());
                            parent.add(pointName, securePoint);
                            for (Map.Entry<String, BRelation> entry : knobsMap.entrySet())
                            {
                                String ordNamePair = entry.getKey();
                                BRelation value = entry.getValue();
                                String[] pair = ordNamePair.split(",");
                                BComponent comp = getPointData("station:|" + pair[0]);
                                comp.add(pair[1], value);
                                for (BRelation rel : comp.getComponentRelations())
                                {
                                    rel.activateRelation();
                                }
                            }

                            Set<Map.Entry<String, BLink>> linksNames = links.entrySet();

                            for (Map.Entry<String, BLink> entry : linksNames)
                            {
                                String ordLinkPair = entry.getKey();
                                String[] pair = ordLinkPair.split(",");
                                BLink link = entry.getValue();
                                BComponent comp = getPointData("station:|" + pair[0]);
                                if (comp.get(pair[1]) != null)
                                {
                                    comp.remove(pair[1]);
                                }
                                comp.add(pair[1], link);
                            }

                            Set<Map.Entry<String, BConversionLink>> ordConLinkName = conversionLinks.entrySet();

                            for (Map.Entry<String, BConversionLink> entry : ordConLinkName)
                            {
                                String ordLinkPair = entry.getKey();
                                String[] pair = ordLinkPair.split(",");
                                BConversionLink link = entry.getValue();
                                BComponent comp1 = getPointData("station:|" + pair[0]);
                                if (comp1.get(pair[1]) != null)
                                {
                                    comp1.remove(pair[1]);
                                }
                                comp1.add(pair[1], link);
                            }

                            point = securePoint;
                        }

                        // The point is resolved again by the same ord, which now returns the
                        // secured replacement when a swap took place.
                        point = getPointData("station:|" + pointOrd);
                        if (point != null)
                        {
                            // es_reasons, zoneId and the marker are each removed before being
                            // added again, so a point moved between zones or markers ends up with
                            // fresh values under flag mask 257.
                            if (point.getProperty("es_reasons") != null)
                            {
                                point.remove("es_reasons");
                                // Reasons missing from reasonPointMapHash are written as an empty
                                // string.
                                point.add("es_reasons", BString.make(reasonPointMapHash.getOrDefault(pointOrd, "")), 257);
                            }
                            else
                            {
                                point.add("es_reasons", BString.make(reasonPointMapHash.getOrDefault(pointOrd, "")), 257);
                            }
                            if (point.getProperty("zoneId") != null)
                            {
                                point.remove("zoneId");
                                // zoneId holds this zone's handle as a string.
                                point.add("zoneId", BString.make(this.getHandle().toString()), 257);
                            }
                            else
                            {
                                point.add("zoneId", BString.make(this.getHandle().toString()), 257);
                            }
                            // When the marker already existed, it is replaced and
                            // secureLinkDisplayName is left as it was.
                            if (point.getProperty(propertyName) != null)
                            {
                                point.remove(propertyName);
                                point.add(propertyName, BBoolean.make(true), 257);
                            }
                            else
                            {
                                // On first securing, secureLinkDisplayName is set to the current
                                // slot name; handleComponentEvent uses that stored name to find
                                // the point's entries after a rename.
                                point.add(propertyName, BBoolean.make(true), 257);

                                if (point != null && point instanceof BSecuredNumericWritable)
                                {
                                    ((BSecuredNumericWritable) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredBooleanWritable)
                                {
                                    ((BSecuredBooleanWritable) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredStringWritable)
                                {
                                    ((BSecuredStringWritable) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredEnumWritable)
                                {
                                    ((BSecuredEnumWritable) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredEnumPoint)
                                {
                                    ((BSecuredEnumPoint) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredNumericPoint)
                                {
                                    ((BSecuredNumericPoint) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredStringPoint)
                                {
                                    ((BSecuredStringPoint) point).setSecureLinkDisplayName(point.getName());
                                }
                                else if (point != null && point instanceof BSecuredBooleanPoint)
                                {
                                    ((BSecuredBooleanPoint) point).setSecureLinkDisplayName(point.getName());
                                }
                            }
                        }
                    }
                }
            }

            log.finest("addProperty - Inside addProperty end::" + propertyName + "");
        }
        catch (Exception e)
        {
            // The whole loop shares one try, so a failure on one ord stops the remaining ords; the
            // error is only logged and the caller is not told.
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in addProperty: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in addProperty: " + e.getMessage());
            }
        }
    }

    public BBoolean doRemoveSecuredPoint(BComponent secureCall, Context cx)
    {
        try
        {
            BSecuredDashboardConfiguration bSecuredDashboardConfiguration = (BSecuredDashboardConfiguration) getParent().getParent();
            log.finest("doRemoveSecuredPoint - Inside doRemoveSecuredPoint start::");
            BComponent point = null;
            Boolean pointDeletedFromStation = false;
            // Only a BSecureCall argument is accepted, and any other component returns false at
            // once.
            if (secureCall instanceof BSecureCall)
            {
                BSecureCall actionPoint = ((BSecureCall) secureCall);
                BFacets facet = actionPoint.getSecureSlotFacets();
                String item = null;
                if (facet != null)
                {
                    // The point path is the "SlotPath" facet of the secure slot facets; if those
                    // facets are null, item stays null and the lookup string becomes
                    // "station:|null".
                    item = facet.getFacet(SLOT_PATH).toString();
                }

                try
                {
                    point = getPointData("station:|" + item);
                }
                catch (Exception e)
                {
                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.SEVERE, "Exception in doRemoveSecuredPoint: ", e);
                    }
                    else
                    {
                        log.log(Level.SEVERE, "Exception in doRemoveSecuredPoint: " + e.getMessage());
                    }
                    // As in removeProperty, a failed lookup counts as a deleted point and nothing
                    // is swapped; the action still returns true.
                    pointDeletedFromStation = true;
                }

                if (pointDeletedFromStation == false)
                {
                    // The swap back to a plain type is the same as in removeProperty, except that
                    // es_reasons is discarded without being saved to reasonPointMapHash.
                    if (point instanceof BSecuredNumericWritable || point instanceof BSecuredBooleanWritable || point instanceof BSecuredStringWritable || point instanceof BSecuredEnumWritable
                            || point instanceof BSecuredEnumPoint || point instanceof BSecuredStringPoint || point instanceof BSecuredBooleanPoint || point instanceof BSecuredNumericPoint)
                    {
                        BComponent securePoint = null;
                        // Writables are tested before plain points because a writable also passes
                        // the plain point checks.
                        if (point instanceof BNumericWritable)
                        {
                            securePoint = new BNumericWritable();
                        }
                        else if (point instanceof BBooleanWritable)
                        {
                            securePoint = new BBooleanWritable();
                        }
                        else if (point instanceof BStringWritable)
                        {
                            securePoint = new BStringWritable();
                        }
                        else if (point instanceof BEnumWritable)
                        {
                            securePoint = new BEnumWritable();
                        }
                        else if (point instanceof BNumericPoint)
                        {
                            securePoint = new BNumericPoint();
                        }
                        else if (point instanceof BStringPoint)
                        {
                            securePoint = new BStringPoint();
                        }
                        else if (point instanceof BEnumPoint)
                        {
                            securePoint = new BEnumPoint();
                        }
                        else if (point instanceof BBooleanPoint)
                        {
                            securePoint = new BBooleanPoint();
                        }
                        Property[] properties = point.getFrozenPropertiesArray();
                        if (point.getProperty("isSecuredSecondary") != null)
                        {
                            point.remove("isSecuredSecondary");
                        }
                        if (point.getProperty("isSecuredPrimary") != null)
                        {
                            point.remove("isSecuredPrimary");
                        }
                        if (point.getProperty("es_reasons") != null)
                        {
                            point.remove("es_reasons");
                        }
                        if (point.getProperty("zoneId") != null)
                        {
                            point.remove("zoneId");
                        }
                        for (Property property : properties)
                        {

                            if (!property.getName().equals("secureLinkDisplayName") && !property.getName().equals("loginUserName") && !property.getName().equals("secondaryManagerRoles"))
                            {
                                if (securePoint.getSlot(property.getName()) != null)
                                {
                                    securePoint.set(property, point.get(property).newCopy(true));
                                }
                            }
                        }
                        Property[] dynamicPropertiesArray = point.getDynamicPropertiesArray();

                        for (Property property : dynamicPropertiesArray)
                        {
                            if (!property.getType().equals(BString.TYPE) && !property.getType().equals(BMarker.TYPE) || !property.getName().startsWith("n$3"))
                            {
                                securePoint.add(property.getName(), point.get(property).newCopy(true));
                            }
                            else
                            {
                                securePoint.add(property.getName(), point.get(property).newCopy(true), 16384);
                            }
                        }

                        Map<String, BLink> links = new HashMap();
                        Map<String, BConversionLink> conversionLinks = new HashMap();
                        Knob[] knob = point.getKnobs();
                        for (Knob b : knob)
                        {
                            BComponent target = b.getTargetOrd().get(point).asComponent();

                            BRelation[] rel = target.getComponentRelations();

                            for (BRelation br : rel)
                            {
                                if (br instanceof BConversionLink)
                                {
                                    if (br.getSourceOrd().equals(point.getHandleOrd()))
                                    {
                                        conversionLinks.put(target.getHandleOrd().toString() + "," + br.getName(), (BConversionLink) br.newCopy(true));
                                    }
                                }
                                else if (br instanceof BLink)
                                {
                                    if (br.getSourceOrd().equals(point.getHandleOrd()))
                                    {
                                        links.put(target.getHandleOrd().toString() + "," + br.getName(), (BLink) br.newCopy(true));
                                    }
                                }
                            }
                        }
                        RelationKnob[] knobs = point.getRelationKnobs();

                        Map<String, BRelation> knobsMap = new HashMap<>();
                        for (RelationKnob rel : knobs)
                        {
                            BComponent comp = rel.getRelationOrd().get(point).asComponent();
                            for (BRelation rel1 : comp.getComponentRelations())
                            {
                                if (rel1 != null && rel1.getEndpointOrd().getOrd().toString().equalsIgnoreCase(point.getHandleOrd().toString()) && !rel1.getRelationId().equalsIgnoreCase("n:dataLink") && !rel1.getRelationId().equalsIgnoreCase("n:conversionLink"))
                                {
                                    knobsMap.put(comp.getHandleOrd() + "," + rel1.getName(), rel1);
                                }
                            }
                        }

                        String pointName = point.getName();
                        BComponent parent = (BComponent) point.getParent();

                        if (point.isSubscribed())
                        {
                            point.unsubscribed();
                        }

                        EngineUtil.deactivateLinks(point);

                        // The replacement keeps the original point's handle
                        ComponentSlotMap map = (ComponentSlotMap) securePoint.fw(1);

                        Object handle = point.getHandle();

                        map.setHandle(handle);

                        // The point is unregistered from the dashboard configuration before it is
                        // removed from its parent.
                        BSecuredDashboardConfiguration.unRegisterPoint((BControlPoint) point);

                        parent.remove(point.getName());
                        parent.add(pointName, securePoint);
                        for (Map.Entry<String, BRelation> entry : knobsMap.entrySet())
                        {
                            String ordNamePair = entry.getKey();
                            BRelation value = entry.getValue();
                            String[] pair = ordNamePair.split(",");
                            BComponent comp = getPointData("station:|" + pair[0]);
                            comp.add(pair[1], value);
                            for (BRelation rel : comp.getComponentRelations())
                            {
                                rel.activateRelation();
                            }
                        }

                        Set<Map.Entry<String, BLink>> entrySet = links.entrySet();

                        for (Map.Entry<String, BLink> entry : entrySet)
                        {
                            String ordLinkPair = entry.getKey();
                            String[] pair = ordLinkPair.split(",");
                            BLink link = entry.getValue();
                            BComponent comp = getPointData("station:|" + pair[0]);
                            if (comp.get(pair[1]) != null)
                            {
                                comp.remove(pair[1]);
                            }
                            comp.add(pair[1], link);
                        }

                        Set<String> ordConLinkName = conversionLinks.keySet();

                        for (String ordLinkPair : ordConLinkName)
                        {
                            String[] pair = ordLinkPair.split(",");
                            BConversionLink link = conversionLinks.get(ordLinkPair);
                            BComponent comp = getPointData("station:|" + pair[0]);
                            if (comp.get(pair[1]) != null)
                            {
                                comp.remove(pair[1]);
                            }
                            comp.add(pair[1], link);
                        }

                        // Only a point that was actually swapped gets a removal audit record,
                        // built from the same BSecureCall.
                        updateHistoryForRemove(actionPoint, cx.getUser().getUsername());
                    }
                    else
                    {
                        // A point of a type that is not secured just loses its markers, with no
                        // history record.
                        if (point.getProperty("isSecuredSecondary") != null)
                        {
                            point.remove("isSecuredSecondary");
                        }
                        if (point.getProperty("isSecuredPrimary") != null)
                        {
                            point.remove("isSecuredPrimary");
                        }
                        if (point.getProperty("es_reasons") != null)
                        {
                            point.remove("es_reasons");
                        }
                    }
                }
            }
            else
            {
                return BBoolean.make(false);
            }
            log.finest("doRemoveSecuredPoint - Inside doRemoveSecuredPoint end::");
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in doRemoveSecuredPoint: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in doRemoveSecuredPoint: " + e.getMessage());
            }
            return BBoolean.make(false);
        }
        return BBoolean.make(true);
    }

    private void updateHistoryForRemove(BSecureCall comp, String loginUserName)
    {
        BSecureCall actionPoint = comp;
        BFacets facet = actionPoint.getSecureSlotFacets();
        // The isSecuredPrimary facet picks the record: BBoolean.TRUE gives a single-signature
        // removal, and any other value, including a missing facet, gives a dual-signature removal.
        BBoolean isSecuredPrimary = (BBoolean) facet.getFacet("isSecuredPrimary");
        BSecuredTrendRecord trendRecord = Helper.makeTrendRecord();
        //If single signature point removed
        if (isSecuredPrimary == BBoolean.TRUE)
        {
            // The single-signature record has the operator, the point path, the current time, null
            // statuses and the primary comments, with the second signer fields left empty.
            trendRecord.set(loginUserName, "", "", "", facet.getFacet(SLOT_PATH).toString(), BStatus.nullStatus.toString(), BAbsTime.make(Clock.millis()), "", BStatus.nullStatus, actionPoint.getPrimaryComments(), "", "Removed - Single Signature", Helper.getFullNameOfUser(loginUserName), "");
        }
        //If dual signature point removed
        else
        {
            // The dual-signature record also carries the secondary user's name, full name and
            // comments taken from the secure call.
            trendRecord.set(loginUserName, "", actionPoint.getSecondaryCredentials().getUsername(), "", facet.getFacet(SLOT_PATH).toString(), BStatus.nullStatus.toString(), BAbsTime.make(Clock.millis()), "", BStatus.nullStatus, actionPoint.getPrimaryComments(), actionPoint.getSecondaryComments(), "Removed - Dual Signature", Helper.getFullNameOfUser(loginUserName), Helper.getFullNameOfUser(actionPoint.getSecondaryCredentials().getUsername()));
        }
        // The record is appended to the secured facets history through Helper.
        Helper.appendFacetsHistory(trendRecord);
    }

    private void updateHistoryAdd(String pointOrd, String Operation, String loginUserName, JSONObject object)
    {
        BSecuredTrendRecord trendRecord = Helper.makeTrendRecord();
        // Only the dual-to-single change text reads the request object; every other operation
        // text, including "Changed - Single Signature to Dual Signature", records just the user,
        // point and operation.
        if (Operation.equalsIgnoreCase("Changed - Dual Signature to Single Signature"))
        {
            if (object != null)
            {
                trendRecord.set(loginUserName, "", object.get("managerName").toString(), "", pointOrd, BStatus.nullStatus.toString(), BAbsTime.make(Clock.millis()), "", BStatus.nullStatus, object.get("primComments").toString(), object.get("secComments").toString(), Operation, Helper.getFullNameOfUser(loginUserName), Helper.getFullNameOfUser(object.get("managerName").toString()));
            }
            else
            {
                // When the change has no request object, the error is logged and the unfilled
                // record from makeTrendRecord is still appended below.
                log.severe("Details not found while logging the history PointOrd[" + pointOrd + "], Operation[" + Operation + "], UserName[" + loginUserName + "].");
            }
        }
        else
        {
            trendRecord.set(loginUserName, "", "", "", pointOrd, BStatus.nullStatus.toString(), BAbsTime.make(Clock.millis()), "", BStatus.nullStatus, "", "", Operation, Helper.getFullNameOfUser(loginUserName), "");
        }
        Helper.appendFacetsHistory(trendRecord);
    }

    // Receives events from the proxy points subscribed in started() and handleProxyComponentEvent
    // and passes each one to handleProxyExtnPointEvent.
    private class ProxyExtnPointEventSubscriber extends Subscriber
    {
        @Override
        public void event(BComponentEvent e)
        {
            handleProxyExtnPointEvent(e);
        }
    }

    private void handleProxyExtnPointEvent(BComponentEvent event)
    {
        try
        {
            log.finest("handleProxyExtnPointEvent - event id is: " + event.getId() + "");
            // Event id 1 is handled only for the listed slot names, matched exactly and
            // case-sensitively, and id 0 only on the proxyExt slot; both lead to
            // addSecuredProxyExt.
            if (event.getId() == 1)
            {
                if (((NProperty) event.getSlot()).getName().contentEquals("setWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("emergencyOverrideWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("emergencyAutoWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("autoWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("overrideWithAuthentication") ||
                        ((NProperty) event.getSlot()).getName().contentEquals("changeFacetsWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("emergencyActiveWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("emergencyInactiveWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("activeWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("InactiveWithAuthentication") || ((NProperty) event.getSlot()).getName().contentEquals("call"))
                {
                    addSecuredProxyExt(event);
                }
            }
            else if (event.getId() == 0 && event.getSlot() == BControlPoint.proxyExt)
            {
                // This branch covers a proxy extension being replaced on an already watched point.
                addSecuredProxyExt(event);
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in handleProxyExtnPointEvent: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in handleProxyExtnPointEvent: " + e.getMessage());
            }
        }
    }

    // The method is synchronized on the zone, so two calls for different points do not interleave
    // while an extension is being swapped.
    private synchronized void addSecuredProxyExt(BComponentEvent event)
    {
        BControlPoint point = (BControlPoint) event.getSourceComponent();
        // The facets slot gets the flag mask 2049 on every call, even when the extension is left
        // as it is.
        point.setFlags(point.getSlot("facets"), 2049);
        // Null and already secure extensions are skipped, so the proxyExt change event fired by
        // setProxyExt below returns here without another swap.
        if (point.getProxyExt() != null && !point.getProxyExt().getType().is(BNullProxyExt.TYPE) && !point.getProxyExt().getType().is(BSecureNiagaraProxyExt.TYPE))
        {
            BSecureNiagaraProxyExt ext = (BSecureNiagaraProxyExt) BTypeSpec.make("electronicSignature:SecureNiagaraProxyExt").getInstance();
            // Any other extension is cast to BNiagaraProxyExt and its frozen properties are
            // deep-copied into the secure extension before it is installed.
            BNiagaraProxyExt niExt = (BNiagaraProxyExt) point.getProxyExt();
            Property[] properties = niExt.getFrozenPropertiesArray();
            for (Property property : properties)
            {
                ext.set(property, niExt.get(property).newCopy(true));
            }
            point.setProxyExt(ext);
        }
    }

    public BBoolean doSecondaryToPrimaryAction(BString item)
    {
        BComponent point = null;
        try
        {
            Boolean pointDeletedFromStation = false;
            try
            {
                // A failed lookup is logged and counted as a deleted point, and the method returns
                // true without changing anything.
                point = getPointData("station:|" + item);
            }
            catch (Exception e)
            {
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.SEVERE, "Exception in doSecondaryToPrimaryAction: ", e);
                }
                else
                {
                    log.log(Level.SEVERE, "Exception in doSecondaryToPrimaryAction: " + e.getMessage());
                }
                pointDeletedFromStation = true;
            }
            if (pointDeletedFromStation == false)
            {
                // The secondary marker is replaced by a primary marker with flag mask 257; an
                // existing primary marker is left alone, and pointList is not touched.
                if (point.getProperty("isSecuredSecondary") != null)
                {
                    point.remove("isSecuredSecondary");
                    log.finest("doCall - No parameter available");
                }
                if (point.getProperty("isSecuredPrimary") == null)
                {
                    point.add("isSecuredPrimary", BBoolean.make(true), 257);
                }
                if (point.get("es_reasons") != null)
                {
                    // Current reasons are saved by slot path, overwriting any earlier entry.
                    reasonPointMapHash.put(point.getSlotPath().toString(), point.get("es_reasons").toString());
                }
            }
        }
        catch (Exception e)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Exception in doSecondaryToPrimaryAction: ", e);
            }
            else
            {
                log.log(Level.SEVERE, "Exception in doSecondaryToPrimaryAction: " + e.getMessage());
            }
        }
        return BBoolean.make(true);
    }

    public BString doGetDisplayNames()
    {
        BString result = BString.DEFAULT;
        try
        {
            StringBuilder builder = new StringBuilder();
            // Every split element gets one output position, so the result lines up with the
            // entries of pointList; split drops trailing empty strings, and an empty list yields
            // one blank element.
            String[] points = getPointList().split(",");
            for (int i = 0; i < points.length; i++)
            {
                if (!Helper.isBlankString(points[i]))
                {
                    try
                    {
                        // The point is resolved without a base object, and its display name is
                        // taken with a null context.
                        BComponent comp = (BComponent) BOrd.make("station:|" + points[i].substring(0, points[i].lastIndexOf("_"))).get();
                        builder.append(comp.getDisplayName(null));
                        builder.append(",");
                    }
                    catch (Exception ex)
                    {
                        if (log.isLoggable(Level.FINE))
                        {
                            log.log(Level.SEVERE, "Error while fetching display name for point:" + points[i] + ex);
                        }
                        else
                        {
                            log.log(Level.SEVERE, "Error while fetching display name for point:" + points[i] + ex.getMessage());
                        }
                        // Unresolvable entries get the placeholder "__________", so
                        // "slot:/A/Fan_P,,slot:/Gone_S" gives Fan's display name followed by two
                        // placeholders.
                        builder.append("__________");
                        builder.append(",");
                    }
                }
                else
                {
                    // Blank entries get the same placeholder, so an empty pointList returns
                    // "__________".
                    builder.append("__________");
                    builder.append(",");
                }
            }
            String s = builder.toString();
            // The trailing comma is cut off; on an outer failure the result stays BString.DEFAULT.
            if (s.endsWith(","))
            {
                result = BString.make(s.substring(0, s.length() - 1));
            }
            else
            {
                result = BString.make(s);
            }
        }
        catch (Exception ex)
        {
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.SEVERE, "Error occurred while getting the display names: ", ex);
            }
            else
            {
                log.log(Level.SEVERE, "Error occurred while getting the display names: " + ex.getMessage());
            }
        }
        return result;
    }

    // Lexicon supplying the validation messages for blank or overlong zone names and locations.
    private static final Lexicon LEX = Lexicon.make(BZone.class);

    // sub watches containers of control points for removals and renames, subProxy watches the
    // driver tree for new stations, folders and points, and proxyExtnSub watches proxy points for
    // authentication actions and extension changes.
    Subscriber sub = new ComponentEventSubscriber();
    Subscriber subProxy = new ProxyComponentEventSubscriber();
    Subscriber proxyExtnSub = new ProxyExtnPointEventSubscriber();
    HistoryEventListener historyListener = new HistoryListener();
    // Set in started() and used in stopped() to detach the history listener.
    BHistoryDatabase historyDb;
    // Reason handles by point path; it is written by doAddSecuredPoint, removeProperty and
    // doSecondaryToPrimaryAction and read by addProperty, and is never cleared within this class.
    HashMap<String, String> reasonPointMapHash = new HashMap<String, String>();
    // Facet key under which a BSecureCall carries the slot path of its point.
    static final private String SLOT_PATH = "SlotPath";
    protected final static Logger log = Logger.getLogger("electronicSignature.Zone");
    // Set only around the pruning call in changed() to block the nested pruning that setPointList
    // would otherwise trigger.
    boolean isPointListUpdating = false;
}
