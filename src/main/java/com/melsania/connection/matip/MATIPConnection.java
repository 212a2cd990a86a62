package com.melsania.connection.matip;

import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.TimeoutException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;

import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sends a request's text to a MATIP host through one worker MATIPThread that is reused across
 * calls, and wraps the reply in a MessageReceived document. After a timeout the worker is dropped
 * and the next call starts a new one.
 */
public class MATIPConnection extends Connection implements ServiceProviderStats {
	private static final Logger cat = Logger.getLogger(MATIPConnection.class);

	private static final boolean debug = cat.isDebugEnabled();

	/** Variable to store the number of errors encountered. */
	protected StatisticsEntry MATIPErr = null;

	/** Variable to store the number of messages sent. */
	protected StatisticsEntry MATIPTx = null;

	/** Variable to store the number of messages received. */
	public StatisticsEntry MATIPRx = null;

	/** Variable to store the bytes text sent. */
	public StatisticsEntry bytesTx = null;

	/** Variable to store the bytes text received. */
	public StatisticsEntry bytesRx = null;

	/** Variable to store the number of orphaned threads. */
	protected StatisticsEntry orphaned = null;

	/** Variable to store the maximum number of open orphaned threads. */
	protected StatisticsEntry maxOrphaned = null;

	/*
	 * Variables to store the some parts of the MATIP component mostly for
	 * searching and readability
	 */
	private final String MATIP_OUTPUT_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MessageReceived xmlns=\"http://www.opentravel.org/OTA/2003/05\">";

	private final String MATIP_OUTPUT_TAIL = "</MessageReceived>";

	private final String MATIP_INPUT_MESSAGE = "Message";

	private final String MATIP_INPUT_ATTRIBUTE_TAG = "OutputTag";

	private final int MATIP_ERROR_CONNECTION = 0;

	private final int MATIP_ERROR_THROWABLE = 1;

	private final int MATIP_ERROR_TIMEOUT = 2;

	private final int MATIP_ERROR_TRANSPORT = 3;

	public static int counter = 0;

	private long sendThreadStackSize = 256 * 1024;

	private MATIPThread thread = null;

	/** Variable to store the name of the MATIP send element. */
	public static final String MATIP_XML_SEND_ELEMENT = "MessageToSend";

	private MATIPConfiguration configuration;

	/**
	 * Constructor. The supplier configuration is contained in the configuration
	 * object.
	 * 
	 * @param configuration
	 *            - the supplier configuration.
	 * @param stats
	 *            - for updating the statistics.
	 */
	public MATIPConnection(Configuration configuration, StatisticsComponent stats)
			throws Exception {
		super(configuration, stats);

		MATIPTx = stats.newCounter("MatipSends");
		MATIPRx = stats.newCounter("MatipReceives");
		MATIPErr = stats.newCounter("MatipError");
		bytesTx = stats.newCounter("MatipSent");
		bytesRx = stats.newCounter("MatipReceived");
		orphaned = stats.newCounter("OrphanedThreads");
		maxOrphaned = stats.newCounter("MaxOrphanedThreads");

		// This replaces the 256 KB (262144-byte) default. A counter value of 0 makes the Thread
		// constructor ignore the stack size.
		sendThreadStackSize = stats.newCounter("SendThreadStack").getValue();
	}

