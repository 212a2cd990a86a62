package com.melsania.utils;

/**
 * Base64 with the standard alphabet. Encoding writes one line (HTTP Authorization headers, session
 * tokens, XML text); decoding skips white space and line breaks (certificates, mail parts, bundles).
 */
public class Base64
{
    private Base64()
    {
    }

    public static String encode(byte[] binary)
    {
        return java.util.Base64.getEncoder().encodeToString(binary);
    }

    public static byte[] decode(String text)
    {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
