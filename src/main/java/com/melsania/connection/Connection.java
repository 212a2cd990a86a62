package com.melsania.connection;

import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.GeneralException;
import com.melsania.connection.exception.TimeoutException;
import com.melsania.connection.exception.TranslationException;
import com.melsania.connection.exception.XMLFormatException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.messaging.logging.Scrambler;
import com.melsania.serviceProvider.MessageTimeoutManager;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.serviceProvider.SupplierTranslation;
import com.melsania.serviceProvider.UnresponsiveMessageManager;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.statistics.StatisticsMinMaxRange;
import com.melsania.statistics.StatisticsString;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Defines the interface for the Connection.
 * 
 */
public abstract class Connection implements Serializable, ServiceProviderStats {

	static private Logger cat = Logger.getLogger(Connection.class);
    
    /**
     * Captured once at construction. Methods that use this flag ignore later log level changes,
     * while processMessage asks the logger each time.
     */
    private boolean debug = cat.isDebugEnabled();

    protected final static String RQ = "request_";
    protected final static String RQBEFORE = "request_before_";
    protected final static String RQAFTER = "request_after_";
    protected final static String RS = "response_";
    protected final static String RSBEFORE = "response_before_";
    protected final static String RSAFTER = "response_after_";
	
	/**
	 * Transformer directions (request / response)
	 */
	private final static int 	REQ = 0;
	private final static int	RES = 1;
	
	public final static String	EBXML_MS = "EBXML_MS";
	public final static String	SOAP = "SOAP";
	public final static String	HTTP = "HTTP";
	public final static String	HTTPS = "HTTPS";
	public final static String	TEST = "TEST";
	
	public final static String	IN_USE = "IN_USE";
	public final static String	FREE = "FREE";
	
	private int counter = 1;
	
	/** 
	* Monitor used to signal receipt of a response
	*/
	public Object responseReceived = null;
	
	/**
	 * Statistics
	 */
	protected StatisticsComponent 	stats;
	protected StatisticsEntry		exceptionCount = null;				// Exception counter
	protected StatisticsEntry 		translateRequest = null;			// Translation of request
	protected StatisticsEntry 		translateResponse = null;			// Translation of response
	protected StatisticsEntry 		translateRequestErrors = null;		// Translation of request errors
	protected StatisticsEntry 		translateResponseErrors = null;		// Translation of response errors
	protected StatisticsString 		endpoint = null; 					// End point of service provider (URL)
	protected StatisticsMinMaxRange	responseTimes = null;
	
	private Properties properties = new Properties();
	private boolean throttledRequest = false;
	private boolean killed = false;
	private int responses = 0;	// responses signalled by receivedResponse and not yet waited for
	
	public Connection(Configuration configuration, StatisticsComponent stats) throws Exception {
		this.stats = stats;
		
		exceptionCount = stats.newCounter("ExceptionCount");
		translateRequest = stats.newCounter("TranslateRequests");
		translateResponse = stats.newCounter("TranslateResponses");
		translateRequestErrors = stats.newCounter("TranslateRequestErrors");
		translateResponseErrors = stats.newCounter("TranslateResponseErrors");
		endpoint = stats.newString("Endpoint");
		initialise(configuration);
		// The monitor is created after initialise, so initialise must not call receivedResponse or
		// waitForResponse: synchronizing on null throws NullPointerException.
		responseReceived = new Object();
	}
	
	/**
	 * @return the configured connection type
	 */
	public int getConnectionType() {
		return getConfiguration().getConnectionType();
	}
	
	protected abstract Document processMessage(MessageWrapper request, String msgName) throws ConnectorException;
    
	public abstract void initialise(Configuration configuration) throws Exception;
	
	/**
	 * Reflects only the latest processMessage call on this instance.
	 */
	public boolean wasThrottled() {
		return throttledRequest;
	}
	
