/*
 * Writes two hidden form inputs where the tag sits and then includes its body. One input carries
 * the current transaction id from the request's workflow stack; the other has an empty value and
 * the id WORKFLOWKEY_id. Printing errors are printed and swallowed.
 */
package vel.wf.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;

public class WFAttributeTag extends TagSupport {

	private static final long serialVersionUID = 1325645734L;

	@Override
	public int doStartTag() throws JspException {

		try {
			pageContext.getOut().println(getFields());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return EVAL_BODY_INCLUDE;
	}

	private String getFields() {
		StringBuffer sb = new StringBuffer();
		WFStack stack = (WFStack) pageContext.getRequest().getAttribute(WFConstants.WF_STACK);
		
			sb.append("<input type=\"hidden\" name=\"").append(WFConstants.WF_TRANSACTION_ID).append("\" value=\"")
					.append(stack.getTransaction().getTrxId()).append("\" /> \n");
		
			sb.append("      <input type=\"hidden\" name=\"").append(WFConstants.WF_OUTCOME_ID)
			.append("\" id=\"WORKFLOWKEY_id\"  value=\"\" />");
		return sb.toString();
	}

}
