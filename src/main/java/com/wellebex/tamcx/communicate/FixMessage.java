/*
 * Holds a table of string values with named columns and converts it to and from a flat
 * SOH-delimited string. The records list keeps the column names at index 0 and data rows at
 * 1..recordCount, so every row number a caller passes is one-based. A message is either built
 * empty from a column list and filled through setValue or setRecord, or parsed from a string in
 * the layout toString writes. Overloads without a row number act on curRecordNo, a cursor starting
 * at 1 that setCurRecordNo and recordNext move within 1..recordCount.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

import java.util.ArrayList;
import java.util.List;

/**
 * FIX格式数据封装器
 */
public class FixMessage {
	/**
	 * SOH separates every header and field value in the serialized form.
	 */
	private final byte SOH = 0x01;
	private int fieldsCount = 0;
	private int recordCount = 0;
	private ArrayList records = new ArrayList();
	/**
	 * Row the overloads without a row number act on; starts at the first data row.
	 */
	private int curRecordNo = 1;
	/**
	 * The same list object as row 0 of records, so lookups through either see the same names.
	 */
	private List fieldNames;

	/**
	 * 构造方法,生成一个FixMessage
	 * @param fieldsCount 列数
	 * @param recordCount 行数
	 * @param fieldNames 列名
	 * @throws HsException
	 */
	public FixMessage(int fieldsCount, int recordCount, ArrayList fieldNames) throws HsException {
		// The name count must match fieldsCount before any rows are built.
		if (fieldNames.size() != fieldsCount) throw new HsException("0001", "FIX数据头有误");
		this.fieldsCount = fieldsCount;
		this.recordCount = recordCount;
		//records包含recordCount+1个ArrayList。第一个为列名，后面recordCount个为记录
		records = new ArrayList(recordCount + 1);
		// The caller's list is stored as row 0 without copying, so later changes to it change the
		// column names here.
		records.add(0, fieldNames);
		this.fieldNames = fieldNames;

		// Each data row starts with one empty string per column, so getValue on an unset field
		// returns an empty string rather than failing.
		for (int j = 1; j <= recordCount; j++) {
			ArrayList record = new ArrayList();
			for (int i = 0; i < fieldsCount; i++) {
				//初始化数据
				record.add(i, new String());
			}
			records.add(j, record);
		}
	}

	/**
	 * 构造方法,生成一个FixMessage
	 * @param fieldNames List 列名
	 * @param recordCount 记录数
	 * @throws HsException
	 */
	public FixMessage(List fieldNames, int recordCount) throws HsException {
		// Column count comes from the list itself, so no size check is needed here.
		fieldsCount = fieldNames.size();
		this.recordCount = recordCount;

		//records包含recordCount+1个ArrayList。第一个为列名，后面为recordCount个记录
		records = new ArrayList(recordCount + 1);
		records.add(0, fieldNames);
		this.fieldNames = fieldNames;

		for (int j = 1; j <= recordCount; j++) {
			ArrayList record = new ArrayList();
			//初始化数据
			for (int i = 0; i < fieldsCount; i++) {
				record.add(i, new String());
			}
			records.add(j, record);
		}
	}

	/**
	 * 由FIX串解析生成FixMessage
	 * @param data 值
	 * @throws HsException
	 */
	public FixMessage(String data) throws HsException {
		try {
			// Expected layout: field count, record count, then recordCount + 1 groups of
			// fieldsCount values, the first group being the column names.
			XStringTokenizer st = new XStringTokenizer(data, new String(new byte[] {SOH}));
			//获取头域
			String sFieldsCount = st.nextToken();
			System.out.println(sFieldsCount + "");
			String sRecordCount = st.nextToken();
			try {
				fieldsCount = Integer.parseInt(sFieldsCount);
				recordCount = Integer.parseInt(sRecordCount);
			} catch (Exception e) {
				e.printStackTrace();
				throw new HsException("", "FIX数据头有误");
			}
			//解包
			records = new ArrayList();
			// j runs to recordCount inclusive because row 0 is the names row; for example
			// 2<SOH>1<SOH>A<SOH>B<SOH>x<SOH>y<SOH> gives names A, B and one row x, y.
			for (int j = 0; j <= recordCount; j++) {
				ArrayList record = new ArrayList();
				for (int i = 0; i < fieldsCount; i++) {
					String tmp = st.nextToken();
					record.add(i, tmp);
				}
				records.add(j, record);
				if (j == 0) {
					fieldNames = record;
				}
			}
		} catch (Exception e) {
			// Any failure, including the header error above, is rewrapped here with its message
			// and exception text.
			throw new HsException("", "HsFix(String data)异常：\n" + e.getMessage() + e);
		}
	}

