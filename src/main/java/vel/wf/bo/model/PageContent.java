/*
 * Maps a named page part to WF_PAGE_CONTENT and links it to WFRole rows through the
 * WF_PAGECNT_ROLE_JOIN table; code can only read the name and the role list.
 */
package vel.wf.bo.model;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import vel.wf.user.auth.WFRole;

/**
 * A named part of a form's page and the roles that may see it (PageContentTag).
 */
@Entity(name = "WF_PageContent")
@Table(name = "WF_PAGE_CONTENT", schema = "wfpdc")
public class PageContent {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "CONTENT_ID")
	private Long contentId;

	@Column(name = "CONTENT_NAME", length = 75)
	private String contentName;

	/**
	 * Lazy: the roles are read on first access to the list, which needs the Hibernate session that
	 * loaded this object to still be open.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "WF_PAGECNT_ROLE_JOIN", schema = "wfpdc")
	private List<WFRole> roleList;

	public String getContentName() {
		return contentName;
	}

	public List<WFRole> getRoleList() {
		return roleList;
	}
}
