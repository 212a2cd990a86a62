/*
 * Simulates a session-based supplier in process: process dispatches on the request root's local
 * name to create, close, ping or use a session, and each handler builds a new response document in
 * one fixed namespace. Session tokens join the current time and a static counter shared by all
 * instances. No session state is kept, so close, ping and use accept any token. A handler failure
 * is logged and returns null rather than throwing. The connector lifecycle hooks allow initialise
 * and shutdown and do no other work.
 */
package com.melsania.connection.session.pooled.cluster;

import com.melsania.connection.java.JavaConnectorBase;
import com.melsania.utils.DOMUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Test connection class that mirrors a session mechanism.
 *
 */
public class SessionTestConnection extends JavaConnectorBase {

   private final static Logger cat = Logger.getLogger(ConnectionCluster.class);

   private final static boolean debug = cat.isDebugEnabled();

   /**
    * Every response uses this namespace, whatever the request's namespace.
    */
   private final String NAMESPACE = "http://vendor.example/xDistributor";

   public Document process(Document request) throws Exception {

      Element root = request.getDocumentElement();
      String tag = DOMUtilities.getLocalName(root);

      // Matches the exact local name, so any prefix is ignored; every other name is echoed by
      // useSession.
      if (tag.equals("OJ_CreateSessionRQ")) {
         return createSession(request);
      } else if(tag.equals("OJ_CloseSessionRQ")) {
         return closeSession(request);
      } else if(tag.equals("OJ_PingRQ")) {
         return ping(request);
      }

      return useSession(request);
   }

   private static int session = 0;
   /**
    * Synchronized so concurrent creates get distinct numbers; the first call returns 1.
    */
   private static synchronized long getSessionID() {
      return(++session);
   }

   private Document createSession(Document request) {
      long now = System.currentTimeMillis();
      long session = getSessionID();
      // E.g. a time of 1000 and counter 3 give the token "1000_3".
      String token = Long.toString(now) + '_' + Long.toString(session);

      try {
         Document response = DOMUtilities.newDocument();
         Element root = response.createElementNS(NAMESPACE, "OJ_CreateSessionRS");
         response.appendChild(root);
         // The token is returned in the SessionID attribute of the response root.
         root.setAttribute("SessionID", token);

         cat.debug("TEST SESSION CONNECTION: Created session [" + token + "]");

         return response;
      } catch (Throwable e) {
         cat.error("Error creating session " + token + ": " + e.getMessage());
         cat.debug(e.getMessage(), e);
         return null;
      }
   }

   private Document closeSession(Document request) {
      Element root = request.getDocumentElement();
      // An absent attribute yields an empty string; the token is only logged.
      String token = root.getAttribute("SessionID");

      try {
         Document response = DOMUtilities.newDocument();
         Element rroot = response.createElementNS(NAMESPACE, "OJ_CloseSessionRS");
         response.appendChild(rroot);

         cat.debug("TEST SESSION CONNECTION: Closed session [" + token + "]");

         return response;
      } catch (Throwable e) {
         cat.error("Error closing session " + token + ": " + e.getMessage());
         cat.debug(e.getMessage(), e);
         return null;
      }
   }

   private Document ping(Document request) {
      Element root = request.getDocumentElement();
      String token = root.getAttribute("SessionID");

      try {
         Document response = DOMUtilities.newDocument();
         Element rroot = response.createElementNS(NAMESPACE, "OJ_PingRS");
         response.appendChild(rroot);

         cat.debug("TEST SESSION CONNECTION: Pinged session [" + token + "]");

         return response;
      } catch (Throwable e) {
         cat.error("Error during session ping for " + token + ": " + e.getMessage());
         cat.debug(e.getMessage(), e);
         return null;
      }
   }

   private Document useSession(Document request) {
      Element root = request.getDocumentElement();
      String tag = DOMUtilities.getLocalName(root);
      String token = root.getAttribute("SessionID");

      try {
         Document response = DOMUtilities.newDocument();
         // "OJ_SearchRQ" becomes "OJ_SearchRS"; a name under two characters throws and the method
         // returns null.
         String name = tag.substring(0, tag.length() - 2) + "RS";
         Element rroot = response.createElementNS(NAMESPACE, name);
         response.appendChild(rroot);

         NodeList children = root.getChildNodes();

         // Deep-copies each child of the request root, so the response body mirrors the request;
         // the root's attributes are not copied.
         for (int i=0; i<children.getLength(); i++) {
            rroot.appendChild(response.importNode(children.item(i), true));
         }

         cat.debug("TEST SESSION CONNECTION: Used session [" + token + "]");

         return response;
      } catch (Throwable e) {
         cat.error("Error sending " + tag + " over session " + token + ": " + e.getMessage());
         cat.debug(e.getMessage(), e);
         return null;
      }
   }

   // ----------------------------
   // Connector Interface Overides
   // ----------------------------

   public boolean canInitialise() {
      // Returning true lets the framework initialise and shut down this connector, though both do
      // nothing here.
      return true;
   }

   public boolean canShutdown() {
      return true;
   }

   public void shutdown() throws Exception {
   }

   public void heartbeat() {
   }
}
