package com.melsania.serviceProvider;

import com.melsania.cache.CacheInterface;
import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.Client;
import com.melsania.config.rules.Message;
import com.melsania.config.rules.OptionXpath;
import com.melsania.config.rules.ResponseTemplate;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.ServicesBean;
import com.melsania.database.CacheDataDBInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.statistics.StatisticsRange;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Per-client configuration and statistics. Every instance is also registered by client id in a
 * static table that all threads share.
 */
public class SPMClient {

	private static final Logger cat = Logger.getLogger(SPMClient.class);
	private static final boolean debug = cat.isDebugEnabled();
	// statistics
	public StatisticsEntry clientErrorResponses = null;
	public StatisticsEntry clientValidResponses = null;
	public StatisticsEntry clientRequestsSent = null;
	public StatisticsEntry clientRequestsReceived = null;
	public StatisticsEntry clientResponsesReceived = null;
	public StatisticsEntry clientResponsesFromCache = null;
	public StatisticsEntry clientCacheTries = null;
	public StatisticsEntry clientCacheStores = null;
	public StatisticsEntry applyRulesErrors = null;
	public StatisticsEntry applyRules = null;
	public StatisticsEntry clientTimeoutValue = null;
	public StatisticsEntry clientTimeoutResponses = null;
	public StatisticsEntry clientLowTimeoutResponses = null;
	public StatisticsRange messageResponseTimes = null;
	public StatisticsEntry messageTypeCounter = null;
	public StatisticsEntry messageTypeErrorCounter = null;
	public StatisticsEntry maxResendExitCount = null;
	public StatisticsEntry maxResendLimit = null;
	private StatisticsComponent statsComponent; 
		
	// properties
	public String clientId = null;

	private int maxResends = 10;

	private Hashtable mappings;	// message names to map requests onto
	private Hashtable requestSchemas;	// the schema names to use with this aggregate
	private Hashtable responseSchemas;	// the schema names to use with this aggregate
	private Hashtable messageStatistics;	// per message transaction statistics
	private Hashtable messageTimeouts;	// timeout per message for client response
	private Hashtable messageTimeoutAggregate;	// aggregate timeout/rerequest behaviour 
	private Hashtable messageMinTimeouts;	// min timeout per message for percentage responses
	private Hashtable messageResponsePercent;	// response percentage per message for simulator
	private Hashtable messageResponseOptions;	// response options xpath
	/**
	 * Registry of clients by client id. The constructor and initialise write to it, and getClient
	 * reads it.
	 */
	private static Hashtable clients = new Hashtable();

	private volatile CacheInterface cacheInterface = null;	// object to use for manipulating the cache for this client

	public SPMClient(Client config) throws Exception {
		this.clientId = config.getClientId();
		cat.info("Initialising Client "+config.getName()+" ("+clientId+")");

		init(config);

		// add this to the list of valid clients
		clients.put(clientId, this);
	}

	/**
	 * Called by constructor or reInitialise to setup variables
	 */
	public void init(Client config) throws Exception {

		ServicesBean servicesBean;
	
		int timeout;
		// A missing or zero client timeout falls back to the server timeout. Configured values are
		// in seconds and are held in milliseconds, so 30 becomes 30000.
		if (!config.hasTimeout() || config.getTimeout() == 0) {
			ConfigBeanRuntime configRuntime = ConfigBeanRuntime.getInstance();
			timeout = configRuntime.getServerTimeout() * 1000;
			cat.debug("Client '"+clientId+"', using server timeout: " + configRuntime.getServerTimeout());
		} else {
			timeout = config.getTimeout() * 1000;
			if (debug) {
				cat.debug("Client '"+clientId+"', timeout: " + config.getTimeout());
			}
		}

		// a client must have authentication configured
		if (config.getAuthentication() == null) {
			throw new Exception("No authentication configured for client " + config.getName());
		}

		servicesBean = new ServicesBean();
		servicesBean.set("Client", clientId, null);
		// This must run before the two setValue calls below, because it creates those entries. It
		// also replaces every per-message table rather than merging into it.
		createClientStatisticsEntries(config, servicesBean, timeout);
		// The timeout is reported in seconds again, so 30000 ms shows as 30.
		clientTimeoutValue.setValue(timeout / 1000);
		
		// maximum number of times to resend a request before erroring
		maxResends = config.getMaxResends();
		maxResendLimit.setValue(maxResends);
	}

	public static SPMClient getClient(String clientId) {
		cat.debug("Looking up client using code: "+clientId+" in "+clients);
		return (SPMClient)clients.get(clientId);
	}

