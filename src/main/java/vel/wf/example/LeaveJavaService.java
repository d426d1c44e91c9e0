/*
 * Supplies a criteria query over all leave requests with the same email as the current object,
 * lowest leave id first.
 */
package vel.wf.example;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import vel.wf.service.JavaService;

/**
 * The example's Java service (row LEAVE_HISTORY): the requests of the same applicant, for the forms.
 */
public class LeaveJavaService extends JavaService {

	public DetachedCriteria applicantRequests() {
		LeaveRequest leave = (LeaveRequest) object;
		DetachedCriteria dt = DetachedCriteria.forClass(LeaveRequest.class, "l");
		// Matches on email, not on the applicant's name, and the current request itself is among
		// the results.
		dt.add(Restrictions.eq("l.email", leave.getEmail()));
		dt.addOrder(Order.asc("l.leaveId"));
		return dt;
	}
}
