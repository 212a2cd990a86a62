/*
 * Maps SOAPConnectorType to XML as seven attributes: four optional booleans (CheckSoapFault,
 * MustUnderstand, ProxyHeaders, TranslateHeaders), two strings (SoapAction, SoapActionURI) and an
 * enumerated SoapImplementation. Each attribute gets a descriptor and an anonymous handler that
 * moves the value between the attribute and the object's accessors. Boolean handlers use the
 * object's has and delete methods, so an unset flag stays distinct from false in both directions.
 * The enum handler is wrapped so that attribute text is converted to and from the enumerated type.
 * SOAPConnectorDescriptor builds on these mappings for the SOAPConnector element.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of SOAPConnectorType.
 */
public class SOAPConnectorTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SOAPConnectorTypeDescriptor() {
		super();
		_xmlName = "SOAPConnectorType";
		// False: this describes a reusable type, and the element name for the concrete element
		// comes from SOAPConnectorDescriptor.
		_elementDefinition = false;
		// The three variables are reused for every attribute; each descriptor stays registered
		// after reassignment because addFieldDescriptor keeps the object itself.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _checkSoapFault
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_checkSoapFault", "CheckSoapFault", org.exolab.castor.xml.NodeType.Attribute);
		// Boolean.TYPE maps to a primitive boolean property; a primitive cannot be null, so the
		// object tracks presence separately through hasCheckSoapFault.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				// Returning null when the flag was never set keeps the attribute out of the
				// output. Only a set flag yields Boolean.TRUE or FALSE, so a flag set to false is
				// written as false rather than dropped.
				if (!target.hasCheckSoapFault()) { return null; }
				return (target.getCheckSoapFault() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Clearing through deleteCheckSoapFault makes hasCheckSoapFault false
						// again, instead of forcing the field to false and leaving it marked as
						// present.
						target.deleteCheckSoapFault();
						return;
					}
					// Unboxes the converted Boolean; a value of another class fails the cast and
					// is reported as IllegalStateException.
					target.setCheckSoapFault( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Schema type boolean lets Castor convert between the attribute text and a Boolean before
		// setValue runs.
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _checkSoapFault
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _soapAction
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_soapAction", "SoapAction", org.exolab.castor.xml.NodeType.Attribute);
		// SoapAction is a plain string; immutable lets Castor take the attribute text as the value
		// directly.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				return target.getSoapAction();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					target.setSoapAction( (java.lang.String) value);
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

		//-- validation code for: _soapAction
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _mustUnderstand
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_mustUnderstand", "MustUnderstand", org.exolab.castor.xml.NodeType.Attribute);
		// Same presence-tracking pattern as CheckSoapFault: the has, set and delete methods keep
		// an absent attribute apart from false.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				if (!target.hasMustUnderstand()) { return null; }
				return (target.getMustUnderstand() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteMustUnderstand();
						return;
					}
					target.setMustUnderstand( ((java.lang.Boolean) value).booleanValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _mustUnderstand
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _proxyHeaders
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_proxyHeaders", "ProxyHeaders", org.exolab.castor.xml.NodeType.Attribute);
		// Third optional flag, handled exactly like the other booleans through hasProxyHeaders and
		// deleteProxyHeaders.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				if (!target.hasProxyHeaders()) { return null; }
				return (target.getProxyHeaders() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteProxyHeaders();
						return;
					}
					target.setProxyHeaders( ((java.lang.Boolean) value).booleanValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _proxyHeaders
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _translateHeaders
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_translateHeaders", "TranslateHeaders", org.exolab.castor.xml.NodeType.Attribute);
		// Fourth optional flag; an absent TranslateHeaders attribute leaves hasTranslateHeaders
		// false.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				if (!target.hasTranslateHeaders()) { return null; }
				return (target.getTranslateHeaders() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteTranslateHeaders();
						return;
					}
					target.setTranslateHeaders( ((java.lang.Boolean) value).booleanValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _translateHeaders
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _soapActionURI
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_soapActionURI", "SoapActionURI", org.exolab.castor.xml.NodeType.Attribute);
		// Second plain string attribute, passed through unchanged like SoapAction.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				return target.getSoapActionURI();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					target.setSoapActionURI( (java.lang.String) value);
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

		//-- validation code for: _soapActionURI
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _soapImplementation
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType.class, "_soapImplementation", "SoapImplementation", org.exolab.castor.xml.NodeType.Attribute);
		// The descriptor's type is the enumeration class rather than String, so the attribute maps
		// to values of that class.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SOAPConnectorType target = (SOAPConnectorType) object;
				return target.getSoapImplementation();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SOAPConnectorType target = (SOAPConnectorType) object;
					// default value supplied; as such, do not inject null values
					if (value == null) {
						// Returning early leaves whatever value the object already holds in place,
						// so a missing attribute does not overwrite it with null.
						return;
					}

					target.setSoapImplementation( (com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Wrapping in EnumFieldHandler converts between the attribute text and
		// SOAPConnectorTypeSoapImplementationType around the inner handler, so the inner handler
		// receives enumeration values rather than raw text.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.SOAPConnectorTypeSoapImplementationType.class, handler);
		// Immutable: the value is looked up from the attribute text, so nothing is created through
		// the inner newInstance.
		desc.setImmutable(true);
		desc.setSchemaType("SOAPConnectorTypeSoapImplementationType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _soapImplementation
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No occurrence limit is set, so the attribute may be left out and the object's existing
		// value stays in place.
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
		return com.melsania.config.rules.SOAPConnectorType.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns itself, so validating a SOAPConnectorType, or a SOAPConnector through the
		// subclass descriptor, runs the seven field validators set in the constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
