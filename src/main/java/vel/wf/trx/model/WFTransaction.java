/*
 * Represents one workflow instance for a business object, stored in WFTRX_TRANSACTION with its
 * current state, creation and update stamps, assignee and category. Besides plain accessors, it
 * computes how long the instance has waited since updatedOn, both as whole minutes and as a
 * day/hour/minute text. Each call measures against the clock at that moment.
 */
package vel.wf.trx.model;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name="WF_WFTransaction")
@Table(name = "WFTRX_TRANSACTION")
public class WFTransaction {
	
	@Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name = "TRANSACTION_ID")
	private Long trxId;
	
	@Column(name="OBJECT_ID")
    private Long objectId;
	
	@Column(name="BO_ID")
	private Long boId;
	
	@Column(name="BO_NAME", length=100)
    private String boName;
	
	@Column(name="STATE_ID")
	private Long wfStateId;
	
	@Column(name="STATE_NAME", length=100)
	private String wfStateName;
	
	@Column(name="STATE_CODE", length=100)
	private String wfStateCode;
	
	@Column(name="CREATED_ON")
    private Calendar createdOn;
    
    @Column(name="UPDATED_ON")
    private Calendar updatedOn;
    
    @Column(name="REASON", length=100)
    private String reason;
    
    @Column(name="CREATED_BY", length=100)
    private String createdBy;
    
    @Column(name="UPDATED_BY", length=100)
    private String  lastUpdatedBy; 
    
    /**
     * assignedTo is a numeric id, unlike the text columns createdBy and lastUpdatedBy.
     */
    @Column(name="ASSIGN_TO")
    private Long assignedTo;

    @Column(name="CATEGORY")
    private String category;
    public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getWfStateCode() {
		return wfStateCode;
	}

	public void setWfStateCode(String wfStateCode) {
		this.wfStateCode = wfStateCode;
	}

	/**
	 * JPA needs this public no-argument constructor to instantiate entities when loading rows.
	 */
	public WFTransaction(){}
	
	public Long getTrxId() {
		return trxId;
	}

	public void setTrxId(Long trxId) {
		this.trxId = trxId;
	}

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getBoName() {
		return boName;
	}

	public void setBoName(String boName) {
		this.boName = boName;
	}

	public Long getBoId() {
		return boId;
	}

	public void setBoId(Long boId) {
		this.boId = boId;
	}

	public Long getWfStateId() {
		return wfStateId;
	}

	public void setWfStateId(Long wfStateId) {
		this.wfStateId = wfStateId;
	}

	public String getWfStateName() {
		return wfStateName;
	}

	public void setWfStateName(String wfStateName) {
		this.wfStateName = wfStateName;
	}

	public Calendar getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Calendar createdOn) {
		this.createdOn = createdOn;
	}

	public Calendar getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Calendar updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Long getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(Long assignedTo) {
		this.assignedTo = assignedTo;
	}
	
	/**
	 * Returns an empty string when updatedOn is null. Both instants are cut to whole minutes
	 * before subtracting, so 12:00:59 to 12:02:00 counts as 2 minutes. The difference is then
	 * split by remainders: 1565 minutes gives 5 minutes and 26 hours, and 26 hours gives 2 hours
	 * and 1 day, so the result is "1 Day 2 Hours 5 Minutes".
	 */
	public String getPendancyDuration(){
		StringBuffer sb = new StringBuffer("");
		if(this.getUpdatedOn() != null){
			int dy = 0; int hr = 0; int min = 0;
			Calendar curr = Calendar.getInstance();
			long updt = this.getUpdatedOn().getTimeInMillis()/(60*1000);
			long ct = curr.getTimeInMillis()/(60*1000);
			long durr = ct-updt;
			// A zero or negative difference, such as an updatedOn later than the clock, leaves
			// every part at 0.
			if(durr > 0){
				min = (int)(durr%60);
				durr = durr/60;
				if(durr>0){
					hr = (int)(durr%24);
					durr=durr/24;
					dy=(int)(durr);	
				}				
			}
			sb.append(dy).append(" Day ").append(hr).append(" Hours ").append(min).append(" Minutes");
		}		
		return sb.toString();
	}
	
	/**
	 * Uses the same minute truncation but returns the raw difference, which is negative when
	 * updatedOn lies ahead of the clock. A null updatedOn also yields 0, the same as an update
	 * within the current minute.
	 */
	public long getPendancyDurationInMin(){
		if(this.getUpdatedOn() != null){
			Calendar curr = Calendar.getInstance();
			long updt = this.getUpdatedOn().getTimeInMillis()/(60*1000);
			long ct = curr.getTimeInMillis()/(60*1000);
			return ct-updt;
		}		
		return 0;
	}
	
		

}
