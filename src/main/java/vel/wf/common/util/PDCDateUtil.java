/*
 * Converts between Date and text: it formats dates as yyyy-MM-dd and parses day-first dates that
 * use dashes or slashes.
 */
package vel.wf.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PDCDateUtil 
{
	public  static String getDateString(Date cal)
	{
		if(cal!=null)
		{
			SimpleDateFormat dat=new SimpleDateFormat("yyyy-MM-dd");
			return dat.format(cal);
		}else
		{
			return " Date Not exist ";
		}
	}
	
	/**
	 * The separator picks the pattern, so "05-03-2024" and "05/03/2024" both parse to 5 March.
	 * Null input, other text or a parse failure gives null.
	 */
	public  static Date getDateFormString(String cal)
	{
		try
		{
			if(cal==null)
			{
				return null;
			}else if(cal.contains("-"))
			{
				SimpleDateFormat dat=new SimpleDateFormat("dd-MM-yyyy");
				return dat.parse(cal);
			}else if(cal.contains("/"))
			{
				SimpleDateFormat dat=new SimpleDateFormat("dd/MM/yyyy");
				return dat.parse(cal);
			}
			else
			{
				return null;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
}
