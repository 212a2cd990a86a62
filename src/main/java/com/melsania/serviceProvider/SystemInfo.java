package com.melsania.serviceProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Facts about the host and the JVM for the statistics pages.
 */
public class SystemInfo {

	private SystemInfo() {
	}

	/** Name of this host, or "unknown". */
	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "unknown";
		}
	}

	/** IP address of this host, or "unknown". */
	public static String getHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "unknown";
		}
	}

	public static int getAvailableProcessors() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** Live threads in the whole JVM (estimate, as ThreadGroup.activeCount gives it). */
	public static int getActiveThreadCount() {
		ThreadGroup group = Thread.currentThread().getThreadGroup();
		while (group.getParent() != null) {
			group = group.getParent();
		}
		return group.activeCount();
	}

	/** Free heap in bytes. */
	public static long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	/** Heap the JVM holds now, in bytes. */
	public static long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	/** Heap the JVM may grow to, in bytes. */
	public static long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}
}
