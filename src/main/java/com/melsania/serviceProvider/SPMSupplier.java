package com.melsania.serviceProvider;

import com.melsania.cache.CacheInterface;
import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.Message;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.ServicesBean;
import com.melsania.connection.Configuration;
import com.melsania.connection.ConfigurationFactory;
import com.melsania.connection.session.SessionConfigurationBase;
import com.melsania.database.CacheDataDBInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.messaging.ServiceProviderRequest;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.DateUtilities;
import com.melsania.utils.SynchronizedLinkedList;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
   Implementation of <code>ServiceProviderStats</code>
   interface.
   This class is specialized to process message interactions.
 */

public class  SPMSupplier implements ServiceProviderStats {
  
  // class constants
  private final static Logger cat = Logger.getLogger (SPMSupplier.class);
  private final static boolean debug = cat.isDebugEnabled ();
  
  //
  // Configuration data
  //

  /** Providers Unique ID */
  public String providerID;

  /** Maximum number of times the same request can be sent to a supplier */
  public int maxResends = 10;

  /** Maximum request that can be held in the queue, waiting to be processed */
  public int maxPendingQueue = 200;
  
  /** unique name for message mapping */
  private Hashtable mappings;

  /** unique name for message XML schema for request messages */
  private Hashtable requestSchemas;

  /** unique name for message XML schema for response messages */
  private Hashtable responseSchemas;

  /** Hashtable to store SPMSuppliers indexed by providerID */
  private static Hashtable suppliers = new Hashtable ();

  /** Size of the stack in bytes for the server threads */
  private int serverThreadStackSize = 0x40000;

  /** Size of the stack in bytes for the send threads */
  private int sendThreadStackSize = 0x40000;
	
  /** List of pending requests */
  private SynchronizedLinkedList pendingQueue;

  /** List of threads that can be used */
  private SynchronizedLinkedList freeQueue;

  /** List of pooled sessions.  Only populated when required */
  private SessionPool sessionPool = null;

  /** Array of ServerThreads supporting this SPMSupplier */
  private ServerThread[] threads = null;

  //
  // Statistics
  //
  /** Statistics Component */
  public StatisticsComponent stats;

  /** Number of pending requests */
  public StatisticsEntry pendingRequests;

  /** Number of requests that were dropped from the queue */
  public StatisticsEntry droppedRequests;

  /** Maximum number of pending requests since the last stats reset */
  public StatisticsEntry maxPendingRequests;

  /** Maximum number of the pending request queue can hold */
  public StatisticsEntry maxPendingQueueSize;

  /** Number of valid supplier responses */
  public StatisticsEntry validResponses;

  /** Number of error supplier responses */
  public StatisticsEntry errorResponses;

  /** Number of late supplier responses i.e late */
  public StatisticsEntry lateResponses;

  /** Number of allocated threads for this provider */
  public StatisticsEntry createdThreads;

  /** Maximum number of threads that have been active */
  public StatisticsEntry maximumThreads;

  /** Number of currently active threads */
  public StatisticsEntry activeThreads;

  /** Number of exceptions */
  public StatisticsEntry exceptionCount;

  /** Number of times the resend count has been exceeded */
  public StatisticsEntry maxResendExitCount;

  /** Maximum number of resends before a request is killed */
  public StatisticsEntry maxResendLimit;

  /** Size of the server thread stack */
  public StatisticsEntry serverThreadStack;

  /** Size of the server send thread stack */
  public StatisticsEntry sendThreadStack;
  
  /** Supplier Thread Group */
  private ThreadGroup group;

  /** Guards taking a free thread against queueing and returning threads to the free list */
  private final Object queueLock = new Object();
  
  /** CacheInterface Interface for database access */
  private volatile CacheInterface cacheInterface = null;
  
  /** is this supplier running */
  private volatile boolean active = true;
  
  // Constructor
  /**
   * Constructor for the SPMSupplier object.
   *
   * @param provider the class-specific configuration bean
   * @throws Exception if unable to start the provider
   */
  public SPMSupplier(final Supplier provider) throws Exception
  { 
    StringBuffer buf = new StringBuffer();
    buf.append("Initialising Supplier ");
    buf.append(provider.getName());
    buf.append(" (");
    buf.append(provider.getCode());
    buf.append(')');
    cat.info(buf.toString());
   
    // Retrieve specific settings from the configuration factory
    Configuration config = ConfigurationFactory.getConfiguration(provider); // Get configuration
    // This supplier ID becomes the registry key; getSupplier and initialise look suppliers up by
    // it, so lookups by code only find this instance when code and ID match.
    providerID = config.getSupplier();
    group = new ThreadGroup("Supplier_" + providerID);
    
    // Retrieve the common configuration bean settings
    maxResends = config.getMaxResend();
    maxPendingQueue = config.getMaxPending();
    serverThreadStackSize = config.getServerThreadStackSize();
    sendThreadStackSize = config.getSendThreadStackSize();
    int timeout = config.getTimeout(null);
    
    // Print the debug values
    if(debug)
    {
      cat.debug("Supplier "+providerID+" maxResends: "+maxResends+", maxPendingQueue: "+maxPendingQueue);
      cat.debug("Supplier "+providerID+" serverThreadStackSize: "+serverThreadStackSize+", sendThreadStackSize: "+sendThreadStackSize);
      cat.debug("Supplier "+providerID+" Default Timeout: "+timeout);
    }
    
    // Get the config bean to find out about all the services
    ServicesBean bean = new ServicesBean();
    bean.set ("Supplier", providerID, null);
    
    // Create the statistics entries
    createThreadStatisticsEntries(providerID, bean, timeout);
    
    // Set the static values and disable their reset
    maxResendLimit.setValue(maxResends);
    maxResendLimit.disableReset();
    maxPendingQueueSize.setValue(maxPendingQueue);
    maxPendingQueueSize.disableReset();
    serverThreadStack.setValue(serverThreadStackSize);
    serverThreadStack.disableReset();
    sendThreadStack.setValue(sendThreadStackSize);
    sendThreadStack.disableReset();
    
    // Built last, once statistics and limits exist, since each ServerThread receives this supplier
    // and the stats component.
    createThreadPool(provider, config); // Create the thread pool
    
    // store in collection
    suppliers.put(providerID, this);
  }
  
