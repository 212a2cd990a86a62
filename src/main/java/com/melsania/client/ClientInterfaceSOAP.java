package com.melsania.client;

import javax.xml.soap.SOAPEnvelope;

/**
 * A top level public interface to the Service Provider for SOAP interfaces.
 */
public interface ClientInterfaceSOAP extends ClientInterface {

  /**
   * Process a SOAP request.
   * @param req  The SOAP request.
   * @param resp The SOAP response after service specific processing.
   */
  public void process(SOAPEnvelope req, SOAPEnvelope resp) throws Exception;
}
