/*
 * A serializable holder for fifteen String fields, each with a plain getter and setter that store
 * and return the value unchanged. The values are never parsed, so any numeric or date handling
 * falls to the callers that fill and read them. Nothing in the class relates one field to another.
 */
package com.wellebex.tamcx.system.monitor;

import java.io.Serializable;

public class TranStreamInfo implements Serializable{

	/**
	 * Fixed serialization id; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 6369019219274803321L;

	private  String resettime;

	/**
	 * The in, done and succ names recur under the ave, max, plain and curr prefixes, giving four
	 * groups of three; the class neither links the groups nor checks them against each other.
	 */
	private  String avetransin;

	private  String avetransdone;

	private  String avetranssucc;

	private  String maxtransin;

	private  String maxtransdone;

	private  String maxtranssucc;

	private  String boottime;

	private  String transin;

	private  String transdone;

	private  String transsucc;

	private  String currtransin;

	private  String currtransdone;

	private  String currtranssucc;

	/**
	 * A free-form String outside those groups, kept as given.
	 */
	private  String info;

	public  String getAvetransdone() {
		return avetransdone;
	}

	public  void setAvetransdone(String avetransdone) {
		this.avetransdone = avetransdone;
	}

	public  String getAvetransin() {
		return avetransin;
	}

	public  void setAvetransin(String avetransin) {
		this.avetransin = avetransin;
	}

	public  String getAvetranssucc() {
		return avetranssucc;
	}

	public  void setAvetranssucc(String avetranssucc) {
		this.avetranssucc = avetranssucc;
	}

	public  String getBoottime() {
		return boottime;
	}

	public  void setBoottime(String boottime) {
		this.boottime = boottime;
	}

	public  String getCurrtransdone() {
		return currtransdone;
	}

	public  void setCurrtransdone(String currtransdone) {
		this.currtransdone = currtransdone;
	}

	public  String getCurrtransin() {
		return currtransin;
	}

	public  void setCurrtransin(String currtransin) {
		this.currtransin = currtransin;
	}

	public  String getCurrtranssucc() {
		return currtranssucc;
	}

	public  void setCurrtranssucc(String currtranssucc) {
		this.currtranssucc = currtranssucc;
	}

	public  String getInfo() {
		return info;
	}

	public  void setInfo(String info) {
		this.info = info;
	}

	public  String getMaxtransdone() {
		return maxtransdone;
	}

	public  void setMaxtransdone(String maxtransdone) {
		this.maxtransdone = maxtransdone;
	}

	public  String getMaxtransin() {
		return maxtransin;
	}

	public  void setMaxtransin(String maxtransin) {
		this.maxtransin = maxtransin;
	}

	public  String getMaxtranssucc() {
		return maxtranssucc;
	}

	public  void setMaxtranssucc(String maxtranssucc) {
		this.maxtranssucc = maxtranssucc;
	}

	public  String getResettime() {
		return resettime;
	}

	public  void setResettime(String resettime) {
		this.resettime = resettime;
	}

	public  String getTransdone() {
		return transdone;
	}

	public  void setTransdone(String transdone) {
		this.transdone = transdone;
	}

	public  String getTransin() {
		return transin;
	}

	public  void setTransin(String transin) {
		this.transin = transin;
	}

	public  String getTranssucc() {
		return transsucc;
	}

	public  void setTranssucc(String transsucc) {
		this.transsucc = transsucc;
	}



}
