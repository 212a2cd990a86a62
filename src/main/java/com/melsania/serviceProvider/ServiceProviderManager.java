/*
 * Accepts client request messages, identifies the client, runs configured rules on the request,
 * fans it out to supplier services, then waits for their responses and aggregates them into one
 * client response. An optional database cache sits in front of the suppliers, and response rules
 * can start follow-on rounds. Static state is shared by every instance: the configuration, the
 * statistics counters, the active switch and the one-time initialisation flag. Each instance
 * carries the flags that one request uses while it waits for responses, and other threads reach
 * the waiting request through request.spm to signal it with setAllResponsesReceived and wake. The
 * public process entry routes one-phase and two-phase transaction tags and external messages to
 * helper classes and everything else to the protected process overload, which calls initialise
 * itself before touching any counter.
 */
package com.melsania.serviceProvider;

import com.melsania.businessrules.BusinessRulesHelper;
import com.melsania.businessrules.BusinessRulesTableHelper;
import com.melsania.cache.CacheInterface;
import com.melsania.common.VersionScanner;
import com.melsania.config.rules.Client;
import com.melsania.config.rules.Supplier;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.http.HTTPProxyAuthenticator;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.messaging.ServiceProviderRequest;
import com.melsania.messaging.logging.Serialiser;
import com.melsania.rules.ResponseAggregator;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.tables.MultiTableHelper;
import com.melsania.tables.TableHelper;
import com.melsania.utils.Log4JLogger;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;

