/*
 * Maps SmallSampleWindow to a SmallSampleWindow element with two required attributes: Size, an
 * int, and Weight, a decimal. Each field has a handler that reads or writes through the object's
 * accessors and a validator demanding at least one occurrence, so validation fails unless both are
 * present.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of SmallSampleWindow.
 */
public class SmallSampleWindowDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SmallSampleWindowDescriptor() {
		super();
		_xmlName = "SmallSampleWindow";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _size
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_size", "Size", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SmallSampleWindow target = (SmallSampleWindow) object;
				// An unset size reports null, so it is treated as missing: a new SmallSampleWindow
				// fails validation, while after setSize(0) this returns 0 and passes.
				if (!target.hasSize()) { return null; }
				return new java.lang.Integer(target.getSize());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SmallSampleWindow target = (SmallSampleWindow) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// Unboxes the Integer; setSize also raises the flag, so a parsed 0 counts as
					// present.
					target.setSize( ((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		// Required, together with minOccurs 1 below, makes a missing Size a validation error.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _size
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _weight
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.math.BigDecimal.class, "_weight", "Weight", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SmallSampleWindow target = (SmallSampleWindow) object;
				// Null until setWeight is called, which leaves the required Weight missing.
				return target.getWeight();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SmallSampleWindow target = (SmallSampleWindow) object;
					target.setWeight( (java.math.BigDecimal) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Supplies a zero BigDecimal as the starting instance for Weight.
				return new java.math.BigDecimal(0);
			}
		};
		// Immutable: the BigDecimal is replaced as a whole, never changed in place.
		desc.setImmutable(true);
		desc.setSchemaType("decimal");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _weight
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Weight must occur once, like Size; a null weight fails validation.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// Never assigned, so no identity field exists and this returns null.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.SmallSampleWindow.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself is the type validator, running both field validators.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
