/*
 * Maps one outcome of a submit form, in WF_BO_SUBMITFRM_SERV, to the services attached to that
 * outcome, as a JPA entity with plain accessors. WFSubmitForm holds these rows in its serviceList,
 * and each row also points back to its submit form through the SUBMIT_ID column.
 */
package vel.wf.bo.model;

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
import javax.persistence.Table;

import vel.wf.service.WFService;

@Entity(name = "WFSubmitFormServices")
@Table(name = "WF_BO_SUBMITFRM_SERV", schema = "wfpdc")
public class SubmitFormServices {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "SUBMITFRM_ID")
	private Long id;
	
	/**
	 * The outcome key is free text in OUTCOMEID; no length is given, so JPA's default length of
	 * 255 applies.
	 */
	@Column(name = "OUTCOMEID")
	private String ouutcome;
	
	 @ManyToOne(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinColumn(name = "SUBMIT_ID")
	 private WFSubmitForm submitForm;
	 
	 /**
	  * Many-to-many, so the same WFService rows can serve several outcomes; cascade ALL passes
	  * persist, merge and remove on to them.
	  */
	 @ManyToMany(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinTable(name = "WF_SUBMITFRM_SERV_JOIN", schema = "wfpdc")
	 private List<WFService> serviceList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOuutcome() {
		return ouutcome;
	}

	public void setOuutcome(String ouutcome) {
		this.ouutcome = ouutcome;
	}

	public WFSubmitForm getSubmitForm() {
		return submitForm;
	}

	public void setSubmitForm(WFSubmitForm submitForm) {
		this.submitForm = submitForm;
	}

	public List<WFService> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<WFService> serviceList) {
		this.serviceList = serviceList;
	}

}
