/*
 * Supplies the SessionFactory. HibSessionUtill loads subclasses by name through a no-argument
 * constructor.
 */
package vel.wf.hibernate;

import org.hibernate.SessionFactory;

public abstract class SessionProvider {
    public abstract SessionFactory getFactory();
}
