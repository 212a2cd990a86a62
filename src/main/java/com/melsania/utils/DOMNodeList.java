package com.melsania.utils;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeList filled by addNode. It holds the nodes themselves, so it does not change when the
 * document they belong to changes.
 */
public class DOMNodeList implements NodeList
{
    private ArrayList nodes = new ArrayList();

    /**
     * Appends a node to the end of the list.
     */
    public void addNode(Node node)
    {
        nodes.add(node);
    }

    /**
     * The node at the index, or null when the index is out of range.
     */
    public Node item(int index)
    {
        if (index < 0 || index >= nodes.size())
            return null;
        return (Node) nodes.get(index);
    }

    public int getLength()
    {
        return nodes.size();
    }
}
