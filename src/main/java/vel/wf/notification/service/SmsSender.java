/*
 * Sends one SMS by building a query string from gateway settings and writing it to an HTTPS
 * connection to the configured site. The constructors set the number, the message and the OTP
 * flag. Each call to sendSMS rebuilds params through setParams and then performs the request.
 * Failures come back as the exception's text instead of being thrown. run logs any non-empty
 * result, so the class can run as a thread body or be called directly through sendMsg or sendSMS.
 */
package vel.wf.notification.service;

import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ResourceBundle;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Logger;

import vel.wf.notifcation.model.SmsNotification;

public class SmsSender extends Thread {

    private static final Logger LOGGER = Logger.getLogger(SmsSender.class);
    private SmsNotification sms;
    
    private static String SMS_SITE_URL;
    private static String SMS_USERNAME;
    private static String SMS_USERNAME_OTP;
    private static String SMS_PIN;
    private static String SMS_SENDER_ID;
    
    private static String SMS_USERNAME_PARAM;
    private static String SMS_PIN_PARAM;
    private static String SMS_SENDER_ID_PARAM;
    private static String SMS_MNUMBER_PARAM;
    private static String SMS_MSG_PARAM;
    
    private String mobileNo;
    private String message;
    private StringBuilder params;
    private boolean isOtp;
    
    static{
        // This block runs once, when the class loads. A missing bundle or key throws
        // MissingResourceException and leaves the class unusable.
        ResourceBundle rb=ResourceBundle.getBundle("in.gov.rera.notification.config.notification");
        SMS_SITE_URL=rb.getString("SMS_SITE_URL");
        SMS_USERNAME=rb.getString("SMS_USERNAME");
        
        SMS_USERNAME_OTP=rb.getString("SMS_USERNAME_OTP");
        SMS_PIN=rb.getString("SMS_PIN");
        SMS_SENDER_ID=rb.getString("SMS_SENDER_ID");
        SMS_USERNAME_PARAM=rb.getString("SMS_USERNAME_PARAM");
        SMS_PIN_PARAM=rb.getString("SMS_PIN_PARAM");
        SMS_SENDER_ID_PARAM=rb.getString("SMS_SENDER_ID_PARAM");
        SMS_MNUMBER_PARAM=rb.getString("SMS_MNUMBER_PARAM");
        SMS_MSG_PARAM=rb.getString("SMS_MSG_PARAM");
    }
    
    /**
     * Joins name=value pairs with "&" and picks the OTP user name when isOtp is set. Only the
     * message is URL-encoded; every other value is appended as read.
     */
    private void setParams() throws UnsupportedEncodingException{
        params=new StringBuilder();
        if(isOtp){
            params.append(SMS_USERNAME_PARAM).append("=").append(SMS_USERNAME_OTP);
        }else{
            params.append(SMS_USERNAME_PARAM).append("=").append(SMS_USERNAME);
        }
        params.append("&").append(SMS_PIN_PARAM).append("=").append(SMS_PIN);
        params.append("&").append(SMS_SENDER_ID_PARAM).append("=").append(SMS_SENDER_ID);
        // The literal 91 goes before mobileNo, so 9000000000 is sent as 919000000000. A null
        // number is appended as the text "null".
        params.append("&").append(SMS_MNUMBER_PARAM).append("=").append("91").append(mobileNo).append("&");
        // A null message makes URLEncoder.encode throw NullPointerException, which sendSMS catches
        // and returns as its result.
        params.append(SMS_MSG_PARAM).append("=").append(URLEncoder.encode(message, "UTF-8"));
    }
    
    /**
     * This constructor leaves the number and the message null, so a later sendSMS returns an error
     * string.
     */
    public SmsSender() {
        super();
    }
    
    public SmsSender(SmsNotification sms) {
        this.sms=sms;
        // Only the first number is used. An empty array throws ArrayIndexOutOfBoundsException, and
        // a null notification throws NullPointerException.
        this.mobileNo=sms.getMobileNo()[0];
        this.message=sms.getMessage();
        this.isOtp=sms.isSendAsOtp();
    }
    
    public SmsSender(String mobileNo, String msgText) {
        super();
        this.mobileNo = mobileNo;
        this.message = msgText;
        this.isOtp = false;
    }
    public SmsSender(String mobileNo, String msgText, boolean otp) {
        super();
        this.mobileNo = mobileNo;
        this.message = msgText;
        this.isOtp = otp;
        
    }
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    
    /**
     * An empty string from sendSMS counts as success, so only a non-empty result is logged.
     */
    public void run(){
        String error=sendSMS();
        if(error.length()>0)
            LOGGER.error(new StringBuilder("SMS to ").append(mobileNo).append(" failed: ").append(error).toString());
    }
    
    public String sendMsg() {
        return sendSMS();
    }
    
    public String sendSMS() {
        try{
            
            setParams();
            URL url=new URL(SMS_SITE_URL);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Length", "2120");
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(params.toString());
            writer.close();
            // Reading the response code forces the request to be sent. The returned code is
            // discarded.
            connection.getResponseCode();
            // For an error status, getInputStream throws IOException, and that exception ends up
            // in the returned text.
            connection.getInputStream().close();
            // the response body is not read, so this is always empty
            return "";
            
        }
        catch(Exception ex)
        {
            // Any failure becomes the exception's toString, including encoding, URL, cast and I/O
            // errors.
            return ex.toString();
        }
    }

    /**
     * Calls sendSMS on the current thread and ignores the string it returns.
     */
    public static void main(String[] args) {
        SmsSender sms=new SmsSender("9000000000","321670");
        sms.sendSMS();
    }
}
