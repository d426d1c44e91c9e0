/*
 * Prints the link target of the current menu item, taken from a parent MenuItemTag or
 * ConditionalTag. The target is the item's link URL when set, otherwise a javascript: URL built
 * from its function name. Printing errors are printed and swallowed, and the body is always
 * skipped.
 */
package vel.wf.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuHref extends TagSupport {
	

	private static final long serialVersionUID = 13333344333L;


	@Override
	public int doStartTag() throws JspException {
		try {

			if (getParent() != null && getParent() instanceof MenuItemTag) {
				MenuItemTag mt = (MenuItemTag)getParent();
				if (mt.getMenuItem().getLinkUrl() != null) {
					pageContext.getOut().print(mt.getMenuItem().getLinkUrl());
				} else {
					pageContext.getOut().print("javascript:"+ mt.getMenuItem().getFunctionName());
				}
			} else if (getParent() != null && getParent() instanceof ConditionalTag) {
				ConditionalTag mt = (ConditionalTag)getParent();
				if (mt.getMenuItem().getLinkUrl() != null) {
					pageContext.getOut().print(mt.getMenuItem().getLinkUrl());
				} else {
					pageContext.getOut().print("javascript:"+ mt.getMenuItem().getFunctionName());					
				}
				
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return SKIP_BODY;
	}

}
