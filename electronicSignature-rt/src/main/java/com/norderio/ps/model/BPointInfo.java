/*
 * Carries one request to move a station point between security levels (unsecure, primary,
 * secondary) and then carries it out. securePoint first has AuthenticationUtil reject inconsistent
 * requests. It then checks the primary and, where needed, the secondary credentials through
 * Helper, polling any authentication job on a background thread. Only when authentication succeeds
 * does MigratePointUtil resolve the point by handle and swap it for a component of the secured or
 * plain counterpart type, keeping its handle, name, values, links and relations. It then sets the
 * level flags and reasons and updates the zone's point list. Every step reads the enclosing
 * BPointInfo's properties at the moment it runs, so they should stay unchanged while a request is
 * in flight.
 */
package com.norderio.ps.model;

import com.quarero.model.config.BZone;
import com.tridium.sys.engine.EngineUtil;
import com.tridium.sys.schema.ComponentSlotMap;
import com.norderio.ps.model.parameters.BCallResult;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BConversionLink;
import javax.baja.sys.BLink;
import javax.baja.sys.BMarker;
import javax.baja.sys.BRelation;
import javax.baja.sys.BString;
import javax.baja.sys.Knob;
import javax.baja.sys.Property;
import javax.baja.sys.RelationKnob;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * @class : BPointInfo
 * @description : This class defines the attributes that are required to secure/unsecure the points.
 */
@NiagaraType
@NiagaraProperties({
                       // The seven properties declared here are the whole input of one request.
                       // from and to select the transition, pointHandle and zoneHandle name the
                       // point and the zone by handle, reasons is copied onto the point, and the
                       // two credential sets are checked before any change is made.
                       @NiagaraProperty(
                        name = "from",
                        type = "BPointSecureStatus",
                        defaultValue = "BPointSecureStatus.unsecure"
                       ),
                       @NiagaraProperty(
                           name = "to",
                           type = "BPointSecureStatus",
                           defaultValue = "BPointSecureStatus.unsecure"
                       ),
                       @NiagaraProperty(
                           name = "pointHandle",
                           type = "BString",
                           defaultValue = "BString.DEFAULT"
                       ),
                       @NiagaraProperty(
                           name = "reasons",
                           type = "BString",
                           defaultValue = "BString.DEFAULT"
                       ),
                       @NiagaraProperty(
                           name = "zoneHandle",
                           type = "BString",
                           defaultValue = "BString.DEFAULT"
                       ),
                       @NiagaraProperty(
                           name = "primaryUserCredentials",
                           type = "BUsernameAndPassword",
                           defaultValue = "new BUsernameAndPassword()"
                       ),
                       @NiagaraProperty(
                           name = "secondaryUserCredentials",
                           type = "BUsernameAndPassword",
                           defaultValue = "new BUsernameAndPassword()"
                       )
                   })
public class BPointInfo extends BComponent {
  //region Property "from"

  /**
   * Slot for the {@code from} property.
   * Indicates information about existing point security.
   * @see #getFrom
   * @see #setFrom
   */
  public static final Property from = newProperty(0, BPointSecureStatus.unsecure, null);

  /**
   * Get the {@code from} property.
   * Indicates information about existing point security.
   * @see #from
   */
  public BPointSecureStatus getFrom() { return (BPointSecureStatus)get(from); }

  /**
   * Set the {@code from} property.
   * Indicates information about existing point security.
   * @see #from
   */
  public void setFrom(BPointSecureStatus v) { set(from, v, null); }

  //endregion Property "from"

  //region Property "to"

  /**
   * Slot for the {@code to} property.
   * Indicates future type of point security.
   * @see #getTo
   * @see #setTo
   */
  public static final Property to = newProperty(0, BPointSecureStatus.unsecure, null);

  /**
   * Get the {@code to} property.
   * Indicates future type of point security.
   * @see #to
   */
  public BPointSecureStatus getTo() { return (BPointSecureStatus)get(to); }

  /**
   * Set the {@code to} property.
   * Indicates future type of point security.
   * @see #to
   */
  public void setTo(BPointSecureStatus v) { set(to, v, null); }

  //endregion Property "to"

  //region Property "pointHandle"

  /**
   * Slot for the {@code pointHandle} property.
   *
   * @see #getPointHandle
   * @see #setPointHandle
   */
  public static final Property pointHandle = newProperty(0, BString.DEFAULT, null);

  /**
   * Get the {@code pointHandle} property.
   *
   * @see #pointHandle
   */
  public String getPointHandle() { return getString(pointHandle); }

  /**
   * Set the {@code pointHandle} property.
   *
   * @see #pointHandle
   */
  public void setPointHandle(String v) { setString(pointHandle, v, null); }

  //endregion Property "pointHandle"

  //region Property "reasons"

