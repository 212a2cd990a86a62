package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

/**
 * Stylesheet compiled into a translet: it renders statistics as HTML tables, with a
 * per-message-type row of counters and a logging checkbox.
 */
public class stats
        extends AbstractTranslet
{
    /**
     * Set by transform() before any output, so other methods see the wrapped document rather than
     * the one passed in.
     */
    public DOM _dom;

    // names array
    protected static String _sNamesArray[] = {"Server", "type", "Component", "subtype", "name", "Stat", "value",
            "start", "end", "StatRange", "min", "avg", "max", "Sessions", "Free", "Active", "Used", "Invalid",
            "ErrorCount", "Count", "Error", "Range", "lower", "upper", "count"};

    /**
     * Parallel to _sNamesArray and _sTypesArray: all three have 25 entries, and index i in each
     * describes the same name. Entries of type 1 (element) carry the statistics namespace; entries
     * of type 2 (attribute) have none.
     */
    protected static String _sUrisArray[] = {"http://www.openjawtech.com/statistics", null,
            "http://www.openjawtech.com/statistics", null, null, "http://www.openjawtech.com/statistics", null, null,
            null, "http://www.openjawtech.com/statistics", null, null, null, "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", null, "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", null, null, null};

    /**
     * 1 marks an element name and 2 an attribute name, matching DOM node-type numbering.
     */
    protected static int _sTypesArray[] = {1, 2, 1, 2, 2, 1, 2, 2, 2, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 2, 2, 2};

    // namespace array
    protected static String _sNamespaceArray[] = new String[0];

    // literal text of the stylesheet, written out by offset and length
    protected static char _scharData0[] = "MessageLogSentErrorsTimeoutNot SentLow TimeoutMin OptionsResponse Times (seconds) secs\n\t\t\t\t\t secs\n\t\t\t\t\tError Counts\n\t\t\t\t\tNo errors during collection period.\n\t\t\t\tLast 10 Errors\n\t\t\t\t\tNo errors during collection period.\n\t\t\t\tThe following component type is unknown - assuming Supplier.  MessageLogSentErrorsTimeoutNot SentResponse Times (seconds) secs\n  \t\t\t\t\n                  Rules\n                \n                  Timeout\n                \n                  Connect\n                Message TranslationRequestRequest ErrorsResponseResponse ErrorsResponseTime| to \tAbove MinAvgMax---\n        function logStats() {\n            document.StatsForm.pageAction.value = \"logStats\";\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function resetCertificates() {\n            document.StatsForm.pageAction.value = \"ResetCertificates\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function resetSPM() {\n            document.StatsForm.pageAction.value = \"ResetSPM\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function stopSPM() {\n            document.StatsForm.pageAction.value = \"StopSPM\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function startSPM() {\n            document.StatsForm.pageAction.value = \"StartSPM\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function resetStats() {\n            document.StatsForm.pageAction.value = \"reset\";\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function refreshStats() {\n            document.StatsForm.pageAction.value = \"refresh\";\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function resetConnector(supplier) {\n            document.StatsForm.pageAction.value = \"resetConnector\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;\n        }    \n        \n        function clearRuleTables() {\n            document.StatsForm.pageAction.value=\"clearRuleTables\";\n            document.StatsForm.submit();\n        }\n    \n        function clearBusinessRules() {\n            document.StatsForm.pageAction.value=\"ClearBusinessRules\";\n            document.StatsForm.submit();\n        }\n\n        function clearTemplates() {\n            document.StatsForm.pageAction.value = \"clearXSL\";\n            document.StatsForm.submit();\n            return false;\n        }\n        \n        function setLogging(supplier, message, setting) {\n            document.StatsForm.action = \"stats.jsp#\"+supplier;\n            document.StatsForm.supplier.value = supplier;\n            document.StatsForm.message.value = message;\n            document.StatsForm.setting.value = setting;\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function resetSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"resetSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function startSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"StartSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function stopSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"StopSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function releaseSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"ReleaseSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function resetClient(client) {\n            document.StatsForm.pageAction.value = \"resetClient\";\n            document.StatsForm.supplier.value = client;\n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function garbageCollect() {\n            document.StatsForm.pageAction.value = \"GarbageCollect\";\n            document.StatsForm.submit();\n            return false;      \n        }\n       Client From ClientReceivedResponsesCacheTriesSuccessStoredTo SuppliersSentReceivedErrorsTimeout Value secs\n                    TimeoutsLow TimeoutMax Resend ExitsMax Resend LimitClient RulesApplied RulesRules Errors Client InterfaceMessagesRequestsResponses Supplier    ThreadsCreatedActiveMaximumOrphanedMax. OrphanedPending QueueCurrentMaximumDroppedMax Queue SizeClient RequestsReceivedSentStackServer Thread Kb\n\t\t\t\t\t\t\t\t\t\t\tSend Thread Kb\n\t\t\t\t\t\t\t\t\t\t\tCacheTriesSuccessStoredSupplier ResponsesGoodErrorsTimeout Value secs\n                    TimeoutsMax Resend ExitsMax Resend LimitSupplier RulesApplied RulesRules ErrorsSessionsReloadedNot ReusedActiveReplacedTotalHTTP ConnectionSentBytes SentReceivedBytes RxedErrorsHTTP ConnectionSentBytes SentReceivedBytes RxedErrorsSOAP ConnectionSentReceivedErrorsSession PoolFreeActiveUsedInvalidsessions.jsp?Supplier=Click for more detailsEndpoint URL xDistributor SwitchThreadsActiveMaximumClientRequestsNot SentResponsesErrorsSupplierRequestsResponsesErrors1-phase transactionsRequestsResponsesErrorsMinAvgMax2-phase transactionsRequestsResponsesErrorsMinAvgMaxServer InformationMemoryUsed Mb\n                    Max Used Mb\n                    Free Mb\n                    Total Mb\n                    Maximum Mb\n                    ThreadsActiveMaximumSystem Information\n                Server Name\n              \n                Statistics Start Time\n              \n                Current Time\n              \n                xDistributor Version\n              \n                Java Virtual Machine\n              \n                Operating System\n              \n                Host Name\n              "
            .toCharArray();


    /**
     * Nothing to index here; transform() still calls it before topLevel() and before any output
     * starts.
     */
    public void buildKeys(DOM document, DTMAxisIterator iterator, SerializationHandler handler,
                          int currentNode)
            throws TransletException
    {
    }


    public void topLevel(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
            throws TransletException
    {
        int current = 0;
    }


    /**
     * Order matters. Output settings must reach the handler before startDocument(). Keys and
     * top-level work need the adapted DOM, so they run after _dom is set.
     */
    public void transform(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
            throws TransletException
    {
        this._dom = makeDOMAdapter(document);
        int current = 0;
        // Copies this translet's output properties onto the handler; done before startDocument()
        // so they take effect.
        transferOutputSettings(handler);
        buildKeys(this._dom, iterator, handler, 0);
        topLevel(this._dom, iterator, handler);
        try
        {
            handler.startDocument();
            applyTemplates(this._dom, iterator, handler);
            handler.endDocument();
        }
        catch (TransletException e)
        {
            throw e;
        }
        catch (SAXException e)
        {
            // TransletException is rethrown as is above, so it is not wrapped twice; only SAX
            // failures get wrapped.
            throw new TransletException(e);
        }
    }

    /**
     * Writes one table: a header row, then a row per message found in fstatsBundle. Each row has
     * the type, a logging checkbox, and counters. SAX errors come back as unchecked
     * RuntimeException because this method declares no checked exceptions.
     */
    public void displayClientMessageStats(DOM document, DTMAxisIterator iterator, SerializationHandler handler,
                               int node, Object fstatsBundle) {
        // A null bundle is replaced before any node-set conversion is attempted.
        fstatsBundle = (fstatsBundle == null ? "" : fstatsBundle);
        try {
            handler.startElement("table");
            // Has to follow startElement directly, so the oj prefix is declared on the table
            // element itself.
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            // Flag 1 says the literal value has no characters that need escaping.
            handler.addUniqueAttribute("cellpadding", "0", 1);
            handler.addUniqueAttribute("cellspacing", "1", 1);
            handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("border", "0", 1);
            handler.startElement("tr");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            // Headers are slices of _scharData0 taken by offset and length. For example, (0,7) is
            // "Message", (7,3) is "Log", (10,4) is "Sent" and (57,24) is "Response Times
            // (seconds)". Editing that text shifts every later offset in this method.
            handler.characters(_scharData0, 0, 7);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 7, 3);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 10, 4);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 14, 6);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 20, 7);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 27, 8);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 35, 11);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 46, 11);
            handler.endElement("th");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            handler.characters(_scharData0, 57, 24);
            handler.endElement("th");
            handler.endElement("tr");
            // Iterators are used up once walked, so every lookup below rebuilds its own from
            // fstatsBundle with reset() rather than sharing one.
            DTMAxisIterator statsNodes = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
            DTMAxisIterator componentNodes = document.getTypedAxisIterator(3, 19);
            stats$0 componentFilter = new stats$0();
            CurrentNodeListIterator matchedComponents = new CurrentNodeListIterator(componentNodes, componentFilter, node, this);
            // orderNodes gives the matches in document order without duplicates; the loop depends
            // on that for stable row order.
            DTMAxisIterator messages = document.orderNodes(new StepIterator(statsNodes, matchedComponents), node).setStartNode(node);
            int message = 0;
            // next() returns END (-1) when done; handle 0 also ends the loop, since only positive
            // handles count.
            while ((message = messages.next()) > 0) {
                handler.startElement("tr");
                int nameAttr = document.getTypedAxisIterator(2, 18).setStartNode(message).next();
                // Keeps only the text after the first "|". For example, "Supplier|Search" becomes
                // "Search". A missing attribute or a name without "|" gives "", and that empty
                // type is still written and passed to the filters below.
                String type = BasisLibrary.substring_afterF(nameAttr >= 0 ? document.getStringValueX(nameAttr) : "", "|");
                handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                handler.startElement("td");
                handler.addUniqueAttribute("class", "prompt", 1);
                handler.addUniqueAttribute("width", "180", 1);
                characters(type, handler);
                handler.endElement("td");
                handler.startElement("form");
                handler.addUniqueAttribute("name", "", 1);
                handler.startElement("td");
                handler.addUniqueAttribute("class", "prompt", 1);
                DTMAxisIterator logStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator logComponents = document.getTypedAxisIterator(3, 19);
                stats$1 logFilter = new stats$1();
                // Each filter instance gets the current row's type before it is wrapped in an
                // iterator. Filters are not reused across rows or columns.
                logFilter.msgName = type;
                CurrentNodeListIterator logMatches = new CurrentNodeListIterator(logComponents, logFilter, message, this);
                DTMAxisIterator logAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator logStep = new StepIterator(logMatches, logAttrs);
                // Under XPath rules the comparison below holds if any value in the set is greater
                // than zero. An empty set never does, so a missing value leaves the box unticked.
                DTMAxisIterator logValues = document.orderNodes(new StepIterator(logStats, logStep), message).setStartNode(message);
                // the checkbox is ticked when the value is greater than zero
                if (BasisLibrary.compare(logValues,
                        0.0, 2, document)) {

                    handler.startElement("input");
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    handler.addUniqueAttribute("type", "checkbox", 1);
                    handler.addUniqueAttribute("checked", "checked", 1);
                    StringBuffer buffer = new StringBuffer().append("setLogging('");
                    DTMAxisIterator supplierStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                    DTMAxisIterator supplierAttrs = document.getTypedAxisIterator(2, 18);
                    int supplierAttr = document.orderNodes(new StepIterator(supplierStats, supplierAttrs), message)
                            .setStartNode(message).next();
                    // Flag 0 here, unlike the literal attributes' 1, leaves the value to be
                    // checked for escaping, because it is built from document text. A ticked box
                    // sends 'disable' and an unticked one sends 'enable', so clicking always
                    // toggles the current state.
                    handler.addUniqueAttribute("onclick",
                            buffer.append(supplierAttr >= 0 ? document.getStringValueX(supplierAttr) : "").append("','")
                            .append(type).append("','disable')").toString(), 0);
                    handler.endElement("input");
                } else {
                    handler.startElement("input");
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    handler.addUniqueAttribute("type", "checkbox", 1);
                    StringBuffer buffer = new StringBuffer().append("setLogging('");
                    DTMAxisIterator supplierStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                    DTMAxisIterator supplierAttrs = document.getTypedAxisIterator(2, 18);
                    int supplierAttr = document.orderNodes(new StepIterator(supplierStats, supplierAttrs), message)
                            .setStartNode(message).next();
                    handler.addUniqueAttribute("onclick",
                            buffer.append(supplierAttr >= 0 ? document.getStringValueX(supplierAttr) : "").append("','")
                            .append(type).append("','enable')").toString(), 0);
                    handler.endElement("input");
                }
                handler.endElement("td");
                handler.endElement("form");
                handler.startElement("td");
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "50", 1);
                document.characters(document.getTypedAxisIterator(2, 20).setStartNode(message).next(), handler);
                handler.endElement("td");
                handler.startElement("td");
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "50", 1);
                DTMAxisIterator errorStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator errorComponents = document.getTypedAxisIterator(3, 19);
                stats$2 errorFilter = new stats$2();
                errorFilter.msgName = type;
                CurrentNodeListIterator errorMatches = new CurrentNodeListIterator(errorComponents, errorFilter, message, this);
                DTMAxisIterator errorAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator errorStep = new StepIterator(errorMatches, errorAttrs);
                document.characters(document.orderNodes(new StepIterator(errorStats, errorStep), message).setStartNode(message).next(),
                        handler);
                handler.endElement("td");
                handler.startElement("td");
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "50", 1);
                DTMAxisIterator timeoutStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator timeoutComponents = document.getTypedAxisIterator(3, 19);
                stats$3 timeoutFilter = new stats$3();
                timeoutFilter.msgName = type;
                CurrentNodeListIterator timeoutMatches = new CurrentNodeListIterator(timeoutComponents, timeoutFilter, message, this);
                DTMAxisIterator timeoutAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator timeoutStep = new StepIterator(timeoutMatches, timeoutAttrs);
                document.characters(document.orderNodes(new StepIterator(timeoutStats, timeoutStep), message).setStartNode(message).next(),
                        handler);
                // Offset 81, length 11 is " secs" plus a newline and tabs, appended after the
                // timeout value.
                handler.characters(_scharData0, 81, 11);
                handler.endElement("td");
                handler.startElement("td");
                DTMAxisIterator notSentStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator notSentComponents = document.getTypedAxisIterator(3, 19);
                stats$4 notSentFilter = new stats$4();
                notSentFilter.msgName = type;
                CurrentNodeListIterator notSentMatches = new CurrentNodeListIterator(notSentComponents, notSentFilter, message, this);
                DTMAxisIterator notSentAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator notSentStep = new StepIterator(notSentMatches, notSentAttrs);
                document.characters(document.orderNodes(new StepIterator(notSentStats, notSentStep), message).setStartNode(message).next(),
                        handler);
                handler.endElement("td");
                handler.startElement("td");
                DTMAxisIterator lowTimeoutStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator lowTimeoutComponents = document.getTypedAxisIterator(3, 19);
                stats$5 lowTimeoutFilter = new stats$5();
                lowTimeoutFilter.msgName = type;
                CurrentNodeListIterator lowTimeoutMatches = new CurrentNodeListIterator(lowTimeoutComponents, lowTimeoutFilter, message, this);
                DTMAxisIterator lowTimeoutAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator lowTimeoutStep = new StepIterator(lowTimeoutMatches, lowTimeoutAttrs);
                DTMAxisIterator lowTimeoutOrdered = document.orderNodes(new StepIterator(lowTimeoutStats, lowTimeoutStep), message);
                // Cached because the value is read twice, once by the test and once for output.
                // Each cloneIterator() starts from the first cached node, so the test does not
                // consume what is printed.
                DTMAxisIterator lowTimeoutValues = new CachedNodeListIterator(lowTimeoutOrdered).setStartNode(message);
                    // Attributes must be added before any content of the td. Both happen here,
                    // ahead of the conditional characters() below.
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "50", 1);

                    // Operator 1 is not-equal. The cell stays empty when the value is the string
                    // "-1"; for an empty set the test is false, so the cell is empty too.
                    if (BasisLibrary.compare(lowTimeoutValues.cloneIterator(), "-1", 1, document)) {
                        document.characters(lowTimeoutValues.cloneIterator().next(), handler);
                        // Same " secs" slice as the timeout column, but at offset 92, its second
                        // copy in _scharData0.
                        handler.characters(_scharData0, 92, 11);
                    }
                handler.endElement("td");
                handler.startElement("td");
                DTMAxisIterator minOptionsStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator minOptionsComponents = document.getTypedAxisIterator(3, 19);
                stats$6 minOptionsFilter = new stats$6();
                minOptionsFilter.msgName = type;
                CurrentNodeListIterator minOptionsMatches = new CurrentNodeListIterator(minOptionsComponents, minOptionsFilter, message, this);
                DTMAxisIterator minOptionsAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator minOptionsStep = new StepIterator(minOptionsMatches, minOptionsAttrs);
                DTMAxisIterator minOptionsOrdered = document.orderNodes(new StepIterator(minOptionsStats, minOptionsStep), message);
                DTMAxisIterator minOptionsValues = new CachedNodeListIterator(minOptionsOrdered).setStartNode(message);
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "50", 1);

                    // Same not-"-1" rule as Low Timeout, but no unit text follows the value.
                    if (BasisLibrary.compare(minOptionsValues.cloneIterator(), "-1", 1, document)) {
                        document.characters(minOptionsValues.cloneIterator().next(), handler);
                    }
                handler.endElement("td");
                handler.startElement("td");
                int msgNameAttr = document.getTypedAxisIterator(2, 18).setStartNode(message).next();
                // The type is worked out again from the name attribute, using the same "|" rule as
                // the first column.
                displayResponseTimes(document, messages, handler, message, fstatsBundle,
                        BasisLibrary.substring_afterF(msgNameAttr >= 0 ? document.getStringValueX(msgNameAttr) : "", "|"));
                handler.endElement("td");
                handler.endElement("tr");
            }
            DTMAxisIterator restoredIterator = iterator;
            int restoredNode = node;
            handler.endElement("table");
        } catch (SAXException e) {
            // Any SAX failure aborts the whole table, and the open elements are never closed.
            throw new RuntimeException(e);
        }
    }

}
