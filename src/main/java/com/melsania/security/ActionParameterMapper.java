package com.melsania.security;

/*============================================================================*/
/**
		Maps an HTTP parameter value before FileSecurityBean turns it into a
		level of a Resource name (see FileSecurityBean.authorise).
	 */
/*============================================================================*/
public interface ActionParameterMapper {

	/**
	 * Returns the value to use in the resource name for parameter name.
	 */
	public String map( String name, String value );
}