import org.apache.axis.Version;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceProviderManager {
  private static Logger cat = Logger.getLogger(ServiceProviderManager.class);
  /**
   * Evaluated once when the class loads, so enabling debug logging after that does not turn on the
   * debug-guarded messages in this class.
   */
  private static boolean debug = cat.isDebugEnabled();

  /**
   * Taken when the class is loaded, not when initialise runs, so getStartTime reports class-load
   * time even if initialisation happens later or fails.
   */
  private static long startTime = new Date().getTime();
  
  /**
   * Volatile so the unsynchronised first check in initialise sees a true written under the class
   * lock by another thread; the second check inside the lock stops two threads from both running
   * the setup.
   */
  private static volatile boolean initialised = false;
  /**
   * Both singletons are fetched at class load; the statistics controller is keyed by the server
   * name read from this configuration at that moment, so a later refresh in resetSPM does not
   * re-key it.
   */
  private static ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
  private static StatisticsCentral statsController = StatisticsCentral.getInstance(
    "xDistributor",
    config.getServerName());
  /**
   * All the statistics fields stay null until createSPMStatisticsEntries runs inside initialise,
   * and resetSPM reassigns them to whatever the statistics component returns then; the catch block
   * in initialise, which may run before they exist, checks for null.
   */
  private static StatisticsComponent statsComponent = null;
  private static StatisticsEntry clientRequestCounter = null;
  private static StatisticsEntry clientErrorResponses = null;
  private static StatisticsEntry clientValidResponses = null;
  private static StatisticsEntry supplierRequestCounter = null;
  private static StatisticsEntry supplierErrorResponses = null;
  private static StatisticsEntry supplierValidResponses = null;
  private static StatisticsEntry supplierLateResponses = null;
  private static StatisticsEntry activeThreadCounter = null;
  private static StatisticsEntry maxActiveThreads = null;
  private static StatisticsEntry doNotSends = null;
  private static StatisticsEntry exceptionCount = null;
  /**
   * Per-request wait state: set once the wait for supplier responses is over, read without a lock
   * through noMoreResponses(), hence volatile, and checked by wake() so no notify is sent after
   * the waiter has moved on.
   */
  private volatile boolean noMoreResponses = false;
  /**
   * Set by setAllResponsesReceived under this object's monitor and read inside synchronized(this)
   * in process, so a value set before the waiter enters that block makes it skip waiting
   * altogether.
   */
  private boolean allResponsesReceived = false;
  
  /**
   * Filled from the system cache database URL by setDatabaseURL during initialise; static and
   * protected, so every instance shares the one value.
   */
  protected static String dburl = null;

	/**
	 * Global on/off switch flipped by stopSPM and startSPM; volatile so every request thread sees
	 * the change. While false the public process returns null at once, but requests already past
	 * that check carry on.
	 */
	private static volatile boolean active=true;  
  
  public ServiceProviderManager() {
  }

  /**
   * Initialisation method; only the first call does the work.
  */
  public boolean initialise() throws Exception {
    // Double-checked initialisation: the cheap volatile check returns quickly once set up, and the
    // check repeated inside the class lock stops two racing threads from both building clients and
    // suppliers. Every path returns true; a failing step is logged and counted, the steps after it
    // in the try block are skipped, and the manager is still marked initialised, so the setup is
    // not retried on later calls.
    if (debug) cat.debug("Initialising service provider manager.");
    
    if (initialised) {
      if (debug) cat.debug("The service provider manager has already been initialised.");
      return true;
    }
  	
    synchronized(ServiceProviderManager.class) {
      if (initialised) {
        if (debug) cat.debug("The service provider manager has already been initialised.");
        return true;
      }

      try {
	      // Runs first so that the TransformerFactory.newInstance call inside getVersionInfo
	      // already reports the configured transformer class.
	      setXSLTransformerProperties();

        // log version info to console
        System.out.println(getVersionInfo());

        new CommonVersion("xDistributor");

        // Clients and suppliers are built before the statistics entries exist, which is why the
        // catch below checks statsComponent and exceptionCount for null before using them.
        createClients();          // create and configure client objects
        createSuppliers();        // create and configure supplier objects
        createSPMStatisticsEntries();
        setDatabaseURL();
        initialiseProxy();

        // The returned instance is discarded; the call is made only for its construction side
        // effects.
        Serialiser.getInstance();    
      }
      catch (Exception e) {
        String error = "Error initialising service provider manager: " + e.getMessage();
        cat.error(error);
				cat.debug(e);
				
        // If the failure happened before createSPMStatisticsEntries completed, these references
        // are still null and the error only reaches the log.
        if (statsComponent != null) statsComponent.newMessage(error);
        if (exceptionCount != null) exceptionCount.increment();
      }
      
      // Set after the try block whether or not it succeeded, so a partly failed setup is never
      // repeated.
      initialised=true;
    }
    return true;
  }

  /**
   * Get when the service provider manager was initialised.
   */
  public static long getStartTime() {
    return startTime;
  }

  /**
   * Re-set the service provider manager, reloading configuration, suppliers and clients
   */
  public static void resetSPM() {
    /*
     * NB. It does not reset the Statistics Manager
     */
    synchronized(ServiceProviderManager.class) {
      // Configuration is refreshed first so every later step, including the per-supplier and
      // per-client reloads, reads the new values. Statistics entries are recreated and proxy and
      // security settings re-applied under the same class lock that initialise uses, so the two
      // cannot interleave; the database URL is left as it was.
      config.refresh();
      setXSLTransformerProperties();
      createSPMStatisticsEntries();
      initialiseProxy();

      SecurityBeanRuntime.getInstance().reset();
    }

    // Supplier and client reloads run outside the lock, one code at a time, suppliers before
    // clients; a failure for one code is logged and the loop moves on, so one bad entry does not
    // stop the others from being reloaded.
    Supplier[] suppliers = config.getSupplierConfig();    
    for (int i=0; i<suppliers.length; i++) {
      Supplier supplier = suppliers[i];
      try {
        resetSupplier(supplier.getCode());
      }
      catch (Exception e) {
        cat.error("Unable to re-initialise supplier " +
                  supplier.getCode() + " due to " + e.getMessage());
        if (debug) { e.printStackTrace(); }
      }     
    }

    Client[] clients = config.getClientConfig();
    for (int i=0; i<clients.length; i++) {
      Client client = clients[i];
      try {
        resetClient(client.getClientId());
      }
      catch (Exception e) {
        cat.error("Unable to re-initialise client " +
                  client.getClientId() + " due to " + e.getMessage());
        if (debug) { e.printStackTrace(); }
      }     
    }

    // Runs last, after every supplier and client has been reloaded.
    Serialiser.getInstance().init();
  }

  public static void stopSPM()
  {
  	// Only the flag changes: requests already inside process finish normally and suppliers keep
  	// running; stopSupplier is the way to stop an individual supplier.
  	active=false;
  }
  
  public static void startSPM()
  {
  	active=true;
  }  
  
  public static boolean active()
  {
  	return active;
  }
  
  /**
   * Delegates to SPMClient.initialise with the client code, as resetSupplier does with
   * SPMSupplier.initialise; any exception reaches the caller, which in resetSPM is logged per
   * code.
   */
  public static void resetClient(String code) throws Exception {
    cat.info("Reloading configuration for client " + code);

    SPMClient.initialise(code);
  }
  
  public static void resetSupplier(String code) throws Exception {
    cat.info("Reloading configuration for supplier " + code);

    SPMSupplier.initialise(code);
  }
  
  /**
   * Unknown codes are ignored: when getSupplier returns null, this method, startSupplier and
   * releaseSupplier do nothing beyond the log line.
   */
  public static void stopSupplier(String code) {
    cat.info("Stopping supplier " + code);

    SPMSupplier supplier = SPMSupplier.getSupplier(code);
    if (supplier != null) {
      supplier.stop();
    }
  }
  
  public static void startSupplier(String code) {
    cat.info("Restarting supplier " + code);

    SPMSupplier supplier = SPMSupplier.getSupplier(code);
    if (supplier != null) {
      supplier.start();
    }
  }
  
  public static void releaseSupplier(String code) {
    cat.info("Releasing supplier " + code);

    SPMSupplier supplier = SPMSupplier.getSupplier(code);
    if (supplier != null) {
      supplier.release();
    }
  }
  
  /**
   * Sets the properties required for XSLT transformer initialisation.
   */
  private static void setXSLTransformerProperties() {
    if (debug) cat.debug("Initialising XSLT transformer.");

    // The value becomes the JVM-wide javax.xml.transform.TransformerFactory system property, so it
    // applies to every TransformerFactory.newInstance call in the process, not just this class. A
    // null or empty setting leaves any earlier value of the property in place, including one set
    // by a previous run of this method.
    String transformerClass = config.getXSLTransformer();
    if (transformerClass != null && transformerClass.length() > 0) {
      String key = "javax.xml.transform.TransformerFactory";
      System.setProperty(key, transformerClass);
      if (debug) cat.debug("Using XSLT Transformer: " +
                           System.getProperty("javax.xml.transform.TransformerFactory"));
    }
  }

	/**
	 * Create the statistics entries for the service provider manager
	 */
	private static void createSPMStatisticsEntries() {
    if (debug) cat.debug("Initialising statistics entries.");

		// Until this has run, reading any counter field hits null.
		statsComponent = statsController.newComponent(
      StatisticsComponent.CLIENT_COMPONENT,
      StatisticsComponent.SPM_COMPONENT,
			"SPM" );

		// Reset is disabled because this counter is a live gauge: process increments it on entry
		// and decrements it in finally, so zeroing it while requests are in flight would let those
		// decrements take it below zero.
		activeThreadCounter = statsComponent.newCounter( "ActiveThreads" );
		activeThreadCounter.disableReset();
		
		// Holds the peak of ActiveThreads; process calls setMaxValue with the live counter after
		// every increment.
		maxActiveThreads = statsComponent.newCounter( "MaxActiveThreads" );
		
		doNotSends = statsComponent.newCounter( "DoNotSends" );
		
		exceptionCount = statsComponent.newCounter( "ExceptionCount" );

		// statistics for the client side
		clientRequestCounter = statsComponent.newCounter( "ClientRequestsReceived" );
		clientErrorResponses = statsComponent.newCounter( "ClientErrorResponses" );
		clientValidResponses = statsComponent.newCounter( "ClientValidResponses" );
		
		// statistics for the supplier side
		supplierRequestCounter = statsComponent.newCounter( "SupplierRequestsSent" );
		supplierErrorResponses = statsComponent.newCounter( "SupplierErrorResponses" );
		supplierValidResponses = statsComponent.newCounter( "SupplierValidResponses" );
		supplierLateResponses = statsComponent.newCounter( "SupplierLateResponses" );		
	}

  
  private static void setDatabaseURL() {
    cat.debug("Initialising database URL.");
    // Chained getters; a null anywhere along the chain throws into initialise's catch, which also
    // skips initialiseProxy and the Serialiser step that follow it.
    dburl = config.getMelsaNiaConfig().getSystemProperties().getCacheDatabaseURL();
  }
  
  private static void initialiseProxy() {
    if (debug) cat.debug("Initialising proxy.");

    /*
     * HTTP authentication.
     */
    String proxyUsername = config.getProxyUsername();
    // Both username and password must be non-null for the authenticator to be installed;
    // Authenticator.setDefault is JVM-wide and replaces any previous default, and nothing removes
    // it when a later configuration drops the credentials.
    String proxyPassword = config.getProxyPassword();
    if (proxyUsername != null && proxyPassword != null) {
      Authenticator.setDefault(
        new HTTPProxyAuthenticator(proxyUsername, proxyPassword));
    }

    /*
     * HTTP proxy.
     */
    String proxyHost = config.getProxyHost();
    // A port of -1 marks no proxy; when host and port are both set they go into the http.proxyHost
    // and http.proxyPort system properties, which the JDK's HTTP URL connections read for every
    // outgoing request in this JVM.
    int proxyPort = config.getProxyPort();
    if (proxyHost != null && proxyPort != -1) {
      Properties systemProperties = System.getProperties();
      systemProperties.setProperty("http.proxyHost", proxyHost);
      systemProperties.setProperty("http.proxyPort", Integer.toString(proxyPort));
    }
  }

  private void createSuppliers() throws Exception {
    if (debug) cat.debug("Initialising suppliers.");

    // Each configured supplier is constructed in turn and the reference is dropped here; elsewhere
    // suppliers are found by code through SPMSupplier.getSupplier. A constructor failure is logged
    // with the supplier's name and the remaining suppliers are still created, so per-supplier
    // exceptions do not propagate.
    Supplier[] configs = config.getSupplierConfig();    
    for (int i=0; i<configs.length; i++) {
      Supplier supplier = configs[i];
      try {
        new SPMSupplier(supplier);
      }
      catch (Exception e) {
        StringBuffer buf = new StringBuffer();
        buf.append("Error creating supplier '");
        buf.append(supplier.getName()).append("': ");
        buf.append(e.getMessage());
        cat.error(buf.toString(), e);
      }
    }    
  }
  
  private void createClients() throws Exception {
    if (debug) cat.debug("Initialising clients.");

    // Same pattern as createSuppliers: one failing client is logged and skipped, the others are
    // still created and later found through SPMClient.getClient by client id.
    Client[] configs = config.getClientConfig();    
    for (int i=0; i<configs.length; i++) {
      Client client = configs[i];
      try {
        new SPMClient(client);
      }
      catch (Exception e) {
        StringBuffer buf = new StringBuffer();
        buf.append("Error creating client '");
        buf.append(client.getName()).append("': ");
        buf.append(e.getMessage());
        cat.error(buf.toString(), e);
      }
    }    
  }
    
  private String getJarLocation(String sampleClass) {
    // Uses the current thread's context class loader, so the location reported is what that loader
    // resolves, which in a container can differ from this class's own loader.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();

    // Locate the class resource within a JAR file
    URL url = loader.getResource(sampleClass);

    // For a class inside a JAR the URL looks like
    // jar:file:/opt/lib/axis.jar!/org/apache/axis/Version.class; skipping the nine characters of
    // "jar:file:" and cutting at "!" gives /opt/lib/axis.jar. A URL without "!" is returned whole,
    // and a missing resource gives "Not Found".
    if (url != null) {
    // Convert that to a string path
      String location = url.toExternalForm();
      
      //strip of protocol and trailing stuff; a class outside a jar (WEB-INF/classes) keeps its URL
      return location.indexOf("!") < 0 ? location : location.substring(9,location.indexOf("!"));
    } else {
      return "Not Found";
    }
  }

  /**
   * Builds a summary of the product, environment and library versions.
   */
  private String getVersionInfo() {
    // Built once during initialise for the console report; besides fixed version text it names the
    // document builder, SAX parser and transformer classes that the JAXP factories actually
    // resolve to at that moment.
    StringBuffer sb = new StringBuffer(2048);
    sb.append("\n\nxDistributor V");
    sb.append(xDistributorVersion.MajorVersion);
    sb.append('.');
    sb.append(xDistributorVersion.MinorVersion);
    sb.append('.');
    sb.append(xDistributorVersion.MinorMinorVersion);
    sb.append(", Copyright (c)2002-2008 Example Software Co.");
    sb.append("\n-----------------------------------------------------------------------");
    sb.append("\nBuild Date:             ");
    sb.append(xDistributorVersion.BuildDate);
    sb.append("\nOperating System:       ");
    sb.append(System.getProperty("os.name"));
    sb.append(' ');
    sb.append(System.getProperty("os.version"));
    sb.append(" (");
    sb.append(System.getProperty("os.arch"));
    sb.append(')');
    sb.append("\nJava Virtual Machine:   ");
    sb.append(System.getProperty("java.vendor"));
    sb.append(' ');
    sb.append(System.getProperty("java.version"));
    sb.append(" (");
    sb.append(System.getProperty("java.home"));
    sb.append(')');
    sb.append("\nHostname:               ");
    try {
      sb.append(InetAddress.getLocalHost().getHostName());
    } catch (UnknownHostException uhe) {
      sb.append("unknown");
    }
		sb.append("\nServer name:            ");
		sb.append(ConfigBeanRuntime.getInstance().getServerName());
		sb.append("\nCluster/environment:   ");
		sb.append(ConfigBeanRuntime.getInstance().getClusterName());
    sb.append("\nConfiguration root:     ");
    sb.append(System.getProperty("XDISTHOME"));
    sb.append("\nAxis version:           ");
    sb.append(Version.getVersionText());
    sb.append("\naxis.jar:               ");
    sb.append(getJarLocation("org/apache/axis/Version.class"));
    sb.append("\nXerces XML Parser:      ");
    sb.append(org.apache.xerces.impl.Version.getVersion());
    sb.append("\nXalan XSL Transformer:  ");
    sb.append(org.apache.xalan.Version.getVersion());
    sb.append("\nXML Document Builder:   ");
    sb.append(DocumentBuilderFactory.newInstance().getClass().getName());
    sb.append("\nXML SAX Parser:         ");
    sb.append(SAXParserFactory.newInstance().getClass().getName());
    sb.append("\nXSL Transformer:        ");
    sb.append(TransformerFactory.newInstance().getClass().getName());
    sb.append("\nmelsania-xdist.jar:      ");
    sb.append(getJarLocation("com/melsania/serviceProvider/ServiceProviderManager.class"));
    sb.append(" (version ");
    sb.append(xDistributorVersion.MajorVersion);
    sb.append('.');
    sb.append(xDistributorVersion.MinorVersion);
    sb.append('.');
    sb.append(xDistributorVersion.MinorMinorVersion);
    sb.append(")\n");

    // Add the version details of a predefined list of JAR files
    String jars[] = VersionScanner.getJARNames();
    for (int i=0; i<jars.length; i++) {
    	// Any failure for one JAR, including an Error thrown while scanning it, drops just that
    	// JAR's line from the report and the loop continues.
    	try {
    		VersionScanner jar = new VersionScanner(jars[i]);
    		String name = jars[i]+":";
    		// Pads the label to 24 characters so the paths line up: "abc.jar:" has 8 characters
    		// and gets 16 spaces, while labels already 24 or longer are left as they are.
    		while (name.length() < 24) {
    			name += " ";
    		}
    		sb.append(name);
    		sb.append(jar.getJARPath());
    		sb.append(" (version ");
    		sb.append(jar.getVersion());
    		if (! jar.isRelease() ) {
    			sb.append(" - development release");
    		}
    		sb.append(")\n");
    	}
    	catch (Throwable t) {}
    }
    sb.append( "\n");
    return sb.toString();
  }

  /**
   * Logs the text, posts it to the SPM statistics component and bumps ExceptionCount; both must
   * already exist, which holds once createSPMStatisticsEntries has run.
   */
  protected void addSPMError(String error) {
    cat.error(error);
    statsComponent.newMessage(error);
    exceptionCount.increment();
  }
  
  /**
   * Builds the text used for client error records. Example: error("Error processing responses",
   * "C1", "Avail", "timeout") gives "Error processing responses for: Client: C1 Message Type:
   * Avail Error: timeout"; a null last argument leaves off the " Error: " part.
   */
  private String error(String text, String client, String message, String error) {
    StringBuffer buf = new StringBuffer();
    buf.append(text);
    buf.append(" for: Client: ");
    buf.append(client);
    buf.append(" Message Type: ");
    buf.append(message);
    if (error != null) {
      buf.append(" Error: ");
      buf.append(error);
    }
    return buf.toString();
  }
  
  /**
   * The overloads differ only in where the optional error text comes from: none, the aggregator's
   * last error, or an exception's message; a null from either of the last two also drops the Error
   * part.
   */
  private String error(String text, String client, String message) {
    return error(text, client, message, (String) null);
  }

  private String error(String text, String client, String message, ResponseAggregator aggregator) {
    return error(text, client, message, aggregator.getError());
  }

  private String error(String text, String client, String message, Exception e) {
    return error(text, client, message, e.getMessage());
  }

  // Escapes XML markup characters in text placed inside an element.
  private static String escapeXml(String text) {
    // Suited to element content only: &, < and > are replaced and quotes are left as they are.
    // Example: "a<b & c" becomes "a&lt;b &amp; c". Null passes through as null, which
    // StringBuffer.append then writes as the text "null".
    if (text == null) {
      return null;
    }
    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        default: buf.append(c); break;
      }
    }
    return buf.toString();
  }

  public ResponseMessageWrapper process(MessageWrapper request) {
  	try {
  		// Returns null straight away while the manager is stopped, and null again if anything
  		// below throws, such as a null tag name; callers must handle a null response.
  		if (!active) return null;
  		initialise();
  	  String tag = request.getTagName();
  	  // One- and two-phase transaction wrappers are detected by exact tag name and handed to
  	  // SPMTransaction; of the rest, messages flagged external go through SPMTranslation, and
  	  // everything else is processed here with no previous response.
  	  boolean onePhase = tag.equals("OJ_1PhaseRQ");
  	  boolean twoPhase = tag.equals("OJ_2PhaseRQ");
  	  if (onePhase || twoPhase ) {
  		  return (new SPMTransaction(this)).process(request);
  	  }
  		if (request.isExternal() ) {
  			return (new SPMTranslation(this)).process(request,null);
  		}
  		return process(request,null);
  	}
  	catch ( Exception e ) {
  		cat.error( "Exception in SPM - " + e.getMessage(), e);
  		return null;
  	}
  }   
  
  protected ResponseMessageWrapper process(MessageWrapper request,ResponseMessageWrapper response) {
    // Runs one client request through identification, request rules, optional cache lookup,
    // supplier fan-out and wait, aggregation, optional cache store and any follow-on rounds. The
    // response argument is a previous response; it is handed to the request rules and to each
    // supplier send. Exceptions are turned into an XML error document instead of being thrown.
    String tagName = request.getTagName();
    // Start time for the response-time statistic and for every MessageLogger entry, so a request
    // that loops through follow-ons is timed from its first arrival.
    long start = System.currentTimeMillis();
   	try {
    	// Called again so this overload never touches the statistics counters before they exist,
    	// whichever path reached it.
    	initialise();
      // A manager may serve several requests in turn (one per SOAP body element): each waits for its own responses
      resetResponses();
									        
			// Paired with the decrement in finally, so the gauge drops even when the request fails
			// or returns from the cache.
			activeThreadCounter.increment();
			maxActiveThreads.setMaxValue(activeThreadCounter);
			
			clientRequestCounter.increment();
			
      // Authenticate the client application
			boolean errorResponse = false;
			ResponseMessageWrapper clientResponse = null;
      // Throws CodeException with code CLIENT when no client matches, which the catch below turns
      // into an error document carrying Code="CLIENT".
      SPMClient client = getClient(request, tagName);
      String messageName = client.getMessageName(request);
      // A client without this message type configured is rejected the same way, with code MESSAGE.
      if (messageName == null) {
        throw new CodeException(   tagName 
                                 + " is not a configured Web-Service for client "
                                 + client.getClientCode(),
                                 "MESSAGE");
      }
			
      MessageLogger.request(start, request, client.clientId);

      request.setMessageName(messageName);

      request.setSchemaName(client.getRequestSchema(messageName));
      
      /*
       * Find the next client request from sequence ID.
       */
      String clientId = client.clientId;
      // The per-client sequence number becomes the log index; it is stamped on the request and on
      // each supplier response added to the aggregator, so all log entries of one exchange share
      // it.
      int logIndex = (int) client.clientRequestsReceived.incrementAndReturn();
      request.setLogIndex(clientId, logIndex);
      MessageStatistics stats = client.getMessageStatistics(messageName);
      stats.messageTypeCounter.increment();
			
			// Set up a response aggregator for the request
			ResponseAggregator aggregator = null;
			// A failure here is counted against the message type and rethrown as a plain
			// Exception, so the resulting error document carries no Type or Code attributes.
			try {
				aggregator = new ResponseAggregator(	"AggregationRules",
																							"Client",
      	                                      client.clientId,
																							messageName,
																							client.getResponseSchema(messageName));
			}
			catch ( Exception re ) {
			  stats.messageTypeErrorCounter.increment();
				
				String error =error("Error allocating response aggregator", clientId, messageName, re);
				client.addError(error);
				exceptionCount.increment();
				throw new Exception(error);
			}
		
			// One pass per stage: a follow-on rule replaces the request (and for resends the
			// aggregator) and continues, while every other outcome ends at the break, leaving
			// clientResponse as the result.
			while (true) {
				// Log the client request
				String force = request.getForceLogging();
				// A force-logging value overrides the per-message logging switch and prefixes the
				// log name; otherwise the request is logged only when the message-type setting
				// equals 1.
				if (force != null) {
					request.log(force + "_request_");
				}
				else
					if (stats.messageLogging.getValue() == 1) {
						request.log("request_");
					}
        
				// Where required build the response from the cache
        CacheInterface cacheInterface = null;

				// Run the caching request rules
				client.applyRules.increment();
          
        if (debug) cat.debug("Applying Caching Request rules");
        // Any result other than "Success" is treated as error text and passed into the error
        // response rules as the reason.
        String retVal = aggregator.applyCachingRules(request);
        if (!retVal.equals("Success")) {
					client.applyRulesErrors.increment(); 
          client.clientErrorResponses.increment();
					stats.messageTypeErrorCounter.increment();

					StringBuffer msg = new StringBuffer();
					msg.append("Error processing client caching request rules." +
						" Type=" + "Client" +
						", Code=" + clientId +
						", Message=" + messageName);
					client.addError(msg.toString());
  
					// Run the system error response rules
					client.applyRules.increment();
          // Error rules may return a response marked to ignore the error, in which case
          // errorResponse stays false and processing carries on; a null result aborts the request
          // through the outer catch.
          clientResponse = aggregator.applyErrorResponseRules( "RULES",
                                                               "CACHE",
                                                               retVal,
                                                               clientResponse);
  
					if (clientResponse == null) {
						client.applyRulesErrors.increment();
						String error =error("Error applying error response rule", clientId, messageName, aggregator);
						client.addError(error);
						exceptionCount.increment();
            throw new Exception(error);
					}
          errorResponse = !clientResponse.getIgnoreError();
				}

        // See whether a response to this request has been cached
				if (!errorResponse && request.tryCache()) {
          // The cache is consulted only when no error response is in force and the request allows
          // it.
          try {
            //
            // Database cache.
            //
            cacheInterface = client.getCacheInterface();
            if (cacheInterface != null) {
              if (debug) cat.debug("Try the cache for a response for " + client.clientId);
              client.clientCacheTries.increment();

              // A hit returns at once, skipping the supplier round, response rules, cache store
              // and follow-ons; it still counts as a valid response and is timed and logged like
              // any other.
              Document doc = cacheInterface.retrieveResponse(request.getCacheKey());
              if (doc != null) {
                client.clientResponsesFromCache.increment();
                
                client.clientValidResponses.increment();
                clientValidResponses.increment();

                long responseTime = System.currentTimeMillis() - start;
                stats.messageResponseTimes.addValue(responseTime); 

                if (debug) cat.debug("Returning the response retrieved from the client cache");

                ResponseMessageWrapper rs = new ResponseMessageWrapper("", doc);
                rs.setSchemaName(client.getResponseSchema(messageName));

                MessageLogger.response(start, request, rs, client.clientId);
                
                return rs;
              } else {
                if (debug) {
                  cat.debug(   "No response found in cache for "
                             + client.clientId
                             + " using key "
                             + request.getCacheKey());
                }
              }
            } else {
              if (debug) cat.debug(   "Not using cache as no database is configured "
                                    + "(for client or server as a whole).");
            }
            
          } catch (Exception ce) {
            cat.error("Exception : ", ce);
            
						client.addError(error("Exception in request caching rules", clientId, messageName, ce));
            stats.messageTypeErrorCounter.increment();

            // On any cache failure the request falls back to the suppliers instead of failing.
            request.retrieveFromHost();
          }
          
        } else {
          if (debug) cat.debug(   "Response is not to be retrieved from the cache for : " 
                                + client.clientId);
        }
        
					// Run the client request rules
        if (debug) cat.debug("Applying Request Rules");
        client.applyRules.increment();
        // The request rules run whether or not the cache was tried; their outcome decides the
        // error path below and which destinations are sent to.
        retVal = aggregator.processRequestMessage(request, response);
        if (!retVal.equals("Success")) {
					client.applyRulesErrors.increment(); 
          client.clientErrorResponses.increment();
          
          client.addError(error("Error processing client request rules", clientId, messageName));
					stats.messageTypeErrorCounter.increment();
  
					// Run the error response rules
					client.applyRules.increment();
          clientResponse = aggregator.applyErrorResponseRules("RULES",
                                                              "REQUEST",
                                                              retVal,
						                                                  clientResponse);
					if (clientResponse == null) {
						client.applyRulesErrors.increment();
						String error =error("Error applying error response rule", clientId, messageName, aggregator);
						client.addError(error);
            throw new Exception(error);
					}
          errorResponse = !clientResponse.getIgnoreError();
        }
          
				if (!errorResponse) {

					// Send the request to the required service providers
					if (request.getNumServiceProviderRequests() > 0) {
						
						// Counts every planned supplier request for the client, then points
						// request.spm at this manager: the wait below happens on this instance's
						// monitor, so setAllResponsesReceived and wake must be called on this same
						// object to end it early.
						client.clientRequestsSent.add(request.getNumServiceProviderRequests());

             // Required to access the multi-threaded objects
            request.spm = this;
						
            // Options are counted from the first supplier response on, which may come before the wait.
            request.setResponseOptionXPath(client.getResponseOptionXPath(messageName));
            // Send the message.
						if (sendMessageToDestinations(client, request, response)) {
							// Get the timeout to wait for.
							int timeout = request.getTimeout(client);

              // Get the minimum response time required and minimum options received
              int minTimeout = request.getMinTimeout();
              // Values carried on the request win; zero means not set and falls back to the
              // client's per-message configuration.
              if (minTimeout == 0) {
                minTimeout = client.getMinMessageTimeout(messageName);
              }
              int minOptions = request.getMinOptions();
              if (minOptions == 0) {
                minOptions = client.getMessageResponsePercent(messageName);
              }
              String optionsXPath = client.getResponseOptionXPath(messageName);

							// Wait for results
							try {
                // The early-exit mode needs all three: a minimum wait, a minimum option count and
                // an XPath to count options with; missing any one gives a plain wait for the full
                // timeout.
                boolean minWait = minTimeout > 0 && minOptions > 0 &&
                  optionsXPath != null && optionsXPath.length() > 0;
                if (minWait) {
                  /*
                   * There is a minimum wait time, therefore we need to know
                   * how many responses/options the request should wait for.
                   */
                  request.setMinOptionsCount(minOptions);
                  request.setResponseOptionXPath(optionsXPath);
                }

                // Example with timeout 5000, minTimeout 1000 and minOptions 3: the thread waits up
                // to 1000 ms; if 3 or more options are counted by then it stops, otherwise it
                // waits up to 4000 ms more. If minTimeout is not below timeout there is no second
                // wait. A wait also ends early when wake() notifies, and however it ends,
                // noMoreResponses is set so later signals are ignored.
                synchronized(this) {
                  // Only wait if all responses aren't known.
                  if (!allResponsesReceived) {
                    if (minWait) {
                      // We have to wait for the minimum amount of time first.
                      wait(minTimeout);

                      // If there is still something to wait for (i.e. if all
                      // responses weren't received from the Suppliers while
                      // we were waiting) but the minimum amount of responses
                      // has been received, do not wait any longer.
                      if (!allResponsesReceived) {

                        // Reached only when all responses have not been flagged yet; the options
                        // counted on the request so far decide whether the shorter wait was
                        // enough.
                        if (request.getOptionsCount() >= request.getMinOptionsCount()) {
                          // If the minimum amount of responses have been received
                          // then stop now and don't wait for any more.
                          if (debug) cat.debug(   "Received "
                                                + request.getOptionsCount()
                                                + " (min="
                                                + request.getMinOptionsCount()
                                                + ") response options from suppliers within "
                                                + minTimeout
                                                + "ms, not waiting for other suppliers.");
                          // Counted as a low-timeout response because the request ended before the
                          // full timeout on the strength of the minimum option count.
                          noMoreResponses = true;
                          client.clientLowTimeoutResponses.increment();
                          
                        } else {
                          // The minimum number of responses have not yet been 
                          // received, so sleep for the remaining time.
                          if (debug) cat.debug(   "Received only "
                                                + request.getOptionsCount()
                                                + " (min="
                                                + request.getMinOptionsCount()
                                                + ") response options from suppliers within "
                                                + minTimeout
                                                + "ms, now waiting for additional supplier responses.");
                          // Subtracts the time already spent in the first wait so the planned
                          // total stays within timeout.
                          if (timeout > minTimeout) wait(timeout-minTimeout);
                          noMoreResponses = true;
                        }
                      } else {
                        noMoreResponses = true;
                      }
                    } else {
                      // Just wait for the full timeout period,
                      // otherwise all responses will have been
                      // received by now.
                      wait(timeout);
                      noMoreResponses = true;
                    }
                  }
                }
							}
							catch ( InterruptedException ie ) {
								noMoreResponses = true;
							}
							
						}
						
            // Reached also when sendMessageToDestinations sent nothing because every supplier was
            // dropped, stopped or unknown: then no wait happens and every response slot is still
            // empty.
            if (debug) cat.debug(   "Completed the wait for responses - # RESPONSES = "
						                    + request.responseCount);
            
            // Check to see if there's at least 1 response, if not then raise an error.
            boolean haveAllSupplierResponses = true;
            // A single empty slot marks the request as timed out for the client, counted once per
            // request; the request fails only when every slot is empty.
            boolean haveSupplierResponse = false;
            for (int i=0; i<request.responses.length; i++) {
              if (request.responses[i] != null) {
                haveSupplierResponse = true;
              } else {
                haveAllSupplierResponses = false;
              } 
            }
            if (!haveAllSupplierResponses) {
              client.clientTimeoutResponses.increment();
            }
            
						if (haveSupplierResponse) {
							// Add each of the responses to the aggregator
							for (int i = 0; i < request.responses.length; i++) {
								try {
                  ResponseMessageWrapper resp = request.responses[i];
									if (resp != null) {
                    // Each supplier response gets the client's log index before it is aggregated;
                    // empty slots count as errors on both the client and the supplier side. An
                    // exception while adding one response is recorded and the remaining responses
                    // are still added.
                    resp.setLogIndex(clientId, logIndex);
										aggregator.addResponseMessage(resp);
										client.clientResponsesReceived.increment();
										supplierValidResponses.increment();
									}
									else {
										client.clientErrorResponses.increment();
										supplierErrorResponses.increment();  
									}
								}
								catch ( Exception e ) {
									String error = error("Error adding supplier response to aggregator", clientId, messageName, e);
									client.addError(error);
									exceptionCount.increment();
								}
							}
						} else {
							// No supplier answered: the SUPPLIER/TIMEOUT error rules decide the
							// response, and only a null from them aborts the request.
							client.applyRules.increment();
							stats.messageTypeErrorCounter.increment();
							
              client.clientErrorResponses.increment();
							clientErrorResponses.increment();
              
              StringBuffer buf = new StringBuffer();
              buf.append("No supplier responses received for Client ").append(clientId);
              buf.append("'s message pair ").append(messageName).append(" in stage '");
              buf.append(request.getStage()).append("' (2-phase=");
              // Turns the numeric two-phase status into a word for the error text; unexpected
              // values print as unknown.
              switch (request.get2PhaseStatus()) {
                case MessageWrapper.TWO_PHASE_NONE:
                  buf.append("none");
                  break;
                case MessageWrapper.TWO_PHASE_1ST:
                  buf.append("request");
                  break;
                case MessageWrapper.TWO_PHASE_COMMIT:
                  buf.append("commit");
                  break;
                case MessageWrapper.TWO_PHASE_ROLLBACK:
                  buf.append("rollback");
                  break;
                default:
                  buf.append("unknown");
                  break;
              }
              buf.append(")");
              String msg = buf.toString();
							cat.error(msg);
							client.addError(msg);
							
							clientResponse = aggregator.applyErrorResponseRules( "SUPPLIER",
                                                                   "TIMEOUT",
                                                                   "No supplier responses received for request " +
                                                                     messageName,
                                                                   clientResponse);
							if (clientResponse == null) {
								stats.messageTypeErrorCounter.increment();
								client.applyRulesErrors.increment();
								String error =error("Error applying error response rule", clientId, messageName, aggregator);
								client.addError(error);
								throw new Exception(error);
							}
              errorResponse = !clientResponse.getIgnoreError();
						}
					}
					else {
						// The rules chose not to send. When the request is to stand in as the
						// response, it is wrapped and added to the aggregator so the response
						// rules below still have input; a failure there is only printed.
						if (request.getDoNotSend()) {
							MessageStatistics clientStats = client.getMessageStatistics(messageName);
							clientStats.messageDoNotSendsCounter.increment();
							doNotSends.increment();
							if (request.usingRequestAsResponse()) {
								try {
                  // Required to access the multi-threaded objects
                  request.spm = this;

                  ResponseMessageWrapper resp = request.addRequestAsResponse();
                  resp.setLogIndex(clientId, logIndex);
                  resp.setSchemaName(client.getResponseSchema(request.getMessageName()));
									aggregator.addResponseMessage( resp );
								}
								catch (Exception e ) {
									e.printStackTrace();
								}
							}
						}
						else {
							// Neither destinations nor a do-not-send flag: treated as a switching
							// error, recorded as a client warning, not as an error, and handed to
							// the SWITCHING error rules.
							stats.messageTypeErrorCounter.increment();
							client.clientErrorResponses.increment();
							clientErrorResponses.increment();
              String msg =   error("ServiceProviderManager: No destination for the request", clientId, messageName) +
                " in stage " +
                request.getStage() +
                "(2-phase=" + 
                request.get2PhaseStatus() + ")";
              cat.error(msg);
							client.addWarning(msg);
							// Run the error response rules
							client.applyRules.increment();
              clientResponse = aggregator.applyErrorResponseRules( "RULES",
                                                                   "SWITCHING",
                                                                   "No destination/supplier set for request " +
                                                                     messageName,
                                                                   clientResponse);
	  					if (clientResponse == null) {
								stats.messageTypeErrorCounter.increment();
								client.applyRulesErrors.increment();
								String error =error("Error applying error response rule", clientId, messageName, aggregator);
								client.addError(error);
								throw new Exception(error);
							}
              errorResponse = !clientResponse.getIgnoreError();
						}
					}
					 
					// Response rules run only when no error response is in force; an error
					// response flagged to be kept is passed in to processResponses, otherwise it
					// gets null.
					if (!errorResponse) {
						// Run the response rules to build the client response
						client.applyRules.increment();
						if (clientResponse != null && clientResponse.getKeepResponseMessage()) {
               clientResponse = aggregator.processResponses(clientId, logIndex, clientResponse);
            } else {
              clientResponse = aggregator.processResponses(clientId, logIndex, null);
            }
            
						// A null from the response rules sends the aggregator's own error text
						// into the RESPONSE error rules.
						if (clientResponse == null) {
							String error =error("Error processing responses", clientId, messageName, aggregator);
							client.applyRulesErrors.increment(); 
              client.clientErrorResponses.increment();
              clientErrorResponses.increment();

							// Run the error response rules
							client.applyRules.increment();
							clientResponse = aggregator.applyErrorResponseRules("RULES",
							                                                    "RESPONSE",
						                                                      aggregator.getError(),
							                                                    clientResponse);
	  					if (clientResponse == null) {
								stats.messageTypeErrorCounter.increment();
								client.applyRulesErrors.increment();
								error =error("Error applying error response rule", clientId, messageName, aggregator);
								client.addError(error);
								throw new Exception(error);
							}
						}
					}
					
          // cacheInterface is declared inside the loop and set only by the cache lookup, so
          // storing is considered only when this pass looked in the cache. Storing then also needs
          // the caching response rules to return "Success" and the request to allow it; the
          // response's elements are ordered before the document is stored with the request's
          // duration and cache key.
          if (cacheInterface != null) {
            // Run the caching response rules, to see if they allow us to store
            // the client response to the db cache.
            String retval = aggregator.applyCachingResponseRules(request, clientResponse);
            
            if (retval != null && retval.equals("Success") && request.toStore()) {
              client.clientCacheStores.increment();

              if (debug) 
                cat.debug("Response is to be stored in the cache for "+ client.clientId);

              if (clientResponse != null) {
                clientResponse.orderElements();
                if (clientResponse.getNode() != null) {
                  if (   !cacheInterface.storeResponse(
                              (Document) clientResponse.getNode(),
                              request.duration(),
                              request.getCacheKey()) ) {
                    // A failed store is recorded against the client, but the response is still
                    // returned.
                    client.addError(error("Error storing response in the cache",
                      clientId, messageName, request.getCacheKey()));
                  }
                }
              }
            } else {
              if (debug) cat.debug("Client response message will not be cached.");
            }
            
          } else {
            if (debug) cat.debug("Client response message will not be cached.");
          }
				}
				
				// Copy the follow-on count from the request onto the client response.
				clientResponse.setClientFollowOnCount(request.getClientFollowOnCount());
				
				// Log the client response
				if (force != null) {
					clientResponse.log(force + "_response_");
				}
				else
					if (stats.messageLogging.getValue() == 1) {
						clientResponse.log("response_");
					}				
				
				// If required loop for the next suppliers response
				if (clientResponse.hasFollowOn() == ResponseMessageWrapper.SEND_RESPONSE) {
					// Each follow-on kind clears errorResponse so the next pass starts without an
					// error in force. The helpers return null when the client's resend limit is
					// passed or the follow-on cannot be prepared, and the loop then reaches the
					// break and returns the current response. The two resend kinds also swap in a
					// fresh aggregator.
					errorResponse = false;
					ResendMessages followon = resendResponse( client, request, clientResponse );
					if (followon != null) {
						request = followon.getRequest();
						aggregator = followon.getResponseAggregator();
						continue;
					}
				}
				else
					if (clientResponse.hasFollowOn() == ResponseMessageWrapper.RESEND_REQUEST) {	
						errorResponse = false;
						ResendMessages followon = resendRequest( client, request, clientResponse );
						if(followon != null) {
              request = followon.getRequest();
              aggregator = followon.getResponseAggregator();
              continue;
            }
					}
					else
						if (clientResponse.hasFollowOn() == ResponseMessageWrapper.ADDITIONAL_REQUEST) {
							errorResponse = false;
              ResendMessages followon = resendAdditional( client, request, clientResponse );
              if(followon != null) {
                request = followon.getRequest();
                // An additional request keeps the current aggregator and its rules but clears its
                // collected responses before the next supplier round.
                aggregator.resetResponses();
                continue;
              }
						}
				break;
			}	

      // Counted once per client request, however many follow-on passes it took.
      client.clientValidResponses.increment();
      clientValidResponses.increment();

      long responseTime = System.currentTimeMillis() - start;
			stats.messageResponseTimes.addValue(responseTime); 
      
      MessageLogger.response(start, request, clientResponse, client.clientId);
      
			return clientResponse;
		}
		catch( Exception e ) {
      // Note the result is not a valid response, but contains Error text.
      try {
        // Example: a failing OJ_FooRQ gets an error document rooted at OJ_FooRS, while tags
        // outside the OTA_/OJ_ ...RQ pattern keep their name. The request document's root
        // namespace is reused, or an empty one if there is none.
        String rootNodeName = tagName;
        if (  (rootNodeName.startsWith("OTA_") || rootNodeName.startsWith("OJ_"))
            && rootNodeName.endsWith("RQ")) {
          rootNodeName = rootNodeName.substring(0, rootNodeName.length()-1) + "S";
        }
        
        // Use the request's namespace for the error response.
        String namespace = "";
        
        Node doc = request.getNode();
        if (doc != null && doc instanceof Document) {
          Element root = ((Document) doc).getDocumentElement();
          if (root != null && root.getNamespaceURI() != null) {
            namespace = root.getNamespaceURI();
          }
        }

        // Build an error response node.
        StringBuffer sb = new StringBuffer(1024);
        sb.append('<').append(rootNodeName).append(" xmlns=\"").append(namespace).append("\">");
        sb.append("<Errors>") ;
        sb.append("<Error");

        // Only CodeException carries a code, so only its errors (client not found, message not
        // configured) get Type="SPM" and a Code attribute.
        if (e instanceof CodeException) {
          CodeException ce = (CodeException) e;
          sb.append(" Type=\"").append("SPM").append("\" Code=\"");
          sb.append(ce.getCode()).append("\"");
        }
        sb.append(">");

        sb.append("xDistributor Error").append(": ");
        // Escaped because the message is placed as element text in a document built from a string.
        sb.append(escapeXml(e.getMessage()));
        sb.append("</Error>");

        sb.append("</Errors>");
        sb.append("</").append(rootNodeName).append('>');

        cat.error("Exception : ", e);

        ResponseMessageWrapper rs = new ResponseMessageWrapper("", sb.toString());
        rs.setRollback(true);

        MessageLogger.response(start, request, rs, "unknown");

        return rs;
      }
      catch (Throwable t) {
        // If even the error document cannot be built, the caller gets null and the log entry is
        // written without a response.
        MessageLogger.response(start, request, null, "unknown");
        return null;
      }
		}
		finally {
			// Runs on every exit, including the cache-hit return and the error paths.
			activeThreadCounter.decrement();
		}
	}

	// Method used to resend onto the suppliers following an aggregation response rule
	private ResendMessages resendRequest( SPMClient client,
                                        MessageWrapper request,
										                    ResponseMessageWrapper response )
  {
    // Prepares the next pass when a response rule asks for the request to go to the suppliers
    // again at another stage: the request's own document is reused under the message name the
    // client derives from it, the follow-on count goes up by one, and a new aggregator for that
    // message is built.
    if (debug) {
      StringBuffer buf = new StringBuffer();
      buf.append("Resending request ");
      buf.append(request.getMessageName());
      buf.append(" for client ");
      buf.append(client.getClientCode());
      buf.append(" to stage ");
      buf.append(response.getStage());
      cat.debug(buf.toString());
    }

    // The limit applies only when getMaxResends is positive. With a maximum of 3, requests whose
    // count is 0 to 3 may be resent and one whose count is 4 is refused with null.
    try {
      // Current follow-on count.
      int cfoIndex = request.getClientFollowOnCount();

      // Stop once the client's maximum number of follow-ons is exceeded.
      if (client.getMaxResends() > 0 && cfoIndex > client.getMaxResends() ) {
        client.reachedMaxResends(request.getMessageName());
        StringBuffer buf = new StringBuffer();
        buf.append("Maximum follow-on count reached when resending request ");
        buf.append(request.getMessageName());
        buf.append(" for client ").append(client.getClientCode());
        cat.error(buf.toString());
        return null;
      }
      Document followon = (Document) request.getNode();

      // Retrieve the new message type
      String messageName = client.getMessageName(followon);
      request = new MessageWrapper(request, messageName);
      request.setNode( followon );
      request.setClientFollowOnCount(cfoIndex + 1);
      request.setStage(response.getStage());

      request.setSchemaName(client.getRequestSchema(messageName));

      // Reset the response flags
      resetResponses();
      
      // Allocate a new response aggregator for the resend
      try {
        ResponseAggregator aggregator = new ResponseAggregator( "AggregationRules",
                                                                "Client",
                                                                client.getClientCode(),
                                                                request.getMessageName(),
                                                                client.getResponseSchema(request.getMessageName()));
        return new ResendMessages(request, aggregator);
      }
      catch ( Exception re ) {
        MessageStatistics stats = client.getMessageStatistics(request.getMessageName());
        stats.messageTypeErrorCounter.increment();
        String error = error("Error allocating response aggregator",
                             client.getClientCode(),
                             request.getMessageName(),
                             re);
        cat.error(error);
        client.addError(error);
        exceptionCount.increment();
        // This throw is caught by the Throwable handler below, so the caller only ever sees null;
        // the detailed text stays in the log and the client's error list.
        throw new Exception(error);
      }
    } catch(Throwable t) {
      // Every failure in preparing the resend, including a node that is not a Document, ends here
      // as a log line and a null result.
      cat.error(   "Error resending client request "
                 + request.getMessageName()
                 + " for client "
                 + client.getClientCode());
    }
    return null;
  }
	
	// Method used to resend to the client following an aggregation response rule
	private ResendMessages resendResponse( SPMClient client,
                                         MessageWrapper request,
									                       ResponseMessageWrapper response)
  {
    if (debug) {
      StringBuffer buf = new StringBuffer();
      buf.append("Resending response ");
      buf.append(request.getMessageName());
      buf.append(" for client ");
      buf.append(client.getClientCode());
      buf.append(" to stage ");
      buf.append(response.getStage());
      cat.debug(buf.toString());
    }

    try {
      // Current follow-on count.
      int cfoIndex = request.getClientFollowOnCount();

      // Stop once the client's maximum number of follow-ons is exceeded.
      if (client.getMaxResends()>0 && cfoIndex > client.getMaxResends() ) {
        client.reachedMaxResends(request.getMessageName());          
        StringBuffer buf = new StringBuffer();
        buf.append("Maximum follow-on count reached when resending request ");
        buf.append(request.getMessageName());
        buf.append(" for client ").append(client.getClientCode());
        cat.error(buf.toString());
        return null;
      }
      // Unlike resendRequest, the aggregated client response document becomes the next request, so
      // a response rule can build the follow-on message; the same limit and aggregator handling
      // apply.
      Document followon = (Document) response.getNode();

      // Retrieve the new message type
      String messageName = client.getMessageName(followon);
      request = new MessageWrapper(request, messageName);
      request.setNode(followon);
      request.setClientFollowOnCount(cfoIndex + 1);
      request.setStage(response.getStage());

      request.setSchemaName(client.getRequestSchema(messageName));

      // Reset the response flags
      resetResponses();

      // Allocate a new response aggregator for the resend
      try {
        ResponseAggregator aggregator = new ResponseAggregator( "AggregationRules",
                                                                "Client",
                                                                client.getClientCode(),
                                                                request.getMessageName(),
                                                                client.getResponseSchema(request.getMessageName()));
        return new ResendMessages(request, aggregator);
      }
      catch ( Exception re ) {
        MessageStatistics stats = client.getMessageStatistics(request.getMessageName());
        stats.messageTypeErrorCounter.increment();
        String error = error("Error allocating response aggregator",
                             client.getClientCode(),
                             request.getMessageName(),
                             re);
        client.addError(error);
        exceptionCount.increment();
        throw new Exception(error);
      }
    } catch(Throwable t) {
      cat.error(   "Error resending client response "
                 + request.getMessageName()
                 + " for client "
                 + client.getClientCode());
    }
    return null;
  }

	// Method used to configure an additional request following a response from the supplier
	private ResendMessages resendAdditional( SPMClient client,
                                           MessageWrapper request,
									                         ResponseMessageWrapper response )
  {
    if (debug) {
      StringBuffer buf = new StringBuffer();
      buf.append("Sending additional request ");
      buf.append(request.getMessageName());
      buf.append(" for client ");
      buf.append(client.getClientCode());
      buf.append(" to stage ");
      buf.append(response.getStage());
      cat.debug(buf.toString());
    }

    try {
      // Current follow-on count.
      int cfoIndex = request.getClientFollowOnCount();

      // Stop once the client's maximum number of follow-ons is exceeded.
      if (client.getMaxResends()>0 && cfoIndex > client.getMaxResends() ) {
        client.reachedMaxResends(request.getMessageName());
        return null;
      }
      // The request's document is kept; only the message name, follow-on count, stage and schema
      // change, and no aggregator is built. When the limit is passed it returns null without
      // logging an error.
      Document followon = (Document) request.getNode();

      // Retrieve the new message type
      String messageName = client.getMessageName(followon);
      request = new MessageWrapper(request, messageName);
      request.setClientFollowOnCount(cfoIndex + 1);
      request.setStage(response.getStage());

      request.setSchemaName(client.getRequestSchema(messageName));
      
      // Reset the response flags
      resetResponses();

      // Clears the follow-on mark on the response that triggered this round.
      response.sendFollowOn(ResponseMessageWrapper.NO_FOLLOW_ON);
      
      // the caller keeps its own aggregator for an additional request
      return new ResendMessages(request, null);
    }
    catch ( Throwable e ) {
      cat.error("Error sending additional client request " +
                 request.getMessageName() +
                 " for client " +
                 client.getClientCode());
    }
    return null;
  }

	// Method used to reset the response information ready for a follow on message
	protected void resetResponses() {
		// Called at the start of every request and of every resend so flags left from an earlier
		// round on this instance cannot cut the next wait short.
		allResponsesReceived = false;
		noMoreResponses = false;
	}
	
	public synchronized void setAllResponsesReceived() {
		// Only sets the flag and does not notify: a waiter already inside wait() notices it after
		// wake() or its timeout, while a waiter that has not yet entered the synchronized block
		// skips waiting.
		allResponsesReceived = true;
	}
	
	public boolean noMoreResponses() {
		// Lets other threads ask whether the wait has ended; volatile makes the read valid without
		// the lock.
		return noMoreResponses;
	}
	
	public synchronized void wake() {
		// notify wakes a single thread waiting on this instance; once noMoreResponses is set the
		// call does nothing.
		if (!noMoreResponses) {
			notify();
		}
	}

  // Logs which token authenticated the client and returns the client.
  private SPMClient returnClient(SPMClient client, String tokenName, String tokenValue) {
    // The token value, including a username, appears in the debug log.
    if (debug) {
      StringBuffer msg = new StringBuffer();
      msg.append("Client ");
      msg.append(client.getClientCode());
      msg.append(" authenticated with ");
      msg.append(tokenName);
      msg.append(" '");
      msg.append(tokenValue);
      msg.append('\'');

      cat.debug(msg.toString());
    }
    return client;
  }

  private SPMClient getClient(MessageWrapper request,
                              String messageType)
    throws Exception
  {
    try {
      // Any failure, including no match, is recorded as an SPM error and rethrown as CodeException
      // with code CLIENT, so process answers with an error document rather than null.
      SPMClient client = getClientAnyAuthN(request);
      if (client == null) {
        StringBuffer msg = new StringBuffer();
        msg.append("Unable to locate client for message type: ");
        msg.append(messageType);

        throw new Exception( msg.toString() );
      }
      return client;
    } catch (Exception e) {
      StringBuffer msg = new StringBuffer();
      msg.append("Error locating client for message type: ");
      msg.append(messageType);
      msg.append(", error: ");
      msg.append(e.getMessage());

      String error = msg.toString();
      addSPMError(error);
      throw new CodeException( error, "CLIENT" );
    }
  }
  
  private SPMClient getClientAnyAuthN(MessageWrapper message) {
    // Try each authentication scheme in turn.
    
    /*** Authentication by username supplied with message ***/
    String username = message.getClientUsername();
    Client client;
    // Schemes are tried in order: username, X.509 distinguished name, client IP, then an ID read
    // from the message with a per-message XPath. The first scheme whose value is present, maps to
    // a configured client and has a live SPMClient wins; a configured client with no SPMClient
    // falls through to the next scheme.
    if (   username != null && username.length() > 0
        && (client = config.getClientWithUsername(username)) != null) {
      String cid = client.getClientId();
      SPMClient spmClient;
      if ((spmClient = SPMClient.getClient(cid)) != null) {
        return returnClient(spmClient, "username", username);
      }
    }

    /*** Authentication by X.509 DName supplied with message ***/
    String dname = message.getClientDName();
    if (   dname != null && dname.length() > 0
        && (client = config.getClientWithDName(dname)) != null) {
      String cid = client.getClientId();
      SPMClient spmClient;
      if ((spmClient = SPMClient.getClient(cid)) != null) {
        return returnClient(spmClient, "X.509 DName", dname);
      }
    }

    /*** Authentication by IP address supplied with message ***/
    String ipAddr = message.getClientIP();
    if (   ipAddr != null && ipAddr.length() > 0
        && (client = config.getClientWithFixedIP(ipAddr)) != null) {
      String cid = client.getClientId();
      SPMClient spmClient;
      if ((spmClient = SPMClient.getClient(cid)) != null) {
        return returnClient(spmClient, "IP-address", ipAddr);
      }
    }

    /*** Authentication by message ID extracted with the configured XPath ***/
    String msgName = message.getMessageName();
    // Runs only when an XPath is configured for this message name; an XPath failure is logged and
    // the search goes on to the final failure.
    String msgXPath = config.getClientIdXpathExp(msgName);
    if (msgXPath != null && msgXPath.length() > 0) {
      try {
        String msgID = message.getNodeValue(msgXPath);
        if (   msgID != null && msgID.length() > 0
            && (client = config.getClientWithMessageId(msgID)) != null) {
          String cid = client.getClientId();
          SPMClient spmClient;
          if ((spmClient = SPMClient.getClient(cid)) != null) {
            return returnClient(spmClient, "message ID", msgID);
          }
        }
      } catch (Exception e) {
        cat.error(   "Unable to run XPath expression "
                   + msgXPath
                   + " on message "
                   + msgName);
      }
    }

    /*** As last resort just return null and have the caller fail the request ***/
    StringBuffer buf = new StringBuffer();
    buf.append("ServiceProviderManager: Unable to identify client ");
    buf.append("for message '").append(msgName).append("'");
    
    // Reaching here means no scheme matched; the error is recorded and null returned for getClient
    // to reject.
    addSPMError(buf.toString());
    
    return null;
  }
	
  private boolean sendMessageToDestinations( SPMClient client,
                                             MessageWrapper message,
                                             ResponseMessageWrapper previousResponse)
  throws Exception
  {
    Vector spmRequests = message.getServiceProviderRequests();
    // One response slot is created per supplier request before any send, so the wait logic in
    // process can tell which suppliers answered; nothing here fills the slots of requests that
    // were dropped or not sent.
    message.createResponseList(spmRequests.size());
    
    boolean sent = false;
    Map dropped = null;

    Iterator i = spmRequests.iterator();

    while (i.hasNext()) {
      ServiceProviderRequest request = (ServiceProviderRequest) i.next();
      String code = request.getServiceProviderId();
      
        if (debug) {
          StringBuffer buf = new StringBuffer();
          buf.append("Sending request \"").append(message.getMessageName());
          buf.append("\" ( <").append(message.getTagName()).append("/> )");
          buf.append(" from client ").append(client.getClientCode());
          buf.append(" to supplier ").append(code);
          cat.debug(buf.toString());
        }

      SPMSupplier supplier = SPMSupplier.getSupplier(code);
      if (supplier != null) {
        if (supplier.active()) {
					// When a supplier's pending count has reached its maximum queue size the
					// request is dropped, not queued. Example: with a maximum of 10 and 10
					// pending, the next request is dropped and counted.
					if (supplier.pendingRequests.getValue() >= supplier.maxPendingQueue) {
            // Request overflow
            supplier.droppedRequests.increment();

            // Track for final, aggregated message that may be logged later.
            message.droppedCount++;
            
            // Drops are tallied per supplier code so that after the loop one warning per supplier
            // is logged instead of one per request.
            if (dropped == null) dropped = new HashMap();
            Integer count = (Integer) dropped.get(code);
            if (count == null) count = new Integer(0);
            dropped.put(code, new Integer(count.intValue() + 1));
          } else {
            // Supplier has capacity, send now
            supplier.send(message, request, previousResponse);
						supplierRequestCounter.increment();
            sent = true;
          }
        }
				else {
          // Stopped suppliers are skipped with only a debug message and do not count as errors.
          if (debug) {
            StringBuffer buf = new StringBuffer();
            buf.append("Not forwarding request \"").append(message.getMessageName());
            buf.append("\" ( <").append(message.getTagName()).append("/> )");
            buf.append(" from client ").append(client.getClientCode());
            buf.append(" to supplier ").append(code);
            buf.append(" - supplier is stopped!");
            cat.debug(buf.toString());
          }
        }
      }
      else {
        // An unknown supplier code counts as a supplier error response and is posted to the
        // statistics component.
        StringBuffer msg = new StringBuffer();
        msg.append("Error sending request \"").append(message.getMessageName());
        msg.append("\" ( <").append(message.getTagName()).append("/> ) request");
        msg.append(" from client ").append(client.getClientCode());
        msg.append(" to supplier ").append(code).append(": No supplier found.");

        String error = msg.toString();
        cat.error(error);
        
        statsComponent.newMessage(error);
				supplierErrorResponses.increment();
      }
    }

    // If any requests were rejected, report per-supplier
    if (dropped != null) {
      Iterator codes = dropped.keySet().iterator();
      while (codes.hasNext()) {
        String code = (String) codes.next();
        Integer count = (Integer) dropped.get(code);

        StringBuffer buf = new StringBuffer();
        buf.append("Supplier ").append(code).append(" dropped ");
        buf.append(count.toString());
        buf.append(" \"").append(message.getMessageName());
        buf.append("\" ( <").append(message.getTagName()).append("/> )");
        buf.append(" request(s) sent from client ");
        buf.append(client.getClientCode());
        buf.append(" (supplier request queue is full).");
        cat.warn(buf.toString());
      }
    }
    // True if at least one request was handed to a supplier; false makes process skip the wait.
    return sent;
  }

  public static void clearThreadLocal() {
    // Calls clear on each of the five helper classes; nothing in this class calls it.
    TableHelper.clear();
    MultiTableHelper.clear();
    BusinessRulesHelper.clear();
    BusinessRulesTableHelper.clear();
    Log4JLogger.clear();
  }

  /**
   * Carries a short code that the error handler in process writes as the Code attribute of the
   * error document; CLIENT and MESSAGE are the codes raised in this class.
   */
  private class CodeException extends Exception {
    private String code;

    public CodeException(String message, String code) {
      super(message);
      this.code = code;
    }

    public String getCode() {
      return code;
    }
  
  }

  /**
   * Result of preparing a follow-on: the next request and the aggregator for it, which is null for
   * an additional request because the caller keeps its own.
   */
  private class ResendMessages {
    private final MessageWrapper request;
    private final ResponseAggregator aggregator;
  
    public ResendMessages(MessageWrapper request,
                          ResponseAggregator aggregator)
    {
      this.request = request;
      this.aggregator = aggregator;
    }

    public MessageWrapper getRequest() {
      return request;
    }
    
    public ResponseAggregator getResponseAggregator() {
      return aggregator;
    }
  }
}
