/*
 * Filters configuration data down to what the logged-in user may see, using a SecurityBean for
 * each check. The constructor takes the username and group list from the HTTP session, and each
 * later method passes them to security.authorise. That call is used either to filter a list of
 * codes or names against a page URL, or as a yes/no read check on a slash-separated resource path.
 * getAllowedClientsSuppliers builds an XML summary of permitted clients, suppliers and pages.
 * filterAggregation walks a copy of an aggregation document stage by stage, ruleset by ruleset and
 * rule by rule, and removes or hides anything that is not readable.
 */
package com.melsania.configurator;

import com.melsania.businessrules.BusinessRulesBean;
import com.melsania.utils.DOMUtilities;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecurityFilter
{
  private SecurityBean security;
  private String       username;
  private String[]     groups;

  /**
   * The user is read from the session once, at construction, so the filter reflects the login at
   * that moment. If the session lacks these attributes, null username and groups are passed to
   * authorise unchanged.
   */
  public SecurityFilter(SecurityBean security, HttpServletRequest request)
  {
    this.security = security;

    HttpSession session = request.getSession();
    username = (String)session.getAttribute("xRezLoginUsername");
    groups = (String[])session.getAttribute("xRezLoginGroups");
  }

  /**
   * Keeps only the client codes that authorise allows for the editor page with Type=Client. A null
   * list from the bean returns an empty array without calling authorise.
   */
  public String[] getAllowedClients() throws Exception
  {
    ConfigBeanBase bean = new ConfigBeanBase();

    String[] codes = bean.getClients();
    if (codes == null) return new String[0];

    HashMap properties = new HashMap();
    properties.put("Type", "Client");

    return security.authorise(username, groups, "/rules/editor.do", properties, "Code", codes);
  }

  /**
   * Same as getAllowedClients, but uses the supplier codes and Type=Supplier.
   */
  public String[] getAllowedSuppliers() throws Exception
  {
    ConfigBeanBase bean = new ConfigBeanBase();

    String[] codes = bean.getSuppliers();
    if (codes == null) return new String[0];

    HashMap properties = new HashMap();
    properties.put("Type", "Supplier");

    return security.authorise(username, groups, "/rules/editor.do", properties, "Code", codes);
  }

  /**
   * Returns true only when authorise keeps the single entry of a one-element list, so an empty
   * result means the URL is denied.
   */
  private boolean getAllowedPage(String url) throws Exception
  {
    // a placeholder value is authorised; any result means the page itself is allowed
    String[] bogus = new String[1];
    bogus[0] = "bogus";

    String[] allowed = security.authorise(username, groups, url, new HashMap(), "bogus", bogus);

    return allowed.length>0;
  }

  /**
   * Adds an empty element called name under root when the URL is allowed. The element's presence
   * is the flag, and it carries no attributes.
   */
  private void testAllowedPage(String url, Element root, String name) throws Exception
  {
    if (getAllowedPage(url))
    {
      Document doc = root.getOwnerDocument();
      root.appendChild(doc.createElement(name));
    }
  }

  /**
   * Clients come first, then suppliers, each as an element with a Code attribute, followed by page
   * markers in the fixed order below. For example, clients {A}, no suppliers and only /business.do
   * allowed gives SecurityFilter containing Client Code="A" and then Rules.
   */
  public Document getAllowedClientsSuppliers() throws Exception
  {
    String[] clients = getAllowedClients();
    String[] suppliers = getAllowedSuppliers();

    Document doc = DOMUtilities.newDocument();

    Element root = doc.createElement("SecurityFilter");
    doc.appendChild(root);

    for (int i=0; i<clients.length; i++)
    {
      Element client = doc.createElement("Client");
      client.setAttribute("Code", clients[i]);
      root.appendChild(client);
    }

    for (int i=0; i<suppliers.length; i++)
    {
      Element supplier = doc.createElement("Supplier");
      supplier.setAttribute("Code", suppliers[i]);
      root.appendChild(supplier);
    }

    testAllowedPage("/admin/system.do", root, "System");
    testAllowedPage("/admin/helpers.do", root, "Helpers");
    testAllowedPage("/admin/security.do", root, "Security");
    testAllowedPage("/admin/deployment.do", root, "Deployment");
    testAllowedPage("/admin/scheduling.do", root, "Scheduling");

    testAllowedPage("/business.do", root, "Rules");

    return doc;
  }

  /**
   * Works on a clone, so the caller's aggregation is not changed. Paths are built from type, code
   * and the root's name, then extended by stage name, ruleset description and rule name. For
   * example, type Client, code ABC, root name Orders and stage S1 give
   * xDistributor/Client/ABC/Messages/Orders/S1. A denied node is removed when delete is true,
   * otherwise it is marked visible="false", and its children are then not checked.
   */
  public Document filterAggregation(String type, String code, Document aggregation, boolean delete) throws Exception
  {
    Document clone = DOMUtilities.clone(aggregation);

    Element root = clone.getDocumentElement();

    StringBuffer res = new StringBuffer();
    res.append("xDistributor/");
    res.append(type);
    res.append('/');
    res.append(code);
    res.append("/Messages/");
    res.append(root.getAttribute("name"));
    String resource1 = res.toString();

    NodeList stages = DOMUtilities.getChildElementsByTagName(root, "stage");

    for (int i=0; i<stages.getLength(); i++)
    {
      Element stage = (Element)stages.item(i);

      String resource2 = resource1 + '/' + stage.getAttribute("name");

      if (security.authorise(username, groups, "R", resource2))
      {
        NodeList rulesets = DOMUtilities.getChildElementsByTagName(stage, "ruleset");

        for (int j=0; j<rulesets.getLength(); j++)
        {
          Element ruleset = (Element)rulesets.item(j);

          String resource3 = resource2 + '/' + ruleset.getAttribute("description");

          if (security.authorise(username, groups, "R", resource3))
          {
            NodeList rules = DOMUtilities.getChildElementsByTagName(ruleset, "rule");

            for (int k=0; k<rules.getLength(); k++)
            {
              Element rule = (Element)rules.item(k);

              String resource4 = resource3 + '/' + rule.getAttribute("name");

              // A rule is checked only after its stage and ruleset have both passed the read
              // check.
              if (!security.authorise(username, groups, "R", resource4))
              {
                if (delete)
                {
                  ruleset.removeChild(rule);
                }
                else
                {
                  rule.setAttribute("visible", "false");
                }
              }
            }
          }
          else
          {
            if (delete)
            {
              stage.removeChild(ruleset);
            }
            else
            {
              ruleset.setAttribute("visible", "false");
            }
          }
        }
      }
      else
      {
        if (delete)
        {
          root.removeChild(stage);
        }
        else
        {
          stage.setAttribute("visible", "false");
        }
      }
    }

    // rulesets directly under the root apply to all stages
    String resource2 = resource1 + "/__ALL__";

    // Root-level rulesets use the fixed segment __ALL__ where a stage name would go, for example
    // .../Messages/Orders/__ALL__/Desc. The same remove-or-hide handling applies.
    NodeList rulesets = DOMUtilities.getChildElementsByTagName(root, "ruleset");

    for (int j=0; j<rulesets.getLength(); j++)
    {
      Element ruleset = (Element)rulesets.item(j);

      String resource3 = resource2 + '/' + ruleset.getAttribute("description");

      if (security.authorise(username, groups, "R", resource3))
      {
        NodeList rules = DOMUtilities.getChildElementsByTagName(ruleset, "rule");

        for (int k=0; k<rules.getLength(); k++)
        {
          Element rule = (Element)rules.item(k);

          String resource4 = resource3 + '/' + rule.getAttribute("name");

          if (!security.authorise(username, groups, "R", resource4))
          {
            if (delete)
            {
              ruleset.removeChild(rule);
            }
            else
            {
              rule.setAttribute("visible", "false");
            }
          }
        }
      }
      else
      {
        if (delete)
        {
          root.removeChild(ruleset);
        }
        else
        {
          ruleset.setAttribute("visible", "false");
        }
      }
    }

    return clone;
  }

  /**
   * Returns the name only when exactly one rule set is allowed. Zero or several allowed names, or
   * any exception, all return null, so a caller cannot tell a failure from an ambiguous choice.
   */
  public String getSingleRuleSet(BusinessRulesBean bean)
  {
    try
    {
      String[] names = bean.getRuleSets();

      HashMap properties = new HashMap();

      names = security.authorise(username, groups, "/business/ruleset/load.do", properties, "RuleSet", names);

      if (names.length != 1)
      {
        return null;
      }

      return names[0];
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * The bean adds each allowed rule set's element under the RuleSets root. Anything thrown by
   * getRuleSets propagates because it is outside the try, while a failure during building returns
   * null.
   */
  public Document getRuleSetsDocument(BusinessRulesBean bean)
  {
    String[] names = bean.getRuleSets();

    try
    {
      Document doc = DOMUtilities.newDocument();

      Element root = doc.createElement("RuleSets");
      doc.appendChild(root);

      HashMap properties = new HashMap();

      names = security.authorise(username, groups, "/business/ruleset/load.do", properties, "RuleSet", names);

      for (int i=0; i<names.length; i++)
      {
        bean.getRuleSetElement(names[i], root);
      }

      return doc;
    }
    catch (Exception e)
    {
      return null;
    }
  }

}