	public void informUnresponsive(String messageName) {
		// Polarity differs between managers: the unresponsive manager gets false on failure, while
		// the timeout manager gets true on a timeout. informNormalResponse sends the opposite of
		// each.
		UnresponsiveMessageManager h = getConfiguration().getUnresponsiveMessageManager(messageName);
		if(h!=null) {
			if(debug) {
				cat.debug("Connection unresponsive ["+Thread.currentThread().getName()+"]");
				cat.debug("New state:["+h+"]"+h.toString());
			}
			h.inform(false);
		}
	}
	
	public void informTimeout(String messageName) {
		MessageTimeoutManager m = getConfiguration().getMessageTimeoutManager(messageName);
		if(m!=null) {
			if(debug) {
				cat.debug("Connection timeout ["+Thread.currentThread().getName()+"]");
				cat.debug("New state:["+m+"]"+m.toString());
			}
			m.inform(true);
		}
	}
	
	public void informNormalResponse(String messageName) {
		UnresponsiveMessageManager uh = getConfiguration().getUnresponsiveMessageManager(messageName);
		MessageTimeoutManager mh = getConfiguration().getMessageTimeoutManager(messageName);
		if(uh!=null) uh.inform(true);
		if(mh!=null) mh.inform(false);
	}
	
	public void release() {}
	
	public void restart() {}
	
	public void shutdown() throws Exception {
		// killed is only read by waitForResponse, to stop waiting after an interrupt.
		killed = true;
	}
	
	public abstract Configuration getConfiguration();
	
	protected void setResponseTime(long time) {
		responseTimes.addValue(time);
	}
	
	// Return unique counter for message
    protected int getSessionID(){
    	// The first ID is 1; each call returns the current value and then increments it.
    	return counter++;
    }
	
	public void setProperty(String key, String value) {
		properties.setProperty(key,value);
	}
	
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	/**
	 * Replaces the whole map, so keys set earlier through setProperty are gone. The passed object
	 * itself is kept, not a copy.
	 */
	public void setProperties(Properties properties){
		this.properties = properties;
	}
	
	protected TimeoutException newTimeoutException(Configuration config, MessageWrapper request, String endpoint) {
		StringBuffer sb = new StringBuffer();
		sb.append("Timeout waiting for supplier response. Type=Supplier, Code=");
		sb.append(config.getSupplier());
		sb.append(", Request Tag=");
		sb.append(request.getTagName());
		sb.append(", Request Message=");
		sb.append(request.getMessageName());
		// The URL part is omitted when the endpoint is null or empty.
		if(endpoint!=null&&endpoint.length()>0) {
			sb.append(", URL=");
			sb.append(endpoint);
		}
		return new TimeoutException(sb.toString());
	}
	
