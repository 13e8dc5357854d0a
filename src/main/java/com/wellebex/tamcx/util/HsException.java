/*
 * Application exception pairing an error code with a message; the message can be given directly or
 * looked up from HsErrorMsg by code, and getMessage and toString report that message instead of
 * the Throwable message.
 */
package com.wellebex.tamcx.util;

/**
 * <p>Description: 系统自定义异常类</p>
 */
public class HsException extends Exception {

	protected String errCode = "00001";
	/**
	 * Field initializers run before every constructor body, so each constructor first gets the
	 * message for "00001" and may then overwrite it.
	 */
	protected String errMsg = HsErrorMsg.getMessage(errCode);
    public HsException() {
    	
    }

    public HsException(String errCode, String errMsg) {
    	// The Throwable's own message is the code, but getMessage below returns errMsg instead.
    	super(errCode);
    	this.errCode = errCode;
    	this.errMsg = errMsg;
    }
    
    public HsException(String errCode, String errMsg, Exception ex) {
    	super(errCode);
    	this.errCode = errCode;
    	this.errMsg = errMsg;
    	// Only the stack trace is taken from ex; ex is not recorded as the cause.
    	StackTraceElement[] exEl = ex.getStackTrace();
    	this.setStackTrace(exEl);    	
    }    
    
    /**
     * The message is looked up from HsErrorMsg for the given code.
     */
    public HsException(String errCode) {
        super(errCode);
        this.errCode = errCode;
        syncErrMsg();
    }

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMessage) {
		this.errMsg = errMessage;				
	}
	
	public String getErrCode() {
		return errCode;
	}
	
    //返回错误信息
	public String getMessage() {
		return errMsg;
	}
    public String getErrMsg(){
        return this.errMsg;
    }	
	//根据错误码同步错误信息
    public void syncErrMsg(){
		// A null code keeps the current message.
		if (errCode!= null) {
			errMsg = HsErrorMsg.getMessage(errCode);
		}
    }

    /**
     * Gives "code:message", or the message alone when the code is null.
     */
    public  String toString(){
    	if(errCode!=null)
    		return new StringBuffer(errCode).append(":").append(errMsg).toString();
    	return errMsg;
    }
}
