/*
 * Builds an EmailSender from the given EmailNotification, calls start on it, and logs once before
 * and once after. Nothing here waits for a result or checks delivery.
 */
package vel.wf.notification.service;

import org.apache.log4j.Logger;

import vel.wf.notifcation.model.EmailNotification;

public class MailService {
    private static final Logger    LOGGER   = Logger.getLogger(MailService.class);

    public void sendMail(EmailNotification email){

            EmailSender sender=new EmailSender(email);
            LOGGER.info(new StringBuilder("sendMail method of MailService ").append(email).toString());
            sender.start();
            // This line is reached whenever start returns without throwing, so it records the
            // hand-off and not a confirmed delivery.
            LOGGER.info(new StringBuilder("Mail sent to ").append(email.getSendTo()).toString());
    }
}
