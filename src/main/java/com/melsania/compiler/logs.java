/*
 * Turns a log listing document into an HTML page with a toolbar, a clickable list and text areas
 * that show a chosen log. transform stores the DOM adapter in _dom, and applyTemplates sends the
 * document element to template$dot$0, whose view attribute selects grid rows, file rows or the
 * trail tree. The trail comes from the nested walkers clientRQs, clientSIs, clientANs and
 * supplierSIs, each counting up from 1 through the filter classes until a number matches nothing.
 * The view choice reaches the Message rows as a translet parameter inside paired frame pushes and
 * pops.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.NthIterator;
import org.apache.xalan.xsltc.dom.SingletonIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

/**
 * Per-run state lives on the instance: _dom and the inherited parameter stack are written during
 * transform and read by the filters and templates.
 */
public class logs extends AbstractTranslet
{
	/**
	 * Assigned at the start of transform. The filter classes cast the translet they receive to
	 * this class and read the document only through this field, so they work only after that
	 * assignment.
	 */
	public DOM _dom;

	/**
	 * Element and attribute names handed to the superclass by the constructor. Entry k here pairs
	 * with entry k of _sUrisArray and _sTypesArray, so the three arrays must keep the same length
	 * and order.
	 */
	protected static String[] _sNamesArray = { "LogFileList",
		"safety",
		"view",
		"Supplier",
		"Message",
		"Log",
		"Name",
		"Type",
		"Trans",
		"ClRQNo",
		"ClSideIter",
		"ClAggrNo",
		"ID",
		"SpSideIter",
		"Size",
		"LastModified" };

	/**
	 * One null per name, since none of the names is namespace-qualified.
	 */
	protected static String[] _sUrisArray = { null,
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
		null };

	// 1 = element, 2 = attribute
	protected static int[] _sTypesArray = { 1,
		2,
		2,
		1,
		1,
		1,
		2,
		2,
		2,
		2,
		2,
		2,
		2,
		2,
		2,
		2 };

	/**
	 * No namespace URIs are registered with the superclass.
	 */
	protected static String[] _sNamespaceArray = { };

	/**
	 * All fixed text the page writes is a slice of this array, taken by offset and length: labels,
	 * the script, stage names and single characters such as 1, b, a, k and |. The script occupies
	 * offsets 143 to 6132, so editing any text here shifts every later offset used in the methods
	 * of this class.
	 */
	protected static char[] _scharData0 = "1Client Side Iteration Example Systems LogViewer ConsoleView:Safety (memory reading limit):gridfile\u00a0\u00a011Supplier Side Iteration 1Client Message \n    \n        function toggle(objid) {\n            var obj = document.getElementById(objid);\n            if (obj != null) {\n                if (obj.style.display == 'none')\n                    obj.style.display = '';\n                else\n                    obj.style.display = 'none';\n            }\n        }\n        \n        function hoveron(obj) {\n            obj.style.textDecoration = 'underline';\n        }\n\n        function hoveroff(obj) {\n            obj.style.textDecoration = 'none';\n        }\n\n        function getLogFile(details)\n        {\n\n            var div = document.getElementById(\"content\");\n            var ppObj = document.getElementById(\"prettyPrint\");\n            div.value = '';\n            ppObj.style.display = 'none';\n            div.style.display = '';\n\n            if (window.XMLHttpRequest) // Non-IE browsers\n              {\n                var xmlreq = new XMLHttpRequest();\n                xmlreq.open(\"GET\", \"readlogs.jsp?dets=\" + details + \"&safety=\", true);\n                xmlreq.onreadystatechange=\n                  function()\n                  {             \n                    if (xmlreq.readyState==4)\n                    {\n                      div.value = xmlreq.responseText;\n                    }\n                  }\n                xmlreq.send(null);\n              }\n              else if (window.ActiveXObject) // IE\n              {\n                var xmlreq = new ActiveXObject(\"Microsoft.XMLHTTP\");\n                xmlreq.open(\"GET\", \"readlogs.jsp?dets=\" + details + \"&safety=\", true);\n                xmlreq.onreadystatechange=\n                  function()\n                  {             \n                    if (xmlreq.readyState==4)\n                    {\n                      div.value = xmlreq.responseText;\n                    }\n                  }\n                xmlreq.send();\n              }     \n        }\n        \n        function prettyPrint() {\n          var contentObj = document.getElementById(\"content\");\n          var ppObj = document.getElementById(\"prettyPrint\");\n          \n          ppObj.innerHTML = \"Running pretty print...\";\n          contentObj.style.display = 'none';\n          ppObj.style.display = '';\n          \n          var contents = contentObj.value;\n          \n          contents = contents.replace(/&/g,'&amp;');\n          contents = contents.replace(/</g,'&lt;');\n          contents = contents.replace(/>/g,'&gt;');\n\n          contents = runPP(contents);\n          contents = runSH(contents);\n          \n          ppObj.innerHTML = contents;\n        }\n\n        // Syntax Highlighting\n        function runSH(str) {\n\n          // tag name and attr\n          str = str.replace(/&lt;([^&]+)&gt;/g, '&lt;<font color=\\'green\\'>$1</font>&gt;');\n\n          // start bracket of tag\n          str = str.replace(/&lt;([^\\/])/g, '<font color=\\'blue\\'>&lt;</font>$1');\n\n          // start bracket of tag followed by terminator\n          str = str.replace(/&lt;\\//g, '<font color=\\'blue\\'>&lt;/</font>');\n\n          // end bracket of tag\n          str = str.replace(/([^\\/])&gt;/g, '$1<font color=\\'blue\\'>&gt;</font>');\n\n          // end bracket of tag with tag terminator\n          str = str.replace(/\\/&gt;/g, '<font color=\\'blue\\'>/&gt;</font>');\n\n          // Quoted text\n          str = str.replace(/(\"[^\"]*\")/g, '<font color=\\'red\\'>$1</font>');\n\n          return str;\n        }\n        \n        // Pretty printing\n        function runPP(str) {\n        \n          output = \"\";\n          tabcount = 0;\n          openLast = false;\n          keepGoing = true;\n          \n          while(keepGoing) {\n          \n              closei = str.indexOf('&lt;/');\n              close2i = str.indexOf('/&gt;');\n              openi = str.indexOf('&lt;');\n\n              // found a tag\n              if (((openi < closei) || (closei == -1)) && ((openi < close2i) || (close2i == -1)) && (openi != -1)) {\n\n                beforeo = str.substring(0, openi);\n                aftero = str.substring(openi + 4);\n\n                output = output + beforeo + '<br/>';\n                for (i = 0; i < tabcount; i++)\n                  output = output + '&#160;&#160;&#160;&#160;';\n\n                output = output + '&lt;';\n                str = aftero;\n                tabcount++;\n                openLast = true;\n              }        \n              // found a closing tag\n              else if (((closei < close2i) || (close2i == -1)) && (closei != -1)) {\n\n                beforec = str.substring(0, closei);\n                afterc = str.substring(closei + 5);\n\n                tabcount--;\n\n                output = output + beforec;\n\n                if (!openLast) {\n                    output = output + '<br/>';            \n                    for (i = 0; i < tabcount; i++)\n                      output = output + '&#160;&#160;&#160;&#160;';\n                }\n\n                output = output + '&lt;/';\n                str = afterc;\n                openLast = false;\n              }        \n              // found a closed tag\n              else if (close2i != -1) {\n\n                beforec = str.substring(0, close2i);\n                afterc = str.substring(closei + 5);\n\n                output = output + beforec + '/&gt;';\n                str = afterc;\n                tabcount--;\n                openLast = false;\n              }        \n              else {\n                output = output + str;\n                keepGoing = false;\n              }\n\n          }\n          return output;\n        }\n        \n        function copyToClip() {\n            var contentTA = document.getElementById(\"content\");\n            var contentPP = document.getElementById(\"prettyPrint\");\n\n            if (contentTA.style.display != 'none')\n                holdtext.innerText = contentTA.innerText;\n            else\n                holdtext.innerText = contentPP.innerText;\n\n            Copied = holdtext.createTextRange();\n            Copied.execCommand(\"RemoveFormat\");\n            Copied.execCommand(\"Copy\");        \n        }\n\n    RequestResponseRequest BeforeRequest AfterResponse BeforeResponse Afterkbakba||||kRQRS Before After".toCharArray();

