package com.melsania.connection.spm;

import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * It is the responsibility of this class to communicate (transmit and receive messages) with a specific supplier via
 * SPM loop-back.
 * @see com.melsania.connection.spm.SPMConfiguration
 */
public class SPMConnection extends Connection {

    /** Connection entry variables. */
    private StatisticsEntry spmErrors = null;
    private StatisticsEntry spmReceives = null;
    private StatisticsEntry spmSends = null;

    /** Configuration object variables. */
    private SPMConfiguration configuration;

    private static Logger cat = Logger.getLogger(SPMConnection.class);

    /**
      * Setups up statistics etc for this object. Must call initialise to properly initialise this object after
      * instantiation.
      * @param configuration Object The configuration object for this connection.
      * @param stats Object The statistics component this connection belongs to.
      * @throws Exception Could not setup stat entries.
     */
    public SPMConnection(Configuration configuration, StatisticsComponent stats) throws Exception {
        super(configuration, stats);
        spmSends = stats.newCounter("SPMSends");
        spmReceives = stats.newCounter("SPMReceives");
        spmErrors = stats.newCounter("SPMErrors");
    } //constructor

    /** Called to initialise this connection object after instantiation.
      * @param configuration Configuration This connections configuration object.
     */
    public void initialise(Configuration configuration) {
        this.configuration = (SPMConfiguration) configuration;
        configuration.setURL("http://localhost/services/spm/spm");
    } //initialise


    /** Get the configuration object for this connection.
      * @return Object The configuration object for this connection.
     */
    public Configuration getConfiguration () {
        return configuration;
    } //getConfiguration

    /**
     * Returns a document containing the supplier response for a specific request.
     * @param request The request message wrapper.
     * @param msgname The name of the message being processed.
     * @return Document The supplier response in document form.
     * @throws ConnectorException on error
     */
    public Document processMessage(MessageWrapper request, String msgname) throws ConnectorException {
        try {
            // obtain loopback
            ServiceProviderManager spm = new ServiceProviderManager();

            String supplier = configuration.getSupplier();
            int transactionId = getSessionID();
            Document document = getRequestDocument(request, supplier, transactionId);

            long startTime = System.currentTimeMillis();
            spmSends.increment();

            // process the message
            Document resDoc = null;

            if (document != null) {
                MessageWrapper wrapper = new MessageWrapper(document);
                wrapper.setPersistentMaps(request.getPersistentMaps());
                wrapper.setForceLogging(request.getForceLogging());
                wrapper.setInternal();
                
                // Set the header so we have the context of who sent the message
                wrapper.setSOAPHeader(request.getSOAPHeader());

                try {
                    // Process request and get the response
                    ResponseMessageWrapper response = spm.process(wrapper);
                    resDoc = (Document) response.getNode();
                } finally {
                    // remove the loopback from the thread local
                    ServiceProviderManager.clearThreadLocal();                    
                }
            }

            if (resDoc == null) {
                throw new Exception("No response received.");
            }

            long lapsedTime = System.currentTimeMillis() - startTime;
            spmReceives.increment();

            // set response time & process response document
            setResponseTime(lapsedTime);
            resDoc = getResponse(resDoc, request, supplier, transactionId);
            return resDoc;
        } catch (ConnectorException e) {
            spmErrors.increment();
            throw e;
        } catch (Throwable e) {
            spmErrors.increment();
            StringBuffer errBuf = new StringBuffer();

            errBuf.append("Error processing SPM loopback request. ");
            errBuf.append("Type=Supplier, ");
            errBuf.append("Code=");
            errBuf.append(configuration.getSupplier());
            errBuf.append(", ");

            errBuf.append("Request Tag=");
            errBuf.append(request.getTagName());
            errBuf.append(", ");

            errBuf.append("Request Name=");
            errBuf.append(request.getMessageName());
            errBuf.append(", ");

            errBuf.append("Error=");
            errBuf.append(e.getMessage());

            throw new ConnectionException(errBuf.toString(), e);
        }
    } //processMessage
    
} //public class SPMConnection
