/*
 * Configuration for the pooled-server session connection: the constructor parses the supplier
 * rules through traverse and then compile, and it reports the pool-server type with pooling
 * allowed.
 */
package com.melsania.connection.session.pooled.server;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.SessionConnectionTypeType;
import com.melsania.connection.session.SessionConfigurationBase;

public class ConfigurationServer extends SessionConfigurationBase {

	public ConfigurationServer(Supplier props) throws Exception
	{
		super(props);
		traverse(props);
		compile();
	}
	public int getSessionConnectionType()
	{
		return SessionConnectionTypeType.POOL_SERVER_TYPE;
	}

	public boolean getAllowPool() {
		return true;
	}

}
