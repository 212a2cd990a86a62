/*
 * Turns a profiler XML document into an HTML page. transform wraps the input in a MultiDOM and
 * runs the default mode; the document node's template, template$dot$0, writes status lines, an
 * optional control form, an optional per-class memory table, and a report chosen by the action
 * attribute. Below, mode N means the applyTemplatesN dispatcher. For the graph and threads
 * reports, modes 1 and 5 (and for graph also 2 and 6 to 9) rebuild the call tree into result-tree
 * fragments of Root, Thread, RuleSet, Function, Phase and Transform elements, each registered in
 * the MultiDOM. Mode 3 and the default mode then draw those fragments as nested tables, with mode
 * 10 adding a timing line. The xml report instead prints the input as coloured, indented markup
 * through mode 4, passing the code and indent parameters through frames that pushParamFrame and
 * popParamFrame open and close around each call.
 */
package com.melsania.compiler;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.AbsoluteIterator;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.DOMAdapter;
import org.apache.xalan.xsltc.dom.MultiDOM;
import org.apache.xalan.xsltc.dom.NodeSortRecordFactory;
import org.apache.xalan.xsltc.dom.NthIterator;
import org.apache.xalan.xsltc.dom.SingletonIterator;
import org.apache.xalan.xsltc.dom.SortingIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.dom.UnionIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

