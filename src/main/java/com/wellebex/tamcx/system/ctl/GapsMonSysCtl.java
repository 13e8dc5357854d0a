/*
 * Serves host system monitoring data from ScanGaps. The "def" code places a SysInfo on the request
 * for the page, and "ajaxmon" writes the same data as XML to the response for polling. Both fetch
 * a fresh SysInfo for the current time. When ScanGaps returns null, an empty SysInfo with an empty
 * process list is used instead.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.system.monitor.ScanGaps;
import com.wellebex.tamcx.system.monitor.SysInfo;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.xml.JdomXml;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class GapsMonSysCtl extends HibernateBaseCtl {

	@Override
	public void doControl() throws HsException {
		if (subTranCode.equals("def")){
			init();
		}
		else if (subTranCode.equals("ajaxmon")){
			monajax();
		}		
		else{
			throw new HsException("00001",
					new StringBuffer("控制类无此交易：").append(tranCode).append("|").append(subTranCode).toString());
		}
		
	}
	
	public void init() throws HsException{
		ScanGaps scanGaps = new ScanGaps();
		SysInfo sysInfo = scanGaps.getSysInfo(System.currentTimeMillis());
		if (sysInfo==null){
			sysInfo = new SysInfo();
			// Setting an empty list ensures the process loop in createXML has a list to iterate
			// even when no data came back.
			sysInfo.setProcmsg(new ArrayList<String[]>());
		}
		request.setAttribute("obj", sysInfo);
	}
	public void monajax() throws HsException{
		try{
			// Typed as XML and marked no-cache so every poll is answered afresh; an IOException
			// becomes HsException 00001.
			response.setContentType("text/xml");
			response.setHeader("Cache-Control", "no-cache");
			PrintWriter out = response.getWriter();
			out.write(this.createXML());
			out.close();
		}
		catch(IOException e){
			throw new HsException("00001",
					new StringBuffer("ajax刷新出错：").append(e.getMessage()).toString(),e);
		}
	}
	private String createXML() throws HsException{
		ScanGaps scanGaps = new ScanGaps();
		SysInfo sysInfo = scanGaps.getSysInfo(System.currentTimeMillis());
		if (sysInfo==null){
			sysInfo = new SysInfo();
			sysInfo.setProcmsg(new ArrayList<String[]>());
		}
		JdomXml xml = new JdomXml();
		xml.build("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root></root>");
		// Each short element name carries the value of the getter beside it; these names are what
		// the polling response exposes.
		xml.addNodeText("/hn", sysInfo.getHostName());
		xml.addNodeText("/op", sysInfo.getOpration());
		xml.addNodeText("/pm", sysInfo.getPhymem());
		xml.addNodeText("/fm", sysInfo.getFreemem());
		xml.addNodeText("/ms", sysInfo.getMsg());
		xml.addNodeText("/us", sysInfo.getCpu());
		xml.addNodeText("/uc", sysInfo.getUcpu());
		xml.addNodeText("/sc", sysInfo.getScpu());
		xml.addNodeText("/tp", sysInfo.getTotalprocs());
		xml.addNodeText("/pr", sysInfo.getProcs());
		xml.addNodeText("/se", sysInfo.getSema());
		
		List list = sysInfo.getProcmsg();
		Element promsgesEle = new Element("pms");
		// Every procmsg entry must hold at least four strings. Fields 0 to 3 each become a va
		// element inside one pm, e.g. {a,b,c,d} gives
		// <pm><va>a</va><va>b</va><va>c</va><va>d</va></pm>, and any further fields are left out.
		for (int i=0;i<list.size();i++){
			String[] fields = (String[]) list.get(i);
			
			Element el0 = new Element("va");
			el0.addContent(fields[0]);
			Element el1 = new Element("va");
			el1.addContent(fields[1]);
			Element el2 = new Element("va");
			el2.addContent(fields[2]);
			Element el3 = new Element("va");
			el3.addContent(fields[3]);
			
			Element promsgEle = new Element("pm");
			promsgEle.addContent(el0);
			promsgEle.addContent(el1);
			promsgEle.addContent(el2);
			promsgEle.addContent(el3);
			
			promsgesEle.addContent(promsgEle);
		}
		// The pms container is attached to the root after all rows are added; with no rows it is
		// still added, empty.
		xml.addNode("/", promsgesEle);

		return xml.getXmlString();
	}

}
