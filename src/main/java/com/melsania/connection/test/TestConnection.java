package com.melsania.connection.test;

import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Test connection that answers requests with canned supplier responses read from files and returns them as a
 * parsed DOM.
 * @see com.melsania.connection.test.TestConfiguration
*/
public class TestConnection extends Connection implements ServiceProviderStats {

    /** Connection entry variables. */
    private StatisticsEntry testErrors = null;
    private StatisticsEntry testReceives = null;
    private StatisticsEntry testSends = null;
    private StatisticsEntry testBytesSent = null;
    private StatisticsEntry testBytesReceived = null;

    /** Configuration object variables. */
    private TestConfiguration configuration;

    private static Logger cat = Logger.getLogger(TestConnection.class);
    private static boolean debug = cat.isDebugEnabled();

    /**
      * Setups up statistics etc for this object. Must call initialise to properly initialise this object after
      * instantiation.
      * @param configuration Object The configuration object for this connection.
      * @param stats Object The statistics component this connection belongs to.
      * @throws Exception Could not setup stat entries.
     */
    public TestConnection (Configuration configuration, StatisticsComponent stats) throws Exception {
        super (configuration, stats);

        testSends = stats.newCounter ("TESTSends");
        testReceives = stats.newCounter ("TESTReceives");
        testErrors = stats.newCounter ("TESTErrors");
        testBytesSent = stats.newCounter ("TESTBytesSent");
        testBytesReceived = stats.newCounter ("TESTBytesReceived");

    } //constructor

    /** Called to initialise this connection object after instantiation.
      * @param configuration Configuration This connections configuration object.
     */
    public void initialise(Configuration configuration) throws Exception {
        this.configuration = (TestConfiguration) configuration;
    } //initialise

    /** Get the configuration object for this connection.
      * @return Configuration The configuration object for this connection.
     */
    public Configuration getConfiguration () {
        return this.configuration;
    } //getConfiguration


    /** Returns a document containing the supplier response for a specific request.
     * @param request The request message wrapper.
     * @param msgname The name of the message being processed.
     * @return Document The supplier response in document form.
     * @throws ConnectorException on error
     */
    public Document processMessage(MessageWrapper request, String msgname) throws ConnectorException {

        String supplier = configuration.getSupplier();

        try {

            int transactionId = getSessionID ();
            String message = getRequestString (request, supplier, transactionId);

            long startTime = System.currentTimeMillis ();
            testSends.increment ();
            testBytesSent.add (message.length ());

            String filename = request.getURL();
            if (filename == null || filename.length () == 0) {
                filename = configuration.getURL (msgname);
            } //if

            String file = configuration.getResponse (request, filename);

            long lapsedTime = System.currentTimeMillis () - startTime;
            setResponseTime (lapsedTime);

            Document resDoc = getResponse (file, request, supplier, transactionId);

            testReceives.increment ();
            testBytesReceived.add (file.length ());

            return resDoc;
        } catch (ConnectorException e) {

            testErrors.increment ();
            throw e;

        } catch (Exception e) {

            testErrors.increment ();

            StringBuffer buf = new StringBuffer();
            buf.append("General error in test supplier. ");
            buf.append("Type=Supplier, ");
            buf.append("Code=");
            buf.append(configuration.getSupplier());
            buf.append(", ");

            buf.append("Request Tag=");
            buf.append(request.getTagName());
            buf.append(", ");

            buf.append("Request Name=");
            buf.append(request.getMessageName());
            buf.append(", ");

            buf.append("Error=");
            buf.append(e.getMessage());

            throw new ConnectionException(buf.toString(), e);

        } //try
    } //processMessage

} //class TestConnection
