/*
 * Maps a service definition to WF_SERVICE. Its text columns say whether it runs a query or a Java
 * method, and its parameters are linked through WF_SERVICE_PARAM_JOIN.
 */
package vel.wf.service;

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

/**
 * A service row: a DB query (HQL or SQL) or a Java class and method, run by ServiceUtil.
 */
@Entity(name = "WF_WFService")
@Table(name = "WF_SERVICE", schema = "wfpdc")
public class WFService {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "SERVICE_ID")
	private Long serviceId;

	/**
	 * Up to 75 characters; nothing in the mapping makes it unique, so two rows may share a code.
	 */
	@Column(name = "SERVICE_CODE", length = 75)
	private String serviceCode;

	@Column(name = "SERVICE_CATEGORY", length = 20)
	private String serviceCategory;

	@Column(name = "SERVICE_TYPE", length = 20)
	private String serviceType;

	/**
	 * Only ten characters long, enough for HQL or SQL.
	 */
	@Column(name = "QUERY_TYPE", length = 10)
	private String queryType;

	/**
	 * Up to 2000 characters of query text; a longer query cannot be stored in this column.
	 */
	@Column(name = "SERVICE_QUERY", length = 2000)
	private String query;

	@Column(name = "ATTRIBUTE_NAME", length = 75)
	private String attributeName;

	/**
	 * Together with methodName, names a Java service such as LeaveJavaService, whose
	 * applicantRequests method returns a DetachedCriteria. It allows 200 characters, enough room
	 * for a fully qualified class name.
	 */
	@Column(name = "CLASS_NAME", length = 200)
	private String className;

	@Column(name = "METHOD_NAME", length = 75)
	private String methodName;

	/**
	 * With cascade ALL, saving or deleting the service does the same to its parameters. Lazy, so
	 * the list loads on first access while a session is open. Without an order column, the mapping
	 * does not fix the order of the list.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@JoinTable(name = "WF_SERVICE_PARAM_JOIN", schema = "wfpdc")
	private List<ServiceParameter> parameterList;

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServiceCategory() {
		return serviceCategory;
	}

	public void setServiceCategory(String serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public List<ServiceParameter> getParameterList() {
		return parameterList;
	}

	public void setParameterList(List<ServiceParameter> parameterList) {
		this.parameterList = parameterList;
	}
}
