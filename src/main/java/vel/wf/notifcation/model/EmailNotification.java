/*
 * Holds the recipient, subject and body of one mail as plain properties.
 */
package vel.wf.notifcation.model;

/**
 * A mail that EmailSender sends: to whom, its subject and its body.
 */
public class EmailNotification {

	/**
	 * Parsed as an address list when sent, so several comma-separated addresses are allowed.
	 */
	private String sendTo;
	private String subject;
	private String body;

	public String getSendTo() {
		return sendTo;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