  /**
   * Get a SPMSupplier instance for the given supplier code.
   *
   * @param providerID the unique code identifying the supplier
   *
   * @return the supplier object, or null if the supplier is not recognized.
   */
  public static SPMSupplier getSupplier(final String providerID)
  {
    return (SPMSupplier)suppliers.get(providerID);
  }

  /**
   * Create the singleton SPMSupplier instance for
   * the given supplier code.
   *
   * @param code the unique code identifying the supplier
   * @return the newly-created or existing SPMSupplier instance
   */
  public static synchronized SPMSupplier initialise(final String code) throws Exception
  {
    // Update the configuration.
    // Singleton - if the instance does not exist, create it

    ConfigBeanRuntime bean = ConfigBeanRuntime.getInstance();
    // The runtime configuration is refreshed before reloading, so the supplier settings read are
    // current; a null result means the supplier is no longer configured.
    bean.refresh ();
    Supplier config = bean.reloadSupplierConfig (code);
    
    // Does it exist?
    SPMSupplier supplier = getSupplier(code);
    if (config == null)
    {
      // Must have been deleted.
      if (supplier != null)
      {
        // After this, getSupplier returns null for the code, and null is returned to the caller.
        supplier.stop();
        supplier.shutdown();
        suppliers.remove(supplier.providerID);
        suppliers.remove(code);
      }
      return null;
    }
    if (supplier == null)
    {
      // Doesn't exist. Create the new instance.
      supplier = new SPMSupplier(config);
      // The constructor already stored the instance under its configured supplier ID; this also
      // stores it under the requested code.
      suppliers.put(code, supplier);
    }
    else
    {
      // Already exists. Reset its configuration.
      supplier.init(config);
    }

    return supplier;
  }

  // Initialise ourselves.
  private void init(final Supplier provider) throws Exception
  {
    cat.debug("Re-initialising supplier: " + provider.getCode());
     
    // Retrieve specific settings from the configuration factory
    Configuration config = ConfigurationFactory.getConfiguration(provider); // Get configuration
    
    int timeout = config.getTimeout(null);
    
    // Get the config bean to find out about all the services
    ServicesBean bean = new ServicesBean();
    // Uses the providerID fixed at construction, not the supplier value from the new
    // configuration, so re-initialising cannot change the registry key or the statistics component
    // name.
    bean.set ("Supplier", providerID, null);
    
    // Create statistics entries, but do not reset static values.
    createThreadStatisticsEntries(providerID, bean, timeout);

    // Re-read the configuration values.
    maxResends = config.getMaxResend();
    // These entries are excluded from general resets, so each one is reset explicitly before it
    // takes the newly configured value.
    maxResendLimit.reset();
    maxResendLimit.setValue(maxResends);
    maxPendingQueue = config.getMaxPending();
    maxPendingQueueSize.reset();
    maxPendingQueueSize.setValue(maxPendingQueue);
    serverThreadStackSize = config.getServerThreadStackSize();
    serverThreadStack.reset();
    serverThreadStack.setValue(serverThreadStackSize);
    sendThreadStackSize = config.getSendThreadStackSize();
    sendThreadStack.reset();
    sendThreadStack.setValue(sendThreadStackSize);

    // Adjust number of server threads.
    int newCount = config.getConnectionCount();
    // At least one server thread is always kept, even when the configuration asks for zero or
    // fewer.
    if (newCount < 1)
    {
      newCount = 1;
    }

    int oldCount = threads.length;
    if (oldCount != newCount && debug)
    {
      cat.debug("Changing supplier thread count from " + oldCount + " to " + newCount);
    }

    // Create new thread pool.
    ServerThread[] newThreads = new ServerThread[newCount];
    // Threads below the new count keep their index and are reconfigured in place; those at or
    // above it get the stop flag and are left out of the new array. This loop does not take them
    // off freeQueue; freeThread is what removes a thread from that list and lowers CreatedThreads.
    for (int i = 0; i < oldCount; i++)
    {
      ServerThread thread = threads[i];
      if (thread == null)
        continue;
      if (i < newCount)
      {
        // Reinitialize threads that still exist.
        if (debug)
        {
          cat.debug("Re-initialising supplier " + provider.getCode() + "'s server thread " + i);
        }
        thread.setConfiguration(config, i, false);
        newThreads[i] = thread;
      }
      else
      {
        // Kill off threads that have been removed.
        thread.setConfiguration(config, i, true);
        if (debug)
        {
          cat.debug("Stopping supplier " + provider.getCode() + "'s server thread " + i);
        }
      }
    }

    // Create any new threads required.
    for (int i = oldCount; i < newCount; i++)
    {
      if (debug)
      {
        cat.debug("Adding supplier " + provider.getCode() + "'s server thread " + i);
      }
      // New threads continue from the old count, so indexes stay 0 to newCount-1 and names stay
      // Supplier_<id>_<index>.
      ServerThread thread = new ServerThread(config, stats, this, i);
      String threadID = "Supplier_" + providerID + "_" + i;
      thread.setThread(new Thread(group, thread, threadID, serverThreadStackSize));
      freeQueue.add(thread);
      newThreads[i] = thread;
      createdThreads.increment();
    }

    // Cut over to use the new pool.
    threads = newThreads;
  }
  
  /**
   * Return the cache interface for database access, or null if no
   * database is configured.
   *
   */
  public CacheInterface getCacheInterface()
  {
    // If there is no database url
    String dburl = ServiceProviderManager.dburl;
    // With no database URL configured, nothing is created and null is returned on every call.
    if (dburl == null || dburl.length() == 0)
      return null;

    if (cacheInterface == null)
    {
      // Created at most once per supplier under the instance lock; later calls return the same
      // object.
      synchronized(this)
      {
        if (cacheInterface == null)
        {
          if (debug)
            cat.debug("Allocating cache interface for supplier " + getCode() + " using database " + dburl);
          cacheInterface = new CacheInterface(getCode(), CacheDataDBInterface.SUPPLIER, dburl);
        }
      }
    }
    return cacheInterface;
  } 

