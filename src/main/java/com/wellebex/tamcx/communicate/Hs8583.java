/*
 * Converts between a message object and a byte packet made of a 50-byte text header followed by a
 * compressed body of fixed-length fields. A field-layout table is read from a sectioned key=value
 * file into a static map that all instances share. In that map, each interface name and function
 * id maps to an ordered list of field ids. Packing lays out the fields, compresses them and
 * records both sizes in the header before the header is serialized. Unpacking parses the header,
 * checks the lengths and slices the decompressed body back into fields.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class Hs8583 {
    // Fixed length of each field, indexed by field id - 1; unlisted ids have length 0
    private final static int pFieldsLen[] = { 
        /*  1 */  5,
        /*  2 */  12,
        /*  3 */  12,
        /*  4 */  12,
        /*  5 */  5,
        /*  6 */  60,
        /*  7 */  02,
        /*  8 */  06,
        /*  9 */  10,
        /* 10 */  16,
        /* 11 */  06,
        /* 12 */  40,
        /* 13 */  01,
        /* 14 */  40,
        /* 15 */  10,
        /* 16 */  18,
        /* 17 */  18,
        /* 18 */  18,
        /* 19 */  18,
        /* 20 */  02,
        /* 21 */  8,
        /* 22 */  8,
        /* 23 */  03,
        /* 24 */  06,
        /* 25 */  01,
        /* 26 */  01,
        /* 27 */  40,
        /* 28 */  10,
        /* 29 */  10,
        /* 30 */  10,
        /* 31 */  10,
        /* 32 */  01,
        /* 33 */  01,
        /* 34 */  01,
        /* 35 */  20,
        /* 36 */  01,
        /* 37 */  20,
        /* 38 */  18,
        /* 39 */  10,
        /* 40 */  10,
        /* 41 */  40,
        /* 42 */  20,
        /* 43 */  03,
        /* 44 */  01,
        /* 45 */  18,
        /* 46 */  01,
        /* 47 */  03,
        /* 48 */  10,
        /* 49 */  60,
        /* 50 */  20,
        /* 51 */  30,
        /* 52 */  01,
        /* 53 */  16,
        /* 54 */  40,
        /* 55 */  8,
        /* 56 */  8,
        /* 57 */  12,
        /* 58 */  01,
        /* 59 */  8,
        /* 60 */  8,
        /* 61 */  8,
        /* 62 */  10,
        /* 63 */  10,
        /* 64 */  10,
        /* 65 */  10,
        /* 66 */  8,
        /* 67 */  8,
        /* 68 */  8,
        /* 69 */  06,
        /* 70 */  06,
        /* 71 */  06,
        /* 72 */  06,
        /* 73 */  01,
        /* 74 */  01,
        /* 75 */  20,
        /* 76 */  10,
        /* 77 */  10,
        /* 78 */  01,
        /* 79 */  18,
        /* 80 */  01,
        /* 81 */  03,
        /* 82 */  01,
        /* 83 */  01,
        /* 84 */  02,
        /* 85 */  8,
        /* 86 */  8,
        /* 87 */  8,
        /* 88 */  8,
        /* 89 */  8,
        /* 90 */  8,
        /* 91 */  8,
        /* 92 */  8,
        /* 93 */  8,
        /* 94 */  8,
        /* 95 */  8,
        /* 96 */  8,
        /* 97 */  8,
        /* 98 */  8,
        /* 99 */  10,
        /*100 */  8,
        /*101 */  13,
        /*102 */  10,
        /*103 */  10,
        /*104 */  10,
        /*105 */  10,
        /*106 */  10,
        /*107 */  10,
        /*108 */  01,
        /*109 */  18,
        /*110 */  18,
        /*111 */  8,
        /*112 */  16,
        /*113 */  8,
        /*114 */  8,
        /*115 */  509,
        /*116 */  0,
        /*117 */  0,
        /*118 */  0,
        /*119 */  0,
        /*120 */  0,
        /*121 */  0,
        /*122 */  0,
        /*123 */  0,
        /*124 */  0,
        /*125 */  0,
        /*126 */  0,
        /*127 */  0,
        /*128 */  0
    };

    /**
     * Header width: the 3, 5, 12 and 5 byte fields, four 4-digit counters (16 bytes) and 9 bytes
     * of Mem add up to 50.
     */
    private final static int HS_HEAD_LEN = 50;
    /**
     * Filled by the first constructor call that succeeds and then reused, so later constructors
     * never read a file, whatever path they are given.
     */
    private static Properties configMap = null;

    /**
     * Left-pads the decimal form of Value with zeros to at least four characters, e.g. 7 gives
     * "0007" and 123 gives "0123"; headToBuff copies only the first four bytes.
     */
    private String convertStr(int Value) {
        String tmpSource = new StringBuffer().append(Value).toString();
        while (tmpSource.length() < 4 ) {
            tmpSource = new StringBuffer("0").append(tmpSource).toString();          
        }
        return tmpSource; 
    }

    /**
     * Writes the header fields back to back at fixed offsets: company code at 0, function id at 3,
     * serial at 8, return code at 20, the four counters as zero-padded digits at 25, 29, 33 and
     * 37, and Mem at 41; buffToHead must read the same offsets.
     */
    private byte[] headToBuff(Hs8583Head objHead) {
        byte[] pBuff = new byte[HS_HEAD_LEN];
        int nStart = 0;
        System.arraycopy(objHead.CompanyCode, 0, pBuff, nStart, 3);
        nStart += 3;
        System.arraycopy(objHead.FunctionId, 0, pBuff, nStart, 5);
        nStart += 5;
        System.arraycopy(objHead.ExSerial, 0, pBuff, nStart, 12);
        nStart += 12;
        System.arraycopy(objHead.RetCode, 0, pBuff, nStart, 5);
        nStart += 5;
        String tmpStr = convertStr(objHead.RecordCount);
        System.arraycopy(tmpStr.getBytes(), 0, pBuff, nStart, 4);
        nStart += 4;
        tmpStr = convertStr(objHead.PacketID);
        System.arraycopy(tmpStr.getBytes(), 0, pBuff, nStart, 4);
        nStart += 4;
        tmpStr = convertStr(objHead.PrezipSize);
        System.arraycopy(tmpStr.getBytes(), 0, pBuff, nStart, 4);
        nStart += 4;
        tmpStr = convertStr(objHead.AftzipSize);
        System.arraycopy(tmpStr.getBytes(), 0, pBuff, nStart, 4);
        nStart += 4;
        System.arraycopy(objHead.Mem, 0, pBuff, nStart, 9);
        return  pBuff;
    }

    /**
     * Reverses headToBuff; the four counters are parsed with Integer.parseInt, so "0022" yields 22
     * and non-digit bytes there raise NumberFormatException.
     */
    private Hs8583Head buffToHead(byte[] pBuff) {
        Hs8583Head objHead = new Hs8583Head();
        int nStart = 0;
        System.arraycopy(pBuff, nStart, objHead.CompanyCode, 0, 3);
        nStart += 3;
        System.arraycopy(pBuff, nStart, objHead.FunctionId, 0, 5);
        nStart += 5;
        System.arraycopy(pBuff, nStart, objHead.ExSerial, 0, 12);
        nStart += 12;
        System.arraycopy(pBuff, nStart, objHead.RetCode, 0, 5);
        nStart += 5;
        byte[] tmp = new byte[4];
        System.arraycopy(pBuff, nStart, tmp, 0, 4);
        String tmpStr = new String(tmp);
        objHead.RecordCount = Integer.parseInt(tmpStr);
        nStart += 4;
        tmp = new byte[4];
        System.arraycopy(pBuff, nStart, tmp, 0, 4);
        tmpStr = new String(tmp);
        objHead.PacketID = Integer.parseInt(tmpStr);
        nStart += 4;
        tmp = new byte[4];
        System.arraycopy(pBuff, nStart, tmp, 0, 4);
        tmpStr = new String(tmp);
        objHead.PrezipSize = Integer.parseInt(tmpStr);
        nStart += 4;
        tmp = new byte[4];
        System.arraycopy(pBuff, nStart, tmp, 0, 4);
        tmpStr = new String(tmp);
        objHead.AftzipSize = Integer.parseInt(tmpStr);
        nStart += 4;
        System.arraycopy(pBuff, nStart, objHead.Mem, 0, 9);
        return objHead;
    }

    /**
     * Looks up the field order for this interface and function id, copies each field's fixed
     * number of bytes in that order, then compresses the result. It also stores the uncompressed
     * and compressed lengths in objHead, which is why pack8583Buf calls it before headToBuff.
     */
    private byte[] pack8583DataBuf(Hs8583Head objHead, Hs8583Pkg objData, int type, int interface_key)
        throws HsException {
        String interFaceName = getInterFaceName(interface_key, type);
        int[] pTransForm = getTransForm(interFaceName, new String(objHead.FunctionId));
        int nCount = pTransForm.length;		    
        int nIndex = 0;
        int nFieldID;
        // The laid-out fields must fit in 4096 bytes; with fields 1, 2 and 5 the body is 5+12+5 =
        // 22 bytes before compression.
        byte buff[] = new byte[4096];
        for (int i = 0;i < nCount;i++) {
            nFieldID = pTransForm[i];
            // Field ids are 1-based, so the length table is read at nFieldID - 1; ids whose length
            // is 0 add nothing to the body.
            System.arraycopy(objData.getItem(nFieldID), 0, buff, nIndex, pFieldsLen[nFieldID - 1]);
            nIndex += pFieldsLen[nFieldID - 1];
        }
        byte[] tmpBuff = new byte[nIndex];
        System.arraycopy(buff, 0, tmpBuff, 0, nIndex);
        byte[] dstBuff = Hs8583Tool.compress(tmpBuff);
        objHead.PrezipSize = nIndex;
        objHead.AftzipSize = dstBuff.length;
        return dstBuff;
    }

    /**
     * Mirror of pack8583DataBuf: decompresses first, then slices the same configured field order
     * out of the result into the arrays returned by getItem.
     */
    private Hs8583Pkg unPack8583DataBuf(byte[] pSrcBuff, Hs8583Head objHead, int type, int packType)
        throws HsException {
            String interFaceName = getInterFaceName(packType, type);
            int[] pTransForm = getTransForm(interFaceName, new String(objHead.FunctionId));
            int nCount = pTransForm.length;
            int nIndex = 0;
            int nFieldID;
            byte[] srcBuff = Hs8583Tool.uncompress(pSrcBuff);
            // The decompressed length must equal the size the header claims before any field is
            // sliced.
            if(objHead.PrezipSize != srcBuff.length ){
            	throw new HsException("ERR","数据解压后的包长度不对");
            }
            Hs8583Pkg objData = new Hs8583Pkg();
            for (int i = 0;i < nCount;i++) {
                nFieldID = pTransForm[i];
                System.arraycopy(srcBuff, nIndex, objData.getItem(nFieldID), 0, pFieldsLen[nFieldID - 1]);
                nIndex += pFieldsLen[nFieldID - 1];
            }
            // Rejects a layout whose fields add up to less than the body, e.g. fields 1 and 2 (17
            // bytes) against a 22-byte body.
            if(nIndex != objHead.PrezipSize){
            	throw new HsException("ERR","数据包长度与配置文件不符");
            }
            return objData;
    }
    
    /**
     * iType selects request (1) or answer (any other value), and interface_key picks the numbered
     * interface section. The body is built first because it fills the PrezipSize and AftzipSize
     * values that headToBuff serializes.
     */
    public byte[] pack8583Buf(Hs8583Head objHead, Hs8583Pkg objData, int iType, int interface_key)
        throws HsException {
            byte[] pData = pack8583DataBuf(objHead, objData, iType, interface_key);
            byte[] pHead = headToBuff(objHead);
            int n = pData.length;
           
            byte[] pBuff = new byte[HS_HEAD_LEN + n];
            System.arraycopy(pHead, 0, pBuff, 0, HS_HEAD_LEN);
            System.arraycopy(pData, 0, pBuff, HS_HEAD_LEN, n);
            return pBuff;
    }

    /**
     * Here iType chooses request or answer and iType2 the interface number, the same argument
     * order as pack8583Buf.
     */
    public Hs8583Pkg unPack8583Buf(byte[] pBuff, Hs8583Head objHead, int iType, int iType2)
        throws HsException {
    		// Shorter input cannot hold a whole header.
    		if(pBuff.length < HS_HEAD_LEN){
    			throw new HsException("ERR", "数据包长度小于50");
    		}
            // The parsed values are copied into the caller's objHead so it reports the received
            // header; the byte arrays are assigned by reference, not copied element by element.
            Hs8583Head tmpHead = buffToHead(pBuff);
            objHead.CompanyCode = tmpHead.CompanyCode;
            objHead.FunctionId = tmpHead.FunctionId;
            objHead.ExSerial = tmpHead.ExSerial;
            objHead.RetCode = tmpHead.RetCode;
            objHead.RecordCount = tmpHead.RecordCount;
            objHead.PacketID = tmpHead.PacketID;
            objHead.PrezipSize = tmpHead.PrezipSize;
            objHead.AftzipSize = tmpHead.AftzipSize;
            objHead.Mem = tmpHead.Mem;
            // Only AftzipSize bytes after the header are taken as the body; any bytes past that
            // are ignored.
            if(pBuff.length < HS_HEAD_LEN + objHead.AftzipSize){
            	throw new HsException("ERR", "数据包总长度有问题");
            }
            byte[] body = new byte[objHead.AftzipSize];
            System.arraycopy(pBuff, HS_HEAD_LEN, body, 0, objHead.AftzipSize);
            Hs8583Pkg objData = unPack8583DataBuf(body, objHead, iType, iType2);
            return objData;
    }

    /**
     * Sums, for each field id below FieldID with a nonzero length, that length plus one, e.g.
     * FieldID 3 gives (5+1)+(12+1) = 19.
     */
    private int getPosinData(int FieldID) {
        int pos = 0;
        for (int n = 1;n < FieldID;n++)
            if(pFieldsLen[n-1] > 0)
                pos += pFieldsLen[n-1] + 1;
        return pos;
    }

    /**
     * Parses the config file only while the shared map is still null. Each non-empty trimmed line
     * is either a [section] header or an item=value pair stored under the key section:item. Lines
     * with neither are skipped, and items before the first section get an empty section name.
     */
    public Hs8583(String filePath) throws HsException
    {
    	FileInputStream configFile;
    	if(configMap == null) {
    		System.out.println("load config file");
    		try {
    			configFile = new FileInputStream(filePath);
        	} catch(Exception e) {
        		throw new HsException("ERR", new StringBuffer("can not open file: ").append(filePath).toString());
        	}
    		BufferedReader bfr = new BufferedReader(new InputStreamReader(configFile));
    		Properties tmpConfig = new Properties();
    		String curSection = "";
    		String sLine = null;
    		int begin,end,pos;
    		try {
    			while((sLine = bfr.readLine()) != null) {
    				sLine = sLine.trim();
    				if(sLine.length() == 0)
    					continue;
    				// Any line containing '[' is treated as a section header, even if it also
    				// contains '='; a '[' without a later ']' aborts loading.
    				if((begin = sLine.indexOf('[')) != -1) {
    					if((end = sLine.indexOf(']')) != -1) {
    						curSection = sLine.substring(begin+1,end);
    					} else
    						throw new HsException("ERR", new StringBuffer("配置文件中有错误：").append(sLine).toString());
    				} else if((pos = sLine.indexOf('=')) != -1) {
    					String item = sLine.substring(0,pos);
    					String value = sLine.substring(pos+1);
    					tmpConfig.setProperty(new StringBuffer(curSection).append(":").append(item).toString(),value);
    				}
    			}
    		} catch(IOException e) {
    			throw new HsException("ERR", new StringBuffer("读文件出错\n").append(e.getMessage()).append(e).toString());
    		} finally {
    			try {
    				bfr.close();
    			} catch(IOException e) {
    			}
    		}
    		// The shared map is assigned only after the whole file has parsed, so a failed load
    		// leaves it null and the next constructor tries again.
    		configMap = tmpConfig;
    	}
    }

    /**
     * Prints nothing until a constructor has loaded the config.
     */
    public void printConfig(PrintStream printStream ) {
    	if(configMap != null)
    		configMap.list(printStream);
    }

    /**
     * Maps interface numbers 1 to 5 to their section names, and any other number falls back to the
     * _01 names; iType2 equal to 1 picks the Request section, anything else the Answer section.
     */
    private String getInterFaceName(int iType, int iType2) {
        String interFaceName="";
        switch (iType) {
            case 1 : interFaceName = (iType2 == 1 ? "8583Request_01" :"8583Answer_01");break;
            case 2 : interFaceName = (iType2 == 1 ? "8583Request_02" :"8583Answer_02");break;
            case 3 : interFaceName = (iType2 == 1 ? "8583Request_03" :"8583Answer_03");break;
            case 4 : interFaceName = (iType2 == 1 ? "8583Request_04" :"8583Answer_04");break;
            case 5 : interFaceName = (iType2 == 1 ? "8583Request_05" :"8583Answer_05");break;
            default: interFaceName = (iType2 == 1 ? "8583Request_01" :"8583Answer_01");break;
        }
        return interFaceName;
    }

    /**
     * Reads the value stored under interfaceKey:transKey and parses it as a comma-separated list
     * of field ids, e.g. "1,2,5" gives {1, 2, 5}. StringTokenizer drops empty tokens, so "1,,2"
     * gives {1, 2}. A missing key or a token that is not a plain integer, such as " 2" with a
     * space, throws HsException. transKey is built from all five function id bytes, so the config
     * item must match all five characters.
     */
    private int[] getTransForm(String interfaceKey , String transKey) throws HsException {
        String value = configMap.getProperty(new StringBuffer(interfaceKey).append(":").append(transKey).toString());
        if (value == null) throw new HsException("ERR", new StringBuffer("找不到对应的项 ").append(interfaceKey).append(":").append(transKey).toString());
        ArrayList al = new ArrayList();
        StringTokenizer st = new StringTokenizer(value,",");
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            al.add(str);
        }
        int len = al.size();
        int[] result = new int[len];
        for(int i = 0;i < len;i++) {
            int tmp = 0;
            String str = null;
            try{
                str = (String)al.get(i);
                tmp = Integer.parseInt(str);
            }catch(Exception e){
                throw new HsException("ERR", new StringBuffer(interfaceKey).append(":").append(transKey).append("中数据有问题").toString());
            }
            result[i] = tmp;
        }
        return result;
    }
}
