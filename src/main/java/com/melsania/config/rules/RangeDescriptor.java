/*
 * Maps Range to an XML element named Range with two required attributes: TopPercentage as a
 * decimal and SendEachNthRequest as an int. The handlers go through Range's getters and setters
 * and rethrow failures as IllegalStateException. Unlike the optional primitives in the Proxy and
 * PreProcMessageTransformation descriptors, a null SendEachNthRequest is ignored rather than
 * clearing the has flag.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Range.
 */
public class RangeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public RangeDescriptor() {
		super();
		_xmlName = "Range";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _topPercentage
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.math.BigDecimal.class, "_topPercentage", "TopPercentage", org.exolab.castor.xml.NodeType.Attribute);
		// getValue passes the BigDecimal through unchanged, including null.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Range target = (Range) object;
				return target.getTopPercentage();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Range target = (Range) object;
					target.setTopPercentage( (java.math.BigDecimal) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// newInstance returns a BigDecimal equal to zero.
				return new java.math.BigDecimal(0);
			}
		};
		desc.setImmutable(true);
		desc.setSchemaType("decimal");
		desc.setHandler(handler);
		// Required, together with the minimum of 1 set below.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _topPercentage
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _sendEachNthRequest
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_sendEachNthRequest", "SendEachNthRequest", org.exolab.castor.xml.NodeType.Attribute);
		// getValue returns null while the has flag is clear, even though the attribute is declared
		// required.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Range target = (Range) object;
				if (!target.hasSendEachNthRequest()) { return null; }
				return new java.lang.Integer(target.getSendEachNthRequest());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Range target = (Range) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// Reached only for a non-null value. A null leaves both the number and the has
					// flag as they were, because this field has no delete path.
					target.setSendEachNthRequest( ((java.lang.Integer) value).intValue());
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
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _sendEachNthRequest
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of 1 applies here just as it does for TopPercentage.
		fieldValidator.setMinOccurs(1);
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
		return com.melsania.config.rules.Range.class;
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
