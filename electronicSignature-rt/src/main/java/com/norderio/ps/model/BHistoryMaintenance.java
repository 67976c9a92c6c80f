/*
 * Runs maintenance on the station's history database from three actions: clear all records, delete
 * histories, and clear records older than a given time. Each public method goes through invoke to
 * the matching do-method. Each do-method looks up the history service, opens a database connection
 * in try-with-resources, and passes the ords as an array. Failures inside the try are logged at
 * SEVERE and not rethrown, so the caller cannot tell success from failure. clearOldRecords takes a
 * plain BComponent that must carry dynamic "ordList" and "beforeTime" slots.
 */
package com.norderio.ps.model;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.history.BHistoryService;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.BOrdList;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * This class allows manually executing history maintenance operations:
 * clearing all records, deleting histories and clearing old records.
 *
 */


@NiagaraType
@NiagaraActions(
        {
                // These parameter types and defaults must match the defaults passed to newAction
                // below; clearOldRecords defaults to an empty BComponent that has neither slot.
                @NiagaraAction(name = "clearAllRecords", parameterType = "BOrdList", defaultValue = "BOrdList.DEFAULT"),
                @NiagaraAction(name = "deleteHistories", parameterType = "BOrdList", defaultValue = "BOrdList.DEFAULT"),
                @NiagaraAction(name = "clearOldRecords", parameterType = "BComponent", defaultValue = "new BComponent()")
        }
)

public class   BHistoryMaintenance
        extends BComponent {
  /*-
[
   {
     "name": "ordList",
     "type": "BOrdList",
     "value": ""
   },
   {
     "name": "beforeTime",
     "type": "BAbsTime",
     "value": ""
   }
 ]

-*/
//region actions

  //region action clearAllRecords

  public static final Action clearAllRecords = newAction(0, BOrdList.DEFAULT, null);

  /**
   * Invoke action clearAllRecords with a parameter value
   */
  public void clearAllRecords(BOrdList parameter) {
    // Going through invoke runs the action through the component's action machinery, which ends in
    // doClearAllRecords, not a direct call.
    invoke(clearAllRecords, parameter, null);
  }
  //endregion action clearAllRecords

  //region action deleteHistories

  public static final Action deleteHistories = newAction(0, BOrdList.DEFAULT, null);

  /**
   * Invoke action deleteHistories with a parameter value
   */
  public void deleteHistories(BOrdList parameter) {
    invoke(deleteHistories, parameter, null);
  }
  //endregion action deleteHistories

  //region action clearOldRecords

  public static final Action clearOldRecords = newAction(0, new BComponent(), null);

  /**
   * Invoke action clearOldRecords with a parameter value
   */
  public void clearOldRecords(BComponent parameter) {
    // The component passed must already have the ordList and beforeTime slots that
    // doClearOldRecords reads.
    invoke(clearOldRecords, parameter, null);
  }
  //endregion action clearOldRecords

//endregion actions


  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BHistoryMaintenance.class);
  //endregion Type

  //region Action

  /**
   * Note: BOrdList is a flat object based on list of ords:
   * Example :
   * { "history:|hs:|station:|slot:/ElectronicSignature/ReportExample/History",
   * "or()"
   * }
   *
   * Calls the clearAllRecords method of the HistorySpaceConnection
   *
   * @param ordList
   */
  public void doClearAllRecords(BOrdList ordList) {
    // The service lookup is outside the try, so any exception it raises reaches the caller instead
    // of being logged.
    BHistoryService historyService = (BHistoryService) Sys.getService(
            BHistoryService.TYPE);
    BHistoryDatabase hdb = historyService.getDatabase();
    // try-with-resources closes the connection whether the clear succeeds or throws.
    try (HistorySpaceConnection connection = hdb.getDbConnection(null)) {
      // toArray turns the list into an ord array; the default empty list gives an empty array.
      connection.clearAllRecords(ordList.toArray()); // Clears history records from given OrdList
    } catch (Exception e) {
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Error while ClearAllRecordsL: ", e);
      else
        log.log(Level.SEVERE, "Error while ClearAllRecords: " + e.getMessage());
    }
  }

  /**
   * Note: BOrdList is a flat object based on list of ords:
   * Example :
   * { "history:|hs:|station:|slot:/ElectronicSignature/Charts/History",
   * "or()"
   * }
   *
   * Calls the deleteHistories method of the HistorySpaceConnection
   *
   * @param ordList
   */
  public void doDeleteHistories(BOrdList ordList) {
    BHistoryService historyService = (BHistoryService) Sys.getService(
            BHistoryService.TYPE);
    BHistoryDatabase hdb = historyService.getDatabase();
    try (HistorySpaceConnection connection = hdb.getDbConnection(null)) {
      // This uses the same service lookup and connection pattern as doClearAllRecords; only the
      // connection method differs.
      connection.deleteHistories(ordList.toArray());
    } catch (Exception e) {
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Error while DeleteHistories: ", e);
      else
        log.log(Level.SEVERE, "Error while DeleteHistories: " + e.getMessage());
    }
  }

  /**
   * Note: the component carries an "ordList" slot (a BOrdList, a flat list of ords) and a
   * "beforeTime" slot (a BAbsTime).
   * Example ordList :
   * { "history:|hs:|station:|slot:/ElectronicSignatures/PointBackUps/History",
   * "or()"
   * }
   *
   * Calls the clearOldRecords method of the HistorySpaceConnection
   *
   * @param historyDetailsComp
   */
  public void doClearOldRecords(BComponent historyDetailsComp) {
    BHistoryService historyService = (BHistoryService) Sys.getService(
            BHistoryService.TYPE);
    BHistoryDatabase hdb = historyService.getDatabase();
    // Both reads are outside the try, so a slot of the wrong type throws ClassCastException to the
    // caller. A missing ordList slot yields null, and that fails at toArray inside the try, where
    // it is only logged. For example, invoking with the default empty BComponent logs an error and
    // clears nothing.
    BOrdList ordList = (BOrdList) historyDetailsComp.get("ordList");
    BAbsTime beforeTime = (BAbsTime) historyDetailsComp.get("beforeTime");
    try (HistorySpaceConnection connection = hdb.getDbConnection(null)) {
      // beforeTime is passed on as read; a missing beforeTime slot passes null to clearOldRecords.
      connection.clearOldRecords(ordList.toArray(), beforeTime);
    } catch (Exception e) {
      if (log.isLoggable(Level.FINE))
        log.log(Level.SEVERE, "Error while ClearOldRecord: ", e);
      else
        log.log(Level.SEVERE, "Error while ClearOldRecord: " + e.getMessage());
    }
  }
  //endregion Action

  protected static final Logger log = Logger.getLogger(
          "electronicSignature.HistoryMaintenance");
}
