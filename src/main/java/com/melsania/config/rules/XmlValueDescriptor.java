/*
 * Tells Castor how XmlValue maps to XML. The constructor registers seven attributes in this order:
 * tag, name, repeats, use, type, complexContent and xpathExp. Each comes with a handler that reads
 * and writes the bean through its accessors. The enum attributes are wrapped so that text is
 * converted to enumeration values. The two boolean attributes rely on the bean's has flags, so an
 * unset value reads as null and is left out. The getters below report the element name, the Java
 * class and this object as the type validator.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of XmlValue.
 */
public class XmlValueDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public XmlValueDescriptor() {
		super();
		// Element name reported by getXMLName; every field registered below is an attribute of
		// this element.
		_xmlName = "xmlValue";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _tag
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_tag", "tag", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// getValue calls getTag; setValue casts the incoming value to String and calls setTag.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				return target.getTag();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Any failure, such as a ClassCastException from a non-String value, is rethrown
				// as IllegalStateException carrying only the original exception's toString text.
				try {
					XmlValue target = (XmlValue) object;
					target.setTag( (java.lang.String) value);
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
		// Registration adds the attribute to the descriptor's field list, which Castor walks when
		// marshalling, unmarshalling and validating.
		addFieldDescriptor(desc);

		//-- validation code for: _tag
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A fresh FieldValidator with no limits set is attached; no occurrence or pattern rules
		// are added.
		desc.setValidator(fieldValidator);
		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// Same pattern as tag, bound to getName and setName.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlValue target = (XmlValue) object;
					target.setName( (java.lang.String) value);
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

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _repeats
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_repeats", "repeats", org.exolab.castor.xml.NodeType.Attribute);
		// Handler for the primitive boolean repeats: values pass as Boolean objects, and whether
		// the field exists is read from the bean's hasRepeats flag.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				// Returning null for an unset field lets Castor leave the attribute out instead of
				// writing false; a new XmlValue yields null here, and after setRepeats(false) it
				// yields Boolean.FALSE.
				if (!target.hasRepeats()) { return null; }
				return (target.getRepeats() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlValue target = (XmlValue) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Deleting resets only the presence flag, so a later getValue returns null
						// while the stored boolean is left as it was.
						target.deleteRepeats();
						return;
					}
					// A non-Boolean value throws ClassCastException here, which the catch turns
					// into IllegalStateException.
					target.setRepeats( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _repeats
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _use
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.RuleUseType.class, "_use", "use", org.exolab.castor.xml.NodeType.Attribute);
		// Inner handler for use works on RuleUseType objects; text conversion comes from the
		// wrapper built below.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				return target.getUse();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlValue target = (XmlValue) object;
					target.setUse( (com.melsania.config.rules.types.RuleUseType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Wrapping in Castor's EnumFieldHandler converts the attribute text to and from a
		// RuleUseType, so the cast in setValue matches.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.RuleUseType.class, handler);
		desc.setImmutable(true);
		desc.setSchemaType("RuleUseType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _use
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _type
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.RulesDataType.class, "_type", "type", org.exolab.castor.xml.NodeType.Attribute);
		// Same enum pattern as use, bound to getType and setType with RulesDataType.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				return target.getType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlValue target = (XmlValue) object;
					target.setType( (com.melsania.config.rules.types.RulesDataType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// The EnumFieldHandler wrapper turns the type attribute text into a RulesDataType before
		// setValue runs.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.RulesDataType.class, handler);
		desc.setImmutable(true);
		desc.setSchemaType("RulesDataType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _type
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _complexContent
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_complexContent", "complexContent", org.exolab.castor.xml.NodeType.Attribute);
		// Handler for complexContent, mirroring repeats: Boolean values in and out, with presence
		// taken from hasComplexContent.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				// For example, with complexContent never set this returns null and no attribute is
				// written; after setComplexContent(true) it returns Boolean.TRUE.
				if (!target.hasComplexContent()) { return null; }
				return (target.getComplexContent() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlValue target = (XmlValue) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Only the presence flag is cleared, so the attribute disappears from
						// output while the stored boolean stays.
						target.deleteComplexContent();
						return;
					}
					target.setComplexContent( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _complexContent
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _xpathExp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xpathExp", "xpathExp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// Same string pattern as tag, bound to getXpathExp and setXpathExp.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlValue target = (XmlValue) object;
				return target.getXpathExp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlValue target = (XmlValue) object;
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
		// xpathExp is the last field registered, and no element descriptors follow, so xmlValue
		// carries all its data in attributes.
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	/**
	 * Ties the descriptor to XmlValue, the class Castor instantiates and fills when it reads an
	 * xmlValue element.
	 */
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.XmlValue.class;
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
