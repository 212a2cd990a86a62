/*
 * Holds one pooled session's pool ID, client ID, numeric session ID and the session document that
 * ConnectionCluster imports into each request sent over it. Construction stamps the last-used and
 * keep-alive times with the current time and marks the session in use and not closing.
 */
package com.melsania.connection.session.pooled.cluster;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/** Representation of a distributor session.
 *
 */
public class Session {

   private final static Logger cat = Logger.getLogger(Session.class);

   private final static boolean debug = cat.isDebugEnabled();

   private String pool;
   private String client;
   private long session;
   private long lastUsed = 0;
   private long lastKeepAlive = 0;

   private boolean inuse = true;
   private boolean closing = false;

   /**
    * ConnectionCluster calls getDocumentElement on this, so it must be non-null for sessions used
    * to send requests.
    */
   private Document document = null;

   /**
    * Protected, so only this package or subclasses can create sessions.
    */
   protected Session(String pool, String client, long session, Document document) {
      this.pool = pool;
      this.client = client;
      this.session = session;

      lastUsed = System.currentTimeMillis();
      lastKeepAlive = lastUsed;
      inuse = true;
      closing = false;

      this.document = document;
   }

   public String getPoolID() {
      return pool;
   }

   public String getClientID() {
      return client;
   }

   public long getSessionID() {
      return session;
   }

   public long getLastUsed() {
      return 0;
   }

   public long getKeepAliveUsed() {
      return 0;
   }

   public Document getSessionDocument() {
      return document;
   }
}
