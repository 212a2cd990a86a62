/*
 * Runs a worker that waits for one supplier request at a time and handles it. It builds the
 * outgoing message, applies caching and aggregation rules, sends it through a Connection, and
 * loops for follow-on requests before handing the response back to the client's message wrapper.
 * Other threads hand in work through processMessage and new settings through setConfiguration.
 * Both set fields and call notify under this object's lock, which waitForRequest waits on. A
 * pending configuration is applied by initialise between requests, but is postponed while the
 * thread is tied to a session pool ID. A per-thread processing state records timeouts and
 * unresponsiveness during a send, so the loop can report the connection's health afterwards.
 */
package com.melsania.serviceProvider;

import com.melsania.cache.CacheInterface;
import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.ConnectionFactory;
import com.melsania.connection.SupplierThreadProcessingState;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.GeneralException;
import com.melsania.connection.exception.TimeoutException;
import com.melsania.connection.session.SessionConnectionBase;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.messaging.ServiceProviderRequest;
import com.melsania.rules.ResponseAggregator;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;

import java.net.URLDecoder;
import java.util.Date;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Runnable whose run loop is started by setThread. One instance owns one Connection and serves one
 * SPMSupplier, which also takes the thread back via freeThread and responseReceived.
 */
public class ServerThread implements ServiceProviderStats, Runnable {

  public static final String IN_USE = "IN_USE";
  public static final String FREE   = "FREE";

	// Category used for all logging.
	private static Logger cat = Logger.getLogger(ServerThread.class);

	/**
	 * Read once when the class loads, so changing the logger level later does not switch this
	 * class's debug output on or off.
	 */
	private static boolean debug = cat.isDebugEnabled();

	// Statistics.
	private StatisticsComponent stats = null;
	/**
	 * All counters below are obtained from the shared StatisticsComponent in the constructor, so
	 * none of them is null once construction succeeds.
	 */
	private StatisticsEntry resetConfig = null;
	private StatisticsEntry errorResponses = null;
	private StatisticsEntry validResponses = null;
	private StatisticsEntry timeoutResponses = null;
	private StatisticsEntry requestsSent = null;
	private StatisticsEntry requestsReceived = null;
	private StatisticsEntry timeoutValue = null;
	private StatisticsEntry cacheTries = null;
	private StatisticsEntry cacheStores = null;
	private StatisticsEntry responsesFromCache = null;
	private StatisticsEntry exceptionCount = null;
	private StatisticsEntry applyRulesErrors = null;
	private StatisticsEntry applyRules = null;
	private StatisticsEntry sessionErrorResponses;
	private StatisticsEntry sessionTimeoutResponses;
	private StatisticsEntry maxResendExitCount = null;

	// Component parts that make this thread what it is.
	private Connection connection = null;
	private ServiceProviderManager manager = null;
	private SPMSupplier supplier = null;

  /**
   * The connection is built from the configuration before any counter exists, so a factory failure
   * aborts construction with no counters registered. The two session counters embed the index
   * given here, for example "Session|3|Error" for index 3. They are not renamed when initialise
   * later changes the index. The timeout counter is seeded with the configured timeout, looked up
   * with a null argument.
   */
  public ServerThread(Configuration configuration, StatisticsComponent stats, SPMSupplier supplier, int index) throws Exception {
    this.stats = stats;
    this.supplier = supplier;
    this.index = index;
    this.connection = ConnectionFactory.getConnection(configuration,stats);
    resetConfig = stats.newCounter("ResetConfig");
    errorResponses = stats.newCounter("ErrorResponses");
    validResponses = stats.newCounter("ValidResponses");
    timeoutResponses = stats.newCounter("TimeoutResponses");
    requestsReceived = stats.newCounter("RequestsReceived");
    requestsSent = stats.newCounter("RequestsSent");
    timeoutValue = stats.newCounter("TimeoutValue");
    responsesFromCache = stats.newCounter("CacheResponses");
    cacheTries = stats.newCounter("CacheTries");
    cacheStores = stats.newCounter("CacheStores");
    exceptionCount = stats.newCounter("ExceptionCount");
    applyRulesErrors = stats.newCounter("ApplyRulesErrors");
    sessionErrorResponses = stats.newCounter("Session|" + index + "|Error");
    sessionTimeoutResponses = stats.newCounter("Session|" + index + "|SupplierTimeout");
    maxResendExitCount = stats.newCounter("SupplierMaxResendExits");
    applyRules = stats.newCounter("ApplyRules");
    timeoutValue.setValue(connection.getConfiguration().getTimeout(null));
  }

  /**
   * The handle is stored before start so that shutdown can interrupt this same thread later.
   */
  public void setThread(Thread thread) {
    this.thread = thread;
    thread.start();
  }

