package com.melsania.parser;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;
import org.apache.xerces.impl.xs.XSAttributeDecl;
import org.apache.xerces.impl.xs.XSComplexTypeDecl;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.impl.xs.XSModelGroupImpl;
import org.apache.xerces.impl.xs.XSParticleDecl;
import org.apache.xerces.xs.XSTypeDefinition;

public class XSDNode {

	static final Logger cat = Logger.getLogger(XSDNode.class);
	
	private class IDGenerator{
		private int id = 0;
		public IDGenerator(){
			
		}
		
		public String getID(){
			String result = Integer.toString(id);
			id = id + 1;
			return result;
		}
	};
	
	public String name;
	public Object obj;
	/**
	 * Holds the type category of the element's or attribute's type, or the particle's term type
	 * for a model-group node.
	 */
	public short objType;
	/**
	 * Holds the primitive kind of the node's simple content, or -1 when there is none, as for
	 * element-only content and model groups.
	 */
	public short baseType;
	/**
	 * Corresponds to minOccurs - defaults to 0
	 */
	public int minOccurs = 0;
	/**
	 * Corresponds to maxOccurs - defaults to 0
	 */
	public int maxOccurs = 0;
	public String xpath;
	public String type;
	public String namespace;
	public XSDNode parent;
	public Vector children; // Vector of XSDNode
	
	public XSDNode (XSDNode parent, XSElementDecl elem) {
		name = elem.getName();
		namespace = elem.getNamespace();
		type = "Element";
		obj = elem;
		objType = elem.getTypeDefinition().getTypeCategory();
		this.parent = parent;
		// Example: a parent with xpath "/order" and the name "item" gives "/order/item"; with a
		// null parent getParentXPath returns "", giving "/item".
		xpath = getParentXPath(parent) + "/" + name;
		if (objType == XSTypeDefinition.COMPLEX_TYPE){
			XSComplexTypeDecl complexType = (XSComplexTypeDecl)elem.getTypeDefinition();
			XSParticleDecl particle = (XSParticleDecl)complexType.getParticle();
			// Only simple or mixed content carries a simple type whose primitive kind can be
			// recorded; element-only or empty content gets -1.
			if ((complexType.getContentType() == XSComplexTypeDecl.CONTENTTYPE_SIMPLE) || (complexType.getContentType() == XSComplexTypeDecl.CONTENTTYPE_MIXED)){
				XSSimpleTypeDecl simpleType = (XSSimpleTypeDecl)complexType.getSimpleType();
				if (simpleType != null){
					if(cat.isDebugEnabled()){
					cat.debug("Schema Parser Error - No simple type for " + name);
					}
					baseType = simpleType.getPrimitiveKind();
				}
				else{
					baseType = -1;
				}
			}
			else{
				baseType = -1;
			}
		}
		else if (objType == XSTypeDefinition.SIMPLE_TYPE){
			XSSimpleTypeDecl simpleType = (XSSimpleTypeDecl)elem.getTypeDefinition();
			baseType = simpleType.getPrimitiveKind();
		}
	}

	public XSDNode (XSDNode parent, XSAttributeDecl attr) {
		name = attr.getName();
		namespace = attr.getNamespace();
		type = "Attribute";
		obj = attr;
		objType = attr.getTypeDefinition().getTypeCategory();
		this.parent = parent;
		xpath = getParentXPath(parent) + "/@" + name;
		// XML Schema only lets attributes have simple types, so this cast holds for any attribute
		// declaration.
		XSSimpleType simpleType = (XSSimpleType)attr.getTypeDefinition();
		baseType = simpleType.getPrimitiveKind();
		
	}

	/**
	 * A model-group node has no name or namespace and adds no step to the path, so its xpath is
	 * the same as its parent's.
	 */
	public XSDNode (XSDNode parent, XSParticleDecl part) {
		name = null;
		namespace = null;
		XSModelGroupImpl modelGroup = (XSModelGroupImpl)part.fValue;
		if( modelGroup.fCompositor == XSModelGroupImpl.MODELGROUP_CHOICE){
			type = "Choice";
		}
		else if (modelGroup.fCompositor == XSModelGroupImpl.MODELGROUP_ALL){
			type = "All";
		}
		else{
			type = "Sequence";
			// Only sequences record an occurrence range, taken from the group's effective total
			// range; choice and all nodes keep 0 and 0.
			minOccurs = modelGroup.minEffectiveTotalRange();
			maxOccurs = modelGroup.maxEffectiveTotalRange();
		}
		obj = part;
		objType = part.getType();
		this.parent = parent;
		xpath = getParentXPath(parent);
		baseType = -1;
	}

	public void addChild(XSDNode child) {
		if (children == null)
			children = new Vector();
		children.addElement(child);
	}

	/**
	 * Returns "" for a null parent or a parent whose xpath is "/", so the caller's "/" + name
	 * never produces "//"; otherwise returns the parent's xpath.
	 */
	private String getParentXPath(XSDNode parent) {
		String result = "/";
		if (parent != null)
			result = parent.xpath;
		if (result.equals("/"))
			return "";
		return result;
	}

	
    /**
     * Appends one element named after type, then recurses over the children in order, so ids
     * follow pre-order document order. A null idgen starts a fresh counter at "0", and every
     * recursive call passes that same counter on.
     */
    public void toDocument(org.w3c.dom.Element parentElement, IDGenerator idgen) {
        if (idgen == null) {
            idgen = new IDGenerator();
        }
        org.w3c.dom.Document doc = parentElement.getOwnerDocument();
        org.w3c.dom.Element nd = doc.createElement(type);
        nd.setAttribute("name", name);
        nd.setAttribute("xpath", xpath);
        nd.setAttribute("max", Integer.toString(maxOccurs));
        nd.setAttribute("id", idgen.getID());
        nd.setAttribute("content", Integer.toString(objType));
        nd.setAttribute("type", Integer.toString(baseType));
        
        parentElement.appendChild(nd);
        
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                XSDNode child = (XSDNode) children.elementAt(i);
                child.toDocument(nd, idgen);
            }
        }
    }

	
	
	/**
	 * Starts each node on a new CRLF line, indented four spaces per level, and prints its children
	 * one level deeper.
	 */
	public void toString(StringBuffer result, int tabs) {
		result.append("\r\n");
		for (int i = 0; i < tabs; i++)
			result.append("    ");
		result.append("NODE:");
		result.append(this.type);
		tabs++;
		if (namespace != null)
			result.append(" NS:").append(namespace);
		if (name != null)
			result.append(" Name:").append(name);
		if (type.equals("Element") || type.equals("Attribute"))
			result.append(" XPath:").append(xpath);
		// The range is printed only for sequences and elements, and not when it is 0..0 (never
		// set) or 1..1. Example: min 1 and max 5 print " minOccurs:1 maxOccurs:5", while min 2 and
		// max 2 print only " minOccurs:2".
		if ((type.equals("Sequence") || type.equals("Element"))
				&& ((minOccurs != 0) || (maxOccurs != 0))
				&& ((minOccurs != 1) || (maxOccurs != 1))) {
			result.append(" minOccurs:").append(minOccurs);
			// -1 marks an unbounded maxOccurs
			if (maxOccurs == -1)
				result.append(" maxOccurs:unbounded");
			else if (minOccurs != maxOccurs)
				result.append(" maxOccurs:").append(maxOccurs);
		}
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				XSDNode child = (XSDNode) children.elementAt(i);
				child.toString(result, tabs);
			}
		}
	}
}
