/*
 * Runs ServiceUtil against database services and Java services, either built in memory or loaded
 * by id or code, and checks what each service type returns. The helpers db, java and param build
 * unsaved WFService and ServiceParameter objects. onTrx makes a signed-in request that names the
 * test's draft transaction, and the formula values OBJECTID and TRXID are read from that
 * transaction. Each test drafts its own transaction first, then executes services whose queries
 * point at that transaction's object.
 */
package vel.wf.common.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import vel.wf.WFTestBase;
import vel.wf.example.LeaveRequest;
import vel.wf.service.JavaService;
import vel.wf.service.ServiceParameter;
import vel.wf.service.WFService;
import vel.wf.trx.model.WFTransaction;

public class ServiceUtilTest extends WFTestBase {

	/** A Java service with one method for each return type ServiceUtil knows. */
	public static class Lookups extends JavaService {
		public DetachedCriteria criteria() {
			// Reads the request parameter who through data, so the criteria matches the applicant
			// named in the request; the test passes Asha.
			return DetachedCriteria.forClass(LeaveRequest.class).add(Restrictions.eq("applicant", data.get("who")));
		}
		public SQLQuery sql() {
			// The object id is concatenated into the SQL rather than bound, so transaction must
			// already be set when the method runs; the single column makes the result a list of
			// applicant names.
			return dao.getCurrentSession().createSQLQuery("select APPLICANT from LEAVE_REQUEST where LEAVE_ID = " + transaction.getObjectId());
		}
		public Query hql() {
			// Selects only the days column, so as a DATASERVICE the result is the single days
			// value, which the test expects to be 3.
			return dao.getCurrentSession().createQuery("select l.days from LeaveRequest l where l.leaveId = " + transaction.getObjectId());
		}
		public List list() {
			// A plain list: as a DATALISTSERVICE it comes back whole, and as a DATASERVICE the
			// test expects only its first element.
			return Arrays.asList("a", "b");
		}
		public Object object() {
			// Casts the service's object to LeaveRequest, so this method works only while the
			// transaction's object is a leave request.
			return ((LeaveRequest) object).getMobile();
		}
	}

	/**
	 * The varargs parameters keep their order, which matters for SQL because the positional
	 * placeholders are bound in list order.
	 */
	private static WFService db(String type, String queryType, String query, ServiceParameter... params) {
		WFService s = new WFService();
		s.setServiceCode("TEST_SERVICE");
		s.setServiceCategory("DBSERVICE");
		s.setServiceType(type);
		s.setQueryType(queryType);
		s.setQuery(query);
		s.setParameterList(Arrays.asList(params));
		return s;
	}

	private static WFService java(String type, String method) {
		WFService s = new WFService();
		s.setServiceCategory("JAVASERVICE");
		s.setServiceType(type);
		s.setClassName(Lookups.class.getName());
		s.setMethodName(method);
		return s;
	}

	/**
	 * The same value goes into both the formula and the fixed value, so one helper serves the
	 * FORMULA and FIXED sources; for QUERYSTRING the value is null and name is the request
	 * parameter that is read, while key is the HQL named parameter, null for positional SQL.
	 */
	private static ServiceParameter param(String name, String key, String type, String source, String value) {
		ServiceParameter p = new ServiceParameter();
		p.setParameterName(name);
		p.setParameterKey(key);
		p.setParameterType(type);
		p.setParameterSource(source);
		p.setFarmula(value);
		p.setParameterFixValue(value);
		return p;
	}

	private MockHttpServletRequest onTrx(WFTransaction trx, String... params) {
		// copyOf pads the array with two nulls, which are then filled, so wf_trx_id is appended as
		// one more name/value pair after the caller's pairs; with no pairs it is the only one.
		String[] all = Arrays.copyOf(params, params.length + 2);
		all[params.length] = "wf_trx_id";
		all[params.length + 1] = String.valueOf(trx.getTrxId());
		return request(signIn(1), all);
	}

