/*
 * Includes its body only when the session's roles share a role with a named page content block.
 * checkAuth takes the first content in the workflow stack's form whose name equals contentId, and
 * the result is true if any of that content's role ids equals any session role id. When no content
 * has that name, the body is skipped.
 */
package vel.wf.tags;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import vel.wf.bo.model.PageContent;
import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.user.auth.WFRole;

public class PageContentTag extends TagSupport {

	private String contentId;

	private static final long serialVersionUID = 588796761L;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	@Override
	public int doStartTag() throws JspException {
		if (checkAuth()) {
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}

	@Override
	public int doEndTag() throws JspException {

		return super.doEndTag();
	}

	private boolean checkAuth() {
		boolean flag = false;
		WFStack stack = (WFStack) pageContext.getRequest().getAttribute(WFConstants.WF_STACK);
		List<WFRole> lst = (List<WFRole>) ((HttpServletRequest) pageContext.getRequest()).getSession()
				.getAttribute(WFConstants.USER_ROLE_ATTR);
		PageContent cnt = null;
		for (PageContent pc : stack.getBoForm().getContentList()) {
			if (pc.getContentName().equals(contentId)) {
				cnt = pc;
				break;
			}
		}
		// Example: session roles with ids 1 and 2 against content roles with id 2 give true;
		// content roles with id 3 alone give false.
		if (cnt != null) {
			for (WFRole rl : lst) {
				if (!flag)
					for (WFRole wr : cnt.getRoleList()) {
						if (wr.getWfRoleId().equals(rl.getWfRoleId())) {
							flag = true;
							break;
						}
					}
			}
			return flag;
		} else
			return flag;
	}

}