  /**
   * Static but per thread: every worker thread gets its own SupplierThreadProcessingState,
   * whichever ServerThread it is running. This lets connection code flag the current send without
   * a reference to this object.
   */
  private static ThreadLocal processingState = new ThreadLocal();

  /**
   * Creates and stores the state lazily on first use in a thread, so callers never receive null.
   */
  public static SupplierThreadProcessingState getProcessingState() {
    SupplierThreadProcessingState state = (SupplierThreadProcessingState) processingState.get();
    if (state==null) {
      state = new SupplierThreadProcessingState();
      processingState.set(state);
    }
    return state;
  }

	/**
	 * Runs under the same lock as setConfiguration, so configuration, terminate and newIndex are
	 * read as one consistent set. It returns false only for termination, which makes run return
	 * and end the thread. The session case returns true but leaves configuration set, so the
	 * change stays pending and is retried on a later pass after the session ends.
	 */
	private synchronized boolean initialise() throws Exception {
    // If the thread is being used by a persistent session don't initialise the thread.
    if (sessionPoolID!=null) {
      if (debug) cat.debug("Postponing thread re-initialise of thread " + Thread.currentThread().getName() + " for supplier " + configuration.getSupplier() + " as it is used for a private session.");
      return true;
    }
    // If the thread is due to shut down then do so now.
    if (terminate) {
      // The connection is shut down and the thread handed back to the supplier before returning
      // false; nothing after this uses the connection.
      connection.shutdown();
      supplier.freeThread(this);
      cat.info("Terminating server thread " + Thread.currentThread().getName() + " for supplier " + configuration.getSupplier());
      return false;
    }
    // Check is the connection type is changing - if so close and create a new connection.
    int oldType = connection.getConnectionType();
    int newType = configuration.getConnectionType();
    if (oldType == newType) {
      connection.initialise(configuration);
    } else {
      connection.shutdown();
      connection = ConnectionFactory.getConnection(configuration,stats);
    }
    // Configure the timeout on the statistics component.
		timeoutValue.reset();
    timeoutValue.setValue(connection.getConfiguration().getTimeout(null));
    if (debug) cat.debug("Setting timeout for thread " + Thread.currentThread().getName() + " for supplier " + configuration.getSupplier() + " to " + connection.getConfiguration().getTimeout(null));
    // Record the new index.
    index = newIndex;
    newIndex = 0;
    // Clear out the new configuration.
    configuration = null;
    terminate = false;
    // Increment the reset count.
    resetConfig.increment();
    return true;
  }

	/**
	 * Stays -1 only until the constructor assigns the index it is given.
	 */
	private int index = -1;

	public int getThreadIndex() {
		return index;
	}

	/**
	 * lastUsed and lastActive are always written together by setLastUsed(long); processMessage
	 * updates both when work arrives.
	 */
	private long lastUsed = 0;

	private long lastActive = 0;

  public void setLastUsed(long timestamp) {
    lastUsed = timestamp;
    lastActive = timestamp;
  }

	/**
	 * Uses the current wall-clock time in milliseconds.
	 */
	public void setLastUsed() {
    setLastUsed(new Date().getTime());
	}

	public long getLastUsed() {
		return lastUsed;
	}

	public long getLastActive() {
		return lastActive;
	}

	/**
	 * Non-null while the thread is held for a private session. It makes initialise postpone
	 * configuration changes and the wait ignore a pending configuration, and it stamps the ID as
	 * the EchoToken attribute on response roots.
	 */
	private String sessionPoolID = null;

  public void setSessionPoolID(String id) {
    sessionPoolID = id;
  }

  public String getSessionPoolID() {
    return sessionPoolID;
  }

	/**
	 * Set by processMessage when work arrives; cleared by run only after the response has been
	 * added to the client message without an exception.
	 */
	private boolean active = false;

	public boolean isActive() {
		return active;
	}

	public void setActive() {
		active = true;
	}

	public void unsetActive() {
		active = false;
	}

	public void setManager(ServiceProviderManager manager) {
		this.manager = manager;
	}

	public ServiceProviderManager getManager() {
		return manager;
	}

	/**
	 * Hand-off flag between the caller and the run loop. processMessage sets it, and run also sets
	 * it when the supplier returns a next request. run clears it once the request is taken, and
	 * waitForRequest checks it before clearing the per-request fields.
	 */
	private boolean messageReceived = false;

	private MessageWrapper inputMessage;

	private ResponseMessageWrapper previousResponse;

	private ServiceProviderRequest thisRequest;

	/**
	 * Set by shutdown; run checks it right after each wait and returns when it is set.
	 */
	private boolean killed = false;