	/**
	 * 设置所有记录
	 * @param allRecords ArrayList 所有记录ArrayList
	 * @throws HsException
	 */
	public void setRecords(ArrayList allRecords) throws HsException {
		// allRecords holds data rows only, so its element i-1 becomes row i; rows are stored by
		// reference.
		if (allRecords.size() != recordCount) throw new HsException("", "记录数不等于" + recordCount);

		//检查ArrayList的行数与列数是否正确
		for (int i = 1; i <= allRecords.size(); i++) {
			ArrayList record = (ArrayList) allRecords.get(i - 1);
			if (record.size() != fieldsCount) {
				throw new HsException("", "记录中列数不等于" + fieldsCount);
			}
			records.set(i, record);
		}
	}

	/**
	 * @param recordNo int
	 * @param record ArrayList
	 * @throws HsException
	 */
	public void setRecord(int recordNo, ArrayList record) throws HsException {
		// Row numbers are one-based; row 0 holds the names and cannot be replaced this way.
		if (recordNo <= 0 || recordNo > recordCount) {
			throw new HsException("", "行号超出取值范围[1-n]");
		}
		if (record.size() != fieldsCount) {
			throw new HsException("", "记录中列数不等于" + fieldsCount);
		}
		records.set(recordNo, record);
	}

	/**
	 * @param record ArrayList
	 * @throws HsException
	 */
	public void setRecord(ArrayList record) throws HsException {
		setRecord(curRecordNo, record);
	}

	/**
	 * @param recordNo int
	 * @param fieldName String
	 * @param value String
	 * @throws HsException
	 */
	public void setValue(int recordNo, String fieldName, String value) throws HsException {
		if (recordNo <= 0 || recordNo > recordCount) {
			throw new HsException("", "行号超出取值范围[1-n]");
		}
		// Columns are found by name in row 0; with duplicate names indexOf picks the first.
		int fieldNo = ( (ArrayList) records.get(0)).indexOf(fieldName);
		if (fieldNo < 0) throw new HsException("", "未能取到对应列名");
		ArrayList record = (ArrayList) records.get(recordNo);
		record.set(fieldNo, value);
		records.set(recordNo, record);
	}

	/**
	 * @param fieldName String
	 * @param value String
	 * @throws HsException
	 */
	public void setValue(String fieldName, String value) throws HsException {
		setValue(curRecordNo, fieldName, value);
	}

	/**
	 * @param functionId String
	 * @throws HsException
	 */
	public void setFunctionId(String functionId) throws HsException {
		// Sets the FunctionId column of the current row; fails if the message has no such column.
		setValue("FunctionId", functionId);
	}

	/**
	 * @param exSerial String
	 * @throws HsException
	 */
	public void setExSerial(String exSerial) throws HsException {
		setValue("ExSerial", exSerial);
	}

	/**
	 * @param recordNo int
	 * @return ArrayList
	 * @throws HsException
	 */
	public ArrayList getRecord(int recordNo) throws HsException {
		if (recordNo <= 0 || recordNo > recordCount) {
			throw new HsException("", "行号超出取值范围[1-n]");
		}
		return (ArrayList) records.get(recordNo);
	}

	/**
	 * @return ArrayList
	 * @throws HsException
	 */
	public ArrayList getRecord() throws HsException {
		// No range check: with recordCount 0 the cursor still points at row 1, which does not
		// exist, and ArrayList.get throws IndexOutOfBoundsException.
		return (ArrayList) records.get(curRecordNo);
	}

	/**
	 * 返回第0行（字段名称）
	 * @return
	 */
	public List getRecords() {
		// clone is shallow and remove(0) returns the removed element, so the result is the shared
		// column-name list, not the data rows; this object's records list is left unchanged.
		return (List) ( (ArrayList) records.clone()).remove(0);
	}

