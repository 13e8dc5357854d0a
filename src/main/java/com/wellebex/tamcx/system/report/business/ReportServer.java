/*
 * Fills a compiled JasperReports report with the caller's parameters and a JDBC connection, then
 * exports it as an XLSX or PDF download or as HTML placed on the request. Every export calls fill
 * first, which returns null for a report with no pages. In that case the export returns false and
 * writes nothing to the response. logId tags the page-count debug entry in the buffered Log.
 */
package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.util.FileDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

/**
 * 报表输出: 以条件参数和数据库连接填充 pathJasper 下的已编译报表, 无数据时返回false且不输出
 */
public class ReportServer {

	private String logId;

	public ReportServer(String logId) {
		this.logId = logId;
	}

	/**
	 * maxRows大于0时最多取maxRows行
	 */
	private JasperPrint fill(String file, Map map, int maxRows, Connection conn) throws Exception {
		// Copying the map keeps REPORT_MAX_COUNT out of the caller's map.
		Map params = new HashMap(map);
		if (maxRows > 0) {
			params.put(JRParameter.REPORT_MAX_COUNT, Integer.valueOf(maxRows));
		}
		// pathJasper and file are joined as plain strings, so pathJasper must end with a
		// separator, as in "/rpt/" + "a.jasper".
		JasperReport report = (JasperReport) JRLoader.loadObject(new File(map.get("pathJasper") + file));
		JasperPrint print = JasperFillManager.fillReport(report, params, conn);
		// This entry is only buffered; it is written when the caller flushes logId.
		Log.getInstance().debug(logId, "报表[" + file + "]共" + print.getPages().size() + "页");
		return print.getPages().isEmpty() ? null : print;
	}

	public boolean toExcel(String file, Map map, int maxRows, HttpServletRequest request,
			HttpServletResponse response, Connection conn, String reportName) throws Exception {
		JasperPrint print = fill(file, map, maxRows, conn);
		if (print == null) {
			return false;
		}
		// The workbook is built completely in memory before the download starts, so an export
		// failure leaves the response untouched.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JRXlsxExporter exporter = new JRXlsxExporter();
		exporter.setExporterInput(new SimpleExporterInput(print));
		exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
		exporter.exportReport();
		FileDisplayer.outputFileContent(response, reportName + ".xlsx", FileDisplayer.byteToIn(out.toByteArray()));
		return true;
	}

	public boolean toPdf(String file, Map map, int maxRows, HttpServletRequest request,
			HttpServletResponse response, Connection conn, String reportName) throws Exception {
		JasperPrint print = fill(file, map, maxRows, conn);
		if (print == null) {
			return false;
		}
		// The PDF bytes are also produced in full before FileDisplayer resets the response and
		// sends them.
		byte[] pdf = JasperExportManager.exportReportToPdf(print);
		FileDisplayer.outputFileContent(response, reportName + ".pdf", FileDisplayer.byteToIn(pdf));
		return true;
	}

	/**
	 * 报表的HTML放在request的reportHtml中, 由页面显示
	 */
	public boolean toHtmlX(String file, Map map, int maxRows, HttpServletRequest request,
			HttpServletResponse response, Connection conn) throws Exception {
		JasperPrint print = fill(file, map, maxRows, conn);
		if (print == null) {
			return false;
		}
		StringBuffer html = new StringBuffer();
		HtmlExporter exporter = new HtmlExporter();
		exporter.setExporterInput(new SimpleExporterInput(print));
		// The HTML is written into a string rather than to the response, so the page decides where
		// to show it.
		exporter.setExporterOutput(new SimpleHtmlExporterOutput(html));
		exporter.exportReport();
		request.setAttribute("reportHtml", html.toString());
		return true;
	}
}
