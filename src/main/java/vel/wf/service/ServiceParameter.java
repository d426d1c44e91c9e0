/*
 * Maps one service parameter to WF_SERVICE_PARAM as plain bean properties. The fields say how the
 * value is found, not what it is, and each is a short string column.
 */
package vel.wf.service;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One parameter of a DB service: where its value comes from (QUERYSTRING, FORMULA or a fixed
 * value), its type and the query parameter it binds.
 */
@Entity(name = "WF_ServiceParameter")
@Table(name = "WF_SERVICE_PARAM", schema = "wfpdc")
public class ServiceParameter {

	/**
	 * Generated on insert, so it is null for a parameter built in memory and not yet saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "PARAM_ID")
	private Long parameterId;

	@Column(name = "PARAM_NAME", length = 75)
	private String parameterName;

	@Column(name = "PARAM_KEY", length = 75)
	private String parameterKey;

	@Column(name = "PARAM_TYPE", length = 20)
	private String parameterType;

	@Column(name = "PARAM_SOURCE", length = 20)
	private String parameterSource;

	/**
	 * Criteria and HQL refer to this property by its field name, farmula, while the column is
	 * FORMULA.
	 */
	@Column(name = "FORMULA", length = 75)
	private String farmula;

	/**
	 * Up to 200 characters, longer than the other string columns, because it holds a value used as
	 * given when the source is a fixed value.
	 */
	@Column(name = "FIX_VALUE", length = 200)
	private String parameterFixValue;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterKey() {
		return parameterKey;
	}

	public void setParameterKey(String parameterKey) {
		this.parameterKey = parameterKey;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public String getParameterSource() {
		return parameterSource;
	}

	public void setParameterSource(String parameterSource) {
		this.parameterSource = parameterSource;
	}

	public String getFarmula() {
		return farmula;
	}

	public void setFarmula(String farmula) {
		this.farmula = farmula;
	}

	public String getParameterFixValue() {
		return parameterFixValue;
	}

	public void setParameterFixValue(String parameterFixValue) {
		this.parameterFixValue = parameterFixValue;
	}
}
