package com.melsania.connection.session;

import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.SessionConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.soap.SOAPConfiguration;
import com.melsania.messaging.MessageClientAeroplan;
import com.melsania.messaging.MessageClientFactory;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.StylesheetResolver;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * This class compiles and manages sessionConnector configuration.
 */
public abstract class SessionConfigurationBase extends SOAPConfiguration {

    /**
     * Logs under the SessionConfiguration category, so base and subclass messages share one
     * logger.
     */
    private static Logger cat = Logger.getLogger(com.melsania.connection.session.SessionConfiguration.class);
    private static boolean debug = cat.isDebugEnabled();
    private String[] reconnectTriggers = null;
    private String[] retryTriggers = null;
    private String requestStylesheet = null;
    private Templates requestTemplates;
    private String createSOAPAction = null;
    private String responseStylesheet = null;
    private Templates responseTemplates;
    private String sessionCloseStylesheet = null;
    private Templates sessionCloseTemplates;
    private String closeSOAPAction = null;
    private String keepAliveStylesheet = null;
    private Templates keepAliveTemplates;
    private String keepAliveSOAPAction = null;
    private long keepAliveInterval = 0;
    private int sessionPoolTimeout;
    private boolean log;
    private boolean returnSessionToken;
    private HashSet bypass = new HashSet();
    private HashSet plain = new HashSet();

    /**
     * Construct a connection configuration object.
     */
    public SessionConfigurationBase(Supplier supplier)
        throws Exception
    {
        super(supplier);

        // get session-connector configuration
        SessionConnector connector = supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector();

        // check if connect soap action disabled/enabled and get URI
        String use = connector.getSoapAction();
        // "true" uses the URI even when it is empty, "false" means no action, and anything else
        // sets an action only when the URI is non-empty.
        String uri = connector.getSoapActionURI();
        if (uri == null) {
            uri = "";
        }
        if ((use != null) && (use.equals("true"))) {
            action = uri;
        }
        else if ((use != null) && (use.equals("false"))) {
            action = null;
        }
        else if ((uri != null) && (uri.length() > 0)) {
            action = uri;
        }
        else {
            action = null;
        }

        // get soap implementation
        implementation = connector.getSoapImplementation().toString();

        // get reconnect triggers
        int count = connector.getSessionExpiredTriggerCount();
        // Sized to the configured count, so zero triggers gives an empty array rather than null.
        reconnectTriggers = new String[count];
        for (int i=0; i<count; i++) {
            reconnectTriggers[i] = connector.getSessionExpiredTrigger(i).getToken();
        }

        // get retry triggers
        count = connector.getSessionRetryTriggerCount();
        retryTriggers = new String[count];
        for (int i=0; i<count; i++) {
            retryTriggers[i] = connector.getSessionRetryTrigger(i).getToken();
        }

        // other configuration
        log = connector.getLog();
        
        // get stylesheet names for create, close and keepAlive 
        requestStylesheet = connector.getSessionRequestXSL();
        responseStylesheet = connector.getSessionResponseXSL();
        sessionCloseStylesheet = connector.getSessionCloseXSL();
        keepAliveStylesheet = connector.getSessionKeepaliveXSL();
        // Multiplied by 1000, e.g. 30 becomes 30000.
        keepAliveInterval = connector.getKeepAliveTimeout() * 1000;
        sessionPoolTimeout = connector.getSessionPoolTimeout() * 1000;
        
        checkSoapFault = connector.getCheckSoapFault();
        proxyHeaders = connector.getProxyHeaders();
        translateHeaders = connector.getTranslateHeaders();
    }

    /**
     *  Access the type of this connection.
     * 
     *  @return connection type
     */
    public int getConnectionType() {
        // Fixed connection type reported for session connectors.
        return ConnectionTypeType.SESSION_TYPE;
    }

    /**
     *  Access the type of this session connection.
     * 
     *  @return session connection type
     */
    public abstract int getSessionConnectionType();

