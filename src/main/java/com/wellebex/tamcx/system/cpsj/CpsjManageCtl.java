/*
 * Produces and applies version upgrade scripts for configuration tables. On export, it selects the
 * rows of eleven tables whose version column (bak1 for t_report_z) equals the requested version.
 * It escapes their values, renders each row as a one-line insert statement and streams the joined
 * text to the client as a UTF-8 .sql download. On import, it decodes an uploaded file as UTF-8,
 * splits it on the same separator the export writes, checks every line and only then passes them
 * all to exeSql. The nextLine field is the shared delimiter that lets an exported file be read
 * back as one statement per line.
 */
package com.wellebex.tamcx.system.cpsj;

import com.wellebex.tamcx.system.ctl.HibernateBaseCtl;
import com.wellebex.tamcx.upload.UpDownload;
import com.wellebex.tamcx.util.FileDisplayer;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.String.StringUtils;
import com.wellebex.tamcx.util.UtilDate;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 系统管理-产品升级功能
 */

public class CpsjManageCtl extends HibernateBaseCtl{

	/**
	 * Taken from the JVM's line.separator property. It is appended after each exported statement
	 * and used again by importDatas as the split delimiter.
	 */
	private String nextLine = System.getProperty("line.separator");

	/** 导出语句中不加引号的数值列 */
	private static final List NUMBER_COLUMNS = Arrays.asList(new String[] { "t_menu.MENU_DEEP",
			"t_report.MAX_NUMBER", "t_report_cond.ORDER_ID" });

