/*
 * Keeps the shared session in one volatile field of each connection object, so requests through
 * this object reuse the same session document until it is discarded.
 */
package com.melsania.connection.session.shared;

import com.melsania.connection.Configuration;
import com.melsania.messaging.MessageWrapper;
import com.melsania.statistics.StatisticsComponent;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ConnectionInstance extends ConnectionShared {

	private static final Logger cat = Logger.getLogger(ConnectionInstance.class);
	private static final boolean debug = cat.isDebugEnabled();

	private volatile Document session = null;

	public ConnectionInstance(Configuration props, StatisticsComponent stats) throws Exception {
		super(props, stats);
	}

	public Document getSessionDocument() {
		
		return session;
		
	}
	
	protected Document getSharedSession(MessageWrapper request) throws Exception {
		
		if (session != null) return session;
		
		return session = createSession(request);
		
	}

	/**
	 * Identity comparison: a private session parsed from a token never matches, even with equal
	 * content.
	 */
	protected boolean isSharedSession(Document session) {
		
		return session == this.session;
		
	}
	
	protected void discardSharedSession(Document session) {

		// The argument is not used; clearing the field makes the next getSharedSession open a new
		// session.
		this.session = null;
		
	}
	
}
