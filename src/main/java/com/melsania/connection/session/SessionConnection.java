package com.melsania.connection.session;

import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.utils.DOMUtilities;

import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The connection implementation for connecting to a session-oriented service.
 * <br>
 * The class extends the SessionConnectionBase class that provides
 * session message creation and response handling services.
 * 
 */
public final class SessionConnection extends SessionConnectionBase {

	static private final Logger logger = Logger.getLogger(SessionConnection.class);
	static private final boolean debug = logger.isDebugEnabled();

	// Supplier-scope sessions shared by all connections, keyed by supplier.
	// The connection-scope session is held per instance of SessionConnection.
	private static Hashtable shared = new Hashtable();
	private Document session = null;

	public final static String SESSION_SCOPE_CLIENT = "CLIENT";
    public final static String SESSION_SCOPE_CONNECTION = "CONNECTION";
    public final static String SESSION_SCOPE_SUPPLIER = "SUPPLIER";

	private SessionConfiguration configuration;

	protected Document getSessionDocument() {
		return session;
	}

	/**
	 * Construct a connection for a specific session.
	 * @param config Factory instantiated bean for configuration
	 * @param stats Statistics instance to connect to
	 */
	public SessionConnection(Configuration config, StatisticsComponent stats) throws Exception {
		super(config, stats);
	}

	/**
	 * Initialises the connection. The configuration is cast to a
	 * SessionConfiguration object, which is also the same implementation of
	 * configuration as used by the base class, and the endpoint is set from
	 * the configured URL.
	 * @param config Factory instanted bean for configuration
	 */
	public void initialise(Configuration config) throws Exception {
		configuration = (SessionConfiguration)config;
		super.initialise(config);
		endpoint.setValue(configuration.getURL(null));
	}

	/**
	 * Opens a session with a supplier
	 * 
	 * @param requestWrapper a <code>MessageWrapper</code> value for the message
	 * that is used to open the session.
	 * @param tryStored whether a previously stored session may be reused
	 * 
	 * @return a <code>Document</code> value representing the session token
	 * required to send further messages to the supplier
	 * 
	 * @exception Exception if an error occurs
	 */
	private Document openSession(MessageWrapper requestWrapper, boolean tryStored) throws Exception {
	  String supplier = configuration.getSupplier();
	  if (debug)
	    logger.debug("Opening new session with " + supplier);

	  Document session;

	  SessionLogger sessionLogger = SessionLogger.getInstance();
	  String oldSession = sessionLogger.getSession(supplier);
	  if (oldSession != null && tryStored) {
	    // try to recover existing session
	    try {
	      byte [] decoded = Base64.decodeBase64(oldSession.getBytes("US-ASCII"));
	      String decodedString = new String(decoded,"UTF-8");
	      logger.debug("Returning saved session.");
	      return DOMUtilities.parse(decodedString);
	    } catch(Throwable e) {
	      logger.error("Unable to parse existing session, creating new.");
	      // continue
	    }
	  }

	  session = super.createSession(requestWrapper);
	  
	  String serialised = DOMUtilities.serialise(session);
      byte [] encoded = Base64.encodeBase64(serialised.getBytes("UTF-8"));
      sessionLogger.sessionLog(supplier,new String(encoded, "US-ASCII"));
	  if (debug)
	    logger.debug("Created new session document.");
	  return session;
	}

	/**
	 * Returns the shared supplier-scope session for the configured
	 * supplier, creating a new one if necessary.
	 * 
	 * @return a <code>Document</code> node representing the session
	 * @exception Exception if an error occurs
	 */
	private Document openSharedSession(MessageWrapper requestWrapper, boolean tryStored)
	throws Exception {
	  synchronized(shared) {
		String supplier = configuration.getSupplier();
        Document session = (Document) shared.get(supplier);
        if (session == null) {
          session = openSession(requestWrapper, tryStored);
          shared.put(supplier, session);
        }
        return session;
	  }
	}

