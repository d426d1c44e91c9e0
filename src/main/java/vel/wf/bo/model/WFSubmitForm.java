/*
 * Maps a submit form configuration, stored in WF_BO_SUBMITFORM, that ties a business object, a
 * workflow state and a role to an outcome service, per-outcome service lists and return settings.
 * Each SubmitFormServices row in serviceList carries one outcome with its own services, while
 * outcomeService is a single service linked directly through WFSERVICE_ID. The class only exposes
 * its fields to the persistence provider and to callers. Every relation is lazy and cascades all
 * operations.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import vel.wf.fsm.model.WFState;
import vel.wf.service.WFService;
import vel.wf.user.auth.WFRole;

@Entity(name = "WFSubmitForm")
@Table(name = "WF_BO_SUBMITFORM", schema = "wfpdc")
public class WFSubmitForm {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "SUBMIT_ID")
	private Long submitFormId;
	 
	 /**
	  * Lazy, so this service is loaded only on first access and needs an open persistence context
	  * at that point.
	  */
	 @ManyToOne(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinColumn(name = "WFSERVICE_ID")
	 private WFService outcomeService;
	 
	 @ManyToOne(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinColumn(name = "WF_STATE_ID")
	 private WFState wfState;
	 
	 @ManyToOne(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinColumn(name = "WF_ROLE_ID")
	 private WFRole wfRole;
	 
	 /**
	  * Points to its business object through WFBO_ID, while BusinessObject.boSubmitForms stores
	  * the reverse link in a separate join table, so setting one side does not update the other.
	  */
	 @ManyToOne(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinColumn(name = "WFBO_ID")
	 private BusinessObject businessObject;
	 
	 /**
	  * One-to-many over WF_SUBMITFRM_OCSERV_JOIN, kept separately from the SUBMIT_ID column that
	  * each SubmitFormServices row sets for itself.
	  */
	 @OneToMany(fetch = FetchType.LAZY, cascade ={CascadeType.ALL})
	 @JoinTable(name = "WF_SUBMITFRM_OCSERV_JOIN", schema = "wfpdc")
	 private List<SubmitFormServices> serviceList;
	 
	 /**
	  * The type and the view id are free text with JPA's default length of 255, and the shown code
	  * does not check their values.
	  */
	 @Column( name = "RETURN_URL_TYPE")
	 private String returnURLType;
	 
	 @Column( name = "FORM_VIEW_ID")
	 private String formViewId;

	public String getReturnURLType() {
		return returnURLType;
	}

	public void setReturnURLType(String returnURLType) {
		this.returnURLType = returnURLType;
	}

	public String getFormViewId() {
		return formViewId;
	}

	public void setFormViewId(String formViewId) {
		this.formViewId = formViewId;
	}

	public Long getSubmitFormId() {
		return submitFormId;
	}

	public void setSubmitFormId(Long submitFormId) {
		this.submitFormId = submitFormId;
	}

	public WFService getOutcomeService() {
		return outcomeService;
	}

	public void setOutcomeService(WFService outcomeService) {
		this.outcomeService = outcomeService;
	}

	public WFState getWfState() {
		return wfState;
	}

	public void setWfState(WFState wfState) {
		this.wfState = wfState;
	}

	public WFRole getWfRole() {
		return wfRole;
	}

	public void setWfRole(WFRole wfRole) {
		this.wfRole = wfRole;
	}

	public BusinessObject getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(BusinessObject businessObject) {
		this.businessObject = businessObject;
	}

	public List<SubmitFormServices> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<SubmitFormServices> serviceList) {
		this.serviceList = serviceList;
	}
}
