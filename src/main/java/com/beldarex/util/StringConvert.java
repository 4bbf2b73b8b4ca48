/*
 * Converts between byte arrays and lowercase hex strings of two characters per byte, and turns
 * text into hex by way of its bytes.
 */
package com.beldarex.util;

/**
 * ASCII与16进制字符串相互转换
 */
public class StringConvert {
    public static String bytesArrayToHexString(byte[] src) {
        return bytesArrayToHexString(src, 0, src.length);
    }

    public static String bytesArrayToHexString(byte[] src, int offset,
                                               int length) {
        if (src == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        // 依次取字符，转换成16进制形式
        for (int i = 0; i < length; i++) {
            byte b = src[i + offset];
            // Rebuilds the unsigned value from the low seven bits plus 0x80 when negative, so -1
            // becomes 0x7F+0x80 = 255, written "ff".
            int unsignedNumber = ((int) b & 0x7F) + (b < 0 ? 0x80 : 0);
            // Pads to two digits, so 10 becomes "0a".
            sb.append(unsignedNumber < 0x10 ? "0" : "");
            sb.append(Integer.toHexString(unsignedNumber));
        }

        return sb.toString();
    }

    /**
     * 16进制字符串（HEX String）转成 ByteArray
     */
    public static byte[] HexStringToBytesArray(String str) {
        // An odd-length string loses its last character.
        byte[] byteArray = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            // Throws NumberFormatException on a pair that is not hex.
            byteArray[i] = (byte) Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16);
        }
        return byteArray;
    }

    // 将ASCII字符串转成16进制字符串
    public static String ASCIIStringToHexString(String source) {
        // Uses the platform default charset.
        byte[] bytes = source.getBytes();
        return bytesArrayToHexString(bytes);
    }

}
