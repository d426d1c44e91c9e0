/*
 * Runs workflow transactions for a web request, sharing the WFStack stored on the request. A
 * transaction can be created in its business object's new state, and it can also be moved at once
 * by the stack's outcome and assigned. updateTrx performs a transition. It fires exit
 * notifications, looks up the next state in the definition's state map and writes an activity log.
 * It then moves the transaction to the new state, saves it and fires enter notifications. Every
 * method reads and writes the shared stack, so later steps see the transaction, business object
 * and states that earlier steps stored there.
 */
package vel.wf.engine.util;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import vel.wf.bo.model.BusinessObject;
import vel.wf.bo.model.WFSubmitForm;
import vel.wf.common.util.NotificationUtil;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.fsm.model.FinitStateMap;
import vel.wf.fsm.model.WFDefinition;
import vel.wf.fsm.model.WFState;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.ActivityLog;
import vel.wf.trx.model.WFObject;
import vel.wf.trx.model.WFRemarks;
import vel.wf.trx.model.WFTransaction;
import vel.wf.user.auth.UserWFRoleMapping;
import vel.wf.user.auth.WFRole;

public class NewTransactionUtill {

	private WFStack stack;
	private WfDao dao;
	private HttpServletRequest request;
	private WFObject object;
	private UserWFRoleMapping authUser;
	
	public NewTransactionUtill(HttpServletRequest request,
			WFObject obj, String outcome) {
		// The stack must already be on the request, as ParseWFRequest.parse leaves it. Its
		// Hibernate session backs every dao call made here.
		stack = (WFStack) request.getAttribute(WFConstants.WF_STACK);
		this.request = request;
		dao = new WfDao(stack.getSession());
		object = obj;
		stack.setOutComeId(outcome);
		// Stores the same stack instance back on the request, so request-scoped code and
		// NotificationUtil see the outcome set above.
		this.request.setAttribute(WFConstants.WF_STACK, stack);
	}

	/**
	 * Same steps as createandUpdateTrx without the transition and assignment, so the transaction
	 * stays in the new state.
	 */
	public WFTransaction createTrx() throws Exception {
		WFTransaction trx = new WFTransaction();
		BusinessObject bo = getBO();
		WFState st = bo.getNewState();
		trx.setBoId(bo.getBoId());
		trx.setBoName(bo.getBoName());
		trx.setWfStateId(st.getWfStateId());
		trx.setWfStateName(st.getWfStateName());
		trx.setWfStateCode(st.getWfStateCode());
		trx.setObjectId(object.getObjectId());
		trx.setCreatedOn(Calendar.getInstance());
		trx.setUpdatedOn(Calendar.getInstance());
		object.setTransaction(trx);
		dao.updateEntity(object);
		stack.setTransaction(trx);
		stack.setBusinessObject(bo);
		// currentState must be the new state here, because updateActvity later records it as the
		// old state of the first transition.
		stack.setCurrentState(bo.getNewState());
		stack.setObject(object);
		return trx;
	}
	
	/**
	 * The new transaction leaves the new state at once. updateTrx looks up the transition for
	 * stack.getOutComeId() from the new state, and updateAsignTOUser then assigns the resulting
	 * state.
	 */
	public WFTransaction createandUpdateTrx() throws Exception {
		WFTransaction trx = new WFTransaction();
		BusinessObject bo = getBO();
		WFState st = bo.getNewState();
		trx.setBoId(bo.getBoId());
		trx.setBoName(bo.getBoName());
		trx.setWfStateId(st.getWfStateId());
		trx.setWfStateName(st.getWfStateName());
		trx.setWfStateCode(st.getWfStateCode());
		trx.setObjectId(object.getObjectId());
		trx.setCreatedOn(Calendar.getInstance());
		trx.setUpdatedOn(Calendar.getInstance());
		object.setTransaction(trx);
		dao.updateEntity(object);
		stack.setTransaction(trx);
		stack.setBusinessObject(bo);
		stack.setCurrentState(bo.getNewState());
		stack.setObject(object);
		this.updateTrx();
		this.updateAsignTOUser();
		return trx;
	}
	
	
	void updateAsignTOUser(){
		getNextLevelAssignToId();
		// Precedence is an assignee already on the stack, then the first user mapped to the role,
		// then null. authUser is a field and keeps an earlier value when the lookup returns
		// nothing.
		if(stack.getAssignTo() == null){
			if(authUser != null){
				stack.getTransaction().setAssignedTo(authUser.getUserId());
			}else{
				stack.getTransaction().setAssignedTo(null);
			}
		}else{
			stack.getTransaction().setAssignedTo(stack.getAssignTo());
		}
		dao.updateEntity(stack.getTransaction());
	}
	

