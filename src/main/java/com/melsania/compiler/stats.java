/*
 * Turns an XML statistics document into an HTML administration page by driving the XSLTC runtime
 * directly: transform builds the DOM adapter and output settings, then applyTemplates dispatches
 * every node on its expanded type ID. The root node produces the page shell and script, and each
 * type-14 element gets the control form followed by up to six sections. Each section is chosen by
 * its own node selection and routed through one of five dispatchers (applyTemplates1 to
 * applyTemplates5) to a section template. The section templates share helpers for per-message
 * rows, response-time ranges, translation counters and error lists, and all of them write in call
 * order into one SerializationHandler. Before a section the caller pushes a parameter frame
 * holding 'server' and pops it right after, so pushParamFrame and popParamFrame must stay paired,
 * and every numeric type ID depends on the order of the name, URI and type tables the constructor
 * installs.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.AbsoluteIterator;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.NodeSortRecordFactory;
import org.apache.xalan.xsltc.dom.SingletonIterator;
import org.apache.xalan.xsltc.dom.SortingIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Node;
import org.apache.xalan.xsltc.runtime.StringValueHandler;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

/**
 * Stylesheet for server statistics, compiled into a translet: it renders the statistics page as
 * nested HTML tables, with a per-message-type row of counters and a logging checkbox. Each lookup
 * below starts from the node the template was called with.
 *
 * Output is written straight to the SerializationHandler in document order. Nothing is buffered,
 * so the order of calls on the handler is the order of the output; because the handler writes
 * tags as it is called, every start and end call must stay paired and nested as shown, elements
 * closed in the reverse order they were opened.
 */
