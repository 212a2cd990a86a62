/*
 * Version request sent without a certificate, whose reply carries Version and Build attributes.
 */
package com.melsania.deployment.config;

public class VersionRequest extends Request {

  public VersionRequest() throws Exception {
    super("OJ_VersionRQ", null);
  }

  /**
   * Lets subclasses send a different root tag, also with no certificate.
   */
  protected VersionRequest(String tag) throws Exception {
    super(tag, null);
  }

  public String getVersion() { return getRootAttribute("Version"); }
  public String getBuild() { return getRootAttribute("Build"); }

}
