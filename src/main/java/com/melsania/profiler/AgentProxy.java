/*
 * Passes each call unchanged to the single Agent instance it fetches when the proxy is
 * constructed; only clear is synchronized, and on the proxy itself.
 */
package com.melsania.profiler;

import com.melsania.profiler.agent.Agent;

import org.w3c.dom.Document;

public class AgentProxy {
	
	/**
	 * Runs during construction, so if the Agent class cannot load or initialise, the failure comes
	 * out of the AgentProxy constructor, where Monitor catches it.
	 */
	private Agent agent = Agent.getInstance();
	
	public void dumpStacks() {
		agent.dumpStacks();
	}
	
	public Document getObjects() {
		return agent.getObjects();
	}
	
	public void start() {
		agent.start();
	}
	
	public void stop() {
		agent.stop();
	}
	
	public void setTraceClass(String traceClass) {
		agent.setTraceClass(traceClass);
	}
	
	public String getTraceClass() {
		return agent.getTraceClass();
	}
	
	public void startMemory() {
		agent.startMemory();
	}
	
	public void stopMemory(Object object) {
		agent.stopMemory(object);
	}
	
	public synchronized void clear() {
		agent.clear();
	}
	
	public Document toDocument() {
		return agent.toDocument();
	}
}
