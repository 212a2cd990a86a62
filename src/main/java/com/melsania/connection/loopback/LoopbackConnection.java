package com.melsania.connection.loopback;

import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Connection that contacts no supplier. It clones the request document and passes the copy to
 * getResponse to build the reply, counting sends, receives and errors as it goes.
 */
public class LoopbackConnection extends Connection implements ServiceProviderStats {
	private static Logger cat = Logger.getLogger(LoopbackConnection.class);
	private static boolean debug = cat.isDebugEnabled();

	/** Variable to store the number of errors encountered. */
	private StatisticsEntry loopErrors = null;

	/** Variable to store the number of messages received. */
	private StatisticsEntry loopReceives = null;

	/** Variable to store the number of messages sent. */
	private StatisticsEntry loopSends = null;

	/** Variable to store the bytes sent. */
	private StatisticsEntry loopBytesSent = null;

	/** Variable to store the bytes received. */
	private StatisticsEntry loopBytesReceived = null;

	private String response = null;

	private LoopbackConfiguration configuration;

	/**
	 * Constructor. The supplier configuration is contained in the configuration
	 * object.
	 * 
	 * @param configuration
	 *            The configuration contains all the supplier specific
	 *            information.
	 * @param stats
	 *            The statistics component used to create the counters.
	 */
	public LoopbackConnection(Configuration configuration, StatisticsComponent stats)
			throws Exception {
		super(configuration, stats);

		// Every call that gets past getRequestDocument adds one to loopSends and then exactly one
		// to loopReceives or loopErrors.
		loopSends = stats.newCounter("LOOPSends");
		loopReceives = stats.newCounter("LOOPReceives");
		loopErrors = stats.newCounter("LOOPErrors");
		loopBytesSent = stats.newCounter("LOOPBytesSent");
		loopBytesReceived = stats.newCounter("LOOPBytesReceived");

	}

	/**
	 * Method to initialise a connection. Stores the supplier configuration.
	 * 
	 * @param configuration
	 *            The configuration object contains all the information on the
	 *            supplier.
	 */
	public void initialise(Configuration configuration) throws Exception {
		// The cast throws ClassCastException when a configuration of another type is passed.
		this.configuration = (LoopbackConfiguration) configuration;
	}

	/**
	 * Method to retrieve the connection configuration.
	 * 
	 * @return Configuration The configuration object, which stores all the
	 *         supplier information.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Method for sending/receiving a message. If the response is invalid in
	 * some way, an exception is thrown to the calling session.
	 * 
	 * @param request
	 *            The incoming message.
	 * @param msgname
	 *            The name of the message
	 * @return The response message to be sent back to the client.
	 * @throws ConnectorException
	 *             Any errors, including invalid response, etc.
	 */
	public Document processMessage(MessageWrapper request, String msgname) throws ConnectorException {
		long start = 0;
		Document response;

		// Create the base request document, that can then be cloned later.
		String supplier = this.configuration.getSupplier();
		int session = getSessionID();
		// This runs outside the try, so a failure here propagates unwrapped and no counter
		// changes.
		Document loopxml = getRequestDocument(request, supplier, session);

		// Get the start time
		start = System.currentTimeMillis();
		// The send is counted before the null check, so an empty request counts once as a send and
		// once as an error.
		loopSends.increment();

		try {
			if (loopxml == null) {
				// A plain Exception is thrown so that the Throwable handler reports it as a
				// ConnectionException with the supplier and message details.
				throw new Exception("Empty request message.");
			}

			Document requestCopy = null;

			// Pass on a copy of the request and leave the original intact.
			requestCopy = DOMUtilities.clone(loopxml);

			// Set the response time.
			long responseTime = System.currentTimeMillis() - start;
			// Only the clone is timed here; the time spent in getResponse is not included.
			setResponseTime(responseTime);

			// And use this to pass through a response document.
			response = getResponse(requestCopy, request, supplier, session);

			loopReceives.increment();

			return response;
		} catch (ConnectorException ce) {
			// Increment the error counter
			loopErrors.increment();
			// Rethrown unwrapped so the caller keeps the original ConnectorException type.
			throw ce;
		} catch (Throwable e) {
			// Increment the error counter
			loopErrors.increment();
			StringBuffer buf = new StringBuffer();
			buf.append("Error creating loopback response. Type=Supplier, Code=");
			buf.append(this.configuration.getSupplier());
			buf.append(", RequestTag=");
			buf.append(request.getTagName());
			buf.append(", Request Message=");
			buf.append(request.getMessageName());
			buf.append(", Error=");
			buf.append(e.getMessage());
			throw new ConnectionException(buf.toString());
		}
	}
}
