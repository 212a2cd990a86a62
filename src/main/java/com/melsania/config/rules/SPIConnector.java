package com.melsania.config.rules;

/**
 * Settings for an SPI connector. Most int settings carry a _has_ flag so an explicit value can be
 * told apart from the default, and equals compares both value and flag.
 */
public class SPIConnector implements java.io.Serializable {

	private com.melsania.config.rules.types.ConnectionTypeType _connectionType;

	/**
	 * connectionCount and timeout start at 0 and have no delete method. Once set, their presence
	 * flags cannot be cleared through this class.
	 */
	private int _connectionCount;

	/**
	 * keeps track of state for field: _connectionCount
	 */
	private boolean _has_connectionCount;

	private java.lang.String _endpointURL;

	private int _timeout;

	/**
	 * keeps track of state for field: _timeout
	 */
	private boolean _has_timeout;

	/**
	 * Defaults are maxPendingQueue 200, maxResends 10, sendThreadStack 256, serverThreadStack 256
	 * and connectTimeout 10. Getters return these while the matching has method is false.
	 */
	private int _maxPendingQueue = 200;

	/**
	 * keeps track of state for field: _maxPendingQueue
	 */
	private boolean _has_maxPendingQueue;

	private int _maxResends = 10;

	/**
	 * keeps track of state for field: _maxResends
	 */
	private boolean _has_maxResends;

	private int _sendThreadStack = 256;

	/**
	 * keeps track of state for field: _sendThreadStack
	 */
	private boolean _has_sendThreadStack;

	private int _serverThreadStack = 256;

	/**
	 * keeps track of state for field: _serverThreadStack
	 */
	private boolean _has_serverThreadStack;

	private int _connectTimeout = 10;

	/**
	 * keeps track of state for field: _connectTimeout
	 */
	private boolean _has_connectTimeout;

	private com.melsania.config.rules.Authentication _authentication;

	private com.melsania.config.rules.SPIConnectorChoice _SPIConnectorChoice;

	public SPIConnector() {
		super();
	}

	/**
	 * Only the flag is cleared; the value is kept. After setConnectTimeout(30) then
	 * deleteConnectTimeout(), getConnectTimeout() returns 30, not 10, while hasConnectTimeout() is
	 * false.
	 */
	public void deleteConnectTimeout() {
		this._has_connectTimeout = false;
	}

	public void deleteMaxPendingQueue() {
		this._has_maxPendingQueue = false;
	}

	public void deleteMaxResends() {
		this._has_maxResends = false;
	}

	public void deleteSendThreadStack() {
		this._has_sendThreadStack = false;
	}

	public void deleteServerThreadStack() {
		this._has_serverThreadStack = false;
	}

	/**
	 * Method equals
	 * 
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(java.lang.Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof SPIConnector) {

			SPIConnector temp = (SPIConnector) obj;
			if (this._connectionType != null
					? !(this._connectionType.equals(temp._connectionType))
					: temp._connectionType != null)
				return false;
			if (this._connectionCount != temp._connectionCount)
				return false;
			// Presence matters as well as value. setMaxResends(10) on one object makes it unequal
			// to a fresh one, though both return 10.
			if (this._has_connectionCount != temp._has_connectionCount)
				return false;
			if (this._endpointURL != null
					? !(this._endpointURL.equals(temp._endpointURL))
					: temp._endpointURL != null)
				return false;
			if (this._timeout != temp._timeout)
				return false;
			if (this._has_timeout != temp._has_timeout)
				return false;
			if (this._maxPendingQueue != temp._maxPendingQueue)
				return false;
			if (this._has_maxPendingQueue != temp._has_maxPendingQueue)
				return false;
			if (this._maxResends != temp._maxResends)
				return false;
			if (this._has_maxResends != temp._has_maxResends)
				return false;
			if (this._sendThreadStack != temp._sendThreadStack)
				return false;
			if (this._has_sendThreadStack != temp._has_sendThreadStack)
				return false;
			if (this._serverThreadStack != temp._serverThreadStack)
				return false;
			if (this._has_serverThreadStack != temp._has_serverThreadStack)
				return false;
			if (this._connectTimeout != temp._connectTimeout)
				return false;
			if (this._has_connectTimeout != temp._has_connectTimeout)
				return false;
			if (this._authentication != null
					? !(this._authentication.equals(temp._authentication))
					: temp._authentication != null)
				return false;
			// The choice object is compared with its own equals, so nested settings must match
			// too.
			if (this._SPIConnectorChoice != null
					? !(this._SPIConnectorChoice
							.equals(temp._SPIConnectorChoice))
					: temp._SPIConnectorChoice != null)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'Authentication'.
	 * 
	 * @return Authentication
	 * @return the value of field 'Authentication'.
	 */
	public com.melsania.config.rules.Authentication getAuthentication() {
		return this._authentication;
	}

