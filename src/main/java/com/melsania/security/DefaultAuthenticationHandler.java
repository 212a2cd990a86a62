package com.melsania.security;

import java.security.MessageDigest;

import org.w3c.dom.Element;

/*============================================================================*/
/**
		The handler used when the configuration names none: the password is
		right when its digest (FileSecurityBean.getDigest) equals the Digest
		attribute of the user in SecurityPolicy.xml.
	 */
/*============================================================================*/
public class DefaultAuthenticationHandler
		extends AuthenticationHandlerBase {

	public String[] authenticate( FileSecurityBean security, String username, String password ) {
		Element user = getUser( security, username );
		if ( user == null || password == null )
			return null;
		String digest = security.getDigest( username, password );
		if ( !MessageDigest.isEqual( digest.getBytes(), user.getAttribute( "Digest" ).getBytes() ) )
			return null;
		return getGroups( user );
	}
}
