package com.melsania.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Session tokens and Authorization headers go out on one line in the standard alphabet (the
 * session connector decodes them with commons-codec); mail parts and certificates come in broken
 * into lines.
 */
public class Base64Test {

	@Test
	public void oneLineOutWrappedTextIn() throws Exception {
		byte[] token = new byte[100];
		for (int i = 0; i < token.length; i++)
			token[i] = (byte) (i * 7 - 50);
		String encoded = Base64.encode(token);
		assertEquals(-1, encoded.indexOf('\n'));
		assertArrayEquals(token, org.apache.commons.codec.binary.Base64.decodeBase64(encoded.getBytes("US-ASCII")));

		String wrapped = encoded.substring(0, 76) + "\r\n" + encoded.substring(76) + "\n";
		assertArrayEquals(token, Base64.decode(wrapped));
	}
}
