/*
 * Loops over a list of menu items, exposing one item at a time to nested tags through getMenuItem
 * and including its body once per visible item. On first start the list comes from the parent: a
 * MenuTag's menu, or the children of the current item of an enclosing MenuItemTag or
 * ConditionalTag, which lets submenus nest. doEndTag resets list, item and index so the next use
 * reads its parent again.
 */
package vel.wf.tags;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import vel.wf.common.util.WFConstants;
import vel.wf.menu.MenuItems;
import vel.wf.user.auth.WFRole;

public class MenuItemTag extends TagSupport {

	private static final long serialVersionUID = 1678554435435L;

	private List<MenuItems> itemList;

	protected MenuItems menuItem;

	/**
	 * Index of the next item to examine; each item found leaves it one past that item.
	 */
	private int index;

	public MenuItems getMenuItem() {
		return menuItem;
	}

	public void setMenuItem(MenuItems menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public int doStartTag() throws JspException {

		populate();

		getNextItem();
		if (this.menuItem != null) {

			System.out.println("this.menuItem.getMenuItemName()  " + this.menuItem.getMenuItemName());
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}

	}

	public int doAfterBody() throws JspException {

		getNextItem();
		if (this.menuItem != null) {

			System.out.println("this.menuItem.getMenuItemName()  " + this.menuItem.getMenuItemName());
			return EVAL_BODY_AGAIN;
		} else {
			return SKIP_BODY;
		}

	}

	@Override
	public int doEndTag() throws JspException {

		this.itemList = null;
		this.menuItem = null;
		index = 0;
		return super.doEndTag();
	}

	// Advances to the next item the current user is allowed to see
	private void getNextItem() {
		// Example: items A (hidden), B (visible) and index 0 give item B with index 2; the next
		// call starts past the end and yields null, which ends the loop.
		if (itemList != null && itemList.size() > index) {
			this.menuItem = itemList.get(index);

			while (this.menuItem != null && !checkAuth()) {
				index++;
				if (itemList.size() > index) {
					this.menuItem = itemList.get(index);
				} else {

					this.menuItem = null;
				}
			}
			index++;

		} else {

			this.menuItem = null;
		}
	}

	private void populate() {
		if (itemList == null) {
			if (getParent() != null && getParent() instanceof MenuTag) {
				MenuTag mt = (MenuTag) getParent();
				this.itemList = mt.getMenu() == null ? null : mt.getMenu().getItemList();
			} else if (getParent() != null && getParent() instanceof MenuItemTag) {
				MenuItemTag mt = (MenuItemTag) getParent();
				this.itemList = mt.getMenuItem().getItemList();
			} else if (getParent() != null && getParent() instanceof ConditionalTag) {
				ConditionalTag mt = (ConditionalTag) getParent();
				this.itemList = mt.getMenuItem().getItemList();

			}
		}
	}

	/**
	 * Items not marked exactly YES are open to all; secured items need a role id found in both the
	 * item's roles and the session's roles, and a missing list on either side hides them.
	 */
	private boolean checkAuth() {
		boolean flag = false;
		if (this.menuItem.getSecure().equals("YES")) {
			HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
			List<WFRole> roles = (List<WFRole>) req.getSession().getAttribute(WFConstants.USER_ROLE_ATTR);
			if (this.menuItem.getRoleList() != null && roles != null) {
				for (WFRole mr : this.menuItem.getRoleList()) {
					if (flag)
						return flag;
					for (WFRole ur : roles) {
						if (mr.getWfRoleId().equals(ur.getWfRoleId())) {
							flag = true;
							break;
						}
					}
				}
			} else {
				return flag;
			}

		} else {
			flag = true;
		}
		return flag;
	}
}
