package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

public class stats extends AbstractTranslet
{
    
    /**
     * Writes a table with one header row of seven columns, then one row per entry found through
     * param_nameAndVer. Each row shows the name, a logging checkbox, several values and a nested
     * table of three values. It ends with the output of displayResponseTimes for that row.
     */
    public void displayMessageStats(final DOM dom, final DTMAxisIterator current, final SerializationHandler handler, 
    final int currTransletIdx, Object param_nameAndVer) throws SAXException
    {
        // A null parameter is replaced by the empty string before any use, so every lookup below
        // receives a non-null argument.
        if (param_nameAndVer == null) param_nameAndVer = "";
        
        handler.startElement("table");
        
        // The oj prefix is declared right after startElement so it belongs to the table element
        // itself. The same is done again on each row and on each checkbox.
        handler.namespaceAfterStartElement(("oj"), ("http://www.vendor.example/statistics"));
        
        // constant text: cellpadding
        // constant text: 0
        handler.addUniqueAttribute(("cellpadding"), ("0"), 1);
        // constant text: cellspacing
        // constant text: 1
        handler.addUniqueAttribute(("cellspacing"), ("1"), 1);
        // constant text: bgcolor
        // constant text: #c0c0c0
        handler.addUniqueAttribute(("bgcolor"), ("#c0c0c0"), 1);
        // constant text: width
        // constant text: 900
        handler.addUniqueAttribute(("width"), ("900"), 1);
        // constant text: border
        // constant text: 0
        handler.addUniqueAttribute(("border"), ("0"), 1);
        {
            
            handler.startElement("tr");
            {
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                // The header labels are slices of _scharData0 given as offset and length. The
                // slices sit end to end: 283+7=290, 290+3=293, and so on up to 318+24=342. Editing
                // the shared text therefore shifts every later offset in both methods.
                handler.characters(_scharData0, 283, 7);
                handler.endElement("th");
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                handler.characters(_scharData0, 290, 3);
                handler.endElement("th");
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                handler.characters(_scharData0, 293, 4);
                handler.endElement("th");
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                handler.characters(_scharData0, 297, 6);
                handler.endElement("th");
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                handler.characters(_scharData0, 303, 7);
                handler.endElement("th");
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                handler.characters(_scharData0, 310, 8);
                handler.endElement("th");
                
                handler.startElement("th");
                // constant text: colspan
                // constant text: 1
                handler.addUniqueAttribute(("colspan"), ("1"), 1);
                handler.characters(_scharData0, 318, 24);
                handler.endElement("th");
                
            }
            handler.endElement("tr");
            // Every lookup rebuilds its iterator chain from the parameter and resets it, because
            // iterators keep their position. Reusing one chain for a second lookup would start
            // where the first one stopped.
            DTMAxisIterator iterator = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
            DTMAxisIterator stepIter = 
            dom.getTypedAxisIterator(3, 19);
            stats$12 filter = new stats$12();
            CurrentNodeListIterator parallelIt = new CurrentNodeListIterator(stepIter, filter, currTransletIdx, 
            this);
            StepIterator stepIter2 = 
            new StepIterator(iterator, parallelIt);
            // Rows are emitted in the order orderNodes returns them, with the context set to
            // currTransletIdx.
            DTMAxisIterator sorted = dom.orderNodes(stepIter2, currTransletIdx).setStartNode(currTransletIdx);
            
            int idNode;
            // next() yields a negative value once the iterator is exhausted. The loop also stops
            // on 0, so node 0 never yields a row.
            while ((idNode = sorted.next()) > 0)
            {
                
                handler.startElement("tr");
                
                // Only the first matching node is read. With none, next() is negative and the name
                // becomes the empty string.
                int idChildNode = dom.getTypedAxisIterator(2, 18).setStartNode(idNode).next();
                
                String _nameVer = ((idChildNode >= 0)
                ? dom.getStringValueX(idChildNode)
                : "");
                
                // Only the text after the first "|" is kept, so "x|y|z" gives "y|z". With no "|"
                // the result is empty, and the row is still written with an empty label.
                _nameVer = BasisLibrary.substring_afterF(_nameVer,("|"));
                
                // The prefix is declared on each row right after its startElement, before the
                // first child cell is started.
                handler.namespaceAfterStartElement(("oj"), ("http://www.vendor.example/statistics"));
                
                handler.startElement("td");
                
                // constant text: class
                // constant text: prompt
                handler.addUniqueAttribute(("class"), ("prompt"), 1);
                // constant text: width
                // constant text: 200
                handler.addUniqueAttribute(("width"), ("200"), 1);
                ((AbstractTranslet)this).characters(_nameVer, handler);
                handler.endElement("td");
                
                // The form opens between two cells and encloses only the logging cell, closing
                // right after it. This nesting order has to be kept when cells are added or moved.
                handler.startElement("form");
                
                // constant text: name
                handler.addUniqueAttribute(("name"), (""), 1);
                
                handler.startElement("td");
                
                // constant text: class
                // constant text: prompt
                handler.addUniqueAttribute(("class"), ("prompt"), 1);
                DTMAxisIterator iterator4 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                DTMAxisIterator stepIter3 = 
                dom.getTypedAxisIterator(3, 19);
                stats$13 filter2 = new stats$13();
                // The filter must receive this row's name before orderNodes and next() drive the
                // chain. A new filter is built for every row, so one row's name never carries into
                // another.
                filter2.msgName = _nameVer;
                // The outer row selection starts from currTransletIdx, but this chain takes the
                // row node idNode as its current node.
                CurrentNodeListIterator parallelIt2 = new CurrentNodeListIterator(stepIter3, filter2, idNode, 
                this);
                DTMAxisIterator stepIter4 = 
                dom.getTypedAxisIterator(2, 20);
                StepIterator stepIter5 = 
                new StepIterator(parallelIt2, stepIter4);
                StepIterator stepIter6 = 
                new StepIterator(iterator4, stepIter5);
                DTMAxisIterator sorted2 = dom.orderNodes(stepIter6, idNode).setStartNode(idNode);
                // logging checkbox: checked when the matching entry's value is above zero
                if (BasisLibrary.compare(sorted2,
                                         0,
                                         2,
                                         dom))
                {
                    
                    handler.startElement("input");
                    
                    handler.namespaceAfterStartElement(("oj"), ("http://www.vendor.example/statistics"));
                    
                    // constant text: type
                    // constant text: checkbox
                    handler.addUniqueAttribute(("type"), ("checkbox"), 1);
                    
                    // constant text: checked
                    // constant text: checked
                    handler.addUniqueAttribute(("checked"), ("checked"), 1);
                    
                    // The handler is built as setLogging('<idValue>','<_nameVer>','disable'). For
                    // example, idValue "7" and name "y" give setLogging('7','y','disable'). A
                    // checked box passes 'disable' when clicked and an unchecked one passes
                    // 'enable'.
                    StringBuffer str = new StringBuffer();
                    str.append(("setLogging("));
                    str.append(("'"));
                    DTMAxisIterator iterator5 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter7 = 
                    dom.getTypedAxisIterator(2, 18);
                    StepIterator stepIter8 = 
                    new StepIterator(iterator5, stepIter7);
                    // This lookup has no name filter, so idValue is not narrowed to this row's
                    // _nameVer the way the value cells are.
                    DTMAxisIterator sorted3 = dom.orderNodes(stepIter8, idNode).setStartNode(idNode);
                    int idChildNode2 = sorted3.next();
                    String idValue = ((idChildNode2 >= 0)
                    ? dom.getStringValueX(idChildNode2)
                    : "");
                    {
                        str.append(idValue);
                        str.append(("'"));
                        str.append((","));
                        str.append(("'"));
                        str.append(_nameVer);
                        str.append(("'"));
                        str.append((","));
                        str.append(("'"));
                        str.append(("disable"));
                        str.append(("'"));
                        str.append((")"));
                    }
                    // constant text: onclick
                    handler.addUniqueAttribute(("onclick"), (str.toString()), 0);
                    // end element
                    handler.endElement("input");
                }
                else
                {
                    
                    handler.startElement("input");
                    
                    handler.namespaceAfterStartElement(("oj"), ("http://www.vendor.example/statistics"));
                    
                    // constant text: type
                    // constant text: checkbox
                    handler.addUniqueAttribute(("type"), ("checkbox"), 1);
                    
                    // This is the same handler as in the checked branch except for 'enable' and
                    // the missing checked attribute. Any change to the argument list must be made
                    // in both branches.
                    StringBuffer str = new StringBuffer();
                    str.append(("setLogging("));
                    str.append(("'"));
                    DTMAxisIterator iterator5 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter7 = 
                    dom.getTypedAxisIterator(2, 18);
                    StepIterator stepIter8 = 
                    new StepIterator(iterator5, stepIter7);
                    DTMAxisIterator sorted3 = dom.orderNodes(stepIter8, idNode).setStartNode(idNode);
                    int idChildNode2 = sorted3.next();
                    String idValue = ((idChildNode2 >= 0)
                    ? dom.getStringValueX(idChildNode2)
                    : "");
                    {
                        str.append(idValue);
                        str.append(("'"));
                        str.append((","));
                        str.append(("'"));
                        str.append(_nameVer);
                        str.append(("'"));
                        str.append((","));
                        str.append(("'"));
                        str.append(("enable"));
                        str.append(("'"));
                        str.append((")"));
                    }
                    // constant text: onclick
                    handler.addUniqueAttribute(("onclick"), (str.toString()), 0);
                    // end element
                    handler.endElement("input");
                }
                handler.endElement("td");
                
                // end element
                handler.endElement("form");
                
                handler.startElement("td");
                
                // constant text: align
                // constant text: center
                handler.addUniqueAttribute(("align"), ("center"), 1);
                // constant text: width
                // constant text: 65
                handler.addUniqueAttribute(("width"), ("65"), 1);
                // This cell reads its value straight from the row node. It does not go through the
                // parameter set and a name filter like the neighbouring cells.
                DTMAxisIterator iterator9 = 
                dom.getTypedAxisIterator(2, 20).setStartNode(idNode);
                int idChild = iterator9.next();
                {
                    dom.characters(idChild,handler);
                }
                handler.endElement("td");
                
                handler.startElement("td");
                
                // constant text: align
                // constant text: center
                handler.addUniqueAttribute(("align"), ("center"), 1);
                // constant text: width
                // constant text: 65
                handler.addUniqueAttribute(("width"), ("65"), 1);
                DTMAxisIterator iterator12 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                DTMAxisIterator stepIter16 = 
                dom.getTypedAxisIterator(3, 19);
                stats$14 filter4 = new stats$14();
                filter4.msgName = _nameVer;
                CurrentNodeListIterator parallelIt4 = new CurrentNodeListIterator(stepIter16, filter4, idNode, 
                this);
                DTMAxisIterator stepIter17 = 
                dom.getTypedAxisIterator(2, 20);
                StepIterator stepIter18 = 
                new StepIterator(parallelIt4, stepIter17);
                StepIterator stepIter19 = 
                new StepIterator(iterator12, stepIter18);
                DTMAxisIterator sorted5 = dom.orderNodes(stepIter19, idNode).setStartNode(idNode);
                int idChildNode4 = sorted5.next();
                {
                    dom.characters(idChildNode4, handler);
                }
                handler.endElement("td");
                
                handler.startElement("td");
                
                // constant text: align
                // constant text: center
                handler.addUniqueAttribute(("align"), ("center"), 1);
                // constant text: width
                // constant text: 65
                handler.addUniqueAttribute(("width"), ("65"), 1);
                DTMAxisIterator iterator14 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                DTMAxisIterator stepIter22 = 
                dom.getTypedAxisIterator(3, 19);
                stats$15 filter5 = new stats$15();
                filter5.msgName = _nameVer;
                CurrentNodeListIterator parallelIt5 = new CurrentNodeListIterator(stepIter22, filter5, idNode, 
                this);
                DTMAxisIterator stepIter23 = 
                dom.getTypedAxisIterator(2, 20);
                StepIterator stepIter24 = 
                new StepIterator(parallelIt5, stepIter23);
                StepIterator stepIter25 = 
                new StepIterator(iterator14, stepIter24);
                DTMAxisIterator sorted6 = dom.orderNodes(stepIter25, idNode).setStartNode(idNode);
                int idChildNode5 = sorted6.next();
                {
                    dom.characters(idChildNode5, handler);
                }
                // This trailing text continues the same run of _scharData0. It starts at 342,
                // where the last header slice ends, and the next cell label starts at 342+12=354.
                handler.characters(_scharData0, 342, 12);
                handler.endElement("td");
                
                handler.startElement("td");
                
                // constant text: align
                // constant text: center
                handler.addUniqueAttribute(("align"), ("center"), 1);
                // constant text: width
                // constant text: 152
                handler.addUniqueAttribute(("width"), ("152"), 1);
                
                // A nested table fills this cell. It holds one row of three labels, then one row
                // of three values, each value looked up through its own filter with this row's
                // name.
                handler.startElement("table");
                
                // constant text: cellpadding
                // constant text: 0
                handler.addUniqueAttribute(("cellpadding"), ("0"), 1);
                // constant text: cellspacing
                // constant text: 1
                handler.addUniqueAttribute(("cellspacing"), ("1"), 1);
                // constant text: bgcolor
                // constant text: #c0c0c0
                handler.addUniqueAttribute(("bgcolor"), ("#c0c0c0"), 1);
                // constant text: width
                // constant text: 100%
                handler.addUniqueAttribute(("width"), ("100%"), 1);
                // constant text: border
                // constant text: 0
                handler.addUniqueAttribute(("border"), ("0"), 1);
                {
                    
                    handler.startElement("tr");
                    {
                        
                        handler.startElement("td");
                        
                        // constant text: class
                        // constant text: prompt
                        handler.addUniqueAttribute(("class"), ("prompt"), 1);
                        // constant text: width
                        // constant text: 50
                        handler.addUniqueAttribute(("width"), ("50"), 1);
                        // Each label starts where the previous one ends: 354+41=395, 395+43=438
                        // and 438+43=481.
                        handler.characters(_scharData0, 354, 41);
                        handler.endElement("td");
                        
                        handler.startElement("td");
                        
                        // constant text: class
                        // constant text: prompt
                        handler.addUniqueAttribute(("class"), ("prompt"), 1);
                        // constant text: width
                        // constant text: 50
                        handler.addUniqueAttribute(("width"), ("50"), 1);
                        handler.characters(_scharData0, 395, 43);
                        handler.endElement("td");
                        
                        handler.startElement("td");
                        
                        // constant text: class
                        // constant text: prompt
                        handler.addUniqueAttribute(("class"), ("prompt"), 1);
                        // constant text: width
                        // constant text: 50
                        handler.addUniqueAttribute(("width"), ("50"), 1);
                        handler.characters(_scharData0, 438, 43);
                        handler.endElement("td");
                        
                    }
                    handler.endElement("tr");
                    
                    handler.startElement("tr");
                    {
                        
                        handler.startElement("td");
                        DTMAxisIterator iterator16 = 
                        BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                        DTMAxisIterator stepIter26 = 
                        dom.getTypedAxisIterator(3, 19);
                        stats$16 filter6 = new stats$16();
                        filter6.msgName = _nameVer;
                        CurrentNodeListIterator parallelIt6 = 
                        new CurrentNodeListIterator(stepIter26,
                                                    filter6,
                                                    idNode,
                                                    this);
                        DTMAxisIterator stepIter27 = 
                        dom.getTypedAxisIterator(2, 20);
                        StepIterator stepIter28 = 
                        new StepIterator(parallelIt6, stepIter27);
                        StepIterator stepIter29 = 
                        new StepIterator(iterator16, stepIter28);
                        DTMAxisIterator sorted7 = 
                        dom.orderNodes(stepIter29, idNode).setStartNode(idNode);
                        int idChildNode7 = sorted7.next();
                        {
                            dom.characters(idChildNode7, handler);
                        }
                        handler.endElement("td");
                        
                        handler.startElement("td");
                        {
                            DTMAxisIterator iterator19 = 
                            BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                            DTMAxisIterator stepIter30 = 
                            dom.getTypedAxisIterator(3, 19);
                            stats$17 filter7 = new stats$17();
                            filter7.msgName = _nameVer;
                            CurrentNodeListIterator parallelIt7 = 
                            new CurrentNodeListIterator(stepIter30,
                                                        filter7,
                                                        idNode,
                                                        this);
                            DTMAxisIterator stepIter31 = 
                            dom.getTypedAxisIterator(2, 20);
                            StepIterator stepIter32 = 
                            new StepIterator(parallelIt7, stepIter31);
                            StepIterator stepIter33 = 
                            new StepIterator(iterator19, stepIter32);
                            DTMAxisIterator sorted8 = 
                            dom.orderNodes(stepIter33, idNode).setStartNode(idNode);
                            int idChildNode8 = sorted8.next();
                            {
                                dom.characters(idChildNode8, handler);
                            }
                        }
                        handler.endElement("td");
                        
                        handler.startElement("td");
                        {
                            DTMAxisIterator iterator21 = 
                            BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                            DTMAxisIterator stepIter34 = 
                            dom.getTypedAxisIterator(3, 19);
                            stats$18 filter8 = new stats$18();
                            filter8.msgName = _nameVer;
                            CurrentNodeListIterator parallelIt8 = 
                            new CurrentNodeListIterator(stepIter34,
                                                        filter8,
                                                        idNode,
                                                        this);
                            DTMAxisIterator stepIter35 = 
                            dom.getTypedAxisIterator(2, 20);
                            StepIterator stepIter36 = 
                            new StepIterator(parallelIt8, stepIter35);
                            StepIterator stepIter37 = 
                            new StepIterator(iterator21, stepIter36);
                            DTMAxisIterator sorted9 = 
                            dom.orderNodes(stepIter37, idNode).setStartNode(idNode);
                            int idChildNode9 = sorted9.next();
                            {
                                dom.characters(idChildNode9, handler);
                            }
                        }
                        handler.endElement("td");
                        
                    }
                    handler.endElement("tr");
                    
                }
                handler.endElement("table");
                
                handler.endElement("td");
                
                handler.startElement("td");
                {
                    // ch is derived the same way as _nameVer: the first matching value under the
                    // row node, cut after the first "|".
                    int idChildNode10 = dom.getTypedAxisIterator(2, 18).setStartNode(idNode).next();
                    {
                        
                        String _nameVer10 = ((idChildNode10 >= 0)
                        ? dom.getStringValueX(idChildNode10)
                        : "");
                        
                        String ch = BasisLibrary.substring_afterF(_nameVer10,("|"));
                        
                        // The row iterator sorted is passed on as the current iterator. The row
                        // loop keeps reading from this same object, so its position after this
                        // call decides which row comes next.
                        displayResponseTimes(dom, sorted, handler, idNode, param_nameAndVer, ch);
                    }
                }
                handler.endElement("td");
                handler.endElement("tr");
                
            }
        }
        handler.endElement("table");
        
    }
    
