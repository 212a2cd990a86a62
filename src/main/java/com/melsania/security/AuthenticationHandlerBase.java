package com.melsania.security;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*============================================================================*/
/**
		Base of the authentication handlers: loads a handler by class name and
		reads users and their groups from the security policy
		(SecurityPolicy/Users/User[@Name]/Group[@Name]).
	 */
/*============================================================================*/
public abstract class AuthenticationHandlerBase
		implements AuthenticationHandler {

	private static Logger cat = Logger.getLogger( AuthenticationHandlerBase.class );

	/** Handlers already created, by class name. */
	private static Hashtable handlers = new Hashtable();

	/**
	 * Returns the handler of the given class, creating it on first use. Returns
	 * null when the class cannot be loaded or is not a handler.
	 */
	public static AuthenticationHandler getHandler( String className ) {
		AuthenticationHandler handler = (AuthenticationHandler) handlers.get( className );
		if ( handler != null )
			return handler;
		try {
			handler = (AuthenticationHandler) Class.forName( className ).newInstance();
			handlers.put( className, handler );
			return handler;
		} catch ( Throwable thrown ) {
			cat.error( "Unable to create authentication handler " + className + ": " + thrown.getMessage() );
			return null;
		}
	}

	/**
	 * Returns the User element named username in the policy, or null.
	 */
	protected Element getUser( FileSecurityBean security, String username ) {
		Document doc = security.getSecurityPolicy( null );
		Element users = FileSecurityBean.getChild( doc.getDocumentElement(), "Users" );
		if ( users == null || username == null )
			return null;
		for ( Node node = users.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( FileSecurityBean.isElement( node, "User" ) && username.equals( ( (Element) node ).getAttribute( "Name" ) ) )
				return (Element) node;
		}
		return null;
	}

	/**
	 * Returns the names of the Group children of a User element.
	 */
	protected String[] getGroups( Element user ) {
		ArrayList groups = new ArrayList();
		for ( Node node = user.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( FileSecurityBean.isElement( node, "Group" ) )
				groups.add( ( (Element) node ).getAttribute( "Name" ) );
		}
		return (String[]) groups.toArray( new String[ groups.size() ] );
	}
}
