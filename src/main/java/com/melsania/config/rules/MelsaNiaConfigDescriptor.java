/*
 * Tells Castor how MelsaNiaConfig maps to XML. The constructor registers one field descriptor per
 * property. Each descriptor gets a handler that reads or writes the property through the bean's
 * getter and setter, plus a validator that carries its occurrence rule. The attributes are
 * registered first, then the five child elements in the order the sequence compositor will
 * require. The getters at the bottom supply the element name, the Java class and this object as
 * the type validator that Castor uses when marshalling, unmarshalling and validating.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of MelsaNiaConfig.
 */
public class MelsaNiaConfigDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * True because this descriptor defines the MelsaNiaConfig element itself, not only a reusable
	 * type.
	 */
	private boolean _elementDefinition;

	/**
	 * The namespace prefix and URI are never assigned, so the element is described with no
	 * namespace.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned, so getIdentity returns null and no property serves as the object's identity.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public MelsaNiaConfigDescriptor() {
		super();
		_xmlName = "MelsaNiaConfig";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// The sequence compositor set just above makes child element order matter. desc, handler
		// and fieldValidator are reused for every property, and each block reassigns them, so each
		// setter call below applies only to the most recent field.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		// Attribute names are matched with this capitalisation (Name, Version, Timestamp,
		// DeploymentTimestamp). Marking the string immutable tells Castor to replace the value
		// through setValue rather than change an existing object.
		desc.setImmutable(true);
		// Each handler adapts Castor's generic calls to the bean: getValue casts the target and
		// calls the getter, and setValue casts both arguments and calls the setter.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// A target or value of the wrong type raises ClassCastException, which is rethrown
				// as IllegalStateException; the new exception carries only the cause's toString
				// text, not the cause itself.
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// No instance is created for a String attribute; the value arrives ready-made through
			// setValue.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		// The descriptor is registered before its validator is set; this works because the
		// registered object is the same one that desc still points to.
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// This validator sets no minimum occurrence and the descriptor is not marked required, so
		// nothing here makes Name mandatory; the same holds for the other three attributes.
		desc.setValidator(fieldValidator);
		//-- _version
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_version", "Version", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getVersion();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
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
		//-- _timestamp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_timestamp", "Timestamp", org.exolab.castor.xml.NodeType.Attribute);
		// Timestamps are kept as plain strings with schema type string, so no date format is
		// checked on read or write.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getTimestamp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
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
		//-- _deploymentTimestamp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_deploymentTimestamp", "DeploymentTimestamp", org.exolab.castor.xml.NodeType.Attribute);
		// DeploymentTimestamp is the fourth and last attribute. Attributes are unordered in XML,
		// so unlike the elements they are not added to the sequence.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getDeploymentTimestamp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setDeploymentTimestamp( (java.lang.String) value);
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

		//-- validation code for: _deploymentTimestamp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _systemProperties
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SystemProperties.class, "_systemProperties", "SystemProperties", org.exolab.castor.xml.NodeType.Element);
		// Element handlers differ from the attribute ones mainly in newInstance, which creates the
		// child object instead of returning null.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getSystemProperties();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setSystemProperties( (com.melsania.config.rules.SystemProperties) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns an empty SystemProperties, which Castor populates from the child element and
			// then passes to setValue.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.SystemProperties();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SystemProperties");
		desc.setHandler(handler);
		// Marked required here and given minOccurs 1 below, so validation fails when
		// SystemProperties is null.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Adding to the sequence fixes the element order: SystemProperties comes first, then
		// ServiceProviderManager, ClientInterface, Integration and RulesDeployment, following the
		// order of these calls.
		addSequenceElement(desc);

		//-- validation code for: _systemProperties
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 1 is the occurrence rule this validator checks; the attribute validators above
		// set no minimum.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _serviceProviderManager
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ServiceProviderManager.class, "_serviceProviderManager", "ServiceProviderManager", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getServiceProviderManager();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setServiceProviderManager( (com.melsania.config.rules.ServiceProviderManager) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ServiceProviderManager();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ServiceProviderManager");
		desc.setHandler(handler);
		// Second required element; SystemProperties and this are the only two children the
		// descriptor marks required.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _serviceProviderManager
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _clientInterface
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ClientInterface.class, "_clientInterface", "ClientInterface", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getClientInterface();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setClientInterface( (com.melsania.config.rules.ClientInterface) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ClientInterface();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ClientInterface");
		desc.setHandler(handler);
		// ClientInterface is neither marked required nor given a minimum, so nothing here makes it
		// mandatory; Integration and RulesDeployment below are set up the same way.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _clientInterface
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _integration
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Integration.class, "_integration", "Integration", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getIntegration();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setIntegration( (com.melsania.config.rules.Integration) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Integration();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Integration");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _integration
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _rulesDeployment
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.RulesDeployment.class, "_rulesDeployment", "RulesDeployment", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MelsaNiaConfig target = (MelsaNiaConfig) object;
				return target.getRulesDeployment();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MelsaNiaConfig target = (MelsaNiaConfig) object;
					target.setRulesDeployment( (com.melsania.config.rules.RulesDeployment) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.RulesDeployment();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.RulesDeployment");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Last in the sequence, so RulesDeployment must follow all the other children in the XML.
		addSequenceElement(desc);

		//-- validation code for: _rulesDeployment
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Always null, since _identity is never set.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	/**
	 * Ties this descriptor to MelsaNiaConfig, the class Castor instantiates for the root element
	 * when unmarshalling.
	 */
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.MelsaNiaConfig.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor serves as its own type validator, because XMLClassDescriptorImpl implements
	 * TypeValidator. It checks the object field by field using the validators registered in the
	 * constructor.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	/**
	 * Returns MelsaNiaConfig, the root element name set in the constructor; marshal writes this
	 * name and unmarshal expects it.
	 */
	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
