/*
 * Holds the string keys shared by the workflow classes: request and session attribute names,
 * request parameter names, view names and URL paths.
 */
package vel.wf.common.util;

public class WFConstants {
	
	/**
	 * Request attribute under which the WFStack is stored. ServiceUtil, WFForm and WFView all read
	 * it in their constructors.
	 */
	public static final String WF_STACK="wf.attr.wgStack";
	/**
	 * Session attribute holding the user's List of WFRole, read by the role checks in WFForm and
	 * WFView.
	 */
	public static final String USER_ROLE_ATTR="wf.attr.userRole";
	public static final String WF_LOGGED_USER="wf.logged.userId";
	public static final String WF_LOGGED_USER_LOGINID="wf.logged.userLoginId";
	public static final String WF_LOGGED_USER_NAME="wf.logged.userName";
	public static final String WF_TRANSACTION_ID="wf_trx_id";
	public static final String WF_OBJECT_ID="wf_object_id";
	public static final String WF_TRX_REMAKS="wf_trx_remarks";
	public static final String WF_TRX_REASON="wf_trx_reason";
	public static final String WF_OBJECT_MODEL="objecttrx";
	public static final String WF_OUTCOME_ID="WORKFLOWKEY";
	public static final String WF_BO_ID="wfboid";
	public static final String WF_BO_NAME="wfboname";
	public static final String WF_ACTION_MODE="wfactionmode";
	public static final String WF_BO_VIEWID="wfboviewid";
	public static final String WF_BO_VIEWNAME="wfboviewname";
	public static final String WF_BO_FORMID="wfboformid";
	public static final String WF_BO_FORMNAME="wfboformname";
	public static final String WF_VIEW_MODE="wfviewMode";
	public static final String WF_EDIT_MODE="wfeditMode";
	/**
	 * View name that WFForm returns when no form matched or the user holds none of its roles.
	 */
	public static final String WF_UNAUTHORIZED_PAGEID="unathaccess.page";
	public static final String WF_BOVIEWS_URL="wf/openwfboviews";
	public static final String WF_BOFORM_URL="wf/openwfboforms";
	public static final String WF_SUBMITFORM_URL="wf/submitwfboforms";
}
