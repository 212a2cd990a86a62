package com.melsania.stubs;

import com.melsania.connection.matip.MATIPMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for a MATIP Type A host (an airline system reached over MATIP, which no registry
 * serves), speaking the protocol as the MATIP connector (connection/matip) uses it, on TCP.
 * <ul>
 * <li>Session open (01 FE length, Type A conversational, the address flags, n addresses of 4 or
 * 2 bytes): answered with an open confirm (01 FD 00 05 00). Data packets then carry that address
 * and the terminal address byte.</li>
 * <li>The first data packet of a terminal address is its log-on: the IPARS payload is the agent
 * sine, answered with "SINE sine ACCEPTED".</li>
 * <li>Every later data packet is an entry: answered with "ENTRY n FROM sine: " and the entry (n
 * counts the terminal's entries), in a data packet to the same address, in IPARS.</li>
 * <li>A session close (01 FC) forgets the terminals' log-ons.</li>
 * </ul>
 * A delay holds every answer back that many milliseconds.
 *
 * <pre>java com.melsania.stubs.MATIPHost [-port 350] [-delay milliseconds]</pre>
 */
public class MATIPHost implements Runnable {

	private ServerSocket server;
	private long delay = 0;

	/** Starts the host on 127.0.0.1 */
	public MATIPHost(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this, "MATIP host");
		t.setDaemon(true);
		t.start();
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void stop() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread() {
					public void run() {
						try {
							session(s);
						} catch (IOException e) {
							// the client went away
						}
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Answers the packets of one connection */
	private void session(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		int addressLength = 0;
		Map sines = new HashMap();
		Map entries = new HashMap();
		try {
			while (true) {
				if (in.read() != 1)
					return;
				int type = in.readUnsignedByte();
				byte[] body = new byte[in.readUnsignedShort() - 4];
				in.readFully(body);
				pause();
				if (type == 0xFE) {
					// Type A session open: the flags tell 2 or 4 address bytes; data adds the terminal address
					addressLength = ((body[3] & 0x40) != 0 ? 2 : 4) + 1;
					out.write(new byte[] { 1, (byte) 0xFD, 0, 5, 0 });
				} else if (type == 0xFC) {
					sines.clear();
				} else if (type == 0 && addressLength > 0 && body.length > addressLength) {
					String terminal = new String(body, 0, addressLength, "ISO-8859-1");
					byte[] payload = new byte[body.length - addressLength];
					System.arraycopy(body, addressLength, payload, 0, payload.length);
					String text = new String(MATIPMessage.convertBytes(MATIPMessage.IPARS, MATIPMessage.ASCII, payload), "ISO-8859-1");
					String sine = (String) sines.get(terminal);
					String answer;
					if (sine == null) {
						sines.put(terminal, text);
						answer = "SINE " + text + " ACCEPTED";
					} else {
						Integer n = new Integer(entries.containsKey(terminal) ? ((Integer) entries.get(terminal)).intValue() + 1 : 1);
						entries.put(terminal, n);
						answer = "ENTRY " + n + " FROM " + sine + ": " + text;
					}
					byte[] ipars = MATIPMessage.convertBytes(MATIPMessage.ASCII, MATIPMessage.IPARS, answer.getBytes("ISO-8859-1"));
					int length = 4 + addressLength + ipars.length;
					out.write(new byte[] { 1, 0, (byte) (length >> 8), (byte) length });
					out.write(body, 0, addressLength);
					out.write(ipars);
				} else {
					return;
				}
				out.flush();
			}
		} finally {
			s.close();
		}
	}

	private void pause() {
		try {
			if (delay > 0)
				Thread.sleep(delay);
		} catch (InterruptedException e) {
			// answer now
		}
	}

	public static void main(String[] args) throws Exception {
		int port = 350;
		long delay = 0;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("-port"))
				port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("-delay"))
				delay = Long.parseLong(args[i + 1]);
		}
		MATIPHost host = new MATIPHost(port);
		host.setDelay(delay);
		System.out.println("MATIP host stand-in on 127.0.0.1:" + port);
		while (true)
			Thread.sleep(60000);
	}
}
