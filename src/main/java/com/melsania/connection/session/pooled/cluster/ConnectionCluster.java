/*
 * Sends SOAP requests for a supplier over sessions taken from a SessionPool, with the pool and
 * client IDs read from each request by configured XPaths. processMessage chooses or creates a
 * session from the request root's EchoToken attribute, appends the session document to the
 * request, hands the message to a lazily created SessionThread and waits for its response. It then
 * checks the session status: a reconnect deletes the session and retries once with a new one, a
 * resend retries once, and otherwise the session ID is echoed to the caller or the session is
 * returned to the pool. release, restart and shutdown close, start or stop the pool.
 */
package com.melsania.connection.session.pooled.cluster;

import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.session.SessionConnectionBase;
import com.melsania.connection.session.SessionThread;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.net.URL;
import java.sql.SQLException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/** Connection that exists inside of a cluster of application servers.
 *
 */
public class ConnectionCluster extends SessionConnectionBase {

   private final static Logger cat = Logger.getLogger(ConnectionCluster.class);

   /**
    * Captured once when the class loads, so a later log-level change does not affect it.
    */
   private final static boolean debug = cat.isDebugEnabled();

   protected ConfigurationCluster configuration;

   public ConnectionCluster(Configuration configuration, StatisticsComponent stats) throws Exception {
      super(configuration, stats);
   }

   public void initialise(Configuration configuration) throws Exception {

      // Throws ClassCastException if given any other configuration type.
      this.configuration = (ConfigurationCluster)configuration;
      
      super.initialise(configuration);

      // Create pool singleton
      
      SessionPool.getInstance(this.configuration);
   }

   public void release() {
      cat.info("Releasing session pool/resources for supplier " + configuration.getSupplier());
      // The pool is looked up from the configuration each time rather than kept in a field.
      SessionPool pool = SessionPool.getInstance(configuration);
      pool.close();
   }

   public void restart() {
      cat.info("Restarting session pool/resources for supplier " + configuration.getSupplier());
      SessionPool pool = SessionPool.getInstance(configuration);
      pool.start();
   }

   public void shutdown() throws Exception {
      cat.info("Shutting down session pool/resources for supplier " + configuration.getSupplier());
      SessionPool pool = SessionPool.getInstance(configuration);
      pool.stop();
      super.shutdown();
   }

   public Document getSessionDocument() {
      return null;
   }

   /**
    * processMessage turns off the thread's keep-alive right after creating it, since this
    * connection type has no keep-alive request.
    */
   protected SessionThread createSendThread(URL url) {
      
      String supplier = configuration.getSupplier();
      MessageClientInterface client = configuration.getMessageClient(null);
      return new ConnectionClusterThread(client, url, this, supplier);
   }

   // -------------------
   // Protected Interface
   // -------------------

   protected Document getKeepAliveRequest() {
      // There is no keep-alive request for this type of session.
      return null;
   }

   /**
    * May return null or an empty string when the XPath matches nothing; processMessage rejects
    * both.
    */
   private String getPoolID(Document request) {
      String xpath = configuration.getPoolXPath();
      return MelsaNiaXPathAPI.selectSingleNodeAsString(request, xpath);
   }

   private String getClientID(Document request) {
      String xpath = configuration.getClientXPath();
      return MelsaNiaXPathAPI.selectSingleNodeAsString(request, xpath);
   }

   /**
    * Routes on EchoToken: empty or "CreateSession" lets the pool pick or create a session for the
    * pool and client; "CloseSession 42" passes "42"; any other token is passed as the session ID
    * itself.
    */
   private Session getSession(MessageWrapper request, String poolID, String clientID) throws Exception {

      Document document = (Document)request.getNode();
      Element root = document.getDocumentElement();

      String token = root.getAttribute("EchoToken");
      String supplier = configuration.getSupplier();
      SessionPool pool = SessionPool.getInstance(configuration);

      if (token == null || token.length() == 0) {
         return pool.getSession(this, request, poolID, clientID);

      } else if (token.equals("CreateSession")) {
         return pool.getSession(this, request, poolID, clientID);

      } else if (token.startsWith("CloseSession")) {
         // "CloseSession" is 12 characters, so "CloseSession 42" yields "42".
         String sessionID = token.substring(12).trim();
         return pool.getSession(this, request, poolID, clientID, sessionID);

      } else {
         return pool.getSession(this, request, poolID, clientID, token);
      }
   }

