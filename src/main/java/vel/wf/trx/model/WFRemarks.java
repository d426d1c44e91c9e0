/*
 * Holds the free-text remarks and reason attached to one activity log, stored as a row of
 * WFTRX_REMARKS with a database-generated id.
 */
package vel.wf.trx.model;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity(name="WF_WFRemarks")
@Table(name = "WFTRX_REMARKS")
public class WFRemarks {
	
	 @Id
     @GeneratedValue(strategy=GenerationType.IDENTITY)
	 @Column(name = "REMARKS_ID")
	 private Long remorkId;
	 
	 /**
	  * No length is given, so the column uses the provider's default string length.
	  */
	 @Column(name="REMARKS")
     private String remarks;
	 
	 @Column(name="REASON")
     private String reason;
	 
	 /**
	  * Owns its own WF_LOG_ID key, separate from the WFBO_ID key that ActivityLog keeps. Every
	  * operation, including remove, cascades to the linked log.
	  */
	 @OneToOne(cascade={CascadeType.ALL},fetch=FetchType.LAZY)
	 @JoinColumn(name="WF_LOG_ID")	
	 private ActivityLog activityLog;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Long getRemorkId() {
		return remorkId;
	}

	public void setRemorkId(Long remorkId) {
		this.remorkId = remorkId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public ActivityLog getActivityLog() {
		return activityLog;
	}

	public void setActivityLog(ActivityLog activityLog) {
		this.activityLog = activityLog;
	}
	 
	 

}
