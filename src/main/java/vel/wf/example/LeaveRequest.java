/*
 * Maps a leave request to LEAVE_REQUEST and ties it one-to-one to its WFTransaction. It exposes
 * the leave id as the workflow object id that notifications and services read.
 */
package vel.wf.example;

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

import vel.wf.trx.model.WFObject;
import vel.wf.trx.model.WFTransaction;

/**
 * The example's business object: a leave request that moves through the LEAVE workflow.
 */
@Entity(name = "LeaveRequest")
@Table(name = "LEAVE_REQUEST")
public class LeaveRequest implements WFObject {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "LEAVE_ID")
	private Long leaveId;

	@Column(name = "APPLICANT", length = 100)
	private String applicant;

	@Column(name = "EMAIL", length = 100)
	private String email;

	@Column(name = "MOBILE", length = 20)
	private String mobile;

	/**
	 * Kept as text of at most ten characters, for example 01-02-2027; nothing here checks its
	 * format.
	 */
	@Column(name = "FROM_DATE", length = 10)
	private String fromDate;

	@Column(name = "DAYS")
	private Integer days;

	@Column(name = "DECIDED_BY")
	private Long decidedBy;

	/**
	 * With cascade ALL, saving or updating the request also inserts or updates its transaction.
	 * Lazy, so the transaction loads on first access, which needs an open session.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@JoinColumn(name = "TRX_ID")
	private WFTransaction transaction;

	/**
	 * Null until the request is saved, because identity generation fills it on insert.
	 */
	public Long getObjectId() {
		return leaveId;
	}

	public void setTransaction(WFTransaction trx) {
		this.transaction = trx;
	}

	public WFTransaction getTransaction() {
		return transaction;
	}

	public Long getDecidedBy() {
		return decidedBy;
	}

	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}
}
