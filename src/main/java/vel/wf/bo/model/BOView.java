/*
 * Maps a named listing view of a business object, stored in WF_BO_VIEW, as a JPA entity with a
 * page id, a maximum result count and the role-based authorizations for the view. The persistence
 * provider fills and saves the fields through the annotations, and the accessors only read or
 * replace them.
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

@Entity(name = "WF_BOView")
@Table(name = "WF_BO_VIEW", schema = "wfpdc")
public class BOView {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "VIEW_ID")
	private Long viewId;

	/**
	 * When the schema is generated from these mappings, the unique flag adds a constraint, so the
	 * database rejects a second view with the same name on flush.
	 */
	@Column(length = 75, name = "VIEW_NAME", unique = true)
	private String viewName;

	/**
	 * Integer, so a view with no count set is stored as null; the shown code applies no limit from
	 * it.
	 */
	@Column(name = "MAXRESULT")
	private Integer maxResult;

	@Column(length = 75, name = "PAGE_ID")
	private String pageId;

	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "BO_ID")
	private BusinessObject businessObject;

	/**
	 * Each ViewAuthorization is linked through WF_BOVW_AUTH_JOIN, and cascade ALL removes the
	 * linked authorizations together with the view.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BOVW_AUTH_JOIN", schema = "wfpdc")
	private List<ViewAuthorization> authorizationList;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public Integer getMaxResult() {
		return maxResult;
	}

	public void setMaxResult(Integer maxResult) {
		this.maxResult = maxResult;
	}

	public BusinessObject getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(BusinessObject businessObject) {
		this.businessObject = businessObject;
	}

	public List<ViewAuthorization> getAuthorizationList() {
		return authorizationList;
	}

	public void setAuthorizationList(List<ViewAuthorization> authorizationList) {
		this.authorizationList = authorizationList;
	}

}
