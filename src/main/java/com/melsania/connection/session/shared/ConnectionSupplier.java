/*
 * Keeps one shared session per supplier code in a static map, so every ConnectionSupplier
 * configured for the same supplier reuses one session document. Lookups go to the synchronized map
 * without a lock; creation and removal lock the class, with a second lookup inside the lock so one
 * session is made per supplier.
 */
package com.melsania.connection.session.shared;

import com.melsania.connection.Configuration;
import com.melsania.messaging.MessageWrapper;
import com.melsania.statistics.StatisticsComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ConnectionSupplier extends ConnectionShared {

	private static final Logger cat = Logger.getLogger(ConnectionSupplier.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	private static Map sessions = Collections.synchronizedMap(new HashMap());

	public ConnectionSupplier(Configuration props, StatisticsComponent stats) throws Exception {
		super(props, stats);
	}

	public Document getSessionDocument() {
		
		String supplier = configuration.getSupplier();
		
		return (Document) sessions.get(supplier);
		
	}
		
	protected Document getSharedSession(MessageWrapper request) throws Exception {

		String supplier = configuration.getSupplier();
		
		Document session = (Document) sessions.get(supplier);
		
		if (session != null) return session;
		
		// Looking again under the class lock stops two threads that both missed the first lookup
		// from each creating a session.
		synchronized (ConnectionSupplier.class) {
			
			session = (Document) sessions.get(supplier);
			
			if (session == null) {
				
				session = createSession(request);
				
				sessions.put(supplier, session);
				
			}
			
			return session;
		}
		
	}

	protected boolean isSharedSession(Document session) {
		
		// Compares with the map's current entry, so a document once removed or replaced no longer
		// counts as shared.
		return (session == getSessionDocument());
		
	}
	
	protected void discardSharedSession(Document session) {

		synchronized (ConnectionSupplier.class) {
			
			// Removes whatever entry is current for this supplier code; the session argument is
			// not compared.
			sessions.remove(configuration.getSupplier());
				
		}
		
	}
	
}
