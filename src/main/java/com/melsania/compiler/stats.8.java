package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Node;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

public class stats extends AbstractTranslet {

    // Writes the statistics table for the server: thread counts, client and supplier
    // counters and the response times of the one- and two-phase requests.
    public void template$dot$5(DOM dom, DTMAxisIterator node, SerializationHandler handler, int i) throws SAXException {
        // Registers the "server" parameter with an empty default. This method never reads it back.
        addParameter("server", "", true);
        handler.startElement("table");
        // The namespace declaration has to follow startElement, so it lands on this outer table
        // element.
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        // Attributes must be added before the next child element or text, because that closes the
        // start tag. Each addUniqueAttribute call therefore sits directly after its startElement.
        handler.addUniqueAttribute("width", "1000", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.startElement("caption");
        // Only the first node on this axis goes into the caption. Any later ones are ignored.
        dom.characters(dom.getTypedAxisIterator(2, 18).setStartNode(i).next(), handler);
        handler.characters(_scharData0, 5322, 20);
        handler.endElement("caption");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "200", 1);
        handler.addUniqueAttribute("align", "left", 1);
        handler.addUniqueAttribute("valign", "top", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("valign", "top", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 5342, 7);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        // Label and value cells of 110 and 90 make up the 200 width of this inner table and of the
        // left column that holds it.
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5349, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        // Each counter cell builds a fresh iterator chain from the context node i. No cell depends
        // on a position left behind by another. The two variables just swap roles from one block
        // to the next.
        DTMAxisIterator axisiter = dom.getTypedAxisIterator(3, 19);
        DTMAxisIterator i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        // Keeps only the entries whose value matches this literal name. The following step then
        // reaches the value that is written, and only the first node found is output.
        DTMAxisIterator axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ActiveThreads", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        // Rooting the chain at i makes the lookup relative to the node this template was called
        // for, not to wherever the iterators last stood.
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5355, 7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "MaxActiveThreads", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(i);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("valign", "top", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 5362, 6);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5368, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ClientRequestsReceived", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5376, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "DoNotSends", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(i);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        // Rows without a width take their column widths from the earlier rows of the same table.
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5384, 9);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ClientValidResponses", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5393, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "ClientErrorResponses", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(i);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("valign", "top", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "200", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 5399, 8);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5407, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "SupplierRequestsSent", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5415, 9);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "SupplierValidResponses", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(i);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5424, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "SupplierErrorResponses", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("width", "900", 1);
        handler.addUniqueAttribute("valign", "top", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("width", "900", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 5430, 20);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "100%", 1);
        handler.addUniqueAttribute("border", "0", 1);
        // The six header cells line up with the six data cells written below. The first three are
        // read as stored; the last three are times divided by 1000.
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5450, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5458, 9);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5467, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5473, 3);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5476, 3);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5479, 3);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        // Collects the response-time entries for one-phase requests once. The last three cells of
        // this row all read from this set.
        axisiter = dom.getTypedAxisIterator(3, 23);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ResponseTime|OJ_1PhaseRQ", true);
        // Caching this set lets the three time cells below clone it and read it again without
        // walking the document three times. Each clone shares the cached nodes and keeps its own
        // position.
        axisiter2 = new CachedNodeListIterator(axisiter2);
        DTMAxisIterator axisiter5 = axisiter2.setStartNode(i);
        // The first three cells use direct lookups, separate from the cached set.
        handler.startElement("td");
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter2, 1, "Request|OJ_1PhaseRQ", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "Response|OJ_1PhaseRQ", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "Rollback|OJ_1PhaseRQ", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(i);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        // Work on a clone so this cell's read does not move axisiter5. The next two cells each
        // need their own pass over the same set.
        DTMAxisIterator axisiter3 = axisiter5.cloneIterator();
        // Only the step type changes between the three time cells (24, 25, 26). The rest of the
        // lookup is identical.
        i0 = dom.getTypedAxisIterator(2, 24);
        axisiter3 = new StepIterator(axisiter3, i0);
        // Putting the nodes in document order makes next() return the first matching node in the
        // document, not whichever one the step reached first.
        axisiter3 = dom.orderNodes(axisiter3, i);
        axisiter3 = axisiter3.setStartNode(i);
        int node2 = axisiter3.next();
        // When nothing matches, next() returns the END marker, a negative value. The value then
        // falls back to an empty string.
        String s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        // Conversion follows XPath number rules, so an empty or non-numeric value becomes NaN, and
        // the cell shows NaN rather than a blank.
        double d = BasisLibrary.stringToReal(s);
        // Divides the stored value by 1000 before display. For example, "2500" becomes 2.5 and
        // "3000" becomes 3, with no trailing ".0".
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 25);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter3 = dom.orderNodes(axisiter3, i);
        axisiter3 = axisiter3.setStartNode(i);
        node2 = axisiter3.next();
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 26);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter3 = dom.orderNodes(axisiter3, i);
        axisiter3 = axisiter3.setStartNode(i);
        node2 = axisiter3.next();
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 5482, 20);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "100%", 1);
        handler.addUniqueAttribute("border", "0", 1);
        // This header row repeats the layout of the one-phase table so that the two tables align
        // column for column.
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5502, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5510, 9);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5519, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5525, 3);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5528, 3);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5531, 3);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        // Same lookup as the one-phase row, but for the two-phase entries.
        axisiter3 = dom.getTypedAxisIterator(3, 23);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "ResponseTime|OJ_2PhaseRQ", true);
        axisiter2 = new CachedNodeListIterator(axisiter2);
        // axisiter5 now holds the two-phase set. The three time cells below must come after this
        // line, or they would repeat the one-phase figures.
        axisiter5 = axisiter2.setStartNode(i);
        handler.startElement("td");
        axisiter3 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "Request|OJ_2PhaseRQ", true);
        axisiter3 = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter3);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "Response|OJ_2PhaseRQ", true);
        axisiter3 = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter3);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "Rollback|OJ_2PhaseRQ", true);
        axisiter3 = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter3);
        axisiter2 = axisiter2.setStartNode(i);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        // Clone again for the same reason as the one-phase row: each of the three time cells needs
        // its own pass over the cached set.
        axisiter2 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 24);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter2 = dom.orderNodes(axisiter2, i);
        axisiter2 = axisiter2.setStartNode(i);
        node2 = axisiter2.next();
        // Same empty fallback as the one-phase row. A missing entry ends up as NaN after the
        // conversion below.
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        // Same scaling as the one-phase row: the stored value divided by 1000.
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter2 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 25);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter2 = dom.orderNodes(axisiter2, i);
        axisiter2 = axisiter2.setStartNode(i);
        node2 = axisiter2.next();
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter2 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 26);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter2 = dom.orderNodes(axisiter2, i);
        axisiter2 = axisiter2.setStartNode(i);
        node2 = axisiter2.next();
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        // The error output goes inside the right-hand cell after both response-time tables, so it
        // appears below them. It must come before the closing td, tr and table below.
        displayErrors(dom, node, handler, i, new Node(i, -1));
        handler.endElement("td");
        handler.endElement("tr");
        // This closes the outer table opened at the start. Every startElement above has a matching
        // endElement, and the handler relies on that nesting.
        handler.endElement("table");
    }
}