    /**
     * Method called to allow dynamic parameterisation of the class by
     * specified message.
     * 
     * @param aggregation message configuration
     * @param supplierID supplier id
     * @param timeout timeout value
     */
    public void readMessage(Aggregation aggregation, String supplierID, int timeout) {
        super.readMessage(aggregation, supplierID, timeout);
        String message = aggregation.getName();
        // A message can be marked both bypass and plain; the two checks are independent.
        if (aggregation.getBypassSession()) {
            bypass.add(message);
        }
        if (aggregation.getReturnSession()) {
            plain.add(message);
        }
        // the session's own messages, named as in their statistics, may carry SOAP actions
        if (message.equals("CreateSessionRQ")) createSOAPAction = getSOAPAction(message);
        if (message.equals("CloseSessionRQ")) closeSOAPAction = getSOAPAction(message);
        if (message.equals("KeepAliveRQ")) keepAliveSOAPAction = getSOAPAction(message);
    }

    /**
     * For the specified supplier return the configuration directory for
     * which its direct subdirectories hold provider specific
     * configuration.
     * 
     * @param supplier this is the supplier's unverified id
     * @return Directory path.
     */
    private String getConfigDirectory(String supplier)
        throws Exception
    {
        StringBuffer buf;
        String home;
        
        // XDISTHOME must be set, or no stylesheet can be located.
        if ((home = System.getProperty("XDISTHOME")) == null) {
            cat.error("SessionConnector: XDISTHOME not defined");
            throw new Exception("SessionConnector: XDISTHOME not defined");
        }
        
        buf = new StringBuffer();
        buf.append(home);
        buf.append(File.separator);
        buf.append("config");
        buf.append(File.separator);
        buf.append("melsania");
        buf.append(File.separator);
        buf.append("Supplier");
        buf.append(File.separator);
        buf.append(supplier);
        buf.append(File.separator);
        buf.append("xsl");
        buf.append(File.separator);
        // Ends with a separator so the stylesheet name can be appended directly, giving
        // <XDISTHOME>/config/melsania/Supplier/<supplier>/xsl/<stylesheet>.
        return buf.toString();
    }

    /**
     * Compile the specified document into a document template object.
     * 
     * @param factory TransformerFactory used to comile the stylesheet
     * @param supplier Optional supplier that the stylesheet applies.
     * @param stylesheet Stylesheet to be compiled.
     * @return Compiled template object.
     */
    protected Templates compile(TransformerFactory factory, String supplier, String stylesheet)
        throws Exception
    {
        try {
            String root = getConfigDirectory(supplier);
            String path = root + stylesheet;
            if (debug) cat.debug("Loading session stylesheet: " + path);
            FileInputStream istream = new FileInputStream(path);
            try {
                StreamSource source = new StreamSource(istream);
                // The resolver is set on the shared factory before newTemplates, so includes resolve
                // against this stylesheet's path. It stays set for later compiles.
                factory.setURIResolver(new StylesheetResolver(path));
                return factory.newTemplates(source);
            }
            finally {
                istream.close();
            }
        }
        catch (TransformerException e) {
            
            // log error and debug stack
            StringBuffer buf = new StringBuffer();
            buf.append("Error loading session stylesheet ");
            buf.append(stylesheet);
            buf.append(" for supplier ");
            buf.append(supplier);
            buf.append(": ");
            buf.append(e.getMessage());
            cat.error(buf.toString());
            cat.debug(e);

            // rethrow exception
            throw e;
        }
    }

