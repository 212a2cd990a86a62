/*
 * Carries out the server side of business rule deployment through one shared instance from
 * getInstance. deploy copies the rule document out of the request, stamps it with the deploying
 * user and time, decodes the compiled class, and hands both to the rule and then to a RuleCompiler
 * built on the runtime configuration. commit, rollback, cleanup and undeploy each find the rule
 * set and rule, apply the same step to the rule document first and then to its class file, and
 * rethrow ConfigException as RulesException. commit and undeploy hold the rule set lock and
 * release it in finally blocks; recover and getStatus read revision 0 of stored rules.
 */
package com.melsania.businessrules.deployment;

import com.melsania.businessrules.BusinessRules;
import com.melsania.businessrules.Rule;
import com.melsania.businessrules.RuleSet;
import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.compiler.RuleCompiler;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.ConfigException;
import com.melsania.deployment.Deploy;
import com.melsania.security.Certificate;
import com.melsania.utils.Base64;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class performs the server-side deployment of business rules.
 */
public class Deployment extends Deploy
{
  private static Logger cat = Logger.getLogger(Deployment.class);
  private static boolean debug = cat.isDebugEnabled();

  /**
   * Created lazily on first use; getInstance reads it without locking and only falls back to the
   * synchronized path while it is still null.
   */
  private static Deployment singleton = null;

  private Deployment()
  {
  }

  /**
   * Checks again under the class lock, so two threads that both saw null still create only one
   * instance.
   */
  private static synchronized Deployment getInstanceSync()
  {
    if (singleton != null)
      return singleton;
    else
      return singleton = new Deployment();
  }

  /**
   * Once the instance exists, callers get it without taking any lock.
   */
  public static com.melsania.businessrules.deployment.Deployment getInstance()
  {
    if (singleton != null)
      return singleton;
    else
      return getInstanceSync();
  }

  /**
   * Deploys the rule document and compiled class contained in a deployment
   * request.
   */
  public synchronized void deploy(Certificate auth, Element data)
  throws ConfigException, RulesException
  {
    // Only the rule set name comes from the request attributes; the rule name is later read from
    // the name attribute of the embedded rule document.
    String ruleset = data.getAttribute("RuleSet");

    Document doc = getRuleDocument(auth, data);
    byte[] binary = getCompiledRule(data);

    // A request without a compiled class is refused before anything is deployed, so the rule
    // document is never installed without its class.
    if (binary == null)
      throw new ConfigException("No compiled rule included in request.");

    deploy(ruleset, doc, binary);
  }

  /**
   * Copies the rule element into a new document so it no longer belongs to the request tree; any
   * failure, such as a missing rule child, is logged and turned into a ConfigException.
   */
  private Document getRuleDocument(Certificate auth, Element data)
  throws ConfigException
  {
    try {
      Element child = (Element)MelsaNiaXPathAPI.selectSingleNode(data, "rule");

      // Import the xml into the new document
      Document doc = DOMUtilities.newDocument();
      Element droot = (Element)doc.importNode(child, true);
      doc.appendChild(droot);

      // These stamps travel with the stored rule, and getStatus reports them back as
      // DeployUsername and DeployTimestamp.
      droot.setAttribute("DeployUsername", auth.getUsername());
      droot.setAttribute("DeployTimestamp",
        Certificate.serialiseTimestamp(auth.getTimestamp()));

      return doc;
    } catch (Throwable e) {
      cat.error(e.getMessage(), e);

      throw new ConfigException("Unable to extract business rule: " + e.getMessage());
    }
  }

  private byte[] getCompiledRule(Element data)
  {
    // The Class element holds the Base64 text that DeployRequest builds from the compiled class
    // bytes.
    Element e = (Element)MelsaNiaXPathAPI.selectSingleNode(data, "Class");
    String base = DOMUtilities.getTextContent(e);

    return Base64.decode(base);
  }

  private void deploy(String ruleset, Document doc, byte[] binary)
  throws RulesException
  {
    try {
      Element rroot = doc.getDocumentElement();
      String rulename = rroot.getAttribute("name");

      // Deploy the rule
      BusinessRules rules = BusinessRules.getInstance();
      // If these lookups fail, no part of the rule or class has been changed yet, because the
      // document is deployed first at the next step.
      RuleSet rs = rules.getRuleSet(ruleset);
      Rule rule = rs.getRule(rulename);

      rule.deploy(doc);

      // Deploy the class file
      ConfigBeanRuntime runtime = ConfigBeanRuntime.getInstance();
      RuleCompiler compiler = new RuleCompiler(runtime);
      compiler.deploy(rule, binary);
    } catch (ConfigException ce) {
      throw new RulesException(ce.getMessage(), ce);
    }
  }

  /**
   * Holds the rule set lock across the rule commit, the class commit and the set update, so
   * readers never see the set half-updated; finally releases the lock even when a step throws.
   */
  public void commit(String ruleset, String rulename)
  throws RulesException
  {
    BusinessRules rules = BusinessRules.getInstance();
    RuleSet rs = rules.getRuleSet(ruleset);

    boolean newRule;

    try {
      rs.lock();

      // Get the rule
      Rule rule = rs.getRule(rulename);

      // Commit the rule
      newRule = rule.commit();

      // Commit the class file
      ConfigBeanRuntime runtime = ConfigBeanRuntime.getInstance();
      // Each call builds its own RuleCompiler over the current runtime configuration, so no
      // compiler state is kept between requests.
      RuleCompiler compiler = new RuleCompiler(runtime);
      compiler.commit(rule);

      // Add the rule to the set and update
      if (newRule)
        rs.addRule(rulename);
      else
        rs.reset();
    } catch (ConfigException ce) {
      throw new RulesException(ce.getMessage(), ce);
    } finally {
      rs.unlock();
    }
  }