@SuppressWarnings({"rawtypes", "WeakerAccess"})
public class stats
        extends AbstractTranslet
{
    // Adapter over the input document, set at the start of each three-argument transform call and
    // replaced on the next one; buildKeys, topLevel and the first applyTemplates call receive it,
    // while the templates work on the DOM handed down to them as a parameter.
    public DOM _dom;

    // names array
    protected static String _sNamesArray[] = {"Server", "type", "Component", "subtype", "name", "Stat", "value",
            "start", "end", "StatRange", "min", "avg", "max", "Sessions", "Free", "Active", "Used", "Invalid",
            "ErrorCount", "Count", "Error", "Range", "lower", "upper", "count"};

    // Paired index for index with _sNamesArray and _sTypesArray, 25 entries each: every name typed
    // 1 carries the statistics namespace URI and every name typed 2 carries null. The constructor
    // installs all three tables together, so an entry added, removed or moved in one of them has
    // to be mirrored in the other two.
    protected static String _sUrisArray[] = {"http://www.openjawtech.com/statistics", null,
            "http://www.openjawtech.com/statistics", null, null, "http://www.openjawtech.com/statistics", null, null,
            null, "http://www.openjawtech.com/statistics", null, null, null, "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", null, "http://www.openjawtech.com/statistics",
            "http://www.openjawtech.com/statistics", null, null, null};

    // Node kind per name in DTM terms, 1 for an element and 2 for an attribute. makeDOMAdapter
    // uses these tables to map the document's own type numbers onto this translet's, so the fixed
    // IDs used throughout, such as 16, 18, 19 or 20, depend on the entries keeping their current
    // order.
    protected static int _sTypesArray[] = {1, 2, 1, 2, 2, 1, 2, 2, 2, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 2, 2, 2};

    // namespace array
    protected static String _sNamespaceArray[] = new String[0];

    // literal text of the stylesheet, written out by offset and length
    protected static char _scharData0[] = "MessageLogSentErrorsTimeoutNot SentLow TimeoutMin OptionsResponse Times (seconds) secs\n\t\t\t\t\t secs\n\t\t\t\t\tError Counts\n\t\t\t\t\tNo errors during collection period.\n\t\t\t\tLast 10 Errors\n\t\t\t\t\tNo errors during collection period.\n\t\t\t\tThe following component type is unknown - assuming Supplier.  MessageLogSentErrorsTimeoutNot SentResponse Times (seconds) secs\n  \t\t\t\t\n                  Rules\n                \n                  Timeout\n                \n                  Connect\n                Message TranslationRequestRequest ErrorsResponseResponse ErrorsResponseTime| to \tAbove MinAvgMax---\n        function logStats() {\n            document.StatsForm.pageAction.value = \"logStats\";\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function resetCertificates() {\n            document.StatsForm.pageAction.value = \"ResetCertificates\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function resetSPM() {\n            document.StatsForm.pageAction.value = \"ResetSPM\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function stopSPM() {\n            document.StatsForm.pageAction.value = \"StopSPM\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function startSPM() {\n            document.StatsForm.pageAction.value = \"StartSPM\";\n            document.StatsForm.submit();\n            return false;\n        }\n\n        function resetStats() {\n            document.StatsForm.pageAction.value = \"reset\";\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function refreshStats() {\n            document.StatsForm.pageAction.value = \"refresh\";\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function resetConnector(supplier) {\n            document.StatsForm.pageAction.value = \"resetConnector\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;\n        }    \n        \n        function clearRuleTables() {\n            document.StatsForm.pageAction.value=\"clearRuleTables\";\n            document.StatsForm.submit();\n        }\n    \n        function clearBusinessRules() {\n            document.StatsForm.pageAction.value=\"ClearBusinessRules\";\n            document.StatsForm.submit();\n        }\n\n        function clearTemplates() {\n            document.StatsForm.pageAction.value = \"clearXSL\";\n            document.StatsForm.submit();\n            return false;\n        }\n        \n        function setLogging(supplier, message, setting) {\n            document.StatsForm.action = \"stats.jsp#\"+supplier;\n            document.StatsForm.supplier.value = supplier;\n            document.StatsForm.message.value = message;\n            document.StatsForm.setting.value = setting;\n            document.StatsForm.submit();\n            return false;\n        }\n    \n        function resetSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"resetSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function startSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"StartSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function stopSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"StopSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function releaseSupplier(supplier) {\n            document.StatsForm.pageAction.value = \"ReleaseSupplier\";\n            document.StatsForm.supplier.value = supplier;        \n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function resetClient(client) {\n            document.StatsForm.pageAction.value = \"resetClient\";\n            document.StatsForm.supplier.value = client;\n            document.StatsForm.submit();\n            return false;      \n        }\n\n        function garbageCollect() {\n            document.StatsForm.pageAction.value = \"GarbageCollect\";\n            document.StatsForm.submit();\n            return false;      \n        }\n       Client From ClientReceivedResponsesCacheTriesSuccessStoredTo SuppliersSentReceivedErrorsTimeout Value secs\n                    TimeoutsLow TimeoutMax Resend ExitsMax Resend LimitClient RulesApplied RulesRules Errors Client InterfaceMessagesRequestsResponses Supplier    ThreadsCreatedActiveMaximumOrphanedMax. OrphanedPending QueueCurrentMaximumDroppedMax Queue SizeClient RequestsReceivedSentStackServer Thread Kb\n\t\t\t\t\t\t\t\t\t\t\tSend Thread Kb\n\t\t\t\t\t\t\t\t\t\t\tCacheTriesSuccessStoredSupplier ResponsesGoodErrorsTimeout Value secs\n                    TimeoutsMax Resend ExitsMax Resend LimitSupplier RulesApplied RulesRules ErrorsSessionsReloadedNot ReusedActiveReplacedTotalHTTP ConnectionSentBytes SentReceivedBytes RxedErrorsHTTP ConnectionSentBytes SentReceivedBytes RxedErrorsSOAP ConnectionSentReceivedErrorsSession PoolFreeActiveUsedInvalidsessions.jsp?Supplier=Click for more detailsEndpoint URL xDistributor SwitchThreadsActiveMaximumClientRequestsNot SentResponsesErrorsSupplierRequestsResponsesErrors1-phase transactionsRequestsResponsesErrorsMinAvgMax2-phase transactionsRequestsResponsesErrorsMinAvgMaxServer InformationMemoryUsed Mb\n                    Max Used Mb\n                    Free Mb\n                    Total Mb\n                    Maximum Mb\n                    ThreadsActiveMaximumSystem Information\n                Server Name\n              \n                Statistics Start Time\n              \n                Current Time\n              \n                xDistributor Version\n              \n                Java Virtual Machine\n              \n                Operating System\n              \n                Host Name\n              "
            .toCharArray();


    // Called by transform before topLevel and before any output is written. The body is empty, so
    // no key tables exist for the document and nothing in this class can look nodes up by key.
    public void buildKeys(DOM document, DTMAxisIterator iterator, SerializationHandler handler,
                          int currentNode)
            throws TransletException
    {
    }


    // Runs once per transform, after buildKeys and before startDocument. Being empty, it sets up
    // no global variables or parameters, so 'server' only ever exists in the frames that
    // template$dot$1 pushes.
    public void topLevel(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
            throws TransletException
    {
    }


    // Performs one full rendering into a single handler. The order matters: the adapter must exist
    // before buildKeys and topLevel use it, the output settings must reach the handler before
    // startDocument, and endDocument is reached only when the whole template walk finished without
    // throwing.
    public void transform(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
            throws TransletException
    {
        // makeDOMAdapter maps the document's type numbers onto the names installed by the
        // constructor; the result is kept in _dom and passed to every later step of this call in
        // place of the raw document.
        this._dom = makeDOMAdapter(document);
        // Copies the constructor's settings (xml method, no XML declaration, no doctype) onto the
        // handler; doing it before startDocument lets the handler apply them when it begins
        // writing.
        transferOutputSettings(handler);
        buildKeys(this._dom, iterator, handler, 0);
        topLevel(this._dom, iterator, handler);
        try
        {
            // Opens the output document; every start and end call made by the templates falls
            // between this call and endDocument.
            handler.startDocument();
            // The caller's iterator decides where the walk begins; when it yields the document
            // root, that node reaches template$dot$0 through the type 0/9 case of the dispatcher.
            applyTemplates(this._dom, iterator, handler);
            handler.endDocument();
        }
        catch (TransletException e)
        {
            // TransletException is itself a SAXException, so this catch has to stand before the
            // SAXException one; otherwise a TransletException thrown inside a template would be
            // wrapped a second time.
            throw e;
        }
        catch (SAXException e)
        {
            // Any other SAX failure raised by the handler is wrapped, because TransletException is
            // the only checked exception this method declares.
            throw new TransletException(e);
        }
    }

    /**
     * Renders the document into each of the handlers in turn.
     */
    public void transform(DOM document, SerializationHandler[] handlers)
            throws TransletException
    {
        // Renders the whole document once per handler, in array order. An empty array writes
        // nothing, and a null array throws NullPointerException as soon as its length is read.
        for (int i = 0; i < handlers.length; i++)
        {
            // Delegates to AbstractTranslet's two-argument transform for one handler at a time; an
            // exception from one handler ends the loop, so the handlers after it receive nothing.
            transform(document, handlers[i]);
        }
    }

    // Writes the per-message table for the entry at node: a nine-column header, then one row per
    // type-19 child of the fstatsBundle node that stats$0 accepts. A row holds the message type, a
    // logging checkbox, the row's own type-20 value, three counters and two conditional timeout
    // values looked up through stats$2 to stats$6, and a response-time table. Every lookup builds
    // a new iterator chain from the bundle node, with the row's type set on the filter as msgName,
    // so no cell depends on where another chain stopped.
    public void displayClientMessageStats(DOM document, DTMAxisIterator iterator, SerializationHandler handler,
                               int node, Object fstatsBundle) {
        // A null argument becomes the empty string before the first referenceToNodeSet call; the
        // callers in this class always pass new Node(node, -1).
        fstatsBundle = (fstatsBundle == null ? "" : fstatsBundle);
        try {
            // Opened here and closed only after the row loop, so the header row and every message
            // row sit inside this one table.
            handler.startElement("table");
            // The oj prefix is declared directly after the element starts and before any attribute
            // or child is added, which is the only point where the handler takes a namespace
            // declaration for this element.
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            // Literal attribute values pass flag 1, telling the serializer they hold no characters
            // that need escaping; values assembled from document data, such as the onclick calls
            // further down, pass 0 instead so they are checked.
            handler.addUniqueAttribute("cellpadding", "0", 1);
            handler.addUniqueAttribute("cellspacing", "1", 1);
            handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("border", "0", 1);
            handler.startElement("tr");
            handler.startElement("th");
            handler.addUniqueAttribute("colspan", "1", 1);
            // Headings are slices of _scharData0 given by offset and length: offset 0, length 7
            // reads 'Message', and the following cells continue through 'Log', 'Sent', 'Errors',
            // 'Timeout', 'Not Sent', 'Low Timeout' and 'Min Options' to 'Response Times (seconds)'
            // at offset 57, length 24.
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
            // One-node starting set taken from fstatsBundle; reset() puts it back at its first
            // node so the chain can be walked from the beginning.
            DTMAxisIterator statsNodes = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
            // Child-axis iterator (axis 3) over type-19 elements, applied below to each node of
            // the starting set.
            DTMAxisIterator componentNodes = document.getTypedAxisIterator(3, 19);
            stats$0 componentFilter = new stats$0();
            // Keeps only the type-19 children that stats$0 accepts, evaluating its test with node
            // as the current node and this translet for runtime calls; unlike the column filters
            // further down, no msgName is set on this one.
            CurrentNodeListIterator matchedComponents = new CurrentNodeListIterator(componentNodes, componentFilter, node, this);
            // StepIterator applies the filtered child step to the bundle node, orderNodes returns
            // the result in document order with duplicates removed, and setStartNode(node) roots
            // the assembled chain at the entry being rendered.
            DTMAxisIterator messages = document.orderNodes(new StepIterator(statsNodes, matchedComponents), node).setStartNode(node);
            int message = 0;
            // One row per accepted child, in document order; the loop stops when next() returns
            // END (-1), so an entry without matching children gets only the header row and the
            // closing tag.
            while ((message = messages.next()) > 0) {
                handler.startElement("tr");
                // First type-18 attribute of the message (axis 2 is the attribute axis); a
                // negative handle means the attribute is missing, and it is then read as the empty
                // string.
                int nameAttr = document.getTypedAxisIterator(2, 18).setStartNode(message).next();
                // Keeps what follows the first '|': 'Request|Search' gives 'Search'. A value
                // without any '|' gives the empty string, so the type cell and every msgName set
                // for this row are empty.
                String type = BasisLibrary.substring_afterF(nameAttr >= 0 ? document.getStringValueX(nameAttr) : "", "|");
                // The two lookups before this write nothing, so the declaration still directly
                // follows the start of the tr.
                handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                handler.startElement("td");
                handler.addUniqueAttribute("class", "prompt", 1);
                handler.addUniqueAttribute("width", "180", 1);
                // The type is a computed Java string rather than a node, so it goes out through
                // the translet's characters(String, handler) helper instead of
                // document.characters.
                characters(type, handler);
                handler.endElement("td");
                // A form with an empty name wraps the checkbox cell; the page script's setLogging
                // fills and submits StatsForm, not this form, so this name is never looked up.
                handler.startElement("form");
                handler.addUniqueAttribute("name", "", 1);
                handler.startElement("td");
                handler.addUniqueAttribute("class", "prompt", 1);
                // Checkbox source: the bundle's type-19 children again, not the message's own
                // children, kept by stats$1 with msgName set to this row's type and then stepped
                // to their type-20 attributes.
                DTMAxisIterator logStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator logComponents = document.getTypedAxisIterator(3, 19);
                stats$1 logFilter = new stats$1();
                logFilter.msgName = type;
                // The filter's current node is the message rather than node, so its test is
                // evaluated relative to the row being written.
                CurrentNodeListIterator logMatches = new CurrentNodeListIterator(logComponents, logFilter, message, this);
                DTMAxisIterator logAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator logStep = new StepIterator(logMatches, logAttrs);
                // orderNodes and setStartNode take message as context for the same reason. In the
                // compare that follows, operator 2 is greater-than; against a node set it holds
                // when any node's numeric value exceeds 0, so an empty set or a non-numeric value
                // such as '' (NaN) gives an unticked box.
                DTMAxisIterator logValues = document.orderNodes(new StepIterator(logStats, logStep), message).setStartNode(message);
                // the checkbox is ticked when the value is greater than zero
                if (BasisLibrary.compare(logValues,
                        0.0, 2, document)) {

                    // Ticked branch: the box is written with checked='checked' and its onclick
                    // asks setLogging for 'disable', so a click turns logging off for this
                    // supplier and message.
                    handler.startElement("input");
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    handler.addUniqueAttribute("type", "checkbox", 1);
                    handler.addUniqueAttribute("checked", "checked", 1);
                    // The onclick text is built as setLogging('name','type','disable'), where name
                    // is the bundle node's first type-18 attribute; with name 'S1' and type
                    // 'Search' the result is setLogging('S1','Search','disable').
                    StringBuffer buffer = new StringBuffer().append("setLogging('");
                    DTMAxisIterator supplierStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                    DTMAxisIterator supplierAttrs = document.getTypedAxisIterator(2, 18);
                    // The attribute comes from the bundle node itself, so every row carries the
                    // same first argument; a missing attribute gives a negative handle and an
                    // empty first argument.
                    int supplierAttr = document.orderNodes(new StepIterator(supplierStats, supplierAttrs), message)
                            .setStartNode(message).next();
                    // Flag 0 leaves the serializer's character checks on, since this value is
                    // assembled from document text.
                    handler.addUniqueAttribute("onclick",
                            buffer.append(supplierAttr >= 0 ? document.getStringValueX(supplierAttr) : "").append("','")
                            .append(type).append("','disable')").toString(), 0);
                    handler.endElement("input");
                } else {
                    // Unticked branch: the same markup without checked, and the last setLogging
                    // argument is 'enable', so a click turns logging on.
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
                // The td closes before the form because it was opened inside it; the handler
                // writes end tags exactly as called, so swapping these two would close the
                // elements out of nesting order.
                handler.endElement("td");
                handler.endElement("form");
                handler.startElement("td");
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "50", 1);
                // Sent column: the message element's own first type-20 attribute, written straight
                // from the DOM node rather than through a bundle lookup.
                document.characters(document.getTypedAxisIterator(2, 20).setStartNode(message).next(), handler);
                handler.endElement("td");
                handler.startElement("td");
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "50", 1);
                // Errors column: the same bundle-relative search as the checkbox, with stats$2
                // choosing the child for this msgName.
                DTMAxisIterator errorStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator errorComponents = document.getTypedAxisIterator(3, 19);
                stats$2 errorFilter = new stats$2();
                errorFilter.msgName = type;
                CurrentNodeListIterator errorMatches = new CurrentNodeListIterator(errorComponents, errorFilter, message, this);
                DTMAxisIterator errorAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator errorStep = new StepIterator(errorMatches, errorAttrs);
                // next() takes only the first attribute in document order, so further matches for
                // the same type are ignored.
                document.characters(document.orderNodes(new StepIterator(errorStats, errorStep), message).setStartNode(message).next(),
                        handler);
                handler.endElement("td");
                handler.startElement("td");
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "50", 1);
                // Timeout column, selected by stats$3 for this row's type and written with a unit
                // after it.
                DTMAxisIterator timeoutStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator timeoutComponents = document.getTypedAxisIterator(3, 19);
                stats$3 timeoutFilter = new stats$3();
                timeoutFilter.msgName = type;
                CurrentNodeListIterator timeoutMatches = new CurrentNodeListIterator(timeoutComponents, timeoutFilter, message, this);
                DTMAxisIterator timeoutAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator timeoutStep = new StepIterator(timeoutMatches, timeoutAttrs);
                document.characters(document.orderNodes(new StepIterator(timeoutStats, timeoutStep), message).setStartNode(message).next(),
                        handler);
                // Appends ' secs' from offset 81, length 11; the slice also carries a newline and
                // five tabs from the stylesheet's layout, which the browser shows as plain
                // whitespace.
                handler.characters(_scharData0, 81, 11);
                handler.endElement("td");
                handler.startElement("td");
                // Not Sent column, selected by stats$4; only the first match is written.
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
                // Low-timeout column, selected by stats$5 from the same bundle-relative search.
                DTMAxisIterator lowTimeoutStats = BasisLibrary.referenceToNodeSet(fstatsBundle).reset();
                DTMAxisIterator lowTimeoutComponents = document.getTypedAxisIterator(3, 19);
                stats$5 lowTimeoutFilter = new stats$5();
                lowTimeoutFilter.msgName = type;
                CurrentNodeListIterator lowTimeoutMatches = new CurrentNodeListIterator(lowTimeoutComponents, lowTimeoutFilter, message, this);
                DTMAxisIterator lowTimeoutAttrs = document.getTypedAxisIterator(2, 20);
                StepIterator lowTimeoutStep = new StepIterator(lowTimeoutMatches, lowTimeoutAttrs);
                DTMAxisIterator lowTimeoutOrdered = document.orderNodes(new StepIterator(lowTimeoutStats, lowTimeoutStep), message);
                // CachedNodeListIterator stores the matches so they can be read twice, once for
                // the test and once for the output, each time through a clone that starts at the
                // first stored node.
                DTMAxisIterator lowTimeoutValues = new CachedNodeListIterator(lowTimeoutOrdered).setStartNode(message);
                    // These attributes still attach to the td started above, because building the
                    // iterators wrote nothing in between.
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "50", 1);

                    // Operator 1 is not-equal, compared as strings: the cell gets a value when any
                    // matched node differs from '-1'. A value of exactly '-1', or no match at all,
                    // leaves the cell empty, while '30' produces '30 secs'.
                    if (BasisLibrary.compare(lowTimeoutValues.cloneIterator(), "-1", 1, document)) {
                        // A fresh clone restarts at the first stored node, since the clone given
                        // to compare has already been consumed.
                        document.characters(lowTimeoutValues.cloneIterator().next(), handler);
                        // The ' secs' suffix from offset 92, length 11, again followed by a
                        // newline and tabs.
                        handler.characters(_scharData0, 92, 11);
                    }
                handler.endElement("td");
                handler.startElement("td");
                // Min Options column, selected by stats$6; the same '-1' rule decides whether
                // anything is written, but no unit is appended.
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

                    if (BasisLibrary.compare(minOptionsValues.cloneIterator(), "-1", 1, document)) {
                        document.characters(minOptionsValues.cloneIterator().next(), handler);
                    }
                handler.endElement("td");
                handler.startElement("td");
                // The type is recomputed from the message's type-18 attribute and passed as
                // rangeName; displayResponseTimes puts 'ResponseTime|' in front, so
                // 'Request|Search' makes it look for the range named 'ResponseTime|Search'.
                int msgNameAttr = document.getTypedAxisIterator(2, 18).setStartNode(message).next();
                displayResponseTimes(document, messages, handler, message, fstatsBundle,
                        BasisLibrary.substring_afterF(msgNameAttr >= 0 ? document.getStringValueX(msgNameAttr) : "", "|"));
                handler.endElement("td");
                handler.endElement("tr");
            }
            // Written after the loop, so a table with no message rows still closes properly.
            handler.endElement("table");
        } catch (SAXException e) {
            // The method declares no checked exceptions, so a handler failure leaves as a
            // RuntimeException wrapping the SAXException, with the table still open in the output.
            throw new RuntimeException(e);
        }
    }

    // Writes the error table for node: an 'Error Counts' section with one row per type-32 child,
    // then a 'Last 10 Errors' section with one row per type-34 child, each section writing a fixed
    // notice instead when it is empty. errors is the starting node reference, and each section
    // builds two identical chains from it, because countF consumes the first one to count and the
    // second is then walked for the rows.
    public void displayErrors(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node, Object errors) throws SAXException {
        // Null is mapped to the empty string before it reaches referenceToNodeSet; callers in this
        // class pass new Node(node, -1).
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
        // 'Error Counts' (offset 103, length 12) spans both columns of the first section.
        handler.characters(_scharData0, 103, 12);
        handler.endElement("th");
        handler.endElement("tr");
        DTMAxisIterator ed = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter = dom.getTypedAxisIterator(3, 32);
        // countF walks the whole chain; a count of exactly 0.0 means the node has no type-32
        // children, and the notice row is written in place of entries.
        if (BasisLibrary.countF(dom.orderNodes(new StepIterator(ed,iter), node).setStartNode(node)) == 0.0)        {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("colspan", "2", 1);
            // Offset 115, length 46 is 'No errors during collection period.' wrapped in the
            // stylesheet's newline and tab indentation.
            handler.characters(_scharData0, 115, 46);
            handler.endElement("td");
            handler.endElement("tr");
        }
        DTMAxisIterator ed2 = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter2 = dom.getTypedAxisIterator(3, 32);
        // Second chain over the same children for the listing, since the one counted above is
        // exhausted.
        DTMAxisIterator errorNodes = dom.orderNodes(new StepIterator(ed2,iter2), node).setStartNode(node);
        // One row per type-32 child in document order; after an empty count this loop writes
        // nothing, so the notice and entries never appear together.
        for (int er;(er = errorNodes.next()) > 0;) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "600", 1);
            // Left cell: the child's first type-18 attribute value.
            dom.characters(dom.getTypedAxisIterator(2, 18).setStartNode(er).next(), handler);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            // Right cell: the child's first type-33 attribute value.
            dom.characters(dom.getTypedAxisIterator(2, 33).setStartNode(er).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");
        }
        handler.startElement("tr");
        handler.startElement("th");
        handler.addUniqueAttribute("colspan", "2", 1);
        // 'Last 10 Errors' heading (offset 161, length 14) opens the second section inside the
        // same table.
        handler.characters(_scharData0, 161, 14);
        handler.endElement("th");
        handler.endElement("tr");
        DTMAxisIterator ed3 = BasisLibrary.referenceToNodeSet(errors).reset();
        DTMAxisIterator iter3 = dom.getTypedAxisIterator(3, 34);
        // Same emptiness test for type-34 children; the notice at offset 175 repeats the text of
        // the first section.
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
        // Listing chain for the type-34 children, rebuilt for the same reason as in the first
        // section.
        DTMAxisIterator otherErrorNodes = dom.orderNodes(new StepIterator(ed4,iter4), node).setStartNode(node);
        for (int ep;(ep = otherErrorNodes.next()) > 0;) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "600", 1);
            // text node holds "before|after"; the two cells show the parts split at '|'
            int rdb = dom.getTypedAxisIterator(3, 3).setStartNode(ep).next();
            // Axis 3 with type 3 reads the element's first text child. For '10:42|Timeout' this
            // cell shows 'Timeout' and the next one '10:42'; text without any '|' leaves both
            // cells empty, because substring_afterF and substring_beforeF both return the empty
            // string when the separator is absent.
            characters(BasisLibrary.substring_afterF(rdb >= 0 ? dom.getStringValueX(rdb) : "", "|"), handler);
            handler.endElement("td");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            // nowrap keeps the second cell's text on one line.
            handler.addUniqueAttribute("nowrap", "nowrap", 1);
            int rda = dom.getTypedAxisIterator(3, 3).setStartNode(ep).next();
            characters(BasisLibrary.substring_beforeF(rda >= 0 ? dom.getStringValueX(rda) : "", "|"), handler);
            handler.endElement("td");
            handler.endElement("tr");
        }

        // Single close for the table opened at the top; both sections' rows are inside it.
        handler.endElement("table");
    }

    // Template for each type-14 element. It writes StatsForm with its buttons and hidden fields,
    // then the page sections in a fixed order, separated by br elements: the 'SYSTEM' entries, the
    // stats$7 selection, the stats$8 selection sorted by stats$9, the 'SPM' entries, the
    // 'Supplier' entries sorted by stats$10 and the 'unknown' entries sorted by stats$11. Each of
    // the first five runs inside its own parameter frame holding 'server' set to this node, popped
    // right afterwards, so no section sees another's parameters.
    public void template$dot$1(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node) throws SAXException {
        handler.startElement("form");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        // StatsForm is the name every function in the page script addresses as document.StatsForm,
        // and stats.jsp is the page the form posts to; renaming either would cut the buttons off
        // from the form.
        handler.addUniqueAttribute("name", "StatsForm", 1);
        handler.addUniqueAttribute("action", "stats.jsp", 1);
        handler.addUniqueAttribute("method", "post", 1);
        handler.addUniqueAttribute("style", "margin:0px;", 1);
        handler.startElement("center");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Log Statistics", 1);
        // Each button only calls a script function; the function sets pageAction to its command
        // and submits StatsForm, so the buttons themselves carry no form data.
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
        // pageAction starts empty; the script writes a command such as 'refresh', 'reset' or
        // 'clearXSL' into it just before submitting, and stats.jsp receives it as a posted field.
        handler.addUniqueAttribute("name", "pageAction", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        // Filled by the supplier and client functions and by setLogging with the name of the entry
        // the click came from.
        handler.addUniqueAttribute("name", "supplier", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        // Written only by setLogging, with the message type of the checkbox that was clicked.
        handler.addUniqueAttribute("name", "message", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.startElement("input");
        handler.addUniqueAttribute("type", "hidden", 1);
        // Written only by setLogging, with 'enable' or 'disable' taken from the checkbox's
        // onclick.
        handler.addUniqueAttribute("name", "setting", 1);
        handler.addUniqueAttribute("value", "", 1);
        handler.endElement("input");
        handler.endElement("form");
        // Each br gets its own oj declaration, written right after its start like every other
        // literal element in this class.
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        // Opens a fresh parameter frame for this section alone.
        pushParamFrame();
        // In a fresh frame, addParameter with isDefault false simply adds the entry; Node(node,
        // -1) wraps the handle so the section can turn it back into a one-node set with
        // referenceToNodeSet.
        addParameter("server", new Node(node, -1), false);
        // Type-16 children of node whose type-15 attribute equals 'SYSTEM'. getNodeValueIterator
        // with return type 1 hands back the element owning the matching attribute rather than the
        // attribute, and true selects an equality test; applyTemplates1 sends each such element to
        // template$dot$2.
        applyTemplates1(dom, dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 15)
                ), 1, "SYSTEM",true).setStartNode(node), handler);

        // Dropping the frame here discards this section's 'server' entry before the next section
        // pushes its own.
        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        // Type-16 children of node that stats$7 accepts, evaluated with node as the current node;
        // applyTemplates2 renders each through template$dot$3.
        applyTemplates2(dom, new CurrentNodeListIterator(dom.getTypedAxisIterator(3, 16), new stats$7()
        , node, this).setStartNode(node), handler);

        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        // stats$8 picks the type-16 children and SortingIterator orders them ascending as text by
        // the key stats$9 computes; applyTemplates3 renders each through template$dot$4. The
        // factory loads the key class by the name given as a string, so that string must follow
        // any rename of the package or class, and the two arrays of empty strings leave language
        // and case order at their defaults.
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
        // Type-16 children whose type-18 attribute equals 'SPM', each rendered by template$dot$5
        // through applyTemplates4.
        applyTemplates4(dom, dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 18)
                ), 1, "SPM",true).setStartNode(node), handler);

        popParamFrame();
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.endElement("br");
        pushParamFrame();
        addParameter("server", new Node(node, -1), false);
        // Type-16 children whose type-15 attribute equals 'Supplier', sorted ascending as text by
        // stats$10 and rendered by template$dot$6 through applyTemplates5; the sort key class is
        // again named by string.
        applyTemplates5(dom, new SortingIterator(dom.getNodeValueIterator(new StepIterator(
                dom.getTypedAxisIterator(3, 16),
                dom.getTypedAxisIterator(2, 15)
                ), 1, "Supplier",true), new NodeSortRecordFactory(dom, "com.melsania.compiler.stats$10", this, new String[] {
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
                ), 1, "unknown",true), new NodeSortRecordFactory(dom, "com.melsania.compiler.stats$11", this, new String[] {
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
        // One pass per 'unknown' entry in stats$11 order; an empty selection writes nothing, not
        // even the notice.
        for (int rtab;(rtab = unknownEntries.next()) > 0;) {
            handler.startElement("table");
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            handler.startElement("tbody");
            handler.startElement("tr");
            handler.startElement("th");
            // Notice text at offset 221, length 62: 'The following component type is unknown -
            // assuming Supplier.' followed by two spaces.
            handler.characters(_scharData0, 221, 62);
            handler.endElement("th");
            handler.endElement("tr");
            handler.endElement("tbody");
            handler.endElement("table");
            // This frame stays empty, since no 'server' entry is added for these entries; it is
            // still pushed and popped so the stack depth stays balanced.
            pushParamFrame();
            // SingletonIterator limits the dispatcher to this one element; being a type-16 node,
            // it always takes the case that calls template$dot$6.
            applyTemplates5(dom, new SingletonIterator(rtab).setStartNode(rtab), handler);

            popParamFrame();
        }

    }

    // Output for a type-19 element reached by the main dispatcher: the string value of its first
    // type-20 attribute and nothing else.
    public void template$dot$7(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node) throws TransletException {
        dom.characters(dom.getTypedAxisIterator(2, 20).setStartNode(node).next(), handler);
    }

    
    // Supplier-side counterpart of displayClientMessageStats: a seven-column header, then one row
    // per type-19 child of the param_nameAndVer node that stats$12 accepts. Each row shows the
    // type taken after '|' in the row's type-18 attribute, a logging checkbox, the row's own
    // type-20 value, two values found through stats$14 and stats$15 (the second followed by '
    // secs'), a nested three-value table from stats$16 to stats$18, and the response-time table.
    // Every lookup restarts from the parameter node with the row's type as msgName.
    public void displayMessageStats(final DOM dom, final DTMAxisIterator contextIterator, final SerializationHandler handler, 
    final int current, Object param_nameAndVer) throws SAXException
    {
        // Null becomes the empty string before the first node-set conversion; template$dot$6
        // passes new Node(current, -1).
        if (param_nameAndVer == null) param_nameAndVer = "";
        
        // Opened here and closed after the row loop, so the header row and every message row live
        // inside it.
        handler.startElement("table");
        
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "1", 1);
        handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
        handler.addUniqueAttribute("width", "900", 1);
        handler.addUniqueAttribute("border", "0", 1);
        {
            
            handler.startElement("tr");
            {
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                // Headings continue from offset 283 with 'Message', 'Log', 'Sent', 'Errors',
                // 'Timeout' and 'Not Sent' up to 'Response Times (seconds)' at offset 318, length
                // 24.
                handler.characters(_scharData0, 283, 7);
                handler.endElement("th");
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                handler.characters(_scharData0, 290, 3);
                handler.endElement("th");
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                handler.characters(_scharData0, 293, 4);
                handler.endElement("th");
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                handler.characters(_scharData0, 297, 6);
                handler.endElement("th");
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                handler.characters(_scharData0, 303, 7);
                handler.endElement("th");
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                handler.characters(_scharData0, 310, 8);
                handler.endElement("th");
                
                handler.startElement("th");
                handler.addUniqueAttribute("colspan", "1", 1);
                handler.characters(_scharData0, 318, 24);
                handler.endElement("th");
                
            }
            handler.endElement("tr");
            // One-node starting set from the parameter, reset to its first node.
            DTMAxisIterator iterator = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
            DTMAxisIterator stepIter = 
            dom.getTypedAxisIterator(3, 19);
            stats$12 filter = new stats$12();
            // Keeps the type-19 children that stats$12 accepts with current as the current node;
            // no msgName is set on this filter.
            CurrentNodeListIterator parallelIt = new CurrentNodeListIterator(stepIter, filter, current, 
            this);
            StepIterator stepIter2 = 
            new StepIterator(iterator, parallelIt);
            // Rows are emitted in the order orderNodes returns them, with the context set to
            // current.
            DTMAxisIterator sorted = dom.orderNodes(stepIter2, current).setStartNode(current);
            
            int idNode;
            // One row per accepted child; the loop ends at END (-1), so no matches means only the
            // header row is written.
            while ((idNode = sorted.next()) > 0)
            {
                
                handler.startElement("tr");
                
                // First type-18 attribute of the row element; a negative handle stands for a
                // missing attribute.
                int idChildNode = dom.getTypedAxisIterator(2, 18).setStartNode(idNode).next();
                
                String _nameVer = ((idChildNode >= 0)
                ? dom.getStringValueX(idChildNode)
                : "");
                
                // 'Response|Search' becomes 'Search'; without '|' the result is empty, and so is
                // every msgName built from it for this row.
                _nameVer = BasisLibrary.substring_afterF(_nameVer,"|");
                
                // Still directly after the tr start, because the lookups above write nothing.
                handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                
                handler.startElement("td");
                
                handler.addUniqueAttribute("class", "prompt", 1);
                handler.addUniqueAttribute("width", "200", 1);
                // Written as a Java string through the translet helper, since the value is
                // computed rather than a node.
                characters(_nameVer, handler);
                handler.endElement("td");
                
                handler.startElement("form");
                
                // Empty-named form around the checkbox cell; the script's setLogging addresses
                // StatsForm, so this name is never used.
                handler.addUniqueAttribute("name", "", 1);
                
                handler.startElement("td");
                
                handler.addUniqueAttribute("class", "prompt", 1);
                DTMAxisIterator iterator4 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                DTMAxisIterator stepIter3 = 
                dom.getTypedAxisIterator(3, 19);
                stats$13 filter2 = new stats$13();
                // The filter receives this row's type before the iterator is built, so its test
                // can compare against it.
                filter2.msgName = _nameVer;
                // The outer row selection starts from current, but this chain takes the
                // row node idNode as its current node.
                CurrentNodeListIterator parallelIt2 = new CurrentNodeListIterator(stepIter3, filter2, idNode, 
                this);
                DTMAxisIterator stepIter4 = 
                dom.getTypedAxisIterator(2, 20);
                StepIterator stepIter5 = 
                new StepIterator(parallelIt2, stepIter4);
                StepIterator stepIter6 = 
                new StepIterator(iterator4, stepIter5);
                // Rooted at idNode, like the filter above, so the whole checkbox chain is
                // evaluated for this row.
                DTMAxisIterator sorted2 = dom.orderNodes(stepIter6, idNode).setStartNode(idNode);
                // logging checkbox: checked when the matching entry's value is above zero
                if (BasisLibrary.compare(sorted2,
                                         0,
                                         2,
                                         dom))
                {
                    
                    // Ticked branch: the onclick passes 'disable', so a click switches logging off
                    // for this entry and type.
                    handler.startElement("input");
                    
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    
                    handler.addUniqueAttribute("type", "checkbox", 1);
                    
                    handler.addUniqueAttribute("checked", "checked", 1);
                    
                    StringBuffer str = new StringBuffer();
                    str.append("setLogging(");
                    str.append("'");
                    DTMAxisIterator iterator5 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter7 = 
                    dom.getTypedAxisIterator(2, 18);
                    StepIterator stepIter8 = 
                    new StepIterator(iterator5, stepIter7);
                    // The supplier name comes from the parameter node's own type-18 attribute, not
                    // the row's, so every row's call carries the same first argument.
                    DTMAxisIterator sorted3 = dom.orderNodes(stepIter8, idNode).setStartNode(idNode);
                    int idChildNode2 = sorted3.next();
                    String idValue = ((idChildNode2 >= 0)
                    ? dom.getStringValueX(idChildNode2)
                    : "");
                    {
                        // Assembled piece by piece as setLogging('name','type','disable'); with
                        // name 'S2' and type 'Search' the result is
                        // setLogging('S2','Search','disable').
                        str.append(idValue);
                        str.append("'");
                        str.append(",");
                        str.append("'");
                        str.append(_nameVer);
                        str.append("'");
                        str.append(",");
                        str.append("'");
                        str.append("disable");
                        str.append("'");
                        str.append(")");
                    }
                    // Flag 0 because the value contains document text and must go through the
                    // serializer's checks.
                    handler.addUniqueAttribute("onclick", (str.toString()), 0);
                    // end element
                    handler.endElement("input");
                }
                else
                {
                    
                    // Unticked branch: the same call ends in 'enable', and no checked attribute is
                    // written.
                    handler.startElement("input");
                    
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    
                    handler.addUniqueAttribute("type", "checkbox", 1);
                    
                    StringBuffer str = new StringBuffer();
                    str.append("setLogging(");
                    str.append("'");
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
                        str.append("'");
                        str.append(",");
                        str.append("'");
                        str.append(_nameVer);
                        str.append("'");
                        str.append(",");
                        str.append("'");
                        str.append("enable");
                        str.append("'");
                        str.append(")");
                    }
                    handler.addUniqueAttribute("onclick", (str.toString()), 0);
                    // end element
                    handler.endElement("input");
                }
                // Closing order mirrors opening order: the td opened inside the form ends first.
                handler.endElement("td");
                
                // end element
                handler.endElement("form");
                
                handler.startElement("td");
                
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "65", 1);
                DTMAxisIterator iterator9 = 
                dom.getTypedAxisIterator(2, 20).setStartNode(idNode);
                // First type-20 attribute of the row element itself, not a bundle lookup.
                int idChild = iterator9.next();
                {
                    dom.characters(idChild,handler);
                }
                handler.endElement("td");
                
                handler.startElement("td");
                
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "65", 1);
                // Second value column: bundle-relative search filtered by stats$14 for this type;
                // only the first match is written.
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
                
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "65", 1);
                // Third value column, filtered by stats$15 and followed by a unit.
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
                // Offset 342, length 12 is ' secs' plus a newline, two spaces and four tabs from
                // the stylesheet layout.
                handler.characters(_scharData0, 342, 12);
                handler.endElement("td");
                
                handler.startElement("td");
                
                handler.addUniqueAttribute("align", "center", 1);
                handler.addUniqueAttribute("width", "152", 1);
                
                // Nested table inside the cell; its first row holds three labels and its second
                // row the three matching values.
                handler.startElement("table");
                
                handler.addUniqueAttribute("cellpadding", "0", 1);
                handler.addUniqueAttribute("cellspacing", "1", 1);
                handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
                handler.addUniqueAttribute("width", "100%", 1);
                handler.addUniqueAttribute("border", "0", 1);
                {
                    
                    handler.startElement("tr");
                    {
                        
                        handler.startElement("td");
                        
                        handler.addUniqueAttribute("class", "prompt", 1);
                        handler.addUniqueAttribute("width", "50", 1);
                        // Labels carry the stylesheet's indentation: offset 354, length 41 is
                        // 'Rules' between newlines and spaces, followed by 'Timeout' at 395 and
                        // 'Connect' at 438, each 43 characters long.
                        handler.characters(_scharData0, 354, 41);
                        handler.endElement("td");
                        
                        handler.startElement("td");
                        
                        handler.addUniqueAttribute("class", "prompt", 1);
                        handler.addUniqueAttribute("width", "50", 1);
                        handler.characters(_scharData0, 395, 43);
                        handler.endElement("td");
                        
                        handler.startElement("td");
                        
                        handler.addUniqueAttribute("class", "prompt", 1);
                        handler.addUniqueAttribute("width", "50", 1);
                        handler.characters(_scharData0, 438, 43);
                        handler.endElement("td");
                        
                    }
                    handler.endElement("tr");
                    
                    handler.startElement("tr");
                    {
                        
                        handler.startElement("td");
                        // First value, under the 'Rules' label, found through stats$16.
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
                            // Second value, under 'Timeout', found through stats$17.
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
                            // Third value, under 'Connect', found through stats$18.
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
                // Closes the nested table before its enclosing td.
                handler.endElement("table");
                
                handler.endElement("td");
                
                handler.startElement("td");
                {
                    // Recomputes the type from the row's type-18 attribute for the response-time
                    // lookup.
                    int idChildNode10 = dom.getTypedAxisIterator(2, 18).setStartNode(idNode).next();
                    {
                        
                        String _nameVer10 = ((idChildNode10 >= 0)
                        ? dom.getStringValueX(idChildNode10)
                        : "");
                        
                        String ch = BasisLibrary.substring_afterF(_nameVer10,"|");
                        
                        // Inside displayResponseTimes the range name becomes 'ResponseTime|'
                        // followed by this type.
                        displayResponseTimes(dom, sorted, handler, idNode, param_nameAndVer, ch);
                    }
                }
                handler.endElement("td");
                handler.endElement("tr");
                
            }
        }
        // Closed after the loop, so a table with no rows still ends correctly.
        handler.endElement("table");
        
    }
    
    // Adds a 'Message Translation' row holding four counters to the enclosing table, but only when
    // the parameter node has a type-19 child whose type-18 attribute is 'TranslateRequests' and
    // either that child's type-20 value or the 'TranslateResponses' value is a number above zero.
    // Each counter restarts the name-matched lookup from the parameter node. It writes a tr, so
    // callers must already be inside an open table; template$dot$6 calls it between rows of its
    // left-column table.
    public void displayTranslateStats(final DOM dom, final DTMAxisIterator contextIterator, final SerializationHandler handler, 
    final int current, Object param_nameAndVer) throws SAXException
    {
        // Null becomes the empty string; template$dot$6 passes new Node(current, -1).
        if (param_nameAndVer == null) param_nameAndVer = "";
        
        DTMAxisIterator iterator = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
        DTMAxisIterator stepIter = 
        dom.getTypedAxisIterator(3, 19);
        DTMAxisIterator stepIter2 = 
        dom.getTypedAxisIterator(2, 18);
        StepIterator stepIter3 = 
        new StepIterator(stepIter, stepIter2);
        // getNodeValueIterator with return type 1 and true keeps the type-19 children whose
        // type-18 attribute equals 'TranslateRequests' and returns those elements.
        DTMAxisIterator parallelIt = dom.getNodeValueIterator(stepIter3,1,"TranslateRequests",true);
        StepIterator stepIter4 = 
        new StepIterator(iterator, parallelIt);
        DTMAxisIterator sorted = dom.orderNodes(stepIter4, current).setStartNode(current);
        // countF above 0.0 tests presence only: a child whose value is '0' still passes here and
        // is judged by its value below.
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
                                     ("TranslateRequests"),
                                     true);
            DTMAxisIterator stepIter7 = 
            dom.getTypedAxisIterator(2, 20);
            StepIterator stepIter8 = 
            new StepIterator(parallelIt2, stepIter7);
            StepIterator stepIter9 = 
            new StepIterator(iterator2, stepIter8);
            DTMAxisIterator sorted2 = 
            dom.orderNodes(stepIter9, current).setStartNode(current);
            // First 'TranslateRequests' value; a missing attribute reads as the empty string,
            // which stringToReal turns into NaN.
            int idChildNode = sorted2.next();
            
            String _nameVer = ((idChildNode >= 0)
            ? dom.getStringValueX(idChildNode)
            : "");
            
            // the table is only shown when there were translate requests or responses
            boolean test = BasisLibrary.stringToReal(_nameVer) > 0.0;
            // When requests are not above zero, the responses count decides: requests '0' with
            // responses '4' still shows the row, while '0' with '0', or a non-numeric responses
            // value (NaN), returns early.
            if (!test)
            {
                
                DTMAxisIterator iterator10 = 
                BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                DTMAxisIterator stepIter24 = 
                dom.getTypedAxisIterator(3, 19);
                DTMAxisIterator stepIter25 = 
                dom.getTypedAxisIterator(2, 18);
                DTMAxisIterator parallelIt10 = 
                dom.getNodeValueIterator(new StepIterator(stepIter24, stepIter25),
                                         1,
                                         ("TranslateResponses"),
                                         true);
                DTMAxisIterator stepIter26 = 
                dom.getTypedAxisIterator(2, 20);
                StepIterator stepIter27 = 
                new StepIterator(parallelIt10, stepIter26);
                StepIterator stepIter28 = 
                new StepIterator(iterator10, stepIter27);
                DTMAxisIterator sorted10 = 
                dom.orderNodes(stepIter28, current).setStartNode(current);
                int idChildNode12 = sorted10.next();
                
                String _nameVer12 = ((idChildNode12 >= 0)
                ? dom.getStringValueX(idChildNode12)
                : "");
                
                boolean test2 = BasisLibrary.stringToReal(_nameVer12) > 0.0;
                if (!test2)
                {
                    // Nothing has been written yet when this returns, so the enclosing table is
                    // left untouched.
                    return;
                }
            }
            // Row start; the oj declaration that follows must come before the cell is added.
            handler.startElement("tr");
            
            handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
            
            handler.startElement("td");
            
            handler.addUniqueAttribute("valign", "top", 1);
            handler.addUniqueAttribute("width", "200", 1);
            
            handler.startElement("table");
            
            handler.addUniqueAttribute("cellpadding", "0", 1);
            handler.addUniqueAttribute("cellspacing", "1", 1);
            handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
            handler.addUniqueAttribute("width", "200", 1);
            handler.addUniqueAttribute("border", "0", 1);
            {
                
                handler.startElement("tr");
                {
                    
                    handler.startElement("th");
                    
                    handler.addUniqueAttribute("colspan", "2", 1);
                    // 'Message Translation' (offset 481, length 19) spans both columns.
                    handler.characters(_scharData0, 481, 19);
                    handler.endElement("th");
                    
                }
                handler.endElement("tr");
                
                handler.startElement("tr");
                {
                    
                    handler.startElement("td");
                    
                    handler.addUniqueAttribute("class", "prompt", 1);
                    handler.addUniqueAttribute("width", "110", 1);
                    // 'Request' label (offset 500, length 7).
                    handler.characters(_scharData0, 500, 7);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "90", 1);
                    // Value of the 'TranslateRequests' child, found through a fresh chain from the
                    // parameter node; only the first match is written.
                    DTMAxisIterator iterator4 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter10 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter11 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt4 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter10, stepIter11),
                                             1,
                                             ("TranslateRequests"),
                                             true);
                    DTMAxisIterator stepIter12 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter13 = 
                    new StepIterator(parallelIt4, stepIter12);
                    StepIterator stepIter14 = 
                    new StepIterator(iterator4, stepIter13);
                    DTMAxisIterator sorted4 = 
                    dom.orderNodes(stepIter14, current).setStartNode(current);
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
                    
                    handler.addUniqueAttribute("class", "prompt", 1);
                    handler.addUniqueAttribute("width", "110", 1);
                    // 'Request Errors' label (offset 507, length 14).
                    handler.characters(_scharData0, 507, 14);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "90", 1);
                    // Value of the 'TranslateRequestErrors' child.
                    DTMAxisIterator iterator6 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter15 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter16 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt6 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter15, stepIter16),
                                             1,
                                             ("TranslateRequestErrors"),
                                             true);
                    DTMAxisIterator stepIter17 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter18 = 
                    new StepIterator(parallelIt6, stepIter17);
                    StepIterator stepIter19 = 
                    new StepIterator(iterator6, stepIter18);
                    DTMAxisIterator sorted6 = 
                    dom.orderNodes(stepIter19, current).setStartNode(current);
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
                    
                    handler.addUniqueAttribute("class", "prompt", 1);
                    handler.addUniqueAttribute("width", "110", 1);
                    // 'Response' label (offset 521, length 8).
                    handler.characters(_scharData0, 521, 8);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "90", 1);
                    // Value of the 'TranslateResponses' child.
                    DTMAxisIterator iterator8 = BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter20 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter21 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt8 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter20, stepIter21),
                                             1,
                                             ("TranslateResponses"),
                                             true);
                    DTMAxisIterator stepIter22 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter23 = 
                    new StepIterator(parallelIt8, stepIter22);
                    StepIterator stepIter24 = 
                    new StepIterator(iterator8, stepIter23);
                    DTMAxisIterator sorted8 = 
                    dom.orderNodes(stepIter24, current).setStartNode(current);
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
                    
                    handler.addUniqueAttribute("class", "prompt", 1);
                    handler.addUniqueAttribute("width", "110", 1);
                    // 'Response Errors' label (offset 529, length 15).
                    handler.characters(_scharData0, 529, 15);
                    handler.endElement("td");
                    
                    handler.startElement("td");
                    
                    handler.addUniqueAttribute("align", "center", 1);
                    handler.addUniqueAttribute("width", "90", 1);
                    // Value of the 'TranslateResponseErrors' child.
                    DTMAxisIterator iterator10 = 
                    BasisLibrary.referenceToNodeSet(param_nameAndVer).reset();
                    DTMAxisIterator stepIter25 = 
                    dom.getTypedAxisIterator(3, 19);
                    DTMAxisIterator stepIter26 = 
                    dom.getTypedAxisIterator(2, 18);
                    DTMAxisIterator parallelIt10 = 
                    dom.getNodeValueIterator(new StepIterator(stepIter25, stepIter26),
                                             1,
                                             ("TranslateResponseErrors"),
                                             true);
                    DTMAxisIterator stepIter27 = 
                    dom.getTypedAxisIterator(2, 20);
                    StepIterator stepIter28 = 
                    new StepIterator(parallelIt10, stepIter27);
                    StepIterator stepIter29 = 
                    new StepIterator(iterator10, stepIter28);
                    DTMAxisIterator sorted10 = 
                    dom.orderNodes(stepIter29, current).setStartNode(current);
                    int idChildNode10 = sorted10.next();
                    {
                        dom.characters(idChildNode10, handler);
                    }
                    handler.endElement("td");
                    
                }
                handler.endElement("tr");
                
            }
            // Closes the inner table, then its cell and the row, in the reverse order of opening.
            handler.endElement("table");
            
            handler.endElement("td");
            
            handler.endElement("tr");
            
        }
    }
    

    // Writes a two-row response-time table for one message type. The first row shows each type-35
    // child of the matching type-23 elements as a bound range, then the headings Min, Avg and Max;
    // the second row gives each range's type-38 attribute, then the elements' type-24, type-25 and
    // type-26 attributes divided by 1000. statNodes is the starting node reference and rangeName
    // the message type; the name stats$19 compares against is 'ResponseTime|' followed by
    // rangeName.
    public void displayResponseTimes(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current,
            Object statNodes, Object rangeName) throws SAXException
    {
        // Null becomes the empty string before the node-set conversion; the callers in this class
        // pass a Node.
        if (statNodes == null) {
            statNodes = "";
        }
        // Null becomes the empty string, so the name built below is then just 'ResponseTime|'.
        if (rangeName == null) {
            rangeName = "";
        }
        // The range name is built as a result tree fragment and handed to the node filter
        DOM statName = document.getResultTreeFrag(32, 0, false);
        
        // Text written to this builder forms the fragment; startDocument and endDocument bracket
        // it so the fragment is complete before the filter reads it.
        SerializationHandler statNameOutput = statName.getOutputDomBuilder();
        
        statNameOutput.startDocument();
        // Fixed prefix 'ResponseTime|' (offset 544, length 13).
        statNameOutput.characters(_scharData0, 544, 13);
        // stringF turns rangeName into a string, using current and document when the argument is a
        // node set; 'Search' completes the name as 'ResponseTime|Search'.
        characters(BasisLibrary.stringF(rangeName, current, document), statNameOutput);
        statNameOutput.endDocument();
        
        DTMAxisIterator nodeList = BasisLibrary.referenceToNodeSet(statNodes).reset();
        DTMAxisIterator stepPattern = document.getTypedAxisIterator(3, 23);
        
        stats$19 filter = new stats$19();
        // The filter reads the fragment through this field, so it has to be set before the
        // iterator below is walked.
        filter.statRangeName = statName;
        
        // Keeps the type-23 children of the statNodes node that stats$19 accepts, with current as
        // the current node.
        CurrentNodeListIterator stepIter
            = new CurrentNodeListIterator(stepPattern, filter, current, this);
        
        DTMAxisIterator orderedRanges = document.orderNodes(new StepIterator(nodeList, stepIter), current);
        // Cached so the matched elements can be read eight times through clones without running
        // the filter again; each clone starts at the first stored node.
        DTMAxisIterator rangeNodes = new CachedNodeListIterator(orderedRanges).setStartNode(current);
        
        handler.startElement("table");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","1",1);
        handler.addUniqueAttribute("bgcolor","#c0c0c0",1);
        handler.addUniqueAttribute("width","100%",1);
        handler.addUniqueAttribute("border","0",1);
        handler.startElement("tr");
        {    DTMAxisIterator headerList = rangeNodes.cloneIterator();
            // Type-35 children of the cached elements, in document order, become the range
            // columns.
            DTMAxisIterator headerPattern = document.getTypedAxisIterator(3, 35);
            DTMAxisIterator headerColumns = document.orderNodes(new StepIterator(headerList,
                headerPattern), current).setStartNode(current);
            int node;
            
            while ((node = headerColumns.next()) > 0)
                {
                    handler.startElement("td");
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    handler.addUniqueAttribute("class","prompt",1);
                    // getPosition equals getLast only on the final range: earlier ranges read
                    // 'lower to upper' and the final one reads 'Above lower', with no upper bound
                    // shown. Three ranges with bounds 0/1, 1/5 and 5/10 give '0 to 1', '1 to 5'
                    // and 'Above 5'.
                    if ((headerColumns.getPosition() != headerColumns.getLast()))
                        {
                            int lowerNode = document.getTypedAxisIterator(2, 36).setStartNode(node).next();
                            // Bounds pass through stringToReal and realToString, so '1.0' prints
                            // as '1' and a missing attribute as 'NaN'.
                            characters(BasisLibrary.realToString(BasisLibrary.stringToReal((lowerNode >= 0) ? document.getStringValueX(lowerNode) : "")), handler);
                            // Offset 557, length 5 is ' to ' plus a trailing tab.
                            handler.characters(_scharData0, 557, 5);
                            int upperNode = document.getTypedAxisIterator(2, 37).setStartNode(node).next();
                            characters(BasisLibrary.realToString(BasisLibrary.stringToReal((upperNode >= 0) ? document.getStringValueX(upperNode) : "")), handler);
                        } else {
                            // Offset 562, length 6 is 'Above '.
                            handler.characters(_scharData0, 562, 6);
                            int lowerNode = document.getTypedAxisIterator(2, 36).setStartNode(node).next();
                            characters(BasisLibrary.realToString(BasisLibrary.stringToReal((lowerNode >= 0) ? document.getStringValueX(lowerNode) : "")), handler);
                        }
                    
                    handler.endElement("td");
                }
        }
        
        // Fixed Min, Avg and Max headings (offsets 568, 571 and 574, three characters each) follow
        // the range columns in the same row.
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
        // Value row, one cell per range in the same order as the headings above.
        handler.startElement("tr");
        {    DTMAxisIterator valueList = rangeNodes.cloneIterator();
            DTMAxisIterator valuePattern = document.getTypedAxisIterator(3, 35);
            DTMAxisIterator valueColumns = document.orderNodes(new StepIterator(valueList,
                valuePattern), current).setStartNode(current);
            int node;
            
            while ((node = valueColumns.next()) > 0)
                {
                    handler.startElement("td");
                    handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
                    // First type-38 attribute of each range element, written as it stands.
                    document.characters(document.getTypedAxisIterator(2, 38).setStartNode(node).next(), handler);
                    handler.endElement("td");
                }
        }
        
        handler.startElement("td");
        {
            // Only the first type-24 attribute among the cached elements counts; an absent or
            // empty value writes '-' (offset 577) instead of a number.
            int minNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                document.getTypedAxisIterator(2, 24)), current).setStartNode(current).next();
            if ((((minNode >= 0) ? document.getStringValueX(minNode) : "").length() > 0))
                {
                    // The chain is built again to read the value, which is then divided by 1000,
                    // so '2500' shows 2.5 and '800' shows 0.8.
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
            // Avg cell: first type-25 attribute, '-' (offset 578) when absent or empty, otherwise
            // divided by 1000.
            int avgNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                document.getTypedAxisIterator(2, 25)), current).setStartNode(current).next();
            if ((((avgNode >= 0) ? document.getStringValueX(avgNode) : "").length() > 0))
                {
                    int avgValueNode = document.orderNodes(new StepIterator(rangeNodes.cloneIterator(),
                        document.getTypedAxisIterator(2, 25)), current).setStartNode(current).next();
                    characters(BasisLibrary.realToString(BasisLibrary.stringToReal((avgValueNode >= 0) ? document.getStringValueX(avgValueNode) : "") / 1000), handler);
                } else {
                    handler.characters(_scharData0, 578, 1);
                }
        }
        
        handler.endElement("td");
        handler.startElement("td");
        {
            // Max cell: first type-26 attribute, '-' (offset 579) when absent or empty, otherwise
            // divided by 1000.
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
        // Closes the single table this method opened.
        handler.endElement("table");
    }
    
    // Root template, reached for types 0 and 9. It writes the html element with a head linking
    // stats.css, a script element holding the page's JavaScript, and a body into which every
    // type-14 element found from the root is rendered by applyTemplates. The body walk sits in its
    // own parameter frame, so anything added below it is discarded when it returns.
    public void template$dot$0(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException
    {
        handler.startElement("html");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.startElement("head");
        handler.startElement("link");
        handler.addUniqueAttribute("rel","StyleSheet",1);
        handler.addUniqueAttribute("href","stats.css",1);
        handler.addUniqueAttribute("type","text/css",1);
        handler.endElement("link");
        handler.endElement("head");
        handler.startElement("script");
        handler.addUniqueAttribute("type","text/javascript",1);
        // The script (offset 580, length 3847) defines the functions the buttons and checkboxes
        // call, such as refreshStats, setLogging and resetSupplier; each fills StatsForm's hidden
        // fields and submits it.
        handler.characters(_scharData0, 580, 3847);
        handler.endElement("script");
        handler.startElement("body");
        {    pushParamFrame();
            {
                // Axis 5 is descendant-or-self, here restricted to type 1, DTM's element kind.
                DTMAxisIterator stepPattern = document.getTypedAxisIterator(5, 1);
                // Type-14 children of each of those elements.
                DTMAxisIterator stepPattern2 = document.getTypedAxisIterator(3, 14);
                DTMAxisIterator orderedNodes = document.orderNodes(new StepIterator(stepPattern,
                    stepPattern2).includeSelf(), current);
                
                // AbsoluteIterator roots the selection at the document root whatever current is,
                // so it is document-wide; orderNodes above has already put it in document order
                // without duplicates.
                applyTemplates(document, new AbsoluteIterator(orderedNodes).setStartNode(current), handler);
            }
            
            // Balances the push above so the parameter stack returns to its earlier depth.
            popParamFrame();
        }
        
        handler.endElement("body");
        handler.endElement("html");
        
    }
    
    // Main dispatcher. Types 0 and 9 go to the root template, 14 to template$dot$1 and 19 to
    // template$dot$7; the first group of types, which includes 16, is walked through its children
    // with this same dispatcher; the second group is copied out as text; any other type writes
    // nothing.
    public final void applyTemplates(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
        throws TransletException, SAXException
    {
        int node;
        // >= 0 admits every valid handle; the loop ends when next() returns END (-1).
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
                  // Recursing with this dispatcher means type-14 and type-19 elements nested under
                  // these types are still handled by their own templates.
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
                  // Writes the node's string value, the built-in behaviour for text and attribute
                  // nodes.
                  document.characters(node, handler);
                  break;
                  
               default:
                  break;
            }
        }
    }
    

    // Template for each type-16 entry sent by applyTemplates3. It writes a 1000-wide table
    // captioned with the entry's type-18 value and a Reset button calling resetClient; the left
    // column stacks four counter tables, and the right column holds displayClientMessageStats
    // followed by displayErrors. Each counter reads the first type-20 attribute of the entry's
    // first type-19 child whose type-18 attribute equals a fixed name such as 'RequestsReceived',
    // using a chain rooted at node.
    @SuppressWarnings("Duplicates")
    public void template$dot$4(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int node) throws SAXException {

        // Declares 'server' with the empty string as default; the caller's frame already holds the
        // entry node under that name, so the existing value is kept, and the default applies only
        // when no frame entry exists.
        this.addParameter("server", "", true);

        handler.startElement("table");

        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");

        handler.addUniqueAttribute("width", "1000", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);

        // Each statistic cell looks up the value node starting from the template's context node
        int value;

        handler.startElement("caption");
        // Caption: the entry's type-18 attribute value, then a label from offset 4427, length 8.
        value = dom.getTypedAxisIterator(2, 18).setStartNode(node).next();
        dom.characters(value, handler);
        handler.characters(_scharData0, 4427, 8);
        handler.startElement("input");

        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);

        {
            // The onclick reads resetClient('name'); so for name 'C1' it is resetClient('C1');,
            // and it passes flag 0 because it carries document text.
            StringBuffer buffer = new StringBuffer().append("resetClient('");

            value = dom.getTypedAxisIterator(2, 18).setStartNode(node).next();
            buffer.append((value >= 0) ? dom.getStringValueX(value) : "");

            buffer.append("');");
            handler.addUniqueAttribute("onclick", buffer.toString(), 0);
        }

        handler.endElement("input");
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
        // Section heading 'From Client' (offset 4435, length 11).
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
            // temp1 starts as the child step and is replaced by the narrowed set;
            // getNodeValueIterator with return type 1 and true yields the type-19 children whose
            // type-18 attribute equals 'RequestsReceived'.
            DTMAxisIterator temp1 = dom.getTypedAxisIterator(3, 19);
            {
                DTMAxisIterator temp2 = dom.getTypedAxisIterator(2, 18);
                StepIterator temp3 = new StepIterator(temp1, temp2);
                temp1 = dom.getNodeValueIterator(temp3, 1, "RequestsReceived", true);
            }
            DTMAxisIterator temp4 = dom.getTypedAxisIterator(2, 20);
            StepIterator temp5 = new StepIterator(temp1, temp4);
            // setStartNode(node) roots the whole chain at this entry; next() takes the first
            // match, and returns END (-1) when there is none.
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
            // 'Responses' row: value of the 'ValidResponses' child.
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
        // 'Cache' heading (offset 4463, length 5).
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
            // 'Tries' row: value of the 'CacheTries' child.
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
            // 'Success' row: value of the 'CacheResponses' child.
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
            // 'Stored' row: value of the 'CacheStores' child.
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
        // 'To Suppliers' heading (offset 4486, length 12).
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
            // 'Sent' row: value of the 'RequestsSent' child.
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
            // 'Received' row: value of the 'ResponsesReceived' child.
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
            // 'Errors' row: value of the 'ErrorResponses' child.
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
            // 'Timeout Value' row: value of the 'TimeoutValue' child, followed by a unit.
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
        // Offset 4529, length 26 is ' secs' plus a newline and indentation spaces.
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
            // 'Timeouts' row: value of the 'TimeoutResponses' child.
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
            // 'Low Timeout' row: value of the 'LowTimeoutResponses' child.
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
            // 'Max Resend Exits' row: value of the 'ClientMaxResendExits' child.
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
            // 'Max Resend Limit' row: value of the 'ClientMaxResendLimit' child.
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
        // 'Client Rules' heading (offset 4606, length 12).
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
            // 'Applied Rules' row: value of the 'ApplyRules' child.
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
            // 'Rules Errors' row: value of the 'ApplyRulesErrors' child.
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

        handler.endElement("tr");
        // Closes the left column's outer table and its cell; the right column follows in the same
        // row.
        handler.endElement("table");
        handler.endElement("td");

        handler.startElement("td");
        // Plain addAttribute for the right-column cell; these still have to come before the
        // helpers below write any child.
        handler.addAttribute("width", "900");
        handler.addAttribute("valign", "top");

        // Message rows for this entry, with new Node(node, -1) as the bundle every lookup in the
        // helper starts from.
        displayClientMessageStats(dom, iterator, handler, node, new Node(node, -1));
        // Error table written right after the message table, inside the same cell.
        displayErrors(dom, iterator, handler, node, new Node(node, -1));
        handler.endElement("td");

        handler.endElement("tr");
        handler.endElement("table");
    }

	// Built-in template walk that hands matching elements (type 16) to template$dot$4
	public final void applyTemplates3(
			final DOM document, DTMAxisIterator input,
			final SerializationHandler __handler)
			throws TransletException, SAXException
			{
				int current;
				// Walks the sorted selection; the loop ends at END (-1).
				while ((current = input.next()) >= 0)
				{
					// Unlike the main dispatcher, types 14 and 19 are only walked through here, so
					// template$dot$1 and template$dot$7 never run from this dispatcher; types not
					// listed fall out of the switch and write nothing.
					int type = document.getExpandedTypeID(current);
					switch (type)
					{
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
						// Recursion uses this same dispatcher, so type-16 nodes found deeper also
						// go to template$dot$4.
						applyTemplates3(document, document.getChildren(current),
								__handler);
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
						document.characters(current, __handler);
						break;
					case 16:
						// The template receives this dispatcher's input iterator as its context
						// iterator.
						this.template$dot$4(document, input, __handler, current);
						break;
					}
				}
			}

	// Writes the summary table (requests received, responses sent) and the error list
	public void template$dot$3(final DOM document,
			DTMAxisIterator input,
			final SerializationHandler __handler, final int current)
			throws TransletException, SAXException
	{
		// Declares 'server' as a default; the entry placed in the frame by template$dot$1 takes
		// precedence, so the empty string is used only when no such entry exists.
		addParameter("server", "", true);
		__handler.startElement("table");
		__handler.namespaceAfterStartElement("oj",
			"http://www.openjawtech.com/statistics");
		__handler.addUniqueAttribute("width", "1000", 1);
		__handler.addUniqueAttribute("border", "0", 1);
		__handler.addUniqueAttribute("cellpadding", "0", 1);
		__handler.addUniqueAttribute("cellspacing", "0", 1);
		// Caption: the entry's type-18 value followed by ' Client Interface' (offset 4643, length
		// 17).
		__handler.startElement("caption");
		document.characters(
			(document.getTypedAxisIterator(2, 18).setStartNode(current)
				.next()), __handler);
		__handler.characters(_scharData0, 4643, 17);
		__handler.endElement("caption");
		__handler.startElement("tr");
		__handler.startElement("td");
		__handler.addUniqueAttribute("width", "200", 1);
		__handler.addUniqueAttribute("align", "left", 1);
		__handler.addUniqueAttribute("valign", "top", 1);
		__handler.startElement("table");
		__handler.addUniqueAttribute("cellpadding", "0", 1);
		__handler.addUniqueAttribute("cellspacing", "0", 1);
		__handler.addUniqueAttribute("width", "200", 1);
		__handler.startElement("tr");
		__handler.startElement("td");
		__handler.addUniqueAttribute("valign", "top", 1);
		__handler.addUniqueAttribute("width", "200", 1);
		__handler.startElement("table");
		__handler.addUniqueAttribute("cellpadding", "0", 1);
		__handler.addUniqueAttribute("cellspacing", "1", 1);
		__handler.addUniqueAttribute("bgcolor", "#c0c0c0", 1);
		__handler.addUniqueAttribute("width", "200", 1);
		__handler.addUniqueAttribute("border", "0", 1);
		__handler.startElement("tr");
		__handler.startElement("th");
		__handler.addUniqueAttribute("colspan", "2", 1);
		// 'Messages' heading (offset 4660, length 8).
		__handler.characters(_scharData0, 4660, 8);
		__handler.endElement("th");
		__handler.endElement("tr");
		__handler.startElement("tr");
		__handler.startElement("td");
		__handler.addUniqueAttribute("class", "prompt", 1);
		__handler.addUniqueAttribute("width", "110", 1);
		__handler.characters(_scharData0, 4668, 8);
		__handler.endElement("td");
		__handler.startElement("td");
		__handler.addUniqueAttribute("align", "center", 1);
		__handler.addUniqueAttribute("width", "90", 1);
		// Value attribute of the child whose name attribute is "RequestsReceived"
		final DTMAxisIterator receivedChildren = document.getTypedAxisIterator(3, 19);
		final DTMAxisIterator receivedNames = document.getTypedAxisIterator(2, 18);
		// Return type 1 yields the child elements themselves rather than their matching
		// attributes, so the next step can read their type-20 attribute.
		final DTMAxisIterator receivedStats = document.getNodeValueIterator(
				new StepIterator(receivedChildren, receivedNames), 1,
				"RequestsReceived", true);
		final DTMAxisIterator receivedValues = document.getTypedAxisIterator(2, 20);
		// Rooted at current; only the first match is written.
		document.characters(
			((new StepIterator(receivedStats, receivedValues).setStartNode(current)).next()),
			__handler);
		__handler.endElement("td");
		__handler.endElement("tr");
		__handler.startElement("tr");
		__handler.startElement("td");
		__handler.addUniqueAttribute("class", "prompt", 1);
		__handler.characters(_scharData0, 4676, 9);
		__handler.endElement("td");
		__handler.startElement("td");
		__handler.addUniqueAttribute("align", "center", 1);
		// Value attribute of the child whose name attribute is "ResponsesSent"
		final DTMAxisIterator sentChildren = document.getTypedAxisIterator(3, 19);
		final DTMAxisIterator sentNames = document.getTypedAxisIterator(2, 18);
		final DTMAxisIterator sentStats = document.getNodeValueIterator(
				new StepIterator(sentChildren, sentNames), 1,
				"ResponsesSent", true);
		final DTMAxisIterator sentValues = document.getTypedAxisIterator(2, 20);
		// Value under the 'Responses' label; as above, only the first match is written.
		document.characters(
			((new StepIterator(sentStats, sentValues).setStartNode(current)).next()),
			__handler);
		__handler.endElement("td");
		__handler.endElement("tr");
		__handler.endElement("table");
		__handler.endElement("td");
		__handler.endElement("tr");
		__handler.endElement("table");
		__handler.endElement("td");
		__handler.startElement("td");
		// Right-hand cell, 600 wide here against 900 in the client and supplier layouts, holding
		// only the error table.
		__handler.addAttribute("width", "600");
		__handler.addAttribute("valign", "top");
		// Error table for this entry, built from a one-node set wrapping current.
		this.displayErrors(document, input, __handler, current, 
				new org.apache.xalan.xsltc.runtime.Node(current, -1));
		__handler.endElement("td");
		__handler.endElement("tr");
		__handler.endElement("table");
	}
	
	// Built-in template walk that hands matching elements (type 16) to template$dot$3
	public final void applyTemplates2(
			final DOM document, DTMAxisIterator input,
			final SerializationHandler __handler)
			throws TransletException, SAXException
			{
				int current;
				// Loop over the stats$7 selection, ending at END (-1).
				while ((current = input.next()) >= 0)
				{
					// Same type grouping as applyTemplates3, with type 16 routed to
					// template$dot$3; unlisted types fall out of the switch and write nothing.
					int type = document.getExpandedTypeID(current);
					switch (type)
					{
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
						// Recursion keeps nested type-16 nodes on template$dot$3.
						applyTemplates2(document, document.getChildren(current),
								__handler);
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
						document.characters(current, __handler);
						break;
					case 16:
						// Hands over the input iterator as the template's context iterator.
						this.template$dot$3(document, input, __handler, current);
						break;
					}
				}
			}

    // Template for each type-16 entry reached through applyTemplates5, that is the 'Supplier' and
    // the 'unknown' entries. It writes a 1100-wide table: a caption with the entry's type-18 value
    // and Reset, Stop, Start and Release buttons; a left column of counter tables, several written
    // only when a related statistic exists; a right column with displayMessageStats, an optional
    // endpoint table and displayErrors; an optional Connector Reset row; and a trailing br.
    // Counters use the same name-matched lookup as template$dot$4, written inline.
    public void template$dot$6(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException {

        handler.startElement("table");
        handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("width", "1100", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.startElement("caption");
        document.characters(document.getTypedAxisIterator(2, 18).setStartNode(current).next(), handler);
        // Label text from offset 4685, length 10, between the name and the buttons.
        handler.characters(_scharData0, 4685, 10);

        /**
        * Supplier control buttons
        *
        */

        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Reset", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);
        // Builds resetSupplier('name'); so name 'S1' gives resetSupplier('S1');. Each button
        // repeats the attribute lookup, and each onclick passes flag 0 as it carries document
        // text.
        StringBuffer resetBuffer = new StringBuffer().append("resetSupplier('");
        int resetNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
        handler.addUniqueAttribute("onclick", resetBuffer.append(
                resetNode >= 0 ? document.getStringValueX(resetNode) : "").append("');").toString(), 0);
        handler.endElement("input");
        // One-character separators at offsets 4695, 4696 and 4697 keep the four buttons apart.
        handler.characters(_scharData0, 4695, 1);
        handler.startElement("input");
        handler.addUniqueAttribute("type", "button", 1);
        handler.addUniqueAttribute("value", "Stop", 1);
        handler.addUniqueAttribute("class", "buttonclass2", 1);
        // Stop button: same construction with stopSupplier.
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
        // Start button: same construction with startSupplier.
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
        // Release button: same construction with releaseSupplier.
        StringBuffer releaseBuffer = new StringBuffer().append("releaseSupplier('");
        int releaseNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
        handler.addUniqueAttribute("onclick", releaseBuffer.append(
                releaseNode >= 0 ? document.getStringValueX(releaseNode) : "").append("');").toString(), 0);
        handler.endElement("input");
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
        // 'Threads' heading (offset 4698, length 7).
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
        // 'Active' row: value of the 'ActiveThreads' child.
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ActiveThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 4718, 7);
        handler.endElement("td");

        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        // 'Maximum' row: value of the 'MaxActiveThreads' child.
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
        // 'Orphaned' row: value of the 'OrphanedThreads' child.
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
        // 'Max. Orphaned' row: value of the 'MaxOrphanedThreads' child.
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "MaxOrphanedThreads", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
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
        // 'Pending Queue' heading (offset 4746, length 13).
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
        // 'Current' row: value of the 'PendingRequests' child.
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
        // 'Maximum' row: value of the 'MaxPendingRequests' child.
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
        // 'Dropped' row: value of the 'DroppedRequests' child.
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
        // 'Max Queue Size' row: value of the 'MaxPendingQueueSize' child.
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
        // 'Client Requests' heading (offset 4794, length 15).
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
        // 'Received' row: value of the 'RequestsReceived' child of this entry.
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
        // 'Sent' row: value of the 'RequestsSent' child.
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
        // 'Stack' heading (offset 4821, length 5).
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
        // roundF after dividing by 1024: '262144' gives 256 and '1536' gives 1.5, rounded to 2; a
        // missing value prints NaN.
        characters(BasisLibrary.realToString(BasisLibrary.roundF(BasisLibrary.stringToReal(
                serverStackNode >= 0 ? document.getStringValueX(serverStackNode) : "") / 1024)), handler);
        // Unit text at offset 4839, length 15, with trailing indentation.
        handler.characters(_scharData0, 4839, 15);
        handler.endElement("td");
        handler.endElement("tr");
        // Presence test over four names: the send-thread row appears when at least one of
        // 'HTTPSends', 'SOAPSends', 'SMTPSends' or 'SessionSends' exists as a child, whatever its
        // value; the || chain stops at the first that does.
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
            // Same kb conversion and rounding for the 'SendThreadStack' child.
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
        // 'Cache' heading (offset 4880, length 5).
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
        // 'Tries' row: value of the 'CacheTries' child.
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
        // 'Success' row: value of the 'CacheResponses' child.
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
        // 'Stored' row: value of the 'CacheStores' child.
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
        // 'Supplier Responses' heading (offset 4903, length 18).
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
        // 'Good' row: value of the 'ValidResponses' child.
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
        // 'Errors' row: value of the 'ErrorResponses' child.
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
        // 'Timeout Value' row: value of the 'TimeoutValue' child, followed by the unit text at
        // offset 4944.
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "TimeoutValue", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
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
        // 'Timeouts' row: value of the 'TimeoutResponses' child.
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
        // 'Max Resend Exits' row: value of the 'SupplierMaxResendExits' child.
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
        // 'Max Resend Limit' row: value of the 'SupplierMaxResendLimit' child.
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
        // 'Supplier Rules' heading (offset 5010, length 14).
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
        // 'Applied Rules' row: value of the 'ApplyRules' child.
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
        // 'Rules Errors' row: value of the 'ApplyRulesErrors' child.
        document.characters(new StepIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "ApplyRulesErrors", true), document.getTypedAxisIterator(2, 20)).setStartNode(current).next(),
                handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        // Adds the translation row, or nothing, to the left-column table that is still open at
        // this point.
        displayTranslateStats(document, iterator, handler, current, new
            Node(current,-1)
            );


        // Sessions block, written only when an 'OldSessions' child exists; presence, not value,
        // decides.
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
            // 'Sessions' heading (offset 5049, length 8).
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
            // 'Reloaded' row: value of the 'OldSessions' child.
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
            // 'Not Reused' row: value of the 'CurrentOldSessions' child.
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
            // 'Active' row: value of the 'CurrentSessions' child.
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
            // 'Replaced' row: value of the 'ReplacedSessions' child.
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
            // 'Total' row: value of the 'TotalSessions' child.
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
            // Reached only when an 'HTTPSends' child exists; the block adds one cell with a
            // five-row table of HTTP counters.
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
            // 'HTTP Connection' heading (offset 5094, length 15).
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
            // 'Sent' row: value of the 'HTTPSends' child.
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
            // 'Bytes Sent' row: value of the 'HTTPBytesSent' child.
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
            // 'Received' row: value of the 'HTTPReceives' child.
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
            // 'Bytes Rxed' row: value of the 'HTTPBytesReceived' child.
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
            // 'Errors' row: value of the 'HTTPErrors' child.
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
            // Reached only when a 'TESTSends' child exists, with the same five-row layout as the
            // HTTP block.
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
            // Heading text from offset 5147, length 15.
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
            // 'Sent' row: value of the 'TESTSends' child.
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
            // 'Bytes Sent' row: value of the 'TESTBytesSent' child.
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
            // 'Received' row: value of the 'TESTReceives' child.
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
            // 'Bytes Rxed' row: value of the 'TESTBytesReceived' child.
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
            // 'Errors' row: value of the 'TESTErrors' child.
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
            // Reached only when a 'SOAPSends' child exists; three rows, without byte counts.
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
            // 'SOAP Connection' heading (offset 5200, length 15).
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
            // 'Sent' row: value of the 'SOAPSends' child.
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
            // 'Received' row: value of the 'SOAPReceives' child.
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
            // 'Errors' row: value of the 'SOAPErrors' child.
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

        // Session-pool block, written when the entry has at least one type-27 child; its rows read
        // the type-28 to type-31 children of that element, labelled 'Free', 'Active', 'Used' and
        // 'Invalid' from offset 5245 on.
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
            // 'Session Pool' heading (offset 5233, length 12).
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
            // First type-28 child of the first type-27 child, written as that element's string
            // value rather than an attribute.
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
            // First type-29 child of the type-27 element.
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
            // First type-30 child of the type-27 element.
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
            // First type-31 child of the type-27 element.
            document.characters(new StepIterator(document.getTypedAxisIterator(3, 27),
                    document.getTypedAxisIterator(3, 31)).setStartNode(current).next(), handler);
            handler.endElement("td");
            handler.endElement("tr");

            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("class", "prompt", 1);
            // The href has to be added before the link text, so it is assembled first in a
            // separate text collector.
            handler.startElement("a");
            // the link target is built from fixed text plus the supplier name
            StringValueHandler hrefHandler = stringValueHandler;
            // stringValueHandler is the translet's shared text collector; this writes
            // 'sessions.jsp?Supplier=' (offset 5266, length 22) into it, then the entry's type-18
            // value, so name 'S1' gives 'sessions.jsp?Supplier=S1'.
            hrefHandler.characters(_scharData0, 5266, 22);
            document.characters(document.getTypedAxisIterator(2, 18).setStartNode(current).next(), hrefHandler);
            // getValue returns the collected text and clears the collector for its next use; flag
            // 0 keeps the serializer's checks on this document-derived value.
            handler.addUniqueAttribute("href", hrefHandler.getValue(), 0);
            // Link text 'Click for more details' (offset 5288, length 22).
            handler.characters(_scharData0, 5288, 22);
            handler.endElement("a");
            handler.endElement("td");
            handler.endElement("tr");
            handler.endElement("table");
            handler.endElement("td");
            handler.endElement("tr");
        }


        // Ends the left column's outer table and its cell; the right column starts next in the
        // same row.
        handler.endElement("table");

        handler.endElement("td");
        handler.startElement("td");
        // The 'Endpoint' child is cached so its first node can be read twice, once to test its
        // text and once to write it.
        DTMAxisIterator endpointIterator = new CachedNodeListIterator(document.getNodeValueIterator(
                new StepIterator(document.getTypedAxisIterator(3, 19), document.getTypedAxisIterator(2, 18)),
                1, "Endpoint", true)).setStartNode(current);
        // These attributes must be added before the cell gets any child; building the iterator
        // above wrote nothing, so they still attach to this td.
        handler.addAttribute("width", "900");
        handler.addAttribute("valign", "top");

        // Per-message table for this entry, starting from a one-node set wrapping current.
        displayMessageStats(document, iterator, handler, current, new Node(current,-1));

        int endpointNode = endpointIterator.cloneIterator().next();
        // The endpoint table appears only when the 'Endpoint' element's string value is non-empty;
        // a missing element reads as the empty string and nothing is written.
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
            // 'Endpoint URL' heading (offset 5310, length 12).
            handler.characters(_scharData0, 5310, 12);
            handler.endElement("th");
            handler.endElement("tr");


            handler.startElement("tr");
            handler.startElement("td");
            handler.addUniqueAttribute("align", "center", 1);
            handler.addUniqueAttribute("class", "error", 1);
            handler.addUniqueAttribute("width", "900", 1);
            handler.addUniqueAttribute("colspan", "2", 1);

            // A second clone restarts at the cached node and writes its string value.
            document.characters(endpointIterator.cloneIterator().next(), handler);
            handler.endElement("td");
            handler.endElement("tr");


            handler.endElement("table");
        }


        // Error table, written after the optional endpoint table in the same cell.
        displayErrors(document, iterator, handler, current, new Node(current,-1));


        handler.endElement("td");

        handler.endElement("tr");

        // Connector Reset row, written only when a 'ConnectorReset' child exists, whatever its
        // value.
        if (BasisLibrary.countF(document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(3, 19),
                document.getTypedAxisIterator(2, 18)), 1, "ConnectorReset", true).setStartNode(current)) > 0.0) {
            handler.startElement("tr");
            handler.namespaceAfterStartElement("oj",
                "http://www.openjawtech.com/statistics");
            handler.startElement("td");
            handler.startElement("input");
            handler.addUniqueAttribute("TYPE", "Button", 1);
            handler.addUniqueAttribute("value", "Connector Reset", 1);
            // The onclick reads return resetConnector('name'); and passes flag 0 as it carries
            // document text.
            StringBuffer connectorBuffer = new StringBuffer().append("return resetConnector('");
            int connectorNode = document.getTypedAxisIterator(2, 18).setStartNode(current).next();
            handler.addUniqueAttribute("onclick", connectorBuffer.append(
                    connectorNode >= 0 ? document.getStringValueX(connectorNode) : "").append("');").toString(), 0);
            handler.endElement("input");
            handler.endElement("td");
            handler.endElement("tr");
        }


        // Closes the 1100-wide table opened at the top.
        handler.endElement("table");


        // The br separates consecutive supplier entries.
        handler.startElement("br");
        handler.namespaceAfterStartElement("oj",
            "http://www.openjawtech.com/statistics");
        handler.endElement("br");

    }


    // Dispatcher for the 'Supplier' and 'unknown' selections: type-16 nodes go to template$dot$6,
    // the first group is walked through its children with this same dispatcher, the second group
    // is copied out as text, and any other type writes nothing.
    public final void applyTemplates5(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
            throws TransletException, SAXException {

        int node;
        // Loop ends when next() returns END (-1).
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
                case 16:
                    // Each continue resumes the while loop, the same effect as break in the other
                    // dispatchers.
                    template$dot$6(document, iterator, handler, node);
                    continue;
                default:
                    continue;
            }
        }
    }

    // Writes the statistics table for the server: thread counts, client and supplier
    // counters and the response times of the one- and two-phase requests.
    public void template$dot$5(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int current) throws SAXException {
        // Declares 'server' as a default; the entry in the caller's frame takes precedence over
        // the empty string.
        addParameter("server", "", true);
        handler.startElement("table");
        handler.namespaceAfterStartElement("oj", "http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("width", "1000", 1);
        handler.addUniqueAttribute("border", "0", 1);
        handler.addUniqueAttribute("cellpadding", "0", 1);
        handler.addUniqueAttribute("cellspacing", "0", 1);
        handler.startElement("caption");
        // Caption: the entry's type-18 value, then the label at offset 5322, length 20.
        dom.characters(dom.getTypedAxisIterator(2, 18).setStartNode(current).next(), handler);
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
        // 'Threads' heading (offset 5342, length 7).
        handler.characters(_scharData0, 5342, 7);
        handler.endElement("th");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.addUniqueAttribute("width", "110", 1);
        handler.characters(_scharData0, 5349, 6);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        handler.addUniqueAttribute("width", "90", 1);
        // Each counter cell builds a fresh iterator chain from the context node current. No cell depends
        // on a position left behind by another. The two variables just swap roles from one block
        // to the next.
        DTMAxisIterator axisiter = dom.getTypedAxisIterator(3, 19);
        DTMAxisIterator i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        // Narrowed to the 'ActiveThreads' child, shown under the 'Active' label.
        DTMAxisIterator axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ActiveThreads", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        // Rooting the chain at current makes the lookup relative to the node this template was called
        // for, not to wherever the iterators last stood.
        axisiter2 = axisiter2.setStartNode(current);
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
        // 'Maximum' row: value of the 'MaxActiveThreads' child.
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "MaxActiveThreads", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(current);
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
        // 'Client' heading (offset 5362, length 6).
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
        // 'Requests' row: value of the 'ClientRequestsReceived' child.
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ClientRequestsReceived", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(current);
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
        // 'Not Sent' row: value of the 'DoNotSends' child.
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "DoNotSends", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(current);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.startElement("tr");
        handler.startElement("td");
        handler.addUniqueAttribute("class", "prompt", 1);
        handler.characters(_scharData0, 5384, 9);
        handler.endElement("td");
        handler.startElement("td");
        handler.addUniqueAttribute("align", "center", 1);
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        // 'Responses' row: value of the 'ClientValidResponses' child.
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ClientValidResponses", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(current);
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
        // 'Errors' row: value of the 'ClientErrorResponses' child.
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "ClientErrorResponses", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(current);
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
        // 'Supplier' heading (offset 5399, length 8).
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
        // 'Requests' row: value of the 'SupplierRequestsSent' child.
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "SupplierRequestsSent", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(current);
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
        // 'Responses' row: value of the 'SupplierValidResponses' child.
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "SupplierValidResponses", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(current);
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
        // 'Errors' row: value of the 'SupplierErrorResponses' child.
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "SupplierErrorResponses", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(current);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
        handler.endElement("td");
        // Right column: two response-time sections, then the error table.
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
        // '1-phase transactions' heading (offset 5430, length 20); the next row labels the columns
        // Requests, Responses, Errors, Min, Avg and Max.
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
        axisiter = dom.getTypedAxisIterator(3, 23);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        // Type-23 children whose type-18 attribute equals 'ResponseTime|OJ_1PhaseRQ', the same
        // naming displayResponseTimes builds from its prefix and a type.
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "ResponseTime|OJ_1PhaseRQ", true);
        axisiter2 = new CachedNodeListIterator(axisiter2);
        // Cached and rooted at current so the Min, Avg and Max cells can each clone it from its
        // first node; axisiter5 keeps this set while the other two variables are reused.
        DTMAxisIterator axisiter5 = axisiter2.setStartNode(current);
        handler.startElement("td");
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        // Requests cell: value of the 'Request|OJ_1PhaseRQ' child.
        axisiter2 = dom.getNodeValueIterator(axisiter2, 1, "Request|OJ_1PhaseRQ", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(current);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter = new StepIterator(axisiter, i0);
        // Responses cell: value of the 'Response|OJ_1PhaseRQ' child.
        axisiter2 = dom.getNodeValueIterator(axisiter, 1, "Response|OJ_1PhaseRQ", true);
        axisiter = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter);
        axisiter2 = axisiter2.setStartNode(current);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter2 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter2 = new StepIterator(axisiter2, i0);
        // Errors cell: value of the 'Rollback|OJ_1PhaseRQ' child.
        axisiter = dom.getNodeValueIterator(axisiter2, 1, "Rollback|OJ_1PhaseRQ", true);
        axisiter2 = dom.getTypedAxisIterator(2, 20);
        axisiter = new StepIterator(axisiter, axisiter2);
        axisiter = axisiter.setStartNode(current);
        dom.characters(axisiter.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        // Min cell: first type-24 attribute among the cached elements, in document order.
        DTMAxisIterator axisiter3 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 24);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter3 = dom.orderNodes(axisiter3, current);
        axisiter3 = axisiter3.setStartNode(current);
        int node2 = axisiter3.next();
        String s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        double d = BasisLibrary.stringToReal(s);
        // Converted to seconds with no empty check: '1200' shows 1.2, and a missing attribute
        // gives NaN, which realToString prints as 'NaN'.
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = axisiter5.cloneIterator();
        // Avg cell: first type-25 attribute, same conversion.
        i0 = dom.getTypedAxisIterator(2, 25);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter3 = dom.orderNodes(axisiter3, current);
        axisiter3 = axisiter3.setStartNode(current);
        node2 = axisiter3.next();
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = axisiter5.cloneIterator();
        // Max cell: first type-26 attribute, same conversion.
        i0 = dom.getTypedAxisIterator(2, 26);
        axisiter3 = new StepIterator(axisiter3, i0);
        axisiter3 = dom.orderNodes(axisiter3, current);
        axisiter3 = axisiter3.setStartNode(current);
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
        // '2-phase transactions' heading (offset 5482, length 20) with the same six column labels
        // below it.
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
        axisiter3 = dom.getTypedAxisIterator(3, 23);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        // axisiter5 is reassigned to the 2-phase range elements; the 1-phase cells have already
        // been written, so nothing still reads the old set.
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "ResponseTime|OJ_2PhaseRQ", true);
        axisiter2 = new CachedNodeListIterator(axisiter2);
        axisiter5 = axisiter2.setStartNode(current);
        handler.startElement("td");
        axisiter3 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        // Requests cell: value of the 'Request|OJ_2PhaseRQ' child.
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "Request|OJ_2PhaseRQ", true);
        axisiter3 = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter3);
        axisiter2 = axisiter2.setStartNode(current);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        // Responses cell: value of the 'Response|OJ_2PhaseRQ' child.
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "Response|OJ_2PhaseRQ", true);
        axisiter3 = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter3);
        axisiter2 = axisiter2.setStartNode(current);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter3 = dom.getTypedAxisIterator(3, 19);
        i0 = dom.getTypedAxisIterator(2, 18);
        axisiter3 = new StepIterator(axisiter3, i0);
        // Errors cell: value of the 'Rollback|OJ_2PhaseRQ' child.
        axisiter2 = dom.getNodeValueIterator(axisiter3, 1, "Rollback|OJ_2PhaseRQ", true);
        axisiter3 = dom.getTypedAxisIterator(2, 20);
        axisiter2 = new StepIterator(axisiter2, axisiter3);
        axisiter2 = axisiter2.setStartNode(current);
        dom.characters(axisiter2.next(), handler);
        handler.endElement("td");
        handler.startElement("td");
        // Min, Avg and Max repeat the 1-phase conversion on the 2-phase set, so '450' shows 0.45.
        axisiter2 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 24);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter2 = dom.orderNodes(axisiter2, current);
        axisiter2 = axisiter2.setStartNode(current);
        node2 = axisiter2.next();
        s = node2 >= 0 ? dom.getStringValueX(node2) : "";
        d = BasisLibrary.stringToReal(s);
        d /= 1000;
        s = BasisLibrary.realToString(d);
        characters(s, handler);
        handler.endElement("td");
        handler.startElement("td");
        axisiter2 = axisiter5.cloneIterator();
        i0 = dom.getTypedAxisIterator(2, 25);
        axisiter2 = new StepIterator(axisiter2, i0);
        axisiter2 = dom.orderNodes(axisiter2, current);
        axisiter2 = axisiter2.setStartNode(current);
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
        axisiter2 = dom.orderNodes(axisiter2, current);
        axisiter2 = axisiter2.setStartNode(current);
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
        // The transactions table closes before displayErrors, so the error table follows it in the
        // same cell.
        handler.endElement("table");
        // Error table for this entry, from a one-node set wrapping current.
        displayErrors(dom, iterator, handler, current, new Node(current, -1));
        handler.endElement("td");
        handler.endElement("tr");
        handler.endElement("table");
    }

    // Dispatcher for the 'SPM' selection: the same type grouping as the other section dispatchers,
    // listed in a different order, with type 16 sent to template$dot$5.
    public final void applyTemplates4(DOM document,
                                     DTMAxisIterator iterator,
                                     SerializationHandler handler)
        throws TransletException, SAXException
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
                // Passes the dispatcher's own iterator as the template's context iterator.
                template$dot$5(document, iterator, handler, node);
                break;
            default:
                break;
            }
        }
    }

    public void template$dot$2(DOM document,
        DTMAxisIterator iterator, SerializationHandler handler,int current) throws SAXException
    {
        final Object server = addParameter("server","",true);
        handler.startElement("table");
        handler.namespaceAfterStartElement("oj","http://www.openjawtech.com/statistics");
        handler.addUniqueAttribute("width","1000",1);
        handler.addUniqueAttribute("border","0",1);
        handler.addUniqueAttribute("cellpadding","0",1);
        handler.addUniqueAttribute("cellspacing","0",1);
        handler.startElement("caption");
        handler.characters(_scharData0,5534,18);
        handler.endElement("caption");
        handler.startElement("tr");
        handler.startElement("td");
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
        final DTMAxisIterator iter5 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter6 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter7 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter5,iter6),1,"UsedMemory",true);
        final DTMAxisIterator iter8 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter9 = new org.apache.xalan.xsltc.dom.StepIterator(iter7,iter8);
        final int nodeHandle = iter9.setStartNode(current).next();
        // memory values are shown in megabytes
        characters(org.apache.xalan.xsltc.runtime.BasisLibrary.realToString(org.apache.xalan.xsltc.runtime.BasisLibrary.roundF((org.apache.xalan.xsltc.runtime.BasisLibrary.stringToReal((nodeHandle >= 0) ? document.getStringValueX(nodeHandle) : "") / (double)1048576))),handler);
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
        final DTMAxisIterator iter30 = document.getTypedAxisIterator(Axis.CHILD,19);
        final DTMAxisIterator iter31 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final DTMAxisIterator iter32 = document.getNodeValueIterator(new org.apache.xalan.xsltc.dom.StepIterator(iter30,iter31),1,"ActiveThreads",true);
        final DTMAxisIterator iter33 = document.getTypedAxisIterator(Axis.ATTRIBUTE,20);
        final org.apache.xalan.xsltc.dom.StepIterator iter34 = new org.apache.xalan.xsltc.dom.StepIterator(iter32,iter33);
        final int nodeHandle5 = iter34.setStartNode(current).next();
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
        final DTMAxisIterator iter40 = org.apache.xalan.xsltc.runtime.BasisLibrary.referenceToNodeSet(server).reset();
        final DTMAxisIterator iter41 = document.getTypedAxisIterator(Axis.ATTRIBUTE,18);
        final org.apache.xalan.xsltc.dom.StepIterator iter42 = new org.apache.xalan.xsltc.dom.StepIterator(iter40,iter41);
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

    public final void applyTemplates1(DOM document,
                                     DTMAxisIterator iterator,
                                     SerializationHandler handler)
        throws TransletException, SAXException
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
                template$dot$2(document, iterator, handler, node);
                break;
            default:
                break;
            }
        }
    }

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
