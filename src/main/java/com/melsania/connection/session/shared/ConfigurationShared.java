/*
 * Base configuration for shared-session connections: parses the supplier rules through traverse
 * and compile on construction and turns pooling off for all subclasses.
 */
package com.melsania.connection.session.shared;

import com.melsania.config.rules.Supplier;
import com.melsania.connection.session.SessionConfigurationBase;

public abstract class ConfigurationShared extends SessionConfigurationBase {

	public ConfigurationShared(Supplier props) throws Exception
	{
		super(props);
		traverse(props);
		compile();
	}
	
	public boolean getAllowPool() {
		return false;
	}
}
