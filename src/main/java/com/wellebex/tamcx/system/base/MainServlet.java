package com.wellebex.tamcx.system.base;

import com.wellebex.tamcx.common.Initiator;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.system.ctl.BaseCtl;
import com.wellebex.tamcx.util.HsException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Random;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主入口Servlet
 * 
 */
@SuppressWarnings({ "deprecation", "unchecked" })
public class MainServlet extends HttpServlet {
	private static final long serialVersionUID = 2494826716857862540L;

	// 根目录路径
	public static String basePath = null;
	

	// Initiator.initialize runs once when the container initialises this servlet, before it serves
	// requests.
	public void init() throws ServletException {
		// 启动时装载数据字典
		Initiator.initialize();
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		//logId
		String userid = "userid";
		String tranCode = "tranCode";
		String subTranCode ="subTranCode";
		// Current epoch millis plus a random int, which may be negative; the same string is handed
		// to the controller's init.
		String systime = new Long((new Date()).getTime()+(new Random()).nextInt()).toString();
		// Carries the literal prefix "userid" until the controller returns a real user id.
		String logid = userid+"_"+systime;
		try {
			
			//初始化工作
			request.setCharacterEncoding("utf-8");
			response.setContentType("text/html;charset=utf-8");
			response.setDateHeader("Expires", 0);
			
	
			//获取交易码
			String fullURL = request.getRequestURI();
			// Example: "/app/main/query.hs" gives "query.hs", which the next check trims to
			// "query".
			tranCode = fullURL.substring(fullURL.lastIndexOf("/")+1,fullURL.length());
			
			// The last three characters are removed whenever ".hs" appears after the first
			// character, not only at the end.
			if (tranCode.indexOf(".hs") > 0 ) {
				tranCode = tranCode.substring(0,tranCode.length() - 3);
			}
			//有子交易
			subTranCode = request.getParameter("subTranCode");
			// A missing or empty parameter maps to "def", so a plain URL needs a "def"
			// sub-transaction row.
			if (subTranCode == null || "".equals(subTranCode)) {
				subTranCode = "def";
			}
			
			if (!Trans.getInstance().isTranExist(tranCode, subTranCode)) {
				// The codes are HTML-escaped because this message reaches the error page through
				// errMsg.
				throw new HsException("00001","无此交易或交易未加载[" + htmlEncode(tranCode) + "|" + htmlEncode(subTranCode) + "]");
			}
			//获取控制类
			String className = Trans.getInstance().getCtlClass(tranCode, subTranCode);

			// A blank class name skips the controller and goes straight to the return page.
			if (className != null && !"".equals(className.trim())) { 
				
				// ClassNotFoundException is handled by its own catch below; other reflection or
				// cast failures reach the generic catch.
				BaseCtl baseCtl = (BaseCtl) this.getClass().getClassLoader().loadClass(className).newInstance();
				try {
					//初始化tranCode、request等参数
					userid = baseCtl.init(getServletConfig(), request, response, tranCode, subTranCode, systime);
					
					//校验通过，更新logid
					if (userid !=null && !"".equals(userid)) {
						// A null or empty user id keeps the "userid" prefix.
						logid = userid + "_" + systime;
					}
					
					Log.getInstance().debug(logid,"##########交易开始##########");
					//初始前操作，子类实现
					baseCtl.doBefore();
					//交易操作，子类实现
					baseCtl.doControl();
					
					baseCtl.doAfter();
				} catch (HsException e) {
				  System.out.println("dse" + e.getErrMsg());
					// Rewraps with code "00001" and a message broken with <br> every 80 characters
					// for display.
					throw new HsException("00001", insertN(e.getErrMsg()), e);
				}
			}
			//取得交易返回页面
			Object checkErr = request.getAttribute("checkErr");
			// A controller can set checkErr plus tranCode and subTranCode attributes to show
			// another transaction's return page; both attributes must then be present.
			if (checkErr != null) {
				tranCode = request.getAttribute("tranCode").toString();
				subTranCode = request.getAttribute("subTranCode").toString();
			}
			String nextPage = Trans.getInstance().getRetPage(tranCode, subTranCode);
			if (nextPage.toLowerCase().startsWith("http://")) {

	        	response.setContentType("text/html;charset=utf-8");

	            PrintWriter out = response.getWriter();
	            StringBuffer script = new StringBuffer();
	            script.append("<script language='JavaScript'>");
	            script.append("window.open('").append(nextPage).append("'); ");
	            script.append("</script>");
	        	out.write(script.toString());
	        	out.flush();
	        	out.close();
				return;
			}
			//根目录
			nextPage = "/" + nextPage;
			Log.getInstance().debug(logid,"返回的页面为::" + nextPage);
			// Forwarding a committed response throws, so a controller that wrote output itself
			// only gets a log line.
			if (!response.isCommitted()) {
				getServletContext().getRequestDispatcher(nextPage).forward(
						request, response);
			} else {
				Log.getInstance().debug(logid,"已经提交!");
			}

		} catch (HsException hsEx) {
			try {
				request.setAttribute("errMsg", hsEx.getMessage());
				Log.getInstance().error(logid,hsEx.getErrMsg(),hsEx);

				if (!response.isCommitted()) {
					getServletContext().getRequestDispatcher(
							"/main/defError.jsp").forward(request, response);
				} else {
					Log.getInstance().debug(logid,"已经提交");
				}
			} catch (Exception ee) {
        hsEx.printStackTrace();
				Log.getInstance().error(logid,"读取error页面配置本身出错!\n" + ee.getMessage(),ee);
			}
		} catch (ClassNotFoundException classEx) {
			try {
				request.setAttribute("errMsg", "控制类:" + classEx.getMessage()
						+ " 没找到!");
				Log.getInstance().error(logid,"控制类:" + classEx.getMessage()	+ " 没找到!",classEx);

				if (!response.isCommitted()) {
					getServletContext().getRequestDispatcher(
							"/main/defError.jsp").forward(request, response);
				} else {
					Log.getInstance().debug(logid,"已经提交");
				}
			} catch (Exception ee) {
        classEx.printStackTrace();
				Log.getInstance().error(logid,"读取error页面配置本身出错!\n" + ee.getMessage(),ee);
			}
		} catch (Exception ex) {
			Log.getInstance().error(logid,"主控类发生未知异常!\n" +ex.getMessage(),ex);
			try {
				// 只取异常信息的第一行
				String firstLine = String.valueOf(ex.getMessage());
				if (firstLine.indexOf("\n") >= 0) {
					firstLine = firstLine.substring(0, firstLine.indexOf("\n"));
				}
				request.setAttribute("errMsg", "您执行的操作发生如下未知错误:" + insertN(firstLine+"]"));

				if (!response.isCommitted()) {
					getServletContext().getRequestDispatcher(
							"/main/defError.jsp").forward(request, response);
				} else {
					Log.getInstance().debug(logid,"已经提交");
				}
			} catch (Exception ee) {
        ex.printStackTrace();
				Log.getInstance().error(logid,"读取error页面配置本身出错!\n" + ee.getMessage(),ex);
			}
		} finally {
			// Runs on every path, including the early return after the script is written.
			Log.getInstance().debug(logid,"##########交易结束##########");
			Log.getInstance().flush(logid);

		}
		Log.getInstance().debug(logid,"##########交易结束##########");
		Log.getInstance().flush(logid);

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// GET requests take the same path as POST.
		doPost(request, response);
	}
	
	
	// Null passes through unchanged; for example "a<b" becomes "a&lt;b".
	private static String htmlEncode(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// Inserts "<br>" after each character whose index is a positive multiple of 80. For 200
	// characters, size is 200+2*4+4=212, breaks follow indexes 80 and 160, and the result length
	// is 208.
	private String insertN(String info) {
		String result = "";
		int lineCount = info.length() / 80;
		int size = info.length() + lineCount * 4 + 4;
		int pos = 0;
		char[] chars = new char[size];
		for (int i = 0; i < info.length(); i++) {
			chars[pos] = info.charAt(i);
			if (i != 0 && i % 80 == 0) {
				chars[pos + 1] = '<';
				chars[pos + 2] = 'b';
				chars[pos + 3] = 'r';
				chars[pos + 4] = '>';
				pos = pos + 5;
			} else {
				pos++;
			}
		}
		result = new String(chars, 0, pos);
		return result;
	}
}
