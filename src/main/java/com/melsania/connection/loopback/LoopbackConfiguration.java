package com.melsania.connection.loopback;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;

import org.apache.log4j.Logger;

/**
 * This object is used to create the supplier configuration objects when using
 * the loopback connector to process XML configuration.
 */
public class LoopbackConfiguration extends Configuration {
	private static Logger cat = Logger.getLogger(Configuration.class);
	private static boolean debug = cat.isDebugEnabled();

	public LoopbackConfiguration(Supplier supplier) throws Exception {
		super(supplier);
		// Java requires the base constructor to run first, so traverse always sees a fully built
		// base configuration.
		traverse(supplier);
	}

	public int getConnectionType() {
		return ConnectionTypeType.LOOPBACK_TYPE;
	}

}
