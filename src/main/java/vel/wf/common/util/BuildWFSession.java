/*
 * Loads a user's workflow roles through Hibernate and stores them in the HTTP session, along with
 * the user's id, login id and name. The constructor builds the DAO from the WFStack on the
 * request, and build runs the whole load. Roles come from the user's role mappings first and then
 * from every role coded EMPLOYEE.
 */
package vel.wf.common.util;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

import vel.wf.hibernate.WfDao;
import vel.wf.user.auth.UserRole;
import vel.wf.user.auth.UserWFRoleMapping;
import vel.wf.user.auth.WFRole;

/*
 * This Will Build User Role Dependency for given user 
 */
public class BuildWFSession 
{
	private HttpSession session;
    private Long loggedUserId;
    
    private WfDao dao;
	
	/**
	 * Needs a WFStack under WF_STACK on the request; without one, stack is null and the
	 * constructor throws.
	 */
	public BuildWFSession(HttpServletRequest request,Long loggedUserId)
	{
		this.session=request.getSession();
		this.loggedUserId=loggedUserId;
		WFStack stack=(WFStack)request.getAttribute(WFConstants.WF_STACK);
		dao=new WfDao(stack.getSession());		
	}
	
	public void build()
	{
		this.getWFRoleList();
	}
	
	private List<Object> getGenericRole()
	{
		DetachedCriteria dt=DetachedCriteria.forClass(WFRole.class, "rl");
		dt.add(Restrictions.eq("rl.roleCode", "EMPLOYEE"));
		return dao.getList(dt);
	}
	
	private void getWFRoleList()
	{
		DetachedCriteria dt=DetachedCriteria.forClass(UserWFRoleMapping.class, "rl");
		dt.add(Restrictions.eq("rl.userId", loggedUserId));
		List<Object> lst=dao.getList(dt);
		List<WFRole> roleList=new ArrayList<>();
		// After the loop this holds the last mapping, or null when the user has no mappings.
		UserWFRoleMapping maping=null;
		for(Object ob:lst)
		{
			maping=(UserWFRoleMapping)ob;
			// A mapping with no role adds a null entry, because populate returns null for null.
			roleList.add(populate(maping.getRole()));
		}
		lst=this.getGenericRole();
		if(lst!=null)
		{
			for(Object ob:lst)
			{
				roleList.add(populate((WFRole)ob));
			}
		}
		// User attributes are set only when a mapping exists, and they come from the last one; the
		// role list is stored either way, even if it holds only EMPLOYEE roles.
		if(maping!=null)
		{
			this.session.setAttribute(WFConstants.WF_LOGGED_USER, maping.getUserId());
			this.session.setAttribute(WFConstants.WF_LOGGED_USER_LOGINID, maping.getLoginId());
			this.session.setAttribute(WFConstants.WF_LOGGED_USER_NAME, maping.getUserName());			
		}
		this.session.setAttribute(WFConstants.USER_ROLE_ATTR, roleList);		
	}
	
	/**
	 * Copies code, id, name and nested user role into new objects, so the session holds plain
	 * objects rather than the loaded entities.
	 */
	private WFRole populate(WFRole role)
	{
		WFRole rl=null;
		if(role!=null)
		{
			rl=new WFRole();
			rl.setRoleCode(role.getRoleCode());		
			rl.setWfRoleId(role.getWfRoleId());
			rl.setWfRoleName(role.getWfRoleName());
			rl.setUserRole(this.populate(role.getUserRole()));
		}
		return rl;
	}

	private UserRole populate(UserRole role)
	{
		UserRole rl=null;
		if(role!=null)
		{
			rl=new UserRole();
			rl.setUserRoleCode(role.getUserRoleCode());
			rl.setUserRoleId(role.getUserRoleId());
			rl.setUserRoleName(role.getUserRoleName());
		}
		return rl;
	}

}