   private Document releaseSession(MessageWrapper request, String poolID, String clientID) {
      
      try {
         Document document = (Document)request.getNode();
         Element root = document.getDocumentElement();

         String localname = DOMUtilities.getLocalName(root);
         String namespace = root.getNamespaceURI();

         Document response = DOMUtilities.newDocument();

         // The response name drops the last two characters of the request name and adds "RS", e.g.
         // "OJ_FooRQ" becomes "OJ_FooRS"; the request name must be at least two characters long.
         Element rroot = response.createElementNS(namespace, localname.substring(0, localname.length() - 2) + "RS");
         response.appendChild(rroot);

         String token = root.getAttribute("EchoToken");
         // "ReleaseSession" is 14 characters, so "ReleaseSession 42" yields "42".
         String sid = token.substring(14).trim();

         try {
            // A non-numeric ID is reported in an Errors element of the response rather than
            // thrown.
            long sessionID = Long.parseLong(sid);

            SessionPool pool = SessionPool.getInstance(configuration);
            pool.releaseSession(this, request, poolID, clientID, sessionID);

            Element success = response.createElementNS(namespace, "Success");
            rroot.appendChild(success);

            return response;

         } catch (NumberFormatException e) {

            Element errors = response.createElementNS(namespace, "Errors");
            rroot.appendChild(errors);

            Element error = response.createElementNS(namespace, "Error");
            errors.appendChild(error);

            Text message = response.createTextNode("Invalid session ID: " + sid);
            error.appendChild(message);

            return response;

         } catch (SQLException e) {

            // A database failure in the pool is also reported as an Errors element instead of an
            // exception.
            Element errors = response.createElementNS(namespace, "Errors");
            rroot.appendChild(errors);
           
            Element error = response.createElementNS(namespace, "Error");
            errors.appendChild(error);
           
            Text message = response.createTextNode("Error releasing session: " + e.getMessage());
            error.appendChild(message);
           
            return response;
         }
      } catch (ParserConfigurationException e) {
         // The caller receives null as the response when a new document cannot be built.
         return null;
      }
   }