  /**
   * Get the supplier code - useful for logging.
   *
   * @return the supplier code string
   */
  public String getCode()
  {
    return providerID;
  }


	/**
	 * decrement the worker thread count and remove the thread from the freeQueue
	 */
	protected void freeThread(ServerThread thread)
	{
		// Lowers CreatedThreads and takes the thread off the free list if it is still there; a
		// busy thread is not on that list.
		createdThreads.decrement();
		freeQueue.remove(thread);
	}
	

  /**
   * Creates the  ServerThread pool.  Each ServerThread is required to process a
   * message and return the reply to the request publisher.
   *
   * @return true if this operation is successful
   */
  private boolean createThreadPool(final Supplier provider, final Configuration config)
          throws Exception
  {
    if(debug)
    {
      cat.debug("In createThreadPoolForDestination: "+providerID);
    }
    
    // Number of server threads
    int connectionCount = config.getConnectionCount();
    // Message queues
    pendingQueue = new SynchronizedLinkedList();
    // Both lists are created here, which is why this runs once from the constructor; init adjusts
    // the existing lists instead.
    freeQueue = new SynchronizedLinkedList();
    // Array of ServerThreads
    threads = new ServerThread[connectionCount];

    // Set up a session pool if required (the session based connection type)
    if (config.getConnectionType() == ConnectionTypeType.SESSION_TYPE)
    {
      SessionConfigurationBase sconfig = (SessionConfigurationBase)config;
      if (sconfig.getAllowPool())
      {
        if(debug)
        {
          cat.debug("Using session pool for supplier "+providerID);
        }
        // Once sessionPool is set, every request and every response is routed through the session
        // methods.
        sessionPool = new SessionPool (providerID, config, stats);
      }
    }

    config.getTimeout(null);
    
    for(int i=0; i<connectionCount; i++)
    {
      try
      {
        ServerThread thread = new ServerThread(config, stats, this, i);
        String threadID = "Supplier_" + providerID + "_" + i;
        thread.setThread(new Thread(group, thread, threadID, serverThreadStackSize));
        
        // Add to list of free threads
        
        freeQueue.add(thread);
        
        // Add in array of threads
        
        threads[i] = thread;
        
        createdThreads.increment();
      }
      catch (Exception e)
      {
        // A thread that fails to build is logged and counted; its slot in threads stays null, it
        // never enters freeQueue, and the loop continues with the next index. The method still
        // returns true.
        StringBuffer buf = new StringBuffer();
        buf.append("createThreadPoolForDestination: '");
        buf.append(providerID);
        buf.append("' Exception creating server thread: ");
        buf.append(e.getMessage());
        String error = buf.toString();
        cat.error(error, e);
        stats.newMessage(error);
        exceptionCount.increment();
      }
    }
    
    return true;
  }
  
