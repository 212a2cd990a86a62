package com.melsania.connection.matip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Class representing an MATIP socket
 * 
 * This class implements basic open/close mechanism plus sending and reading
 * of MATIP messages. The class acts as a wrapper for the low level socket
 * interface
 * 
 * MATIPSocketFactory keeps one MATIPSocket per url
 *
 */

public class MATIPSocket implements
		MATIPEquates {
	
	private static final Logger cat = Logger.getLogger(MATIPSocket.class);

	private static boolean debug = cat.isDebugEnabled();

	// Socket connection identifier
	private Socket sock = null;

	// Buffer used to read from the socket
	private BufferedInputStream input = null;

	// Buffer used to write to socket
	private BufferedOutputStream output = null;

	// URL originating the socket (only the host is used)
	private String url;

	// Thread used to notify reception 
	private MATIPSocketThread thread = null;

	/**
	 * Ordered DISCONNECTED < CONNECTED < LOGGED; isConnected is true for both non-zero states.
	 */
	private int stateConnection;

	private final int MATIP_STATE_DISCONNECTED = 0;

	private final int MATIP_STATE_CONNECTED = 1;

	private final int MATIP_STATE_LOGGED = 2;

	// Size in bytes that will be requested by each new thread (asynchronus or
	// not)
	private long sendThreadStackSize = 0x40000;

	/**
	 * Sine of the last successful logon; a different sine forces a new logon.
	 */
	private String lastSine = null;
	
	//Vecteur d'adresses
	private Vector<MATIPAdress> adressesMatip = new Vector<MATIPAdress>();
	
	/**
	 * Method creating a MATIPSocket connection with the given url
	 * 
	 * @param url
	 *            The name of the remote host representing the MATIP switch
	 *            printer
	 */
	public MATIPSocket(String url) throws IOException {

		super();

		this.url = url;

		this.stateConnection = MATIP_STATE_DISCONNECTED;

		// The thread object exists before the socket, but it is started only after both streams
		// are set.
		this.thread = new MATIPSocketThread(this);

		if (debug)
			cat.debug("Create Socket");

		// Only the host part is used; the port is always MATIP_TYPEA_PORT. A malformed url throws
		// MalformedURLException, an IOException.
		URL urlJava = new URL(url);

		cat.debug("HOST is " + urlJava.getHost());

		sock = new Socket(urlJava.getHost(), MATIP_TYPEA_PORT);
		output = new BufferedOutputStream(sock.getOutputStream());
		input = new BufferedInputStream(sock.getInputStream());
		
		
		//Creation du thread qui ecoute l'arrivée d'une requete
		new Thread(Thread.currentThread().getThreadGroup(),
				this.thread, "MATIP_SOCKET_", sendThreadStackSize).start();

	}
	
	/**
	 * Method enregistrant les adresses sur une même carte
	 * 
	 * @param h1 , h2, a1, a2
	 * 		  adresses matip h1.h2.a1.a2
	 */
	private boolean registerAdress (int h1, int h2, int a1, int a2) {
		
		// Duplicates are found through MATIPAdress.equals. Returns true when already registered,
		// false when newly added.
		MATIPAdress newAdress = new MATIPAdress(h1, h2, a1, a2);
		
		if (this.adressesMatip.lastIndexOf(newAdress) == -1) {
			this.adressesMatip.add(newAdress);
			return false;
		}
		
		return true;
	}

	/**
	 * Method opening the MATIP session by sending the session open command.
	 * The adress (host name) of the host is set by the constructor
	 * 
	 * 
	 * @throws MATIPException
	 */
	protected void connect() throws MATIPException, IOException {

		byte[] buf = new byte[MATIP_MAX_DATA];

		cat.debug("Send Connect command");

		// sendCommand reads firstElement, so at least one address must be registered first; an
		// empty Vector throws NoSuchElementException.
		sendCommand(MATIP_CMD_SO);

		int length = read(buf, new MATIPAdress(0,0,0,0,0));
		
		cat.debug("Receive length " + length + ":" + buf[0] + " " + buf[1] + " " + buf[2]);
		
		// A reply of zero bytes (timeout) or a first byte other than 0 counts as a refused open.
		if (length == 0 || buf[0] != 0) {
			throw new MATIPException("Connection failed");
		}

		// success !
		this.stateConnection = MATIP_STATE_CONNECTED;

		cat.debug("Socket connected");

	}

	/**
	 * Method to re-connect to the socket using the host stored at
	 * construction.
	 */
	public void reConnect() {

		// The state ends DISCONNECTED either way, so the next logOn runs connect again.
		cat.debug("Reconnect socket");
		try {

			URL urlJava = new URL(url);

			// destroy the previous socket
			// don't worry about the return code
			if (output != null) {
				output.close();
			}

			if (input != null) {
				input.close();
			}

			sock.close();

			sock = new Socket(urlJava.getHost(), MATIP_TYPEA_PORT);

			output = new BufferedOutputStream(sock.getOutputStream());
			input = new BufferedInputStream(sock.getInputStream());

		} catch (IOException e) {

			e.printStackTrace();
			// On failure the factory entry and reader thread are dropped; this socket is not
			// reusable afterwards.
			sock = null;

			// remise à zéro de la socket
			MATIPSocketFactory.releaseMATIPSocket(url);

			// on tue le thread de cette socket
			thread.shutdown();

			// on libère le thread
			thread = null;

		}

		this.stateConnection = MATIP_STATE_DISCONNECTED;

	}

	/**
	 * Registers the adress and opens the MATIP session with the Host if the
	 * adress is new
	 * 
	 * 
	 * @throws MATIPException
	 *             In case of a non-recoverable connection problem with the host
	 */
	protected synchronized void connect(int h1, int h2, int a1, int a2) throws MATIPException {

			try {
				// The session open is sent only for a new address. It lists every registered
				// address, not just the new one.
				if (!registerAdress(h1, h2, a1, a2)) {
					this.connect();
				}
				
			} catch (SocketException e) {
				// A socket error gets one reconnect and a second open attempt; any further failure
				// becomes MATIPException.
				try {
					this.reConnect();
					this.connect();
				} catch (IOException e1) {
					cat.error("Error creating socket", e);
					throw new MATIPException("Cannot open connection");
				}
			} catch (Exception e) {
				cat.error("Error creating socket", e);
				throw new MATIPException("Cannot open connection");
			}
	}

	/**
	 * Prepare the MATIP header to a command type
	 * @throws IOException
	 * 				Exception renvoyé si probleme d'écriture MATIP
	 */
	private void sendCommand(int cmd) throws IOException {

			synchronized (this) {
				// Prepare MATIP envelope for command
				this.output.write(MATIP_VERSION); // It is always Version 1

				//On ajoute le control packet dans l'option version
				this.output.write(MATIP_CONTROL_PACKET + cmd);
				
				MATIPAdress firstAdr = this.adressesMatip.firstElement();
				
				// All addresses are sized by the first one's type. Example: two addresses of type
				// 4 give 17 + 8 = 25, written as 0x00, 0x19.
				int length = 17 + this.adressesMatip.size()*firstAdr.getAdressType();
				
				switch (cmd) {
				case MATIP_CMD_SO: {
					this.output.write((byte) (length >> 8));	// Length

					this.output.write((byte) length);
					this.output.write(18);

					// Type A header data for connect request
					this.output.write(MATIP_STYP_TYPEA_CONVERSATIONAL); // Service Type

					this.output.write(0);
		
					// Type d'adresse : 2 octets ou 4 octets
					if(firstAdr.getAdressType()==MATIPAdress.MATIP_2BYTES_ADRESS){
						// 0x40 + 0x10 + 0x01 = 0x51; the other branch gives 0x01.
						this.output.write(MATIP_MPX_ASCU_2BYTE+MATIP_HDR_ASCU_2BYTE+MATIP_PRES_P1024B);
					} else {
						this.output.write(MATIP_MPX_ASCU_4BYTE+MATIP_HDR_ASCU_4BYTE+MATIP_PRES_P1024B);
					}

					
					// 8 octets à zéro
					this.output.write(0);
					this.output.write(0);
					this.output.write(0);
					this.output.write(0);
					this.output.write(0);
					this.output.write(0);
					this.output.write(0);
					this.output.write(0);
					
					// write(int) keeps only the low eight bits, so the count wraps above 255
					// addresses.
					this.output.write(this.adressesMatip.size()); //UBYTE Nombre Adresse
					
					for (int i = 0 ; i < this.adressesMatip.size() ; i++) {
						
						MATIPAdress adr = this.adressesMatip.get(i);
						
						byte[] adrByte = adr.getAdress();
						
						this.output.write( adrByte, 0, adrByte.length ) ;
					}
					

					break;
				}
				
				case MATIP_CMD_SC: {

					// A close command has a fixed five-byte length.
					this.output.write(0);// Length
					this.output.write(5);
					this.output.write(MATIP_CLOSE_CAUSE_NORMAL);

					break;
				}
				
				}
				// Flushing inside the lock sends the whole command before another thread can
				// write.
				this.output.flush();
	
		}
		
	
	
	}
	
	public BufferedInputStream getInput(){
		return this.input;
	}

	public void sendData(byte[] data) throws IOException {

		cat.debug("Send data length " + data.length);

		if (debug) {
			String debug = new String("--> ");

			for (int i = 0; i < data.length; i++) {
				debug = debug + " 0x" + Integer.toHexString(data[i]);
			}

			cat.debug(debug);

		}

						
		try {
			
			// On SocketException the data is not resent. The method returns normally with the
			// state set to DISCONNECTED.
			this.output.write(data);
			this.output.flush();
			
		} catch(SocketException e) { //On gere la deconnexion
			this.reConnect();
		}	

	}

	/**
	 * Waits for the reading thread to deliver data for the given adress
	 * 
	 * @return the number of bytes read, 0 if nothing was received in time
	 */

	public int read(byte[] buffer, MATIPAdress adress) {

			// Array so the reader thread can write the byte count back; it stays 0 if nothing is
			// delivered.
			int[] length = new int[1];
			Object lock = null;
			length[0] = 0;

			try {

				cat.debug("MATIPSocket read");

				// A fresh lock per call means a notify wakes only this caller.
				lock = new Object();
				synchronized (lock) {

					// Positionnement de la demande de reveil du thread de
					// lecture du matip
					this.thread.setNotify(lock, length, buffer, adress);

					if (debug) {
						cat.debug("WakeUp MATIPSocket Thread for " + this.url);
					}

					lock.wait(MATIP_READ_TIMEOUT);
					
					// Called both after a wake-up and after a timeout.
					this.thread.abortRead(adress);

				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				cat.error("Unexpected interruption");
				cat.debug(e);
				throw new IllegalStateException("MATIP read interrupted", e);
			} catch (Exception e) {
				cat.error("Unexpected interruption");
				cat.debug(e);
				e.printStackTrace();
				throw new IllegalStateException("MATIP read failed", e);
			}

			return length[0];

	}

	private boolean isConnected() {
		if (this.stateConnection != MATIP_STATE_DISCONNECTED)
			return true;
		else
			return false;
	}

	private boolean isLogged() {
		if (this.stateConnection == MATIP_STATE_LOGGED)
			return true;
		else
			return false;
	}

	/**
	 * Errors are logged and swallowed. A failed logon leaves the state unlogged, so sendRequest
	 * then throws.
	 */
	public synchronized void logOn(String sine, MATIPAdress adress) {

		byte[] buf = new byte[MATIP_MAX_DATA];

		try {

			if (!this.isConnected()) {

				this.connect();

				if (!this.isConnected())
					throw new MATIPException("Socket not connected");

			}

			if (!this.isLogged() || !sine.equals(this.lastSine)) {

				// Construction of logging message
				cat.debug("start logging " + sine);

				MATIPMessage matip = new MATIPMessage(adress,
						MATIPMessage.ASCII);

				// getBytes uses the platform default charset; the ASCII bytes are translated to
				// IPARS before sending.
				matip.setPayload(sine.getBytes());

				this.sendData(matip.getBytes(MATIPMessage.IPARS));

				int count = this.read(buf, adress);
				
				// Any non-empty reply counts as a successful logon; its content is not checked.
				if (count == 0){
					throw new MATIPException("Socket cannot log");
				}
				
				this.stateConnection = MATIP_STATE_LOGGED;

				this.lastSine = sine;

				cat.debug("Socket Logged");

			}

		} catch (Exception e) {
			cat.error("Unexpected interruption");
			cat.debug(e);
			e.printStackTrace();
		}

	}

	/**
	 * Only resets the state; the socket and reader thread stay open.
	 */
	public void sessionClosed() {
		this.stateConnection = MATIP_STATE_DISCONNECTED;

	}

	/**
	 * request must be a MATIPMessage; returns the reply length, or 0 on timeout.
	 */
	public synchronized int sendRequest(Object request, byte[] buf, MATIPAdress adress)
			throws UnsupportedEncodingException, IOException, MATIPException {

		MATIPMessage matip = ((MATIPMessage) request);

		if (!this.isLogged())
			throw new MATIPException("Socket not logged");

		this.sendData(matip.getBytes(MATIPMessage.IPARS));

		return this.read(buf, adress);
	}

}
