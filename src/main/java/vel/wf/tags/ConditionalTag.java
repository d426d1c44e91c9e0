/*
 * Base for JSP tags whose body is included only when the subclass's checkCondition passes for the
 * current item of a directly enclosing MenuItemTag. The item is read at each start and cleared at
 * end, so under any other parent it stays null.
 */
package vel.wf.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import vel.wf.menu.MenuItems;

public abstract class ConditionalTag extends TagSupport {
	
	private MenuItems menuItem;
	
	public MenuItems getMenuItem() {
		return menuItem;
	}
	@Override
	public int doStartTag() throws JspException {
		populate();
		if (checkCondition()) {
			return EVAL_BODY_INCLUDE;

		} else {
			return SKIP_BODY;
		}
	}
	@Override
	public int doEndTag() throws JspException {
		menuItem = null;
		return EVAL_PAGE;
		
	}
	private void populate() {
		if (getParent() != null && getParent() instanceof MenuItemTag) {
			MenuItemTag tag = (MenuItemTag) getParent();
			this.menuItem = tag.getMenuItem();
		}
	}

	protected abstract boolean checkCondition();
	
}
