/*
 * Wraps each number and the message in an SmsNotification, then calls run on a new SmsSender.
 * Sending therefore happens on the caller's thread, failures are only logged, and the field keeps
 * the most recent sender.
 */
package vel.wf.notification.service;

import vel.wf.notifcation.model.SmsNotification;

public class SmsService {
    SmsSender sender;
    
    public SmsService(){
    }
    
    public SmsNotification sendSms(String mobile, String msg){
        SmsNotification sms=new SmsNotification();
        sms.setMessage(msg);
        sms.setMobileNo(new String[]{mobile});
        sender=new SmsSender(sms);
        sender.run();
        return sms;
    }
    /**
     * Returns one notification per number, in input order. An empty array sends nothing and
     * returns an empty array.
     */
    public SmsNotification[] sendSms(String[] mobile, String msg){
        SmsNotification[] sms=new SmsNotification[mobile.length];
        int index=0;
        for(String mb:mobile){
            sms[index]=new SmsNotification();
            sms[index].setMessage(msg);
            sms[index].setMobileNo(new String[]{mb});
            sender=new SmsSender(sms[index++]);
            sender.run();
        }
        return sms;
    }
}