  /**
   * Create the statistics entries for a supplier.
   *
   */
  private void createThreadStatisticsEntries(final String providerID, final ServicesBean bean,
          final int defaultTimeout) throws Exception
  {
    // New Component Type
    String type = StatisticsComponent.SUPPLIER_COMPONENT;
    String subtype = StatisticsComponent.THREAD_COMPONENT;
    
    // Create a new component and store it locally
    StatisticsCentral central = StatisticsCentral.getInstance(
            "xDistributor",
            ConfigBeanRuntime.getInstance().getServerName());
    // A later call gets the same statistics component back, but the mappings and schema tables
    // below are rebuilt from scratch, so a call from init replaces them rather than merging.
    stats = central.newComponent(type, subtype, providerID);
    
    // Create sub-component for collecting run-time statistics
    errorResponses = stats.newCounter("ErrorResponses");
    validResponses = stats.newCounter("ValidResponses");
    lateResponses = stats.newCounter("LateResponses");
    pendingRequests = stats.newCounter("PendingRequests");
    // Counters that reflect current state or configuration are excluded from resets; the others
    // count from the last reset.
    pendingRequests.disableReset();
    droppedRequests = stats.newCounter("DroppedRequests");
    maxPendingRequests = stats.newCounter("MaxPendingRequests");
    maxPendingQueueSize = stats.newCounter("MaxPendingQueueSize");
    maxPendingQueueSize.disableReset();
    createdThreads = stats.newCounter("CreatedThreads");
    createdThreads.disableReset();
    maximumThreads = stats.newCounter("MaxActiveThreads");
    activeThreads = stats.newCounter("ActiveThreads");
    activeThreads.disableReset();
    exceptionCount = stats.newCounter("ExceptionCount");
    maxResendExitCount = stats.newCounter("SupplierMaxResendExits");
    maxResendLimit = stats.newCounter("SupplierMaxResendLimit");
    maxResendLimit.disableReset();
    serverThreadStack = stats.newCounter("ServerThreadStack");
    serverThreadStack.disableReset();
    sendThreadStack = stats.newCounter("SendThreadStack");
    sendThreadStack.disableReset();
    
    // Determine all the messages and aggregations configured for this supplier
    Hashtable mappings = new Hashtable();
    Hashtable requestSchemas = new Hashtable();
    Hashtable responseSchemas = new Hashtable();
    String[] services = bean.getServices();
    for(int i=0; i<services.length; i++)
    {
      Aggregation agg = bean.getAggregation(services[i]);
      String msgname = services[i];
      // Determine the request and response schemas
      Message[] messages = agg.getMessage();
      for (int j=0; j < messages.length; ++j)
      {
        // Messages of any other type are ignored; a later message of the same type for one service
        // overwrites the earlier schema file.
        if ("MessageWrapper".equals(messages[j].getType()))
        {
          requestSchemas.put(msgname, messages[j].getXsdFile());
        }
        else if ("ResponseMessageWrapper".equals(messages[j].getType()))
        {
          responseSchemas.put(msgname, messages[j].getXsdFile());
        }
      }

      // Determine the response timeout
      int timeout = defaultTimeout;
      // An absent or zero aggregation timeout falls back to the connection's default timeout.
      if (!agg.hasTimeout() || agg.getTimeout() == 0)
      {
        // Use the default connection timeout
        cat.debug("Supplier '"+providerID+"', service: "+msgname+", default timeout: "+timeout);
      }
      else
      {
        timeout = agg.getTimeout();
        cat.debug("Supplier '"+providerID+"',  service: "+msgname+", timeout: "+timeout);
      }
      
      // Create the statistics
      stats.newCounter("Message|"+msgname);
      stats.newCounter("MessageError|"+msgname);
      stats.newCounter("DoNotSends|"+msgname);
      stats.newCounter("Timeout|"+msgname).setValue(timeout);
      cat.debug("Supplier '"+providerID+";, service: "+msgname+", get Timeout: "+stats.newCounter("Timeout|"+msgname).getValue());
      // timeout/5 is integer division: a timeout of 30000 passes 6000, and any timeout below 5
      // passes 0.
      stats.newMinMaxRange("ResponseTime|"+msgname,timeout/5,5);
      // Stored as 1 or 0 and excluded from resets so the logging flag is kept across statistics
      // resets.
      int logging = agg.getLogging() ? 1 : 0;
      StatisticsEntry log = stats.newCounter("Logging|"+msgname);
      log.setValue(logging);
      log.disableReset();
      
      // Determine the message that gets sent to this message
      String tag = agg.getRequestTag();
      int slash = tag.indexOf('/');
      int squareBracket = tag.indexOf('[');
      // The root element name is the request tag up to the first '/' or '[', whichever comes
      // first. For "Req[@type='a']/Item" the bracket at index 3 precedes the slash, so the root is
      // "Req" and the whole string is kept as the XPath key. A tag with neither character is used
      // as a plain root name.
      int endOfTagName = -1;
      if (slash != -1 || squareBracket != -1)
      {
        if (slash == -1 && squareBracket > -1)
        {
          endOfTagName = squareBracket;
        }
        else if (slash > -1 && squareBracket == -1)
        {
          endOfTagName = slash;
        }
        else if (slash > -1 && squareBracket > -1)
        {
          endOfTagName = slash;
          if (squareBracket < slash)
          {
            endOfTagName = squareBracket;
          }
        }
      }
      
      if (endOfTagName > -1)
      {
        // The XPath processor gets involved in this mapping
        String xpath = tag;
        tag = tag.substring(0, endOfTagName);
        Object test = mappings.get(tag);
        // A root tag already mapped to a single plain message name cannot also take XPath rules;
        // the conflict is logged and this service gets no mapping, so getMessageName never returns
        // it.
        if (test != null && !(test instanceof Hashtable))
        {
          cat.error("Conflict: Identical root tags used in message pairs "+test+" and "+msgname+" for supplier "+providerID);
        }
        else
        {
          Hashtable mapping = (Hashtable)test;
          if (mapping == null)
          {
            mapping = new Hashtable();
            mappings.put(tag, mapping);
          }
          mapping.put(xpath, msgname);
        }
      }
      else
      {
        // A plain root tag replaces any earlier entry for that tag, including a table of XPath
        // rules built for earlier services, so the service read last wins.
        mappings.put(tag, msgname);
      }
    }
    if (debug)
    {
      cat.debug("Message pair mapping for supplier "+providerID+": "+mappings);
    }
    // publish the complete tables, mappings last
    this.requestSchemas = requestSchemas;
    this.responseSchemas = responseSchemas;
    this.mappings = mappings;
  }
  
  /**
   * Retrieve the XML Schema file for the given service request.
   *
   * @param messageName the message name
   */
  public String getRequestSchema(final String messageName)
  {
    return (String)requestSchemas.get(messageName);
  }
  
  /**
   * Retrieve the XML Schema file for the given service response.
   *
   * @param messageName the message name
   */
  public String getResponseSchema(final String messageName)
  {
    return (String)responseSchemas.get(messageName);
  }
  
   /**
   * Obtain the message name from the given request message wrapper node.
   *
   * @param request the request message
   * @return the message name or null if not resolvable
   */
  public String getMessageName(final ServiceProviderRequest request)
  {
    Node node = request.getNode();
    // A node that is not itself a Document is resolved through its owner document, so the name
    // always comes from the document's root element, not from the node passed in.
    if (node instanceof Document)
    {
      return getMessageName((Document)node);
    }
    else
    {
      return getMessageName(node.getOwnerDocument());
    }
  }

  /**
   * Obtain the message name from the given request message wrapper node.
   *
   * @param request the request message
   * @return the message name or null if not resolvable
   */
  public String getMessageName(final MessageWrapper request)
  {
    Node node = request.getNode();
    if (node instanceof Document)
    {
      return getMessageName((Document)node);
    }
    else
    {
      return getMessageName(node.getOwnerDocument());
    }
  }
  
  /**
   * Obtain the message name from the given request document.
   *
   * @param request the request document
   * @return the message name or null if not resolvable
   */
  public String getMessageName(final Document request)
  {
    
    // Get the name of the message as determined by the request message
    // The top level element in the original request will tell us
    Element root = request.getDocumentElement();
    String tag = DOMUtilities.getLocalName(root);
    Object test = mappings.get(tag);
    if (test == null)
    {
      if (debug)
      {
        cat.debug("No message configured with root tag name <"+tag+"/>");
      }
    }
    else if (test instanceof String)
    {
      if (debug)
      {
        cat.debug("Single message configured with root tag name <"+tag+"/>: "+test);
      }
      return (String)test;
    }
    else if (test instanceof Hashtable)
    {
      if (debug)
      {
        cat.debug("Multiple messages configured with root tag name <"+tag+"/>: "+test);
      }
      // OK, now we will have to iterate over all the possible XPath statements to
      // find what we are looking for. This will slowdown most requests, but will
      // only be really slow for those that match the "last" rule
      Hashtable mapping = (Hashtable)test;
      // Hashtable key order is unspecified, so when several XPath rules for one root tag could
      // match the same document, which message name comes back is not defined. Each rule costs one
      // XPath evaluation until the first match.
      Enumeration xpaths = mapping.keys();
      while (xpaths.hasMoreElements())
      {
        String xpath = (String)xpaths.nextElement();
        if (debug)
        {
          cat.debug("Trying XPath expression "+xpath);
        }
        Node node = MelsaNiaXPathAPI.selectSingleNode(request, xpath);
        if (node != null)
        {
          if (debug)
          {
            cat.debug("XPath expression "+xpath+" matched, returning"+mapping.get(xpath));
          }
          return (String)mapping.get(xpath);
        }
        else
        {
          if (debug)
          {
            cat.debug("XPath expression "+xpath+" failed!");
          }
        }
      }
    }
    
    // Reached when the root tag has no mapping or when no XPath rule under it selects a node.
    return null;
  }
  
