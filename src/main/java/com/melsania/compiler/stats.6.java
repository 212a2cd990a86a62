package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

public class stats extends org.apache.xalan.xsltc.runtime.AbstractTranslet
{
	// Built-in template walk that hands matching elements (type 16) to template$dot$4
	public final void applyTemplates3(
			final DOM document, DTMAxisIterator input,
			final SerializationHandler __handler)
			throws TransletException
			{
				int current;
				// next() returns a negative handle once the iterator is exhausted. Types not
				// listed in the switch produce no output and are not descended into.
				while ((current = input.next()) >= 0)
				{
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
						// Recursion depth follows the document's nesting depth.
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
						// The loop's own iterator is passed along, and the loop resumes from
						// wherever it stands after the call.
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
		addParameter("server", "", true);
		__handler.startElement("table");
		// Must come directly after startElement so the declaration lands on this table and not on
		// a child.
		__handler.namespaceAfterStartElement("oj",
			"http://www.openjawtech.com/statistics");
		__handler.addUniqueAttribute("width", "1000", 1);
		__handler.addUniqueAttribute("border", "0", 1);
		__handler.addUniqueAttribute("cellpadding", "0", 1);
		__handler.addUniqueAttribute("cellspacing", "0", 1);
		__handler.startElement("caption");
		document.characters(
			(document.getTypedAxisIterator(2, 18).setStartNode(current)
				.next()), __handler);
		// Offset and length pick a fixed slice of _scharData0. Every slice used here depends on
		// that array's contents staying as they are.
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
		__handler.characters(_scharData0, 4660, 8);
		__handler.endElement("th");
		__handler.endElement("tr");
		__handler.startElement("tr");
		__handler.startElement("td");
		__handler.addUniqueAttribute("class", "prompt", 1);
		// The prompt cell (110) and value cell (90) together fill the 200-wide inner tables.
		__handler.addUniqueAttribute("width", "110", 1);
		__handler.characters(_scharData0, 4668, 8);
		__handler.endElement("td");
		__handler.startElement("td");
		__handler.addUniqueAttribute("align", "center", 1);
		__handler.addUniqueAttribute("width", "90", 1);
		// Value attribute of the child whose name attribute is "RequestsReceived"
		final DTMAxisIterator receivedChildren = document.getTypedAxisIterator(3, 19);
		final DTMAxisIterator receivedNames = document.getTypedAxisIterator(2, 18);
		// Only the first child whose name matches is written; later children with the same name
		// are ignored.
		final DTMAxisIterator receivedStats = document.getNodeValueIterator(
				new StepIterator(receivedChildren, receivedNames), 1,
				"RequestsReceived", true);
		final DTMAxisIterator receivedValues = document.getTypedAxisIterator(2, 20);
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
		document.characters(
			((new StepIterator(sentStats, sentValues).setStartNode(current)).next()),
			__handler);
		__handler.endElement("td");
		__handler.endElement("tr");
		// Closes the nested tables, cells and rows in the reverse of their opening order. The
		// handler writes tags as they are called, so a missing or reordered end here misnests
		// everything after it.
		__handler.endElement("table");
		__handler.endElement("td");
		__handler.endElement("tr");
		__handler.endElement("table");
		__handler.endElement("td");
		// This cell is 600 wide, so with the 200-wide left cell the row uses 800 of the outer
		// table's 1000.
		__handler.startElement("td");
		__handler.addAttribute("width", "600");
		__handler.addAttribute("valign", "top");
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
				while ((current = input.next()) >= 0)
				{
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
						// The loop's own iterator is passed along, and the loop resumes from
						// wherever it stands after the call.
						this.template$dot$3(document, input, __handler, current);
						break;
					}
				}
			}
}
