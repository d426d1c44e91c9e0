/*
 * Exposes four formula keyword strings in one public static array.
 */
package vel.wf.service;

public class Formula {
	
	public static final String [] formula =
	{
		"CURRENT_DATE",
		"LOGGED_USERID",
		"OBJECTID",
		"TRXID"
	};
	
}