public class profiler extends AbstractTranslet
{
/**
 * Set by transform to the MultiDOM around the input, and passed to every template as its document
 * argument. Templates cast that argument to MultiDOM to register result-tree fragments, so any
 * other caller must also pass a MultiDOM.
 */
public DOM _dom;

/**
 * Has an empty body, so nothing is indexed. transform still calls it before topLevel and before
 * any output starts.
 */
public void buildKeys(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current)  throws TransletException
{
}
/**
 * Has an empty body: there is no global state to set up before templates run.
 */
public void topLevel(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler) throws TransletException
{
}
/**
 * Runs one full transformation into one handler. The order is wrap the input, copy the output
 * settings, build keys, set top-level values, then walk the tree between startDocument and
 * endDocument.
 */
public void transform(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler) throws TransletException
{
// The MultiDOM wrapper is required. The report templates cast document to MultiDOM to add
// result-tree fragments, and that cast would fail with a ClassCastException on the plain adapter
// that makeDOMAdapter returns.
_dom = new org.apache.xalan.xsltc.dom.MultiDOM(makeDOMAdapter(document));
// Copies the settings made in the constructor (html method, UTF-8, text/html, indenting) onto the
// handler before any output. After startDocument they could no longer affect the output.
transferOutputSettings(handler);
this.buildKeys(_dom, iterator, handler, 0);
this.topLevel(_dom, iterator, handler);
try
{
// A SAXException from any step is wrapped in a TransletException. A TransletException is rethrown
// unchanged, so callers see only the one checked type.
handler.startDocument();
// Starts the default mode at the caller's iterator. The document node matches cases 0 and 9 there
// and goes to template$dot$0, which writes the whole page.
this.applyTemplates(_dom, iterator, handler);
handler.endDocument();
}
catch (TransletException e)
{
throw e;
}
catch (SAXException e)
{
throw new TransletException(e);
}
}
/**
 * Renders the document into each of the handlers in turn.
 */
public void transform(DOM document, org.apache.xml.serializer.SerializationHandler[] handlers) throws TransletException
{
// An empty array writes nothing. Each handler gets its own complete pass over the same document,
// so output is repeated rather than shared.
for (int i = 0; i < handlers.length; i++)
{
transform(document, handlers[i]);
}
}
/**
 * Writes the whole HTML page: status lines, the optional control form, the optional memory table
 * and the selected report.
 */
public void template$dot$0(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
// The page is written as a flat series of startElement and endElement calls. Every attribute must
// follow its element's startElement and come before any character data or child element, or the
// handler can no longer attach it.
handler.startElement("html");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.startElement("head");
handler.startElement("link");
handler.addUniqueAttribute("rel", "StyleSheet", 1);
handler.addUniqueAttribute("href", "profiler.css", 5);
handler.addUniqueAttribute("type", "text/css", 1);
handler.endElement("link");
handler.endElement("head");
handler.startElement("script");
handler.addUniqueAttribute("type", "text/javascript", 1);
handler.addUniqueAttribute("language", "javascript", 1);
// The first 1211 characters of _scharData0 hold the script that defines showStackTrace,
// hideStackTrace, getFromURL and garbageCollect. The onClick values written below call these by
// name, so renaming a function breaks the buttons and links.
handler.characters(_scharData0, 0, 1211);
handler.endElement("script");
handler.startElement("body");
handler.startElement("table");
handler.addUniqueAttribute("cellspacing", "0", 1);
handler.addUniqueAttribute("cellpadding", "5", 1);
handler.addUniqueAttribute("width", "100%", 1);
handler.addUniqueAttribute("border", "0", 1);
handler.startElement("tr");
handler.startElement("td");
handler.addUniqueAttribute("colspan", "2", 1);
// This text slice is the agent status label. The value that follows is copied straight from the
// document, so a missing attribute leaves the label with nothing after it.
handler.characters(_scharData0, 1211, 23);
// Each status value is found the same way. Take the type-14 children of the root (AbsoluteIterator
// moves the start to the document root whatever current is), then their attribute of the given
// type. next() returns the first match, or a negative handle when there is none.
DTMAxisIterator agentProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator agentAttribute = document.getTypedAxisIterator(2, 15);
DTMAxisIterator agentPath = new StepIterator(agentProfiler, agentAttribute);
agentPath = new AbsoluteIterator(agentPath);
agentPath = agentPath.setStartNode(current);
int agentNode = agentPath.next();
// Copies the attribute's text to the output. The same path is then built a second time because
// next() has already consumed this iterator.
document.characters(agentNode, handler);
DTMAxisIterator agentCheckProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator agentCheckAttribute = document.getTypedAxisIterator(2, 15);
DTMAxisIterator agentCheckPath = new StepIterator(agentCheckProfiler, agentCheckAttribute);
agentCheckPath = new AbsoluteIterator(agentCheckPath);
agentCheckPath = agentCheckPath.setStartNode(current);
int agentCheckNode = agentCheckPath.next();
// A missing attribute yields the empty string. The red warning therefore appears only for the
// exact text false; an absent attribute or a value such as FALSE shows no warning.
String agentAvailable = agentCheckNode >= 0?document.getStringValueX(agentCheckNode):"";
if(agentAvailable.equals("false"))
{
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "red", 1);
// Three slices make up the warning: the text before the italic part, the italic part, and the text
// after it, each given as an offset and length into _scharData0.
handler.characters(_scharData0, 1234, 104);
handler.startElement("i");
handler.characters(_scharData0, 1338, 15);
handler.endElement("i");
handler.characters(_scharData0, 1353, 24);
handler.endElement("font");
}
handler.startElement("br");
handler.endElement("br");
handler.characters(_scharData0, 1377, 25);
DTMAxisIterator libraryProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator libraryAttribute = document.getTypedAxisIterator(2, 16);
DTMAxisIterator libraryPath = new StepIterator(libraryProfiler, libraryAttribute);
libraryPath = new AbsoluteIterator(libraryPath);
libraryPath = libraryPath.setStartNode(current);
int libraryNode = libraryPath.next();
document.characters(libraryNode, handler);
DTMAxisIterator libraryCheckProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator libraryCheckAttribute = document.getTypedAxisIterator(2, 16);
DTMAxisIterator libraryCheckPath = new StepIterator(libraryCheckProfiler, libraryCheckAttribute);
libraryCheckPath = new AbsoluteIterator(libraryCheckPath);
libraryCheckPath = libraryCheckPath.setStartNode(current);
int libraryCheckNode = libraryCheckPath.next();
// Same pattern as the agent check, using the type-16 attribute. Only the exact value false adds
// the red install hint.
String libraryAvailable = libraryCheckNode >= 0?document.getStringValueX(libraryCheckNode):"";
if(libraryAvailable.equals("false"))
{
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "red", 1);
handler.characters(_scharData0, 1402, 128);
handler.endElement("font");
}
handler.startElement("br");
handler.endElement("br");
handler.characters(_scharData0, 1530, 26);
DTMAxisIterator enabledProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator enabledAttribute = document.getTypedAxisIterator(2, 17);
DTMAxisIterator enabledPath = new StepIterator(enabledProfiler, enabledAttribute);
enabledPath = new AbsoluteIterator(enabledPath);
enabledPath = enabledPath.setStartNode(current);
int enabledNode = enabledPath.next();
document.characters(enabledNode, handler);
DTMAxisIterator enabledCheckProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator enabledCheckAttribute = document.getTypedAxisIterator(2, 17);
DTMAxisIterator enabledCheckPath = new StepIterator(enabledCheckProfiler, enabledCheckAttribute);
enabledCheckPath = new AbsoluteIterator(enabledCheckPath);
enabledCheckPath = enabledCheckPath.setStartNode(current);
int enabledCheckNode = enabledCheckPath.next();
// Same pattern for the type-17 attribute, whose warning shows how to start the JVM with the native
// library enabled.
String libraryEnabled = enabledCheckNode >= 0?document.getStringValueX(enabledCheckNode):"";
if(libraryEnabled.equals("false"))
{
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "red", 1);
handler.characters(_scharData0, 1556, 57);
handler.endElement("font");
}
handler.endElement("td");
handler.endElement("tr");
// The control form appears only when the type-17 attribute and the type-16 attribute both read
// exactly true. Any other value, including absence, hides all buttons and memory fields, while the
// status lines above stay visible.
DTMAxisIterator controlsEnabledProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator controlsEnabledAttribute = document.getTypedAxisIterator(2, 17);
DTMAxisIterator controlsEnabledPath = new StepIterator(controlsEnabledProfiler, controlsEnabledAttribute);
controlsEnabledPath = new AbsoluteIterator(controlsEnabledPath);
controlsEnabledPath = controlsEnabledPath.setStartNode(current);
int controlsEnabledNode = controlsEnabledPath.next();
String controlsEnabled = controlsEnabledNode >= 0?document.getStringValueX(controlsEnabledNode):"";
if(controlsEnabled.equals("true"))
{
DTMAxisIterator controlsAvailableProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator controlsAvailableAttribute = document.getTypedAxisIterator(2, 16);
DTMAxisIterator controlsAvailablePath = new StepIterator(controlsAvailableProfiler, controlsAvailableAttribute);
controlsAvailablePath = new AbsoluteIterator(controlsAvailablePath);
controlsAvailablePath = controlsAvailablePath.setStartNode(current);
int controlsAvailableNode = controlsAvailablePath.next();
String controlsAvailable = controlsAvailableNode >= 0?document.getStringValueX(controlsAvailableNode):"";
if(controlsAvailable.equals("true"))
{
// The form is opened between table rows and closed at the end of the second row. Its rows still
// sit in the surrounding table, and the hidden field shares the form with every button.
handler.startElement("form");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("name", "ProfilerForm", 1);
handler.addUniqueAttribute("action", "profiler.jsp", 5);
handler.addUniqueAttribute("method", "post", 1);
handler.addUniqueAttribute("style", "margin:0px;", 1);
handler.startElement("input");
handler.addUniqueAttribute("type", "hidden", 1);
handler.addUniqueAttribute("name", "action", 1);
// The single hidden field named action carries the command. Each button's onClick writes its own
// keyword into it, for example start, stop, graph, threads or xml, and then submits.
handler.addUniqueAttribute("value", "", 1);
handler.endElement("input");
handler.startElement("tr");
handler.startElement("td");
handler.addUniqueAttribute("colspan", "2", 1);
handler.characters(_scharData0, 1613, 14);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Start", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='start'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1627, 1);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Stop", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='stop'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1628, 10);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Graph", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='graph'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1638, 1);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Threads", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='threads'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1639, 1);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "XML", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='xml'; this.form.submit();", 1);
handler.endElement("input");
handler.endElement("td");
handler.endElement("tr");
handler.startElement("tr");
handler.startElement("td");
handler.addUniqueAttribute("colspan", "2", 1);
handler.characters(_scharData0, 1640, 17);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Start", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='startMemory'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1657, 1);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Stop", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='stopMemory'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1658, 15);
handler.startElement("input");
handler.addUniqueAttribute("id", "TraceClassName", 1);
handler.addUniqueAttribute("type", "text", 1);
// Prefills the trace-class box with the current value from the document, so the entry survives a
// round trip. The class links in the memory table overwrite it through the TraceClassName id.
DTMAxisIterator traceClassProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator traceClassAttribute = document.getTypedAxisIterator(2, 18);
DTMAxisIterator traceClassPath = new StepIterator(traceClassProfiler, traceClassAttribute);
traceClassPath = new AbsoluteIterator(traceClassPath);
traceClassPath = traceClassPath.setStartNode(current);
int traceClassNode = traceClassPath.next();
String traceClass = traceClassNode >= 0?document.getStringValueX(traceClassNode):"";
// Flag 0 lets the serializer check this document value for characters that need escaping. The
// literal attributes pass 1 because their text is known to be plain, and the href values pass 5,
// which also marks them as URLs.
handler.addUniqueAttribute("value", traceClass, 0);
handler.addUniqueAttribute("size", "32", 1);
handler.addUniqueAttribute("name", "ClassName", 1);
handler.endElement("input");
handler.characters(_scharData0, 1673, 1);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Trace", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='setTraceClass'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1674, 10);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "List", 1);
handler.addUniqueAttribute("onClick", "this.form.action.value='dumpMemory'; this.form.submit();", 1);
handler.endElement("input");
handler.characters(_scharData0, 1684, 16);
handler.startElement("span");
// The ids total-memory and used-memory are fixed strings. The script's garbageCollect replaces the
// used-memory span's content with the fetched value plus MB, so changing the id breaks the Garbage
// Collect button.
handler.addUniqueAttribute("id", "total-memory", 1);
DTMAxisIterator totalMemoryProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator totalMemoryAttribute = document.getTypedAxisIterator(2, 19);
DTMAxisIterator totalMemoryPath = new StepIterator(totalMemoryProfiler, totalMemoryAttribute);
totalMemoryPath = new AbsoluteIterator(totalMemoryPath);
totalMemoryPath = totalMemoryPath.setStartNode(current);
int totalMemoryNode = totalMemoryPath.next();
// Total and used memory are copied as raw attribute text followed by a literal MB suffix. No
// number formatting is applied here.
document.characters(totalMemoryNode, handler);
handler.characters(_scharData0, 1700, 2);
handler.endElement("span");
handler.characters(_scharData0, 1702, 16);
handler.startElement("span");
handler.addUniqueAttribute("id", "used-memory", 1);
DTMAxisIterator usedMemoryProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator usedMemoryAttribute = document.getTypedAxisIterator(2, 20);
DTMAxisIterator usedMemoryPath = new StepIterator(usedMemoryProfiler, usedMemoryAttribute);
usedMemoryPath = new AbsoluteIterator(usedMemoryPath);
usedMemoryPath = usedMemoryPath.setStartNode(current);
int usedMemoryNode = usedMemoryPath.next();
document.characters(usedMemoryNode, handler);
handler.characters(_scharData0, 1718, 2);
handler.endElement("span");
handler.characters(_scharData0, 1720, 2);
handler.startElement("input");
handler.addUniqueAttribute("type", "button", 1);
handler.addUniqueAttribute("value", "Garbage Collect", 1);
// Returning false keeps the button from acting further. garbageCollect instead performs a
// synchronous GET and updates only the used-memory span, so the page is not reloaded.
handler.addUniqueAttribute("onClick", "garbageCollect(); return false;", 1);
handler.endElement("input");
handler.endElement("td");
handler.endElement("tr");
handler.endElement("form");
}
}
// Closes the layout table. Whichever branch ran, the form was already closed inside it, so the
// tags nest correctly in every case.
handler.endElement("table");
DTMAxisIterator actionProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator actionAttribute = document.getTypedAxisIterator(2, 21);
DTMAxisIterator actionPath = new StepIterator(actionProfiler, actionAttribute);
actionPath = new AbsoluteIterator(actionPath);
actionPath = actionPath.setStartNode(current);
int actionNode = actionPath.next();
// The memory table is written only when the action attribute equals dumpMemory exactly. With no
// action attribute the empty string fails the test.
String action = actionNode >= 0?document.getStringValueX(actionNode):"";
if(action.equals("dumpMemory"))
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("cellspacing", "1", 1);
handler.addUniqueAttribute("cellpadding", "2", 1);
handler.addUniqueAttribute("width", "100%", 1);
handler.addUniqueAttribute("border", "0", 1);
handler.startElement("tr");
handler.startElement("th");
handler.addUniqueAttribute("style", "width: 50%;", 1);
handler.characters(_scharData0, 1722, 47);
handler.endElement("th");
handler.startElement("th");
handler.addUniqueAttribute("style", "width: 25%;", 1);
handler.characters(_scharData0, 1769, 46);
handler.endElement("th");
handler.startElement("th");
handler.addUniqueAttribute("style", "width: 25%;", 1);
handler.characters(_scharData0, 1815, 48);
handler.endElement("th");
handler.endElement("tr");
DTMAxisIterator countProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator countClasses = document.getTypedAxisIterator(3, 22);
DTMAxisIterator countPath = new StepIterator(countProfiler, countClasses);
countPath = new AbsoluteIterator(countPath);
countPath = countPath.setStartNode(current);
// countF counts the type-22 children of the root's type-14 elements as a double. Zero gives a
// single row with the no-stale-objects message; otherwise a totals row follows the header.
double classCount = BasisLibrary.countF(countPath);
if(classCount == 0.0)
{
handler.startElement("tr");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.startElement("td");
handler.addUniqueAttribute("colspan", "3", 1);
handler.characters(_scharData0, 1863, 83);
handler.endElement("td");
handler.endElement("tr");
}
else
{
handler.startElement("tr");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.startElement("td");
handler.characters(_scharData0, 1946, 11);
handler.endElement("td");
handler.startElement("td");
DTMAxisIterator instanceProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator instanceClasses = document.getTypedAxisIterator(3, 22);
DTMAxisIterator instanceClassPath = new StepIterator(instanceProfiler, instanceClasses);
DTMAxisIterator instanceCountAttribute = document.getTypedAxisIterator(2, 23);
DTMAxisIterator instanceCountPath = new StepIterator(instanceClassPath, instanceCountAttribute);
instanceCountPath = new AbsoluteIterator(instanceCountPath);
instanceCountPath = instanceCountPath.setStartNode(current);
// sumF converts every type-23 attribute on the path to a number and adds them. For example, counts
// 3, 5 and 12 give 20.0, which realToString prints as 20. One non-numeric value makes the whole
// sum NaN.
double instanceTotal = BasisLibrary.sumF(instanceCountPath, document);
String instanceTotalText = BasisLibrary.realToString(instanceTotal);
this.characters(instanceTotalText, handler);
handler.endElement("td");
handler.startElement("td");
DTMAxisIterator sizeProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator sizeClasses = document.getTypedAxisIterator(3, 22);
DTMAxisIterator sizeClassPath = new StepIterator(sizeProfiler, sizeClasses);
DTMAxisIterator sizeAttribute = document.getTypedAxisIterator(2, 24);
DTMAxisIterator sizePath = new StepIterator(sizeClassPath, sizeAttribute);
sizePath = new AbsoluteIterator(sizePath);
sizePath = sizePath.setStartNode(current);
// The accumulated-size total is found the same way from the type-24 attributes. It appears in the
// third column under the size header.
double sizeTotal = BasisLibrary.sumF(sizePath, document);
String sizeTotalText = BasisLibrary.realToString(sizeTotal);
this.characters(sizeTotalText, handler);
handler.endElement("td");
handler.endElement("tr");
}
// current is saved before the sorted loop and restored after it. The report section below the
// memory table then starts from the same context node as before.
int savedCurrent = current;
DTMAxisIterator sortProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator sortClasses = document.getTypedAxisIterator(3, 22);
DTMAxisIterator sortClassPath = new StepIterator(sortProfiler, sortClasses);
AbsoluteIterator absoluteClassPath = new AbsoluteIterator(sortClassPath);
// The sort uses one key: numeric, in descending order. The empty language and case-order entries
// select the defaults, and the key itself is evaluated by the record class named in the factory.
String[] sortOrder = {"descending"};
String[] sortType = {"number"};
String[] sortLanguage = {""};
String[] sortCaseOrder = {""};
NodeSortRecordFactory sortFactory = new NodeSortRecordFactory(document, "com.melsania.compiler.profiler$0", this, sortOrder, sortType, sortLanguage, sortCaseOrder);
DTMAxisIterator sortedClasses = new SortingIterator(absoluteClassPath, sortFactory);
// The sort collects and orders every class node when the start node is set. Later next() calls
// only read the sorted list, so each class appears once, in key order.
sortedClasses = sortedClasses.setStartNode(current);
int classNode;
while((classNode = sortedClasses.next()) > 0)
{
handler.startElement("tr");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.startElement("td");
handler.addUniqueAttribute("style", "width: 50%;", 1);
handler.startElement("a");
handler.addUniqueAttribute("href", "#", 5);
// The link's onClick copies this class's type-25 attribute into the TraceClassName box and returns
// false. Clicking the # link therefore fills the trace field without navigating.
StringBuffer traceScript = new StringBuffer();
traceScript.append("document.getElementById('TraceClassName').value = '");
int signatureNode = document.getTypedAxisIterator(2, 25).setStartNode(classNode).next();
String signature = signatureNode >= 0?document.getStringValueX(signatureNode):"";
traceScript.append(signature);
traceScript.append("'; return false;");
handler.addUniqueAttribute("onClick", traceScript.toString(), 0);
// The visible link text is the type-26 attribute. The count and size cells that follow copy the
// type-23 and type-24 attributes of the same class node.
int classNameNode = document.getTypedAxisIterator(2, 26).setStartNode(classNode).next();
document.characters(classNameNode, handler);
handler.endElement("a");
handler.endElement("td");
handler.startElement("td");
handler.addUniqueAttribute("style", "width: 25%;", 1);
int instanceCountNode = document.getTypedAxisIterator(2, 23).setStartNode(classNode).next();
document.characters(instanceCountNode, handler);
handler.endElement("td");
handler.startElement("td");
handler.addUniqueAttribute("style", "width: 25%;", 1);
int sizeNode = document.getTypedAxisIterator(2, 24).setStartNode(classNode).next();
document.characters(sizeNode, handler);
handler.endElement("td");
handler.endElement("tr");
DTMAxisIterator stacksElements = document.getTypedAxisIterator(3, 27);
DTMAxisIterator stackElements = document.getTypedAxisIterator(3, 28);
DTMAxisIterator stackCountPath = new StepIterator(stacksElements, stackElements);
stackCountPath = stackCountPath.setStartNode(classNode);
// Counts the type-28 elements under this class's type-27 children. Zero skips the extra row, so a
// class without traces takes up exactly one row.
double stackCount = BasisLibrary.countF(stackCountPath);
if(stackCount > 0.0)
{
handler.startElement("tr");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.startElement("td");
handler.characters(_scharData0, 1957, 1);
handler.endElement("td");
handler.startElement("td");
handler.addUniqueAttribute("colspan", "2", 1);
// The saved iterator is assigned back after the stack loop. The inner loop leaves sortedClasses
// unchanged, so the outer loop resumes at the next sorted class.
DTMAxisIterator savedSortedClasses = sortedClasses;
DTMAxisIterator stacksParents = document.getTypedAxisIterator(3, 27);
DTMAxisIterator stackChildren = document.getTypedAxisIterator(3, 28);
DTMAxisIterator stackNodes = new StepIterator(stacksParents, stackChildren);
stackNodes = stackNodes.setStartNode(classNode);
int stackNode;
while((stackNode = stackNodes.next()) > 0)
{
// generate_idF returns an id unique to this node in the document. Each collapsed- and expanded-
// div pair shares that suffix, and showStackTrace and hideStackTrace find both divs by it.
String stackId = BasisLibrary.generate_idF(stackNode);
handler.startElement("div");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
// The collapsed div starts visible and the expanded div below starts hidden. Clicking either span
// swaps the two display styles through the script.
handler.addUniqueAttribute("style", "width: 100%; display: block; float: left; border: solid 1px black;", 1);
StringBuffer collapsedId = new StringBuffer();
collapsedId.append("collapsed-");
collapsedId.append(stackId);
handler.addUniqueAttribute("id", collapsedId.toString(), 0);
handler.startElement("span");
StringBuffer showScript = new StringBuffer();
showScript.append("showStackTrace('");
showScript.append(stackId);
showScript.append("');");
handler.addUniqueAttribute("onClick", showScript.toString(), 0);
handler.characters(_scharData0, 1958, 12);
// getPosition is the 1-based index of stackNode within this class's stacks. The third trace is
// labelled Stack Trace 3 in both the collapsed and the expanded header.
int collapsedPosition = stackNodes.getPosition();
this.characters(Integer.toString(collapsedPosition), handler);
handler.endElement("span");
handler.endElement("div");
handler.startElement("div");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("style", "width: 100%; display: none; float: left; border: solid 1px black;", 1);
StringBuffer expandedId = new StringBuffer();
expandedId.append("expanded-");
expandedId.append(stackId);
handler.addUniqueAttribute("id", expandedId.toString(), 0);
handler.startElement("span");
StringBuffer hideScript = new StringBuffer();
hideScript.append("hideStackTrace('");
hideScript.append(stackId);
hideScript.append("');");
handler.addUniqueAttribute("onClick", hideScript.toString(), 0);
handler.characters(_scharData0, 1970, 12);
int expandedPosition = stackNodes.getPosition();
this.characters(Integer.toString(expandedPosition), handler);
handler.endElement("span");
handler.startElement("br");
handler.endElement("br");
DTMAxisIterator savedStackNodes = stackNodes;
DTMAxisIterator callNodes = document.getTypedAxisIterator(3, 29);
callNodes = callNodes.setStartNode(stackNode);
int callNode;
while((callNode = callNodes.next()) > 0)
{
int callClassNode = document.getTypedAxisIterator(2, 30).setStartNode(callNode).next();
document.characters(callClassNode, handler);
handler.characters(_scharData0, 1982, 1);
int callMethodNode = document.getTypedAxisIterator(2, 31).setStartNode(callNode).next();
document.characters(callMethodNode, handler);
handler.characters(_scharData0, 1983, 2);
int callLineNode = document.getTypedAxisIterator(2, 32).setStartNode(callNode).next();
document.characters(callLineNode, handler);
handler.characters(_scharData0, 1985, 1);
handler.startElement("br");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.endElement("br");
}
stackNodes = savedStackNodes;
handler.endElement("div");
}
sortedClasses = savedSortedClasses;
handler.endElement("td");
handler.endElement("tr");
}
}
current = savedCurrent;
handler.endElement("table");
}
DTMAxisIterator methodProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator methodElements = document.getTypedAxisIterator(3, 33);
DTMAxisIterator methodPath = new StepIterator(methodProfiler, methodElements);
methodPath = new AbsoluteIterator(methodPath);
methodPath = methodPath.setStartNode(current);
double methodCount = BasisLibrary.countF(methodPath);
// The report section appears only when the root's type-14 elements have at least one type-33
// child. With none, the page ends right after the memory table.
if(methodCount > 0.0)
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
DTMAxisIterator borderProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator borderAction = document.getTypedAxisIterator(2, 21);
DTMAxisIterator borderActionPath = new StepIterator(borderProfiler, borderAction);
borderActionPath = new AbsoluteIterator(borderActionPath);
borderActionPath = borderActionPath.setStartNode(current);
int borderActionNode = borderActionPath.next();
String reportAction = borderActionNode >= 0?document.getStringValueX(borderActionNode):"";
// Only the exact action xml leaves the border off. Any other value, or none, gets border 1, added
// while the table start tag is still open.
if(!reportAction.equals("xml"))
{
handler.addAttribute("border", "1");
}
handler.startElement("tr");
handler.startElement("td");
handler.addUniqueAttribute("valign", "middle", 1);
// The left cell shows the fixed label ROOT. The right cell holds whichever report the action
// selects; an unmatched action leaves that cell empty.
handler.characters(_scharData0, 1986, 4);
handler.endElement("td");
handler.startElement("td");
DTMAxisIterator viewProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator viewAction = document.getTypedAxisIterator(2, 21);
DTMAxisIterator viewActionPath = new StepIterator(viewProfiler, viewAction);
AbsoluteIterator absoluteViewAction = new AbsoluteIterator(viewActionPath);
// CachedNodeListIterator keeps the action nodes after the first read. Each comparison below takes
// a clone, so every test starts from the first node instead of an already-consumed iterator.
DTMAxisIterator cachedViewAction = new CachedNodeListIterator(absoluteViewAction);
cachedViewAction = cachedViewAction.setStartNode(current);
// Operator 0 is equality between a node set and a string. It is true when any action node's string
// value is exactly graph.
if(BasisLibrary.compare(cachedViewAction.cloneIterator(), "graph", 0, document))
{
// First pass: mode 1 rewrites the profiler tree into a fragment rooted at a Root element that
// holds Thread, RuleSet, Function, Phase and Transform elements.
DOM rootFragment = document.getResultTreeFrag(32, 1, true);
SerializationHandler rootBuilder = rootFragment.getOutputDomBuilder();
rootBuilder.startDocument();
pushParamFrame();
DTMAxisIterator rootProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator rootProfilerPath = new AbsoluteIterator(rootProfiler);
rootProfilerPath = rootProfilerPath.setStartNode(current);
this.applyTemplates1(document, rootProfilerPath, rootBuilder);
popParamFrame();
rootBuilder.endDocument();
// The fragment is wrapped with this class's name, URI and type tables, so its element names map to
// the same expanded types the dispatchers switch on. It is then added to the MultiDOM so nodesetF
// can reach it.
DOMAdapter rootAdapter = new DOMAdapter(rootFragment, this.namesArray, this.urisArray, this.typesArray, this.namespaceArray);
((MultiDOM)document).addDOMAdapter(rootAdapter);
DOMAdapter rootTree = rootAdapter;
DOM clientFragment = document.getResultTreeFrag(32, 1, true);
SerializationHandler clientBuilder = clientFragment.getOutputDomBuilder();
clientBuilder.startDocument();
pushParamFrame();
// Second pass: nodesetF exposes the first fragment as nodes. Its type-34 children go to mode 2,
// which keeps only threads whose type is Client and expands them through modes 6 to 9 into a
// second fragment.
DTMAxisIterator rootTreeNodes = BasisLibrary.nodesetF(rootTree);
DTMAxisIterator rootElements = document.getTypedAxisIterator(3, 34);
DTMAxisIterator clientRoots = new StepIterator(rootTreeNodes, rootElements);
// orderNodes returns the step's results in document order, the order in which template selection
// must see them.
clientRoots = document.orderNodes(clientRoots, current);
clientRoots = clientRoots.setStartNode(current);
this.applyTemplates2(document, clientRoots, clientBuilder);
popParamFrame();
clientBuilder.endDocument();
DOMAdapter clientAdapter = new DOMAdapter(clientFragment, this.namesArray, this.urisArray, this.typesArray, this.namespaceArray);
((MultiDOM)document).addDOMAdapter(clientAdapter);
DOMAdapter clientTree = clientAdapter;
// Third pass: the second fragment's type-34 elements go to mode 3, which writes them to the real
// handler as nested bordered tables.
pushParamFrame();
DTMAxisIterator clientTreeNodes = BasisLibrary.nodesetF(clientTree);
DTMAxisIterator clientRootElements = document.getTypedAxisIterator(3, 34);
DTMAxisIterator graphRoots = new StepIterator(clientTreeNodes, clientRootElements);
graphRoots = document.orderNodes(graphRoots, current);
graphRoots = graphRoots.setStartNode(current);
this.applyTemplates3(document, graphRoots, handler);
popParamFrame();
}
else
{
// The threads report skips the client filtering. The mode-1 fragment goes straight to mode 3, so
// supplier threads are drawn as separate top-level tables instead of being spliced under clients.
if(BasisLibrary.compare(cachedViewAction.cloneIterator(), "threads", 0, document))
{
DOM threadFragment = document.getResultTreeFrag(32, 1, true);
SerializationHandler threadBuilder = threadFragment.getOutputDomBuilder();
threadBuilder.startDocument();
pushParamFrame();
DTMAxisIterator threadProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator threadProfilerPath = new AbsoluteIterator(threadProfiler);
threadProfilerPath = threadProfilerPath.setStartNode(current);
this.applyTemplates1(document, threadProfilerPath, threadBuilder);
popParamFrame();
threadBuilder.endDocument();
DOMAdapter threadAdapter = new DOMAdapter(threadFragment, this.namesArray, this.urisArray, this.typesArray, this.namespaceArray);
((MultiDOM)document).addDOMAdapter(threadAdapter);
DOMAdapter threadTree = threadAdapter;
pushParamFrame();
DTMAxisIterator threadTreeNodes = BasisLibrary.nodesetF(threadTree);
DTMAxisIterator threadRootElements = document.getTypedAxisIterator(3, 34);
DTMAxisIterator threadRoots = new StepIterator(threadTreeNodes, threadRootElements);
threadRoots = document.orderNodes(threadRoots, current);
threadRoots = threadRoots.setStartNode(current);
this.applyTemplates3(document, threadRoots, handler);
popParamFrame();
}
else
{
// The xml report prints the root's type-14 elements as coloured markup inside a pre element, so
// the spaces written by indent are kept as written.
if(BasisLibrary.compare(cachedViewAction.cloneIterator(), "xml", 0, document))
{
handler.startElement("pre");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
pushParamFrame();
DTMAxisIterator xmlProfiler = document.getTypedAxisIterator(3, 14);
DTMAxisIterator xmlProfilerPath = new AbsoluteIterator(xmlProfiler);
xmlProfilerPath = xmlProfilerPath.setStartNode(current);
this.applyTemplates4(document, xmlProfilerPath, handler);
popParamFrame();
handler.endElement("pre");
}
}
}
handler.endElement("td");
handler.endElement("tr");
handler.endElement("table");
}
handler.endElement("body");
handler.endElement("html");
}
/**
 * Writes two spaces per level by calling itself. For example, level 3 writes spaces at 3, 2 and 1,
 * and stops at 0 where the greater-than test fails. A fractional level such as 1.5 writes at 1.5
 * and 0.5, four spaces in total.
 */