	/**
	 * Returns the connection-scope session for the configured
	 * supplier, creating a new one if necessary.
	 * 
	 * @return a <code>Document</code> node representing the session
	 * @exception Exception if an error occurs
	 */
	private Document openSharedConnectionSession(MessageWrapper requestWrapper, boolean tryStored)
	throws Exception {

      if (debug) {
        StringBuffer buf = new StringBuffer();
        buf.append("Creating shared connection session for thread ");
        buf.append(Thread.currentThread().getName());
        buf.append(" for supplier: ");
        buf.append(configuration.getSupplier());
        logger.debug(buf.toString());
      }

      if (session == null)
        session = openSession(requestWrapper, tryStored);
	  return session;
    }

	/**
	 * Invalidates the shared supplier-scope session for the configured
	 * supplier.
	 * 
	 * @param session the session document
	 */
	private void closeSharedSupplierSession(Document session, String supplier) {
	  Document current = (Document)shared.get(supplier);
	  if (current != null && current == session) {

        if (debug) {
          StringBuffer buf = new StringBuffer();
          buf.append("Shared session for supplier ");
          buf.append(supplier);
          buf.append(" has expired");
          logger.debug(buf.toString());
        }

	    // using object identity since the Document's equals method compares content
	    synchronized(shared) {
	      current = (Document)shared.get(supplier);
	      if (current != null && current == session)
	        shared.remove(supplier);
	    }
	  }
	}

	/**
	 * Invalidates the shared connection-scope session for the configured
	 * supplier.
	 * 
	 * @param session the session document
	 */
	private void closeSharedConnectionSession(Document session, String supplier) {
      this.session = null;
	}

	/**
	 * Returns the shared supplier-scope session for the configured
	 * supplier, creating a new one if necessary.
	 * 
	 * @return a <code>Document</code> node representing the session
	 * @exception Exception if an error occurs
	 */
	private Document useSharedSupplierSession(MessageWrapper requestWrapper, boolean tryStored)
	throws Exception {
	  String supplier = configuration.getSupplier();
      Document session = (Document) shared.get(supplier);
      if (session == null)
        session = openSharedSession(requestWrapper, tryStored);
      return session;
	}

	/**
	 * Returns the shared connection-scope session for the configured
	 * supplier, creating a new one if necessary.
	 * 
	 * @return a <code>Document</code> node representing the session
	 * @exception Exception if an error occurs
	 */
	private Document useSharedConnectionSession(MessageWrapper requestWrapper, boolean tryStored)
	throws Exception {
      if (session == null)
        session = openSharedConnectionSession(requestWrapper, tryStored);
      return session;
	}

