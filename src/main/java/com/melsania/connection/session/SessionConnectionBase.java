package com.melsania.connection.session;

import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.soap.SOAPConnection;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsRange;
import com.melsania.utils.Base64;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.soap.SOAPHeader;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class SessionConnectionBase
	extends SOAPConnection
{
	private static final Logger cat = Logger.getLogger (SessionConnectionBase.class);
	private static final boolean debug = cat.isDebugEnabled ();

	protected static final int SESSION_RECONNECT = 1;
	protected static final int SESSION_RESEND = 2;
	private static int sequence = 0;

	private SessionConfigurationBase configuration;

	public static final String SESSION_SCOPE = "SESSION_SCOPE";
	public static final String SESSION_BYPASS = "SESSION_BYPASS";
	public static final String SESSION_REOPEN = "SESSION_REOPEN";
	public static final String SESSION_RETURN = "SESSION_RETURN";
	public static final String SESSION_FAILED = "SESSION_FAILED";
	public static final String SESSION_ERROR = "SESSION_ERROR";
	public static final String RETURN_SESSION_TOKEN = "RETURN_SESSION_TOKEN";

	protected StatisticsRange sessionResponseTime = null;

	protected SessionThread thread = null;

	public SessionConnectionBase (Configuration configuration, StatisticsComponent
		statistics)
		throws Exception
	{
		super (configuration, statistics);
	}

	public void initialise (Configuration configuration)
		throws Exception
	{
		this.configuration = (SessionConfigurationBase) configuration;
		return;
	}

	public Configuration getConfiguration ()
	{
		return (configuration);
	}

	/** Returns the next sequence number for unique request/response message file
	names. The sequence is shared by all instances; it starts at 0 and counts up
	from there.
	<P>
	@return next integer sequence number in the sequence **/
	protected static synchronized int getSequenceNumber ()
	{
		return (++sequence);
	}

	/** Recompiles the configured XSLT stylesheets. **/
	public void clearXSLCache ()
	{
		try
		{
			configuration.compile();
		}
		catch (Exception e)
		{
			cat.error (e.getMessage ());
		}
	}

	/** Returns the name of the directory where the required stylesheet will be found
	for the given supplier. If the system property XDISTHOME is not specified,
	then an exception is thrown. This directory is relative to the XDISTHOME
	directory, for example: config/melsania/Supplier/{supplier}/xsl/.
	<P>
	@param supplier - name of the supplier to load a stylesheet for.
	@return String directory containing stylesheet, with trailing separator.
	@exception Exception if XDISTHOME is not specified.
	**/
	private String getConfigDirectory (String supplier)
		throws Exception
	{
		String home;
		if ((home = System.getProperty ("XDISTHOME")) == null)
		{
			cat.error ("SessionConnector: XDISTHOME not defined");
			throw new Exception ("SessionConnector: XDISTHOME not defined");
		}
		StringBuffer buf = new StringBuffer ();
		buf.append (home);
		buf.append (File.separator);
		buf.append ("config");
		buf.append (File.separator);
		buf.append ("melsania");
		buf.append (File.separator);
		buf.append ("Supplier");
		buf.append (File.separator);
		buf.append (supplier);
		buf.append (File.separator);
		buf.append ("xsl");
		buf.append (File.separator);
		return (buf.toString ());
	}

	protected boolean hasSOAPEnvelope ()
	{
		return (true);
	}

	protected Document getDocument (Node node)
	{
		if (node instanceof Document)
			return ((Document) node);
		return (node.getOwnerDocument ());
	}

	/* The session token and the session document are the same thing. The way we encode
	a session token into an EchoToken attribute in a DOM is by taking the serialised
	DOM as a string; it is then encoded using BASE64, and the string result of this is
	then inserted into the EchoToken attribute. **/

	protected static String serialiseSessionToken (Node session)
	{
		if (session == null) return (null);
		try
		{
			String serialised = DOMUtilities.serialise (session);
			byte[] binary = serialised.getBytes ("UTF-8");
			return (Base64.encode (binary));
		}
		catch (Throwable e)
		{
			cat.error ("Unable to serialise session token: " + e.getMessage (), e);
			return (null);
		}
	}

	protected static Document parseSessionToken (String token)
	{
		if (token == null) return (null);
		try
		{
			byte[] binary = Base64.decode (token);
			String serialised = new String (binary, "UTF-8");
			return (DOMUtilities.parse (serialised));
		}
		catch (Throwable e)
		{
			cat.error ("Unable to parse session token: " + e.getMessage (), e);
			return (null);
		}
	}

	protected static void setSessionToken (Document response, Node session)
	{
		String token = serialiseSessionToken (session);
		if (token == null) return;
		Element root = response.getDocumentElement ();
		root.setAttribute ("EchoToken", token);
	}

	protected static Document getSessionToken (Document request)
	{
		Element root = request.getDocumentElement ();
		String token = root.getAttribute ("EchoToken");
		return (parseSessionToken (token));
	}

	public static void setSessionToken (Node node)
	{
		if (node == null) return;
		try
		{
			Document doc = node.getOwnerDocument ();
			Element root = doc.getDocumentElement ();
			if (root == node)
				return;	// no point

			String token = serialiseSessionToken (node);
			if (token == null) return;

			root.setAttribute ("EchoToken", token);
			node.getParentNode ().removeChild (node);
		}
		catch (Throwable e)
		{
			cat.error ("Unable to create session token: " + e.getMessage (), e);
		}
	}

	protected SessionThread createSendThread (URL url)
	{
		String supplier = configuration.getSupplier ();
		MessageClientInterface client = configuration.getMessageClient (null);
		return (new SessionThread (client, url, this, supplier));
	}

	public Document createSession (MessageWrapper requestWrapper)
		throws Exception
	{
		Node node = requestWrapper.getNode ();
		Document dom = getDocument (node);
		Element request = dom.getDocumentElement ();
		String supplier = configuration.getSupplier ();

		DOMResult result;
		DOMSource source;
		Templates templates;
		Transformer transformer;

		templates = configuration.getRequestTemplates ();
		transformer = templates.newTransformer ();

		if (configuration.getTranslateHeaders ())
		{	// we only pass the SOAPHeader through to the stylesheet if header translation is enabled
			SOAPHeader header = requestWrapper.getSOAPHeader ();
			if (header != null)
			{
				DOMUtilities.serialise (header);
				transformer.setParameter ("soap-header", header);
			}
		}

		source = new DOMSource (request);
		result = new DOMResult ();
		transformer.transform (source, result);
		Document doc = getDocument (result.getNode ());
		int seqno = 0;
		MessageLogger logger = MessageLogger.getInstance ();

		String force = requestWrapper.getForceLogging ();
		if (force != null && force.length () > 0)
		{
			seqno = getSequenceNumber ();
			logger.log (supplier, "CreateSession", force + '_' + "request_", seqno,
				"XML", doc);
		}
		else
		{
			if (configuration.getSessionLogging ())
			{
				seqno = getSequenceNumber ();
				logger.log (supplier, "CreateSession", "request_", seqno, "XML", doc);
			}
		}

		int timeout = configuration.getTimeout (null);
		stats.newCounter ("Timeout|CreateSessionRQ").setValue (timeout);
		stats.newCounter ("Message|CreateSessionRQ").increment ();
		sessionResponseTime = stats.newMinMaxRange ("ResponseTime|CreateSessionRQ",
			(timeout / 5), 5);

		if (thread == null)
		{
			String urlstr = configuration.getURL (null);
			URL url = SecurityBeanRuntime.getInstance ().newURL (urlstr);
			thread = createSendThread (url);
			thread.setSessionKeepalive (configuration.getKeepAliveInterval ());
			long stackSize = configuration.getSendThreadStackSize ();
			new Thread (Thread.currentThread ().getThreadGroup (), thread,
				"Session_", stackSize).start ();
			cat.debug ("Created SessionThread " + " for " + url);
		}
		String action = getSessionCreateSOAPAction (requestWrapper);
		thread.getClient ().setSOAPAction (action);
		if (debug)
			cat.debug ("Using SOAP action " + action + " with session request.");

		thread.setLogging (configuration.getSessionLogging ());
		if (configuration.getProxyHeaders ())
			thread.setSOAPHeader (requestWrapper.getSOAPHeader ());

		long start = System.currentTimeMillis ();
		thread.setRequest (this, doc, null);
		if (debug)
			cat.debug ("Waiting for response from session thread.");
		waitForResponse (null);

		long elapsed = System.currentTimeMillis () - start;
		sessionResponseTime.addValue ((elapsed / 1000L));

		Document response = (Document) thread.getResponse ();
		if (response == null)
		{
			if (debug)
				cat.debug ("No response received for session create message.");
			stats.newCounter ("MessageError|CreateSessionRQ").increment ();
			orphaned.increment ();
			maxOrphaned.setMaxValue (orphaned);
			thread.setTimeoutCounter (orphaned);
			thread = null;
			throw (newTimeoutException (configuration, requestWrapper,
				configuration.getURL (null)));
		}

		if (force != null && force.length () > 0)
		{
			logger.log (supplier, "CreateSession", force + '_' +
				"response_", seqno, "XML", response);
		}
		else
		{
			if (configuration.getSessionLogging ())
				logger.log (supplier, "CreateSession", "response_", seqno, "XML", response);
		}

		result = new DOMResult ();
		source = new DOMSource (response);
		templates = configuration.getResponseTemplates ();
		transformer = templates.newTransformer ();

		transformer.transform (source, result);
		Document session = getDocument (result.getNode ());

		NodeList errors = MelsaNiaXPathAPI.selectNodeList (session, "/*/Errors/Error");
		if (errors.getLength () > 0)
		{
			Element error = (Element) errors.item (0);
			String message = DOMUtilities.getTextContent (error);
			setProperty (SESSION_FAILED, "TRUE");
			throw (new Exception ("Error opening session: " + message));
		}
		return (session);
	}

	private void reportError (String error)
	{
		error = error.replace ('"', '\'');
		cat.error (error);
		stats.newMessage (escapeString (error));
		exceptionCount.increment ();
		return;
	}

	/** Synchronously closes a session on the supplier. The getSessionCloseRequest
	method is used to build the close request for this specific supplier.
	<p>
	@param session document to use in the close request (full session document).
	@param wrapper request wrapper from the client - contains SOAPHeader etc
	**/
	public void closeSession (Document session, MessageWrapper wrapper)
	{
		String supplier = configuration.getSupplier ();
		Document request = getSessionCloseRequest (session, wrapper);
		if (request == null)
			return;

		int seqno = 0;
		MessageLogger logger = MessageLogger.getInstance ();
		if (wrapper != null && wrapper.getForceLogging () != null &&
			wrapper.getForceLogging ().length () > 0)
		{
			seqno = getSequenceNumber ();
			logger.log (supplier, "CloseSession", wrapper.getForceLogging () +
				'_' + "request_", seqno, "XML", request);
		}
		else
		{
			if (configuration.getSessionLogging ())
			{
				seqno = getSequenceNumber ();
				logger.log (supplier, "CloseSession", "request_", seqno, "XML", request);
			}
		}

		int timeout = configuration.getTimeout (null);
		stats.newCounter ("Timeout|CloseSessionRQ").setValue (timeout);
		stats.newCounter ("Message|CloseSessionRQ").increment ();
		sessionResponseTime = stats.newMinMaxRange ("ResponseTime|CloseSessionRQ",
			(timeout / 5), 5);

		if (thread == null)
		{
			String urlstr = configuration.getURL (null);
			try
			{
				URL url = SecurityBeanRuntime.getInstance ().newURL (urlstr);
				MessageClientInterface client =
					configuration.getMessageClient (null);
				thread = new SessionThread (client, url, this, supplier);
				thread.setSessionKeepalive (configuration.getKeepAliveInterval ());
				long stackSize = configuration.getSendThreadStackSize ();
				new Thread (Thread.currentThread ().getThreadGroup (), thread,
					"Session_", stackSize).start ();
				cat.debug ("Created SessionThread " + " for " + url);
			}
			catch (MalformedURLException e)
			{
				cat.error ("Unable to create send thread for supplier " + supplier +
					" due to malformed URL " + urlstr);
				return;
			}
		}
		String action = getSessionCloseSOAPAction ();
		thread.getClient ().setSOAPAction (action);
		if (debug)
			cat.debug ("Using SOAP action " + action + " with session request.");

		thread.setLogging (configuration.getSessionLogging ());

		long start = System.currentTimeMillis ();
		thread.setRequest (this, request, null);
		if (debug)
			cat.debug ("Waiting for response from session thread.");
		waitForResponse (null);

		long elapsed = System.currentTimeMillis () - start;
		setResponseTime (elapsed);

		try
		{
			Document response = (Document) thread.getResponse ();
			if (response == null)
			{
				if (debug)
					cat.debug ("No response received for session close message.");
				stats.newCounter ("MessageError|CloseSessionRQ").increment ();
				soaperr.increment ();
				reportError ("Supplier " + configuration.getSupplier () +
					": Timeout closing session using URL " + configuration.getURL (null));
				orphaned.increment ();
				maxOrphaned.setMaxValue (orphaned);
				thread.setTimeoutCounter (orphaned);
				thread = null;
				return;
			}

			if (wrapper != null && wrapper.getForceLogging () != null &&
				wrapper.getForceLogging ().length () > 0)
			{
				logger.log (supplier, "CloseSession", wrapper.getForceLogging () +
				'_' + "response_", seqno, "XML", response);
			}
			else
			{
				if (configuration.getSessionLogging ())
				logger.log (supplier, "CloseSession", "response_", seqno, "XML",
					response);
			}
		}
		catch (Exception e)
		{
			// errors while handling the close response are ignored
		}
		return;
	}

	protected abstract Document getSessionDocument ();

	protected Document getKeepAliveRequest ()
	{
		Document session = getSessionDocument ();
		if (session == null)
		{
			cat.debug ("SessionConnection does not have a session document to keep alive!");
			return (null);
		}

		// OK, now transform the session document into a keep-alive document
		Templates xsl;
		xsl = configuration.getKeepAliveTemplates ();
		if (xsl == null)
		{
			cat.debug ("SessionConnection does not have a keep-alive stylesheet " +
				"- unable to keep-alive!");
			return (null);
		}

		try
		{
			Transformer transformer = xsl.newTransformer ();
			DOMSource source = new DOMSource (session);
			DOMResult result = new DOMResult ();
			transformer.transform (source, result);
			return (getDocument (result.getNode ()));
		}
		catch (Throwable e)
		{
			StringBuffer buf = new StringBuffer ();
			buf.append ("Error transforming session document into keep-alive request, error: ");
			buf.append (e.getMessage ());
			cat.error (buf.toString ());
			cat.debug (e);
		}
		return (null);
	}

	protected Document getSessionCloseRequest ()
	{
		Document session = getSessionDocument ();
		if (session == null)
		{
			cat.debug ("SessionConnection does not have a session to close (no session document)!");
			return (null);
		}

		return (getSessionCloseRequest (session, null));
	}

	protected Document getSessionCloseRequest (Document session, MessageWrapper wrapper)
	{
		Templates xsl;

		xsl = configuration.getSessionCloseTemplates ();
		if (xsl == null)
		{
			cat.debug ("SessionConnection does not have a session close stylesheet - unable to close session!");
			return (null);
		}

		try
		{
			Transformer transformer = xsl.newTransformer ();
			DOMSource source = new DOMSource (session);
			DOMResult result = new DOMResult ();

			if (wrapper != null && wrapper.getTranslateSOAPHeader ())
			{ 	// we only pass the serialised SOAPHeader to the stylesheet if header translation is enabled
				SOAPHeader header = wrapper.getSOAPHeader ();
				if (header != null)
				{
				   String serialized = DOMUtilities.serialise (header);
					transformer.setParameter ("soap-header", serialized);
				}
			}

			transformer.transform (source, result);
			return (getDocument (result.getNode ()));
		}
		catch (Throwable e)
		{
			StringBuffer buf = new StringBuffer ();
			buf.append ("Error transforming session document into session close request, error: ");
			buf.append (e.getMessage ());
			cat.error (buf.toString ());
			cat.debug (e);
		}
		return (null);
	}

	/** Returns the SOAPAction to be used for a standard MelsaNia request. If there is
	a SOAPAction on the wrapper request then this is always used in preference to a
	configured SOAPAction. If not, the configured SOAPAction associated with the
	request message name is used.
	<P>
	@param request MessageWrapper containing the XML request to be sent.
	@param message name of the request message (used to get correct SOAPAction).
	@return String containing required SOAPAction value.
	**/
	protected String getSOAPAction (MessageWrapper request, String message)
	{
		String action = request.getSOAPAction ();
		if (action != null && action.length () > 0)
			return (action);
		return (configuration.getSOAPAction (message));
	}

	/** Returns the SOAPAction to be used for a request to create a new session. If
	there is an authentication SOAPAction on the wrapper request then this is always
	used in preference to a configured SOAPAction. If not, the configured SOAPAction
	for the session create request is used; if this is not defined, then this method
	falls back to the default SOAPAction value.
	<P>
	@param request MessageWrapper containing the XML request to be sent.
	@return String containing required SOAPAction value.
	**/
	protected String getSessionCreateSOAPAction (MessageWrapper request)
	{
		// If an authentication SOAPAction is defined in the request, then use that...
		String action = request.getAuthSOAPAction ();
		if (action != null && action.length () > 0)
			return (action);

		// If a SOAPAction is defined for the authentication message, then use that...
		action = configuration.getSessionCreateSOAPAction ();
		if (action != null && action.length () > 0)
			return (action);

		// And use the default SOAPAction if none of the above are defined
		return (configuration.getSOAPAction (null));
	}

	/** Returns the SOAPAction to be used for a request to close a session. If
	a SOAPAction is configured for the session close request, then this is
	used; otherwise, this method falls back to using the default SOAPAction
	value.
	<P>
	@return String containing required SOAPAction value.
	**/
	protected String getSessionCloseSOAPAction ()
	{
		String action = configuration.getSessionCloseSOAPAction ();
		if (action != null && action.length () > 0)
			return (action);
		return (configuration.getSOAPAction (null));
	}

	protected int getSessionFailed (Document response)
	{
		if (debug) cat.debug ("Checking for Errors in response: ");
		if(response==null)
		{
			if (debug) cat.debug ("Received null response - not checing for session failures.");
			return (0);
		}

		Element root = response.getDocumentElement ();
		NodeList nodes = MelsaNiaXPathAPI.selectNodeList (root,"Errors/Error");
		if (nodes == null || nodes.getLength () == 0)
			return (0);

		if (debug)
			cat.debug ("Got an Error - now investigating cause...");
		String msg = DOMUtilities.getTextContent ((Element)nodes.item(0));
		if (debug)
			cat.debug ("Got an Error: " + msg);

		String[] reconnectTriggers = configuration.getReconnectTriggers ();
		for (int i = 0; i < reconnectTriggers.length; i++)
		{
			if (debug)
				cat.debug ("Checking for message: " + reconnectTriggers[i]);
			if (msg.indexOf (reconnectTriggers[i]) > -1)
			{
				reportError ("Session Failed: " + reconnectTriggers[i]);
				return (SESSION_RECONNECT);	// reconnect session
			}
		}
		String[] retryTriggers = configuration.getRetryTriggers ();
		for (int i = 0; i < retryTriggers.length; i++)
		{
			if (debug)
				cat.debug ("Checking for message: " + retryTriggers[i]);
			if (msg.indexOf (retryTriggers[i]) > -1)
			{
				reportError ("Session Failed: " + retryTriggers[i]);
				return (SESSION_RESEND);	// re-send request
			}
		}
		return (0);
	}

	public Document processMessage (MessageWrapper request, String messageName)
		throws ConnectorException
	{
		String supplier = configuration.getSupplier ();
		return (processMessage (request, supplier, true));
	}


	/** Sends the request to the supplier and returns its response.
	<P>
	@param request MessageWrapper containing the XML request.
	@param supplier code of the supplier, passed through by the caller.
	@param recurse true if one retry is allowed after a session failure; the retry passes false.
	@return Document containing the response.
	@exception ConnectorException if an error occurs.
	**/
	public abstract Document processMessage (MessageWrapper request, String supplier,
		boolean recurse)
		throws ConnectorException;


	public void shutdown ()
		throws Exception
	{
		super.shutdown ();
		if (thread != null)
			thread.kill ();
		return;
	}
}