public void indent(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current, Object indent) throws SAXException
{
// A null level becomes the empty string. The empty string converts to NaN, which is never greater
// than zero, so nothing is written.
if (indent == null){indent = "";}
// Operator 2 is greater-than. The comparison converts the level to a number, so both numbers and
// numeric strings are accepted.
boolean positive = BasisLibrary.compare(indent, new Double(0.0), 2, document);
if (positive)
{
handler.characters(_scharData0, 1990, 2);
double remaining = BasisLibrary.numberF(indent, document) - 1;
this.indent(document, iterator, handler, current, new Double(remaining));
}
}
/**
 * Writes one element as a bordered table. The left cell holds type, code, service and stage, a
 * phase line, and a timing line from mode 10. The right cell holds the element's children in
 * default mode, so nesting produces nested tables.
 */
public void template$dot$18(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("border", "1", 1);
handler.startElement("tr");
handler.startElement("td");
handler.startElement("div");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
document.characters(typeNode, handler);
handler.characters(_scharData0, 1992, 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
document.characters(codeNode, handler);
handler.characters(_scharData0, 1993, 1);
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
document.characters(serviceNode, handler);
handler.characters(_scharData0, 1994, 1);
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
document.characters(stageNode, handler);
// The stage is read again as a string because the first lookup only streamed it out. A missing or
// empty stage adds a placeholder: type Client, code ABC, service S and no stage print
// Client.ABC.S.<All Stages>.
int stageCheckNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
String stage = stageCheckNode >= 0?document.getStringValueX(stageCheckNode):"";
double stageLength = stage.length();
if(stageLength == 0.0)
{
handler.characters(_scharData0, 1995, 12);
}
handler.endElement("div");
handler.startElement("div");
handler.characters(_scharData0, 2007, 7);
int phaseNode = document.getTypedAxisIterator(2, 45).setStartNode(current).next();
document.characters(phaseNode, handler);
handler.endElement("div");
handler.startElement("div");
pushParamFrame();
// Mode 10 is applied to a singleton holding just this element, which writes its timing line
// through template$dot$22 inside its own div.
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates10(document, self, handler);
popParamFrame();
handler.endElement("div");
handler.endElement("td");
handler.startElement("td");
pushParamFrame();
// Element children go back through the default mode. A child of a drawn type opens its own table
// inside this cell, so the table nesting follows the tree's depth.
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates(document, children, handler);
popParamFrame();
handler.endElement("td");
handler.endElement("tr");
handler.endElement("table");
}
/**
 * Draws one type-47 element with the same layout as template$dot$18. The second line shows the
 * type-49 attribute after a Function label, and the stage placeholder rule is the same.
 */
public void template$dot$20(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("border", "1", 1);
handler.startElement("tr");
handler.startElement("td");
handler.startElement("div");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
document.characters(typeNode, handler);
handler.characters(_scharData0, 2014, 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
document.characters(codeNode, handler);
handler.characters(_scharData0, 2015, 1);
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
document.characters(serviceNode, handler);
handler.characters(_scharData0, 2016, 1);
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
document.characters(stageNode, handler);
int stageCheckNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
String stage = stageCheckNode >= 0?document.getStringValueX(stageCheckNode):"";
double stageLength = stage.length();
if(stageLength == 0.0)
{
handler.characters(_scharData0, 2017, 12);
}
handler.endElement("div");
handler.startElement("div");
handler.characters(_scharData0, 2029, 10);
int functionNode = document.getTypedAxisIterator(2, 49).setStartNode(current).next();
document.characters(functionNode, handler);
handler.endElement("div");
handler.startElement("div");
pushParamFrame();
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates10(document, self, handler);
popParamFrame();
handler.endElement("div");
handler.endElement("td");
handler.startElement("td");
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates(document, children, handler);
popParamFrame();
handler.endElement("td");
handler.endElement("tr");
handler.endElement("table");
}
/**
 * Draws one type-36 element. Its first line holds only type and code joined by a dot, with no
 * service, stage or placeholder, and its second line shows the type-26 attribute after a Thread
 * label.
 */
public void template$dot$17(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("border", "1", 1);
handler.startElement("tr");
handler.startElement("td");
handler.startElement("div");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
document.characters(typeNode, handler);
handler.characters(_scharData0, 2039, 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
document.characters(codeNode, handler);
handler.endElement("div");
handler.startElement("div");
handler.characters(_scharData0, 2040, 8);
int nameNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
document.characters(nameNode, handler);
handler.endElement("div");
handler.startElement("div");
pushParamFrame();
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates10(document, self, handler);
popParamFrame();
handler.endElement("div");
handler.endElement("td");
handler.startElement("td");
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates(document, children, handler);
popParamFrame();
handler.endElement("td");
handler.endElement("tr");
handler.endElement("table");
}
/**
 * Draws one type-46 element with the same layout as template$dot$18. The second line shows the
 * type-37 attribute after a RuleSet label.
 */
public void template$dot$19(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("border", "1", 1);
handler.startElement("tr");
handler.startElement("td");
handler.startElement("div");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
document.characters(typeNode, handler);
handler.characters(_scharData0, 2048, 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
document.characters(codeNode, handler);
handler.characters(_scharData0, 2049, 1);
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
document.characters(serviceNode, handler);
handler.characters(_scharData0, 2050, 1);
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
document.characters(stageNode, handler);
int stageCheckNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
String stage = stageCheckNode >= 0?document.getStringValueX(stageCheckNode):"";
double stageLength = stage.length();
if(stageLength == 0.0)
{
handler.characters(_scharData0, 2051, 12);
}
handler.endElement("div");
handler.startElement("div");
handler.characters(_scharData0, 2063, 9);
int ruleSetNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
document.characters(ruleSetNode, handler);
handler.endElement("div");
handler.startElement("div");
pushParamFrame();
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates10(document, self, handler);
popParamFrame();
handler.endElement("div");
handler.endElement("td");
handler.startElement("td");
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates(document, children, handler);
popParamFrame();
handler.endElement("td");
handler.endElement("tr");
handler.endElement("table");
}
/**
 * Draws one type-50 element with the same layout as template$dot$18. The second line shows the
 * type-51 attribute after a Transform label.
 */
public void template$dot$21(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("table");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("border", "1", 1);
handler.startElement("tr");
handler.startElement("td");
handler.startElement("div");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
document.characters(typeNode, handler);
handler.characters(_scharData0, 2072, 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
document.characters(codeNode, handler);
handler.characters(_scharData0, 2073, 1);
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
document.characters(serviceNode, handler);
handler.characters(_scharData0, 2074, 1);
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
document.characters(stageNode, handler);
int stageCheckNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
String stage = stageCheckNode >= 0?document.getStringValueX(stageCheckNode):"";
double stageLength = stage.length();
if(stageLength == 0.0)
{
handler.characters(_scharData0, 2075, 12);
}
handler.endElement("div");
handler.startElement("div");
handler.characters(_scharData0, 2087, 11);
int transformNode = document.getTypedAxisIterator(2, 51).setStartNode(current).next();
document.characters(transformNode, handler);
handler.endElement("div");
handler.startElement("div");
pushParamFrame();
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates10(document, self, handler);
popParamFrame();
handler.endElement("div");
handler.endElement("td");
handler.startElement("td");
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates(document, children, handler);
popParamFrame();
handler.endElement("td");
handler.endElement("tr");
handler.endElement("table");
}
/**
 * Default mode, which dispatches each node on its expanded type. Types 36, 44, 46, 47 and 50 get
 * their table templates, and cases 0 and 9 get the page template. Text and the listed attribute
 * types copy their string value, the listed container types recurse into their children, and any
 * other type writes nothing.
 */
public final void applyTemplates(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
// Handle 0 is a valid node, so the loop tests for non-negative values. next() returns a negative
// handle once the iterator is exhausted.
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 36:
this.template$dot$17(document, iterator, handler, current);
break;
case 0:
case 9:
this.template$dot$0(document, iterator, handler, current);
break;
case 50:
this.template$dot$21(document, iterator, handler, current);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 44:
this.template$dot$18(document, iterator, handler, current);
break;
case 47:
this.template$dot$20(document, iterator, handler, current);
break;
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 42:
case 48:
// Walks all children of the node in this same mode. This is the descent used when no template
// matches, and it lets drawn elements deeper in the tree still be found.
this.applyTemplates(document, document.getChildren(current), handler);
break;
case 46:
this.template$dot$19(document, iterator, handler, current);
break;
default:
break;
}
}
}
/**
 * Classifies one type-33 element and writes at most one wrapper element around its type-33
 * children, which mode 5 classifies in turn. Tests run in a fixed order. One type-33 ancestor
 * gives Thread. A rule-set name with a digit and no underscore gives RuleSet plus Switch elements.
 * A recognised method name gives Function, and a recognised rule-set name gives Phase. Two type-33
 * ancestors and a name with text before .transform give Transform. Anything else passes its
 * children on with no wrapper.
 */
public void template$dot$4(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
int ruleSetNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
String ruleSet = ruleSetNode >= 0?document.getStringValueX(ruleSetNode):"";
int digitSourceNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
// translate maps each digit to a letter (0 to A, 1 to B and so on), so the string changes only if
// it held a digit. For example, R12 becomes RBC and differs from R12, while RULES stays equal.
String ruleSetWithoutDigits = BasisLibrary.translateF(digitSourceNode >= 0?document.getStringValueX(digitSourceNode):"", "01234567890", "ABCDEFGHIJKLMN");
// true when the rule set name contains a digit
boolean hasDigits = !ruleSet.equals(ruleSetWithoutDigits);
int underscoreNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
String underscoreRuleSet = underscoreNode >= 0?document.getStringValueX(underscoreNode):"";
int underscoreSourceNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
// The same test for underscores, each of which becomes A. For example, RULE_1 becomes RULEA1 and
// differs, so RULE_1 has an underscore and fails the RuleSet test even though it holds a digit.
String ruleSetWithoutUnderscores = BasisLibrary.translateF(underscoreSourceNode >= 0?document.getStringValueX(underscoreSourceNode):"", "_", "A");
// true when the rule set name contains an underscore
boolean hasUnderscore = !underscoreRuleSet.equals(ruleSetWithoutUnderscores);
// Builds the function label as a small text fragment. Each if compares the type-26 attribute with
// one fully qualified method name and appends that name's display label. The six names differ, so
// at most one label is written, and no match leaves the fragment empty.
DOM functionFragment = document.getResultTreeFrag(32, 0, true);
SerializationHandler functionBuilder = functionFragment.getOutputDomBuilder();
functionBuilder.startDocument();
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 26).setStartNode(current), "com.melsania.businessrules.BusinessRulesHelper.call", 0, document))
{
functionBuilder.characters(_scharData0, 2098, 19);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 26).setStartNode(current), "com.melsania.businessrules.BusinessRulesTableHelper.query", 0, document))
{
functionBuilder.characters(_scharData0, 2117, 21);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 26).setStartNode(current), "com.melsania.tables.TableHelper.prequery", 0, document))
{
functionBuilder.characters(_scharData0, 2138, 20);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 26).setStartNode(current), "com.melsania.tables.TableHelper.querySingle", 0, document))
{
functionBuilder.characters(_scharData0, 2158, 25);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 26).setStartNode(current), "com.melsania.tables.TableHelper.queryMultiple", 0, document))
{
functionBuilder.characters(_scharData0, 2183, 27);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 26).setStartNode(current), "com.melsania.tables.TableHelper.queryOrdered", 0, document))
{
functionBuilder.characters(_scharData0, 2210, 26);
}
functionBuilder.endDocument();
// Registering the wrapped fragment in the MultiDOM is what lets getStringValue read the label back
// later. This is one of the casts that need document to be a MultiDOM.
DOMAdapter functionLabel = new DOMAdapter(functionFragment, this.namesArray, this.urisArray, this.typesArray, this.namespaceArray);
((MultiDOM)document).addDOMAdapter(functionLabel);
// The same pattern keyed on the type-37 attribute against seven phase method names. At most one
// matches, and the resulting label decides the Phase branch below.
DOM phaseFragment = document.getResultTreeFrag(32, 0, true);
SerializationHandler phaseBuilder = phaseFragment.getOutputDomBuilder();
phaseBuilder.startDocument();
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyRequestRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2236, 13);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyCacheRequestRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2249, 19);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyCacheResponseRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2268, 20);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyErrorResponseRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2288, 11);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyAggregationResponseRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2299, 17);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyResponseRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2316, 21);
}
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 37).setStartNode(current), "applyResponseMessageRules", 0, document))
{
phaseBuilder.characters(_scharData0, 2337, 14);
}
phaseBuilder.endDocument();
DOMAdapter phaseLabel = new DOMAdapter(phaseFragment, this.namesArray, this.urisArray, this.typesArray, this.namespaceArray);
((MultiDOM)document).addDOMAdapter(phaseLabel);
// Counts type-33 elements on the ancestor axis, giving this element's depth among them. A value of
// 1 means exactly one type-33 element encloses it, which makes it a thread entry.
double methodDepth = BasisLibrary.countF(document.getTypedAxisIterator(0, 33).setStartNode(current));
if (methodDepth == 1)
{
DOM threadTypeFragment = document.getResultTreeFrag(32, 0, true);
SerializationHandler threadTypeBuilder = threadTypeFragment.getOutputDomBuilder();
threadTypeBuilder.startDocument();
int threadNameNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
String threadName = threadNameNode >= 0?document.getStringValueX(threadNameNode):"";
// substring from position 1 with length 9 takes the first nine characters, the length of
// Supplier_. For example, Supplier_7 gets the Supplier label and main gets the Client label.
if (BasisLibrary.substringF(threadName, 1, 9).equals("Supplier_"))
{
threadTypeBuilder.characters(_scharData0, 2351, 8);
}
else
{
threadTypeBuilder.characters(_scharData0, 2359, 6);
}
threadTypeBuilder.endDocument();
DOMAdapter threadType = new DOMAdapter(threadTypeFragment, this.namesArray, this.urisArray, this.typesArray, this.namespaceArray);
((MultiDOM)document).addDOMAdapter(threadType);
handler.startElement("Thread");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
int nameNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
handler.addAttribute("Name", nameNode >= 0?document.getStringValueX(nameNode):"");
// getStringValue reads back the label text written into the registered thread-type fragment a few
// lines above.
handler.addAttribute("Type", threadType.getStringValue());
pushParamFrame();
DTMAxisIterator childMethods = document.getTypedAxisIterator(3, 33);
childMethods = childMethods.setStartNode(current);
this.applyTemplates5(document, childMethods, handler);
popParamFrame();
handler.endElement("Thread");
}
else
{
if (hasDigits && !hasUnderscore)
{
handler.startElement("RuleSet");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
handler.addAttribute("Type", typeNode >= 0?document.getStringValueX(typeNode):"");
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"");
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"");
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"");
int ruleSetNameNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
handler.addAttribute("RuleSet", ruleSetNameNode >= 0?document.getStringValueX(ruleSetNameNode):"");
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
// Among the descendant type-33 elements that pass the methodFilter, NthIterator with 1 keeps only
// the first. Its type-42 children are the candidates for Switch elements.
DTMAxisIterator descendantMethods = document.getTypedAxisIterator(4, 33);
profiler$1 methodFilter = new profiler$1();
CurrentNodeListIterator filteredMethods = new CurrentNodeListIterator(descendantMethods, methodFilter, current, this);
DTMAxisIterator firstMethod = new NthIterator(filteredMethods, 1);
firstMethod = firstMethod.setStartNode(current);
int methodNode;
while((methodNode = firstMethod.next()) > 0)
{
DTMAxisIterator savedFirstMethod = firstMethod;
DTMAxisIterator sendNodes = document.getTypedAxisIterator(3, 42);
sendNodes = sendNodes.setStartNode(methodNode);
int sendNode;
while((sendNode = sendNodes.next()) > 0)
{
// A Switch is written for a type-42 child only when none of its following siblings of type 42
// passes the sendFilter. A count of zero means no such sibling was found.
DTMAxisIterator siblingSends = document.getTypedAxisIterator(7, 42);
profiler$2 sendFilter = new profiler$2();
DTMAxisIterator matchingSends = new CurrentNodeListIterator(siblingSends, sendFilter, sendNode, this);
matchingSends = matchingSends.setStartNode(sendNode);
if (BasisLibrary.countF(matchingSends) == 0.0)
{
handler.startElement("Switch");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
int supplierNode = document.getTypedAxisIterator(2, 43).setStartNode(sendNode).next();
// The Switch carries only the type-43 attribute as Supplier. Mode 6 later reads that value as the
// code parameter to find the matching supplier thread.
handler.addUniqueAttribute("Supplier", supplierNode >= 0?document.getStringValueX(supplierNode):"", 0);
handler.endElement("Switch");
}
}
firstMethod = savedFirstMethod;
}
int savedCurrent = current;
pushParamFrame();
DTMAxisIterator ruleSetMethods = document.getTypedAxisIterator(3, 33);
ruleSetMethods = ruleSetMethods.setStartNode(savedCurrent);
// After any Switch elements, the rule set's own type-33 children are classified inside the
// RuleSet, so they nest under it.
this.applyTemplates5(document, ruleSetMethods, handler);
popParamFrame();
handler.endElement("RuleSet");
// Returning here skips the Function, Phase and Transform tests, so an element that becomes a
// RuleSet is never also written as one of those.
return;
}
// An empty label fragment has length 0. Only elements whose name matched one of the six method
// names open a Function element.
if (functionLabel.getStringValue().length() > 0.0)
{
handler.startElement("Function");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
// Type, code, service and stage come from the parent node (axis 10), not from this element. Time
// is read from the element itself.
DTMAxisIterator typeParent = document.getAxisIterator(10);
DTMAxisIterator typeAttribute = document.getTypedAxisIterator(2, 35);
DTMAxisIterator parentType = new StepIterator(typeParent, typeAttribute);
parentType = parentType.setStartNode(current);
int parentTypeNode = parentType.next();
handler.addAttribute("Type", parentTypeNode >= 0?document.getStringValueX(parentTypeNode):"");
DTMAxisIterator codeParent = document.getAxisIterator(10);
DTMAxisIterator codeAttribute = document.getTypedAxisIterator(2, 38);
DTMAxisIterator parentCode = new StepIterator(codeParent, codeAttribute);
parentCode = parentCode.setStartNode(current);
int parentCodeNode = parentCode.next();
handler.addAttribute("Code", parentCodeNode >= 0?document.getStringValueX(parentCodeNode):"");
DTMAxisIterator serviceParent = document.getAxisIterator(10);
DTMAxisIterator serviceAttribute = document.getTypedAxisIterator(2, 39);
DTMAxisIterator parentService = new StepIterator(serviceParent, serviceAttribute);
parentService = parentService.setStartNode(current);
int parentServiceNode = parentService.next();
handler.addAttribute("Service", parentServiceNode >= 0?document.getStringValueX(parentServiceNode):"");
DTMAxisIterator stageParent = document.getAxisIterator(10);
DTMAxisIterator stageAttribute = document.getTypedAxisIterator(2, 40);
DTMAxisIterator parentStage = new StepIterator(stageParent, stageAttribute);
parentStage = parentStage.setStartNode(current);
int parentStageNode = parentStage.next();
handler.addAttribute("Stage", parentStageNode >= 0?document.getStringValueX(parentStageNode):"");
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
handler.addAttribute("Function", functionLabel.getStringValue());
pushParamFrame();
DTMAxisIterator functionMethods = document.getTypedAxisIterator(3, 33);
functionMethods = functionMethods.setStartNode(current);
this.applyTemplates5(document, functionMethods, handler);
popParamFrame();
handler.endElement("Function");
}
else
{
// The phase label plays the same role as the function label. Only one of the seven recognised
// rule-set names opens a Phase element, whose attributes all come from this element.
if (phaseLabel.getStringValue().length() > 0.0)
{
handler.startElement("Phase");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
int typeNode = document.getTypedAxisIterator(2, 35).setStartNode(current).next();
handler.addAttribute("Type", typeNode >= 0?document.getStringValueX(typeNode):"");
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"");
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"");
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"");
handler.addAttribute("Phase", phaseLabel.getStringValue());
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
pushParamFrame();
DTMAxisIterator phaseMethods = document.getTypedAxisIterator(3, 33);
phaseMethods = phaseMethods.setStartNode(current);
this.applyTemplates5(document, phaseMethods, handler);
popParamFrame();
handler.endElement("Phase");
}
else
{
// Exactly two type-33 ancestors are required before the Transform test is tried. Any other depth
// falls through to plain child processing.
if (BasisLibrary.countF(document.getTypedAxisIterator(0, 33).setStartNode(current)) == 2)
{
int transformNameNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
String transformName = transformNameNode >= 0?document.getStringValueX(transformNameNode):"";
// substring-before returns the empty string when .transform is absent or starts the name. For
// example, Quote.transform gives Quote and opens a Transform element, while run gives an empty
// string and falls through.
if (!BasisLibrary.substring_beforeF(transformName, ".transform").equals(""))
{
handler.startElement("Transform");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
// Type, code and service come from the type-33 children of this element's following siblings of
// type 33 (axis 7), taking the first attribute each path finds.
DTMAxisIterator typeSiblings = document.getTypedAxisIterator(7, 33);
DTMAxisIterator typeSiblingChildren = document.getTypedAxisIterator(3, 33);
DTMAxisIterator typeSiblingMethods = new StepIterator(typeSiblings, typeSiblingChildren);
DTMAxisIterator siblingTypeAttribute = document.getTypedAxisIterator(2, 35);
DTMAxisIterator siblingType = new StepIterator(typeSiblingMethods, siblingTypeAttribute);
siblingType = siblingType.setStartNode(current);
int siblingTypeNode = siblingType.next();
handler.addAttribute("Type", siblingTypeNode >= 0?document.getStringValueX(siblingTypeNode):"");
DTMAxisIterator codeSiblings = document.getTypedAxisIterator(7, 33);
DTMAxisIterator codeSiblingChildren = document.getTypedAxisIterator(3, 33);
DTMAxisIterator codeSiblingMethods = new StepIterator(codeSiblings, codeSiblingChildren);
DTMAxisIterator siblingCodeAttribute = document.getTypedAxisIterator(2, 38);
DTMAxisIterator siblingCode = new StepIterator(codeSiblingMethods, siblingCodeAttribute);
siblingCode = siblingCode.setStartNode(current);
int siblingCodeNode = siblingCode.next();
handler.addAttribute("Code", siblingCodeNode >= 0?document.getStringValueX(siblingCodeNode):"");
DTMAxisIterator serviceSiblings = document.getTypedAxisIterator(7, 33);
DTMAxisIterator serviceSiblingChildren = document.getTypedAxisIterator(3, 33);
DTMAxisIterator serviceSiblingMethods = new StepIterator(serviceSiblings, serviceSiblingChildren);
DTMAxisIterator siblingServiceAttribute = document.getTypedAxisIterator(2, 39);
DTMAxisIterator siblingService = new StepIterator(serviceSiblingMethods, siblingServiceAttribute);
siblingService = siblingService.setStartNode(current);
int siblingServiceNode = siblingService.next();
handler.addAttribute("Service", siblingServiceNode >= 0?document.getStringValueX(siblingServiceNode):"");
int transformAttributeNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
String transform = BasisLibrary.substring_beforeF(transformAttributeNode >= 0?document.getStringValueX(transformAttributeNode):"", ".transform");
handler.addAttribute("Transform", transform);
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
pushParamFrame();
DTMAxisIterator transformMethods = document.getTypedAxisIterator(3, 33);
transformMethods = transformMethods.setStartNode(current);
this.applyTemplates5(document, transformMethods, handler);
popParamFrame();
handler.endElement("Transform");
// Returning here keeps the child processing below from running a second time for an element
// already written as a Transform.
return;
}
}
// Elements that match no case write nothing themselves, but their type-33 children are still
// classified. The output tree therefore skips over them rather than losing their descendants.
pushParamFrame();
DTMAxisIterator otherMethods = document.getTypedAxisIterator(3, 33);
otherMethods = otherMethods.setStartNode(current);
this.applyTemplates5(document, otherMethods, handler);
popParamFrame();
}
}
}
}
/**
 * Mode 5: type-33 elements go to template$dot$4. The other listed element types and the document
 * node only recurse, and text and the listed attribute types copy their value.
 */
