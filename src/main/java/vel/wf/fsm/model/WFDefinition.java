/*
 * Persists one WF_WFDEFINITION row in schema wfpdc: a generated id, a name of up to 75 characters,
 * and a lazily loaded list of FinitStateMap rows.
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
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity(name="WF_WFDefinition")
@Table(name="WF_WFDEFINITION",schema="wfpdc")
public class WFDefinition {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="WFD_ID")
	private Long wfdId;
	@Column(name="WFD_NAME",length=75)
	private String wfdName;
	
	/**
	 * CascadeType.ALL saves, merges and deletes the map rows with this definition. The
	 * WF_BOWFD_FSM_JOIN link is kept apart from each row's WFD_ID column, so both must be set.
	 */
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY)
	@JoinTable(name="WF_BOWFD_FSM_JOIN",schema="wfpdc")
	private List<FinitStateMap> fsmMap;

	public Long getWfdId() {
		return wfdId;
	}

	public void setWfdId(Long wfdId) {
		this.wfdId = wfdId;
	}

	public String getWfdName() {
		return wfdName;
	}

	public void setWfdName(String wfdName) {
		this.wfdName = wfdName;
	}

	public List<FinitStateMap> getFsmMap() {
		return fsmMap;
	}

	public void setFsmMap(List<FinitStateMap> fsmMap) {
		this.fsmMap = fsmMap;
	}
	
}
