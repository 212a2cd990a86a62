/*
 * Tells Castor how a Constant maps to XML: an element named constant with four attributes, value,
 * options, displayType and type. Each attribute has a handler that reads and writes the matching
 * Constant property. The constructor builds every field descriptor once and registers it with
 * addFieldDescriptor, which is how Castor's Marshaller, Unmarshaller and Validator find the
 * attributes. The two enumeration attributes go through an EnumFieldHandler that converts between
 * the attribute text and the ConstantDisplayTypeType or ConstantList value. No child elements are
 * declared, and the namespace prefix, namespace URI and identity are never assigned, so their
 * getters return null.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Constant.
 */
public class ConstantDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ConstantDescriptor() {
		super();
		_xmlName = "constant";
		_elementDefinition = true;
		// desc, handler and fieldValidator are reused for each attribute in turn. Each block must
		// call addFieldDescriptor and setValidator on its own desc before the next block reassigns
		// these variables.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _value
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_value", "value", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// getValue returns the current value for writing. setValue casts the parsed String and
		// stores it on the Constant. Any failure, such as a ClassCastException, is rethrown as an
		// IllegalStateException that carries only the original exception's text.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Constant target = (Constant) object;
				return target.getValue();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Constant target = (Constant) object;
					target.setValue( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// No object is created for a plain String attribute, so this returns null.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// The schema type names the XML Schema type of the attribute text. The multivalued flag
		// false allows at most one value.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _value
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The FieldValidator attached here has no occurrence limits configured, so validate
		// applies only its default checks to this attribute.
		desc.setValidator(fieldValidator);
		//-- _options
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_options", "options", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Constant target = (Constant) object;
				return target.getOptions();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Constant target = (Constant) object;
					target.setOptions( (java.lang.String) value);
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

		//-- validation code for: _options
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _displayType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.ConstantDisplayTypeType.class, "_displayType", "displayType", org.exolab.castor.xml.NodeType.Attribute);
		// This inner handler passes ConstantDisplayTypeType objects. It is wrapped below, and the
		// wrapper is what gets registered.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Constant target = (Constant) object;
				return target.getDisplayType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Constant target = (Constant) object;
					target.setDisplayType( (com.melsania.config.rules.types.ConstantDisplayTypeType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// EnumFieldHandler converts the attribute text into a ConstantDisplayTypeType before the
		// inner handler stores it, and back to text when writing. setHandler must therefore
		// receive this wrapper, not the inner handler.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.ConstantDisplayTypeType.class, handler);
		desc.setImmutable(true);
		desc.setSchemaType("ConstantDisplayTypeType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _displayType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _type
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.ConstantList.class, "_type", "type", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Constant target = (Constant) object;
				return target.getType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Constant target = (Constant) object;
					target.setType( (com.melsania.config.rules.types.ConstantList) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Same wrapping as for displayType: the type attribute's text is converted to a
		// ConstantList and back.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.ConstantList.class, handler);
		desc.setImmutable(true);
		desc.setSchemaType("ConstantList");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _type
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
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
		return com.melsania.config.rules.Constant.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor acts as its own TypeValidator, so Validator.validate on a Constant checks it
	 * against the field validators registered in the constructor.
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
