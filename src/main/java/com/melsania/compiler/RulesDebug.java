/*
 * XSLTC translet that renders a rules-debug XML tree as an HTML page of nested, collapsible
 * tables. transform stores the DOM in _dom, then applyTemplates walks an iterator and dispatches
 * each node by expanded type to one template method. Each template writes HTML to the
 * SerializationHandler and calls applyTemplates again for selected children. The nesting runs from
 * RulesDebug through Client and Supplier, Message, Context, Ruleset and Rule down to Text and
 * Value rows. Each collapsible section pairs a link whose onclick calls toggle with a hidden
 * element that carries the same generate_idF id.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.AbsoluteIterator;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.SingletonIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

// Axis numbers follow org.apache.xml.dtm.Axis (2 attribute, 3 child, 5 descendant-or-self,
// 7 following-sibling); node types from 14 on are the _sNamesArray entries in order.
public class RulesDebug extends org.apache.xalan.xsltc.runtime.AbstractTranslet {
    /**
     * Adapter over the input tree, assigned at the start of transform. The filter classes reach it
     * by casting the translet they are given.
     */
    public DOM _dom;
    /**
     * Index i stands for expanded type 14 + i. For example, "Ruleset" at index 9 is type 23, the
     * number passed to getTypedAxisIterator when selecting Ruleset children.
     */
    protected static String[] _sNamesArray = new String[] {
        "RulesDebug",
        "name",
        "start",
        "end",
        "Client",
        "Supplier",
        "Message",
        "type",
        "Context",
        "Ruleset",
        "Rule",
        "Text",
        "Value",
        "xpath",
    };
    /**
     * One null per name, keeping the same length as _sNamesArray, so every matched name is in no
     * namespace.
     */
    protected static String[] _sUrisArray = new String[] {
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
    };
    /**
     * Node kind for each name in the same order. name, start, end, type and xpath are matched as
     * attributes, and the others as elements.
     */
    protected static int[] _sTypesArray = new int[] {
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ATTRIBUTE_NODE,
        org.apache.xml.dtm.DTM.ATTRIBUTE_NODE,
        org.apache.xml.dtm.DTM.ATTRIBUTE_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ATTRIBUTE_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ELEMENT_NODE,
        org.apache.xml.dtm.DTM.ATTRIBUTE_NODE,
    };
    protected static String[] _sNamespaceArray = new String[] {
    };
    /**
     * Literal output text read by offset and length. For example, (0, 17) is " Client Interface",
     * (17, 4) is "Type" and (139, 4) is " to ".
     */
    protected static char[] _scharData0 = " Client InterfaceTypeNodeXPathValue Supplier InterfaceCache RQRequestAggregationResp OptionResponseopenChildren('',);return false;open all- to ".toCharArray();
    /**
     * Hands the name, URI and type tables to the base translet and sets the output to indented
     * HTML with no XML declaration, no doctype and media type text/html.
     */
    public RulesDebug() {
        super.namesArray = _sNamesArray;
        super.urisArray = _sUrisArray;
        super.typesArray = _sTypesArray;
        super.namespaceArray = _sNamespaceArray;
        super.transletVersion = 101;
        super._version="4.0";
        super._method="html";
        super._omitHeader=true;
        super._doctypeSystem=null;
        super._doctypePublic=null;
        super._mediaType="text/html";
        super._indent=true;
    }
    
    /**
     * Empty, but transform still calls it before any output is written.
     */
    public void buildKeys(org.apache.xalan.xsltc.DOM document, org.apache.xml.dtm.DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws org.apache.xalan.xsltc.TransletException
    {
    }
    
    public void topLevel(org.apache.xalan.xsltc.DOM document, org.apache.xml.dtm.DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler) throws org.apache.xalan.xsltc.TransletException
    {
    }
    
    /**
     * _dom must be assigned before applyTemplates runs, because the filter classes read it. Output
     * settings are transferred before startDocument so that they apply to the whole result.
     */
    public void transform(org.apache.xalan.xsltc.DOM document, org.apache.xml.dtm.DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler) throws org.apache.xalan.xsltc.TransletException {
        _dom = makeDOMAdapter(document);
        transferOutputSettings(handler);
        buildKeys(_dom, iterator, handler, 0);
        topLevel(_dom, iterator, handler);
        try {
            handler.startDocument();
            // Every template runs between startDocument and endDocument, so all HTML lands inside
            // one open result document.
            applyTemplates(_dom, iterator, handler);
            handler.endDocument();
        }
        catch (TransletException e) {
            throw e;
        }
        catch (SAXException e) {
            // transform may only report TransletException
            throw new TransletException(e);
        }
    }
    /**
     * Renders the document into each of the handlers in turn.
     */
    public void transform(DOM document, SerializationHandler[] handlers) throws TransletException {
        // Each handler gets its own full pass over the document through the inherited two-argument
        // transform. An empty array writes nothing.
        for (int i = 0; i < handlers.length; i++) {
            transform(document, handlers[i]);
        }
    }
    /**
     * Renders one Value element as a four-cell row under the Type, Node, XPath and Value headings
     * written by the Rule template. The cells hold its type, its name, an icon when it has an
     * xpath, and its first text child.
     */
    public void template$dot$8(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "15%", 1);
        handler.addUniqueAttribute("nowrap", "nowrap", 2);
        document.characters(document.getTypedAxisIterator(2, 21 /*type*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "30%", 1);
        handler.addUniqueAttribute("nowrap", "nowrap", 2);
        document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "10%", 1);
        handler.addUniqueAttribute("nowrap", "nowrap", 2);
        // Operator 1 is not-equal. Against a node-set it is true only if some xpath attribute
        // exists and differs from the empty string, so a missing or empty xpath leaves the cell
        // blank.
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 27 /*xpath*/)
                                        .setStartNode(current), "", 1, document)) {
            handler.startElement("img");
            handler.addUniqueAttribute("src", "img/xpath.gif", 5);
            final int xpath = document.getTypedAxisIterator(2, 27 /*xpath*/)
                                      .setStartNode(current)
                                      .next();
            // next() returns a negative value when no attribute is found, so the title falls back
            // to an empty string instead of reading an invalid node.
            handler.addUniqueAttribute("title", xpath >= 0 ? document.getStringValueX(xpath) : "", 0);
            handler.endElement("img");
        }
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "45%", 1);
        // Only the first text child is printed, so text split around a nested element is cut at
        // that element.
        document.characters(document.getTypedAxisIterator(3, 3 /*text()*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
    }
    /**
     * Same layout as the Client table, but captioned with the name followed by " Supplier
     * Interface" (offset 35, length 19).
     */
    public void template$dot$3(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        handler.startElement("table");
        handler.addUniqueAttribute("width", "100%", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "5", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.startElement("caption");
        document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.characters(_scharData0, 35, 19);
        handler.endElement("caption");
        // Only Message children become rows. Any other child of the Supplier is not rendered here.
        applyTemplates(document, document.getTypedAxisIterator(3, 20 /*Message*/)
                                         .setStartNode(current), handler);
        handler.endElement("table");
    }
    /**
     * Renders a Rule as a row. Its name link toggles a hidden table that holds a heading row and
     * the rows of its child elements.
     */
    public void template$dot$7(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        // The id appears both in the link's toggle call and as the hidden table's id, which is
        // what ties the link to the table it shows or hides.
        final String id = BasisLibrary.generate_idF(current);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "120", 1);
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("nowrap", "nowrap", 2);
        handler.addUniqueAttribute("align", "left", 1);
        handler.startElement("a");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("href", "", 5);
        final int length1 = id.length();
        // The capacity covers the 24 fixed characters of "toggle('" and "');return false;" plus
        // some slack. A 3-character id yields 27 characters.
        handler.addUniqueAttribute("onclick", new StringBuffer(length1 + 30).append("toggle('").append(id).append("');return false;").toString(), 0);
        final DTMAxisIterator iter0 = document.getTypedAxisIterator(3, 25 /*Text*/);
        final DTMAxisIterator iter1 = document.getTypedAxisIterator(3, 3 /*text()*/);
        // bold when a Text child reads "Action"
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(iter0, iter1), 1, "Action", true)
                                        .setStartNode(current)) > 0.0) {
            handler.startElement("b");
            document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                        .setStartNode(current)
                                        .next(), handler);
            handler.endElement("b");
        }
        else {
            document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                        .setStartNode(current)
                                        .next(), handler);
        }
        handler.endElement("a");
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "90%", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "100%", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("id", id, 0);
        handler.addUniqueAttribute("style", "display:none;", 1);
        // Column headings Type, Node, XPath and Value, matching the four cells that each Value row
        // writes.
        handler.startElement("th");
        handler.characters(_scharData0, 17, 4);
        handler.endElement("th");
        handler.startElement("th");
        handler.characters(_scharData0, 21, 4);
        handler.endElement("th");
        handler.startElement("th");
        handler.characters(_scharData0, 25, 5);
        handler.endElement("th");
        handler.startElement("th");
        handler.characters(_scharData0, 30, 5);
        handler.endElement("th");
        // Type 1 selects every child element in document order. Text children become spanning rows
        // and Value children become four-cell rows under these headings.
        applyTemplates(document, document.getTypedAxisIterator(3, 1 /*element*/)
                                         .setStartNode(current), handler);
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
    }
    /**
     * Renders a Client as a full-width table captioned with its name followed by " Client
     * Interface", with one row per Message child.
     */
    public void template$dot$2(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        handler.startElement("table");
        handler.addUniqueAttribute("width", "100%", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "5", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.startElement("caption");
        document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.characters(_scharData0, 0, 17);
        handler.endElement("caption");
        applyTemplates(document, document.getTypedAxisIterator(3, 20 /*Message*/)
                                         .setStartNode(current), handler);
        handler.endElement("table");
    }
    /**
     * Renders a Context as a row: a link labelled from its type attribute, and a hidden table,
     * tied to the link by the generated id, that lists its Rulesets.
     */
    public void template$dot$5(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        final String id = BasisLibrary.generate_idF(current);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "100", 1);
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.startElement("a");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("href", "", 5);
        final int length1 = id.length();
        handler.addUniqueAttribute("onclick", new StringBuffer(length1 + 30).append("toggle('").append(id).append("');return false;").toString(), 0);
        // Type codes are tested in this order: CACHERQ gives "Cache RQ", RQ gives "Request", AGGRS
        // gives "Aggregation", RSOPT gives "Resp Option" and RSMSG gives "Response". Any other
        // value, or none, falls through to printing the raw type.
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "CACHERQ", 0, document)) {
            handler.characters(_scharData0, 54, 8);
        }
        else {
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "RQ", 0, document)) {
            handler.characters(_scharData0, 62, 7);
        }
        else {
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "AGGRS", 0, document)) {
            handler.characters(_scharData0, 69, 11);
        }
        else {
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "RSOPT", 0, document)) {
            handler.characters(_scharData0, 80, 11);
        }
        else {
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "RSMSG", 0, document)) {
            handler.characters(_scharData0, 91, 8);
        }
        else {
            document.characters(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current)
                                        .next(), handler);} }}}
        }
        handler.endElement("a");
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "90%", 1);
        handler.startElement("table");
        handler.addAttribute("cellpadding", "0");
        handler.addAttribute("cellspacing", "1");
        handler.addAttribute("bgcolor", "#c0c0c0");
        handler.addAttribute("width", "100%");
        handler.addAttribute("border", "0");
        handler.addAttribute("id", id);
        handler.addAttribute("style", "display:none;");
        // Only RSOPT and AGGRS contexts group same-named Rulesets. Every other type takes the else
        // branch and lists each Ruleset on its own row.
        if (BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "RSOPT", 0, document)||BasisLibrary.compare(document.getTypedAxisIterator(2, 21 /*type*/)
                                        .setStartNode(current), "AGGRS", 0, document)) {
            // one row per distinct Ruleset name, each listing every Ruleset of that name
            final RulesDebug$0 filter0 = new RulesDebug$0();
            // filter0 keeps only the last Ruleset of each name. For children named A, B, A, the
            // loop visits B and then the second A, so each group appears at the position of its
            // last occurrence.
            final CurrentNodeListIterator iter1 = new CurrentNodeListIterator(document.getTypedAxisIterator(3, 23 /*Ruleset*/), filter0, current, this);
            // Cached so the filtered list is built once, then cloned and restarted at the Context
            // so the loop walks it from the beginning.
            final DTMAxisIterator iter2 = new CachedNodeListIterator(iter1).setStartNode(current).cloneIterator().setStartNode(current);
            int current1 = 0;
            while ((current1 = iter2.next())>0){
                // Id of the group's representative Ruleset. It names the group's hidden table and
                // prefixes every member row id.
                final String rulesetId = BasisLibrary.generate_idF(current1);
                final DTMAxisIterator iter3 = document.getTypedAxisIterator(2, 15 /*name*/);
                // Cached so both name filters can clone it and compare against the same name
                // repeatedly.
                final DTMAxisIterator rulesetName = new CachedNodeListIterator(iter3).setStartNode(current1);
                final RulesDebug$1 filter6 = new RulesDebug$1();
                filter6.rulesetName = rulesetName;
                // Steps from the Context itself to every Ruleset child whose name matches,
                // including the representative. For A, B, A the A group has two members.
                final StepIterator iter7 = new StepIterator(new SingletonIterator(current), new CurrentNodeListIterator(document.getTypedAxisIterator(3, 23 /*Ruleset*/), filter6, current1, this));
                // Group size, passed to openChildren and equal to the highest row number that the
                // member loop produces.
                final int rulesetCount = BasisLibrary.countF(document.orderNodes(iter7, current1).setStartNode(current1));
                handler.startElement("tr");
                handler.startElement("td");
                handler.addUniqueAttribute("width", "120", 1);
                handler.addUniqueAttribute("class", "prompt", 1);
                handler.addUniqueAttribute("nowrap", "nowrap", 2);
                handler.addUniqueAttribute("align", "left", 1);
                handler.startElement("a");
                handler.addUniqueAttribute("class", "prompt", 1);
                handler.addUniqueAttribute("href", "", 5);
                final int length9 = rulesetId.length();
                handler.addUniqueAttribute("onclick", new StringBuffer(length9 + 30).append("toggle('").append(rulesetId).append("');return false;").toString(), 0);
                document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                            .setStartNode(current1)
                                            .next(), handler);
                handler.endElement("a");
                handler.endElement("td");
                handler.startElement("td");
                handler.addUniqueAttribute("width", "90%", 1);
                handler.startElement("table");
                // openChildren('<id>',<count>);return false;
                final DOM openAllScript = document.getResultTreeFrag(32, 0, false);
                // Built on a separate fragment builder, so the table start tag still pending on
                // handler can take the attributes added below.
                final SerializationHandler scriptBuilder = openAllScript.getOutputDomBuilder();
                scriptBuilder.startDocument();
                // For a rulesetId of abc and a count of 2, the pieces join into
                // openChildren('abc',2);return false;.
                scriptBuilder.characters(_scharData0, 99, 14);characters(rulesetId, scriptBuilder);
                scriptBuilder.characters(_scharData0, 113, 2);characters(Integer.toString(rulesetCount), scriptBuilder);
                scriptBuilder.characters(_scharData0, 115, 15);
                // The fragment must be closed before getStringValue reads it for the open all
                // link.
                scriptBuilder.endDocument();
                handler.addUniqueAttribute("cellpadding", "0", 1);
                handler.addUniqueAttribute("cellspacing", "1", 1);
                handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
                handler.addUniqueAttribute("width", "100%", 1);
                handler.addUniqueAttribute("border", "0", 1);
                handler.addUniqueAttribute("id", rulesetId, 0);
                handler.addUniqueAttribute("style", "display:none;", 1);
                handler.startElement("tr");
                handler.startElement("td");
                handler.addUniqueAttribute("colspan", "2", 1);
                handler.startElement("a");
                handler.addUniqueAttribute("class", "prompt", 1);
                handler.addUniqueAttribute("href", "", 5);
                // Passes the group's id and size, which match the member row ids, from rulesetId-1
                // up to rulesetId-count, written by the loop below.
                handler.addUniqueAttribute("onclick", openAllScript.getStringValue(), 0);
                handler.characters(_scharData0, 130, 8);
                handler.endElement("a");
                handler.endElement("td");
                handler.endElement("tr");
                final RulesDebug$2 filter12 = new RulesDebug$2();
                filter12.rulesetName = rulesetName;
                // Same selection as the count, with its own filter instance. orderNodes returns
                // members in document order, so getPosition numbers them from 1 up to
                // rulesetCount.
                final StepIterator iter13 = new StepIterator(new SingletonIterator(current), new CurrentNodeListIterator(document.getTypedAxisIterator(3, 23 /*Ruleset*/), filter12, current1, this));
                final DTMAxisIterator iter14 = document.orderNodes(iter13, current1).setStartNode(current1);
                int current15 = 0;
                while((current15 = iter14.next())>0){
                    // <rulesetId>-<position>
                    final DOM rowId = document.getResultTreeFrag(32, 0, false);
                    final SerializationHandler rowIdBuilder = rowId.getOutputDomBuilder();
                    rowIdBuilder.startDocument();
                    characters(rulesetId, rowIdBuilder);
                    // For a rulesetId of abc, the second member in document order gets the id
                    // abc-2.
                    rowIdBuilder.characters(_scharData0, 138, 1);characters(Integer.toString(iter14.getPosition()), rowIdBuilder);
                    rowIdBuilder.endDocument();
                    handler.startElement("tr");
                    handler.startElement("td");
                    handler.addUniqueAttribute("width", "10px", 1);
                    handler.addUniqueAttribute("class", "prompt", 1);
                    handler.addUniqueAttribute("nowrap", "nowrap", 2);
                    handler.addUniqueAttribute("align", "left", 1);
                    handler.startElement("a");
                    handler.addUniqueAttribute("class", "prompt", 1);
                    handler.addUniqueAttribute("href", "", 5);
                    final int length18 = rowId.getStringValue().length();
                    handler.addUniqueAttribute("onclick", new StringBuffer(length18 + 30).append("toggle('").append(rowId.getStringValue()).append("');return false;").toString(), 0);
                    // The link text is only the member's position within its name group.
                    characters(Integer.toString(iter14.getPosition()), handler);
                    handler.endElement("a");
                    handler.endElement("td");
                    handler.startElement("td");
                    handler.addUniqueAttribute("width", "95%", 1);
                    handler.startElement("table");
                    handler.addAttribute("cellpadding", "0");
                    handler.addAttribute("cellspacing", "1");
                    handler.addAttribute("bgcolor", "#c0c0c0");
                    handler.addAttribute("width", "100%");
                    handler.addAttribute("border", "0");
                    handler.addAttribute("id", rowId.getStringValue());
                    handler.addAttribute("style", "display:none;");
                    // Each member's hidden table lists that Ruleset's Rule children, shown when
                    // its numbered link is clicked.
                    applyTemplates(document, document.getTypedAxisIterator(3, 24 /*Rule*/)
                                                     .setStartNode(current15), handler);
                    handler.endElement("table");
                    handler.endElement("td");
                    handler.endElement("tr");
                }
                handler.endElement("table");
                handler.endElement("td");
                handler.endElement("tr");
            }
        }
        else {
            // Non-grouping contexts list every Ruleset child through the Ruleset template,
            // including repeated names.
            applyTemplates(document, document.getTypedAxisIterator(3, 23 /*Ruleset*/)
                                             .setStartNode(current), handler);
        }
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
    }
    /**
     * Renders a Text element as one row spanning the four columns of the enclosing Rule table.
     */
    public void template$dot$9(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("colspan", "4", 1);
        // Node-set equality, so the row is bold when any text child is exactly Action, Condition,
        // Loop or Subrule. Either way only the first text child is printed.
        if (BasisLibrary.compare(document.getTypedAxisIterator(3, 3 /*text()*/)
                                        .setStartNode(current), "Action", 0, document)||BasisLibrary.compare(document.getTypedAxisIterator(3, 3 /*text()*/)
                                        .setStartNode(current), "Condition", 0, document)||BasisLibrary.compare(document.getTypedAxisIterator(3, 3 /*text()*/)
                                        .setStartNode(current), "Loop", 0, document)||BasisLibrary.compare(document.getTypedAxisIterator(3, 3 /*text()*/)
                                        .setStartNode(current), "Subrule", 0, document)) {
            handler.startElement("b");
            document.characters(document.getTypedAxisIterator(3, 3 /*text()*/)
                                        .setStartNode(current)
                                        .next(), handler);
            handler.endElement("b");
        }
        else {
            document.characters(document.getTypedAxisIterator(3, 3 /*text()*/)
                                        .setStartNode(current)
                                        .next(), handler);
        }
        handler.endElement("td");
        handler.endElement("tr");
    }
    /**
     * Renders a RulesDebug element as a heading holding its name and its start and end attributes
     * joined by " to ", followed by a line break and then its interface tables.
     */
    public void template$dot$1(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "5", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("width", "100%", 1);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "30%", 1);
        handler.startElement("font");
        handler.addUniqueAttribute("size", "3", 1);
        document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("font");
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "70%", 1);
        handler.startElement("font");
        handler.addUniqueAttribute("size", "2", 1);
        document.characters(document.getTypedAxisIterator(2, 16 /*start*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.characters(_scharData0, 139, 4);
        document.characters(document.getTypedAxisIterator(2, 17 /*end*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("font");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.startElement("br");
        handler.endElement("br");
        // Two separate passes, so every Client is rendered before any Supplier even when they are
        // interleaved in the input.
        applyTemplates(document, document.getTypedAxisIterator(3, 18 /*Client*/)
                                         .setStartNode(current), handler);
        applyTemplates(document, document.getTypedAxisIterator(3, 19 /*Supplier*/)
                                         .setStartNode(current), handler);
    }
    /**
     * Renders one Ruleset as a row whose name link toggles a hidden table of its Rule children.
     * The Context template reaches it for every type except RSOPT and AGGRS.
     */
    public void template$dot$6(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        final String id = BasisLibrary.generate_idF(current);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "120", 1);
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("nowrap", "nowrap", 2);
        handler.addUniqueAttribute("align", "left", 1);
        handler.startElement("a");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("href", "", 5);
        final int length1 = id.length();
        handler.addUniqueAttribute("onclick", new StringBuffer(length1 + 30).append("toggle('").append(id).append("');return false;").toString(), 0);
        document.characters(document.getTypedAxisIterator(2, 15 /*name*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("a");
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "90%", 1);
        handler.startElement("table");
        handler.addAttribute("cellpadding", "0");
        handler.addAttribute("cellspacing", "1");
        handler.addAttribute("bgcolor", "#c0c0c0");
        handler.addAttribute("width", "100%");
        handler.addAttribute("border", "0");
        handler.addAttribute("id", id);
        handler.addAttribute("style", "display:none;");
        applyTemplates(document, document.getTypedAxisIterator(3, 24 /*Rule*/)
                                         .setStartNode(current), handler);
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
    }
    /**
     * Root template. AbsoluteIterator restarts the descendant-or-self path at the document root,
     * so every RulesDebug element at any depth is rendered, in document order.
     */
    public void template$dot$0(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        final DTMAxisIterator iter0 = document.getTypedAxisIterator(5, 1 /*element*/);
        final DTMAxisIterator iter1 = document.getTypedAxisIterator(3, 14 /*RulesDebug*/);
        final StepIterator iter2 = new StepIterator(iter0, iter1);
        applyTemplates(document, new AbsoluteIterator(document.orderNodes(((iter2).includeSelf()), current)).setStartNode(current), handler);
    }
    /**
     * Renders a Message as a heading link showing its type, followed by a hidden row with the same
     * generated id that holds a table of its Context children.
     */
    public void template$dot$4(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        final String id = BasisLibrary.generate_idF(current);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "100%", 1);
        handler.addUniqueAttribute("align", "left", 1);
        handler.addUniqueAttribute("valign", "top", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "5", 1);
        handler.addUniqueAttribute("width", "100%", 1);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "left", 1);
        handler.startElement("a");
        handler.addUniqueAttribute("href", "", 5);
        handler.addUniqueAttribute("class", "h2", 1);
        final int length1 = id.length();
        handler.addUniqueAttribute("onclick", new StringBuffer(length1 + 30).append("toggle('").append(id).append("');return false;").toString(), 0);
        document.characters(document.getTypedAxisIterator(2, 21 /*type*/)
                                    .setStartNode(current)
                                    .next(), handler);
        handler.endElement("a");
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.addUniqueAttribute("id", id, 0);
        handler.addUniqueAttribute("style", "display:none;", 1);
        handler.startElement("td");
        handler.addUniqueAttribute("valign", "top", 1);
        handler.addUniqueAttribute("width", "100%", 1);
        handler.startElement("table");
        handler.addAttribute("cellpadding", "0");
        handler.addAttribute("cellspacing", "1");
        handler.addAttribute("bgcolor", "#c0c0c0");
        handler.addAttribute("width", "100%");
        handler.addAttribute("border", "0");
        applyTemplates(document, document.getTypedAxisIterator(3, 22 /*Context*/)
                                         .setStartNode(current), handler);
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
    }
    /**
     * Walks the iterator until next() returns a negative end value and picks a template for each
     * node by its expanded type id.
     */
    public final void applyTemplates(DOM document, DTMAxisIterator iterator, SerializationHandler handler)  throws TransletException, SAXException
    {
        int current = 0;
        while ((current = iterator.next())>=0){
            switch (document.getExpandedTypeID(current))
            {
                case 0  :
                // Document-level types go to the root template, which restarts selection from the
                // top for RulesDebug elements.
                case 9  : /*document*/template$dot$0(document, iterator, handler, current);break;
                // Elements without a template of their own produce no markup, and their children
                // are processed in turn.
                case 1  : /*element*/applyTemplates(document, document.getChildren(current), handler);break;
                case 2  : /*attribute*/
                case 3  : /*text()*/
                case 15 : /*name*/
                case 16 : /*start*/
                case 17 : /*end*/
                case 21 : /*type*/
                // Attributes and text nodes, including the named attributes, are copied to the
                // output as text. Types absent from this switch produce nothing.
                case 27 : /*xpath*/document.characters(current, handler);break;
                case 14 : /*RulesDebug*/template$dot$1(document, iterator, handler, current);break;
                case 18 : /*Client*/template$dot$2(document, iterator, handler, current);break;
                case 19 : /*Supplier*/template$dot$3(document, iterator, handler, current);break;
                case 20 : /*Message*/template$dot$4(document, iterator, handler, current);break;
                case 22 : /*Context*/template$dot$5(document, iterator, handler, current);break;
                case 23 : /*Ruleset*/template$dot$6(document, iterator, handler, current);break;
                case 24 : /*Rule*/template$dot$7(document, iterator, handler, current);break;
                case 25 : /*Text*/template$dot$9(document, iterator, handler, current);break;
                case 26 : /*Value*/template$dot$8(document, iterator, handler, current);break;
            }
        }
    }
}
