package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;

/**
 * Stylesheet for server statistics. Each lookup below starts from the node the template was called
 * with. Output is written straight to the serialization handler in document order, so every start
 * and end call must stay paired and nested as shown.
 */
public class stats extends AbstractTranslet {
    /**
     * Parallel to _sTypesArray: entry i here pairs with entry i there, so both arrays must keep
     * the same length (25) and order.
     */
    protected static String[] _sNamesArray = {"Server","type","Component","subtype","name","Stat","value",
        "start","end","StatRange","min","avg","max","Sessions","Free","Active","Used","Invalid","ErrorCount",
        "Count","Error","Range","lower","upper","count"};

    /**
     * Node kind for each name in _sNamesArray, using DOM node type codes: 1 for an element, 2 for
     * an attribute. For example "Server" is 1 and "type" is 2.
     */
    protected static int[] _sTypesArray = {1,2,1,2,2,1,2,2,2,1,2,2,2,1,1,1,1,1,1,2,1,1,2,2,2};

    // Namespace types
    protected static String[] _sNamespaceArray = new String [] { };

    /**
     * Walks the nodes from the iterator and dispatches on each node's expanded type. One group of
     * types recurses into the children, one group copies the node's text to the output, and type
     * 16 runs template$dot$5. Any other type is dropped without output. Recursion depth follows
     * the depth of the input tree.
     */
    public final void applyTemplates4(DOM document,
                                     DTMAxisIterator iterator,
                                     SerializationHandler handler)
        throws TransletException
    {
        int node;
        while ((node = iterator.next()) >= 0) {
            switch (document.getExpandedTypeID(node)) {
            case 28:
            case 0:
            case 9:
            case 29:
            case 30:
            case 31:
            case 32:
            case 23:
            case 27:
            case 19:
            case 35:
            case 14:
            case 34:
            case 1:
                // Recurses into the children rather than the siblings, so the outer loop still
                // moves on to the next node once this subtree is done.
                applyTemplates4(document, document.getChildren(node), handler);
                break;
            case 33:
            case 15:
            case 2:
            case 17:
            case 20:
            case 21:
            case 22:
            case 18:
            case 3:
            case 24:
            case 25:
            case 26:
            case 37:
            case 36:
            case 38:
                document.characters(node, handler);
                break;
            case 16:
                // The current iterator is passed on along with the matched node. All of the
                // template's lookups start from the node argument.
                template$dot$5(document, iterator, handler, node);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Writes the statistics page as nested tables. One outer row holds a 200-wide cell with the
     * memory and thread figures, and a 900-wide cell with the server details. The inner label and
     * value cells are 110 and 90 wide, which add up to the 200 of their column.
     */
    public void template$dot$2(DOM document,
        DTMAxisIterator iterator, SerializationHandler handler,int current)
    {
        // The "server" parameter defaults to an empty string when the caller supplies none.
        final Object server = addParameter("server","",true);
        handler.startElement("table");
        // Must come right after startElement and before any attribute or child, so the declaration
        // lands on this table tag.
        handler.namespaceAfterStartElement("oj","http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("width","1000",1);
        handler.addUniqueAttribute("border","0",1);
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","0",1);
        handler.startElement("caption");
        // Fixed labels are slices of the shared _scharData0 array. Each offset equals the previous
        // offset plus its length, for example 5534 + 18 = 5552 and 5552 + 6 = 5558. Changing one
        // length shifts every later offset.
        handler.characters(_scharData0,5534,18);
        handler.endElement("caption");
        handler.startElement("tr");
        handler.startElement("td");
        // Attributes are only accepted while the start tag is still open. They have to be added
        // before the first child element or text of this element.
        handler.addUniqueAttribute("width","200",1);
        handler.addUniqueAttribute("align","left",1);
        handler.addUniqueAttribute("valign","top",1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","0",1);
        handler.addUniqueAttribute("width","200",1);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("valign","top",1);
        handler.addUniqueAttribute("width","200",1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","1",1);
        handler.addUniqueAttribute("bgcolor","#c0c0c0",1);
        handler.addUniqueAttribute("width","200",1);
        handler.addUniqueAttribute("border","0",1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan","2",1);
        handler.characters(_scharData0,5552,6);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5558,4);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        // Each value cell uses the same lookup: take the children of type 19, keep the one whose
        // type-18 attribute matches the given name, then read that child's type-20 attribute. Only
        // the first match in document order is used.
        final DTMAxisIterator iter5 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter6 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter7 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter5,iter6),1,"UsedMemory",true);
        final DTMAxisIterator iter8 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter9 = new org.apache.xalan.xsltc.dom.StepIterator(iter7,iter8);
        // If nothing matches, next() returns a negative handle. The ternary below then converts an
        // empty string instead.
        final int nodeHandle = iter9.setStartNode(current).next();
        // memory values are shown in megabytes
        characters(org.apache.xalan.xsltc.runtime.BasisLibrary.realToString(org.apache.xalan.xsltc.runtime.BasisLibrary.roundF((org.apache.xalan.xsltc.runtime.BasisLibrary.stringToReal((nodeHandle >= 0) ? document.getStringValueX(nodeHandle) : "") / (double)1048576))),handler);
        // Per XPath number(), an empty or non-numeric value converts to NaN and prints as "NaN". A
        // present value is divided by 1048576 (2^20) and rounded, for example 134217728 / 1048576
        // = 128, and 5767168 / 1048576 = 5.5, which rounds to 6.
        handler.characters(_scharData0,5562,24);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5586,8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        final DTMAxisIterator iter10 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter11 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter12 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter10,iter11),1,"MaxUsedMemory",true);
        final DTMAxisIterator iter13 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter14 = new org.apache.xalan.xsltc.dom.StepIterator(iter12,iter13);
        final int nodeHandle1 = iter14.setStartNode(current).next();
        // Same conversion as the used-memory cell, applied to the "MaxUsedMemory" entry.
        characters(org.apache.xalan.xsltc.runtime.BasisLibrary.realToString(org.apache.xalan.xsltc.runtime.BasisLibrary.roundF((org.apache.xalan.xsltc.runtime.BasisLibrary.stringToReal((nodeHandle1 >= 0) ? document.getStringValueX(nodeHandle1) : "") / (double)1048576))),handler);
        handler.characters(_scharData0,5594,24);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5618,4);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        final DTMAxisIterator iter15 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter16 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter17 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter15,iter16),1,"FreeMemory",true);
        final DTMAxisIterator iter18 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter19 = new org.apache.xalan.xsltc.dom.StepIterator(iter17,iter18);
        final int nodeHandle2 = iter19.setStartNode(current).next();
        characters(org.apache.xalan.xsltc.runtime.BasisLibrary.realToString(org.apache.xalan.xsltc.runtime.BasisLibrary.roundF((org.apache.xalan.xsltc.runtime.BasisLibrary.stringToReal((nodeHandle2 >= 0) ? document.getStringValueX(nodeHandle2) : "") / (double)1048576))),handler);
        handler.characters(_scharData0,5622,24);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5646,5);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        final DTMAxisIterator iter20 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter21 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter22 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter20,iter21),1,"TotalMemory",true);
        final DTMAxisIterator iter23 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter24 = new org.apache.xalan.xsltc.dom.StepIterator(iter22,iter23);
        final int nodeHandle3 = iter24.setStartNode(current).next();
        characters(org.apache.xalan.xsltc.runtime.BasisLibrary.realToString(org.apache.xalan.xsltc.runtime.BasisLibrary.roundF((org.apache.xalan.xsltc.runtime.BasisLibrary.stringToReal((nodeHandle3 >= 0) ? document.getStringValueX(nodeHandle3) : "") / (double)1048576))),handler);
        handler.characters(_scharData0,5651,24);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5675,7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        final DTMAxisIterator iter25 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter26 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter27 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter25,iter26),1,"MaxMemory",true);
        final DTMAxisIterator iter28 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter29 = new org.apache.xalan.xsltc.dom.StepIterator(iter27,iter28);
        final int nodeHandle4 = iter29.setStartNode(current).next();
        characters(org.apache.xalan.xsltc.runtime.BasisLibrary.realToString(org.apache.xalan.xsltc.runtime.BasisLibrary.roundF((org.apache.xalan.xsltc.runtime.BasisLibrary.stringToReal((nodeHandle4 >= 0) ? document.getStringValueX(nodeHandle4) : "") / (double)1048576))),handler);
        handler.characters(_scharData0,5682,24);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan","2",1);
        handler.characters(_scharData0,5706,7);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5713,6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        // Thread counts are copied as stored, with no unit conversion or rounding.
        final DTMAxisIterator iter30 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter31 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter32 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter30,iter31),1,"ActiveThreads",true);
        final DTMAxisIterator iter33 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter34 = new org.apache.xalan.xsltc.dom.StepIterator(iter32,iter33);
        final int nodeHandle5 = iter34.setStartNode(current).next();
        // This copy is not guarded against a missing match, unlike the memory cells above.
        document.characters(nodeHandle5,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.addUniqueAttribute("width","110",1);
        handler.characters(_scharData0,5719,7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("width","90",1);
        final DTMAxisIterator iter35 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter36 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter37 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter35,iter36),1,"MaxActiveThreads",true);
        final DTMAxisIterator iter38 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter39 = new org.apache.xalan.xsltc.dom.StepIterator(iter37,iter38);
        final int nodeHandle6 = iter39.setStartNode(current).next();
        document.characters(nodeHandle6,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width","900",1);
        handler.addUniqueAttribute("valign","top",1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","1",1);
        handler.addUniqueAttribute("width","900",1);
        handler.addUniqueAttribute("bgcolor","#c0c0c0",1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan","2",1);
        handler.characters(_scharData0,5726,18);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,5744,43);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        // The parameter's node set is reset before each use, so every row starts from its first
        // node. Otherwise an earlier read could leave it part-way through.
        final DTMAxisIterator iter40 = org.apache.xalan.xsltc.runtime.BasisLibrary.referenceToNodeSet(server).reset();
        final DTMAxisIterator iter41 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final org.apache.xalan.xsltc.dom.StepIterator iter42 = new org.apache.xalan.xsltc.dom.StepIterator(iter40,iter41);
        // Puts the attribute nodes back into document order before the first one is taken.
        final DTMAxisIterator iter43 = document.orderNodes(iter42,current);
        final int nodeHandle7 = iter43.setStartNode(current).next();
        document.characters(nodeHandle7,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,5787,53);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        final DTMAxisIterator iter44 = org.apache.xalan.xsltc.runtime.BasisLibrary.referenceToNodeSet(server).reset();
        // Same pattern as the row above, reading attribute type 21 of the nodes in "server".
        final DTMAxisIterator iter45 = document.getTypedAxisIterator(Axis.ATTRIBUTE,21);
        final org.apache.xalan.xsltc.dom.StepIterator iter46 = new org.apache.xalan.xsltc.dom.StepIterator(iter44,iter45);
        final DTMAxisIterator iter47 = document.orderNodes(iter46,current);
        final int nodeHandle8 = iter47.setStartNode(current).next();
        document.characters(nodeHandle8,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,5840,44);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        final DTMAxisIterator iter48 = org.apache.xalan.xsltc.runtime.BasisLibrary.referenceToNodeSet(server).reset();
        // Same pattern again, reading attribute type 22.
        final DTMAxisIterator iter49 = document.getTypedAxisIterator(Axis.ATTRIBUTE,22);
        final org.apache.xalan.xsltc.dom.StepIterator iter50 = new org.apache.xalan.xsltc.dom.StepIterator(iter48,iter49);
        final DTMAxisIterator iter51 = document.orderNodes(iter50,current);
        final int nodeHandle9 = iter51.setStartNode(current).next();
        document.characters(nodeHandle9,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,5884,52);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        // The server-detail rows below read the text children (type 3) of the matching type-19
        // child. They do not read an attribute.
        final DTMAxisIterator iter52 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter53 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter54 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter52,iter53),1,"xDistVersion",true);
        final DTMAxisIterator iter55 = document.getTypedAxisIterator(Axis.CHILD,3);
        final org.apache.xalan.xsltc.dom.StepIterator iter56 = new org.apache.xalan.xsltc.dom.StepIterator(iter54,iter55);
        final int nodeHandle10 = iter56.setStartNode(current).next();
        document.characters(nodeHandle10,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,5936,52);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        final DTMAxisIterator iter57 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter58 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter59 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter57,iter58),1,"JVM",true);
        final DTMAxisIterator iter60 = document.getTypedAxisIterator(Axis.CHILD,3);
        final org.apache.xalan.xsltc.dom.StepIterator iter61 = new org.apache.xalan.xsltc.dom.StepIterator(iter59,iter60);
        final int nodeHandle11 = iter61.setStartNode(current).next();
        document.characters(nodeHandle11,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,5988,48);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        final DTMAxisIterator iter62 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter63 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter64 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter62,iter63),1,"OperatingSystem",true);
        final DTMAxisIterator iter65 = document.getTypedAxisIterator(Axis.CHILD,3);
        final org.apache.xalan.xsltc.dom.StepIterator iter66 = new org.apache.xalan.xsltc.dom.StepIterator(iter64,iter65);
        final int nodeHandle12 = iter66.setStartNode(current).next();
        document.characters(nodeHandle12,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        handler.addUniqueAttribute("class","error",1);
        handler.addUniqueAttribute("width","300",1);
        handler.characters(_scharData0,6036,41);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align","center",1);
        final DTMAxisIterator iter67 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter68 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter69 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter67,iter68),1,"HostName",true);
        final DTMAxisIterator iter70 = document.getTypedAxisIterator(Axis.CHILD,3);
        final org.apache.xalan.xsltc.dom.StepIterator iter71 = new org.apache.xalan.xsltc.dom.StepIterator(iter69,iter70);
        final int nodeHandle13 = iter71.setStartNode(current).next();
        document.characters(nodeHandle13,handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
    }

    /**
     * Same dispatch as applyTemplates4. The only difference is that type 16 runs template$dot$2.
     * Both switches must be kept in step if the type groups change.
     */
    public final void applyTemplates1(DOM document,
                                     DTMAxisIterator iterator,
                                     SerializationHandler handler)
        throws TransletException
    {
        int node;
        while ((node = iterator.next()) >= 0) {
            switch (document.getExpandedTypeID(node)) {
            case 28:
            case 0:
            case 9:
            case 29:
            case 30:
            case 31:
            case 32:
            case 23:
            case 27:
            case 19:
            case 35:
            case 14:
            case 34:
            case 1:
                applyTemplates1(document, document.getChildren(node), handler);
                break;
            case 33:
            case 15:
            case 2:
            case 17:
            case 20:
            case 21:
            case 22:
            case 18:
            case 3:
            case 24:
            case 25:
            case 26:
            case 37:
            case 36:
            case 38:
                document.characters(node, handler);
                break;
            case 16:
                // The table page is produced once for each type-16 node met during the walk.
                template$dot$2(document, iterator, handler, node);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Registers the name, type and namespace tables with the base class. Output method is XML with
     * the XML declaration left out and no DOCTYPE emitted.
     */
    public stats() {
        super.namesArray = _sNamesArray;
        super.urisArray = _sUrisArray;
        super.typesArray = _sTypesArray;
        super.namespaceArray = _sNamespaceArray;
        super.transletVersion = 101;
        super._method = "xml";
        super._omitHeader = true;
        super._doctypeSystem = null;
        super._doctypePublic = null;

    }
}
