/*
 * Thin wrapper over one Hibernate session that the caller opens, owns and closes; it never commits
 * or flushes.
 */
package vel.wf.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;

/**
 * Runs the engine's reads and writes on the Hibernate session it is given.
 */
public class WfDao {

	private Session session;

	public WfDao(Session session) {
		this.session = session;
	}

	@SuppressWarnings("unchecked")
	public List<Object> getList(DetachedCriteria dt) {
		return dt.getExecutableCriteria(session).list();
	}

	public Object findOne(Class cls, Serializable id) {
		// Returns null when no row has that id.
		return session.get(cls, id);
	}

	public void createEntity(Object obj) {
		session.save(obj);
	}

	public void updateEntity(Object obj) {
		// Inserts or updates depending on whether the object already has an id.
		session.saveOrUpdate(obj);
	}

	public Session getCurrentSession() {
		return session;
	}
}
