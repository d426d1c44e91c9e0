/*
 * Reads the workflow stack that an earlier step placed on the request, and keeps it in instance
 * fields together with a data-access object bound to that stack's Hibernate session.
 */
package vel.wf.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.hibernate.WfDao;

public class WFSubmitFormController {

	private WfDao dao;
	private WFStack stack;

	public ModelAndView submitWFForm(HttpServletRequest request,
			HttpServletResponse response) {
		ModelAndView mv = null;
		// The WF_STACK attribute must already be set, as ParseWFRequest.parse does, because the
		// next line dereferences it.
		stack = (WFStack) request.getAttribute(WFConstants.WF_STACK);
		dao = new WfDao(stack.getSession());
		System.out.println("WFSubmitFormController Class");
		return mv;
	}
}
