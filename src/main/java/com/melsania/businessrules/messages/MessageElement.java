/*
 * Wraps one message element definition read from an XML rules element. The constructor resolves
 * its FragmentID against a map of already-built fragment types, failing fast on an unknown id. It
 * then copies the element's xmlBlock child into a document of its own, so that document outlives
 * the source tree.
 */
package com.melsania.businessrules.messages;

import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.RulesUtilities;
import com.melsania.utils.DOMUtilities;

import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageElement
  extends RulesUtilities
{
  private String              name;
  private MessageFragmentType fragment;
  private Document            block;

  /**
   * The fragments map must be keyed by fragment id; a missing key throws RulesException, which
   * names both this element and the id.
   */
  public MessageElement(Element e, HashMap fragments)
      throws RulesException
  {
    this.name = getRequiredAttribute(e, "Name");
    String id = getRequiredAttribute(e, "FragmentID");
    this.fragment = (MessageFragmentType) fragments.get(id);
    if (this.fragment == null) {
      throw new RulesException("MessageElement " + this.name +
                               " references unknown message fragment " + id);
    }

    NodeList nl = e.getChildNodes();
    // Every element child is checked as an xmlBlock and copied. With several children, the last
    // copy replaces this.block; with none, the block stays null.
    for (int i = 0; i < nl.getLength(); i++) {
      Node node = nl.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        // Reusing the parameter e here means later code sees the child, not the message element.
        e = (Element) node;
        verify(e, "xmlBlock");
        try {
          // copy the contents of the block to a new document
          Document doc = DOMUtilities.newDocument();
          // A deep import is needed because a node cannot be appended across documents; the copy
          // keeps the whole subtree.
          Element copy = (Element) doc.importNode(e, true);
          doc.appendChild(copy);
          this.block = doc;
        } catch (ParserConfigurationException pce) {
          throw new RulesException("XML APIs are not configured properly: " + pce.getMessage(), pce);
        }
      }
    }
  }

  public String getName()
  {
    return this.name;
  }

  public Document getXMLBlock()
  {
    return this.block;
  }

  public MessageFragmentType getMessageFragment()
  {
    return this.fragment;
  }
}
