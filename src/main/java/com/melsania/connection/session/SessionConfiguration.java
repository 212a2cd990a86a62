package com.melsania.connection.session;

import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.SessionConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.SessionConnectionTypeType;

import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * This class compiles and manages sessionConnector configuration.
 */
public class SessionConfiguration extends SessionConfigurationBase  {

    private static Logger cat = Logger.getLogger(com.melsania.connection.session.SessionConfiguration.class);
    private static boolean debug = cat.isDebugEnabled();
    private boolean allowSharedSupplier;
    private boolean allowSharedConnection;
    private boolean allowPool;
    private int sessionPoolTimeout;
    private boolean reopenSessions;
    private boolean returnSessionToken;
    private HashSet bypass = new HashSet();
    private HashSet plain = new HashSet();

    /**
     * Construct a connection configuration object.
     */
    public SessionConfiguration(Supplier supplier)
        throws Exception
    {
        // The base constructor reads the SOAP and session settings, including the stylesheet names
        // that compile() needs.
        super(supplier);

        // get session-connector configuration
        SessionConnector connector = supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector();
        allowSharedSupplier = connector.getAllowShared();
        cat.debug("Using shared session for supplier: " + allowSharedSupplier);
        allowSharedConnection = connector.getAllowSharedInstance();
        cat.debug("Using shared session for connector instance:  " + allowSharedConnection);
        allowPool = connector.getAllowPool();
        cat.debug("Using session pool for supplier: " + allowPool);
        reopenSessions = connector.getReopenSessions();
        cat.debug("Reopen failed session: " + reopenSessions);
        // the getter multiplies this value by 1000
        sessionPoolTimeout = connector.getSessionPoolTimeout();
        
        // traverse messages for configuration
        traverse(supplier);

        // compile request and response stylesheets
        compile();
    }

    /**
     *  Access the type of this connection.
     * 
     *  @return session type
     */
    public int getSessionConnectionType() {
        // Fixed session type for this configuration.
        return SessionConnectionTypeType.LEGACY_TYPE;
    }

    /**
     * Method called to allow dynamic parameterisation of the class by
     * specified message.
     * 
     * @param aggregation message configuration
     * @param supplierID supplier id
     * @param timeout timeout value
     */
    public void readMessage(Aggregation aggregation, String supplierID, int timeout) {
        // The base records which messages bypass the session and which return it plain.
        super.readMessage(aggregation, supplierID, timeout);
    }
    
    
    // -- getter methods
    
    public int getSessionPoolTimeout()
    {
        // Converts the configured seconds to milliseconds, e.g. 30 becomes 30000.
        return sessionPoolTimeout * 1000;
    }
    
    public boolean getAllowSharedSupplier()
    {
        return allowSharedSupplier;
    }

    public boolean getAllowSharedConnection()
    {
        return allowSharedConnection;
    }

    public boolean getAllowPool()
    {
        return allowPool;
    }

    public boolean getReopenSessions()
    {
        return reopenSessions;
    }

    public boolean getReturnSessionToken()
    {
        return returnSessionToken;
    }

    public boolean getSessionBypass(String message)
    {
        return super.getSessionBypass(message);
    }

    public boolean getSessionPlain(String message)
    {
        return super.getSessionPlain(message);
    }

}