	/**
	 * Method to initialise a connection. Stores the supplier configuration.
	 * 
	 * @param configuration
	 *            The configuration object contains all the information on the
	 *            supplier.
	 */
	public void initialise(Configuration configuration) throws Exception {
		this.configuration = (MATIPConfiguration) configuration;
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
	 * Set the response time.
	 * 
	 * @param time
	 *            - the time it took to process this request.
	 */
	protected void setResponseTime(long time) {
		// A time is recorded only when a range has been assigned; otherwise it is dropped.
		if (responseTimes != null) {
			responseTimes.addValue(time);
		}

	}

	/**
	 * This method formats error messages for logging.
	 * 
	 */
	private String formatErrorMessage(int errorMatip, Object e, String msgname) {
		StringBuffer err = new StringBuffer();
		// Every call counts one error, so callers invoke this exactly once per failure.
		MATIPErr.increment();
		String url = configuration.getURL(msgname);

		// Codes 0 to 3 select a message; any other code, such as the -1 used for ordinary
		// exceptions, takes the default branch. Only the timeout and transport branches accept a
		// null e. The connection and default branches also cast e to Exception.
		switch (errorMatip) {
		case MATIP_ERROR_CONNECTION:

			cat.error(
					"Can't establish MATIP connection on " +
					configuration.getURL(msgname));

			cat.debug(e);

			err
					.append("MATIPConnection: Exception establishing connection: URL: ");
			err.append(url);
			err.append(" Exception: ");
			err.append(e.toString());
			err.append(" for Message: ");
			err.append(msgname);

			((java.lang.Exception) e).printStackTrace();
			break;

		case MATIP_ERROR_THROWABLE:
			cat.debug("Throwable " +
					e.toString());

			err
					.append("MATIPConnection: Error (Throwable) processing request: URL: ");
			err.append(configuration.getURL(msgname));
			err.append(" Throwable: ");
			err.append(e.toString());
			err.append(" for Message: ");
			err.append(msgname);
			break;
		case MATIP_ERROR_TIMEOUT:
			err.append("MATIPConnection: Timeout for message: ");
			err.append(msgname);
			err.append(" URL:");
			err.append(configuration.getURL(msgname));
			break;
		case MATIP_ERROR_TRANSPORT:
			err.append("MATIPConnection: Transport error for message: ");
			err.append(msgname);
			err.append(" URL:");
			err.append(configuration.getURL(msgname));
			break;
		default:
			err.append("MATIPConnection: Exception processing request: URL: ");
			err.append(configuration.getURL(msgname));
			err.append(" Exception: ");
			err.append(e.toString());
			err.append(" for Message: ");
			err.append(msgname);

			((java.lang.Exception) e).printStackTrace();
			break;

		}
		return err.toString();
	}

	/**
	 * Method for sending/receiving a message. If the response is invalid in
	 * some way, an exception is thrown to the calling connector.
	 * 
	 * @param request
	 *            The incoming message.
	 * @param msgname
	 *            The name of the message
	 * @return The response message to be sent back to the client.
	 * @throws ConnectorException
	 *             Any errors, including connection failures and timeouts
	 */
	public Document processMessage(MessageWrapper request, String msgname)
			throws ConnectorException {
		int h1 = configuration.getH1();
		int h2 = configuration.getH2();
		int a1 = configuration.getA1();
		int a2 = configuration.getA2();
		int ta = configuration.getTA();
		String sine = configuration.getAgentSine();

		// Getting the MATIP socket
		String url = configuration.getURL(msgname);
		MATIPSocket sock = null;

		if (debug) {
			cat.debug(
					"MATIPConnection:processmessage - " + msgname);
			cat.debug("Message Text <\n" +
					request.getMessage() + "\n>\n");
		}

		try {
			cat.debug("MATIPConnection:URL - "
					+ url);
			cat.debug("MATIPConnection:h1-" +
					h1 + " h2-" + h2 + " a1-" + a1
					+ " a2-" + a2);

			// Get the matip socket
			sock = MATIPSocketFactory.getMATIPSocket(url, h1, h2, a1, a2);
			if (sock == null)
				throw new MATIPException("Cannot open MATIP session");

		} catch (Exception e) {
			String errmsg = formatErrorMessage(MATIP_ERROR_CONNECTION, e,
					msgname);
			throw new ConnectionException(errmsg, e);
		}

		String supplier = configuration.getSupplier();
		int session = getSessionID();

		try {
			// Retrieve the request document to send
			cat.debug("getRequestString");
			Document dom = super.getRequestDocument(request, supplier, session);
			String response = "";

			// The request needs a Message element with an OutputTag attribute and a text first
			// child. If any of these is missing, a NullPointerException is thrown and reported
			// through the generic Exception branch.
			NodeList messages = dom.getElementsByTagName(MATIP_INPUT_MESSAGE);

			// create the address object
			MATIPAdress adress = new MATIPAdress(h1, h2, a1, a2, ta);

			Node message = messages.item(0);

			// Retrieve the output tag from the node (used to filter the
			// response)
			String outputTag = message.getAttributes().getNamedItem(
					MATIP_INPUT_ATTRIBUTE_TAG).getNodeValue();

			// Retrieve only the text form the request and send it according to
			// the MATIP protocol.
			Node node = message.getFirstChild();
			String data = node.getNodeValue();

			MATIPTx.increment();

			// Check if the MATIP thread has started
			if (thread == null) {
				// create the worker and start it on its own thread
				thread = new MATIPThread(url, supplier);

				// The worker starts in the caller's thread group with the configured stack size.
				// Every worker gets the same name, MATIP_.
				new Thread(Thread.currentThread().getThreadGroup(), thread,
						"MATIP_", sendThreadStackSize).start();

				if (debug) {
					cat.debug(
							"Created MATIP Thread for " + url);
				}
			}

			// set this machine logging profile
			thread.setLogging(stats.newCounter(
					"Logging|" + msgname).getValue() > 0);

			// Sending the tagged request to the target
			cat.debug("createDataMessage");
			MATIPMessage msg = createDataMessage(data);

			if (debug) {
				cat.debug("URL = " + url);
				StringBuffer buf = new StringBuffer();
				buf.append("MATIP REQUEST = [");
				// The text is decoded only for the debug log; data is sent unchanged. With debug
				// on, a malformed %-escape makes decode throw IllegalArgumentException, which
				// fails the call.
				buf.append(URLDecoder.decode(data, "UTF-8"));
				buf.append(']');
				cat.debug(buf.toString());
			}

			// increment byte counter
			this.bytesTx.add(msg.length());

			// The request must be handed to the worker before waitForResponse is called and
			// getResponse is read.
			thread.setRequest(this, sock, msg, sine, adress);

			// Wait for the response
			waitForResponse(request);

			if (debug) {
				cat.debug(
						"Shutdown MATIP Thread for " + url);
			}

			// read the response from thread
			response = (String) thread.getResponse();

			if (debug) {
				cat.debug("Received Response "
						+ response);
			}

			if (response == null) {
				// Increment the orphaned threads count and pass that
				// counter to the thread, so that if it does not respond
				// it can decrement the orphaned counter itself.
				orphaned.increment();
				// maxOrphaned keeps the highest orphaned count seen.
				maxOrphaned.setMaxValue(orphaned);
				thread.setTimeoutCounter(orphaned);

				// the thread has timed out, drop it so a new one is created
				thread = null;

				// dead thread, send back timeout error
				String errmsg = formatErrorMessage(MATIP_ERROR_TIMEOUT, null,
						msgname);
				throw new TimeoutException(errmsg);

			} else if (response.length() == 0) {
				// failure on transport - throw exception
				String errmsg = formatErrorMessage(MATIP_ERROR_TRANSPORT, null,
						msgname);
				// This throw is caught by the ConnectorException handler below and rethrown, so
				// the error is counted only once.
				throw new ConnectionException(errmsg);

			} else {
				// format the response to XML tags
				response = createOutputXml(response, outputTag);
				// Example: reply ABC with outputTag Avail becomes MATIP_OUTPUT_HEADER +
				// <Message><Avail>ABC</Avail></Message> + </MessageReceived>. The reply text is
				// inserted as is, so it must already be valid XML content.
				response = MATIP_OUTPUT_HEADER + response + MATIP_OUTPUT_TAIL;

				if(debug) {
					cat.debug("Received Formatted Response "
							+ response);
				}

				// increment bytes received
				this.bytesRx.add(response.length());
			}

			Document rsdoc = getResponse(response, request,
					supplier, session);

			// increment responses
			this.MATIPRx.increment();

			return rsdoc;
		} catch (ConnectorException e) {
			// Connection errors, timeouts and translation errors pass through with their type.
			// It must be caught before Exception, since Java rejects a subclass catch that follows
			// its superclass.
			throw e;
		} catch (Exception ex) {
			String errmsg = formatErrorMessage(-1, ex, msgname);
			throw new ConnectionException(errmsg, ex);
		} catch (Throwable t) {
			// if we get here then propagate the throwable
			String errmsg = formatErrorMessage(MATIP_ERROR_THROWABLE, t,
					msgname);
			throw new ConnectionException(errmsg, t);

		}
	}

	/**
	 * Creates the data message
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected MATIPMessage createDataMessage(String request) throws Exception {
		int h1 = configuration.getH1();
		int h2 = configuration.getH2();
		int a1 = configuration.getA1();
		int a2 = configuration.getA2();
		int ta = configuration.getTA();

		// Creates the MATIP message
		MATIPMessage msg = new MATIPMessage(new MATIPAdress(h1, h2, a1, a2, ta),
				MATIPMessage.ASCII);
		// The payload is the UTF-8 bytes of the text, so a character such as é takes 2 bytes.
		msg.setPayload(request.getBytes("UTF-8"));

		return msg;

	}

	/**
	 * Creates the output in XML-Format (used to filter the response)
	 * 
	 * @param response
	 *            of the MATIP-Thread
	 * 
	 * @param outputTag
	 *            (is used to filter the response)
	 * @return xmlOutput
	 */
	protected String createOutputXml(String response, String outputTag)
			throws Exception {
		String xmlOutput = null;

		// A null response gives a null result. processMessage only calls this with non-empty text.
		if (response != null) {
			xmlOutput = "<" + MATIP_INPUT_MESSAGE + ">" + "<" + outputTag
					+ ">" + response + "</" + outputTag + ">" + "</"
					+ MATIP_INPUT_MESSAGE + ">";

		}

		return xmlOutput;
	}

	/**
	 * kill the thread on shutdown
	 */
	public void shutdown() throws Exception {
		// Base shutdown runs first, then the current worker is killed if one exists. A worker
		// dropped after a timeout is no longer referenced and is not killed here.
		super.shutdown();
		if (thread != null) {
			thread.kill();
		}
	}

}