	/**
	 * Return a initialised client config
	 */
	protected static synchronized SPMClient initialise(String clientId) throws Exception {

		// Get a new instance of the configurator config.
		ConfigBeanRuntime configurator = ConfigBeanRuntime.getInstance();
		configurator.refresh();
		Client config = configurator.reloadClientConfig(clientId);
		SPMClient client;

		client = getClient(clientId);

		if (config == null) {
			// if we have an existing client entry, delete it
			if (client != null) {
				clients.remove(clientId);
			}
			return null;
		}

		if (client == null) {
			// no existing client, construct new object
			client = new SPMClient(config);
			// The constructor has already registered this object, so this put stores the same
			// entry again.
			clients.put(clientId, client);
		} else {
			// re-initialise existing client
			client.init(config);
		}

		return client;
	}

	/**
	 * Creates the client's statistics and rebuilds all per-message tables from the configured
	 * aggregates. Messages removed from the config disappear after a reload.
	 */
	private void createClientStatisticsEntries(Client clientConfig, ServicesBean servicesBean, int configTimeout) throws Exception {

		int index;
		String[] aggregates;
		Message[] messages;
			
		cat.debug("Creating client statistics for "+clientId);
		
		ConfigBeanRuntime configBean = ConfigBeanRuntime.getInstance();
		StatisticsCentral statsBean = StatisticsCentral.getInstance("xDistributor", configBean.getServerName());
		statsComponent = statsBean.newComponent(StatisticsComponent.CLIENT_COMPONENT, StatisticsComponent.CONFIG_COMPONENT, clientId);

		// now set up the statistics entries for message transactions
		clientErrorResponses		    = statsComponent.newCounter("ErrorResponses");
		clientValidResponses			= statsComponent.newCounter("ValidResponses");
		clientTimeoutResponses		= statsComponent.newCounter("TimeoutResponses");
		clientLowTimeoutResponses		= statsComponent.newCounter("LowTimeoutResponses");
		clientRequestsSent			= statsComponent.newCounter("RequestsSent");
		clientRequestsReceived 		= statsComponent.newCounter("RequestsReceived");
		clientResponsesFromCache		= statsComponent.newCounter("CacheResponses");
		clientResponsesReceived			= statsComponent.newCounter("ResponsesReceived");
		clientCacheTries					= statsComponent.newCounter("CacheTries");
		clientCacheStores					= statsComponent.newCounter("CacheStores");
		applyRulesErrors					= statsComponent.newCounter("ApplyRulesErrors");
		applyRules							= statsComponent.newCounter("ApplyRules");
		clientTimeoutValue			= statsComponent.newCounter("TimeoutValue");
		clientTimeoutValue.disableReset();
		clientTimeoutResponses		= statsComponent.newCounter("TimeoutResponses");
		maxResendExitCount			= statsComponent.newCounter("ClientMaxResendExits");
		maxResendLimit				= statsComponent.newCounter("ClientMaxResendLimit");

		// build new per-message lookup tables, published once complete
		Hashtable mappings = new Hashtable();			   
		Hashtable requestSchemas = new Hashtable();			   
		Hashtable responseSchemas = new Hashtable();			   
		Hashtable messageStatistics = new Hashtable();		
		Hashtable messageTimeouts = new Hashtable();
		Hashtable messageTimeoutAggregate = new Hashtable();
		Hashtable messageMinTimeouts = new Hashtable();
		Hashtable messageResponsePercent = new Hashtable();
		Hashtable messageResponseOptions = new Hashtable();

		aggregates = servicesBean.getServices();
		for (int i=0; i < aggregates.length; i++) {

			// look for the request/response schemas
			Aggregation aggregate = servicesBean.getAggregation(aggregates[i]);
			String name = aggregate.getName();

			messages = aggregate.getMessage();
			for (index = 0; index<messages.length; index++) {
				// If an aggregate lists several wrappers of one type, the last one wins. Hashtable
				// rejects null values, so every wrapper needs an xsd file.
				if ("MessageWrapper".equals(messages[index].getType())) {
					// keep the request name for this aggregate
					requestSchemas.put(name, messages[index].getXsdFile());
				} else if ("ResponseMessageWrapper".equals(messages[index].getType())) {
					// keep the response name for this aggregate
					responseSchemas.put(name, messages[index].getXsdFile());
				}
			}

			// now create the logging counter for this aggregate
			statsComponent.newCounter("Logging|" + name);

			// A set, non-zero aggregate timeout overrides the client timeout, converted from
			// seconds to ms, e.g. 5 becomes 5000.
			int timeout = configTimeout;
			if (aggregate.hasTimeout() && aggregate.getTimeout() != 0) {
				timeout = aggregate.getTimeout() * 1000;
				cat.debug("Client: '"+clientId+"', message '"+name+"', timeout: " + aggregate.getTimeout());
			}
			// keep the message specific timeouts
			messageTimeouts.put(name, new Integer(timeout));

			// remember the timeout aggregate behaviour
			messageTimeoutAggregate.put(name, new Boolean(aggregate.getTimeoutAggregate()));

			// keep the minimum timeout for multiple responses
			int minTimeout = -1;
			if (aggregate.hasMinTimeout()) {
				minTimeout = aggregate.getMinTimeout() * 1000;
			}
			messageMinTimeouts.put(name, new Integer(minTimeout));

			// keep the response percentage
			int responsePercent = -1;
			if (aggregate.hasResponsePercent()) {
				responsePercent = aggregate.getResponsePercent();
			}
			messageResponsePercent.put(name, new Integer(responsePercent));


			ResponseTemplate responseTemplate = aggregate.getResponseTemplate();
			if (responseTemplate != null) {
				OptionXpath optionXpath = responseTemplate.getOptionXpath();
				if (optionXpath != null) {
					String xpath = optionXpath.getXpathExp();
					if (xpath != null) {
						messageResponseOptions.put(name, xpath);
					}
				}
			}

			// keep the name for the statistics
			int logging = 0;
			if (aggregate.getLogging()) {
				logging = 1;
			}
			messageStatistics.put(name, new MessageStatistics(name, timeout, minTimeout, responsePercent, logging, statsComponent));

			// check if this aggregate has a mapping, if so validate
			// The tag name ends at the first occurrence of "[" or "/"
			int scopeIndex = -1, subIndex = -1;
			String requestTag = aggregate.getRequestTag(), tagName;
			
			subIndex = requestTag.indexOf('/');
			scopeIndex = requestTag.indexOf('[');
			if ((subIndex != -1) || (scopeIndex != -1)) {
				if ((subIndex == -1) && (scopeIndex > -1)) {
					subIndex = scopeIndex;
				} else if ((subIndex > -1) && (scopeIndex == -1)) {
					// do nothing as subIndex set to first element
				} else if ((subIndex > -1) && (scopeIndex > -1)) {
					if (scopeIndex < subIndex) {
						subIndex = scopeIndex;
					}	// else do nothing as subIndex set to first element	
				}
			}

			// store node name and xpath if there is one
			if (subIndex > -1) {
				String originalTag = requestTag;
				tagName = requestTag.substring(0, subIndex);
				Object hashObj = mappings.get(tagName);

				// there may already be a simple mapping for this request
				if ((hashObj == null) || (hashObj instanceof Hashtable)) {
					Hashtable xpaths = (Hashtable)hashObj;
					if (xpaths == null) {
						// this is the first xpath for this node, insert into map
						xpaths = new Hashtable();
						mappings.put(tagName, xpaths);
					}
					// The key is the full request expression, which getMessageName evaluates
					// against the whole request document.
					xpaths.put(originalTag, name);
				}

			} else {
				// store the top-level tag, picks last matching entry. 
				tagName = requestTag;
				// A later aggregate with the same top-level tag replaces the earlier one.
				mappings.put(tagName, name);
			}

		}

		this.requestSchemas = requestSchemas;
		this.responseSchemas = responseSchemas;
		this.messageStatistics = messageStatistics;
		this.messageTimeouts = messageTimeouts;
		this.messageTimeoutAggregate = messageTimeoutAggregate;
		this.messageMinTimeouts = messageMinTimeouts;
		this.messageResponsePercent = messageResponsePercent;
		this.messageResponseOptions = messageResponseOptions;
		this.mappings = mappings;

	}