  //
  // Message Processing Methods
  //
	
	/**
   * Place the message<code>request</code>
   * request into the pending queue.
   *
   * @param request ServiceProviderRequest
   * @return boolean, always true
	 */
  public boolean addToPendingQueue(final ServiceProviderRequest request)
  {
    // The check runs before the increment, so a request is still accepted when the count equals
    // maxPendingQueue. With maxPendingQueue at 200 the queue holds 201 requests before the next
    // one is dropped. Both branches return true, so callers cannot tell a queued request from a
    // dropped one; only DroppedRequests records the drop.
    if(pendingRequests.getValue() <= maxPendingQueue) 
    {
      pendingQueue.add(request);
      pendingRequests.increment();
      maxPendingRequests.setMaxValue(pendingRequests);
    }
    else 
    {
      // Queue limit exceeded, the request is dropped
      droppedRequests.increment();
    }
    return true;
  }
  
	/**
   * Retrieve the next value at the head of the pending queue, returns null
   * if no pending request exists.
   *
   * @return the service provider request
   */
  public ServiceProviderRequest getPendingRequest()
  {
    try
    {
      // Requests whose client has already been answered (noMoreResponses set) are discarded and
      // the loop moves on, so a thread is never handed work nobody waits for. Each removed request
      // lowers PendingRequests whether or not it is returned; a null entry is skipped without
      // changing the count.
      while(!pendingQueue.isEmpty())
      {
        ServiceProviderRequest request = (ServiceProviderRequest)pendingQueue.removeFirst();
        if (request != null)
        {
          pendingRequests.decrement();
          MessageWrapper messageWrapper = request.getMessageWrapper();
          if(!messageWrapper.noMoreResponses) 
          {
            return request;
          }
        }
        else
        {
          cat.debug("Pending Request has timed out");
        }
      }
    }
    catch (Exception e)
    {
      // Any exception while draining is logged and null is returned, so the calling thread goes
      // back to the free list instead of failing.
      cat.error("Exception getting pending request "+e.toString());
    }
    return null;
  }


  /**
   * Process a request message, if a ServerThread is available then
   * the call will be sent to the supplier.  If a Thread is unavailable
   * the message will be queued.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   */
  public void send(final MessageWrapper message, final ServiceProviderRequest request)
  {
    send(message, request, null);
  }
  
	/**
   * Process a request message, if a ServerThread is available then
   * the call will be sent to the supplier.  If a Thread is unavailable
   * the message will be queued.  A previous response is provided if
   * resending to a supplier.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   * @param response a previous response for a resend.
   */
  public void send(final MessageWrapper message, final ServiceProviderRequest request,
                       final ResponseMessageWrapper response)
  {
    try 
    {
      // With a session pool, every request goes through sendSession and the free list is only
      // consulted from there.
      if (sessionPool != null)
      {
        // Session based connection
        sendSession (message, request, response);
      }
      else
      {
        // All other connection types
        ServerThread thread;
        synchronized (queueLock)
        {
        thread = (ServerThread)freeQueue.removeFirst();
        
        // A null from the free list means no idle thread; the request waits in the pending queue
        // until a busy thread finishes and collects it in responseReceived.
        if(thread == null)
        {
          if(debug)
          {
            StringBuffer buf = new StringBuffer();
            buf.append("No available server thread for Destination: "); 
            buf.append(providerID);
            buf.append(", Message: ");
            buf.append(message.getMessageName());
            buf.append(" - queueing the request");
            cat.debug(buf.toString());
          }
          // Add the request to the queue
          addToPendingQueue(request);
        }
        }
        if (thread != null)
        {
          // Counted before processMessage; the matching decrement happens only when the thread
          // rejoins the free list or finishes a private-session reply.
          activeThreads.increment();
          maximumThreads.setMaxValue(activeThreads);
          
          // Process the message on this server thread
          thread.processMessage(message, request, response);
        }
      }
    }
    catch (Exception e)
    {
      // Exceptions from every send path, including an expired session in sendSessionUse or
      // sendSessionClose, are logged, added to the stats messages and counted here, and not passed
      // on to the caller.
      StringBuffer buf = new StringBuffer();
      buf.append("Error sending '");
      buf.append(message.getMessageName());
      buf.append("' request to '");
      buf.append(providerID);
      buf.append("': ");
      buf.append(e.getMessage());
      String error = buf.toString();
      cat.error(error);
      stats.newMessage(error);
      exceptionCount.increment();
      cat.error("Exception : ", e);
    }
  }

  /**
   * Process a request message, if a ServerThread is available then
   * the call will be sent to the supplier.  If a Thread is unavailable
   * the message will be queued.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   */
  public void sendSession(final MessageWrapper message, final ServiceProviderRequest request, final ResponseMessageWrapper response)  throws Exception
  {
    // Session actions: 0 shared, 1 open, 2 use, 3 close
    switch (SessionPool.getSessionAction(message))
    {
    // Any other action value matches no case, so the request is neither sent nor queued.
    case SessionPool.SESSION_ACTION_NONE: sendSessionShared(message, request, response); break;
    case SessionPool.SESSION_ACTION_OPEN: sendSessionOpen(message, request, response);   break;
    case SessionPool.SESSION_ACTION_USE: sendSessionUse(message, request, response);    break;
    case SessionPool.SESSION_ACTION_CLOSE: sendSessionClose(message, request, response);  break;
    }
  }