  /**
   * Slot for the {@code reasons} property.
   *
   * @see #getReasons
   * @see #setReasons
   */
  public static final Property reasons = newProperty(0, BString.DEFAULT, null);

  /**
   * Get the {@code reasons} property.
   *
   * @see #reasons
   */
  public String getReasons() { return getString(reasons); }

  /**
   * Set the {@code reasons} property.
   *
   * @see #reasons
   */
  public void setReasons(String v) { setString(reasons, v, null); }

  //endregion Property "reasons"

  //region Property "zoneHandle"

  /**
   * Slot for the {@code zoneHandle} property.
   *
   * @see #getZoneHandle
   * @see #setZoneHandle
   */
  public static final Property zoneHandle = newProperty(0, BString.DEFAULT, null);

  /**
   * Get the {@code zoneHandle} property.
   *
   * @see #zoneHandle
   */
  public String getZoneHandle() { return getString(zoneHandle); }

  /**
   * Set the {@code zoneHandle} property.
   *
   * @see #zoneHandle
   */
  public void setZoneHandle(String v) { setString(zoneHandle, v, null); }

  //endregion Property "zoneHandle"

  //region Property "primaryUserCredentials"

  /**
   * Slot for the {@code primaryUserCredentials} property.
   *
   * @see #getPrimaryUserCredentials
   * @see #setPrimaryUserCredentials
   */
  public static final Property primaryUserCredentials = newProperty(0, new BUsernameAndPassword(), null);

  /**
   * Get the {@code primaryUserCredentials} property.
   *
   * @see #primaryUserCredentials
   */
  public BUsernameAndPassword getPrimaryUserCredentials() { return (BUsernameAndPassword)get(primaryUserCredentials); }

  /**
   * Set the {@code primaryUserCredentials} property.
   *
   * @see #primaryUserCredentials
   */
  public void setPrimaryUserCredentials(BUsernameAndPassword v) { set(primaryUserCredentials, v, null); }

  //endregion Property "primaryUserCredentials"

  //region Property "secondaryUserCredentials"

  /**
   * Slot for the {@code secondaryUserCredentials} property.
   *
   * @see #getSecondaryUserCredentials
   * @see #setSecondaryUserCredentials
   */
  public static final Property secondaryUserCredentials = newProperty(0, new BUsernameAndPassword(), null);

  /**
   * Get the {@code secondaryUserCredentials} property.
   *
   * @see #secondaryUserCredentials
   */
  public BUsernameAndPassword getSecondaryUserCredentials() { return (BUsernameAndPassword)get(secondaryUserCredentials); }

  /**
   * Set the {@code secondaryUserCredentials} property.
   *
   * @see #secondaryUserCredentials
   */
  public void setSecondaryUserCredentials(BUsernameAndPassword v) { set(secondaryUserCredentials, v, null); }

  //endregion Property "secondaryUserCredentials"

  //region Type

  @Override
  public Type getType() { return TYPE; }

  // Registers the class with the type system; getType returns this so the framework treats
  // instances as BPointInfo.
  public static final Type TYPE = Sys.loadType(BPointInfo.class);

  //endregion Type

  /**
   * @description  returns a custom view for the BPointInfo
   * @return String
   */
  private String toStringCustom() {
    // Builds the text used in the log messages below; only usernames are included, so passwords
    // never become part of this text.
    return "From [" + getFrom() + "], " +
            "To [" + getTo() + "], " +
            "Point Handle [" + getPointHandle() + "], " +
            "Zone Handle [" + getZoneHandle() + "], " +
            "Reasons [" + getReasons() + "], " +
            "Primary User [" + getPrimaryUserCredentials().getUsername() + "], " +
            "Secondary User[" + getSecondaryUserCredentials().getUsername() + "].";
  }

