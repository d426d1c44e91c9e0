/*
 * Stores a user's identity and a caller-chosen set of workflow roles in the HTTP session. Unlike
 * BuildWFSession, the id, login id and name come from the constructor rather than from a role
 * mapping. The roles come from the codes passed to build, and each is copied into a new WFRole
 * before it is stored.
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
public class BuildWFSessionExt 
{
	private HttpSession session;
    private Long loggedUserId;
    private String loginId;
    private String userName;
    
    private WfDao dao;
	
	/**
	 * Needs a WFStack under WF_STACK on the request, because its Hibernate session backs the DAO.
	 */
	public BuildWFSessionExt(HttpServletRequest request,Long loggedUserId,String uname,String loginId)
	{
		this.session=request.getSession();
		this.loggedUserId=loggedUserId;
		this.userName=uname;
		this.loginId=loginId;
		WFStack stack=(WFStack)request.getAttribute(WFConstants.WF_STACK);
		dao=new WfDao(stack.getSession());		
	}
	
	/**
	 * The roles array selects the role codes; for example, passing {"EMPLOYEE","MANAGER"} loads
	 * every WFRole whose code is either one.
	 */
	public void build(String roles[])
	{
		this.getWFRoleList(roles);
	}
	
	private List<Object> getGenericRole(String roles[])
	{
		DetachedCriteria dt=DetachedCriteria.forClass(WFRole.class, "rl");
		dt.add(Restrictions.in("rl.roleCode", roles));
		return dao.getList(dt);
	}
	
	private void getWFRoleList(String roles[])
	{
		DetachedCriteria dt=DetachedCriteria.forClass(UserWFRoleMapping.class, "rl");
		dt.add(Restrictions.eq("rl.userId", loggedUserId));
		List<Object> lst=dao.getList(dt);
		List<WFRole> roleList=new ArrayList<>();		
		// The role list stored in the session is built only from the role codes passed in.
		lst=this.getGenericRole(roles);
		if(lst!=null)
		{
			for(Object ob:lst)
			{
				roleList.add(populate((WFRole)ob));
			}
		}		
		// These attributes are written on every call, taken from the constructor arguments, even
		// when no role matched.
		this.session.setAttribute(WFConstants.WF_LOGGED_USER, loggedUserId);
		this.session.setAttribute(WFConstants.WF_LOGGED_USER_LOGINID, loginId);
		this.session.setAttribute(WFConstants.WF_LOGGED_USER_NAME, userName);			
		this.session.setAttribute(WFConstants.USER_ROLE_ATTR, roleList);		
	}
	
	/**
	 * Copies only the code, id, name and nested user role into new objects; a null role gives a
	 * null entry.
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