	/**
	 * Returns the code for this client.
	 * @return String - the client code
	 */
	public String getClientCode() {

		return clientId;

	}

	/**
	 * Create and return a CacheInterface, if there has been no one created yet
	 */
	public CacheInterface getCacheInterface(){

		String dbUrl = ServiceProviderManager.dburl;

		if (dbUrl == null || dbUrl.length() == 0) {
			return null;
		}

		if (cacheInterface == null) {
			synchronized (this) {
				if (cacheInterface == null) {
					if (debug) {
						cat.debug("Allocating cache interface for client " + this.getClientCode() + " using database " + dbUrl);
					}
					cacheInterface = new CacheInterface(this.getClientCode(), CacheDataDBInterface.CLIENT, dbUrl);
				}
			}
		}

		return cacheInterface;
	}

	/**
	 * Return the request schema for the named message
	 */
	public String getRequestSchema(String name) {
		return (String)requestSchemas.get(name);
	}

	/**
	 * Return the response option xpath for the named message
	 */
	public String getResponseOptionXPath(String name) {
		return (String)messageResponseOptions.get(name);
	}

	/**
	 * Return the response schema for the named message
	 */
	public String getResponseSchema(String name) {
		return (String)responseSchemas.get(name);
	}

	/**
	 * Return the aggregate name for a MessageWrapper request
	 * The request Node may be a Document or a node owned by one
	 */
	public String getMessageName(MessageWrapper request) {
		// A node that is not a Document is matched through its owner document, so the xpaths see
		// the whole document rather than the subtree.
		Node node = request.getNode();

		if (node instanceof Document) {
			return getMessageName((Document)node);
		} else {
			return getMessageName(node.getOwnerDocument());
		}
	}

