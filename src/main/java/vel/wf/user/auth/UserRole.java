/*
 * Maps a host role, with a code and a name of at most 50 characters each, to WF_USERROLE through
 * plain getters and setters.
 */
package vel.wf.user.auth;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The host's user role that a WFRole may point at.
 */
@Entity(name = "WF_UserRole")
@Table(name = "WF_USERROLE", schema = "wfpdc")
public class UserRole {

	/**
	 * Generated on insert. If an id is set by hand, saveOrUpdate treats the object as an existing
	 * row and updates it instead of inserting it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "USERROLE_ID")
	private Long userRoleId;

	@Column(name = "USERROLE_CODE", length = 50)
	private String userRoleCode;

	@Column(name = "USERROLE_NAME", length = 50)
	private String userRoleName;

	public Long getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(Long userRoleId) {
		this.userRoleId = userRoleId;
	}

	public String getUserRoleCode() {
		return userRoleCode;
	}

	public void setUserRoleCode(String userRoleCode) {
		this.userRoleCode = userRoleCode;
	}

	public String getUserRoleName() {
		return userRoleName;
	}

	public void setUserRoleName(String userRoleName) {
		this.userRoleName = userRoleName;
	}
}
