/*
 * Wraps a Spring JdbcTemplate that setDataSource builds, so setDataSource must be called before
 * any statement runs. Updates go through exeSql, and every find overload ends in query, which
 * pages over the ResultSet and turns each row into an upper-case-keyed Map or into beans. Each
 * statement is recorded in sql first, so getSql can read it, and any failure is rethrown as an
 * HsException. getConnection also keeps each connection per thread, so the no-argument
 * closeConnection can close it.
 */
package com.wellebex.tamcx.database;

import com.wellebex.tamcx.util.HsException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

/**
 * JDBC数据访问: JdbcTemplate执行, 每行为以大写列名为键的Map; 失败时抛出代码"00003"的HsException
 */
public class JdbcDaoSupport {

	protected DataSource dataSource;

	protected JdbcTemplate jdbcTemplate;

	// 最近执行的sql
	protected String sql;

	// 当前线程由getConnection取得的连接
	private final ThreadLocal connection = new ThreadLocal();

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * 单例Dao为多个请求共用, 不保存日志ID
	 */
	public void setLogId(String logId) {
	}

	public String getSql() {
		return sql;
	}

	private void use(String sql) {
		this.sql = sql;
	}

	/**
	 * The error text is the step's description, a line break, then the cause's message. The cause
	 * itself stays attached.
	 */
	private HsException fail(String what, Exception e) {
		return new HsException("00003", what + "\n" + e.getMessage(), e);
	}

	public void save(Object obj) throws HsException {
		exeSql(String.valueOf(obj));
	}

	/**
	 * Runs String.valueOf of each element in order and stops at the first one that throws.
	 */
	public void save(Object[] obj) throws HsException {
		for (int i = 0; i < obj.length; i++) {
			exeSql(String.valueOf(obj[i]));
		}
	}

	public void save(String sql) throws HsException {
		exeSql(sql);
	}

	public void save(List sql) throws HsException {
		exeSql(sql);
	}

	public void exeSql(String sql) throws HsException {
		use(sql);
		try {
			jdbcTemplate.execute(sql);
		} catch (Exception e) {
			throw fail("执行sql出错", e);
		}
	}

	/**
	 * Each element is cast to String as it is reached, and the first failing statement ends the
	 * loop.
	 */
	public void exeSql(List sqls) throws HsException {
		for (int i = 0; i < sqls.size(); i++) {
			exeSql((String) sqls.get(i));
		}
	}

	public List find(String sql) throws HsException {
		return find(sql, 0, Integer.MAX_VALUE);
	}

	public List find(String sql, Class clazz) throws HsException {
		return find(sql, new Class[] { clazz }, 0, Integer.MAX_VALUE);
	}

	public List find(String sql, Class[] clazz) throws HsException {
		return find(sql, clazz, 0, Integer.MAX_VALUE);
	}

	// 每行为以大写列名为键的Map
	private static final RowMapper MAP_ROW = new RowMapper() {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResultSetMetaData meta = rs.getMetaData();
			Map row = new LinkedHashMap();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Uses column labels, not names, so SQL aliases become the keys. A later column
				// with the same label overwrites an earlier one, and LinkedHashMap keeps the
				// select-list order.
				row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
			}
			return row;
		}
	};

	/**
	 * sql中的?依次绑定args的值
	 */
	public List find(String sql, Object[] args) throws HsException {
		return query(sql, args, MAP_ROW, 0, Integer.MAX_VALUE);
	}

	/**
	 * 从第pageFirst行(0起)开始, 最多取pageRow行
	 */
	public List find(String sql, int pageFirst, int pageRow) throws HsException {
		return query(sql, null, MAP_ROW, pageFirst, pageRow);
	}

	public List find(String sql, Class clazz, int pageFirst, int pageRow) throws HsException {
		return find(sql, new Class[] { clazz }, pageFirst, pageRow);
	}

	/**
	 * 一个类时每行为该类的对象, 多个类时每行为各类对象的数组
	 */
	public List find(String sql, final Class[] clazz, int pageFirst, int pageRow) throws HsException {
		return query(sql, null, new RowMapper() {
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				Object[] beans = new Object[clazz.length];
				for (int i = 0; i < clazz.length; i++) {
					// Every mapper reads the same current row, so all beans in one array come from
					// one record.
					beans[i] = new BeanPropertyRowMapper(clazz[i]).mapRow(rs, rowNum);
				}
				return clazz.length == 1 ? beans[0] : beans;
			}
		}, pageFirst, pageRow);
	}

	private List query(String sql, Object[] args, final RowMapper mapper, final int pageFirst, final int pageRow)
			throws HsException {
		use(sql);
		try {
			ResultSetExtractor page = new ResultSetExtractor() {
				public Object extractData(ResultSet rs) throws SQLException {
					List list = new ArrayList();
					int rowNum = 0;
					// rowNum is tested before rs.next(), so skipping stops exactly at pageFirst
					// without using up the first row of the page. list.size() is tested first
					// below for the same reason. For example, pageFirst 20 and pageRow 10 skip 20
					// rows and then map the rows with rowNum 20 to 29.
					while (rowNum < pageFirst && rs.next()) {
						rowNum++;
					}
					while (list.size() < pageRow && rs.next()) {
						list.add(mapper.mapRow(rs, rowNum++));
					}
					return list;
				}
			};
			// Without args the SQL runs as a plain statement. With args, each ? is bound in order
			// through a prepared statement.
			return (List) (args == null ? jdbcTemplate.query(sql, page) : jdbcTemplate.query(sql, args, page));
		} catch (Exception e) {
			throw fail("执行sql查询出错", e);
		}
	}

	/**
	 * 第一行第一列的数值, 无记录时为0
	 */
	public int getMaxRow(String sql) throws HsException {
		List list = find(sql, 0, 1);
		if (list.isEmpty()) {
			return 0;
		}
		// Relies on LinkedHashMap order, so the first value is the first selected column. A value
		// of " 42" parses to 42. A non-integer value throws NumberFormatException, which is not
		// wrapped in HsException.
		Object value = ((Map) list.get(0)).values().iterator().next();
		return value == null ? 0 : Integer.parseInt(value.toString().trim());
	}

	/**
	 * 执行更新语句后返回查询语句的结果
	 */
	public List creatPKByDb(String updateSql, String selectSql) throws HsException {
		// The update runs before the select, so the select sees the updated data.
		exeSql(updateSql);
		return find(selectSql);
	}

	/**
	 * 数据源的连接, 在closeConnection(conn)之前一直可用
	 */
	public Connection getConnection() throws HsException {
		try {
			Connection conn = dataSource.getConnection();
			// Remembers the connection for this thread. A second call on the same thread replaces
			// it, and closeConnection() then closes only the latest one.
			connection.set(conn);
			return conn;
		} catch (SQLException e) {
			throw fail("得到数据库连接时出错", e);
		}
	}

	public void closeConnection(Connection conn) throws HsException {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			throw fail("关闭数据库连接时出错", e);
		}
	}

	/**
	 * 关闭当前线程由getConnection取得的连接
	 */
	public void closeConnection() throws HsException {
		Connection conn = (Connection) connection.get();
		// The entry is removed before closing, so the thread keeps no reference even when close
		// fails.
		connection.remove();
		closeConnection(conn);
	}

	/**
	 * 调用语句如"{call p('a')}"与其他sql一样执行
	 */
	public void exeProc(String proc) throws HsException {
		exeSql(proc);
	}
}
