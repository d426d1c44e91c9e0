/*
 * Drives whole HTTP requests through the request filter and the dispatcher, sharing one servlet
 * context across tests. It checks redirects, forwarded pages and the attributes the handlers leave
 * on the request. A test signs a user in once and reuses that mock HTTP session for every later
 * request, so the attributes set at sign-in carry the user through the workflow. The last request
 * is kept in a field so a test can read what the handler put on it.
 */
package vel.wf.controller;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

import vel.wf.example.LeaveRequest;
import vel.wf.user.auth.WFRole;

/** Requests through the request filter and the DispatcherServlet of web.xml and wf-servlet.xml. */
public class WebTest {

	/**
	 * Built once for all tests from the webapp folder, so every request is served by the same
	 * application context.
	 */
	private static MockServletContext context;
	private static DispatcherServlet servlet;
	private static WFRequestFilter filter;
	/**
	 * The most recent request, replaced by each perform call.
	 */
	private MockHttpServletRequest last;

	@BeforeClass
	public static void start() throws Exception {
		context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servlet = new DispatcherServlet();
		// The servlet name wf makes the dispatcher load wf-servlet.xml from WEB-INF as its
		// context.
		servlet.init(new MockServletConfig(context, "wf"));
		filter = new WFRequestFilter();
		filter.init(new MockFilterConfig(context));
	}

	private MockHttpServletResponse perform(MockHttpSession http, String method, String uri, String... params) throws Exception {
		last = new MockHttpServletRequest(context, method, uri);
		last.setSession(http);
		// The params alternate name and value; an odd count throws when the missing value is read.
		for (int i = 0; i < params.length; i += 2)
			last.addParameter(params[i], params[i + 1]);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The chain calls the filter first and then the servlet, so each request gets the same
		// wrapping as it would in the container.
		new MockFilterChain(servlet, filter).doFilter(last, response);
		return response;
	}

	private MockHttpSession signIn(long userId) throws Exception {
		MockHttpSession http = new MockHttpSession(context);
		MockHttpServletResponse response = perform(http, "GET", "/signin", "userId", String.valueOf(userId));
		// Every successful sign-in is expected to redirect to the LEAVE_LIST view.
		assertEquals("/wf/openwfboviews?wfboviewname=LEAVE_LIST", response.getRedirectedUrl());
		return http;
	}

	private String page(MockHttpServletResponse response) {
		// The forwarded URL is the JSP the view name resolved to, so tests compare page paths.
		return response.getForwardedUrl();
	}

	@Test
	public void signInPutsTheUsersRolesAndNamesIntoTheSession() throws Exception {
		MockHttpSession ravi = signIn(2);
		List<String> codes = new ArrayList<String>();
		for (WFRole role : (List<WFRole>) ravi.getAttribute("wf.attr.userRole"))
			codes.add(role.getRoleCode());
		// The roles are expected in this order, manager before employee.
		assertEquals("[MANAGER, EMPLOYEE]", codes.toString());
		assertEquals(2L, ravi.getAttribute("wf.logged.userId"));
		assertEquals("ravi", ravi.getAttribute("wf.logged.userLoginId"));
		assertEquals("Ravi Manager", ravi.getAttribute("wf.logged.userName"));

		MockHttpSession stranger = signIn(9);
		// An unknown user still gets one role, but no user id is stored.
		assertEquals(1, ((List<WFRole>) stranger.getAttribute("wf.attr.userRole")).size());
		assertNull(stranger.getAttribute("wf.logged.userId"));
	}

