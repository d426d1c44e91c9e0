/*
 * Exercises the workflow engine from request parsing to state transitions. ParseWFRequest fills a
 * WFStack, WorkflowEngine creates transactions and moves them by an outcome, RunWorkflow makes the
 * same moves without a request, and the controller applies a submit form's outcome service. Each
 * move is checked through the transaction's state code, assignee and last updater, and through the
 * activity log rows it writes. Tests share the Hibernate session from WFTestBase, so the entities
 * they read back are the same instances the engine changed.
 */
package vel.wf.engine.util;

import static org.junit.Assert.*;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import vel.wf.WFTestBase;
import vel.wf.bo.model.WFSubmitForm;
import vel.wf.common.util.WFStack;
import vel.wf.controller.WFController;
import vel.wf.example.LeaveRequest;
import vel.wf.service.JavaService;
import vel.wf.service.WFService;
import vel.wf.trx.model.ActivityLog;
import vel.wf.trx.model.WFTransaction;

public class WorkflowEngineTest extends WFTestBase {

	/** An outcome service in Java: it decides REJECT and assigns the transaction to user 42. */
	public static class RejectAndAssign extends JavaService {
		/**
		 * Sets the outcome and assignee on the result instead of returning a value, so a void
		 * method can serve as an outcome service.
		 */
		public void decide() {
			serviceResult.setOutCome("REJECT");
			serviceResult.setAssignTo(42L);
		}
	}

	private List<Object> activity(WFTransaction trx) {
		DetachedCriteria dt = DetachedCriteria.forClass(ActivityLog.class, "ac");
		// Ordering by log id makes index 0 the earliest move of the transaction.
		dt.add(Restrictions.eq("ac.transaction", trx)).addOrder(Order.asc("ac.logId"));
		return dt.getExecutableCriteria(session).list();
	}

	@Test
	public void parseBuildsTheStackFromParametersSessionAndTransaction() throws Exception {
		MockHttpSession http = signIn(1);
		WFTransaction trx = draft(http);
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setSession(http);
		req.addParameter("wf_trx_id", String.valueOf(trx.getTrxId()));
		// The first key is blank, so the outcome is taken from WORKFLOWKEY2.
		req.addParameter("WORKFLOWKEY", " ");
		req.addParameter("WORKFLOWKEY2", "SUBMIT");
		// Two values of one parameter are joined with a tilde in the data map.
		req.addParameter("days", "2", "3");
		req.addParameter("wf_trx_remarks", "see me");
		req.addParameter("wfactionmode", "EDIT");
		new ParseWFRequest(req).parse(session);
		WFStack st = stack(req);
		assertSame(session, st.getSession());
		assertEquals("SUBMIT", st.getOutComeId());
		assertSame(trx, st.getTransaction());
		assertEquals("DRAFT", st.getCurrentState().getWfStateCode());
		assertEquals("LEAVE", st.getBusinessObject().getBoName());
		assertEquals(trx.getObjectId(), ((LeaveRequest) st.getObject()).getObjectId());
		// The parsed object is also put on the request under the name object.
		assertSame(st.getObject(), req.getAttribute("object"));
		assertEquals("2~3", st.getDataMap().get("days"));
		// Session attributes such as the logged user id are copied into the data map.
		assertEquals(1L, st.getDataMap().get("wf.logged.userId"));
		assertEquals(Long.valueOf(1), st.getLoggedUserId());
		assertEquals("see me", st.getRemarks());
		assertEquals("EDIT", st.getMode());

		MockHttpServletRequest plain = request(http, "WORKFLOWKEY", "SUBMIT");
		// Without wf_trx_id there is no transaction, and the outcome is null even though
		// WORKFLOWKEY is given.
		assertNull(stack(plain).getTransaction());
		assertNull(stack(plain).getOutComeId());
	}

