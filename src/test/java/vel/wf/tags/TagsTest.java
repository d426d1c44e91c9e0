/*
 * Drives the JSP tags by hand, as a container would, against Spring's mock page context, using the
 * workflow data and sign-in helpers of WFTestBase. The menu test rebuilds a page's nesting of
 * menu, item and condition tags and prints each item as text. One string therefore captures which
 * items a user may see and in what tree. The other tests check when the content tag includes its
 * body and which hidden fields the attribute tag writes.
 */
package vel.wf.tags;

import static org.junit.Assert.*;
import static javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE;
import static javax.servlet.jsp.tagext.Tag.SKIP_BODY;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import vel.wf.WFTestBase;
import vel.wf.common.util.BuildWFSession;
import vel.wf.engine.util.WFFormUtil;
import vel.wf.engine.util.WorkflowEngine;
import vel.wf.trx.model.WFTransaction;

public class TagsTest extends WFTestBase {

	/**
	 * Both are replaced by page() for every draw, so each response holds only that draw's output.
	 */
	private MockHttpServletResponse response;
	private MockPageContext page;

	private void page(MockHttpServletRequest req) {
		response = new MockHttpServletResponse();
		page = new MockPageContext(new MockServletContext(), req, response);
	}

	/**
	 * Every tag needs the page context before doStartTag, and the nested tags find their menu or
	 * item through the parent set here.
	 */
	private <T extends TagSupport> T tag(T tag, Tag parent) {
		tag.setPageContext(page);
		tag.setParent(parent);
		return tag;
	}

	/** The items the menu tags show, as a page nests them: name(title)=href, sub-items in [ ]. */
	private String drawMenu(MockHttpSession http) throws Exception {
		page(request(http));
		MenuTag menu = tag(new MenuTag(), null);
		menu.setMenuId("MAIN");
		assertEquals(EVAL_BODY_INCLUDE, menu.doStartTag());
		drawItems(menu);
		menu.doEndTag();
		// The page's writer is flushed so everything the tags printed reaches the response before
		// it is read.
		page.getOut().flush();
		return response.getContentAsString();
	}

	/**
	 * Repeats the body protocol of an iterating tag: doStartTag, then doAfterBody after each pass,
	 * until SKIP_BODY; each pass stands for one item.
	 */
	private void drawItems(Tag parent) throws Exception {
		MenuItemTag item = tag(new MenuItemTag(), parent);
		for (int r = item.doStartTag(); r != SKIP_BODY; r = item.doAfterBody()) {
			IsChildMenuTag child = tag(new IsChildMenuTag(), item);
			// A dash marks the items for which IsChildMenuTag includes its body; in the expected
			// strings these are exactly the items without sub-items.
			if (child.doStartTag() == EVAL_BODY_INCLUDE)
				page.getOut().print("-");
			child.doEndTag();
			tag(new MenuName(), item).doStartTag();
			page.getOut().print("(");
			tag(new MenuTitle(), item).doStartTag();
			page.getOut().print(")=");
			tag(new MenuHref(), item).doStartTag();
			IsParentMenuTag parentTag = tag(new IsParentMenuTag(), item);
			if (parentTag.doStartTag() == EVAL_BODY_INCLUDE) {
				page.getOut().print("[");
				// The nested item tag's parent is the IsParentMenuTag, so the recursion lists the
				// current item's sub-items between the brackets.
				drawItems(parentTag);
				page.getOut().print("]");
			}
			parentTag.doEndTag();
			page.getOut().print(";");
		}
		item.doEndTag();
	}

	@Test
	public void theMenuShowsTheItemsTheUserMaySeeNestedAndCached() throws Exception {
		String employee = "-Requests(All leave requests)=/wf/openwfboviews?wfboviewname=LEAVE_LIST;"
				+ "Leave(Leave)=javascript:void(0)[-New request(Apply for leave)=/leave/new;];";
		// nobody signed in: the secured item is hidden, and the menu is cached in the HTTP session
		MockHttpSession http = new MockHttpSession();
		assertEquals(employee, drawMenu(http));
		// a later request, in another Hibernate session, shows it once the user has the role
		session.clear();
		// After this build the same HTTP session draws the Review item, so the menu cached on the
		// first draw is not reused past it, while user 1 still sees only the employee items.
		new BuildWFSession(request(http), 2L).build();
		assertEquals(employee + "-Review(Requests assigned to me)=/wf/openwfboviews?wfboviewname=LEAVE_REVIEW;", drawMenu(http));
		assertEquals(employee, drawMenu(signIn(1)));
		// a menu name without a row draws no items
		page(request(new MockHttpSession()));
		MenuTag none = tag(new MenuTag(), null);
		none.setMenuId("NO_SUCH");
		none.doStartTag();
		// The menu tag's start result is not checked here; what matters is that the item tag ends
		// at once, drawing no item.
		assertEquals(SKIP_BODY, tag(new MenuItemTag(), none).doStartTag());
	}

	@Test
	public void pageContentShowsItsBodyToTheRolesOfTheFormsContent() throws Exception {
		MockHttpSession asha = signIn(1);
		WFTransaction trx = draft(asha);
		MockHttpServletRequest req = submit(asha, trx, "");
		new WFFormUtil(req).process();
		page(req);
		PageContentTag content = tag(new PageContentTag(), null);
		content.setContentId("SUBMIT_BUTTON");
		// The same tag object is reused with another content id, so doStartTag decides afresh on
		// each call; before submission user 1 is shown the submit button but not the decision.
		assertEquals(EVAL_BODY_INCLUDE, content.doStartTag());
		content.setContentId("DECISION");
		assertEquals(SKIP_BODY, content.doStartTag());

		// After user 1 submits, user 2 loading the same transaction sees the decision content and
		// no submit button, and an unknown content id shows nothing.
		WorkflowEngine.run(submit(asha, trx, "SUBMIT"));
		req = submit(signIn(2), trx, "");
		new WFFormUtil(req).process();
		page(req);
		content = tag(new PageContentTag(), null);
		content.setContentId("DECISION");
		assertEquals(EVAL_BODY_INCLUDE, content.doStartTag());
		content.setContentId("SUBMIT_BUTTON");
		assertEquals(SKIP_BODY, content.doStartTag());
		content.setContentId("NO_SUCH_CONTENT");
		assertEquals(SKIP_BODY, content.doStartTag());
	}

	@Test
	public void theAttributeTagWritesTheHiddenWorkflowFields() throws Exception {
		MockHttpSession asha = signIn(1);
		WFTransaction trx = draft(asha);
		page(submit(asha, trx, ""));
		assertEquals(EVAL_BODY_INCLUDE, tag(new WFAttributeTag(), null).doStartTag());
		page.getOut().flush();
		String html = response.getContentAsString();
		// The message argument makes a failing assertion print the whole HTML that was written.
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"wf_trx_id\" value=\"" + trx.getTrxId() + "\" />"));
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"WORKFLOWKEY\" id=\"WORKFLOWKEY_id\"  value=\"\" />"));
	}
}
