/*
 * Pairs a message fragment type with a product node and a package node, which are exposed through
 * read-only getters. The debug flag is read once when the class loads, so later changes to the
 * logger level do not affect constructor logging.
 */
package com.melsania.businessrules.messages;

import com.melsania.utils.DOMUtilities;

import org.w3c.dom.Node;

public class MessageFragmentInstance
{
  private static final org.apache.log4j.Logger cat   = org.apache.log4j.Logger.getLogger(MessageFragmentInstance.class);
  private static final boolean                 debug = cat.isDebugEnabled();
  private MessageFragmentType                  fragment;
  private Node                                 value;
  private Node                                 pack;

  /**
   * Either node may be null, and toString prints null for it. getElementName needs a non-null
   * type, as does the debug log here.
   */
  public MessageFragmentInstance(MessageFragmentType mft, Node val,
                                 Node pk)
  {
    this.fragment = mft;
    this.value = val;
    this.pack = pk;
    if (debug) {
      cat.debug("Created message fragment instance for " + mft.getProductType() +
                ": ProductNode=" + val +
                ", PackageNode=" + pk);
    }
  }

  public MessageFragmentType getMessageFragment()
  {
    return this.fragment;
  }

  public Node getValue()
  {
    return this.value;
  }

  public Node getPackageNode()
  {
    return this.pack;
  }

  /**
   * Delegates to the fragment type, e.g. an XPath of Order/Line gives Line.
   */
  public String getElementName()
  {
    return this.fragment.getElementName();
  }

  /**
   * Only the local names are shown, e.g. MessageFragmentInstance[ProductNode=<Line/>,
   * PackageNode=null], not the nodes' content.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("MessageFragmentInstance[");
    buf.append("ProductNode=");
    if (this.value != null) {
      buf.append("<");
      buf.append(DOMUtilities.getLocalName(this.value));
      buf.append("/>");
    } else {
      buf.append("null");
    }
    buf.append(", PackageNode=");
    if (this.pack != null) {
      buf.append("<");
      buf.append(DOMUtilities.getLocalName(this.pack));
      buf.append("/>");
    } else {
      buf.append("null");
    }
    buf.append("]");
    return buf.toString();
  }
}
