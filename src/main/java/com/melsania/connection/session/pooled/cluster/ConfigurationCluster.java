/*
 * Reads a supplier's session-connector settings into a pooled-cluster session configuration: close
 * and steal timeouts, keep-alive frequency and response stylesheet, the XPaths that locate the
 * pool and client IDs in a request, the database URL and table, and the code and size of each
 * configured pool. The constructor reads everything inside one catch-all, so a failure partway
 * through leaves the remaining fields at their defaults, and it then runs traverse and compile
 * regardless. compile adds Templates for the keep-alive response stylesheet on top of the base
 * compilation. Getters expose the values to the cluster connection and session pool.
 */
package com.melsania.connection.session.pooled.cluster;

import com.melsania.config.rules.Pool;
import com.melsania.config.rules.SessionConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.SessionConnectionTypeType;
import com.melsania.connection.session.SessionConfigurationBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;

/** Session configuration for pooled cluster.
 *
 */
public class ConfigurationCluster extends SessionConfigurationBase {

   /**
    * Held in milliseconds; stays 0 if the constructor's read fails before it is set.
    */
   private long closeTimeout = 0;
   private long stealTimeout = 0;

   private String poolXPath = null;
   private String clientXPath = null;

   private String databaseURL = null;
   private String databaseTable = null;

   /**
    * Default of 10, also used when the configured value is missing or not an integer.
    */
   private int keepAliveFreq = 10;
   private String keepAliveResponseStylesheet = null;
   /**
    * Null when no stylesheet is configured; set only by compile().
    */
   private Templates keepAliveResponseTemplates;

   // Key=pool code,Value=Integer(poolSize)
   private Map pools = Collections.synchronizedMap(new HashMap());
   /**
    * Pool codes in configured order; null if reading the configuration fails before the array is
    * allocated.
    */
   private String[] codes = null;

   public ConfigurationCluster(Supplier supplier) throws Exception {
      
      super(supplier);

      try {
         // A null anywhere in this getter chain throws, is caught below and printed, and
         // construction continues with default values.
         SessionConnector connector = supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector();
         com.melsania.config.rules.SessionPool sessions = connector.getSessionPool();
      
         // Convert session pool timeout from seconds into milliseconds
         //
         closeTimeout = connector.getSessionPoolTimeout() * 1000;
         // Seconds to milliseconds, e.g. a configured 45 becomes 45000.
         stealTimeout = connector.getSessionStealTimeout() * 1000;

         String freq = sessions.getKeepAliveFreq();

         try {
            // A null or non-numeric value such as "abc" throws and is replaced by 10.
            keepAliveFreq = Integer.parseInt(freq);
         } catch (Throwable e) {
            keepAliveFreq = 10;
         }

         keepAliveResponseStylesheet = connector.getSessionKeepaliveResponseXSL();

         poolXPath = sessions.getPoolXPath();
         clientXPath = sessions.getClientXPath();

         databaseURL = sessions.getDatabase();
         databaseTable = sessions.getTable();
      
         // codes and pools are filled together; a duplicated code appears twice in codes while the
         // map keeps the size of the last one.
         Pool[] pool = sessions.getPool();
         int count = pool.length;
         codes = new String[count];

         for (int i=0; i<count; i++) {
            codes[i] = pool[i].getCode();
            int size = pool[i].getSize();
            // Boxed so getPoolSize can tell an unknown code by a null lookup.
            pools.put(codes[i], new Integer(size));
         }

      } catch (Throwable e) {
         e.printStackTrace();
      }

      // Runs even when the try block above failed.
      traverse(supplier);
      compile();
   }

   public void compile() throws Exception {
      super.compile();
      
      // Compile keep-alive response XSL stylesheet
      
      if (keepAliveResponseStylesheet != null && keepAliveResponseStylesheet.length() > 0) {
         TransformerFactory factory = TransformerFactory.newInstance();
         keepAliveResponseTemplates = compile(factory, supplierID, keepAliveResponseStylesheet);
      } else {
         keepAliveResponseTemplates = null;
      }
   }

   public int getSessionConnectionType()
   {
      return SessionConnectionTypeType.POOL_CLUSTER_TYPE;
   }

   public Templates getKeepAliveResponseTemplates() {
      return keepAliveResponseTemplates;
   }

   public int getKeepAliveFrequency() {
      return keepAliveFreq;
   }

   public boolean getAllowPool() {
      return false;
   }

   /**
    * Returns 0 for a code with no configured pool.
    */
   public int getPoolSize(String pool) {
      Integer size = (Integer)pools.get(pool);
      if (size == null) {
         return 0;
      }
      return size.intValue();
   }

   /**
    * Returns the field itself, so a caller changing elements changes this configuration's array.
    */
   public String[] getPoolCodes() {
      return codes;
   }

   public long getCloseTimeout() {
      return closeTimeout;
   }

   public long getStealTimeout() {
      return stealTimeout;
   }

   public String getDatabaseURL() {
      return databaseURL;
   }

   public String getDatabaseTable() {
      return databaseTable;
   }

   public String getPoolXPath() {
      return poolXPath;
   }

   public String getClientXPath() {
      return clientXPath;
   }
}
