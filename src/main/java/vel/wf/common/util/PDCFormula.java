/*
 * Resolves a service parameter whose source is FORMULA to a runtime value taken from the session,
 * the clock or the current transaction.
 */
package vel.wf.common.util;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import vel.wf.service.ServiceParameter;

public class PDCFormula {
	
	public static final String LOGGEDUSERID="LOGGEDUSERID";
	public static final String CURRENTDATE="CURRENTDATE";
	public static final String CURRENTYEAR="CURRENTYEAR";
	public static final String OBJECTID="OBJECTID";
	public static final String TRXID="TRXID";
	
	
	private WFStack stack;
	private HttpServletRequest request;
	
	public PDCFormula(HttpServletRequest request)
	{
		this.request=request;
		this.stack=(WFStack)request.getAttribute(WFConstants.WF_STACK);
	}
	
	/**
	 * Matches the formula name against the five constants, ignoring case. It returns null when the
	 * source is not FORMULA or no name matches. CURRENTYEAR yields a boxed Integer, and
	 * LOGGEDUSERID reads the session attribute that the session builders store.
	 */
	public Object getFormulaValue(ServiceParameter sp)
	{
		Object obj=null;
		if(sp.getParameterSource().equals("FORMULA"))
		{
			if(sp.getFarmula().equalsIgnoreCase(LOGGEDUSERID))
			{
				obj=request.getSession().getAttribute(WFConstants.WF_LOGGED_USER);
			}else if(sp.getFarmula().equalsIgnoreCase(CURRENTDATE))
			{
				obj=new Date();
			}else if(sp.getFarmula().equalsIgnoreCase(CURRENTYEAR))
			{
				obj=Calendar.getInstance().get(Calendar.YEAR);
			}else if(sp.getFarmula().equalsIgnoreCase(OBJECTID))
			{
				obj=stack.getTransaction().getObjectId();
			}else if(sp.getFarmula().equalsIgnoreCase(TRXID))
			{
				obj=stack.getTransaction().getTrxId();
			}
			
		}
		return obj;
	}

}