	/**
	 * Does nothing, because no keys are built, but transform still calls it before topLevel and
	 * before any output.
	 */
	public void buildKeys(DOM document, DTMAxisIterator iterator0, SerializationHandler handler, int node)
		throws TransletException
	{
		
	}
	
	/**
	 * Also empty, because there are no top-level variables or parameters to evaluate before the
	 * templates run.
	 */
	public void topLevel(DOM document, DTMAxisIterator iterator0, SerializationHandler handler)
		throws TransletException
	{
	}
	
	/**
	 * One complete pass into a single handler: DOM adapter, output settings, keys and top-level
	 * values, then the templates bracketed by startDocument and endDocument. Errors leave as
	 * TransletException.
	 */
	public void transform(DOM document, DTMAxisIterator iterator0, SerializationHandler handler)
		throws TransletException
	{
		// Must run first. The templates receive this adapter and the filter classes read it back
		// through _dom, so a filter used before this assignment would find the field null.
		this._dom = makeDOMAdapter(document);
		
		// Copies the html method, text/html media type, indenting and omitted header set in the
		// constructor onto the handler before startDocument opens the output.
		this.transferOutputSettings(handler);
		buildKeys(this._dom, iterator0, handler, 0);
		topLevel(this._dom, iterator0, handler);
		try {
			handler.startDocument();
			// iterator0 supplies the starting nodes; default-mode dispatch descends from the
			// document node until it reaches the document element and template$dot$0.
			applyTemplates(this._dom, iterator0, handler);
			handler.endDocument();
		}
		catch (TransletException e) {
			// TransletException is a subclass of SAXException, so catching it first passes it on
			// unchanged instead of wrapping it a second time in the next clause.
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
	public void transform(DOM document, SerializationHandler[] handlers)
		throws TransletException
	{
		// Each handler gets a complete, separate transformation of the same document, in array
		// order; an empty array writes nothing.
		for (int i = 0; i < handlers.length; i++) {
			transform(document, handlers[i]);
		}
	}
	
	// Message element: header row plus a hidden table of its log entries
	public void template$dot$2(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		// Looks up view in the current parameter frame, which template$dot$1 fills before applying
		// templates. With no value it falls back to the empty string, which matches neither
		// branch, so the Log table stays empty.
		Object view = this.addParameter("view","",true);
		
		handler.startElement("tr");
		handler.startElement("th");
		handler.addUniqueAttribute("class","message",1);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("toggle('supp-");
			
			// A parent step followed by a typed attribute step reads attribute 20 of the enclosing
			// element, so the toggle target names both the enclosing element and this one.
			final DTMAxisIterator parentIter = document.getAxisIterator(Axis.PARENT);
			final DTMAxisIterator parentNameIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20);
			final StepIterator parentStep = new StepIterator(parentIter,parentNameIter);
			parentStep.setStartNode(xsl_current);
			final int parentNameNode = parentStep.next();
			// jsLiteral turns quotes, angle brackets and control characters into backslash-u
			// escapes. JavaScript decodes these back to the same characters, so the toggle
			// argument still equals the id written unescaped for the table.
			temp.append(jsLiteral(parentNameNode >= 0 ? document.getStringValueX(parentNameNode) : ""));
			temp.append("-msg-");
			
			final DTMAxisIterator nameIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20);
			nameIter.setStartNode(xsl_current);
			final int nameNode = nameIter.next();
			temp.append(jsLiteral(nameNode >= 0 ? document.getStringValueX(nameNode) : ""));
			temp.append("');");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		
		final DTMAxisIterator titleIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20);
		titleIter.setStartNode(xsl_current);
		// The visible header text is the same attribute 20 value.
		document.characters(titleIter.next(),
			handler);
		
		handler.endElement("th");
		handler.endElement("tr");
		handler.startElement("tr");
		handler.startElement("td");
		handler.startElement("table");
		{
			StringBuffer temp = new StringBuffer();
			temp.append("supp-");
			// Rebuilds the id that toggle() looks up, supp-P-msg-N, where P is the enclosing
			// element's attribute 20 and N is this element's. It must stay in step with the
			// onclick string, or clicking the header no longer shows this table.
			final int parentNameNode = new StepIterator(document.getAxisIterator(Axis.PARENT),document.getTypedAxisIterator(Axis.ATTRIBUTE,20)).setStartNode(xsl_current).next();
			temp.append(parentNameNode >= 0 ? document.getStringValueX(parentNameNode) : "");
			temp.append("-msg-");
			final int nameNode = document.getTypedAxisIterator(Axis.ATTRIBUTE,20).setStartNode(xsl_current).next();
			temp.append(nameNode >= 0 ? document.getStringValueX(nameNode) : "");
			handler.addAttribute("id",temp.toString());
		}
		// Starts hidden; the script's toggle flips display between none and the empty string on
		// each click.
		handler.addAttribute("style","display: none");
		// The view parameter decides which mode renders this
		// Message's Log children.
		if (BasisLibrary.compare(view,"grid",Operators.EQ,document)) {
			this.pushParamFrame();
			// Grid mode: each type 19 child goes through applyTemplates1 to template$dot$4. The
			// frame push and pop keep any parameters added during those rows from reaching later
			// siblings.
			applyTemplates1(document,document.getTypedAxisIterator(Axis.CHILD, 19).setStartNode(xsl_current),handler);
			this.popParamFrame();
		}
		else if (BasisLibrary.compare(view,"file",Operators.EQ,document)) {
			this.pushParamFrame();
			// File mode: the same children go through applyTemplates2 to template$dot$5 instead.
			applyTemplates2(document,document.getTypedAxisIterator(Axis.CHILD, 19).setStartNode(xsl_current),handler);
			this.popParamFrame();
		}
		
