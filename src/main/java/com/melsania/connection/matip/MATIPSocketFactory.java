package com.melsania.connection.matip;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class MATIPSocketFactory {

	private static final Logger cat = Logger.getLogger(MATIPSocketFactory.class);
	private static boolean debug = cat.isDebugEnabled();

	/**
	 * Maps url to socket. releaseMATIPSocket removes the entry, so a new socket is created.
	 */
	private static ConcurrentHashMap MATIPSockets = new ConcurrentHashMap();

	public static MATIPSocket getMATIPSocket(String url, int h1, int h2, int a1, int a2) {

		MATIPSocket sock = null;

		// On synchronise la méthode pour éviter que 2 sockets
		// soient crées si 2 tentatives de creation sont faites en même temps
		synchronized (MATIPSockets) {
			try {

				sock = (MATIPSocket) MATIPSockets.get(url);

				cat.debug("MATIPSocket from url " + url);

				if (sock == null) {

					cat.debug("Create MATIPSocket");

					sock = new MATIPSocket(url);
					
					MATIPSockets.put(url, sock);

				}

				cat.debug("MATIPSocket Connect");
				// Runs on every call; the session open goes out only when the address is new to
				// this socket.
				sock.connect(h1, h2, a1, a2);

			} catch (Exception e) {
				cat.error("Error creating MATIP socket", e);
				// A socket already stored in the map stays there even when connect fails.
				sock = null;
			}
		}

		return sock;
	}
	
	public static void releaseMATIPSocket(String url) {
		// The map is concurrent, so no lock is taken: the thread releasing may hold the socket's lock.
		MATIPSockets.remove(url);
	}
}
