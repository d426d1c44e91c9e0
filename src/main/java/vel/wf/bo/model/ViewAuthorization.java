/*
 * Maps one role's access to a view, stored in WF_VIEW_AUTH, as a role, the services that role may
 * call and a page id. BOView owns these rows through its authorizationList join table, and this
 * entity holds no reference back to the view.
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import vel.wf.service.WFService;
import vel.wf.user.auth.WFRole;

@Entity(name = "WF_ViewAuthorization")
@Table(name = "WF_VIEW_AUTH", schema = "wfpdc")
public class ViewAuthorization {
	/**
	 * The key is generated by the database on insert and stays null until the first flush.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "BO_ID")
	private Long viewAuthId;

	/**
	 * Each authorization names a single role, and several authorizations can share one role row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinColumn(name = "WFROLE_ID")
	private WFRole role;

	/**
	 * Services are linked through WF_BOVWAUTH_SERV_JOIN, and the setter stores the list as given
	 * rather than copying it.
	 */
	@ManyToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_BOVWAUTH_SERV_JOIN", schema = "wfpdc")
	private List<WFService> serviceList;

	@Column(length = 75, name = "PAGE_ID")
	private String pageId;
	
	
	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public Long getViewAuthId() {
		return viewAuthId;
	}

	public void setViewAuthId(Long viewAuthId) {
		this.viewAuthId = viewAuthId;
	}

	public WFRole getRole() {
		return role;
	}

	public void setRole(WFRole role) {
		this.role = role;
	}

	public List<WFService> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<WFService> serviceList) {
		this.serviceList = serviceList;
	}

}
