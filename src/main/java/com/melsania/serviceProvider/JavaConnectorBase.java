package com.melsania.serviceProvider;

import org.apache.log4j.Logger;

/**
 * This is a helper class for adapters that have to implements the <code>JavaConnector</code>
 * interface. It handles a lot of the basic functionality including parameter handling.
 *
 */
public abstract class JavaConnectorBase extends com.melsania.connection.java.JavaConnectorBase {

	private final Logger log = Logger.getLogger(JavaConnectorBase.class);

	/**
	 * Overrides the default implementation in the parent class. Java connectors cannot be
	 * initialised through this connector.
	 */
	public boolean canInitialise() {
		return false;
	}

	/**
	 * Overrides the default implementation in the parent class. Java connectors cannot be shut
	 * down.
	 */
	public boolean canShutdown() {
		return false;
	}

	/**
	 * Overrides the default implementation in the parent class. We throw an exception because Java
	 * connectors cannot be shut down.
	 */
	public void shutdown() throws Exception {
		// Always throws; matches canShutdown returning false.
		throw new Exception("Cannot shut down Java connector " + getClass().getName());
	}

	protected String getParameterValue(final String pstrName) {
		return getParameterValue(pstrName, false);
	}

	/**
	 * Blank or whitespace-only values count as unset and give null. A missing required parameter
	 * is logged as fatal but still returns null, so callers must check.
	 */
	protected String getParameterValue(final String pstrName, boolean pblnRequired) {

		// A non-blank value is returned untrimmed, e.g. " 42 " keeps its spaces.
		String strValue = (String) super.getParameters().get(pstrName);

		if ((strValue == null) || (strValue.trim().length() == 0)) {
			strValue = null;
			if (pblnRequired) {
				log.fatal(getClass().getName() + " -The required parameter " + pstrName + " is not configured");
			} else if (log.isDebugEnabled()) {
				log.debug(getClass().getName() + " -Parameter " + pstrName + " not configured");
			}
		}

		return strValue;
	}

	protected Integer getParameterValueAsInt(final String pstrName) {
		return getParameterValueAsInt(pstrName, false);
	}

	protected Integer getParameterValueAsInt(final String pstrName, final boolean pblnRequired) {

		final String strValue = getParameterValue(pstrName, pblnRequired);

		Integer objReturn = null;

		try {
			// An unparsable value is logged and gives null, the same as unset; " 42 " fails here
			// because the value is never trimmed.
			if (strValue != null) {
				objReturn = Integer.valueOf(strValue);
			}
		} catch (final NumberFormatException e) {
			log.error(getClass().getName() + " -Invalid value: " + strValue + " for the numeric parameter " + pstrName, e);
		}

		return objReturn;
	}

	protected Short getParameterValueAsShort(final String pstrName) {
		return getParameterValueAsShort(pstrName, false);
	}

	protected Short getParameterValueAsShort(final String pstrName, final boolean pblnRequired) {

		final String strValue = getParameterValue(pstrName, pblnRequired);

		Short objReturn = null;

		try {
			if (strValue != null) {
				// Values outside -32768 to 32767, e.g. "40000", fail to parse and give null.
				objReturn = Short.valueOf(strValue);
			}
		} catch (final NumberFormatException e) {
			log.error(getClass().getName() + " - Invalid value: " + strValue + " for the numeric parameter " + pstrName, e);
		}

		return objReturn;
	}

}
