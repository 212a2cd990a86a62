/*
 * Maps Authentication for Castor as a sequence of four child elements: UsernamePassword,
 * Certificate, FixedIP and MessageIdValue. The first three are nested objects that Castor creates
 * through newInstance and fills. The last is a String taken from element text. Each handler
 * forwards to the bean's getter or setter and wraps failures as IllegalStateException. The
 * descriptor is its own type validator, so these rules are what validate on an Authentication
 * checks.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Authentication.
 */
public class AuthenticationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	/**
	 * Never assigned, like _nsURI and _identity, so each of their getters returns null.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public AuthenticationDescriptor() {
		super();
		_xmlName = "Authentication";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _usernamePassword
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.UsernamePassword.class, "_usernamePassword", "UsernamePassword", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Authentication target = (Authentication) object;
				return target.getUsernamePassword();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Authentication target = (Authentication) object;
					target.setUsernamePassword( (com.melsania.config.rules.UsernamePassword) value);
				} catch (java.lang.Exception ex) {
					// A value of the wrong class becomes an IllegalStateException holding only its
					// message text.
					throw new IllegalStateException(ex.toString());
				}
			}
			// Supplies the empty UsernamePassword that Castor fills from the nested element during
			// unmarshalling.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.UsernamePassword();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.UsernamePassword");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _usernamePassword
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _certificate
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Certificate.class, "_certificate", "Certificate", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Authentication target = (Authentication) object;
				return target.getCertificate();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Authentication target = (Authentication) object;
					target.setCertificate( (com.melsania.config.rules.Certificate) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Certificate();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Certificate");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _certificate
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _fixedIP
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.FixedIP.class, "_fixedIP", "FixedIP", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Authentication target = (Authentication) object;
				return target.getFixedIP();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Authentication target = (Authentication) object;
					target.setFixedIP( (com.melsania.config.rules.FixedIP) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.FixedIP();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.FixedIP");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _fixedIP
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _messageIdValue
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_messageIdValue", "MessageIdValue", org.exolab.castor.xml.NodeType.Element);
		// A String can't be filled after creation, so it is marked immutable: Castor builds the
		// value from the text and passes it to setValue.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Authentication target = (Authentication) object;
				return target.getMessageIdValue();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Authentication target = (Authentication) object;
					target.setMessageIdValue( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Null for the same reason: there is no mutable String to create in advance.
				return null;
			}
		};
		// The schema type string means the text is kept as written, with no conversion.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _messageIdValue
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
		return com.melsania.config.rules.Authentication.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor doubles as the type validator, so the sequence and field validators above are
	 * what Validator.validate applies.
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