	/**
	 * @param recordNo int
	 * @param fieldName String
	 * @return String
	 */
	public String getValue(int recordNo, String fieldName) throws HsException {
		if (recordNo <= 0 || recordNo > recordCount) {
			throw new HsException("", "行号超出取值范围[1-n]");
		}
		ArrayList rcd = (ArrayList) records.get(recordNo);
		// Looks the name up in fieldNames, the same list as row 0 that setValue searches.
		int fieldNo = fieldNames.indexOf(fieldName);
		if (fieldNo < 0) throw new HsException("", "未能取到对应列名");
		return (String) rcd.get(fieldNo);
	}

	/**
	 * @param fieldName String
	 * @return String
	 */
	public String getValue(String fieldName) throws HsException {
		return getValue(curRecordNo, fieldName);
	}

	/**
	 * @param recordNo int
	 * @param fieldIndex int
	 * @return String
	 * @throws HsException
	 */
	public String getValue(int recordNo, int fieldIndex) throws HsException {
		// Column bounds come from the column-name list; an out-of-range column reports the same
		// row-range message.
		if (recordNo <= 0 || recordNo > recordCount || fieldIndex < 0 || fieldIndex >= fieldNames.size()) {
			throw new HsException("", "行号超出取值范围[1-n]");
		}
		ArrayList rcd = (ArrayList) records.get(recordNo);
		return (String) rcd.get(fieldIndex);
	}

	/**
	 * @param fieldIndex int
	 * @return String
	 * @throws HsException
	 */
	public String getValue(int fieldIndex) throws HsException {
		return getValue(curRecordNo, fieldIndex);
	}

	/**
	 * @return String
	 * @throws HsException
	 */
	public String getFunctionId() throws HsException {
		return getValue("FunctionId");
	}

	/**
	 * @return String
	 */
	public String getExSerial() throws HsException {
		return getValue("ExSerial");
	}

	/**
	 * @return List
	 */
	public List getFieldNames() {
		return fieldNames;
	}

	/**
	 * @param curRecordNo int
	 * @return int
	 */
	public int setCurRecordNo(int curRecordNo) throws HsException {
		// Only rows 1..recordCount are accepted; the cursor keeps its old value on failure.
		if (curRecordNo <= 0 || curRecordNo > recordCount) {
			throw new HsException("", "行号超出取值范围[1-n]");
		}
		this.curRecordNo = curRecordNo;
		return this.curRecordNo;
	}

	/**
	 * @return int
	 */
	public int getCurRecordNo() {
		return curRecordNo;
	}

	/**
	 * @return int
	 */
	public int recordNext() throws HsException {
		// Stops at the last row instead of wrapping: with 3 rows and cursor 3, the call throws and
		// the cursor stays 3.
		if ( (curRecordNo + 1) > recordCount) {
			throw new HsException("", "超出行尾！");
		}
		curRecordNo++;
		return curRecordNo;
	}

	/**
	 * @return int
	 */
	public int getRecordCount() {
		return recordCount;
	}

	/**
	 * @return String
	 */
	public String toString() {
		String soh = new String(new byte[] {
		                        SOH});
		// Example: columns A, B and one row x, y give 2<SOH>1<SOH>A<SOH>B<SOH>x<SOH>y<SOH>; every
		// value, including the last, is followed by SOH.
		String data = "" + fieldsCount + soh + recordCount + soh;
		// Row 0 is written first, so the names travel with the data and the parsing constructor
		// can rebuild them.
		for (int j = 0; j <= recordCount; j++) {
			ArrayList record = (ArrayList) records.get(j);
			for (int i = 0; i < fieldsCount; i++) {
				data += (String) record.get(i) + soh;
			}
		}
		return data;
	}

