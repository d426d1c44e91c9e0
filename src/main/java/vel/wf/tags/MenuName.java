/*
 * Prints the display name of the menu item held by a parent MenuItemTag or ConditionalTag; other
 * parents print nothing. Printing errors are printed to the console and swallowed, and the body is
 * skipped.
 */
package vel.wf.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuName extends TagSupport {

	private static final long serialVersionUID = 100763344333L;

	@Override
	public int doStartTag() throws JspException {

		try {

			if (getParent() != null && getParent() instanceof MenuItemTag) {
				MenuItemTag mt = (MenuItemTag) getParent();

				pageContext.getOut().print(mt.getMenuItem().getMenuItemName());

			} else if (getParent() != null && getParent() instanceof ConditionalTag) {
				ConditionalTag mt = (ConditionalTag) getParent();

				pageContext.getOut().print(mt.getMenuItem().getMenuItemName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return SKIP_BODY;
	}

}
