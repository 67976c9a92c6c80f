/*
 * Shows the second-approver requests held by a secondary remote authentication component and lets
 * the viewing user approve or reject each one. doLoadValue builds the layout, asks
 * remoteAuthentication.getRemoteRequests for today's requests and draws one entry per request
 * through makeRequestDetailsGrid, keeping running approved, rejected and pending counts. The
 * filterRequest action rebuilds only the details grid through getGridOfComponent, using the time
 * range editor and the processed-requests checkbox. Each Approve and Reject button carries handles
 * as dynamic slots and is linked to an action that reaches processRequest, which edits a copy of
 * the request in a dialog, invokes the point's action and schedules a refresh one second later. An
 * optional clock ticket re-queries periodically and refreshes when the request count changes; a
 * reload, unticking the box or deactivation cancels it.
 */
package com.quarero.ui.mgr.util;

import com.quarero.model.config.BRemoteRequestParameter;
import com.quarero.model.config.BSecondaryRemoteAuthentication;
import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.data.BToDataTable;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.nd.BNiagaraNetwork;
import com.tridium.nd.BNiagaraStation;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;
import com.norderio.ps.model.BSecuredBooleanPoint;
import com.norderio.ps.model.BSecuredBooleanWritable;
import com.norderio.ps.model.BSecuredEnumPoint;
import com.norderio.ps.model.BSecuredEnumWritable;
import com.norderio.ps.model.BSecuredNumericPoint;
import com.norderio.ps.model.BSecuredNumericWritable;
import com.norderio.ps.model.BSecuredStringPoint;
import com.norderio.ps.model.BSecuredStringWritable;
import com.norderio.ps.model.parameters.BSecureActiveInactive;
import com.norderio.ps.model.parameters.BSecureAuto;
import com.norderio.ps.model.parameters.BSecureBoolean;
import com.norderio.ps.model.parameters.BSecureBooleanOverride;
import com.norderio.ps.model.parameters.BSecureDouble;
import com.norderio.ps.model.parameters.BSecureEnum;
import com.norderio.ps.model.parameters.BSecureEnumOverride;
import com.norderio.ps.model.parameters.BSecureNumericOverride;
import com.norderio.ps.model.parameters.BSecureString;
import com.norderio.ps.model.parameters.BSecureStringOverride;
import com.norderio.ps.model.parameters.ISecureParameter;
import com.norderio.ps.util.BSecureActiveInactiveFE;
import com.norderio.ps.util.BSecureAutoFE;
import com.norderio.ps.util.BSecureBooleanFE;
import com.norderio.ps.util.BSecureBooleanOverrideFE;
import com.norderio.ps.util.BSecureDoubeFE;
import com.norderio.ps.util.BSecureEnumFE;
import com.norderio.ps.util.BSecureEnumOverrideFE;
import com.norderio.ps.util.BSecureNumericOverrideFE;
import com.norderio.ps.util.BSecureStringFE;
import com.norderio.ps.util.BSecureStringOverrideFE;
import com.norderio.ps.util.BUIUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.collection.BITable;
import javax.baja.collection.BInMemoryTable;
import javax.baja.control.BControlPoint;
import javax.baja.control.util.BOverride;
import javax.baja.data.BIDataTable;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BDropDown;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbView;

/**
 * This class handles display of the secondary remote authentication
 * requests for the baja View
 *
 */
@NiagaraType(agent = @AgentOn(types = {"electronicSignature:SecondaryRemoteAuthentication"}, requiredPermissions = "ri"))
@NiagaraActions({ @NiagaraAction(name = "filterRequest"),
  @NiagaraAction(name = "rejectRemoteSecondaryRequest", parameterType = "BWidgetEvent", defaultValue = "new BWidgetEvent()", flags = 256),
  @NiagaraAction(name = "approveRemoteSecondaryRequest", parameterType = "BWidgetEvent", defaultValue = "new BWidgetEvent()", flags = 256),
  @NiagaraAction(name = "autoRefreshSettingChange", flags = 256),
  @NiagaraAction(name = "handleProcessedRequests"),
  @NiagaraAction(name = "checkAutoRefreshForRequest")})
public class BSecondaryRemoteWbView extends BWbView {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Action "filterRequest"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code filterRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#filterRequest()
   */
  public static final Action filterRequest = newAction(0, null);

