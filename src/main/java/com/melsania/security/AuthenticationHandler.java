package com.melsania.security;

/*============================================================================*/
/**
		Checks a user's password at login. The class to use is named by
		MelsaNiaConfig/SystemProperties/AuthenticationHandler/@Class and loaded
		through AuthenticationHandlerBase.getHandler.
	 */
/*============================================================================*/
public interface AuthenticationHandler {

	/**
	 * Returns the groups of the user when the password is right, or null when
	 * the login is refused.
	 * 
	 * @param security the security bean holding the policy
	 * @param username the login name
	 * @param password the password as typed
	 */
	public String[] authenticate( FileSecurityBean security, String username, String password );
}
