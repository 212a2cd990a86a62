/*
 * Builds an XML request whose root element is named by the caller's method string in a fixed
 * namespace, optionally with a certificate's document nested under it. The request is sent through
 * an AXIS message client and the reply is kept for later checks. Callers construct the request,
 * may add content through getRequest, call send, and only then call checkStatus or the attribute
 * getters, which read the stored response.
 */
package com.melsania.deployment.config;

import com.melsania.deployment.Deploy;
import com.melsania.deployment.DeploymentException;
import com.melsania.messaging.MessageClientFactory;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.security.Certificate;
import com.melsania.utils.DOMUtilities;

import java.net.URL;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Request extends Deploy {

  // log4j category
  private static Logger cat;
  private static boolean debug;

  static {
    cat = Logger.getLogger(Request.class);
    debug = cat.isDebugEnabled();
  }

  protected int connectTimeout;
  protected int readTimeout;

  private Document request;
  private Document response;

  public Request(String method, Certificate cert) throws Exception {
    // Defaults handed to the message client on each send; subclasses may change them in their
    // constructor, as UploadRequest does for readTimeout.
    connectTimeout = 10;
    readTimeout = 120;

    request = DOMUtilities.newDocument();

    Element root = request.createElementNS(
      "http://www.openjawtech.com/xDistributor/deploy", method);
    request.appendChild(root);

    if (cert != null) {

      Element certnode = cert.toDocument().getDocumentElement();
      // The certificate node belongs to a different document, so it must be imported (deep copy)
      // before it can be appended here.
      root.appendChild(request.importNode(certnode, true));

    }

  }

  public Document getRequest() {
    return request;
  }

  public Document send(String url) throws Exception {

    MessageClientFactory factory = MessageClientFactory.getInstance(MessageClientFactory.AXIS);
    MessageClientInterface client = factory.getMessageClient();

    // Each call replaces the stored response, so later checks see only the latest reply.
    response = client.sendMessage(new URL(url), request, null, connectTimeout, readTimeout);

    return response;

  }

  public Document getResponse() {
    return response;
  }

  /**
   * Checks run in a fixed order: a Success child returns at once, then the first Error under
   * Errors, then the faultstring of a root named Fault, and otherwise a generic error; calling
   * this before send hits a null response, which ends up wrapped as "Unknown error".
   */
  public void checkStatus() throws DeploymentException {

    try {

      Element root = response.getDocumentElement();

      Element success = (Element)DOMUtilities.getChildNode(root, "Success");
      if (success != null) {
           return;
      }

      Element errors = (Element)DOMUtilities.getChildNode(root, "Errors");
      if (errors != null) {

           Element error = (Element)DOMUtilities.getChildNode(errors, "Error");
           if (error != null) {
                throw new DeploymentException(DOMUtilities.getTextContent(error));
           }

      }

      String name = DOMUtilities.getLocalName(root);
      if (name != null && name.equals("Fault")) {

        Element faultstring = (Element)DOMUtilities.getChildNode(root, "faultstring");
        if (faultstring != null) {
          throw new DeploymentException(DOMUtilities.getTextContent(faultstring));
        }

      }

      throw new DeploymentException("Unknown error");

    } catch (DeploymentException de) {
      // Rethrown as is so the messages built above are not replaced by the generic wrapper below.
      throw de;
    } catch (Throwable t) {
      throw new DeploymentException("Unknown error", t);
    }

  }

  /**
   * Needs a response from send; a missing attribute comes back from DOM as an empty string, not
   * null.
   */
  protected String getRootAttribute(String name) {
    Element root = getResponse().getDocumentElement();
    return root.getAttribute(name);
  }

}