    /**
     * Writes one table row holding a small summary table. Its values are looked up by the texts
     * TranslateRequests, TranslateRequestErrors, TranslateResponses and TranslateResponseErrors.
     * Nothing is written unless an entry for TranslateRequests exists and either the requests or
     * the responses value is above zero.
     */
    public void displayTranslateStats(final DOM dom, final DTMAxisIterator current, final SerializationHandler handler, 
    final int currTransletIdx, Object param_nameAndVer) throws SAXException
    {
        if (param_nameAndVer == null) param_nameAndVer = "";
        
        DTMAxisIterator iterator = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
        DTMAxisIterator stepIter = 
        dom.getTypedAxisIterator(3, 19);
        DTMAxisIterator stepIter2 = 
        dom.getTypedAxisIterator(2, 18);
        StepIterator stepIter3 = 
        new StepIterator(stepIter, stepIter2);
        DTMAxisIterator parallelIt = dom.getNodeValueIterator(stepIter3,1,(("TranslateRequests")),true);
        StepIterator stepIter4 = 
        new StepIterator(iterator, parallelIt);
        DTMAxisIterator sorted = dom.orderNodes(stepIter4, currTransletIdx).setStartNode(currTransletIdx);
        // Nothing is written when no entry selected by TranslateRequests exists. Only after this
        // check is its value read.
        if (BasisLibrary.countF(sorted)
        > 0.0)
        {
            
            DTMAxisIterator iterator2 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
            DTMAxisIterator stepIter5 = 
            dom.getTypedAxisIterator(3, 19);
            DTMAxisIterator stepIter6 = 
            dom.getTypedAxisIterator(2, 18);
            DTMAxisIterator parallelIt2 = 
            dom.getNodeValueIterator(new StepIterator(stepIter5, stepIter6),
                                     1,
                                     (("TranslateRequests")),
                                     true);
            DTMAxisIterator stepIter7 = 
            dom.getTypedAxisIterator(2, 20);
            StepIterator stepIter8 = 
            new StepIterator(parallelIt2, stepIter7);
            StepIterator stepIter9 = 
            new StepIterator(iterator2, stepIter8);
            DTMAxisIterator sorted2 = 
            dom.orderNodes(stepIter9, currTransletIdx).setStartNode(currTransletIdx);
            int idChildNode = sorted2.next();
            
            String _nameVer = ((idChildNode >= 0)
            ? dom.getStringValueX(idChildNode)
            : "");
            
            // the table is only shown when there were translate requests or responses
            boolean test = BasisLibrary.stringToReal(_nameVer) > 0.0;
            // A requests value above zero is enough to write the row. Otherwise the responses
            // value must be above zero; if it is not, the method returns before starting any
            // element, leaving the output unchanged.
            if (!test)
            {
                
                // TranslateResponses is checked only here, and its entry is not guaranteed to
                // exist by the count above. With no entry, next() is negative and the value text
                // is empty.
                DTMAxisIterator iterator10 = 
                BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                DTMAxisIterator stepIter24 = 
                dom.getTypedAxisIterator(3, 19);
                DTMAxisIterator stepIter25 = 
                dom.getTypedAxisIterator(2, 18);
                DTMAxisIterator parallelIt10 = 
                dom.getNodeValueIterator(new StepIterator(stepIter24, stepIter25),
                                         1,
                                         (("TranslateResponses")),
                                         true);
                DTMAxisIterator stepIter26 = 
                dom.getTypedAxisIterator(2, 20);
                StepIterator stepIter27 = 
                new StepIterator(parallelIt10, stepIter26);
                StepIterator stepIter28 = 
                new StepIterator(iterator10, stepIter27);
                DTMAxisIterator sorted10 = 
                dom.orderNodes(stepIter28, currTransletIdx).setStartNode(currTransletIdx);
                int idChildNode12 = sorted10.next();
                
                String _nameVer12 = ((idChildNode12 >= 0)
                ? dom.getStringValueX(idChildNode12)
                : "");
                
                boolean test2 = BasisLibrary.stringToReal(_nameVer12) > 0.0;
                if (!test2)
                {
                    return;
                }
            }
            handler.startElement("tr");
            
            handler.namespaceAfterStartElement(("oj"), ("http://www.vendor.example/statistics"));
            
            handler.startElement("td");
            
            // constant text: valign
            // constant text: top
            handler.addUniqueAttribute(("valign"), ("top"), 1);
            // constant text: width
            // constant text: 200
            handler.addUniqueAttribute(("width"), ("200"), 1);
            
            handler.startElement("table");
            
            // constant text: cellpadding
            // constant text: 0
            handler.addUniqueAttribute(("cellpadding"), ("0"), 1);
            // constant text: cellspacing
            // constant text: 1
            handler.addUniqueAttribute(("cellspacing"), ("1"), 1);
            // constant text: bgcolor
            // constant text: #c0c0c0
            handler.addUniqueAttribute(("bgcolor"), ("#c0c0c0"), 1);
            // constant text: width
            // constant text: 200
            handler.addUniqueAttribute(("width"), ("200"), 1);
            // constant text: border
            // constant text: 0
            handler.addUniqueAttribute(("border"), ("0"), 1);
            {
                
                handler.startElement("tr");
                {
                    
                    // colspan 2 lets the title span both the label column and the value column of
                    // the rows below.
                    handler.startElement("th");
                    
                    // constant text: colspan
                    // constant text: 2
                    handler.addUniqueAttribute(("colspan"), ("2"), 1);
                    // This slice continues the run from the other method at 481+19=500. The row
                    // labels below follow on at 500+7=507, 507+14=521, 521+8=529 and 529+15=544.
                    handler.characters(_scharData0, 481, 19);
                    handler.endElement("th");
                    
                }
                handler.endElement("tr");
                
                handler.startElement("tr");
                {
                    
                    handler.startElement("td");
                    
                    // constant text: class
                    // constant text: prompt
                    handler.addUniqueAttribute(("class"), ("prompt"), 1);
                    // constant text: width
                    // constant text: 110
                    handler.addUniqueAttribute(("width"), ("110"), 1);
                    handler.characters(_scharData0, 500, 7);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    // constant text: align
                    // constant text: center
                    handler.addUniqueAttribute(("align"), ("center"), 1);
                    // constant text: width
                    // constant text: 90
                    handler.addUniqueAttribute(("width"), ("90"), 1);
                    // Each value cell repeats the whole lookup from the parameter, since the
                    // earlier iterators have already been advanced.
                    DTMAxisIterator iterator4 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter10 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter11 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt4 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter10, stepIter11),
                                             1,
                                             (("TranslateRequests")),
                                             true);
                    DTMAxisIterator stepIter12 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter13 = 
                    new StepIterator(parallelIt4, stepIter12);
                    StepIterator stepIter14 = 
                    new StepIterator(iterator4, stepIter13);
                    DTMAxisIterator sorted4 = 
                    dom.orderNodes(stepIter14, currTransletIdx).setStartNode(currTransletIdx);
                    int idChildNode4 = sorted4.next();
                    {
                        dom.characters(idChildNode4, handler);
                    }
                    handler.endElement("td");
                    
                }
                handler.endElement("tr");
                
                handler.startElement("tr");
                {
                    
                    handler.startElement("td");
                    
                    // constant text: class
                    // constant text: prompt
                    handler.addUniqueAttribute(("class"), ("prompt"), 1);
                    // constant text: width
                    // constant text: 110
                    handler.addUniqueAttribute(("width"), ("110"), 1);
                    handler.characters(_scharData0, 507, 14);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    // constant text: align
                    // constant text: center
                    handler.addUniqueAttribute(("align"), ("center"), 1);
                    // constant text: width
                    // constant text: 90
                    handler.addUniqueAttribute(("width"), ("90"), 1);
                    DTMAxisIterator iterator6 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter15 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter16 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt6 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter15, stepIter16),
                                             1,
                                             (("TranslateRequestErrors")),
                                             true);
                    DTMAxisIterator stepIter17 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter18 = 
                    new StepIterator(parallelIt6, stepIter17);
                    StepIterator stepIter19 = 
                    new StepIterator(iterator6, stepIter18);
                    DTMAxisIterator sorted6 = 
                    dom.orderNodes(stepIter19, currTransletIdx).setStartNode(currTransletIdx);
                    int idChildNode6 = sorted6.next();
                    {
                        dom.characters(idChildNode6, handler);
                    }
                    handler.endElement("td");
                    
                }
                handler.endElement("tr");
                
                handler.startElement("tr");
                {
                    
                    handler.startElement("td");
                    
                    // constant text: class
                    // constant text: prompt
                    handler.addUniqueAttribute(("class"), ("prompt"), 1);
                    // constant text: width
                    // constant text: 110
                    handler.addUniqueAttribute(("width"), ("110"), 1);
                    handler.characters(_scharData0, 521, 8);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    // constant text: align
                    // constant text: center
                    handler.addUniqueAttribute(("align"), ("center"), 1);
                    // constant text: width
                    // constant text: 90
                    handler.addUniqueAttribute(("width"), ("90"), 1);
                    DTMAxisIterator iterator8 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter20 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter21 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt8 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter20, stepIter21),
                                             1,
                                             (("TranslateResponses")),
                                             true);
                    DTMAxisIterator stepIter22 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter23 = 
                    new StepIterator(parallelIt8, stepIter22);
                    StepIterator stepIter24 = 
                    new StepIterator(iterator8, stepIter23);
                    DTMAxisIterator sorted8 = 
                    dom.orderNodes(stepIter24, currTransletIdx).setStartNode(currTransletIdx);
                    int idChildNode8 = sorted8.next();
                    {
                        dom.characters(idChildNode8, handler);
                    }
                    handler.endElement("td");
                    
                }
                handler.endElement("tr");
                
                handler.startElement("tr");
                {
                    
                    handler.startElement("td");
                    
                    // constant text: class
                    // constant text: prompt
                    handler.addUniqueAttribute(("class"), ("prompt"), 1);
                    // constant text: width
                    // constant text: 110
                    handler.addUniqueAttribute(("width"), ("110"), 1);
                    handler.characters(_scharData0, 529, 15);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    // constant text: align
                    // constant text: center
                    handler.addUniqueAttribute(("align"), ("center"), 1);
                    // constant text: width
                    // constant text: 90
                    handler.addUniqueAttribute(("width"), ("90"), 1);
                    DTMAxisIterator iterator10 = 
                    BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter25 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter26 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt10 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter25, stepIter26),
                                             1,
                                             (("TranslateResponseErrors")),
                                             true);
                    DTMAxisIterator stepIter27 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter28 = 
                    new StepIterator(parallelIt10, stepIter27);
                    StepIterator stepIter29 = 
                    new StepIterator(iterator10, stepIter28);
                    DTMAxisIterator sorted10 = 
                    dom.orderNodes(stepIter29, currTransletIdx).setStartNode(currTransletIdx);
                    int idChildNode10 = sorted10.next();
                    {
                        dom.characters(idChildNode10, handler);
                    }
                    handler.endElement("td");
                    
                }
                handler.endElement("tr");
                
            }
            handler.endElement("table");
            
            handler.endElement("td");
            
            handler.endElement("tr");
            
        }
    }
    
}