	/**
	 * Creates a session using the supplied message wrapper, opening
     * a new session, or using the existing session depending on the
     * session scope setting.
	 * 
	 * @return an array holding the session <code>Document</code> and a
	 * <code>Boolean</code> telling whether the session is shared
	 * @exception Exception if an error occurs
	 */
	protected Object[] getSessionToken(MessageWrapper message,
        boolean sharedSupplier, boolean sharedConnection, boolean tryStored)
        throws Exception {


	  // retrieve the EchoToken from the root element of the request.
	  // If this is absent then we are expected to generate a session
	  String name = message.getMessageName();
	  Node node = message.getNode();
	  Document dom = getDocument(node);
	  Element root = dom.getDocumentElement();
	  String token = root.getAttribute("EchoToken");
	  String supplier = configuration.getSupplier();

	  if (debug) {
	    StringBuffer buf = new StringBuffer();
	    buf.append("getSessionToken message:");
	    buf.append(name);
	    buf.append(" Token:" + token);
        logger.debug(buf.toString());
      }

      // An object array is returned.  The first element of the
      // array is the session document.  The second element of
      // the array is a Boolean representing whether the session
      // document is a shared session (true) or private session (false).
      Object[] response = new Object[2];

      // If a legitimate session token is not provided in the EchoToken then
      // use the shared supplier-scope or connection-scope session for the
      // supplier, if  configured otherwise generate a new session document
      // with a token of CreateSession.
	  if (token == null || token.length() == 0) {
        if (sharedSupplier) {
          if (debug)
	        logger.debug("Using shared supplier-scope session for supplier " + supplier);
        response[0] = useSharedSupplierSession(message, tryStored);
        response[1] = new Boolean(true);
        return response;
        } else if (sharedConnection) {
          if (debug)
            logger.debug("Using shared connection-scope session for supplier " );
          response[0] = useSharedConnectionSession(message, tryStored);
          response[1] = new Boolean(true);
          return response;
        } else token = "CreateSession";
      }

      // If the supplier token is not CreateSession and the
      // return session flag is not set. i.e. this is an existing
      // session, so decode it immediately and return it
      if (!token.equals("CreateSession") &&  !getReturnSession(name)) {
        try {
          if (debug)
	        logger.debug("Using existing private session for supplier: " + supplier);
          byte [] decoded = Base64.decodeBase64(token.getBytes("US-ASCII"));
          response[0] = DOMUtilities.parse(new String(decoded,"UTF-8"));
          response[1] = new Boolean(false);
        } catch (Throwable t) {
          if (sharedSupplier) {
            if (debug) {
              logger.debug("Error attempting to use existing session for supplier: " +
                  supplier + ": " + t.getMessage());
  	          logger.debug("Using shared supplier-scope session for supplier " + supplier);
            }
            response[0] = useSharedSupplierSession(message, tryStored);
            response[1] = new Boolean(true);
          } else if (sharedConnection) {
            if (debug) {
              logger.debug("Error attempting to use existing session for supplier: " +
                  supplier + ": " + t.getMessage());
  	          logger.debug("Using shared connection-scope session for supplier " + supplier);
            }
            response[0] = useSharedConnectionSession(message, tryStored);
            response[1] = new Boolean(true);
          }
          else throw new Exception(
              "Error attempting to use existing session for supplier: " +
              supplier + ": " + t.getMessage());
        }
        return response;
      }

      if (configuration.getAllowPool()) {
        if (debug)
           logger.debug("Allocating new private session from pool for supplier: " + supplier);
        response[0] = useSharedConnectionSession(message, tryStored);
        response[1] = new Boolean(true);
        return response;
      }

      if (debug)
        logger.debug("Creating new private session for supplier: " + supplier);
      response[0] =  openSession(message, false);
      response[1] = new Boolean(false);
      return response;
	}
  
    private boolean getBypassSession(MessageWrapper request, String msgname)
    {
        if (request.isSessionBypassSet())
        {
            boolean bypass = request.getBypassSession();
            logger.debug("Using session bypass setting from rules: " + bypass);
            return bypass;
        }

        // Fallback on the property, then on the message specific setting
        String value = getProperty("SESSION_BYPASS");
        if (value != null && value.toUpperCase().equals("TRUE"))
        { return true; }
        else if (value != null && value.toUpperCase().equals("FALSE"))
        { return false; }
        return configuration.getSessionBypass(msgname);
    }

  private boolean getReturnSession(String msgname) {
    // Check whether the session document should be returned as the response
    String value = getProperty("SESSION_RETURN");
	if (value!=null && value.toUpperCase().equals("TRUE")) {
	  return true;
	} else if (value!=null && value.toUpperCase().equals("FALSE")) {
      return false;
	}
  	// Fetch the message specific setting
	return configuration.getSessionPlain(msgname);
  }

	private boolean getReopenSession() {
    // Check to see whether failed supplier sessions should be recreated
	String value = getProperty("SESSION_REOPEN");
	if (value!=null && value.toUpperCase().equals("TRUE")) {
	  return true;
	} else if (value!=null && value.toUpperCase().equals("FALSE")) {
      return false;
	}
	return configuration.getReopenSessions();
  }