  /**
   * Send a request over a shared session.  A free thread is used if available, otherwise
   * a thread is taken from the session pool.  The request is queued if no thread is available.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   */
  public void sendSessionShared(final MessageWrapper message, final ServiceProviderRequest request,
          final ResponseMessageWrapper response)  throws Exception
  {
    cat.debug("Sending message over shared session.");
    ServerThread thread;
    synchronized (queueLock)
    {
    thread = (ServerThread)freeQueue.removeFirst();
    if(thread == null)
    {
      // Allocate a thread from the session pool and send the request over this thread
      thread = sessionPool.freeServerThread(false);
      if(thread == null)
      {
        if(debug)
        {
          StringBuffer buf = new StringBuffer();
          buf.append("No available server thread for Destination: "); 
          buf.append(providerID);
          buf.append(", Message: ");
          buf.append(message.getMessageName());
          buf.append(" - queueing the request");
          cat.debug(buf.toString());
        }
        // Add the request to the queue
        addToPendingQueue(request);
        return;
      }
      // Only reached when no plain free thread exists; taking a pooled thread is counted under
      // ClientTimeout for its index.
      stats.newCounter("Session|"+thread.getThreadIndex()+"|ClientTimeout").increment();
    }
    }
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Send").increment();
    activeThreads.increment();
    maximumThreads.setMaxValue(activeThreads);
    thread.processMessage(message, request, response);
  }

  /**
   * Open a new session and send a request.  If the request requires an "open new session" flag
   * set then we need to get a free thread and send the request.  The request will be queued, or
   * silently dropped, if no free thread is available.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   */
  public void sendSessionOpen(final MessageWrapper message, final ServiceProviderRequest request,
          final ResponseMessageWrapper response)  throws Exception
  {
    cat.debug("Opening new session and sending message over private session.");
    ServerThread thread;
    synchronized (queueLock)
    {
    thread = (ServerThread)freeQueue.removeFirst();
    if(thread == null)
    {
      // Allocate a thread from the session pool and send the request over this thread
      thread = sessionPool.freeServerThread(true);
      if(thread == null)
      {
        if(debug)
        {
          StringBuffer buf = new StringBuffer();
          buf.append("No available server thread for Destination: "); 
          buf.append(providerID);
          buf.append(", Message: ");
          buf.append(message.getMessageName());
          buf.append(" - queueing the request");
          cat.debug(buf.toString());
        }
        // Add the request to the queue
        addToPendingQueue(request);
        return;
      }
      // Only a thread taken from the session pool counts as a client timeout; a thread from the
      // free list is registered with the pool instead, so later use and close requests for this
      // session can find it.
      stats.newCounter("Session|"+thread.getThreadIndex()+"|ClientTimeout").increment();
    }
    else
    {
      // Add this thread to the session pool
      sessionPool.addServerThread(thread);
    }
    }
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Open").increment();
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Send").increment();
    activeThreads.increment();
    maximumThreads.setMaxValue(activeThreads);
    thread.processMessage(message, request, response);
  }

  /**
   * Send a request over an already open session.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   */
  public void sendSessionUse(final MessageWrapper message, final ServiceProviderRequest request,
          final ResponseMessageWrapper response)  throws Exception
  {
    cat.debug("Sending message over already allocated private session.");
    String id = SessionPool.getSessionID(message);
    // The session ID carried in the message selects the thread that holds that private session; no
    // free or shared thread is substituted.
    ServerThread thread = sessionPool.useServerThread(id);
    if (thread == null)
    {
      stats.newCounter("Session|Invalid").increment();
      // Caught and counted by send; the request is not queued.
      throw new Exception("Allocation of session "+id+" has expired.");
    }
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Send").increment();
    activeThreads.increment();
    maximumThreads.setMaxValue(activeThreads);
    thread.processMessage(message, request, response);
  }

  /**
   * Send a request that closes a previously opened session.
   *
   * @param message the message wrapper for the pending request.
   * @param request the original service provider request
   */
  public void sendSessionClose(final MessageWrapper message, final ServiceProviderRequest request,
          final ResponseMessageWrapper response)  throws Exception
  {
    cat.debug("Sending message over already allocated private session, will close later.");
    String id = SessionPool.getSessionID(message);
    ServerThread thread = sessionPool.useServerThread(id);
    if (thread == null)
    {
      stats.newCounter("Session|Invalid").increment();
      throw new Exception("Allocation of session "+id+" has expired.");
    }
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Send").increment();
    activeThreads.increment();
    maximumThreads.setMaxValue(activeThreads);
    thread.processMessage(message, request, response);
  }

  /**
   * Retrieve the response message from the supplier.
   *
   * @param message the response wrapper containing the message
   * @param thread the ServerThread which has completed send processing
   * @return ServiceProviderRequest null if none available
   */
  public ServiceProviderRequest responseReceived(final MessageWrapper message,
          final ServerThread thread) throws Exception
  {
    if (debug)
      cat.debug("Response received from "+providerID);
    if (sessionPool != null)
    {
      return responseSession(message, thread);
    }
    else
    {
      // If the response has expired dont process it
      if (message.noMoreResponses)
      {
        if(debug)
        {
          StringBuffer buf = new StringBuffer();
          buf.append("A response has already been sent to the client ");  
          buf.append("- bin this supplier response: Destination: ");
          buf.append(providerID); 
          buf.append(" Message: ");
          buf.append(message.getMessageName());
          cat.debug(buf.toString());
        }
        // A late reply is only counted; the thread still goes on below to take pending work or
        // return to the free list.
        lateResponses.increment();
      }

      synchronized (queueLock)
      {
      // Get pending request
      ServiceProviderRequest pendingRequest = getPendingRequest();
      if(pendingRequest != null)
      {
        // Return a pending request
        if(debug)
          cat.debug("Sending a pending request");
        return pendingRequest;
      }

      // Place the thread back in the pool
      freeQueue.add(thread);
      activeThreads.decrement();
      return null;
      }
    }
  }