	@Test
	public void rowsAreFoundByIdAndCodeAndUnknownOnesFail() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = onTrx(trx);
		List<Object> byId = new ServiceUtil(1L, req).execute().getResultList();
		List<Object> byCode = new ServiceUtil("LEAVE_LIST", req).execute().getResultList();
		// Service id 1 and code LEAVE_LIST are expected to name the same service, so both lookups
		// must give equal lists.
		assertEquals(byId, byCode);
		assertTrue(byCode.contains(session.get(LeaveRequest.class, trx.getObjectId())));
		try {
			// The constructor looks the service up at once, so an unknown id fails before execute
			// is ever called.
			new ServiceUtil(99L, req);
			fail();
		} catch (Exception ex) {
			assertEquals("Service not found (serviceID:99", ex.getMessage());
		}
		try {
			new ServiceUtil("NO_SUCH", req);
			fail();
		} catch (Exception ex) {
			assertEquals("Service not found (serviceCode:NO_SUCH", ex.getMessage());
		}
	}

	@Test
	public void hqlServiceTypes() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = onTrx(trx, "leave", String.valueOf(trx.getObjectId()));
		ServiceParameter id = param("leave", "id", "NUMBER", "QUERYSTRING", null);
		// The named parameter id takes its value from the request parameter leave, converted as
		// NUMBER; assertSame holds because the query runs in the same session that loaded the row.
		ServiceResult one = new ServiceUtil(db("DATASERVICE", "HQL", "from LeaveRequest l where l.leaveId = :id", id), req).execute();
		assertSame(session.get(LeaveRequest.class, trx.getObjectId()), one.getResultObject());
		ServiceResult outcome = new ServiceUtil(db("OUTCOMESERVICE", "HQL",
				"select l.transaction.wfStateCode from LeaveRequest l where l.leaveId = :id", id), req).execute();
		assertEquals("DRAFT", outcome.getOutCome());
		// An update service reports the affected row count instead of a result, here the single
		// draft row.
		ServiceResult update = new ServiceUtil(db("UPDATESERVICE", "HQL", "update LeaveRequest set days = 9 where leaveId = :id", id), req).execute();
		assertEquals(Integer.valueOf(1), update.getUpdateRows());
	}

	@Test
	public void sqlServiceTypesBindParametersInOrder() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = onTrx(trx, "who", "Asha");
		ServiceParameter who = param("who", null, "STRING", "QUERYSTRING", null);
		// Both parameters are named who, but a FORMULA parameter takes its value from the
		// transaction and not from the request, so the second placeholder gets the object id.
		ServiceParameter obj = param("who", null, "NUMBER", "FORMULA", "OBJECTID");
		ServiceResult list = new ServiceUtil(db("DATALISTSERVICE", "SQL",
				"select LEAVE_ID from LEAVE_REQUEST where APPLICANT = ? and LEAVE_ID = ?", who, obj), req).execute();
		assertEquals(1, list.getResultList().size());
		ServiceResult outcome = new ServiceUtil(db("OUTCOMESERVICE", "SQL",
				"select 'SUBMIT' from LEAVE_REQUEST where LEAVE_ID = ?", obj), req).execute();
		assertEquals("SUBMIT", outcome.getOutCome());
		// the example's row: DECIDED_BY = the logged user (FORMULA NUMBER) of the transaction's object
		ServiceResult update = new ServiceUtil("LEAVE_DECIDED_BY", req).execute();
		assertEquals(Integer.valueOf(1), update.getUpdateRows());
		LeaveRequest leave = (LeaveRequest) session.get(LeaveRequest.class, trx.getObjectId());
		// The update ran as SQL outside the session cache, so the entity must be refreshed before
		// the new DECIDED_BY is visible.
		session.refresh(leave);
		assertEquals(Long.valueOf(1), leave.getDecidedBy());
	}

	@Test
	public void parameterSourcesAndTypes() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = onTrx(trx, "name", "Asha", "when", "05/06/2027");
		// One positional placeholder per parameter puts every source and type conversion into a
		// single row.
		Object[] row = (Object[]) new ServiceUtil(db("DATASERVICE", "SQL", "select ?, ?, ?, ?, ?, ?",
				param("name", null, "STRING", "QUERYSTRING", null),
				param("name", null, "NUMBER", "FORMULA", "TRXID"),
				param("name", null, "DATE", "FIXED", "01-02-2027"),
				param("when", null, "DATETIME", "QUERYSTRING", null),
				param("name", null, "DECIMAL", "FIXED", "2.5"),
				param("name", null, "NUMBER", "FORMULA", "currentyear")), req).execute().getResultObject();
		assertEquals("Asha", row[0]);
		assertEquals(trx.getTrxId().intValue(), ((Number) row[1]).intValue());
		// A FIXED DATE string is read day-first and printed year-first, so its first field becomes
		// the last.
		assertEquals("2027-02-01", row[2].toString());
		// A DATETIME from the query string is read day-first too and gets a midnight time.
		assertEquals("2027-06-05 00:00:00.0", row[3].toString());
		assertEquals(2.5, ((Number) row[4]).doubleValue(), 0);
		// The formula name is matched regardless of case: lowercase currentyear still gives the
		// year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((Number) row[5]).intValue());
	}

	@Test
	public void onlyAQueryStringParameterMustBeInTheRequest() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = onTrx(trx);
		// The name absent is never in the request, yet FORMULA and FIXED sources ignore the name,
		// so both queries run.
		assertEquals(3, new ServiceUtil(db("DATASERVICE", "HQL", "select l.days from LeaveRequest l where l.leaveId = :id",
				param("absent", "id", "NUMBER", "FORMULA", "OBJECTID")), req).execute().getResultObject());
		assertEquals("Asha", new ServiceUtil(db("DATASERVICE", "SQL", "select APPLICANT from LEAVE_REQUEST where APPLICANT = ?",
				param("absent", null, "STRING", "FIXED", "Asha")), req).execute().getResultObject());
		try {
			// Only a QUERYSTRING parameter is looked up by name in the request, and a missing one
			// makes execute fail with the message below.
			new ServiceUtil(db("DATASERVICE", "HQL", "from LeaveRequest l where l.applicant = :who",
					param("who", "who", "STRING", "QUERYSTRING", null)), req).execute();
			fail();
		} catch (Exception ex) {
			assertEquals("Parameter name who not found.", ex.getMessage());
		}
	}

	@Test
	public void javaServicesByReturnType() throws Exception {
		WFTransaction trx = draft(signIn(1));
		MockHttpServletRequest req = onTrx(trx, "who", "Asha");
		LeaveRequest leave = (LeaveRequest) session.get(LeaveRequest.class, trx.getObjectId());
		// The Java method's return type decides how the result is read: criteria and SQL queries
		// are run and listed, and lists are taken as they are.
		assertTrue(new ServiceUtil(java("DATALISTSERVICE", "criteria"), req).execute().getResultList().contains(leave));
		assertEquals(Arrays.asList("Asha"), new ServiceUtil(java("DATALISTSERVICE", "sql"), req).execute().getResultList());
		assertEquals(Arrays.asList("a", "b"), new ServiceUtil(java("DATALISTSERVICE", "list"), req).execute().getResultList());
		assertEquals(3, new ServiceUtil(java("DATASERVICE", "hql"), req).execute().getResultObject());
		// For a DATASERVICE, a list yields only its first element.
		assertEquals("a", new ServiceUtil(java("DATASERVICE", "list"), req).execute().getResultObject());
		assertEquals("9000000001", new ServiceUtil(java("DATASERVICE", "object"), req).execute().getResultObject());
		// the example's Java service: the requests of the same applicant
		assertTrue(new ServiceUtil("LEAVE_HISTORY", req).execute().getResultList().contains(leave));
	}
}