public final void applyTemplates5(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 36:
case 44:
case 47:
case 46:
case 0:
case 9:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 34:
case 42:
case 48:
case 50:
this.applyTemplates5(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 33:
this.template$dot$4(document, iterator, handler, current);
break;
default:
break;
}
}
}
/**
 * Mode-1 match for type 14: wraps the classified type-33 children in a single Root element, which
 * becomes the root of the first result-tree fragment.
 */
public void template$dot$1(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Root");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
pushParamFrame();
DTMAxisIterator methods = document.getTypedAxisIterator(3, 33);
methods = methods.setStartNode(current);
this.applyTemplates5(document, methods, handler);
popParamFrame();
handler.endElement("Root");
}
/**
 * Mode 3: type-34 elements go to template$dot$3, which hands their children to the default mode
 * for drawing. Other elements recurse, and text and attributes copy their value.
 */
public final void applyTemplates3(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 34:
this.template$dot$3(document, iterator, handler, current);
break;
case 36:
case 44:
case 47:
case 46:
case 0:
case 9:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 42:
case 48:
case 50:
this.applyTemplates3(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
default:
break;
}
}
}
/**
 * Writes a Root element holding only the type-36 children whose type-35 attribute value equals
 * Client. Those children are expanded in mode 6, so supplier threads appear only where a Switch
 * pulls them in.
 */