   /**
    * recurse true allows one retry after a reconnect or resend status; the retry passes false, so
    * there is never a second one.
    */
   public Document processMessage(MessageWrapper request, String supplier, boolean recurse) throws ConnectorException {

      String msgName = request.getMessageName();
      // This int ID is passed to both getRequestDocument and getResponse for the same exchange.
      int messageid = getSessionID();

      Document reqdoc = (Document)request.getNode();
      Element root = reqdoc.getDocumentElement();
      String token = root.getAttribute("EchoToken");

      // -1 means no session is held; the error path releases only when the ID is above -1.
      long sessionID = -1;
      String poolID = null;
      String clientID = null;

      try {
         poolID = getPoolID(reqdoc);
         if (poolID == null || poolID.length() == 0) {
            // Thrown as a plain Exception, so the catch below wraps it in a ConnectionException
            // with request details.
            throw new Exception("No session pool ID specified @ " + configuration.getPoolXPath());
         }

         clientID =  getClientID(reqdoc);
         if (clientID == null || clientID.length() == 0) {
            throw new Exception("No session client ID specified @ " + configuration.getClientXPath());
         }

         // Release session if it is a 'release session request'

         if (token != null && token.startsWith("ReleaseSession")) {
            // A release request is answered locally and never sent to the supplier.
            return releaseSession(request, poolID, clientID);
         }

         Session csession = getSession(request, poolID, clientID);

         sessionID = csession.getSessionID();

         Document session = csession.getSessionDocument();
         // The session root is deep-imported onto the end of the request and kept as sent so a
         // retry can remove it before the next session is added.
         Element sessroot = session.getDocumentElement();

         // Add the session AFTER any previous session messages.

         Node sent = root.appendChild(reqdoc.importNode(sessroot, true));

         request.setTranslateSOAPHeader(configuration.getTranslateHeaders());

         // Built after the session is appended, so the session content is part of the outgoing
         // document.
         Document dom = getRequestDocument(request, supplier, messageid);

         soaptx.increment();

         String urlstr = configuration.getURL(msgName);
         URL url = SecurityBeanRuntime.getInstance().newURL(urlstr);

         // Make sure session is setup

         if (thread == null) {
            // One send thread is reused across calls until a timeout clears it; it runs in the
            // caller's thread group with the configured stack size.
            thread = createSendThread(url);
            thread.setSessionKeepalive(0);
            long stackSize = configuration.getSendThreadStackSize();
            new Thread(Thread.currentThread().getThreadGroup(), thread, "Session_", stackSize).start();
            cat.debug("Created SessionThread for " + url);
         }

         // Get SOAPAction associated with message

         String action = getSOAPAction(request, msgName);

         // SOAP action and HTTP headers are set on the shared client before every request because
         // they vary by message name.
         thread.getClient().setSOAPAction(action);
         if(debug) {
            cat.debug("Using SOAP action [" + action + "] with session request: " + msgName);
         }

         // Get any http header to be sent

         Map headers = configuration.getHTTPHeaders(msgName);
         thread.getClient().setHTTPHeaders(headers);

         // Is message logged?

         MessageLogger.getInstance(); // Ensure MessageLogger singleton created
         // Logging is on when the "Logging|<message name>" counter is above zero.
         thread.setLogging((stats.newCounter("Logging|" + msgName).getValue() > 0));
      
         // Fake SOAP header interface

         if (configuration.getProxyHeaders()) {
            thread.setSOAPHeader(request.getSOAPHeader());
         }

         thread.setRequest(this, dom, url, msgName);
         // Blocks until the thread produces a response or the wait ends.
         waitForResponse(request);

         Document response = (Document)thread.getResponse();

         // A null response is treated as a timeout: counters are updated and the thread is dropped
         // so the next call creates a fresh one.
         if (response == null) {
            orphaned.increment();
            maxOrphaned.setMaxValue(orphaned);
            thread.setTimeoutCounter(orphaned);
            thread = null;
            throw newTimeoutException(configuration, request, urlstr);
         }

         if (configuration.checkSoapFault()) {
            checkSoapFault(response);
         }
         soaprx.increment();

         response = getResponse(response, request, supplier, messageid);

         // Session has expired (completely) or it failed if result is non-zero
         //
         // If session failed then we either retry (recurse = true) or we return
         // the error.

         int error = getSessionFailed(response);
         // a resend carries the session it is sent in, not this one as well
         if (recurse && (error == SESSION_RECONNECT || error == SESSION_RESEND)) root.removeChild(sent);

         // On reconnect a caller-supplied token is reset to "CreateSession", so the retry gets a
         // new session instead of the expired ID; the old one is closed and deleted from the pool
         // first.
         if (error == SESSION_RECONNECT) {
            if (debug) cat.debug("Private session for supplier " + supplier + " has expired");
       
            if (token != null && token.length() > 0) {
               root.setAttribute("EchoToken", "CreateSession");
            }

            // Close IMMEDIATELY in the session pool

            closeSession(session, request);

            SessionPool pool = SessionPool.getInstance(configuration);
            pool.deleteSession(this, sessionID);

            if (recurse) {
               return processMessage(request, supplier, false);
            } else {
               // Reached when a reconnect is reported on a call that may not retry.
               setProperty("SESSION_FAILED", "TRUE");
            }

         } else if (error == SESSION_RESEND) {
            // A pool-chosen session is shelved before the retry; setting sessionID to -1 stops
            // this frame's catch from shelving it again if the retry throws. A caller-named
            // session is reused unchanged.
            if (recurse) {
               if (token == null || token.length() == 0 || token.startsWith("CreateSession")) {
                  SessionPool pool = SessionPool.getInstance(configuration);
                  pool.releaseSession(this, request, poolID, clientID, sessionID);
                  sessionID = -1;
               }
               return processMessage(request, supplier, false);
            } else {
               setProperty("SESSION_FAILED", "FALSE");
            }

         } else {
            setProperty("SESSION_FAILED", "FALSE");
         }

         // Return the session ID in EchoToken if the caller provided a token

         if (token != null && token.length() != 0 && !token.startsWith("CloseSession")) {

            // The caller gets the session ID in EchoToken to reuse, e.g. a "CreateSession" call
            // served by session 42 returns EchoToken "42".
            Element rroot = response.getDocumentElement();
            rroot.setAttribute("EchoToken", Long.toString(sessionID));

         } else {

            // Reshelve in the session pool
     
            SessionPool pool = SessionPool.getInstance(configuration);
            // Without a token, or for a CloseSession token, the session goes back to the pool for
            // other requests.
            pool.releaseSession(this, request, poolID, clientID, sessionID);
         }

         return response;

      } catch (Exception e) {
         soaperr.increment();

         setProperty("SESSION_ERROR", e.getMessage());

         // Release session if there has been an error
         
         if (sessionID > -1 && (token == null || token.length() == 0 || token.startsWith("CreateSession"))) {
            // Only sessions the pool chose for this call are shelved; a session named by the
            // caller is left as it is.
            SessionPool pool = SessionPool.getInstance(configuration);
            try {
               pool.releaseSession(this, request, poolID, clientID, sessionID);
            } catch (Throwable ex) {
               if (debug) cat.debug(ex.getMessage(), ex);
               cat.error("Error releasing session after failed session request: " + ex.getMessage());
            }
         }
         
         // ConnectorException passes through unchanged; anything else is wrapped with supplier,
         // tag, message and URL details.
         if (e instanceof ConnectorException) {
            throw (ConnectorException)e;
         }

         StringBuffer msg = new StringBuffer();
         msg.append("Error sending SOAP session request. Type=Supplier, Code=");
         msg.append(configuration.getSupplier());
         msg.append(", Request Tag=");
         msg.append(request.getTagName());
         msg.append(", Request Name=");
         msg.append(request.getMessageName());
         msg.append(", URL=");
         msg.append(configuration.getURL(null));
         msg.append(", Error=");
         msg.append(e.getMessage());
         String err = msg.toString();
         cat.error(err, e);

         throw new ConnectionException(err, e);
      }
   }
}
