/*
 * Status request with no body beyond the optional certificate; after send, each getter reads one
 * attribute of the response root element.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;

public class StatusRequest extends Request {

  public StatusRequest(Certificate cert) throws Exception {
    super("OJ_DeployStatusRQ", cert);
  }

  /**
   * Each getter returns the raw attribute text, or an empty string when the reply lacks it.
   */
  public String getConfigurationName() { return getRootAttribute("Configuration"); }
  public String getCreatedTimestamp() { return getRootAttribute("Created"); }
  public String getDeployedTimestamp() { return getRootAttribute("Deployed"); }
  public String getProcessors() { return getRootAttribute("Processors"); }
  public String getMemory() { return getRootAttribute("Memory"); }
  public String getFreeMemory() { return getRootAttribute("FreeMemory"); }
  public String getVersion() { return getRootAttribute("Version"); }
  public String getStartTime() { return getRootAttribute("StartTime"); }
  public String getName() { return getRootAttribute("Name"); }
  public String getOperatingSystem() { return getRootAttribute("OperatingSystem"); }

}
