package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.Node;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;

/**
 * Renders a statistics page as nested HTML tables straight into a SerializationHandler. Nothing is
 * buffered, so the order of calls on the handler is the order of the output.
 */
@SuppressWarnings({"rawtypes", "WeakerAccess"})
public class stats extends AbstractTranslet {

    // Writes one statistics block for the context node: a caption with a reset button, a left
    // column of four group tables of counters, and a right cell filled by the two display methods.
    // Every lookup starts from node, so the same template shows different figures for each context
    // node. Every start below has a matching end, and the handler only receives a well-formed tree
    // while that pairing holds.
    @SuppressWarnings("Duplicates")
    public void template$dot$4(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node) {

        // With isDefault true, AbstractTranslet keeps a value already set for "server" and only
        // supplies this default when none exists.
        this.addParameter("server", "", true);

        handler.startElement("table");

        // Declares the prefix on the table just opened. It must come right after that startElement
        // and before any child content, or it would attach to another element.
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");

        // The flags argument 1 tells the serializer the value has no characters that need
        // escaping, which holds for these fixed literals. Attributes must be added after
        // startElement and before any text or child start, because content closes the start tag.
        handler.addUniqueAttribute("width", "1000", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);

        // Each statistic cell looks up the value node starting from the template's context node
        int value;

        handler.startElement("caption");
        // next() gives the first matching node or END when there is none. The caption text and the
        // reset argument use the same lookup, so both always refer to the same node.
        value = dom.getTypedAxisIterator(2, 18).setStartNode(node).next();
        dom.characters(value, handler);
        // Labels are slices of one shared char array, given as offset and length. They follow one
        // another without gaps: 4427+8 = 4435 is where the next label starts, and 4631+12 = 4643
        // ends the last one. Changing the length of one slice shifts every later offset.
        handler.characters(_scharData0, 4427, 8);
        handler.startElement("input");

        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);

        {
            // Builds the click handler as resetClient('<text>') from the same node the caption
            // shows.
            StringBuffer buffer = new StringBuffer().append("resetClient('");

            value = dom.getTypedAxisIterator(2, 18).setStartNode(node).next();
            // END is negative, so a missing node yields resetClient('') instead of a string lookup
            // on an invalid handle.
            buffer.append((value >= 0) ? dom.getStringValueX(value) : "");

            buffer.append("');");
            // Flag 0, unlike the literals, leaves escaping to the serializer, because this value
            // carries text taken from the document.
            handler.addUniqueAttribute("onclick", buffer.toString(), 0);
        }

        handler.endElement("input");
        handler.endElement("caption");
        handler.startElement("tr");

        // Left column: one 200-wide table whose rows each hold a group table of label and value
        // pairs. On the first row of each group the widths 110 and 90 add up to the group width of
        // 200.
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
        handler.characters(_scharData0, 4435, 11);

        handler.endElement("th");
        handler.endElement("tr");

        handler.startElement("tr");
        handler.startElement("td");

        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4446, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);

        {
            // Counter lookup: from the context node take the nodes on typed axis (3, 19) and keep
            // those with a type-18 child whose string value is exactly "RequestsReceived". Then
            // return their first type-20 child. With returnType 1 the value filter yields the
            // parent of the matching child, not the child itself. Every counter cell below repeats
            // this pattern with another name, and each name must match the document text character
            // for character.
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "RequestsReceived", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            // Only the first match in document order is used; if a counter name occurs twice under
            // the context node, only the first value is shown.
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4454, 9);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ValidResponses", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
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
        handler.characters(_scharData0, 4463, 5);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4468, 5);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "CacheTries", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4473, 7);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "CacheResponses", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4480, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "CacheStores", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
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
        handler.characters(_scharData0, 4486, 12);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4498, 4);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "RequestsSent", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");

        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4502, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ResponsesReceived", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4510, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ErrorResponses", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4516, 13);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "TimeoutValue", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        // A fixed 26-character label follows the timeout value inside the same cell.
        handler.characters(_scharData0, 4529, 26);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4555, 8);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "TimeoutResponses", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4563, 11);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "LowTimeoutResponses", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4574, 16);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ClientMaxResendExits", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 4590, 16);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ClientMaxResendLimit", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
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
        handler.characters(_scharData0, 4606, 12);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4618, 13);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ApplyRules", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4631, 12);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);

        {
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "ApplyRulesErrors", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            value = temp5.setStartNode(node).next();
        }
        dom.characters(value, handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");

        // Closes the last group row, the left-column table and its cell. The right cell that
        // follows is a sibling in the outer row opened after the caption.
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");

        // Right cell, 900 wide, holds everything the two display methods write.
        handler.startElement("td");
        handler.addAttribute("width", "900");
        handler.addAttribute("valign", "top");

        // Client message statistics are written before the error list in the same cell, so this
        // call order is the order on the page. Each call gets its own new Node for the same
        // context node.
        displayClientMessageStats(dom, iterator, handler, node, new Node(node, -1));
        displayErrors(dom, iterator, handler, node, new Node(node, -1));
        handler.endElement("td");

        handler.endElement("tr");
        // Closes the outer table, balancing the first startElement of the method.
        handler.endElement("table");
    }

}
