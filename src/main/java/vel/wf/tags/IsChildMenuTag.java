/*
 * Includes the body only for a leaf menu item: one that exists and has a null or empty child list.
 */
package vel.wf.tags;

public class IsChildMenuTag extends ConditionalTag  {
	
	private static final long serialVersionUID = 60009900991L;
	
	@Override
	protected boolean checkCondition() {
		if (getMenuItem() != null) {
			if (getMenuItem().getItemList() != null
					&& getMenuItem().getItemList().size() >= 1) {
				return false;
			} 
			return true;
		} else {
			return false;
		}
	}	
}
