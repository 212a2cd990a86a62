package com.melsania.client;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.deployment.runtime.Server;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.serviceProvider.InitThread;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;

import java.security.Principal;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract base class for all client interfaces
 */
public abstract class ClientInterfaceBase implements ClientInterface {

  private static final Logger cat =
    Logger.getLogger(ClientInterfaceBase.class);
  private static final boolean debug = cat.isDebugEnabled();

  private StatisticsEntry requests = null;
  private StatisticsEntry responses = null;

  /**
   * getStatisticsComponent is a subclass hook that runs here before the subclass's field
   * initialisers. It must not use instance state and must not return null.
   */
  protected ClientInterfaceBase() {
    InitThread.getInstance();
    StatisticsComponent stats = getStatisticsComponent();
    requests = stats.newCounter("RequestsReceived");
    responses = stats.newCounter("ResponsesSent");
  }

  /**
   * Return the interface name
   */
  public abstract String getInterfaceName();

  /**
   * Return the statistics component for this ClientInterface.
   */
  protected abstract StatisticsComponent getStatisticsComponent();

  /**
   * Return the request counter for this interface
   */
  protected StatisticsEntry getRequestCounter() {
    return requests;
  }

  /**
   * Return the response counter for this interface
   */
  protected StatisticsEntry getResponseCounter() {
    return responses;
  }

  /**
   * Process a request.
   * @param request The request.
   * @return The response after service specific processing.
   */
  public Document process(Document request) throws Exception {

    ServiceProviderManager spm = new ServiceProviderManager();
    Element root = request.getDocumentElement();
    DOMUtilities.getLocalName(root);
    // The stopped check comes before routing, so deployment-server requests are also refused once
    // the server is stopped.
    if (ServiceProviderManager.active() == false) {
      throw new Exception("Server stopped");
    }
    // Deployment-server requests return before either counter is touched, so they never appear in
    // these statistics.
    if (Server.understands(request)) {
      return Server.getInstance().process(request);
    }
    getRequestCounter().increment();
    try {
      // No HTTP request exists on this path, so no client info is added. If wrapper creation
      // fails, the error propagates to the caller.
      MessageWrapper rq = getMessageWrapper(request, null);

      // Process the message
      ResponseMessageWrapper rs = spm.process(rq);
      // A null node is treated as a stopped server. A node that is not a Document fails this cast.
      Document response = (Document)rs.getNode();
      if (response == null)
        throw new Exception("Server stopped");
      return response;
    }
    finally {
      getResponseCounter().increment();
    }
  }

  /**
   * Does this request come over a secure client connection
   */
  private boolean isSecureConnection(HttpServletRequest req) {

    if (req == null) {
      return false;   // None HTTP channels
    }
    String scheme = req.getScheme();
    if (scheme == null) {
      return false;
    }
    // Only the scheme is compared, ignoring case; "HTTPS" counts as secure and "http" does not.
    return scheme.toLowerCase().equals("https");
  }

  /**
   * Common method to convert from a request message to a message wrapper.
   */
  protected MessageWrapper getMessageWrapper(Document request, HttpServletRequest http) {

    Element root = request.getDocumentElement();
    String rqName = DOMUtilities.getLocalName(root);
    try {
      MessageWrapper rq = new MessageWrapper(request, rqName);

      // Force logging is only allowed if the appropriate setting in the server
      // configuration is set
      if (ConfigBeanRuntime.getInstance().getAllowForcedLogging()) {
        // DOM returns an empty string for an absent attribute, so the length test is what skips
        // it.
        String force = root.getAttribute("ForceLogging");
        if (force != null && force.length() > 0) {
          rq.setForceLogging(force);
        }
      }

      // Add the client certificate (if present) and the clients IP address 
      // (if present) to the message wrapper
      if (http != null) {
        extractClientInfo(http, rq);
      }
      return rq;
    } catch (Throwable t) {
      // Any Throwable, errors included, is logged here and passed on to the caller.
      cat.error("Unable to create request message wrapper: " + t.getMessage(), t);
      if (t instanceof Error) {
        throw (Error)t;
      }
      if (t instanceof RuntimeException) {
        throw (RuntimeException)t;
      }
      throw new RuntimeException("Unable to create request message wrapper", t);
    }
  }

  /**
   * From an http request we can further extract various client specific
   * fields once the messagewrapper has been set up. In particular the
   * client ip address, client certificate and client security related
   * info can be extracted and added.
   */
  protected void extractClientInfo(HttpServletRequest req, MessageWrapper rq) {

    boolean secureChannel = isSecureConnection(req);
    if (secureChannel == true) {
      rq.setSecureChannel(true);
    } else {
      rq.setSecureChannel(false);
    }
    String clientIPAddress = req.getRemoteAddr();
    if (clientIPAddress != null && clientIPAddress.length() > 0) {
      rq.setClientIP(clientIPAddress);
    }

    // Look at extracting the DN from the authentication type.
    // Do not know that there is a constant in JEE or Java for these
    // authn types so we are just going to use literals below

    // Fancy footwork here for being able to handle different
    // javax.servlet.http.HttpServletRequest implementations. Basically 
    // there are differing ways of getting Cert from diff vendor versions 
    // and JEE versions have changed as to which is the canonical one.
    // The fall-back is to look for a principal name set as the username
    // or DN.

    String authnType = req.getAuthType();
    // CLIENT_CERT stores the remote user as the DN, while BASIC or DIGEST stores it as the
    // username. Either way, a non-empty remote user ends the search.
    if ("CLIENT_CERT".equals(authnType)) {
      String remoteUser = req.getRemoteUser();
      if (remoteUser != null && remoteUser.length() > 0) {
        rq.setClientDName(remoteUser);
        return;  // Done!
      }
    }
    else if ("BASIC".equals(authnType) || "DIGEST".equals(authnType)) {
      String remoteUser = req.getRemoteUser();
      if (remoteUser != null && remoteUser.length() > 0) {
        rq.setClientUsername(remoteUser);
        return;  // Done!
      }
    }
    // If we do not have an authentication type or the above fail to match
    // then keep trying (fall through in the code) for the other types
    // of ways to get this information
    if (rq.getClientDName() == null) {
      String name = null;
      Principal principal = req.getUserPrincipal();
      if (principal != null) {
        name = principal.getName();
        if (name != null) {
          rq.setClientDName(name);
          return;
        }
      }
      Object attrib = null;
      X509Certificate cert = null;
      String certKey = "javax.servlet.request.X509Certificate";
      // Containers may store a single certificate or a chain. For a chain, the first entry is
      // used.
      attrib = req.getAttribute(certKey);
      if (attrib instanceof X509Certificate) {
        cert = (X509Certificate)attrib;
      } else if (attrib instanceof X509Certificate[]) {
        cert = ((X509Certificate [])attrib)[0];
      }
      if (cert == null) {
        return;
      }
      // The subject DN of the certificate becomes the client DN. If there is no subject, nothing
      // is stored.
      principal = cert.getSubjectDN();
      if (principal == null) {
        return;
      }
      name = principal.getName();
      rq.setClientDName(name);
    }
  }
}
