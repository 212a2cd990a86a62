package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Node;
import org.apache.xalan.xsltc.runtime.StringValueHandler;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;

public class stats extends AbstractTranslet {

    /**
     * Writes the full statistics panel for node current. It contains a caption with the supplier
     * control buttons, a left column of 200-pixel stat boxes, a right column with message stats,
     * endpoint and errors, and an optional connector reset row. The handler writes tags in call
     * order, so every startElement must be closed in reverse order. iterator is only passed on to
     * the helper templates.
     */
    public void template$dot$6(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) {

        handler.startElement("table");
        handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
        // 1100 = 200 for the left column cell + 900 for the right column cell of the main row.
        handler.addUniqueAttribute("width", "1100", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.startElement("caption");
        // The caption starts with the string value of the same first node the buttons below put in
        // their onclick calls.
        document.characters(document.getTypedAxisIterator(2, 18).setStartNode(current).next(), handler);
        // Fixed text is written as (offset, length) slices of _scharData0, and the slices in this
        // method run back to back: 4685 + 10 = 4695, 4695 + 1 = 4696, 4698 + 7 = 4705, and so on
        // up to 5310 + 12 = 5322. Any change to the text must keep every later offset and length
        // in step with the array, or the wrong words appear in the wrong cells.
        handler.characters(_scharData0, 4685, 10);

        /**
        * Supplier control buttons
        *
        */

        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);
        // Each button's onclick is the function name, a quote, the looked-up value, a quote, a
        // closing parenthesis and a semicolon. For a value of abc this gives
        // resetSupplier('abc');.
        StringBuffer resetBuffer = new StringBuffer().append("resetSupplier('");
        // Each button repeats this lookup from the start. The caption, all four buttons, the link
        // and the connector button read the same first node, so they all name the same item. If no
        // node is found, next() is negative and the argument is empty: resetSupplier('');.
        int resetNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
        // Flag 0 because the value includes document text. Only the literal attributes above are
        // marked with 1.
        handler.addUniqueAttribute("onclick", resetBuffer.append(
                resetNode >= 0 ? document.getStringValueX(resetNode) : "").append("');").toString(), 0);
        handler.endElement("input");
        handler.characters(_scharData0, 4695, 1);
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Stop", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);
        StringBuffer stopBuffer = new StringBuffer().append("stopSupplier('");
        int stopNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
        handler.addUniqueAttribute("onclick", stopBuffer.append(
                stopNode >= 0 ? document.getStringValueX(stopNode) : "").append("');").toString(), 0);
        handler.endElement("input");
        handler.characters(_scharData0, 4696, 1);
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Start", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);
        StringBuffer startBuffer = new StringBuffer().append("startSupplier('");
        int startNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
        handler.addUniqueAttribute("onclick", startBuffer.append(
                startNode >= 0 ? document.getStringValueX(startNode) : "").append("');").toString(), 0);
        handler.endElement("input");
        handler.characters(_scharData0, 4697, 1);
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Release", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);
        StringBuffer releaseBuffer = new StringBuffer().append("releaseSupplier('");
        int releaseNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
        handler.addUniqueAttribute("onclick", releaseBuffer.append(
                releaseNode >= 0 ? document.getStringValueX(releaseNode) : "").append("');").toString(), 0);
        handler.endElement("input");
        // The caption ends here. Everything after it belongs to the table body.
        handler.endElement("caption");
        handler.startElement("tr");
        // The left cell is 200 wide, matching the width of every stat box table inside it.
        handler.startElement("td");
        handler.addUniqueAttribute("width", "200", 1);
        handler.addUniqueAttribute("align", "left", 1);
        handler.addUniqueAttribute("valign", "top", 1);
        handler.startElement("table");
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.addUniqueAttribute("width", "200", 1);

        // Each stat box is one row of the left-column table holding its own 200-pixel table. That
        // table has a header row, then one label and value row per metric.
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
        // colspan 2 makes the header span both the label column and the value column.
        handler.addUniqueAttribute("colspan", "2", 1);
        handler.characters(_scharData0, 4698, 7);
        handler.endElement("th");
        handler.endElement("tr");

        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4705, 7);
        handler.endElement("td");

        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        // value of the metric whose name attribute equals the given name
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "CreatedThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");

        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4712, 6);
        handler.endElement("td");

        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ActiveThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        // 110 for the label plus 90 for the value gives 200, the width of the box table. The other
        // rows of the box share these column widths.
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4718, 7);
        handler.endElement("td");

        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "MaxActiveThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");

        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4725, 8);
        handler.endElement("td");

        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "OrphanedThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4733, 13);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "MaxOrphanedThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        // Closes the box in reverse of its opening order: table, then cell, then row.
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
        handler.characters(_scharData0, 4746, 13);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4759, 7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "PendingRequests", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4766, 7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "MaxPendingRequests", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4773, 7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "DroppedRequests", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4780, 14);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "MaxPendingQueueSize", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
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
        handler.characters(_scharData0, 4794, 15);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4809, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "RequestsReceived", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4817, 4);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "RequestsSent", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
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
        handler.characters(_scharData0, 4821, 5);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4826, 13);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        // stack size shown in units of 1024
        int serverStackNode = new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ServerThreadStack", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next();
        // Example: a value of 1536 gives 1536 / 1024 = 1.5, which roundF rounds up to 2, shown as
        // 2. A value of 262144 shows as 256.
        characters(BasisLibrary.realToString(BasisLibrary.roundF(BasisLibrary.stringToReal(
                serverStackNode >= 0 ? document.getStringValueX(serverStackNode) : "") / 1024)), handler);
        // Fixed unit text follows the number in the same cell.
        handler.characters(_scharData0, 4839, 15);
        handler.endElement("td");
        handler.endElement("tr");
        // This is a presence test, not a value test. The send-thread stack row appears if any of
        // the four named metrics exists, even one with value 0. countF returns a double, hence the
        // comparison with 0.0, and || stops at the first metric found.
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "HTTPSends", true).setStartNode(current)) > 0.0
                || BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(
                        document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)), 1,
                        "SOAPSends", true).setStartNode(current)) > 0.0
                || BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(
                        document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)), 1,
                        "SMTPSends", true).setStartNode(current)) > 0.0
                || BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(
                        document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)), 1,
                        "SessionSends", true).setStartNode(current)) > 0.0) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 4854, 11);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            // Same 1024 scaling and rounding as the server stack row above.
            int sendStackNode = new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "SendThreadStack", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next();
            characters(BasisLibrary.realToString(BasisLibrary.roundF(BasisLibrary.stringToReal(
                    sendStackNode >= 0 ? document.getStringValueX(sendStackNode) : "") / 1024)), handler);
            handler.characters(_scharData0, 4865, 15);
            handler.endElement("td");
            handler.endElement("tr");
        }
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
        handler.characters(_scharData0, 4880, 5);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4885, 5);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "CacheTries", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4890, 7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "CacheResponses", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4897, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "CacheStores", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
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
        handler.characters(_scharData0, 4903, 18);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4921, 4);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ValidResponses", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4925, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ErrorResponses", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4931, 13);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "TimeoutValue", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        // 26 characters of fixed text follow the timeout value in the same cell.
        handler.characters(_scharData0, 4944, 26);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4970, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "TimeoutResponses", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4978, 16);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "SupplierMaxResendExits", true), document.getTypedAxisIterator(2, 20)).setStartNode(current)
                .next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4994, 16);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "SupplierMaxResendLimit", true), document.getTypedAxisIterator(2, 20)).setStartNode(current)
                .next(), handler);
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
        handler.characters(_scharData0, 5010, 14);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5024, 13);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ApplyRules", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5037, 12);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ApplyRulesErrors", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        // Output from displayTranslateStats goes into the left-column table. It lands between the
        // rule statistics box and the optional session box.
        displayTranslateStats(document, iterator, handler, current, new
            Node(current,-1)
            );


        // The session box shows only if an OldSessions metric exists. Its other rows are hidden
        // with it even when their metrics are present.
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "OldSessions", true).setStartNode(current)) > 0.0) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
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
            handler.characters(_scharData0, 5049, 8);
            handler.endElement("th");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5057, 8);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "OldSessions", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5065, 10);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "CurrentOldSessions", true), document.getTypedAxisIterator(2, 20)).setStartNode(current)
                    .next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5075, 6);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "CurrentSessions", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5081, 8);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "ReplacedSessions", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5089, 5);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "TotalSessions", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.endElement("table");
            handler.endElement("td");
            handler.endElement("tr");
        }

        /**
        * Begin HTTP Session
        *
        */
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "HTTPSends", true).setStartNode(current)) > 0.0) {
            // The HTTP box depends on HTTPSends alone. Its other rows show whatever their lookups
            // find, but only inside this box.
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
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
            handler.characters(_scharData0, 5094, 15);
            handler.endElement("th");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5109, 4);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "HTTPSends", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5113, 10);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "HTTPBytesSent", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5123, 8);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "HTTPReceives", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5131, 10);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "HTTPBytesReceived", true), document.getTypedAxisIterator(2, 20)).setStartNode(current)
                    .next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5141, 6);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "HTTPErrors", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");

            handler.endElement("table");
            handler.endElement("td");
            handler.endElement("tr");
        }

        /**
        * Begin TEST Session
        *
        */
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "TESTSends", true).setStartNode(current)) > 0.0) {
            // The TEST box depends on TESTSends alone. Unlike HTTP, SOAP, SMTP and Session sends,
            // TESTSends does not turn on the send-thread stack row.
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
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
            handler.characters(_scharData0, 5147, 15);
            handler.endElement("th");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5162, 4);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "TESTSends", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5166, 10);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "TESTBytesSent", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5176, 8);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "TESTReceives", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5184, 10);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "TESTBytesReceived", true), document.getTypedAxisIterator(2, 20)).setStartNode(current)
                    .next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5194, 6);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "TESTErrors", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");

            handler.endElement("table");
            handler.endElement("td");
            handler.endElement("tr");
        }

        /**
        * Begin SOAP Session
        *
        */

        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "SOAPSends", true).setStartNode(current)) > 0.0) {
            // The SOAP box depends on SOAPSends alone. It has no byte-count rows, unlike the HTTP
            // and TEST boxes.
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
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
            handler.characters(_scharData0, 5200, 15);
            handler.endElement("th");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5215, 4);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "SOAPSends", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5219, 8);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "SOAPReceives", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5227, 6);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getNodeValueIterator(
                    new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                    1, "SOAPErrors", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                    handler);
            handler.endElement("td");
            handler.endElement("tr");

            handler.endElement("table");
            handler.endElement("td");
            handler.endElement("tr");
        }

        // This box appears when at least one node is found on the same first step the rows below
        // start from. Each row prints only the first node its second step finds, in document
        // order. If several such parents exist, their values are not combined.
        if (BasisLibrary.countF(document.getTypedAxisIterator(3, 27).setStartNode(current)) > 0.0) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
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
            handler.characters(_scharData0, 5233, 12);
            handler.endElement("th");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.addUniqueAttribute("width", "110", 1);
            handler.characters(_scharData0, 5245, 4);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("width", "90", 1);
            document.characters(new StepIterator(document.getTypedAxisIterator(3, 27),
                    document.getTypedAxisIterator(3, 28)).setStartNode(current).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5249, 6);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getTypedAxisIterator(3, 27),
                    document.getTypedAxisIterator(3, 29)).setStartNode(current).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5255, 4);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getTypedAxisIterator(3, 27),
                    document.getTypedAxisIterator(3, 30)).setStartNode(current).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.characters(_scharData0, 5259, 7);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            document.characters(new StepIterator(document.getTypedAxisIterator(3, 27),
                    document.getTypedAxisIterator(3, 31)).setStartNode(current).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            handler.startElement("a");
            // the link target is built from fixed text plus the supplier name
            StringValueHandler hrefHandler = stringValueHandler;
            // The shared stringValueHandler collects text instead of writing it out. The fixed
            // prefix must go in first and the name is appended after it. getValue then returns the
            // joined text and empties the handler for its next use.
            hrefHandler.characters(_scharData0, 5266, 22);
            document.characters(document.getTypedAxisIterator(2, 18).setStartNode(current).next(), hrefHandler);
            // Values taken from the document, like this href and the onclick strings, pass flag 0.
            // Literal values pass 1, which tells the serializer they hold no characters that need
            // escaping.
            handler.addUniqueAttribute("href", hrefHandler.getValue(), 0);
            // 22 characters of fixed link text, separate from the href prefix above.
            handler.characters(_scharData0, 5288, 22);
            handler.endElement("a");
            handler.endElement("td");
            handler.endElement("tr");
            handler.endElement("table");
            handler.endElement("td");
            handler.endElement("tr");
        }


        // This closes the left-column table of stat boxes, not the outer table. The td closed next
        // is the left cell of the main row, and the td opened after it is the right-hand cell of
        // that same row.
        handler.endElement("table");

        handler.endElement("td");
        // The right cell of the main row. Its width and valign are added below, after the Endpoint
        // lookup is built.
        handler.startElement("td");
        // The Endpoint lookup is run once and cached here, then read only through clones. That way
        // the emptiness test and the printed value both start from the same first node.
        DTMAxisIterator endpointIterator = new CachedNodeListIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "Endpoint", true)).setStartNode(current);
        // Attributes can only be attached while the cell's start tag is still open. These two
        // lines must stay before displayMessageStats writes any content into the cell. The
        // iterator built just above writes nothing, so it does not close the tag.
        handler.addAttribute("width", "900");
        handler.addAttribute("valign", "top");

        displayMessageStats(document, iterator, handler, current, new Node(current,-1));

        // cloneIterator gives a fresh cursor over the cache. Calling next() on endpointIterator
        // itself would advance it, and the later read would return the second node or END instead
        // of the one tested here.
        int endpointNode = endpointIterator.cloneIterator().next();
        // The int length is promoted to double for the comparison, so this is just a non-empty
        // test. A missing Endpoint node gives an empty string and hides the box. A node whose text
        // is only whitespace still shows it.
        if ((endpointNode >= 0 ? document.getStringValueX(endpointNode) : "").length() > 0.0) {
            handler.startElement("table");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
            handler.addUniqueAttribute("cellpadding", "0", 1);
            handler.addUniqueAttribute("cellspacing", "1", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
            handler.startElement("tr");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "2", 1);
            handler.characters(_scharData0, 5310, 12);
            handler.endElement("th");
            handler.endElement("tr");


            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            // The endpoint value cell spans both columns of its 900-wide table and uses the error
            // class.
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("colspan", "2", 1);

            // This is a second fresh clone, so it prints the same first node the test above
            // checked.
            document.characters(endpointIterator.cloneIterator().next(), handler);
            handler.endElement("td");
            handler.endElement("tr");


            handler.endElement("table");
        }


        // displayErrors writes into the right cell after the endpoint box, so its output comes
        // below the message stats and the endpoint.
        displayErrors(document, iterator, handler, current, new Node(current,-1));


        // Closes the right cell. The main row is closed next, so anything added after that starts
        // a new row of the outer table.
        handler.endElement("td");

        handler.endElement("tr");

        // The connector reset row is written only when a ConnectorReset metric exists. It is a
        // separate row of the outer table, below the main row.
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "ConnectorReset", true).setStartNode(current)) > 0.0) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.startElement("input");
            // HTML attribute names are case-insensitive, so TYPE here acts like type on the
            // caption buttons.
            handler.addUniqueAttribute("TYPE", "Button", 1);
            handler.addUniqueAttribute("value", "Connector Reset", 1);
            // Example: a value of abc gives return resetConnector('abc');. The return passes the
            // function's result back to the browser's click handling.
            StringBuffer connectorBuffer = new StringBuffer().append("return resetConnector('");
            int connectorNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
            handler.addUniqueAttribute("onclick", connectorBuffer.append(
                    connectorNode >= 0 ? document.getStringValueX(connectorNode) : "").append("');").toString(), 0);
            handler.endElement("input");
            handler.endElement("td");
            handler.endElement("tr");
        }


        // Closes the outer table opened at the start of this method. The caption, main row and
        // connector row all sit inside it.
        handler.endElement("table");


        // The br is written after the outer table, outside it.
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj",
            "http://www.openjawtech.com/statistics");
        handler.endElement("br");

    }


    /**
     * This is the default traversal for this mode. Depending on each node's expanded type ID, it
     * descends into the node's children, copies its value, or renders the statistics panel.
     */
    public final void applyTemplates5(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
            throws TransletException {

        // The loop ends when next() returns a negative END value. Each node from the iterator is
        // handled once, in iterator order, and the iterator is used up.
        int node;
        while ((node = iterator.next()) >= 0) {
            switch (document.getExpandedTypeID(node)) {
                // containers: descend into children
                case 0:
                case 1:
                case 9:
                case 14:
                case 19:
                case 23:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 34:
                case 35:
                    // getChildren walks child nodes only, so attributes are never reached by this
                    // recursion. The recursion goes as deep as the document is nested.
                    applyTemplates5(document, document.getChildren(node), handler);
                    continue;
                // text-like nodes: copy their value
                case 2:
                case 3:
                case 15:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 24:
                case 25:
                case 26:
                case 33:
                case 36:
                case 37:
                case 38:
                    document.characters(node, handler);
                    continue;
                // Nodes of type 16 get the whole panel from template$dot$6. This loop does not
                // descend into their children, so nested nodes are output only where the template
                // reads them.
                case 16:
                    template$dot$6(document, iterator, handler, node);
                    continue;
                // Any other type produces no output, and its children are not visited either.
                default:
                    continue;
            }
        }
    }
}
