package com.melsania.businessrules.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used by callers to construct the server request for
 * deployment rollback for a business rule that has previously been deployed.
 */
public class DeployRollbackRequest extends Request
{
  /**
   * Constructor. Constructs a rollback request, to rollback version changes to
   * a deployed business rule.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set containing the rule
   * @param rulename the name of the rule to rollback
   */
  public DeployRollbackRequest(Certificate auth, String ruleset, String rulename)
    throws Exception
  {
    // Only the names are sent. The rollback applies to a rule that an earlier deploy request has
    // already placed on the server.
    super("OJ_RollbackBusinessRuleRQ", auth);

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    // Names are set unchanged, so they must match the server's rule set and rule names exactly.
    root.setAttribute("RuleSet", ruleset);
    root.setAttribute("Rule", rulename);
  }
}
