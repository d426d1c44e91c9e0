/*
 * Builds the page for the workflow form that belongs to a transaction's current state. process
 * picks the form, either the first one for the state or the one named by formId. It checks the
 * session's roles against that form's authorization list and runs the form's data services into
 * request attributes when the user is allowed. It then adds the workflow object and the
 * transaction's activity log to the model. checkAuth creates the model, so getPage must run before
 * anything adds to it.
 */
package vel.wf.engine.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.web.servlet.ModelAndView;

import vel.wf.bo.model.BOForm;
import vel.wf.bo.model.BusinessObject;
import vel.wf.common.util.ServiceResult;
import vel.wf.common.util.ServiceUtil;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.hibernate.WfDao;
import vel.wf.service.WFService;
import vel.wf.trx.model.ActivityLog;
import vel.wf.user.auth.WFRole;

public class WFFormUtil 
{
	private ModelAndView model;
	private HttpServletRequest request;
	/**
	 * Optional form name; when null, the first form attached to the current state is used.
	 */
	private String formId;
	private WfDao dao;
	private WFStack stack;
	private Map<String,Object> attributes;
	private boolean authorized;
	
	public WFFormUtil(HttpServletRequest request)
	{
		this.request=request;
		stack=(WFStack) request.getAttribute(WFConstants.WF_STACK);
		dao= new WfDao(this.stack.getSession());
		attributes= new HashMap<String,Object>();
	}
	
	public WFFormUtil(String formId,HttpServletRequest request)
	{
		this.request=request;
		this.formId=formId;
		stack=(WFStack) request.getAttribute(WFConstants.WF_STACK);
		dao= new WfDao(this.stack.getSession());
		attributes= new HashMap<String,Object>();
	}
	
	@SuppressWarnings("unchecked")
	public ModelAndView process() throws Exception
	{	
		getPage();
        populateAttr();
        model.addObject(WFConstants.WF_OBJECT_MODEL, stack.getObject());
        getActivityLog();
		return model;
	}
	
	
	@SuppressWarnings("unchecked")
	private void getPage() throws Exception
	{
		BusinessObject bo= stack.getBusinessObject();
		BOForm frm=null;
		for(BOForm fm:bo.getBoForms())
		{
			// Only forms for the transaction's current state qualify, and the name comparison
			// ignores case, so formId "Review" matches a form named "REVIEW". If nothing matches,
			// frm stays null and checkAuth treats the user as unauthorized.
			if(fm.getWfSate().getWfStateId().equals(stack.getTransaction().getWfStateId()))
			{
				if(formId==null)
				{
					frm=fm;
					break;
				}else if(fm.getBoFormName().equalsIgnoreCase(formId))
				{
					frm=fm;
					break;
				}
			}
		}
		stack.setBoForm(frm);
		checkAuth();
		if(authorized)
			executeService(frm);
	}
	
	private void checkAuth()
	{
		List<WFRole> roleList=(List<WFRole>)request.getSession().getAttribute(WFConstants.USER_ROLE_ATTR);
		boolean flag=false;
		
		// Stops scanning as soon as one of the user's roles appears in the form's authorization
		// list, or at once when no form was found.
		for(WFRole rl:roleList)
		{
			if(flag==false && stack.getBoForm()!=null)
				for(WFRole fr:stack.getBoForm().getAuthorizationList())
				{
					if(fr.getWfRoleId().equals(rl.getWfRoleId()))
					{
						flag=true;
						break;
					}
				}
			else
				break;
		}
		
		authorized=flag;
		// Unauthorized users get the unauthorized page, and no data services run for them.
		if(flag==false)
		{
			model= new ModelAndView(WFConstants.WF_UNAUTHORIZED_PAGEID);
		}else
			model= new ModelAndView(stack.getBoForm().getPageId());
	}
	
	@SuppressWarnings("unchecked")
	private void populateAttr()
	{
		if(model!=null && attributes!=null && attributes.size() > 0)
	    	model.addAllObjects(attributes);
	}
	
	private void executeService(BOForm frm) throws Exception
	{
		if(frm.getDataServiceList()!=null)
		{
			for(WFService service:frm.getDataServiceList())
			{
				executeService(service);
			}
		}
	}
	
	private void executeService(WFService service) throws Exception
	{
		ServiceUtil util= new ServiceUtil(service,request);
		ServiceResult result=util.execute();
		
		// Results are stored under the service's attribute name, or else under its service code in
		// lower case, so code GETITEMS becomes getitems. When both a list and an object come back,
		// the object is set second and replaces the list.
		if(result.getResultList()!=null || result.getResultObject()!=null)
		{
			if(service.getAttributeName()!=null)
			{
				if(result.getResultList()!=null)
					this.request.setAttribute(service.getAttributeName(),result.getResultList());
				if(result.getResultObject()!=null)
					this.request.setAttribute(service.getAttributeName(),result.getResultObject());
			}
			else
			{
				if(result.getResultList()!=null)
					this.request.setAttribute((service.getServiceCode().toLowerCase()),result.getResultList());
				if(result.getResultObject()!=null)
					this.request.setAttribute((service.getServiceCode().toLowerCase()),result.getResultObject());
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getActivityLog()
	{
		// Fetches all activity-log rows of this transaction, newest start time first, and exposes
		// them to the page as activitylog.
		DetachedCriteria dt=DetachedCriteria.forClass(ActivityLog.class, "ac");
		dt.add(Restrictions.eq("ac.transaction", this.stack.getTransaction()));
		dt.addOrder(Order.desc("ac.startTime"));
		List<Object> lst= this.dao.getList(dt);
		model.addObject("activitylog", lst);
	}
}
