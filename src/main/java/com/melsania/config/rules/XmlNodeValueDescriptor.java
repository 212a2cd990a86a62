/*
 * Tells Castor how XmlNodeValue maps to XML. The constructor registers three attributes: objectRef
 * and xpathExp as strings, and type as a RulesDataType enumeration. Each field gets a handler that
 * reads and writes the bean through its getter and setter. Castor consults this descriptor when it
 * marshals, unmarshals or validates an XmlNodeValue, and the getters below report the element
 * name, the Java class and this object as the type validator.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of XmlNodeValue.
 */
public class XmlNodeValueDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public XmlNodeValueDescriptor() {
		super();
		// Element name reported by getXMLName; all three fields are attributes of this element.
		_xmlName = "xmlNodeValue";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _objectRef
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_objectRef", "objectRef", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// getValue calls getObjectRef; setValue casts the incoming value to String and calls
		// setObjectRef.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlNodeValue target = (XmlNodeValue) object;
				return target.getObjectRef();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Any failure, such as a ClassCastException from a non-String value, is rethrown
				// as IllegalStateException carrying only the original exception's toString text.
				try {
					XmlNodeValue target = (XmlNodeValue) object;
					target.setObjectRef( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _objectRef
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A fresh FieldValidator with no limits set is attached; no occurrence or pattern rules
		// are added.
		desc.setValidator(fieldValidator);
		//-- _xpathExp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xpathExp", "xpathExp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// Same pattern as objectRef, bound to getXpathExp and setXpathExp.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlNodeValue target = (XmlNodeValue) object;
				return target.getXpathExp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlNodeValue target = (XmlNodeValue) object;
					target.setXpathExp( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _xpathExp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _type
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.RulesDataType.class, "_type", "type", org.exolab.castor.xml.NodeType.Attribute);
		// The inner handler works on RulesDataType objects; conversion from and to attribute text
		// is left to the wrapper built just below.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlNodeValue target = (XmlNodeValue) object;
				return target.getType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// By the time setValue runs, the enum wrapper has already converted the text, so
				// the cast to RulesDataType matches.
				try {
					XmlNodeValue target = (XmlNodeValue) object;
					target.setType( (com.melsania.config.rules.types.RulesDataType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Wrapping in Castor's EnumFieldHandler converts the attribute text to and from a
		// RulesDataType value, so the plain handler never sees a raw String.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.RulesDataType.class, handler);
		desc.setImmutable(true);
		// Schema type names the enumeration rather than string, matching the wrapped handler.
		desc.setSchemaType("RulesDataType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _type
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No element descriptors are registered after this, so every field of xmlNodeValue travels
		// as an attribute.
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.XmlNodeValue.class;
	}

	/**
	 * _nsPrefix and _nsURI are never assigned in this class, so both namespace getters return
	 * null.
	 */
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor itself acts as the type validator, checking each registered field through the
	 * validator attached to it.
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
