package com.melsania.deployment.runtime;

import com.melsania.configurator.ConfigException;
import com.melsania.deployment.Bundle;
import com.melsania.deployment.DeploymentException;

import org.w3c.dom.Document;

/** Bundle handler used by application runtime.
 */
public class BundleStatus extends Bundle {

  /// Constructor.
  public BundleStatus() throws DeploymentException {
    // nothing to do here
  }

  /** Read and return MelsaNiaConfig document.
    @exception ConfigException If problem reading MelsaNiaConfig.
    @return MelsaNiaConfig document. 
   */
  public Document getMelsaNiaConfig() throws ConfigException {
    // Read-only access for the running application.
    return source.getNamedConfig();
  }

  /// Overriding base class to NOT copy files.
  protected int cloneFile(String source, String dest, String filename, boolean recurse, boolean timestamp) throws DeploymentException {
    // Always throws, so this handler can never copy files into a configuration folder.
    throw new DeploymentException("do not use");
  }

  /// Overriding base class to NOT copy documents.
  protected Document cloneDocument(Document doc, boolean timestamp) throws DeploymentException {
    // Always throws for the same reason; documents are only read here.
    throw new DeploymentException("do not use");
  }

}
