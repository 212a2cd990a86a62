/*
 * Runs a SOAP send on a worker thread for SOAPConnection, reusing one message client across
 * requests. The connection hands over the document, URL and message name through setRequest;
 * process then sends it with the client, using the connection and read timeouts of the base class,
 * and returns the reply.
 */
package com.melsania.connection.soap;

import com.melsania.connection.ThreadBase;
import com.melsania.messaging.MessageClientInterface;

import java.net.URL;

import javax.xml.soap.SOAPHeader;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class SOAPThread extends ThreadBase {
   private static final Logger cat =
         Logger.getLogger(SOAPThread.class);
   private static final boolean debug =
         cat.isDebugEnabled();

   protected MessageClientInterface client = null;
   protected SOAPConnection conn = null;
   protected SOAPHeader soapheader = null;

   public SOAPThread(MessageClientInterface client, URL url, String supplier) {
      super(url, supplier);
      this.client = client;
   }

   /**
    * The connection and URL are stored before super.setRequest, so they are in place by the time
    * the request is handed over and process reads them.
    */
   public void setRequest(SOAPConnection connection, Document request, URL url, String messageName) {
      this.conn = connection;
      this.url = url;
      super.setRequest(connection, request, messageName);
   }

   public void setSOAPHeader(SOAPHeader header) {
      soapheader = header;
   }

   protected Object process(Object request) throws Throwable {
      try {
      Document dom = (Document)request;

      // A document that is already a SOAP envelope is sent whole; otherwise only its root element
      // is passed to sendMessage.
      if (conn.hasSOAPEnvelope())
         return client.sendEnvelope(url, dom, soapheader, connTimeout, readTimeout);
      else
         return client.sendMessage(url, dom.getDocumentElement(), soapheader, connTimeout, readTimeout);
      } catch (Throwable e) {
         // rethrow the root cause
         Throwable e1 = e;
         // The cause chain is followed to its deepest exception, and only that one is rethrown.
         while (e1.getCause() != null)
         	e1 = e1.getCause();
         throw e1;
      }
   }

   public MessageClientInterface getClient() {
      return client;
   }

}
