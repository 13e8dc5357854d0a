/*
 * Pages query results for servlet requests through Hibernate. The constructor reads a query (SQL
 * first, else HQL), an optional list, a forward path and a page size from request attributes. It
 * then either builds page 1 or, when a "method" parameter is present, lets commonQuery route by
 * "pageState" to a navigation, sort, page-size or Excel-download handler. Each handler counts rows
 * with a count query built from the text after "from", fetches one page, and hands the rows to
 * setQueryInfo, which stores a PageQueryInfo and the rows as request attributes and returns the
 * forward path. Without a query, a given list is paged in memory, and the sort direction is a
 * static field shared by all instances.
 */
package com.wellebex.tamcx.common;

import com.wellebex.tamcx.system.ctl.HibernateBaseCtl;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.tag.page.PageGlobalNames;
import com.wellebex.tamcx.util.tag.page.PageQueryInfo;
import com.wellebex.tamcx.util.tag.page.PageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;


public class PageCtl extends HibernateBaseCtl {
	/**
	 * Fallback page size, used by initPager when the size is below 1 and by perPageNum when it is
	 * 0 or less.
	 */
	private int DEFAULT_PAGE_SIZE = 20;
	/**
	 * Static, so one direction is shared by every instance and request; order() flips it before
	 * building the sorted query, so the first sort after start-up is ascending.
	 */
	private static String order = "desc";
	static Logger logger = Logger.getLogger(PageCtl.class);
	public ServletContext servletContext;
	/**
	 * Hibernate session handed to the constructor; ResultToCollection closes it after running its
	 * query.
	 */
	Session session;

	public void doControl() throws HsException {
	}

	/**
	 * A "sql" attribute wins over "hql" and switches counting and fetching to plain SQL. With a
	 * "method" parameter the request is a follow-up from an existing pager and goes to
	 * commonQuery; otherwise page 1 is built. The resulting forward path is written back to the
	 * "forwardPath" attribute.
	 */
	public PageCtl(Session hibernateSession, HttpServletRequest request,
			HttpServletResponse response) throws HsException {
		session = hibernateSession;
		String sql = null;

		String hql = null;
		boolean useSql = false;

		String sqlinfo = null;
		sql = (String) request.getAttribute("sql");
		if (sql != null) {
			useSql = true;
			sqlinfo = sql;
		} else {
			hql = (String) request.getAttribute("hql");
			sqlinfo = hql;
		}
		String forward = (String) request.getAttribute("forwardPath");

		List lst = (List) request.getAttribute("list");
		String pageSize = (String) request.getAttribute("pageSize");
		// A missing page size becomes "0", which initPager replaces with DEFAULT_PAGE_SIZE; a
		// non-numeric value makes parseInt throw.
		if (pageSize == null)
			pageSize = "0";
		if (request.getParameter("method") != null) {
			forward = commonQuery(request, response, lst, useSql);
		} else {
			forward = initPager(request, forward, sqlinfo, lst, Integer
					.parseInt(pageSize), useSql);
		}
		request.setAttribute("forwardPath", forward);
	}

	/**
	 * Builds page 1 from the query, or from the whole list when there is none, and stores the
	 * server path of the download/excel folder in the HTTP session so a later export can find it.
	 */
	public String initPager(HttpServletRequest req, String forward,
			String sql, List lst, int page_size, boolean useSql)
			throws HsException {
		if (page_size < 1) {
			page_size = DEFAULT_PAGE_SIZE;
		}
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		int cur_page_no = 1;
		HttpSession session = req.getSession();
		String excelPath = req.getRealPath(new StringBuffer(String
				.valueOf(File.separator)).append("download").append(
				File.separator).append("excel").append(File.separator)
				.toString());
		try {
			if (sql != null && !sql.equals("")) {
				// The count reuses the text after the first lowercase "from"; e.g. "select a from
				// T where x=1" counts "T where x=1". Without that word, str[1] throws and the
				// catch below reports the failure.
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
				// With cur_page_no fixed at 1, (1 - 1) * page_size + 1 evaluates to 1, so page 1
				// is fetched.
				collection = doFindPageBySQL(sql, page_size,
						(cur_page_no - 1) * page_size + 1, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}
			// Ceiling division: 45 rows at 20 per page give 2 full pages plus 1 for the remaining
			// 5, so 3; 40 rows give exactly 2; 0 rows give 0.
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
		} catch (Exception e) {
			// Failures are printed and reported, so no empty result is published as normal.
			e.printStackTrace();
			throw new HsException("00003", "分页查询出错:" + e.getMessage(), e);
		}
		session.setAttribute(PageGlobalNames.EXCELPATH, excelPath);
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, cur_page_no, totalnum);
	}

