/*
 * Drives transaction scan monitoring. The "def" code builds column headers for each monitored
 * resource, and "ajaxTran" fetches current scan rows of the requested type from ScanGaps and
 * writes them back as XML. Headers come from two tables: each RESNAME in TRC_MONREGEX maps to the
 * SNOTE values configured for it in TRC_MONCFG. That map goes to the view as "heads".
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.system.monitor.ScanGaps;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.xml.JdomXml;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 交易摘取监控
 */
public class GapsMonTranCtl extends HibernateBaseCtl {

	@Override
	public void doControl() throws HsException {
		if (subTranCode.equals("def")){
			this.getLst();
		}
		else if (subTranCode.equals("mon")){
		}	
		else if (subTranCode.equals("ajaxTran")){
			this.ajaxTran();
		}	
		else{
			throw new HsException("00001",
					new StringBuffer("控制类无此交易：").append(tranCode).append("|").append(subTranCode).toString());
		}
	}
	
	/**
	 * 显示ajax监控节点名称
	 * @throws HsException
	 */
	@SuppressWarnings("unchecked")
	public void getLst() throws HsException{
		Map heads = new HashMap();
		List itemList = this.findSql("select RESNAME  from TRC_MONREGEX");
		for(int i=0;i<itemList.size();i++){
			List head = new ArrayList();
			Map itemMap = (Map)itemList.get(i);
			// One extra query runs per resource; a resource without configuration rows still gets
			// an empty header list.
			List snoteList = this.findSql(new StringBuffer("select SNOTE from TRC_MONCFG where RESNAME='").append(itemMap.get("RESNAME")).append("'").toString());
			for(int j=0;j<snoteList.size();j++){
				Map snoteMap = (Map)snoteList.get(j);
				head.add(snoteMap.get("SNOTE"));
			}
			heads.put(itemMap.get("RESNAME"),head);
		}
		this.request.setAttribute("heads", heads);
	}
	
	/**
	 * 自动刷新
	 * @throws HsException
	 */
	private void ajaxTran() throws HsException{
		// The type parameter selects which scan data ScanGaps returns, and it is also echoed back
		// in the XML so the response states which type it holds.
		String type = this.request.getParameter("type");
		ScanGaps scanGaps = new ScanGaps();
		List listData = scanGaps.getTranScanInfo(System.currentTimeMillis(),type);
		
		this.createXML(listData,type);
	}
	/**
	 * 生成xml并输出
	 * @param listData 每个元素为一列数据的list
	 * @param type 监控类型
	 * @throws HsException
	 */
	private void createXML(List listData,String type) throws HsException{
		JdomXml xml = new JdomXml();
		xml.build("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root></root>");
		
		Element typeElement = new Element("type");
		typeElement.addContent(type);
		xml.addNode("/", typeElement);
		
		// Each row becomes a list element with one value child per cell, in order. For example,
		// type T and rows [[a,b]] give
		// <root><type>T</type><list><value>a</value><value>b</value></list></root>. Every cell
		// must be a String, or the cast throws ClassCastException.
		for (int i=0;i<listData.size();i++){
			Element elList = new Element("list");
			List row = (List) listData.get(i);
			for (int j=0;j<row.size();j++){
				Element elValue = new Element("value");
				elValue.addContent((String)row.get(j));
				elList.addContent(elValue);
			}
			xml.addNode("/", elList);
		}
					
		try{
			// Sent as uncached XML so every poll is answered afresh; an IOException becomes
			// HsException 00001.
			response.setContentType("text/xml");
			response.setHeader("Cache-Control", "no-cache");
			PrintWriter out = response.getWriter();
			out.write(xml.getXmlString());
			out.close();
		}
		catch(IOException e){
			throw new HsException("00001",
					new StringBuffer("ajax刷新出错：").append(e.getMessage()).toString(),e);
		}
	}
}
