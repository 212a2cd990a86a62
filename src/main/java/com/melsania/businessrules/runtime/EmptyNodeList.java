package com.melsania.businessrules.runtime;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeList implementation to be returned when there are no results
 * available from matching XPaths.
 */
public class EmptyNodeList implements NodeList {
    public int getLength() {
        return 0;
    }

    /**
     * Every index is out of range, so null is returned as NodeList specifies.
     */
    public Node item(int i) {
        return null;
    }
}
