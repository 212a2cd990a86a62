package com.melsania.serviceProvider;

import com.melsania.connection.Configuration;
import com.melsania.connection.session.SessionConfigurationBase;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.messaging.xmlWrapper;
import com.melsania.statistics.StatisticsComponent;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* A pool of ServerThreads keyed by session id. Each of which are engaged
* in providing supplier specific services.
**/
public class SessionPool extends Hashtable {

						  
	private final static Logger cat 
			= Logger.getLogger(SessionPool.class);
	private final static boolean debug = cat.isDebugEnabled();
	private final static SecureRandom random = new SecureRandom();

	private String supplier;
	private int counter = 0;
	private long timeout = 0;
	
	private StatisticsComponent	stats;
	

	public final static int SESSION_ACTION_NONE = 0;
	public final static int SESSION_ACTION_OPEN = 1;
	public final static int SESSION_ACTION_USE = 2;
	public final static int SESSION_ACTION_CLOSE = 3;

	
	public SessionPool(String supplier, int size, long timeout, StatisticsComponent stats) {
		
		super(size);
		this.supplier = supplier;
		// This constructor takes seconds and stores milliseconds, e.g. 30 becomes 30000, to
		// compare with getLastUsed() times.
		this.timeout = timeout * 1000;
		
		this.stats = stats;
	}


	public SessionPool(String supplier, Configuration config, StatisticsComponent stats) {
		
		super(config.getConnectionCount());
		SessionConfigurationBase sconfig = (SessionConfigurationBase)config;
		// Stored without conversion, unlike the seconds-based constructor.
		this.timeout = sconfig.getSessionPoolTimeout();
		this.supplier = supplier;
		this.stats = stats;
	}

    
	/** 
	 * Adds the ServerThread to the pool under a newly generated
	 * session id and returns that id.
	 *
	 * @param serverThread the server thread to be added to the session pool
	 *
	 **/
	public String addServerThread(ServerThread serverThread) {

		// Timestamped before insertion so freeServerThread cannot treat a newly added thread as
		// idle.
		serverThread.setLastUsed();

		String id = generateID();

		this.put(id, serverThread);
		serverThread.setSessionPoolID(id);
		
		return id;
	}
	
	/** 
	 * Retrive the ServerThread from the pool given the session id.
	 * @param id the id of the session to retrive the thread for
	 **/
	public ServerThread useServerThread(String id) throws Exception {

		synchronized(this) {

			ServerThread thread = (ServerThread)get(id);

			if (thread != null) {

				// Each lookup refreshes the idle clock, so a session in steady use is never
				// reclaimed.
				thread.setLastUsed();

				return thread;
			}
		}

		StringBuffer err = new StringBuffer();
		err.append("No ServerThread for session ");
		err.append(id);
		err.append(" for supplier ");
		err.append(this.supplier);
		err.append(". Session has most likely been recyceled.");

		String message = err.toString();
		cat.error(message);
		throw new Exception(message);
	}
	

	/** 
	 * Removes the ServerThread from the pool and rather than fail
	 * explicitly does nothing if the thread isn't found.
	 * @param id the id of the session to remove the reference to.
	 **/
	synchronized public void removeServerThread(String id) {

		ServerThread thread = (ServerThread)super.get(id);
		if(thread != null) {
			super.remove(id);
			// The thread's own id is cleared too, so it no longer points back at this pool.
			thread.setSessionPoolID(null);
		}
	}	


