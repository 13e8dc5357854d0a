/*
 * Holds a message as an ordered array of string fields joined by a separator, which is "|" unless
 * set otherwise. The string constructors split a message with XStringTokenizer into one field per
 * token. The counted constructors start with that many empty strings. Fields are then read or
 * written by zero-based index, with indexes 0 and 1 given their own accessors, and toString joins
 * them back into one string.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

public class HsMfs {
    /**
     * Empty by default, so every index is out of range for a no-argument instance.
     */
    private String[] fields = new String[0];
    //字段分隔符
    private String compartChar = "|";

    public HsMfs() {
    }

    public HsMfs(int compartCount) {
        fields = new String[compartCount];
        for (int i = 0; i < compartCount; i++) {
            fields[i] = "";
        }
    }

    public HsMfs(int compartCount, String compartChar) {
        this.compartChar = compartChar;
        fields = new String[compartCount];
        for (int i = 0; i < compartCount; i++) {
            fields[i] = "";
        }
    }

    /**
     * Splits on the field initializer's "|", since that initializer has already run when this body
     * starts.
     */
    public HsMfs(String mfsString) throws HsException {
        //判断是否为空，为空抛出异常
        if (mfsString == null || mfsString.length() == 0) {
            throw new HsException("mfsString 为空");
        }
        XStringTokenizer st = new XStringTokenizer(mfsString, compartChar);
        int com_num = st.countTokens();
        fields = new String[com_num];
        for (int i = 0; i < com_num; i++) {
            fields[i] = st.nextToken();
        }
    }

    public HsMfs(String mfsString, String compartChar) throws HsException {
        //判断是否为空，为空抛出异常
        if (mfsString == null || mfsString.length() == 0) {
            throw new HsException("mfsString 为空");
        }
        this.compartChar = compartChar;
        XStringTokenizer st = new XStringTokenizer(mfsString, compartChar);
        int com_num = st.countTokens();
        fields = new String[com_num];
        for (int i = 0; i < com_num; i++) {
            fields[i] = st.nextToken();
        }
    }

    public void setCompartChar(String compartChar) {
        this.compartChar = compartChar;
    }

    /**
     * An out-of-range index gives null, whereas setValue throws for the same index.
     */
    public String getValue(int index) {
        if (index < fields.length && index >= 0)
            return fields[index];
        return null;
    }

    /**
     * Returns the live array, so writes into it change this message.
     */
    public String[] getValues() {
        return fields;
    }

    public String getFunctionId() throws HsException {
        return getValue(0);
    }

    public String getExSerial() throws HsException {
        return getValue(1);
    }

    public void setValues(String[] fileds) {
        this.fields = fileds;
    }

    public void setValue(int index, String value) throws HsException {
        if (index < fields.length && index >= 0) {
            fields[index] = value;
        } else {
            throw new HsException("index 有误！");
        }
    }

    public void setFunctionId(String functionId) throws HsException {
        setValue(0, functionId);
    }

    public void setExSerial(String exSerial) throws HsException {
        setValue(1, exSerial);
    }

    /**
     * Each field is followed by the separator, including the last one: fields {"A","B"} with "|"
     * give "A|B|". The current separator is used, so calling setCompartChar after parsing changes
     * only this output.
     */
    public String toString() {
        String mfs = "";
        for (int i = 0; i < fields.length; i++) {
            mfs = mfs + fields[i] + compartChar;
        }
        return mfs;
    }

}