	public void getNextLevelAssignToId(){
		WFRole role = null;
		// Takes the role from the first submit form whose state matches the transaction's current
		// state. updateTrx has already changed that state, so the role belongs to the state being
		// entered.
		for(WFSubmitForm frm : stack.getBusinessObject().getBoSubmitForms()){
			if(frm.getWfState().getWfStateId().equals(stack.getTransaction().getWfStateId())){
				role = frm.getWfRole();
				break;
			}
		}
		
		DetachedCriteria dt = DetachedCriteria.forClass(UserWFRoleMapping.class,"au");
		dt.add(Restrictions.eq("au.role", role));
		List<Object> lst = dao.getList(dt);
		if(lst != null && lst.size() > 0){
			authUser = (UserWFRoleMapping) lst.get(0);
		}
		
	}
	
	
	private BusinessObject getBO() {
		BusinessObject bo = null;
		String className = object.getClass().getName();
		
		// Cuts the class name at its first underscore, so "pkg.Order_1" is matched against
		// boClassName as "pkg.Order".
		if(className.contains("_"))
			className = className.substring(0,className.indexOf("_"));
		
		DetachedCriteria dt = DetachedCriteria.forClass(BusinessObject.class,
				"bo");
		dt.add(Restrictions.eq("bo.boClassName", className));
		List<Object> lst = dao.getList(dt);
		if (lst != null && lst.size() > 0) {
			bo = (BusinessObject) lst.get(0);
		}
		return bo;
	}

	/**
	 * The order matters. Exit notifications run while the transaction is still in its old state.
	 * The activity log must be written before updatedOn is overwritten, because that timestamp
	 * becomes the log's start time. Enter notifications run only after the new state has been
	 * saved.
	 */
	public void updateTrx() throws Exception {
		NotificationUtil util = new NotificationUtil(request);
		util.triggerOnExit();
		BusinessObject bo = stack.getBusinessObject();
		getNextState(bo, stack.getOutComeId());
		updateActvity();
		// The transaction copies id, name and code from the next state, so all three stay
		// consistent.
		stack.getTransaction().setWfStateId(stack.getNextState().getWfStateId());
		stack.getTransaction().setWfStateName(stack.getNextState().getWfStateName());
		stack.getTransaction().setWfStateCode(stack.getNextState().getWfStateCode());
		stack.getTransaction().setLastUpdatedBy(
				(String) request.getSession().getAttribute(WFConstants.WF_LOGGED_USER_LOGINID));
		stack.getTransaction().setUpdatedOn(Calendar.getInstance());
		dao.updateEntity(stack.getTransaction());
		util = new NotificationUtil(request);
		util.triggerOnEnter();
	}

	/**
	 * Records who acted, taken from the session and the stack, and the span from the last update
	 * until now. It also records the outcome and the move from stack.currentState to
	 * stack.nextState.
	 */
	private void updateActvity() {
		ActivityLog log = new ActivityLog();
		log.setActivityOwnerId(stack.getLoggedUserId());
		log.setActivityOwnerName((String) request.getSession().getAttribute(
				WFConstants.WF_LOGGED_USER_NAME));
		log.setLoginId((String) request.getSession().getAttribute(
				WFConstants.WF_LOGGED_USER_LOGINID));
		log.setStartTime(stack.getTransaction().getUpdatedOn());
		log.setEndTime(Calendar.getInstance());
		log.setBoName(stack.getTransaction().getBoName());
		log.setObjectId(stack.getTransaction().getObjectId());
		log.setTransaction(stack.getTransaction());
		// A remarks row is created and linked both ways only when remarks were supplied.
		if (stack.getRemarks() != null) {
			WFRemarks rem = new WFRemarks();
			rem.setRemarks(stack.getRemarks());
			rem.setActivityLog(log);
			log.setRemarks(rem);
		}
		log.setOutComeId(stack.getOutComeId());
		log.setOldStateId(stack.getCurrentState().getWfStateId());
		log.setNextStateId(stack.getNextState().getWfStateId());
		dao.createEntity(log);
	}

	/**
	 * Picks the first state-map entry whose source state is the transaction's state and whose
	 * outcome matches. For example, at state 5 with outcome "APPROVE", an entry (5, "APPROVE")
	 * gives its target state. nextState is cleared first, so a value from an earlier call cannot
	 * satisfy the check below.
	 */
	private void getNextState(BusinessObject bo, String outCome) throws Exception {
		WFDefinition def = bo.getWfd();
		List<FinitStateMap> lst = def.getFsmMap();
		stack.setNextState(null);
		for (FinitStateMap mp : lst) {
			if (mp.getWfState().getWfStateId().equals(stack.getTransaction().getWfStateId())
					&& mp.getOutCome().equals(outCome)) {
				stack.setNextState(mp.getNextState());
				break;
			}
		}
		if (stack.getNextState() == null)
			throw new Exception("Next state not found (outcome:" + outCome + ")");
	}
	
	public static void main(String args[]){
		String str = "hgjhg6_jjhgj";
		System.out.println(str.substring(0,str.indexOf("_")));

	}
}
