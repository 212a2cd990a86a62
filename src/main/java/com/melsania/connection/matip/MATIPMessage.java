/*
 * Builds MATIP Type A data packets and converts text between IPARS and ASCII with two lookup
 * tables. A message holds an address and a payload tagged with its encoding; getBytes writes a
 * 4-byte header (version, data-packet type, two-byte total length), then the address bytes, then
 * the payload, translating it byte by byte through translate when the requested encoding differs
 * from the stored one. convertBytes applies the same table translation to a raw buffer, and main
 * runs it over a file named on the command line.
 */
package com.melsania.connection.matip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class MATIPMessage implements MATIPEquates {

	
	
	// IPARS to/from ASCII character conversion tables
	public static final byte[] iparsToAscii = { 0, '1', '2', '3', '4', '5',
			'6', '7', '8', '9', '0', '*', 13, 29, '=', '"', '_', '/', 'S',
			'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '-', '#', ' ', 27, '>', ',',
			'@', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', ':', '<', '+',
			28, ')', '(', '$', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
			'?', '.', '%', 26, 0, 0 };

	public static final byte[] asciiToIpars = { 0, 0, 0, 0, 0, 15, 0, 0, 0, 0,
			12, 0, 0, 12, 0, 0, 16, 15, 0, 0, 0, 0, 0, 0, 0, 0, 61, 29, 45, 13,
			0, 0, 28, 0, 15, 27, 48, 60, 0, 0, 47, 46, 11, 44, 31, 26, 59, 17,
			10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 42, 0, 43, 14, 30, 58, 32, 49, 50,
			51, 52, 53, 54, 55, 56, 57, 33, 34, 35, 36, 37, 38, 39, 40, 41, 18,
			19, 20, 21, 22, 23, 24, 25, 12, 0, 0, 0, 16, 0, 49, 50, 51, 52, 53,
			54, 55, 56, 57, 33, 34, 35, 36, 37, 38, 39, 40, 41, 18, 19, 20, 21,
			22, 23, 24, 25, 0, 0, 0, 0, 0 };

	private static final Logger cat = Logger.getLogger(MATIPMessage.class);
	private static final boolean debug = cat.isDebugEnabled();

	private MATIPAdress adress = null;
	private byte[] payload = null;
	public static final int IPARS = 0x01;
	public static final int ASCII = 0x02;

	/**
	 * Encoding the payload is held in, IPARS or ASCII; getBytes compares it with the requested
	 * encoding to decide whether to translate.
	 */
	private int encoding;

	/**
	 * The payload stays null until setPayload is called, and until then getBytes emits only the
	 * header and address.
	 */
	public MATIPMessage(MATIPAdress adress, int encoding) {
		this.adress = adress;
		this.encoding = encoding;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	/**
	 * Total packet size is the payload plus the 4-byte header plus getAdressType(), which is
	 * counted here as the number of address bytes.
	 */
	public int length() {
		if (payload == null) {
			return MATIP_TYPEA_HEADER_LENGTH + adress.getAdressType(); // 4 for Data packet on TypeA
												// Connexion
		}
		return payload.length + MATIP_TYPEA_HEADER_LENGTH + adress.getAdressType(); // 4 for Data
															// packet on TypeA
															// Connexion
	}

	public byte[] getBytes(int encoding) throws UnsupportedEncodingException {

		byte[] msg = new byte[this.length()];
		byte[] converter = null;
		int j = 0;

		cat.debug("Convert Data");

		msg[j++] = MATIP_VERSION; // It is always Version 1

		msg[j++] = MATIP_DATA_PACKET; // It is Header Data --> 0 en Gr.A

		// With a 10-byte payload and getAdressType() returning 4, length() is 18 and these two
		// bytes are 0x00 then 0x12.
		msg[j++] = (byte) (this.length() >> 8); // Length high then low
		msg[j++] = (byte) this.length();

		byte[] adrBuf = adress.getAdress();

		cat.debug("Adress on length " + adrBuf.length);

		// msg was sized with getAdressType(), so getAdress() must return exactly that many bytes
		// or the copy overruns or leaves a gap.
		for (int i = 0; i < adrBuf.length; i++) { // Add Adress length

			cat.debug("Adress[" + i + "]=" + adrBuf[i]);

			msg[j++] = adrBuf[i];
		}

		if (payload == null) {
			return msg;
		}

		// On compare l'encodage demandé
		// avec l'encodage du message
		if (encoding == this.encoding) { // Send all payload
			for (int i = 0; i < payload.length; i++) {
				msg[j++] = payload[i];
			}
		} else {// we have to do some changes
			// The table follows the requested target: asking for ASCII reads iparsToAscii, and any
			// other value reads asciiToIpars.
			if (encoding == MATIPMessage.ASCII) {
				converter = iparsToAscii;
			} else {
				converter = asciiToIpars;
			}
			try {
				for (int i = 0; i < payload.length; i++) {
					msg[j++] = MATIPMessage.translate(payload[i], converter);
				}
			} catch (Exception e) {
				// Construct exception
				String code = "Unknown";
				// The error names the stored encoding, the one the payload failed to convert from.
				switch (this.encoding) {
				case MATIPMessage.ASCII: {
					code = "ASCII";
					break;
				}
				case MATIPMessage.IPARS: {
					code = "IPARS";
					break;
				}
				default:
					break;
				}
				throw new UnsupportedEncodingException(
						"Cannot convert - not valid " + code);
			}
		}

		return msg;
	}

	public static byte[] convertBytes(int encodingFrom, int encodingTo,
			byte[] data) throws UnsupportedEncodingException {
		// Converts the whole array.
		return convertBytes(encodingFrom, encodingTo, data, data.length);

	}

	public static byte[] convertBytes(int encodingFrom, int encodingTo,
			byte[] data, int length) throws UnsupportedEncodingException {

		byte[] msg = new byte[length];
		byte[] converter = null;

		// Only encodingFrom chooses the table; encodingTo is not consulted, so IPARS input gives
		// ASCII output and anything else is translated ASCII to IPARS.
		if (encodingFrom == MATIPMessage.IPARS) {
			converter = iparsToAscii;
		} else {
			converter = asciiToIpars;
		}

		try {
			for (int i = 0; i < length; i++) {
				msg[i] = MATIPMessage.translate(data[i], converter);
			}
		} catch (Exception e) {
			cat.debug("exception," + e.getMessage());

			// Construct exception
			String code = "Unknown";
			switch (encodingFrom) {
			case MATIPMessage.ASCII: {
				code = "ASCII";
				break;
			}
			case MATIPMessage.IPARS: {
				code = "IPARS";
				break;
			}
			default:
				break;
			}
			cat.error("Cannot convert - not valid " + code);
			throw new UnsupportedEncodingException(
					"Cannot convert - not valid " + code);
		}

		return msg;
	}

	private static byte translate(int character, byte[] converter)
			throws Exception {

		// A byte value outside the table, including a negative one, raises an exception here or on
		// the array index, which both callers turn into UnsupportedEncodingException.
		if (character > converter.length) {

			cat.debug("Convert error" + character + " " + converter.length);
			throw new Exception();
		}
		// An empty table entry is only logged; the character becomes 0 rather than failing the
		// conversion.
		if (converter[character] == 0) {
			cat.debug("Convert char NULL" + character + " " + converter.length);
		}

		cat.debug("Convert char (" + character + ") " + (char) character
				+ " to " + (char) converter[character] + " ("
				+ converter[character] + ")");

		return converter[character];
	}

	public static void main(String args[]) {
		BufferedInputStream input = null;
		BufferedOutputStream output = null;

		try {
			if (args.length == 4) {

				input = new BufferedInputStream(new FileInputStream(args[0]));
				output = new BufferedOutputStream(new FileOutputStream(args[1]));

				int length = -1;
				byte[] bufOuput = null;

				// available() is taken as the whole file size, and the count actually read bounds
				// the conversion.
				length = input.available();
				byte[] bufInput = new byte[length];

				int count = input.read(bufInput, 0, length);

				byte[] bufInputWithoutHeader = new byte[length];

				for (int i = 8; i < length; i++) {
					bufInputWithoutHeader[i - 8] = bufInput[i];
				}

				int encodeFrom = Integer.parseInt(args[2]);
				int encodeTo = Integer.parseInt(args[3]);
				
				// Translates the first count bytes read and writes them to the output file.
				bufOuput=MATIPMessage.convertBytes(encodeFrom,encodeTo,bufInput,count);

				output.write(bufOuput);

				input.close();
				output.close();
			}
		} catch (Exception e) {
			System.out.println("exception," + e.getMessage());

		} finally {
			// Closes the streams again when the conversion threw before the explicit closes.
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
