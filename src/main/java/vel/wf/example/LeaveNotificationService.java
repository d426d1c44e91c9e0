/*
 * Builds the notification objects for a leave request from the inherited object, transaction and
 * stack fields; each method only fills in a message and returns it, and the caller sends it.
 */
package vel.wf.example;

import vel.wf.notifcation.model.EmailNotification;
import vel.wf.notifcation.model.SmsNotification;
import vel.wf.notification.service.WFNotificationService;

/**
 * The example's notifications, named in the WF_STATE_NOTIFICATION rows: a mail to the applicant
 * when the request is submitted, an SMS to the applicant on the decision.
 */
public class LeaveNotificationService extends WFNotificationService {

	public EmailNotification submittedMail() {
		LeaveRequest leave = (LeaveRequest) object;
		EmailNotification mail = new EmailNotification();
		mail.setSendTo(leave.getEmail());
		// getObjectId is the leave id, so id 7 gives the subject "Leave request 7 submitted".
		mail.setSubject("Leave request " + leave.getObjectId() + " submitted");
		mail.setBody("Dear " + leave.getApplicant() + ", your request for " + leave.getDays()
				+ " day(s) from " + leave.getFromDate() + " is submitted (transaction "
				+ transaction.getTrxId() + ").");
		return mail;
	}

	public SmsNotification decisionSms() {
		LeaveRequest leave = (LeaveRequest) object;
		SmsNotification sms = new SmsNotification();
		sms.setMobileNo(new String[] { leave.getMobile() });
		// The stack's outcome id goes in as is, so outcome APPROVE on leave 7 gives "Leave request
		// 7: APPROVE", as the notification test expects.
		sms.setMessage("Leave request " + leave.getObjectId() + ": " + stack.getOutComeId());
		return sms;
	}
}
