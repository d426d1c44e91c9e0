/*
 * Checks the smaller helpers of the workflow layer one at a time: formula values drawn from a
 * request, session building from role codes, date formatting and parsing, a transaction's pending
 * time, the mapped entity list, the view and form wrappers, and which rows survive when related
 * rows are deleted. Most tests use the shared session from WFTestBase and a signed-in mock
 * request. The date and pending-time tests need neither.
 */
package vel.wf.common.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

import vel.wf.WFTestBase;
import vel.wf.bo.model.BusinessObject;
import vel.wf.example.LeaveRequest;
import vel.wf.fsm.model.FinitStateMap;
import vel.wf.fsm.model.WFDefinition;
import vel.wf.fsm.model.WFState;
import vel.wf.fsm.model.WFStateGroup;
import vel.wf.hibernate.HibSessionUtill;
import vel.wf.menu.Menu;
import vel.wf.menu.MenuItems;
import vel.wf.notifcation.model.BONotification;
import vel.wf.notifcation.model.WFStateNotification;
import vel.wf.service.ServiceParameter;
import vel.wf.service.WFService;
import vel.wf.trx.model.WFTransaction;
import vel.wf.user.auth.UserRole;
import vel.wf.user.auth.WFRole;

public class UtilTest extends WFTestBase {

	/**
	 * Sets only the source and the formula name, since the tests vary only those two fields.
	 */
	private static ServiceParameter formula(String source, String name) {
		ServiceParameter p = new ServiceParameter();
		p.setParameterSource(source);
		p.setFarmula(name);
		return p;
	}

