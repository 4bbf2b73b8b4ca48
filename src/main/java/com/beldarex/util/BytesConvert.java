/*
 * Big-endian conversions between numbers and byte arrays of fixed width. toSizeBytesArray writes
 * an int into up to four bytes, and sizeArrayToNumber reads any array back into a long; the typed
 * readers only check the array length before narrowing that long.
 */
package com.beldarex.util;

public class BytesConvert {
    /**
     * 将整型数字转化为大端模式（Big-endian）的四字节数组
     */
    public static byte[] toIntSizeByteArray(int size) {
        return toSizeBytesArray(size, 4);
    }

    public static byte[] toShortSizeBytesArray(int size) {
        return toSizeBytesArray(size, 2);
    }

    /**
     * 将整型数字按照特定长度（不超过4字节）转化成大端模式（Big-endian）的字节数组
     */
    public static byte[] toSizeBytesArray(int size, int lenth) {
        // Widths above 4 give null, since an int has only four bytes; width 0 gives an empty
        // array.
        if (lenth > 4) {
            return null;
        }
        byte[] sizeBytes = new byte[lenth];
        int index = lenth - 1;
        for (int i = 0; i < lenth; i++) {
            // Byte i of the value, counted from the low end, goes into slot lenth-1-i, so
            // 0x01020304 with width 4 becomes {01,02,03,04}; with width 2 the high bytes are
            // dropped, giving {03,04}.
            sizeBytes[index--] = (byte) (size >> (i * 8));
        }
        return sizeBytes;
    }

    /**
     * 将大端模式（Big-endian）的容量字节数组转化为数字
     */
    public static long sizeArrayToNumber(byte[] sizeBytes) {
        long size = 0;
        int index = sizeBytes.length - 1;
        for (int i = 0; i < sizeBytes.length; i++) {
            // Masking with 0xFF keeps each byte unsigned, so {0x01,0xFF} gives 511, not 255.
            size += ((long) (((int) sizeBytes[i]) & 0xFF)) << (index * 8);
            index--;
        }
        return size;
    }

    public static int sizeByteArrayToInt(byte[] byteArray) {
        if (byteArray.length != 4) {
            return -1;
        }
        return (int) sizeArrayToNumber(byteArray);
    }

    public static long sizeByteArrayToLong(byte[] byteArray) {
        if (byteArray.length != 8) {
            return -1L;
        }
        return sizeArrayToNumber(byteArray);
    }

    public static short sizeByteArrayToShort(byte[] byteArray) {
        if (byteArray.length != 2) {
            return -1;
        }
        // The narrowing cast wraps, so {0xFF,0xFF} reads as 65535 and returns -1.
        return (short) sizeArrayToNumber(byteArray);
    }

    /**
     * 24位的整型
     */
    public static int sizeByteArrayToInt24(byte[] byteArray) {
        if (byteArray.length != 3) {
            return -1;
        }
        return (int) sizeArrayToNumber(byteArray);
    }

    public static char[] byteArrayToCharArray(byte[] byteArray) {
        char[] charArray = new char[byteArray.length];
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte maps to the char with the same unsigned value from 0 to 255.
            charArray[i] = (char) (byteArray[i] & 0xFF);
        }
        return charArray;
    }
}
