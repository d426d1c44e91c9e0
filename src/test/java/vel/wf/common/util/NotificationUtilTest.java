/*
 * Tests which notification rows fire and how failures are handled. GreenMail captures mails on a
 * local SMTP server, SmsReceiver captures SMS posts, and Recorder counts how often a row's method
 * runs. The end-to-end tests run the example workflow; the others build an in-memory stack whose
 * business object carries hand-made rows.
 */
package vel.wf.common.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import vel.wf.SmsReceiver;
import vel.wf.WFTestBase;
import vel.wf.bo.model.BusinessObject;
import vel.wf.engine.util.WorkflowEngine;
import vel.wf.example.LeaveNotificationService;
import vel.wf.example.LeaveRequest;
import vel.wf.fsm.model.WFState;
import vel.wf.notifcation.model.BONotification;
import vel.wf.notifcation.model.EmailNotification;
import vel.wf.notifcation.model.WFStateNotification;
import vel.wf.notification.service.WFNotificationService;
import vel.wf.trx.model.WFTransaction;

public class NotificationUtilTest extends WFTestBase {

	/**
	 * A new SMTP server for each test, so the received-message count starts at zero every time.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	/** Counts its calls; each builds a mail. */
	public static class Recorder extends WFNotificationService {
		/**
		 * Static, so the count survives whatever instance the notification code creates from the
		 * class name; reset() sets it to zero before each test.
		 */
		static final AtomicInteger calls = new AtomicInteger();

		public EmailNotification mail() {
			calls.incrementAndGet();
			EmailNotification mail = new EmailNotification();
			mail.setSendTo("filter@localhost");
			// Reads the inherited transaction and stack fields, which shows they are filled in
			// before the method runs.
			mail.setSubject("state " + transaction.getWfStateId());
			mail.setBody("outcome " + stack.getOutComeId());
			return mail;
		}
	}

	@Before
	public void reset() throws Exception {
		// Starts the SMS receiver once and empties what it holds.
		SmsReceiver.start();
		Recorder.calls.set(0);
	}

	private static WFStateNotification row(String type, Class cls, String method, String outcomes) {
		WFStateNotification noti = new WFStateNotification();
		noti.setNotificationType(type);
		// A null class is replaced by a name with no class behind it, so the call on that row
		// fails.
		noti.setClassName(cls == null ? "vel.wf.NoSuchService" : cls.getName());
		noti.setMethod(method);
		noti.setOutComes(outcomes);
		return noti;
	}

	private static BONotification notification(WFState state, String event, WFStateNotification... rows) {
		BONotification bn = new BONotification();
		bn.setWfState(state);
		bn.setEvent(event);
		bn.setNotificationList(new ArrayList<WFStateNotification>(Arrays.asList(rows)));
		return bn;
	}

	/** An offline stack in state 1 with the outcome, for a business object with these notifications. */
	private WFStack stack(String outcome, BONotification... notifications) {
		// Built in memory and never saved; state id 1 decides which rows match.
		BusinessObject bo = new BusinessObject();
		bo.setBoName("TEST");
		bo.setBoNotification(Arrays.asList(notifications));
		WFTransaction trx = new WFTransaction();
		trx.setWfStateId(1L);
		WFStack st = new WFStack();
		st.setSession(session);
		st.setBusinessObject(bo);
		st.setTransaction(trx);
		st.setOutComeId(outcome);
		return st;
	}

