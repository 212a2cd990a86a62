/*
 * Base for connections that send SOAP requests within a session chosen per request from the
 * request root's EchoToken attribute: blank uses the subclass's shared session, CreateSession
 * opens a private one, and any other value is parsed as an existing private session token.
 * processMessage appends that session to the request, sends it through a SessionThread started on
 * first use and waits for the reply. On an expired session it discards the shared one, or switches
 * the request to CreateSession for a private one, and resends once. Subclasses decide where the
 * shared session lives through the three abstract hooks.
 */
package com.melsania.connection.session.shared;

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

public abstract class ConnectionShared extends SessionConnectionBase {

	private static final Logger cat = Logger.getLogger(ConnectionShared.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Set in initialise by casting the supplied Configuration; a Configuration of any other class
	 * fails there.
	 */
	protected ConfigurationShared configuration;

	public ConnectionShared(Configuration props, StatisticsComponent stats) throws Exception {
		super(props, stats);
	}

	public void initialise(Configuration props) throws Exception {

		configuration = (ConfigurationShared) props;

		super.initialise(props);

	}

	/**
	 * Returns the current shared session, creating one when none exists yet.
	 */
	protected abstract Document getSharedSession(MessageWrapper request) throws Exception;

	/**
	 * True when the document is the current shared session; processMessage uses this to choose
	 * between discarding it and asking for a new private session.
	 */
	protected abstract boolean isSharedSession(Document session);
		
	protected abstract void discardSharedSession(Document session);

	/**
	 * Worked example: EchoToken "CloseSession abc" drops the first 12 characters, the length of
	 * "CloseSession", and trims, so parseSessionToken receives "abc".
	 */
	protected Document getSessionToken(MessageWrapper message) throws Exception {
		
		message.getMessageName();
		
		Node node = message.getNode();

		Document dom = getDocument(node);

		Element root = dom.getDocumentElement();

		// Get session token

		String token = root.getAttribute("EchoToken");

		configuration.getSupplier();

		// DOM getAttribute gives an empty string for an absent attribute, so a request without
		// EchoToken takes the shared branch.
		if (token == null || token.length() == 0) {

			// Use shared session

			return getSharedSession(message);

		} else if (token.equals("CreateSession")) {

			// Use a new private session

			return createSession(message);

		} else if (token.startsWith("CloseSession")) {

			// Use a private session

			return parseSessionToken(token.substring(12).trim());

		} else {

			// Use a private session

			return parseSessionToken(token);

		}
	}

	public Document processMessage(MessageWrapper request, String supplier, boolean recurse) throws ConnectorException {		
		
		String msgName = request.getMessageName();

		int messageid = getSessionID();

		try {

			Document session = getSessionToken(request);

			Document reqdoc = (Document) request.getNode();

			Element root = reqdoc.getDocumentElement();
			
			Node sent;
			// Locking the session document serialises this copy with other requests reading the
			// same shared document.
			synchronized (session) {

				Element sessroot = session.getDocumentElement();
				sent = root.appendChild(reqdoc.importNode(sessroot, true));

			}

			request.setTranslateSOAPHeader(configuration.getTranslateHeaders());
			
			Document dom = getRequestDocument(request, supplier, messageid);

			soaptx.increment();
			
			String urlstr = configuration.getURL(msgName);
		
			URL url = SecurityBeanRuntime.getInstance().newURL(urlstr);

			// The thread is built once and reused; it goes back to null only after a timeout, so
			// the next call builds a new one.
			if (thread == null) {
		
				MessageClientInterface client = configuration.getMessageClient(request);

				thread = new SessionThread(client, url, this, supplier);
				
				thread.setSessionKeepalive(configuration.getKeepAliveInterval());

				long stackSize = configuration.getSendThreadStackSize();

				new Thread(
					Thread.currentThread().getThreadGroup(),
					thread,
					"Session_",
					stackSize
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

			// A null response after waitForResponse is handled as a timeout; the thread is dropped
			// so the next call starts another.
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

				// Shared sessions are removed so the retry, still with a blank EchoToken, gets a
				// new shared one; private sessions instead get EchoToken CreateSession so the
				// retry opens a new private one.
				if (isSharedSession(session)) {

					if (debug) {
						cat.debug("Shared session for supplier " + supplier + " has expired");
					}

          discardSharedSession(session);

				} else {

					if (debug) {
						cat.debug("Private session for supplier " + supplier + " has expired");
					}

          root.setAttribute("EchoToken", "CreateSession");

				}

				if (recurse) {
          // retry on notAVailable  with old or new shared/private session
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

			// Only private sessions are passed to setSessionToken with the response; after a retry
			// this step runs in the nested call with the session that call used.
			if (session != null && !isSharedSession(session)) {

				setSessionToken(response, session);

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
