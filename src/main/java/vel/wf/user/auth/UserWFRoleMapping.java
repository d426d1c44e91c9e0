/*
 * Maps a host user, by numeric id, login and display name, to one WFRole in WF_USER_ROLE_MAP; code
 * can only read it, through getters.
 */
package vel.wf.user.auth;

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
 * Maps a user of the host application to a workflow role.
 */
@Entity(name = "WF_UserWFRoleMapping")
@Table(name = "WF_USER_ROLE_MAP", schema = "wfpdc")
public class UserWFRoleMapping {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "MAP_ID")
	private Long mapId;

	/**
	 * Nothing in the mapping makes it unique, so one user may have several rows and so several
	 * roles.
	 */
	@Column(name = "USER_ID")
	private Long userId;

	@Column(name = "LOGIN_ID", length = 100)
	private String loginId;

	@Column(name = "USER_NAME", length = 100)
	private String userName;

	/**
	 * Many rows may share one role. Lazy, so the role loads on first access while the session is
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "WFROLE_ID")
	private WFRole role;

	public Long getUserId() {
		return userId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getUserName() {
		return userName;
	}

	public WFRole getRole() {
		return role;
	}
}