	/**
	 * Builds a one-row request with 44 columns, sets FunctionId and blanks the rest, then prints
	 * the serialized string.
	 */
	public static void main(String args[]) {
		ArrayList fieldNames = new ArrayList();
		// Capacity is not size, so this list prints a size of 0.
		ArrayList d = new ArrayList(43);
		System.out.println("*****" + d.size());
		FixMessage Reqfix = null;
		fieldNames.add("FunctionId");
		fieldNames.add("ExSerial");
		fieldNames.add("BankNo");
		fieldNames.add("BranchNo");
		fieldNames.add("Channel");
		fieldNames.add("TermNo");
		fieldNames.add("OperNo");
		fieldNames.add("AuthOper");
		fieldNames.add("AuthPwd");
		fieldNames.add("TransDate");
		fieldNames.add("TransTime");
		fieldNames.add("ClientType");
		fieldNames.add("BankAcc");
		fieldNames.add("ClientNo");
		fieldNames.add("OpenBranch");
		fieldNames.add("Passwd");
		fieldNames.add("ShortName");
		fieldNames.add("ClientName");
		fieldNames.add("ClientGroup");
		fieldNames.add("IdType");
		fieldNames.add("IdCode");
		fieldNames.add("Address");
		fieldNames.add("PostCode");
		fieldNames.add("Tel");
		fieldNames.add("Fax");
		fieldNames.add("Mobile");
		fieldNames.add("Email");
		fieldNames.add("ClientManager");
		fieldNames.add("SendFreq");
		fieldNames.add("SendMode");
		fieldNames.add("Sex");
		fieldNames.add("InstType");
		fieldNames.add("ReprName");
		fieldNames.add("ReprIdType");
		fieldNames.add("ReprIdCode");
		fieldNames.add("ActorName");
		fieldNames.add("ActorIdType");
		fieldNames.add("ActorIdCode");
		fieldNames.add("LinkName");
		fieldNames.add("LinkIdType");
		fieldNames.add("LinkIdCode");

		fieldNames.add("RiskLevel");
		fieldNames.add("Reserve");
		fieldNames.add("Reserve1");

		try {
			// One data row, so every name-only setValue call below writes row 1 through the
			// cursor's starting value.
			Reqfix = new FixMessage(fieldNames, 1);
			Reqfix.setValue("FunctionId", "qqqqq");
			Reqfix.setValue("ExSerial", "");
			Reqfix.setValue("BankNo", "");
			Reqfix.setValue("BranchNo", "");
			Reqfix.setValue("Channel", "");
			Reqfix.setValue("TermNo", "");
			Reqfix.setValue("OperNo", "");
			Reqfix.setValue("AuthOper", "");
			Reqfix.setValue("AuthPwd", "");
			Reqfix.setValue("TransDate", "");
			Reqfix.setValue("TransTime", "");
			Reqfix.setValue("ClientType", "");
			Reqfix.setValue("BankAcc", "");
			Reqfix.setValue("ClientNo", "");
			Reqfix.setValue("OpenBranch", "");
			Reqfix.setValue("Passwd", "");
			Reqfix.setValue("ShortName", "");
			Reqfix.setValue("ClientName", "");
			Reqfix.setValue("ClientGroup", "");
			Reqfix.setValue("IdType", "");
			Reqfix.setValue("IdCode", "");
			Reqfix.setValue("Address", "");
			Reqfix.setValue("PostCode", "");
			Reqfix.setValue("Tel", "");
			Reqfix.setValue("Fax", "");
			Reqfix.setValue("Mobile", "");
			Reqfix.setValue("Email", "");
			Reqfix.setValue("ClientManager", "");
			Reqfix.setValue("SendFreq", "");
			Reqfix.setValue("SendMode", "");
			Reqfix.setValue("Sex", "");
			Reqfix.setValue("InstType", "");
			Reqfix.setValue("ReprName", "");
			Reqfix.setValue("ReprIdType", "");
			Reqfix.setValue("ReprIdCode", "");
			Reqfix.setValue("ActorName", "");
			Reqfix.setValue("ActorIdType", "");
			Reqfix.setValue("ActorIdCode", "");
			Reqfix.setValue("LinkName", "");
			Reqfix.setValue("LinkIdType", "");
			Reqfix.setValue("LinkIdCode", "");
			Reqfix.setValue("RiskLevel", "");
			Reqfix.setValue("Reserve", "");
			Reqfix.setValue("Reserve1", "");
		}
		catch (HsException e) {
			e.printStackTrace();
		}

		String temp = Reqfix.toString();
		System.out.println(temp + "");
	}

}
