/*
 * A plain serializable holder for one snapshot of host readings: a host name, ten String fields, a
 * long systime and a raw List procmsg. Each private field is exposed through a getter and setter
 * that store and return the value unchanged, with no parsing or validation. Callers fill the
 * fields one by one and read them back later.
 */
package com.wellebex.tamcx.system.monitor;

import java.io.Serializable;
import java.util.List;

public class SysInfo implements Serializable{

	/**
	 * Fixed so that the serialized form stays readable across compatible edits; changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4675156105742421646L;

	private  String hostName;

	private  String phymem;

	private  String freemem;

	private  String totalprocs;

	private  String procs;

	private  String ucpu;

	private  String scpu;

	private  String cpu;

	private  String opration;

	private  String sema;

	private  String msg;

	/**
	 * Starts at 0 rather than null, so a snapshot whose time was never set reads back as 0.
	 */
	private  long systime = 0;

	/**
	 * Raw List, so element types are not checked; the setter keeps the caller's reference and the
	 * getter hands back that same list, so changes made through either side are shared.
	 */
	private  List procmsg;

	public  String getCpu() {
		return cpu;
	}

	public  void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public  String getFreemem() {
		return freemem;
	}

	public  void setFreemem(String freemem) {
		this.freemem = freemem;
	}

	public  String getHostName() {
		return hostName;
	}

	public  void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public  String getMsg() {
		return msg;
	}

	public  void setMsg(String msg) {
		this.msg = msg;
	}

	public  String getOpration() {
		return opration;
	}

	public  void setOpration(String opration) {
		this.opration = opration;
	}

	public  String getPhymem() {
		return phymem;
	}

	public  void setPhymem(String phymem) {
		this.phymem = phymem;
	}

	public  List getProcmsg() {
		return procmsg;
	}

	public  void setProcmsg(List procmsg) {
		this.procmsg = procmsg;
	}

	public  String getProcs() {
		return procs;
	}

	public  void setProcs(String procs) {
		this.procs = procs;
	}

	public  String getScpu() {
		return scpu;
	}

	public  void setScpu(String scpu) {
		this.scpu = scpu;
	}

	public  String getSema() {
		return sema;
	}

	public  void setSema(String sema) {
		this.sema = sema;
	}

	public  long getSystime() {
		return systime;
	}

	public  void setSystime(long systime) {
		this.systime = systime;
	}

	public  String getTotalprocs() {
		return totalprocs;
	}

	public  void setTotalprocs(String totalprocs) {
		this.totalprocs = totalprocs;
	}

	public  String getUcpu() {
		return ucpu;
	}

	public  void setUcpu(String ucpu) {
		this.ucpu = ucpu;
	}

}
