/*
 * Descriptor for RelativeXpath that sets only the element name and registers no attribute or
 * element fields. Its getters return that name, the class, and a null namespace prefix, URI and
 * identity.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of RelativeXpath.
 */
public class RelativeXpathDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public RelativeXpathDescriptor() {
		super();
		// The name is in lower camel case, unlike Proxy and Range, and the XML element must match
		// it exactly.
		_xmlName = "relativeXpath";
		_elementDefinition = true;
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.RelativeXpath.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returns itself as the type validator, and it holds no field validators.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
