/*
 * Holds the root configuration: four string attributes (name, version, timestamp, deployment
 * timestamp) and five child sections, such as system properties and rules deployment. Castor fills
 * the object through the static unmarshal and writes it back through marshal. Both use the field
 * handlers in MelsaNiaConfigDescriptor, which call these getters and setters. validate and isValid
 * apply that descriptor's rules, and under those rules the system properties and service provider
 * manager sections are required.
 */
package com.melsania.config.rules;

/**
 * The system configuration, read from system/MelsaNiaConfig.xml (root element MelsaNiaConfig).
 */
public class MelsaNiaConfig implements java.io.Serializable {

	/**
	 * Attribute values are kept as raw strings; the version and the timestamps are neither parsed
	 * nor checked here.
	 */
	private java.lang.String _name;

	private java.lang.String _version;

	private java.lang.String _timestamp;

	private java.lang.String _deploymentTimestamp;

	/**
	 * Required child section: the descriptor marks it required with minOccurs 1, so validation
	 * fails while this field is null.
	 */
	private com.melsania.config.rules.SystemProperties _systemProperties;

	/**
	 * Also required by the descriptor, in the same way as the system properties.
	 */
	private com.melsania.config.rules.ServiceProviderManager _serviceProviderManager;

	/**
	 * Optional section, as are integration and rules deployment; the descriptor sets no minimum
	 * for any of them, so they stay null when the element is absent.
	 */
	private com.melsania.config.rules.ClientInterface _clientInterface;

	private com.melsania.config.rules.Integration _integration;

	private com.melsania.config.rules.RulesDeployment _rulesDeployment;

	public MelsaNiaConfig() {
		super();
	}

	public com.melsania.config.rules.ClientInterface getClientInterface() {
		return this._clientInterface;
	}

	public java.lang.String getDeploymentTimestamp() {
		return this._deploymentTimestamp;
	}

	public com.melsania.config.rules.Integration getIntegration() {
		return this._integration;
	}

	public java.lang.String getName() {
		return this._name;
	}

	public com.melsania.config.rules.RulesDeployment getRulesDeployment() {
		return this._rulesDeployment;
	}

	public com.melsania.config.rules.ServiceProviderManager getServiceProviderManager() {
		return this._serviceProviderManager;
	}

	public com.melsania.config.rules.SystemProperties getSystemProperties() {
		return this._systemProperties;
	}

	public java.lang.String getTimestamp() {
		return this._timestamp;
	}

	public java.lang.String getVersion() {
		return this._version;
	}

	/**
	 * Wraps validate and returns false on a ValidationException instead of throwing it.
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * The setters only store the reference they are given; nothing here checks or copies the
	 * value, and checks are left to validate.
	 */
	public void setClientInterface(final com.melsania.config.rules.ClientInterface clientInterface) {
		this._clientInterface = clientInterface;
	}

	public void setDeploymentTimestamp(final java.lang.String deploymentTimestamp) {
		this._deploymentTimestamp = deploymentTimestamp;
	}

	public void setIntegration(final com.melsania.config.rules.Integration integration) {
		this._integration = integration;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setRulesDeployment(final com.melsania.config.rules.RulesDeployment rulesDeployment) {
		this._rulesDeployment = rulesDeployment;
	}

	public void setServiceProviderManager(final com.melsania.config.rules.ServiceProviderManager serviceProviderManager) {
		this._serviceProviderManager = serviceProviderManager;
	}

	public void setSystemProperties(final com.melsania.config.rules.SystemProperties systemProperties) {
		this._systemProperties = systemProperties;
	}

	public void setTimestamp(final java.lang.String timestamp) {
		this._timestamp = timestamp;
	}

	public void setVersion(final java.lang.String version) {
		this._version = version;
	}

	/**
	 * Reads the whole document from the reader into a new MelsaNiaConfig and throws Castor's
	 * exceptions if the XML cannot be read or mapped.
	 */
	public static com.melsania.config.rules.MelsaNiaConfig unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.MelsaNiaConfig) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.MelsaNiaConfig.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
