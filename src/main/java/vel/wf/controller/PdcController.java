/*
 * Abstract base for controllers that serve workflow screens. Each handler builds a utility object
 * for the request and returns whatever its process() produces, either a form submit, a
 * business-object view or a business-object form.
 */
package vel.wf.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

import vel.wf.common.util.WFConstants;
import vel.wf.engine.util.WFFormUtil;
import vel.wf.engine.util.WFSubmitFormUtil;
import vel.wf.engine.util.WFViewUtil;

public abstract class PdcController {

	public ModelAndView submitWFForm(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		WFSubmitFormUtil util=new WFSubmitFormUtil(request, response);
		return util.process();
	}

	public ModelAndView openWFBOView(HttpServletRequest request,
			HttpServletResponse response) {
		String viewname = request.getParameter(WFConstants.WF_BO_VIEWNAME);
		WFViewUtil util = new WFViewUtil(viewname, request);
		return util.process();
	}

	public ModelAndView openWFBOForm(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String formname = request.getParameter(WFConstants.WF_BO_FORMNAME);
		WFFormUtil util =null;
		// When the request has no form-name parameter, the request-only constructor is used.
		// Otherwise the named form is passed in.
		if(formname == null ){
			util = new WFFormUtil(request);
		}else{
			util =  new WFFormUtil(formname, request);
		}
		return util.process();
	}

}