	/**
	 * Wraps the node of the current request under the message name the supplier derives for it.
	 * The log index and follow-on count are copied from the client's input message. The burst
	 * count comes from the request, and the persistent maps, force-logging flag and SOAP header
	 * come from the request's own wrapper. Any failure is logged and counted and returns null, so
	 * run skips the send loop and delivers a null response.
	 */
	private MessageWrapper getRequestWrapper() {
		String msgname = supplier.getMessageName(thisRequest);
		String xsdname = supplier.getRequestSchema(msgname);
		try {
			MessageWrapper request =
				new MessageWrapper(thisRequest.getNode(), msgname);
			request.setLogIndex(supplier.providerID, inputMessage.getLogIndex());
			request.setClientFollowOnCount(
        inputMessage.getClientFollowOnCount());
			request.setClientBurstCount(
        thisRequest.getBurstCount());
			request.setPersistentMaps(
				thisRequest.getMessageWrapper().getPersistentMaps());
			request.setForceLogging(
				thisRequest.getMessageWrapper().getForceLogging());
			request.setSOAPHeader(
				thisRequest.getMessageWrapper().getSOAPHeader());
			request.setSchemaName(xsdname);
			return request;
		} catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append("Error creating supplier ");
			buf.append(supplier.providerID);
			buf.append(" request mesage " + msgname);
			buf.append(": ");
			buf.append(e.getMessage());
			String error = buf.toString();
			cat.error(error, e);
			stats.newMessage(error);
			exceptionCount.increment();
			return null;
		}
	}

	/**
	 * A fresh aggregator is built per attempt for this message name and its caching request rules
	 * are applied to the request. If construction or the rules throw, it returns null after a
	 * warning. Every later step treats a null aggregator as "no rules": request rules are skipped,
	 * error responses become null and responses pass through unwrapped.
	 */
	private ResponseAggregator processCachingRules(MessageWrapper request) {
		String msgname = request.getMessageName();

		try {
			ResponseAggregator aggregator =
				new ResponseAggregator("AggregationRules", "Supplier", supplier.providerID, msgname, supplier.getResponseSchema(msgname));
			if (debug) cat.debug("Applying supplier caching request rules for " + supplier.providerID + ", message=" + msgname);
			aggregator.applyCachingRules(request);
			return aggregator;
		} catch (Exception e) {
			cat.warn("No response rules for destination " + supplier.providerID + ", message=" + msgname + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns null both when no cache is configured and on a miss. The try and hit counters only
	 * move when a cache exists, so hits over tries gives the hit ratio.
	 */
	private Document processTryCache(MessageWrapper request) {
		String msgname = request.getMessageName();
		if (debug) cat.debug("Trying cache for " + supplier.providerID + ", message=" + msgname);
		CacheInterface cacheInterface = supplier.getCacheInterface();
		if (cacheInterface == null) {
			cat.warn("Cache rules in use but cache is not configured!");
			return null;
		}
		cacheTries.increment();
		Document response = cacheInterface.retrieveResponse(request.getCacheKey());
		if (response != null) {
			responsesFromCache.increment();
			if (debug) cat.debug("Cache hit for " + supplier.providerID + "'s message prair " + msgname);
			return response;
		}
		if (debug) cat.debug("Cache miss for " + supplier.providerID + "'s message prair " + msgname);
		return null;
	}

  private void processRequestRules(ResponseAggregator aggregator, MessageWrapper request) {
    // Without an aggregator there are no request rules to apply, and applyRules is not counted.
    if (aggregator == null) return;
		if (debug) cat.debug("Applying supplier request rules for " + supplier.providerID + ", message=" + request.getMessageName());
  	applyRules.increment();
		// previousResponse is the response given to processMessage for this request, so request
		// rules can draw on it.
		aggregator.processRequestMessage(request, previousResponse);
  }

	/**
	 * The per-message counter, for example "DoNotSends|Search" for a message named Search, is
	 * incremented even when no aggregator exists. The response template is URL-decoded as UTF-8
	 * and then parsed. A missing, empty or unparsable template returns null, and run then builds
	 * an error response with code SWITCH.
	 */
	private Document processDoNotSend(ResponseAggregator aggregator, MessageWrapper request) {
		String msgname = request.getMessageName();
		StatisticsEntry doNotSends = stats.newCounter("DoNotSends|" + msgname);
		doNotSends.increment();
		if (aggregator == null) return null;
		String template = aggregator.getResponseTemplate();
		if (template != null && (template.length() > 0)) {
			try {
				return DOMUtilities.parse(URLDecoder.decode(template, "UTF-8"));
			} catch (Throwable e) {
				cat.error("Do not send used for supplier " + supplier.providerID + "'s message pair \"" + msgname + "\" but the response template is invalid!");
				return null;
			}
		} else {
			cat.error("Do not send used for supplier " + supplier.providerID + "'s message pair \"" + msgname + "\" but no response template is defined.");
			return null;
		}
	}

	/**
	 * The request's connector properties are set and this thread's processing state is reset
	 * before sending, so the flags read afterwards by run describe only this send. Each caught
	 * exception is logged, counted and rethrown for run to turn into an error response. A null
	 * result only warns when the connection was not throttled; run treats it as a lost response.
	 */
	private Document processSend(MessageWrapper request) throws ConnectorException {
		if (debug) cat.debug("Sending request \"" + request.getMessageName() + "\" to supplier " + supplier.providerID);
		requestsSent.increment();
		connection.setProperties(request.getConnectorProperties());
    ServerThread.getProcessingState().init();
		try {
			Document response = connection.processMessage(request);
			if (response!=null) {
				return response;
			} else {
        if (!connection.wasThrottled()) {
				  cat.warn("Connector for supplier " + supplier.providerID + " returned null rather than throwing an exception (obsolete behaviour).");
        }
				return null;
			}
		} catch (TimeoutException e) {
			timeoutResponses.increment();
			sessionTimeoutResponses.increment();
			cat.error(e.getText());
			stats.newMessage(Connection.escapeString(e.getText()));
			exceptionCount.increment();
      ServerThread.getProcessingState().setLastException(e);
      ServerThread.getProcessingState().setInformedTimeout(true);
      if (debug) cat.debug("Detected timeout in supplier thread ["+Thread.currentThread().getName()+"]");
			throw e;
		} catch (ConnectionException e) {
      e.printStackTrace();
			cat.error(e.getText());
			stats.newMessage(Connection.escapeString(e.getText()));
			exceptionCount.increment();
      ServerThread.getProcessingState().setLastException(e);
      ServerThread.getProcessingState().setInformedUnresponsive(true);
      if (debug) cat.debug("Detected connection error in supplier thread ["+Thread.currentThread().getName()+"]");
			throw e;
		} catch (ConnectorException e) {
			cat.error(e.getText());
			stats.newMessage(Connection.escapeString(e.getText()));
			exceptionCount.increment();
      ServerThread.getProcessingState().setLastException(e);
			throw e;
		}
	}

	/**
	 * Error response rules turn the source, code and message into a response document. Without an
	 * aggregator, or if the rules yield nothing, null is returned and run only logs a warning.
	 */
	private Document processErrorResponse(ResponseAggregator aggregator, MessageWrapper request, String source, String code, String message) {
		if (aggregator == null) return null;
		String msgname = request.getMessageName();
		if (debug) cat.debug("Applying supplier error response rules for " + supplier.providerID + ", message=" + msgname);
		ResponseMessageWrapper response =
			aggregator.applyErrorResponseRules(source, code, message, null);
		if (response != null) {
			return (Document) response.getNode();
		}
		return null;
	}

	/**
	 * The caching response rules run before request.toStore() is read. A failed store is logged
	 * and counted as an error, but the response is still returned to the client.
	 */
	private void processCacheStore(ResponseAggregator aggregator, MessageWrapper request, Document response) {
		String msgname = request.getMessageName();
		if (aggregator != null) {
			if (debug) cat.debug("Applying supplier caching response rules for " + supplier.providerID + ", message=" + msgname);
			ResponseMessageWrapper rs = new ResponseMessageWrapper(supplier.providerID, response);
			rs.setSchemaName(supplier.getResponseSchema(msgname));
			aggregator.applyCachingResponseRules(request, rs);
		}
		if (debug) cat.debug("Checking for cache storage for " + supplier.providerID + ", message=" + msgname);
		CacheInterface cacheInterface = supplier.getCacheInterface();
		if (request.toStore() && (cacheInterface != null)) {
			if (debug) cat.debug("Storing response in cache for " + supplier.providerID + ", message=" + msgname);
			String key = request.getCacheKey();
			if(!cacheInterface.storeResponse(response, request.duration(), key)) {
				String error = "Error storing response in cache for " + supplier.providerID + ", message=" + msgname + ", key=" + key;
				cat.error(error);
				stats.newMessage(error);
				exceptionCount.increment();
				sessionErrorResponses.increment();
			} else {
				cacheStores.increment();
			}
		}
	}

	/**
	 * The response document is wrapped and the echo token is stamped: the session pool ID takes
	 * precedence, otherwise a session connection with an aggregator lets the aggregator set it.
	 * With an aggregator, the response is added and processResponses builds the result. A null
	 * result is counted as a rules error and returned as null, which ends run's send loop with
	 * nothing to deliver.
	 */
	private ResponseMessageWrapper processResponseRules(ResponseAggregator aggregator, MessageWrapper request, Document doc) {
  // Logging.
		String msgname = request.getMessageName();
  // Create the response wrapper.
		ResponseMessageWrapper response =
			new ResponseMessageWrapper(supplier.providerID, doc);
		response.setSchemaName(supplier.getResponseSchema(msgname));
		response.setLogId(supplier.providerID);
    // Add in the echo token.
		if (sessionPoolID!=null) {
      Element root = doc.getDocumentElement();
      root.setAttribute("EchoToken", sessionPoolID);
    } else if ((connection instanceof com.melsania.connection.session.SessionConnectionBase) && (aggregator!=null)) {
      aggregator.setEchoToken(doc);
    }
  // Leave the response if no aggregation rules.
		if (aggregator == null) {
			return response;
		}
  // Apply aggregation rules.
  	if (debug) cat.debug("Allocating response aggregator for destination " + supplier.providerID + ", message=" + msgname);
  	aggregator.addResponseMessage(response);
  	applyRules.increment();
  	response = aggregator.processResponses(null, -1, null);
  	if (response == null) {
  	  String error = "Error processing supplier rules for destination " + supplier.providerID + ", message=" + msgname;
  	  stats.newMessage(error);
  	  cat.error(error);
  	  exceptionCount.increment();
      sessionErrorResponses.increment();
      applyRulesErrors.increment();
  	} else {
  	  if (debug) cat.debug("Passing the response after applying supplier rules for destination " + supplier.providerID + ", message=" + msgname);
  	}
  	return response;
	}

	/**
	 * Same wrapping and echo-token handling as processResponseRules, but the error document is
	 * only added to the aggregator. Aggregation rules are not run on it, so a failed attempt never
	 * counts toward applyRules or applyRulesErrors.
	 */
	private ResponseMessageWrapper processFailedResponse(ResponseAggregator aggregator, MessageWrapper request, Document doc) {
  // Logging.
		String msgname = request.getMessageName();
  // Create the response wrapper.
		ResponseMessageWrapper response =
			new ResponseMessageWrapper(supplier.providerID, doc);
		response.setSchemaName(supplier.getResponseSchema(msgname));
		response.setLogId(supplier.providerID);
		response.setSchemaName(supplier.getResponseSchema(msgname));
    // Add in the echo token.
		if (sessionPoolID!=null) {
      Element root = doc.getDocumentElement();
      root.setAttribute("EchoToken", sessionPoolID);
    } else if ((connection instanceof com.melsania.connection.session.SessionConnectionBase) && (aggregator!=null)) {
      aggregator.setEchoToken(doc);
    }
		if (debug) cat.debug("Allocating response aggregator for destination " + supplier.providerID + ", message=" + msgname);
		if (aggregator != null) aggregator.addResponseMessage(response);
		return response;
	}

	/**
	 * Each pass does the same steps in order. It clears the manager's thread-local and resets the
	 * processing state, applies any pending configuration, and waits. It applies configuration
	 * again if one arrived during the wait, then handles the request and delivers the response.
	 * Last, it asks the supplier for more work.
	 */
	public void run() {
    while (true) {

      ResponseMessageWrapper response = null;
      ServiceProviderManager.clearThreadLocal();
      getProcessingState().init();

      try {

        // Applying configuration before waiting means a change that arrived while the previous
        // request ran takes effect before the thread blocks again.
        if ((configuration != null) && (!initialise())) return;

        waitForRequest();

        if (killed) return;

        if ((configuration != null) && (!initialise())) return;

        // A wake-up caused only by a configuration change goes straight back to the top of the
        // loop.
        if (!messageReceived) continue;

  	    messageReceived = false;

        requestsReceived.increment();

  	    response = null;

        MessageWrapper request = getRequestWrapper();

        if (request != null) {

          // True if an error response was produced instead of a real one.
        	boolean failed;

        	while (true) {
            Document responseDoc = null;
            failed = false;
            // Stop once there is no request or the resend limit is passed.
            if ((request == null) || ((supplier.maxResends > 0) && (request.resendCount++ > supplier.maxResends))) {
              maxResendExitCount.increment();
              break;
            }
            ResponseAggregator aggregator = processCachingRules(request);
            try {
              // Try the cache, returns null if a miss or not so configured.
              if (request.tryCache()) {
                responseDoc = processTryCache(request);
              }
              // Cache is configured not to try the host so just do an error response.
              if (!request.tryHost() && responseDoc == null) {
                responseDoc = processErrorResponse(aggregator, request, "RULES", "CACHE", "Cache miss for supplier request " + request.getMessageName());
                failed = true;
              // Try the host.
              } else if (request.tryHost() && (responseDoc == null)) {
                // Apply the request rules.
                processRequestRules(aggregator, request);
                // Now we do a do not send.
                if (request.getDoNotSend()) {
                  responseDoc = processDoNotSend(aggregator, request);
                  // If that failed the do an error response.
                  if (responseDoc == null) {
                    responseDoc = processErrorResponse(aggregator, request, "RULES", "SWITCH", "Unable to process do-not-send request for message " + request.getMessageName());
                    failed = true;
                  }
                // We do a real send.
                } else {
                  try {
                    // Get the response.
                    responseDoc = processSend(request);
                    // If null then treat like an error.
                    if (responseDoc == null) {
                      // Turning a null into an exception routes it through the same error-response
                      // path as a connector failure.
                      throw new GeneralException("Supplier response lost.", "UNKNOWN");
                    }
                    // Cache Storage
                    processCacheStore(aggregator, request, responseDoc);
                  // Report the error response.
                  } catch (ConnectorException e) {
                    responseDoc = processErrorResponse(aggregator, request, e.getSource(), e.getCode(), e.getMessage());
                    failed = true;
                  }
                  // Update the connection state.
                  if (!connection.wasThrottled()) {
                    if (ServerThread.getProcessingState().isInformedUnresponsive()) {
                      connection.informUnresponsive(request.getMessageName());
                    } else if (ServerThread.getProcessingState().isInformedTimeout()) {
                      connection.informTimeout(request.getMessageName());
                    } else {
                      connection.informNormalResponse(request.getMessageName());
                    }
                    if (debug) cat.debug(getProcessingState().toString());
                  }
                  if (debug) cat.debug("Returned from the server, destination=" + supplier.providerID + ", message=" + request.getMessageName());
                }
              }
              // A null document leaves response unchanged; on the first pass it is still null, so
              // the check below ends the loop.
              if (responseDoc == null) {
                cat.warn("No response received for " + supplier.providerID + ", message=" + request.getMessageName());
              } else if (failed) {
                response = processFailedResponse(aggregator, request, responseDoc);
              } else {
                response = processResponseRules(aggregator, request, responseDoc);
              }

              // Exit if no response.
              if (response == null) {
              	break;
              }
              // Go around for a send response follow-on.
              if (response.hasFollowOn() == ResponseMessageWrapper.SEND_RESPONSE) {
                request = sendResponse(request, response);
                if (debug) cat.debug("Resending response for destination " + supplier.providerID + ", message=" + request.getMessageName());
                try {
                  aggregator = new ResponseAggregator("AggregationRules", "Supplier", supplier.providerID, request.getMessageName(), supplier.getResponseSchema(request.getMessageName()));
                } catch (Exception re) {
                  String error = "Exception allocating response aggregator: Supplier: " + supplier.providerID + " Message Type: " + request.getMessageName() + " Exception: " + re.toString();
                  stats.newMessage(error);
                  exceptionCount.increment();
                  throw new Exception(error);
                }
                continue;
              // Go around for a send request follow-on.
              } else if (response.hasFollowOn() == ResponseMessageWrapper.RESEND_REQUEST) {
                request = resendRequest(request, response);
                if (debug) cat.debug("Resending original request for destination " + supplier.providerID + ", message=" + request.getMessageName());
                try {
                  aggregator = new ResponseAggregator("AggregationRules", "Supplier", supplier.providerID, request.getMessageName(), supplier.getResponseSchema(request.getMessageName()));
                } catch (Exception re) {
                  String error = "Exception allocating response aggregator: Supplier: " + supplier.providerID + " Message Type: " + request.getMessageName() + " Exception: " + re.toString();
                  stats.newMessage(error);
                  exceptionCount.increment();
                  throw new Exception(error);
                }
              //Go around for a send additional request follow-on.
              } else if (response.hasFollowOn() == ResponseMessageWrapper.ADDITIONAL_REQUEST) {
                request = resendRequest(request, response);
                if (debug) cat.debug("Sending additional request for destination " + supplier.providerID + ", message=" + request.getMessageName());
              } else {
                break;
              }
            } catch (Exception ex) {
            	String error = "Error processing request, destination=" + supplier.providerID + ", message=" + request.getMessageName() + ", error=" + ex.getMessage();
              stats.newMessage(error);
              cat.error(error, ex);
              exceptionCount.increment();
              sessionErrorResponses.increment();
              // Return null response
              response = null;
              break;
            }
          }
        }
      } catch (Throwable e) {
        String error = "Error in server thread loop, destination=" + supplier.providerID + ", message=" + (inputMessage == null ? null : inputMessage.getMessageName()) + ", error=" + e.getMessage();
        stats.newMessage(error);
        cat.error(error, e);
        exceptionCount.increment();
        sessionErrorResponses.increment();
        // A failure with no request in hand (a failed initialise) drops that configuration and waits.
        if (inputMessage == null) { configuration = null; continue; }
      }
      // The session pool ID is stamped on the response root before delivery. validResponses is
      // counted whenever addResponse returns without throwing, whatever response it was given.
      try {
        if (sessionPoolID!=null) {
          Element root = SessionPool.getRootElement(response);
          root.setAttribute("EchoToken", sessionPoolID);
        }
        inputMessage.addResponse(response, thisRequest);
        validResponses.increment();
        unsetActive();
      } catch (Throwable e) {
        String error = "Error adding response, destination=" + supplier.providerID + ", message=" + inputMessage.getMessageName() + ", error=" + e.getMessage();
        stats.newMessage(error);
        cat.error(error, e);
        exceptionCount.increment();
        sessionErrorResponses.increment();
      }
      // If the supplier hands back a queued request, setting messageReceived makes waitForRequest
      // keep the new input message and return at once. The thread then serves it without another
      // processMessage call.
      try {
        ServiceProviderRequest nextRequest = supplier.responseReceived(inputMessage, this);
        if (nextRequest!=null) {
          thisRequest = nextRequest;
          inputMessage = thisRequest.getMessageWrapper();
          messageReceived = true;
        }
      } catch (Throwable e) {
        String error = "Error handing response back to client, destination=" + supplier.providerID + ", message=" + inputMessage.getMessageName() + ", error=" + e.getMessage();
        stats.newMessage(error);
        cat.error(error);
        exceptionCount.increment();
      }
	  }
	}

	/**
	 * Clears the follow-on marker so the same response is not acted on again, then turns the
	 * response document into a new request. The new request carries the old request's value hash,
	 * resend count, SOAP action, maps and logging flag, plus the response's stage. The log index
	 * and client counts come from the thread's current input message and request.
	 */
	private MessageWrapper sendResponse(MessageWrapper oldRequest, ResponseMessageWrapper response) throws Exception {
		response.sendFollowOn(ResponseMessageWrapper.NO_FOLLOW_ON);
		Document followOn = (Document) response.getNode();
		String messageName = supplier.getMessageName(followOn);
		MessageWrapper newRequest = new MessageWrapper(followOn, messageName);
		newRequest.valueHash = oldRequest.valueHash;
		newRequest.resendCount = oldRequest.resendCount;
		newRequest.setSOAPAction(oldRequest.getSOAPAction());
		newRequest.setLogIndex(supplier.providerID, inputMessage.getLogIndex());
		newRequest.setClientFollowOnCount(
      inputMessage.getClientFollowOnCount());
    newRequest.setClientBurstCount(
      thisRequest.getBurstCount());
		newRequest.setPersistentMaps(oldRequest.getPersistentMaps());
		newRequest.setForceLogging(oldRequest.getForceLogging());
		newRequest.setSchemaName(supplier.getRequestSchema(messageName));
    newRequest.setStage(response.getStage());
		return newRequest;
	}

	/**
	 * Reuses the previous request's node rather than the response. For session connections the
	 * response's echo token is first written onto that node's root, so the resent request carries
	 * the token the response returned. The other fields are carried over as in sendResponse.
	 */
	private MessageWrapper resendRequest(MessageWrapper oldRequest, ResponseMessageWrapper response) throws Exception {
		response.sendFollowOn(ResponseMessageWrapper.NO_FOLLOW_ON);
		Document followOn = (Document) oldRequest.getNode();
		String messageName = supplier.getMessageName(followOn);
		// Any session connection then copy the echo token.
		if (connection instanceof SessionConnectionBase) {
			copyEchoToken((Document) response.getNode(), followOn);
		}
		// Create the new request.
		MessageWrapper newRequest = new MessageWrapper(followOn, messageName);
		newRequest.valueHash = oldRequest.valueHash;
		newRequest.resendCount = oldRequest.resendCount;
		newRequest.setSOAPAction(oldRequest.getSOAPAction());
		newRequest.setLogIndex(supplier.providerID, inputMessage.getLogIndex());
		newRequest.setClientFollowOnCount(
      inputMessage.getClientFollowOnCount());
		newRequest.setClientBurstCount(
      thisRequest.getBurstCount());
		newRequest.setPersistentMaps(oldRequest.getPersistentMaps());
		newRequest.setForceLogging(oldRequest.getForceLogging());
		newRequest.setSchemaName(supplier.getRequestSchema(messageName));
    newRequest.setStage(response.getStage());
		return newRequest;
	}

	private void copyEchoToken(Document from, Document to) {
		try {
			Element rootFrom = from.getDocumentElement();
			String token = rootFrom.getAttribute("EchoToken");
			// DOM getAttribute returns an empty string for a missing attribute, so a response
			// without a token leaves the target untouched.
			if (token == null || token.length() == 0) {
				return;
			}
			Element rootTo = to.getDocumentElement();
			rootTo.setAttribute("EchoToken", token);
		} catch (Throwable e) {
			// Errors are logged and swallowed, so a token problem never stops the resend.
			cat.error("Error copying session token: " + e.getMessage());
		}
	}

	/**
	 * Non-null means a configuration change is pending for initialise. It is volatile because run
	 * reads it outside the lock.
	 */
	private volatile Configuration configuration = null;

	/**
	 * terminate and newIndex are staged together with configuration by setConfiguration and
	 * consumed by initialise.
	 */
	private boolean terminate = false;

	private int newIndex = 0;

	/**
	 * When no message is already queued, the per-request fields are cleared so a stale request
	 * cannot be served again.
	 */
	public synchronized void waitForRequest() {
    if (!messageReceived) {
      inputMessage = null;
      thisRequest = null;
      previousResponse = null;
    }
		try {
			// Wakes on a new request, a new configuration or shutdown; a new configuration that comes
			// while the thread holds a private session waits for the session to end. processMessage and
			// setConfiguration call notify under the same lock. An interrupt also ends the wait,
			// after which run checks killed.
			while (!messageReceived && (configuration == null || sessionPoolID != null) && !killed) {
				wait();
			}
		} catch (InterruptedException ie) {
      // The interrupt is logged and the method returns normally; run then sees killed if shutdown
      // caused it.
      cat.info("ServerThread interrupted - shutting down?");
    }
  }

	/**
	 * Called from another thread to hand over one request; setting the fields and the flag under
	 * the lock before notify makes them visible to run after it wakes. A null supplier or
	 * connection throws before anything is stored. A null request is only logged and still flagged
	 * as received.
	 */
	public synchronized void processMessage(MessageWrapper message, ServiceProviderRequest request, ResponseMessageWrapper response)
			throws Exception {
		setLastUsed();
		setActive();
		if (supplier == null || connection == null) {
			throw new Exception("Server thread is not initialised - cannot process request.");
		}
    inputMessage = message;
    thisRequest = request;
    previousResponse = response;
    if (request==null) {
      cat.error("Request is null in ServerThread.processMessage() !!!");
    }
    messageReceived = true;
    this.notify();
	}

	/**
	 * Stages a configuration, index and termination flag and wakes the run loop. The change takes
	 * effect at run's next initialise call, unless a private session postpones it.
	 */
	public synchronized void setConfiguration(Configuration configuration, int index, boolean terminate) {
		if (debug) {
			cat.debug("Server thread "
				+ Thread.currentThread().getName()
				+ " for supplier "
				+ configuration.getSupplier()
				+ " received new configuration.");
			if (terminate) {
				cat.debug("Server thread "
					+ Thread.currentThread().getName()
					+ " for supplier "
					+ configuration.getSupplier()
					+ " is about to shut down...");
			}
		}
		this.configuration = configuration;
    this.terminate = terminate;
    newIndex = index;
		resetConfig.setValue(0L);
		this.notify();
	}

	/**
	 * Delegates to the connection.
	 */
	public void release() {
    connection.release();
  }

  /**
   * Delegates to the connection.
   */
  public void restart() {
    connection.restart();
  }

  /**
   * Assigned by setThread; shutdown interrupts it.
   */
  private Thread thread = null;

  /**
   * Sets killed and shuts the connection down, then interrupts the worker thread. No notify is
   * issued, so the interrupt is what ends a blocked wait. run returns once it sees killed after
   * waitForRequest.
   */
  public void shutdown() {
    try {
      killed = true;
      connection.shutdown();
    } catch (Throwable e) {
      cat.info("Error shutting down connection: " + e.getMessage());
      cat.debug(e.getMessage(), e);
    }
    try {
      thread.interrupt();
    } catch (Throwable ignore) {
    }
  }

  /**
   * Static so connection code running on a worker thread can flag its own send; it only affects
   * the calling thread's processing state.
   */
  public static void informUnresponsive() {
    ServerThread.getProcessingState().setInformedUnresponsive(true);
  }

  /**
   * Sets the timeout flag for the calling thread's current send, which run reads after processSend
   * returns.
   */
  public static void informTimeout() {
    ServerThread.getProcessingState().setInformedTimeout(true);
  }

}
