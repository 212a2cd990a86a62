/*
 * Holds a product node and a package node in public mutable fields, like MessageFragmentInstance
 * but without a fragment type.
 */
package com.melsania.businessrules.messages;

import org.w3c.dom.Node;

public class MessageFragmentPair
{
  private static final org.apache.log4j.Logger cat   = org.apache.log4j.Logger.getLogger(MessageFragmentPair.class);
  private static final boolean                 debug = cat.isDebugEnabled();
  public Node                                  value;
  public Node                                  pack;

  public MessageFragmentPair(Node v, Node p)
  {
    this.value = v;
    this.pack = p;
    if (debug) {
      cat.debug("Created message fragment pair: ProductNode=" + v + ", PackageNode=" + p);
    }
  }
}