	/**
	 * Each branch tests its own value, so at most one handler runs; a missing or unknown pageState
	 * leaves the forward path empty.
	 */
	public String commonQuery(HttpServletRequest req,
			HttpServletResponse response, List lst, boolean useSql)
			throws HsException {
		String pageState = req.getParameter("pageState");
		String forward = "";
		if (pageState != null) {
			if ("first".equals(pageState))
				forward = first(req, lst, useSql);
			if ("next".equals(pageState))
				forward = next(req, lst, useSql);
			if ("previous".equals(pageState))
				forward = previous(req, lst, useSql);
			if ("last".equals(pageState))
				forward = last(req, lst, useSql);
			if ("order".equals(pageState))
				forward = order(req, lst, useSql);
			if ("toPage".equals(pageState))
				forward = toPage(req, lst, useSql);
			if ("perPageNum".equals(pageState))
				forward = perPageNum(req, lst, useSql);
			if ("expExcel".equals(pageState))
				forward = expExcelData(req, response);
		}

		return forward;
	}

	/**
	 * Follow-up requests carry the query only as a key, which PageUtil resolves back to its text,
	 * and the page size as a parameter; a missing or non-numeric size makes parseInt throw before
	 * any query runs.
	 */
	public String first(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sql = PageUtil.getSqlByKey(req, req
				.getParameter(PageGlobalNames.SQLKEY));
		int page_size = Integer.parseInt(req
				.getParameter(PageGlobalNames.PAGE_SIZE));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		int cur_page_no = 1;
		try {
			if (sql != null && !sql.equals("")) {
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
				collection = doFindPageBySQL(sql, page_size,
						(cur_page_no - 1) * page_size + 1, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "分页查询出错:" + e.getMessage(), e);
		}
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, cur_page_no, totalnum);
	}

	/**
	 * Fetches and reports page cur_page_no - 1; e.g. from page 3 at 20 per page it asks the finder
	 * for page 2, offsets 20 and 40.
	 */
	public String previous(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sql = PageUtil.getSqlByKey(req, req
				.getParameter(PageGlobalNames.SQLKEY));
		int page_size = Integer.parseInt(req
				.getParameter(PageGlobalNames.PAGE_SIZE));
		int cur_page_no = Integer.parseInt(req
				.getParameter(PageGlobalNames.CUR_PAGE_NO));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		try {
			if (sql != null && !sql.equals("")) {
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
				collection = doFindPageBySQL(sql, page_size,
						cur_page_no - 1, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "分页查询出错:" + e.getMessage(), e);
		}
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, cur_page_no - 1, totalnum);
	}

	/**
	 * One page forward from cur_page_no; e.g. from page 3 at 20 per page it fetches page 4,
	 * passing 60 and 80 to the finder, and reports page 4.
	 */
	public String next(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sql = PageUtil.getSqlByKey(req, req
				.getParameter(PageGlobalNames.SQLKEY));
		int page_size = Integer.parseInt(req
				.getParameter(PageGlobalNames.PAGE_SIZE));
		int cur_page_no = Integer.parseInt(req
				.getParameter(PageGlobalNames.CUR_PAGE_NO));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		try {
			if (sql != null && !sql.equals("")) {
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
				collection = doFindPageBySQL(sql, page_size,
						cur_page_no + 1, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "分页查询出错:" + e.getMessage(), e);
		}
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, cur_page_no + 1, totalnum);
	}

	/**
	 * The count has to come before the fetch here, because the page to fetch is page_total; e.g.
	 * 45 rows at 20 per page give page 3, fetched with offsets 40 and 60.
	 */
	public String last(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sql = PageUtil.getSqlByKey(req, req
				.getParameter(PageGlobalNames.SQLKEY));
		int page_size = Integer.parseInt(req
				.getParameter(PageGlobalNames.PAGE_SIZE));
		int cur_page_no = Integer.parseInt(req
				.getParameter(PageGlobalNames.CUR_PAGE_NO));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		try {
			if (sql != null && !sql.equals("")) {
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
			if (sql != null && !sql.equals(""))
				collection = doFindPageBySQL(sql, page_size,
						page_total, useSql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "分页查询出错:" + e.getMessage(), e);
		}
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, page_total, totalnum);
	}