  /**
   * Invoke the {@code filterRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#filterRequest
   */
  public void filterRequest() { invoke(filterRequest, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "rejectRemoteSecondaryRequest"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code rejectRemoteSecondaryRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#rejectRemoteSecondaryRequest(BWidgetEvent parameter)
   */
  public static final Action rejectRemoteSecondaryRequest = newAction(256, new BWidgetEvent(), null);

  /**
   * Invoke the {@code rejectRemoteSecondaryRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#rejectRemoteSecondaryRequest
   */
  public void rejectRemoteSecondaryRequest(BWidgetEvent parameter) { invoke(rejectRemoteSecondaryRequest, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "approveRemoteSecondaryRequest"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code approveRemoteSecondaryRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#approveRemoteSecondaryRequest(BWidgetEvent parameter)
   */
  public static final Action approveRemoteSecondaryRequest = newAction(256, new BWidgetEvent(), null);

  /**
   * Invoke the {@code approveRemoteSecondaryRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#approveRemoteSecondaryRequest
   */
  public void approveRemoteSecondaryRequest(BWidgetEvent parameter) { invoke(approveRemoteSecondaryRequest, parameter, null); }

  ////////////////////////////////////////////////////////////////
  // Action "autoRefreshSettingChange"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code autoRefreshSettingChange} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#autoRefreshSettingChange()
   */
  public static final Action autoRefreshSettingChange = newAction(256, null);

  /**
   * Invoke the {@code autoRefreshSettingChange} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#autoRefreshSettingChange
   */
  public void autoRefreshSettingChange() { invoke(autoRefreshSettingChange, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "handleProcessedRequests"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code handleProcessedRequests} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#handleProcessedRequests()
   */
  public static final Action handleProcessedRequests = newAction(0, null);

  /**
   * Invoke the {@code handleProcessedRequests} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#handleProcessedRequests
   */
  public void handleProcessedRequests() { invoke(handleProcessedRequests, null, null); }

  ////////////////////////////////////////////////////////////////
  // Action "checkAutoRefreshForRequest"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code checkAutoRefreshForRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#checkAutoRefreshForRequest()
   */
  public static final Action checkAutoRefreshForRequest = newAction(0, null);

  /**
   * Invoke the {@code checkAutoRefreshForRequest} action.
   * @see com.quarero.ui.mgr.util.BSecondaryRemoteWbView#checkAutoRefreshForRequest
   */
  public void checkAutoRefreshForRequest() { invoke(checkAutoRefreshForRequest, null, null); }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public Type getType() {
    return TYPE;
  }

  /**
   * Type for this object.
   */
  public static final Type TYPE = Sys.loadType(BSecondaryRemoteWbView.class);

  BScrollPane pane;
  BDropDown stationDropDown;
  BGridPane mainGrid;
  BGridPane requestCountGrid;
  BLabel pendingCountLable;
  BLabel approvedRejectCountLable;
  BLabel downJacesLable;
  BLabel downJacesLableMessage;
  BGridPane requestDetailsGrid;
  BDynamicTimeRangeFE timeRangeEd;
  // Container returned by the latest getRemoteRequests call; each BComponent child is one request,
  // and processRequest looks a request up here by its slot name. It is replaced on every load and
  // filter.
  BComponent requestList;
  // Text from the downJaces slot of the latest request list, or empty when that slot is absent;
  // the slot is removed from requestList after reading so it is not walked as a request.
  String downJaces;
  // The viewed component, set in doLoadValue; every request query, permission check and refresh
  // interval goes through it, so the other methods need a loaded value first.
  BSecondaryRemoteAuthentication remoteAuthentication;
  BGridPane timeRangeGrid;
  BGridPane checkBoxGrid;
  BCheckBox autoRefresh;


  // The approved, rejected and pending counts below feed the header labels; they are reset to zero
  // before each rebuild and changed in place by processRequest after a dialog is confirmed.
  int approvedCount = 0;
  int rejectCount = 0;
  int pendingCount = 0;
  // Property count seen at the last auto refresh check; it starts at 0 and only
  // doCheckAutoRefreshForRequest updates it, so the first tick refreshes whenever the query
  // returns any property.
  int oldSize = 0;
  BLabel pointValueLable;
  BLabel requestValueLable;
  BLabel actionLable;
  BLabel stampLable;
  BLabel timeLable;
  BLabel reasonActionLable;
  BLabel primaryAuthenticatorLable;
  BLabel jaceNameLable;
  BGridPane grid2;
  BGridPane grid1;
  BSplitPane buttonsSplitPane;
  BLabel pendingRequestLable;
  BLabel rejectedLable;
  // Ticket of the periodic checkAutoRefreshForRequest schedule, or null while auto refresh is off.
  Clock.Ticket autoRefreshTicket = null;

  BCheckBox showProcessedRequests;
  // Names of dynamic slots that makeRequestDetailsGrid adds to each Approve and Reject button and
  // that processRequest reads back to find the point, the editor type and the request.
  public static final String PROXY_COMPONENT_HANDLE = "proxyComponentHandle";
  public static final String COMPONENT_HANDLE = "componentHandle";
  public static final String COMPONENT_TYPE_SPEC = "componentTypeSpec";
  public static final String FE_COMPONENT_NAME = "FeComponentName";

  // Runs when an Approve button fires its actionPerformed link, so the event's widget is that
  // button.
  public void doApproveRemoteSecondaryRequest(BWidgetEvent parameter) {
    processRequest(parameter, true);
  }

  // Shared by approve and reject: resolves the target point from the button's slots, shows the
  // request's field editor in a dialog and, only when the dialog returns 1, marks a copy of the
  // request as processed and invokes the point's action with it. Events whose widget is not a
  // BButton are ignored.
  private void processRequest(BWidgetEvent parameter, boolean forApproval) {


    if (parameter.getWidget() instanceof BButton) {
      BButton btnApproveOrReject = (BButton) parameter.getWidget();
      // The button's parent is the split pane holding both buttons; its name is matched further
      // down to find the status label beside it.
      BWidget buttonPane = (BWidget) btnApproveOrReject.getParent();


      BComponent comp = null;
      // A proxy handle is present only for requests from another station, and then the local proxy
      // point is the target; otherwise the request's own component handle is resolved. In both
      // cases the ord is the session's nav ord followed by "|station:|h:" and the handle.
      if (btnApproveOrReject.getSlot("proxyComponentHandle") != null) {
        comp = (BComponent) BOrd.make(BOrd.toSession(this.getCurrentValue()).getNavOrd().toString() + "|station:"
          + "|h:" + btnApproveOrReject.get(PROXY_COMPONENT_HANDLE).toString()).get();
      } else {
        comp = (BComponent) BOrd.make(BOrd.toSession(this.getCurrentValue()).getNavOrd().toString() + "|station:"
          + "|h:" + btnApproveOrReject.get(COMPONENT_HANDLE).toString()).get();
      }

      // An unsubscribed point gets its slots loaded and is leased, so getSlot and getAction below
      // can see the action slots.
      if (!comp.isSubscribed()) {
        comp.loadSlots();
        comp.lease();
      }


      // The request's type spec picks an editor type from the map filled in the constructor, which
      // holds ten parameter types.
      Type fieldEditorType = parameterFieldeditorTypeHashMap.get(btnApproveOrReject.get(COMPONENT_TYPE_SPEC).toString());
      BWbFieldEditor compWidget = (BWbFieldEditor) fieldEditorType.getInstance();

      BComponent parentComponet = remoteAuthentication;

      parentComponet.lease();
      parentComponet.loadSlots();

      // The request is found in requestList by the name stored on the button, and a copy is edited
      // so the listed request is not changed by the dialog.
      BComponent component = (BComponent) requestList.get(btnApproveOrReject.get(FE_COMPONENT_NAME).toString());

      BComponent parameterForAction = (BComponent) component.newCopy(true);
      ISecureParameter secureParameter = (ISecureParameter) parameterForAction;
      parameterForAction.lease();
      parameterForAction.loadSlots();

      // isRejected holds the inverse of forApproval: approve gives false, reject gives true. It is
      // added when the copy has no such slot and set otherwise, because add needs a new slot name.
      if (parameterForAction.get("isRejected") == null) {
        parameterForAction.add("isRejected", BBoolean.make(!(forApproval)));
      } else {
        parameterForAction.set("isRejected", BBoolean.make(!(forApproval)));
      }
      BFacets facets = null;

      // Facets are those of the point's slot for the request's action, through the secured type's
      // own lookup where one applies, plus IsRemoteRequest set to true.
      facets = getSlotFacetsForSecurePoints(comp, comp.getSlot(secureParameter.getActionName()));
      facets = BFacets.make(facets, "IsRemoteRequest", BBoolean.TRUE);

      // The action facets are merged into the request's secure facets, so the edited copy carries
      // them when it is passed to the action.
      BFacets secureFacets = secureParameter.getSecureSlotFacets();
      secureFacets = BFacets.make(secureFacets, facets);
      secureParameter.setSecureSlotFacets(secureFacets);

      // The editor receives the same facets through a context with no user.
      BasicContext context = new BasicContext((BUser) null, facets);

      compWidget.loadValue(parameterForAction, context);
      // Only a result of 1 goes on; any other dialog result leaves the point and the listed
      // request untouched.
      int result = BDialog.open(this, LEX.getText("sec.authentication.title"),
        new BBorderPane(compWidget, 4, 6, 4, 6), 3);

      if (result == 1) {
        try {
          parentComponet.lease();
          parameterForAction.loadSlots();

          // The editor's saved value becomes the argument for the action invoked below.
          parameterForAction = (BComponent) compWidget.saveValue();

          log.log(Level.INFO, "doApproveRejectRemoteSecondaryRequest - check for point Subscription" + parentComponet.isSubscribed() + "");

          secureParameter.setProcessSecondary(true);
          secureParameter.setIsValidUser(true);
          secureParameter.setIsSecondaryApproved(forApproval);
          secureParameter.setIsPending(false);

          // On rejection the editor's comments slot is copied to rejectedComments, which
          // makeRequestDetailsGrid later shows as the reason for rejection.
          if (!(forApproval)) {
            parameterForAction.set("rejectedComments", compWidget.get("comments"));
          }

          // The point's action named by the parameter's actionName is invoked with the edited
          // parameter; this is the call that applies or declines the requested change.
          comp.invoke(comp.getAction(parameterForAction.get("actionName").toString()), parameterForAction);

          log.log(Level.INFO, "doApproveRejectRemoteSecondaryRequest - check for point isPending Property" + parameterForAction.get("isPending") + "");

          // Every widget in the button pane is disabled so the same request cannot be processed
          // twice from this entry.
          BWidget[] widgets = buttonPane.getChildWidgets();
          for (int i = 0; i < widgets.length; i++) {
            widgets[i].setEnabled(false);
          }

          // Each entry in the details grid is three children in a row: grid1, the button pane and
          // a rule line. The child just before the matching button pane is therefore that entry's
          // grid1, whose only BLabel child is the status label, and that label is rewritten to
          // approved or rejected by the manager.
          BWidget[] widgetsInRequestDetailsGrid = btnApproveOrReject.getParentWidget().getParentWidget().getChildWidgets();
          for (int i = 0; i < widgetsInRequestDetailsGrid.length; i++) {
            if (widgetsInRequestDetailsGrid[i].getName().equalsIgnoreCase(buttonPane.getName())) {
              BWidget[] chiBWidgets = widgetsInRequestDetailsGrid[i - 1].getChildWidgets();
              for (int j = 0; j < chiBWidgets.length; j++) {
                if (chiBWidgets[j] instanceof BLabel) {
                  ((BLabel) chiBWidgets[j]).setText(LEX.getText((forApproval ? "request.approvedBy.label" : "request.rejectedBy.label")) + " " + parameterForAction.get("manager"));
                  ((BLabel) chiBWidgets[j]).setFont(BFont.make(BFont.DEFAULT, 1));
                  ((BLabel) chiBWidgets[j]).setWordWrapEnabled(true, 150);
                }
              }
            }

          }
          // The button pane is then hidden, as makeRequestDetailsGrid does for requests that are
          // no longer pending.
          btnApproveOrReject.getParentWidget().setVisible(false);

          // The counts are adjusted here so the header changes at once; pending is kept from going
          // below zero. Example: pending 3, approved 1, an approval gives pending 2, approved 2.
          if (pendingCount > 0) {
            pendingCount--;
          }
          if (forApproval) {
            approvedCount++;
          } else {
            rejectCount++;
          }
          this.pendingCountLable.setText(LEX.getText("pending.request.label") + " " + pendingCount);
          this.approvedRejectCountLable.setText(LEX.getText("approved.request.label") + " " + approvedCount
            + " " + LEX.getText("declined.request.label") + " " + rejectCount);
          // A one-shot timer calls filterRequest after 1000 ms to rebuild the list from the
          // station, then cancels itself in finally so its thread ends even if the refresh throws.
          Timer timer = new Timer();

          TimerTask task = new TimerTask() {
            @Override
            public void run() {

              try {
                BSecondaryRemoteWbView.this.filterRequest();
              } finally {
                timer.cancel();
              }
            }
          };

          timer.schedule(task, 1000);
        } catch (Exception ex) {
          // An exception anywhere in the confirmed branch is logged, and when it happens before
          // the schedule call no refresh runs.
          log.log(Level.SEVERE, "doApproveRejectRemoteSecondaryRequest - Error in doApproveRemoteSecondaryRequest", ex);
        }
      }

    }
  }

  // Appends one request's entry to requestDetailsGrid: a two-column grid1 holding the text grid2
  // and a status label, then a split pane with Approve and Reject buttons, then a rule line. A
  // remote request is first tied to its local proxy point and tagged with connection facets; when
  // no proxy point is found, nothing is added.
  public void makeRequestDetailsGrid(BComplex component) {

    component.loadSlots();
    ISecureParameter secureParameter = (ISecureParameter) component;

    BComponent proxyPoint = null;
    // A remoteJace slot marks a request from another station; its point is looked for under the
    // NiagaraNetwork of the station this view is connected to.
    if (component.getSlot("remoteJace") != null) {
      BNiagaraNetwork niagaraNetwork = (BNiagaraNetwork) BOrd.make(BOrd.toSession(this.getCurrentValue()).getNavOrd().
        toString() + "|station:|slot:/Drivers/NiagaraNetwork").get();
      niagaraNetwork.loadSlots();
      proxyPoint = getProxyComponent((BComponent) component, niagaraNetwork);
      if (proxyPoint == null) {
        log.log(Level.SEVERE, "Error while showing the request entry as proxy point not found.");
        return;
      }
      BComponent comp = (BComponent) component;
      // The request is marked as a proxy call and records the slot path ord of the local proxy
      // point.
      secureParameter.setIsProxyCall(true);
      secureParameter.setPointOrdProxy(proxyPoint.getSlotPathOrd());
      String bindingText = "0";
      // The connection type defaults to fox: and becomes foxs: when the viewed component's nav ord
      // contains foxs:.
      String conn = "fox:";
      if ((((BComponent) this.getCurrentValue()).getNavOrd() != null) && (((BComponent) this.getCurrentValue()).getNavOrd().toString().contains("foxs:"))) {
        String ord = ((BComponent) this.getCurrentValue()).getNavOrd().toString();
        if (!(ord.substring(ord.indexOf("foxs:") + 5, ord.indexOf("foxs:") + 9).contains("|"))) {
          bindingText = ord.substring(ord.indexOf("foxs:") + 5, ord.indexOf("foxs:") + 9);
        } else {
          bindingText = "4911";
        }
        conn = "foxs:";
      }
      // The signing editor reads the station's ip and fox port from the sessionDetails facet below.
      if (comp.getSlot("loginUserProxy") == null) {
        // loginUserProxy is added only when missing, from the username entry of the current
        // context, or an empty string when that entry is absent; the cast requires the current
        // context to be a BFacets.
        comp.add("loginUserProxy", BString.make(((BFacets) getCurrentContext()).gets("username", "")));
      }
      // The canonical host name of the machine running this view is stored on the request.
      secureParameter.setCanonicalName(Sys.getLocalHost().getCanonicalHostName());
      BFacets secureFacet = secureParameter.getSecureSlotFacets();
      BISession session = BOrd.toSession(this.getCurrentValue());
      // sessionDetails is set only for a fox session, as host and port joined by a colon, while
      // proxyConnType is set for every remote request.
      if (session instanceof BFoxSession) {
        BFoxSession foxSession = (BFoxSession) session;
        secureFacet = BFacets.make(secureFacet, "sessionDetails", BString.make(foxSession.getHost() + ":" + foxSession.getPort()));
      }
      secureFacet = BFacets.make(secureFacet, "proxyConnType", BString.make(conn));
      secureParameter.setSecureSlotFacets(secureFacet);
    }
    // grid1 has two columns with top row alignment: the text block on the left and the status
    // label on the right.
    this.grid1 = new BGridPane(2);
    grid1.setRowAlign(BValign.top);
    this.grid2 = new BGridPane(1);
    grid2.setHalign(BHalign.left);

    // Every text line is built as a lexicon label plus a value, passed through
    // BUIUtil.formatString, word wrapped at 500 and left aligned.
    timeLable = new BLabel(BUIUtil.formatString(LEX.getText("timeStamp.label") + secureParameter.getRequestTime().toString()));
    timeLable.setWordWrapEnabled(true, 500);
    timeLable.setHalign(BHalign.left);

    stampLable = new BLabel(BUIUtil.formatString(LEX.getText("point.ord.label") + secureParameter.getPointOrd().toString() + ")"));
    stampLable.setHalign(BHalign.left);


    // The value lines depend on the request type: override types read oldValue and value, auto
    // shows the value as not applicable, the three boolean kinds get trueText or falseText wording
    // from getOldAndNewValueWithTrueFalseText, and any other type reads oldValue and newValue.
    if ((component instanceof BOverride) || (component instanceof BSecureNumericOverride) || (component instanceof BSecureEnumOverride) || (component instanceof BSecureStringOverride)) {
      pointValueLable = new BLabel(BUIUtil.formatString(LEX.getText("value.atTheTimeOfRequest.label") + " " + component.get("oldValue").toString()));
      requestValueLable = new BLabel(BUIUtil.formatString(LEX.getText("requested.value.label") + " " + component.get("value").toString()));
    } else if (component instanceof BSecureAuto) {
      pointValueLable = new BLabel(BUIUtil.formatString(LEX.getText("value.atTheTimeOfRequest.label") + " " + component.get("oldValue").toString()));
      requestValueLable = new BLabel(BUIUtil.formatString(LEX.getText("requested.value.NA")));
    } else if (component instanceof BSecureActiveInactive) {
      StringBuilder oldValText = new StringBuilder();
      StringBuilder newValText = new StringBuilder();
      getOldAndNewValueWithTrueFalseText(component, oldValText, newValText);
      pointValueLable = new BLabel(BUIUtil.formatString(LEX.getText("value.atTheTimeOfRequest.label") + " " + oldValText));
      requestValueLable = new BLabel(BUIUtil.formatString(LEX.getText("requested.value.label") + " " + newValText));
    } else if (component instanceof BSecureBooleanOverride) {

      StringBuilder oldValText = new StringBuilder();
      StringBuilder newValText = new StringBuilder();
      getOldAndNewValueWithTrueFalseText(component, oldValText, newValText);
      pointValueLable = new BLabel(BUIUtil.formatString(LEX.getText("value.atTheTimeOfRequest.label") + " " + oldValText));
      requestValueLable = new BLabel(BUIUtil.formatString(LEX.getText("requested.value.label") + " " + newValText));

    } else if (component instanceof BSecureBoolean) {

      StringBuilder oldValText = new StringBuilder();
      StringBuilder newValText = new StringBuilder();
      getOldAndNewValueWithTrueFalseText(component, oldValText, newValText);
      pointValueLable = new BLabel(BUIUtil.formatString(LEX.getText("value.atTheTimeOfRequest.label") + " " + oldValText));
      requestValueLable = new BLabel(BUIUtil.formatString(LEX.getText("requested.value.label") + " " + newValText));

    } else {
      pointValueLable = new BLabel(BUIUtil.formatString(LEX.getText("value.atTheTimeOfRequest.label") + " " + component.get("oldValue").toString()));
      requestValueLable = new BLabel(BUIUtil.formatString(LEX.getText("requested.value.label") + " " + component.get("newValue").toString()));
    }

    pointValueLable.setWordWrapEnabled(true, 500);
    pointValueLable.setHalign(BHalign.left);

    requestValueLable.setWordWrapEnabled(true, 500);
    requestValueLable.setHalign(BHalign.left);

    reasonActionLable = new BLabel(BUIUtil.formatString(LEX.getText("reason.label") + " " + secureParameter.getReasonForChange()));
    actionLable = new BLabel(BUIUtil.formatString(LEX.getText("action.label") + " " + secureParameter.getActionName()));

    reasonActionLable.setWordWrapEnabled(true, 500);
    reasonActionLable.setHalign(BHalign.left);

    actionLable.setWordWrapEnabled(true, 500);
    actionLable.setHalign(BHalign.left);

    primaryAuthenticatorLable = new BLabel(BUIUtil.formatString(LEX.getText("prim.authenticator.label") + " " + secureParameter.getUserName()));
    primaryAuthenticatorLable.setWordWrapEnabled(true, 500);
    primaryAuthenticatorLable.setHalign(BHalign.left);

    // The station line shows "local" unless the request has a remoteJace slot.
    String jaceLabel = "local";
    if (component.getSlot("remoteJace") != null) {
      jaceLabel = component.get("remoteJace").toString();
    }
    jaceNameLable = new BLabel(BUIUtil.formatString(LEX.getText("remote.station.label") + " " + jaceLabel));
    jaceNameLable.setWordWrapEnabled(true, 500);
    jaceNameLable.setHalign(BHalign.left);

    grid2.add(null, timeLable);
    grid2.add(null, stampLable);
    grid2.add(null, pointValueLable);
    grid2.add(null, requestValueLable);
    grid2.add(null, reasonActionLable);
    grid2.add(null, actionLable);
    grid2.add(null, primaryAuthenticatorLable);

    // Empty primary comments are shown as "NA".
    String primaryComments = "NA";
    if (secureParameter.getPrimaryComments().length() != 0) {
      primaryComments = secureParameter.getPrimaryComments();
    }
    BLabel primaryAuthenticatorCommentsLable = new BLabel(BUIUtil.formatString(LEX.getText("prim.authenticator.comments.label") + " " + primaryComments));
    primaryAuthenticatorCommentsLable.setWordWrapEnabled(true, 500);
    primaryAuthenticatorCommentsLable.setHalign(BHalign.left);

    grid2.add(null, primaryAuthenticatorCommentsLable);
    grid2.add(null, jaceNameLable);

    // The reason for rejection is shown only for requests already processed and not approved.
    if (secureParameter.getProcessSecondary() && !(secureParameter.getIsSecondaryApproved())) {
      rejectedLable = new BLabel(BUIUtil.formatString(LEX.getText("reason.forRejection.label")
        + " " + secureParameter.getRejectedComments()));
      rejectedLable.setWordWrapEnabled(true, 500);
      rejectedLable.setHalign(BHalign.left);
      grid2.add(null, rejectedLable);
    }

    // The status label reads pending for, approved by or rejected by, followed by the manager;
    // processRequest later rewrites this same label after a decision.
    if (secureParameter.getIsPending()) {
      pendingRequestLable = new BLabel(LEX.getText("request.pendingFor.label") + " " + secureParameter.getManager());
    } else if (secureParameter.getProcessSecondary() && secureParameter.getIsSecondaryApproved()) {
      pendingRequestLable = new BLabel(LEX.getText("request.approvedBy.label") + " " + secureParameter.getManager());
    } else if (secureParameter.getProcessSecondary() && !(secureParameter.getIsSecondaryApproved())) {
      pendingRequestLable = new BLabel(LEX.getText("request.rejectedBy.label") + " " + secureParameter.getManager());
    }

    pendingRequestLable.setFont(BFont.make(BFont.DEFAULT, 1));
    pendingRequestLable.setFont(BFont.make(BFont.DEFAULT, 1));
    pendingRequestLable.setWordWrapEnabled(true, 150);
    grid1.add(null, grid2);
    grid1.add(null, pendingRequestLable);
    requestDetailsGrid.add(null, grid1);

    // Both buttons carry the slots processRequest reads: the proxy handle for remote requests, the
    // request's componentHandle, its type spec for the editor lookup, the parent component's
    // handle and the request's slot name in requestList.
    buttonsSplitPane = new BSplitPane();
    BButton approveButton = new BButton(LEX.getText("approve.button.label"));
    if (proxyPoint != null) {
      approveButton.add(PROXY_COMPONENT_HANDLE, BString.make(proxyPoint.getHandle().toString()));
    }
    approveButton.add(COMPONENT_HANDLE, component.get(COMPONENT_HANDLE));
    approveButton.add(COMPONENT_TYPE_SPEC, BString.make(component.getType().getTypeSpec().toString()));
    approveButton.add("FeComponentParentHandle", BString.make(remoteAuthentication.getHandle().toString()));
    approveButton.add(FE_COMPONENT_NAME, BString.make(component.getName().toString()));
    // The button's actionPerformed topic is linked to this view's approve action, so a click
    // passes the event, and with it the button, to processRequest.
    linkTo("ApproveButtonLink?", approveButton, BButton.actionPerformed,
      BSecondaryRemoteWbView.approveRemoteSecondaryRequest);

    BButton rejectButton = new BButton(LEX.getText("reject.button.label"));
    if (proxyPoint != null) {
      rejectButton.add(PROXY_COMPONENT_HANDLE, BString.make(proxyPoint.getHandle().toString()));
    }
    rejectButton.add(COMPONENT_HANDLE, component.get(COMPONENT_HANDLE));
    rejectButton.add(COMPONENT_TYPE_SPEC, BString.make(component.getType().getTypeSpec().toString()));
    rejectButton.add("FeComponentParentHandle", BString.make(remoteAuthentication.getHandle().toString()));
    rejectButton.add(FE_COMPONENT_NAME, BString.make(component.getName().toString()));
    linkTo("RejectButtonLink?", rejectButton, BButton.actionPerformed,
      BSecondaryRemoteWbView.rejectRemoteSecondaryRequest);
    buttonsSplitPane.setWidget2(rejectButton);

    buttonsSplitPane.setWidget1(approveButton);
    requestDetailsGrid.add(null, buttonsSplitPane);

    BBorderPane hrLine = new BBorderPane();
    // A label of spaces gives the rule its width; every side except one gets zero width and a null
    // brush, leaving one light gray line of width 1.
    BLabel extra = new BLabel(BUIUtil.formatString("                            "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "));

    hrLine.setLabel(extra);
    hrLine.setMargin(BInsets.make(BInsets.NULL));
    hrLine.setPadding(BInsets.make(BInsets.NULL));
    hrLine.setBorder(BBorder.make((double) 0.0f, 0, BBrush.NULL, (double) 0.0f, 0, BBrush.NULL, BBorder.solid.bottomWidth, 1, BBrush.makeSolid(BColor.lightGray), (double) 0.0f, 0, BBrush.NULL));

    // Requests that are no longer pending keep their text but get disabled, hidden buttons.
    if (!secureParameter.getIsPending()) {
      approveButton.setEnabled(false);
      rejectButton.setEnabled(false);
      buttonsSplitPane.setVisible(false);
    }

    // The rule goes last, completing the three-child pattern that processRequest relies on when it
    // looks up the status label.
    requestDetailsGrid.add(null, hrLine);

  }

  // Appends display text for a boolean request's old and new values to the two builders, using
  // trueText and falseText from secureSlotFacets with "true" and "false" as defaults; nothing is
  // appended when that slot is null. Example: trueText On, falseText Off, old "TRUE", new "false"
  // gives On and Off.
  private void getOldAndNewValueWithTrueFalseText(BComplex component, StringBuilder oldValText, StringBuilder newValText) {
    BFacets secureFacets = (BFacets) component.get("secureSlotFacets");
    if (secureFacets != null) {
      String trueText = secureFacets.gets("trueText", "true");
      String falseText = secureFacets.gets("falseText", "false");

      // The old value comes from oldValueString for active/inactive and boolean override requests
      // and from oldValue for plain booleans; the new value comes from value for overrides and
      // from newValue otherwise.
      String oldVal = "";
      if (component instanceof BSecureActiveInactive || component instanceof BSecureBooleanOverride) {
        oldVal = component.get("oldValueString").toString();
      } else if (component instanceof BSecureBoolean) {
        oldVal = component.get("oldValue").toString();
      }

      String newVal = "";
      if (component instanceof BSecureBooleanOverride) {
        newVal = component.get("value").toString();
      } else if (component instanceof BSecureActiveInactive || component instanceof BSecureBoolean) {
        newVal = component.get("newValue").toString();
      }

      // An old value of true, false or null in any case is translated, with null shown as "Null";
      // any other text appends nothing.
      if (oldVal.equalsIgnoreCase("true")) {
        oldValText.append(trueText);
      } else if (oldVal.equalsIgnoreCase("false")) {
        oldValText.append(falseText);
      } else if (oldVal.equalsIgnoreCase("Null")) {
        oldValText.append("Null");
      }

      // For the new value, only "true" in any case gives trueText; everything else, an empty
      // string included, gives falseText.
      if (newVal.equalsIgnoreCase("true")) {
        newValText.append(trueText);
      } else {
        newValText.append(falseText);
      }
    }
  }

  // Rebuilds the whole view on each load: stops any running auto refresh, builds the time range
  // and checkbox rows, queries today's requests for the current user, then counts and draws them
  // in reverse child order.
  @Override
  protected void doLoadValue(BObject value, Context context) throws Exception {
    disableAutoRefresh();

    this.pane = new BScrollPane();
    this.mainGrid = new BGridPane(1);
    mainGrid.setValign(BValign.top);
    mainGrid.setHalign(BHalign.left);

    this.timeRangeGrid = new BGridPane(2);
    BLabel timeLable = new BLabel(LEX.getText("time.range.label"));
    timeRangeGrid.add(null, timeLable);
    timeRangeEd = new BDynamicTimeRangeFE();
    // The editor starts at TODAY to match the range used by the first query below.
    timeRangeEd.loadValue(BDynamicTimeRange.TODAY);
    timeRangeGrid.add(null, timeRangeEd);
    // Any edit of the time range fires handleProcessedRequests, which leads to filterRequest.
    linkTo("rangeLink?", timeRangeEd, BWbFieldEditor.setModified, BSecondaryRemoteWbView.handleProcessedRequests);


    this.checkBoxGrid = new BGridPane(2);
    checkBoxGrid.setColumnGap(10);
    autoRefresh = new BCheckBox(LEX.getText("autoRefresh.checkbox.label"));
    // Auto refresh starts unticked, so no ticket exists until the user ticks the box.
    linkTo(null, autoRefresh, BCheckBox.actionPerformed, autoRefreshSettingChange);
    showProcessedRequests = new BCheckBox(LEX.getText("showProcessedRequests.checkbox.label"));
    // Processed requests start visible, which is why the first load below draws every permitted
    // request.
    showProcessedRequests.setSelected(true);

    checkBoxGrid.add(null, showProcessedRequests);
    linkTo("showProcessedRequests?", showProcessedRequests, BCheckBox.actionPerformed, BSecondaryRemoteWbView.handleProcessedRequests);
    checkBoxGrid.add(null, autoRefresh);

    this.requestDetailsGrid = new BGridPane(1);
    requestDetailsGrid.setColumnAlign(BHalign.left);

    remoteAuthentication = (BSecondaryRemoteAuthentication) value;
    remoteAuthentication.loadSlots();
    BRemoteRequestParameter parameter = new BRemoteRequestParameter();
    parameter.setSearchJaces(true);
    parameter.setTimeRange(BDynamicTimeRange.TODAY);
    // The user passed to the query is the text BFormat produces for %user()% against the viewed
    // component.
    parameter.setUser(BFormat.format("%user()%", (BComponent) this.getCurrentValue()));
    requestList = remoteAuthentication.getRemoteRequests(parameter);

    // The downJaces entry is read and removed before the children are collected, so it is not
    // walked as a request.
    if (requestList.getSlot("downJaces") != null) {
      downJaces = requestList.get("downJaces").toString();
      requestList.remove("downJaces");
    } else {
      downJaces = "";
    }

    List<BComponent> list = Arrays.stream(requestList.getChildren(BComponent.class)).collect(Collectors.toList());
    approvedCount = 0;
    rejectCount = 0;
    pendingCount = 0;
    for (int i = list.size() - 1; i >= 0; i--) {
      BComplex component = list.get(i);

      component.loadSlots();

      // A request is counted and drawn when it comes from another station or hasPermissions allows
      // it. It counts as approved when isSecondaryApproved is true, as rejected when it is neither
      // approved nor pending, and as pending when isPending is true. Example: approved false,
      // pending false adds one rejected.
      if (component.getSlot("remoteJace") != null || hasPermissions(component)) {
        if (Boolean.parseBoolean(component.get("isSecondaryApproved").toString())) {
          approvedCount++;
        } else if (!Boolean.parseBoolean(component.get("isPending").toString())) {
          rejectCount++;
        }
        if (Boolean.parseBoolean(component.get("isPending").toString())) {
          pendingCount++;

        }

        makeRequestDetailsGrid(component);
      }
    }

    this.requestCountGrid = new BGridPane(1);

    pendingCountLable = new BLabel(LEX.getText("pending.request.label") + " " + pendingCount);
    pendingCountLable.setFont(BFont.make("SansSerif", 16));
    requestCountGrid.add(null, pendingCountLable);

    approvedRejectCountLable = new BLabel(LEX.getText("approved.request.label") + " "
      + approvedCount + " " + LEX.getText("declined.request.label") + " " + rejectCount);
    approvedRejectCountLable.setFont(BFont.make("SansSerif", 16));
    requestCountGrid.add(null, approvedRejectCountLable);

    // The unreachable-station labels get the slot names downJacesLableMessage and downJacesLabel
    // so doFilterRequest can find and reuse them.
    if (downJaces != null && downJaces.length() > 0) {
      downJacesLableMessage = new BLabel(LEX.getText("Remote.unreachable"));
      downJacesLableMessage.setFont(BFont.make("SansSerif", 12));
      requestCountGrid.add("downJacesLableMessage", downJacesLableMessage);
      downJacesLable = new BLabel(LEX.getText("down.jaces.label") + downJaces);
      downJacesLable.setFont(BFont.make("SansSerif", 16));
      requestCountGrid.add("downJacesLabel", downJacesLable);
    }

    // Main grid order: counts, time range, checkboxes, a rule, then the details grid, which
    // doFilterRequest later removes and adds back at the end.
    this.mainGrid.add(null, requestCountGrid);
    this.mainGrid.add(null, timeRangeGrid);
    this.mainGrid.add(null, checkBoxGrid);


    BBorderPane hrLine = new BBorderPane();
    BLabel extra = new BLabel(BUIUtil.formatString("                            "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "
      + "                                                                     "));

    hrLine.setLabel(extra);
    hrLine.setMargin(BInsets.make(BInsets.NULL));
    hrLine.setPadding(BInsets.make(BInsets.NULL));
    hrLine.setBorder(BBorder.make((double) 0.0f, 0, BBrush.NULL, (double) 0.0f, 0, BBrush.NULL, BBorder.solid.bottomWidth, 1, BBrush.makeSolid(BColor.lightGray), (double) 0.0f, 0, BBrush.NULL));

    this.mainGrid.add(null, hrLine);
    this.mainGrid.add(null, requestDetailsGrid);

    pane.setContent(mainGrid);
    this.setContent(pane);
  }

  // Replaces only the details grid: removes the old one, queries with the editor's current time
  // range, rebuilds entries through getGridOfComponent, then updates the counts and
  // unreachable-station labels in place. Any exception is logged and not rethrown.
  public void doFilterRequest() {
    try {

      this.mainGrid.remove(requestDetailsGrid);
      this.requestDetailsGrid = new BGridPane(1);
      requestDetailsGrid.setColumnAlign(BHalign.left);


      BRemoteRequestParameter parameter = new BRemoteRequestParameter();
      parameter.setSearchJaces(true);
      parameter.setTimeRange((BDynamicTimeRange) timeRangeEd.saveValue());
      parameter.setUser(BFormat.format("%user()%", (BComponent) this.getCurrentValue()));
      requestList = remoteAuthentication.getRemoteRequests(parameter);
      if (requestList.getSlot("downJaces") != null) {
        downJaces = requestList.get("downJaces").toString();
        requestList.remove("downJaces");
      } else {
        downJaces = "";
      }

      List<BComponent> list = Arrays.stream(requestList.getChildren(BComponent.class)).collect(Collectors.toList());

      approvedCount = 0;
      rejectCount = 0;
      pendingCount = 0;

      // Passing list.size() and 0 walks the list from the last index down to 0, the same order as
      // doLoadValue.
      this.getGridOfComponent(list.size(), 0, list);

      log.log(Level.FINEST, " doFilterRequest - Count for Approved Remote Request:" + approvedCount + ", Count for Pending Remote Request: " + pendingCount + "  , Count for Declined Remote Request: " + rejectCount + "  ");

      pendingCountLable.setText(LEX.getText("pending.request.label") + " " + pendingCount);
      approvedRejectCountLable.setText(LEX.getText("approved.request.label") + " " + approvedCount + " "
        + LEX.getText("declined.request.label") + " " + rejectCount);

      if (downJaces != null && downJaces.length() > 0) {
        // When the labels already exist they are updated and shown again; otherwise they are
        // created under the same slot names as in doLoadValue.
        if (requestCountGrid.getSlot("downJacesLabel") != null) {
          downJacesLableMessage.setText(LEX.getText("Remote.unreachable"));
          downJacesLableMessage.setVisible(true);
          downJacesLable.setText(LEX.getText("down.jaces.label") + downJaces);
          downJacesLable.setVisible(true);
        } else {
          downJacesLableMessage = new BLabel(LEX.getText("Remote.unreachable"));
          downJacesLableMessage.setFont(BFont.make("SansSerif", 12));
          requestCountGrid.add("downJacesLableMessage", downJacesLableMessage);
          downJacesLable = new BLabel(LEX.getText("down.jaces.label") + downJaces);
          downJacesLable.setFont(BFont.make("SansSerif", 16));
          requestCountGrid.add("downJacesLabel", downJacesLable);
        }
      } else {
        // With no unreachable stations, existing labels are only hidden, so they can be shown
        // again on a later refresh.
        if (requestCountGrid.getSlot("downJacesLabel") != null) {
          downJacesLable.setVisible(false);
          downJacesLableMessage.setVisible(false);
        }
      }

      // The new details grid goes back at the end of mainGrid, after the rule line, keeping the
      // original layout.
      this.mainGrid.add(null, requestDetailsGrid);

      pane.setContent(mainGrid);
      this.setContent(pane);
    } catch (Exception e) {
      log.log(Level.SEVERE, "doFilterRequest - error in doFilterRequest", e);
    }
  }

  // The check is sent as "componentHandle;userName;actionName;username": the requester, then the
  // viewing user from the view context, falling back to the authentication component's login user name.
  public boolean hasPermissions(BComplex secondaryRequest) {
    // The authentication component's hasPermission answers with a boolean. Example: handle 12,
    // requester op, action set, viewer admin sends "12;op;set;admin".
    boolean hasPermission = false;

    String parameter = secondaryRequest.get("componentHandle").toString() + ";"
      + secondaryRequest.get("userName").toString() + ";" + secondaryRequest.get("actionName").toString() + ";" + ((BFacets) getCurrentContext()).gets("username", remoteAuthentication.getLoginUserName());

    hasPermission = this.remoteAuthentication.hasPermission(BString.make(parameter)).getBoolean();

    return hasPermission;
  }

  // The eight secured point and writable types supply action facets through their own
  // getSlotFacetsForAction; any other component falls back to its plain slot facets for that slot.
  private BFacets getSlotFacetsForSecurePoints(BComponent component, Slot action) {
    if (component instanceof BSecuredBooleanPoint) {
      return ((BSecuredBooleanPoint) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredBooleanWritable) {
      return ((BSecuredBooleanWritable) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredNumericPoint) {
      return ((BSecuredNumericPoint) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredNumericWritable) {
      return ((BSecuredNumericWritable) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredStringPoint) {
      return ((BSecuredStringPoint) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredStringWritable) {
      return ((BSecuredStringWritable) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredEnumPoint) {
      return ((BSecuredEnumPoint) component).getSlotFacetsForAction(action);
    } else if (component instanceof BSecuredEnumWritable) {
      return ((BSecuredEnumWritable) component).getSlotFacetsForAction(action);
    }
    return component.getSlotFacets(action);
  }

  // Runs when a Reject button fires its actionPerformed link; the flow is the approve flow with
  // forApproval false.
  public void doRejectRemoteSecondaryRequest(BWidgetEvent parameter) {
    processRequest(parameter, false);
  }

  // When the box is ticked, checkAutoRefreshForRequest is scheduled on this view at the
  // component's refresh interval; when unticked, the ticket is cancelled. Exceptions are caught
  // and dropped.
  public void doAutoRefreshSettingChange() {
    try {
      if (autoRefresh.getSelected()) {
        autoRefreshTicket = Clock.schedulePeriodically(this, remoteAuthentication.getRefreshInterval(), checkAutoRefreshForRequest, null);

      } else {
        disableAutoRefresh();
      }
    } catch (Exception e) {
    }
  }

  // Cancels and clears the ticket; when no ticket exists the call does nothing, so it can run on
  // every load and deactivation.
  private void disableAutoRefresh() {
    try {
      if (autoRefreshTicket != null) {
        autoRefreshTicket.cancel();
        autoRefreshTicket = null;

      }
    } catch (Exception e) {
    }
  }

  // The list is rebuilt with the checkbox's setting.
  public void doHandleProcessedRequests() {
    this.filterRequest();
  }

  @Override
  public void deactivated() {
    // Stops the clock from calling checkAutoRefreshForRequest once the view is no longer active.
    disableAutoRefresh();
  }

  // Maps a request type's spec string to the field editor type processRequest instantiates for the
  // approval dialog.
  HashMap<String, Type> parameterFieldeditorTypeHashMap = new HashMap<>();

  // Fills the editor map with ten request types and their matching field editors; processRequest
  // can open a dialog only for these types.
  public BSecondaryRemoteWbView() {
    parameterFieldeditorTypeHashMap.put(BSecureBoolean.TYPE.getTypeSpec().toString(), BSecureBooleanFE.TYPE);
    parameterFieldeditorTypeHashMap.put(BSecureAuto.TYPE.getTypeSpec().toString(), BSecureAutoFE.TYPE);
    parameterFieldeditorTypeHashMap.put(BSecureActiveInactive.TYPE.getTypeSpec().toString(), BSecureActiveInactiveFE.TYPE);
    parameterFieldeditorTypeHashMap.put(BSecureBooleanOverride.TYPE.getTypeSpec().toString(), BSecureBooleanOverrideFE.TYPE);

    parameterFieldeditorTypeHashMap.put(BSecureEnum.TYPE.getTypeSpec().toString(), BSecureEnumFE.TYPE);
    parameterFieldeditorTypeHashMap.put(BSecureEnumOverride.TYPE.getTypeSpec().toString(), BSecureEnumOverrideFE.TYPE);

    parameterFieldeditorTypeHashMap.put(BSecureDouble.TYPE.getTypeSpec().toString(), BSecureDoubeFE.TYPE);
    parameterFieldeditorTypeHashMap.put(BSecureNumericOverride.TYPE.getTypeSpec().toString(), BSecureNumericOverrideFE.TYPE);

    parameterFieldeditorTypeHashMap.put(BSecureString.TYPE.getTypeSpec().toString(), BSecureStringFE.TYPE);
    parameterFieldeditorTypeHashMap.put(BSecureStringOverride.TYPE.getTypeSpec().toString(), BSecureStringOverrideFE.TYPE);
  }

  //utility methods
  private BComponent getProxyComponent(BComponent component, BNiagaraNetwork niagaraNetwork) {

    // Finds the local control point that proxies a remote request: picks the NiagaraNetwork
    // station whose name equals remoteJace, queries its points with BQL for a
    // SecureNiagaraProxyExt whose pointId equals the escaped pointOrd, resolves the first row's
    // path and returns that extension's parent. Any missing piece or exception gives null.
    try {
      if (component == null || niagaraNetwork == null) {
        return null;
      }

      if (component.getSlot("remoteJace") == null) {
        return null;
      }

      Optional<BNiagaraStation> stationOptional = Arrays.stream(niagaraNetwork.getChildren(BNiagaraStation.class))
        .filter(x -> x.getStationName().contentEquals(component.get("remoteJace").toString())).findFirst();

      if (!stationOptional.isPresent()) {
        return null;
      }
      BNiagaraStation station = stationOptional.get();

      station.loadSlots();

      String query = BOrd.toSession(this.getCurrentValue()).getNavOrd().toString()
        + "|station:"
        + "|slot:"
        + "|bql:select toPathString from electronicSignature:SecureNiagaraProxyExt where pointId='" + SlotPath.escape(component.get("pointOrd").toString()) + "'";
      // The BQL ord is resolved relative to the station's points, so only that station's proxy
      // extensions are searched.
      BObject o = BOrd.make(query).get(station.getPoints());

      if (!(o instanceof BITable)) {
        return null;
      }

      BIDataTable dataTable = BToDataTable.toDataTable((BITable) o);
      BInMemoryTable mt = new BInMemoryTable((BITable) dataTable);

      // Only the first row is used; its first column holds the toPathString of the matching proxy
      // extension.
      String proxyOrd = ((Object) mt.get(0).cell(mt.getColumns().get(0))).toString();
      o = BOrd.make(BOrd.toSession(this.getCurrentValue()).getNavOrd().toString()
        + "|station:"
        + "|slot:" + proxyOrd).get(station.getPoints());
      BComponent proxy = (BComponent) o;
      // The match is the extension, so its parent is returned, and only when that parent is a
      // BControlPoint.
      if (!(proxy.getParent() instanceof BControlPoint)) {
        return null;
      }
      return (BComponent) proxy.getParent();
    } catch (Exception e) {
      log.log(Level.SEVERE, "Error while fetching proxy point:", e);
      return null;
    }

  }

  // Walks list from index start-1 down to end, with start exclusive and end inclusive, counting
  // requests inside the time range and drawing the ones also allowed by the processed-requests
  // checkbox.
  public void getGridOfComponent(int start, int end, List<BComponent> list) throws Exception {

    for (int i = start - 1; i >= end; i--) {

      BComplex component = list.get(i);
      BDynamicTimeRange timeRange = (BDynamicTimeRange) (timeRangeEd.saveValue());
      // Both bounds are computed from the current time in the local time zone on each pass, so a
      // relative range such as TODAY follows the clock.
      BAbsTime timeRangeStartTime = timeRange.getStartTime(BAbsTime.make(System.currentTimeMillis(), BTimeZone.getLocal()));
      BAbsTime timeRangeEndTime = timeRange.getEndTime(BAbsTime.make(System.currentTimeMillis(), BTimeZone.getLocal()));
      BAbsTime requestTime = (BAbsTime) component.get("requestTime");
      boolean showRequest = true;

      component.loadSlots();

      // With the processed-requests box unticked, only pending requests are drawn, but the counts
      // below still include the others.
      if (!showProcessedRequests.isSelected() && !Boolean.parseBoolean(component.get("isPending").toString())) {
        showRequest = false;
      }

      // A NULL bound leaves that side open; otherwise the request time must be strictly after the
      // start and strictly before the end, so a request stamped exactly at the start time is left
      // out.
      if ((timeRangeStartTime == BAbsTime.NULL || requestTime.isAfter(timeRangeStartTime))
        && (timeRangeEndTime == BAbsTime.NULL || (requestTime.isBefore(timeRangeEndTime)))) {
        if ((component.getSlot("remoteJace") != null || hasPermissions(component))) {
          if (showRequest) {
            makeRequestDetailsGrid(component);
          }

          if (Boolean.parseBoolean(component.get("isSecondaryApproved").toString())) {
            approvedCount++;
          } else if (!Boolean.parseBoolean(component.get("isPending").toString())) {
            rejectCount++;
          }

          if (Boolean.parseBoolean(component.get("isPending").toString())) {
            pendingCount++;

          }

        }
      }
    }
  }

  // Runs on each clock tick: repeats the doFilterRequest query and calls filterRequest only when
  // the number of dynamic properties in the result differs from the last check. Example: oldSize 4
  // and 5 now triggers a refresh and stores 5; a request approved elsewhere keeps 5, so no
  // refresh.
  public void doCheckAutoRefreshForRequest() throws Exception {

    BRemoteRequestParameter parameter = new BRemoteRequestParameter();
    parameter.setSearchJaces(true);
    parameter.setTimeRange((BDynamicTimeRange) timeRangeEd.saveValue());
    parameter.setUser(BFormat.format("%user()%", (BComponent) this.getCurrentValue()));
    BComponent list = remoteAuthentication.getRemoteRequests(parameter);

    // The count includes a downJaces slot when present, since it is not removed from this list.
    int currentSize = list.getDynamicPropertiesArray().length;
    if (currentSize != oldSize) {
      this.filterRequest();
      oldSize = currentSize;
    }

  }

  // Texts for labels, buttons and the dialog title come from the lexicon of this class's module.
  private static final Lexicon LEX = Lexicon.make(BSecondaryRemoteWbView.class);
  protected final static Logger log = Logger.getLogger("electronicSignature:ReasonsConfigurationManager");
}
