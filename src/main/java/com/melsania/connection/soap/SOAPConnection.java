/*
 * Sends a supplier request as a SOAP message over HTTP on a worker thread and turns the reply into
 * the response document. processMessage builds the request document, records whether it is already
 * a full SOAP envelope, resolves the target URL, and reuses a SOAPThread, starting one only when
 * none exists. Before each send it sets the SOAP action, HTTP headers, logging flag and optional
 * SOAP header on the thread's client, then waits for the reply. A missing reply counts as a
 * timeout: the thread is abandoned and counted as orphaned so the next call starts a new one.
 * Counters track sends, receives, errors and orphaned threads.
 */
package com.melsania.connection.soap;

import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.configurator.SecurityBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.SoapFaultException;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;

import java.net.URL;
import java.util.HashSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOAPConnection extends Connection implements ServiceProviderStats {
   /**
    * Namespace URIs of the SOAP 1.1 and SOAP 1.2 envelopes; a root element must match one of them
    * to count as an envelope.
    */
   private static final HashSet SOAPNS = new HashSet();
   static {
      SOAPNS.add("http://schemas.xmlsoap.org/soap/envelope/");
      SOAPNS.add("http://www.w3.org/2003/05/soap-envelope");
   }

   private static final Logger cat =
      Logger.getLogger(SOAPConnection.class);
   private static final boolean debug =
      cat.isDebugEnabled();

   protected StatisticsEntry soaperr = null;
   protected StatisticsEntry soaptx = null;
   protected StatisticsEntry soaprx = null;
   protected StatisticsEntry bytestx = null;
   protected StatisticsEntry bytesrx = null;
   protected StatisticsEntry orphaned = null;
   protected StatisticsEntry maxOrphaned = null;

   /**
    * The 256 KB default is replaced in the constructor by the value of the "SendThreadStack"
    * counter, and is passed as the stack size when each worker thread is started.
    */
   private long sendThreadStackSize = 256*1024;

   private static int counter = 0;
   private SOAPThread thread = null;
   private SOAPConfiguration configuration;

   protected boolean hasSOAPEnvelope = false;

   public SOAPConnection(Configuration configuration, StatisticsComponent stats) throws Exception {
      super(configuration, stats);

      soaperr = stats.newCounter("SOAPErrors");
      soaptx = stats.newCounter("SOAPSends");
      soaprx = stats.newCounter("SOAPReceives");
      bytestx = stats.newCounter("HTTPBytesSent");
      bytesrx = stats.newCounter("HTTPBytesReceived");
      orphaned = stats.newCounter("OrphanedThreads");
      maxOrphaned = stats.newCounter("MaxOrphanedThreads");

      sendThreadStackSize = stats.newCounter("SendThreadStack").getValue();

      if (debug)
         cat.debug("Created SOAPConnection with URL "+configuration.getURL(null));
   }

   public int getConnectionType() {
      return ConnectionTypeType.SOAP_TYPE;
   }

   /**
    * Stores the SOAP configuration, updates the endpoint value and kills any running worker, so
    * the next processMessage starts a new thread with a client built from the new settings.
    */
   public void initialise(Configuration configuration) throws Exception {
      this.configuration= (SOAPConfiguration)configuration;

      endpoint.setValue(this.configuration.getURL(null));

      if (thread != null)
         thread.kill();
      thread = null;
   }

   public Configuration getConfiguration() {
      return configuration;
   }

   /**
    * Reports the value recorded by the latest processMessage call; SOAPThread reads it to choose
    * between sending a full envelope and sending a bare body element.
    */
   protected boolean hasSOAPEnvelope() {
      return hasSOAPEnvelope;
   }

   /**
    * Only the local name and namespace URI of the document element are checked; a root named
    * Envelope in any other namespace does not count.
    */
   protected boolean hasSOAPEnvelope(Document dom) {
      Node root = dom.getDocumentElement();
      if (root != null) {
         String local = root.getLocalName();
         String nsuri = root.getNamespaceURI();
         if (local != null && local.equals("Envelope") && nsuri != null && SOAPNS.contains(nsuri))
            return true;
      }

      return false;
   }

   protected String getURL(MessageWrapper request) {
      String message = request.getMessageName();

      String defaultURL = configuration.getURL(null);

      String hostURL = request.getURL();
      // The request's own URL takes priority; the per-message configured URL is used only when the
      // request has none.
      if ((hostURL == null) || (hostURL.length() == 0)) {
        hostURL = configuration.getURL(message);
      }

      if (hostURL != null)
         hostURL = hostURL.trim();
      if (debug)
         cat.debug("hostURL is "+hostURL);

      String url = "";
      if (hostURL != null && hostURL.length() > 0) {
         // The prefix check ignores case and also matches "https"; a blank value after trimming
         // falls back to the default URL unchanged.
         if (hostURL.toLowerCase().startsWith("http"))
            url = hostURL;
         else
            if (defaultURL.endsWith("/"))
               if (hostURL.startsWith("/"))
                  url = defaultURL + hostURL.substring(1);
               else
                  url = defaultURL + hostURL;
            else
               url = defaultURL + '/' + hostURL;
      } else
          url = defaultURL;
      return url;
   }

   /**
    * Matches by local name only, so a fault is found either as Envelope, then Body, then Fault, or
    * as a root element named Fault; any other shape, or a null document or root, returns without
    * throwing.
    */
   protected void checkSoapFault(Document response) throws ConnectorException {
      if (response == null)
         return;

      Element fault = null;

      Element root = response.getDocumentElement();
      if (root == null)
         return;

      String rootname = DOMUtilities.getLocalName(root);

      if ("Envelope".equals(rootname)) {
         Element body = (Element)DOMUtilities.getChildNode(root, "Body");
         if (body == null)
            return;

         fault = (Element)DOMUtilities.getChildNode(body, "Fault");
         if (fault == null)
            return;
      } else
         if ("Fault".equals(rootname))
            fault = root;
         else
            return;

      // A missing faultcode or faultstring element becomes an empty string, so the exception is
      // thrown for any Fault element found, even an empty one.
      Element faultcode = (Element)DOMUtilities.getChildNode(fault, "faultcode");
      String code = (faultcode == null) ? "" : DOMUtilities.getTextContent(faultcode);

      Element faultstring = (Element)DOMUtilities.getChildNode(fault, "faultstring");
      String string = (faultstring == null) ? "" : DOMUtilities.getTextContent(faultstring);

      throw new SoapFaultException(string, code);
   }

   public Document processMessage(MessageWrapper request, String msgName) throws ConnectorException {
      if (debug)
         cat.debug("SOAPConnection: message = "+msgName);

      String supplier = configuration.getSupplier();
      int session = getSessionID();
      URL url = null;
      Document response = null;

      try {
         // The header translation flag is put on the request before the request document is built
         // from it.
         request.setTranslateSOAPHeader(configuration.getTranslateHeaders());

         Document dom = getRequestDocument(request, supplier, session);

         // Stored in a field rather than passed along, because the worker thread reads it back
         // through hasSOAPEnvelope() when it sends.
         hasSOAPEnvelope = hasSOAPEnvelope(dom);

         url = SecurityBeanRuntime.getInstance().newURL(getURL(request));

         soaptx.increment();
         cat.debug("Checking for SOAP action for message: "+msgName);

         // The worker and its message client are created only once and reused by later calls, so
         // the client's credentials come from the request that caused the thread to be created.
         if (thread == null) {
            MessageClientInterface client = configuration.getMessageClient(request);

            thread = new SOAPThread(client, url, supplier);
            new Thread(Thread.currentThread().getThreadGroup(), thread, "SOAP_", sendThreadStackSize).start();
            cat.debug("Created SOAP Thread for "+url);
         }

         // The SOAP action and HTTP headers are set again on every call, because the shared client
         // keeps values from the previous message.
         thread.getClient().setSOAPAction(getSOAPAction(request, msgName));
         thread.getClient().setHTTPHeaders(configuration.getHTTPHeaders(msgName));

         // Logging is on for a message only when its "Logging|" counter is greater than zero.
         thread.setLogging(stats.newCounter("Logging|"+msgName).getValue() > 0);

         if (configuration.getProxyHeaders())
            thread.setSOAPHeader(request.getSOAPHeader());

         thread.setRequest(this, dom, url, msgName);

         // The action, headers, logging flag and SOAP header must all be set on the thread before
         // setRequest hands over the document; waitForResponse then blocks until a reply or a
         // timeout.
         waitForResponse(request);

         response = (Document)thread.getResponse();
         if (response == null) {
            // timed out: abandon the worker thread and start a new one next time
            orphaned.increment();
            // maxOrphaned keeps the highest orphaned count seen so far.
            maxOrphaned.setMaxValue(orphaned);

            thread.setTimeoutCounter(orphaned);
            thread = null;

            throw newTimeoutException(configuration, request, url.toString());
         }

         // A fault is checked on the raw reply, before getResponse transforms it.
         if (configuration.checkSoapFault())
            checkSoapFault(response);

         response = getResponse(response, request, supplier, session);

         soaprx.increment();
      }
      catch (ConnectorException e) {
         soaperr.increment();
         throw e;
      }
      catch (Exception ex) {
         soaperr.increment();

         StringBuffer msg = new StringBuffer();
         msg.append("Error sending SOAP request. Type=Supplier, Code=");
         msg.append(configuration.getSupplier());
         msg.append(", Request Tag=");
         msg.append(request.getTagName());
         msg.append(", Request Name=");
         msg.append(request.getMessageName());
         msg.append(", Request URL=");
         msg.append(url);
         msg.append(", Config URL: ");
         msg.append(configuration.getURL(null));
         msg.append(", Error=");
         msg.append(ex.getMessage());
         throw new ConnectionException(msg.toString(), ex);
      }

      return response;
   }

   /**
    * A non-empty action on the request wins; otherwise the configuration's per-message and then
    * connector-wide action is used.
    */
   protected String getSOAPAction(MessageWrapper request, String message) {
      String action = request.getSOAPAction();
      if (action != null && action.length() > 0)
         return action;
      else
         return configuration.getSOAPAction(message);
   }

   public void shutdown() throws Exception {
      super.shutdown();

      // Only the current worker is killed; threads already abandoned after a timeout are no longer
      // referenced here.
      if (thread != null)
         thread.kill();
   }
}