	@Test
	public void aLeaveRequestGoesFromDraftToApprovedThroughTheWebHandlers() throws Exception {
		MockHttpSession asha = signIn(1);
		String formUrl = perform(asha, "POST", "/leave/create", "applicant", "Web", "email", "web@localhost",
				"mobile", "9000000009", "fromDate", "01-03-2027", "days", "1").getRedirectedUrl();
		// The transaction id is everything after the first equals sign, which holds because the
		// redirect carries only wf_trx_id.
		String trxId = formUrl.substring(formUrl.indexOf('=') + 1);
		assertEquals("/wf/openwfboforms?wf_trx_id=" + trxId, formUrl);

		assertEquals("/WEB-INF/pages/leave.form.jsp", page(perform(asha, "GET", "/wf/openwfboforms", "wf_trx_id", trxId)));
		LeaveRequest leave = (LeaveRequest) last.getAttribute("objecttrx");
		assertEquals("Web", leave.getApplicant());
		// A new draft has no activity yet, while its history list already includes this leave.
		assertTrue(((List) last.getAttribute("activitylog")).isEmpty());
		assertTrue(((List) last.getAttribute("history")).contains(leave));

		// BOVIEW: back to the list
		MockHttpServletResponse submitted = perform(asha, "POST", "/wf/submitwfboforms", "wf_trx_id", trxId,
				"WORKFLOWKEY", "", "WORKFLOWKEY2", "SUBMIT", "wf_trx_remarks", "please", "wf_trx_reason", "rest");
		// WORKFLOWKEY is empty, so the outcome SUBMIT is taken from WORKFLOWKEY2.
		assertEquals("/wf/openwfboviews?wfboviewname=LEAVE_LIST", submitted.getRedirectedUrl());
		// Once the request is submitted, the employee can no longer open its form.
		assertEquals("/WEB-INF/pages/unathaccess.page.jsp", page(perform(asha, "GET", "/wf/openwfboforms", "wf_trx_id", trxId)));

		MockHttpSession ravi = signIn(2);
		assertEquals("/WEB-INF/pages/leave.form.jsp", page(perform(ravi, "GET", "/wf/openwfboforms", "wf_trx_id", trxId)));
		// an outcome without a transition fails, and the filter rolls the request back
		try {
			// The manager sends SUBMIT, and the submitted state has no transition for it.
			perform(ravi, "POST", "/wf/submitwfboforms", "wf_trx_id", trxId, "WORKFLOWKEY", "SUBMIT");
			fail();
		} catch (Exception expected) {
		}
		// BOFORM: the decision form of the new state
		MockHttpServletResponse approved = perform(ravi, "POST", "/wf/submitwfboforms", "wf_trx_id", trxId,
				"WORKFLOWKEY", "APPROVE", "wf_trx_remarks", "granted");
		// The redirect names the object and the decision form, so the next GET opens that form
		// instead of the default one.
		assertEquals("/wf/openwfboforms?wf_trx_id=" + trxId + "&wf_object_id=" + leave.getObjectId()
				+ "&wfboformname=LEAVE_DECIDED", approved.getRedirectedUrl());
		assertEquals("/WEB-INF/pages/leave.form.jsp", page(perform(ravi, "GET", "/wf/openwfboforms", "wf_trx_id", trxId,
				"wfboformname", "LEAVE_DECIDED")));
		leave = (LeaveRequest) last.getAttribute("objecttrx");
		assertEquals("APPROVED", leave.getTransaction().getWfStateCode());
		assertEquals(Long.valueOf(2), leave.getDecidedBy());
		// Two log entries, for SUBMIT and for APPROVE; the failed SUBMIT left none.
		assertEquals(2, ((List) last.getAttribute("activitylog")).size());
	}

	private List<Long> ids(Object leaves) {
		// Collects the object ids in list order.
		List<Long> ids = new ArrayList<Long>();
		for (LeaveRequest l : (List<LeaveRequest>) leaves)
			ids.add(l.getObjectId());
		return ids;
	}

	@Test
	public void aViewRunsTheServicesOfTheFirstMatchingAuthorization() throws Exception {
		MockHttpSession asha = signIn(1);
		String[] trx = new String[2];
		for (int i = 0; i < 2; i++) {
			String url = perform(asha, "POST", "/leave/create", "applicant", "View" + i, "email", "view@localhost",
					"mobile", "9000000008", "fromDate", "02-03-2027", "days", "2").getRedirectedUrl();
			trx[i] = url.substring(url.indexOf('=') + 1);
		}
		// Only the first draft is submitted, so the two new rows end up in different states.
		perform(asha, "POST", "/wf/submitwfboforms", "wf_trx_id", trx[0], "WORKFLOWKEY", "SUBMIT");
		assertEquals("/WEB-INF/pages/leave.list.jsp", page(perform(asha, "GET", "/wf/openwfboviews", "wfboviewname", "LEAVE_LIST")));
		List<Long> all = ids(last.getAttribute("leaves"));
		// The test takes the last two rows of the list to be the two it just created, in creation
		// order.
		Long submitted = all.get(all.size() - 2), draft = all.get(all.size() - 1);
		try {
			perform(asha, "GET", "/wf/openwfboviews", "wfboviewname", "NO_SUCH");
			fail();
		} catch (Exception ex) {
			// The lookup failure surfaces wrapped, so the test checks only that the message is
			// contained.
			assertTrue(ex.getMessage(), ex.getMessage().contains("View not found (viewName:NO_SUCH)"));
		}

		// no authorization of LEAVE_REVIEW matches an employee: the view's page, no services
		assertEquals("/WEB-INF/pages/leave.list.jsp", page(perform(asha, "GET", "/wf/openwfboviews", "wfboviewname", "LEAVE_REVIEW")));
		assertNull(last.getAttribute("leaves"));

		// the manager's authorization: the requests assigned to the logged user
		assertEquals("/WEB-INF/pages/leave.list.jsp", page(perform(signIn(2), "GET", "/wf/openwfboviews", "wfboviewname", "LEAVE_REVIEW")));
		List<Long> assigned = ids(last.getAttribute("leaves"));
		assertTrue(assigned.contains(submitted));
		// The second draft was never submitted, so it is not assigned to the manager.
		assertFalse(assigned.contains(draft));
	}
}
