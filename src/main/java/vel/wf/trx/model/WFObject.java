/*
 * Contract for a business object bound to a workflow transaction.
 */
package vel.wf.trx.model;

public interface WFObject {
	
	public void setTransaction(WFTransaction trx);
	public Long getObjectId();

}
