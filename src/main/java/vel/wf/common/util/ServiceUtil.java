/*
 * Runs one configured workflow service against the current request and packs what it produced into
 * a ServiceResult. Each constructor loads or accepts a WFService and binds to the WFStack stored
 * on the request, reusing that stack's Hibernate session and transaction. execute() branches on
 * the service category. A Java service class is instantiated reflectively, given the request
 * context, and has one no-argument method invoked. Any other category runs the service's stored
 * HQL or SQL, with parameters taken from the stack's data map, a formula or a fixed value. The
 * service type then decides whether a list, a first row, an outcome string or an update count
 * comes back.
 */
package vel.wf.common.util;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.context.annotation.Bean;

import vel.wf.hibernate.WfDao;
import vel.wf.service.JavaService;
import vel.wf.service.ServiceParameter;
import vel.wf.service.WFService;
import vel.wf.trx.model.WFTransaction;

public class ServiceUtil {
	
	private WFService service;
	private HttpServletRequest request;
	private WFTransaction transaction;
	private WfDao dao;
	private WFStack stack;
	/**
	 * Created in execute(), so parameters with a FORMULA source can only be resolved after
	 * execute() has started.
	 */
	private PDCFormula formula;
	/**
	 * The request must already hold a WFStack under WFConstants.WF_STACK, because the stack is
	 * used before the lookup. An unknown id raises an Exception rather than leaving service null.
	 */
	public ServiceUtil(Long serviceId,HttpServletRequest req) throws Exception {
		request=req;
		stack=(WFStack) req.getAttribute(WFConstants.WF_STACK);
		transaction=stack.getTransaction();
		// The DAO wraps the stack's session, so every query here runs in the same Hibernate
		// session as the rest of the workflow request.
		this.dao=new WfDao(stack.getSession());
		this.service=(WFService) dao.findOne(WFService.class, serviceId);
		if(service==null) {
			throw new Exception("Service not found (serviceID:"+serviceId);
		}
	}
	
	
	public ServiceUtil(String serviceCode,HttpServletRequest req) throws Exception {
		request=req;
		stack=(WFStack) req.getAttribute(WFConstants.WF_STACK);
		transaction=stack.getTransaction();
		this.dao=new WfDao(stack.getSession());
		// Matches serviceCode exactly; if several services share a code, the first row returned
		// wins.
		DetachedCriteria dt=DetachedCriteria.forClass(WFService.class, "ws");
		dt.add(Restrictions.eq("ws.serviceCode", serviceCode));
		List<Object> slist=dao.getList(dt);
		if(slist!=null && slist.size()>0) {
			service=(WFService) slist.get(0);
		}
		if(service==null) {
			throw new Exception("Service not found (serviceCode:"+serviceCode);
		}
	}
	
	public ServiceUtil(WFService service,HttpServletRequest req) {
		this.service=service;
		request=req;
		stack=(WFStack) req.getAttribute(WFConstants.WF_STACK);
		transaction=stack.getTransaction();
		this.dao=new WfDao(stack.getSession());
	}
	
	public ServiceResult execute() throws Exception {
		ServiceResult result=null;
		formula=new PDCFormula(request);
		// The category match ignores case. Every category other than JAVASERVICE, including an
		// unknown one, is run as a database query.
		if(service.getServiceCategory().equalsIgnoreCase("JAVASERVICE")) {
    		 result=executeJavaService();
    		 // Only the Java path copies assignTo back to the stack; the database paths never set
    		 // it on their result.
    		 stack.setAssignTo(result.getAssignTo());
    	 } else {
    		 result=executeDBService();
    	 }
		return result;
	}
	
