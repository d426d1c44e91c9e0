/*
 * Binds the three engine URLs from WFConstants to Spring request mappings; each method passes the
 * request and response straight to the inherited handler and returns its ModelAndView unchanged.
 */
package vel.wf.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

import vel.wf.common.util.WFConstants;

/**
 * Maps the engine's three URLs to the handlers of PdcController.
 */
@Controller
public class WFController extends PdcController {

	/**
	 * The mapped path is the constant with a slash before it, the same form LeaveController builds
	 * when it redirects to the form URL.
	 */
	@Override
	@RequestMapping("/" + WFConstants.WF_SUBMITFORM_URL)
	public ModelAndView submitWFForm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return super.submitWFForm(request, response);
	}

	@Override
	@RequestMapping("/" + WFConstants.WF_BOVIEWS_URL)
	public ModelAndView openWFBOView(HttpServletRequest request, HttpServletResponse response) {
		return super.openWFBOView(request, response);
	}

	@Override
	@RequestMapping("/" + WFConstants.WF_BOFORM_URL)
	public ModelAndView openWFBOForm(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return super.openWFBOForm(request, response);
	}
}
