/*
 * Moves a workflow transaction from its current state to the next one chosen by an outcome. All of
 * its work goes through the WFStack that an earlier step stored on the request. updateTrx drives
 * the sequence: exit notifications, a next-state lookup in the workflow definition's state map, an
 * activity-log row, the state and audit fields on the transaction, reassignment, then enter
 * notifications. The stack carries the shared state between these steps. getNextState must
 * therefore run before updateActvity, and the state fields are written only after both.
 */
package vel.wf.engine.util;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import vel.wf.bo.model.BusinessObject;
import vel.wf.bo.model.WFSubmitForm;
import vel.wf.common.util.NotificationUtil;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.fsm.model.FinitStateMap;
import vel.wf.fsm.model.WFDefinition;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.ActivityLog;
import vel.wf.trx.model.WFRemarks;
import vel.wf.user.auth.UserWFRoleMapping;
import vel.wf.user.auth.WFRole;

public class TransactionUtil 
{
	private static final Logger LOGGER = Logger.getLogger(TransactionUtil.class); 
	/**
	 * Per-request workflow context; every method reads and writes the transaction, states and
	 * outcome through it.
	 */
	private WFStack stack;
	private WfDao dao;
	private HttpServletRequest request;
	/**
	 * First user found for the role in getNextLevelAssignToId; it is overwritten only when that
	 * query returns rows.
	 */
	private UserWFRoleMapping authUser;
	
	public TransactionUtil(HttpServletRequest request) 
	{
		this.stack=(WFStack)request.getAttribute(WFConstants.WF_STACK);
		this.request=request;
		dao= new WfDao(this.stack.getSession());
	}
	
	/**
	 * Stores the outcome on the stack first, so getNextState in updateTrx matches map entries
	 * against this value rather than one set earlier.
	 */
	public TransactionUtil(HttpServletRequest request,String outcome) 
	{
		this.stack=(WFStack)request.getAttribute(WFConstants.WF_STACK);
		this.stack.setOutComeId(outcome);
		this.request=request;
		dao= new WfDao(this.stack.getSession());
	}
	public void updateTrx() throws Exception
	{
		try
		{
			NotificationUtil util= new NotificationUtil(request);
			util.triggerOnExit();
			
			BusinessObject bo= this.stack.getBusinessObject();
			
			// Fills the stack's next state or throws; on a throw nothing below runs and the
			// transaction keeps its state.
			getNextState(bo,this.stack.getOutComeId());
			// Runs before the transaction's updatedOn is reset, so the log's start time is the
			// previous update time and its end time is now.
			updateActvity();
			this.stack.getTransaction().setWfStateId(this.stack.getNextState().getWfStateId());
			this.stack.getTransaction().setWfStateName(this.stack.getNextState().getWfStateName());
			this.stack.getTransaction().setWfStateCode(this.stack.getNextState().getWfStateCode());			
			this.stack.getTransaction().setLastUpdatedBy((String)this.request.getSession().getAttribute(WFConstants.WF_LOGGED_USER_LOGINID));
			this.stack.getTransaction().setUpdatedOn(Calendar.getInstance());
			this.stack.getTransaction().setReason(this.stack.getReason());
			dao.updateEntity(this.stack.getTransaction());
			
			// Runs after the state id has changed, so the role it looks up belongs to the submit
			// form of the new state.
			updateAsignTOUser();
			
			util= new NotificationUtil(request);
			util.triggerOnEnter();
			
		}catch(Exception ex)
		{
			LOGGER.error("Exception in TransactionUtil "+ex);
			throw ex;
		}
	}
	
	/**
	 * An explicit assignee on the stack wins. Otherwise the first user mapped to the new state's
	 * role is used, or the assignment is cleared when none was found. The transaction is then
	 * saved a second time to persist this.
	 */
	void updateAsignTOUser()
	{
		getNextLevelAssignToId();
		if(stack.getAssignTo()==null)
		{
			if(authUser!=null)
				stack.getTransaction().setAssignedTo(authUser.getUserId());
			else
				stack.getTransaction().setAssignedTo(null);
		}else
			stack.getTransaction().setAssignedTo(stack.getAssignTo());
		dao.updateEntity(stack.getTransaction());
	}
	
	/**
	 * Takes the role of the first submit form whose state equals the transaction's current state,
	 * queries role mappings for that role, and keeps the first row.
	 */
	public void getNextLevelAssignToId()
	{
		WFRole role=null;
		for(WFSubmitForm frm:stack.getBusinessObject().getBoSubmitForms())
		{
			if(frm.getWfState().getWfStateId().equals(stack.getTransaction().getWfStateId()))
			{
				role=frm.getWfRole();
					break;
			}
		}
		
		DetachedCriteria dt=DetachedCriteria.forClass(UserWFRoleMapping.class, "au");
		dt.add(Restrictions.eq("au.role", role));
		List<Object> lst= dao.getList(dt);
		if(lst!=null && lst.size()>0)
		{
			authUser=(UserWFRoleMapping)lst.get(0);
		}
	}
	
	private void updateActvity()
	{
		ActivityLog log= new ActivityLog();
		log.setActivityOwnerId(stack.getLoggedUserId());
		log.setActivityOwnerName((String)request.getSession().getAttribute(WFConstants.WF_LOGGED_USER_NAME));
		log.setLoginId((String)request.getSession().getAttribute(WFConstants.WF_LOGGED_USER_LOGINID));
		log.setStartTime(stack.getTransaction().getUpdatedOn());
		log.setEndTime(Calendar.getInstance());
		log.setBoName(stack.getTransaction().getBoName());
		log.setObjectId(stack.getTransaction().getObjectId());
		log.setTransaction(this.stack.getTransaction());
		// A remarks record is attached only when remarks or reason is present; it points back to
		// the log so the two are linked.
		if(stack.getRemarks()!=null || stack.getReason()!=null)
		{
			WFRemarks rem= new WFRemarks();
			rem.setRemarks(stack.getRemarks());
			rem.setReason(stack.getReason());
			rem.setActivityLog(log);
			log.setRemarks(rem);
		}
		log.setOutComeId(this.stack.getOutComeId());
		log.setOldStateName(this.stack.getCurrentState().getWfStateName());
		log.setOldStateId(this.stack.getCurrentState().getWfStateId());
		log.setNextStateId(this.stack.getNextState().getWfStateId());
		log.setNextStateName(this.stack.getNextState().getWfStateName());
		
		dao.createEntity(log);
	}
	
	//<<<<<<<<<<<<<<<<<<<<<<<< PRIVATE METHODS . . . . . 
	private void getNextState(BusinessObject bo,String outCome) throws Exception
	{
		WFDefinition def= bo.getWfd();
		List<FinitStateMap> lst=def.getFsmMap();
		// Cleared first so a value left on the stack by an earlier step cannot pass the not-found
		// check below.
		this.stack.setNextState(null);
		for(FinitStateMap mp:lst)
		{
System.out.println(" >>>>>>  "+mp.getWfState().getWfStateName()+"   --MAP--    "+mp.getOutCome());
			// The first entry whose from-state is the transaction's state and whose outcome
			// matches wins. For example, state X with outcome APPROVE picks the entry (X,
			// APPROVE), and that entry's target becomes the next state.
			if(mp.getWfState().getWfStateId().equals(stack.getTransaction().getWfStateId()) && mp.getOutCome().equals(outCome))
			{
				this.stack.setNextState(mp.getNextState());
				break;
			}
		}
		if(this.stack.getNextState()==null)
			throw new Exception("Next state not found (outcome:"+outCome+")");
	}
}
