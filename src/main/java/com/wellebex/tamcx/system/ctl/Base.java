/*
 * Defines the three-step contract a request controller follows: preparation, main work, then
 * follow-up.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.util.HsException;

public interface Base {

	// 预操作
	public void doBefore() throws HsException;

	// 主体的操作
	public void doControl() throws HsException;

	// 后续操作
	public void doAfter() throws HsException;

}
