package com.melsania.config.rules;

import com.melsania.config.rules.types.RSAPaddingType;

/**
 * 
 *                    Encapsulates the system properties required by Rules engine.
 *                 
 */
public class SystemProperties implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Controls the order of the elements in the response XML and the case of the element
	 * names.
	 */
	private boolean _orderResponseElements = true;

	/**
	 * keeps track of state for field: _orderResponseElements
	 */
	private boolean _has_orderResponseElements;

	/**
	 * Overrides the default behaviour for Log4J scrambling. Setting this property to
	 * false prevents scrambling.
	 */
	private boolean _scrambleLog4J = true;

	/**
	 * keeps track of state for field: _scrambleLog4J
	 */
	private boolean _has_scrambleLog4J;

	/**
	 * Indicates the preference for RSA encryption padding. Defaults to JVMDEFAULT, the
	 * default padding of the JVM being used.
	 */
	private RSAPaddingType _RSAPadding = RSAPaddingType.valueOf("JVMDEFAULT");

	/**
	 * Defines the decimal format used in the translation XSL. Format must follow Java
	 * DecimalFormat pattern. Default = '#.#######'.
	 */
	private java.lang.String _precision = "#.#######";

	/**
	 * Internal class to handle any cca specific tags
	 */
	private com.melsania.config.rules.SystemAddress _systemAddress;

	/**
	 * Topic name of the logging service.
	 */
	private java.lang.String _loggingTopic;

	/**
	 * Indicates whether or not forced logging (logging irrespective of the client's
	 * request for logging) is permitted.
	 */
	private boolean _allowForcedLogging = false;

	/**
	 * keeps track of state for field: _allowForcedLogging
	 */
	private boolean _has_allowForcedLogging;

	/**
	 * The topic to which alerts are sent.
	 */
	private java.lang.String _alertTopic;

	/**
	 * Compiled Rules Deployment sub element. Optional.
	 */
	private com.melsania.config.rules.CompiledRulesDeployment _compiledRulesDeployment;

	/**
	 * The directory containing the ant build.xml file to use to create compiled rules.
	 */
	private java.lang.String _buildLibDirectory;

	/**
	 * Defines a proxy server, if necessary, by which internet access is gained
	 */
	private com.melsania.config.rules.Proxy _proxy;

	/**
	 * Normally not needed, enables the XSLT transformer being used to be set
	 */
	private java.lang.String _XSLTransformer;

	/**
	 * Cluster Name sub element. Default is 'configurator'.
	 */
	private java.lang.String _clusterName = "configurator";

	/**
	 * Server Name sub element. Default is "localhost".
	 */
	private java.lang.String _serverName = "localhost";

	/**
	 * Specifies the directory to which logs are output.
	 */
	private java.lang.String _logDirectory;

	/**
	 * Specifies the directory where schemas are located.
	 */
	private java.lang.String _schemaDirectory;

	/**
	 * Cache Database URL sub element.
	 */
	private java.lang.String _cacheDatabaseURL;

	/**
	 * Rules Database URL sub element.
	 */
	private java.lang.String _rulesDatabaseURL;

	/**
	 * Specifies the Class/XSL pair to be used for pre-process message transformation.
	 * Optional element.
	 */
	private com.melsania.config.rules.PreProcMessageTransformation _preProcMessageTransformation;

	/**
	 * Currency Rates sub element.
	 */
	private com.melsania.config.rules.CurrencyRates _currencyRates;

	/**
	 * Authentication Handler sub element.
	 */
	private com.melsania.config.rules.AuthenticationHandler _authenticationHandler;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public SystemProperties() {
		// Field initializers have already run by this point. The setters below store the same
		// defaults again, so a default must be changed both here and in the field declaration.
		super();
		// The padding default is looked up by name in RSAPaddingType each time an instance is
		// built, as in the field initializer.
		setRSAPadding(RSAPaddingType.valueOf("JVMDEFAULT"));
		// DecimalFormat pattern with up to seven fraction digits and no forced trailing zeros: 2.5
		// formats as "2.5", 3.0 as "3", and 1.123456789 as "1.1234568".
		setPrecision("#.#######");
		// Cluster and server names start with these defaults. A later setter call with null
		// replaces them with null, and equals then matches them only against null.
		setClusterName("configurator");
		setServerName("localhost");
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Marks field 'allowForcedLogging' as not set.
	 */
	public void deleteAllowForcedLogging() {
		// Only the flag is cleared. The last value stays in the field, so getAllowForcedLogging
		// still returns it while hasAllowForcedLogging reports false.
		this._has_allowForcedLogging = false;
	}

	/**
	 * Marks field 'orderResponseElements' as not set.
	 */
	public void deleteOrderResponseElements() {
		// Only the flag is cleared, so getOrderResponseElements keeps returning the last value
		// set.
		this._has_orderResponseElements = false;
	}

	/**
	 * Marks field 'scrambleLog4J' as not set.
	 */
	public void deleteScrambleLog4J() {
		// Only the flag is cleared, so getScrambleLog4J keeps returning the last value set.
		this._has_scrambleLog4J = false;
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		// The same instance is equal to itself without comparing any field.
		if (this == obj) {
			return true;
		}

		// A null obj or an object of another type gives false. A subclass instance is compared
		// field by field.
		if (obj instanceof SystemProperties) {

			final SystemProperties temp = (SystemProperties) obj;
			// Value and has-flag are compared separately. A field left at its default true is
			// therefore not equal to one explicitly set to true.
			if (this._orderResponseElements != temp._orderResponseElements) {
				return false;
			}
			if (this._has_orderResponseElements != temp._has_orderResponseElements) {
				return false;
			}
			if (this._scrambleLog4J != temp._scrambleLog4J) {
				return false;
			}
			if (this._has_scrambleLog4J != temp._has_scrambleLog4J) {
				return false;
			}
			// Object fields must both be null or be equal. A null here matches only a null in
			// obj.
			if (this._RSAPadding == null ? temp._RSAPadding != null : !this._RSAPadding.equals(temp._RSAPadding)) {
				return false;
			}
			if (this._precision == null ? temp._precision != null : !this._precision.equals(temp._precision)) {
				return false;
			}
			if (this._systemAddress == null ? temp._systemAddress != null : !this._systemAddress.equals(temp._systemAddress)) {
				return false;
			}
			if (this._loggingTopic == null ? temp._loggingTopic != null : !this._loggingTopic.equals(temp._loggingTopic)) {
				return false;
			}
			// The value and the has-flag are again compared separately. An unset false is not
			// equal to an explicit false.
			if (this._allowForcedLogging != temp._allowForcedLogging) {
				return false;
			}
			if (this._has_allowForcedLogging != temp._has_allowForcedLogging) {
				return false;
			}
			if (this._alertTopic == null ? temp._alertTopic != null : !this._alertTopic.equals(temp._alertTopic)) {
				return false;
			}
			if (this._compiledRulesDeployment == null ? temp._compiledRulesDeployment != null : !this._compiledRulesDeployment.equals(temp._compiledRulesDeployment)) {
				return false;
			}
			if (this._buildLibDirectory == null ? temp._buildLibDirectory != null : !this._buildLibDirectory.equals(temp._buildLibDirectory)) {
				return false;
			}
			if (this._proxy == null ? temp._proxy != null : !this._proxy.equals(temp._proxy)) {
				return false;
			}
			if (this._XSLTransformer == null ? temp._XSLTransformer != null : !this._XSLTransformer.equals(temp._XSLTransformer)) {
				return false;
			}
			if (this._clusterName == null ? temp._clusterName != null : !this._clusterName.equals(temp._clusterName)) {
				return false;
			}
			if (this._serverName == null ? temp._serverName != null : !this._serverName.equals(temp._serverName)) {
				return false;
			}
			if (this._logDirectory == null ? temp._logDirectory != null : !this._logDirectory.equals(temp._logDirectory)) {
				return false;
			}
			if (this._schemaDirectory == null ? temp._schemaDirectory != null : !this._schemaDirectory.equals(temp._schemaDirectory)) {
				return false;
			}
			if (this._cacheDatabaseURL == null ? temp._cacheDatabaseURL != null : !this._cacheDatabaseURL.equals(temp._cacheDatabaseURL)) {
				return false;
			}
			if (this._rulesDatabaseURL == null ? temp._rulesDatabaseURL != null : !this._rulesDatabaseURL.equals(temp._rulesDatabaseURL)) {
				return false;
			}
			if (this._preProcMessageTransformation == null ? temp._preProcMessageTransformation != null : !this._preProcMessageTransformation.equals(temp._preProcMessageTransformation)) {
				return false;
			}
			if (this._currencyRates == null ? temp._currencyRates != null : !this._currencyRates.equals(temp._currencyRates)) {
				return false;
			}
			if (this._authenticationHandler == null ? temp._authenticationHandler != null : !this._authenticationHandler.equals(temp._authenticationHandler)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'alertTopic'. The field 'alertTopic' has the following
	 * description: The topic to which alerts are sent.
	 * 
	 * @return the value of field 'AlertTopic'.
	 */
	public java.lang.String getAlertTopic() {
		return this._alertTopic;
	}

	/**
	 * Returns the value of field 'allowForcedLogging'. The field 'allowForcedLogging'
	 * has the following description: Indicates whether or not forced logging (logging
	 * irrespective of the client's request for logging) is permitted.
	 * 
	 * @return the value of field 'AllowForcedLogging'.
	 */
	public boolean getAllowForcedLogging() {
		// Returns the default false even when the field was never set. Use hasAllowForcedLogging
		// to tell the two cases apart.
		return this._allowForcedLogging;
	}

	/**
	 * Returns the value of field 'authenticationHandler'. The field
	 * 'authenticationHandler' has the following description: Authentication Handler sub
	 * element.
	 * 
	 * @return the value of field 'AuthenticationHandler'.
	 */
	public com.melsania.config.rules.AuthenticationHandler getAuthenticationHandler() {
		return this._authenticationHandler;
	}

	/**
	 * Returns the value of field 'buildLibDirectory'. The field 'buildLibDirectory' has
	 * the following description: The directory containing the ant build.xml file to use
	 * to create compiled rules.
	 * 
	 * @return the value of field 'BuildLibDirectory'.
	 */
	public java.lang.String getBuildLibDirectory() {
		return this._buildLibDirectory;
	}

	/**
	 * Returns the value of field 'cacheDatabaseURL'. The field 'cacheDatabaseURL' has the
	 * following description: Cache Database URL sub element.
	 * 
	 * @return the value of field 'CacheDatabaseURL'.
	 */
	public java.lang.String getCacheDatabaseURL() {
		return this._cacheDatabaseURL;
	}

	/**
	 * Returns the value of field 'clusterName'. The field 'clusterName' has the following
	 * description: Cluster Name sub element. Default is 'configurator'.
	 * 
	 * @return the value of field 'ClusterName'.
	 */
	public java.lang.String getClusterName() {
		return this._clusterName;
	}

	/**
	 * Returns the value of field 'compiledRulesDeployment'. The field
	 * 'compiledRulesDeployment' has the following description: Compiled Rules Deployment
	 * sub element. Optional.
	 * 
	 * @return the value of field 'CompiledRulesDeployment'.
	 */
	public com.melsania.config.rules.CompiledRulesDeployment getCompiledRulesDeployment() {
		return this._compiledRulesDeployment;
	}

	/**
	 * Returns the value of field 'currencyRates'. The field 'currencyRates' has the
	 * following description: Currency Rates sub element.
	 * 
	 * @return the value of field 'CurrencyRates'.
	 */
	public com.melsania.config.rules.CurrencyRates getCurrencyRates() {
		return this._currencyRates;
	}

	/**
	 * Returns the value of field 'logDirectory'. The field 'logDirectory' has the
	 * following description: Specifies the directory to which logs are output.
	 * 
	 * @return the value of field 'LogDirectory'.
	 */
	public java.lang.String getLogDirectory() {
		return this._logDirectory;
	}

	/**
	 * Returns the value of field 'loggingTopic'. The field 'loggingTopic' has the
	 * following description: Topic name of the logging service.
	 * 
	 * @return the value of field 'LoggingTopic'.
	 */
	public java.lang.String getLoggingTopic() {
		return this._loggingTopic;
	}

	/**
	 * Returns the value of field 'orderResponseElements'. The field
	 * 'orderResponseElements' has the following description: Controls the order of the
	 * elements in the response XML and the case of the element names.
	 * 
	 * @return the value of field 'OrderResponseElements'.
	 */
	public boolean getOrderResponseElements() {
		// Returns the default true even when hasOrderResponseElements is false. Callers that must
		// know whether the value came from input need the has method.
		return this._orderResponseElements;
	}

	/**
	 * Returns the value of field 'preProcMessageTransformation'. The field
	 * 'preProcMessageTransformation' has the following description: Specifies the
	 * Class/XSL pair to be used for pre-process message transformation. Optional element.
	 * 
	 * @return the value of field 'PreProcMessageTransformation'.
	 */
	public com.melsania.config.rules.PreProcMessageTransformation getPreProcMessageTransformation() {
		return this._preProcMessageTransformation;
	}

	/**
	 * Returns the value of field 'precision'. The field 'precision' has the following
	 * description: Defines the decimal format used in the translation XSL. Format must
	 * follow Java DecimalFormat pattern. Default = '#.#######'.
	 * 
	 * @return the value of field 'Precision'.
	 */
	public java.lang.String getPrecision() {
		return this._precision;
	}

	/**
	 * Returns the value of field 'proxy'. The field 'proxy' has the following description:
	 * Defines a proxy server, if necessary, by which internet access is gained
	 * 
	 * @return the value of field 'Proxy'.
	 */
	public com.melsania.config.rules.Proxy getProxy() {
		return this._proxy;
	}

	/**
	 * Returns the value of field 'RSAPadding'. The field 'RSAPadding' has the following
	 * description: Indicates the preference for RSA encryption padding. Defaults to
	 * JVMDEFAULT, the default padding of the JVM being used.
	 * 
	 * @return the value of field 'RSAPadding'.
	 */
	public com.melsania.config.rules.types.RSAPaddingType getRSAPadding() {
		return this._RSAPadding;
	}

	/**
	 * Returns the value of field 'rulesDatabaseURL'. The field 'rulesDatabaseURL' has the
	 * following description: Rules Database URL sub element.
	 * 
	 * @return the value of field 'RulesDatabaseURL'.
	 */
	public java.lang.String getRulesDatabaseURL() {
		return this._rulesDatabaseURL;
	}

	/**
	 * Returns the value of field 'schemaDirectory'. The field 'schemaDirectory' has the
	 * following description: Specifies the directory where schemas are located.
	 * 
	 * @return the value of field 'SchemaDirectory'.
	 */
	public java.lang.String getSchemaDirectory() {
		return this._schemaDirectory;
	}

	/**
	 * Returns the value of field 'scrambleLog4J'. The field 'scrambleLog4J' has the
	 * following description: Overrides the default behaviour for Log4J scrambling.
	 * Setting this property to false prevents scrambling.
	 * 
	 * @return the value of field 'ScrambleLog4J'.
	 */
	public boolean getScrambleLog4J() {
		// Returns the default true when scrambling was never configured, so scrambling stays on
		// unless false was set explicitly.
		return this._scrambleLog4J;
	}

	/**
	 * Returns the value of field 'serverName'. The field 'serverName' has the following
	 * description: Server Name sub element. Default is "localhost".
	 * 
	 * @return the value of field 'ServerName'.
	 */
	public java.lang.String getServerName() {
		return this._serverName;
	}

	/**
	 * Returns the value of field 'systemAddress'. The field 'systemAddress' has the
	 * following description: Internal class to handle any cca specific tags
	 * 
	 * @return the value of field 'SystemAddress'.
	 */
	public com.melsania.config.rules.SystemAddress getSystemAddress() {
		return this._systemAddress;
	}

	/**
	 * Returns the value of field 'XSLTransformer'. The field 'XSLTransformer' has the
	 * following description: Normally not needed, enables the XSLT transformer being used
	 * to be set
	 * 
	 * @return the value of field 'XSLTransformer'.
	 */
	public java.lang.String getXSLTransformer() {
		return this._XSLTransformer;
	}

	/**
	 * Method hasAllowForcedLogging.
	 * 
	 * @return boolean
	 */
	public boolean hasAllowForcedLogging() {
		// True only after setAllowForcedLogging has been called and deleteAllowForcedLogging has
		// not been called since.
		return this._has_allowForcedLogging;
	}

	/**
	 * Method hasOrderResponseElements.
	 * 
	 * @return boolean
	 */
	public boolean hasOrderResponseElements() {
		return this._has_orderResponseElements;
	}

	/**
	 * Method hasScrambleLog4J.
	 * 
	 * @return boolean
	 */
	public boolean hasScrambleLog4J() {
		return this._has_scrambleLog4J;
	}

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Only a ValidationException becomes false. Any other exception thrown during validation
		// reaches the caller.
		try {
			validate();
		} catch (final org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 */
	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor's marshaller writes this object to the writer. The declared ValidationException
		// lets an invalid object stop the write.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 */
	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Same as the Writer form, but the output goes as SAX events to the given handler.
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'alertTopic'. The field 'alertTopic' has the following
	 * description: The topic to which alerts are sent.
	 * 
	 * @param alertTopic the value of field 'alertTopic'.
	 */
	public void setAlertTopic(final java.lang.String alertTopic) {
		this._alertTopic = alertTopic;
	}

	/**
	 * Sets the value of field 'allowForcedLogging'. The field 'allowForcedLogging' has
	 * the following description: Indicates whether or not forced logging (logging
	 * irrespective of the client's request for logging) is permitted.
	 * 
	 * @param allowForcedLogging the value of field 'allowForcedLogging'.
	 */
	public void setAllowForcedLogging(final boolean allowForcedLogging) {
		this._allowForcedLogging = allowForcedLogging;
		// Any call marks the field as set, even one that passes the current value.
		this._has_allowForcedLogging = true;
	}

	/**
	 * Sets the value of field 'authenticationHandler'. The field 'authenticationHandler'
	 * has the following description: Authentication Handler sub element.
	 * 
	 * @param authenticationHandler the value of field 'authenticationHandler'.
	 */
	public void setAuthenticationHandler(final com.melsania.config.rules.AuthenticationHandler authenticationHandler) {
		this._authenticationHandler = authenticationHandler;
	}

	/**
	 * Sets the value of field 'buildLibDirectory'. The field 'buildLibDirectory' has the
	 * following description: The directory containing the ant build.xml file to use to
	 * create compiled rules.
	 * 
	 * @param buildLibDirectory the value of field 'buildLibDirectory'.
	 */
	public void setBuildLibDirectory(final java.lang.String buildLibDirectory) {
		this._buildLibDirectory = buildLibDirectory;
	}

	/**
	 * Sets the value of field 'cacheDatabaseURL'. The field 'cacheDatabaseURL' has the
	 * following description: Cache Database URL sub element.
	 * 
	 * @param cacheDatabaseURL the value of field 'cacheDatabaseURL'.
	 */
	public void setCacheDatabaseURL(final java.lang.String cacheDatabaseURL) {
		this._cacheDatabaseURL = cacheDatabaseURL;
	}

	/**
	 * Sets the value of field 'clusterName'. The field 'clusterName' has the following
	 * description: Cluster Name sub element. Default is 'configurator'.
	 * 
	 * @param clusterName the value of field 'clusterName'.
	 */
	public void setClusterName(final java.lang.String clusterName) {
		this._clusterName = clusterName;
	}

	/**
	 * Sets the value of field 'compiledRulesDeployment'. The field
	 * 'compiledRulesDeployment' has the following description: Compiled Rules Deployment
	 * sub element. Optional.
	 * 
	 * @param compiledRulesDeployment the value of field 'compiledRulesDeployment'.
	 */
	public void setCompiledRulesDeployment(final com.melsania.config.rules.CompiledRulesDeployment compiledRulesDeployment) {
		this._compiledRulesDeployment = compiledRulesDeployment;
	}

	/**
	 * Sets the value of field 'currencyRates'. The field 'currencyRates' has the
	 * following description: Currency Rates sub element.
	 * 
	 * @param currencyRates the value of field 'currencyRates'.
	 */
	public void setCurrencyRates(final com.melsania.config.rules.CurrencyRates currencyRates) {
		this._currencyRates = currencyRates;
	}

	/**
	 * Sets the value of field 'logDirectory'. The field 'logDirectory' has the following
	 * description: Specifies the directory to which logs are output.
	 * 
	 * @param logDirectory the value of field 'logDirectory'.
	 */
	public void setLogDirectory(final java.lang.String logDirectory) {
		this._logDirectory = logDirectory;
	}

	/**
	 * Sets the value of field 'loggingTopic'. The field 'loggingTopic' has the following
	 * description: Topic name of the logging service.
	 * 
	 * @param loggingTopic the value of field 'loggingTopic'.
	 */
	public void setLoggingTopic(final java.lang.String loggingTopic) {
		this._loggingTopic = loggingTopic;
	}

	/**
	 * Sets the value of field 'orderResponseElements'. The field 'orderResponseElements'
	 * has the following description: Controls the order of the elements in the response
	 * XML and the case of the element names.
	 * 
	 * @param orderResponseElements the value of field 'orderResponseElements'.
	 */
	public void setOrderResponseElements(final boolean orderResponseElements) {
		this._orderResponseElements = orderResponseElements;
		// Setting the value, even to the default true, marks it as set, and this changes the
		// result of equals.
		this._has_orderResponseElements = true;
	}

	/**
	 * Sets the value of field 'preProcMessageTransformation'. The field
	 * 'preProcMessageTransformation' has the following description: Specifies the
	 * Class/XSL pair to be used for pre-process message transformation. Optional element.
	 * 
	 * @param preProcMessageTransformation the value of field 'preProcMessageTransformation'.
	 */
	public void setPreProcMessageTransformation(final com.melsania.config.rules.PreProcMessageTransformation preProcMessageTransformation) {
		this._preProcMessageTransformation = preProcMessageTransformation;
	}

	/**
	 * Sets the value of field 'precision'. The field 'precision' has the following
	 * description: Defines the decimal format used in the translation XSL. Format must
	 * follow Java DecimalFormat pattern. Default = '#.#######'.
	 * 
	 * @param precision the value of field 'precision'.
	 */
	public void setPrecision(final java.lang.String precision) {
		this._precision = precision;
	}

	/**
	 * Sets the value of field 'proxy'. The field 'proxy' has the following description:
	 * Defines a proxy server, if necessary, by which internet access is gained
	 * 
	 * @param proxy the value of field 'proxy'.
	 */
	public void setProxy(final com.melsania.config.rules.Proxy proxy) {
		this._proxy = proxy;
	}

	/**
	 * Sets the value of field 'RSAPadding'. The field 'RSAPadding' has the following
	 * description: Indicates the preference for RSA encryption padding. Defaults to
	 * JVMDEFAULT, the default padding of the JVM being used.
	 * 
	 * @param RSAPadding the value of field 'RSAPadding'.
	 */
	public void setRSAPadding(final com.melsania.config.rules.types.RSAPaddingType RSAPadding) {
		// Null is stored as given. A null padding then equals only another null padding and is
		// returned by getRSAPadding.
		this._RSAPadding = RSAPadding;
	}

	/**
	 * Sets the value of field 'rulesDatabaseURL'. The field 'rulesDatabaseURL' has the
	 * following description: Rules Database URL sub element.
	 * 
	 * @param rulesDatabaseURL the value of field 'rulesDatabaseURL'.
	 */
	public void setRulesDatabaseURL(final java.lang.String rulesDatabaseURL) {
		this._rulesDatabaseURL = rulesDatabaseURL;
	}

	/**
	 * Sets the value of field 'schemaDirectory'. The field 'schemaDirectory' has the
	 * following description: Specifies the directory where schemas are located.
	 * 
	 * @param schemaDirectory the value of field 'schemaDirectory'.
	 */
	public void setSchemaDirectory(final java.lang.String schemaDirectory) {
		this._schemaDirectory = schemaDirectory;
	}

	/**
	 * Sets the value of field 'scrambleLog4J'. The field 'scrambleLog4J' has the following
	 * description: Overrides the default behaviour for Log4J scrambling. Setting this
	 * property to false prevents scrambling.
	 * 
	 * @param scrambleLog4J the value of field 'scrambleLog4J'.
	 */
	public void setScrambleLog4J(final boolean scrambleLog4J) {
		this._scrambleLog4J = scrambleLog4J;
		// Any call marks the field as set, so hasScrambleLog4J turns true even for the default
		// value.
		this._has_scrambleLog4J = true;
	}

	/**
	 * Sets the value of field 'serverName'. The field 'serverName' has the following
	 * description: Server Name sub element. Default is "localhost".
	 * 
	 * @param serverName the value of field 'serverName'.
	 */
	public void setServerName(final java.lang.String serverName) {
		this._serverName = serverName;
	}

	/**
	 * Sets the value of field 'systemAddress'. The field 'systemAddress' has the following
	 * description: Internal class to handle any cca specific tags
	 * 
	 * @param systemAddress the value of field 'systemAddress'.
	 */
	public void setSystemAddress(final com.melsania.config.rules.SystemAddress systemAddress) {
		this._systemAddress = systemAddress;
	}

	/**
	 * Sets the value of field 'XSLTransformer'. The field 'XSLTransformer' has the
	 * following description: Normally not needed, enables the XSLT transformer being used
	 * to be set
	 * 
	 * @param XSLTransformer the value of field 'XSLTransformer'.
	 */
	public void setXSLTransformer(final java.lang.String XSLTransformer) {
		this._XSLTransformer = XSLTransformer;
	}

	/**
	 * Method unmarshal.
	 * 
	 * @param reader
	 * @return SystemProperties
	 */
	public static com.melsania.config.rules.SystemProperties unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Castor is asked for a SystemProperties instance, which is what the cast expects.
		return (com.melsania.config.rules.SystemProperties) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.melsania.config.rules.SystemProperties.class, reader);
	}

	/**
	 * Method validate.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is made on each call. The rules it checks come from the Castor class
		// descriptor for this type, not from this class.
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