	/**
	 * Either processes the request, or returns null when supplier is unresponsive / returning timeouts
	 */
	public final Document processMessage(MessageWrapper request) throws ConnectorException {
		Document response;
		String msgName = request.getMessageName();

		// Is this a message to NOT send? True if NotSend is specified.
		// If true, then return null.
		if (request.getDoNotSend()) {
			// Callers get null both here and when throttled, so null does not mean an empty
			// supplier reply.
			stats.newCounter("NotSent|"+msgName).increment();
			return null;
		}

		int tout = getTimeoutForMessage(request);
		
		// Initialise required statistical counters
		stats.newCounter("Timeout|"+msgName).setValue(tout);
		// Replaced on every call, so setResponseTime records into the range of the most recent
		// message. It is null until the first processMessage. Example of the second argument:
		// tout=30 gives 6, and any tout under 5 gives 0 (integer division).
		responseTimes = stats.newMinMaxRange("ResponseTime|"+msgName, tout/5, 5);
		stats.newCounter("Message|"+msgName).increment();

		// Reset the throttled request flag
		throttledRequest = false;
		
		// If the connection is unresponsive, the request may be throttled
		UnresponsiveMessageManager u = getConfiguration().getUnresponsiveMessageManager(msgName);
		if(u!=null) {
			if(cat.isDebugEnabled()) cat.debug("Unresponsive for thread ["+Thread.currentThread().getName()+"] "+u.toString());
			throttledRequest=u.throttleRequest();
			if(throttledRequest)
				stats.newCounter("Backoff|Unresponsive|"+msgName).increment();
			if(cat.isDebugEnabled()) cat.debug(throttledRequest?"Unresponsive message handler: throttling":
				"Unresponsive message handler: let through"+u.toString());
		}
		// If the connection has suffered from timeouts, the request may be throttled
		MessageTimeoutManager m = getConfiguration().getMessageTimeoutManager(msgName);
		// The timeout manager is only asked when the unresponsive manager let the request through.
		// So one request counts under at most one Backoff counter.
		if(!throttledRequest && m!=null) {
			if(cat.isDebugEnabled()) cat.debug("Timeouts for thread ["+Thread.currentThread().getName()+"] "+m.toString());
			throttledRequest=m.throttleRequest();
			if(throttledRequest)
				stats.newCounter("Backoff|Timeout|"+msgName).increment();
			if(cat.isDebugEnabled()) cat.debug(throttledRequest?"Timeout message handler: throttling":"Timeout message handler: ");
		}
		
		if(!throttledRequest) {
			// newCounter is called here only for its effect of creating the entries; nothing is
			// incremented.
			stats.newCounter("Backoff|Unresponsive|"+msgName);
			stats.newCounter("Backoff|Timeout|"+msgName);
			
			try {
				response = processMessage(request, msgName);
			} catch (Exception e) {
				// ConnectorException passes through unchanged. Anything else, including runtime
				// exceptions, is wrapped with the concrete connection class name.
				if(e instanceof ConnectorException) 
					throw (ConnectorException)e;
				StringBuffer sb = new StringBuffer();
				sb.append("Connection type:'");
				sb.append(getClass().getName());
				sb.append("' reported error: ");
				sb.append(e.getMessage());
				throw new GeneralException(sb.toString(), e);
			}
		}
		// Throttled if we get here!
		else {
			if(cat.isDebugEnabled()) cat.debug("Throttled!");
			return null;
		}
		
		return response;
	}
	
	public void receivedResponse() {
		if(debug) cat.debug("receivedResponse");
		synchronized(responseReceived) {
			if(debug)cat.debug("Notify receipt of response");
			// The signal is counted, so a waitForResponse that starts after it returns at once.
			responses++;
			responseReceived.notify();
		}
	}
	
	public void waitForResponse(MessageWrapper message) {
		int timeToWait = getTimeoutForMessage(message);
		synchronized(responseReceived) {
			if(debug) {
				StringBuffer sb = new StringBuffer();
				sb.append("waiting for a response for ");
				if(message!=null) {
					sb.append(message.getMessageName());
				} else {
					sb.append("unknown or session request");
				}
				sb.append(" timeout: ");
				sb.append(timeToWait);
				sb.append(" seconds");
				cat.debug(sb.toString());
			}
			long end = System.currentTimeMillis() + timeToWait*1000L;
			while (responses == 0) {
				try {
					// The timeout is in seconds and wait takes milliseconds. A timeout of 0 means
					// wait(0), which blocks until notified. The loop ends on a signalled response
					// or when the timeout has passed.
					long left = end - System.currentTimeMillis();
					if (timeToWait > 0 && left <= 0)
						break;
					responseReceived.wait(timeToWait > 0 ? left : 0);
				} catch (InterruptedException e) {
					// After an interrupt the loop waits again for the rest of the period, unless
					// shutdown has set killed.
					cat.error("Unexpected supplier connection thread interrupt!",e);
					Throwable cause = e.getCause();
					if(cause!=null) {
						cat.error("The supplier connection thread was interrupted by: "+cause.getMessage(),cause);
					}
					cat.error("Connection kill status: "+killed);
					if(killed) return;
				}
			}
			responses = 0;
			if(debug)cat.debug("End of wait on Connection");
		}
	}
	
	public int getTimeoutForMessage(MessageWrapper message) {
		if(message==null) 
			return getConfiguration().getTimeout("");
		return message.getTimeout(getConfiguration());
	}
	
