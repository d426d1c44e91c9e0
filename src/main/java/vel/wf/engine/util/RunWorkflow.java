/*
 * Moves an existing workflow transaction to its next state without a web request, recording the
 * change as done by "System". A transaction can be given directly, or it can be found from a
 * domain object. run first resolves the transaction and business object, then finds the next state
 * for the outcome in the workflow definition. It then writes an activity log, moves the
 * transaction to that state and saves it. Any failure is logged and rethrown.
 */
package vel.wf.engine.util;

import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import vel.wf.bo.model.BusinessObject;
import vel.wf.fsm.model.FinitStateMap;
import vel.wf.fsm.model.WFDefinition;
import vel.wf.fsm.model.WFState;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.ActivityLog;
import vel.wf.trx.model.WFObject;
import vel.wf.trx.model.WFTransaction;
import vel.wf.user.auth.UserWFRoleMapping;

public class RunWorkflow {
	private static final Logger LOGGER = Logger.getLogger(RunWorkflow.class);
	private WFObject object;
	private WfDao dao;
	private WFTransaction transaction;
	private UserWFRoleMapping authUser;
	private String outcome;
	private WFState nextState;
	private BusinessObject bo; 
	
	

	/**
	 * With this constructor, getTrxDetails finds the transaction through the object's class and
	 * id.
	 */
	public RunWorkflow(WFObject object, String outcome,Session sess) {
		this.object = object;
		this.dao = new WfDao(sess);
		this.outcome = outcome;
	}
	
	/**
	 * With this constructor, getTrxDetails loads only the business object, using the transaction's
	 * boId.
	 */
	public RunWorkflow(WFTransaction trx, String outcome,Session sess) {
		this.transaction = trx;
		this.dao = new WfDao(sess);
		this.outcome = outcome;
	}

	public void run() throws Exception {
		try{
			getTrxDetails();
			getNextState();
			// The log is written before the transaction is changed, so the old state name and id
			// it records are still the current ones.
			updateActvity();
			transaction.setWfStateId(nextState.getWfStateId());
			transaction.setWfStateName(nextState.getWfStateName());
			transaction.setWfStateCode(nextState.getWfStateCode());
			transaction.setLastUpdatedBy("System");
			transaction.setUpdatedOn(Calendar.getInstance());
			// Each system transition clears any earlier reason on the transaction.
			transaction.setReason("");
			dao.updateEntity(transaction);

		}catch(Exception ex){
			LOGGER.error( new StringBuilder("Exception in RunWorkflow ").append(ex).toString());
			throw ex;
		}
	}
	
	
	private void getTrxDetails() throws Exception {
		// An object takes priority over a transaction. The business object is matched on the class
		// name cut at its first underscore, and the transaction on both objectId and boId.
		if (object != null) {
			String className = object.getClass().getName();
			if(className.contains("_"))
				className = className.substring(0,className.indexOf("_"));
			DetachedCriteria dt = DetachedCriteria.forClass(BusinessObject.class,
					"bo");
			dt.add(Restrictions.eq("bo.boClassName", className));
			List<Object> list = dao.getList(dt);
			if (list != null && list.size() > 0) {
				bo = (BusinessObject) list.get(0);
				dt = DetachedCriteria.forClass(
						WFTransaction.class, "trx");
				dt.add(Restrictions
						.eq("trx.objectId", object.getObjectId()));
				dt.add(Restrictions.eq("trx.boId", bo.getBoId()));
				list = dao.getList(dt);
				if (list != null && list.size() > 0) {
					transaction = (WFTransaction) list.get(0);
				}
			}
			// Also reached when no business object matches, since the transaction is then never
			// looked up.
			if (transaction == null)
				throw new Exception("Transaction not found (objectId:" + object.getObjectId() + ")");
		}else if(transaction!=null){
			bo = (BusinessObject) dao.findOne(BusinessObject.class, transaction.getBoId());
		}
	}


	private void updateActvity() {
		ActivityLog log = new ActivityLog();
		// System transitions use owner id 0 and the name "System" in place of a logged user.
		log.setActivityOwnerId(0L);
		log.setActivityOwnerName("System");
		log.setLoginId("System");
		log.setStartTime(transaction.getUpdatedOn());
		log.setEndTime(Calendar.getInstance());
		log.setBoName(transaction.getBoName());
		log.setObjectId(transaction.getObjectId());
		log.setTransaction(transaction);
		log.setOutComeId(outcome);
		log.setOldStateName(transaction.getWfStateName());
		log.setOldStateId(transaction.getWfStateId());
		log.setNextStateId(nextState.getWfStateId());
		log.setNextStateName(nextState.getWfStateName());
		dao.createEntity(log);
	}

	/**
	 * Takes the first state-map entry whose source state equals the transaction's state and whose
	 * outcome equals this run's outcome. If there is none, it throws an exception that names the
	 * outcome.
	 */
	private void getNextState() throws Exception {
		WFDefinition def = bo.getWfd();
		List<FinitStateMap> lst = def.getFsmMap();
		for (FinitStateMap mp : lst) {
			if (mp.getWfState().getWfStateId().equals(transaction.getWfStateId())
					&& mp.getOutCome().equals(outcome)) {
				nextState = mp.getNextState();
				break;
			}
		}
		if (nextState == null)
			throw new Exception("Next state not found (outcome:" + outcome + ")");
	}

}
