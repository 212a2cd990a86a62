/*
 * Tells Castor how an XmlBlock maps to an xmlBlock element: attributes name, tag and xpathExp,
 * then a sequence of nested xmlBlock elements followed by xmlValue elements, both optional. The
 * constructor registers one field descriptor per member. Each has an anonymous handler that
 * reaches the object only through XmlBlock's public methods. A child xmlBlock is described by this
 * same class, so the mapping recurses to any depth.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of XmlBlock.
 */
public class XmlBlockDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public XmlBlockDescriptor() {
		super();
		// The same lowercase name serves for the outer element and for nested children, matching
		// the xmlBlock name in the child field descriptor below.
		_xmlName = "xmlBlock";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// The three attributes are strings with no object to build, so each of their handlers
		// returns null from newInstance.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlBlock target = (XmlBlock) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlBlock target = (XmlBlock) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Any failure, including a non-String value that fails the cast, is rethrown
					// as IllegalStateException carrying only the original exception's text.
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
		//-- _tag
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_tag", "tag", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlBlock target = (XmlBlock) object;
				return target.getTag();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlBlock target = (XmlBlock) object;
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
		addFieldDescriptor(desc);

		//-- validation code for: _tag
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _xpathExp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xpathExp", "xpathExp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlBlock target = (XmlBlock) object;
				return target.getXpathExp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlBlock target = (XmlBlock) object;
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
		//-- initialize element descriptors

		//-- _xmlBlockList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XmlBlock.class, "_xmlBlockList", "xmlBlock", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlBlock target = (XmlBlock) object;
				// Returns a new array of the children for Castor to walk when marshalling.
				return target.getXmlBlock();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlBlock target = (XmlBlock) object;
					target.addXmlBlock( (com.melsania.config.rules.XmlBlock) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					XmlBlock target = (XmlBlock) object;
					// Empties the child list in one step; as in setValue, a failure is rethrown as
					// IllegalStateException.
					target.removeAllXmlBlock();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Returning a new empty XmlBlock lets Castor fill the nested element, including
				// its attributes and children, before handing it to setValue above.
				return new com.melsania.config.rules.XmlBlock();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.XmlBlock");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Registered before the xmlValue field, so in the sequence the child blocks come before
		// the values.
		addSequenceElement(desc);

		//-- validation code for: _xmlBlockList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero means a block with no nested blocks is still valid.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _xmlValueList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XmlValue.class, "_xmlValueList", "xmlValue", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				XmlBlock target = (XmlBlock) object;
				return target.getXmlValue();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					XmlBlock target = (XmlBlock) object;
					target.addXmlValue( (com.melsania.config.rules.XmlValue) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					XmlBlock target = (XmlBlock) object;
					target.removeAllXmlValue();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Values follow the same pattern: Castor fills a new XmlValue, then setValue
				// appends it to the parent's value list.
				return new com.melsania.config.rules.XmlValue();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.XmlValue");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _xmlValueList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The minimum is zero here too, so a block may hold only blocks, only values, or neither
		// and still pass validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Nothing in this class assigns _identity, so no identity field is declared and this returns
	 * null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.XmlBlock.class;
	}

	/**
	 * _nsPrefix and _nsURI are never set, so both namespace getters return null.
	 */
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor is its own type validator and applies the field validators built in the
	 * constructor.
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