	/**
	 * Return string version of request used to send to supplier
	 */
	protected String getRequestString(MessageWrapper request, String supplier, int sessionID) throws ConnectorException {
		Document requestDoc=null;
		String requestString=null;
		Properties xslOutProperties = new Properties();
		
		SupplierTranslation translate = getConfiguration().getTranslation();
		String messageName = request.getMessageName();
		int logDoc = request.getLogIndex();
		int clientFollowOn = request.getClientFollowOnCount();
		int bc = request.getClientBurstCount();
		
		MessageLogger ml = MessageLogger.getInstance();
		
		// Logging for a message is on when its "Logging|" counter is above zero. forceLog, when
		// set, wins and prefixes the log tag. Example: forceLog "X", logDoc 2, follow-on 0 gives
		// "X_request_before_2_0_".
		boolean logging = stats.newCounter("Logging|"+messageName).getValue()>0;
		
		requestDoc = (Document)request.getNode();
		String forceLog = request.getForceLogging();

		// If there is a translator for this request, translate the master XML document
		// representing that request
		if (translate != null && translate.hasTransformer(messageName, REQ)) {
			translateRequest.increment();
			
			String dataformat = translate.getDataFormat();
			
			if (forceLog!=null) {
				ml.log(supplier, messageName, forceLog+'_'+RQBEFORE+logDoc + '_' + clientFollowOn + '_', bc, sessionID, dataformat, requestDoc);
			} else if(logging) {
				ml.log(supplier, messageName, RQBEFORE+logDoc + '_' + clientFollowOn + '_', bc, sessionID, dataformat, requestDoc);
			}
			
			// Get the XML to send to the service provider for the supplied message name
			// and the master XML representation of the message.
			requestDoc = translate.translateRequestToDocument(request, xslOutProperties);
            
			// A null result or a document without a root element counts as a failed translation.
			if (requestDoc==null||requestDoc.getDocumentElement()==null) {
				StringBuffer sb = new StringBuffer();
				sb.append("Empty result after supplier response translation. Type=Supplier, Code=");
				sb.append(supplier);
				sb.append(", Request Tag=");
				sb.append(request.getTagName());
				sb.append(", Request Name=");
				sb.append(request.getMessageName());
				throw new TranslationException(sb.toString());
			}
			
			if (forceLog != null) {
				ml.log(supplier, messageName, forceLog+'_'+RQAFTER + logDoc + '_' + clientFollowOn + '_', bc, sessionID, dataformat, requestDoc);
			} else if(logging) {
				ml.log(supplier, messageName, RQAFTER + logDoc + '_' + clientFollowOn + '_', bc, sessionID, dataformat, requestDoc);
			}
		} else if (forceLog!=null) {
			ml.log(supplier, messageName, forceLog+'_'+RQ + logDoc + '_' + clientFollowOn + '_', bc, sessionID, "XML", requestDoc);
		} else if(logging) {
			ml.log(supplier, messageName, RQ + logDoc + '_' + clientFollowOn + '_', bc, sessionID, "XML", requestDoc);
		}
		
		// If we are sending an HTTP post, we just want to posts name/value pairs
		try {
			// An HTMLPost document is sent as name/value pairs, and xslOutProperties is then not
			// used. Only when this returns null is the document serialised as XML.
			requestString = getHTTPPostParameters(requestDoc);
			if (requestString != null) {
				return requestString;
			}
			
			requestString = DOMUtilities.serialise(requestDoc, xslOutProperties);
			
		} catch(Exception e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error serialising request. Type=Supplier, Code=");
			sb.append(supplier);
			sb.append(", Request Tag=");
			sb.append(request.getTagName());
			sb.append(", Request Name=");
			sb.append(request.getMessageName());
			sb.append(", Error=");
			sb.append(e.getMessage());
			throw new TranslationException(sb.toString(), e);
		}
		return requestString;
	}
	
