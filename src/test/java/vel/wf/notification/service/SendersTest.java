/*
 * Checks the mail and SMS senders end to end. Mail goes to an in-process SMTP server that
 * GreenMail starts for each test. SMS requests are captured by SmsReceiver, which each test starts
 * first and then waits on for the parameters of every message sent. The tests check what arrives:
 * a mail's recipient, sender, subject and body, and an SMS's user name, pin, sender id, number and
 * text. They also check the strings the senders return when sending fails.
 */
package vel.wf.notification.service;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import vel.wf.SmsReceiver;
import vel.wf.notifcation.model.EmailNotification;
import vel.wf.notifcation.model.SmsNotification;

public class SendersTest {

	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Before
	public void startReceiver() throws Exception {
		SmsReceiver.start();
	}

	@Test
	public void mailServiceSendsOverSmtp() throws Exception {
		EmailNotification email = new EmailNotification();
		email.setSendTo("ravi@localhost");
		email.setSubject("Leave request 7 submitted");
		email.setBody("Please review it.");
		new MailService().sendMail(email);
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage msg = greenMail.getReceivedMessages()[0];
		assertEquals("ravi@localhost", msg.getAllRecipients()[0].toString());
		// The notification sets no sender, so the from address comes from MailService's own
		// settings.
		assertEquals("workflow@localhost", msg.getFrom()[0].toString());
		assertEquals("Leave request 7 submitted", msg.getSubject());
		assertEquals("Please review it.", GreenMailUtil.getBody(msg));
	}

	@Test
	public void aFailedMailIsReportedNotThrown() {
		EmailNotification email = new EmailNotification();
		email.setSendTo("not an address@@");
		email.setSubject("x");
		email.setBody("x");
		// An address that cannot be parsed makes sendMail return the exception text instead of
		// throwing, so the test only looks for the exception's name in the answer.
		assertTrue(new EmailSender(email).sendMail().contains("AddressException"));
	}

	@Test
	public void smsServiceSendsToOneOrManyNumbers() throws Exception {
		SmsNotification one = new SmsService().sendSms("9000000002", "approved & signed");
		assertArrayEquals(new String[] { "9000000002" }, one.getMobileNo());
		Map<String, String> sms = SmsReceiver.await(1).get(0);
		// The sender puts the country code 91 before the number it is given, and the user name,
		// pin and sender id come from its settings, not from the call.
		assertEquals("919000000002", sms.get("mnumber"));
		assertEquals("approved & signed", sms.get("message"));
		assertEquals("wfuser", sms.get("username"));
		assertEquals("4321", sms.get("pin"));
		assertEquals("WFLEAV", sms.get("senderid"));

		// One SmsNotification comes back per number, in the order given, so entry 1 holds the
		// second number.
		SmsNotification[] many = new SmsService().sendSms(new String[] { "9000000003", "9000000004" }, "hi");
		assertEquals("9000000004", many[1].getMobileNo()[0]);
		// await counts every message received so far in this test, so after the first single SMS
		// the two new ones are entries 1 and 2 of three.
		List<Map<String, String>> all = SmsReceiver.await(3);
		assertEquals(3, all.size());
		assertEquals("919000000003", all.get(1).get("mnumber"));
		assertEquals("919000000004", all.get(2).get("mnumber"));
	}

	@Test
	public void smsSenderAnswersEmptyOnSuccessAndTheErrorOtherwise() throws Exception {
		// Passing true makes the sender use the OTP user name, as the next line checks, and an
		// empty answer means success.
		assertEquals("", new SmsSender("9000000005", "otp 1234", true).sendMsg());
		assertEquals("wfotp", SmsReceiver.await(1).get(0).get("username"));
		assertTrue(new SmsSender("", "no number").sendSMS().contains("400"));
		// Still one: the request with an empty number was answered with an error containing 400,
		// and nothing new was received.
		assertEquals(1, SmsReceiver.received.size());
	}

	@Test
	public void mainSendsOneTestSms() throws Exception {
		SmsSender.main(new String[0]);
		Map<String, String> sms = SmsReceiver.await(1).get(0);
		assertEquals("919000000000", sms.get("mnumber"));
		assertEquals("321670", sms.get("message"));
	}
}
