/*
 * Immutable holder of the logged-in user's id, name, organization and permitted transactions. It
 * is built once at login and stored in the session, so it must stay serializable.
 */
package com.wellebex.tamcx.system.base;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录用户信息, 存于session的"userInfo"
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String orgId;
	private String orgName;
	// 有权限的交易, 键为 tranCode_subTranCode
	private Map tranMap;

	/**
	 * tranMap is stored as passed, so this object and the caller share the same map.
	 */
	public UserInfo(String userId, String userName, String orgId, String orgName, Map tranMap) {
		this.userId = userId;
		this.userName = userName;
		this.orgId = orgId;
		this.orgName = orgName;
		this.tranMap = tranMap;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public Map getTranMap() {
		return tranMap;
	}
}
