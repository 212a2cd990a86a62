package com.melsania.businessrules.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used by callers to construct the server request for
 * the cleanup of a deployed business rule.
 */
public class DeployCleanupRequest extends Request
{
  /**
   * Constructor. Constructs a cleanup request for a business rule.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set containing the rule
   * @param rulename the name of the rule to clean up
   */
  public DeployCleanupRequest(Certificate auth,
    String ruleset,
    String rulename)
  throws Exception
  {
    super("OJ_CleanupBusinessRuleRQ", auth);

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    // Names are set unchanged, so they must match the rule set and rule names exactly as the
    // server holds them.
    root.setAttribute("RuleSet", ruleset);
    root.setAttribute("Rule", rulename);
  }
}
