/*
 * Persists one WF_MENUITEMS row in schema wfpdc. It holds display fields, an optional parent item,
 * its Menu, child items, WFRole links and a secure flag, so items form a tree under a menu. All
 * links load lazily and need an open session to read. getParentFlag reports from the loaded child
 * list whether the item has children.
 */
package vel.wf.menu;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import vel.wf.user.auth.WFRole;

/**
 * JPQL and HQL queries refer to this entity as WF_MenuItems.
 */
@Entity(name="WF_MenuItems")
@Table(name="WF_MENUITEMS",schema="wfpdc")
public class MenuItems{
	
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="MENUITEM_ID")
	private Long itemId;
	@Column(name="MENUITEM_NAME",length=100)
	private String menuItemName;
	@Column(name="MENUITEM_TITLE",length=75)
	private String title; 
	@Column(name="JSFUNCTION_NAME",length=150)
	private String functionName;
	@Column(name="HIDE_CONDITION",length=100)
	private String hideCondition;
	/**
	 * The LEVEL column maps to a nullable Integer, so rows without a value read back as null.
	 */
	@Column(name="LEVEL")
	private Integer level;
	@Column(name="LINK_URL",length=250)
	private String linkUrl;
	/**
	 * optional=true lets a top-level item keep PARENTITEM_ID null. Cascading persist up to the
	 * parent saves a new parent along with the child.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY,optional=true)
	@JoinColumn(name="PARENTITEM_ID")
	private MenuItems parentItem;
	
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinColumn(name="MENU_ID")
	private Menu menu;
	
	/**
	 * The children live in WF_MENUITEM_ITEMS_JOIN, separate from each child's PARENTITEM_ID, so
	 * both must be kept in step. CascadeType.ALL deletes the children with their parent.
	 */
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY)
	@JoinTable(name="WF_MENUITEM_ITEMS_JOIN",schema="wfpdc")
	private List<MenuItems> itemList;
	
	/**
	 * Many-to-many through WF_MENUITEMS_AUTH_JOIN. Persist and merge cascade to the WFRole rows;
	 * remove does not, as other rows share them.
	 */
	@ManyToMany(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinTable(name="WF_MENUITEMS_AUTH_JOIN",schema="wfpdc")
	private List<WFRole> roleList;
	
	/**
	 * The string flag is limited to 5 characters by the column length.
	 */
	@Column(name="IS_SECURE",length=5)
	private String secure;
	
	/**
	 * Returns 1 if itemList holds at least one item and 0 if it is null or empty. For example, two
	 * children give 1 and an empty list gives 0. Calling size() loads the lazy list, so this needs
	 * an open session.
	 */
	public int getParentFlag(){
		if(itemList!=null && itemList.size() >0){
			return 1;
		}else{
			return 0;
		}
	}

	
	public List<WFRole> getRoleList() {
		return roleList;
	}


	public void setRoleList(List<WFRole> roleList) {
		this.roleList = roleList;
	}


	public String getSecure() {
		return secure;
	}


	public void setSecure(String secure) {
		this.secure = secure;
	}


	public String getLinkUrl() {
		return linkUrl;
	}


	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}


	public List<MenuItems> getItemList() {
		return itemList;
	}


	public void setItemList(List<MenuItems> itemList) {
		this.itemList = itemList;
	}


	public Long getItemId() {
		return itemId;
	}


	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}


	public String getMenuItemName() {
		return menuItemName;
	}


	public void setMenuItemName(String menuItemName) {
		this.menuItemName = menuItemName;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getFunctionName() {
		return functionName;
	}


	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}


	public String getHideCondition() {
		return hideCondition;
	}


	public void setHideCondition(String hideCondition) {
		this.hideCondition = hideCondition;
	}


	public Integer getLevel() {
		return level;
	}


	public void setLevel(Integer level) {
		this.level = level;
	}


	public MenuItems getParentItem() {
		return parentItem;
	}


	public void setParentItem(MenuItems parentItem) {
		this.parentItem = parentItem;
	}


	public Menu getMenu() {
		return menu;
	}


	public void setMenu(Menu menu) {
		this.menu = menu;
	}
	
	
}
