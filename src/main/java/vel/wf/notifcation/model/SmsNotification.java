/*
 * Holds the text, the target numbers and the OTP flag of one SMS as plain properties.
 */
package vel.wf.notifcation.model;

/**
 * An SMS that SmsSender sends: the message, the mobile numbers and whether it goes out as an OTP.
 */
public class SmsNotification {

	private String message;
	/**
	 * An array, so one message can go to several numbers; the example passes a single number.
	 */
	private String[] mobileNo;
	private boolean sendAsOtp;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String[] getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String[] mobileNo) {
		this.mobileNo = mobileNo;
	}

	public boolean isSendAsOtp() {
		return sendAsOtp;
	}

	public void setSendAsOtp(boolean sendAsOtp) {
		this.sendAsOtp = sendAsOtp;
	}
}