  /**
   * Parse the response then determine which response handler is required to process the response.
   *
   * @param message the response wrapper containing the message
   * @param thread the ServerThread which has completed send processing
   * @return ServiceProviderRequest null if none available
   */
  public ServiceProviderRequest responseSession(final MessageWrapper message,
          final ServerThread thread) throws Exception
  {
    // Received is counted per thread before dispatching, so it includes late replies.
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Received").increment();
    // Session actions: 0 shared, 1 open, 2 use, 3 close
    switch (SessionPool.getSessionAction(message))
    {
    case SessionPool.SESSION_ACTION_NONE: return responseSessionShared(message, thread);
    case SessionPool.SESSION_ACTION_OPEN: return responseSessionOpen(message, thread);
    case SessionPool.SESSION_ACTION_USE: return responseSessionUse(message, thread);
    case SessionPool.SESSION_ACTION_CLOSE: return responseSessionClose(message, thread);
    }
    // Any other action value returns null without returning the thread to the free list or
    // lowering the active count.
    return null;
  }

  /**
   * Return a response received on a shared communication channel.
   *
   * @param message the message wrapper containing the message
   * @param thread the ServerThread which has completed send processing
   * @return ServiceProviderRequest null if none available
   */
  public ServiceProviderRequest responseSessionShared(final MessageWrapper message,
          final ServerThread thread) throws Exception
  {
    cat.debug("Received response over shared session.");
    // If the response has expired dont process it
    if (message.noMoreResponses)
    {
      if(debug)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("A response has already been sent to the client ");  
        buf.append("- bin this supplier response: Destination: ");
        buf.append(providerID); 
        buf.append(" Message: ");
        buf.append(message.getMessageName());
        cat.debug(buf.toString());
      }
      lateResponses.increment();
    }

