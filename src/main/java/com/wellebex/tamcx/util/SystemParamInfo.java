/*
 * Immutable value object for one system parameter. Its id, name, value, type and version are set
 * once in the constructor and only read through getters afterwards.
 */
package com.wellebex.tamcx.util;

/**
 * t_sys_param的一行
 */
public class SystemParamInfo {

	private String paramId;
	private String paramName;
	private String paramValue;
	private String paramType;
	private String version;

	public SystemParamInfo(String paramId, String paramName, String paramValue, String paramType, String version) {
		this.paramId = paramId;
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.paramType = paramType;
		this.version = version;
	}

	public String getParamId() {
		return paramId;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public String getParamType() {
		return paramType;
	}

	public String getVersion() {
		return version;
	}
}
