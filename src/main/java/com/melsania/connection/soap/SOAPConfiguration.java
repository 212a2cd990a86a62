/*
 * Holds the SOAP settings for one supplier, on top of the HTTP settings it extends, and hands out
 * a message client configured for a request. The constructor reads a connector-wide SOAP action,
 * implementation name and header and fault flags from the supplier's SOAP connector. readMessage
 * adds per-message SOAP actions, which getSOAPAction consults before the connector-wide one.
 * getMessageClient maps the implementation name to a factory type and fills in credentials, taking
 * them from the request first and then from this configuration.
 */
package com.melsania.connection.soap;

import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.SOAPConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.http.HTTPConfiguration;
import com.melsania.connection.session.SessionConfigurationBase;
import com.melsania.messaging.MessageClientFactory;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class SOAPConfiguration extends HTTPConfiguration {
   private static Logger cat =
         Logger.getLogger(SOAPConfiguration.class);

   private static boolean debug =
         cat.isDebugEnabled();

   /**
    * Connector-wide SOAP action, or null when none is sent; used for any message without its own
    * entry in actions.
    */
   protected String action;
   /**
    * Maps message (aggregation) name to its own SOAP action string, filled by readMessage.
    */
   private Hashtable actions = new Hashtable();
   protected String implementation;
   protected boolean proxyHeaders;
   protected boolean translateHeaders;
   /**
    * Stays false unless the connector supplies a value; when set, SOAPConnection looks for a SOAP
    * fault in each response.
    */
   protected boolean checkSoapFault = false;

   public SOAPConfiguration(Supplier supplier) throws Exception {
      super(supplier);

      SOAPConnector connector =
            supplier.getSPIConnector().getSPIConnectorChoice().getSOAPConnector();

      if (connector != null) {
         String use = connector.getSoapAction();
         String uri = connector.getSoapActionURI();
         if (uri == null)
            uri = "";

         // An explicit "true" sends the URI even if it is empty (null becomes ""), an explicit
         // "false" suppresses the action, and anything else sends the URI only if it is non-empty;
         // for example use null with URI "urn:a" gives action "urn:a".
         if (use != null && use.equals("true"))
            action = uri;
         else
            if (use != null && use.equals("false"))
               action = null;
            else
               if (uri != null && uri.length() > 0)
                  action = uri;
               else
                  action = null;

         implementation = connector.getSoapImplementation().toString();

         checkSoapFault = connector.getCheckSoapFault();
      }

      // Header proxying, header translation and the fault flag are read here, and traverse is run,
      // only when this object is not a SessionConfigurationBase.
      if (!(this instanceof SessionConfigurationBase)) {
         proxyHeaders = connector.getProxyHeaders();
         translateHeaders = connector.getTranslateHeaders();
         checkSoapFault = connector.getCheckSoapFault();

         traverse(supplier);
      }
   }

   public int getConnectionType() {
      return ConnectionTypeType.SOAP_TYPE;
   }

   /**
    * Applies the same true/false/unset rule as the constructor, but per message: a matching entry
    * overrides the connector-wide action, and no entry (for example use "false") lets
    * getSOAPAction fall back to it.
    */
   public void readMessage(Aggregation aggregation, String supplierID, int timeout) {
      super.readMessage(aggregation, supplierID, timeout);

      String name = aggregation.getName();

      String use = aggregation.getUseSoapAction();

      String uri = aggregation.getSoapAction();
      if (uri == null)
         uri = "";

      // For example use "true" with no URI stores "" for the name, so an empty action is sent for
      // that message instead of the default.
      if (use != null && use.equals("true"))
         actions.put(name, uri);
      else
         if (use != null && use.equals("false"))
            ; // nothing to do
         else
            if (uri.length() > 0)
               actions.put(name, uri);
   }

   /**
    * A null name gives the connector-wide action; otherwise the per-message entry wins and the
    * connector-wide action is the fallback. The local variable shadows the field, so the last line
    * reads the field through this.
    */
   public String getSOAPAction(String message) {
      if (message == null)
         return action;

      String action = (String)actions.get(message);
      if (action != null)
         return action;

      return this.action;
   }

   public String getSOAPImplementation() {
      return implementation;
   }

   public boolean getProxyHeaders() {
      return proxyHeaders;
   }

   public boolean getTranslateHeaders() {
      return translateHeaders;
   }

   public boolean checkSoapFault() {
      return checkSoapFault;
   }

   public MessageClientInterface getMessageClient(MessageWrapper request) {
      // client types: 0 = AXIS, 1 = default, 2 = JAXP
      int ctype = MessageClientFactory.SAAJ;

      // If reading or comparing the implementation name throws (for example when it is null), the
      // exception is discarded and ctype stays SAAJ.
      try {
         String type = getSOAPImplementation();
         if (type.equals("AXIS"))
            ctype = MessageClientFactory.AXIS;
         else
            if (type.equals("JAXP"))
               ctype = MessageClientFactory.JAXP;
            else 
               ctype = MessageClientFactory.SAAJ;
      }
      catch (Throwable t) {}

      if (debug) {
         StringBuffer buf = new StringBuffer();
         buf.append("SOAPConnection: SOAP implementation '");
         buf.append(MessageClientFactory.NAMES[ctype]);
         buf.append("' for supplier ");
         buf.append(getSupplier());

         cat.debug(buf.toString());
      }

      MessageClientFactory fact = MessageClientFactory.getInstance(ctype);
      MessageClientInterface client = fact.getMessageClient();

      // Credentials on the request take priority; each one falls back to this configuration's
      // value separately when the request is null or lacks it.
      String username = (request != null) ? request.getUsername() : null;
      if (username == null)
         username = getUsername();

      String password = (request != null) ? request.getPassword() : null;
      if (password == null)
         password = getPassword();

      // Credentials are set on the client only when a non-empty username is found; the password
      // may still be null here.
      if (username != null && username.length() > 0) {
         client.setUsername(username);
         client.setPassword(password);
      }
      return client;
   }
}
