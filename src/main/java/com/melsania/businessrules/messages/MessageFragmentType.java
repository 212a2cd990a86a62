/*
 * Describes a message fragment: its product type, its schema name and an XPath of element names.
 * It can fetch the schema definition of the element that XPath names. The constructor reads the
 * attributes and asks the configurator for the schema folder. getSchemaTree parses the schema into
 * a new document on every call and walks it by the XPath steps.
 */
package com.melsania.businessrules.messages;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.RulesUtilities;
import com.melsania.parser.SchemaParser;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MessageFragmentType
  extends RulesUtilities
{
  private String product;
  private String schema;
  private String xpath;
  private String type;
  private String tag;
  private String schemaPath;

  public MessageFragmentType(Element element)
      throws RulesException
  {
    super();
    verify(element, "MessageFragment");

    // ProductType, Schema and XPath are required; ElementType is read with plain getAttribute, so
    // a missing value does not raise an error.
    this.product = getRequiredAttribute(element, "ProductType");
    this.schema = getRequiredAttribute(element, "Schema");
    this.xpath = getRequiredAttribute(element, "XPath");
    this.type = element.getAttribute("ElementType");

    // tag is the first XPath step, e.g. Order/Line/Item gives Order. It tells the schema parser
    // which top element to start from.
    int slashIndex = this.xpath.indexOf('/');
    if (slashIndex > -1) {
      this.tag = this.xpath.substring(0, slashIndex);
    } else {
      this.tag = this.xpath;
    }
    try {
      com.melsania.configurator.ConfigBeanConfigurator cfg =
        new com.melsania.configurator.ConfigBeanConfigurator();
      // A configuration failure is rethrown as RulesException with the same message and cause.
      this.schemaPath = cfg.getSchemaFolder(cfg.getConfig());
    } catch (com.melsania.configurator.ConfigException ce) {
      throw new RulesException(ce.getMessage(), ce);
    }
  }

  public String getElementName()
  {
    int lastSlash = xpath.lastIndexOf('/');
    if (lastSlash == -1) {
      return xpath;
    } else {
      return xpath.substring(lastSlash + 1);
    }
  }

  public String getProductType()
  {
    return this.product;
  }

  public Element getSchemaTree()
  {
    Document doc = getSchemaDocument();
    StringBuffer sb = new StringBuffer();
    sb.append("/Schema");

    boolean top = true;
    // Each step after the first is nested under a Sequence, so Order/Line builds
    // /Schema/Element[@name='Order']/Sequence/Element[@name='Line'].
    StringTokenizer tokens = new StringTokenizer(this.xpath, "/");
    while (tokens.hasMoreTokens()) {
      if (!top) {
        sb.append("/Sequence");
      }
      sb.append("/Element[@name='");
      sb.append(tokens.nextElement());
      sb.append("']");
      top = false;
    }
    return (Element) MelsaNiaXPathAPI.selectSingleNode(doc, sb.toString());
  }

  /**
   * Returns null only if no DocumentBuilder can be created. A parser failure instead yields a
   * document whose root is an Error element holding the message, so a /Schema query matches
   * nothing in it.
   */
  private Document getSchemaDocument()
  {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.newDocument();
      try {
        SchemaParser parser = new SchemaParser(this.schema, this.schemaPath,
            this.tag);
        parser.toDocument(doc);
      } catch (Throwable t) {
        // if there's a problem, set the document content to an error message
        Element el = doc.createElement("Error");
        el.appendChild(doc.createTextNode(t.getMessage()));
        doc.appendChild(el);
      }
      return doc;
    } catch (Throwable t) {
      return null;
    }
  }
}