	/**
	 * Return the aggregate name for a request doc. This is based the top-level tag name and any xpath expressions
	 */
	public String getMessageName(Document request) {

		Element topElement;
		Object obj;
		String tagName;
		
		topElement = request.getDocumentElement();
		tagName = DOMUtilities.getLocalName(topElement);

		obj = mappings.get(tagName);

		if (obj == null) {
			return null;
		} else {
			if (obj instanceof String) {
				return (String)obj;
			} else if (obj instanceof Hashtable) {
				// iterate through any xpaths to find a match for the request
				Hashtable xpaths = (Hashtable)obj;
				// Hashtable key order is unspecified. If several xpaths match one request, which
				// aggregate is returned is not defined.
				Enumeration keys = xpaths.keys();
				String key;
				Node tmp;
				while (keys.hasMoreElements()) {
					key = (String)keys.nextElement();
					tmp = MelsaNiaXPathAPI.selectSingleNode(request, key);
					if (tmp != null) {
						return (String)xpaths.get(key);
					}
				}
			}
		}

		// Returns null when the tag is unknown or no xpath matches.
		return null;
	}

	/**
	* Return the maximum number of resend attempts
	*/
	public int getMaxResends() {
		return maxResends;
	}

	/**
	* Log that the resend limit has been reached
	*/
	public void reachedMaxResends(String messageName) {
		maxResendExitCount.increment();
		cat.error("Maximum resend limit reached for message pair " + messageName + " for client " + this.clientId);
	}

	/**
	 * Return the timeout for the specified message name
	 */
	public int getMessageTimeout(String messageName) {
		// Known values are in milliseconds. An unknown message gives -1.
		Integer timeout = (Integer)messageTimeouts.get(messageName);

		if (timeout != null) {
			return timeout.intValue();
		} 

		return -1;
	}

	/**
	 * Return the timeout aggregate flag for the specified message name
	 */
	public boolean isMessageTimeoutAggregate(String messageName) {
		// Hashtable.get throws on a null key, so a null name is answered here.
		if (messageName == null)
			return false;
		
		Boolean aggregate = (Boolean)messageTimeoutAggregate.get(messageName);

		if (aggregate == null) {
			return false;
		}

		return aggregate.booleanValue();
	}

	/**
	 * Return the minimum timeout for the specified message name
	 */
	public int getMinMessageTimeout(String messageName) {
		Integer timeout = (Integer)messageMinTimeouts.get(messageName);

		if (timeout != null) {
			return timeout.intValue();
		} 

		return -1;
	}
	
	/**
	 * Return the response percentage for the specified message name
	 */
	public int getMessageResponsePercent(String messageName) {
		Integer percent = (Integer)messageResponsePercent.get(messageName);

		if (percent != null) {
			return percent.intValue();
		} 

		return -1;
	}

	public void addError(String message) {
		cat.error(message);
		statsComponent.newMessage(message);
	}

	public void addWarning(String message) {
		cat.warn(message);
		statsComponent.newMessage(message);
	}

	/**
	 * Lookup the statistics for the specified message name
	 */
	public MessageStatistics getMessageStatistics(String messageName) {
		// The catch covers the NullPointerException that Hashtable.get throws for a null name.
		// Both a missing and a failed lookup return null.
		try {
			MessageStatistics stats = (MessageStatistics) messageStatistics.get(messageName);
			
			if (stats == null) {
				cat.error("Unable to find stats for '"+messageName+"'");
			}
			
			return stats;
		} catch (Throwable t) {
			cat.error("Unable to find stats for '"+messageName+"'", t);
		}
		
		return null;
	}

}
