/*
 * Turns an incoming HTTP request into a WFStack stored as the WF_STACK request attribute, which
 * the other workflow utilities read. parse records the session, logged user and a map of request
 * parameters and session attributes. When a transaction id is present, it also loads the
 * transaction, its current state, its business object and the domain object the transaction refers
 * to, and puts that object on the request as "object". The action mode is set in every case.
 */
package vel.wf.engine.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Session;

import vel.wf.bo.model.BusinessObject;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.fsm.model.WFState;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.WFObject;
import vel.wf.trx.model.WFTransaction;

public class ParseWFRequest {

	private HttpServletRequest request; 
	private WfDao dao; 
	
	public ParseWFRequest(HttpServletRequest request){
		this.request = request;
	}
	public void parse(Session session){
		dao = new WfDao(session);
		WFStack stack = new WFStack();
		stack.setSession(session);
		stack.setLoggedUserId( (Long) request.getSession().getAttribute(WFConstants.WF_LOGGED_USER));
		// The stack is stored before it is filled. Later setters change this same instance, so the
		// attribute still shows them.
		request.setAttribute(WFConstants.WF_STACK, stack);
		stack.setDataMap(parseRequestMap());
		
		
		// Only a request that carries a transaction id continues an existing transaction. Without
		// one, just the data map and mode are set.
		if(request.getParameter(WFConstants.WF_TRANSACTION_ID) != null){
			// Request has a trx id comming from previous state
			stack.setOutComeId(request.getParameter(WFConstants.WF_OUTCOME_ID));
			// A missing or blank outcome falls back to the "WORKFLOWKEY2" parameter.
			if(stack.getOutComeId() == null || stack.getOutComeId().trim().length() < 1){
			stack.setOutComeId(request.getParameter("WORKFLOWKEY2"));
			System.out.println("WORKFLOWKEYWORKFLOWKEY    >>><<<<>>><<  "+stack.getOutComeId());
			}
			// Long.parseLong throws NumberFormatException when the id is not numeric.
			stack.setWfTrxId(Long.parseLong(request.getParameter(WFConstants.WF_TRANSACTION_ID)));
			WFTransaction trx = (WFTransaction) dao.findOne(WFTransaction.class,stack.getWfTrxId());
			if(trx == null)
				throw new IllegalArgumentException("Transaction not found (wf_trx_id:"+stack.getWfTrxId()+")");
			stack.setTransaction(trx);
			stack.setBoName(trx.getBoName());
			stack.setRemarks(request.getParameter(WFConstants.WF_TRX_REMAKS));
			stack.setReason(request.getParameter(WFConstants.WF_TRX_REASON));
			WFState stt = (WFState) dao.findOne(WFState.class,trx.getWfStateId());
			stack.setCurrentState(stt);
			BusinessObject bo = (BusinessObject) dao.findOne(BusinessObject.class, trx.getBoId());
			stack.setBusinessObject(bo);
			stack.setBoName(bo.getBoName());
			 // This call needs both the business object and the transaction already on the stack,
			 // since it reads the class name from one and the object id from the other.
			 getTrxObject(stack);
			request.setAttribute("object",stack.getObject());
		}
		stack.setMode(request.getParameter(WFConstants.WF_ACTION_MODE));
		 System.out.println("stack.getOutComeId()stack.getOutComeId()     >>><<<<>>><<  "+request.getParameter(WFConstants.WF_OUTCOME_ID));

	}
	
	/**
	 * Parameters are added first and session attributes second, so a session attribute with the
	 * same name replaces the parameter value.
	 */
	private Map<String,Object> parseRequestMap(){
		Map<String,Object> params = new HashMap<String,Object>();
		//parameters
		Map<String,String[]> par = request.getParameterMap();
		Enumeration<String> en=  request.getParameterNames();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			String[] str = par.get(key);	
			if(str!= null){
			    params.put( key ,concatValue(str) );		
			}
		} 
		//session 
		en=  request.getSession().getAttributeNames();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			 params.put( key ,request.getSession().getAttribute(key) );
		}
		
		return params;
	}
	
	/**
	 * Joins the values of a multi-valued parameter with "~". For example, {"a","b","c"} gives
	 * "a~b~c", a single value is returned unchanged and an empty array gives "".
	 */
	private String concatValue(String[] st){
		StringBuffer sb = new StringBuffer();
		int count=1;
		 for(String val: st){
			 if(count>1)
				 sb.append("~");
			 sb.append(val);
			 count++; 
		 }
		 return sb.toString();
	}
	
	/**
	 * Loads the object by reflection from the business object's class name. A failure, including
	 * an unknown class, is rethrown as an unchecked IllegalStateException.
	 */
	private  void getTrxObject(WFStack stack){
		try {
			WFObject obj  = (WFObject) this.dao.findOne( Class.forName(stack.getBusinessObject().getBoClassName()),
					stack.getTransaction().getObjectId());
			stack.setObject(obj);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}
	
}
