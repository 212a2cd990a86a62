/*
 * Tells Castor how an AlertProvider maps to XML: an element named AlertProvider whose children
 * come in sequence, first AlertElements, then a container for the delivery-channel choice. Each
 * field gets an anonymous handler that reads and writes the bean through its getter and setter, a
 * newInstance hook used while unmarshalling, and an empty FieldValidator. The descriptor serves as
 * its own type validator, so Validator.validate on an AlertProvider runs the rules registered
 * here.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of AlertProvider.
 */
public class AlertProviderDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	/**
	 * Never assigned, like _nsURI, so both stay null and the element is written without a
	 * namespace.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned, so getIdentity returns null and instances have no identity field.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public AlertProviderDescriptor() {
		super();
		_xmlName = "AlertProvider";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// Reused for each field in turn; each field descriptor keeps the handler and validator it
		// was given before these variables are overwritten.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _alertElements
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.AlertElements.class, "_alertElements", "AlertElements", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertProvider target = (AlertProvider) object;
				return target.getAlertElements();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertProvider target = (AlertProvider) object;
					target.setAlertElements( (com.melsania.config.rules.AlertElements) value);
				} catch (java.lang.Exception ex) {
					// Any failure, such as a value of the wrong class, surfaces as an
					// IllegalStateException that carries only the original message text, not the
					// cause.
					throw new IllegalStateException(ex.toString());
				}
			}
			// Called while unmarshalling to create the empty child that Castor then fills from the
			// nested AlertElements element.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.AlertElements();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.AlertElements");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Records the order of children: AlertElements must come before the channel element.
		addSequenceElement(desc);

		//-- validation code for: _alertElements
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _alertProviderTypeChoice
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.AlertProviderTypeChoice.class, "_alertProviderTypeChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertProvider target = (AlertProvider) object;
				return target.getAlertProviderTypeChoice();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertProvider target = (AlertProvider) object;
					target.setAlertProviderTypeChoice( (com.melsania.config.rules.AlertProviderTypeChoice) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.AlertProviderTypeChoice();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.AlertProviderTypeChoice");
		desc.setHandler(handler);
		desc.setContainer(true);
		// Hands over the child descriptor directly, so Castor maps the container's three members
		// from it.
		desc.setClassDescriptor(new com.melsania.config.rules.AlertProviderTypeChoiceDescriptor());
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _alertProviderTypeChoice
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.AlertProvider.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself is the type validator, so the sequence rule and field validators
		// above are what validation checks.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
