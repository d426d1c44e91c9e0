/*
 * Builds a Hibernate session factory that holds the engine's annotated classes plus every entity
 * in vel.wf.example, and turns any build failure into an unchecked exception.
 */
package vel.wf.example;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

import vel.wf.common.util.PdcHibConfiguration;
import vel.wf.hibernate.SessionProvider;

/**
 * The host's SessionProvider, named by WF_SESSION_PROVIDER in wfproperties.properties: the engine's
 * entities and this example's, with the settings of hibernate.properties.
 */
public class LeaveSessionProvider extends SessionProvider {

	@Override
	public SessionFactory getFactory() {
		try {
			AnnotationSessionFactoryBean fact = new AnnotationSessionFactoryBean();
			new PdcHibConfiguration().setAnnotationClasses(fact);
			fact.setPackagesToScan(new String[] { "vel.wf.example" });
			// Must follow the setters, since the factory is built from the settings made so far;
			// each call of getFactory builds a new factory.
			fact.afterPropertiesSet();
			return fact.getObject();
		} catch (Exception ex) {
			throw new IllegalStateException("Hibernate session factory could not be built", ex);
		}
	}
}
