/*
 * Shows the sign-in page. On submit it builds the workflow session for the posted user id and
 * sends the user to the LEAVE_LIST view.
 */
package vel.wf.example;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import vel.wf.common.util.BuildWFSession;

/**
 * Stand-in for the host application's sign-in service: it trusts the user id it is given, with no
 * password, and builds the workflow session for that user.
 */
@Controller
public class SignInController {

	@RequestMapping("/")
	public String signInPage() {
		return "signin";
	}

	@RequestMapping("/signin")
	public String signIn(HttpServletRequest request) {
		// A missing or non-numeric userId throws NumberFormatException, and then no session is
		// built.
		new BuildWFSession(request, Long.valueOf(request.getParameter("userId"))).build();
		return "redirect:/wf/openwfboviews?wfboviewname=LEAVE_LIST";
	}
}