  /**
   * @description  secure a point based on the properties set
   * @return future completing with true if the point was migrated
   */
  public CompletableFuture<Boolean> securePoint() {
    // The try covers only the synchronous part: validation, starting the credential checks and
    // wiring the futures. An exception thrown later inside migratePoint does not reach the catch;
    // it completes the returned future exceptionally instead.
    try {
      AuthenticationUtil authenticationUtil = new AuthenticationUtil();
      // A rejected request resolves to false at once, with no authentication and no migration;
      // invalidParameters has already logged why.
      if(authenticationUtil.invalidParameters()){
        return CompletableFuture.completedFuture(false);
      }
      // Authentication depends on the transition. primary→unsecure needs the primary user, while
      // secondary→unsecure and secondary→primary need both users. Everything else, e.g.
      // unsecure→primary or primary→secondary, needs none. Example: from=secondary, to=primary
      // gives needsPrimaryAuthentication false, so the combined two-user branch runs.
      CompletableFuture<Boolean> isAuthenticated;
      if (authenticationUtil.doesNotNeedAuthentication())
        isAuthenticated = CompletableFuture.completedFuture(true);
      else if (authenticationUtil.needsPrimaryAuthentication())
        isAuthenticated = authenticationUtil.areCredentialsValid(getPrimaryUserCredentials());
      else
        isAuthenticated = authenticationUtil.areCredentialsValid(getPrimaryUserCredentials())
                .thenCombine(authenticationUtil.areCredentialsValid(getSecondaryUserCredentials()),
                        (primary, secondary) -> primary && secondary);
      // Both credential checks are started before thenCombine, so they run side by side and the
      // combined value is true only when both are true. The migration runs in this continuation,
      // on whichever thread completes the authentication future.
      return isAuthenticated.thenApply(authenticated -> {
        if (authenticated) {
          // Migration happens only after successful authentication; a false result leaves the
          // point and the zone untouched.
          MigratePointUtil migratePoint = new MigratePointUtil();
          migratePoint.migratePoint();
        }
        // The value reports authentication, not the outcome of the migration; migratePoint returns
        // nothing, and its failures surface only as exceptions.
        return authenticated;
      });
    }catch (Exception e){
      // Failures while setting up the request are logged and reported as false rather than thrown
      // to the caller.
      Helper.logException(logger, "Error occurred while securing the point Data = ", e);
      return CompletableFuture.completedFuture(false);
    }
  }

  /**
   * @class : AuthenticationUtil
   * @description : This utility class is used to contain authentication related
   * methods for secure/unsecure points.
   */
  class AuthenticationUtil {
    /**
     * The inner class reads the enclosing BPointInfo's properties directly, so every check sees
     * the values at call time. No authentication is needed when neither user has to be checked,
     * e.g. for unsecure→primary or primary→secondary.
     */
    private boolean doesNotNeedAuthentication() {
      return !needsPrimaryAuthentication() && !needsSecondaryAuthentication();
    }

    /**
     * Only the primary→unsecure transition needs the primary user alone.
     */
    private boolean needsPrimaryAuthentication() {
      return getFrom().isPrimary() && getTo().isUnsecure();
    }

    /**
     * Leaving the secondary level, either down to unsecure or up to primary, needs both users.
     */
    private boolean needsSecondaryAuthentication() {
      return getFrom().isSecondary() && (getTo().isUnsecure() || getTo().isPrimary());
    }

    /**
     * Returns true, after logging the reason, for a request that must not proceed. The checks run
     * in order: a no-op unsecure→unsecure, missing credentials when leaving a secured level for
     * unsecure, missing credentials for secondary→primary, and finally a missing zone whenever the
     * target is primary or secondary. A credential counts as missing when its username or its
     * password text is empty.
     */
    private boolean invalidParameters() {
      if(getFrom().isUnsecure() && getTo().isUnsecure()){
        logger.severe("Can not unsecure the point if it is already non-secure. Data = " + toStringCustom());
        return true;
      }else if(!getFrom().isUnsecure() && getTo().isUnsecure()){
        // The password text is read inside doPrivileged so the read runs with this code's own
        // permissions; only its emptiness is tested and the value is not kept.
        if(getPrimaryUserCredentials().getUsername().isEmpty() ||
           AccessController.doPrivileged((PrivilegedAction<String>) getPrimaryUserCredentials().getPassword()::getValue).isEmpty()){
          logger.severe("Please specify primary user credentials while unsecuring the point. Data = " + toStringCustom());
          return true;
        }
        // Secondary credentials are demanded here only when the point currently sits at the
        // secondary level; primary→unsecure needs the primary user alone.
        if(getFrom().isSecondary() &&
           (getSecondaryUserCredentials().getUsername().isEmpty() ||
            AccessController.doPrivileged((PrivilegedAction<String>) getSecondaryUserCredentials().getPassword()::getValue).isEmpty())){
          logger.severe("Please specify secondary user credentials while unsecuring the point. Data = " + toStringCustom());
          return true;
        }
      }
      // Example: from=secondary, to=primary with a blank secondary password passes the primary
      // check here, fails the next one and returns true.
      if(getFrom().isSecondary() && getTo().isPrimary()){
        if(getPrimaryUserCredentials().getUsername().isEmpty() ||
           AccessController.doPrivileged((PrivilegedAction<String>) getPrimaryUserCredentials().getPassword()::getValue).isEmpty()){
          logger.severe("Please specify primary user credentials while moving the point from secondary to primary level. Data = " + toStringCustom());
          return true;
        }
        if(getFrom().isSecondary() &&
           (getSecondaryUserCredentials().getUsername().isEmpty() ||
            AccessController.doPrivileged((PrivilegedAction<String>) getSecondaryUserCredentials().getPassword()::getValue).isEmpty())){
          logger.severe("Please specify secondary user credentials while moving the point from secondary to primary level. Data = " + toStringCustom());
          return true;
        }
      }
      // Any move onto a secured level needs a zone that resolves, since addPointToZone resolves
      // zoneHandle after migration. Example: unsecure→primary with an empty zoneHandle is rejected
      // here even though it needs no credentials.
      if((getTo().isPrimary() || getTo().isSecondary())){
        if(getZoneHandle().isEmpty() || new MigratePointUtil().resolveComponentByHandle(getZoneHandle()) == null){
          logger.log(Level.SEVERE, "Specify valid zone while moving point to primary or secondary level of authentication.");
          return true;
        }
      }
      return false;
    }

