/*
 * Maps MessagePair to an element with five string attributes: InputXSL, OutputXSL, XPath,
 * InputSchema and OutputSchema. The constructor repeats one pattern for each attribute. It creates
 * an immutable String field descriptor and attaches a handler that reads through the matching
 * getter and writes through the matching setter. It then registers the descriptor and gives it an
 * empty FieldValidator. None of the five is marked required and no element descriptors are added,
 * so an element carrying any subset of the attributes fits the mapping.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of MessagePair.
 */
public class MessagePairDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	/**
	 * Neither the prefix nor the URI is assigned anywhere in this class, so both namespace
	 * accessors return null.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned, so no identity field is reported.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public MessagePairDescriptor() {
		super();
		_xmlName = "MessagePair";
		_elementDefinition = true;
		// These three locals are reused for each attribute in turn. Each block registers desc with
		// addFieldDescriptor before desc is pointed at the next attribute's descriptor.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _inputXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_inputXSL", "InputXSL", org.exolab.castor.xml.NodeType.Attribute);
		// Set on every String field in this descriptor and in MessageIdDescriptor; the int and
		// boolean fields in the other descriptors do not set it.
		desc.setImmutable(true);
		// The handler is bound to MessagePair by its casts and calls only getInputXSL and
		// setInputXSL.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessagePair target = (MessagePair) object;
				return target.getInputXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// A value that is not a String throws ClassCastException here, and it surfaces as
				// an IllegalStateException whose message is that exception's toString().
				try {
					MessagePair target = (MessagePair) object;
					target.setInputXSL( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Null because a String attribute needs no child object built before its value is set.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		// Single-valued: the field holds one String, not a list.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _inputXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No setRequired call precedes this empty validator, so InputXSL may be absent.
		desc.setValidator(fieldValidator);
		//-- _outputXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_outputXSL", "OutputXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessagePair target = (MessagePair) object;
				return target.getOutputXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessagePair target = (MessagePair) object;
					target.setOutputXSL( (java.lang.String) value);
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

		//-- validation code for: _outputXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _XPath
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_XPath", "XPath", org.exolab.castor.xml.NodeType.Attribute);
		// The Java field keeps the capitals of _XPath; the attribute is named XPath and the
		// accessors are getXPath and setXPath.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessagePair target = (MessagePair) object;
				return target.getXPath();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessagePair target = (MessagePair) object;
					target.setXPath( (java.lang.String) value);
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

		//-- validation code for: _XPath
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _inputSchema
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_inputSchema", "InputSchema", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessagePair target = (MessagePair) object;
				return target.getInputSchema();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessagePair target = (MessagePair) object;
					target.setInputSchema( (java.lang.String) value);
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

		//-- validation code for: _inputSchema
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// InputSchema is likewise optional, with no occurrence limits set.
		desc.setValidator(fieldValidator);
		//-- _outputSchema
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_outputSchema", "OutputSchema", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessagePair target = (MessagePair) object;
				return target.getOutputSchema();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessagePair target = (MessagePair) object;
					target.setOutputSchema( (java.lang.String) value);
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

		//-- validation code for: _outputSchema
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// OutputSchema is the last descriptor added; no element descriptors follow, so MessagePair
		// has no child content in this mapping.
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
		// Ties this descriptor to MessagePair, the class whose instances the handlers above cast
		// to.
		return com.melsania.config.rules.MessagePair.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself is returned as the TypeValidator for MessagePair.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
