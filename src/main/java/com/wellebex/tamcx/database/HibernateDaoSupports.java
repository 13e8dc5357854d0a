/*
 * Implements the Hibernate-backed data operations on top of Spring's HibernateDaoSupport. Object
 * writes go through the HibernateTemplate and end with one flush per batch. HQL updates, paged
 * queries, max-row lookups and procedure calls take a Session from getSession and hand it back
 * with releaseSession in a finally block. Failures are printed and rethrown as HsException with
 * code 00003 and the cause attached.
 */
package com.wellebex.tamcx.database;

import com.wellebex.tamcx.database.util.DataSourceDes;
import com.wellebex.tamcx.database.util.DefaultDataSourceDes;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateDaoSupports extends HibernateDaoSupport {

	/**
	 * Set through setDataSource, which may replace the password on the pool before it is stored
	 * here.
	 */
	protected DataSource dataSource;

	public HibernateDaoSupports() {
	}

	public void setDataSource(DataSource dataSource) {
		try {
			// When the system cache entry encySource is exactly "true", the configured password is
			// passed through DataSourceDes.des and written back, so the pool connects with the
			// transformed value; the cast assumes a BasicDataSource.
			String isEncy = SCacheManage.getInstance().getValue("system",
					"encySource");
			if (isEncy != null && isEncy.equals("true")) {
				String pass = ((BasicDataSource) dataSource).getPassword();
				DataSourceDes des = new DefaultDataSourceDes();
				pass = des.des(pass);
				((BasicDataSource) dataSource).setPassword(pass);
			}
		} catch (Exception e) {
			// Any failure, including a failed cast, is only printed; the data source is still
			// stored below with its password unchanged.
			System.out.println("获取数据源密钥异常" + e.getMessage());
		}

		this.dataSource = dataSource;
	}

	public DataSource getDataSource() {
		return this.dataSource;
	}

	public void save(Object obj) throws HsException {
		// Wraps the single object so the null check, save loop and flush are shared with the array
		// version.
		Object[] objs = { obj };
		save(objs);
	}

	public void save(Object[] obj) throws HsException {
		try {
			// Objects are saved in array order; a null element stops the loop, so earlier elements
			// are saved in the session but not flushed by this call, and the call ends in
			// HsException.
			for (int i = 0; i < obj.length; i++) {
				if (obj[i] == null) {
					throw new HsException("00003", "hiberbate保存失败，持久化对象为空！");
				}
				this.getHibernateTemplate().save(obj[i]);
			}
			// One flush after all saves sends the pending inserts together; an empty array saves
			// nothing and still flushes.
			this.getHibernateTemplate().flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL批量删除或更新时出错\n"
					+ e.getMessage(), e);
		}
	}

	public void save(List obj) throws HsException {
		try {
			for (int i = 0; i < obj.size(); i++) {
				if (obj.get(i) == null) {
					throw new HsException("00003", "hibernate保存失败，持久化对象为空！");
				}
				this.getHibernateTemplate().save(obj.get(i));
			}
			this.getHibernateTemplate().flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL批量删除或更新时出错\n"
					+ e.getMessage(), e);
		}
	}

	public void update(List obj) throws HsException {
		try {
			for (int i = 0; i < obj.size(); i++) {
				if (obj.get(i) == null) {
					throw new HsException("00003", "hibernate保存失败，持久化对象为空！");
				}
				// saveOrUpdate lets new and already persisted objects be mixed in one list, unlike
				// update(Object[]).
				this.getHibernateTemplate().saveOrUpdate(obj.get(i));
			}
			this.getHibernateTemplate().flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL批量更新时出错\n" + e.getMessage(), e);
		}
	}

	public void update(Object[] obj) throws HsException {
		try {
			for (int i = 0; i < obj.length; i++) {
				if (obj[i] == null) {
					throw new HsException("00003", "hiberbate更新实例失败，持久化对象为空！");
				}
				// update reattaches objects that already carry an identifier; all of them are
				// written by the single flush below.
				this.getHibernateTemplate().update(obj[i]);
			}
			this.getHibernateTemplate().flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL批量更新时出错\n" + e.getMessage(), e);
		}
	}

	public void update(Object obj) throws HsException {
		Object[] objs = { obj };
		update(objs);
	}

	public void exeHQL(String HQL, List list) throws HsException {
		Session ses = this.getSession();
		try {
			Query query = ses.createQuery(HQL);
			Object obj = null;
			// Parameters bind by position from index 0, so list element i fills the i-th ?; for
			// example [5, "A"] binds 5 to the first ? and "A" to the second.
			for (int i = 0; i < list.size(); i++) {
				obj = list.get(i);
				query.setParameter(i, obj);
			}
			query.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL删除或更新时出错！\n" + e.getMessage(), e);
		}
		// 关闭数据库连接,释放资源
		finally {
			releaseSession(ses);
		}
	}

	public void exeHQL(Object obj, List list) throws HsException {
		try {
			// A null object skips the save but the HQL list still runs; save flushes before any
			// HQL executes, so the statements see the inserted rows.
			if (obj != null) {
				this.save(obj);
			}
			this.exeHQL(list);

		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL删除或更新时出错\n" + e.getMessage(), e);
		}
	}

	public void exeHQL(Object[] obj, List list) throws HsException {
		try {
			// Same order as the single-object version: a null array skips the save, then the HQL
			// list runs.
			if (obj != null) {
				this.save(obj);
			}
			this.exeHQL(list);

		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL删除或更新时出错\n" + e.getMessage(), e);
		}
	}

	public void exeHQL(String HQL) throws HsException {
		Session ses = this.getSession();
		try {
			Query query = ses.createQuery(HQL);
			query.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL删除或更新时出错\n" + e.getMessage(), e);
		}
		// 关闭数据库连接,释放资源
		finally {
			releaseSession(ses);
		}
	}

	public void exeHQL(List HQL) throws HsException {
		Session ses = this.getSession();
		try {
			Iterator it = HQL.iterator();
			// 遍历
			while (it.hasNext()) {
				// Each element must be a String; the statements share one session and run in list
				// order, and the first failure stops the later ones.
				String sql = (String) it.next();
				Query qr = ses.createQuery(sql);
				qr.executeUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL删除或更新时出错！\n" + e.getMessage(), e);
		}
		// 关闭数据库连接,释放资源
		finally {
			releaseSession(ses);
		}
	}

	public List findObjs(String HQL) throws HsException {
		List list = null;
		try {
			// The template manages its own session for find, so there is no release step here.
			list = this.getHibernateTemplate().find(HQL);
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL查询时出错！\n" + e.getMessage(), e);
		}
		return list;
	}

	public List findObjs(String HQL, List list) throws HsException {
		List list2 = null;
		try {
			// list.toArray() supplies the positional values in their list order.
			list2 = this.getHibernateTemplate().find(HQL, list.toArray());
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL查询时出错！\n" + e.getMessage(), e);
		}
		return list2;
	}

	public List findObjs(String HQL, int pageFirst, int pageRow)
			throws HsException {
		Session ses = this.getSession();
		List list2 = null;
		try {
			Query qr = ses.createQuery(HQL);
			// Read-only results are not dirty-checked. pageFirst is a zero-based row offset and
			// pageRow the page size, so 20 and 10 return rows 21 to 30.
			qr.setReadOnly(true);
			qr.setFirstResult(pageFirst);
			qr.setMaxResults(pageRow);
			list2 = qr.list();
		} catch (DataAccessException e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL分页查询时出错！\n" + e.getMessage(), e);
		}
		// 关闭数据库连接,释放资源
		finally {
			releaseSession(ses);
		}
		return list2;
	}

	public void saveObjAndExeHql(List HQL, List obj) throws HsException {
		Session ses = this.getSession();
		try {
			Iterator it = HQL.iterator();
			// 遍历
			while (it.hasNext()) {
				// All HQL updates run before any object is saved, all in the same session, and the
				// flush then writes the saves.
				String sql = (String) it.next();
				Query qr = ses.createQuery(sql);
				qr.executeUpdate();
			}
			Object obj_hs = null;
			Iterator it1 = obj.iterator();
			// 遍历
			while (it1.hasNext()) {
				obj_hs = it1.next();
				ses.save(obj_hs);
			}
			ses.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行HQL删除或更新并且增加时出错！\n"
					+ e.getMessage(), e);
		}
		// 关闭数据库连接,释放资源
		finally {
			releaseSession(ses);
		}
	}

	public int getMaxRow(String hql) throws HsException {
		String s = "";
		int maxRow = 0;
		Session ses = this.getSession();
		try {
			Query qr = ses.createQuery(hql);
			List list = qr.list();
			// Only the first result is read; it is turned into text and parsed, so 42 or 42L
			// yields 42, empty text becomes 0, and an empty result list leaves 0.
			if (list.size() > 0) {
				s = String.valueOf(list.get(0));
				if (s == null || s.equals("")) {
					s = "0";
				}
				maxRow = Integer.parseInt(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "查询总共记录数出错！\n" + e.getMessage(), e);
		}
		// 关闭数据库连接,释放资源
		finally {
			releaseSession(ses);
		}
		return maxRow;
	}

	/**
	 * 得到数据库连接
	 * 
	 * @return
	 * @throw HsException
	 */
	public Connection getConnection() throws HsException {
		Connection con = null;
		try {
			// The connection comes from the current session, and neither the connection nor that
			// session is released here.
			con = this.getSession().connection();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "得到数据库连接时出错！\n" + e.getMessage(), e);
		}
		return con;
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @throw HsException
	 */
	public void closeConnection() throws HsException {
		Connection con = null;
		try {
			con = getDataSource().getConnection();
			if (con != null) {
				con.close();

			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new HsException("00003", "关闭数据库连接时出错！\n" + e.getMessage(), e);
		}
	}

	public Session getHSession() throws HsException {
		// openSession creates a session outside the template's management, so it is closed only
		// through closeHSession, where a null argument is ignored.
		Session s = getHibernateTemplate().getSessionFactory().openSession();
		return s;
	}

	public void closeHSession(Session s) throws HsException {
		if (s != null)
			s.close();
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @param conn 数据库连接
	 * @throw HsException
	 */
	public void closeConnection(Connection conn) throws HsException {
		try {
			if (conn != null) {
				conn.close();

			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new HsException("00003", "关闭数据库连接时出错！\n" + e.getMessage(), e);
		}
	}

	/**
	 * 执行存储过程
	 * 
	 * @param proc
	 *            调用语句
	 * @throw HsException
	 */
	public void exeProc(String proc) throws HsException {
		Connection conn = null;
		Statement st = null;
		Session ses = this.getSession();
		try {
			// The procedure call is sent as plain SQL text through a JDBC Statement on the
			// session's connection.
			conn = ses.connection();
			st = conn.createStatement();
			st.execute(proc);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00003", "执行存储过程出错！\n" + e.getMessage(), e);
		} finally {
			try {
				// Resources close in reverse order of opening: statement, connection, then
				// session; a SQLException while closing is rethrown as its own HsException.
				if (st != null) {
					st.close();
				}
				if (conn != null) {
					conn.close();
				}
				releaseSession(ses);
			} catch (SQLException e1) {
				e1.printStackTrace();
				throw new HsException("00003", "执行存储过程出错！关闭出错！\n"
						+ e1.getMessage(), e1);
			}
		}
	}
}
