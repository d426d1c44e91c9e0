/*
 * Includes the body only when the menu item exists and has at least one child item.
 */
package vel.wf.tags;

public class IsParentMenuTag extends ConditionalTag {

	private static final long serialVersionUID = 2222441L;

	@Override
	protected boolean checkCondition() {
		if (getMenuItem() != null) {
			if (getMenuItem().getItemList() != null
					&& getMenuItem().getItemList().size() > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
