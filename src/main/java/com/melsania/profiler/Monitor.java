/*
 * Lazily created, process-wide gate for the profiler. Construction tries to build the agent proxy,
 * then to load the native library and ask it whether a profiler is present. Every operation is a
 * no-op, returning null where a value is expected, unless the library loaded, haveProfiler
 * returned true and the agent was built.
 */
package com.melsania.profiler;

import org.w3c.dom.Document;

public class Monitor {
	/**
	 * Volatile so that the unlocked check in getInstance sees a fully constructed Monitor.
	 */
	private static volatile Monitor singleton;
	private AgentProxy agent;
	private boolean agentAvailable = false;
	private boolean libAvailable = false;
	private boolean libEnabled = false;
	
	
	private Monitor() {
		// Catches Throwable so that link or initialisation errors from the agent classes only mark
		// the agent as unavailable.
		try {
			agent = new AgentProxy();
			agentAvailable = true;
		} catch (Throwable t) {
			agentAvailable = false;
		}
		try {
			Runtime.getRuntime().loadLibrary("MelsaNiaProfiler");
			libAvailable = true;
			// haveProfiler runs even when the agent is unavailable; if it has no native binding,
			// its UnsatisfiedLinkError lands in the catch below and resets libAvailable to false
			// even though the library loaded.
			libEnabled = haveProfiler() && agentAvailable;
		} catch (UnsatisfiedLinkError ule) {
			libAvailable = false;
			libEnabled = false;
		}
	}
	
	private static synchronized Monitor getInstanceSync() {
		if (singleton != null) return singleton;
		singleton = new Monitor();
		return singleton;
	}
	
	/**
	 * Fast path without a lock; only the first creation goes through the synchronized method,
	 * which checks again so that only one instance is built.
	 */
	public static Monitor getInstance() {
		if (singleton != null) return singleton;
		return getInstanceSync();
	}
	
	public boolean isAgentAvailable() {
		return agentAvailable;
	}
	
	public boolean isAvailable() {
		return libAvailable;
	}
	
	public boolean isEnabled() {
		return libEnabled;
	}
	
	public void dumpStacks() {
		// libEnabled implies agentAvailable, so agent is non-null whenever this guard passes.
		if (!libEnabled) return;
		agent.dumpStacks();
	}
	
	public Document getObjects() {
		if (!libEnabled) return null;
		return agent.getObjects();
	}
	
	public void start() {
		if (!libEnabled) return;
		agent.start();
	}
	
	public void stop() {
		if (!libEnabled) return;
		agent.stop();
	}
	
	public void setTraceClass(String traceClass) {
		if (!libEnabled) return;
		agent.setTraceClass(traceClass);
	}
	
	public String getTraceClass() {
		if (!libEnabled) return null;
		return agent.getTraceClass();
	}
	
	public void startMemory() {
		if (!libEnabled) return;
		agent.startMemory();
	}
	
	public void stopMemory(Object object) {
		if (!libEnabled) return;
		agent.stopMemory(object);
	}
	
	public synchronized void clear() {
		if (!libEnabled) return;
		agent.clear();
	}
	
	public Document toDocument() {
		if (!libEnabled) return null;
		return agent.toDocument(); 
	}

	private static native boolean haveProfiler();
}
