/*
 * Tests PageCtl, which pages a list held in the request, the PageTag that renders the paged rows,
 * and the switch and dictionary tags. page builds a request with 25 rows and a page size of 10;
 * PageCtl stores the rows of the current page and a PageQueryInfo in request attributes, which
 * rows and info read back. render drives a PageTag over such a request with a header map, returns
 * its HTML, and has it write an Excel file under target/excel-test. Tests that log in go through
 * Web and share its test database.
 */
package com.wellebex.tamcx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.tag.OutTag;
import com.wellebex.tamcx.util.tag.html.SelectTag;
import com.wellebex.tamcx.util.tag.page.PageGlobalNames;
import com.wellebex.tamcx.util.tag.page.PageHeader;
import com.wellebex.tamcx.util.tag.page.PageQueryInfo;
import com.wellebex.tamcx.util.tag.page.PageTag;
import com.wellebex.tamcx.util.tag.page.PageUtil;
import com.wellebex.tamcx.util.tag.switchs.Case;
import com.wellebex.tamcx.util.tag.switchs.SwitchTag;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.tagext.Tag;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PageCtlTest {

	/**
	 * Every request page builds in one test instance shares this session, and its id is what the
	 * Excel file name is compared against.
	 */
	private final MockHttpSession session = new MockHttpSession();

	/** A list view's request: 25 rows, 10 a page, and the paging parameters given. */
	private MockHttpServletRequest page(String... params) throws Exception {
		List list = new ArrayList();
		for (int i = 0; i < 25; i++) {
			Map row = new HashMap();
			// Since 7 and 25 share no factor, (i * 7) % 25 takes each value 0 to 24 exactly once,
			// so the 25 names na to ny are distinct and shuffled: i=0 gives na, i=1 nh, i=4 gives
			// 28 % 25 = 3, nd.
			row.put("NAME", "n" + (char) ('a' + (i * 7) % 25));
			list.add(row);
		}
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		request.setAttribute("list", list);
		request.setAttribute("pageSize", "10");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// The constructor does all the paging; its results are read from the request attributes.
		new PageCtl(null, request, new MockHttpServletResponse());
		return request;
	}

	private static List rows(MockHttpServletRequest request) {
		return (List) request.getAttribute(PageGlobalNames.QUERY_DATA);
	}

	private static PageQueryInfo info(MockHttpServletRequest request) {
		return (PageQueryInfo) request.getAttribute(PageGlobalNames.QUERY_INFO);
	}

	@Test
	public void listModeShowsOnePageAtATime() throws Exception {
		MockHttpServletRequest first = page();
		// With no paging parameters the first page shows 10 rows, and 25 rows at 10 a page make 3
		// pages.
		assertEquals(10, rows(first).size());
		assertEquals(3, info(first).getPage_total());

		String[] paging = { "method", "commonQuery", "page_size", "10", "cur_page_no", "2" };
		// next from page 2 lands on page 3, which holds rows 21 to 25, hence 5 rows.
		MockHttpServletRequest next = page(join(paging, "pageState", "next"));
		assertEquals(5, rows(next).size());
		assertEquals(3, info(next).getCur_page_no());
		// previous from page 2 gives page 1, the same rows as the first request.
		assertEquals(rows(first), rows(page(join(paging, "pageState", "previous"))));
		// toPage with topage 3 jumps straight to the same rows that next reached.
		MockHttpServletRequest to = page(join(paging, "pageState", "toPage", "topage", "3"));
		assertEquals(rows(next), rows(to));
		assertEquals(25, info(to).getTotalnum());

		// perPageNum with page_size 20 reshapes the same 25 rows into 2 pages, the first holding
		// 20.
		MockHttpServletRequest wide = page("method", "commonQuery", "pageState", "perPageNum", "page_size", "20",
				"cur_page_no", "1");
		assertEquals(25, info(wide).getTotalnum());
		assertEquals(2, info(wide).getPage_total());
		assertEquals(20, rows(wide).size());

		// The test does not fix which direction order chooses, so it reads the reported order and
		// checks the first two rows against it.
		MockHttpServletRequest sorted = page(join(paging, "pageState", "order", "orderby", "NAME"));
		String order = info(sorted).getOrder();
		String a = (String) ((Map) rows(sorted).get(0)).get("NAME");
		String b = (String) ((Map) rows(sorted).get(1)).get("NAME");
		// The names are distinct, so compareTo never returns 0 here.
		assertTrue(order.equals("asc") ? a.compareTo(b) < 0 : a.compareTo(b) > 0);
	}

	@Test
	public void failedQueryIsReported() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// With a sql attribute and no list, PageCtl runs a query, and its failure must surface as
		// an HsException whose message begins with the paging error text.
		request.setAttribute("sql", "select * FROM t_ip");
		try {
			new PageCtl(null, request, new MockHttpServletResponse());
			fail();
		} catch (HsException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("分页查询出错"));
		}
	}

	/**
	 * Returns a's elements followed by b's, used to add a pageState to the shared paging
	 * parameters.
	 */
	private static String[] join(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void pageTagRendersRowsLinksAndExcel() throws Exception {
		MockHttpServletRequest request = page();
		LinkedHashMap header = new LinkedHashMap();
		PageHeader chk = new PageHeader("");
		chk.setType("chk");
		chk.setId("id_group");
		// The :NAME placeholder is filled with each row's NAME, as the checkbox value checked
		// below shows.
		chk.setValue(":NAME");
		header.put("CHK", chk);
		PageHeader note = new PageHeader("备注"); // a column the rows have no value for
		note.setLinkUrl("x.hs?note=:NOTE");
		header.put("NOTE", note);
		header.put("NAME", new PageHeader("名称"));
		String html = render(request, header);
		String firstName = (String) ((Map) rows(request).get(0)).get("NAME");
		assertTrue(html.contains("<input type=checkbox name=\"id_group\" value=\"" + firstName + "\">"));
		// A column with no value in the row leaves the placeholder empty in the link and shows
		// &nbsp; as its text; NAME's cell follows it.
		assertTrue(html, html.contains("<a href =\"x.hs?note=\" target=null>&nbsp;</a></td><td >" + firstName + "</td>"));
		// The foot shows page 1 of 3 and the 25 rows in total.
		assertTrue(html.contains("第1/3页,共25条"));
		assertTrue(html.contains("x.hs?method=commonQuery&pageState=next&sqlkey=null&page_size=10"));
		Matcher excel = Pattern.compile("excelName=([^>]+)>").matcher(html);
		// The Excel link's file name must be something other than the session id plus .xls.
		assertTrue(excel.find() && !excel.group(1).equals(session.getId() + ".xls"));
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File("target/excel-test", excel.group(1))));
		// Columns keep the header's order CHK, NOTE, NAME, so NAME sits in cell 2 of the first
		// data row.
		assertEquals(firstName, book.getSheetAt(0).getRow(1).getCell((short) 2).getStringCellValue());

		// two lists of one session keep their own statements
		MockHttpServletRequest lists = new MockHttpServletRequest();
		// Two statements of the same request get different keys, and each key gives back its own
		// statement.
		String first = PageUtil.getKeyBySql(lists, "select a from t");
		String second = PageUtil.getKeyBySql(lists, "select b from t");
		assertEquals("select a from t", PageUtil.getSqlByKey(lists, first));
		assertEquals("select b from t", PageUtil.getSqlByKey(lists, second));
	}

	/** The page tag over a paged request with that header, its foot and its Excel file. */
	private static String render(MockHttpServletRequest request, LinkedHashMap header) throws Exception {
		request.setAttribute("header", header);
		// The EXCELPATH session attribute sends the tag's Excel output to target/excel-test, where
		// the test opens it.
		request.getSession().setAttribute(PageGlobalNames.EXCELPATH, "target/excel-test");
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext context = new MockPageContext(new MockServletContext(), request, response);
		PageTag tag = new PageTag();
		tag.setPageContext(context);
		tag.setAction("x.hs");
		tag.setIsFoot("true");
		tag.setExcel("true");
		// The tag writes its output in doStartTag, and the flush pushes the page writer's buffer
		// into the response before it is read.
		tag.doStartTag();
		context.getOut().flush();
		return response.getContentAsString();
	}

	@Test
	public void linkedValueIsTakenLiterally() throws Exception {
		MockHttpSession admin = Web.login("admin", "admin");
		// Two addresses containing $, one followed by a digit and one by a space, are registered,
		// then queried by ipQry.
		Web.call(admin, "ipMenage", "subTranCode", "ins", "ip", "host$1", "ipDesc", "");
		Web.call(admin, "ipMenage", "subTranCode", "ins", "ip", "host$ 2", "ipDesc", "");
		Web.call(admin, "ipMenage", "ipQry", "host$");
		// The request the servlet just handled carries the query's results, and running PageCtl on
		// it pages them as a list view would.
		MockHttpServletRequest request = Web.lastRequest;
		request.setAttribute("pageSize", "10");
		new PageCtl(null, request, new MockHttpServletResponse());
		LinkedHashMap header = new LinkedHashMap();
		PageHeader ip = new PageHeader("IP地址");
		ip.setLinkUrl("ipMenage.hs?subTranCode=edt&ip=:IP");
		header.put("IP", ip);
		String html = render(request, header);
		// The $ and what follows it reach the href unchanged, while the & between parameters is
		// written as &amp;.
		assertTrue(html, html.contains("<a href =\"ipMenage.hs?subTranCode=edt&amp;ip=host$1\" "));
		assertTrue(html, html.contains("<a href =\"ipMenage.hs?subTranCode=edt&amp;ip=host$ 2\" "));
	}

	@Test
	public void nestedSwitchGivesBackTheOuterValue() throws Exception {
		MockPageContext context = new MockPageContext();
		SwitchTag outer = new SwitchTag();
		outer.setPageContext(context);
		outer.setExpress(new Integer(1));
		// The outer switch starts with 1, then an inner switch with 2 starts and ends inside it.
		outer.doStartTag();
		SwitchTag inner = new SwitchTag();
		inner.setPageContext(context);
		inner.setExpress(new Integer(2));
		inner.doStartTag();
		inner.doEndTag();
		Case one = new Case();
		one.setPageContext(context);
		one.setOption(new Integer(1));
		// A case for 1 includes its body, so once the inner switch has ended, the outer value is
		// the one in effect.
		assertEquals(Tag.EVAL_BODY_INCLUDE, one.doStartTag());
	}

	@Test
	public void dictionaryTagsShowLabels() throws Exception {
		// The servlet's startup has to run so the TRAN_TYPE dictionary can be read from the test
		// database.
		Web.start();
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Both tags read the current value from the request attribute named type, here 2.
		request.setAttribute("type", "2");
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext context = new MockPageContext(new MockServletContext(), request, response);
		SelectTag select = new SelectTag();
		select.setPageContext(context);
		select.setName("t");
		select.setDataSource("TRAN_TYPE,type,false,1");
		select.doEndTag();
		OutTag out = new OutTag();
		out.setPageContext(context);
		out.setDataSource("TRAN_TYPE,type,1");
		out.doEndTag();
		context.getOut().flush();
		String html = response.getContentAsString();
		// The select lists each entry as key-label, marks 2 selected, and the out tag then prints
		// only the label for 2.
		assertTrue(html, html.startsWith("<select name=\"t\" ><option value=\"0\">0-登录</option>"));
		assertTrue(html, html.contains("<option value=\"2\" selected>2-监控</option>"));
		assertTrue(html, html.endsWith("</select>2-监控"));
	}
}
