/*
 * Tells Castor how SPIConnectorChoice maps to XML: the constructor registers eight element field
 * descriptors, one per connector kind, under a choice compositor, so the group is treated as
 * one-of rather than an ordered sequence. Each descriptor pairs an element name with an anonymous
 * handler whose getValue and setValue call the matching SPIConnectorChoice accessor, and with a
 * FieldValidator that sets no occurrence bounds. The descriptor has no XML name and is not an
 * element definition, so the choice gets no element of its own; SPIConnectorDescriptor attaches it
 * as a container field. The getters at the end report fixed values or fields that stay null.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of SPIConnectorChoice.
 */
public class SPIConnectorChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * Stays false: the choice is a group of elements, not an element of its own.
	 */
	private boolean _elementDefinition;

	/**
	 * The prefix, URI and XML name fields are never assigned, so they read as null: no namespace
	 * and no element name for the choice itself.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned either, so getIdentity reports no identity field.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SPIConnectorChoiceDescriptor() {
		super();
		_elementDefinition = false;

		//-- set grouping compositor
		setCompositorAsChoice();
		// These three locals are reused for each field in turn; every block below reassigns all
		// three before using them, so nothing carries from one field to the next.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _HTTPConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.HTTPConnector.class, "_HTTPConnector", "HTTPConnector", org.exolab.castor.xml.NodeType.Element);
		// Adapts SPIConnectorChoice's typed accessors to Castor's untyped handler interface; the
		// object passed in must be a SPIConnectorChoice, or the cast fails.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getHTTPConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Any failure, such as a ClassCastException when the value is not an
				// HTTPConnector, is rethrown as IllegalStateException that holds only the cause's
				// text, not the cause itself.
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setHTTPConnector( (com.melsania.config.rules.HTTPConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null, so this handler supplies no new HTTPConnector; the HTTPS, SOAP and
			// Session handlers do the same, while the Java, JDBC, MATIP and SMTP handlers
			// construct a new object.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// The schema type is the fully qualified name of the element's class rather than an XML
		// Schema built-in type.
		desc.setSchemaType("com.melsania.config.rules.HTTPConnector");
		desc.setHandler(handler);
		// A single value, not a list: at most one HTTPConnector element maps to this field.
		desc.setMultivalued(false);
		// addFieldDescriptor makes the field known to marshalling and unmarshalling;
		// addSequenceElement also adds it to the elements the choice compositor covers.
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _HTTPConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// This FieldValidator sets no minimum or maximum, so this element is not required on its
		// own. It is attached after registration, which still takes effect because desc is the
		// same object the class descriptor now holds.
		desc.setValidator(fieldValidator);
		//-- _HTTPSConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.HTTPSConnector.class, "_HTTPSConnector", "HTTPSConnector", org.exolab.castor.xml.NodeType.Element);
		// Same pattern as the HTTPConnector block; only the class, the element name and the
		// accessors called differ.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getHTTPSConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setHTTPSConnector( (com.melsania.config.rules.HTTPSConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("com.melsania.config.rules.HTTPSConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _HTTPSConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _SOAPConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SOAPConnector.class, "_SOAPConnector", "SOAPConnector", org.exolab.castor.xml.NodeType.Element);
		// SOAPConnector block, same shape; its newInstance also returns null.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getSOAPConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setSOAPConnector( (com.melsania.config.rules.SOAPConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SOAPConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _SOAPConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SessionConnector.class, "_sessionConnector", "SessionConnector", org.exolab.castor.xml.NodeType.Element);
		// SessionConnector block, same shape; the element name is SessionConnector while the Java
		// field is _sessionConnector.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getSessionConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setSessionConnector( (com.melsania.config.rules.SessionConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SessionConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _sessionConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _javaConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.JavaConnector.class, "_javaConnector", "JavaConnector", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getJavaConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setJavaConnector( (com.melsania.config.rules.JavaConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Unlike the four handlers above, this one builds a new JavaConnector, giving Castor
			// an object to fill from the element's content.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.JavaConnector();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.JavaConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _javaConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _JDBCConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.JDBCConnector.class, "_JDBCConnector", "JDBCConnector", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getJDBCConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setJDBCConnector( (com.melsania.config.rules.JDBCConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Builds a new JDBCConnector, like the JavaConnector handler.
				return new com.melsania.config.rules.JDBCConnector();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.JDBCConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _JDBCConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _MATIPConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.MATIPConnector.class, "_MATIPConnector", "MATIPConnector", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getMATIPConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setMATIPConnector( (com.melsania.config.rules.MATIPConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Builds a new MATIPConnector; a fresh object comes back on each call.
				return new com.melsania.config.rules.MATIPConnector();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.MATIPConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _MATIPConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _SMTPConnector
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SMTPConnector.class, "_SMTPConnector", "SMTPConnector", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SPIConnectorChoice target = (SPIConnectorChoice) object;
				return target.getSMTPConnector();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SPIConnectorChoice target = (SPIConnectorChoice) object;
					target.setSMTPConnector( (com.melsania.config.rules.SMTPConnector) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Builds a new SMTPConnector, the last of the four handlers that construct an
				// instance.
				return new com.melsania.config.rules.SMTPConnector();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SMTPConnector");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _SMTPConnector
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Last of the eight fields: the descriptor now holds eight element fields and no attribute
		// fields.
		desc.setValidator(fieldValidator);
	}

	/**
	 * Null: no access mode is declared for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Always null, because _identity is never assigned; SPIConnectorChoice has no identity field.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	/**
	 * Names the class this descriptor maps, tying the field descriptors above to
	 * SPIConnectorChoice.
	 */
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.SPIConnectorChoice.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor is its own TypeValidator, so validating a SPIConnectorChoice applies the
	 * rules XMLClassDescriptorImpl derives from the choice compositor and the field validators
	 * registered above.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	/**
	 * Null, because _xmlName is never set; only the chosen connector's own element appears in XML.
	 */
	public java.lang.String getXMLName() {
		return _xmlName;
	}

	/**
	 * False, as set in the constructor, which matches the missing XML name.
	 */
	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
