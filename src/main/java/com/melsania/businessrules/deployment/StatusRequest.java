package com.melsania.businessrules.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used by callers to construct the server request for
 * retrieval of the statuses of a rule set, or of a specific business rule.
 */
public class StatusRequest extends Request
{
  /**
   * Constructor. Constructs a status request to retrieve the status of the
   * business rules in a rule set.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set
   */
  public StatusRequest(Certificate auth, String ruleset)
    throws Exception
  {
    // Without a Rule attribute, the request covers every business rule in the rule set.
    super("OJ_BusinessRuleStatusRQ", auth);

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    root.setAttribute("RuleSet", ruleset);
  }

  /**
   * Constructor. Constructs a status request to retrieve the status of a single
   * business rule.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set containing the rule
   * @param rule the name of the rule to retrieve
   */
  public StatusRequest(Certificate auth,
    String ruleset, String rule)
  throws Exception
  {
    // Uses the same request type as the set-wide constructor. Only the added Rule attribute
    // narrows the request to one rule.
    super("OJ_BusinessRuleStatusRQ", auth);

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    // Names are set unchanged and must match the server's names exactly.
    root.setAttribute("RuleSet", ruleset);
    root.setAttribute("Rule", rule);
  }
}
