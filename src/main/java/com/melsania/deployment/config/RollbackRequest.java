/*
 * Rollback request whose root is OJ_DeployRollbackRQ, holding only the optional certificate.
 */
package com.melsania.deployment.config;

import com.melsania.security.Certificate;

public class RollbackRequest extends Request {

  public RollbackRequest(Certificate cert) throws Exception {
    super("OJ_DeployRollbackRQ", cert);
  }

}