public void template$dot$2(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Root");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
pushParamFrame();
DTMAxisIterator threads = document.getTypedAxisIterator(3, 36);
DTMAxisIterator threadTypes = document.getTypedAxisIterator(2, 35);
DTMAxisIterator threadTypePath = new StepIterator(threads, threadTypes);
DTMAxisIterator clientThreads = document.getNodeValueIterator(threadTypePath, 1, "Client", true);
clientThreads = clientThreads.setStartNode(current);
this.applyTemplates6(document, clientThreads, handler);
popParamFrame();
handler.endElement("Root");
}
/**
 * Mode 2 has a template only for type 34. Everything else recurses or copies its text, so stray
 * text in the fragment also reaches the second fragment.
 */
public final void applyTemplates2(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 34:
this.template$dot$2(document, iterator, handler, current);
break;
case 36:
case 44:
case 47:
case 46:
case 0:
case 9:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 42:
case 48:
case 50:
this.applyTemplates2(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
default:
break;
}
}
}
/**
 * Writes a Root element and, inside it, passes the type-36 children to the default mode. There
 * each child is drawn by template$dot$17 as a thread table with its nested tables.
 */
public void template$dot$3(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Root");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
pushParamFrame();
DTMAxisIterator threads = document.getTypedAxisIterator(3, 36);
threads = threads.setStartNode(current);
this.applyTemplates(document, threads, handler);
popParamFrame();
handler.endElement("Root");
}
/**
 * Mode 1: only type 14 has a template. Every other element recurses until a type-14 element is
 * found, and text and attributes met on the way copy their value into the fragment.
 */