	/**
	 * Returns the value of field 'ConnectTimeout'.
	 * 
	 * @return int
	 * @return the value of field 'ConnectTimeout'.
	 */
	public int getConnectTimeout() {
		return this._connectTimeout;
	}

	/**
	 * Returns the value of field 'ConnectionCount'.
	 * 
	 * @return int
	 * @return the value of field 'ConnectionCount'.
	 */
	public int getConnectionCount() {
		return this._connectionCount;
	}

	/**
	 * Returns the value of field 'ConnectionType'.
	 * 
	 * @return ConnectionTypeType
	 * @return the value of field 'ConnectionType'.
	 */
	public com.melsania.config.rules.types.ConnectionTypeType getConnectionType() {
		return this._connectionType;
	}

	/**
	 * Returns the value of field 'EndpointURL'.
	 * 
	 * @return String
	 * @return the value of field 'EndpointURL'.
	 */
	public java.lang.String getEndpointURL() {
		return this._endpointURL;
	}

	/**
	 * Returns the value of field 'MaxPendingQueue'.
	 * 
	 * @return int
	 * @return the value of field 'MaxPendingQueue'.
	 */
	public int getMaxPendingQueue() {
		return this._maxPendingQueue;
	}

	/**
	 * Returns the value of field 'MaxResends'.
	 * 
	 * @return int
	 * @return the value of field 'MaxResends'.
	 */
	public int getMaxResends() {
		return this._maxResends;
	}

	/**
	 * Returns the value of field 'SPIConnectorChoice'.
	 * 
	 * @return SPIConnectorChoice
	 * @return the value of field 'SPIConnectorChoice'.
	 */
	public com.melsania.config.rules.SPIConnectorChoice getSPIConnectorChoice() {
		return this._SPIConnectorChoice;
	}

	/**
	 * Returns the value of field 'SendThreadStack'.
	 * 
	 * @return int
	 * @return the value of field 'SendThreadStack'.
	 */
	public int getSendThreadStack() {
		return this._sendThreadStack;
	}

	/**
	 * Returns the value of field 'ServerThreadStack'.
	 * 
	 * @return int
	 * @return the value of field 'ServerThreadStack'.
	 */
	public int getServerThreadStack() {
		return this._serverThreadStack;
	}

	/**
	 * Returns the value of field 'Timeout'.
	 * 
	 * @return int
	 * @return the value of field 'Timeout'.
	 */
	public int getTimeout() {
		return this._timeout;
	}

	/**
	 * Method hasConnectTimeout
	 */
	public boolean hasConnectTimeout() {
		return this._has_connectTimeout;
	}

	/**
	 * Method hasConnectionCount
	 */
	public boolean hasConnectionCount() {
		return this._has_connectionCount;
	}

	/**
	 * Method hasMaxPendingQueue
	 */
	public boolean hasMaxPendingQueue() {
		return this._has_maxPendingQueue;
	}

	/**
	 * Method hasMaxResends
	 */
	public boolean hasMaxResends() {
		return this._has_maxResends;
	}

	/**
	 * Method hasSendThreadStack
	 */
	public boolean hasSendThreadStack() {
		return this._has_sendThreadStack;
	}

	/**
	 * Method hasServerThreadStack
	 */
	public boolean hasServerThreadStack() {
		return this._has_serverThreadStack;
	}

	/**
	 * Method hasTimeout
	 */
	public boolean hasTimeout() {
		return this._has_timeout;
	}

