/*
 * Abstract base for request controllers. init copies the servlet request, response, config and
 * transaction codes into fields, and loads the session user and paging settings. The other methods
 * read those fields, so init must run before them. doBefore screens a request by session presence,
 * single login and per-transaction permission, answering a failure with a self-submitting logout
 * page and an HsException. Subclasses supply doControl, and doAfter stores the sub-code in the
 * session and writes msg to the operation log. Helpers read request parameters, forward to the
 * page Trans maps for a code pair, write alert or authorization pages straight to the response,
 * and route logging through logid.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.app.util.XmlConfigReader;
import com.wellebex.app.util.XmlNode;
import com.wellebex.tamcx.common.Constant;
import com.wellebex.tamcx.log.DataLogger;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.system.base.Trans;
import com.wellebex.tamcx.system.base.UserInfo;
import com.wellebex.tamcx.util.EncryDes;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseCtl implements Base {

	// 日志中的ID号
	protected String logid;

	// 请求处理
	protected HttpServletRequest request = null;

	// 应答处理
	protected HttpServletResponse response = null;

	// 上下文
	protected ServletConfig config = null;

	// 当前登录用户信息
	protected UserInfo userInfo = null;

	// 用户信息JDBC的连接名
	protected String datasource = null;

	// 当前用户的信息和状态信息
	protected String orgId = null;

	/**
	 * Taken from the session user in init; it stays null when no user is logged in at that point.
	 */
	protected String userId = null;

	// 客户端地址
	protected String clientIp = null;

	// 交易日期
	protected String jyrq = null;

	// 交易时间
	protected String jysj = null;

	// 操作员的信息
	protected long transStartTime = 0;

	protected long transEndTime = 0;

	// 与核心服务通信的连接地址
	protected String serverIp = null;

	// 与核心服务通信的连接端口
	protected int serverPort = 0;

	// 与核心服务通信的连接通信超时设置
	protected int conTimeOut = 0;

	// 接收核心发送包的最大长度
	protected int packLength = 0;

	// 系统路径
	protected String systemDir = "";

	// 分页参数
	protected int pageRow = 10;

	/**
	 * Both row counts start at 10 and are replaced in init by the "system" cache entries pageRow
	 * and socketRow.
	 */
	protected int socketRow = 10;

	// 是否进行用户验证
	private boolean isAuthUser = false;

	// 提交核心服务的交易码
	protected String tranCode = null;

	// 子交易码
	protected String subTranCode = null;

	// 主交易名
	protected String tranName = null;

	// 子交易名
	protected String subTranName = null;

	/**
	 * Set by alert through setMsg; a non-empty value makes doAfter write it to the operation log.
	 */
	protected String msg = "";

	/**
	 * 得到session,转发路径
	 */
	public String init(ServletConfig config, HttpServletRequest request,
			HttpServletResponse response, String tranCode,
			String subTranCode, String logtime) throws HsException {

		// doBefore, forward, alert and the logging helpers read every field set here, so init must
		// be called before any of them.
		this.config = config;
		this.request = request;
		this.response = response;
		this.tranCode = tranCode;
		this.subTranCode = subTranCode;
		// These names are looked up from the code pair and later passed to the operation log by
		// dataLog.
		this.tranName = Trans.getInstance().getTranName(tranCode, subTranCode);
		this.subTranName = Trans.getInstance().getSubTranName(tranCode,
				subTranCode);
		transStartTime = System.currentTimeMillis();
		clientIp = getIpAddr(request);

		// 得到系统路径
		this.systemDir = config.getServletContext().getRealPath("/");

		// 得到session中的信息
		this.userInfo = (UserInfo) request.getSession().getAttribute("userInfo");
		// With no session user, userId and orgId stay null and the log id uses a literal prefix;
		// for example, logtime 0930 gives userid_0930.
		if (userInfo != null) {
			userId = userInfo.getUserId();
			orgId = userInfo.getOrgId();
			logid = userId + "_" + logtime;
		} else {
			logid = "userid" + "_" + logtime;
		}
		// A missing or non-numeric cache value is only logged, so the defaults of 10 remain. If
		// only socketRow fails, pageRow already holds the new value.
		try {
			// 得到交易分页参数
			String row = SCacheManage.getInstance().getValue("system", "pageRow");
			pageRow = Integer.parseInt(row);
			row = SCacheManage.getInstance().getValue("system", "socketRow");
			socketRow = Integer.parseInt(row);
		} catch (Exception e) {
			error("获得分页参数出错:" + e.getMessage(), e);
		}
		// Returns null when no user is logged in.
		return userId;
	}

	// 取客户端真实地址,优先使用代理头
	public String getIpAddr(HttpServletRequest request) {
		// Each later header is tried only when the previous one is absent, empty or "unknown", and
		// the socket peer address is the last resort. x-forwarded-for is returned whole, so it may
		// hold a comma-separated chain.
		String ip = request.getHeader("x-forwarded-for"); 
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) { 
            ip = request.getHeader("Proxy-Client-IP"); 
        } 
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) { 
            ip = request.getHeader("WL-Proxy-Client-IP"); 
        } 
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) { 
            ip = request.getRemoteAddr(); 
        } 
        return ip;  
	}

	// 预操作
	public void doBefore() throws HsException{
		
		// isJres is "" when the child node is missing; only the value "true" skips all the checks
		// below.
		XmlNode frameModel = XmlConfigReader.getReader().selectOneNode("/config/frameModel");
		String isJres = frameModel.getChildNode("isJres")==null? ""
				: frameModel.getChildNode("isJres").getTextValue();
		try {
			if(isJres!=null && isJres.equals("true")){
				
			}else{
				debug("["+tranCode+"]"+":"+"["+subTranCode+"]");
				// 得到session中的信息
				this.userInfo = (UserInfo) request.getSession().getAttribute("userInfo");
				// Without a session user, only logon with sub-code ent, chk, out or def may pass.
				// Anything else gets a page that alerts and posts subTranCode=out to logon.hs in
				// the top frame, and the exception then stops the request.
				if(userInfo==null
						&& !(tranCode.equals("logon") && 
						(subTranCode.equals("ent") || subTranCode.equals("chk")||subTranCode.equals("out")||subTranCode.equals("def")) )
						){
					PrintWriter out = response.getWriter();
					out.write("<form name=\"tamcxForm\" action=\"logon.hs\" method=\"post\" target=\"_top\">"+
					"<input type=hidden name=subTranCode value=\"out\">"+
					"<script language='JavaScript'>"+
					"alert('会话超时,请重新登录!');"+
					"tamcxForm.submit();"+
					"</script>");
					out.flush();
					out.close();
					throw new HsException("00001", "会话超时!");
				}
				// A non-logon code only gets here with userInfo set, because the check above
				// throws otherwise.
				if(!tranCode.equals("logon")){
					
					// 校验当前会话是否为该用户登记的会话
					String id = (String) Constant.allUser.get(userInfo.getUserId());
					String sessionid = request.getSession().getId();
					if(id==null){
						PrintWriter out = response
								.getWriter();
						out.write("<form name=\"tamcxForm\" action=\"logon.hs\" method=\"post\" target=\"_top\">"+
								"<input type=hidden name=subTranCode value=\"out\">"+
								"<script language='JavaScript'>"+
								"alert('会话已失效,请退出重新登录!');"+
								"tamcxForm.submit();"+
								"</script>");
						out.flush();
						out.close();
						throw new HsException("00001", "会话已失效,请退出重新登录!");
					}else if (!id.equals(sessionid)){
						PrintWriter out = response.getWriter();
						out.write("<form name=\"tamcxForm\" action=\"logon.hs\" method=\"post\" target=\"_top\">"+
								"<input type=hidden name=subTranCode value=\"out\">"+
								"<script language='JavaScript'>"+
								"alert('该用户在其他窗口,重复登录,请退出!');"+
								"tamcxForm.submit();"+
								"</script>");
						out.flush();
						out.close();
						throw new HsException("00001", "该用户在其他窗口,重复登录,请退出!");
					}
					
					// When isAuthUser is false, user admin passes and every other user needs an
					// entry keyed tranCode_subTranCode, for example query_list, in their tran map.
					if(!getIsAuthUser()){
						if(!userId.equals("admin") && userInfo.getTranMap().get(tranCode+"_"+subTranCode)==null){
							throw new HsException("00001","用户没有此操作的权限!");
						}
					}
					
				}
			}
		} catch (IOException e) {
			// Only failures from getWriter land here; the HsExceptions thrown above pass through
			// unchanged.
			throw new HsException("00001", "超时!请重新登陆系统!\n" + e.toString());
		}
	}

	// 主体的操作
	public abstract void doControl() throws HsException;

	// 后续操作
	public void doAfter() throws HsException {
		// Stores the current subTranCode in the session under "parSubject". An operation that
		// answered with a message is recorded in the operation log.
		request.getSession().setAttribute("parSubject", subTranCode);
		// msg becomes non-empty when, for example, alert ran during this request, since alert
		// stores its message through setMsg.
		if (!"".equals(msg)) {
			dataLog(msg);
		}
	}
	
	// 日志记录
	public void debug(String message) {
		Log.getInstance().debug(logid, message);
	}

	public void info(String message) {
		Log.getInstance().info(logid, message);
	}

	public void error(String message, Throwable e) {
		Log.getInstance().error(logid, message, e);
	}

	public void fatal(String message, Throwable e) {
		Log.getInstance().fatal(logid, message, e);
	}

	//输出日志
	public void flush() {
		Log.getInstance().flush(logid);
	}

	//记录操作日志
	public void dataLog(String logContent) throws HsException {
		// Records with type "0"; the overload below lets the caller choose the type.
		DataLogger.getInstance().saveLog(tranCode, tranName, subTranCode,
				subTranName, orgId, userId, logContent, "0");
	}

	public void dataLog(String logContent, String tranType) throws HsException {
		DataLogger.getInstance().saveLog(tranCode, tranName, subTranCode,
				subTranName, orgId, userId, logContent, tranType);
	}

	//页面重定向
	public void forward(String tranCode, String subTranCode) throws HsException {
		String nextPage = null;
		try {
			// The dispatcher path is "/" plus the page that Trans maps for the given code pair.
			nextPage = "/"+Trans.getInstance().getRetPage(tranCode, subTranCode);
			// A committed response, such as one that alert or warrant has already written and
			// closed, cannot be forwarded, so that case is only logged.
			if (!response.isCommitted()) {
				Log.getInstance().debug(logid, "返回的页面为::" + nextPage);
				config.getServletContext().getRequestDispatcher(nextPage)
						.forward(request, response);

			} else {
				Log.getInstance().info(logid, "已经提交!");
			}
		} catch (Exception e) {
			// nextPage is still null here when the Trans lookup itself failed.
			Log.getInstance().error(logid, nextPage);
			throw new HsException("00001", "页面重定向失败:\n" + e.getMessage(), e);
		}
	}

	//页面重定向
	public void forward(String subTranCode) throws HsException {
		String nextPage = null;
		try {
			// Works like the two-code overload but keeps this request's tranCode.
			nextPage = "/"+Trans.getInstance().getRetPage(tranCode, subTranCode);
			if (!response.isCommitted()) {
				Log.getInstance().debug(logid, "返回的页面为::" + nextPage);
				config.getServletContext().getRequestDispatcher(nextPage)
						.forward(request, response);
			} else {
				Log.getInstance().info(logid, "已经提交!");
			}
		} catch (Exception e) {
			Log.getInstance().error(logid, nextPage);
			throw new HsException("00001", "页页重定向失败:\n" + e.getMessage(), e);
		}
	}

	public String trim(String str) {
		if (str == null) {
			return "";
		} else {
			return str.trim();
		}
	}

	//得到输入的字符串
	protected String getParameter(String paramName) throws HsException {
		String paramValue = request.getParameter(paramName);
		if (paramValue == null) {
			paramValue = "";
		}
		// Null becomes "". Each ASCII apostrophe becomes the typographic ’ before trimming, so "
		// O'Neil " gives "O’Neil".
		return paramValue.replace('\'', '’').trim();
	}

	//得到输入的字符串
	protected String getParameter(String paramName, String defValue)
			throws HsException {
		String paramValue = request.getParameter(paramName);
		// Only a missing parameter yields defValue, returned as is; an empty parameter still
		// returns "".
		if (paramValue == null) {
			return defValue;
		} else {
			return paramValue.replace('\'', '’').trim();
		}
	}

	//得到输入的数字
	protected Integer getParameterNum(String paramName) throws HsException {
		String paramValue = request.getParameter(paramName);
		// Null or "" gives 0. Other values are trimmed and parsed, so " 42 " gives 42, while text
		// or blank-only input throws NumberFormatException.
		if (paramValue == null || paramValue.equals("")) {
			return new Integer(0);
		} else {
			return new Integer(paramValue.trim());
		}
	}

	//消息提示
	protected void alert(String message) throws HsException {
		// The shorter overloads default to this request's tranCode, an empty subTranCode, and
		// echoing all parameters.
		alert(message, "", true);
	}

	protected void alert(String message, boolean isParameter)
			throws HsException {
		alert(message, "", isParameter);
	}

	protected void alert(String message, String subTranCode)
			throws HsException {
		alert(message, tranCode, subTranCode, true);
	}

	protected void alert(String message, String subTranCode,
			boolean isParameter) throws HsException {
		alert(message, tranCode, subTranCode, isParameter);
	}

	protected void alert(String message, String tranCode, String subTranCode)
			throws HsException {
		alert(message, tranCode, subTranCode, true);
	}

	protected void alert(String message, String tranCode, String subTranCode,
			boolean isParameter) throws HsException {
		// Stored before anything is written so that doAfter logs the message even if writing
		// fails.
		setMsg(message);
		XmlNode frameModel = XmlConfigReader.getReader().selectOneNode("/config/frameModel");
		String isJres = frameModel.getChildNode("isJres")==null? ""
				: frameModel.getChildNode("isJres").getTextValue();
		try {
			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter();
			StringBuffer str = new StringBuffer("<script language='JavaScript'>");
			str.append("function CloseWin(){var ua=navigator.userAgent;var ie=navigator.appName==\'Microsoft Internet Explorer\'?true:false;");
		    str.append( "if(ie){var Ieversion=parseFloat(ua.substring(ua.indexOf(\'MSIE \')+5,ua.indexOf(\';\',ua.indexOf(\'MSIE \'))));");
		    str.append( "if(Ieversion< 5.5){var str  = \'<object id=noTipClose classid=\"clsid:ADB880A6-D8FF-11CF-9377-00AA003B7A11\">\';");
		    str.append( "str += \'<param name=\"Command\" value=\"Close\"></object>\';str += \'<param name=\"Command\" value=\"Close\"></object>\';");
		    str.append( "document.body.insertAdjacentHTML(\"beforeEnd\", str);");
		    str.append( "document.all.noTipClose.Click();}else{window.opener =null;window.close();}}else{window.close();}}");
			StringBuffer para = new StringBuffer("");
			// 判断是否需要参数.
			if (isParameter) {
				// Each value of each parameter is URL-encoded and appended as &key=value. For
				// example, name "a b" gives &name=a+b, so the target page gets the same inputs
				// back.
				Map map = request.getParameterMap();
				Set set = map.keySet();
				for (Iterator it = set.iterator(); it.hasNext();) {
					String key = (String) it.next();
					String[] values = (String[]) map.get(key);
					for (int j = 0; j < values.length; j++) {
						para.append("&"
								+ escapeJs(URLEncoder.encode(key, "UTF-8"))
								+ "="
								+ escapeJs(URLEncoder.encode(values[j], "UTF-8")));
					}
				}
			}
			// String.valueOf turns a null message or code into the text "null" instead of failing
			// inside escapeJs.
			String jsMessage = escapeJs(String.valueOf(message));
			String jsTranCode = escapeJs(String.valueOf(tranCode));
			String jsSubTranCode = escapeJs(String.valueOf(subTranCode));
			// Outside the Jres frame model the redirect goes to top.mainFrame. Inside it, the
			// parent is redirected unless its URL contains bizframe, in which case only this
			// window moves.
			if(isJres==null || !isJres.equals("true")){
				str.append("alert('" + jsMessage + "');top.mainFrame.location.href='"
						+ jsTranCode + ".hs?subTranCode=" + jsSubTranCode
						+ para.toString() + "';");
			}else{
				str.append("alert('" + jsMessage + "');var l = window.parent.location.toString();");
				str.append("if(l.indexOf('bizframe')==-1){window.parent.location.href='"
								+ jsTranCode + ".hs?subTranCode=" + jsSubTranCode
								+ para.toString() + "';}");
				str.append("else{window.location.href='"
								+ jsTranCode + ".hs?subTranCode=" + jsSubTranCode
								+ para.toString() + "';}");
			}
			str.append("</script>");
			out.write(str.toString());
			out.flush();
			// Closing the writer commits the response, so a later forward only logs.
			out.close();
		} catch (IOException e) {
			throw new HsException("00001", "弹出消息出错!\n" + e.getMessage(), e);
		}
	}

	// 转义为可放入单引号JS字符串中的内容
	private static String escapeJs(String s) {
		// Backslashes are doubled first so that the escapes added afterwards are not doubled
		// again. "<" becomes \x3c so a message containing </script> cannot end the script block;
		// for example, it's becomes it\'s.
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n")
				.replace("<", "\\x3c");
	}

	// 转义为可放入HTML属性值中的内容
	private static String escapeHtml(String s) {
		// & is replaced first so the entities produced next are not escaped again; "<" gives &lt;
		// rather than &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&#39;")
				.replace("\"", "&quot;");
	}

	/*
	 * 返回加密后的字符串
	 */
	public String getDes(String s) {
		// The result comes entirely from EncryDes.getEncPass.
		EncryDes des = new EncryDes();
		return des.getEncPass(s);
	}

	/*
	 * 授权验证,未授权时输出授权页面
	 */
	public boolean warrant(boolean isPass) throws HsException {
		// A missing warrantTag reads as "", so the first request always gets the form. The form
		// posts every current parameter plus warrantTag=0, warrantUser and warrantPass back to
		// tranCode.hs.
		String warrantTag = getParameter("warrantTag");
		if (!"0".equals(warrantTag)) {
			try {
				response.setContentType("text/html;charset=utf-8");
				response.setHeader("Cache-Control", "public");
				response.setHeader("Pragma", "public");
				response.setHeader("Expires", "public");
				PrintWriter out = response.getWriter();
				StringBuffer str = new StringBuffer("");
				str.append("<!DOCTYPE HTML PUBLIC '-//W3C//DTD HTML 4.01 Transitional//EN'><html><head>");
				str.append("<title>Untitled Document</title><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head>");
				str.append("<script language='javascript'>function subm(){tamcxForm.submit();}</script>\n");
				str.append("<body leftmargin='20' onload='tamcxForm.warrantUser.focus();'>\n");
				str.append("<form name='tamcxForm' action='" + escapeHtml(String.valueOf(tranCode))
						+ ".hs' method='post'>\n");
				str.append("<input type='hidden' name='subTranCode' value='"
						+ escapeHtml(String.valueOf(subTranCode)) + "'>\n");
				str.append("<input type='hidden' name='warrantTag' value='0'>\n");
				Map map = request.getParameterMap();
				Set set = map.keySet();
				for (Iterator it = set.iterator(); it.hasNext();) {
					String key = (String) it.next();
					String[] values = (String[]) map.get(key);
					for (int j = 0; j < values.length; j++) {
						str.append("<input type='hidden' name='" + escapeHtml(key)
								+ "' value='" + escapeHtml(values[j]) + "'>\n");
					}
				}
				str.append("<div id='warrantdiv' style='position:absolute;top:0;left:20;width:100%;height:100%;'>\n");
				str.append("<table  style='font-size: 14pt; font-height: 10pt;　 filter: alpha(opacity=100); background-color:#0000FF;' width='100%' height='100%'>\n");
				str.append("<tr valign='top'>\n");
				str.append("<td align='center' bgcolor='#CFDAFE'>\n");
				str
						.append("<table width='280' height='120' border='0' cellspacing='0' cellpadding='0'>\n");
				str.append("<tr><td align='center' colspan='2'>\n");
				str
						.append("<span style='color: red;'>请输入授权用户名和密码</span></td></tr>\n");
				str.append("<tr><td>用户ID：</td>\n");
				str
						.append("<td><input name='warrantUser' type='text' size='20'></td></tr>\n");
				str.append("<tr><td>用户密码：</td>\n");
				str.append("<td><input name='warrantPass' type='password' size='22' onKeyPress='if (window.event.keyCode != 13) {return;}; subm();'>\n");
				str.append("</td></tr>\n");
				str.append("<tr><td align='center' colspan='2'>\n");
				str.append("<br>\n");
				str.append("<span><input type='button' value='确  定' onclick='javascript:subm()'>&nbsp;&nbsp;&nbsp;&nbsp;<input type='button' value='取  消' onclick='javascript:history.back(-1)'></span>\n");
				str.append("<span>\n");
				str.append("</td></tr></table>\n");
				str.append("</td></tr></table></div>\n");
				str.append("</form>\n");
				str.append("</body></html>\n");
				out.write(str.toString());
				out.flush();
				out.close();
				// false tells the caller that the page has been written and the request should end
				// here.
				return false;
			} catch (IOException e) {
				throw new HsException("00001", "授权出错!\n" + e.getMessage(), e);
			}
		} else {
			// On the resubmitted form the caller's isPass decides the outcome: true continues,
			// false throws.
			if (isPass) {
				return true;
			} else {
				throw new HsException("00001", "授权信息不正确!");
			}
		}
	}

	/**
	 * Takes effect only if it is set before doBefore runs its permission check.
	 */
	public void setIsAuthUser(boolean isAuthUser) {
		this.isAuthUser = isAuthUser;
	}

	public boolean getIsAuthUser() {
		return isAuthUser;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