	@Test
	public void createNewTrxSavesTheTransactionInTheNewStateThroughTheObject() throws Exception {
		MockHttpSession http = signIn(1);
		LeaveRequest leave = newLeave();
		MockHttpServletRequest req = request(http);
		// A null outcome leaves the new transaction in the initial state and writes no activity
		// log.
		WorkflowEngine.createNewTrx(req, leave, null);
		// The flush assigns the id so that the row can be read back.
		session.flush();
		WFTransaction trx = leave.getTransaction();
		assertNotNull(trx.getTrxId());
		assertSame(trx, session.get(WFTransaction.class, trx.getTrxId()));
		assertEquals("DRAFT", trx.getWfStateCode());
		assertEquals("LEAVE", trx.getBoName());
		assertEquals(leave.getObjectId(), trx.getObjectId());
		assertEquals("DRAFT", stack(req).getCurrentState().getWfStateCode());
		assertTrue(activity(trx).isEmpty());
	}

	@Test
	public void createAndUpdateTrxMovesByTheOutcomeAndAssigns() throws Exception {
		LeaveRequest leave = newLeave();
		WorkflowEngine.createAndUpdateTrx(request(signIn(1)), leave, "SUBMIT");
		WFTransaction trx = leave.getTransaction();
		assertEquals("SUBMITTED", trx.getWfStateCode());
		// SUBMIT moves the transaction and assigns it to user 2, the same assignee the run test
		// expects.
		assertEquals(Long.valueOf(2), trx.getAssignedTo());
		ActivityLog log = (ActivityLog) activity(trx).get(0);
		assertEquals("SUBMIT", log.getOutComeId());
		assertEquals(Long.valueOf(1), log.getOldStateId());
		assertEquals(Long.valueOf(2), log.getNextStateId());
		assertEquals("asha", log.getLoginId());
	}

	@Test
	public void createNewOffLineTrxNeedsNoRequest() throws Exception {
		LeaveRequest leave = newLeave();
		// The session is passed in because there is no request to take it from.
		WorkflowEngine.createNewOffLineTrx(leave, null, session);
		session.flush();
		assertNotNull(leave.getTransaction().getTrxId());
		assertEquals("DRAFT", leave.getTransaction().getWfStateName());
	}

	@Test
	public void runMovesByTheStackOutcomeWithRemarksAndAssignment() throws Exception {
		MockHttpSession asha = signIn(1);
		WFTransaction trx = draft(asha);
		WorkflowEngine.run(submit(asha, trx, "SUBMIT"));
		assertEquals("SUBMITTED", trx.getWfStateCode());
		assertEquals("asha", trx.getLastUpdatedBy());
		assertEquals("ok", trx.getReason());
		// the next state's submit form is for MANAGER: its first user is user 2
		assertEquals(Long.valueOf(2), trx.getAssignedTo());
		ActivityLog log = (ActivityLog) activity(trx).get(0);
		assertEquals("Asha Employee", log.getActivityOwnerName());
		assertEquals("DRAFT", log.getOldStateName());
		assertEquals("SUBMITTED", log.getNextStateName());
		assertEquals("fine", log.getRemarks().getRemarks());
		assertEquals("ok", log.getRemarks().getReason());

		// APPROVED has no submit form, so nobody is assigned
		WorkflowEngine.run(submit(signIn(2), trx, "APPROVE"));
		assertEquals("APPROVED", trx.getWfStateCode());
		assertNull(trx.getAssignedTo());
		assertEquals(2, activity(trx).size());
	}

	@Test
	public void anOutcomeWithoutTransitionFailsAndLeavesTheState() throws Exception {
		MockHttpSession asha = signIn(1);
		WFTransaction trx = draft(asha);
		try {
			WorkflowEngine.run(submit(asha, trx, "APPROVE"));
			fail("DRAFT has no APPROVE transition");
		} catch (Exception expected) {
			assertEquals("Next state not found (outcome:APPROVE)", expected.getMessage());
		}
		// A failed move leaves the state code unchanged.
		assertEquals("DRAFT", trx.getWfStateCode());
		try {
			new RunWorkflow(trx, "CANCEL", session).run();
			fail("DRAFT has no CANCEL transition");
		} catch (Exception expected) {
			assertEquals("Next state not found (outcome:CANCEL)", expected.getMessage());
		}
		assertEquals("DRAFT", trx.getWfStateCode());
	}

