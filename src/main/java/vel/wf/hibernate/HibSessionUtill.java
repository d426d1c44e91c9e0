/*
 * Keeps one process-wide Hibernate SessionFactory. It is either set directly or built lazily from
 * the SessionProvider class named by WF_SESSION_PROVIDER in the wfproperties bundle.
 */
package vel.wf.hibernate;

import java.util.ResourceBundle;

import org.hibernate.SessionFactory;

public class HibSessionUtill {

	private static SessionFactory sessionFactory;
	
	/**
	 * Synchronized, so concurrent first calls run init only once.
	 */
	public static synchronized SessionFactory getSessionFactory(){
		if(sessionFactory == null){
			 init();
		}
		return sessionFactory;
	}
	
	public static void setSessionFactory(SessionFactory sf){
		sessionFactory = sf;
	}
	
	private static void init(){
	   try{
		   ResourceBundle rb = ResourceBundle.getBundle("wfproperties");
		   String cname = rb.getString("WF_SESSION_PROVIDER");
		   if(cname == null)
			   throw new Exception("Session Provider class missing");
		   SessionProvider provider = (SessionProvider)Class.forName(cname).newInstance();
		   sessionFactory = provider.getFactory();
	   }catch(Exception ex){
		   ex.printStackTrace();
	   }
	}
	
}