	/**
	 * Validate object.
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			// Only ValidationException becomes false. Any other exception still propagates.
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Sets the value of field 'Authentication'.
	 * 
	 * @param authentication
	 *            the value of field 'Authentication'.
	 */
	public void setAuthentication(
			com.melsania.config.rules.Authentication authentication) {
		// The object is kept by reference, so later changes to it show through this connector and
		// its equality.
		this._authentication = authentication;
	}

	/**
	 * Sets the value of field 'ConnectTimeout'.
	 * 
	 * @param connectTimeout
	 *            the value of field 'ConnectTimeout'.
	 */
	public void setConnectTimeout(int connectTimeout) {
		// Any int, zero and negative included, is stored, and the field is marked present.
		this._connectTimeout = connectTimeout;
		this._has_connectTimeout = true;
	}

	/**
	 * Sets the value of field 'ConnectionCount'.
	 * 
	 * @param connectionCount
	 *            the value of field 'ConnectionCount'.
	 */
	public void setConnectionCount(int connectionCount) {
		this._connectionCount = connectionCount;
		this._has_connectionCount = true;
	}

	/**
	 * Sets the value of field 'ConnectionType'.
	 * 
	 * @param connectionType
	 *            the value of field 'ConnectionType'.
	 */
	public void setConnectionType(
			com.melsania.config.rules.types.ConnectionTypeType connectionType) {
		this._connectionType = connectionType;
	}

	/**
	 * Sets the value of field 'EndpointURL'.
	 * 
	 * @param endpointURL
	 *            the value of field 'EndpointURL'.
	 */
	public void setEndpointURL(java.lang.String endpointURL) {
		this._endpointURL = endpointURL;
	}

	/**
	 * Sets the value of field 'MaxPendingQueue'.
	 * 
	 * @param maxPendingQueue
	 *            the value of field 'MaxPendingQueue'.
	 */
	public void setMaxPendingQueue(int maxPendingQueue) {
		this._maxPendingQueue = maxPendingQueue;
		this._has_maxPendingQueue = true;
	}

	/**
	 * Sets the value of field 'MaxResends'.
	 * 
	 * @param maxResends
	 *            the value of field 'MaxResends'.
	 */
	public void setMaxResends(int maxResends) {
		this._maxResends = maxResends;
		this._has_maxResends = true;
	}

	/**
	 * Sets the value of field 'SPIConnectorChoice'.
	 * 
	 * @param SPIConnectorChoice
	 *            the value of field 'SPIConnectorChoice'.
	 */
	public void setSPIConnectorChoice(
			com.melsania.config.rules.SPIConnectorChoice SPIConnectorChoice) {
		// Kept by reference, as with authentication. Null is stored as given.
		this._SPIConnectorChoice = SPIConnectorChoice;
	}

	/**
	 * Sets the value of field 'SendThreadStack'.
	 * 
	 * @param sendThreadStack
	 *            the value of field 'SendThreadStack'.
	 */
	public void setSendThreadStack(int sendThreadStack) {
		this._sendThreadStack = sendThreadStack;
		this._has_sendThreadStack = true;
	}

	/**
	 * Sets the value of field 'ServerThreadStack'.
	 * 
	 * @param serverThreadStack
	 *            the value of field 'ServerThreadStack'.
	 */
	public void setServerThreadStack(int serverThreadStack) {
		this._serverThreadStack = serverThreadStack;
		this._has_serverThreadStack = true;
	}

	/**
	 * Sets the value of field 'Timeout'.
	 * 
	 * @param timeout
	 *            the value of field 'Timeout'.
	 */
	public void setTimeout(int timeout) {
		this._timeout = timeout;
		this._has_timeout = true;
	}

	/**
	 * Method unmarshal
	 * 
	 * 
	 * @param reader
	 * @return SPIConnector
	 */
	public static com.melsania.config.rules.SPIConnector unmarshal(
			java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Builds a new instance from the reader. Unreadable XML raises MarshalException, and
		// content that breaks the schema raises ValidationException.
		return (com.melsania.config.rules.SPIConnector) org.exolab.castor.xml.Unmarshaller
				.unmarshal(
						com.melsania.config.rules.SPIConnector.class,
						reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if object is an invalid instance according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
