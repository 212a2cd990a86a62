package com.melsania.parser;

import com.melsania.utils.DOMUtilities;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLOrderer {
	
	private static final Logger log = Logger.getLogger(XMLOrderer.class);
	private SchemaParser parser;
	/**
	 * Keyed by schema file only: a later orderer with another path or root element gets the first
	 * tree built for that file.
	 */
	private static Map schemaCache = Collections.synchronizedMap(new HashMap());
	
	public XMLOrderer(String schemaFile, String schemaPath, String rootElement){
		this.parser = (SchemaParser)XMLOrderer.schemaCache.get(schemaFile);
		if (this.parser == null) { //if we haven't already loaded it in another call to the static
			synchronized(XMLOrderer.schemaCache) { //the synchronized call will avoid several session threads calling this at the same time
				this.parser = (SchemaParser)XMLOrderer.schemaCache.get(schemaFile);
				if (this.parser == null) { // we are the first
					// Failures are not cached, so a later constructor retries. Until then parser
					// stays null and reorderDocument skips the document.
					try{
						this.parser= new SchemaParser(schemaFile, schemaPath, rootElement);
						XMLOrderer.schemaCache.put(schemaFile, this.parser);						
					} catch (FileNotFoundException e) {
						log.warn("Schema file was not found: " + schemaFile);
					}					
					catch (Exception e){
						log.error("Cannot create SchemaParser", e);
					}
				}
			}
		}		
	}

	/**
	 * Reorders the elements of the document in place so that they follow
	 * the order declared in the schema.
	 * @param doc the document to reorder
	 */
	public void reorderDocument(Document doc) {

		if (doc == null) {
			
			log.warn("Cannot reorder response as document is empty!");
			return;
		}

		Element root= doc.getDocumentElement();
		if (root == null) {

			log.warn("Cannot reorder response as document is empty!");
			return;
		}

		if (this.parser == null) {

			log.warn("Cannot order response document <" +
					DOMUtilities.getLocalName(root) + "/> as schema definition is not available.");
			return;
		}
		// The document's root name is not checked against the schema root.
		reorder(root, this.parser.getRoot());
	}

    /**
     * Reorders the children of the element in place, following the schema node.
     * 
     * @param element Element to reorder its children
     * @param parent the schema parent node
     */
    private void reorder(Element element, XSDNode parent) {
		if (parent.children == null) {
			return;
		}
		
		Element lastChildOrdered = null;
		for (Iterator it = parent.children.iterator(); it.hasNext();) {
			XSDNode childXsdNode = (XSDNode)it.next();
			String xsdNodeName = childXsdNode.name;
			
			List matchingChildren = null;
			// Only children of a sequence node are moved; other groups are only walked for the
			// nested elements.
			if ("Sequence".equals(parent.type)) {
				matchingChildren = getMatchingChildren(element, xsdNodeName);
				for (Iterator it2 = matchingChildren.iterator(); it2.hasNext();) {
					Element child = (Element)it2.next();
				
					if (lastChildOrdered == null) {
						Element firstChild = getFirstElementChild(element);
						if (firstChild != null && firstChild != child) {
							// The first matching element moves to the front, ahead of any text or
							// comment nodes.
							element.insertBefore(child, firstChild);
						}
					}
					else {
						// move child directly after the last ordered element
						element.insertBefore(child, lastChildOrdered);
						element.insertBefore(lastChildOrdered, child);
					}
					
					// Elements matching one schema name keep their relative document order.
					lastChildOrdered = child;
				}
			} 
			
			// The list from the sequence branch is reused; moving nodes does not change which
			// elements match.
			if ("Element".equals(childXsdNode.type)) {
				if (matchingChildren == null) {
					matchingChildren = getMatchingChildren(element, xsdNodeName);
				}
				
				for (Iterator it2 = matchingChildren.iterator(); it2.hasNext();) {
					reorder(((Element)it2.next()), childXsdNode);
				}
			}
			else if (!"Attribute".equals(childXsdNode.type)) {
				// Model groups have no DOM element of their own, so their members are matched
				// against this same element.
				reorder(element, childXsdNode);
			}
		}
    }

    /**
     * Returns the first element among all children of this element.
     * 
     * @param element Element whose children to check for
     * @return the first matching
     */
	private Element getFirstElementChild(Element element) {
		Node child= element.getFirstChild();
		while (child != null && !(child instanceof Element))
			child= child.getNextSibling();
		if (child instanceof Element)
			return (Element)child;
		return null;
	}
	
    /**
     * Returns all children of this element with the supplied name.
     * 
     * @param element Element whose children to check for
     * @param name name to check for
     * @return matching names
     */
    private List getMatchingChildren(Element element, String name) {
    	List result = new ArrayList();
    	
    	NodeList children = element.getChildNodes();
    	for (int i = 0; i < children.getLength(); i++) {
    		Node child = children.item(i);
    		// Elements created without namespaces have a null local name, so the plain node name
    		// is also compared.
    		if (child instanceof Element && (name.equals(child.getLocalName()) || name.equals(child.getNodeName() /* non-qualified */))) {
    			result.add(child);
    		}
    	}  
    	
    	return result;
    }
}
