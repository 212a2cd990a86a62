package com.melsania.businessrules.deployment;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.compiler.RuleDeployCompiler;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.ConfigException;
import com.melsania.deployment.DeploymentException;
import com.melsania.deployment.config.ParameterReplacer;
import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;
import com.melsania.utils.Base64;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class is used by callers to construct the server request for
 * deployment of a newly created or modified business rule.
 */
public class DeployRequest extends Request
{
  private String temp = null;

  /**
   * Token passed to ParameterReplacer when cluster parameter values are substituted into the rule
   * document.
   */
  private static final String TOKEN = "@@";

  /**
   * Constructor.  Constructs a new deployment request containing the rule
   * document and its compiled class.
   * @param auth the authorisation details to include in the request
   * @param rule the rule to deploy
   * @param toRevision the business rule revision to deploy
   * @param clusterName the cluster to which the rule is being deployed
   * @param config the local configuration data
   * @param servlet the servlet to use for compilation
   */
  public DeployRequest(Certificate auth,
    RuleBean rule, int toRevision, String clusterName,
    ConfigBeanConfigurator config,
    HttpServletRequest servlet)
  throws Exception
  {
    super("OJ_DeployBusinessRuleRQ", auth);

    // Add the deployment details to the request
    Document doc = super.getRequest();
    Element root = doc.getDocumentElement();

    root.setAttribute("RuleSet", rule.getRuleSet().getName());
    root.setAttribute("Rule", rule.getName());

    // Load the rule document
    Element rulexml = rule.load(toRevision);

    // An unconfigured cluster throws DeploymentException here, before any compilation is
    // attempted.
    Map parameters = getParameters(clusterName);

    // Substitution runs on the loaded rule before it is imported, so the request carries the
    // cluster-specific values.
    new ParameterReplacer(rulexml, TOKEN, parameters);

    // Add the rule document
    root.appendChild(doc.importNode(rulexml, true));

    // Create the class name element
    Element clazz = doc.createElementNS("http://www.openjawtech.com/xDistributor/deploy", "Class");

    // The Class element follows the rule document. The server side reads the "rule" and "Class"
    // children of the request data.
    root.appendChild(clazz);

    // At this point we need to compile the class
    RuleDeployCompiler compiler = new RuleDeployCompiler(config, servlet);
    // Compile must run before load, because load reads the compiled output for this rule.
    compiler.compile(rule, toRevision);

    // Load the class content and attach it to the request
    byte[] binary = compiler.load(rule);
    // The class bytes travel as Base64 text inside the XML. The server decodes the Class element
    // back into bytes.
    String encoded = Base64.encode(binary);
    Text text = doc.createTextNode(encoded);
    clazz.appendChild(text);

    // Allow five minutes for the server to respond
    readTimeout = 60 * 5;

    // The temp folder is cleared only after the class bytes are already held in memory.
    compiler.clearTempFolder();
  }

  /**
   * Reads a cluster's parameter values from the deployment-service configuration. It throws
   * DeploymentException if no cluster has that name. A parameter with an empty or missing Value is
   * left out, and when a name repeats, the later value replaces the earlier one.
   */
  private Map getParameters(String clusterName)
  throws ConfigException, DeploymentException
  {
    ConfigBeanBase config = new ConfigBeanBase();

    config.setConfigSet("", "deployment-service", "n/a");
    Document doc = config.getConfig();

    Map parameters = new HashMap();

    Element cluster = (Element)MelsaNiaXPathAPI.selectSingleNode(doc,
      "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster[@Name = " + xpathLiteral(clusterName) + "]");

    if (cluster == null) {
      throw new DeploymentException("Cluster " + clusterName + " does not exist or is not configured properly.");
    }

    NodeList parmNodes = MelsaNiaXPathAPI.selectNodeList(doc,
      "/MelsaNiaConfig/RulesDeployment/Clusters/Cluster[@Name = " + xpathLiteral(clusterName) + "]/Parameters/ParameterValue");

    for (int i = 0; i < parmNodes.getLength(); i++) {
      Element n = (Element)parmNodes.item(i);

      String name = n.getAttribute("Name");
      String value = n.getAttribute("Value");

      if (value==null || value.length() == 0)
        continue;

      parameters.put(name, value);
    }

    return parameters;
  }

  /**
   * Quotes a value as an XPath string literal, so quotes in the value
   * cannot alter the expression.
   */
  private static String xpathLiteral(String value)
  {
    // A null value becomes the text "null", so a null cluster name looks up a cluster named
    // "null".
    String text = String.valueOf(value);

    if (text.indexOf('\'') < 0)
      return "'" + text + "'";
    if (text.indexOf('"') < 0)
      return "\"" + text + "\"";
    // A value holding both quote kinds is split at each single quote. For example, a'b"c becomes
    // concat('a',"'",'b"c').
    return "concat('" + text.replace("'", "',\"'\",'") + "')";
  }
}
