/*
 * Handles a form submission for a transaction. It finds the submit form of the current state, lets
 * an optional outcome service decide the outcome, runs the services configured for that outcome,
 * advances the workflow and then redirects. process keeps this order because both the service
 * filter and the state transition read the outcome from the stack, so the outcome must be settled
 * first.
 */
package vel.wf.engine.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

import vel.wf.bo.model.BusinessObject;
import vel.wf.bo.model.SubmitFormServices;
import vel.wf.bo.model.WFSubmitForm;
import vel.wf.common.util.ServiceResult;
import vel.wf.common.util.ServiceUtil;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.hibernate.WfDao;
import vel.wf.service.WFService;
import vel.wf.trx.model.WFTransaction;

public class WFSubmitFormUtil 
{
	private HttpServletRequest request;
	private HttpServletResponse response;
	private WFStack stack;
	private WfDao dao;
	private WFSubmitForm submitForm;
	private WFTransaction transaction;
	
	public WFSubmitFormUtil(HttpServletRequest request,HttpServletResponse response)
	{
		this.request=request;
		this.response=response;
		stack=(WFStack) request.getAttribute(WFConstants.WF_STACK);
		dao= new WfDao(this.stack.getSession());
		transaction= stack.getTransaction();
	}
	
	public ModelAndView process() throws Exception
	{
		getSubmitForm();
		checkOutcome();
		executeServices();
		runWorkflow();
		return getRURL();
	}
	
	private ModelAndView getRURL()
	{
		ModelAndView mv=null;
		// BOFORM redirects to the form page with the transaction id, object id and form name.
		// BOVIEW redirects to a view by name. Any other type treats formViewId itself as the
		// redirect target and passes the transaction and object ids.
		if(submitForm.getReturnURLType().equals("BOFORM"))
		{
			mv=new ModelAndView("redirect:/" + WFConstants.WF_BOFORM_URL);
			mv.addObject(WFConstants.WF_TRANSACTION_ID, transaction.getTrxId());
			mv.addObject(WFConstants.WF_OBJECT_ID,transaction.getObjectId());
			mv.addObject(WFConstants.WF_BO_FORMNAME,submitForm.getFormViewId());
		}else if(submitForm.getReturnURLType().equals("BOVIEW"))
		{
			mv=new ModelAndView("redirect:/" + WFConstants.WF_BOVIEWS_URL);
			mv.addObject(WFConstants.WF_BO_VIEWNAME,submitForm.getFormViewId());
		}else
		{
			mv=new ModelAndView("redirect:"+submitForm.getFormViewId());
			mv.addObject(WFConstants.WF_TRANSACTION_ID, transaction.getTrxId());
			mv.addObject(WFConstants.WF_OBJECT_ID,transaction.getObjectId());
		}
		return mv;
	}
	
	private void runWorkflow() throws Exception
	{
		TransactionUtil util= new TransactionUtil(request);
		util.updateTrx();
	}
	
	private void executeServices() throws Exception
	{
		ServiceUtil util=null;
		if(submitForm.getServiceList()!=null)
		{
			for(SubmitFormServices serv:submitForm.getServiceList())
			{
				// A service group runs when its outcome is ANY or equals the outcome on the stack;
				// the services' return values are not used.
				if(serv.getOuutcome().equals("ANY")||serv.getOuutcome().equals(stack.getOutComeId()))
					if(serv.getServiceList()!=null)
						for(WFService wfs:serv.getServiceList())
						{
							 util= new ServiceUtil(wfs,request);
							util.execute();
						}
			}
		}
	}
	
	private void checkOutcome() throws Exception
	{
		if(submitForm.getOutcomeService()!=null)
		{
			ServiceUtil servUtil= new ServiceUtil(submitForm.getOutcomeService(),request);
			ServiceResult result=servUtil.execute();
			// Replaces whatever outcome the request supplied; without an outcome service, the
			// existing stack outcome is kept.
			stack.setOutComeId(result.getOutCome());
		}
	}
	
	private void getSubmitForm() throws Exception
	{
		BusinessObject bo= stack.getBusinessObject();
		
		for(WFSubmitForm frm:bo.getBoSubmitForms())
		{
			if(frm.getWfState().getWfStateId().equals(transaction.getWfStateId()))
			{
				submitForm=frm;
				break;
			}
		}
		// Only the first submit form for the current state is used; a state with none stops the
		// submission before any service runs.
		if(submitForm==null)
			throw new Exception("Submit form not found (state:"+transaction.getWfStateName()+")");
	}
	
	
	
}