	@Test
	public void aRoleMatchesTheFormByIdInALaterRequest() throws Exception {
		// Raw SQL adds a role for user 3 and joins it to form 2, bypassing the session's entity
		// cache.
		session.createSQLQuery("insert into wfpdc.WF_WFROLE (WFROLE_ID, WFROLE_CODE, WFROLE_NAME) values (200, 'AUDITOR', 'Auditor')").executeUpdate();
		session.createSQLQuery("insert into wfpdc.WF_USER_ROLE_MAP (MAP_ID, USER_ID, LOGIN_ID, USER_NAME, WFROLE_ID) values (200, 3, 'mira', 'Mira', 200)").executeUpdate();
		session.createSQLQuery("insert into wfpdc.WF_BOFRM_AUTH_JOIN (WF_BO_FORM_FORM_ID, AUTHORIZATIONLIST_WFROLE_ID) values (2, 200)").executeUpdate();
		MockHttpSession asha = signIn(1);
		WFTransaction trx = draft(asha);
		WorkflowEngine.run(submit(asha, trx, "SUBMIT"));
		MockHttpSession mira = signIn(3);
		session.flush();
		// Clearing detaches everything, so the form and the roles are loaded again as new
		// instances when user 3 opens the form.
		session.clear();
		assertEquals("leave.form", new WFFormUtil(submit(mira, trx, "")).process().getViewName());
	}

	@Test
	public void runWorkflowMovesAsSystemByObjectOrTransaction() throws Exception {
		LeaveRequest leave = newLeave();
		WorkflowEngine.createNewOffLineTrx(leave, null, session);
		session.flush();
		// With no request, the engine records the move as made by System.
		new RunWorkflow(leave, "SUBMIT", session).run();
		WFTransaction trx = leave.getTransaction();
		assertEquals("SUBMITTED", trx.getWfStateCode());
		assertEquals("System", trx.getLastUpdatedBy());
		new RunWorkflow(trx, "REJECT", session).run();
		assertEquals("REJECTED", trx.getWfStateCode());
		List<Object> logs = activity(trx);
		assertEquals(2, logs.size());
		// Index 1 is the later REJECT move, going by log id order.
		assertEquals("System", ((ActivityLog) logs.get(1)).getActivityOwnerName());
		assertEquals("REJECT", ((ActivityLog) logs.get(1)).getOutComeId());
	}

	@Test
	public void submitFormOutcomeServiceDecidesAndAssignsAndReturnsToItsUrl() throws Exception {
		WFTransaction trx = draft(signIn(1));
		WorkflowEngine.run(submit(signIn(1), trx, "SUBMIT"));
		WFService decide = new WFService();
		decide.setServiceCode("DECIDE");
		decide.setServiceCategory("JAVASERVICE");
		decide.setServiceType("OUTCOMESERVICE");
		decide.setClassName(RejectAndAssign.class.getName());
		decide.setMethodName("decide");
		// The form is a managed entity of the shared session, so setting its fields here changes
		// what the controller reads without any save.
		WFSubmitForm form = (WFSubmitForm) session.get(WFSubmitForm.class, 2L);
		form.setOutcomeService(decide);
		form.setReturnURLType("URL");
		form.setFormViewId("/leave/new");

		ModelAndView mv = new WFController().submitWFForm(submit(signIn(2), trx, "APPROVE"),
				new MockHttpServletResponse());
		// The service's REJECT replaces the APPROVE sent in the request, and its assignee replaces
		// the usual one.
		assertEquals("REJECTED", trx.getWfStateCode());
		assertEquals(Long.valueOf(42), trx.getAssignedTo());
		// The URL return type redirects to the form view id and puts the transaction id in the
		// model.
		assertEquals("redirect:/leave/new", mv.getViewName());
		assertEquals(trx.getTrxId(), mv.getModel().get("wf_trx_id"));
	}
}
