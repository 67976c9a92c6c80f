/*
 * Declares the accessors that a secured parameter component must offer, so code can read and write
 * request, approval, comment and credential data without knowing the concrete class, which in this
 * code is BSecureStringOverride. The value and oldValue accessors are not part of it. Its one
 * behaviour is a default check on the action name.
 */
package com.norderio.ps.model.parameters;

import javax.baja.naming.BOrd;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;

public interface ISecureParameter {

    public String getUserName();

    public void setUserName(String v);

    public String getPointName();

    public void setPointName(String v);

    public String getReasonForChange();

    public void setReasonForChange(String v);

    public String getManager();

    public void setManager(String v);

    public boolean getIsValidUser();

    public void setIsValidUser(boolean v);

    public boolean getIsSecondaryRemote();

    public void setIsSecondaryRemote(boolean v);

    public boolean getIsSecondaryApproved();

    public void setIsSecondaryApproved(boolean v);

    public boolean getProcessSecondary();

    public void setProcessSecondary(boolean v);

    public String getActionName();

    public void setActionName(String v);

    public String getComponentHandle();

    public void setComponentHandle(String v);

    public BAbsTime getRequestTime();

    public void setRequestTime(BAbsTime v);

    public BOrd getPointOrd();

    public void setPointOrd(BOrd v);

    public boolean getIsProxyCall();

    public void setIsProxyCall(boolean v);

    public BOrd getPointOrdProxy();

    public void setPointOrdProxy(BOrd v);

    public String getCanonicalName();

    public void setCanonicalName(String v);

    public boolean getIsPending();

    public void setIsPending(boolean v);

    public String getRejectedComments();

    public void setRejectedComments(String v);

    public BFacets getSecureSlotFacets();

    public void setSecureSlotFacets(BFacets v);

    public String getPrimaryComments();

    public void setPrimaryComments(String v);

    public String getSecondaryComments();

    public void setSecondaryComments(String v);

    public boolean getConnected();

    public void setConnected(boolean v);

    public BUsernameAndPassword getPrimaryCredentials();

    public void setPrimaryCredentials(BUsernameAndPassword v);

    public BUsernameAndPassword getSecondaryCredentials();

    public void setSecondaryCredentials(BUsernameAndPassword v);

    /**
     * Returns true only when getActionName is exactly rename, delete, displayName or
     * setDisplayName. The comparison is case-sensitive, so "Rename" gives false, and an empty
     * action name also gives false. getActionName must not return null, since contentEquals is
     * called on its result.
     */
    default boolean isPointManagementAction() {
        return (this.getActionName().contentEquals("rename")) ||
                (this.getActionName().contentEquals("delete")) ||
                (this.getActionName().contentEquals("displayName")) ||
                (this.getActionName().contentEquals("setDisplayName"));
    }

}
