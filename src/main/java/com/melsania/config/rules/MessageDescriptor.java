/*
 * Tells Castor how a Message maps to XML: four string attributes (name, type, xsdFile, xsdOffset)
 * and a repeating list of xmlBlock child elements. Each property gets a handler that bridges
 * Castor's generic calls to Message's accessors. The xmlBlock handler adds one block per element
 * read and clears the list on reset. The descriptor also acts as its own type validator.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Message.
 */
public class MessageDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public MessageDescriptor() {
		super();
		// The element name Message is capitalised, while its attributes and children use lowercase
		// names.
		_xmlName = "Message";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// Attribute names here are lowercase, unlike MelsaNiaConfig's. XML name matching is
		// case-sensitive, so name, type, xsdFile and xsdOffset must be spelled exactly so.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Message target = (Message) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Casting a value of the wrong type fails inside the try and surfaces as an
				// IllegalStateException that holds only the cause's text.
				try {
					Message target = (Message) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Attribute strings need no pre-created instance, so this returns null.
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
		// Like the other attribute validators, this one sets no minimum, and no descriptor in this
		// class is marked required, so nothing here makes an attribute mandatory.
		desc.setValidator(fieldValidator);
		//-- _type
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_type", "type", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Message target = (Message) object;
				return target.getType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Message target = (Message) object;
					target.setType( (java.lang.String) value);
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

		//-- validation code for: _type
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _xsdFile
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xsdFile", "xsdFile", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Message target = (Message) object;
				return target.getXsdFile();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Message target = (Message) object;
					target.setXsdFile( (java.lang.String) value);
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

		//-- validation code for: _xsdFile
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _xsdOffset
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xsdOffset", "xsdOffset", org.exolab.castor.xml.NodeType.Attribute);
		// xsdOffset is typed as a string, not a number, so any text is accepted and no numeric
		// parsing happens here.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Message target = (Message) object;
				return target.getXsdOffset();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Message target = (Message) object;
					target.setXsdOffset( (java.lang.String) value);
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

		//-- validation code for: _xsdOffset
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _xmlBlockList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XmlBlock.class, "_xmlBlockList", "xmlBlock", org.exolab.castor.xml.NodeType.Element);
		// The Java field is named _xmlBlockList, but each XML element is xmlBlock; this handler
		// bridges single elements to the whole list.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Message target = (Message) object;
				return target.getXmlBlock();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Message target = (Message) object;
					// setValue adds one block per call rather than replacing the field, so three
					// xmlBlock elements in the XML lead to three addXmlBlock calls.
					target.addXmlBlock( (com.melsania.config.rules.XmlBlock) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// resetValue lets Castor empty the list through removeAllXmlBlock, since setValue can
			// only add. Failures are wrapped the same way as in setValue.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Message target = (Message) object;
					target.removeAllXmlBlock();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// A fresh XmlBlock is created for each element, so no block object is shared
				// between entries.
				return new com.melsania.config.rules.XmlBlock();
			}
		};
		// Schema type list with component type XmlBlock marks the field as a collection of
		// XmlBlock items.
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.XmlBlock");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Being the only sequence element, xmlBlock has no ordering constraint against other child
		// elements.
		addSequenceElement(desc);

		//-- validation code for: _xmlBlockList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 0 allows a Message with no xmlBlock children, and no maximum is set here.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// Always returns null, because _identity is never assigned.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Message.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returns itself as the type validator, so validating a Message runs the field validators
	 * registered in the constructor.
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