  private boolean getAllowSharedSupplier() {
    // Check to see whether shared supplier sessions are allowed
	String value = getProperty("SESSION_SCOPE");
	if (value!=null && value.equals(SESSION_SCOPE_SUPPLIER)) {
	  return true;
	} else if (value!=null && !value.equals(SESSION_SCOPE_SUPPLIER)) {
      return false;
	}
	return configuration.getAllowSharedSupplier();
  }

  private boolean getAllowSharedConnection() {
    // Check to see whether shared connection sessions are allowed
	String value = getProperty("SESSION_SCOPE");
	if (value!=null && value.equals(SESSION_SCOPE_CONNECTION)) {
	  return true;
	} else if (value!=null && !value.equals(SESSION_SCOPE_CONNECTION)) {
      return false;
	}
	return configuration.getAllowSharedConnection();
  }

  private boolean getReturnSessionToken() {
    // Check to see whether the session token should be returned in the response
	String value = getProperty("RETURN_SESSION_TOKEN");
	if (value!=null && value.toUpperCase().equals("TRUE")) {
	  return true;
	} else if (value!=null && value.toUpperCase().equals("FALSE")) {
      return false;
	}
	return configuration.getReturnSessionToken();
  }

	/**
	 * Usage of super class does business logic and this class extends
	 * the supplier specific functionality.
	 * @param request  Message to be sent and processed by service
	 * @param supplier the supplier
	 * @param recurse whether the call is recursive
	 * @return the response document
	 */
	public Document processMessage(MessageWrapper request, String supplier, boolean recurse)
	throws ConnectorException {

      String msgName = request.getMessageName();
      int messageid = getSessionID();
      boolean bypassSession = getBypassSession(request, msgName);
      boolean sharedSupplier = getAllowSharedSupplier();
      boolean sharedConnection = getAllowSharedConnection();
      boolean reopenSession = getReopenSession();
      boolean returnSessionToken = getReturnSessionToken();

      if (debug) {
        StringBuffer buf = new StringBuffer();
        buf.append("Sending message ");
        buf.append(msgName);
        buf.append(" over session for supplier ");
        buf.append(supplier);
        buf.append(". BypassSession=");
        buf.append(bypassSession);
        buf.append(", ScopeSupplier=");
        buf.append(sharedSupplier);
        buf.append(", ScopeConnection=");
        buf.append(sharedConnection);
        buf.append(", ReopenSession=");
        buf.append(reopenSession);
		buf.append(", returnSessionToken=");
        buf.append(returnSessionToken);
        logger.debug(buf.toString());
      }

      try {
  	    Document session = null;
        Document response = null;
        Element root = null;
        Node sent = null;
        Boolean usingShared = Boolean.FALSE;

        // Create the overall message session object to decide how to send
  	    if ( !bypassSession ) {
            logger.debug("Creating session document for: " + msgName);

            Object[] sessionToken = getSessionToken(request, sharedSupplier,
                sharedConnection, recurse);
            session = (Document)sessionToken[0];
            usingShared = (Boolean)sessionToken[1];

  	    	synchronized(session) {
              Element sessroot = session.getDocumentElement();
  	    	  Document reqdoc = ((Document)request.getNode());
  	    	  root = reqdoc.getDocumentElement();
  	    	  sent = root.appendChild(reqdoc.importNode(sessroot, true));
  	    	}
        }
        else {
            logger.debug("NOT creating session document for: " + msgName);
        }

        // Create the request wrapper object
        request.setTranslateSOAPHeader(configuration.getTranslateHeaders());
        Document dom = getRequestDocument(request, supplier, messageid);
    	soaptx.increment();
        String urlstr = configuration.getURL(msgName);
        URL url = SecurityBeanRuntime.getInstance().newURL(urlstr);
      
  	    // Send the message using the initialised client
        if (getReturnSession(msgName)) {
          if (debug)
		      logger.debug("Returning session document as response for: " + msgName);
          response = session;
        }
        else {
          if (thread == null) {
            MessageClientInterface client = configuration.getMessageClient(request);
            thread = new SessionThread(client, url, this, supplier);
          	thread.setSessionKeepalive(configuration.getKeepAliveInterval());
            long stackSize = configuration.getSendThreadStackSize();
            (new Thread(Thread.currentThread().getThreadGroup(), thread, "Session_", stackSize)).start();
            logger.debug("Created SessionThread  for " + url);
          }

          String action = getSOAPAction(request, msgName);
          thread.getClient().setSOAPAction(action);   
		  if (debug)
  		  logger.debug("Using SOAP action [" + action + "] with session request: " + msgName);


          Map headers = configuration.getHTTPHeaders(msgName);
          thread.getClient().setHTTPHeaders(headers);

          // See if we should turn on message logging          
          MessageLogger.getInstance();          
          thread.setLogging(stats.newCounter("Logging|" + msgName).getValue() > 0);          
                    
          if (configuration.getProxyHeaders())
        	  thread.setSOAPHeader(request.getSOAPHeader());
            
  	      thread.setRequest(this, dom, url, msgName);
  	      waitForResponse(request);
          response = (Document)thread.getResponse();
        }

        // Make sure that we received a response
  	    if (response == null) {
    		orphaned.increment();
    		maxOrphaned.setMaxValue(orphaned);
    		thread.setTimeoutCounter(orphaned);
    		thread = null;
			throw newTimeoutException(configuration, request, urlstr);
  	    }

        // Check the HTTP response for soap faults
        if (configuration.checkSoapFault())
          checkSoapFault(response);

        // Process the response and analyse the response for session sensitivity
    	soaprx.increment();   
  	    response = getResponse(response, request, supplier, messageid);
  	    int error = getSessionFailed(response);
        // a resend carries the session it is sent in, not this one as well
        if (sent != null && recurse && (error == SESSION_RESEND || error == SESSION_RECONNECT && reopenSession)) root.removeChild(sent);
        if (!bypassSession && error==SESSION_RECONNECT) {
          if (usingShared) {
            if (sharedSupplier) {
	          if (debug)
		        logger.debug("Shared supplier-scope session for " + supplier + " has expired");
              closeSharedSupplierSession(session, supplier);
            } else {
              if (debug)
		        logger.debug("Shared connection-scope session for " + supplier + " has expired");
              closeSharedConnectionSession(session, supplier);
            }
          } else {
            if (debug)
		      logger.debug("Private session for supplier " + supplier + " has expired");
            root.setAttribute("EchoToken", "CreateSession");
          }

         if (reopenSession && recurse)
 	        return processMessage(request, supplier, false);
         else
     	  	setProperty("SESSION_FAILED", "TRUE");
  	    }
        else if (error==SESSION_RESEND && recurse)
	  	  return processMessage(request, supplier, false);
        else
     	  	setProperty("SESSION_FAILED", "FALSE");

		// Return the session token when using a private session,
		// or when configured to always return it
        if (!bypassSession && !usingShared) {
        	if (debug)
		      logger.debug("returnSessionToken:: !byPassSession and !usingShared true returning session token in response");
            setSessionToken(response, session);
        }
	  	else if (returnSessionToken) {
	  		if (debug)
		      logger.debug("returnSessionToken:: returnSessionToken true returning session token in response");
	  		setSessionToken(response, session);	
	  	}
  	    return response;
  	  } catch (ConnectorException e) {
		stats.newCounter("MessageError|" + msgName).increment();
		soaperr.increment();
   		throw e;
	  } catch (Exception e) {
		stats.newCounter("MessageError|" + msgName).increment();
		soaperr.increment();
        StringBuffer msg = new StringBuffer();
        msg.append("Error sending SOAP session request to ");
        msg.append(configuration.getURL(null));
        msg.append(", error: ");
	    msg.append(e.getMessage());
        String err = msg.toString();
		logger.error(err, e);
		setProperty("SESSION_ERROR", e.getMessage());
		throw new ConnectionException(err, e);		  
	  }
	}
}
