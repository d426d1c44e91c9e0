/*
 * Abstract holder for the context a service implementation runs with: a workflow transaction, a
 * result object, the HTTP request, a DAO, a data map and an untyped object. The class itself only
 * stores and returns these through its accessors, so any value a subclass reads from the protected
 * fields is whatever a caller set beforehand, or null.
 */
package vel.wf.service;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vel.wf.common.util.ServiceResult;
import vel.wf.hibernate.WfDao;
import vel.wf.trx.model.WFTransaction;

public abstract class JavaService {
	
	protected WFTransaction transaction;
	protected ServiceResult serviceResult;
	protected HttpServletRequest request;
	protected WfDao dao;
	protected Map<String, Object> data;
	
	protected Object object;
	
	
	public WFTransaction getTransaction() {
		return transaction;
	}
	public void setData(Map<String, Object> data) {
		this.data = data;
	}
	public void setTransaction(WFTransaction transaction) {
		this.transaction = transaction;
	}
	public ServiceResult getServiceResult() {
		return serviceResult;
	}
	public void setServiceResult(ServiceResult serviceResult) {
		this.serviceResult = serviceResult;
	}
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public WfDao getDao() {
		return dao;
	}
	public void setDao(WfDao dao) {
		this.dao = dao;
	}
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}
	public Map<String, Object> getData() {
		return data;
	}
	
}
