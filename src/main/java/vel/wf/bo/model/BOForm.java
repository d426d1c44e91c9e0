/*
 * Maps one form in table WF_BO_FORM of schema wfpdc as a JPA entity that links a page id to a
 * business object, a workflow state, data services, roles, actions and page contents. The class
 * holds no logic of its own. The persistence provider fills and writes the fields through their
 * annotations, and the getters and setters only read or replace them. Every relation is lazy and
 * cascades all operations, so persisting, merging or removing a form carries over to the objects
 * it references.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

import vel.wf.fsm.model.WFState;
import vel.wf.service.WFService;
import vel.wf.user.auth.WFRole;

/**
 * JPQL queries must name this entity WF_BOForm, not BOForm, because the entity name overrides the
 * class name.
 */
@Entity(name = "WF_BOForm")
@Table(name = "WF_BO_FORM", schema = "wfpdc")
public class BOForm {

	/**
	 * With IDENTITY the database assigns the key on insert, so formId stays null until the form
	 * has been persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "FORM_ID")
	private Long formId;

	@Column(length = 75, name = "FORM_NAME")
	private String boFormName;
	@Column(length = 75, name = "PAGE_ID")
	private String pageId;

	/**
	 * This is a foreign key in WF_BO_ID, independent of BusinessObject.boForms, which keeps its
	 * own join table, so each side must be set separately to agree.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "WF_BO_ID")
	private BusinessObject boObject;

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "WF_STATE_ID")
	private WFState wfSate;

	/**
	 * Many-to-many through WF_FRM_DATASERV_JOIN, so one WFService row can be shared by several
	 * forms; the join column names fall back to the provider's defaults.
	 */
	@ManyToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_FRM_DATASERV_JOIN", schema = "wfpdc")
	private List<WFService> dataServiceList;


	@ManyToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BOFRM_AUTH_JOIN", schema = "wfpdc")
	private List<WFRole> authorizationList;

	/**
	 * This one-to-many is kept in a join table rather than in a foreign key column on BOAction.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BOFRM_ACTIONS_JOIN", schema = "wfpdc")
	private List<BOAction> actionList;
	
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BOFRM_PAGECNT_JOIN", schema = "wfpdc")
	private List<PageContent> contentList;
	
	

	public List<WFService> getDataServiceList() {
		return dataServiceList;
	}

	/**
	 * The list is stored as passed in, not copied, so later changes the caller makes to it are
	 * what gets persisted.
	 */
	public void setDataServiceList(List<WFService> dataServiceList) {
		this.dataServiceList = dataServiceList;
	}

	public List<PageContent> getContentList() {
		return contentList;
	}

	public void setContentList(List<PageContent> contentList) {
		this.contentList = contentList;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public String getBoFormName() {
		return boFormName;
	}

	public void setBoFormName(String boFormName) {
		this.boFormName = boFormName;
	}

	public BusinessObject getBoObject() {
		return boObject;
	}

	public void setBoObject(BusinessObject bObject) {
		this.boObject = bObject;
	}

	public WFState getWfSate() {
		return wfSate;
	}

	public void setWfSate(WFState wfSate) {
		this.wfSate = wfSate;
	}

	public List<WFRole> getAuthorizationList() {
		return authorizationList;
	}

	public void setAuthorizationList(List<WFRole> authorizationList) {
		this.authorizationList = authorizationList;
	}

	public List<BOAction> getActionList() {
		return actionList;
	}

	public void setActionList(List<BOAction> actionList) {
		this.actionList = actionList;
	}
	
	

}
