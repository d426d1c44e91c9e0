/*
 * Sends the SMS and email notifications configured on a business object when a workflow
 * transaction enters or leaves a state. triggerOnEnter or triggerOnExit picks one BONotification
 * that matches the event and the transaction's current state id, and stores it in a field. trigger
 * then walks its entries, filters each by outcome and passes it to triggerSMS or triggerMail.
 * Those create the configured service class by reflection, initialise it from the request or else
 * the stack, and call a configured method to build the message for a sender.
 */
package vel.wf.common.util;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import vel.wf.bo.model.BusinessObject;
import vel.wf.notifcation.model.BONotification;
import vel.wf.notifcation.model.EmailNotification;
import vel.wf.notifcation.model.SmsNotification;
import vel.wf.notifcation.model.WFStateNotification;
import vel.wf.notification.service.EmailSender;
import vel.wf.notification.service.SmsSender;
import vel.wf.notification.service.WFNotificationService;

/**
 * This is Util Class for all notification work
 */
public class NotificationUtil 
{
	private static final Logger LOGGER=Logger.getLogger(NotificationUtil.class);
	private WFStack stack;
	private HttpServletRequest request;
	/**
	 * Set by triggerOnEnter or triggerOnExit and read by trigger; null means nothing is sent.
	 */
	private BONotification notification;
	
	public NotificationUtil(HttpServletRequest request)
	{
		this.request=request;
		this.stack=(WFStack)request.getAttribute(WFConstants.WF_STACK);		
	}
	
	/**
	 * For use without a request; services are then initialised from the stack instead.
	 */
	public NotificationUtil(WFStack stack)
	{
		this.request=null;
		this.stack=stack;
	}
	
	/**
	 * Picks the ONENTER notification for the transaction's current state. If several match, the
	 * last one in the list wins. With no match, nothing is sent.
	 */
	public void triggerOnEnter()
	{
		this.notification=null;
		BusinessObject bo=stack.getBusinessObject();
		LOGGER.debug(new StringBuilder("Start Notification triggerOnEnter for ").append(bo.getBoName()).append("  and State ").toString());
		List<BONotification> list=bo.getBoNotification();
		if(list!=null)
		{
			for(BONotification bn: list)
			{
				if(bn.getEvent().equals("ONENTER") && bn.getWfState().getWfStateId().equals(stack.getTransaction().getWfStateId()))
				{
					LOGGER.debug(new StringBuilder(" Notification triggerOnEnter for ").append(bo.getBoName()).append("  and State ").append(bn.getWfState().getWfStateName()).toString());
					this.notification=bn;
				}
			}
		}
		this.trigger();
	}
	
	public void triggerOnExit()
	{
		this.notification=null;
		BusinessObject bo=stack.getBusinessObject();
		List<BONotification> list=bo.getBoNotification();
		if(list!=null)
		{
			for(BONotification bn: list)
			{
				// Matches like triggerOnEnter but on the ONEXIT event, and with several matches
				// the last one again wins.
				if(bn.getEvent().equals("ONEXIT") && bn.getWfState().getWfStateId().equals(stack.getTransaction().getWfStateId()))
				{
					this.notification=bn;
				}
			}
		}
		this.trigger();
	}
	
	/**
	 * Decides whether an entry applies to the stack's outcome id. Example: the outcomes "APPROVE,
	 * REJECT" split into "APPROVE" and " REJECT", and trimming plus a case-insensitive compare
	 * matches "reject", so the result is true. A single value also accepts "ANY", but a comma list
	 * does not.
	 */
	private boolean checkOutcome(WFStateNotification noti)
	{
		boolean flag=false;
		String outcome= noti.getOutComes();
		LOGGER.debug(new StringBuilder(" Notification checkOutcome Method ").append(outcome).toString());
		// Outcome text that is null, or shorter than two characters after trimming, means no
		// restriction, so the entry always applies.
		if(outcome!=null && outcome.trim().length()>=2)
		{
			outcome=outcome.trim();
			if(outcome.contains(","))
			{
				String ocs[]=outcome.split(",");
				for(String oc:ocs)
				{
					if(oc.trim().equalsIgnoreCase(stack.getOutComeId()))
					{
						flag=true;
						break;
					}
				}
			}else
			{
				flag=(outcome.equalsIgnoreCase("ANY") ||  outcome.equalsIgnoreCase(stack.getOutComeId()));
			}
		}else
		{
			flag=true;
		}
		LOGGER.debug(new StringBuilder(" Notification checkOutcome flag  ").append(flag).toString());
		return flag;
	}
	
	private void trigger()
	{
		LOGGER.debug(new StringBuilder(" Notification object ").append(notification).toString());
		if(notification!=null)
		{
			for(WFStateNotification noti:notification.getNotificationList())
			{
				if(checkOutcome(noti))
				{
					// Any type other than exactly "SMS" is sent as email.
					if(noti.getNotificationType().equals("SMS"))
					{
						this.triggerSMS(noti);
					}else
					{
						this.triggerMail(noti);
					}
				}
			}
		}
	}
	
	private void triggerMail(WFStateNotification noti)
	{
		// Failures in loading, initialising, building or sending are logged and not rethrown, so
		// one bad entry does not stop trigger's loop.
		try
		{
			WFNotificationService serv=this.getService(noti);
			if(request!=null)
			{
				serv.init(request);
			}else
			{
				serv.init(stack);
			}
			LOGGER.debug(new StringBuilder(" Notification triggerMail for ").append(noti.getNotificationDesc()).toString());
			// The same configured class supplies both the service instance and the method. The
			// result must be an EmailNotification, or the cast throws into the catch.
			EmailNotification email=(EmailNotification)this.invokeMethod(serv, noti);
			EmailSender sender=new EmailSender(email);
			sender.start();
		}catch(Exception ex)
		{
			LOGGER.error(new StringBuilder(" Exception in triggerMail method ").append(ex).toString());
		}
	}
	
	private void triggerSMS(WFStateNotification noti)
	{
		try
		{
			WFNotificationService serv=this.getService(noti);
			if(request!=null)
			{
				serv.init(request);
			}else
			{
				serv.init(stack);
			}
			SmsNotification sms=(SmsNotification)this.invokeMethod(serv, noti);
			SmsSender sender=new SmsSender(sms);
			sender.start();
		}catch(Exception ex)
		{
			LOGGER.error(new StringBuilder(" Exception in triggerSMS method ").append(ex).toString());
		}
	}
	
	/**
	 * Looks up a public no-argument method by name on the configured class, calls it on obj and
	 * returns its result.
	 */
	private Object invokeMethod(Object obj,WFStateNotification noti) throws Exception
	{
		Class cl=Class.forName(noti.getClassName());
		Method mt=cl.getMethod(noti.getMethod(),null);
		return mt.invoke(obj,null);
	}
	
	private WFNotificationService getService(WFStateNotification noti) throws Exception
	{
		return (WFNotificationService)Class.forName(noti.getClassName()).newInstance();
	}
}
