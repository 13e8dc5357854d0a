/*
 * Static helpers that turn 4-byte or 2-byte arrays into ints and back, either as raw bytes in a
 * chosen byte order or as four decimal digits.
 */
package com.wellebex.tamcx.communicate;

public class SocketUtil {

    //4个 int相加
    public static int byte22int(byte[] bts) {
        // Treats each byte's raw value as one decimal digit: {1,2,3,4} gives 1234.
        return bts[0] * 1000 + bts[1] * 100 + bts[2] * 10 + bts[3];
    }

    public static int a2Int(byte[] bts) {
        // Subtracting 0x30 turns ASCII digit characters into digits: the text "0123" gives 123.
        return (bts[0] - 0x30) * 1000 + (bts[1] - 0x30) * 100 + (bts[2] - 0x30) * 10 + (bts[3] - 0x30);
    }

    //整数转4字节，true 表示高字节在前，false 反之
    public static byte[] int2Byte(int intValue, boolean order) {
        byte[] bt = new byte[4];
        if (order) {
            bt[0] = (byte) ((intValue >> 24) & 0xff);
            bt[1] = (byte) ((intValue >> 16) & 0xff);
            bt[2] = (byte) ((intValue >> 8) & 0xff);
            bt[3] = (byte) (intValue & 0xff);
        } else {
            bt[0] = (byte) (intValue & 0xff);
            bt[1] = (byte) ((intValue >> 8) & 0xff);
            bt[2] = (byte) ((intValue >> 16) & 0xff);
            bt[3] = (byte) ((intValue >> 24) & 0xff);
        }
        return bt;
    }

    /**
     * Inverse of int2Byte. Masking with 0xff reads each byte as unsigned, and the top term wraps
     * just as the shift does. So {0xff,0xff,0xff,0xff} gives -1, and 258 round-trips through
     * {0,0,1,2}.
     */
    public static int byte2Int(byte[] bts, boolean order) {

        int int1;
        int int2;
        int int3;
        int int4;
        if (order) {
            int1 = (bts[0] & 0xff) * 256 * 256 * 256;
            int2 = (bts[1] & 0xff) * 256 * 256;
            int3 = (bts[2] & 0xff) * 256;
            int4 = bts[3] & 0xff;
        } else {
            int1 = (bts[3] & 0xff) * 256 * 256 * 256;
            int2 = (bts[2] & 0xff) * 256 * 256;
            int3 = (bts[1] & 0xff) * 256;
            int4 = bts[0] & 0xff;
        }
        return int1 + int2 + int3 + int4;
    }


    public static byte[] short2Byte(short intValue, boolean order) {
        byte[] bt = new byte[2];
        if (order) {
            bt[0] = (byte) ((intValue >> 8) & 0xff);
            bt[1] = (byte) (intValue & 0xff);
        } else {
            bt[1] = (byte) ((intValue >> 8) & 0xff);
            bt[0] = (byte) (intValue & 0xff);
        }
        return bt;
    }

    /**
     * The result is unsigned, from 0 to 65535, so a short of -1 written by short2Byte reads back
     * as 65535.
     */
    public static int byte2Short(byte[] bts, boolean order) {

        int int1;
        int int2;
        if (order) {
            int1 = (bts[0] & 0xff) * 256;
            int2 = bts[1] & 0xff;
        } else {
            int1 = (bts[1] & 0xff) * 256;
            int2 = bts[0] & 0xff;
        }
        return int1 + int2;
    }

}