public final void applyTemplates1(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 0:
case 9:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 36:
case 42:
case 44:
case 46:
case 47:
case 48:
case 50:
case 1:
this.applyTemplates1(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 14:
this.template$dot$1(document, iterator, handler, current);
break;
default:
break;
}
}
}
/**
 * Mode 4: every listed element type goes to template$dot$23 to be printed as markup. Text and
 * attributes print their raw value, and the document node recurses.
 */
public final void applyTemplates4(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 26:
case 51:
case 2:
case 3:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 47:
case 46:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 36:
case 42:
case 44:
case 48:
case 50:
this.template$dot$23(document, iterator, handler, current);
break;
case 0:
case 9:
this.applyTemplates4(document, document.getChildren(current), handler);
break;
default:
break;
}
}
}
/**
 * For a type-48 element, passes its type-43 attribute as the code parameter. It then applies mode
 * 7 to the first following sibling type-36 element of each type-36 ancestor, in document order,
 * and mode 7 walks those sibling threads looking for a matching supplier.
 */
public void template$dot$8(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws TransletException, SAXException
{
DTMAxisIterator ancestorThreads = document.getTypedAxisIterator(0, 36);
// The ancestor threads are cached so they can be cloned into the step below without walking the
// ancestor axis a second time.
DTMAxisIterator cachedThreads = new CachedNodeListIterator(ancestorThreads);
cachedThreads = cachedThreads.setStartNode(current);
pushParamFrame();
DTMAxisIterator supplierAttribute = document.getTypedAxisIterator(2, 43);
supplierAttribute = supplierAttribute.setStartNode(current);
// False marks a passed value, not a default. It goes into the frame pushed just above, where
// template$dot$9 picks it up as code.
this.addParameter("code", supplierAttribute, false);
DTMAxisIterator threadsCopy = cachedThreads.cloneIterator();
DTMAxisIterator followingThreads = document.getTypedAxisIterator(7, 36);
DTMAxisIterator nextThread = new NthIterator(followingThreads, 1);
DTMAxisIterator nextThreads = new StepIterator(threadsCopy, nextThread);
nextThreads = document.orderNodes(nextThreads, current);
nextThreads = nextThreads.setStartNode(current);
this.applyTemplates7(document, nextThreads, handler);
popParamFrame();
}
/**
 * Walks a chain of sibling type-36 elements. A Supplier thread whose first type-44 child has a
 * code equal to the code parameter is written through mode 8, and then the next following sibling
 * is tried with the same code. A thread whose type is not Supplier ends the chain, because the
 * recursion sits inside the Supplier test.
 */
public void template$dot$9(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws TransletException, SAXException
{
// True marks a default. A value passed by the caller is kept, and the empty string is used only
// when no code was passed.
Object code = this.addParameter("code", "", true);
if (BasisLibrary.compare(document.getTypedAxisIterator(2, 35).setStartNode(current), "Supplier", 0, document))
{
DTMAxisIterator phases = document.getTypedAxisIterator(3, 44);
DTMAxisIterator firstPhase = new NthIterator(phases, 1);
DTMAxisIterator codeAttribute = document.getTypedAxisIterator(2, 38);
DTMAxisIterator firstPhaseCode = new StepIterator(firstPhase, codeAttribute);
firstPhaseCode = firstPhaseCode.setStartNode(current);
// Compares the first phase's type-38 attribute with code. When code is a node set, the test is
// true if any string value in it matches.
if (BasisLibrary.compare(firstPhaseCode, code, 0, document))
{
pushParamFrame();
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates8(document, self, handler);
popParamFrame();
}
pushParamFrame();
this.addParameter("code", code, false);
DTMAxisIterator followingThreads = document.getTypedAxisIterator(7, 36);
DTMAxisIterator nextThread = new NthIterator(followingThreads, 1);
nextThread = nextThread.setStartNode(current);
this.applyTemplates7(document, nextThread, handler);
popParamFrame();
}
}
/**
 * Mode 7: type 36 goes to template$dot$9. Other elements recurse, and text and attributes copy
 * their value.
 */
public final void applyTemplates7(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 0:
case 1:
case 9:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 42:
case 44:
case 46:
case 47:
case 48:
case 50:
this.applyTemplates7(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 36:
this.template$dot$9(document, iterator, handler, current);
break;
default:
break;
}
}
}
/**
 * Writes an empty Client Function element copying the code, service, stage, type-49 and time
 * attributes from the source element. Type is fixed to Client.
 */
public void template$dot$10(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Function");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("Type", "Client", 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addUniqueAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"", 0);
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addUniqueAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"", 0);
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addUniqueAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"", 0);
int functionNode = document.getTypedAxisIterator(2, 49).setStartNode(current).next();
handler.addUniqueAttribute("Function", functionNode >= 0?document.getStringValueX(functionNode):"", 0);
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addUniqueAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"", 0);
handler.endElement("Function");
}
/**
 * Writes a Supplier RuleSet with code, service, stage, rule-set and time attributes. It holds the
 * type-47 children, which mode 8 writes as Supplier Function elements.
 */
public void template$dot$14(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("RuleSet");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addAttribute("Type", "Supplier");
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"");
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"");
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"");
int ruleSetNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
handler.addAttribute("RuleSet", ruleSetNode >= 0?document.getStringValueX(ruleSetNode):"");
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
pushParamFrame();
DTMAxisIterator functions = document.getTypedAxisIterator(3, 47);
functions = functions.setStartNode(current);
this.applyTemplates8(document, functions, handler);
popParamFrame();
handler.endElement("RuleSet");
}
/**
 * Writes a Supplier Thread. Its Code comes from the first type-44 child whose type is Supplier,
 * and its Time is the sum of the time attributes of all type-44 and type-50 children. For example,
 * phases of 100 and 250 and a transform of 50 give 400.
 */
