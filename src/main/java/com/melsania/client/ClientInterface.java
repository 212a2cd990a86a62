package com.melsania.client;

import org.w3c.dom.Document;

/**
 * The java interface to the Service Provider
 */
public interface ClientInterface {
  /**
   * Takes a whole request document and returns the response document; failures are thrown.
   */
  public Document process(Document req) throws Exception;
  public String getInterfaceName();
}
