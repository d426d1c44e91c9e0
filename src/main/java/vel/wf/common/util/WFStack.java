/*
 * Carries the per-request workflow state that the utility classes share through the request
 * attribute WFConstants.WF_STACK. It is a plain holder with no logic, so whoever places it on the
 * request must fill it first. ServiceUtil and WFForm read the session, transaction, business
 * object and data map from it. WFForm writes the selected form back, and ServiceUtil writes the
 * assignee returned by a Java service.
 */
package vel.wf.common.util;

import java.util.Map;

import org.hibernate.Session;

import vel.wf.bo.model.BOForm;
import vel.wf.bo.model.BusinessObject;
import vel.wf.fsm.model.WFState;
import vel.wf.trx.model.WFObject;
import vel.wf.trx.model.WFTransaction;

public class WFStack {

	/**
	 * Every WfDao built by ServiceUtil, WFForm and WFView wraps this session, so their queries
	 * share one session.
	 */
	private Session session;
	private Long wfTrxId;
	private String boName;
	private String outComeId;
	private String mode;
	/**
	 * WFForm sets this to the form chosen for the current state, or to null when none matched.
	 */
	private BOForm boForm;
	private String remarks;
	private String reason;
	private Long loggedUserId;
	/**
	 * ServiceUtil.execute() sets this from a Java service's result; database services leave it
	 * untouched.
	 */
	private Long assignTo;
	private WFTransaction transaction;
	private WFObject object;
	private BusinessObject businessObject;
	/**
	 * Request data keyed by parameter name. ServiceUtil casts values to String when binding
	 * QUERYSTRING parameters and passes the same map to Java services.
	 */
	private Map<String,Object> dataMap;
	private WFState currentState;
	private WFState nextState;
	
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public Long getAssignTo() {
		return assignTo;
	}
	public void setAssignTo(Long assignTo) {
		this.assignTo = assignTo;
	}
	public Map<String, Object> getDataMap() {
		return dataMap;
	}
	public void setDataMap(Map<String, Object> dataMap) {
		this.dataMap = dataMap;
	}
	public WFObject getObject() {
		return object;
	}
	public void setObject(WFObject object) {
		this.object = object;
	}
	public BusinessObject getBusinessObject() {
		return businessObject;
	}
	public void setBusinessObject(BusinessObject businessObject) {
		this.businessObject = businessObject;
	}
	public WFState getCurrentState() {
		return currentState;
	}
	public void setCurrentState(WFState currentState) {
		this.currentState = currentState;
	}
	public WFState getNextState() {
		return nextState;
	}
	public void setNextState(WFState nextState) {
		this.nextState = nextState;
	}
	public Long getLoggedUserId() {
		return loggedUserId;
	}
	public void setLoggedUserId(Long loggedUserId) {
		this.loggedUserId = loggedUserId;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public BOForm getBoForm() {
		return boForm;
	}
	public void setBoForm(BOForm boForm) {
		this.boForm = boForm;
	}
	public WFTransaction getTransaction() {
		return transaction;
	}
	public void setTransaction(WFTransaction trx) {
		this.transaction=trx;
	}
	public Session getSession() {
		return session;
	}
	public void setSession(Session session) {
		this.session = session;
	}
	public Long getWfTrxId() {
		return wfTrxId;
	}
	public void setWfTrxId(Long wfTrxId) {
		this.wfTrxId = wfTrxId;
	}
	public String getBoName() {
		return boName;
	}
	public void setBoName(String boName) {
		this.boName = boName;
	}
	public String getOutComeId() {
		return outComeId;
	}
	public void setOutComeId(String outComeId) {
		this.outComeId = outComeId;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	
}
