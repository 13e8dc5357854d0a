/*
 * Holds the fields of the 50-byte packet header that Hs8583 writes and reads. The byte-array
 * setters copy into fixed-size arrays rather than replacing them, while Hs8583 reads and assigns
 * the package-private fields directly.
 */
package com.wellebex.tamcx.communicate;

public class Hs8583Head {

	public int getAftzipSize() {
		return AftzipSize;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller alter the header.
	 */
	public byte[] getCompanyCode() {
		return CompanyCode;
	}

	public byte[] getExSerial() {
		return ExSerial;
	}

	public byte[] getFunctionId() {
		return FunctionId;
	}

	public byte[] getMem() {
		return Mem;
	}

	public int getPacketID() {
		return PacketID;
	}

	public int getPrezipSize() {
		return PrezipSize;
	}

	public int getRecordCount() {
		return RecordCount;
	}

	public byte[] getRetCode() {
		return RetCode;
	}

	public void setAftzipSize(int aftzipSize) {
		AftzipSize = aftzipSize;
	}

	/**
	 * Copies at most 3 bytes; a shorter input fills only the leading bytes and leaves the rest as
	 * before, e.g. two bytes update positions 0 and 1 only.
	 */
	public void setCompanyCode(byte[] companyCode) {
		int len = 3;
		if(companyCode.length <len )
			len = companyCode.length;
		System.arraycopy(companyCode,0,CompanyCode,0,len);
	}

	public void setExSerial(byte[] exSerial) {
		int len = 12;
		if(exSerial.length < len)
			len = exSerial.length;
		System.arraycopy(exSerial,0,ExSerial,0,len);
	}

	public void setFunctionId(byte[] functionId) {
		int len = 5;
		if(functionId.length < len)
			len = functionId.length;
		System.arraycopy(functionId,0,FunctionId,0,len);
	}

	public void setMem(byte[] mem) {
		int len = 9;
		if(mem.length < len)
			len = mem.length;
		System.arraycopy(mem,0,Mem,0,len);
	}

	public void setPacketID(int packetID) {
		PacketID = packetID;
	}

	public void setPrezipSize(int prezipSize) {
		PrezipSize = prezipSize;
	}

	public void setRecordCount(int recordCount) {
		RecordCount = recordCount;
	}

	public void setRetCode(byte[] retCode) {
		int len = 5;
		if(retCode.length < len)
			len =  retCode.length;
		System.arraycopy(retCode,0,RetCode,0,len);
	}

	/**
	 * Array sizes match the header layout Hs8583 uses: 3, 5, 12, 5 and 9 bytes, with the four ints
	 * written as four digits each.
	 */
	byte[] CompanyCode = new byte[3];
    byte[] FunctionId = new byte[5];
    byte[] ExSerial = new byte[12];
    byte[] RetCode = new byte[5];
    int RecordCount;
    int PacketID;
	int PrezipSize;
	int AftzipSize;
	byte[] Mem = new byte[9];
}