    /**
     * Compile the configured session stylesheets into template objects.
     */
    public void compile()
        throws Exception
    {
        // One factory is reused for every session stylesheet.
        TransformerFactory factory = TransformerFactory.newInstance();
        
        // compile request and response stylesheets.
        requestTemplates = compile(factory, supplierID, requestStylesheet);
        // Request and response stylesheets are always compiled; close and keepAlive only when a
        // name is configured.
        responseTemplates = compile(factory, supplierID, responseStylesheet);
        if (requestTemplates == null) {
            cat.debug(" The session RQ stylesheet has not been configured.");
        } else if (responseTemplates == null) {
            cat.debug(" The session RS stylesheet has not been configured.");
        }

        // check if close stylesheet specified and compile
        if (sessionCloseStylesheet != null) {
            sessionCloseTemplates = compile(factory, supplierID, sessionCloseStylesheet);
        }
        else {
            sessionCloseTemplates = null;        
        }
        
        // check if keepAlive specified and compile
        if (keepAliveStylesheet != null) {
            keepAliveTemplates = compile(factory, supplierID, keepAliveStylesheet);
        }
        // else, no configuration proactive keepalive message
        else {
            keepAliveTemplates = null;
        }
    }
    
    
    // -- getter methods
    
    public String[] getReconnectTriggers()
    {
        return reconnectTriggers;
    }

    public String[] getRetryTriggers()
    {
        return retryTriggers;
    }

    public Templates getRequestTemplates()
    {
        return requestTemplates;
    }

    public Templates getResponseTemplates()
    {
        return responseTemplates;
    }

    public String getSessionCreateSOAPAction()
    {
        return createSOAPAction;
    }

    public Templates getSessionCloseTemplates()
    {
        return sessionCloseTemplates;
    }

    public String getSessionCloseSOAPAction()
    {
        return closeSOAPAction;
    }

    public Templates getKeepAliveTemplates()
    {
        return keepAliveTemplates;
    }

    public long getKeepAliveInterval()
    {
        return keepAliveInterval;
    }

    public int getSessionPoolTimeout()
    {
        return sessionPoolTimeout;
    }

    public String getKeepAliveSOAPAction()
    {
        return keepAliveSOAPAction;
    }

    public boolean getSessionLogging()
    {
        return log;
    }

    public boolean getReturnSessionToken()
    {
        return returnSessionToken;
    }

    public boolean getSessionBypass(String message)
    {
        return bypass.contains(message);
    }

    public boolean getSessionPlain(String message)
    {
        return plain.contains(message);
    }

    public abstract boolean getAllowPool();

    // -- message client 

    /**
     * Method to return an instance of a message client.
     * 
     * @return Message client instance if available.
     */
    public MessageClientInterface getMessageClient(MessageWrapper request) {
        // Client type 1 is used when the implementation is neither JAXP (3) nor AXIS (0), or when
        // looking it up throws. The value also indexes MessageClientFactory.NAMES.
        int ctype = 1;
        
        // check if alternative client type specified.
        try {
            String type = getSOAPImplementation();
            if (type.equals("JAXP"))
                ctype = 3;
            else if (type.equals("AXIS"))
                ctype = 0;
            else
                ctype = 1;
        }
        catch (Throwable t) {
            cat.error("Exception : ", t);
        }
        
        // debug implementation
        if (debug) {
            StringBuffer buf = new StringBuffer();
            buf.append("SOAPConnection: SOAP implementation '");
            buf.append(MessageClientFactory.NAMES[ctype]);
            buf.append("' for supplier ");
            buf.append(getSupplier());
            cat.debug(buf.toString());
        }

        // return client (synchronized to singleton per type)
        MessageClientFactory fact = MessageClientFactory.getInstance(ctype);
        MessageClientInterface client = fact.getMessageClient();

        // set authentication credentials
        String username = (request != null) ? request.getUsername() : null;
        if (username == null)
            username = getUsername();
        String password = (request != null) ? request.getPassword() : null;
        if (password == null)
            password = getPassword();
        // Credentials are applied only when the resolved username is non-empty.
        if (username != null && username.length() > 0) {
            client.setUsername(username);
            client.setPassword(password);
        }

        // hack to set iso-8859-1
        if (client instanceof MessageClientAeroplan) {
            MessageClientAeroplan aero = (MessageClientAeroplan)client;
            aero.setEncoding("iso-8859-1");
            aero.setHeader("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>");
        }

        // return client
        return client;
    }

}
