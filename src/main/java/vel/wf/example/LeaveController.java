/*
 * Serves the leave form. On post it builds a LeaveRequest from the form fields, saves it on the
 * request's Hibernate session, starts its workflow transaction and redirects to the engine's form
 * page for that transaction.
 */
package vel.wf.example;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.engine.util.WorkflowEngine;
import vel.wf.hibernate.WfDao;

/**
 * The host's own pages for a leave request: enter one, save it and start its workflow.
 */
@Controller
public class LeaveController {

	@RequestMapping("/leave/new")
	public String newRequest() {
		return "leave.new";
	}

	@RequestMapping(value = "/leave/create", method = RequestMethod.POST)
	public String create(HttpServletRequest request) throws Exception {
		LeaveRequest leave = new LeaveRequest();
		leave.setApplicant(request.getParameter("applicant"));
		leave.setEmail(request.getParameter("email"));
		leave.setMobile(request.getParameter("mobile"));
		leave.setFromDate(request.getParameter("fromDate"));
		// Days must be a whole number; a missing or non-numeric value throws NumberFormatException
		// before anything is saved.
		leave.setDays(Integer.valueOf(request.getParameter("days")));
		WFStack stack = (WFStack) request.getAttribute(WFConstants.WF_STACK);
		// Saved before the workflow starts so the request has its database id; with identity
		// generation Hibernate inserts the row at once.
		new WfDao(stack.getSession()).createEntity(leave);
		WorkflowEngine.createNewTrx(request, leave, null);
		// the new transaction is inserted through the object's cascade at flush: flush to read its id
		stack.getSession().flush();
		// For example, transaction 42 redirects to the form URL with ?wf_trx_id=42.
		return "redirect:/" + WFConstants.WF_BOFORM_URL + "?wf_trx_id=" + leave.getTransaction().getTrxId();
	}
}
