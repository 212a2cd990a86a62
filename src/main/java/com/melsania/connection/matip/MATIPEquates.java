package com.melsania.connection.matip;

/**
 * Constants shared by every class that implements this interface; interface fields are implicitly
 * public, static and final.
 */
public interface MATIPEquates {

	
	public final int MATIP_TYPEA_HEADER_LENGTH = 0x04;

	public final int MATIP_CONNECTION_SUCCESS = 0x00;

	/**
	 * Milliseconds; MATIPSocket.read waits this long for a reply before returning 0.
	 */
	public final int MATIP_READ_TIMEOUT = 1000;

	public final int MATIP_TYPEA_PORT = 350;

	public final int MATIP_TYPEB_PORT = 351;

	public final int MATIP_VERSION = 1;

	/**
	 * Added to the command number to make the second header byte, e.g. 0x80 + MATIP_CMD_SO (126) =
	 * 0xFE.
	 */
	public final int MATIP_CONTROL_PACKET = 0x80;

	public final int MATIP_CMD_MASK = 0x7F;

	// Group A
	public final int MATIP_DATA_PACKET = 0x00;

	// Standard commands
	public final int MATIP_CMD_SO = 126;

	public final int MATIP_CMD_SC = 124;

	public final int MATIP_CMD_OC = 125;

	// Text Coding
	public final int MATIP_CODING_IPARS = 2;

	public final int MATIP_CODING_ASCII = 4;

	// Group A - Type A presentation identifiers
	public final int MATIP_STYP_TYPEA_CONVERSATIONAL = 0x10;

	// Multiplexing Adress
	public final int MATIP_MPX_ASCU_4BYTE = 0x00;
	/**
	 * The MPX and HDR flags are summed with MATIP_PRES_P1024B into one byte, e.g. 0x40 + 0x10 +
	 * 0x01 = 0x51.
	 */
	public final int MATIP_MPX_ASCU_2BYTE = 0x40;
	public final int MATIP_MPX_ASCU_0BYTE = 0x80;

	// Header Adress
	public final int MATIP_HDR_ASCU_4BYTE = 0x00;
	public final int MATIP_HDR_ASCU_2BYTE = 0x10;
	public final int MATIP_HDR_ASCU_0BYTE = 0x20;

	// Presentation services
	public final int MATIP_PRES_P1024B = 0x01;

	// Causes for a session close
	public final int MATIP_CLOSE_CAUSE_NORMAL = 0x00;

	// Causes for refused session establishment requests
	public final int MATIP_REFUSE_CAUSE_MISMATCH = 0x01;

	public final int MATIP_REFUSE_CAUSE_INCOHERENT = 0x02;

	// The maximum size of data that can be contained in a packet.
	// In case of data reception, the buffer should have this size
	public final int MATIP_MAX_DATA = 8192;

}
