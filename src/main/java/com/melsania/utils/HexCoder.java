/*
 * Looks up each byte's high and low four bits in a sixteen-character table, writing the high digit
 * first; an empty array gives "".
 */
package com.melsania.utils;

/**
 * Writes bytes as lower-case hexadecimal text, two digits a byte.
 */
public class HexCoder
{
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexCoder()
    {
    }

    public static String encode(byte[] binary)
    {
        StringBuffer buf = new StringBuffer(binary.length * 2);
        for (int i = 0; i < binary.length; i++)
        {
            // The mask drops the sign bits a negative byte keeps after the shift: (byte) 0xF3 >> 4
            // is -1, masked to 15, giving 'f', then 3 gives '3'.
            buf.append(DIGITS[(binary[i] >> 4) & 0x0f]);
            buf.append(DIGITS[binary[i] & 0x0f]);
        }
        return buf.toString();
    }
}
