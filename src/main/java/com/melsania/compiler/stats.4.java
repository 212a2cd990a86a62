package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.AbsoluteIterator;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;

public class stats extends AbstractTranslet
{

    /**
     * Builds a one-row-per-line table: a header row of range columns plus three fixed cells, then
     * a row of per-range values followed by min, avg and max converted to seconds.
     */
    public void displayResponseTimes(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current,
            Object statNodes, Object rangeName)
    {
        // An absent parameter is treated as an empty string so the string and node-set conversions
        // below always get a value.
        if (statNodes == null) {
            statNodes = "";
        }
        if (rangeName == null) {
            rangeName = "";
        }
        // The range name is built as a result tree fragment and handed to the node filter
        DOM statName = document.getResultTreeFrag(32, 0, false);
        
        SerializationHandler statNameOutput = statName.getOutputDomBuilder();
        
        // The fragment text is only valid between startDocument and endDocument; the filter must
        // not see it before endDocument completes.
        statNameOutput.startDocument();
        statNameOutput.characters(_scharData0, 544, 13);
        characters(BasisLibrary.stringF(rangeName, current, document), statNameOutput);
        statNameOutput.endDocument();
        
        DTMAxisIterator nodeList = BasisLibrary.referenceToNodeSet(statNodes).reset();
        DTMAxisIterator stepPattern = document.getTypedAxisIterator(3, 23);
        
        stats$19 filter = new stats$19();
        // The fragment is attached before the iterator is built; rangeNodes is advanced only
        // later, when the rows are written.
        filter.statRangeName = statName;
        
        CurrentNodeListIterator stepIter
            = new CurrentNodeListIterator(stepPattern, filter, current, this);
        
        DTMAxisIterator orderedRanges = document.orderNodes(new StepIterator(nodeList, stepIter), current);
        // Cached so that each row below can take its own clone and walk the same range nodes again
        // from the first one.
        DTMAxisIterator rangeNodes = new CachedNodeListIterator(orderedRanges).setStartNode(current);
        
        handler.startElement("table");
        handler.namespaceAfterStartElement("oj", "http://www.vendor.example/statistics");
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","1",1);
        handler.addUniqueAttribute("bgcolor","#c0c0c0",1);
        handler.addUniqueAttribute("width","100%",1);
        handler.addUniqueAttribute("border","0",1);
        handler.startElement("tr");
        {    DTMAxisIterator headerList = rangeNodes.cloneIterator();
            DTMAxisIterator headerPattern = document.getTypedAxisIterator(3, 35);
            DTMAxisIterator headerColumns = document.orderNodes(new StepIterator(headerList,
                headerPattern), current).setStartNode(current);
            int node;
            
            while ((node = headerColumns.next()) > 0)
                {
                    handler.startElement("td");
                    handler.namespaceAfterStartElement("oj", "http://www.vendor.example/statistics");
                    handler.addUniqueAttribute("class","prompt",1);
                    // Every column except the last shows lower, a separator and upper; the last
                    // column has only a prefix and its lower bound.
                    if ((headerColumns.getPosition() != headerColumns.getLast()))
                        {
                            int lowerNode = document.getTypedAxisIterator(2, 36).setStartNode(node).next();
                            // When the attribute is absent, the number conversion receives a
                            // non-numeric empty string and the cell shows its not-a-number text.
                            characters(BasisLibrary.realToString(BasisLibrary.stringToReal((lowerNode >= 0) ? document.getStringValueX(lowerNode) : "")), handler);
                            handler.characters(_scharData0, 557, 5);
                            int upperNode = document.getTypedAxisIterator(2, 37).setStartNode(node).next();
                            characters(BasisLibrary.realToString(BasisLibrary.stringToReal((upperNode >= 0) ? document.getStringValueX(upperNode) : "")), handler);
                        } else {
                            handler.characters(_scharData0, 562, 6);
                            int lowerNode = document.getTypedAxisIterator(2, 36).setStartNode(node).next();
                            characters(BasisLibrary.realToString(BasisLibrary.stringToReal((lowerNode >= 0) ? document.getStringValueX(lowerNode) : "")), handler);
                        }
                    
                    handler.endElement("td");
                }
        }
        
        // These three fixed header cells line up with the min, avg and max cells written at the
        // end of the second row.
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.characters(_scharData0, 568, 3);
        
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.characters(_scharData0, 571, 3);
        
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("class","prompt",1);
        handler.characters(_scharData0, 574, 3);
        
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        {    DTMAxisIterator valueList = rangeNodes.cloneIterator();
            DTMAxisIterator valuePattern = document.getTypedAxisIterator(3, 35);
            DTMAxisIterator valueColumns = document.orderNodes(new StepIterator(valueList,
                valuePattern), current).setStartNode(current);
            int node;
            
            while ((node = valueColumns.next()) > 0)
                {
                    handler.startElement("td");
                    handler.namespaceAfterStartElement("oj", "http://www.vendor.example/statistics");
                    document.characters(document.getTypedAxisIterator(2, 38).setStartNode(node).next(), handler);
                    handler.endElement("td");
                }
        }
        
        handler.startElement("td");
        {
            int minNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                document.getTypedAxisIterator(2, 24)), current).setStartNode(current).next();
            // An empty or absent value writes a one-character placeholder, so the cell never shows
            // a not-a-number result.
            if ((((minNode >= 0) ? document.getStringValueX(minNode) : "").length() > 0))
                {
                    int minValueNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                        document.getTypedAxisIterator(2, 24)), current).setStartNode(current).next();
                    // milliseconds shown as seconds
                    characters(BasisLibrary.realToString(BasisLibrary.stringToReal((minValueNode >= 0) ? document.getStringValueX(minValueNode) : "") / 1000), handler);
                } else {
                    handler.characters(_scharData0, 577, 1);
                }
        }
        
        handler.endElement("td");
        handler.startElement("td");
        {
            int avgNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                document.getTypedAxisIterator(2, 25)), current).setStartNode(current).next();
            if ((((avgNode >= 0) ? document.getStringValueX(avgNode) : "").length() > 0))
                {
                    int avgValueNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                        document.getTypedAxisIterator(2, 25)), current).setStartNode(current).next();
                    // Milliseconds become seconds, for example 2500 becomes 2.5.
                    characters(BasisLibrary.realToString(BasisLibrary.stringToReal((avgValueNode >= 0) ? document.getStringValueX(avgValueNode) : "") / 1000), handler);
                } else {
                    handler.characters(_scharData0, 578, 1);
                }
        }
        
        handler.endElement("td");
        handler.startElement("td");
        {
            int maxNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                document.getTypedAxisIterator(2, 26)), current).setStartNode(current).next();
            if ((((maxNode >= 0) ? document.getStringValueX(maxNode) : "").length() > 0))
                {
                    int maxValueNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                        document.getTypedAxisIterator(2, 26)), current).setStartNode(current).next();
                    characters(BasisLibrary.realToString(BasisLibrary.stringToReal((maxValueNode >= 0) ? document.getStringValueX(maxValueNode) : "") / 1000), handler);
                } else {
                    handler.characters(_scharData0, 579, 1);
                }
        }
        
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
    }
    
    /**
     * Root template: writes the page head and an inline script, then fills the body with templates
     * applied to the selected nodes.
     */
    public void template$dot$0(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current)
    {
        handler.startElement("html");
        handler.namespaceAfterStartElement("oj", "http://www.vendor.example/statistics");
        handler.startElement("head");
        handler.startElement("link");
        handler.addUniqueAttribute("rel","StyleSheet",1);
        handler.addUniqueAttribute("href","stats.css",1);
        handler.addUniqueAttribute("type","text/css",1);
        handler.endElement("link");
        handler.endElement("head");
        handler.startElement("script");
        handler.addUniqueAttribute("type","text/javascript",1);
        handler.characters(_scharData0, 580, 3847);
        handler.endElement("script");
        handler.startElement("body");
        {    pushParamFrame();
            {
                // The parameter frame pushed before this block is popped right after it, so
                // parameters set by applied templates do not outlive the body.
                DTMAxisIterator stepPattern = document.getTypedAxisIterator(5, 1);
                DTMAxisIterator stepPattern2 = document.getTypedAxisIterator(3, 14);
                DTMAxisIterator orderedNodes = document.orderNodes(new StepIterator(stepPattern,
                    stepPattern2).includeSelf(), current);
                
                // AbsoluteIterator starts the selection at the document root whatever the current
                // node is.
                applyTemplates(document, new AbsoluteIterator(orderedNodes).setStartNode(current), handler);
            }
            
            popParamFrame();
        }
        
        handler.endElement("body");
        handler.endElement("html");
        
    }
    
    /**
     * Dispatches each node by its expanded type ID. Some types have their own templates, some
     * recurse into their children, some copy their text, and any other type writes nothing.
     */
    public final void applyTemplates(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
        throws TransletException
    {
        int node;
        // The loop ends when next() returns END, which is negative.
        while ((node = iterator.next()) >= 0)
        {
            switch (document.getExpandedTypeID(node))
            {   
               case 0:
               case 9:
                  template$dot$0(document,iterator,handler,node);
                  break;
                  
               case 14:
                  template$dot$1(document,iterator,handler,node);
                  break;
                  
               case 19:
                  template$dot$7(document,iterator,handler,node);
                  break;
                  
               case 1:
               case 16:
               case 23:
               case 27:
               case 28:
               case 29:
               case 30:
               case 31:
               case 32:
               case 34:
               case 35:
                  // Recursion goes one level per element, so the stack depth follows the tree
                  // depth.
                  applyTemplates(document,  (document.getChildren(node)), handler);
                  break;
                  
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
                  break;
                  
               default:
                  break;
            }
        }
    }
    
}
