package com.melsania.businessrules.deployment;

import com.melsania.businessrules.RuleSetBean;
import com.melsania.configurator.ConfigException;
import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;
import com.melsania.utils.DOMUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used by callers to construct the server request for
 * the recovery of a deployed business rule.
 */
public class RecoverRequest extends Request
{
  /**
   * Kept so that recover can name the requested rule in its error message.
   */
  final String ruleset;
  final String rule;

  /**
   * Constructor. Constructs a recover request for a business rule.
   * @param auth the authorisation details to include in the request
   * @param ruleset the name of the rule set containing the rule
   * @param rule the name of the rule to recover
   */
  public RecoverRequest(Certificate auth, String ruleset, String rule)
  throws Exception
  {
    super("OJ_RecoverBusinessRuleRQ", auth);

    this.ruleset = ruleset;
    this.rule = rule;

    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    root.setAttribute("RuleSet", ruleset);
    root.setAttribute("Rule", rule);
  }

  /**
   * Recreates the rule in the given rule set from the server response.
   */
  public void recover(RuleSetBean ruleset)
  throws Exception
  {
    // Reads the server's reply to this request.
    Document doc = getResponse();
    Element root = doc.getDocumentElement();

    Element rule = (Element)DOMUtilities.getChildNode(root, "rule");

    // A reply with no rule child fails here instead of creating an empty rule.
    if (rule == null)
      throw new ConfigException("The server response did not contain a rule defintion for " + this.rule);

    // The rule is recreated under the name and ID given in the reply, which may differ from the
    // name that was requested.
    String name = rule.getAttribute("name");
    String id = rule.getAttribute("ID");

    ruleset.createRule(name, id).recover(rule);
  }
}