	/**
	 * Get the documentType from root
	 */
	private DocumentType getDocumentType(Node node) {
		// A Document has no owner document, so it is asked for its doctype directly.
		if (node.getNodeType() == Node.DOCUMENT_NODE) {
			return ((Document) node).getDoctype();
		}
		return node.getOwnerDocument().getDoctype();
	}
	
	/**
	 * Get Http parameters and url encode them
	 */
	private String getHTTPPostParameters(Node requestDoc) throws Exception {
		StringBuffer content;
		NodeList params;
		
		// Check wether this document uses the new HTTPPost format.
		// If it does, then encode the doc as name/value parameter pairs
		params = MelsaNiaXPathAPI.selectNodeList(requestDoc, "/HTMLPost/HTMLPostParam");
		// Returns null, not an empty string, when there are no HTMLPostParam elements. The caller
		// relies on this to fall back to XML.
		if ((params == null) || (params.getLength() == 0)) {
			return null;
		}
		content = new StringBuffer();
		
		for(int i=0; i<params.getLength(); i++) {
			Node node = params.item(i);
			String name = ((Element)node).getAttribute("name");
			String value="";
			if(node.getNodeType()==Node.ELEMENT_NODE) {
				NodeList children = node.getChildNodes();
				for(int j=0; j<children.getLength(); j++) {
					Node child = children.item(j);
					if(child!=null) {
						// Text children are taken as raw text and other children as serialised
						// markup. The joined value is then URL-encoded as a whole.
						if(child.getNodeType() == Node.TEXT_NODE ) 
							value +=child.getNodeValue();
						else
							value +=DOMUtilities.serialise(child);
					} else
						value+="";
				}
			}
			// '&' goes before every pair but the first.
			if (i != 0) {
				content.append('&');
			}
			content.append(name);
			content.append('=');
			// An empty value still writes "name=". Example: name "a" with value "x y&z" gives
			// "a=x+y%26z".
			if (value != null && !value.equals("")) {
				content.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return content.toString();
	}
	
	/**
	 * Return the document that will be sent to supplier
	 */
	protected Document getRequestDocument(MessageWrapper request, String supplier, int sessionID) throws TranslationException {
		Document requestDoc=null;
		
		SupplierTranslation translate = getConfiguration().getTranslation();
		String messageName = request.getMessageName();
		int logDoc = request.getLogIndex();
		int clientFollowOn = request.getClientFollowOnCount();
		int bc = request.getClientBurstCount();
		
		MessageLogger ml = MessageLogger.getInstance();
		
		boolean logging = stats.newCounter("Logging|"+messageName).getValue()>0;
		
		requestDoc = (Document)request.getNode();
		String forceLog = request.getForceLogging();
		
		// If there is a translator for this request, translate the master XML document
		// representing that request
		if (translate != null && translate.hasTransformer(messageName, REQ)) {
			translateRequest.increment();
			
			String dataformat = translate.getDataFormat();
			
			if (forceLog!=null) {
				ml.log(supplier, messageName, forceLog+"_"+RQBEFORE+logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, requestDoc);
			} else if(logging) {
				ml.log(supplier, messageName, RQBEFORE+logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, requestDoc);
			}
			
			// Get the XML to send to the service provider for the supplied message name
			// and the master XML representation of the message.
			requestDoc = translate.translateRequestToDocument(request, null);
            
			if (requestDoc==null||requestDoc.getDocumentElement()==null) {
				StringBuffer sb = new StringBuffer();
				sb.append("Empty result after supplier response translation. Type=Supplier, Code=");
				sb.append(supplier);
				sb.append(", Request Tag=");
				sb.append(request.getTagName());
				sb.append(", Request Name=");
				sb.append(request.getMessageName());
				throw new TranslationException(sb.toString());
			}
			
			if (forceLog != null) {
				ml.log(supplier, messageName, forceLog+"_"+RQAFTER + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, requestDoc);
			} else if(logging) {
				ml.log(supplier, messageName, RQAFTER + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, requestDoc);
			}
		} else if (forceLog!=null) {
			ml.log(supplier, messageName, forceLog+"_"+RQ + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "XML", requestDoc);
		} else if(logging) {
			ml.log(supplier, messageName, RQ + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "XML", requestDoc);
		}
		return requestDoc;
	}
	
	/**
	 * Translate response (Document)
	 */
	protected Document getResponse(Document response, MessageWrapper request, String supplier, int sessionID) throws TranslationException { 
		SupplierTranslation translate = getConfiguration().getTranslation();
		String messageName = request.getMessageName();
		int logDoc = request.getLogIndex();
		int clientFollowOn = request.getClientFollowOnCount();
		int bc = request.getClientBurstCount();
		
		MessageLogger ml = MessageLogger.getInstance();
		
		boolean logging = stats.newCounter("Logging|"+messageName).getValue()>0;
		
		String forceLog = request.getForceLogging();
		
		// A response translator must be defined to translate the response doc to master XML
		// and log it if required
		if (translate != null && translate.hasTransformer(messageName, RES)) {
			translateResponse.increment();
			
			// Get the message we sent originally, for the benefit of the response translator
			String originalRequest = request.getMessage();
			
			// Data format of the supplier response
			String dataformat = translate.getDataFormat();
			
			// The original request string is passed so the translator can read what was sent.
			Document sourcedoc = translate.getResponseDocument(messageName, originalRequest, response);
			
			if (forceLog!=null) {
				ml.log(supplier, messageName, forceLog+"_"+RSBEFORE + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, sourcedoc);
			} else if(logging) {
				ml.log(supplier, messageName, RSBEFORE + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, sourcedoc);
			}
			
			// Translate the response to the specified response XML document
			Document dom = translate.translateResponse(sessionID, messageName, originalRequest, sourcedoc, response);
			
			if (dom == null || dom.getDocumentElement()==null) {
				StringBuffer sb = new StringBuffer();
				sb.append("Empty result after supplier response translation. Type=Supplier, Code=");
				sb.append(supplier);
				sb.append(", Request Tag=");
				sb.append(request.getTagName());
				sb.append(", Request Name=");
				sb.append(request.getMessageName());
				throw new TranslationException(sb.toString());
			}
			
			if (forceLog != null) {
				ml.log(supplier, messageName, forceLog+"_"+RSAFTER + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, dom);
			} else if(logging) {
				ml.log(supplier, messageName, RSAFTER + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, dom);
			}
			return dom;
		} else if (forceLog!=null) {
			ml.log(supplier, messageName, forceLog+"_"+RS + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "XML", response);
		} else if(logging) {
			ml.log(supplier, messageName, RS + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "XML", response);
		}
		return response;
	}
	
	/**
	 * Translate response (String)
	 */
	protected Document getResponse(String response, MessageWrapper request, String supplier, int sessionID) throws ConnectorException {
		SupplierTranslation translate = getConfiguration().getTranslation();
		String messageName = request.getMessageName();
		int logDoc = request.getLogIndex();
		int clientFollowOn = request.getClientFollowOnCount();
		int bc = request.getClientBurstCount();
		
		MessageLogger ml = MessageLogger.getInstance();
		
		boolean logging = stats.newCounter("Logging|"+messageName).getValue()>0;
		
		String forceLog = request.getForceLogging();
		
		// A response translator must be defined to translate the response doc to master XML
		// and log it if required
		if (translate != null && translate.hasTransformer(messageName, RES)) {
			translateResponse.increment();
			
			// Get the message we sent originally, for the benefit of the response translator
			String originalRequest = request.getMessage();
			
			// Data format of the supplier response
			String dataformat = translate.getDataFormat();
			
			// Supplier response as the translator's source document
			Document sourcedoc;
			
			try {
				sourcedoc = translate.getResponseDocument(messageName, originalRequest, response);
			} catch(XMLFormatException xe) {
				if (forceLog!=null) {
					ml.log(supplier, messageName, forceLog+"_"+RSBEFORE + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "TXT", Scrambler.scramble(response));
				} else if(logging) {
					ml.log(supplier, messageName, RSBEFORE + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "TXT", Scrambler.scramble(response));
				}
				throw xe;
			}
			
			// The source is logged before translation so it is recorded even when translation
			// fails.
			if (forceLog!=null) {
				ml.log(supplier, messageName, forceLog+"_"+RSBEFORE + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, sourcedoc);
			} else if(logging) {
				ml.log(supplier, messageName, RSBEFORE + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, sourcedoc);
			}
			
			// Translate the response to the specified response XML document
			Document dom = translate.translateResponse(sessionID, messageName, originalRequest, sourcedoc, response);
			
			if (dom == null || dom.getDocumentElement()==null) {
				StringBuffer sb = new StringBuffer();
				sb.append("Empty result after supplier response translation. Type=Supplier, Code=");
				sb.append(supplier);
				sb.append(", Request Tag=");
				sb.append(request.getTagName());
				sb.append(", Request Name=");
				sb.append(request.getMessageName());
				throw new TranslationException(sb.toString());
			}
			
			if (forceLog != null) {
				ml.log(supplier, messageName, forceLog+"_"+RSAFTER + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, dom);
			} else if(logging) {
				ml.log(supplier, messageName, RSAFTER + logDoc + "_" + clientFollowOn + "_", bc, sessionID, dataformat, dom);
			}
			return dom;
		} else if (forceLog!=null) {
			// With no response transformer the raw string is logged as "XML" before parsing. This
			// means even a reply that fails to parse is logged.
			ml.log(supplier, messageName, forceLog+"_"+RS + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "XML", response);
		} else if(logging) {
			ml.log(supplier, messageName, RS + logDoc + "_" + clientFollowOn + "_", bc, sessionID, "XML", response);
		}
		
		// parse response into DOM
		Document dom;
		try {
			dom = DOMUtilities.parse(response);
		} catch (Throwable e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error parsing supplier response. Type=Supplier, Code=");
			sb.append(supplier);
			sb.append(", Request Tag=");
			sb.append(request.getTagName());
			sb.append(", Request Name=");
			sb.append(request.getMessageName());
			sb.append(", Error=");
			sb.append(e.getMessage());
			throw new TranslationException(sb.toString(), e);
		}
		return dom;
	}

	/**
	 * Process String to insure it is XML ESCAPED.
	 */
	public static String escapeString(String s) {
      
      StringBuffer str = new StringBuffer();
      char[] array = s.toCharArray();

      // Go through every character and replace XML escapes
      int arrayLength = array.length;
      for (int i = 0; i < arrayLength; ++i) {

         char c = array[i];
         if (c == '\"') {
            str.append("&quot;"); // " 
         } else if (c == '<') {
            str.append("&lt;"); // <
         } else if (c == '>') {
            str.append("&gt;"); // >
         } else if (c == '&') {
            str.append("&amp;"); // &
         // Escape surrogate pairs as numeric character references
         } else if (c >= 0xD800 && c < 0xDC00) {
            // A high surrogate as the last char has no partner and is appended unchanged.
            if (i + 1 >= arrayLength) {
               str.append(c);
            } else {
               char c2 = array[++i];
               if (c2 >= 0xDC00 && c2 < 0xE000) {
                  // Subtraction binds tighter than the shift, so this is ((c - 0xD800) << 10) +
                  // (c2 - 0xDC00) + 0x10000. Example: c=0xD83D, c2=0xDE00 gives 0xF400 + 0x200 +
                  // 0x10000 = 0x1F600, written as "&#x1f600;" (toHexString gives lowercase).
                  int unicode = (c - 0xD800 << 10) + c2 - 0xDC00 + 0x10000;
                  str.append("&#x");
                  str.append(Integer.toHexString(unicode));
                  str.append(";");
               } else {
                  // The high surrogate is not followed by a low one, so both chars are appended as
                  // they are and the second one is consumed here.
                  str.append(c).append(c2);
               }
            }
         } else {
             // A low surrogate with no high surrogate before it also lands here unchanged.
             str.append(c);
         }
      }

      return (str.toString());
   }
	
}
