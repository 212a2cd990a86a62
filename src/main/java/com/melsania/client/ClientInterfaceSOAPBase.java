package com.melsania.client;

import com.melsania.statistics.StatisticsComponent;

import javax.xml.soap.SOAPEnvelope;

/**
 * Abstract base class for SOAP based client interfaces.
 */
public abstract class ClientInterfaceSOAPBase extends ClientInterfaceBase implements ClientInterfaceSOAP {

  /**
   * Get the service provider interface name
   */
  public abstract String getInterfaceName();

  /**
   * Process a SOAP request.
   * @param req  The SOAP request.
   * @param resp The SOAP response after service specific processing.
   */
  public abstract void process(SOAPEnvelope req, SOAPEnvelope resp) throws Exception;

  // Each SOAP interface supplies its own statistics component
  protected abstract StatisticsComponent getStatisticsComponent();

}