	private ServiceResult executeDBService() throws Exception {
		ServiceResult result=null;
		// This is an exact, case-sensitive match: only "HQL" uses named binding, and anything
		// else, such as "hql", runs as native SQL with positional binding.
		if(service.getQueryType().equals("HQL")) {
			result=executeDBHQL();
		} else {
			result=executeDBSQL();
		}
		return result;
	}
	
	
	private ServiceResult executeDBHQL() throws Exception {
		ServiceResult result=new ServiceResult();
		Query query=dao.getCurrentSession().createQuery(service.getQuery());
		if(service.getParameterList()!=null) {
			for(ServiceParameter sp:service.getParameterList()) {
				setParam(query, sp);
			}
		}
		
		// DATALISTSERVICE keeps all rows and DATASERVICE keeps the first row. OUTCOMESERVICE keeps
		// the first row plus its String.valueOf as the outcome, so a row of 2 gives outcome "2".
		// Any other type runs as an update and stores the affected-row count. An empty result
		// leaves the object and outcome null.
		if(service.getServiceType().equals("DATALISTSERVICE")) {
			result.setResultList(query.list());
		} else if(service.getServiceType().equals("DATASERVICE")) {
			List<Object> list=query.list();
			if(list!=null && list.size()>0) {
				result.setResultObject(list.get(0));
			}
		} else if(service.getServiceType().equals("OUTCOMESERVICE")) {
			List<Object> list=query.list();
			if(list!=null && list.size()>0) {
				result.setResultObject(list.get(0));
				result.setOutCome(String.valueOf(list.get(0)));
			}
		} else {
			result.setUpdateRows(query.executeUpdate());
		}
		return result;
	}
	
	private ServiceResult executeDBSQL() throws Exception {
		ServiceResult result=new ServiceResult();
		SQLQuery query=dao.getCurrentSession().createSQLQuery(service.getQuery());
		if(service.getParameterList()!=null) {
			// Positions start at 0 and follow the parameter list order, so the list must match the
			// placeholder order in the SQL; for example, the third ServiceParameter fills the
			// third placeholder.
			int index=0;
			for(ServiceParameter sp:service.getParameterList()) {
				setParam(query, sp,index);
				index++;
			}
		}
		
		if(service.getServiceType().equals("DATALISTSERVICE")) {
			result.setResultList(query.list());
		} else if(service.getServiceType().equals("DATASERVICE")) {
			List<Object> list=query.list();
			if(list!=null && list.size()>0) {
				result.setResultObject(list.get(0));
			}
		} else if(service.getServiceType().equals("OUTCOMESERVICE")) {
			List<Object> list=query.list();
			if(list!=null && list.size()>0) {
				result.setResultObject(list.get(0));
				result.setOutCome(String.valueOf(list.get(0)));
			}
		} else {
			result.setUpdateRows(query.executeUpdate());
		}
		return result;
	}
	
