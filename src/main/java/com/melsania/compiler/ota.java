/*
 * An XSLTC translet that walks an XML document and writes plain text: for nodes of two expanded
 * types it writes a literal prefix, the text of two nodes found by fixed paths, two values reduced
 * by string functions, and a literal suffix. transform prepares the DOM adapter and output
 * settings, installs this object as whitespace filter, then calls applyTemplates, which dispatches
 * each node by expanded type ID or descends into its children. The static name, URI and type
 * arrays are handed to the base class in the constructor.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.StripFilter;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.NthIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

public class ota extends AbstractTranslet implements StripFilter {
	/**
	 * Set by transform from makeDOMAdapter; the templates receive the DOM as a parameter rather
	 * than reading this field.
	 */
	public DOM _dom;
	protected static String[] _sNamesArray = {
		"Envelope",
		"Body",
		"OTA_AirAvailRQ",
		"OriginDestinationInformation",
		"OriginLocation",
		"LocationCode",
		"DestinationLocation",
		"DepartureDateTime",
		"ArrivalDateTime",
		"OTA_AirLowFareSearchRQ"
	};
	protected static String[]  _sUrisArray = {
		"http://schemas.xmlsoap.org/soap/envelope/",
		"http://schemas.xmlsoap.org/soap/envelope/",
		"http://www.opentravel.org/OTA",
		"http://www.opentravel.org/OTA",
		"http://www.opentravel.org/OTA",
		null,
		"http://www.opentravel.org/OTA",
		"http://www.opentravel.org/OTA",
		"http://www.opentravel.org/OTA",
		"http://www.opentravel.org/OTA"
	};
	/**
	 * Parallel to _sNamesArray and _sUrisArray, ten entries each.
	 */
	protected static int[] _sTypesArray = {1,1,1,1,1,2,1,1,1,1};
	protected static String[] _sNamespaceArray = new String[]{

	};
	/**
	 * Literal output is written as slices of this array by offset and length: 0 and 2, 2 and 4, 6
	 * and 2, 8 and 4, which together cover all 12 characters.
	 */
	protected static char[] _scharData0 = "av.xmlps.xml".toCharArray();

	public ota()
	{
		super.namesArray = _sNamesArray;
		super.urisArray = _sUrisArray;
		super.typesArray = _sTypesArray;
		super.namespaceArray = _sNamespaceArray;
		super.transletVersion = 101;

	}
	public void buildKeys(DOM document, DTMAxisIterator iterator0, SerializationHandler serializationhandler, int n) throws TransletException {
	}

	/** * Strips whitespace only in nodes without a namespace. */
	public final boolean
		stripSpace(DOM dom, int n, int type) {
		if (dom.getNamespaceName(n).compareTo("") != 0) {
			return false;
		}
		else return true;
	}

	/** * Installs this translet as the whitespace strip filter */
	public void topLevel(DOM dom, DTMAxisIterator iterator0, SerializationHandler serializationhandler) throws TransletException {
		dom.setFilter(this);
	}

	/** * Transformation entry point */
	public void transform(DOM dom, DTMAxisIterator iterator0, SerializationHandler serializationhandler) throws TransletException {
		// The adapter comes first because every later call uses _dom, and topLevel must run before
		// applyTemplates so the strip filter is in place during the walk.
		_dom = makeDOMAdapter(dom);

		transferOutputSettings(serializationhandler);
		buildKeys(_dom,iterator0,serializationhandler, 0);

		topLevel(_dom,iterator0,serializationhandler);

		try {
		// *** Start of document
		serializationhandler.startDocument();

		applyTemplates(_dom,iterator0,serializationhandler);

		// *** End of document
		serializationhandler.endDocument();
		} catch (TransletException e) {
			throw e;
		} catch (SAXException e) {
			throw new TransletException(e);
		}

	}

	/** * Renders the document into each of the handlers in turn */
	public void transform(DOM dom, SerializationHandler[] handlers) throws TransletException {
		for (int i = 0; i < handlers.length; i++) {
			transform(dom, handlers[i]);
		}
	}

	/**
	 * Writes the prefix slice, the text of the first match on each of two three-step paths from n,
	 * two reduced values and the suffix slice; each path is read with a single next call, so only
	 * its first match counts.
	 */
	public void
		template$dot$1(DOM dom, DTMAxisIterator iterator0, SerializationHandler serializationhandler, int n) throws SAXException {
		int n2;
		serializationhandler.characters(_scharData0, 0, 2);
		DTMAxisIterator i1 = dom.getTypedAxisIterator(3, 17);
		DTMAxisIterator i2 = dom.getTypedAxisIterator(3, 18);
		i1 = new StepIterator(i1, i2);
		i2 = dom.getTypedAxisIterator(2, 19);
		StepIterator step1 = new StepIterator(i1, i2);
		DTMAxisIterator i3 = step1.setStartNode(n);
		n2 = i3.next();
		dom.characters(n2, serializationhandler);
		i1 = dom.getTypedAxisIterator(3, 17);
		i2 = dom.getTypedAxisIterator(3, 20);
		i1 = new StepIterator(i1, i2);
		i2 = dom.getTypedAxisIterator(2, 19);
		StepIterator step2 = new StepIterator(i1, i2);
		i3 = step2.setStartNode(n);
		n2 = i3.next();
		dom.characters(n2, serializationhandler);
		i1 = dom.getTypedAxisIterator(3, 17);
		i2 = dom.getTypedAxisIterator(3, 21);
		i1 = new StepIterator(i1, i2);
		i3 = i1.setStartNode(n);
		n2 = i3.next();
		// A missing node gives an empty string, which reduces to empty output. Example:
		// 1111-22-33T44 becomes 1111-22-33 before T, 22-33 after the first dash, and 2233 once
		// dashes are removed.
		String s1 = n2 >= 0 ? dom.getStringValueX(n2) : "";
		String s2 = BasisLibrary.substring_beforeF(s1, "T");
		String s3 = BasisLibrary.substring_afterF(s2, "-");
		String s13 = BasisLibrary.translateF(s3, "-", "");
		characters(s13, serializationhandler);
		i1 = dom.getTypedAxisIterator(3, 17);
		i2 = dom.getTypedAxisIterator(3, 22);
		i1 = new StepIterator(i1, i2);
		i3 = i1.setStartNode(n);
		n2 = i3.next();
		s1 = n2 >= 0 ? dom.getStringValueX(n2) : "";
		s2 = BasisLibrary.substring_beforeF(s1, "T");
		s3 = BasisLibrary.substring_afterF(s2, "-");
		String s14 = BasisLibrary.translateF(s3, "-", "");
		characters(s14, serializationhandler);
		serializationhandler.characters(_scharData0, 2, 4);
	}

	/**
	 * Same shape as template$dot$1 with the other literal slices, but NthIterator keeps only the
	 * first match of the first step, and the last value uses the second match, so the two reduced
	 * values come from different first-step nodes.
	 */
	public void
		template$dot$2(DOM dom, DTMAxisIterator iterator0, SerializationHandler serializationhandler, int n) throws SAXException {
		int n2;
		serializationhandler.characters(_scharData0, 6, 2);
		DTMAxisIterator i1 = dom.getTypedAxisIterator(3, 17);
		NthIterator nth1 = new NthIterator(i1, 1);
		DTMAxisIterator i2 = dom.getTypedAxisIterator(3, 18);
		StepIterator step1 = new StepIterator(nth1, i2);
		i1 = dom.getTypedAxisIterator(2, 19);
		StepIterator step2 = new StepIterator(step1, i1);
		i2 = step2.setStartNode(n);
		n2 = i2.next();
		dom.characters(n2, serializationhandler);
		i1 = dom.getTypedAxisIterator(3, 17);
		nth1 = new NthIterator(i1, 1);
		i2 = dom.getTypedAxisIterator(3, 20);
		step1 = new StepIterator(nth1, i2);
		i1 = dom.getTypedAxisIterator(2, 19);
		step2 = new StepIterator(step1, i1);
		i2 = step2.setStartNode(n);
		n2 = i2.next();
		dom.characters(n2, serializationhandler);
		i1 = dom.getTypedAxisIterator(3, 17);
		nth1 = new NthIterator(i1, 1);
		i2 = dom.getTypedAxisIterator(3, 21);
		step1 = new StepIterator(nth1, i2);
		i2 = step1.setStartNode(n);
		n2 = i2.next();
		String s1 = n2 >= 0 ? dom.getStringValueX(n2) : "";
		String s2 = BasisLibrary.substring_beforeF(s1, "T");
		String s3 = BasisLibrary.substring_afterF(s2, "-");
		String s13 = BasisLibrary.translateF(s3, "-", "");
		characters(s13, serializationhandler);
		i1 = dom.getTypedAxisIterator(3, 17);
		nth1 = new NthIterator(i1, 2);
		i2 = dom.getTypedAxisIterator(3, 21);
		step1 = new StepIterator(nth1, i2);
		i2 = step1.setStartNode(n);
		n2 = i2.next();
		s1 = n2 >= 0 ? dom.getStringValueX(n2) : "";
		s2 = BasisLibrary.substring_beforeF(s1, "T");
		s3 = BasisLibrary.substring_afterF(s2, "-");
		String s14 = BasisLibrary.translateF(s3, "-", "");
		characters(s14, serializationhandler);
		serializationhandler.characters(_scharData0, 8, 4);
	}

	/**
	 * Writes nothing itself and only applies templates to n's children.
	 */
	public void
		template$dot$0(DOM dom, DTMAxisIterator iterator0, SerializationHandler serializationhandler, int n) throws TransletException, SAXException {
		applyTemplates(dom,dom.getChildren(n),serializationhandler);
	}

	/** * Apply templates to each node of the iterator */
	public final void applyTemplates(DOM dom, DTMAxisIterator iterator0, SerializationHandler serializationhandler) throws TransletException, SAXException {
		int n1;
		while ((n1 = iterator0.next()) >= 0) {
			switch (dom.getExpandedTypeID(n1)) {

				case 16:
					template$dot$1(dom,iterator0,serializationhandler, n1);
					continue;
				case 2:
				case 3:
				case 19:
					dom.characters(n1,serializationhandler);
					continue;
				case 15:
					final int p2 = dom.getParent(n1);
					// Type 15 gets template$dot$0 only when its parent has type 14 and its
					// grandparent type 9; otherwise it breaks to the plain child walk.
					if (!((dom.getExpandedTypeID(p2) == 14) && (dom.getExpandedTypeID(dom.getParent(p2)) == 9))) break;
					template$dot$0(dom,iterator0,serializationhandler, n1);
					continue;
				case 0:
				case 1:
				case 9:
				case 14:
				case 17:
				case 18:
				case 20:
				case 21:
				case 22:
					break;
				case 23:
					template$dot$2(dom,iterator0,serializationhandler, n1);
					continue;
				default:
					continue;
			}
			applyTemplates(dom,dom.getChildren(n1),serializationhandler);
		}
	}

}
