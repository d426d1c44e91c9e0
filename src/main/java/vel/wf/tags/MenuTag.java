/*
 * Outer menu tag that puts a Menu where nested MenuItemTag tags can read it through getMenu, and
 * always includes its body. On each start it takes the menu cached in the session; only if none is
 * cached does it query menus whose name equals menuId, deep-copy the first result and cache the
 * copy.
 */
package vel.wf.tags;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import vel.wf.common.util.WFConstants;
import vel.wf.common.util.WFStack;
import vel.wf.hibernate.WfDao;
import vel.wf.menu.Menu;
import vel.wf.menu.MenuItems;
import vel.wf.user.auth.WFRole;

public class MenuTag extends TagSupport {

	private static final long serialVersionUID = 176879980889L;
	
	private String menuId;
	/**
	 * Null when neither the session nor the query yields a menu; nested item tags then get no list
	 * and render nothing.
	 */
	private Menu menu;
	
	
	
	public Menu getMenu() {
		return menu;
	}
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	@Override
	public int doStartTag() throws JspException {
		
		populate();
		return EVAL_BODY_INCLUDE;
	}
	@Override
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	// Loads the menu once per session and caches a detached copy
	private void populate() {
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		menu = (Menu) req.getSession().getAttribute("WF.PDC.MENUITEMS");
		// The session key does not include menuId, so once a menu is cached, every MenuTag in that
		// session gets this same menu.
		if (menu == null) {
			WFStack stack = (WFStack) req.getAttribute(WFConstants.WF_STACK);
			WfDao dao = new WfDao(stack.getSession());
			DetachedCriteria dt = DetachedCriteria.forClass(Menu.class, "mn");
			dt.add(Restrictions.eq("mn.menuName", menuId));
			List<Object> lst = dao.getList(dt);

			if (lst != null && lst.size() > 0) {
				menu = (Menu) lst.get(0);
				// Only the copy, made of new Menu, MenuItems and WFRole objects, goes into the
				// session, not the object the query returned.
				menu = createCopy(menu);
				req.getSession().setAttribute("WF.PDC.MENUITEMS", menu);

			}
		}
	}
	
	private Menu createCopy(Menu mn) {
		Menu menu = new Menu();
		menu.setMenuName(mn.getMenuName());
		menu.setMenuId(mn.getMenuId());
		menu.setItemList(createItemCopy(mn.getItemList()));
		return menu;
	}
	/**
	 * A null or empty list becomes null rather than an empty list; each item is copied with its
	 * children and roles, so the whole tree is duplicated.
	 */
	private List<MenuItems> createItemCopy(List<MenuItems> itList) {
		List<MenuItems> items = null;
		if (itList != null && itList.size() > 0) {
			items = new ArrayList<MenuItems>();
			for (MenuItems it : itList) {
				items.add(createItemCopy(it));
			}
			return items;
		}
		return items;
	}
	private MenuItems createItemCopy(MenuItems mn) {
		MenuItems menu = new MenuItems();
		menu.setFunctionName(mn.getFunctionName());
		menu.setHideCondition(mn.getHideCondition());
		menu.setItemId(mn.getItemId());
		menu.setLevel(mn.getLevel());
		menu.setMenuItemName(mn.getMenuItemName());
		System.out.println(mn.getMenuItemName());
		menu.setSecure(mn.getSecure());
		menu.setTitle(mn.getTitle());
		menu.setItemList(createItemCopy(mn.getItemList()));
		menu.setRoleList(createRoleCopy(mn.getRoleList()));
		menu.setLinkUrl(mn.getLinkUrl());
		return menu;
	}
	/**
	 * Copies only role code, id and name.
	 */
	private List<WFRole> createRoleCopy(List<WFRole> itList) {
		List<WFRole> roles = null;
		WFRole rl = null;
		if (itList != null && itList.size() > 0) {
			roles = new ArrayList<WFRole>();
			for (WFRole ro : itList) {
				rl = new WFRole();
				rl.setRoleCode(ro.getRoleCode());
				rl.setWfRoleId(ro.getWfRoleId());
				rl.setWfRoleName(ro.getWfRoleName());
				roles.add(rl);
			}
			return roles;
		}
		return roles;
	}


}
