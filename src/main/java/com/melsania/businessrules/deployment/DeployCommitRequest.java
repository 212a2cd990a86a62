package com.melsania.businessrules.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used by callers to construct the server request for
 * deployment committal for a business rule that has previously been deployed.
 */
public class DeployCommitRequest extends Request
{
  /**
   * Constructor. Constructs a commit request to commit changes to
   * a deployed business rule.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set containing the rule
   * @param rulename the name of the rule to commit
   */
  public DeployCommitRequest(Certificate auth, String ruleset, String rulename)
    throws Exception
  {
    // Only the rule set and rule names are sent. The rule document and class must already have
    // reached the server through an earlier deploy request.
    super("OJ_CommitBusinessRuleRQ", auth);

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    // Names are set unchanged, so they must match the server's rule set and rule names exactly.
    root.setAttribute("RuleSet", ruleset);
    root.setAttribute("Rule", rulename);
  }
}
