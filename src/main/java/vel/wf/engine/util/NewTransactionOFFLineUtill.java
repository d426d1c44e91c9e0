/*
 * Starts a workflow transaction for an already persisted object outside any HTTP request, using a
 * Hibernate session from the caller and a WFStack this instance owns. createTrx finds the
 * BusinessObject registered for the object's class and builds a transaction in that business
 * object's new state. It then links the transaction to the object, saves the object and fills the
 * stack, which it returns. updateAsignTOUser relies on that filled stack to pick the assignee for
 * the transaction's current state.
 */
package vel.wf.engine.util;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import vel.wf.bo.model.BusinessObject;
import vel.wf.bo.model.WFSubmitForm;
import vel.wf.common.util.WFStack;
import vel.wf.fsm.model.WFState;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.WFObject;
import vel.wf.trx.model.WFTransaction;
import vel.wf.user.auth.UserWFRoleMapping;
import vel.wf.user.auth.WFRole;

public class NewTransactionOFFLineUtill {

	private WFStack stack;
	private WfDao dao;
	private WFObject object;
	private UserWFRoleMapping authUser;
	
	{
		// Instance initializer: it runs before the constructor body, so the stack already exists
		// when the constructor stores the outcome on it.
		stack = new WFStack();	
	}
	
	public NewTransactionOFFLineUtill(WFObject obj, String outcome, Session hbSess) {
		dao = new WfDao(hbSess);
		object = obj;
		stack.setOutComeId(outcome);
	}

	/**
	 * Requires a BusinessObject row for the object's class, because getBO returns null when none
	 * matches.
	 */
	public WFStack createTrx() throws Exception {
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
		return stack;
	}
	
	void updateAsignTOUser(){
		getNextLevelAssignToId();
		// Precedence is an assignee already set on the stack, then the first user mapped to the
		// state's role, then null. authUser is a field, so it keeps an earlier value when the
		// lookup finds nobody.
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
		// The first submit form whose state equals the transaction's current state supplies the
		// role. If nothing matches, role stays null.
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
		
		// Only the text before the first underscore is kept, so "pkg.Order_1" is looked up as
		// "pkg.Order", the value stored in boClassName.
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
	 * Prints the part of the sample string before its first underscore, which is the same cut
	 * getBO applies.
	 */
	public static void main(String args[]){
		String str = "hgjhg6_jjhgj";
		System.out.println(str.substring(0,str.indexOf("_")));

	}

}
