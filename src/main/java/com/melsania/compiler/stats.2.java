package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.NodeSortRecordFactory;
import org.apache.xalan.xsltc.dom.SingletonIterator;
import org.apache.xalan.xsltc.dom.SortingIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Node;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;

/**
 * Renders the statistics page as HTML through the serialization handler. Elements must be closed
 * in the reverse order they were opened, because the handler writes tags as it is called.
 */
public class stats extends AbstractTranslet {
    /**
     * Writes one two-column table with two sections. Each section has a header row, then either a
     * single full-width notice row when it has no entries, or one row per entry.
     */
    public void displayErrors(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node, Object errors) {
        if (errors == null)       {
            errors = "";
        }
        handler.startElement("table");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("width", "900", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 103, 12);
        handler.endElement("th");
        handler.endElement("tr");
        // The count and the row loop each build their own iterator from the same step, so counting
        // does not use up the node-set the loop walks.
        DTMAxisIterator ed = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter = dom.getTypedAxisIterator(3, 32);
        // A count of exactly zero selects the notice row. It spans both columns at the full 900
        // width, matching the table, while entry rows use 600 for the first cell.
        if (BasisLibrary.countF(dom.orderNodes(new StepIterator(ed,iter), node).setStartNode(node)) == 0.0)        {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("colspan", "2", 1);
            handler.characters(_scharData0, 115, 46);
            handler.endElement("td");
            handler.endElement("tr");
        }
        DTMAxisIterator ed2 = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter2 = dom.getTypedAxisIterator(3, 32);
        DTMAxisIterator errorNodes = dom.orderNodes(new StepIterator(ed2,iter2), node).setStartNode(node);
        // next() returns a negative end marker when the nodes run out, so the test against zero
        // ends the loop.
        for (int er;(er = errorNodes.next()) > 0;) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "600", 1);
            // Writes the string value of the first node this typed step yields from the entry. If
            // there is none, the handle is the end marker.
            dom.characters(dom.getTypedAxisIterator(2, 18).setStartNode(er).next(), handler);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            dom.characters(dom.getTypedAxisIterator(2, 33).setStartNode(er).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
        }
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 161, 14);
        handler.endElement("th");
        handler.endElement("tr");
        DTMAxisIterator ed3 = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter3 = dom.getTypedAxisIterator(3, 34);
        if (BasisLibrary.countF(dom.orderNodes(new StepIterator(ed3,iter3), node).setStartNode(node)) == 0.0)        {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("colspan", "2", 1);
            handler.characters(_scharData0, 175, 46);
            handler.endElement("td");
            handler.endElement("tr");
        }
        DTMAxisIterator ed4 = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter4 = dom.getTypedAxisIterator(3, 34);
        DTMAxisIterator otherErrorNodes = dom.orderNodes(new StepIterator(ed4,iter4), node).setStartNode(node);
        // Entries are visited in document order from the start node, which orderNodes puts them
        // in.
        for (int ep;(ep = otherErrorNodes.next()) > 0;) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "600", 1);
            // text node holds "before|after"; the two cells show the parts split at '|'
            int rdb = dom.getTypedAxisIterator(3, 3).setStartNode(ep).next();
            // The first cell gets the part after the first '|' and the second cell the part before
            // it. With "abc|def", the cells show "def" then "abc". Without a '|', or without a
            // text child, both parts are empty.
            characters(BasisLibrary.substring_afterF(rdb >= 0 ? dom.getStringValueX(rdb) : "", "|"), handler);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            // nowrap keeps the part before '|' on one line in this narrow second cell.
            handler.addUniqueAttribute("nowrap", "nowrap", 1);
            int rda = dom.getTypedAxisIterator(3, 3).setStartNode(ep).next();
            characters(BasisLibrary.substring_beforeF(rda >= 0 ? dom.getStringValueX(rda) : "", "|"), handler);
            handler.endElement("td");
            handler.endElement("tr");
        }

        handler.endElement("table");
    }

    /**
     * Builds the action form that posts to stats.jsp, followed by one block per group of entries.
     * Each button only calls its script function. The four hidden fields start empty and are sent
     * with the form.
     */
    public void template$dot$1(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node) {
        handler.startElement("form");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("name", "StatsForm", 1);
        handler.addUniqueAttribute("action", "stats.jsp", 1);
        handler.addUniqueAttribute("method", "post", 1);
        handler.addUniqueAttribute("style", "margin:0px;", 1);
        handler.startElement("center");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Log Statistics", 1);
        handler.addUniqueAttribute("onclick", "return logStats();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Refresh", 1);
        handler.addUniqueAttribute("onclick", "return refreshStats();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset Statistics", 1);
        handler.addUniqueAttribute("onclick", "return resetStats();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset XSL cache", 1);
        handler.addUniqueAttribute("onclick", "return clearTemplates();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset Rule Tables", 1);
        handler.addUniqueAttribute("onclick", "return clearRuleTables();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset Business Rules", 1);
        handler.addUniqueAttribute("onclick", "return clearBusinessRules();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset Certificates", 1);
        handler.addUniqueAttribute("onclick", "return resetCertificates();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset SPM", 1);
        handler.addUniqueAttribute("onclick", "return resetSPM();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Stop SPM", 1);
        handler.addUniqueAttribute("onclick", "return stopSPM();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Start SPM", 1);
        handler.addUniqueAttribute("onclick", "return startSPM();", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Garbage Collect", 1);
        handler.addUniqueAttribute("onclick", "return garbageCollect();", 1);
        handler.endElement("input");
        handler.endElement("center");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        handler.addUniqueAttribute("name", "pageAction", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        handler.addUniqueAttribute("name", "supplier", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        handler.addUniqueAttribute("name", "message", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        handler.addUniqueAttribute("name", "setting", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.endElement("form");
        handler.startElement("br");
        // Declares the oj prefix on this element as well, so each top-level element in the output
        // carries the namespace.
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        // Each apply call gets its own parameter frame, so "server" is seen only by that call and
        // is dropped by popParamFrame. A push without its pop would leak the value into later
        // calls.
        pushParamFrame();
        // "server" is the node this template was applied to, wrapped as a node value.
        addParameter("server", new Node(node, -1), false);
        // Selects entries by comparing the value reached by the second step with the string
        // "SYSTEM".
        applyTemplates1(dom, dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 15)
                ), 1, (String) "SYSTEM",true).setStartNode(node), handler);

        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        applyTemplates2(dom, new CurrentNodeListIterator(dom.getTypedAxisIterator(3, 16), new stats$7()
        , node, this).setStartNode(node), handler);

        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        // NodeSortRecordFactory loads the sort record class by the name given as a string, so that
        // name must match an existing class. The four arrays give order, data type, language and
        // case order, one element per sort key, and must have equal lengths.
        applyTemplates3(dom, new SortingIterator(new CurrentNodeListIterator(dom.getTypedAxisIterator(3, 16), new stats$8()
        , node, this)
        , new NodeSortRecordFactory(dom, "com.melsania.compiler.stats$9", this, new String[] {
                "ascending"
            }
        , new String[] {
                "text"
            }
        , new String[] {
                ""
            }
        , new String[] {
                ""
            }
        )).setStartNode(node), handler);

        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        applyTemplates4(dom, dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 18)
                ), 1, (String) "SPM",true).setStartNode(node), handler);

        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        // Supplier entries are sorted ascending as text before being rendered.
        applyTemplates5(dom, new SortingIterator(dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 15)
                ), 1, (String) "Supplier",true), new NodeSortRecordFactory(dom, "com.melsania.compiler.stats$10", this, new String[] {
                "ascending"
            }
        , new String[] {
                "text"
            }
        , new String[] {
                ""
            }
        , new String[] {
                ""
            }
        )).setStartNode(node), handler);

        popParamFrame();
        // entries of type "unknown" each get a header table and are then rendered like suppliers
        DTMAxisIterator unknownEntries = new SortingIterator(dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 15)
                ), 1, (String) "unknown",true), new NodeSortRecordFactory(dom, "com.melsania.compiler.stats$11", this, new String[] {
                "ascending"
            }
        , new String[] {
                "text"
            }
        , new String[] {
                ""
            }
        , new String[] {
                ""
            }
        )).setStartNode(node);
        for (int rtab;(rtab = unknownEntries.next()) > 0;) {
            // This header table is written once per entry, so three such entries produce three
            // headers.
            handler.startElement("table");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("tbody");
            handler.startElement("tr");
            handler.startElement("th");
            handler.characters(_scharData0, 221, 62);
            handler.endElement("th");
            handler.endElement("tr");
            handler.endElement("tbody");
            handler.endElement("table");
            // Nothing is added to this frame, so the supplier template runs here without the
            // "server" parameter.
            pushParamFrame();
            // A singleton iterator starting at the entry applies the supplier templates to just
            // that one node.
            applyTemplates5(dom, new SingletonIterator(rtab).setStartNode(rtab), handler);

            popParamFrame();
        }

    }

    /**
     * Writes the string value of the first node this typed step yields from the current node.
     * Nothing else is output.
     */
    public void template$dot$7(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node) {
        dom.characters(dom.getTypedAxisIterator(2, 20).setStartNode(node).next(), handler);
    }

}