public void template$dot$11(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Thread");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
int nameNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
handler.addAttribute("Name", nameNode >= 0?document.getStringValueX(nameNode):"");
handler.addAttribute("Type", "Supplier");
DTMAxisIterator phases = document.getTypedAxisIterator(3, 44);
DTMAxisIterator phaseTypes = document.getTypedAxisIterator(2, 35);
DTMAxisIterator supplierPhases = new StepIterator(phases, phaseTypes);
supplierPhases = document.getNodeValueIterator(supplierPhases, 1, "Supplier", true);
DTMAxisIterator phaseCodes = document.getTypedAxisIterator(2, 38);
DTMAxisIterator supplierCode = new StepIterator(supplierPhases, phaseCodes);
supplierCode = supplierCode.setStartNode(current);
int supplierCodeNode = supplierCode.next();
handler.addAttribute("Code", supplierCodeNode >= 0?document.getStringValueX(supplierCodeNode):"");
// The union merges both attribute paths in document order without duplicates before sumF adds
// them.
UnionIterator times = new UnionIterator(document);
DTMAxisIterator timePhases = document.getTypedAxisIterator(3, 44);
DTMAxisIterator phaseTimes = document.getTypedAxisIterator(2, 41);
times.addIterator(new StepIterator(timePhases, phaseTimes));
DTMAxisIterator timeTransforms = document.getTypedAxisIterator(3, 50);
DTMAxisIterator transformTimes = document.getTypedAxisIterator(2, 41);
times.addIterator(new StepIterator(timeTransforms, transformTimes));
DTMAxisIterator allTimes = times.setStartNode(current);
double totalTime = BasisLibrary.sumF(allTimes, document);
handler.addAttribute("Time", BasisLibrary.realToString(totalTime));
pushParamFrame();
// The children written are the Supplier type-44 children and the type-50 children, merged in
// document order. Client phases are left out here.
UnionIterator supplierNodes = new UnionIterator(document);
DTMAxisIterator nodePhases = document.getTypedAxisIterator(3, 44);
DTMAxisIterator nodePhaseTypes = document.getTypedAxisIterator(2, 35);
DTMAxisIterator nodeSupplierPhases = new StepIterator(nodePhases, nodePhaseTypes);
nodeSupplierPhases = document.getNodeValueIterator(nodeSupplierPhases, 1, "Supplier", true);
supplierNodes.addIterator(nodeSupplierPhases);
supplierNodes.addIterator(document.getTypedAxisIterator(3, 50));
DTMAxisIterator orderedSupplierNodes = supplierNodes.setStartNode(current);
this.applyTemplates8(document, orderedSupplierNodes, handler);
popParamFrame();
handler.endElement("Thread");
}
/**
 * Writes a Supplier Phase with its element children. Before closing it, the next following sibling
 * type-44 element goes to mode 9, so the client phases that follow are nested inside this Phase.
 */
public void template$dot$12(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Phase");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addAttribute("Type", "Supplier");
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"");
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"");
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"");
int phaseNode = document.getTypedAxisIterator(2, 45).setStartNode(current).next();
handler.addAttribute("Phase", phaseNode >= 0?document.getStringValueX(phaseNode):"");
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates8(document, children, handler);
popParamFrame();
pushParamFrame();
DTMAxisIterator followingPhases = document.getTypedAxisIterator(7, 44);
DTMAxisIterator nextPhase = new NthIterator(followingPhases, 1);
nextPhase = nextPhase.setStartNode(current);
this.applyTemplates9(document, nextPhase, handler);
popParamFrame();
handler.endElement("Phase");
}
/**
 * Mode 8 dispatches supplier-side nodes: type 36 to template$dot$11, type 46 to template$dot$14,
 * type 47 to template$dot$15, type 50 to template$dot$16 and type 44 to template$dot$12. Other
 * elements recurse.
 */
public final void applyTemplates8(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 0:
case 9:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 42:
case 48:
this.applyTemplates8(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 36:
this.template$dot$11(document, iterator, handler, current);
break;
case 46:
this.template$dot$14(document, iterator, handler, current);
break;
case 47:
this.template$dot$15(document, iterator, handler, current);
break;
case 50:
this.template$dot$16(document, iterator, handler, current);
break;
case 44:
this.template$dot$12(document, iterator, handler, current);
break;
default:
break;
}
}
}
/**
 * Copies the type-50 element with its whole subtree into the fragment unchanged. The default mode
 * later draws it as a transform table.
 */
public void template$dot$16(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws TransletException
{
document.copy(current, handler);
}
/**
 * Writes an empty Supplier Function element with the same attributes as template$dot$10. Only the
 * fixed Type value differs.
 */
public void template$dot$15(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Function");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("Type", "Supplier", 1);
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addUniqueAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"", 0);
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addUniqueAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"", 0);
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addUniqueAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"", 0);
int functionNode = document.getTypedAxisIterator(2, 49).setStartNode(current).next();
handler.addUniqueAttribute("Function", functionNode >= 0?document.getStringValueX(functionNode):"", 0);
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addUniqueAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"", 0);
handler.endElement("Function");
}
/**
 * Continues the chain started by template$dot$12. A Client type-44 element is written by mode 6,
 * and then its next sibling phase is tried. The first sibling whose type is not Client stops the
 * chain.
 */
public void template$dot$13(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws TransletException, SAXException
{
DTMAxisIterator typeAttribute = document.getTypedAxisIterator(2, 35);
typeAttribute = typeAttribute.setStartNode(current);
boolean isClient = BasisLibrary.compare(typeAttribute, "Client", 0, document);
if (isClient)
{
pushParamFrame();
DTMAxisIterator self = new SingletonIterator(current);
self = self.setStartNode(current);
this.applyTemplates6(document, self, handler);
popParamFrame();
pushParamFrame();
DTMAxisIterator followingPhases = document.getTypedAxisIterator(7, 44);
DTMAxisIterator nextPhase = new NthIterator(followingPhases, 1);
nextPhase = nextPhase.setStartNode(current);
this.applyTemplates9(document, nextPhase, handler);
popParamFrame();
}
}
/**
 * Mode 9: type 44 goes to template$dot$13. Other elements recurse, and text and attributes copy
 * their value.
 */
public final void applyTemplates9(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 44:
this.template$dot$13(document, iterator, handler, current);
break;
case 46:
case 47:
case 48:
case 0:
case 9:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 36:
case 42:
case 50:
this.applyTemplates9(document, document.getChildren(current), handler);
break;
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
default:
break;
}
}
}
/**
 * Writes the timing line for one drawn element: an optional share of its parent's time, then CPU
 * time and calls.
 */
public void template$dot$22(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
DTMAxisIterator parentElement = document.getTypedAxisIterator(10, 1);
DTMAxisIterator parentTimeAttribute = document.getTypedAxisIterator(2, 41);
DTMAxisIterator parentTime = new StepIterator(parentElement, parentTimeAttribute);
parentTime = parentTime.setStartNode(current);
int parentTimeNode = parentTime.next();
String parentTimeText = parentTimeNode >= 0?document.getStringValueX(parentTimeNode):"";
// The share is shown only when the parent element's time parses to a positive number. A missing or
// non-numeric time gives NaN and fails the test, which also keeps the division below from dividing
// by zero.
if (BasisLibrary.stringToReal(parentTimeText) > 0.0)
{
DTMAxisIterator type = document.getTypedAxisIterator(2, 35);
type = type.setStartNode(current);
DTMAxisIterator parentTypeElement = document.getTypedAxisIterator(10, 1);
DTMAxisIterator parentTypeAttribute = document.getTypedAxisIterator(2, 35);
DTMAxisIterator parentType = new StepIterator(parentTypeElement, parentTypeAttribute);
parentType = parentType.setStartNode(current);
// The share is shown only when this element's type-35 attribute equals its parent's. A nested
// element of a different kind gets no percentage.
boolean sameType = BasisLibrary.compare(type, parentType, 0, document);
if (sameType)
{
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
double time = BasisLibrary.stringToReal(timeNode >= 0?document.getStringValueX(timeNode):"");
DTMAxisIterator totalElement = document.getTypedAxisIterator(10, 1);
DTMAxisIterator totalTimeAttribute = document.getTypedAxisIterator(2, 41);
DTMAxisIterator totalTime = new StepIterator(totalElement, totalTimeAttribute);
totalTime = totalTime.setStartNode(current);
int totalTimeNode = totalTime.next();
// share of the parent's time, in percent
double percentage = time / BasisLibrary.stringToReal(totalTimeNode >= 0?document.getStringValueX(totalTimeNode):"") * 100;
// Over 50 percent is written in bold red. For example, a time of 600 against a parent time of 1000
// gives 60, shown as Time: 60%. The pattern 0.## keeps at most two decimals, so 33.3333 prints as
// 33.33.
if (percentage > 50)
{
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "red", 1);
handler.startElement("b");
handler.characters(_scharData0, 2365, 6);
String highPercentage = BasisLibrary.formatNumber(percentage, "0.##", this.getDecimalFormat(""));
this.characters(highPercentage, handler);
handler.characters(_scharData0, 2371, 1);
handler.endElement("b");
handler.endElement("font");
}
else
{
handler.characters(_scharData0, 2372, 6);
String lowPercentage = BasisLibrary.formatNumber(percentage, "0.##", this.getDecimalFormat(""));
this.characters(lowPercentage, handler);
handler.characters(_scharData0, 2378, 1);
}
handler.characters(_scharData0, 2379, 2);
}
}
// Always written: the time attribute divided by 1,000,000 and labelled ms, then the type-52
// attribute. For example, 2500000 prints as 2.5 in the output.
handler.characters(_scharData0, 2381, 10);
int cpuTimeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
String cpuTimeText = cpuTimeNode >= 0?document.getStringValueX(cpuTimeNode):"";
double cpuTime = BasisLibrary.stringToReal(cpuTimeText) / 1000000;
this.characters(BasisLibrary.realToString(cpuTime), handler);
handler.characters(_scharData0, 2391, 11);
int callsNode = document.getTypedAxisIterator(2, 52).setStartNode(current).next();
document.characters(callsNode, handler);
}
/**
 * Prints one element as markup for the xml report: the indent, <name, and each attribute as
 * name="value" in colour. An element with element children then gets >, its children one level
 * deeper, the same indent and </name>; one without gets />. Text children are not printed on this
 * path.
 */
public void template$dot$23(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
// The level defaults to 0 for elements reached from the report. Nested elements receive their
// parent's level plus one through the frame pushed further down.
Object indentLevel = this.addParameter("indent", new Double(0.0), true);
this.indent(document, iterator, handler, current, indentLevel);
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2402, 1);
handler.endElement("font");
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "brown", 1);
// getLocalName drops any prefix, so only local names appear in the printed tags and attributes.
String elementName = BasisLibrary.getLocalName(document.getNodeName(current));
this.characters(elementName, handler);
handler.endElement("font");
DTMAxisIterator attributes = document.getAxisIterator(2);
attributes = attributes.setStartNode(current);
int attributeNode;
while((attributeNode = attributes.next()) > 0)
{
handler.characters(_scharData0, 2403, 1);
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "red", 1);
String attributeName = BasisLibrary.getLocalName(document.getNodeName(attributeNode));
this.characters(attributeName, handler);
handler.endElement("font");
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2404, 2);
handler.endElement("font");
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "black", 1);
document.characters(attributeNode, handler);
handler.endElement("font");
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2406, 1);
handler.endElement("font");
}
DTMAxisIterator savedIterator = iterator;
int savedCurrent = current;
DTMAxisIterator childElements = document.getTypedAxisIterator(3, 1);
childElements = childElements.setStartNode(savedCurrent);
// Counts element children only, so an element holding just text is printed as self-closing.
double childCount = BasisLibrary.countF(childElements);
if (childCount > 0.0)
{
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2407, 1);
handler.endElement("font");
handler.characters(_scharData0, 2408, 1);
pushParamFrame();
// The child level is computed from this element's level. For example, a level of 2 passes 3, which
// indent turns into six spaces.
double childIndent = BasisLibrary.numberF(indentLevel, document) + 1;
this.addParameter("indent", new Double(childIndent), false);
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(savedCurrent);
this.applyTemplates4(document, children, handler);
popParamFrame();
// The closing tag uses this element's own level, so it lines up with the opening tag written at
// the top.
this.indent(document, savedIterator, handler, savedCurrent, indentLevel);
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2409, 2);
handler.endElement("font");
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "brown", 1);
String closingName = BasisLibrary.getLocalName(document.getNodeName(savedCurrent));
this.characters(closingName, handler);
handler.endElement("font");
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2411, 1);
handler.endElement("font");
handler.characters(_scharData0, 2412, 1);
}
else
{
handler.startElement("font");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addUniqueAttribute("color", "blue", 1);
handler.characters(_scharData0, 2413, 2);
handler.endElement("font");
handler.characters(_scharData0, 2415, 1);
}
}
/**
 * Writes a Client Thread. Its Code comes from the first type-44 child whose type is Client, and
 * its Time sums only the type-44 children's time attributes, unlike template$dot$11, which also
 * adds type-50 times. Its children continue in mode 6.
 */
