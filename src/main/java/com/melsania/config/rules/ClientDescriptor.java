/*
 * Maps Client to and from an XML element named Client for Castor. The constructor registers one
 * field descriptor per Client field: eight attributes (Name, ClientId, Timeout, MaxResends,
 * Timestamp, Username, Address, Version) and three child elements (Authentication,
 * LoggingProvider, AlertProvider). Each anonymous handler reads through a Client getter and writes
 * through the matching setter. For the two int attributes the handlers translate between Integer
 * objects and Client's has-flags. Only ClientId and Authentication are marked required. The
 * remaining methods return fixed class metadata.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Client.
 */
public class ClientDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned, so getIdentity returns null and Client has no identity field for Castor.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ClientDescriptor() {
		super();
		_xmlName = "Client";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// These three locals are reused by every field block below, and each block overwrites
		// them. A block must therefore attach its handler and validator to desc before the next
		// block reassigns it.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		// The XML name passed to the descriptor, "Name", is what appears in the document; "_name"
		// only names the Java field.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// An exception from the cast or setter becomes an IllegalStateException
					// holding only its text; the original exception object is not kept as the
					// cause.
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null because a string attribute has no child object to construct.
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
		// Name is neither marked required nor given a minimum occurrence, so a Client without a
		// Name attribute is not rejected here.
		desc.setValidator(fieldValidator);
		//-- _clientId
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_clientId", "ClientId", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getClientId();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setClientId( (java.lang.String) value);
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
		// ClientId is the only attribute marked required. Together with minOccurs 1 below, this
		// makes validation of a Client whose clientId is null fail.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _clientId
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _timeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_timeout", "Timeout", org.exolab.castor.xml.NodeType.Attribute);
		// Timeout is a primitive int, which cannot hold null. This handler therefore maps absence
		// to Client's has-flag instead of passing a null value through.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				// An unset timeout yields null rather than 0. A Client whose timeout was never set
				// marshals without a Timeout attribute, while setTimeout(0) produces Timeout="0".
				if (!target.hasTimeout()) { return null; }
				return new java.lang.Integer(target.getTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteTimeout();
						return;
					}
					// A value that is not an Integer throws ClassCastException, which the catch
					// below rethrows as IllegalStateException.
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
		// The int schema type, matching the Integer.TYPE field type given to the descriptor, has
		// the Timeout text handled as an integer rather than as a string.
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _timeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _maxResends
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_maxResends", "MaxResends", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				// Same rule as Timeout: MaxResends is produced only while hasMaxResends is true.
				if (!target.hasMaxResends()) { return null; }
				return new java.lang.Integer(target.getMaxResends());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteMaxResends();
						return;
					}
					// setMaxResends also sets the has-flag, so any non-null value read from XML
					// marks the field present.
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
		//-- _timestamp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_timestamp", "Timestamp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getTimestamp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setTimestamp( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Timestamp is kept as plain string text; no date parsing happens in this binding.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _timestamp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _username
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_username", "Username", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getUsername();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setUsername( (java.lang.String) value);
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

		//-- validation code for: _username
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _address
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_address", "Address", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getAddress();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setAddress( (java.lang.String) value);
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

		//-- validation code for: _address
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _version
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_version", "Version", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getVersion();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setVersion( (java.lang.String) value);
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

		//-- validation code for: _version
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _authentication
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Authentication.class, "_authentication", "Authentication", org.exolab.castor.xml.NodeType.Element);
		// Child elements start here. Unlike the attribute handlers, these create the nested object
		// in newInstance so that Castor has something to fill.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getAuthentication();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setAuthentication( (com.melsania.config.rules.Authentication) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Castor fills this empty Authentication from the child element's content and then
				// passes it to setValue.
				return new com.melsania.config.rules.Authentication();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Authentication");
		desc.setHandler(handler);
		// Authentication is the only required child element, so validation fails while
		// getAuthentication returns null.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Adding it to the sequence first puts Authentication ahead of LoggingProvider and
		// AlertProvider in the element order.
		addSequenceElement(desc);

		//-- validation code for: _authentication
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 1 pairs with setRequired above; either alone would leave the rule half stated.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _loggingProvider
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.LoggingProvider.class, "_loggingProvider", "LoggingProvider", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getLoggingProvider();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setLoggingProvider( (com.melsania.config.rules.LoggingProvider) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Returns a new empty LoggingProvider for Castor to populate from the
				// LoggingProvider element.
				return new com.melsania.config.rules.LoggingProvider();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.LoggingProvider");
		desc.setHandler(handler);
		// LoggingProvider is not marked required and its validator keeps no minimum, so a Client
		// without it still validates.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _loggingProvider
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _alertProvider
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.AlertProvider.class, "_alertProvider", "AlertProvider", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Client target = (Client) object;
				return target.getAlertProvider();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Client target = (Client) object;
					target.setAlertProvider( (com.melsania.config.rules.AlertProvider) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.AlertProvider();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.AlertProvider");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Appended last, so AlertProvider follows LoggingProvider in the sequence, and is optional
		// like it.
		addSequenceElement(desc);

		//-- validation code for: _alertProvider
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}

	/**
	 * Returns null, so no access mode is declared for Client.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Client.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor itself serves as the type validator, so validation uses the field validators
	 * registered in the constructor.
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