	/** 
	 * Retrieves a free thread by identifying a ServerThread that has 
	 * been idle for longer than the pool timeout.
	 *
	 * This allows the thread to be removed from the pool
	 * and re-SessionID'd.
	 **/
	public ServerThread freeServerThread(boolean allocate) {

		ServerThread thread;
		String key;
		long now = (new Date()).getTime();
		// A thread is reclaimable when last used before now minus timeout, e.g. now 100000 ms with
		// timeout 30000 ms reclaims anything last used before 70000.
		long limit = now - this.timeout;
		

		for(Enumeration e = super.keys(); e.hasMoreElements();) {

			key = (String)e.nextElement();
			thread = (ServerThread)super.get(key);
		
			if (thread != null && thread.getLastUsed() < limit) {

				// The first check runs without the lock; it is repeated under the lock so a thread
				// touched in between by useServerThread is not taken.
				synchronized(this) {

					thread = (ServerThread)super.get(key);
					if (thread != null && thread.getLastUsed() < limit) {

						super.remove(key);
						// Stamped with now so the reclaimed thread is not at once seen as idle
						// again.
						thread.setLastUsed(now);

						// False hands the thread out with no session; true puts it back under a
						// fresh id, which the caller reads from the thread.
						if(!allocate) {

							thread.setSessionPoolID(null);

							return thread;

						} else {

							key = generateID();

							super.put(key, thread);
							thread.setSessionPoolID(key);

							return thread;
						}
					}
				}
			}
		}

		return null;
	} 



	// Generate a unique identifier to give to the Session
	private synchronized String generateID() {

		counter ++;

		String id;
		do {
			// 16 random bytes give a 32-character lowercase hex id. Setting bit 0x100 and dropping
			// the first character keeps leading zeros, e.g. byte 0x0a becomes "10a" and then "0a".
			byte[] bytes = new byte[16];
			random.nextBytes(bytes);
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				buf.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
			}
			id = buf.toString();
		} while (super.containsKey(id));

		return id;
	}



	/** Returns the Root element of the document. 
	This could be null if the information sent was not actually
	an XML document */
	static public Element getRootElement(xmlWrapper message) {
		
		Node node = message.getNode();
		if(node == null) {

			return null;
			
		} else if(node instanceof Document) {
			
			return ((Document)node).getDocumentElement();
			
		} else if(node instanceof Element) {
			
			return (Element)node;
			
		} else {
			
			// Any other node type, such as a text node, counts as having no root element.
			return null;
		}
	}


	/** Returns the EchoToken attribute from the root element. 
	Return null if not an XML document, no root element, or
	no EchoToken attribute (or one with a 0 length) */
	static public String getEchoToken(xmlWrapper message) {

		Element element = getRootElement(message);
		if(element == null) {

			return null;
		}

		String token = element.getAttribute("EchoToken");
		// DOM getAttribute returns an empty string for a missing attribute, so the length test
		// also covers an absent EchoToken.
		if((token == null) || (token.length() == 0)) {

			return null;

		} else {

			return token;
		}
	}
	

	/** This reflects the stored information about the required session action 
	Note: This information is just based on the token.*/
	static public int getSessionAction(xmlWrapper request) {

		String token = getEchoToken(request);
		if(token == null) {

			return SESSION_ACTION_NONE;

		} else if(token.startsWith("CreateSession")) {

			return SESSION_ACTION_OPEN;

		} else if(token.startsWith("CloseSession")) {

			return SESSION_ACTION_CLOSE;

		} else {

			return SESSION_ACTION_USE;
		}
	}


	/** Return the session id from the request, otherwize null.
	This strips off any prefix. */
	static public String getSessionID(MessageWrapper request) {

		String token = getEchoToken(request);
		if(token == null) {

			return null;
			
		} else if(token.startsWith("CreateSession")) {

			// Prefix and surrounding whitespace are removed, e.g. "CreateSession abc" gives "abc",
			// and a bare "CreateSession" gives an empty string.
			return token.substring("CreateSession".length()).trim();

		} else if(token.startsWith("CloseSession")) {

			return token.substring("CloseSession".length()).trim();

		} else {

			return token.trim();
		}
	}
	

	/** Return the session id from the response that would have been 
	created in response to the creation of the session, given the
	ResponseMessageWrapper associated with the request. This
	is not intended for use with close session */
	String getSessionID(ResponseMessageWrapper response) {

		// The response EchoToken is returned whole, with no prefix removed.
		return(getEchoToken(response));
	}
}
