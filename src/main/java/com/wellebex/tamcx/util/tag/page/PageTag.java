/*
 * Renders a paged query result as an HTML table for a JSP custom tag. doStartTag reads optional
 * style overrides from a "prop" attribute, then writes inline CSS, a small script, a header row
 * from getHead, one row per record from getContext and, when isFoot is "true", a pager footer from
 * getFoot that can also export the data to an .xls file. The header map under "header", the
 * PageQueryInfo and the record collection are all read from page context scopes, so they must be
 * placed there before the tag runs. The header map's key order fixes the column order in the
 * header, the rows and the export.
 */
package com.wellebex.tamcx.util.tag.page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class PageTag extends TagSupport {
	static Logger logger = Logger.getLogger(PageTag.class.getName());
	/**
	 * Base URL for every sort, pager and export link; each link is this value followed by a
	 * "?method=commonQuery..." query string, so an empty value gives relative links.
	 */
	private String action = "";
	/**
	 * Only the string "true", in any letter case, adds the Excel export link to the footer.
	 */
	private String excel;

	//参数变量
	private String isHeaderFieldsOrder;
	private String isFoot;
	/**
	 * Shown in the footer in place of the pager when the query's total count is zero.
	 */
	private String info ="查询无记录，请重新查询";
	public PageTag() {
		logger.debug("init pager....");
	}

	public int doStartTag() throws JspException {
        // findAttribute searches the page, request, session and application scopes in that order,
        // so a "prop" map in any scope can override the attribute strings below; keys missing from
        // the map keep their current values.
        Object o_prop=pageContext.findAttribute("prop");
        if(o_prop!=null){
            LinkedHashMap prop=(LinkedHashMap)o_prop;
            if(prop.get(PageGlobalNames.TBPROPERTY)!=null){
                tbproperty=(String)prop.get(PageGlobalNames.TBPROPERTY);
            }
            if(prop.get(PageGlobalNames.HEADPROPERTY)!=null)
                headproperty=(String)prop.get(PageGlobalNames.HEADPROPERTY);
            if(prop.get(PageGlobalNames.TRPROPERTYODD)!=null)
                trpropertyodd=(String)prop.get(PageGlobalNames.TRPROPERTYODD);
            if(prop.get(PageGlobalNames.TRPROPERTYEVEN)!=null)
                trpropertyeven=(String)prop.get(PageGlobalNames.TRPROPERTYEVEN);
            if(prop.get(PageGlobalNames.TDPROPERTY)!=null)
                tdproperty=(String)prop.get(PageGlobalNames.TDPROPERTY);
            if(prop.get(PageGlobalNames.TDHEADPROPERTY)!=null)
                tdheadproperty=(String)prop.get(PageGlobalNames.TDHEADPROPERTY);
        }
		// Style and script are written before the table; the outer table and its inner table are
		// opened here, and the inner table is closed after the data rows.
		StringBuffer html = new StringBuffer();

		html.append(getStyle());
		html.append(getScript());
	
		html.append(new StringBuffer("<table width=100% "+"class=\"listTable\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"center\"><table ")
			.append(tbproperty).append(" width=\"100%\" border=\"0\" cellspacing=\"1\" ").append("cellpadding=\"0\">").toString());

		html.append(getHead());
		html.append(getContext());

		html.append("</table></td></tr>");
		// The footer is added only when isFoot is exactly "true"; getFoot also writes the closing
		// tags of the outer table.
		if(isFoot!=null&&isFoot.equals("true"))
		   html.append(getFoot());

		try {
			// An IOException while writing is printed and swallowed.
			pageContext.getOut().write(html.toString());
		}catch(IOException e) {
			e.printStackTrace();
		}

		// EVAL_BODY_INCLUDE lets any tag body render after the generated table.
		return EVAL_BODY_INCLUDE;
	}
	
	
	/**
	 * Raw attribute strings spliced verbatim into the opening tags of the header row, inner table,
	 * odd and even data rows, header cells and data cells; they start empty and are filled from
	 * the "prop" map.
	 */
	private String headproperty="";
	private String tbproperty="";
	private String trpropertyodd="";
	private String trpropertyeven="";
	private String tdheadproperty="";
	private String tdproperty="";
	/**
	 * Builds the single header row: each key of the header map yields one cell, and its PageHeader
	 * supplies the width, type and display name.
	 */
	public String getHead() {

        StringBuffer sb= new StringBuffer();
		
        sb.append(new StringBuffer("<tr ")
				  .append(headproperty).append(" class=\"listThead\" background=\"images/ListTable_head_bg.gif\">").toString());
		//得到查询信息
		PageQueryInfo qi = (PageQueryInfo) pageContext.findAttribute(PageGlobalNames.QUERY_INFO);
		//得到_header 报头
		LinkedHashMap _header = (LinkedHashMap) pageContext.findAttribute("header");
		//取得报头的所有字段名

		Iterator it1 = _header.keySet().iterator();
		while(it1.hasNext()) {
			String key = (String) it1.next();
			PageHeader pageHeader = (PageHeader) _header.get(key);
			// A non-empty width becomes a width attribute on the cell; an empty one leaves the
			// cell unsized.
			String valuewid="";
            if(pageHeader!=null)
            valuewid=pageHeader.getWidth();
			if(!valuewid.equals("")){     
			sb.append(new StringBuffer("<td ")
				.append(tdheadproperty).append(" width= ").append(valuewid).append(" >").toString());
			}
			else{
                sb.append(new StringBuffer("<td ")
                        .append(tdheadproperty).append(" >").toString());
			}
			// Sort links appear only when isHeaderFieldsOrder is "true" and the column has no
			// type; the link sends the column key as orderby with the current sqlkey, page size,
			// forward target and page number.
			if(isHeaderFieldsOrder!=null)
			{	
			    if(isHeaderFieldsOrder.equals("true")){
			    	if(pageHeader.getType()==null){
						sb.append(new StringBuffer("<a class=\"pagetitle\" href=").append(action)
							.append("?method=commonQuery&pageState=order&sqlkey=")
							.append(qi.sqlKey).append("&page_size=")
							.append(qi.page_size).append("&forward=")
							.append(encodeParam(qi.forward)).append("&cur_page_no=")
							.append(qi.cur_page_no).append("&orderby=")
							.append(encodeParam(key)).append(">").toString());
			    	}
			    }	
			}
		
			// The column currently ordered by gets a down arrow for "desc" and an up arrow for
			// "asc"; any other order value shows no arrow.
			if(qi.getOrderby() != null && qi.getOrderby().equals(key)) {
				if(qi.getOrder() != null && qi.getOrder().equals("desc"))
					sb.append("<img border=0 src=images/page/down.gif>");
				if(qi.getOrder() != null && qi.getOrder().equals("asc"))
					sb.append("<img border=0 src=images/page/up.gif>");
			}
			
            // A "chk" column gets a master checkbox whose onclick calls selall from getScript to
            // toggle every checkbox on the page.
            if(pageHeader.getType()!=null&&pageHeader.getType().equals("chk"))
            {
                sb.append("<input type=checkbox name=chkEmp  onclick=\"javascript:selall()\">");
                
            }
            sb.append(pageHeader.getName()==null?"":pageHeader.getName());
			sb.append("</a>");
			sb.append("</td>");

		} //end while
		
		sb.append("</tr>");

		return sb.toString();
	}

	/**
	 * Builds one table row per record in the query data collection; an absent attribute or an
	 * empty collection gives an empty string.
	 */
	public String getContext() {

        StringBuffer sb = new StringBuffer();
 		if(pageContext.findAttribute(PageGlobalNames.QUERY_DATA)!=null){
         
			Collection collection = (Collection) pageContext.findAttribute(PageGlobalNames.QUERY_DATA);
			Object[] obj = collection.toArray();//把集合中所有的对象 变为对象数组
			for(int i=0;i<obj.length;i++){
				// Index 0 is the first row, so even indexes use trpropertyodd and odd indexes
				// trpropertyeven: rows 1, 3, 5 as a user counts them take the odd attributes.
				if((i%2)!=0){
                 sb.append(new StringBuffer("<tr ").append(trpropertyeven).append(" class=\"listRow\">").toString());
				}
				if((i%2)==0){
				sb.append(new StringBuffer("<tr ").append(trpropertyodd).append("  class=\"listRow\">").toString());
				}
				// Each record must be a Map keyed by field name; the header map is walked in the
				// same key order as getHead so cells line up with their headings.
				Map hm = (Map) obj[i]; //得到结果集中的每条记录
				LinkedHashMap _header = (LinkedHashMap) pageContext.findAttribute("header");
				Iterator it2 = _header.keySet().iterator();
				while(it2.hasNext()) {
					String fieldName = (String) it2.next();
                    String fieldValue="";  
                    PageHeader pageHeader = (PageHeader) _header.get(fieldName);
					
					// A qualified key such as "t.NAME" is cut to "NAME" for the record lookup; the
					// PageHeader was already fetched with the full key.
					if(fieldName.indexOf(".")!=-1){
                       fieldName=fieldName.substring(fieldName.indexOf(".")+1);
					}
                    // Special columns (chk, text, button, img) render generated markup instead of
                    // record data; other columns look the value up, translate it through the
                    // dictionary by field name and HTML-escape it.
                    if(specialId(pageHeader)){//如果是特殊域
                       fieldValue=specialInfo(pageHeader,hm);
                       }
                    else if(hm.get(fieldName)!=null)
                    {
                        fieldValue = escapeHtml(PageUtil.fetchSelectOne(fieldName, (String) hm.get(fieldName),pageContext.getServletContext()));
                    }
                    else
                        fieldValue="";//空值显示为空单元格
                        
					sb.append(new StringBuffer("<td ").append(tdproperty).append(">").toString());
					// A column with a link URL has its ":field" placeholders filled from the
					// record; type "button" renders the header's value as a styled link and drops
					// the cell value, while other types wrap the cell value in an anchor using the
					// header's target.
					if(pageHeader.getLinkUrl()!=null){
						
                        String url = linkUrlUtil(pageHeader.getLinkUrl(),hm);
                        String target = pageHeader.getLinkTarget();
                        if(pageHeader.getType()!=null&&pageHeader.getType().equals("button")){
                         fieldValue="<span class=\"button\"><a href=\""+escapeHtml(url)+"\" class=\"button_text\">"+
                                    pageHeader.getValue()+"</a></span> ";
                         sb.append(fieldValue);						         
                        }                        
                        else{
                            sb.append(new StringBuffer("<a href =\"")
                                      .append(escapeHtml(url)).append("\" target=")
                                      .append(target)
                                      .append(">").toString());
                            sb.append(PageUtil.spaceToNBSP(fieldValue));
                            sb.append("</a>");
                        }
					}
					else{
						// spaceToNBSP turns an empty value into &nbsp; so the cell never has empty
						// content.
						sb.append(PageUtil.spaceToNBSP(fieldValue));
					}
					
					sb.append("</td>");
				} //end while
				sb.append("</tr>");
			}	//end for
		}//end if 
		return sb.toString();
	}

	/**
	 * Builds the pager; each link repeats sqlkey, page size, forward and the current page number,
	 * and pageState names the move (first, previous, toPage, perPageNum, next, last) for the
	 * action to apply.
	 */
	public String getFoot() {
        PageQueryInfo qi = (PageQueryInfo) pageContext.findAttribute(PageGlobalNames.QUERY_INFO);


		//定义返回的字符缓冲流
		StringBuffer sb = new StringBuffer();

		sb.append("<tr><td><td></tr>");
		sb.append("<tr><td align=center>");
		sb.append("<table align=right width=\"100%\">");
		sb.append("<tr>");
		sb.append("<td align=center hight=\"50\" class=\"pagefont\">");
		// With a total of zero only the info message is shown, with no pager or export link;
		// otherwise on page 1 the first and previous labels are plain text rather than links.
		if(qi.getTotalnum() !=0){
		

		//首页,上页:
		
		if(qi.cur_page_no==1)
			sb.append("首页 上页 ");
		else {
			sb.append(new StringBuffer("<a href=").append(action)
				  .append("?method=commonQuery&pageState=first&sqlkey=")
				  .append(qi.sqlKey).append("&page_size=")
				  .append(qi.page_size).append("&forward=")
				  .append(encodeParam(qi.forward)).append("&cur_page_no=")
				  .append(qi.cur_page_no)
				  .append(">首页</a>  ").toString());
			
			sb.append(new StringBuffer("<a href=").append(action)
				  
				  .append("?method=commonQuery&pageState=previous&sqlkey=")
				  .append(qi.sqlKey).append("&page_size=")
				  .append(qi.page_size).append("&forward=")
				  .append(encodeParam(qi.forward)).append("&cur_page_no=")
				  .append(qi.cur_page_no)
				  .append(">上页</a>").toString());
		}
		// Shows the position as current/total pages and the record count, e.g. page 2 of 5 with 93
		// records gives " 第2/5页,共93条,".
		sb.append(new StringBuffer(" 第").append(qi.cur_page_no).append("/")
		          .append(qi.page_total).append("页,共").append(qi.totalnum)
				  .append("条,").toString());
		//转到特定页，只能输入数字
		sb.append(new StringBuffer("转到第")
		          .append("<input type=\"text\" onBlur=\"javascript:onlynletter(this)\" onKeyUp=\"javascript:onlynletter(this)\"  ")
                  .append("size=\"2\" name=\"toPage\" value=")
		          .append(qi.cur_page_no).append(">页").toString());

		// The jump button reads the toPage box through document.all when clicked and appends it as
		// topage; onlynletter strips non-digits from the box as the user types.
		sb.append(new StringBuffer("<input type=\"button\"  name=\"btn\" value=\"确定\" onclick=\"location.href='")
			      .append(action)
                  .append("?method=commonQuery&pageState=toPage&sqlkey=")
		          .append(qi.sqlKey).append("&page_size=")
		          .append(qi.page_size).append("&forward=")
		          .append(encodeParam(qi.forward)).append("&cur_page_no=")
		          .append(qi.cur_page_no).append("&topage='+document.all.toPage.value\">").toString());

		sb.append(new StringBuffer("每页")
		          .append("<input type=\"text\" onBlur=\"javascript:onlynletter(this)\" onKeyUp=\"javascript:onlynletter(this)\"  ")
		          .append("size=\"2\" maxlength=\"3\" name=\"lineNum\" value=")
		          .append(qi.page_size).append(">行").toString());
		
		// The page size button sends the lineNum box as page_size, so unlike the other links it
		// does not repeat the current size; the box takes at most three characters.
		sb.append(new StringBuffer("<input type=\"button\"  name=\"btn1\" value=\"确定\" onclick=\"location.href='")
				  .append(action)
				  .append("?method=commonQuery&pageState=perPageNum&sqlkey=")
				  .append(qi.sqlKey)
				  .append("&forward=").append(encodeParam(qi.forward)).append("&cur_page_no=")
				  .append(qi.cur_page_no)
				  .append("&page_size='+document.all.lineNum.value\">").toString());
		//如果目前的页面为最后一页，下页和末页为不可用
		if(qi.cur_page_no==qi.page_total)
			sb.append("下页 末页");
		else{
			// Next and last become links only when the current page differs from the page total;
			// on the last page they are plain text.
			sb.append(new StringBuffer("<a href=").append(action)
				  .append("?method=commonQuery&pageState=next&sqlkey=")
					  .append(qi.sqlKey).append("&page_size=")
					  .append(qi.page_size).append("&forward=")
					  .append(encodeParam(qi.forward)).append("&cur_page_no=")
					  .append(qi.cur_page_no).append(">下页</a>  ").toString());
		
			sb.append(new StringBuffer("<a href=").append(action)
					
				  .append("?method=commonQuery&pageState=last&sqlkey=")
				  .append(qi.sqlKey).append("&page_size=")
				  .append(qi.page_size).append("&forward=")
				  .append(encodeParam(qi.forward)).append("&cur_page_no=")
				  .append(qi.cur_page_no)
				  .append(">末页</a>").toString());
		}
			
		// The export link sits inside the pager cell, so it appears only when the total is
		// non-zero.
		if(excel!=null&&excel.equalsIgnoreCase("true")){
			String exceldata = getExcelData();
			sb.append(exceldata);
		    
		}

	}//end if
	else{
		sb.append(info);
	}

		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</td></tr>");
		sb.append("</table>");
		return sb.toString();
	}
	
	//将url中的 :字段名 替换为记录中对应字段的值
	private String  linkUrlUtil(String url,Map hm){
        // Replaces each ":name" placeholder with the record value stored under the upper-cased
        // name, or an empty string when missing. A name ends at the next "&" or at the end of the
        // string, and the end case stops the loop. For "a.do?id=:id&t=:tp" with record {ID=5,
        // TP=x}: the first pass sees "id&t=:tp", replaces ":id" and gives "a.do?id=5&t=:tp"; the
        // second sees "tp", replaces ":tp", breaks and returns "a.do?id=5&t=x".
        String result=url;
	    
        while(result.indexOf(":")!=-1){ 
            String temp=result.substring(result.indexOf(":")+1);
		    if(temp.indexOf("&")!=-1)
		    	result=result.replaceAll(
		    		    		new StringBuffer(":").append(temp.substring(0, temp.indexOf("&"))).toString()
		    			    	 ,Matcher.quoteReplacement(StringUtils.defaultString((String)hm.get(temp.substring(0, temp.indexOf("&")).toUpperCase()))));
		    else{
               
               result=result.replaceAll(new StringBuffer(":").append(temp).toString(),
              Matcher.quoteReplacement(StringUtils.defaultString((String) hm.get(temp.toUpperCase()))));
		       break;
		    }
        }
	    return result;
	}
	

	/**
	 * Writes the query data to an .xls file in the directory named by the EXCELPATH attribute and
	 * returns a link asking the action to send that file back by name.
	 */
	private String getExcelData(){

        
		PageQueryInfo qi = (PageQueryInfo) pageContext.findAttribute(PageGlobalNames.QUERY_INFO);
         
    	// 每个会话一个随机文件名, 链接中不出现会话标识
    	String excelName=(String)pageContext.getSession().getAttribute("excelName");
    	if(excelName==null){
    		excelName=UUID.randomUUID().toString();
    		pageContext.getSession().setAttribute("excelName",excelName);
    	}
		
		String excelPath=(String)pageContext.findAttribute(PageGlobalNames.EXCELPATH);
    
		File file = new File(excelPath);
		// Creates the export directory, with any parent directories, when it does not exist.
		if(!file.exists()){
    		file.mkdirs();
    	}
        
        
        File excelfile = new File(excelPath+File.separator+excelName+".xls");
		String returnStr="";
		FileOutputStream excelOut = null;
		 
		HSSFWorkbook xls = new HSSFWorkbook();
		HSSFSheet sheet = xls.createSheet();
		
		try{
			excelOut = new FileOutputStream(excelfile);

		
			// The single sheet is named "list"; row 0 holds the header names and row j+1 holds
			// record j.
			xls.setSheetName(0,"list");

		
		//取得header里的中文字段
		
		HSSFRow row  = sheet.createRow(0);
		if(pageContext.findAttribute(PageGlobalNames.QUERY_DATA) !=null){
			LinkedHashMap _header = (LinkedHashMap) pageContext.findAttribute("header");
			//取得报头的所有字段名
			Iterator it1 = _header.keySet().iterator();
			// Column 0 stays empty and headings start at column 1; special columns are skipped in
			// both the header and the data rows so values stay under their headings.
			int i=1;
			while(it1.hasNext()) {
				String key = (String) it1.next();
				PageHeader pageHeader = (PageHeader) _header.get(key);
				if(!specialId(pageHeader)){		
					HSSFCell cell = row.createCell((short)i);
					cell.setEncoding( HSSFCell.ENCODING_UTF_16 );
					cell.setCellType( HSSFCell.CELL_TYPE_STRING );
	              cell.setCellValue(pageHeader.getName());
					i++;
				}
			}//end while

			
		//从QueryData中取得值		
		Collection collection = (Collection) pageContext.findAttribute(PageGlobalNames.QUERY_DATA);
		Object[] obj = collection.toArray();//把集合中所有的对象 变为对象数组
			
		
		for(int j=0;j<obj.length;j++){
			
			
			Iterator it2 = _header.keySet().iterator();
			// Records are cast to HashMap here and read with the upper-cased field name, unlike
			// getContext, which uses the name as given.
			HashMap hm = (HashMap) obj[j]; //得到结果集中的每条记录
			
		
		row  = sheet.createRow(j+1);
			int k=1;
			while(it2.hasNext()) {
				String fieldName = (String) it2.next();
                PageHeader pageHeader = (PageHeader) _header.get(fieldName);
				if(fieldName.indexOf(".")!=-1){
				     fieldName=fieldName.substring(fieldName.indexOf(".")+1);
					 }
				// A missing value still advances k, leaving an empty cell so later values keep
				// their columns.
				if(specialId(pageHeader))
					continue;
				else if(hm.get(fieldName.toUpperCase()) ==null)
					k++;//空值留一个空单元格
				else{
					// Values are stored as UTF-16 string cells without dictionary translation or
					// HTML escaping.
					String value = (String) hm.get(fieldName.toUpperCase()); //得到fieldName所对应的值
					HSSFCell cell = row.createCell((short)k);
					cell.setEncoding( HSSFCell.ENCODING_UTF_16 );
					cell.setCellType( HSSFCell.CELL_TYPE_STRING );
					cell.setCellValue(value);
					k++;
				}
				
				
			} //end while
		
		
		}//end for
			
		
		
		xls.write(excelOut);
		excelOut.close();
	}		
		} //end try
		catch(Exception excep){
			excep.printStackTrace();
		}
		finally{
			try{
				if(excelOut!=null) excelOut.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}

		// The link carries only the forward target and the file name; the session is identified by
		// the request, not by the URL.
		returnStr=new StringBuffer(" <a href=").append(action)
		      .append("?method=commonQuery&pageState=expExcel&forward=")
		      .append(encodeParam(qi.forward)).append("&excelName=")
		      .append(excelName+".xls")
		      .append(">excel导出</a></center>").toString();
		
		return returnStr;		
	}
    /**
     * URL-encodes a parameter as UTF-8; null becomes the text "null" before encoding, and the
     * unencoded text is returned if UTF-8 is unsupported.
     */
    private static String encodeParam(Object value) {
        String s = String.valueOf(value);
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Replaces the five HTML-significant characters with entities, so a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;; null is returned as null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
    //特殊的域，如：checkbox,text
    private boolean specialId(PageHeader header){
        // True only for types chk, text, button and img; a null type marks a plain data column.
        // header must not be null.
        boolean ok=false;
        String type=header.getType();
        
        if(type!=null&&(type.equals("chk")
            ||type.equals("text")||type.equals("button")||type.equals("img")))
        ok=true;
        return ok;
        
    }
    //返回特殊处理域的HTML代码
    //复选框的值中 :字段名 替换为该行的值
    private String specialInfo(PageHeader header,Map hm){
        
        // chk renders a checkbox named by the header id whose value has ":field" placeholders
        // filled from the row and escaped; text returns the header value; img uses the value as
        // the image source; button and unknown types return an empty string, and a button is drawn
        // later from its link URL in getContext.
        String result="";
        String type=header.getType();
        if(type!=null){
            if(type.equals("chk"))
            result="<input type=checkbox name=\""+header.getId()+"\" value=\""
                          +escapeHtml(linkUrlUtil(header.getValue(),hm))+"\">";
            else if(type.equals("text"))
                result=""+header.getValue();
            else if(type.equals("img"))
                result="<img src="+header.getValue()+" border=\"0\">";
            else if(type.equals("button"))
                result="";
        }
        return result;
        
        
    }
	/**
	 * Returns the page script: selall flips the shared checkflag and sets every checkbox on the
	 * page to match it, and onlynletter strips non-digit characters from the pager's number
	 * inputs.
	 */
	private String getScript(){

		StringBuffer sb = new StringBuffer();
		
		sb.append("<script language=\"javascript\">");
		sb.append("var checkflag=\"false\";");
		  sb.append(" var put=document.all.tags(\"input\");");
		sb.append("function selall() {");
		  sb.append("if(checkflag==\"false\"){"); 
		    sb.append("for (i=0;i<put.length;i++) {"); 
		      sb.append("if (put[i].type==\"checkbox\") put[i].checked=true; checkflag=\"true\";");  
		    sb.append("}"); 
		  sb.append("}");
		  sb.append(" else {"); 
		    sb.append("for (i=0;i<put.length;i++) {"); 
		    sb.append("if (put[i].type==\"checkbox\") put[i].checked=false; checkflag=\"false\""); 
		    sb.append("}");
		  sb.append("}} ");
		sb.append("function onlynletter(obj){");
		sb.append("var value=obj.value;");
		sb.append("obj.value=value.replace(/[\\D]/g,\"\");");//去掉非数字字符
		sb.append("}");
		sb.append("</script>");
		return sb.toString();
	}

	/**
	 * CSS classes used by the outer table (listTable), the header row (listThead), the data rows
	 * (listRow) and the pager cell (pagefont).
	 */
	private String getStyle() {
		StringBuffer sb = new StringBuffer();
			sb.append("<style>");

		sb.append(".listTable{");
			
			sb.append("background-color:#C0C0C0");
			sb.append("} ");
			
			sb.append(".listThead{");
			sb.append("font-size:9pt;");
			sb.append("color:#fff;");
			sb.append("text-align:center;");
			sb.append("background-image:url(images/ListTable_head_bg.gif);");
			sb.append("background-repeat:repeat-x;");
			sb.append("background-attacment:fixed;");
			sb.append("height:23px;");
			sb.append("} ");
			
			sb.append(".listRow{");
			sb.append("font-size:9pt;");
			sb.append("font-color:#000000;");
			sb.append("height:20px;");
			sb.append("background-color:#fff;");
			sb.append("padding-left:8px;");
			sb.append("padding-right:8px;");
			sb.append("} ");

		sb.append(".pagefont {");
		sb.append("FONT-SIZE: 12px;");
		sb.append("}");
		sb.append("\t</style>");
		return sb.toString();
	}

	public int doEndTag() throws JspException {
		logger.debug("end pager");
		return 1;
	}

	public void release() {
		System.out.println("release");
		super.release();
	}

	/**
	 * @return Returns the excel.
	 */
	public String getExcel() {
		return excel;
	}
	/**
	 * @param excel The excel to set.
	 */
	public void setExcel(String excel) {
		this.excel = excel;
	}

public static void main(String[] args){
        
	String url="abcd:efg";
	url.indexOf("v");
    url=url.replaceAll(":e", "f");
}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getIsHeaderFieldsOrder() {
		return isHeaderFieldsOrder;
	}
	public void setIsHeaderFieldsOrder(String isHeaderFieldsOrder) {
		this.isHeaderFieldsOrder = isHeaderFieldsOrder;
	}
	public String getIsFoot() {
		return isFoot;
	}
	public void setIsFoot(String isFoot) {
		this.isFoot = isFoot;
	}
}