	/**
	 * A QUERYSTRING parameter must have its name present as a key in the stack's data map, or an
	 * Exception names it; other sources skip that check. The type names are matched ignoring case.
	 */
	private void setParam(SQLQuery qr,ServiceParameter sp,int index) throws Exception{
		if(!sp.getParameterSource().equalsIgnoreCase("QUERYSTRING") || stack.getDataMap().containsKey(sp.getParameterName())) {
			if(sp.getParameterType().equalsIgnoreCase("STRING")) {
				qr.setString(index, getParamStringValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("NUMBER")) {
				qr.setInteger(index, getParamNumberValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("DATE")) {
				qr.setDate(index, getParamDateValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("DATETIME")) {
				qr.setTimestamp(index,getParamDateValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("DECIMAL")) {
				qr.setDouble(index, getParamDecimalValue(sp));
			}
		} else {
			throw new Exception("Parameter name "+sp.getParameterName()+" not found.");
		}
	}
	
	/**
	 * Follows the same rules as the positional overload, but binds by the parameter key, while the
	 * presence check and the value lookup use the parameter name.
	 */
	private void setParam(Query qr,ServiceParameter sp) throws Exception{
		if(!sp.getParameterSource().equalsIgnoreCase("QUERYSTRING") || stack.getDataMap().containsKey(sp.getParameterName())) {
			if(sp.getParameterType().equalsIgnoreCase("STRING")) {
				qr.setString(sp.getParameterKey(), getParamStringValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("NUMBER")) {
				qr.setInteger(sp.getParameterKey(), getParamNumberValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("DATE")) {
				qr.setDate(sp.getParameterKey(), getParamDateValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("DATETIME")) {
				qr.setTimestamp(sp.getParameterKey(),getParamDateValue(sp));
			} else if(sp.getParameterType().equalsIgnoreCase("DECIMAL")) {
				qr.setDouble(sp.getParameterKey(), getParamDecimalValue(sp));
			}
		} else {
			throw new Exception("Parameter name "+sp.getParameterName()+" not found.");
		}
	}
	
	/**
	 * QUERYSTRING reads the data map entry under the parameter name, FORMULA asks the PDCFormula
	 * built in execute(), and any other source uses the fixed value. The number, decimal and date
	 * readers below make the same three-way choice.
	 */
	private String getParamStringValue(ServiceParameter sp) {
		String ob=null;
		if(sp.getParameterSource().equalsIgnoreCase("QUERYSTRING")) {
			ob=(String) stack.getDataMap().get(sp.getParameterName());
		} else if(sp.getParameterSource().equalsIgnoreCase("FORMULA")) {
			ob=(String) formula.getFormulaValue(sp);
		} else {
			ob=sp.getParameterFixValue();
		}
		return ob;
	}
	
	private Integer getParamNumberValue(ServiceParameter sp) {
		Integer ob=null;
		if(sp.getParameterSource().equalsIgnoreCase("QUERYSTRING")) {
			String st=(String) stack.getDataMap().get(sp.getParameterName());
			if(st!=null) {
				ob=Integer.parseInt(st);
			}
		} else if(sp.getParameterSource().equalsIgnoreCase("FORMULA")) {
			// A formula may yield any Number; intValue() truncates, so 3.9 binds as 3.
			ob=((Number) formula.getFormulaValue(sp)).intValue();
		} else {
			ob=Integer.parseInt(sp.getParameterFixValue());
		}
		return ob;
	}
	
	private Double getParamDecimalValue(ServiceParameter sp) {
		Double ob=null;
		if(sp.getParameterSource().equalsIgnoreCase("QUERYSTRING")) {
			String st=(String) stack.getDataMap().get(sp.getParameterName());
			if(st!=null) {
				ob=Double.parseDouble(st);
			}
		} else if(sp.getParameterSource().equalsIgnoreCase("FORMULA")) {
			// Unlike the number reader, this one needs the formula result to be a Double already;
			// an Integer fails the cast.
			ob=(Double) formula.getFormulaValue(sp);
		} else {
			ob=Double.parseDouble(sp.getParameterFixValue());
		}
		return ob;
	}
	
	private Date getParamDateValue(ServiceParameter sp) {
		Date ob=null;
		if(sp.getParameterSource().equalsIgnoreCase("QUERYSTRING")) {
			String st=(String) stack.getDataMap().get(sp.getParameterName());
			if(st!=null) {
				// The same Date feeds both DATE and DATETIME bindings, which differ only in
				// setDate versus setTimestamp.
				ob=PDCDateUtil.getDateFormString(st);
			}
		} else if(sp.getParameterSource().equalsIgnoreCase("FORMULA")) {
			ob=(Date) formula.getFormulaValue(sp);
		} else {
			ob=PDCDateUtil.getDateFormString(sp.getParameterFixValue());
		}
		return ob;
	}
	
	 /**
	  * The ServiceResult returned is the one handed to the instance before the call. For
	  * OUTCOMESERVICE, INSERTSERVICE and UPDATESERVICE, it therefore holds whatever the invoked
	  * method wrote into it. For DATASERVICE and DATALISTSERVICE, the method's return value is
	  * read by its declared type. An unrecognised type invokes nothing and returns the empty
	  * result.
	  */
	 private ServiceResult executeJavaService() throws Exception {
    		JavaService serv=getserviceObject();
    		ServiceResult result=serv.getServiceResult();
    		Class c=Class.forName(service.getClassName());
    		Method mt=c.getMethod(service.getMethodName(), null);
    		String returnType=mt.getReturnType().getName();
    		if(service.getServiceType().equalsIgnoreCase("OUTCOMESERVICE")) {
    			mt.invoke(serv, null);
    		} else if(service.getServiceType().equalsIgnoreCase("DATASERVICE")) {
    			result.setResultObject(getSingleRecord(mt, returnType,serv));
    		} else if(service.getServiceType().equalsIgnoreCase("DATALISTSERVICE")) {
    			result.setResultList(getList(mt, returnType,serv));
    		} else if(service.getServiceType().equalsIgnoreCase("INSERTSERVICE")) {
    			mt.invoke(serv, null);
    		} else if(service.getServiceType().equalsIgnoreCase("UPDATESERVICE")) {
    			mt.invoke(serv, null);
    		}
    		
    		return result;
	 }
	 
		@Bean
		public JavaService getserviceObject() throws Exception {
			Class c = Class.forName(service.getClassName());
			JavaService object = (JavaService) c.newInstance();
			object.setRequest(request);
			object.setServiceResult(new ServiceResult());
			object.setTransaction(transaction);
			object.setDao(dao);
			object.setData(stack.getDataMap());
			object.setObject(stack.getObject());
			return object;
		}
		
		
		/**
		 * Dispatches on the declared return type's fully qualified name. A DetachedCriteria runs
		 * through the DAO, a Query or SQLQuery is listed, and a List is used as is; in each case
		 * the first element is returned, or null when the list is empty. A method declared to
		 * return Object has its value returned directly. Any other declared type, such as
		 * ArrayList, is not invoked, and null results.
		 */
		public Object getSingleRecord(Method mt, String returnType,Object object) throws Exception {
			Object obj = null;
			List<Object> list = null;
			if (returnType.equalsIgnoreCase("org.hibernate.criterion.DetachedCriteria")) {
				DetachedCriteria dt = (DetachedCriteria) mt.invoke(object, null);
				list = dao.getList(dt);
			} else if (returnType.equalsIgnoreCase("org.hibernate.SQLQuery")) {
				SQLQuery dt = (SQLQuery) mt.invoke(object, null);
				list = dt.list();
			} else if (returnType.equalsIgnoreCase("org.hibernate.Query")) {
				Query dt = (Query) mt.invoke(object, null);
				list = dt.list();
			} else if (returnType.equalsIgnoreCase("java.util.List")) {
				list = (List<Object>) mt.invoke(object, null);
			} else if (returnType.equalsIgnoreCase("java.lang.Object")) {
				obj=mt.invoke(object, null);
			}
			if(obj==null) {
				if (list != null && list.size() > 0) {
					obj = list.get(0);
				}
			}
			return obj;
		}
		
		/**
		 * Uses the same return-type dispatch as getSingleRecord but returns the whole list. There
		 * is no Object case here, so such a method is not invoked, and null results.
		 */
		public List<Object> getList(Method mt, String returnType,Object object) throws Exception {
			List<Object> list = null;
			if (returnType.equalsIgnoreCase("org.hibernate.criterion.DetachedCriteria")) {
				DetachedCriteria dt = (DetachedCriteria) mt.invoke(object, null);
				list = dao.getList(dt);
			} else if (returnType.equalsIgnoreCase("org.hibernate.SQLQuery")) {
				SQLQuery dt = (SQLQuery) mt.invoke(object, null);
				list = dt.list();
			} else if (returnType.equalsIgnoreCase("org.hibernate.Query")) {
				Query dt = (Query) mt.invoke(object, null);
				list = dt.list();
			} else if (returnType.equalsIgnoreCase("java.util.List")) {
				list = (List<Object>) mt.invoke(object, null);
			}
			return list;
		}
		
		private List<Map<String,Object>> populateList(List<Object> list,Query query) {
			List<Map<String,Object>> result=null;
			Map<String,Object> row=null;
			if(list!=null&& list.size()>0) {
				Object ob=list.get(0);
				if(ob instanceof Object[]) {
					query.getReturnAliases();
					for(Object obj:list) {
						Object[] os=(Object[])obj;
					}
				}
			}
			return result;
		}
}
