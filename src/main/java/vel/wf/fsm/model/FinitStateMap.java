/*
 * Persists one WF_FSM_MAP row in schema wfpdc that ties a WFState (WFSTATE_ID), an outcome string,
 * a second WFState (NEXT_STATE_ID) and a WFDefinition (WFD_ID). Each row is one entry of the map,
 * and the WFDefinition side lists these rows through its own join table.
 */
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
 * JPQL and HQL queries must use the entity name WF_FinitStateMap, not the class name.
 */
@Entity(name="WF_FinitStateMap")
@Table(name="WF_FSM_MAP",schema="wfpdc")
public class FinitStateMap {
 
	/**
	 * With IDENTITY the database assigns the key on insert, so fsmId stays null until the row is
	 * flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name="FSM_ID")
	private Long fsmId;
	/**
	 * The column holds at most 75 characters, so a longer outcome fails or is cut by the database
	 * on insert.
	 */
	@Column(name="OUTCOME",length=75)
	private String outCome;
	/**
	 * Persist and merge, on all three references, cascade from this row to them; remove does
	 * not, as other rows share them. Lazy fetch needs an open session to read them.
	 */
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinColumn(name="WFSTATE_ID")
	private WFState wfState;
	
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinColumn(name="NEXT_STATE_ID")
	private WFState nextState;
	
	@ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	@JoinColumn(name="WFD_ID")
	private WFDefinition wdf;
	
	
	
	public Long getFsmId() {
		return fsmId;
	}

	public void setFsmId(Long fsmId) {
		this.fsmId = fsmId;
	}

	public String getOutCome() {
		return outCome;
	}

	public void setOutCome(String outCome) {
		this.outCome = outCome;
	}

	public WFState getWfState() {
		return wfState;
	}

	public void setWfState(WFState wfState) {
		this.wfState = wfState;
	}

	public WFState getNextState() {
		return nextState;
	}

	public void setNextState(WFState nextState) {
		this.nextState = nextState;
	}

	public WFDefinition getWdf() {
		return wdf;
	}

	public void setWdf(WFDefinition wdf) {
		this.wdf = wdf;
	}

	
	
	
	
}
