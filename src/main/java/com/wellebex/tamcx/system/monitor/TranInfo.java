/*
 * A serializable holder for a name, a long time and a raw List. Its accessors are protected, so
 * only classes in this package and subclasses can read or set them.
 */
package com.wellebex.tamcx.system.monitor;

import java.io.Serializable;
import java.util.List;

public class TranInfo  implements Serializable{

	private static final long serialVersionUID = -6518890356313595732L;

	private String name;
	private long time;
	private List tranList;
	protected String getName() {
		return name;
	}
	protected void setName(String name) {
		this.name = name;
	}
	protected long getTime() {
		return time;
	}
	protected void setTime(long time) {
		this.time = time;
	}
	protected List getTranList() {
		return tranList;
	}
	protected void setTranList(List tranList) {
		this.tranList = tranList;
	}
}
