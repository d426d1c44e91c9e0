/*
 * Opens one Hibernate session per request and runs ParseWFRequest on it before passing the request
 * on. The transaction ends only once the chain returns, so the handler and the view share one unit
 * of work.
 */
package vel.wf.controller;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.hibernate.Session;
import org.hibernate.Transaction;

import vel.wf.engine.util.ParseWFRequest;
import vel.wf.hibernate.HibSessionUtill;

/**
 * Gives each request a Hibernate session and transaction and the WFStack that ParseWFRequest builds.
 * Both stay open until the page is rendered; the transaction commits then, or rolls back on an
 * exception.
 */
public class WFRequestFilter implements Filter {

	public void init(FilterConfig config) throws ServletException {
		// Fails at start-up, not on the first request, when no session factory can be had.
		if (HibSessionUtill.getSessionFactory() == null)
			throw new ServletException("No Hibernate session factory");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		Session session = HibSessionUtill.getSessionFactory().openSession();
		Transaction trx = session.beginTransaction();
		try {
			// Must run before the chain, because the controllers read the stack this call puts on
			// the request.
			new ParseWFRequest((HttpServletRequest) request).parse(session);
			chain.doFilter(request, response);
			trx.commit();
		} catch (IOException | ServletException | RuntimeException ex) {
			// Rethrown after the rollback so the container still sees the failure.
			trx.rollback();
			throw ex;
		} finally {
			// Closes the session even after a commit, so entities kept past this request are
			// detached.
			session.close();
		}
	}

	public void destroy() {
	}
}
