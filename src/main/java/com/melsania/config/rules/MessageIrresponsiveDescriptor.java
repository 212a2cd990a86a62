/*
 * Maps MessageIrresponsive to an element with three required attributes: MarkDownAfterFailures and
 * RetryAfter as ints, and Enabled as a boolean. The bean holds primitives, so each getValue
 * handler first asks the bean's has-method whether the value was set. It returns null when it was
 * not, which keeps an unset attribute out of the output instead of writing whatever the getter
 * currently returns. On unmarshalling, setValue unboxes the Integer or Boolean it receives into
 * the primitive setter and silently skips a null. Each field is marked required with a minimum
 * occurrence of one, so validation expects all three attributes.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of MessageIrresponsive.
 */
public class MessageIrresponsiveDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned in this class, so getIdentity returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public MessageIrresponsiveDescriptor() {
		super();
		_xmlName = "MessageIrresponsive";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _markDownAfterFailures
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_markDownAfterFailures", "MarkDownAfterFailures", org.exolab.castor.xml.NodeType.Attribute);
		// The three handlers differ only in which has-method, getter and setter they call, and in
		// the boxed type they produce.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageIrresponsive target = (MessageIrresponsive) object;
				// Returning null for an unset value keeps MarkDownAfterFailures out of the
				// marshalled element rather than writing the getter's current int.
				if (!target.hasMarkDownAfterFailures()) { return null; }
				return new java.lang.Integer(target.getMarkDownAfterFailures());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageIrresponsive target = (MessageIrresponsive) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// The value must already be an Integer. An attribute of 5 arrives as Integer 5
					// and is unboxed to int 5. Any other type throws ClassCastException, which the
					// catch rethrows as IllegalStateException.
					target.setMarkDownAfterFailures( ((java.lang.Integer) value).intValue());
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
		// Together with the minimum occurrence of one set below, this makes MarkDownAfterFailures
		// an attribute the validator expects to be present.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _markDownAfterFailures
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _retryAfter
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_retryAfter", "RetryAfter", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageIrresponsive target = (MessageIrresponsive) object;
				// The same has-check as above, so an unset RetryAfter marshals as an absent
				// attribute.
				if (!target.hasRetryAfter()) { return null; }
				return new java.lang.Integer(target.getRetryAfter());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageIrresponsive target = (MessageIrresponsive) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					target.setRetryAfter( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _retryAfter
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _enabled
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_enabled", "Enabled", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageIrresponsive target = (MessageIrresponsive) object;
				if (!target.hasEnabled()) { return null; }
				// Maps the primitive onto the shared Boolean.TRUE and Boolean.FALSE constants
				// rather than allocating a new Boolean.
				return (target.getEnabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageIrresponsive target = (MessageIrresponsive) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// A value that is not a Boolean ends up, through the catch below, as an
					// IllegalStateException.
					target.setEnabled( ((java.lang.Boolean) value).booleanValue());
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
		// Enabled is required as well, so a MessageIrresponsive element is expected to carry all
		// three attributes.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _enabled
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Null means no access mode is declared for this mapping.
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.MessageIrresponsive.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself acts as the type validator for MessageIrresponsive.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
