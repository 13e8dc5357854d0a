/*
 * Serves transaction-stream monitoring figures from ScanGaps. The "def" code places them on the
 * request for the initial page, and "ajaxmonstream" writes them as an XML document straight to the
 * response for polling. Both paths fetch a fresh TranStreamInfo for the current time. When none is
 * returned they fall back to an empty TranStreamInfo, so the page or the XML is still produced.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.system.monitor.ScanGaps;
import com.wellebex.tamcx.system.monitor.TranStreamInfo;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.xml.JdomXml;

import java.io.IOException;
import java.io.PrintWriter;

public class GapsMonStreamCtl extends HibernateBaseCtl {

	@Override
	public void doControl() throws HsException {
		if (subTranCode.equals("def")){
			init();
		}
		else if (subTranCode.equals("ajaxmonstream")){
			monajax();
		}		
		else{
			throw new HsException("00001",
					new StringBuffer("控制类无此交易：").append(tranCode).append("|").append(subTranCode).toString());
		}
		
	}
	
	public void init() throws HsException{
		ScanGaps scanGaps = new ScanGaps();
		TranStreamInfo tranStreamInfo = scanGaps.getTranStreamInfo(System.currentTimeMillis());
		if (tranStreamInfo==null){
			tranStreamInfo = new TranStreamInfo();
		}
		request.setAttribute("obj", tranStreamInfo);
	}
	public void monajax() throws HsException{
		try{
			// The response is typed as XML and marked no-cache so each poll reaches the server
			// instead of reusing an earlier result; the writer is closed after the single write.
			response.setContentType("text/xml");
			response.setHeader("Cache-Control", "no-cache");
			PrintWriter out = response.getWriter();
			out.write(this.createXML());
			out.close();
		}
		catch(IOException e){
			// I/O failures are rethrown as HsException 00001 with the cause attached.
			throw new HsException("00001",
					new StringBuffer("ajax刷新出错：").append(e.getMessage()).toString(),e);
		}
	}
	private String createXML() throws HsException{
		ScanGaps scanGaps = new ScanGaps();
		TranStreamInfo tranStreamInfo = scanGaps.getTranStreamInfo(System.currentTimeMillis());
		if (tranStreamInfo==null){
			tranStreamInfo = new TranStreamInfo();
		}
		JdomXml xml = new JdomXml();
		// Starts from an empty root. Each addNodeText call below pairs one path with one
		// TranStreamInfo getter, so these paths decide the element names the response carries.
		xml.build("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root></root>");
		xml.addNodeText("/boottime", tranStreamInfo.getBoottime());
		xml.addNodeText("/resettime", tranStreamInfo.getResettime());
		xml.addNodeText("/transsin", tranStreamInfo.getTransin());
		xml.addNodeText("/transdone", tranStreamInfo.getTransdone());
		xml.addNodeText("/transsucc", tranStreamInfo.getTranssucc());
		xml.addNodeText("/currtransin", tranStreamInfo.getCurrtransin());
		xml.addNodeText("/currtransdone", tranStreamInfo.getCurrtransdone());
		xml.addNodeText("/currtranssucc", tranStreamInfo.getCurrtranssucc());
		xml.addNodeText("/avetransin", tranStreamInfo.getAvetransin());
		xml.addNodeText("/avetransdone", tranStreamInfo.getAvetransdone());
		xml.addNodeText("/avetranssucc", tranStreamInfo.getAvetranssucc());
		xml.addNodeText("/maxtransin", tranStreamInfo.getMaxtransin());
		xml.addNodeText("/maxtransdone", tranStreamInfo.getMaxtransdone());
		xml.addNodeText("/maxtranssucc", tranStreamInfo.getMaxtranssucc());
		xml.addNodeText("/info", tranStreamInfo.getInfo());

		return xml.getXmlString();
	}

}