	/**
	 * Each call flips the shared direction, rewrites the query's ORDER BY with the requested
	 * column and refetches the current page, keeping cur_page_no. It uses the setQueryInfo
	 * overload that also records the direction and column.
	 */
	public String order(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String orderby = req.getParameter(PageGlobalNames.ORDERBY);
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sql = PageUtil.getSqlByKey(req, req
				.getParameter(PageGlobalNames.SQLKEY));
		int page_size = Integer.parseInt(req
				.getParameter(PageGlobalNames.PAGE_SIZE));
		int cur_page_no = Integer.parseInt(req
				.getParameter(PageGlobalNames.CUR_PAGE_NO));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		String sql1 = "";
		// toggles the shared sort direction on every call
		if (order.equals("desc"))
			order = "asc";
		else if (order.equals("asc"))
			order = "desc";

		// Everything from the first "order" onward is replaced, so an existing ORDER BY is swapped
		// rather than stacked; e.g. "select a from T order by b" with c and asc becomes "select a
		// from T  order by c asc". Without a query the list itself is sorted by that column.
		int index = sql == null ? -1 : sql.indexOf("order");

		if (sql == null || sql.equals("")) {
			sql1 = sql;
			if (isSortColumn(orderby))
				sortList(lst, orderby, order.equals("desc"));
		} else if (!isSortColumn(orderby)) {
			sql1 = sql;
		} else if (index == -1) {
			sql1 = new StringBuffer(String.valueOf(sql)).append(" order by ")
					.append(orderby).append(" ").append(order).toString();
		} else {
			sql1 = new StringBuffer(String.valueOf(sql.substring(0, index)))
					.append(" order by ").append(orderby).append(" ").append(
							order).toString();
		}
		try {
			if (sql1 != null && !sql1.equals("")) {
				String str[] = sql1.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
				collection = doFindPageBySQL(sql1, page_size,
						cur_page_no, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "分页查询出错:" + e.getMessage(), e);
		}
		// sql1, not the original query, is passed on, so the stored key is derived from the
		// ordered query text.
		return setQueryInfo(req, forward, sql1, collection, page_size,
				page_total, cur_page_no, totalnum, order, orderby);
	}

	/**
	 * Accepts only non-empty names made of letters, digits, '_', '.' and '$'; e.g. "t.user_name"
	 * passes, while "name desc" or "a;b" fail on the space or semicolon. order() appends a name to
	 * query text only after this check.
	 */
	private static boolean isSortColumn(String name) {
		if (name == null || name.length() == 0)
			return false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.'
					&& c != '$')
				return false;
		}
		return true;
	}

	/**
	 * Jumps to the page named by the "topage" parameter, 1 when absent. Only NumberFormatException
	 * is caught: for a non-numeric topage the info is still published, with page 0, zero totals
	 * and no rows.
	 */
	public String toPage(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sql = PageUtil.getSqlByKey(req, req
				.getParameter(PageGlobalNames.SQLKEY));
		int toPage;
		String str_topage = "1";
		if (req.getParameter("topage") != null)
			str_topage = req.getParameter("topage");
		int page_size = Integer.parseInt(req
				.getParameter(PageGlobalNames.PAGE_SIZE));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		int cur_page_no = 0;
		try {
			toPage = Integer.parseInt(str_topage);
			cur_page_no = Integer.parseInt(str_topage);
			if (sql != null && !sql.equals("")) {
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
			} else {
				totalnum = lst.size();
			}
			if (sql != null && !sql.equals(""))
				collection = doFindPageBySQL(sql, page_size,
						toPage, useSql);
			else
				collection = lst;
			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, cur_page_no, totalnum);

	}

	/**
	 * Reapplies a new page size while keeping the page number; e.g. page 2 at 50 per page passes
	 * 50 and 100 to the finder. A size of 0 or less falls back to DEFAULT_PAGE_SIZE.
	 */
	public String perPageNum(HttpServletRequest req, List lst, boolean useSql)
			throws HsException {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		String sqlKey = req.getParameter(PageGlobalNames.SQLKEY);
		String sql = PageUtil.getSqlByKey(req, sqlKey);
		int page_size = 0;

		int cur_page_no = Integer.parseInt(req
				.getParameter(PageGlobalNames.CUR_PAGE_NO));
		Collection collection = null;
		int totalnum = 0;
		int page_total = 0;
		try {
			page_size = Integer.parseInt(req
					.getParameter(PageGlobalNames.PAGE_SIZE));
			if (page_size <= 0) {
				page_size = DEFAULT_PAGE_SIZE;
			}
			if (sql != null && !sql.equals("")) {
				String str[] = sql.split("from");
				String table = str[1].trim();
				totalnum = getRowCount(table, useSql);
				collection = doFindPageBySQL(sql, page_size,
						cur_page_no, useSql);
			} else {
				totalnum = lst.size();
				collection = lst;
			}

			page_total = (totalnum / page_size)
					+ ((totalnum % page_size <= 0) ? 0 : 1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return setQueryInfo(req, forward, sql, collection, page_size,
				page_total, cur_page_no, totalnum);
	}

	/**
	 * Streams a file from the download/excel folder to the response as an attachment and returns
	 * the forward path whether or not that worked; encoding, missing-file and I/O errors are only
	 * printed.
	 */
	public String expExcelData(HttpServletRequest req,
			HttpServletResponse response) {
		String forward = req.getParameter(PageGlobalNames.FORWARD);
		try {
			ServletOutputStream out = null;
			String excelName = req.getParameter("excelName");
			// keep only the file name so the download stays inside the excel folder
			if (excelName != null)
				excelName = new File(excelName).getName();
			req.setCharacterEncoding("GBK");
			out = response.getOutputStream();
			response.setContentType("APPLICATION/OCTET-STREAM;charset=GBK");
			response.setHeader("Content-Disposition",
					new StringBuffer("attachment; filename=").append(excelName)
							.toString());

			String excelPath = req
					.getRealPath(new StringBuffer(String.valueOf(File.separator))
							.append("download").append(File.separator).append(
									"excel").append(File.separator).toString());
			File file = new File(new StringBuffer(String.valueOf(excelPath))
					.append(File.separator).append(excelName).toString());
			// The file is copied one byte at a time until read() returns -1 at end of file.
			InputStream is = new FileInputStream(file);
			int i;
			while ((i = is.read()) != -1) {
				out.write(i);
			}
			out.flush();
			out.close();
			is.close();
			is = null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return forward;
	}

	/**
	 * Publishes one page: for a list without a query it first cuts out the rows of cur_page_no,
	 * then stores a PageQueryInfo under QUERY_INFO and the rows under QUERY_DATA as request
	 * attributes. The sql key comes from PageUtil.getKeyBySql for the given query text.
	 */
	public String setQueryInfo(HttpServletRequest req, String forward,
			String sql, Collection collection, int page_size, int page_total,
			int cur_page_no, int totalnum) throws HsException {
		collection = pageOfList(sql, collection, page_size, cur_page_no);
		PageQueryInfo qi = new PageQueryInfo();
		qi.setForward(forward);
		qi.setSqlKey(PageUtil.getKeyBySql(req, sql));
		qi.setPage_size(page_size);
		qi.setPage_total(page_total);
		qi.setCur_page_no(cur_page_no);
		qi.setTotalnum(totalnum);
		req.setAttribute(PageGlobalNames.QUERY_INFO, qi);
		req.setAttribute(PageGlobalNames.QUERY_DATA, collection);
		return forward;
	}

	/**
	 * Same as the other setQueryInfo but also records the sort direction and column; within this
	 * class only order() calls it.
	 */
	public String setQueryInfo(HttpServletRequest req, String forward,
			String sql, Collection collection, int page_size, int page_total,
			int cur_page_no, int totalnum, String order, String orderby)
			throws HsException {
		collection = pageOfList(sql, collection, page_size, cur_page_no);
		PageQueryInfo qi = new PageQueryInfo();
		qi.setForward(forward);
		qi.setSqlKey(PageUtil.getKeyBySql(req, sql));
		qi.setPage_size(page_size);
		qi.setPage_total(page_total);
		qi.setCur_page_no(cur_page_no);
		qi.setTotalnum(totalnum);
		qi.setOrder(order);
		qi.setOrderby(orderby);
		req.setAttribute(PageGlobalNames.QUERY_INFO, qi);
		req.setAttribute(PageGlobalNames.QUERY_DATA, collection);
		return forward;
	}

	/**
	 * Without a query the collection is the whole list, of which only the rows of page
	 * cur_page_no are shown; e.g. page 2 at 10 per page gives rows 10 to 19.
	 */
	private static Collection pageOfList(String sql, Collection collection,
			int page_size, int cur_page_no) {
		if ((sql != null && !sql.equals("")) || !(collection instanceof List))
			return collection;
		List lst = (List) collection;
		// Math.max keeps page 0 or below at the start of the list, and a start past the end yields
		// an empty list; e.g. 25 rows, page 3 at 10 per page gives indexes 20 to 24, as min cuts
		// the end at 25. subList returns a view of the list, not a copy.
		int from = Math.max(0, (cur_page_no - 1) * page_size);
		return from >= lst.size() ? new ArrayList() : lst.subList(from, Math
				.min(lst.size(), from + page_size));
	}

	/**
	 * Sorts rows (maps) by the text of one column.
	 */
	private static void sortList(List lst, final String column, final boolean desc) {
		Collections.sort(lst, new Comparator() {
			public int compare(Object a, Object b) {
				// String.valueOf turns a missing value into the text "null", and values compare as
				// text, so "10" sorts before "9".
				int c = String.valueOf(((Map) a).get(column)).compareTo(
						String.valueOf(((Map) b).get(column)));
				return desc ? -c : c;
			}
		});
	}

	/**
	 * Prefixes the segment with "select count(*) from "; e.g. "T where x=1" becomes "select
	 * count(*) from T where x=1", run as SQL or HQL depending on useSql.
	 */
	public int getRowCount(String sqlsegment, boolean useSql)
			throws HsException {
		int rowCount = 0;
		if (useSql) {
			rowCount = getSqlMaxRow(new StringBuffer(
					"select count(*) from ").append(sqlsegment).toString());
		} else {
			rowCount = getHQLMaxRow(new StringBuffer(
					"select count(*) from ").append(sqlsegment).toString());
		}
		return rowCount;
	}

	/**
	 * Turns a 1-based page number into a start offset and an end bound for the finder; e.g. page 3
	 * at 20 per page passes 40 and 60.
	 */
	public List doFindPageBySQL(String sql, int page_size, int current_page,
			boolean useSql) throws HsException {
		List ls = null;
		if (useSql) {
			ls = findSql(
					sql,
					(current_page - 1) * page_size,
					page_size + (current_page - 1)
							* page_size);
		} else {
			ls = findHQL(
					sql,
					(current_page - 1) * page_size,
					page_size + (current_page - 1)
							* page_size);
		}
		return ls;
	}

	/**
	 * Fetches page current_page through Hibernate's setFirstResult and setMaxResults; e.g. page 2
	 * at 10 per page skips 10 rows and reads up to 10. The constructor's session is closed in
	 * finally even on failure, and an exception leaves the result null.
	 */
	public List ResultToCollection(Query query, int page_size, int current_page) {
		List list = null;
		try {
			list = query.setFirstResult((current_page - 1) * page_size)
					.setMaxResults(page_size).list();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return list;
	}

	/**
	 * Each "and"-separated item has the form column:=parameter; for each parameter with a
	 * non-empty value it appends " and column like '%value%'", doubling single quotes. Example:
	 * "name:=uname" with uname=a'b gives " and name like '%a''b%'".
	 */
	public String getQueryInfo(String info, HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		String[] pairs = info.split("and");
		if (pairs != null) {
			for (int i = 0; i < pairs.length; i++) {

				String[] pair = pairs[i].split(":=");
				if (pair != null) {
					String value = request.getParameter(pair[1].trim());
					if (value != null && !value.equals("")) {
						result
								.append(new StringBuffer(" and ").append(
										pair[0]).append(" like '%").append(
										value.replace("'", "''")).append("%'").toString());
					}
				}
			}
		}
		return result.toString();
	}

	public String getSql(String sqlKey, HttpServletRequest request) {
		String sql = "";
		String querySQL = "";

		if (sql.indexOf("{") != -1) {

			querySQL = sql.substring(sql.indexOf("{") + 1, sql
					.lastIndexOf("}"));

			querySQL = getQueryInfo(querySQL, request);
			sql = sql.substring(0, sql.indexOf("{"));
		}
		sql = new StringBuffer(String.valueOf(sql)).append(querySQL).toString();
		return sql;
	}
}
