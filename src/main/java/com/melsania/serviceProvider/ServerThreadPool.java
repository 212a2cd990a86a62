/*
 * Keeps ServerThreads in a Hashtable that maps each thread to the state text "FREE" or "IN_USE".
 * addServerThread enters a thread as FREE, getFreeThread checks one out as active and IN_USE, and
 * resetThread returns it to FREE, so each checkout should be paired with a reset.
 */
package com.melsania.serviceProvider;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class ServerThreadPool {
	
	private static Logger cat = Logger.getLogger(ServerThreadPool.class);
	private Hashtable serverThreads = null;																			

	public ServerThreadPool() {
		
		// The field starts null, so this always builds a new table for each pool.
		if (this.serverThreads == null) {
			this.serverThreads = new Hashtable();
		}
	}


	public int size() {
		
		return this.serverThreads.size();
	}


	public void addServerThread(ServerThread serverThread) 
	 	throws
		Exception {
		
		// A thread already in the pool throws rather than being put back to FREE.
		if (this.serverThreads.get(serverThread) != null) {
			throw new Exception("ServerThread already in the pool");
		}
		
		this.serverThreads.put(serverThread,"FREE");
	}


	synchronized public void removeServerThread(ServerThread serverThread) throws Exception {
		
		if (this.serverThreads.get(serverThread) == null) {
			throw new Exception("ServerThread not in the pool");
		}
		
		this.serverThreads.remove(serverThread);
	}
	

	synchronized public ServerThread getFreeThread() 
		throws
		Exception {
		
		int i = 0;
		String state;
		ServerThread serverThread = null;
		
		// Hashtable key order is unspecified, so which FREE thread is handed out is not fixed; the
		// first one met wins.
		for (Enumeration e = this.serverThreads.keys(); e.hasMoreElements();) {
			
			serverThread = (ServerThread)e.nextElement();
			state = (String)this.serverThreads.get(serverThread);
			
			if (state == null) {
				return null;
			}
			
			if (state.equals("FREE")) {
				this.serverThreads.remove(serverThread);
				serverThread.setActive();
				this.serverThreads.put(serverThread,"IN_USE");
				return serverThread;
			}
			
			i++;
		}
		
		return null;
	}


	synchronized public ServerThread resetThread(ServerThread serverThread) 
		throws
		Exception {
		
		String state;
										  
		state = (String)this.serverThreads.get(serverThread);
													   
		if (state == null) {
			throw new Exception("ServerThread not in the pool");
		}
							 
		// A thread that is already FREE gives null rather than an exception.
		if (state.equals("IN_USE")) {
			this.serverThreads.remove(serverThread);
			serverThread.unsetActive();
			this.serverThreads.put(serverThread,"FREE");
			return serverThread;
		}
											   
		return null;
	}
	

	public void print() {

		String state;
		Collection states;
		
		// Values come out in Hashtable order, so THREAD[i] does not name a fixed thread and may
		// differ between calls.
		states = this.serverThreads.values();

		Object[] stateArray = states.toArray();
		for (int i = 0; i < stateArray.length; i++){
			state = (String)stateArray[i];
			cat.debug("THREAD["+i+"] = " + state);
		}
	}
}
