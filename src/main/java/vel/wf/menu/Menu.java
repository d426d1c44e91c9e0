/*
 * Maps a named menu to WF_MENU, with its MenuItems rows linked through the WF_MENU_ITEMS_JOIN
 * table, and gives plain getters and setters for each field.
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
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A named menu and its top-level items, read by MenuTag.
 */
@Entity(name = "WF_Menu")
@Table(name = "WF_MENU", schema = "wfpdc")
public class Menu {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "MENU_ID")
	private Long menuId;

	@Column(name = "MENU_NAME", length = 75)
	private String menuName;

	/**
	 * With cascade ALL, saving or deleting a menu saves or deletes its items too. Lazy, so the
	 * items load when the list is first touched, which needs the loading session to still be open.
	 */
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinTable(name = "WF_MENU_ITEMS_JOIN", schema = "wfpdc")
	private List<MenuItems> itemList;

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public List<MenuItems> getItemList() {
		return itemList;
	}

	public void setItemList(List<MenuItems> itemList) {
		this.itemList = itemList;
	}
}