public void template$dot$5(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Thread");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
int nameNode = document.getTypedAxisIterator(2, 26).setStartNode(current).next();
handler.addAttribute("Name", nameNode >= 0?document.getStringValueX(nameNode):"");
handler.addAttribute("Type", "Client");
DTMAxisIterator codePhases = document.getTypedAxisIterator(3, 44);
DTMAxisIterator codePhaseTypes = document.getTypedAxisIterator(2, 35);
DTMAxisIterator clientPhases = document.getNodeValueIterator(new StepIterator(codePhases, codePhaseTypes), 1, "Client", true);
DTMAxisIterator clientCode = new StepIterator(clientPhases, document.getTypedAxisIterator(2, 38));
int clientCodeNode = clientCode.setStartNode(current).next();
handler.addAttribute("Code", clientCodeNode >= 0?document.getStringValueX(clientCodeNode):"");
DTMAxisIterator phases = document.getTypedAxisIterator(3, 44);
DTMAxisIterator phaseTimes = document.getTypedAxisIterator(2, 41);
DTMAxisIterator times = new StepIterator(phases, phaseTimes);
times = times.setStartNode(current);
double totalTime = BasisLibrary.sumF(times, document);
handler.addAttribute("Time", BasisLibrary.realToString(totalTime));
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates6(document, children, handler);
popParamFrame();
handler.endElement("Thread");
}
/**
 * Writes a Client Phase with code, service, stage, type-45 and time attributes. Its children are
 * processed in mode 6.
 */
public void template$dot$6(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("Phase");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addAttribute("Type", "Client");
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"");
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"");
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"");
int phaseNode = document.getTypedAxisIterator(2, 45).setStartNode(current).next();
handler.addAttribute("Phase", phaseNode >= 0?document.getStringValueX(phaseNode):"");
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
pushParamFrame();
DTMAxisIterator children = document.getTypedAxisIterator(3, 1);
children = children.setStartNode(current);
this.applyTemplates6(document, children, handler);
popParamFrame();
handler.endElement("Phase");
}
/**
 * Mode 6 dispatches client-side nodes: type 44 to template$dot$6, type 46 to template$dot$7, type
 * 36 to template$dot$5, type 47 to template$dot$10 and type 48 to template$dot$8. Other elements
 * recurse.
 */
public final void applyTemplates6(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 0:
case 9:
case 1:
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 42:
case 50:
this.applyTemplates6(document, document.getChildren(current), handler);
break;
case 44:
this.template$dot$6(document, iterator, handler, current);
break;
case 46:
this.template$dot$7(document, iterator, handler, current);
break;
case 36:
this.template$dot$5(document, iterator, handler, current);
break;
case 47:
this.template$dot$10(document, iterator, handler, current);
break;
case 48:
this.template$dot$8(document, iterator, handler, current);
break;
default:
break;
}
}
}
/**
 * Writes a Client RuleSet. Its type-47 children are handled first and its type-48 children second,
 * so every Function element comes before the supplier threads spliced in through the Switch
 * elements.
 */
public void template$dot$7(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler, int current) throws SAXException
{
handler.startElement("RuleSet");
handler.namespaceAfterStartElement("xalan", "http://xml.apache.org/xalan");
handler.addAttribute("Type", "Client");
int codeNode = document.getTypedAxisIterator(2, 38).setStartNode(current).next();
handler.addAttribute("Code", codeNode >= 0?document.getStringValueX(codeNode):"");
int serviceNode = document.getTypedAxisIterator(2, 39).setStartNode(current).next();
handler.addAttribute("Service", serviceNode >= 0?document.getStringValueX(serviceNode):"");
int stageNode = document.getTypedAxisIterator(2, 40).setStartNode(current).next();
handler.addAttribute("Stage", stageNode >= 0?document.getStringValueX(stageNode):"");
int ruleSetNode = document.getTypedAxisIterator(2, 37).setStartNode(current).next();
handler.addAttribute("RuleSet", ruleSetNode >= 0?document.getStringValueX(ruleSetNode):"");
int timeNode = document.getTypedAxisIterator(2, 41).setStartNode(current).next();
handler.addAttribute("Time", timeNode >= 0?document.getStringValueX(timeNode):"");
pushParamFrame();
DTMAxisIterator functions = document.getTypedAxisIterator(3, 47);
functions = functions.setStartNode(current);
this.applyTemplates6(document, functions, handler);
popParamFrame();
pushParamFrame();
DTMAxisIterator switches = document.getTypedAxisIterator(3, 48);
switches = switches.setStartNode(current);
this.applyTemplates6(document, switches, handler);
popParamFrame();
handler.endElement("RuleSet");
}
/**
 * Mode 10: any element, whether a listed type or a generic element (case 1), goes to
 * template$dot$22. Text and attributes print their value, and the document node recurses.
 */
public final void applyTemplates10(DOM document, DTMAxisIterator iterator, org.apache.xml.serializer.SerializationHandler handler)
throws TransletException, SAXException
{
int current = 0;
while ((current = iterator.next()) >= 0)
{
final int expType = document.getExpandedTypeID(current);
switch(expType)
{
case 3:
case 26:
case 51:
case 2:
case 40:
case 37:
case 17:
case 32:
case 43:
case 30:
case 35:
case 52:
case 15:
case 49:
case 45:
case 39:
case 18:
case 20:
case 21:
case 41:
case 25:
case 16:
case 31:
case 24:
case 19:
case 38:
case 23:
document.characters(current, handler);
break;
case 14:
case 22:
case 27:
case 28:
case 29:
case 33:
case 34:
case 36:
case 42:
case 44:
case 46:
case 47:
case 48:
case 50:
case 1:
this.template$dot$22(document, iterator, handler, current);
break;
case 0:
case 9:
this.applyTemplates10(document, document.getChildren(current), handler);
break;
default:
break;
}
}
}
public profiler()
{
// The names, URIs and types arrays are read together by index. The runtime uses them to map the
// element and attribute names in this class onto the document's expanded types.
super.namesArray = _sNamesArray;
super.urisArray = _sUrisArray;
super.typesArray = _sTypesArray;
super.namespaceArray = _sNamespaceArray;
super.transletVersion = 101;
this._method = "html";
this._encoding = "UTF-8";
this._doctypeSystem = null;
this._doctypePublic = null;
this._mediaType = "text/html";
this._indent = true;
// US symbols for the default decimal format make format-number use a dot as the decimal separator
// whatever the JVM's locale. NaN and Infinity are spelled out in full.
DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
symbols.setNaN("NaN");
symbols.setInfinity("Infinity");
this.addDecimalFormat("", symbols);
}
/**
 * Some names repeat, for example Class, Method and Phase. The matching entry in the types array
 * tells an element name from an attribute name.
 */
protected static String[] _sNamesArray = {"Profiler", "AgentAvailable", "Available", "Enabled", "TraceClass", "TotalMemory", "UsedMemory", "Action", "Class", "Count", "Size", "Signature", "Name", "Stacks", "Stack", "Call", "Class", "Method", "Line", "Method", "Root", "Type", "Thread", "RuleSet", "Code", "Service", "Stage", "Time", "Send", "Supplier", "Phase", "Phase", "RuleSet", "Function", "Switch", "Function", "Transform", "Transform", "Calls"};
protected static String[] _sUrisArray = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
/**
 * In each entry, 1 marks an element name and 2 an attribute name, the DOM node type codes.
 */
protected static int[] _sTypesArray = {1, 2, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1, 2, 1, 2, 2, 2, 2, 2, 1, 2, 1, 2, 1, 1, 1, 2, 1, 2, 2};
protected static String[] _sNamespaceArray = {};
/**
 * All literal text of the page is stored in one char array. Each handler.characters call passes an
 * offset and a length into it, so changing any text shifts every later offset, and each call after
 * the change must be updated.
 */
protected static char[] _scharData0 = "\n        function showStackTrace(id) {\n            document.getElementById('expanded-'+id).style.display = 'block';\n            document.getElementById('collapsed-'+id).style.display = 'none';\n        }\n        \n        function hideStackTrace(id) {\n            document.getElementById('expanded-'+id).style.display = 'none';\n            document.getElementById('collapsed-'+id).style.display = 'block';\n        }\n\n        function getFromURL(url) {\n          if (window.XMLHttpRequest) {\n              request = new XMLHttpRequest();\n          }\n          else if (window.ActiveXObject) {\n              request = new ActiveXObject(\"Microsoft.XMLHTTP\");\n          }\n\n          if (request) {\n              request.open(\"GET\", url, false);\n              request.send(null);\n              if (request.status == 200) {\n                  return request.responseText;\n              }\n              else {\n                  return 'Unknown';\n              }\n          }\n          return 'Unknown';\n        }\n             \n        function garbageCollect() {\n          var mem = getFromURL('profiler.jsp?action=garbageCollect');\n          document.getElementById('used-memory').innerHTML = mem + 'MB';\n        }\n      Profiler Agent loaded: \u00a0Please include melsania-profiler.jar in your JVM's class-path (run Java with option -Xbootclasspath/a:/ - full-path - /melsania-profiler.jar).Profiler Library loaded: \u00a0Please include libMelsaNiaProfiler.so in your $LD_LIBRARY_PATH (UNIX) or include MelsaNiaProfiler.dll in your %PATH% (Windows).Profiler Library enabled: \u00a0Please run java with option \"-agentlib:MelsaNiaProfiler\"CPU profiler:\u00a0\u00a0\u00a0\u00a0Report:\u00a0\u00a0\u00a0Memory profiler:\u00a0\u00a0\u00a0\u00a0Trace class:\u00a0\u00a0\u00a0\u00a0Report:\u00a0\u00a0\u00a0Total Memory:\u00a0MB,\u00a0\u00a0Used Memory:\u00a0MB\u00a0\u00a0\n                Class Signature\n              \n                Instance Count\n              \n                Accumulated Size\n              \n                    No stale objects in heap memory. Good work!\n                  All objects\u00a0Stack Trace Stack Trace . ()ROOT  ...<All\u00a0Stages>Phase:\u00a0...<All\u00a0Stages>Function:\u00a0.Thread:\u00a0...<All\u00a0Stages>RuleSet:\u00a0...<All\u00a0Stages>Transform:\u00a0Business Rules CallBusiness Tables QueryRule Table Pre-queryRule Table Query (single)Rule Table Query (multiple)Rule Table Query (ordered)Request RulesCache Request RulesCache Response RulesError RulesAggregation RulesResponse Option RulesResponse RulesSupplierClientTime:\u00a0%Time:\u00a0%,\u00a0CPU\u00a0Time:\u00a0ms,\u00a0Calls:\u00a0< =\"\">\n</>\n/>\n".toCharArray();
}
