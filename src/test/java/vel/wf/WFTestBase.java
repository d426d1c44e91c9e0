/*
 * Test helpers that sign a user in, create a draft leave transaction and build submit requests,
 * all on one session whose transaction each test throws away.
 */
package vel.wf;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import vel.wf.common.util.BuildWFSession;
import vel.wf.common.util.WFStack;
import vel.wf.engine.util.ParseWFRequest;
import vel.wf.engine.util.WorkflowEngine;
import vel.wf.example.LeaveRequest;
import vel.wf.hibernate.HibSessionUtill;
import vel.wf.trx.model.WFTransaction;

/**
 * A Hibernate session on the example's rows, rolled back after each test, and requests that carry
 * the WFStack ParseWFRequest builds, as the request filter gives them.
 */
public abstract class WFTestBase {

	protected Session session;

	@Before
	public void openSession() {
		session = HibSessionUtill.getSessionFactory().openSession();
		session.beginTransaction();
	}

	@After
	public void rollback() {
		// The rollback discards every row a test saved, but mails and SMS already sent are not
		// undone.
		session.getTransaction().rollback();
		session.close();
	}

	protected MockHttpServletRequest request(MockHttpSession http, String... params) {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setSession(http);
		// Params come as name, value pairs; an odd count throws on the unpaired last name.
		for (int i = 0; i < params.length; i += 2)
			req.addParameter(params[i], params[i + 1]);
		new ParseWFRequest(req).parse(session);
		return req;
	}

	protected MockHttpSession signIn(long userId) {
		MockHttpSession http = new MockHttpSession();
		// Builds the workflow session from a request with no parameters tied to the new mock
		// session, so later requests on it act as that user.
		new BuildWFSession(request(http), userId).build();
		return http;
	}

	protected static WFStack stack(MockHttpServletRequest req) {
		return (WFStack) req.getAttribute("wf.attr.wgStack");
	}

	protected LeaveRequest newLeave() {
		LeaveRequest leave = new LeaveRequest();
		leave.setApplicant("Asha");
		leave.setEmail("asha@localhost");
		leave.setMobile("9000000001");
		leave.setFromDate("01-02-2027");
		leave.setDays(3);
		// Saved at once so the request has its id before a workflow starts on it.
		session.save(leave);
		return leave;
	}

	/** A leave request in state DRAFT, created as the example's handler creates it. */
	protected WFTransaction draft(MockHttpSession http) throws Exception {
		LeaveRequest leave = newLeave();
		WorkflowEngine.createNewTrx(request(http), leave, null);
		// Flushed so the cascaded transaction gets its id before it is returned.
		session.flush();
		return leave.getTransaction();
	}

	/** A request for the transaction, as a submit posts it. */
	protected MockHttpServletRequest submit(MockHttpSession http, WFTransaction trx, String outcome) {
		// WORKFLOWKEY is left empty and the outcome goes in WORKFLOWKEY2, with fixed remarks and
		// reason.
		return request(http, "wf_trx_id", String.valueOf(trx.getTrxId()), "WORKFLOWKEY", "",
				"WORKFLOWKEY2", outcome, "wf_trx_remarks", "fine", "wf_trx_reason", "ok");
	}
}
