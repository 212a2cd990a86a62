/*
 * Maps ParameterValue to a ParameterValue element with two string attributes, Name and Value, and
 * no child elements. The constructor repeats one pattern per attribute: build an
 * XMLFieldDescriptorImpl, attach an anonymous handler that casts and delegates to the getter or
 * setter, register the descriptor, then give it a default FieldValidator. The locals desc, handler
 * and fieldValidator are reused for the second attribute. This works because each object is
 * registered before its variable is reassigned.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ParameterValue.
 */
public class ParameterValueDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ParameterValueDescriptor() {
		super();
		// The element and attribute names here are capitalised (ParameterValue, Name, Value),
		// unlike the lowercase names used in objectVariable and optionXpath, so input must match
		// this case exactly.
		_xmlName = "ParameterValue";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ParameterValue target = (ParameterValue) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ParameterValue target = (ParameterValue) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Cast or setter failures become IllegalStateException carrying only the
					// message text of the cause.
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Null, because Castor passes the attribute's text straight to setValue.
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The validator is attached after addFieldDescriptor. It still takes effect because desc
		// is the same object that was already registered.
		desc.setValidator(fieldValidator);
		//-- _value
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_value", "Value", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ParameterValue target = (ParameterValue) object;
				return target.getValue();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ParameterValue target = (ParameterValue) object;
					target.setValue( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Same wrapping as for Name: a value that is not a String gives
					// IllegalStateException.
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

		//-- validation code for: _value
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
		return com.melsania.config.rules.ParameterValue.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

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
