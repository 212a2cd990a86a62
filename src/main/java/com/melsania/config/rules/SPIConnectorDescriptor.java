/*
 * Tells Castor how SPIConnector maps to the SPIConnector element. The constructor registers nine
 * attribute descriptors, then an Authentication element and the connector choice, under a sequence
 * compositor that orders the two element fields. Each descriptor pairs an anonymous handler
 * calling SPIConnector's accessors with a FieldValidator; ConnectionType, ConnectionCount and
 * Timeout are required with a minimum of one. The int attributes go through has and delete
 * accessors: an unset value is left out on output, and null input is ignored for required ints but
 * clears optional ones. The choice is a container field described by SPIConnectorChoiceDescriptor.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of SPIConnector.
 */
public class SPIConnectorDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * Set to true in the constructor: SPIConnector is an element in its own right, unlike the
	 * choice.
	 */
	private boolean _elementDefinition;

	/**
	 * The prefix, URI and identity are never assigned, so the element has no namespace and no
	 * identity field.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SPIConnectorDescriptor() {
		super();
		// The element name used for this class; the choice descriptor leaves its own name unset.
		_xmlName = "SPIConnector";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// These three locals are reassigned in every field block below before use.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _connectionType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.ConnectionTypeType.class, "_connectionType", "ConnectionType", org.exolab.castor.xml.NodeType.Attribute);
		// This plain handler sees only ConnectionTypeType values, never text, because the next
		// step wraps it.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				return target.getConnectionType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					target.setConnectionType( (com.melsania.config.rules.types.ConnectionTypeType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// EnumFieldHandler wraps the plain handler so Castor converts between the attribute's text
		// and a ConnectionTypeType value in both directions.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.ConnectionTypeType.class, handler);
		// Immutable: the value is replaced as a whole, never built by newInstance and filled in;
		// newInstance returns null.
		desc.setImmutable(true);
		desc.setSchemaType("ConnectionTypeType");
		desc.setHandler(handler);
		// Required, and the validator below sets a minimum of one, so validating an SPIConnector
		// whose ConnectionType is null fails.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _connectionType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _connectionCount
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_connectionCount", "ConnectionCount", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				// Returns null when no count was ever set, so the attribute is left out rather
				// than written as the int default 0; after setConnectionCount(4) it returns
				// Integer 4 and the attribute is written as 4.
				if (!target.hasConnectionCount()) { return null; }
				return new java.lang.Integer(target.getConnectionCount());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// A null value is ignored, not cleared, so a count set earlier stays. Unboxing
					// means a value that is not an Integer raises ClassCastException, rethrown as
					// IllegalStateException with only its text.
					target.setConnectionCount( ((java.lang.Integer) value).intValue());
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
		// Required: validation sees the count as present only while hasConnectionCount() is true,
		// because getValue returns null otherwise.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _connectionCount
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _endpointURL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_endpointURL", "EndpointURL", org.exolab.castor.xml.NodeType.Attribute);
		// An optional string attribute: neither setRequired nor a minimum is set, so validation
		// accepts a null EndpointURL and getValue's null leaves the attribute off.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				return target.getEndpointURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					target.setEndpointURL( (java.lang.String) value);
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

		//-- validation code for: _endpointURL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _timeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_timeout", "Timeout", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				// Same has-check as ConnectionCount; Timeout is also required, so a timeout that
				// was never set fails validation.
				if (!target.hasTimeout()) { return null; }
				return new java.lang.Integer(target.getTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// As with ConnectionCount, a null value returns early and leaves any earlier
					// timeout in place.
					target.setTimeout( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _timeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _maxPendingQueue
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_maxPendingQueue", "MaxPendingQueue", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				// MaxPendingQueue is optional: no setRequired and no minimum, so an unset value
				// just drops the attribute.
				if (!target.hasMaxPendingQueue()) { return null; }
				return new java.lang.Integer(target.getMaxPendingQueue());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Null clears the value through deleteMaxPendingQueue, so
						// hasMaxPendingQueue turns false and the attribute drops on the next
						// marshal, unlike the required ints, which ignore null.
						target.deleteMaxPendingQueue();
						return;
					}
					target.setMaxPendingQueue( ((java.lang.Integer) value).intValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _maxPendingQueue
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _maxResends
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_maxResends", "MaxResends", org.exolab.castor.xml.NodeType.Attribute);
		// MaxResends follows the MaxPendingQueue pattern: optional, a has-check on read and delete
		// on null.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				if (!target.hasMaxResends()) { return null; }
				return new java.lang.Integer(target.getMaxResends());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteMaxResends();
						return;
					}
					target.setMaxResends( ((java.lang.Integer) value).intValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _maxResends
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sendThreadStack
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_sendThreadStack", "SendThreadStack", org.exolab.castor.xml.NodeType.Attribute);
		// SendThreadStack, same optional pattern, using its own has, delete and set accessors.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				if (!target.hasSendThreadStack()) { return null; }
				return new java.lang.Integer(target.getSendThreadStack());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteSendThreadStack();
						return;
					}
					target.setSendThreadStack( ((java.lang.Integer) value).intValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _sendThreadStack
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _serverThreadStack
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_serverThreadStack", "ServerThreadStack", org.exolab.castor.xml.NodeType.Attribute);
		// ServerThreadStack, same optional pattern; no range is checked here, so any int is
		// accepted.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				if (!target.hasServerThreadStack()) { return null; }
				return new java.lang.Integer(target.getServerThreadStack());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteServerThreadStack();
						return;
					}
					target.setServerThreadStack( ((java.lang.Integer) value).intValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _serverThreadStack
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _connectTimeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_connectTimeout", "ConnectTimeout", org.exolab.castor.xml.NodeType.Attribute);
		// ConnectTimeout, the last of the nine attributes and optional, unlike the required
		// Timeout attribute.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				if (!target.hasConnectTimeout()) { return null; }
				return new java.lang.Integer(target.getConnectTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteConnectTimeout();
						return;
					}
					target.setConnectTimeout( ((java.lang.Integer) value).intValue());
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _connectTimeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _authentication
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Authentication.class, "_authentication", "Authentication", org.exolab.castor.xml.NodeType.Element);
		// Authentication is the first element field and the first sequence element; with no
		// minimum set it may be absent.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				return target.getAuthentication();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					target.setAuthentication( (com.melsania.config.rules.Authentication) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// A new Authentication is built for Castor to fill from the element's content.
				return new com.melsania.config.rules.Authentication();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Authentication");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _authentication
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _SPIConnectorChoice
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SPIConnectorChoice.class, "_SPIConnectorChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
		// The XML name given to this descriptor is a placeholder not meant to appear in XML: as a
		// container field, the choice contributes the chosen connector's element itself, with no
		// wrapper element.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnector target = (SPIConnector) object;
				return target.getSPIConnectorChoice();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnector target = (SPIConnector) object;
					target.setSPIConnectorChoice( (com.melsania.config.rules.SPIConnectorChoice) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// A new SPIConnectorChoice is created here, so a connector element met while
				// unmarshalling has an object to be stored in.
				return new com.melsania.config.rules.SPIConnectorChoice();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SPIConnectorChoice");
		desc.setHandler(handler);
		// Container: the choice's connector fields are read and written as if they sat directly
		// under SPIConnector.
		desc.setContainer(true);
		// The nested descriptor supplies the eight connector mappings and the choice compositor;
		// each SPIConnectorDescriptor builds its own SPIConnectorChoiceDescriptor.
		desc.setClassDescriptor(new com.melsania.config.rules.SPIConnectorChoiceDescriptor());
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Second sequence element after Authentication, so under the sequence compositor an
		// Authentication element comes before the connector element.
		addSequenceElement(desc);

		//-- validation code for: _SPIConnectorChoice
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum is set, so validation does not demand that a connector is present.
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Always null, because _identity is never assigned.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.SPIConnector.class;
	}

	/**
	 * Null, like getNameSpaceURI below: the element is mapped without a namespace.
	 */
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor is its own TypeValidator, so validating an SPIConnector checks the
		// required attributes and the sequence registered above.
		return this;
	}

	public java.lang.String getXMLName() {
		// Returns SPIConnector, the name set in the constructor.
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
