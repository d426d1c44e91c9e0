/*
 * Records one workflow activity as a row of WFTRX_ACTIVITY_LOG: the object and business-object
 * name it concerns, an old and a next state, an outcome, start and end times, the login and owner,
 * and links to its transaction and remarks. It holds no logic of its own. Callers fill it through
 * setters and the JPA provider persists it, cascading every entity operation to the linked
 * transaction and remarks.
 */
package vel.wf.trx.model;

import java.util.Calendar;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * JPQL queries must refer to this entity as WF_WFActivityLog, not by the class name.
 */
@Entity(name="WF_WFActivityLog")
@Table(name = "WFTRX_ACTIVITY_LOG")
public class ActivityLog {
	
	 /**
	  * The database assigns logId on insert, so it stays null on a new log until that insert is
	  * flushed.
	  */
	 @Id
     @GeneratedValue(strategy=GenerationType.IDENTITY)
	 @Column(name = "LOG_ID")
	 private Long logId;
	 
	 /**
	  * Lazily fetched. Every operation cascades to the transaction, so persisting a log whose
	  * transaction is new inserts the transaction as well.
	  */
	 @ManyToOne(cascade={CascadeType.ALL},fetch=FetchType.LAZY)
	 @JoinColumn(name="WF_TRX_ID")	
	 private WFTransaction transaction; 
	 
	 @Column(name="OBJECT_ID")
	 private Long objectId; 
	 
     @Column(name="BO_NAME", length=100)
	 private String boName; 
     
     @Column(name="OLD_STATE_ID")
	 private Long oldStateId; 
     
     @Column(name="OLD_STATE_NAME", length=100)
	 private String oldStateName; 
     
     @Column(name="NEXT_STATE_ID")
	 private Long nextStateId; 
     
     @Column(name="NEXT_STATE_NAME", length=100)
	 private String nextStateName; 
    
     /**
      * Despite its name, the outcome is kept as text of up to 100 characters, not as a numeric id.
      */
     @Column(name="OUTCOME_ID", length=100)
	 private String outComeId; 
     
     @Column(name="ACTIVITY_STARTTIME")
     private Calendar startTime;
     
     @Column(name="ACTIVITY_ENDTIME")
     private Calendar endTime;

     /**
      * This side writes the remarks key into WFBO_ID, while WFRemarks keeps its own key to the log
      * in WF_LOG_ID. Setting only one side of the pair fills only one of these columns.
      */
     @OneToOne(cascade={CascadeType.ALL},fetch=FetchType.LAZY)
	 @JoinColumn(name="WFBO_ID")	
	 private WFRemarks remarks;
     
     @Column(name="LOGIN_ID", length=100)
	 private String loginId;
     
     @Column(name="ACTIVITY_OWNER_NAME", length=100)
	 private String activityOwnerName;
     
     @Column(name="ACTIVITY_OWNERID")
	 private Long activityOwnerId;

	public Long getLogId() {
		return logId;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	public WFTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(WFTransaction transaction) {
		this.transaction = transaction;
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

	public String getOutComeId() {
		return outComeId;
	}

	public void setOutComeId(String outComeId) {
		this.outComeId = outComeId;
	}

	

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public WFRemarks getRemarks() {
		return remarks;
	}

	public void setRemarks(WFRemarks remarks) {
		this.remarks = remarks;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getActivityOwnerName() {
		return activityOwnerName;
	}

	public void setActivityOwnerName(String activityOwnerName) {
		this.activityOwnerName = activityOwnerName;
	}

	public Long getActivityOwnerId() {
		return activityOwnerId;
	}

	public void setActivityOwnerId(Long activityOwnerId) {
		this.activityOwnerId = activityOwnerId;
	}

	/**
	 * State ids and names are stored in separate columns, so setting one does not change the
	 * other.
	 */
	public Long getOldStateId() {
		return oldStateId;
	}

	public void setOldStateId(Long oldStateId) {
		this.oldStateId = oldStateId;
	}

	public String getOldStateName() {
		return oldStateName;
	}

	public void setOldStateName(String oldStateName) {
		this.oldStateName = oldStateName;
	}

	public Long getNextStateId() {
		return nextStateId;
	}

	public void setNextStateId(Long nextStateId) {
		this.nextStateId = nextStateId;
	}

	public String getNextStateName() {
		return nextStateName;
	}

	public void setNextStateName(String nextStateName) {
		this.nextStateName = nextStateName;
	}	 
     
     

}
