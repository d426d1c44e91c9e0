/*
 * Maps a form action to WF_BO_ACTION in the wfpdc schema; only its identity column is mapped.
 */
package vel.wf.bo.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An action of a form (BOForm.actionList). Nothing reads its members yet, so it holds its id only.
 */
@Entity(name = "WF_BOAction")
@Table(name = "WF_BO_ACTION", schema = "wfpdc")
public class BOAction {

	/**
	 * Assigned by the database on insert, so it stays null until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ACTION_ID")
	private Long actionId;
}