	/**
	 * 字符值中的单引号写为两个, 字符列的空值写为空串, 使生成的insert语句可以原样导入
	 */
	private static void quoteValues(List rows, String tableName) {
		// Rewrites the query result rows in place, so fillList calls it before reading any values.
		// A null rows list is skipped by the loop condition.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			// entry.setValue changes the row map directly; no new map is built.
			for (Iterator it = ((Map) rows.get(i)).entrySet().iterator(); it.hasNext();) {
				Map.Entry value = (Map.Entry) it.next();
				// String values get each single quote doubled, e.g. O'Brien becomes O''Brien, so
				// the value stays inside its quoted literal. A null in a column not listed in
				// NUMBER_COLUMNS becomes an empty string and prints as '' rather than 'null'. A
				// null in a listed numeric column stays null, and StringBuffer prints it unquoted
				// as null, giving SQL NULL. Non-string, non-null values are left as they are.
				if (value.getValue() instanceof String)
					value.setValue(((String) value.getValue()).replace("'", "''"));
				else if (value.getValue() == null && !NUMBER_COLUMNS.contains(tableName + "." + value.getKey()))
					value.setValue("");
			}
		}
	}
	
	/**
	 * Dispatches on subTranCode: def only sets an empty list attribute for the page, while import
	 * and export run their transfers. Any other code raises HsException 00001 whose message
	 * carries tranCode|subTranCode.
	 */
	public void doControl() throws HsException{
		if(subTranCode.equals("def")) {
			//初始化页面
			request.setAttribute("list", new ArrayList(1));
		}else if(subTranCode.equals("import")) {
			//导入升级文件
            request.setAttribute("list", new ArrayList(1));
            // The list attribute is set before this call, so it is already on the request if
            // importDatas throws.
            importDatas();
		}else if(subTranCode.equals("export")) {
			// exportDatas writes the download into the response; the list attribute is set only
			// after it returns without throwing.
			exportDatas();
			request.setAttribute("list", new ArrayList(1));
		}else{
			throw new HsException("00001", new StringBuffer("控制类无此交易：")
					.append(tranCode).append("|").append(subTranCode).toString());
		}
	}
	
    /**
     * 描述：导出当前版本数据，生成升级文件
     * @throws HsException 异常
     */
	private void exportDatas() throws HsException {
		//获取数据版本
		String sysdataversion = getParameter("sysdataversion");
		//转义单引号，防止拼接查询语句时被注入
		if(sysdataversion != null) {
			// Doubling quotes keeps the value inside the quoted literal of each concatenated
			// select below, e.g. v1'x becomes v1''x.
			sysdataversion = sysdataversion.replace("'", "''");
		}
		
		// Collects alternating entries: one insert statement, then nextLine. Tables are added in
		// the order t_tran, t_sub_tran, t_menu, t_data_type, t_report, t_report_cond, t_sys_param,
		// t_dict, t_monitor_main, t_monitor_detal, t_report_z, and the file lists statements in
		// that order.
		List writeList = new ArrayList();
		
		//交易相关：t_tran、t_sub_tran
		String tran_sql = new StringBuffer("select * from t_tran where version='").append(sysdataversion).append("'").toString();
		List tran_list = this.findSql(tran_sql);
		fillList(tran_list, writeList, "t_tran");
		
		String sub_tran_sql = new StringBuffer("select * from t_sub_tran where version='").append(sysdataversion).append("'").toString();
		List sub_tran_list = this.findSql(sub_tran_sql);
		fillList(sub_tran_list, writeList, "t_sub_tran");
		
		//菜单相关：t_menu
		String menu_sql = new StringBuffer("select * from t_menu where version='").append(sysdataversion).append("'").toString();
		List menu_list = this.findSql(menu_sql);
		fillList(menu_list, writeList, "t_menu");
		
		//数据相关：
		//   数据字典：t_data_type、t_dict
		//   报表：t_report、t_report_cond、t_report_z
		//   系统参数：t_sys_param
		//   考核指标：t_monitor_main、t_monitor_detal
		String data_type_sql = new StringBuffer("select * from t_data_type where version='").append(sysdataversion).append("'").toString();
		List data_type_list = this.findSql(data_type_sql);
		fillList(data_type_list, writeList, "t_data_type");
		
		String report_sql = new StringBuffer("select * from t_report where version='").append(sysdataversion).append("'").toString();
		List report_list = this.findSql(report_sql);
		fillList(report_list, writeList, "t_report");
		
		String report_cond_sql = new StringBuffer("select * from t_report_cond where version='").append(sysdataversion).append("'").toString();
		List report_cond_list = this.findSql(report_cond_sql);
		fillList(report_cond_list, writeList, "t_report_cond");
		
		String sys_param_sql = new StringBuffer("select * from t_sys_param where version='").append(sysdataversion).append("'").toString();
		List sys_param_list = this.findSql(sys_param_sql);
		fillList(sys_param_list, writeList, "t_sys_param");
		
		String dict_sql = new StringBuffer("select * from t_dict where version='").append(sysdataversion).append("'").toString();
		List dict_list = this.findSql(dict_sql);
		fillList(dict_list, writeList, "t_dict");
		
		String monitor_main_sql = new StringBuffer("select * from t_monitor_main  where version='").append(sysdataversion).append("'").toString();
		List monitor_main_list = this.findSql(monitor_main_sql);
		fillList(monitor_main_list, writeList, "t_monitor_main");
		
		String monitor_detal_sql = new StringBuffer("select * from t_monitor_detal  where version='").append(sysdataversion).append("'").toString();
		List monitor_detal_list = this.findSql(monitor_detal_sql);
		fillList(monitor_detal_list, writeList, "t_monitor_detal");
		
		// t_report_z rows are selected by bak1, not by a version column.
		String t_report_z_sql = new StringBuffer("select * from t_report_z where bak1='").append(sysdataversion).append("'").toString();
		List t_report_z_list = this.findSql(t_report_z_sql);
		fillList(t_report_z_list, writeList, "t_report_z");
		
		// writeFile runs once, after all eleven queries, with the full list.
		writeFile(writeList);
	}
	
	/**
	 * 描述：将结果集组装为可执行的sql语句
	 * @param dataSource 结果集
	 * @param dataTarget sql容器
	 * @param tableName 数据表名
	 */
	private void fillList(List dataSource, List dataTarget, String tableName) throws HsException{
		// Escaping must come first, because each branch below reads the row values that
		// quoteValues has just rewritten.
		quoteValues(dataSource, tableName);
		// Each branch handles one table name, and a name with no branch adds nothing. Every branch
		// reads columns by upper-case keys and casts them to String or Number. It builds one
		// insert statement on a single line, with character values wrapped in single quotes.
		if(tableName.equals("t_tran")) {//交易表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String tran_code = (String)map.get("TRAN_CODE");
    				String tran_name = (String)map.get("TRAN_NAME");
    				String tran_type = (String)map.get("TRAN_TYPE");
    				String tran_class = (String)map.get("TRAN_CLASS");
    				String version = (String)map.get("VERSION");
    				String bak1 = (String)map.get("BAK1");
    				String bak2 = (String)map.get("BAK2");
    				String bak3 = (String)map.get("BAK3");
    				
    				// The column list and the values list must stay in the same order. Adding a
    				// column means changing both strings and reading the new key from the map.
    				String ins_sql = "insert into t_tran (tran_code,tran_name,tran_type,tran_class,version,bak1,";
    				ins_sql = new StringBuffer(ins_sql).append("bak2,bak3) values('").append(tran_code).append("','")
					.append(tran_name).append("','").append(tran_type).append("','").append(tran_class).append("','").toString();
    				ins_sql = new StringBuffer(ins_sql).append(version).append("','")
					.append(bak1).append("','").append(bak2).append("','").append(bak3).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				// The separator goes in as its own list entry, so writeFile only has to
    				// concatenate entries.
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_sub_tran")) {//子交易表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String tran_code = (String)map.get("TRAN_CODE");
    				String sub_tran_code = (String)map.get("SUB_TRAN_CODE");
    				String sub_tran_name = (String)map.get("SUB_TRAN_NAME");
    				String repage = (String)map.get("REPAGE");
    				String sub_tran_desc = (String)map.get("SUB_TRAN_DESC");
    				String version = (String)map.get("VERSION");
    				String bak1 = (String)map.get("BAK1");
    				String bak2 = (String)map.get("BAK2");
    				String bak3 = (String)map.get("BAK3");
    				
    				String ins_sql = "insert into t_sub_tran (tran_code,sub_tran_code,sub_tran_name,repage,sub_tran_desc,version,bak1,";
    				ins_sql = new StringBuffer(ins_sql).append("bak2,bak3) values('").append(tran_code).append("','").append(sub_tran_code).append("','")
    					.append(sub_tran_name).append("','").append(repage).append("','").toString();
    				ins_sql = new StringBuffer(ins_sql).append(sub_tran_desc).append("','")
					.append(version).append("','").append(bak1).append("','").append(bak2).append("','").append(bak3).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_menu")) {//菜单表
			if(dataSource != null && !dataSource.isEmpty()) {
				//menu_id,above_menu_id,menu_deep,menu_name,menu_desc,is_run_menu,tran_code,version,report_id,order_id,menu_type,system_id,bak1
				//,bak2,bak3
				System.out.println(dataSource);
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String menu_id = (String)map.get("MENU_ID");
    				String above_menu_id = (String)map.get("ABOVE_MENU_ID");
    				
    				// MENU_DEEP is read as a Number and written without quotes. For example,
    				// MENU_ID 01, ABOVE_MENU_ID 00 and MENU_DEEP 2 give values('01','00',2,'... .
    				// A null depth gives ,null, because quoteValues leaves listed numeric columns
    				// null.
    				Number menu_deep = (Number)map.get("MENU_DEEP");
    				String menu_name = (String)map.get("MENU_NAME");
    				String menu_desc = (String)map.get("MENU_DESC");
    				String is_run_menu = (String)map.get("IS_RUN_MENU");
    				String tran_code = (String)map.get("TRAN_CODE");
    				
    				String version = (String)map.get("VERSION");
    				String report_id = (String)map.get("REPORT_ID");
    				String order_id = (String)map.get("ORDER_ID");
    				String menu_type = (String)map.get("MENU_TYPE");
    				String system_id = (String)map.get("SYSTEM_ID");
    				
    				String bak1 = (String)map.get("BAK1");
    				String bak2 = (String)map.get("BAK2");
    				String bak3 = (String)map.get("BAK3");
    				
    				String ins_sql = "insert into t_menu (menu_id,above_menu_id,menu_deep,menu_name,menu_desc,is_run_menu,tran_code,"
    					+ "version,report_id,order_id,menu_type,system_id,bak1,";
    				ins_sql = new StringBuffer(ins_sql).append("bak2,bak3) values('").append(menu_id).append("','")
					.append(above_menu_id).append("',").append(menu_deep).append(",'").append(menu_name).append("','").toString();
    				ins_sql = new StringBuffer(ins_sql).append(menu_desc).append("','")
					.append(is_run_menu).append("','").append(tran_code).append("','").append(version).append("','")
					.append(report_id).append("','").append(order_id).append("','").append(menu_type).append("','").append(system_id)
					.append("','").append(bak1).append("','").append(bak2).append("','").append(bak3).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_data_type")) {//数据类型表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String data_type = (String)map.get("DATA_TYPE");
    				String type_name = (String)map.get("TYPE_NAME");
    				String version = (String)map.get("VERSION");
    				String bak = (String)map.get("BAK");
    				
    				String ins_sql = "insert into t_data_type (data_type,type_name,version,bak) ";
    				ins_sql = new StringBuffer(ins_sql).append("  values('").append(data_type).append("','")
					.append(type_name).append("','").append(version).append("','").toString();
    				ins_sql = new StringBuffer(ins_sql).append(bak).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_report")) {//报表表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String report_id = (String)map.get("REPORT_ID");
    				
    				String report_name = (String)map.get("REPORT_NAME");
    				String report_type = (String)map.get("REPORT_TYPE");
    				String report_path = (String)map.get("REPORT_PATH");
    				// MAX_NUMBER is a Number written unquoted, matching its entry in
    				// NUMBER_COLUMNS.
    				Number max_number = (Number)map.get("MAX_NUMBER");
    				String proc = (String)map.get("PROC");
    				
    				String version = (String)map.get("VERSION");
    				String note = (String)map.get("NOTE");
    				String bak1 = (String)map.get("BAK1");
    				String bak2 = (String)map.get("BAK2");
    				String bak3 = (String)map.get("BAK3");
    				
    				String ins_sql = "insert into t_report (report_id,report_name,report_type,report_path,max_number,proc,version,note,bak1,";
    				ins_sql = new StringBuffer(ins_sql).append("bak2,bak3) values('").append(report_id).append("','")
					.append(report_name).append("','").append(report_type).append("','").append(report_path).append("',").toString();
    				ins_sql = new StringBuffer(ins_sql).append(max_number).append(",'").append(proc).append("','")
					.append(version).append("','").append(note).append("','").append(bak1).append("','").append(bak2).append("','")
					.append(bak3).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_report_cond")) {//报表条件表
			if(dataSource != null && !dataSource.isEmpty()) {
				//cond_id,report_id,cond_name,cond_type,is_null,order_id,cond_value,proc,version,note,bak1,
				//bak2,bak3
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				
    				String cond_id = (String)map.get("COND_ID");
    				String report_id = (String)map.get("REPORT_ID");
    				String cond_name = (String)map.get("COND_NAME");
    				
    				String cond_type = (String)map.get("COND_TYPE");
    				String is_null = (String)map.get("IS_NULL");
    				// Here ORDER_ID is read as a Number and printed unquoted. In the t_menu
    				// branch, the column of the same name is cast to String and quoted.
    				Number order_id = (Number)map.get("ORDER_ID");
    				String cond_value = (String)map.get("COND_VALUE");
    				
    				String proc = (String)map.get("PROC");
    				String version = (String)map.get("VERSION");
    				String note = (String)map.get("NOTE");
    				String bak1 = (String)map.get("BAK1");
    				
    				String bak2 = (String)map.get("BAK2");
    				String bak3 = (String)map.get("BAK3");
    				
    				String ins_sql = "insert into t_report_cond (cond_id,report_id,cond_name,cond_type,is_null,order_id,cond_value,proc,version,note,bak1,";
    				ins_sql = new StringBuffer(ins_sql).append("bak2,bak3) values('").append(cond_id).append("','")
					.append(report_id).append("','").append(cond_name).append("','").append(cond_type).append("','")
					.toString();
    				// is_null closes its quote before order_id, which is printed bare, and
    				// cond_value reopens one. For example, IS_NULL Y with ORDER_ID 3 gives
    				// 'Y',3,'... .
    				ins_sql = new StringBuffer(ins_sql).append(is_null).append("',").append(order_id).append(",'")
					.append(cond_value).append("','").append(proc).append("','").append(version).append("','")
					.append(note).append("','").append(bak1).append("','").append(bak2).append("','").append(bak3).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_sys_param")) {//系统参数表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String param_id = (String)map.get("PARAM_ID");
    				String param_name = (String)map.get("PARAM_NAME");
    				String param_value = (String)map.get("PARAM_VALUE");
    				String param_type = (String)map.get("PARAM_TYPE");
    				String version = (String)map.get("VERSION");
    				String bak = (String)map.get("BAK");
    				
    				String ins_sql = "insert into t_sys_param (param_id,param_name,param_value,param_type,version,bak) ";
    				ins_sql = new StringBuffer(ins_sql).append(" values('").append(param_id).append("','").append(param_name)
					.append("','").append(param_value).append("','").append(param_type).append("','").toString();
    				ins_sql = new StringBuffer(ins_sql).append(version).append("','").append(bak).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_dict")) {//字典表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				String dict_kind = (String)map.get("DICT_KIND");
    				String dict_name = (String)map.get("DICT_NAME");
    				String dict_key = (String)map.get("DICT_KEY");
    				String dict_info = (String)map.get("DICT_INFO");
    				String version = (String)map.get("VERSION");
    				String bak = (String)map.get("BAK");
    				
    				String ins_sql = "insert into t_dict (dict_kind,dict_name,dict_key,dict_info,version,bak) ";
    				ins_sql = new StringBuffer(ins_sql).append("  values('").append(dict_kind).append("','")
					.append(dict_name).append("','").append(dict_key).append("','").append(dict_info).append("','")
					.toString();
    				ins_sql = new StringBuffer(ins_sql).append(version).append("','").append(bak).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_monitor_main")) {//考核指标数据
			if(dataSource != null && !dataSource.isEmpty()) {
				//TABLE_NAME,TITLE,VERSION
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				
    				String table_name = (String)map.get("TABLE_NAME");
    				String title = (String)map.get("TITLE");
    				String version = (String)map.get("VERSION");
    				
    				// Only three columns, each value quoted.
    				String ins_sql = "insert into t_monitor_main (table_name,title,version)";
    				ins_sql = new StringBuffer(ins_sql).append(" values('").append(table_name).append("','")
					.append(title).append("','").append(version).append("')").toString();
    				
    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_monitor_detal")) {//考核指标数据
			if(dataSource != null && !dataSource.isEmpty()) {
				//ID,FIELD_EN_NAME,FIELD_CH_NAME,DATA_TYPE,IS_FORMAT,VERSION,table_name
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
    				
    				String id = (String)map.get("ID");
    				String field_en_name = (String)map.get("FIELD_EN_NAME");
    				String field_ch_name = (String)map.get("FIELD_CH_NAME");
    				String data_type = (String)map.get("DATA_TYPE");
    				String is_format = (String)map.get("IS_FORMAT");
    				String table_name = (String)map.get("TABLE_NAME");
    				String version = (String)map.get("VERSION");
    				
    				String ins_sql = "insert into t_monitor_detal (id,field_en_name,field_ch_name,data_type,is_format,table_name,version) ";
    				ins_sql = new StringBuffer(ins_sql).append(" values('").append(id).append("','")
					.append(field_en_name).append("','").append(field_ch_name).append("','").append(data_type).append("','")
					.toString();
    				ins_sql = new StringBuffer(ins_sql).append(is_format).append("','").append(table_name).append("','").append(version).append("')")
					.toString();

    				dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
    			}
    		}
		}else if(tableName.equals("t_report_z")) {//弹报框组别表
			if(dataSource != null && !dataSource.isEmpty()) {
    			for(int i=0; i< dataSource.size(); i++) {
    				Map map = (Map)dataSource.get(i);
                    String report_z_id =(String)map.get("REPORT_Z_ID");
                    String report_z_name = (String)map.get("REPORT_Z_NAME");
                    String report_id = (String)map.get("REPORT_ID");
                    String file_name = (String)map.get("FILE_NAME");
                    String jgbh = (String)map.get("JGBH");
                    String czyh = (String)map.get("CZYH");
                    String czrq = (String)map.get("CZRQ");
                    String note = (String)map.get("NOTE");
                    String bak1 = (String)map.get("BAK1");
                    String bak2 = (String)map.get("BAK2");
                    String bak3 = (String)map.get("BAK3");
                    String bak4 = (String)map.get("BAK4");
                    String bak5 = (String)map.get("BAK5");
                    // Thirteen columns, all quoted, including CZRQ, which is cast to String.
                    String ins_sql = "insert into t_report_z (report_z_id,report_z_name,report_id,file_name,jgbh,czyh,czrq,note,bak1,bak2,bak3,bak4,bak5) ";
                    ins_sql = new StringBuffer(ins_sql).append(" values('").append(report_z_id).append("','")
		        	.append(report_z_name).append("','").append(report_id).append("','").append(file_name).append("','")
		        	.toString();
                    ins_sql = new StringBuffer(ins_sql).append(jgbh).append("','")
		        	.append(czyh).append("','").append(czrq).append("','").append(note).append("','")
		        	.append(bak1).append("','").append(bak2).append("','").append(bak3).append("','").append(bak4)
		        	.append("','").append(bak5).append("')").toString();
                    
                    // As in every branch, the statement is followed by nextLine so importDatas can
                    // split the file back into the same lines.
                    dataTarget.add(ins_sql);
    				dataTarget.add(nextLine);
				}
    		}
		}
		
	}

	/**
	 * 描述：导出数据到文件
	 * @throws HsException
	 */
	private void writeFile(List writeList) throws HsException {
		// Concatenates the entries in list order. A null or empty list yields an empty body, which
		// is still sent as a file.
		StringBuffer buffer = new StringBuffer();
		if(writeList != null && !writeList.isEmpty()) {
			for(int i=0; i<writeList.size(); i++) {
				buffer.append((String)writeList.get(i));
			}
		}
		
        try {
        	// The file name is the string form of UtilDate.getCurrentDate() followed by .sql.
        	String fileName = new StringBuffer(String.valueOf(UtilDate.getCurrentDate())).append(".sql").toString();
        	// Encoded as UTF-8, the same charset importDatas uses to decode an uploaded file.
        	byte bts[] = buffer.toString().getBytes("UTF-8");
        	InputStream in = FileDisplayer.byteToIn(bts);
        	
        	FileDisplayer.outputFileContent(response, fileName, in);
        }catch (UnsupportedEncodingException e) {
        	// This catch must come before the general Exception catch, since Java rejects a
        	// subclass catch placed after its superclass.
        	throw new HsException("00001", "字符集转换出错", e);
		} catch(Exception ew) {
        	throw new HsException("00001", "写数据导出文件出错", ew);
        }
	}
	
    /**
     * 描述：数据导入，升级当前版本
     * @throws HsException
     */
	private void importDatas() throws HsException{
		try{
        	// Holds the trimmed statements; nothing is executed until every line has passed
        	// judgeSql.
        	List list = new ArrayList();
        	String errorSql = "错误的插入语句：";
	        // The helper is initialised with config, request and response, then getClient is
	        // called. The byte array from getBuf is decoded below as UTF-8.
	        UpDownload upDown = new UpDownload();
			upDown.init(config, request, response);
			upDown.getClient();
			byte bts[] = upDown.getBuf();
			String sqlContent = new String(bts, "utf-8");
			
			// Splits on nextLine, the separator writeFile places after each statement. Each piece
			// is trimmed before checking, so leading or trailing spaces do not matter.
			String[] ins = StringUtils.split(sqlContent, nextLine);
			if(ins != null) {
				for(int i=0; i<ins.length; i++){
					String sql = ins[i].trim();
					// The first failing line aborts the import with HsException 00001, whose
					// message ends with that line. Execution happens only after the loop, so no
					// statement from the file has run at that point.
					if(judgeSql(sql)){
						errorSql = new StringBuffer(errorSql).append(sql).toString();
						throw new HsException("00001",errorSql);
					}
					list.add(sql);
				}
			}
        
	        /** 导入 */
	        if(!list.isEmpty()){
	        	// Passes every collected statement to exeSql, then shows a success alert. An empty
	        	// list runs nothing and shows no alert.
	        	this.exeSql(list);
	        	this.alert("升级成功");
	        }
        }catch (UnsupportedEncodingException e) {
        	// Only the charset failure is wrapped here; HsException from the line checks
        	// propagates unchanged.
        	throw new HsException("00001", "字符集转换出错", e);
		}
	}
	
	/**
	 * 
	 * @param sql
	 * @return 返回boolean值，true-有错误插入语句，false-不存在错误插入语句
	 * @throws HsException
	 */
	private boolean judgeSql(String sql) throws HsException{
		boolean isError = false;
		// The check is case-sensitive, so any line not starting with lowercase insert is flagged,
		// including one starting with INSERT.
		if(!sql.startsWith("insert") || !sql.endsWith("")) {
			isError = true;
		}
		
		// true means the line is rejected and importDatas stops.
		return isError;
	}
}
