/*
 * Wraps one client request XML node and carries the settings that rules attach to it before
 * sending: destinations, cache directives, supplier credentials, cookies, timeouts and SOAP
 * details. addDestination clones the wrapped node into a ServiceProviderRequest per supplier id.
 * createResponseList sizes the responses array, and addResponse fills it by each request's
 * response index, counting arrivals and option nodes. When received plus dropped responses reach
 * requestsSent, addResponse marks the spm field complete and wakes it, so spm must be assigned
 * before any response arrives. URL, username, password and the auth SOAP action live in the
 * inherited value store under fixed keys.
 */
package com.melsania.messaging;

import com.melsania.connection.Configuration;
import com.melsania.connection.exception.RulesException;
import com.melsania.connection.session.SessionConnectionBase;
import com.melsania.serviceProvider.SPMClient;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.tables.Content;
import com.melsania.tables.RowHashMap;
import com.melsania.tables.Table;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.RuleUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.soap.SOAPHeader;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageWrapper extends xmlWrapper
{

   private static Logger cat = Logger.getLogger(MessageWrapper.class);
   /**
    * Read once when the class loads, so later log level changes do not affect the debug guards
    * below.
    */
   private static boolean debug = cat.isDebugEnabled();
   private String messageName = null;
   protected Hashtable serviceProviderValues;
   protected Vector serviceProviderIds;
   /**
    * Built up by cacheKeyAppend; each appended value is followed by ':', so appending "LON" then
    * "PAR" gives "LON:PAR:".
    */
   protected StringBuffer cacheKey = null;
   protected boolean getFromCache = false;
   /**
    * Defaults are host yes, cache no; retrieveFromCache and retrieveFromHost change both flags
    * together.
    */
   protected boolean getFromHost = true;
   protected int storageDuration = 0;
   protected boolean storeResponse = false;
   protected Vector serviceProviderRequests;
   public Hashtable requestThreads = null;
   /**
    * Slots are filled by addResponse at each request's response index; entries stay null until
    * that supplier answers.
    */
   public ResponseMessageWrapper[] responses = null;
   private boolean allResponsesReceived = false;
   public int counter = 0;
   public volatile int resendCount = 0;
   public volatile int requestsSent = 0;
   public volatile int responseCount = 0;
   /**
    * Counted together with responseCount in addResponse, so a dropped request still lets the
    * message complete.
    */
   public volatile int droppedCount = 0;
   // For min options support
   private int optionsCount = 0;
   private int minOptionsCount = 0;
   private String optionXPath = null;
   private int serversHit = 0;
   public boolean noMoreResponses = false;
   // Message-specific service provider manager object. This
   // is used to control when responses to this message get returned.
   public ServiceProviderManager spm = null;
   /**
    * Milliseconds; zero means the per-message timeout from configuration is used instead.
    */
   private int timeout = 0;
   /**
    * Epoch milliseconds when the aggregate timeout clock started; zero means it has not started
    * yet.
    */
   private long timeoutStart = 0L;
   private int minTimeout = 0;
   private int minOptions = 0;
   private String clientIP = null;
   private String clientUsername = null;
   private String clientDName = null;
   private int m_twoPhaseStatus = TWO_PHASE_NONE;
   public static final int TWO_PHASE_NONE = -1;
   public static final int TWO_PHASE_1ST = 0;
   public static final int TWO_PHASE_COMMIT = 1;
   public static final int TWO_PHASE_ROLLBACK = 2;
   private String stage = null;
   private String soapaction = null;
   private boolean bypass = false;
   /**
    * Separates an explicit setBypassSession(false) from never having set the flag.
    */
   private boolean bypassSet = false;
   protected Hashtable requestCookie = new Hashtable();
   protected Hashtable responseCookie = new Hashtable();
   // HTTP data
   private boolean doOutput = true;
   private boolean doInput = true;
   private volatile int burstCount = 0;
   // SOAP header information
   private SOAPHeader soapHeader = null;
   private boolean translateSoapHeader = false;
   private boolean external = true;
   private boolean secure = false;
   private boolean doNotSend = false;
   private boolean useRequestAsResponse = false;

   /**
    * Each of the main constructors allocates fresh destination, request and thread collections, so
    * wrappers built this way never share them.
    */
   public MessageWrapper(Node in, String msgName) throws Exception
   {
      super(in);
      serviceProviderValues = new Hashtable();
      serviceProviderIds = new Vector();
      serviceProviderRequests = new Vector();
      requestThreads = new Hashtable();
      cacheKey = new StringBuffer();
      messageName = msgName;
   }

   public MessageWrapper(Node in) throws Exception
   {
      super(in);
      serviceProviderValues = new Hashtable();
      serviceProviderIds = new Vector();
      serviceProviderRequests = new Vector();
      requestThreads = new Hashtable();
      cacheKey = new StringBuffer();
      // Takes the message name from the wrapped node's tag name rather than from a parameter.
      messageName = super.getTagName();
   }

   public MessageWrapper(String in, String msgNname) throws Exception
   {
      super(in);
      serviceProviderValues = new Hashtable();
      serviceProviderIds = new Vector();
      serviceProviderRequests = new Vector();
      requestThreads = new Hashtable();
      cacheKey = new StringBuffer();
      messageName = msgNname;
   }

   /**
    * Builds a new wrapper over the source's node with empty destination and request lists;
    * cookies, timeouts, cache settings and spm are not carried over.
    */
   public MessageWrapper(MessageWrapper source, String newName) throws Exception
   {
      super(source.getNode());
      serviceProviderValues = new Hashtable();
      serviceProviderIds = new Vector();
      serviceProviderRequests = new Vector();
      requestThreads = new Hashtable();
      cacheKey = new StringBuffer();
      // A null or empty new name keeps the source's message name.
      if ((newName != null) && (newName.length() > 0))
         this.messageName = newName;
      else
         this.messageName = source.messageName;
      // Assigned rather than copied, so values set through either wrapper are seen by both.
      this.valueHash = source.valueHash;
      this.setPersistentMaps(source.getPersistentMaps());
      this.setForceLogging(source.getForceLogging());
      this.setLogIndex(source.getLogID(), source.getLogIndex());
      soapHeader = source.soapHeader;
      // Copying the start time keeps an aggregate timeout counting from when the source's clock
      // began, instead of restarting it.
      timeoutStart = source.timeoutStart;
   }

   public MessageWrapper(MessageWrapper source) throws Exception
   {
      // Passes null as the name so the source's message name is kept.
      this(source, null);
   }

   public void setResponseOptionXPath(String xpath)
   {
      optionXPath = xpath;
   }

   public void setMinOptionsCount(int min)
   {
      minOptionsCount = min;
   }

   public int getMinOptionsCount()
   {
      return minOptionsCount;
   }

   public int getOptionsCount()
   {
      return optionsCount;
   }

   /**
    * Never returns normally; it always throws, passing the message first and the code second to
    * the exception.
    */
   public void setError(String errcode, String errMsg) throws RulesException
   {
      throw new RulesException(errMsg, errcode);
   }

   public void setSecureChannel(boolean flag)
   {
      secure = flag;
   }

   public boolean wasSecureChannel()
   {
      return secure;
   }

   public void setSOAPHeader(SOAPHeader header)
   {
      soapHeader = header;
   }

   public SOAPHeader getSOAPHeader()
   {
      return soapHeader;
   }

   public void setTranslateSOAPHeader(boolean flag)
   {
      translateSoapHeader = flag;
   }

   public boolean getTranslateSOAPHeader()
   {
      return translateSoapHeader;
   }

   public void setInternal()
   {
      external = false;
   }

   public boolean isExternal()
   {
      return external;
   }

   public void setSOAPAction(String action)
   {
      if (ruleDebug)
         debugRule.addItem("Setting SOAP Action URI to ", "", action);
      if (debug)
         cat.debug("SOAP Action set in rules to: " + action + " in message " + messageName);
      soapaction = action;
   }

   public String getSOAPAction()
   {
      if (debug)
         cat.debug("Returning SOAP Action set in rules: " + soapaction + " in message " + messageName);
      return soapaction;
   }

   /**
    * Also records that the flag was set explicitly, which isSessionBypassSet reports.
    */
   public void setBypassSession(boolean flag)
   {
      bypass = flag;
      bypassSet = true;
   }

   public boolean getBypassSession()
   {
      return bypass;
   }

   public boolean isSessionBypassSet()
   {
      return bypassSet;
   }

   public String getMessageName()
   {
      return this.messageName;
   }

   public void setMessageName(String name)
   {
      this.messageName = name;
   }

   public void resetMessageName()
   {
      // Use the local name of the document's root element as the message name
      Node node = this.getNode();
      // Works whether the wrapped node is the document itself or a node inside one.
      Document doc = node instanceof org.w3c.dom.Document ? (Document) node : node.getOwnerDocument();
      Element root = doc.getDocumentElement();
      String name = DOMUtilities.getLocalName(root);
      setMessageName(name);
   }

   public void doNotSend()
   {
      if (ruleDebug)
         debugRule.addText("Do Not Send");
      doNotSend = true;
   }

   /**
    * Also sets doNotSend, so the request is not sent and addRequestAsResponse can stand in for a
    * supplier reply.
    */
   public void useRequestAsResponse()
   {
      doNotSend = true;
      useRequestAsResponse = true;
   }

   public boolean getDoNotSend()
   {
      return doNotSend;
   }

   public boolean usingRequestAsResponse()
   {
      return useRequestAsResponse;
   }

   /**
    * Sets the completion target and clears responseCount; droppedCount is left as it was.
    */
   public void createResponseList(int requests)
   {
      cat.debug("createResponseList - size = " + requests);
      requestsSent = requests;
      responses = new ResponseMessageWrapper[requests];
      for (int i = 0; i < requests; i++)
         responses[i] = null;
      responseCount = 0;
   }

   /**
    * Synchronized so concurrent supplier threads do not lose counts or overwrite each other's
    * slots. Once spm reports no more responses, late replies are discarded without being stored or
    * counted. With 3 requests sent, 2 responses and 1 drop give 2 + 1 >= 3, which completes the
    * message.
    */
   public synchronized void addResponse(ResponseMessageWrapper response, ServiceProviderRequest spr)
   {
      if (spm.noMoreResponses())
         return;
      if (debug)
         cat.debug("Adding supplier response from " + spr.getServiceProviderId() + " to client request message wrapper");
      responses[spr.getResponseIndex()] = response;
      ++responseCount;
      // Counting options is best effort: a failing XPath is logged, and the response stays stored
      // and counted.
      if ((optionXPath != null) && (optionXPath.length() > 0))
      {
         try
         {
            NodeList options = response.getNodeList(optionXPath);
            optionsCount += options.getLength();
         }
         catch (Throwable t)
         {
            cat.error("Unable to find number of response options in supplier response " + getMessageName() + ": " + t.getMessage(), t);
         }
      }
      if ((responseCount + droppedCount) >= requestsSent)
      {
         if (debug)
            cat.debug("All supplier responses received for client request " + getMessageName());
         spm.setAllResponsesReceived();
         // Reply since all responses have been received
         spm.wake();
      }
   }

   public synchronized void setNoMoreResponses()
   {
      noMoreResponses = true;
   }

   public boolean allResponsesReceived()
   {
      return allResponsesReceived;
   }

   /**
    * The id is recorded even when cloning fails, but a request object is created only for a
    * successful clone. The third constructor argument is the list size before adding, so the first
    * request gets 0, the next 1. Only successful clones raise burstCount, so those requests get 1,
    * 2, 3 in order. A null id is logged and then thrown as NullPointerException.
    */
   public String addDestination(String serviceProviderId) throws Exception
   {
      if (ruleDebug)
         debugRule.addItem("Send To ", "", serviceProviderId);
      if (serviceProviderId != null)
      {
         serviceProviderIds.add(serviceProviderId);
         cat.debug("Allocating service provider request: " + serviceProviderId);
         Node clonedNode = this.getClonedNode();
         if (clonedNode != null)
         {
            burstCount++;
            ServiceProviderRequest spr = new ServiceProviderRequest(serviceProviderId, clonedNode, serviceProviderRequests.size(), this);
            spr.setBurstCount(burstCount);
            serviceProviderRequests.add(spr);
         }
         else
            cat.error("addDestination: getClonedNode returned NULL when cloning " + this.convertToString(doc));
      }
      else
      {
         String msg = "addDestination: Service provider Id is NULL for response Request Message: " + messageName;
         cat.error(msg);
         throw new NullPointerException(msg);
      }
      return serviceProviderId;
   }

   /**
    * Sets up a one-slot response list and feeds a response built from a clone of this request
    * through addResponse. Because requestsSent is 1, that single add completes the message and
    * wakes spm at once, unless spm already refuses responses. The fake request and the response
    * share the same cloned node.
    */
   public ResponseMessageWrapper addRequestAsResponse()
   {
      createResponseList(1);
      Node node = this.getClonedNode();
      ServiceProviderRequest spr = new ServiceProviderRequest("XDISTRIBUTOR", node, 0, this);
      ResponseMessageWrapper rmw = new ResponseMessageWrapper("XDISTRIBUTOR", node);
      this.addResponse(rmw, spr);
      return rmw;
   }

   public int totalRequests()
   {
      return serviceProviderRequests.size();
   }

   /**
    * Returns the live vector, so callers see and can change this wrapper's request list.
    */
   public Vector getServiceProviderRequests()
   {
      return serviceProviderRequests;
   }

   public int getNumServiceProviderRequests()
   {
      // Guards against a null list, unlike totalRequests.
      if (serviceProviderRequests == null)
         return 0;
      else
         return serviceProviderRequests.size();
   }

   public Hashtable getServiceProviderValues()
   {
      return this.serviceProviderValues;
   }

   public void setServiceProviderValues(Hashtable values)
   {
      // Copies the given table, so later changes to the caller's table do not reach this wrapper.
      this.serviceProviderValues = new Hashtable(values);
   }

   public void cacheKeyAppend(String keyValue)
   {
      cat.debug("cacheKeyAppend - " + keyValue);
      // A null value is skipped without a separator but is still written to the rule debug trace.
      if (keyValue != null)
         cacheKey.append(keyValue + ':');
      if (ruleDebug)
         debugRule.addItem("Cache Key Append ", "", keyValue);
   }

   public void cacheKeyAppend(double keyValue)
   {
      cat.debug("cacheKeyAppend - " + keyValue);
      cacheKey.append(RuleUtilities.toString(keyValue) + ':');
      if (ruleDebug)
         debugRule.addItem("Cache Key Append ", "", keyValue + "");
   }

   /**
    * Turns cache lookup on; tryHost decides whether the host is still consulted as well.
    */
   public void retrieveFromCache(boolean tryHost)
   {
      cat.debug("retrieveFromCache - " + tryHost);
      getFromCache = true;
      getFromHost = tryHost;
   }

   public void retrieveFromHost()
   {
      cat.debug("retrieveFromHost");
      getFromHost = true;
      getFromCache = false;
   }

   public void storeInCache(double duration)
   {
      if (ruleDebug)
         debugRule.addItem("Store In Cache ", "", duration + "");
      storeResponse = true;
      cat.debug("storeInCache for - " + duration);
      // Truncates toward zero, so 90.7 becomes 90.
      storageDuration = (int) duration;
   }

   public String getCacheKey()
   {
      if (ruleDebug)
         debugRule.addItem("Get Cache Key ", "", cacheKey.toString());
      return cacheKey.toString();
   }

   public boolean tryHost()
   {
      return getFromHost;
   }

   public boolean tryCache()
   {
      return getFromCache;
   }

   public boolean toStore()
   {
      return storeResponse;
   }

   public int duration()
   {
      return storageDuration;
   }

   public void setURL(String url)
   {
      if (ruleDebug)
         debugRule.addItem("Set Supplier URL ", "", url);
      // Stored in the inherited value store rather than in a field, so a wrapper built by the copy
      // constructor sees it through the shared value table.
      setValue("_SavedURL_", url);
   }

   public String getURL()
   {
      return getStringValue("_SavedURL_");
   }

   public void setUsername(String username)
   {
      if (ruleDebug)
         debugRule.addItem("Set Supplier Username ", "", username);
      setValue("_SavedUsername_", username);
   }

   public String getUsername()
   {
      return getStringValue("_SavedUsername_");
   }

   public void setPassword(String pwd)
   {
      // The password itself is never written to the rule debug trace
      if (ruleDebug)
         debugRule.addItem("Set Supplier Password ", "", "********");
      setValue("_SavedPassword_", pwd);
   }

   public String getPassword()
   {
      return getStringValue("_SavedPassword_");
   }

   public Hashtable getReqCookies()
   {
      return requestCookie;
   }

   /**
    * Writes the request cookie table, while getCookie reads the response table, so a value set
    * here is not returned by getCookie.
    */
   public void setCookie(String cookieName, String cookieValue)
   {
      if (ruleDebug)
         debugRule.addItem("Set Cookie ", "", cookieName + " " + cookieValue);
      cat.debug("Cookie Name " + cookieName + " : Value " + cookieValue);
      requestCookie.put(cookieName, cookieValue);
   }

   public String getCookie(String cookieName)
   {
      if (ruleDebug)
         debugRule.addItem("Get Cookie ", "", cookieName + " " + (String) responseCookie.get(cookieName));
      return (String) responseCookie.get(cookieName);
   }

   /**
    * Only this method fills the table that getCookie reads.
    */
   public void setRespCookie(String cookieName, String cookieValue)
   {
      if (ruleDebug)
         debugRule.addItem("Set Resp Cookie ", "", cookieName + " " + cookieValue);
      responseCookie.put(cookieName, cookieValue);
   }

   public void setDoOutput(boolean flag)
   {
      if (ruleDebug)
         debugRule.addItem("Set doOutput ", "", flag + "");
      doOutput = flag;
   }

   public void setDoIntput(boolean flag)
   {
      if (ruleDebug)
         debugRule.addItem("Set doIutput ", "", flag + "");
      doInput = flag;
   }

   public boolean getDoOutput()
   {
      return doOutput;
   }

   public boolean getDoInput()
   {
      return doInput;
   }

   public void printRespCookies()
   {
      Enumeration cookies = responseCookie.keys();
      while (cookies.hasMoreElements())
      {
         String cookieName = (String) cookies.nextElement();
         cat.debug("Cookie Name: " + cookieName);
         // getCookie adds its own debug trace entry, so each cookie is traced more than once when
         // rule debugging is on.
         cat.debug("Cookie Value: " + this.getCookie(cookieName));
         if (ruleDebug)
            debugRule.addItem("Print Resp Cookie ", "", cookieName + " " + this.getCookie(cookieName));
      }
   }

   public void printReqCookies()
   {
      Enumeration cookies = requestCookie.keys();
      while (cookies.hasMoreElements())
      {
         String cookieName = (String) cookies.nextElement();
         cat.debug("Cookie Name: " + cookieName);
         cat.debug("Cookie Value: " + (String) requestCookie.get(cookieName));
         if (ruleDebug)
            debugRule.addItem("Print Req Cookie ", "", cookieName + " " + (String) requestCookie.get(cookieName));
      }
   }

   public void setClientIP(String ipAddress)
   {
      clientIP = ipAddress;
   }

   public String getClientIP()
   {
      return clientIP;
   }

   public void setClientUsername(String username)
   {
      clientUsername = username;
   }

   public String getClientUsername()
   {
      return clientUsername;
   }

   public void setClientDName(String dname)
   {
      clientDName = dname;
   }

   public String getClientDName()
   {
      return clientDName;
   }

   public void set2PhaseStatus(int phase)
   {
      m_twoPhaseStatus = phase;
   }

   public int get2PhaseStatus()
   {
      return m_twoPhaseStatus;
   }

   public void setStage(String value)
   {
      stage = value;
   }

   public String getStage()
   {
      return stage;
   }

   public void setSessionToken(Node token)
   {
      // Hands the token to a static method of SessionConnectionBase; nothing is stored on this
      // wrapper.
      SessionConnectionBase.setSessionToken(token);
   }

   public void setAuthSOAPAction(String action)
   {
      if (ruleDebug)
         debugRule.addItem("Setting session create SOAP Action URI to ", "", action);
      setValue("_AuthSOAPAction_", action);
   }

   public String getAuthSOAPAction()
   {
      return getStringValue("_AuthSOAPAction_");
   }

   /**
    * Stores each row's rate in both directions in the shared currency map, keyed by the two codes
    * joined. A row from USD to EUR with rate "0.5" stores USDEUR as 0.5 and EURUSD as 2.0. Later
    * rows overwrite earlier ones with the same key.
    */
   public void setCurrencyRates(Table table, String fromcolumn, String tocolumn, String ratecolumn)
   {
      Map currencies = getPersistentMap("#OJ_Currencies#");
      Content content = table.getContent();
      List rows = content.getRows();
      for (int i = 0; i < rows.size(); i++)
      {
         RowHashMap row = (RowHashMap) rows.get(i);
         String from = (String) row.get(fromcolumn);
         String to = (String) row.get(tocolumn);
         String rate = (String) row.get(ratecolumn);
         try
         {
            // A null or unparseable rate throws here, so the row is logged and skipped; a rate of
            // "0" parses, and its inverse becomes infinity.
            double excr = Double.parseDouble(rate);
            currencies.put(from + to, new Double(excr));
            currencies.put(to + from, new Double(1d / excr));
            if (debug)
               cat.debug("Set currency rate: From=" + from + ", To=" + to + ", Rate=" + rate);
         }
         catch (Throwable t)
         {
            cat.error("Unable to set currency rate: From=" + from + ", To=" + to + ", Rate=" + rate);
         }
      }
   }

   public void setTimeout(double value)
   {
      // Converts seconds to milliseconds and truncates, so 2.5 becomes 2500.
      value *= 1000;
      timeout = (int) value;
   }

   public int getTimeout()
   {
      return timeout;
   }

   /**
    * An explicit timeout overrides the configured one. For aggregate timeouts the first call
    * starts the clock and returns the full time, and later calls return what remains. With 10000
    * ms and a call 4000 ms later, it returns 6000. Once time is used up it returns 5 ms, never
    * zero or less.
    */
   public int getTimeout(SPMClient spmc)
   {
      int tmout = (timeout != 0) ? timeout : spmc.getMessageTimeout(messageName);
      if (!spmc.isMessageTimeoutAggregate(messageName))
         return tmout;
      if (timeoutStart == 0)
      {
         timeoutStart = new java.util.Date().getTime();
         return tmout;
      }
      long now = new java.util.Date().getTime();
      long msecs = now - timeoutStart;
      // The elapsed time is narrowed to int before subtracting, so a very long-running message
      // could wrap around.
      tmout -= (int) msecs;
      if (tmout <= 0)
         tmout = 5;
      return tmout;
   }

   /**
    * Same calculation using Configuration. It shares timeoutStart with the SPMClient overload, so
    * whichever is called first starts the clock for both.
    */
   public int getTimeout(Configuration config)
   {
      int tmout = (timeout != 0) ? timeout : config.getTimeout(messageName);
      if (!config.isMessageTimeoutAggregate(messageName))
         return tmout;
      if (timeoutStart == 0)
      {
         timeoutStart = new java.util.Date().getTime();
         return tmout;
      }
      long now = new java.util.Date().getTime();
      long msecs = now - timeoutStart;
      tmout -= (int) msecs;
      if (tmout <= 0)
         tmout = 5;
      return tmout;
   }

   /**
    * Converts the timeout from seconds to milliseconds; both values are truncated toward zero.
    */
   public void setMinTimeout(double timeo, double minopts)
   {
      timeo *= 1000;
      minTimeout = (int) timeo;
      minOptions = (int) minopts;
   }

   public int getMinTimeout()
   {
      return minTimeout;
   }

   public int getMinOptions()
   {
      return minOptions;
   }
}
