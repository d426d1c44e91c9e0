package vel.wf.fsm.model;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Workflow state with a name and a code of at most 75 characters each. The id comes from the
 * identity column on insert.
 */
@Entity(name="WF_WFState")
@Table(name="WF_STATE",schema="wfpdc")
public class WFState {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="STATE_ID")
	private Long wfStateId;
	@Column(name="STATE_NAME",length=75)
	private String wfStateName;
	
	@Column(name="STATE_CODE",length=75)
	private String wfStateCode;
	
	/**
	 * Persist and merge cascade to the group; remove does not, as other states share it. This
	 * column and the group's WF_BOWFSTATE_STGRP_JOIN table are separate links that must be set apart.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinColumn(name="STATEGROUP_ID")
	private WFStateGroup stateGroup;
	
	public String getWfStateCode() {
		return wfStateCode;
	}

	public void setWfStateCode(String wfStateCode) {
		this.wfStateCode = wfStateCode;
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

	public WFStateGroup getStateGroup() {
		return stateGroup;
	}

	public void setStateGroup(WFStateGroup stateGroup) {
		this.stateGroup = stateGroup;
	}
	
	
	
}
