/*
 * Handles one SOAP envelope under Axis. Each element child of the request body is copied into its
 * own document and routed to one of two places. If the deployment Server understands it, the
 * Server processes it. Otherwise it is wrapped with HTTP client details and the SOAP header and
 * passed to a ServiceProviderManager. Each result's root element is appended to the response body
 * in request order. The base class's request and response counters bracket the call; errors are
 * logged and rethrown to Axis.
 */
package com.melsania.client;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.deployment.runtime.Server;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.utils.DOMUtilities;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOAP client connector for use with Apache Axis
 */
public class ClientInterfaceAxis extends ClientInterfaceBase {

  private static Logger cat =
    Logger.getLogger(ClientInterfaceAxis.class);

  /**
   * Get the interface name
   */
  public String getInterfaceName() {
    return "Axis Connector";
  }

  /**
   * The ClientInterfaceBase constructor calls this before subclass fields are set, so it relies
   * only on singletons.
   */
  protected StatisticsComponent getStatisticsComponent() {
    ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
    StatisticsCentral stats =
      StatisticsCentral.getInstance("xDistributor", config.getServerName());
    return stats.newComponent(StatisticsComponent.CLIENT_COMPONENT,
                  StatisticsComponent.SOAP_COMPONENT,
                  "ClientInterfaceAxis");
  }

  /**
   * Process a SOAP request.
   * @param req The SOAP request.
   * @param resp The SOAP response after service specific processing.
   */
  public void axis(SOAPEnvelope req,
                   SOAPEnvelope resp) throws Exception {

    MessageContext msg = MessageContext.getCurrentContext();
    HttpServletRequest httprq =
      (HttpServletRequest)msg.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);

    // One manager serves every body element in this envelope.
    ServiceProviderManager server = new ServiceProviderManager();
    // Counted once per envelope, not once per body element.
    super.getRequestCounter().increment();
    try {
      SOAPHeader rqheader = req.getHeader();
      SOAPBody rqbody = req.getBody();
      SOAPBody rsbody = resp.getBody();
      NodeList children = rqbody.getChildNodes();
      // Text and other non-element children, such as whitespace, are skipped. A body with three
      // elements yields three response elements in the same order.
      for (int i=0; i<children.getLength(); ++i) {

        Node node = children.item(i);
        if (node.getNodeType() == Node.ELEMENT_NODE) {

          Document doc = DOMUtilities.newDocument();
          // A deep import gives each request its own single-root document and leaves the incoming
          // envelope unchanged.
          doc.appendChild(doc.importNode(node, true));
          if (Server.understands(doc)) {
            // Handled directly by the deployment server
            Document rsdoc = Server.getInstance().process(doc);
            Node rsnode = rsdoc.getDocumentElement();
            // Nodes from another document cannot be appended directly, so they are first imported
            // into the response body's owner document.
            rsnode = rsbody.getOwnerDocument().importNode(rsnode, true);
            rsbody.appendChild(rsnode);
          } else {
            // Handled by the service provider
            MessageWrapper rq = super.getMessageWrapper(doc, httprq);
            rq.setSOAPHeader(rqheader);

            ResponseMessageWrapper rs = server.process(rq);
            Node rsnode = rs.getNode();
            short type = rsnode.getNodeType();
            // A Document node cannot be imported into another document, so its root element is
            // used instead.
            if (type == Node.DOCUMENT_NODE) {
              // Constructed from document so get the element instead
              rsnode = ((Document)rsnode).getDocumentElement();
            }
            rsnode = rsbody.getOwnerDocument().importNode(rsnode, true);
            rsbody.appendChild(rsnode);
          }
        }
      }

    } catch (Exception e) {
      cat.error("Error processing SOAP request: " + e.getMessage(), e);
      throw e;
    } finally {
      // In finally so failed envelopes are still counted as responses.
      super.getResponseCounter().increment();
    }
  }

}
