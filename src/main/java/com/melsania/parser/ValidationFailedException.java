/*
 * Checked exception that holds a validation failure message and can put that message into DOM
 * form. generateErrorDocument builds a new document whose XmlFailedValidation root holds the
 * message as Cause and, when given, a copy of the offending XML. addErrorComment instead appends
 * the message as a comment to an existing node.
 */
package com.melsania.parser;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class ValidationFailedException extends Exception {

	public static final long serialVersionUID= 1L;

	public ValidationFailedException(String str) {
		super(str);
	}

	public Document generateErrorDocument(Node xml){

		Document result= null;
		DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();

		try{
			DocumentBuilder builder= factory.newDocumentBuilder();
			result= builder.newDocument();
		}
		catch(ParserConfigurationException e){
			throw new RuntimeException("Xerces is not properly configured", e);
		}

		Element root= result.createElement("XmlFailedValidation");
		result.appendChild(root);

		Element cause= result.createElement("Cause");
		Text causeText= result.createTextNode(this.getMessage());
		cause.appendChild(causeText);
		root.appendChild(cause);

		if (xml != null) {

			// A Document node cannot be imported, so its root element is copied instead.
			if (xml instanceof Document)
				xml= ((Document)xml).getDocumentElement();

			Element request= result.createElement("OffendingXml");
			// importNode makes a deep copy owned by the new document, so the caller's tree is left
			// unchanged.
			request.appendChild(result.importNode(xml, true));
			root.appendChild(request);
		}

		return result;
	}

	public void addErrorComment(Node node){

		if (node == null)
			return;
		
		Document document= null;
		Node parent= node;
		if (node instanceof Document) {
			document= (Document)node;
			// For a whole document the comment goes inside the root element, not beside it at the
			// top level.
			parent= document.getDocumentElement();
		}
		else {
			document= node.getOwnerDocument();
		}

		Comment comment= document.createComment(this.getMessage());
		parent.appendChild(comment);
	}
}
