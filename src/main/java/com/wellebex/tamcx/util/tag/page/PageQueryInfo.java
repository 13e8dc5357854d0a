/*
 * Serializable holder for the state of one paged query. It stores the page counts and size, the
 * query text and its count query, a key, a forward target, the current page number and the sort
 * settings. The fields are public and also have getters and setters, so both routes read and write
 * the same values.
 */
package com.wellebex.tamcx.util.tag.page;

import java.io.Serializable;

/**
 * QueryInfo实体类
 *
 */
public class PageQueryInfo  implements Serializable {
	
	
	/**
	 * The int fields start at 0 and the String fields at null until set. This class checks no
	 * ranges and does not keep page_total, totalnum and cur_page_no consistent.
	 */
	public  int page_total;
	public  int page_size;
	public   String page_sql;
	public   String page_sql_count;
	public   String forward ;
	public   int totalnum;
	public   String sqlKey;
	public   int cur_page_no;
	
	/**
	 * order and orderby are separate fields with separate accessors, and nothing here combines
	 * them.
	 */
	public   String order;
    public   String orderby;
	
	public String getForward() {
		return forward;
	}
	public void setForward(String forward) {
		this.forward = forward;
	}
	public int getPage_size() {
		return page_size;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public String getPage_sql() {
		return page_sql;
	}
	public void setPage_sql(String page_sql) {
		this.page_sql = page_sql;
	}
	public String getPage_sql_count() {
		return page_sql_count;
	}
	public void setPage_sql_count(String page_sql_count) {
		this.page_sql_count = page_sql_count;
	}
	public int getPage_total() {
		return page_total;
	}
	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}
	public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	public String getSqlKey() {
		return sqlKey;
	}
	public void setSqlKey(String sqlKey) {
		this.sqlKey = sqlKey;
	}
	public int getCur_page_no() {
		return cur_page_no;
	}
	public void setCur_page_no(int cur_page_no) {
		this.cur_page_no = cur_page_no;
	}
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getOrderby() {
		return orderby;
	}
	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
	
}
