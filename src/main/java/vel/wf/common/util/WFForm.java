/*
 * Chooses the form page for a business object in its current workflow state and checks the user's
 * roles against it. process() must keep its order. getPage picks the form, records it on the
 * WFStack and calls checkAuth, which builds the ModelAndView. Only after that can populateAttr
 * copy extra attributes into the model.
 */
package vel.wf.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

import vel.wf.bo.model.BOForm;
import vel.wf.bo.model.BusinessObject;
import vel.wf.hibernate.WfDao;
import vel.wf.user.auth.WFRole;

public class WFForm {
	private ModelAndView model;
	private HttpServletRequest request;
	private String formId;
	private WfDao dao;
	private WFStack stack;
	private Map<String,Object> attributes;
	
	public WFForm(HttpServletRequest request) {
		this.request=request;
		stack=(WFStack) request.getAttribute(WFConstants.WF_STACK);
		this.dao=new WfDao(stack.getSession());
		attributes=new HashMap<String,Object>();
	}
	
	public WFForm(String formId,HttpServletRequest request) {
		this.request=request;
		this.formId=formId;
		stack=(WFStack) request.getAttribute(WFConstants.WF_STACK);
		this.dao=new WfDao(stack.getSession());
		attributes=new HashMap<String,Object>();
	}
	
	public ModelAndView process() {
		getPage();
		populateAttr();
		return model;
	}
	
	private void getPage() {
		BusinessObject bo=stack.getBusinessObject();
		BOForm frm=null;
		for(BOForm fm:bo.getBoForms()) {
			// With no break, when several forms match the current state (and the name, compared
			// ignoring case, if formId was given), the last match is kept. No match leaves the
			// stack's form null.
			if(fm.getWfSate().getWfStateId().equals(stack.getTransaction().getWfStateId()) && (formId==null || fm.getBoFormName().equalsIgnoreCase(formId))) {
				frm=fm;
			}
		}
		stack.setBoForm(frm);
		checkAuth();
	}
	
	private void checkAuth() {
		List<WFRole> roleList=(List<WFRole>) request.getSession().getAttribute(WFConstants.USER_ROLE_ATTR);
		boolean flag=false;
		for(WFRole rl:roleList) {
			// The outer loop stops once a role has matched or when no form was chosen, so a null
			// form always leads to the unauthorized page.
			if(!flag && stack.getBoForm()!=null){
				for(WFRole fr:stack.getBoForm().getAuthorizationList()) {
					if(fr.getWfRoleId().equals(rl.getWfRoleId())) {
						flag=true;
						break;
					}
				}
			} else {
				break;
			}
		}
		if(!flag) {
			model=new ModelAndView(WFConstants.WF_UNAUTHORIZED_PAGEID);
		} else {
			model=new ModelAndView(stack.getBoForm().getPageId());
		}
	}
	
	private void populateAttr() {
		if(model!=null) {
			if(attributes!=null && attributes.size()>0) {
				model.addAllObjects(attributes);
			}
		}
	}
}