	@Test
	public void formulaValues() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = request(signIn(1), "wf_trx_id", String.valueOf(trx.getTrxId()));
		PDCFormula formula = new PDCFormula(req);
		assertEquals(1L, formula.getFormulaValue(formula("FORMULA", "LOGGEDUSERID")));
		// Names are matched regardless of case, so lowercase objectid still resolves.
		assertEquals(trx.getObjectId(), formula.getFormulaValue(formula("FORMULA", "objectid")));
		assertEquals(trx.getTrxId(), formula.getFormulaValue(formula("FORMULA", "TRXID")));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), formula.getFormulaValue(formula("FORMULA", "CURRENTYEAR")));
		Date now = (Date) formula.getFormulaValue(formula("FORMULA", "CURRENTDATE"));
		// CURRENTDATE is compared with the clock within one minute, so a slow run still passes.
		assertTrue(Math.abs(now.getTime() - System.currentTimeMillis()) < 60000);
		// An unknown formula name gives null instead of an error.
		assertNull(formula.getFormulaValue(formula("FORMULA", "TOMORROW")));
		// A source other than FORMULA also gives null, even for a known formula name.
		assertNull(formula.getFormulaValue(formula("QUERYSTRING", "TRXID")));
	}

	@Test
	public void signInWithRoleCodesKeepsOnlyThoseRolesAndTheGivenNames() {
		MockHttpSession http = new MockHttpSession();
		// Building with role codes keeps only the roles whose code is listed, and stores the given
		// id, login and name in the HTTP session.
		new BuildWFSessionExt(request(http), 7L, "Guest", "guest").build(new String[] { "MANAGER" });
		List<WFRole> roles = (List<WFRole>) http.getAttribute("wf.attr.userRole");
		assertEquals(1, roles.size());
		assertEquals("MANAGER", roles.get(0).getRoleCode());
		assertEquals(7L, http.getAttribute("wf.logged.userId"));
		assertEquals("guest", http.getAttribute("wf.logged.userLoginId"));
		assertEquals("Guest", http.getAttribute("wf.logged.userName"));
		// AUDITOR matches no role, so the list ends up empty, yet the user id is still replaced in
		// the same HTTP session.
		new BuildWFSessionExt(request(http), 8L, "Nobody", "nobody").build(new String[] { "AUDITOR" });
		assertTrue(((List<WFRole>) http.getAttribute("wf.attr.userRole")).isEmpty());
		assertEquals(8L, http.getAttribute("wf.logged.userId"));
	}

	@Test
	public void datesAreWrittenYearFirstAndReadDayFirst() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2027, Calendar.FEBRUARY, 1);
		assertEquals("2027-02-01", PDCDateUtil.getDateString(cal.getTime()));
		// A null date prints as a fixed message rather than throwing.
		assertEquals(" Date Not exist ", PDCDateUtil.getDateString(null));
		// Parsing is day-first and accepts dash or slash separators; dots, words and null all give
		// null.
		assertEquals(cal.getTime(), PDCDateUtil.getDateFormString("01-02-2027"));
		assertEquals(cal.getTime(), PDCDateUtil.getDateFormString("01/02/2027"));
		assertNull(PDCDateUtil.getDateFormString("01.02.2027"));
		assertNull(PDCDateUtil.getDateFormString("first-of-feb"));
		assertNull(PDCDateUtil.getDateFormString(null));
	}

	@Test
	public void pendancySinceTheLastUpdate() {
		WFTransaction trx = new WFTransaction();
		// Without an updated-on time, the duration is empty and zero minutes.
		assertEquals("", trx.getPendancyDuration());
		assertEquals(0, trx.getPendancyDurationInMin());
		Calendar updated = Calendar.getInstance();
		// 1500 minutes is 25 hours, which prints as 1 day, 1 hour and 0 minutes and counts as 1500
		// in minutes.
		updated.add(Calendar.MINUTE, -1500);
		trx.setUpdatedOn(updated);
		assertEquals("1 Day 1 Hours 0 Minutes", trx.getPendancyDuration());
		assertEquals(1500, trx.getPendancyDurationInMin());
	}

	@Test
	public void theFactoryOfTheConfiguredProviderMapsEveryEntity() {
		SessionFactory factory = HibSessionUtill.getSessionFactory();
		// Every call returns the same factory instance.
		assertSame(factory, HibSessionUtill.getSessionFactory());
		final List<Class> mapped = new ArrayList<Class>();
		// The anonymous bean records the classes the configuration hands to setAnnotatedClasses
		// instead of building a factory, so that list can be checked against the live factory's
		// metadata.
		new PdcHibConfiguration().setAnnotationClasses(new AnnotationSessionFactoryBean() {
			@Override
			public void setAnnotatedClasses(Class... classes) {
				mapped.addAll(Arrays.asList(classes));
			}
		});
		assertEquals(25, mapped.size());
		// LeaveRequest is added because the test expects the factory to map it in addition to the
		// 25 configured classes.
		mapped.add(LeaveRequest.class);
		for (Class cls : mapped)
			assertNotNull(cls.getName(), factory.getClassMetadata(cls));
	}

	@Test
	public void theEarlierViewAndFormClassesRunTheirServicesAndPages() throws Exception {
		MockHttpServletRequest req = request(signIn(1));
		((WFService) session.get(WFService.class, 1L)).setAttributeName(null);
		// With the service's attribute name cleared, the test expects the rows under the name
		// given to process.
		assertEquals("leave.list", new WFView("LEAVE_LIST", req).process("rows").getViewName());
		assertNotNull(req.getAttribute("rows"));
		// no authorization matches an employee: the view's page
		assertEquals("leave.list", new WFView("LEAVE_REVIEW", req).process().getViewName());
		try {
			new WFView("NO_SUCH", req).process();
			fail();
		} catch (RuntimeException ex) {
			// The lookup failure arrives wrapped, so the message is read from the cause.
			assertEquals("View not found (viewName:NO_SUCH)", ex.getCause().getMessage());
		}
		WFTransaction trx = draft(signIn(1));
		req = request(signIn(1), "wf_trx_id", String.valueOf(trx.getTrxId()));
		// Without a form name, the form comes from the transaction in the request; an unknown name
		// gives the unauthorized page rather than an exception.
		assertEquals("leave.form", new WFForm(req).process().getViewName());
		assertEquals("unathaccess.page", new WFForm("NO_SUCH", req).process().getViewName());
	}

	/**
	 * Saves a role whose code doubles as its name, linked to the given user role, so that several
	 * roles can share one.
	 */
	private WFRole role(String code, UserRole userRole) {
		WFRole role = new WFRole();
		role.setRoleCode(code);
		role.setWfRoleName(code);
		role.setUserRole(userRole);
		session.save(role);
		return role;
	}

	@Test
	public void removingARowLeavesTheRowsItShares() throws Exception {
		BusinessObject bo = (BusinessObject) session.get(BusinessObject.class, 1L);
		WFStateNotification mail = (WFStateNotification) session.get(WFStateNotification.class, 1L);
		((BONotification) session.get(BONotification.class, 1L)).getNotificationList().remove(mail);
		// Each row is first removed from its owner's collection, so the loaded owner no longer
		// refers to it when the delete is flushed.
		session.delete(mail);
		BONotification onExit = (BONotification) session.get(BONotification.class, 2L);
		bo.getBoNotification().remove(onExit);
		session.delete(onExit);
		FinitStateMap reject = (FinitStateMap) session.get(FinitStateMap.class, 3L);
		bo.getWfd().getFsmMap().remove(reject);
		session.delete(reject);
		MenuItems review = (MenuItems) session.get(MenuItems.class, 4L);
		((Menu) session.get(Menu.class, 1L)).getItemList().remove(review);
		session.delete(review);
		MenuItems newRequest = (MenuItems) session.get(MenuItems.class, 3L);
		newRequest.getParentItem().getItemList().remove(newRequest);
		session.delete(newRequest);
		UserRole shared = new UserRole();
		session.save(shared);
		role("A", shared);
		// Role B is deleted while role A still uses the shared user role, which must survive.
		session.delete(role("B", shared));
		WFStateGroup group = new WFStateGroup();
		group.setBusinessObject(bo);
		// The group is saved and deleted before the same flush.
		session.save(group);
		session.delete(group);
		// Flushing and then clearing makes each get below read from the database instead of the
		// session cache.
		session.flush();
		session.clear();
		assertNotNull(session.get(BONotification.class, 1L));
		assertNotNull(session.get(BusinessObject.class, 1L));
		assertNotNull(session.get(WFState.class, 2L));
		assertNotNull(session.get(WFState.class, 4L));
		assertNotNull(session.get(WFDefinition.class, 1L));
		assertNotNull(session.get(Menu.class, 1L));
		assertNotNull(session.get(MenuItems.class, 2L));
		assertNotNull(session.get(WFRole.class, 2L));
		assertNotNull(session.get(UserRole.class, shared.getUserRoleId()));
	}
}
