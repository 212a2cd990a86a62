/*
 * Reorders selected child nodes of a DOM element in place, by a string or a numeric key. The
 * static sort method creates an instance and calls _sort. _sort selects the nodes by XPath and
 * wraps each one in a Comparator subclass, which reads the node's key once when it is built. It
 * then orders the wrappers with exchangeSort, detaches each node, and appends it again in that
 * order. A node whose key is missing or empty, or not a parsable number for numeric sorts, is
 * marked invalid and ends up after every valid node, whichever order is asked for.
 */
package com.melsania.utils;

import com.melsania.utils.serialisers.IndentSerialiser;
import com.melsania.xpath.MelsaNiaXPathAPI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListSorter
{
    private NodeListSorter()
    {
    }

    /**
     * Holds one node and its precomputed sort key. compare deals with validity, so subclasses only
     * ever compare two valid keys. The class is non-static, so each instance needs an enclosing
     * NodeListSorter.
     */
    private abstract class Comparator
    {
        private Node node = null;
        protected String data = null;
        /**
         * Stays at MAX_VALUE unless NumberComparator parses the key; compare never reaches it for
         * an invalid entry.
         */
        protected double value = Double.MAX_VALUE;
        protected boolean ascending = true;
        protected boolean valid = false;

        public Comparator(Node node, String sortby, String order)
        {
            this.node = node;
            //
            // If no data was specified, get the node content
            //
            if(sortby==null || sortby.length() == 0)
            {
                    data = DOMUtilities.getTextContent(node);
            }
            else
            {
                    // sortby is evaluated relative to the node itself, so "@text" reads that
                    // node's own text attribute.
                    data = MelsaNiaXPathAPI.selectSingleNodeAsString(node,sortby); 
            }
            valid = (data!=null && data.length()>0);
            //
            // We sort in ascending order if it was not specified
            //
            ascending = (order==null || !"descending".equals(order));
        }

        /**
         * A negative result means this entry sorts first. An invalid other always loses, so
         * invalid entries sink to the end. When both are invalid the result is -1, so exchangeSort
         * leaves that pair as it is.
         */
        public int compare(Comparator other)
        {
            if(!other.valid)
            {
                    return -1;
            }
            if(!valid)
            {
                    return 1;
            }
            return compareImpl(other);
        }

        protected abstract int compareImpl(Comparator other);

        public Node getNode()
        {
            return node;
        }
    }

    private class StringComparator extends Comparator
    {
        public StringComparator(Node node, String sortby, String order)
        {
            super(node, sortby, order);
        }

        protected int compareImpl(Comparator other)
        {
            if(ascending)
            {
                // String.compareTo orders by UTF-16 code units, so uppercase letters sort before
                // lowercase ones and "100" sorts before "7"; numeric keys need the number
                // datatype.
                return data.compareTo(other.data);
            }
            else
            {
                return other.data.compareTo(data);
            }
        }
    }


    private class NumberComparator extends Comparator
    {
        public NumberComparator(Node node, String sortby, String order)
        {
            super(node, sortby, order);
            //
            // If we are not successful at using this as a double then fail
            //
            try
            {
                // A key such as "three" throws here, which marks the entry invalid.
                value = Double.parseDouble(data);

            }
            catch(Throwable t)
            {
                // Catching Throwable also covers the NullPointerException thrown for a null key.
                valid = false;
            }
        }

        protected int compareImpl(Comparator other)
        {
            if(ascending)
            {
                if(value < other.value) return -1;
                if(value == other.value) return 0;
                return 1;
            }
            else
            {
                if(value < other.value) return 1;
                if(value == other.value) return 0;
                return -1;
            }
        }
    }


    /**
     * A datatype other than "string" or "number" falls back to string. An order other than
     * "ascending" or "descending" falls back to ascending.
     */
    private void _sort(Node parent, String xpath, String sortby, String order, String datatype)
    {
        NodeList nodes = MelsaNiaXPathAPI.selectNodeList(parent, xpath);
        if(nodes == null)
        {
            return;
        }
        // An empty or null selection returns before parent is touched.
        int count = nodes.getLength();
        if(count == 0)
        {
                return;
        }
        //
        // Make sure the parameters are reasonable 
        //
        if(datatype==null)
        {
                datatype = "string";
        }
        if(!"string".equals(datatype) && !"number".equals(datatype))
        {
                datatype = "string";
        }
        if(order==null)
        {
                order="ascending";
        }
        if(!"ascending".equals(order) && !"descending".equals(order))
        {
                order="ascending";
        }
        //
        // Find keys
        //
        Comparator[] comp = new Comparator[count];
        if("string".equals(datatype))
        {
                for(int i = 0; i < count; i++)
                {
                    comp[i] = new StringComparator(nodes.item(i), sortby, order);
                }
        }
        else if("number".equals(datatype))
        {
                for(int i = 0; i < count; i++)
                {
                    comp[i] = new NumberComparator(nodes.item(i), sortby, order);
                }
        }
        //
        // Sort
        //
        exchangeSort(comp, 0, comp.length);
        // Every selected node is removed before any is appended, so the sorted nodes end up after
        // any unselected children of parent. Each selected node must be a direct child of parent,
        // because removeChild fails otherwise.
        for(int i = 0; i < comp.length; i++)
        {
                parent.removeChild(comp[i].getNode());
        }
        for(int i = 0; i < comp.length; i++)
        {
                parent.appendChild(comp[i].getNode());
        }
    }

    /**
     * Sorts comp[start..end) in place: after each outer pass, comp[i] holds the smallest remaining
     * entry under compare. This takes O(n²) comparisons. Entries that compare equal are not
     * swapped, but a swap can carry an entry past an equal one, so equal keys may change their
     * relative order.
     */
    private void exchangeSort(Comparator[] comp, int start, int end)
    {
        for(int i = start; i < (end - 1); i++)
        {
                for(int j = (i + 1); j < end; j++)
                {
                        Comparator one = comp[i];
                        Comparator two = comp[j];
                        if(one.compare(two)>0)
                        {
                                comp[j] = one;
                                comp[i] = two;
                        }
                }
        }
    }

    //
    // Sorts the nodes selected by xpath under parent
    //
    public static void sort(Node parent, String xpath, String sortby, String order, String datatype)
    {
        // An instance is needed because the comparator classes are inner classes.
        NodeListSorter sorter = new NodeListSorter();
        sorter._sort(parent, xpath, sortby, order, datatype);
    }

    //
    // Test harness - for verification only
    //
    public static void main(String[] args)
    {
        final String TEST_XML = "<foo>\n"+
"  <bar text=\"james\" number=\"7\"/>\n"+
"  <bar text=\"earl\" number=\"100\"/>\n"+
"  <bar text=\"esekiel\" number=\"4\"/>\n"+
"  <bar text=\"gormit\" number=\"three\"/>\n"+
"  <bar text=\"wobbles\" number=\"1\"/>\n"+
"  <bar text=\"\" number=\"2\"/>\n"+
"</foo>";
        try
        {
            Document doc = DOMUtilities.parse(TEST_XML);
            Element root = doc.getDocumentElement();

            IndentSerialiser serialiser = new IndentSerialiser();

            // Expected order: earl, esekiel, gormit, james, wobbles, then the empty text last. The
            // descending run reverses the named entries but still puts the empty text last.
            sort(root, "bar", "@text", "ascending", "string");
            System.err.println("Sorted ascending, as strings:");
            System.err.println(serialiser.serialise(doc));

            sort(root, "bar", "@text", "descending", "string");
            System.err.println("Sorted descending, as strings:");
            System.err.println(serialiser.serialise(doc));

            // Expected order: 1, 2, 4, 7, 100, then "three", which fails to parse and stays last
            // in both orders.
            sort(root, "bar", "@number", "ascending", "number");
            System.err.println("Sorted ascending, as numbers:");
            System.err.println(serialiser.serialise(doc));

            sort(root, "bar", "@number", "descending", "number");
            System.err.println("Sorted descending, as numbers:");
            System.err.println(serialiser.serialise(doc));

        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
}
