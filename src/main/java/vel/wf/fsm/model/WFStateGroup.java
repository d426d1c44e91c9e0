/*
 * Persists one WF_STATE_GROUP row in schema wfpdc: a generated id, a name of up to 75 characters,
 * the WFState rows it owns, and one BusinessObject. Both links load lazily, so reading them after
 * the session closes fails. The owned states are cascaded fully, while the BusinessObject only
 * takes persist and merge.
 */
package vel.wf.fsm.model;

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

import vel.wf.bo.model.BusinessObject;

@Entity(name="WF_WFStateGroup")
@Table(name="WF_STATE_GROUP",schema="wfpdc")
public class WFStateGroup {

	/**
	 * The database fills this IDENTITY key on insert, so it is null before the first flush.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name="STATE_GROUP_ID")
    private Long stateGroupId;
	@Column(name="STATEGROUP_NAME",length=75)
	private String stateGroupName;
	/**
	 * CascadeType.ALL deletes the listed WFState rows when the group is removed. It also removes
	 * them when a state in one group's list is dropped from another group.
	 */
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY)
	@JoinTable(name="WF_BOWFSTATE_STGRP_JOIN",schema="wfpdc")
	private List<WFState> wfStates;
	
	/**
	 * Lazy link; persist and merge cascade to the BusinessObject, remove does not.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinColumn(name="BO_ID")
	private BusinessObject businessObject;
	
	
	public BusinessObject getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(BusinessObject businessObject) {
		this.businessObject = businessObject;
	}

	public List<WFState> getWfStates() {
		return wfStates;
	}

	public void setWfStates(List<WFState> wfStates) {
		this.wfStates = wfStates;
	}

	public Long getStateGroupId() {
		return stateGroupId;
	}

	public void setStateGroupId(Long stateGroupId) {
		this.stateGroupId = stateGroupId;
	}

	public String getStateGroupName() {
		return stateGroupName;
	}

	public void setStateGroupName(String stateGroupName) {
		this.stateGroupName = stateGroupName;
	}
	
}
