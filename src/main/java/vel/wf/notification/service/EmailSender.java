/*
 * Reads the SMTP host, port and sender address from a resource bundle once, when the class loads,
 * and sends each mail with those settings and no login. A mail can go out on its own thread
 * through start() or in the caller's thread through sendMail().
 */
package vel.wf.notification.service;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

import vel.wf.notifcation.model.EmailNotification;

/**
 * Sends one EmailNotification over SMTP on its own thread. sendMail() returns an empty string on
 * success and the exception text on failure; it never throws.
 */
public class EmailSender extends Thread {

    private static final Logger LOGGER = Logger.getLogger(EmailSender.class);

    private static String MAIL_SMTP_HOST;
    private static String MAIL_SMTP_PORT;
    private static String MAIL_FROM;

    private EmailNotification email;

    static{
        // A missing bundle or key makes class loading fail, and then no EmailSender can be
        // created.
        ResourceBundle rb=ResourceBundle.getBundle("in.gov.rera.notification.config.notification");
        MAIL_SMTP_HOST=rb.getString("MAIL_SMTP_HOST");
        MAIL_SMTP_PORT=rb.getString("MAIL_SMTP_PORT");
        MAIL_FROM=rb.getString("MAIL_FROM");
    }

    public EmailSender(EmailNotification email) {
        this.email=email;
    }

    public void run(){
        // The returned status is dropped here, so a failed send on this thread shows up only in
        // the log.
        sendMail();
    }

    public String sendMail() {
        try{
            Properties props=new Properties();
            props.put("mail.smtp.host", MAIL_SMTP_HOST);
            props.put("mail.smtp.port", MAIL_SMTP_PORT);
            // A new mail session is made for each send, built from the host and port only.
            MimeMessage msg=new MimeMessage(Session.getInstance(props));
            msg.setFrom(new InternetAddress(MAIL_FROM));
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email.getSendTo()));
            msg.setSubject(email.getSubject());
            msg.setText(email.getBody());
            Transport.send(msg);
            // An empty string marks success; a refused connection, for example, returns that
            // exception's text instead.
            return "";
        }
        catch(Exception ex)
        {
            LOGGER.error(new StringBuilder("Mail to ").append(email.getSendTo()).append(" failed: ").append(ex).toString());
            return ex.toString();
        }
    }
}
