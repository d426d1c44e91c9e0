package vel.wf.user.auth;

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
 * Lives in the wfpdc schema, as do the other configuration entities; the trx.model entities name
 * no schema.
 */
@Entity(name="WF_WFRole")
@Table(name="WF_WFROLE", schema = "wfpdc")
public class WFRole {
	
	 @Id
	 @GeneratedValue(strategy=GenerationType.IDENTITY)
	 @Column(name = "WFROLE_ID")
     private Long wfRoleId;
	 
	 /**
	  * Code and name are each unique and limited to 50 characters, so inserting a duplicate fails
	  * at the database.
	  */
	 @Column(name="WFROLE_CODE", length=50, unique = true)
	 private String roleCode;
	 
	 @Column(name="WFROLE_NAME", length=50, unique = true)
     private String wfRoleName;
	 
	 /**
	  * Persisting or merging a role also persists or merges its userRole; removing it leaves the
	  * userRole, which other roles may share.
	  */
	 @ManyToOne(cascade={CascadeType.PERSIST,CascadeType.MERGE},fetch=FetchType.LAZY)
	 @JoinColumn(name="USERROLE_ID")
	 private UserRole userRole;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public Long getWfRoleId() {
		return wfRoleId;
	}

	public void setWfRoleId(Long wfRoleId) {
		this.wfRoleId = wfRoleId;
	}

	public String getWfRoleName() {
		return wfRoleName;
	}

	public void setWfRoleName(String wfRoleName) {
		this.wfRoleName = wfRoleName;
	}

	public UserRole getUserRole() {
		return userRole;
	}

	public void setUserRole(UserRole userRole) {
		this.userRole = userRole;
	}
	
	 


}