    synchronized (queueLock)
    {
    // Get pending request
    ServiceProviderRequest pending = getPendingRequest();
    if(pending != null)
    {
      // Return a pending request
      if(debug)
        cat.debug("Sending a pending request");
      return pending;
    }

    // Place the thread back in the pool
    freeQueue.add(thread);
    activeThreads.decrement();
    return null;
    }
  }

  /**
   * Return a response received on the newly opened private communication channel.
   *
   * @param message the message wrapper containing the message
   * @param thread the ServerThread which has completed send processing
   * @return ServiceProviderRequest null if none available
   */
  public ServiceProviderRequest responseSessionOpen(final MessageWrapper message,
          final ServerThread thread) throws Exception
  {
    cat.debug("Received response over newly opened private session.");
    // If the response has expired dont process it
    if (message.noMoreResponses)
    {
      if(debug)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("A response has already been sent to the client ");  
        buf.append("- bin this supplier response: Destination: ");
        buf.append(providerID); 
        buf.append(" Message: ");
        buf.append(message.getMessageName());
        cat.debug(buf.toString());
      }
      lateResponses.increment();
    }

    // The thread is not put back on the free list and takes no pending request: it stays reserved
    // for the session it opened, with its last-used time refreshed.
    activeThreads.decrement();
    thread.setLastUsed();
    return null;
  }

  /**
   * Return a response received on an already existing private communication channel.
   *
   * @param message the message wrapper containing the message
   * @param thread the ServerThread which has completed send processing
   * @return ServiceProviderRequest null if none available
   */
  public ServiceProviderRequest responseSessionUse(final MessageWrapper message,
          final ServerThread thread) throws Exception
  {
    cat.debug("Received message over already allocated private session.");
    // If the response has expired dont process it
    if (message.noMoreResponses)
    {
      if(debug)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("A response has already been sent to the client ");  
        buf.append("- bin this supplier response: Destination: ");
        buf.append(providerID); 
        buf.append(" Message: ");
        buf.append(message.getMessageName());
        cat.debug(buf.toString());
      }
      lateResponses.increment();
    }

    // As for an open, the thread stays with its session; only the active count drops.
    activeThreads.decrement();
    thread.setLastUsed();
    return null;
  }

  /**
   * Return a response on an already existing private communication channel and close the
   * communications channel.
   *
   * @param message the message wrapper containing the message
   * @param thread the ServerThread which has completed send processing
   * @return ServiceProviderRequest null if none available
   */
  public ServiceProviderRequest responseSessionClose(final MessageWrapper message,
          final ServerThread thread) throws Exception
  {
    cat.debug("Sending message over already allocated private session, closing connection.");
    stats.newCounter("Session|"+thread.getThreadIndex()+"|Close").increment();

    // If the response has expired dont process it
    if (message.noMoreResponses)
    {
      if(debug)
      {
        StringBuffer buf = new StringBuffer();
        buf.append("A response has already been sent to the client ");  
        buf.append("- bin this supplier response: Destination: ");
        buf.append(providerID); 
        buf.append(" Message: ");
        buf.append(message.getMessageName());
        cat.debug(buf.toString());
      }
      lateResponses.increment();
    }

    // Remove from the session pool
    String id = thread.getSessionPoolID();
    // Removed from the session pool before reuse, so the thread can then take a pending request or
    // rejoin the free list like a plain thread.
    sessionPool.removeServerThread(id);

    synchronized (queueLock)
    {
    // Get pending request
    ServiceProviderRequest pending = getPendingRequest();
    if(pending != null)
    {
      // Return a pending request
      if(debug)
        cat.debug("Sending a pending request");
      return pending;
    }

    // Place the thread back in the pool
    freeQueue.add(thread);
    activeThreads.decrement();
    return null;
    }
  }

  /**
   * Write out this suppliers statistics when working in session based environments.
   *
   * @param parent the parent element for this suppliers statistics
   */
  public void writeSessionStatsIntoElement(final Element parent)  throws Exception
  {
    // Writes nothing unless the supplier uses a session pool.
    if (sessionPool == null)
      return;
    // Everything is written in the namespace of parent: the statistics one on the stats page, none on the sessions page.
    final String ns = parent.getNamespaceURI();
    String prefix;
    Element sessionEl,lastActive,lastUsed,status,send,received;
    Element error,supplierTimeout,clientTimeout,open,close,reset;
    int actives=0, useds=0, frees=0, resets=0;
    for (int i=0; i < threads.length; ++i)
    {
      ServerThread thread = threads[i];
      if (thread == null)
        continue;
      int index = thread.getThreadIndex();
      prefix = "Session|"+index+"|";

      // Thread identifier
      sessionEl = DOMUtilities.addElement(parent, "Session", ns);
      sessionEl.setAttribute("ID", Integer.toString(index));

      // Last active
      lastActive = DOMUtilities.addElement(sessionEl, "LastActive", ns);
      DOMUtilities.setTextContent(lastActive, DateUtilities.serializeDateTime(thread.getLastActive()));

      // Last used
      lastUsed = DOMUtilities.addElement(sessionEl, "LastUsed", ns);
      DOMUtilities.setTextContent(lastUsed, DateUtilities.serializeDateTime(thread.getLastUsed()));

      // Status
      status = DOMUtilities.addElement(sessionEl, "Status", ns);
      // Status precedence is ACTIVE, then USED for a thread still holding a session pool ID, then
      // FREE, so the Free, Active and Used totals add up to the number of server threads.
      if (thread.isActive())
      {
        DOMUtilities.setTextContent(status, "ACTIVE");
        ++actives;
      }
      else if (thread.getSessionPoolID() != null)
      {
        DOMUtilities.setTextContent(status, "USED");
        ++useds;
      }
      else
      {
        DOMUtilities.setTextContent(status, "FREE");
        ++frees;
      }

      // Send counter
      send = DOMUtilities.addElement(sessionEl, "Send", ns);
      DOMUtilities.setTextContent(send, stats.newCounter(prefix+"Send").getStringValue());

      // Received counter
      received = DOMUtilities.addElement(sessionEl, "Received", ns);
      DOMUtilities.setTextContent(received, stats.newCounter(prefix+"Received").getStringValue());

      // Supplier Error counter
      error = DOMUtilities.addElement(sessionEl, "Error", ns);
      DOMUtilities.setTextContent(error, stats.newCounter(prefix+"Error").getStringValue());

      // Supplier Timeout counter
      supplierTimeout = DOMUtilities.addElement(sessionEl, "SupplierTimeout", ns);
      DOMUtilities.setTextContent(supplierTimeout, stats.newCounter(prefix+"SupplierTimeout").getStringValue());

      // Client Timeout counter
      clientTimeout = DOMUtilities.addElement(sessionEl, "ClientTimeout", ns);
      DOMUtilities.setTextContent(clientTimeout, stats.newCounter(prefix+"ClientTimeout").getStringValue());

      // Open counter
      open = DOMUtilities.addElement(sessionEl, "Open", ns);
      DOMUtilities.setTextContent(open, stats.newCounter(prefix+"Open").getStringValue());

      // Close counter
      close = DOMUtilities.addElement(sessionEl, "Close", ns);
      DOMUtilities.setTextContent(close, stats.newCounter(prefix+"Close").getStringValue());

      // Reset counter
      reset = DOMUtilities.addElement(sessionEl, "Reset", ns);
      DOMUtilities.setTextContent(reset, stats.newCounter(prefix+"ResetConfig").getStringValue());
      // The top-level Reset total sums the ResetConfig counters of all threads.
      resets += stats.newCounter(prefix+"ResetConfig").getValue();

      // Keep Alive
      DOMUtilities.addElement(sessionEl, "KeepAlive", ns);
    }
    Element free = DOMUtilities.addElement(parent, "Free", ns);
    DOMUtilities.setTextContent(free, Integer.toString(frees));
    Element active = DOMUtilities.addElement(parent, "Active", ns);
    DOMUtilities.setTextContent(active, Integer.toString(actives));
    Element used = DOMUtilities.addElement(parent, "Used", ns);
    DOMUtilities.setTextContent(used, Integer.toString(useds));
    Element invalid = DOMUtilities.addElement(parent, "Invalid", ns);
    DOMUtilities.setTextContent(invalid, stats.newCounter("Session|Invalid").getStringValue());
    Element _reset = DOMUtilities.addElement(parent, "Reset", ns);
    DOMUtilities.setTextContent(_reset, Integer.toString(resets));
  }
   public synchronized void start()
   {
      active = true;
      int count = threads.length;
      for (int i = 0; i < count; i++)
      {
         // Every thread in the current array is restarted, including any added by init.
         if (threads[i] != null) threads[i].restart();
      }
   }

   public synchronized void stop()
   {
      active = false;
   }

   public boolean active()
   {
      return active;
   }

   // Stop processing in this supplier. Any requests in progress will cause
   // any exchange(s) waiting for/referencing them to be released (error).
   public synchronized void release()
   {
      // Does nothing while the supplier is active, so stop must be called first; releaseAll does
      // that before shutdown.
      if (active)
      {
         return;  // should not be running at this stage.
      }

      int count = threads.length;
      for (int i = 0; i < count; i++)
      {
         if (threads[i] != null) threads[i].release();
      }
   }

   public synchronized void shutdown()
   {
      if (active)
      {
         return;  // should not be running at this stage.
      }

      int count = threads.length;
      for (int i = 0; i < count; i++)
      {
         // Each thread is released before it is shut down.
         if (threads[i] != null)
         {
            threads[i].release();
            threads[i].shutdown();
         }
      }
   }

   public static void releaseAll()
   {
      // Walks the static registry; a supplier stored under both its ID and its code is stopped and
      // shut down once per key.
      Iterator suppliers = SPMSupplier.suppliers.keySet().iterator();
      while(suppliers.hasNext())
      {
         try
         {
            String code = (String) suppliers.next();
            SPMSupplier supplier = getSupplier(code);
            supplier.stop();
            supplier.shutdown();
         }
         catch (Throwable e)
         {
            // Throwable is caught per supplier so one failure does not keep the remaining
            // suppliers from shutting down.
            cat.error(e.getMessage(), e);
         }
      }
   }
}
