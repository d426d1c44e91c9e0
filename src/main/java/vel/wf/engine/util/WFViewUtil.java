/*
 * Builds a business-object view page. It loads the view definition by name, optionally limited to
 * one business object, and picks the first authorization entry whose role the session user holds.
 * It runs that entry's services into request attributes and then chooses the page. The
 * authorization found in checkAuth is held in viewAuth and decides both which services run and
 * which page id is used. A user without a matching entry gets the view's default page and no
 * services.
 */
package vel.wf.engine.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.web.servlet.ModelAndView;

import vel.wf.bo.model.BOView;
import vel.wf.bo.model.ViewAuthorization;
import vel.wf.common.util.ServiceResult;
import vel.wf.common.util.ServiceUtil;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.hibernate.WfDao;
import vel.wf.service.WFService;
import vel.wf.user.auth.WFRole;

public class WFViewUtil
{
	private ModelAndView model;
	private HttpServletRequest request;
	private String viewId;
	private String boName;
	private WfDao dao;
	private WFStack stack;
	private BOView view;
	private Map<String, Object> attributes;
	private ViewAuthorization viewAuth;
	private String attrbuteName="viewDataList";
	/**
	 * Roles of the logged-in user, read from the session when the object is built.
	 */
	private List<WFRole> roleList;

	public WFViewUtil(String viewId, HttpServletRequest request)
	{
		this.request = request;
		this.viewId = viewId;
		stack = (WFStack) request.getAttribute(WFConstants.WF_STACK);
		dao = new WfDao(this.stack.getSession());
		attributes = new HashMap<String, Object>();		
		roleList= (List<WFRole>)request.getSession().getAttribute(WFConstants.USER_ROLE_ATTR);
	}
	
	public WFViewUtil(String viewId,String boName, HttpServletRequest request)
	{
		this.request = request;
		this.viewId = viewId;
		this.boName=boName;
		stack = (WFStack) request.getAttribute(WFConstants.WF_STACK);
		dao = new WfDao(this.stack.getSession());
		attributes = new HashMap<String, Object>();		
		roleList= (List<WFRole>)request.getSession().getAttribute(WFConstants.USER_ROLE_ATTR);
	}

	public ModelAndView process()
	{
		try
		{
			getView();
			checkAuth();
			executeService();
			// A page id on the matched authorization overrides the view's default page.
			if(viewAuth!=null && viewAuth.getPageId()!=null)
				model = new ModelAndView(viewAuth.getPageId());
			else
				model = new ModelAndView(view.getPageId());
		} catch (Exception ex)
		{
			// Checked failures, such as a missing view, reach the caller wrapped in an unchecked
			// exception.
			throw new RuntimeException(ex);
		}
		return model;
	}
	
	public ModelAndView process(String attrbuteName)
	{
		this.attrbuteName=attrbuteName;
		return process();
	}
	
	private void executeService() throws Exception
	{
		if(viewAuth!=null && viewAuth.getServiceList()!=null)
			for(WFService service:viewAuth.getServiceList())
			{
				executeService(service);
			}
	}
	
	private void executeService(WFService service) throws Exception
	{
		ServiceUtil util= new ServiceUtil(service,request);
		ServiceResult result=util.execute();
		
		// Same naming rule as for forms: the attribute name if set, else the lower-cased service
		// code. An object result overwrites a list result under the same key.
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
	
	private void checkAuth()
	{
		List<ViewAuthorization> authList=view.getAuthorizationList();
		
		for(ViewAuthorization obj:authList)
		{
			// Scanning stops at the first entry the user qualifies for, so list order decides
			// which authorization applies.
			if(!checkAuth(obj)) break;
		}
		
	}
	
	private boolean checkAuth(ViewAuthorization auth) 
	{
		for(WFRole rl:roleList)
		{
			if(rl.getWfRoleId().equals(auth.getRole().getWfRoleId()))
			{
				viewAuth=auth;
				break;
			}
		}
		
		// Returns false to mean stop. Because viewAuth is a field, it stays set once any entry has
		// matched.
		if(viewAuth!=null)
			return false;
		else
			return true;
	}

	@SuppressWarnings("unchecked")
	private void getView() throws Exception
	{
		DetachedCriteria dt=DetachedCriteria.forClass(BOView.class, "wv");
		dt.add(Restrictions.eq("wv.viewName", this.viewId));
		// With a business object name, the view name is matched only among views of that object,
		// joined through the businessObject alias.
		if(boName!=null)
		{
			dt.createAlias("wv.businessObject", "bo");
			dt.add(Restrictions.eq("bo.boName",this.boName));
		}
		List<Object> lst=dao.getList(dt);
		// When several views match, the first row returned is used.
		if(lst!=null && lst.size()>0)
		{
			view=(BOView)lst.get(0);
		}
		if(view==null)
			throw new Exception("View not found (viewName:"+this.viewId+")");
	}

	public void setAttribute(String key, Object value)
	{
		attributes.put(key, value);
	}

}