    /**
     * Starts the authentication through Helper synchronously; only the wait for the outcome is
     * deferred to the future.
     */
    private CompletableFuture<Boolean> areCredentialsValid(BUsernameAndPassword credentials) {
      BCallResult result = Helper.authenticateUser(credentials);
      return getAuthenticationResult(result);
    }

    /**
     * Two kinds of result are handled. When the call returned an authentication job ord other than
     * BOrd.DEFAULT, that job is polled; otherwise the answer already in the result is used. The
     * test compares references against BOrd.DEFAULT.
     */
    private CompletableFuture<Boolean> getAuthenticationResult(BCallResult result) {
      if (result.getAuthenticationJobOrd() != BOrd.DEFAULT)
        return CompletableFuture.supplyAsync(() -> {
          try {
            // Waits one second before the first status query, then one second between queries
            // while the job reports running. Example: a job needing 2.5 seconds is seen running at
            // about 1 s and 2 s and finished at about 3 s, after three queries. supplyAsync
            // without an executor runs this on ForkJoinPool.commonPool, which is where the
            // sleeping happens.
            Thread.sleep(1000);
          } catch (InterruptedException ie) {
            Helper.logException(logger, "Interrupted while waiting for the authentication result: ", ie);
          }
          // The job is looked up again by the string form of its ord on every query.
          BCallResult callResult = Helper.ldapStatus(result.getAuthenticationJobOrd().toString());
          BJobState jobState = callResult.getJobStatus();
          // poll the authentication job until it has finished
          while (jobState.isRunning()) {
            try {
              Thread.sleep(1000);
              callResult = Helper.ldapStatus(result.getAuthenticationJobOrd().toString());
              jobState = callResult.getJobStatus();
            } catch (InterruptedException ie) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.SEVERE, "Exception in getAuthenticationResult: ", ie);
                } else {
                    logger.log(Level.SEVERE, "Exception in getAuthenticationResult: " + ie.getMessage());
                }
            }
          }
          // Any final state other than success, such as failed or canceled, counts as failed
          // authentication.
          return jobState == BJobState.success;
        });

      // With no job to wait for, the validity flag from the initial call is wrapped in an async
      // future, so both paths return the same type.
      return CompletableFuture.supplyAsync(result::getIsValidUser);
    }
  }

  /**
   * @class : MigratePointUtil
   * @description : This utility class is used for migrating the points where authentication is completed.
   */
  class MigratePointUtil {
    /**
     * An unsecure target swaps the point back and then takes it out of the zone list. Every other
     * target secures the point first and then appends it, so the zone entry is built from the
     * point as it is after the swap.
     */
    private void migratePoint() {
      if (getTo().isUnsecure()) {
        unsecureThePoint(getPointHandle());
        removePointFromZone();
      } else {
        secureThePoint(getPointHandle());
        addPointToZone();
      }
    }

    /**
     * Rebuilds the point's zone entry, its slot path plus _P when the point came from the primary
     * level or _S otherwise, and deletes every occurrence of that text from the zone's point list.
     * It runs after unsecureThePoint has removed the level slots, so the suffix comes from the
     * request's from level. A point or zone that does not resolve leaves the zone unchanged.
     */
    private void removePointFromZone() {
      BComponent point = resolveComponentByHandle(getPointHandle());
      if (point != null) {
        String pathToRemove = point.getSlotPathOrd().toString();
        pathToRemove = pathToRemove + (getFrom().isPrimary() ? "_P" : "_S");
        BZone zone = (BZone) resolveComponentByHandle(getZoneHandle());
        if (zone != null)
          zone.setPointList(
                  zone.getPointList().replace(pathToRemove, ""));
      }
    }

    /**
     * Takes the point's entry at its other level out of the zone list, with the comma before it,
     * and appends a comma and the point's entry. Example: a point with slot path X and an
     * isSecuredPrimary slot turns ",X_S" into ",X_P"; starting from an empty list, the result
     * begins with that comma.
     */
    private void addPointToZone() {
      BComponent point = resolveComponentByHandle(getPointHandle());
      if (point != null) {
        String pathToRemove = point.getSlotPathOrd().toString();
        String otherLevel = pathToRemove + (isPrimaryPoint(point) ? "_S" : "_P");
        pathToRemove = pathToRemove + (isPrimaryPoint(point) ? "_P" : "_S");
        BZone zone = (BZone) resolveComponentByHandle(getZoneHandle());
        zone.setPointList(zone.getPointList().replace("," + otherLevel, "") + "," + pathToRemove);
      }
    }

    /**
     * The level is read from whether the flag slot exists, not from its value.
     */
    private boolean isPrimaryPoint(BComponent point){
      return point.getSlot("isSecuredPrimary")!=null;
    }

    /**
     * Counterpart of isPrimaryPoint for the secondary flag slot.
     */
    private boolean isSecondaryPoint(BComponent point){
      return point.getSlot("isSecuredSecondary")!=null;
    }

    /**
     * Replaces a secured point with a new component of the plain type that Helper maps its type
     * to, carrying over values, links and relations and keeping the same handle and name. A point
     * that Helper does not report as secured keeps its type and only loses its security slots.
     * Nothing happens when the handle does not resolve.
     */
    private void unsecureThePoint(String handleOfPoint) {
      BComponent point = resolveComponentByHandle(handleOfPoint);

      if(point != null) {
        if(Helper.isSecuredPoint(point)) {
          // The replacement is a fresh instance of the mapped type; it is not part of the station
          // until it is added to the parent further down.
          BComponent securePoint = Helper.MAP_OF_SECUREVS_NIAGARA_POINTS
                  .get(point.getType()).getInstance().asComponent();

          //  Copy the existing properties of the secured point to the new point.
          if(!point.isSubscribed()) {
            // A point that is not subscribed is leased so its slots are loaded before they are
            // read and copied.
            point.lease();
          }
          // Frozen properties are captured before the security slots are removed. Those slots are
          // dynamic (they are created with add), so the dynamic array read below no longer
          // contains them and they are not carried over to the plain point.
          Property[] properties = point.getFrozenPropertiesArray();
          if (point.getProperty("isSecuredSecondary") != null) {
            point.remove("isSecuredSecondary");
          }
          if (point.getProperty("isSecuredPrimary") != null) {
            point.remove("isSecuredPrimary");
          }

          if (point.getProperty("zoneId") != null) {
            point.remove("zoneId");
          }

          if (point.getProperty("es_reasons") != null) {
            point.remove("es_reasons");
          }

          // Frozen values are deep-copied, skipping secureLinkDisplayName, loginUserName and
          // secondaryManagerRoles, and only where the plain type has a slot of the same name; set
          // is called with the source point's Property object.
          for (Property property : properties) {
            if (!property.getName().equals("secureLinkDisplayName") && !property.getName().equals("loginUserName") &&
                   !property.getName().equals("secondaryManagerRoles")){
              if(securePoint.getSlot(property.getName()) != null)
                securePoint.set(property, point.get(property).newCopy(true));
            }
          }

          //  Copy all the dynamic properties to the new point.
          Property[] dynamicPropertiesArray = point.getDynamicPropertiesArray();
          // Every remaining dynamic slot is added as a deep copy. BString and BMarker slots whose
          // names start with n$3 are added with flag value 0x4000; all others are added with
          // default flags.
          for (Property property : dynamicPropertiesArray) {
            if (property.getType().equals(BString.TYPE) || property.getType().equals(BMarker.TYPE)) {
              if (property.getName().startsWith("n$3")) {
                securePoint.add(property.getName(), point.get(property).newCopy(true), 0x4000);
              } else {
                securePoint.add(property.getName(), point.get(property).newCopy(true));
              }
            } else
              securePoint.add(property.getName(), point.get(property).newCopy(true));
          }

          // Outgoing links are gathered from the components named by the point's knobs. Each link
          // whose source is this point is deep-copied and keyed by target handle ord and link
          // name, with conversion links kept apart from plain links. They are collected before the
          // point is removed so they can be put back afterwards.
          Map<String, BLink> links = new HashMap<>();
          Map<String, BConversionLink> conversionLinks = new HashMap<>();
          Knob[] knobs = point.getKnobs();
          for (Knob knob : knobs) {
            BComponent target = knob.getTargetOrd().get(point).asComponent();
            BRelation[] rel = target.getComponentRelations();

            for (BRelation br : rel) {
              if(br instanceof BConversionLink) {
                if (br.getSourceOrd().equals(point.getHandleOrd())) {
                  conversionLinks.put(target.getHandleOrd().toString() + "," + br.getName(), (BConversionLink) br.newCopy(true));
                }
              }
              else if (br instanceof BLink) {
                if (br.getSourceOrd().equals(point.getHandleOrd()))
                  links.put(target.getHandleOrd().toString() + "," + br.getName(), (BLink) br.newCopy(true));
              }
            }
          }

          // Relations on related components that end at this point are gathered the same way,
          // keyed by component handle ord and relation name. Data and conversion links are left
          // out because the maps above already hold those. These entries are the original relation
          // objects, not copies.
          RelationKnob[] relationKnobs = point.getRelationKnobs();
          Map<String, BRelation> knobsMap = new HashMap<>();

          for (RelationKnob rel : relationKnobs) {
            BComponent comp = rel.getRelationOrd().get(point).asComponent();
            comp.lease();

            for (BRelation relation : comp.getComponentRelations()) {
              if ((relation != null)) {
                if (relation.getEndpointOrd().getOrd().toString().equalsIgnoreCase(point.getHandleOrd().toString())) {
                  if(!relation.getRelationId().equalsIgnoreCase("n:dataLink") &&
                          !relation.getRelationId().equalsIgnoreCase("n:conversionLink")) {
                    knobsMap.put(comp.getHandleOrd() + "," + relation.getName(), relation);
                  }
                }
              }
            }
          }
          // The name is saved before removal so the replacement takes the same slot in the same
          // parent.
          String pointName = point.getName();
          BComponent parent = (BComponent) point.getParent();
          if(!parent.isSubscribed()) {
            parent.lease();
          }
          // Links are deactivated, and the old point's handle is set on the replacement's slot map
          // before the swap. After the add, handle-based lookups such as
          // resolveComponentByHandle(getPointHandle()) therefore reach the new component.
          EngineUtil.deactivateLinks(point);
          ((ComponentSlotMap) securePoint.fw(1)).setHandle(point.getHandle());

          // The point is unregistered by its slot path before removal, while that path still leads
          // to it.
          BSecuredDashboardConfiguration.getESignature().unRegister(BString.make(point.getSlotPath().toString()));
          // Removing, reloading the parent's slots and then adding the replacement must happen in
          // this order; adding first would clash with the existing slot name.
          parent.remove(point.getName());
          parent.loadSlots();
          parent.add(pointName, securePoint);
          // Each saved relation is re-added to its component under its old name, and then all of
          // that component's relations are activated again.
          for (Map.Entry<String, BRelation> entry : knobsMap.entrySet()) {
            String ordNamePair = entry.getKey();
            BRelation value = entry.getValue();
            String[] pair = ordNamePair.split(",");
            BComponent comp = resolveComponent(pair[0]);
            comp.lease();
            comp.add(pair[1], value);
            for (BRelation rel : comp.getComponentRelations()) {
              rel.activateRelation();
            }
          }

          // Links are restored on their targets. A slot already holding the name is removed first,
          // because add refuses a name that is in use.
          Set<Map.Entry<String, BLink>> linksNames = links.entrySet();
          for (Map.Entry<String, BLink> entry : linksNames) {
            String ordLinkPair = entry.getKey();
            String[] pair = ordLinkPair.split(",");
            BLink link = links.get(ordLinkPair);
            BComponent comp = resolveComponent(pair[0]);
            if (comp.get(pair[1]) != null) {
              comp.remove(pair[1]);
            }
            comp.add(pair[1], link);
          }

          // Conversion links are restored the same way, after the plain links.
          Set<String> ordConLinkName = conversionLinks.keySet();
          for (String ordLinkPair : ordConLinkName) {
            String[] pair = ordLinkPair.split(",");
            BConversionLink link = conversionLinks.get(ordLinkPair);
            BComponent comp1 = resolveComponent(pair[0]);
            if (comp1.get(pair[1]) != null) {
              comp1.remove(pair[1]);
            }
            comp1.add(pair[1], link);
          }

          // The replacement is leased if it is not yet subscribed after the swap.
          if(!securePoint.isSubscribed()) {
            securePoint.lease();
          }
        }else {
          // For a point that is not secured there is no type swap; only the level flags and the
          // reasons slot are removed.
          if (!point.isSubscribed()) {
            point.lease();
          }
          // remove authentication props from secured point
          if (point.getProperty("isSecuredSecondary") != null) {
            point.remove("isSecuredSecondary");
          }
          if (point.getProperty("isSecuredPrimary") != null) {
            point.remove("isSecuredPrimary");
          }
          if (point.getProperty("es_reasons") != null) {
            point.remove("es_reasons");
          }
        }
      }
    }

    /**
     * Upgrades a plain point to the secured type that Helper maps it to, using the same
     * copy-and-swap sequence as unsecureThePoint, then marks the resulting point with the target
     * level flag and the reasons. A point that is already secured skips the swap and only has its
     * slots updated, which is how primary↔secondary moves and reason changes are applied.
     */
    private void secureThePoint(String pointHandle){

      // Example: to=secondary gives isSecuredSecondary; a target that is neither primary nor
      // secondary gives an empty name.
      String authenticationLevel = getTo().isPrimary() ? "isSecuredPrimary" : (getTo().isSecondary() ? "isSecuredSecondary" : "");
      BComponent point = resolveComponentByHandle(pointHandle);
      if(point != null) {
        if(!point.isSubscribed()) {
          point.lease();
        }
        // The swap needs both a plain point and a mapping for its type. A plain point of an
        // unmapped type keeps its type and still gets the slot updates below.
        if(!Helper.isSecuredPoint(point)) {
          if(Helper.MAP_OF_NIAGARAVS_SECURE_POINTS.containsKey(point.getType())) {
            BComponent securePoint = Helper.MAP_OF_NIAGARAVS_SECURE_POINTS
                    .get(point.getType()).getInstance().asComponent();

            //  Copy the existing properties of the point to the secure point.
            point.lease();
            // Every frozen value is copied without a name check, unlike the reverse path; set is
            // called on the secured instance with the source point's Property objects.
            Property[] properties = point.getFrozenPropertiesArray();
            for (Property property : properties) {
              securePoint.set(property, point.get(property).newCopy(true));
            }

            //  Copy all the dynamic properties to the secure point.
            Property[] dynamicPropertiesArray = point.getDynamicPropertiesArray();
            for (Property property : dynamicPropertiesArray) {
              // displayNames is added with flag value 0x4 and bypasses the n$3 rule below.
              if(property.getName().equals("displayNames")){
                securePoint.add(property.getName(), point.get(property).newCopy(true),0x4);
                continue;
              }
              if (property.getType().equals(BString.TYPE) || property.getType().equals(BMarker.TYPE)) {
                if (property.getName().startsWith("n$3")) {
                  securePoint.add(property.getName(), point.get(property).newCopy(true), 0x4000);
                } else {
                  securePoint.add(property.getName(), point.get(property).newCopy(true));
                }
              } else {
                securePoint.add(property.getName(), point.get(property).newCopy(true));
              }
            }

            // Links and relations are gathered exactly as in unsecureThePoint, except that a null
            // relations array on a knob target is skipped.
            Map<String, BLink> links = new HashMap<>();
            Map<String, BConversionLink> conversionLinks = new HashMap<>();
            Knob[] knobs = point.getKnobs();
            for (Knob knob : knobs) {
              BComponent target = knob.getTargetOrd().get(point).asComponent();
              BRelation[] rel = target.getComponentRelations();
              if (rel != null) {
                for (BRelation br : rel) {
                  if (br instanceof BConversionLink) {
                    if (br.getSourceOrd().equals(point.getHandleOrd())) {
                      conversionLinks.put(target.getHandleOrd().toString() + "," + br.getName(), (BConversionLink) br.newCopy(true));
                    }
                  } else if (br instanceof BLink) {
                    if (br.getSourceOrd().equals(point.getHandleOrd()))
                      links.put(target.getHandleOrd().toString() + "," + br.getName(), (BLink) br.newCopy(true));
                  }
                }
              }
            }

            RelationKnob[] relationKnobs = point.getRelationKnobs();
            Map<String, BRelation> knobsMap = new HashMap<>();

            for (RelationKnob rel : relationKnobs) {
              BComponent comp = rel.getRelationOrd().get(point).asComponent();
              comp.lease();

              for (BRelation relation : comp.getComponentRelations()) {
                if ((relation != null)) {
                  if (relation.getEndpointOrd().getOrd().toString().equalsIgnoreCase(point.getHandleOrd().toString())) {
                    if (!relation.getRelationId().equalsIgnoreCase("n:dataLink") &&
                            !relation.getRelationId().equalsIgnoreCase("n:conversionLink")) {
                      knobsMap.put(comp.getHandleOrd().toString() + "," + relation.getName(), relation);
                    }
                  }
                }
              }
            }

            String pointName = point.getName();
            BComponent parent = (BComponent) point.getParent();
            if(!parent.isSubscribed()) {
              parent.lease();
            }
            // This is the same handle hand-over as in unsecureThePoint; this path has no
            // e-signature unregister step.
            EngineUtil.deactivateLinks(point);
            ((ComponentSlotMap) securePoint.fw(1)).setHandle(point.getHandle());

            // Remove, reload and re-add in this order so the secured point takes the old name.
            parent.remove(point.getName());
            parent.loadSlots();
            parent.add(pointName, securePoint);
            for (Map.Entry<String, BRelation> entry : knobsMap.entrySet()) {
              String ordNamePair = entry.getKey();
              BRelation value = entry.getValue();
              String[] pair = ordNamePair.split(",");
              BComponent comp = resolveComponent(pair[0]);
              comp.lease();
              comp.add(pair[1], value);
              for (BRelation rel : comp.getComponentRelations()) {
                rel.activateRelation();
              }
            }

            Set<Map.Entry<String, BLink>> linksNames = links.entrySet();
            for (Map.Entry<String, BLink> entry : linksNames) {
              String ordLinkPair = entry.getKey();
              String[] pair = ordLinkPair.split(",");
              BLink link = links.get(ordLinkPair);
              BComponent comp = resolveComponent(pair[0]);
              if (comp.get(pair[1]) != null) {
                comp.remove(pair[1]);
              }
              comp.add(pair[1], link);
            }

            Set<String> ordConLinkName = conversionLinks.keySet();
            for (String ordLinkPair : ordConLinkName) {
              String[] pair = ordLinkPair.split(",");
              BConversionLink link = conversionLinks.get(ordLinkPair);
              BComponent comp1 = resolveComponent(pair[0]);
              if (comp1.get(pair[1]) != null) {
                comp1.remove(pair[1]);
              }
              comp1.add(pair[1], link);
            }

            if(!securePoint.isSubscribed()) {
              securePoint.lease();
            }
          }
        }

        // The point is looked up again by handle because the swap may have replaced the component;
        // the carried-over handle lets the same lookup find the new secured instance.
        point = resolveComponentByHandle(pointHandle);
        if(point != null) {
          if (!point.isSubscribed()) {
             point.lease();
          }

          // Non-empty reasons replace any earlier es_reasons slot; empty reasons leave an existing
          // one as it is.
          if(!getReasons().isEmpty()) {
            if (point.getProperty("es_reasons") != null) {
              point.remove("es_reasons");
            }
            point.add("es_reasons", BString.make(getReasons()), 0x101);
          }

          // Reason-only changes stop here. Otherwise an existing level flag is removed and
          // re-added as true. A new flag is added, and only in that case the display name is set
          // to the point's name and the other level's flag is removed, so a point switching levels
          // ends with one flag.
          if (!getTo().isReasonChange()) {
            if (point.getProperty(authenticationLevel) != null) {
              point.remove(authenticationLevel);
              point.add(authenticationLevel, BBoolean.make(true), 0x101);
            } else {
              point.add(authenticationLevel, BBoolean.make(true), 0x101);
              // The same setter exists on each secured type, so the concrete class is matched in
              // turn; a point of any other class gets no display name.
              if (point instanceof BSecuredNumericWritable) {
                ((BSecuredNumericWritable) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredBooleanWritable) {
                ((BSecuredBooleanWritable) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredStringWritable) {
                ((BSecuredStringWritable) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredEnumWritable) {
                ((BSecuredEnumWritable) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredEnumPoint) {
                ((BSecuredEnumPoint) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredNumericPoint) {
                ((BSecuredNumericPoint) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredStringPoint) {
                ((BSecuredStringPoint) point).setSecureLinkDisplayName(point.getName());
              } else if (point instanceof BSecuredBooleanPoint) {
                ((BSecuredBooleanPoint) point).setSecureLinkDisplayName(point.getName());
              }

              // remove counter authentication props from secured point
              if (authenticationLevel.contentEquals("isSecuredPrimary")) {
                if (point.getProperty("isSecuredSecondary") != null) {
                  point.remove("isSecuredSecondary");
                }
              }
              if (authenticationLevel.contentEquals("isSecuredSecondary")) {
                if (point.getProperty("isSecuredPrimary") != null) {
                  point.remove("isSecuredPrimary");
                }
              }
            }
          }
        }
      }
    }

    /**
     * Resolves a slot path against the running station after prefixing station:|; an unresolved
     * path is logged and yields null.
     */
    private BComponent resolveComponent(String slotPath) {
      BComponent component = null;
      try {
        component = BOrd.make("station:|" + slotPath).get(Sys.getStation()).asComponent();
      } catch (UnresolvedException e) {
        logger.log(Level.SEVERE, "Could not resolve the component[" + slotPath + "].", e);
      }
      return component;
    }

    /**
     * Works like resolveComponent but builds an h: handle ord, so the component is found wherever
     * it sits. An unresolved handle is logged and yields null, which the point lookups above check
     * before use.
     */
    private BComponent resolveComponentByHandle(String handle) {
      BComponent component = null;
      try {
        component = BOrd.make("station:|h:" + handle).get(Sys.getStation()).asComponent();
      } catch (UnresolvedException e) {
        logger.log(Level.SEVERE, "Could not resolve the component[" + handle + "].", e);
      }
      return component;
    }
  }

  // Shared by BPointInfo and both inner classes, so every message about a request goes to one
  // named logger.
  final static Logger logger = Logger.getLogger("PointSecureOperation");
}
