/*
 * Renders a business object view. It loads the BOView by name, takes the first authorization whose
 * role the user holds, runs that authorization's services and returns a ModelAndView. Service
 * result lists go onto the request as attributes, while values given to setAttribute go into the
 * model. The page comes from the matched authorization when it names one, otherwise from the view
 * itself.
 */
package vel.wf.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.web.servlet.ModelAndView;

import vel.wf.bo.model.BOView;
import vel.wf.bo.model.ViewAuthorization;
import vel.wf.hibernate.WfDao;
import vel.wf.service.WFService;
import vel.wf.user.auth.WFRole;

public class WFView {
	private ModelAndView model;
	private HttpServletRequest request;
	private String viewId;
	private WfDao dao;
	private WFStack stack;
	private BOView view;
	private Map<String,Object> attributes;
	private ViewAuthorization viewAuth;
	/**
	 * Default request attribute name for service result lists when a service names none;
	 * process(String) replaces it for this instance.
	 */
	private String attrbuteName="viewDataList";
	private List<WFRole> roleList;
	
	public WFView(String viewId,HttpServletRequest request) {
		this.request=request;
		this.viewId=viewId;
		stack=(WFStack) request.getAttribute(WFConstants.WF_STACK);
		this.dao=new WfDao(stack.getSession());
		attributes=new HashMap<String,Object>();
		// The user's roles are read from the session once, at construction, and checkAuth uses
		// this snapshot.
		roleList=(List<WFRole>) request.getSession().getAttribute(WFConstants.USER_ROLE_ATTR);
	}
	
	public ModelAndView process() {
		
		try {
			getView();
			checkAuth();
			executeService();
			if(viewAuth!=null && viewAuth.getPageId()!=null) {
				model=new ModelAndView(viewAuth.getPageId());
			} else {
				model=new ModelAndView(view.getPageId());
			}
			model.addAllObjects(attributes);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		return model;
	}
	
	public ModelAndView process(String attrbuteName) {
		this.attrbuteName=attrbuteName;
		return process();
	}
	
	
	private void executeService() throws Exception {
		
		// When no authorization matched, viewAuth stays null and no service runs, yet the view's
		// own page is still returned.
		if(viewAuth!=null && viewAuth.getServiceList()!=null) {
			for(WFService service:viewAuth.getServiceList()) {
				executeService(service);
				
			}
		}
	}
	
	private void executeService(WFService service) throws Exception {
		ServiceUtil util=new ServiceUtil(service,request);
		ServiceResult result=util.execute();
		// Only list results are published here; a single object, outcome or update count is
		// discarded.
		if(result.getResultList()!=null) {
			request.setAttribute(service.getAttributeName()!=null ? service.getAttributeName() : attrbuteName, result.getResultList());
		}
	}
	
	private void checkAuth() {
		List<ViewAuthorization> authList=view.getAuthorizationList();
		// stop at the first authorization matching one of the user's roles
		for(ViewAuthorization obj:authList) {
			if(!checkAuth(obj)) {
				break;
			}
		}
	}
	
	// returns true while no matching authorization has been found yet
	private boolean checkAuth(ViewAuthorization auth) {
		for(WFRole rl:roleList) {
			if(rl.getWfRoleId().equals(auth.getRole().getWfRoleId())) {
				viewAuth=auth;
				break;
			}
		}
		if(viewAuth==null) {
			return true;
		}
		return false;
	}
	/**
	 * Takes the first BOView whose viewName equals the given id.
	 */
	private void getView() throws Exception {
		DetachedCriteria dt=DetachedCriteria.forClass(BOView.class, "wv");
		dt.add(Restrictions.eq("wv.viewName", viewId));
		List<Object> lst=dao.getList(dt);
		if(lst!=null && lst.size()>0) {
			view=(BOView) lst.get(0);
		}
		if(view==null) {
			throw new Exception("View not found (viewName:"+viewId+")");
		}
		
	}
	
	public void setAttribute(String key,Object value) {
		attributes.put(key, value);
	}
}
