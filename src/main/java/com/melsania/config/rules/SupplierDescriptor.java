/*
 * Maps a Supplier object to and from a "Supplier" XML element for the Castor XML framework. The
 * constructor first registers six String attributes (Name, Code, Timestamp, Username, Address,
 * Version), then three single child elements (SPIConnector, LoggingProvider, AlertProvider). Each
 * field gets an anonymous handler that calls the matching Supplier getter when marshalling and the
 * setter when unmarshalling. The child elements are also added to a sequence, which fixes the
 * order in which they are expected. Code and SPIConnector are the only fields marked required,
 * both with a minimum of one occurrence.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Supplier.
 */
public class SupplierDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SupplierDescriptor() {
		super();
		// XML names are case-sensitive, and this descriptor uses capitalised names ("Supplier",
		// "Name", "Code"). An attribute written as code="X" therefore does not match the Code
		// field.
		_xmlName = "Supplier";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// These three locals are reassigned for each field. Every descriptor captures its own
		// handler instance before the next block overwrites the variable.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		// Immutable String values are replaced wholesale through setValue rather than changed in
		// place; the same holds for every attribute below.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				// The cast is outside the try block, so an object that is not a Supplier surfaces
				// as a plain ClassCastException from getValue.
				Supplier target = (Supplier) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// A failed cast or setter call is turned into IllegalStateException. Only the
				// ex.toString() text is carried over, and the original exception is not attached
				// as the cause.
				try {
					Supplier target = (Supplier) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returning null means Castor builds the String itself from the attribute text instead
			// of asking this handler for an object.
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
		desc.setValidator(fieldValidator);
		//-- _code
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_code", "Code", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Supplier target = (Supplier) object;
				return target.getCode();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
					target.setCode( (java.lang.String) value);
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
		// Code is the only required attribute. Together with the minimum of one in its validator,
		// a Supplier element without a Code attribute fails validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _code
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 1 is the validator side of the setRequired call above; the other attributes
		// keep the default validator with no minimum set.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _timestamp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_timestamp", "Timestamp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Supplier target = (Supplier) object;
				// Timestamp is carried as plain text, with no date parsing in this handler, so
				// whatever string is in the attribute reaches setTimestamp unchanged.
				return target.getTimestamp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
					target.setTimestamp( (java.lang.String) value);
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
				Supplier target = (Supplier) object;
				return target.getUsername();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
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
				Supplier target = (Supplier) object;
				return target.getAddress();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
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
				Supplier target = (Supplier) object;
				return target.getVersion();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
					// Version is likewise kept as a string, so a value such as "1.10" stays
					// exactly as written rather than being read as a number.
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

		//-- _SPIConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SPIConnector.class, "_SPIConnector", "SPIConnector", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Supplier target = (Supplier) object;
				return target.getSPIConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
					// Castor passes the SPIConnector it built and filled through newInstance; a
					// single setter call then replaces any connector already held.
					target.setSPIConnector( (com.melsania.config.rules.SPIConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// For a complex child, newInstance supplies an empty SPIConnector. Castor fills it
				// from the nested element before calling setValue with it.
				return new com.melsania.config.rules.SPIConnector();
			}
		};
		// The schema type is the full Java class name, which links this field to the descriptor
		// for that class rather than to a simple XML type.
		desc.setSchemaType("com.melsania.config.rules.SPIConnector");
		desc.setHandler(handler);
		// SPIConnector is required and, as the first sequence element, must lead the children. A
		// Supplier that has only LoggingProvider and AlertProvider fails validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _SPIConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _loggingProvider
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.LoggingProvider.class, "_loggingProvider", "LoggingProvider", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Supplier target = (Supplier) object;
				return target.getLoggingProvider();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
					// LoggingProvider is optional. It has no required flag and no minimum on its
					// validator, so leaving it out leaves the Supplier's logging provider unset.
					target.setLoggingProvider( (com.melsania.config.rules.LoggingProvider) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.LoggingProvider();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.LoggingProvider");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered second, so LoggingProvider is expected after SPIConnector and before
		// AlertProvider.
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
				Supplier target = (Supplier) object;
				return target.getAlertProvider();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Supplier target = (Supplier) object;
					// AlertProvider is optional in the same way as LoggingProvider, and it is the
					// last child in the sequence.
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
		addSequenceElement(desc);

		//-- validation code for: _alertProvider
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
		// Tells Castor which class to instantiate and describe with this descriptor, which is what
		// ties the "Supplier" element to the Supplier type.
		return com.melsania.config.rules.Supplier.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returning this makes the descriptor validate Supplier instances itself, using the field
		// validators set up in the constructor. This is where the Code and SPIConnector minimums
		// are enforced.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