	@Test
	public void theExampleMailsOnSubmitAndTextsOnTheDecisionOncePerEvent() throws Exception {
		MockHttpSession asha = signIn(1);
		WFTransaction trx = draft(asha);
		// User 1 submits, which sends the submitted mail.
		WorkflowEngine.run(submit(asha, trx, "SUBMIT"));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		// User 2 approves, which sends the decision SMS carrying the outcome.
		WorkflowEngine.run(submit(signIn(2), trx, "APPROVE"));
		Map<String, String> sms = SmsReceiver.await(1).get(0);
		// The receiver gets the stored mobile with 91 in front of it.
		assertEquals("919000000001", sms.get("mnumber"));
		assertEquals("Leave request " + trx.getObjectId() + ": APPROVE", sms.get("message"));
		// Mails go out on their own threads, so the test waits a second for any duplicate before
		// asserting exactly one mail and one SMS.
		Thread.sleep(1000);
		assertEquals(1, greenMail.getReceivedMessages().length);
		assertEquals("Leave request " + trx.getObjectId() + " submitted", greenMail.getReceivedMessages()[0].getSubject());
		assertEquals("asha@localhost", greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		assertEquals(1, SmsReceiver.received.size());
	}

	@Test
	public void createAndUpdateTrxMailsOnce() throws Exception {
		// Creating the transaction and moving it to SUBMIT in one call must still send the
		// submitted mail only once.
		WorkflowEngine.createAndUpdateTrx(request(signIn(1)), newLeave(), "SUBMIT");
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		Thread.sleep(1000);
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	public void anOfflineTransactionNotifiesOnEnter() throws Exception {
		LeaveRequest leave = newLeave();
		// Business object 1 gets an extra ONENTER row on its new state, added only to this
		// session's copy.
		BusinessObject bo = (BusinessObject) session.get(BusinessObject.class, 1L);
		bo.getBoNotification().add(notification(bo.getNewState(), "ONENTER",
				row("MAIL", LeaveNotificationService.class, "submittedMail", null)));
		// No HTTP request here; the offline call takes the session directly and still fires
		// ONENTER of the new state.
		WorkflowEngine.createNewOffLineTrx(leave, null, session);
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		assertEquals("asha@localhost", greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void theOutcomeFilterAndTheEventPickTheRows() throws Exception {
		WFState state = new WFState();
		state.setWfStateId(1L);
		// With outcome SUBMIT, five of the seven ONEXIT rows match: null, blank, ANY, submit and
		// "APPROVE, Submit". Matching ignores case and spaces after commas, and an empty filter
		// matches everything. APPROVE and APPROVE,REJECT don't match, which gives five calls.
		WFStack st = stack("SUBMIT", notification(state, "ONEXIT",
				row("MAIL", Recorder.class, "mail", null), row("MAIL", Recorder.class, "mail", " "),
				row("MAIL", Recorder.class, "mail", "ANY"), row("MAIL", Recorder.class, "mail", "submit"),
				row("MAIL", Recorder.class, "mail", "APPROVE, Submit"), row("MAIL", Recorder.class, "mail", "APPROVE"),
				row("MAIL", Recorder.class, "mail", "APPROVE,REJECT")));
		// Only ONEXIT rows exist, so entering fires none.
		new NotificationUtil(st).triggerOnEnter();
		assertEquals(0, Recorder.calls.get());
		NotificationUtil util = new NotificationUtil(st);
		util.triggerOnExit();
		assertEquals(5, Recorder.calls.get());
		// the same instance on a state without ONENTER rows sends nothing more
		util.triggerOnEnter();
		assertEquals(5, Recorder.calls.get());
		assertTrue(greenMail.waitForIncomingEmail(5000, 5));
		// On state 2 no row's state matches, so exiting fires nothing.
		st.getTransaction().setWfStateId(2L);
		new NotificationUtil(st).triggerOnExit();
		assertEquals(5, Recorder.calls.get());
	}

	@Test
	public void aFailedNotificationIsLoggedAndTheOthersGoOut() throws Exception {
		final List<String> errors = new ArrayList<String>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				errors.add(event.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		// Captures NotificationUtil's log messages so the failures can be counted.
		Logger.getLogger(NotificationUtil.class).addAppender(appender);
		try {
			WFState state = new WFState();
			state.setWfStateId(1L);
			// Row one names no class and row two is an SMS row whose method returns a mail, so
			// both fail; the third row still sends its mail.
			new NotificationUtil(stack("SUBMIT", notification(state, "ONENTER", row("MAIL", null, "mail", null),
					row("SMS", Recorder.class, "mail", null), row("MAIL", Recorder.class, "mail", null)))).triggerOnEnter();
		} finally {
			Logger.getLogger(NotificationUtil.class).removeAppender(appender);
		}
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		// The only mail comes from the third row, and its body shows the stack's outcome.
		assertEquals("outcome SUBMIT", greenMail.getReceivedMessages()[0].getContent().toString().trim());
		assertEquals(2, errors.size());
		// The log messages name the method that failed, in row order.
		assertTrue(errors.get(0).contains("triggerMail"));
		assertTrue(errors.get(1).contains("triggerSMS"));
	}
}
