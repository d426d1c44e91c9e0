/*
 * Base class for notification services that take their session-backed DAO, target object and
 * transaction from a WFStack. The stack is either read from a request attribute or passed in
 * directly. Subclasses must call an init method before using these fields.
 */
package vel.wf.notification.service;

import javax.servlet.http.HttpServletRequest;

import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.WFTransaction;

public abstract class WFNotificationService {

    protected HttpServletRequest request;
    protected WFTransaction transaction;
    protected Object object;
    protected WfDao dao;
    protected WFStack stack;

    public void init(HttpServletRequest request) {
        this.request = request;
        // If the attribute is missing, stack is null and the next line throws
        // NullPointerException.
        stack = (WFStack) request.getAttribute(WFConstants.WF_STACK);
        dao = new WfDao(stack.getSession());
        object = stack.getObject();
        transaction = stack.getTransaction();
    }    
    public void init(WFStack stk) {
        // Without a request, subclasses get a null request field.
        this.request = null;
        stack = stk;
        dao = new WfDao(stack.getSession());
        object = stack.getObject();
        transaction = stack.getTransaction();
    }
}
