/*
 * Servlet that answers GET requests with XML wrapped in one datas element. skilltype 0 gives
 * simulated CPU, memory and data values, 1 gives configured business rows for the fields in
 * strField, and 2 gives today's t_log rows; other values write nothing. When the business or
 * general query returns no rows, sample rows are sent instead. The sample count and simulated
 * values are static, so every request advances them.
 */
package com.wellebex.tamcx.monitor.server;

import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.UtilFormat;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 监控数据以xml形式返回, 例如系统资源:
 <datas>
 <data>
 <acpu>6.0</acpu> 
 <amemo>2.0</amemo> 
 <adata>7.0</adata> 
 </data> 
 </datas>
 */

public class HsMonitorServer extends HttpServlet {

	 /**
	  * findBunessDatas and findCommunDatas share this sample row count. It starts at 5, grows by
	  * one per empty result, and wraps from 20 back to 15.
	  */
	 private static int sampleRows = 5;  // 示例数据行数
	 private static double aCpu = 10.8;//Cpu
	 private static double aMemo = 20.2;//Memory
	 private static double aData = 8.0; //Data
	  
	 public void init() throws ServletException{
		 
	 }
	 
	 public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, java.io.IOException{
		response.setContentType("text/xml;charset=utf-8");
		response.setHeader("Cache-Control", "no-cache"); 
		String type = request.getParameter("skilltype").toString(); // 传递的类型
		String xml_start = "<datas>";
		String xml_end = "</datas>";
		String xml = "";
		try{
			if(type.trim().equals("0")){ // 实时获取 系统资源中的 cpu、Memory 和 data
				xml = findSysDatas(); // 获取后台系统监控数据内容(要求以xml形式返回数据)
				String last_xml = xml_start+ xml + xml_end; // 最终 xml内容 
				response.getWriter().write(last_xml);
			}else if(type.trim().equals("1")){ // 实时获取 业务监控 然后进行显示
				String field = request.getParameter("strField"); // 根据字段进行传达
				xml = findBunessDatas(field); // 获取后台业务监控数据内容(要求以xml形式返回数据)
				String last_xml = xml_start+ xml + xml_end; // 最终 xml内容 
				response.getWriter().write(last_xml);
			}else if (type.trim().equals("2")){ // 实时获取 后台普通处理业务内容
				xml=findCommunDatas();// 获取后台普通数据内容(要求以xml形式返回数据)
				String last_xml = xml_start + xml + xml_end; // 最终 xml内容 
				System.out.println(last_xml);
				response.getWriter().write(last_xml);
			}else if (type.trim().equals("3")){
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}	 	
	 }
	 	 		
	/**
	 * 获取业务监控数据, 每条记录生成一个<data>节点, 无记录时返回示例数据
	 * @throws HsException 
	 */
	public String findBunessDatas(String field) throws HsException{
		// 初始业务监控数据
		String xml = new String();
		
		// A missing or empty field list yields an empty string, so the response is just an empty
		// datas element.
		if (field == null || field.equals("")) {
			return xml;
		}
		Map map = HsMonitorDataFactory.findBunessData(field);	
		if (map == null) { // 未配置或请求的字段均未配置
			return xml;
		}
		Map fieldInfo = (Map)map.get("fieldInfo");//字段对应的数据类型
		List data = (List) map.get("data");
		String[] fieldEnName = (String[])map.get("fieldEnName");//字段英文名称
		if(data != null && !data.isEmpty()){
			for(int i = 0; i < data.size(); i++) {
				Map values = (Map)data.get(i);//一条记录
				xml = xml + "<data>";
				if(fieldEnName != null){
					for(int j = 0; j < fieldEnName.length; j++){
						// Fields are walked in configuration order. A column missing from the row
						// was not requested, so it is skipped; each element is named after the
						// upper-cased field name.
						if (!values.containsKey(fieldEnName[j])) { // 只输出请求的字段
							continue;
						}
						Object dValue = values.get(fieldEnName[j]);//字段值数据
						Map fd = (Map)fieldInfo.get(fieldEnName[j]);//字段信息
						String isFormat = (String)fd.get("IS_FORMAT");//是否格式化
						String dataType = (String)fd.get("DATA_TYPE");//数据类型
						xml = xml + "<" + fieldEnName[j] + ">";
						// IS_FORMAT 0 sends the value through UtilFormat.formatData with the
						// #,###.00 pattern and the field's DATA_TYPE. Any other IS_FORMAT writes
						// the value unchanged.
						if(isFormat.equals("0")){
							xml = xml + xmlText(UtilFormat.formatData(dValue,"#,###.00",dataType));
						}else{
							xml = xml + xmlText(dValue);
						}
						xml = xml + "</" + fieldEnName[j]+ ">";
					}
				}
			xml = xml + "</data>";
		  }
		}else{
				// With no rows, sampleRows rows are written and the count then grows. The counts
				// run 5, 6, … 19; then 20 is cut back to 15, so from then on it cycles from 15 to
				// 19.
				if(sampleRows==20){
					sampleRows -=5;
				}
				for(int i=0;i<sampleRows;i++){
					xml += "<data><aname>name"+i+"</aname><aage>age"+i+"</aage><address>address"+i+"</address></data>";
				}
				sampleRows++;
		}
		return xml;
	}

	
	/**
	 * 获取普通业务的数据, 无记录时返回示例数据
	 * 
	 * @throws HsException 
	 */
	public String findCommunDatas() throws HsException {
		String xml = new String();		
		List list=HsMonitorDataFactory.findCommunData();
		if(list!=null&&!list.isEmpty()){
			for(int i=0;i<list.size();i++){
				Map map=(Map)list.get(i);
				// Each t_log row becomes a commdata element with ten fixed columns, whereas sample
				// rows use data elements.
				xml+="<commdata>";
				xml+="<TRAN_DATE>"+xmlText(map.get("TRAN_DATE"))+"</TRAN_DATE>"
					+"<SERIAL_NO>"+xmlText(map.get("SERIAL_NO"))+"</SERIAL_NO>"
				    +"<TRAN_TIME>"+xmlText(map.get("TRAN_TIME"))+"</TRAN_TIME>";
				xml+="<TRAN_CODE>"+xmlText(map.get("TRAN_CODE"))+"</TRAN_CODE>"
					+"<TRAN_NAME>"+xmlText(map.get("TRAN_NAME"))+"</TRAN_NAME>"
					+"<SUB_TRAN_CODE>"+xmlText(map.get("SUB_TRAN_CODE"))+"</SUB_TRAN_CODE>";
				xml+="<SUB_TRAN_NAME>"+xmlText(map.get("SUB_TRAN_NAME"))+"</SUB_TRAN_NAME>"
					+"<ORG_ID>"+xmlText(map.get("ORG_ID"))+"</ORG_ID>"
				    +"<USER_ID>"+xmlText(map.get("USER_ID"))+"</USER_ID>"
				    +"<LOG_CONTENT>"+xmlText(map.get("LOG_CONTENT"))+"</LOG_CONTENT>";
				xml+="</commdata>";
			}
		}else{
			if(sampleRows==20){
				sampleRows -=5;
			}
			for(int i=0;i<sampleRows;i++){
				xml += "<data><aname>name"+i+"</aname><aage>age"+i+"</aage><address>address"+i+"</address></data>";
			}
			sampleRows++;
		}
		return xml;
	}
	
	
	/**
	 * 获取后台管理界面系统资源的数据(模拟值)
	 */
	public String findSysDatas(){
		/**
		 <data>  举例 
		 	<acpu>20</acpu> <amemo>55</amemo> <adata>78</adata>
		 </data>
		 */
		String xml = new String();
		xml+="<data>"
			+"<acpu>"+aCpu+"</acpu>"
			+"<amemo>"+aMemo+"</amemo>"
			+"<adata>"+aData+"</adata>"
				+"</data>";
		// Each call raises every value by 1 and pulls any value above 100 back by 30. For example,
		// aCpu climbs from 10.8 to 99.8, becomes 100.8 and drops to 70.8, then repeats between
		// 70.8 and 99.8.
		aCpu+=1;
		aMemo+=1;
		aData+=1;
		if(aCpu>100){
			aCpu -= 30;
		}
		if(aMemo>100){
			aMemo -= 30;
		}
		if(aData>100){
			aData -= 30;
		}
		return xml;
	}
	 
	/**
	 * 值中的 &、<、> 写为实体引用, 使返回的xml保持完整
	 */
	private static String xmlText(Object value) {
		// String.valueOf turns null into the text null. Replacing & first keeps the entities added
		// for < and > from being escaped twice.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	 public void destroy(){}

}
