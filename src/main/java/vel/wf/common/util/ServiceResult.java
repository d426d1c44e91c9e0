/*
 * Holds what a workflow service call produced for its caller.
 */
package vel.wf.common.util;

import java.util.List;

public class ServiceResult 
{
    /**
     * A service can return a single object, a list, an update count, an outcome code, a user id to
     * assign to, and an attribute name. Each field stays null unless the service sets it.
     */
    private Object resultObject;
    private List<Object> resultList;
    private String outCome;
    private String attributeName;
    private Integer updateRows;
    private Long assignTo;
    
    
	public Long getAssignTo() {
		return assignTo;
	}
	public void setAssignTo(Long assignTo) {
		this.assignTo = assignTo;
	}
	public Integer getUpdateRows() {
		return updateRows;
	}
	public void setUpdateRows(Integer updateRows) {
		this.updateRows = updateRows;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public Object getResultObject() {
		return resultObject;
	}
	public void setResultObject(Object resultObject) {
		this.resultObject = resultObject;
	}
	public List<Object> getResultList() {
		return resultList;
	}
	public void setResultList(List<Object> resultList) {
		this.resultList = resultList;
	}
	public String getOutCome() {
		return outCome;
	}
	public void setOutCome(String outCome) {
		this.outCome = outCome;
	}
	
	
}
