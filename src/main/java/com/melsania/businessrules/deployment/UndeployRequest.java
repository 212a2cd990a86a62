package com.melsania.businessrules.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used by callers to construct the server request for
 * the undeployment of a business rule.
 */
public class UndeployRequest extends Request
{
  /**
   * Constructor. Constructs an undeploy request for a business rule.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set containing the rule
   * @param rulename the name of the rule to undeploy
   */
  public UndeployRequest(Certificate auth,
    String ruleset, String rulename)
    throws Exception
  {
    // Only the names are sent. The request acts on a rule that has already been deployed.
    super("OJ_UndeployBusinessRuleRQ", auth);

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    // Names are set unchanged, so they must match the server's rule set and rule names exactly.
    root.setAttribute("RuleSet", ruleset);
    root.setAttribute("Rule", rulename);
  }
}