  /**
   * Unlike commit and undeploy, rollback and cleanup run without taking the rule set lock.
   */
  public void rollback(String ruleset, String rulename)
  throws RulesException
  {
    try {
      BusinessRules rules = BusinessRules.getInstance();
      RuleSet rs = rules.getRuleSet(ruleset);
      Rule rule = rs.getRule(rulename);

      // Rollback the rule
      rule.rollback();

      // Rollback the class file
      ConfigBeanRuntime runtime = ConfigBeanRuntime.getInstance();
      RuleCompiler compiler = new RuleCompiler(runtime);
      compiler.rollback(rule);
    } catch (ConfigException ce) {
      throw new RulesException(ce.getMessage(), ce);
    }
  }

  public void cleanup(String ruleset, String rulename)
  throws RulesException
  {
    try {
      BusinessRules rules = BusinessRules.getInstance();
      RuleSet rs = rules.getRuleSet(ruleset);
      Rule rule = rs.getRule(rulename);

      // Clean up the rule
      rule.cleanup();

      // Clean up the class file
      ConfigBeanRuntime runtime = ConfigBeanRuntime.getInstance();
      RuleCompiler compiler = new RuleCompiler(runtime);
      compiler.cleanup(rule);
    } catch (ConfigException ce) {
      throw new RulesException(ce.getMessage(), ce);
    }
  }

  /**
   * Writes the class bytes for a rule through a RuleCompiler over the runtime configuration.
   */
  private void saveClass(Rule rule, byte[] binary)
  throws RulesException
  {
    ConfigBeanRuntime runtime = ConfigBeanRuntime.getInstance();
    RuleCompiler compiler = new RuleCompiler(runtime);
    compiler.save(rule, binary);
  }

  /**
   * Undeploy a business rule.
   * @param ruleset the name of the rule set containing the rule
   * @param rulename the name of the rule to undeploy
   */
  public void undeploy(String ruleset, String rulename)
  throws RulesException
  {
    // The rule is looked up before the lock is taken; the lock then covers undeploy, class
    // deletion and the set reset.
    BusinessRules rules = BusinessRules.getInstance();
    RuleSet rs = rules.getRuleSet(ruleset);

    try {
      // Load the managed rule instance
      Rule rule = rs.getRule(rulename);

      // Lock the rule set
      rs.lock();

      // Undeploy the rule
      rule.undeploy();

      // Remove the class file
      RuleCompiler compiler = new RuleCompiler(ConfigBeanRuntime.getInstance());
      compiler.delete(rule);

      // Update the rule set
      rs.reset();
    } catch (ConfigException ce) {
      throw new RulesException(ce.getMessage(), ce);
    } finally {
      rs.unlock();
    }
  }

  /**
   * Returns revision 0 of the stored rule; any failure, including a lookup failure, is reported as
   * a RulesException naming the rule.
   */
  public Element recover(String ruleset, String rulename)
  throws RulesException
  {
    BusinessRules rules = BusinessRules.getInstance();
    RuleSet rs = rules.getRuleSet(ruleset);

    try {
      Rule rule = rs.getRule(rulename);

      DOMUtilities.newDocument();

      return rule.load(0);
    } catch (Throwable e) {
      throw new RulesException("Unable to recover rule " + rulename + ": " + e.getMessage(), e);
    }
  }

  /**
   * Deletes a rule's class file through a compiler built on the given configuration instead of the
   * runtime one.
   */
  private void deleteClass(ConfigBeanBase config, Rule rule)
  throws RulesException
  {
    RuleCompiler compiler = new RuleCompiler(config);
    compiler.delete(rule);
  }

  /**
   * Builds a Ruleset element in the caller's document; a non-empty rule name limits it to that
   * rule, while null or empty reports every rule name the set returns.
   */
  public Element getStatus(Document doc, String ruleset, String rulename)
  throws RulesException, ConfigException
  {
    Element root = doc.createElementNS("http://www.openjawtech.com/xDistributor/deploy", "Ruleset");
    root.setAttribute("Name", ruleset);

    BusinessRules rules = BusinessRules.getInstance();
    RuleSet rs = rules.getRuleSet(ruleset);

    ArrayList al = null;

    if (rulename != null && rulename.length() != 0) {
      al = new ArrayList();
      al.add(rulename);
    } else {
      al = rs.getRuleNames();
    }

    for (int i = 0; i < al.size(); i++) {
      String name = (String)al.get(i);

      // A rule whose status can't be read is logged and left out, so the result may have fewer
      // Rule children than names asked for.
      try {
        Element child = doc.createElementNS("http://www.openjawtech.com/xDistributor/deploy", "Rule");
        child.setAttribute("Name", name);

        Rule rule = rs.getRule(name);

        // Revision 0 supplies every reported attribute; one absent from the stored rule is copied
        // as an empty string by DOM getAttribute.
        Element rroot = rule.load(0);

        child.setAttribute("Username", rroot.getAttribute("Username"));
        child.setAttribute("Address", rroot.getAttribute("Address"));
        child.setAttribute("Timestamp", rroot.getAttribute("Timestamp"));

        child.setAttribute("DeployUsername", rroot.getAttribute("DeployUsername"));
        child.setAttribute("DeployTimestamp", rroot.getAttribute("DeployTimestamp"));
        child.setAttribute("Revision", rroot.getAttribute("Revision"));

        // Add the active ID
        child.setAttribute("ID", rule.getID());

        root.appendChild(child);
      } catch (Throwable e) {
        cat.error("Unable to determine status of rule " + name + ": " + e.getMessage());
      }
    }

    return root;
  }
}
