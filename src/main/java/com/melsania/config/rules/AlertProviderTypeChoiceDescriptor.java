/*
 * Maps AlertProviderTypeChoice for Castor as a choice group whose three alternatives are the
 * Email, Web and SMS elements, each bound through an anonymous handler to the matching getter and
 * setter. Because it is a choice, validation rejects an object with more than one of them set. The
 * descriptor has no element name and is not an element definition; AlertProviderDescriptor embeds
 * it as a container, so the chosen child is written straight inside AlertProvider.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of AlertProviderTypeChoice.
 */
public class AlertProviderTypeChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	/**
	 * Never assigned, so getXMLName returns null: the group has no element name of its own.
	 */
	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public AlertProviderTypeChoiceDescriptor() {
		super();
		// False because the choice exists only as a group inside AlertProvider, never as a
		// standalone element.
		_elementDefinition = false;

		//-- set grouping compositor
		setCompositorAsChoice();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _email
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Email.class, "_email", "Email", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertProviderTypeChoice target = (AlertProviderTypeChoice) object;
				return target.getEmail();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertProviderTypeChoice target = (AlertProviderTypeChoice) object;
					target.setEmail( (com.melsania.config.rules.Email) value);
				} catch (java.lang.Exception ex) {
					// Wraps any failure, including a value of the wrong class, as an
					// IllegalStateException with only the message text kept.
					throw new IllegalStateException(ex.toString());
				}
			}
			// Creates the empty Email that Castor fills while reading the nested element. The Web
			// and SMS handlers below do the same for their own types.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Email();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Email");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _email
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _web
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Web.class, "_web", "Web", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertProviderTypeChoice target = (AlertProviderTypeChoice) object;
				return target.getWeb();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertProviderTypeChoice target = (AlertProviderTypeChoice) object;
					target.setWeb( (com.melsania.config.rules.Web) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Web();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Web");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _web
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _SMS
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SMS.class, "_SMS", "SMS", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertProviderTypeChoice target = (AlertProviderTypeChoice) object;
				return target.getSMS();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertProviderTypeChoice target = (AlertProviderTypeChoice) object;
					target.setSMS( (com.melsania.config.rules.SMS) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.SMS();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SMS");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _SMS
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
		return com.melsania.config.rules.AlertProviderTypeChoice.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returning this makes the choice rule set in the constructor apply whenever an
	 * AlertProviderTypeChoice is validated.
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
