package com.melsania.connection.java;

import com.melsania.statistics.StatisticsComponent;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * <code>JavaConnector</code> defines the methods that must be implemented by any class that is to act as
 * a Java connector.  
 * 
 */

public interface JavaConnector extends com.melsania.serviceProvider.JavaConnector {

    /**
     * Supplies initialisation parameters. This method is called initially when xDistributor is started,
     * and subsequently when the JavaConnector configuration is changed and {@link #canInitialise()}
     * returns <code>true</code>.
     * 
     * @param params Map containing parameters.
     * @param stats Statistics component in which statistics pertaining to this supplier are registered.
     */
    void initialise(Hashtable params, StatisticsComponent stats);

    /**
     * Executes the request message.
     *
     * @param request The xml request message.
     * @return The xml response message.
     * @throws Exception if an error occurs
     */
    Document process(Document request) throws Exception;
    
    /**
     * Executes the request message with the SOAP action of the request.
     *
     * @param request The xml request message.
     * @param action SOAP request action parameter.
     * @return The xml response message.
     * @throws Exception if an error occurs
     */
    Document process(Document request, String action) throws Exception;

    /**
     * Determines whether the JavaConnector can be initialised. If this method returns <code>true</code>,
     * then if the JavaConnector connection parameters are changed whilst xDistributor is running,
     * then the JavaConnector's {@link #initialise(Hashtable,StatisticsComponent)} method will be called
     * with the new parameters.
     *
     * @return <code>true</code> if the JavaConnector can be initialised whilst xDistributor is running,
     * <code>false</code> otherwise.
     */
    boolean canInitialise();
    
    /**
     * Determines whether the JavaConnector can be shut down. If this method returns <code>true</code>,
     * then the {@link #shutdown()} method may be called.
     *
     * @return <code>true</code> if JavaConnector can be shut down.
     */
    boolean canShutdown();
    
    /**
     * Shuts down the JavaConnector. This method is only called if {@link #canShutdown()} returns
     * <code>true</code>.
     *
     * @throws Exception if a problem occurs while shutting down.
     */
    void shutdown() throws Exception;
    
    /**
     * Should be implemented, if the connector supports server-side heartbeat messages.
     */
    void heartbeat();
}