		handler.endElement("table");
		handler.endElement("td");
		handler.endElement("tr");
	}
	
	/**
	 * Renders client side iteration index of request crn, then recurses with index + 1, so
	 * iterations appear as 1, 2, 3 up to the first number with no entry. With iterations 1, 2 and
	 * 4 present, 4 is never shown. Inside each iteration, request entries come first, then the
	 * aggregation groups from clientANs, then response entries.
	 */
	public void clientSIs(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current, Object nodes, Object crn, Object index)
		throws SAXException
	{
		// Null means the caller gave no value, so nodes and crn fall back to empty strings.
		if (nodes == null) nodes = "";
		if (crn == null) crn = "";
		if (index == null) {
			// index falls back to a result tree fragment holding the text 1 (offset 0, length 1),
			// so a first call covers iteration 1. The recursive call passes a Double instead.
			final DOM treefrag = document.getResultTreeFrag(32,0,false);
			final SerializationHandler h = treefrag.getOutputDomBuilder();
			h.startDocument();
			h.characters(_scharData0,0,1);
			h.endDocument();
			index = treefrag;
		}
		
		// A fresh iterator over the shared nodes argument, reset so that the state of earlier
		// walks over the same node-set does not affect this count.
		final DTMAxisIterator allNodes = BasisLibrary.referenceToNodeSet(nodes).reset();
		final ClientSIFilter matchFilter = new ClientSIFilter();
		matchFilter.crn = crn;
		matchFilter.index = index;
		// CurrentNodeListIterator calls ClientSIFilter.test on each node in document order and
		// keeps those that pass. The filter receives this translet so it can reach _dom.
		final DTMAxisIterator matches = new CurrentNodeListIterator(allNodes,true,matchFilter,xsl_current,this).setStartNode(xsl_current);
		// Only the count is needed here. If nothing matches, this iteration and the whole
		// recursion at this level end without writing anything.
		if (BasisLibrary.countF(matches) > 0) {
			
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("class","csi",1);
			{
				StringBuffer temp = new StringBuffer();
				temp.append("toggle('crn-");
				// stringF writes whole-number Doubles without a fraction, so the second iteration
				// of request 1 gives crn-1-csi-2, matching the id built for the inner table.
				temp.append(BasisLibrary.stringF(crn, xsl_current, document));
				temp.append("-csi-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				temp.append("');");
				handler.addUniqueAttribute("onclick",temp.toString(),0);
			}
			
			// Header text is the label Client Side Iteration followed by the index value, for
			// example Client Side Iteration 2.
			handler.characters(_scharData0,1,22);
			characters(BasisLibrary.stringF(index,
				xsl_current,
				document),handler);
			
			handler.endElement("td");
			handler.endElement("tr");
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("align","left",1);
			// The inner table that the header toggles. Its id and hidden style are added after the
			// two filtered lists are set up, which still works because no child content has been
			// written yet.
			handler.startElement("table");
			
			final DTMAxisIterator requestNodes = BasisLibrary.referenceToNodeSet(nodes).reset();
			final ClientSIRequestFilter requestFilter = new ClientSIRequestFilter();
			requestFilter.crn = crn;
			requestFilter.index = index;
			// Cached so that one clone can be counted and another replayed by applyTemplates4
			// without running the filter again.
			final DTMAxisIterator requests = new CachedNodeListIterator(new CurrentNodeListIterator(requestNodes,true,requestFilter,xsl_current,this)).setStartNode(xsl_current);
			
			final DTMAxisIterator responseNodes = BasisLibrary.referenceToNodeSet(nodes).reset();
			final ClientSIResponseFilter responseFilter = new ClientSIResponseFilter();
			responseFilter.crn = crn;
			responseFilter.index = index;
			// Same construction with ClientSIResponseFilter; both lists are fixed before any rows
			// are written.
			final DTMAxisIterator responses = new CachedNodeListIterator(new CurrentNodeListIterator(responseNodes,true,responseFilter,xsl_current,this)).setStartNode(xsl_current);
			
			{
				StringBuffer temp = new StringBuffer();
				temp.append("crn-");
				temp.append(BasisLibrary.stringF(crn, xsl_current, document));
				temp.append("-csi-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				// The id is crn-C-csi-I built from crn and index, the same text the header's
				// toggle call carries.
				handler.addAttribute("id",temp.toString());
			}
			// margin-left indents each nested level, and display none keeps the table closed until
			// its header is clicked.
			handler.addAttribute("style","display: none; margin-left: 5px;");
			
			// Counting a clone leaves requests usable for the clone handed to applyTemplates4.
			// With no request entries, the frame push and template call are skipped.
			if (BasisLibrary.countF(requests.cloneIterator()) > 0) {
				this.pushParamFrame();
				applyTemplates4(document,requests.cloneIterator(),handler);
				this.popParamFrame();
			}
			
			// Aggregation groups sit between requests and responses. This iteration's index
			// becomes the csi of clientANs, and the null index starts its groups at 1.
			clientANs(document,iterator,handler,xsl_current,nodes,crn,index,null);
			
			if (BasisLibrary.countF(responses.cloneIterator()) > 0) {
				this.pushParamFrame();
				applyTemplates4(document,responses.cloneIterator(),handler);
				this.popParamFrame();
			}
			
			handler.endElement("table");
			handler.endElement("td");
			handler.endElement("tr");
			// continue with the next client side iteration
			clientSIs(document,iterator,handler,xsl_current,nodes,crn,new Double(BasisLibrary.numberF(index,document) + 1));
		}
	}
	
	// Root LogFileList element: page skeleton, toolbar and the selected view
	public void template$dot$0(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		// Page skeleton for the document element: a head with stylesheet link, title and script,
		// then a toolbar table, then a two-cell table with the list on the left and the viewing
		// areas on the right, and finally a copy of the source.
		handler.startElement("html");
		handler.startElement("head");
		handler.startElement("link");
		handler.addUniqueAttribute("rel","StyleSheet",1);
		handler.addUniqueAttribute("href","logs.css",5);
		handler.addUniqueAttribute("type","text/css",1);
		handler.endElement("link");
		
		handler.startElement("title");
		handler.characters(_scharData0,23,33);
		handler.endElement("title");
		
		// Attribute 15 is passed as a node-set; javascript takes its string value, escapes it and
		// splices it into the script text.
		javascript(document,iterator,handler,xsl_current,document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(xsl_current));
		handler.endElement("head");
		
		handler.startElement("body");
		handler.startElement("table");
		handler.startElement("tr");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","Refresh List",1);
		{
			StringBuffer temp = new StringBuffer();
			// Refresh reloads logs.jsp with the current attribute 16 and 15 values as view and
			// safety. Each is escaped because it sits inside a single-quoted script string.
			temp.append("location = 'logs.jsp?view=");
			
			final DTMAxisIterator viewIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
			viewIter.setStartNode(xsl_current);
			final int viewNode = viewIter.next();
			temp.append(jsLiteral(viewNode >= 0 ? document.getStringValueX(viewNode) : ""));
			temp.append("&safety=");
			
			final DTMAxisIterator safetyIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15);
			safetyIter.setStartNode(xsl_current);
			final int safetyNode = safetyIter.next();
			temp.append(jsLiteral(safetyNode >= 0 ? document.getStringValueX(safetyNode) : ""));
			temp.append("';");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","Pretty Print",1);
		// Pretty Print and Copy Contents call the script's prettyPrint and copyToClip, which work
		// on the content and prettyPrint elements and the holdtext area written further down.
		handler.addUniqueAttribute("onclick","prettyPrint();",1);
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","Copy Contents",1);
		handler.addUniqueAttribute("onclick","copyToClip();",1);
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.characters(_scharData0,56,5);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","Grid",1);
		{
			StringBuffer temp = new StringBuffer();
			// Grid, File and Trail fix the view and keep the current attribute 15 value as safety.
			// On and Off do the reverse, keeping attribute 16 and fixing safety.
			temp.append("location = 'logs.jsp?view=grid&safety=");
			
			final DTMAxisIterator safetyIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15);
			safetyIter.setStartNode(xsl_current);
			final int safetyNode = safetyIter.next();
			temp.append(jsLiteral(safetyNode >= 0 ? document.getStringValueX(safetyNode) : ""));
			temp.append("';");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","File",1);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("location = 'logs.jsp?view=file&safety=");
			
			final DTMAxisIterator safetyIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15);
			safetyIter.setStartNode(xsl_current);
			final int safetyNode = safetyIter.next();
			temp.append(jsLiteral(safetyNode >= 0 ? document.getStringValueX(safetyNode) : ""));
			temp.append("';");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","Trail",1);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("location = 'logs.jsp?view=trail&safety=");
			
			final DTMAxisIterator safetyIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15);
			safetyIter.setStartNode(xsl_current);
			final int safetyNode = safetyIter.next();
			temp.append(jsLiteral(safetyNode >= 0 ? document.getStringValueX(safetyNode) : ""));
			temp.append("';");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.characters(_scharData0,61,30);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","On",1);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("location = 'logs.jsp?view=");
			
			final DTMAxisIterator viewIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
			viewIter.setStartNode(xsl_current);
			final int viewNode = viewIter.next();
			temp.append(jsLiteral(viewNode >= 0 ? document.getStringValueX(viewNode) : ""));
			// The safety value is literal here, so it needs no escaping.
			temp.append("&safety=on';");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.endElement("input");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.startElement("input");
		handler.addUniqueAttribute("type","button",1);
		handler.addUniqueAttribute("value","Off",1);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("location = 'logs.jsp?view=");
			
			final DTMAxisIterator viewIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
			viewIter.setStartNode(xsl_current);
			final int viewNode = viewIter.next();
			temp.append(jsLiteral(viewNode >= 0 ? document.getStringValueX(viewNode) : ""));
			temp.append("&safety=off';");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.endElement("input");
		handler.endElement("td");
		
		handler.endElement("tr");
		handler.endElement("table");
		
		handler.startElement("table");
		handler.startElement("tr");
		handler.startElement("td");
		handler.addUniqueAttribute("valign","top",1);
		handler.startElement("table");
		
		// Dispatch on attribute 16. Grid and file both apply templates to the type 17 children
		// with a different view parameter, trail runs the nested walk, and any other value leaves
		// the left-hand table empty.
		if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 16).setStartNode(xsl_current),"grid",Operators.EQ,document)) {
			this.pushParamFrame();
			
			// The parameter value is a result tree fragment holding the text grid (offset 91).
			// template$dot$1 passes it on, and template$dot$2 compares it with the string grid.
			final DOM treefrag = document.getResultTreeFrag(32,0,false);
			final SerializationHandler h = treefrag.getOutputDomBuilder();
			h.startDocument();
			h.characters(_scharData0,91,4);
			h.endDocument();
			
			// isDefault false sets the value outright in the frame just pushed; popParamFrame
			// discards it again once the type 17 children are done.
			this.addParameter("view",treefrag,false);
			applyTemplates(document,document.getTypedAxisIterator(Axis.CHILD, 17).setStartNode(xsl_current),handler);
			
			this.popParamFrame();
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 16).setStartNode(xsl_current),"file",Operators.EQ,document)) {
			this.pushParamFrame();
			
			final DOM treefrag = document.getResultTreeFrag(32,0,false);
			final SerializationHandler h = treefrag.getOutputDomBuilder();
			h.startDocument();
			// Same as the grid branch, except that the fragment holds file (offset 95).
			h.characters(_scharData0,95,4);
			h.endDocument();
			
			this.addParameter("view",treefrag,false);
			applyTemplates(document,document.getTypedAxisIterator(Axis.CHILD, 17).setStartNode(xsl_current),handler);
			
			this.popParamFrame();
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 16).setStartNode(xsl_current),"trail",Operators.EQ,document)) {
			// Supplier/Message/Log
			final DTMAxisIterator supplierIter = document.getTypedAxisIterator(Axis.CHILD, 17);
			// Chained steps take the type 17 children of this element, their type 18 children,
			// then those elements' type 19 children, all as one node-set handed to trail.
			final DTMAxisIterator messageIter = document.getTypedAxisIterator(Axis.CHILD, 18);
			final StepIterator supplierMessages = new StepIterator(supplierIter,messageIter);
			final DTMAxisIterator logIter = document.getTypedAxisIterator(Axis.CHILD, 19);
			final StepIterator logs = new StepIterator(supplierMessages,logIter);
			// Unlike the other two views, no view parameter is pushed; the trail walkers render
			// rows through applyTemplates4 directly.
			trail(document,iterator,handler,xsl_current,logs.setStartNode(xsl_current));
		}
		
		handler.endElement("table");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("valign","top",1);
		// Hidden holdtext area that copyToClip fills with the visible text before running the copy
		// command.
		handler.startElement("TEXTAREA");
		handler.addUniqueAttribute("ID","holdtext",1);
		handler.addUniqueAttribute("STYLE","display:none;",1);
		handler.endElement("TEXTAREA");
		
		// The content text area is where getLogFile writes the fetched log and where prettyPrint
		// reads its input.
		handler.startElement("textarea");
		handler.addUniqueAttribute("cols","145",1);
		handler.addUniqueAttribute("rows","45",1);
		handler.addUniqueAttribute("id","content",1);
		// One non-breaking space as initial content.
		handler.characters(_scharData0,99,1);
		handler.endElement("textarea");
		
		// prettyPrint fills this div with highlighted markup and hides the text area; getLogFile
		// hides the div again.
		handler.startElement("div");
		handler.addUniqueAttribute("id","prettyPrint",1);
		handler.addUniqueAttribute("style","display:none;",1);
		handler.characters(_scharData0,100,1);
		handler.endElement("div");
		
		handler.endElement("td");
		handler.endElement("tr");
		handler.endElement("table");
		
		handler.startElement("pre");
		// Copies the whole source subtree of the document element into a pre block at the end of
		// the page.
		document.copy(xsl_current,
			handler);
		handler.endElement("pre");
		
		handler.endElement("body");
		handler.endElement("html");
	}
	
	/**
	 * Renders aggregation group index within client side iteration csi of request crn, then
	 * recurses with index + 1 until no entry matches. Each group gets a clickable header naming a
	 * supplier and a hidden table that supplierSIs fills.
	 */
	public void clientANs(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current, Object nodes, Object crn, Object csi, Object index)
		throws SAXException
	{
		if (nodes == null) nodes = "";
		if (crn == null) crn = "";
		if (csi == null) csi = "";
		// index falls back to a fragment holding 1 (offset 101), so a first call covers group 1.
		if (index == null) {
			final DOM treefrag = document.getResultTreeFrag(32,0,false);
			final SerializationHandler h = treefrag.getOutputDomBuilder();
			h.startDocument();
			h.characters(_scharData0,101,1);
			h.endDocument();
			index = treefrag;
		}
		
		final DTMAxisIterator allNodes = BasisLibrary.referenceToNodeSet(nodes).reset();
		final ClientANFilter matchFilter = new ClientANFilter();
		matchFilter.crn = crn;
		matchFilter.csi = csi;
		matchFilter.index = index;
		// Cached so the list can be counted and then re-read through PositionFilter without
		// running ClientANFilter again.
		final DTMAxisIterator matches = new CachedNodeListIterator(new CurrentNodeListIterator(allNodes,true,matchFilter,xsl_current,this)).setStartNode(xsl_current);
		if (BasisLibrary.countF(matches.cloneIterator()) > 0) {
			
			// name of the supplier owning the first matching entry
			final CurrentNodeListIterator firstMatch = new CurrentNodeListIterator(matches.cloneIterator(),true,new PositionFilter(),xsl_current,this);
			final DTMAxisIterator parentIter = document.getAxisIterator(Axis.PARENT);
			final DTMAxisIterator grandParentIter = document.getAxisIterator(Axis.PARENT);
			final StepIterator ancestorStep = new StepIterator(parentIter,grandParentIter);
			final DTMAxisIterator nameIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20);
			// A parent step, another parent step, then attribute 20 reads the attribute on an
			// entry's grandparent. orderNodes returns the result in document order.
			final DTMAxisIterator supplierName = document.orderNodes(new StepIterator(ancestorStep,nameIter),xsl_current);
			// This step is fed only the first match, so when a group's entries sit under several
			// grandparents, the header names the first entry's.
			final DTMAxisIterator firstSupplierName = document.orderNodes(new StepIterator(firstMatch,supplierName),xsl_current);
			final DTMAxisIterator cachedSupplierName = new CachedNodeListIterator(firstSupplierName).setStartNode(xsl_current);
			
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("class","can",1);
			{
				StringBuffer temp = new StringBuffer();
				temp.append("toggle('crn-");
				temp.append(BasisLibrary.stringF(crn, xsl_current, document));
				temp.append("-csi-");
				temp.append(BasisLibrary.stringF(csi, xsl_current, document));
				temp.append("-can-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				temp.append("');");
				handler.addUniqueAttribute("onclick",temp.toString(),0);
			}
			handler.addUniqueAttribute("colspan","3",1);
			
			final DTMAxisIterator nameCopy = cachedSupplierName.cloneIterator();
			// matches is known to be non-empty here, so a first match exists, and its
			// grandparent's attribute 20 value becomes the header text.
			document.characters(nameCopy.next(),
				handler);
			
			handler.endElement("td");
			handler.endElement("tr");
			
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("colspan","3",1);
			handler.addUniqueAttribute("align","left",1);
			handler.startElement("table");
			{
				StringBuffer temp = new StringBuffer();
				temp.append("crn-");
				temp.append(BasisLibrary.stringF(crn, xsl_current, document));
				temp.append("-csi-");
				temp.append(BasisLibrary.stringF(csi, xsl_current, document));
				temp.append("-can-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				handler.addAttribute("id",temp.toString());
			}
			handler.addAttribute("style","display: none; margin-left: 5px;");
			// This group's index becomes the can of supplierSIs, and the null index starts its
			// supplier side iterations at 1.
			supplierSIs(document,iterator,handler,xsl_current,nodes,crn,csi,index,null);
			
			handler.endElement("table");
			handler.endElement("td");
			handler.endElement("tr");
			// continue with the next client aggregation number
			clientANs(document,iterator,handler,xsl_current,nodes,crn,csi,new Double(BasisLibrary.numberF(index,document) + 1));
		}
	}
	
	// Supplier element: header row plus a hidden table of its messages
	public void template$dot$1(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		// Takes the view value template$dot$0 pushed for this frame, or the empty string if none
		// was pushed.
		Object view = this.addParameter("view","",true);
		
		handler.startElement("tr");
		handler.startElement("th");
		{
			StringBuffer temp = new StringBuffer();
			temp.append("toggle('supp-");
			
			final DTMAxisIterator nameIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20);
			nameIter.setStartNode(xsl_current);
			final int nameNode = nameIter.next();
			// Escaped for the single-quoted toggle argument. The escapes decode to the original
			// characters in JavaScript, so the string still matches the raw supp- id of the table.
			temp.append(jsLiteral(nameNode >= 0 ? document.getStringValueX(nameNode) : ""));
			temp.append("');");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		
		final DTMAxisIterator titleIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20);
		titleIter.setStartNode(xsl_current);
		document.characters(titleIter.next(),
			handler);
		
		handler.endElement("th");
		handler.endElement("tr");
		handler.startElement("tr");
		handler.startElement("td");
		handler.startElement("table");
		{
			final int nameNode = document.getTypedAxisIterator(Axis.ATTRIBUTE,20).setStartNode(xsl_current).next();
			// The id is supp- followed by attribute 20; template$dot$2 builds its ids from this
			// same text followed by -msg-.
			handler.addAttribute("id",new StringBuffer("supp-").append(nameNode >= 0 ? document.getStringValueX(nameNode) : "").toString());
		}
		handler.addAttribute("style","display: none");
		
		// Forwards view explicitly by adding it to a new frame, so the lookup in template$dot$2
		// finds it; the pop afterwards removes it.
		this.pushParamFrame();
		this.addParameter("view",view,false);
		// Type 18 children go through default-mode applyTemplates, which hands them to
		// template$dot$2.
		applyTemplates(document,document.getTypedAxisIterator(Axis.CHILD, 18).setStartNode(xsl_current),handler);
		this.popParamFrame();
		
		handler.endElement("table");
		handler.endElement("td");
		handler.endElement("tr");
	}
	
	/**
	 * Renders supplier side iteration index inside group can of iteration csi of request crn, then
	 * recurses with index + 1 until nothing matches. Its table lists the matching entries by
	 * stage, not in document order.
	 */
	public void supplierSIs(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current, Object nodes, Object crn, Object csi, Object can, Object index)
		throws SAXException
	{
		if (nodes == null) nodes = "";
		if (crn == null) crn = "";
		if (csi == null) csi = "";
		if (can == null) can = "";
		// index falls back to a fragment holding 1 (offset 102); SupplierSIFilter converts it with
		// numberF, giving 1.0.
		if (index == null) {
			final DOM treefrag = document.getResultTreeFrag(32,0,false);
			final SerializationHandler h = treefrag.getOutputDomBuilder();
			h.startDocument();
			h.characters(_scharData0,102,1);
			h.endDocument();
			index = treefrag;
		}
		
		final DTMAxisIterator allNodes = BasisLibrary.referenceToNodeSet(nodes).reset();
		final SupplierSIFilter matchFilter = new SupplierSIFilter();
		matchFilter.crn = crn;
		matchFilter.csi = csi;
		matchFilter.can = can;
		matchFilter.index = index;
		final DTMAxisIterator matches = new CachedNodeListIterator(new CurrentNodeListIterator(allNodes,true,matchFilter,xsl_current,this)).setStartNode(xsl_current);
		// Counted on a clone, and each of the four stage passes takes another clone of the same
		// cached list.
		if (BasisLibrary.countF(matches.cloneIterator()) > 0) {
			
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("class","ssi",1);
			{
				StringBuffer temp = new StringBuffer();
				temp.append("toggle('crn-");
				temp.append(BasisLibrary.stringF(crn, xsl_current, document));
				temp.append("-csi-");
				temp.append(BasisLibrary.stringF(csi, xsl_current, document));
				temp.append("-can-");
				temp.append(BasisLibrary.stringF(can, xsl_current, document));
				temp.append("-ssi-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				temp.append("');");
				handler.addUniqueAttribute("onclick",temp.toString(),0);
			}
			
			// Header text is the label Supplier Side Iteration followed by the index value.
			handler.characters(_scharData0,103,24);
			characters(BasisLibrary.stringF(index,
				xsl_current,
				document),handler);
			
			handler.endElement("td");
			handler.endElement("tr");
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("align","left",1);
			handler.startElement("table");
			{
				StringBuffer temp = new StringBuffer();
				temp.append("crn-");
				temp.append(BasisLibrary.stringF(crn, xsl_current, document));
				temp.append("-csi-");
				temp.append(BasisLibrary.stringF(csi, xsl_current, document));
				temp.append("-can-");
				temp.append(BasisLibrary.stringF(can, xsl_current, document));
				temp.append("-ssi-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				handler.addAttribute("id",temp.toString());
			}
			handler.addAttribute("style","display: none; margin-left: 5px;");
			
			// Four passes over the same matches, in the order request before, request after,
			// response before, response after. An entry whose attribute 21 and 22 pair fits none
			// of these, such as one with an empty attribute 22, is not listed here.
			this.pushParamFrame();
			final DTMAxisIterator requestBefore = new CurrentNodeListIterator(matches.cloneIterator(),true,new RequestBeforeFilter(),xsl_current,this).setStartNode(xsl_current);
			applyTemplates4(document,requestBefore,handler);
			this.popParamFrame();
			
			this.pushParamFrame();
			final DTMAxisIterator requestAfter = new CurrentNodeListIterator(matches.cloneIterator(),true,new RequestAfterFilter(),xsl_current,this).setStartNode(xsl_current);
			applyTemplates4(document,requestAfter,handler);
			this.popParamFrame();
			
			this.pushParamFrame();
			final DTMAxisIterator responseBefore = new CurrentNodeListIterator(matches.cloneIterator(),true,new ResponseBeforeFilter(),xsl_current,this).setStartNode(xsl_current);
			applyTemplates4(document,responseBefore,handler);
			this.popParamFrame();
			
			this.pushParamFrame();
			final DTMAxisIterator responseAfter = new CurrentNodeListIterator(matches.cloneIterator(),true,new ResponseAfterFilter(),xsl_current,this).setStartNode(xsl_current);
			applyTemplates4(document,responseAfter,handler);
			this.popParamFrame();
			
			handler.endElement("table");
			handler.endElement("td");
			handler.endElement("tr");
			// continue with the next supplier side iteration
			supplierSIs(document,iterator,handler,xsl_current,nodes,crn,csi,can,new Double(BasisLibrary.numberF(index,document) + 1));
		}
	}
	
	/**
	 * Top of the trail walk: renders request number index and everything under it, then recurses
	 * with index + 1. With entries for requests 1, 2 and 4, only 1 and 2 are shown. Each request
	 * opens a hidden table that clientSIs fills, starting its iterations at 1.
	 */
	public void clientRQs(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current, Object nodes, Object index)
		throws SAXException
	{
		if (nodes == null) nodes = "";
		// index falls back to a fragment holding 1 (offset 127).
		if (index == null) {
			final DOM treefrag = document.getResultTreeFrag(32,0,false);
			final SerializationHandler h = treefrag.getOutputDomBuilder();
			h.startDocument();
			h.characters(_scharData0,127,1);
			h.endDocument();
			index = treefrag;
		}
		
		final DTMAxisIterator allNodes = BasisLibrary.referenceToNodeSet(nodes).reset();
		final ClientRQFilter matchFilter = new ClientRQFilter();
		matchFilter.index = index;
		// Filtered by ClientRQFilter against attribute 23 only; each lower level adds one more
		// attribute to match.
		final DTMAxisIterator matches = new CurrentNodeListIterator(allNodes,true,matchFilter,xsl_current,this).setStartNode(xsl_current);
		// This uncached iterator serves only the count; clientSIs rebuilds its own lists from
		// nodes.
		if (BasisLibrary.countF(matches) > 0) {
			
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("class","crn",1);
			{
				StringBuffer temp = new StringBuffer();
				temp.append("toggle('crn-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				temp.append("');");
				handler.addUniqueAttribute("onclick",temp.toString(),0);
			}
			
			// Header text is the label Client Message followed by the index value.
			handler.characters(_scharData0,128,15);
			characters(BasisLibrary.stringF(index,
				xsl_current,
				document),handler);
			
			handler.endElement("td");
			handler.endElement("tr");
			handler.startElement("tr");
			handler.startElement("td");
			handler.addUniqueAttribute("align","left",1);
			handler.startElement("table");
			{
				StringBuffer temp = new StringBuffer();
				temp.append("crn-");
				temp.append(BasisLibrary.stringF(index, xsl_current, document));
				handler.addAttribute("id",temp.toString());
			}
			handler.addAttribute("style","display: none; margin-left: 5px;");
			// This request number becomes the crn of clientSIs, and the null index starts its
			// iterations at 1.
			clientSIs(document,iterator,handler,xsl_current,nodes,index,null);
			
			handler.endElement("table");
			handler.endElement("td");
			handler.endElement("tr");
			// continue with the next client request number
			clientRQs(document,iterator,handler,xsl_current,nodes,new Double(BasisLibrary.numberF(index,document) + 1));
		}
	}
	
	/**
	 * Writes a fixed full-width banner table of two image cells and an empty spanning row; nothing
	 * is read from the document.
	 */
	public void header(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		handler.startElement("table");
		handler.addUniqueAttribute("cellspacing","0",1);
		handler.addUniqueAttribute("cellpadding","5",1);
		handler.addUniqueAttribute("width","100%",1);
		handler.addUniqueAttribute("border","0",1);
		
		handler.startElement("tr");
		
		handler.startElement("td");
		handler.addUniqueAttribute("width","50%",1);
		handler.addUniqueAttribute("class","alignl",1);
		handler.startElement("img");
		handler.addUniqueAttribute("src","img/OJInlineSmall.gif",5);
		handler.addUniqueAttribute("border","0",1);
		handler.endElement("img");
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("width","50%",1);
		handler.addUniqueAttribute("class","alignr",1);
		handler.startElement("img");
		handler.addUniqueAttribute("src","img/xDistributor.gif",5);
		handler.addUniqueAttribute("border","0",1);
		handler.endElement("img");
		handler.endElement("td");
		
		handler.endElement("tr");
		
		handler.startElement("tr");
		handler.startElement("td");
		handler.addUniqueAttribute("colspan","2",1);
		handler.endElement("td");
		handler.endElement("tr");
		
		handler.endElement("table");
	}
	
	/**
	 * Entry point for the trail view: nodes falls back to the empty string, and clientRQs starts
	 * at request 1.
	 */
	public void trail(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current, Object nodes)
		throws SAXException
	{
		if (nodes == null) nodes = "";
		
		clientRQs(document,iterator,handler,xsl_current,nodes,null);
	}
	
	/**
	 * Writes the script element. The script text comes from _scharData0 in three slices, with the
	 * escaped string value of safety inserted between each pair, so the value appears twice.
	 */
	public void javascript(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current, Object safety)
		throws SAXException
	{
		if (safety == null) safety = "";
		
		handler.startElement("script");
		handler.addUniqueAttribute("language","javascript",1);
		
		// The slices end at 143 + 984 = 1127, 1127 + 544 = 1671, and 1671 + 4461 = 6132, where the
		// stage labels begin.
		handler.characters(_scharData0,143,984);
		characters(jsLiteral(BasisLibrary.stringF(safety,
			xsl_current,
			document)),handler);
		
		handler.characters(_scharData0,1127,544);
		characters(jsLiteral(BasisLibrary.stringF(safety,
			xsl_current,
			document)),handler);
		
		handler.characters(_scharData0,1671,4461);
		handler.endElement("script");
	}
	
	// escapes a value for use inside a quoted JavaScript string literal
	private static String jsLiteral(String value)
	{
		final StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			// Escapes characters below 0x20, both quote marks, backslash, angle brackets,
			// ampersand, and the Unicode line and paragraph separators; all other characters pass
			// through. value must not be null, and callers pass the empty string for a missing
			// attribute.
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				final String hex = Integer.toHexString(c);
				out.append("\\u");
				// Pads the hex code to four digits: a single quote, code 0x27, gives hex 27 and is
				// written as backslash-u0027.
				for (int k = hex.length(); k < 4; k++) out.append('0');
				out.append(hex);
			}
			else {
				out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Default-mode dispatch that walks the iterator's nodes and chooses a template by expanded
	 * type ID.
	 */
	public final void applyTemplates(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws SAXException
	{
		int xsl_current;
		// Stops when next() returns END; each node's handling depends only on its own expanded
		// type.
		while ((xsl_current = iterator.next()) != DTMAxisIterator.END) {
			switch (document.getExpandedTypeID(xsl_current)) {
				// Types 0, 1, 9 and 19, and type 14 when it is not directly under the document
				// node, break out of the switch to the recursive call that applies templates to
				// the node's children.
				case 0:
				case 1:
				case 9:
				case 19:
					break;
					
				// Text and attribute types are written out as their string value.
				case 2:
				case 3:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					document.characters(xsl_current,
						handler);
					continue;
					
				// Type 9 is the DTM document node, so only a type 14 element directly under it
				// gets the page template.
				case 14:
					// only the root LogFileList element
					if (document.getExpandedTypeID(document.getParent(xsl_current)) == 9) {
						template$dot$0(document,iterator,handler,xsl_current);
						continue;
					}
					break;
					
				case 17:
					template$dot$1(document,iterator,handler,xsl_current);
					continue;
					
				case 18:
					template$dot$2(document,iterator,handler,xsl_current);
					continue;
					
				// Other types write nothing, and their children are not visited.
				default:
					continue;
			}
			// Reached only through break. Children are walked with a fresh call, so this loop's
			// iterator and position are untouched.
			applyTemplates(document,document.getChildren(xsl_current),handler);
		}
	}
	
	// Log entry row for the trail view
	public void template$dot$11(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		final DTMAxisIterator transIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 22);
		transIter.setStartNode(xsl_current);
		final int transNode = transIter.next();
		// Takes the first character of attribute 22, since XPath positions start at 1. before
		// gives b, after gives a, and an empty or missing value gives the empty string, so the row
		// class is fileb, filea or plain file.
		String transInitial = BasisLibrary.substringF((transNode >= 0 ? document.getStringValueX(transNode) : ""),1,1);
		
		handler.startElement("tr");
		handler.addUniqueAttribute("class",new StringBuffer("file").append(
			transInitial).toString(),0);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("getLogFile('");
			
			final DTMAxisIterator idIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 26);
			idIter.setStartNode(xsl_current);
			final int idNode = idIter.next();
			// getLogFile puts the escaped attribute 26 value into its request URL and shows the
			// reply in the content text area.
			temp.append(jsLiteral(idNode >= 0 ? document.getStringValueX(idNode) : ""));
			temp.append("');");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.addUniqueAttribute("onmouseover","hoveron(this);",1);
		handler.addUniqueAttribute("onmouseout","hoveroff(this);",1);
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		// Six combinations of attributes 21 and 22 pick the label; any other pair, or a missing
		// attribute, leaves the cell empty. For example, request with after writes Request After.
		if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"request",Operators.EQ,document) && BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"",Operators.EQ,document)) {
			handler.characters(_scharData0,6132,7);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"response",Operators.EQ,document) && BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"",Operators.EQ,document)) {
			handler.characters(_scharData0,6139,8);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"request",Operators.EQ,document) && BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"before",Operators.EQ,document)) {
			handler.characters(_scharData0,6147,14);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"request",Operators.EQ,document) && BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"after",Operators.EQ,document)) {
			handler.characters(_scharData0,6161,13);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"response",Operators.EQ,document) && BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"before",Operators.EQ,document)) {
			handler.characters(_scharData0,6174,15);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"response",Operators.EQ,document) && BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"after",Operators.EQ,document)) {
			handler.characters(_scharData0,6189,14);
		}
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		final DTMAxisIterator sizeIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 28);
		sizeIter.setStartNode(xsl_current);
		document.characters(sizeIter.next(),
			handler);
		// The size value is followed by a literal k.
		handler.characters(_scharData0,6203,1);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		final DTMAxisIterator modifiedIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 29);
		modifiedIter.setStartNode(xsl_current);
		// The last cell shows attribute 29 as written in the source.
		document.characters(modifiedIter.next(),
			handler);
		handler.endElement("td");
		
		handler.endElement("tr");
	}
	
	/**
	 * Mode used by the trail walkers. Each type 19 node becomes a template$dot$11 row, container
	 * types recurse into their children, and text and attribute types are copied as text.
	 */
	public final void applyTemplates4(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws SAXException
	{
		int xsl_current;
		while ((xsl_current = iterator.next()) != DTMAxisIterator.END) {
			switch (document.getExpandedTypeID(xsl_current)) {
				case 0:
				case 1:
				case 9:
				case 14:
				case 17:
				case 18:
					// Container types are descended into with this same mode, so a type 19 node
					// nested under them still gets its row.
					applyTemplates4(document,document.getChildren(xsl_current),handler);
					break;
					
				case 2:
				case 3:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					document.characters(xsl_current,
						handler);
					break;
					
				case 19:
					template$dot$11(document,iterator,handler,xsl_current);
					break;
					
				// Unlisted types write nothing; the break in every other case likewise moves
				// straight on to the next node.
				default:
					continue;
			}
		}
	}
	
	// Log entry row for the file view
	public void template$dot$5(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		// alternating row style
		final DOM rowStyle = document.getResultTreeFrag(32,0,false);
		final SerializationHandler h = rowStyle.getOutputDomBuilder();
		h.startDocument();
		// Uses the position of this node among those the calling applyTemplates2 loop walks. Even
		// positions give b and odd ones give a, so the first row's class is filea.
		if ((double) iterator.getPosition() % 2 == 0.0) {
			h.characters(_scharData0,6204,1);
		}
		else {
			h.characters(_scharData0,6205,1);
		}
		h.endDocument();
		
		final DTMAxisIterator idIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 26);
		idIter.setStartNode(xsl_current);
		final int idNode = idIter.next();
		// Takes the text after the second hyphen of attribute 26: x-y-rest.log gives rest.log, and
		// a value with fewer than two hyphens gives the empty string.
		String fileName = BasisLibrary.substring_afterF(BasisLibrary.substring_afterF((idNode >= 0 ? document.getStringValueX(idNode) : ""),"-"),"-");
		
		handler.startElement("tr");
		handler.addUniqueAttribute("class",new StringBuffer("file").append(
			rowStyle.getStringValue()).toString(),0);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("getLogFile('");
			
			final DTMAxisIterator linkIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 26);
			linkIter.setStartNode(xsl_current);
			final int linkNode = linkIter.next();
			// getLogFile receives the full attribute 26 value, not the shortened name shown in the
			// first cell.
			temp.append(jsLiteral(linkNode >= 0 ? document.getStringValueX(linkNode) : ""));
			temp.append("');");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.addUniqueAttribute("onmouseover","hoveron(this);",1);
		handler.addUniqueAttribute("onmouseout","hoveroff(this);",1);
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		characters(fileName,handler);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		final DTMAxisIterator sizeIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 28);
		sizeIter.setStartNode(xsl_current);
		document.characters(sizeIter.next(),
			handler);
		// The size is again followed by a literal k.
		handler.characters(_scharData0,6206,1);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		final DTMAxisIterator modifiedIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 29);
		modifiedIter.setStartNode(xsl_current);
		document.characters(modifiedIter.next(),
			handler);
		handler.endElement("td");
		
		handler.endElement("tr");
	}
	
	/**
	 * File-view mode with the same dispatch shape as applyTemplates4, except that type 19 nodes
	 * become template$dot$5 rows, which read this loop's iterator position for striping.
	 */
	public final void applyTemplates2(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws SAXException
	{
		int xsl_current;
		while ((xsl_current = iterator.next()) != DTMAxisIterator.END) {
			switch (document.getExpandedTypeID(xsl_current)) {
				case 0:
				case 1:
				case 9:
				case 14:
				case 17:
				case 18:
					applyTemplates2(document,document.getChildren(xsl_current),handler);
					break;
					
				case 2:
				case 3:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					document.characters(xsl_current,
						handler);
					break;
					
				case 19:
					template$dot$5(document,iterator,handler,xsl_current);
					break;
					
				default:
					continue;
			}
		}
	}
	
	// Log entry row for the grid view; numbers are only shown where they change from the previous entry
	public void template$dot$4(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		// the previous sibling entry
		final DTMAxisIterator siblingIter = document.getTypedAxisIterator(Axis.PRECEDINGSIBLING, 1);
		// NthIterator with position 1 over the reverse preceding-sibling axis yields the closest
		// preceding sibling element, of any element type.
		final NthIterator previousIter = new NthIterator(siblingIter,1);
		// Cached so every flag can clone it; an empty list means this is the first element child.
		final DTMAxisIterator previous = new CachedNodeListIterator(previousIter).setStartNode(xsl_current);
		
		// The flags cascade: a new stage (Type or Trans changed) shows
		// every number, a new request number also shows the iteration and aggregation numbers, and
		// so on. The first entry, with no previous sibling, starts a new stage. A node-set
		// comparison with an attribute missing on either side is false, so a missing attribute
		// never counts as a change.
		final boolean newStage = BasisLibrary.countF(previous.cloneIterator()) == 0
			|| BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),document.orderNodes(new StepIterator(previous.cloneIterator(),document.getTypedAxisIterator(Axis.ATTRIBUTE, 21)),xsl_current).setStartNode(xsl_current),Operators.NE,document)
			|| BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),document.orderNodes(new StepIterator(previous.cloneIterator(),document.getTypedAxisIterator(Axis.ATTRIBUTE, 22)),xsl_current).setStartNode(xsl_current),Operators.NE,document);
		// Example: the previous entry has attributes 23, 24 and 25 of 1, 1, 1, and this one has 1,
		// 2, 1 in the same stage. newStage and newClientRQ are false while newClientSI and
		// newClientAggr are true, so the request cell stays blank and the other two numbers are
		// bold.
		final boolean newClientRQ = newStage
			|| BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 23).setStartNode(xsl_current),document.orderNodes(new StepIterator(previous.cloneIterator(),document.getTypedAxisIterator(Axis.ATTRIBUTE, 23)),xsl_current).setStartNode(xsl_current),Operators.NE,document);
		final boolean newClientSI = newClientRQ
			|| BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 24).setStartNode(xsl_current),document.orderNodes(new StepIterator(previous.cloneIterator(),document.getTypedAxisIterator(Axis.ATTRIBUTE, 24)),xsl_current).setStartNode(xsl_current),Operators.NE,document);
		final boolean newClientAggr = newClientSI
			|| BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 25).setStartNode(xsl_current),document.orderNodes(new StepIterator(previous.cloneIterator(),document.getTypedAxisIterator(Axis.ATTRIBUTE, 25)),xsl_current).setStartNode(xsl_current),Operators.NE,document);
		
		// alternating row style
		final DOM rowStyle = document.getResultTreeFrag(32,0,false);
		final SerializationHandler h = rowStyle.getOutputDomBuilder();
		h.startDocument();
		// Uses the position within the applyTemplates1 loop: even gives b and odd gives a, making
		// the row class fileb or filea.
		if ((double) iterator.getPosition() % 2 == 0.0) {
			h.characters(_scharData0,6207,1);
		}
		else {
			h.characters(_scharData0,6208,1);
		}
		h.endDocument();
		
		if (newStage) {
			this.pushParamFrame();
			// On a new stage, the entry itself goes through applyTemplates3 to template$dot$3,
			// which writes a heading row above this entry's row.
			applyTemplates3(document,new SingletonIterator(xsl_current).setStartNode(xsl_current),handler);
			this.popParamFrame();
		}
		
		handler.startElement("tr");
		handler.addUniqueAttribute("class",new StringBuffer("file").append(
			rowStyle.getStringValue()).toString(),0);
		{
			StringBuffer temp = new StringBuffer();
			temp.append("getLogFile('");
			
			final DTMAxisIterator idIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 26);
			idIter.setStartNode(xsl_current);
			final int idNode = idIter.next();
			temp.append(jsLiteral(idNode >= 0 ? document.getStringValueX(idNode) : ""));
			temp.append("');");
			handler.addUniqueAttribute("onclick",temp.toString(),0);
		}
		handler.addUniqueAttribute("onmouseover","hoveron(this);",1);
		handler.addUniqueAttribute("onmouseout","hoveroff(this);",1);
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		// The number is shown only when the flag is set; otherwise the cell stays empty. It is
		// bold and followed by a literal | separator, and the next two cells follow the same rule
		// with their own flags.
		if (newClientRQ) {
			handler.startElement("b");
			final DTMAxisIterator clientRQIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 23);
			clientRQIter.setStartNode(xsl_current);
			document.characters(clientRQIter.next(),
				handler);
			handler.endElement("b");
			handler.characters(_scharData0,6209,1);
		}
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		if (newClientSI) {
			handler.startElement("b");
			final DTMAxisIterator clientSIIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 24);
			clientSIIter.setStartNode(xsl_current);
			document.characters(clientSIIter.next(),
				handler);
			handler.endElement("b");
			handler.characters(_scharData0,6210,1);
		}
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		if (newClientAggr) {
			handler.startElement("b");
			final DTMAxisIterator clientAggrIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 25);
			clientAggrIter.setStartNode(xsl_current);
			document.characters(clientAggrIter.next(),
				handler);
			handler.endElement("b");
			handler.characters(_scharData0,6211,1);
		}
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		handler.startElement("b");
		final DTMAxisIterator supplierSIIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 27);
		supplierSIIter.setStartNode(xsl_current);
		final int supplierSINode = supplierSIIter.next();
		// The supplier side number is always shown, reformatted through a double: 02 prints as 2,
		// and a missing or non-numeric value prints as NaN.
		characters(BasisLibrary.realToString(BasisLibrary.stringToReal((supplierSINode >= 0 ? document.getStringValueX(supplierSINode) : ""))),handler);
		handler.endElement("b");
		handler.characters(_scharData0,6212,1);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		final DTMAxisIterator sizeIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 28);
		sizeIter.setStartNode(xsl_current);
		document.characters(sizeIter.next(),
			handler);
		handler.characters(_scharData0,6213,1);
		handler.endElement("td");
		
		handler.startElement("td");
		handler.addUniqueAttribute("class","file",1);
		final DTMAxisIterator modifiedIter = document.getTypedAxisIterator(Axis.ATTRIBUTE, 29);
		modifiedIter.setStartNode(xsl_current);
		document.characters(modifiedIter.next(),
			handler);
		handler.endElement("td");
		
		handler.endElement("tr");
	}
	
	/**
	 * Grid-view mode: type 19 nodes go to template$dot$4 with this loop's iterator, whose position
	 * drives the row striping. Other cases behave as in applyTemplates4.
	 */
	public final void applyTemplates1(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws SAXException
	{
		int xsl_current;
		while ((xsl_current = iterator.next()) != DTMAxisIterator.END) {
			switch (document.getExpandedTypeID(xsl_current)) {
				case 0:
				case 1:
				case 9:
				case 14:
				case 17:
				case 18:
					applyTemplates1(document,document.getChildren(xsl_current),handler);
					break;
					
				case 2:
				case 3:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					document.characters(xsl_current,
						handler);
					break;
					
				case 19:
					template$dot$4(document,iterator,handler,xsl_current);
					break;
					
				default:
					continue;
			}
		}
	}
	
	// Stage heading row for the grid view
	public void template$dot$3(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int xsl_current)
		throws SAXException
	{
		handler.startElement("tr");
		handler.startElement("td");
		handler.addUniqueAttribute("colspan","7",1);
		handler.addUniqueAttribute("class","file",1);
		// Two independent choices build the heading: RQ or RS from attribute 21, then Before or
		// After from attribute 22. request with after gives RQ After, and unmatched values add
		// nothing.
		if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"request",Operators.EQ,document)) {
			handler.characters(_scharData0,6214,2);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(xsl_current),"response",Operators.EQ,document)) {
			handler.characters(_scharData0,6216,2);
		}
		
		if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"before",Operators.EQ,document)) {
			handler.characters(_scharData0,6218,7);
		}
		else if (BasisLibrary.compare(document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(xsl_current),"after",Operators.EQ,document)) {
			handler.characters(_scharData0,6225,6);
		}
		
		handler.endElement("td");
		handler.endElement("tr");
	}
	
	/**
	 * Stage-heading mode, entered only from template$dot$4 with a single-node iterator; its type
	 * 19 case hands the node to template$dot$3.
	 */
	public final void applyTemplates3(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws SAXException
	{
		int xsl_current;
		while ((xsl_current = iterator.next()) != DTMAxisIterator.END) {
			switch (document.getExpandedTypeID(xsl_current)) {
				case 0:
				case 1:
				case 9:
				case 14:
				case 17:
				case 18:
					applyTemplates3(document,document.getChildren(xsl_current),handler);
					break;
					
				case 2:
				case 3:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					document.characters(xsl_current,
						handler);
					break;
					
				case 19:
					template$dot$3(document,iterator,handler,xsl_current);
					break;
					
				default:
					continue;
			}
		}
	}
	
	/**
	 * Hands the name, URI, type and namespace tables to the superclass and fixes the output: html
	 * method, HTML version 4.0, text/html media type, indenting on, no XML header and no doctype.
	 */
	public logs()
	{
		// Assigns references to the static arrays, so every instance shares the same tables.
		super.namesArray = _sNamesArray;
		super.urisArray = _sUrisArray;
		super.typesArray = _sTypesArray;
		super.namespaceArray = _sNamespaceArray;
		// The format version of the translet itself, distinct from the output's HTML version in
		// _version.
		super.transletVersion = 101;
		super._version = "4.0";
		super._method = "html";
		super._omitHeader = true;
		super._doctypeSystem = null;
		super._doctypePublic = null;
		super._mediaType = "text/html";
		super._indent = true;
	}

}
