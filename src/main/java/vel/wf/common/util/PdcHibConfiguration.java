/*
 * Spring configuration that scans all vel.wf packages and lists the entity classes that Hibernate
 * maps.
 */
package vel.wf.common.util;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

import vel.wf.bo.model.BOAction;
import vel.wf.bo.model.BOForm;
import vel.wf.bo.model.BOFormFile;
import vel.wf.bo.model.BOView;
import vel.wf.bo.model.BusinessObject;
import vel.wf.bo.model.PageContent;
import vel.wf.bo.model.SubmitFormServices;
import vel.wf.bo.model.ViewAuthorization;
import vel.wf.bo.model.WFSubmitForm;
import vel.wf.fsm.model.FinitStateMap;
import vel.wf.fsm.model.WFDefinition;
import vel.wf.fsm.model.WFState;
import vel.wf.fsm.model.WFStateGroup;
import vel.wf.menu.Menu;
import vel.wf.menu.MenuItems;
import vel.wf.notifcation.model.BONotification;
import vel.wf.notifcation.model.WFStateNotification;
import vel.wf.service.ServiceParameter;
import vel.wf.service.WFService;
import vel.wf.trx.model.ActivityLog;
import vel.wf.trx.model.WFRemarks;
import vel.wf.trx.model.WFTransaction;
import vel.wf.user.auth.UserRole;
import vel.wf.user.auth.UserWFRoleMapping;
import vel.wf.user.auth.WFRole;

@Configuration
@ComponentScan(basePackages="vel.wf.*")
public class PdcHibConfiguration 
{
	/**
	 * Hands all 25 listed entity classes to the annotation session factory. A class missing from
	 * this array is not mapped by that factory, so Criteria queries on it, such as the role
	 * lookups in the session builders, depend on it being here. This has effect only when a caller
	 * passes the factory bean in.
	 */
	public void setAnnotationClasses(AnnotationSessionFactoryBean fact)
	{
		Class classes[]={BOAction.class,
				     BOForm.class,
				     BOView.class,
				     BusinessObject.class,
				     PageContent.class,
				     ViewAuthorization.class,
				     FinitStateMap.class,
				     WFDefinition.class,
				     WFState.class,
				     WFStateGroup.class,
				     Menu.class,
				     MenuItems.class,
				     WFService.class,
				     ServiceParameter.class,
				     ActivityLog.class,
				     WFRemarks.class,
				     WFTransaction.class,
				     UserRole.class,
				     UserWFRoleMapping.class,
				     WFRole.class,
				     WFSubmitForm.class,SubmitFormServices.class,
				     BONotification.class,
				     WFStateNotification.class,
				     BOFormFile.class
				     };
		fact.setAnnotatedClasses(classes);
	}
}
