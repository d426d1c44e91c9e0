/*
 * Maps a business object type, stored in WF_BUSINESS_OBJ, as the central entity of this model. It
 * ties a unique name and a class name to a workflow definition, a single state and lists of
 * states, display forms, views, submit forms and notifications. BOForm, BOView and WFSubmitForm
 * each point back here through their own foreign key, while this side keeps its lists in separate
 * join tables. The two directions are therefore stored independently, and the caller must set both
 * for them to agree. All relations are lazy and cascade every operation.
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

import vel.wf.fsm.model.WFDefinition;
import vel.wf.fsm.model.WFState;
import vel.wf.notifcation.model.BONotification;

@Entity(name = "WF_BusinessObject")
@Table(name = "WF_BUSINESS_OBJ", schema = "wfpdc")
public class BusinessObject {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "BO_ID")
	private Long boId;

	/**
	 * Under a schema generated from these mappings, a duplicate boName fails with a unique
	 * constraint violation when it is flushed.
	 */
	@Column(length = 75, name = "BO_NAME", unique = true)
	private String boName;

	/**
	 * Holds up to 200 characters; the shown code only stores this name and never loads a class
	 * from it.
	 */
	@Column(length = 200, name = "CLASS_NAME")
	private String boClassName;

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "WFD_ID")
	private WFDefinition wfd;

	/**
	 * A single state referenced through NEW_STATE_ID, kept apart from the boStates list, which is
	 * stored through its own join table.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "NEW_STATE_ID")
	private WFState newState;

	/**
	 * A unidirectional one-to-many join table puts a unique constraint on the state column, so
	 * under a generated schema a state can sit in only one business object's list.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BO_STATES_JOIN", schema = "wfpdc")
	private List<WFState> boStates;

	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BO_DISFORM_JOIN", schema = "wfpdc")
	private List<BOForm> boForms;

	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BO_VIEWS_JOIN", schema = "wfpdc")
	private List<BOView> boViews;
	
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BO_SUBMITFORM_JOIN", schema = "wfpdc")
	private List<WFSubmitForm> boSubmitForms;
	
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BO_NOTIFICATION_JOIN", schema = "wfpdc")
	private List<BONotification> boNotification;
	
	
	/**
	 * Returns the live list, so callers that add to it change what the next merge writes to
	 * WF_BO_NOTIFICATION_JOIN.
	 */
	public List<BONotification> getBoNotification() {
		return boNotification;
	}

	public void setBoNotification(List<BONotification> boNotification) {
		this.boNotification = boNotification;
	}

	public List<WFSubmitForm> getBoSubmitForms() {
		return boSubmitForms;
	}

	public void setBoSubmitForms(List<WFSubmitForm> boSubmitForms) {
		this.boSubmitForms = boSubmitForms;
	}

	public List<BOView> getBoViews() {
		return boViews;
	}

	public void setBoViews(List<BOView> boViews) {
		this.boViews = boViews;
	}

	public List<BOForm> getBoForms() {
		return boForms;
	}

	public void setBoForms(List<BOForm> boForms) {
		this.boForms = boForms;
	}

	public WFState getNewState() {
		return newState;
	}

	public void setNewState(WFState newState) {
		this.newState = newState;
	}

	public List<WFState> getBoStates() {
		return boStates;
	}

	public void setBoStates(List<WFState> boStates) {
		this.boStates = boStates;
	}

	public Long getBoId() {
		return boId;
	}

	public void setBoId(Long boId) {
		this.boId = boId;
	}

	public String getBoName() {
		return boName;
	}

	public void setBoName(String boName) {
		this.boName = boName;
	}

	public String getBoClassName() {
		return boClassName;
	}

	public void setBoClassName(String boClassName) {
		this.boClassName = boClassName;
	}

	public WFDefinition getWfd() {
		return wfd;
	}

	public void setWfd(WFDefinition wfd) {
		this.wfd = wfd;
	}

}
