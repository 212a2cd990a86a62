/*
 * Sends SOAP requests over one private session held by this connection object, handing each
 * request to a background SessionThread and waiting for its reply. processMessage fetches or
 * creates the session document, appends a copy of its root to the request, builds the outgoing
 * document, starts the thread on first use, then reads and checks the response. A timeout drops
 * the thread so the next call starts a new one. An expired session is cleared and, on the first
 * pass only, the request is sent once more. Other failures are counted and wrapped in a
 * ConnectionException.
 */
package com.melsania.connection.session.pooled.server;

import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.session.SessionConnectionBase;
import com.melsania.connection.session.SessionThread;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.statistics.StatisticsComponent;

import java.net.URL;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConnectionServer extends SessionConnectionBase {

	private static final Logger cat = Logger.getLogger(ConnectionServer.class);
	private static final boolean debug = cat.isDebugEnabled();

	/**
	 * Set in initialise by casting the supplied Configuration, so any other Configuration class
	 * fails there with a ClassCastException.
	 */
	protected ConfigurationServer configuration;

	/**
	 * Cached session document; null until the first request and again after the server reports the
	 * session expired.
	 */
	private Document session = null;

	public ConnectionServer(Configuration props, StatisticsComponent stats) throws Exception {
		super(props, stats);
	}

	
	public void initialise(Configuration props) throws Exception {

		configuration = (ConfigurationServer) props;
			
		super.initialise(props);
			
	}
	
	
	public Document getSessionDocument() {
			
		return session;
			
	}
	
	
	/**
	 * Creates the session on first use without locking. An expired session is cleared, so the
	 * next use opens a new one.
	 */
	private Document getSession(MessageWrapper request) throws Exception {
		
		if (session != null) return session;
		
		return session = createSession(request);
		
	}
	
	
	/**
	 * recurse is true on the caller's pass and false on the retry, so one call resends at most
	 * once.
	 */
	public Document processMessage(MessageWrapper request, String supplier, boolean recurse) throws ConnectorException {
		
		String msgName = request.getMessageName();

		// The same id is given to getRequestDocument and getResponse so both ends of this exchange
		// use it.
		int messageid = getSessionID();

		try {
	
			cat.debug("Creating session document for: " + msgName);
	
			Document session = getSession(request);
	
			Element sessroot = session.getDocumentElement();
	
			Document reqdoc = (Document) request.getNode();
			Element root = reqdoc.getDocumentElement();
			// importNode makes a deep copy because DOM nodes cannot be moved between documents;
			// sent keeps the copy so a retry can take it out again.
			Node sent = root.appendChild(reqdoc.importNode(sessroot, true));
	
			request.setTranslateSOAPHeader(configuration.getTranslateHeaders());
	
			Document dom = getRequestDocument(request, supplier, messageid);

			soaptx.increment();
			
			String urlstr = configuration.getURL(msgName);
		
			URL url = SecurityBeanRuntime.getInstance().newURL(urlstr);

			// The thread is built once and reused; it goes back to null only after a timeout, and
			// the next call then builds a new one.
			if (thread == null) {
		
				MessageClientInterface client = configuration.getMessageClient(request);

				thread = new SessionThread(client, url, this, supplier);
			
				thread.setSessionKeepalive(configuration.getKeepAliveInterval());
			
				long stackSize = configuration.getSendThreadStackSize();
			
				new Thread(
					Thread.currentThread().getThreadGroup(), 
					thread, "Session_", stackSize
				).start();
	
				cat.debug("Created SessionThread  for " + url);
		
			}
		
			String action = getSOAPAction(request, msgName);

			thread.getClient().setSOAPAction(action);

			if (debug) {
				cat.debug("Using SOAP action [" + action + "] with session request: " + msgName);
			}

			Map headers = configuration.getHTTPHeaders(msgName);

			thread.getClient().setHTTPHeaders(headers);
		
			MessageLogger.getInstance();
			
			// Logging is on for this message name only while its Logging| counter is above zero.
			thread.setLogging(stats.newCounter("Logging|" + msgName).getValue() > 0);

			if (configuration.getProxyHeaders()) thread.setSOAPHeader(request.getSOAPHeader());

			thread.setRequest(this, dom, url, msgName);

			waitForResponse(request);
			
			Document response = (Document) thread.getResponse();

			// A null response after waitForResponse is handled as a timeout.
			if (response == null) {
		
				orphaned.increment();
			
				maxOrphaned.setMaxValue(orphaned);
			
				thread.setTimeoutCounter(orphaned);
			
				thread = null;
			
				throw newTimeoutException(configuration, request, urlstr);
		
			}
		
			if (configuration.checkSoapFault()) checkSoapFault(response);
			
			soaprx.increment();
			
			response = getResponse(response, request, supplier, messageid);
			
			// Check for session failure: 1 means the session has expired, 2 asks for a single retry
			
			int error = getSessionFailed(response);
			// a resend carries the session it is sent in, not this one as well
			if (recurse && (error == SESSION_RECONNECT || error == SESSION_RESEND)) root.removeChild(sent);

			if (error == SESSION_RECONNECT) {
		
				if (debug) {
					cat.debug("Private session for supplier " + supplier + " has expired");
				}
		
				// Clearing the cached document makes the retry's getSession open a new session;
				// EchoToken CreateSession is also written on the request root.
				root.setAttribute("EchoToken", "CreateSession");
				this.session = null;
		
				if (recurse) {
					return processMessage(request, supplier, false);
				}
		
				// Reached only when recurse is false, i.e. the retry itself found the session
				// expired.
				setProperty("SESSION_FAILED", "TRUE");
		
			} else if (error == SESSION_RESEND && recurse) {
				
				return processMessage(request, supplier, false);
					
			} else {
				
				setProperty("SESSION_FAILED", "FALSE");
				
			}
	
			return response;
			
		} catch (Exception e) {

			stats.newCounter("MessageError|" + msgName).increment();

			soaperr.increment();
			
			setProperty("SESSION_ERROR", e.getMessage());

			// ConnectorException passes through unchanged, so errors raised by the nested retry
			// are not wrapped a second time.
			if (e instanceof ConnectorException) {
				throw (ConnectorException) e;
			}

			// Other exceptions are wrapped with the supplier code, request tag and name, and the
			// URL from getURL(null).
			StringBuffer msg = new StringBuffer();
			msg.append("Error sending SOAP session request. Type=Supplier, Code=");
			msg.append(configuration.getSupplier());
			msg.append(", Request Tag=");
			msg.append(request.getTagName());
			msg.append(", Request Name=");
			msg.append(request.getMessageName());
			msg.append(", URL=");
			msg.append(configuration.getURL(null));
			msg.append(", Error=");
			msg.append(e.getMessage());

			String err = msg.toString();

			if (debug) {cat.debug(e.getMessage(), e);}

			cat.error(err);

			throw new ConnectionException(err, e);
			
		} 
	}
	
}
