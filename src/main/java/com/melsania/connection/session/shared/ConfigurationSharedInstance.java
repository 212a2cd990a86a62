/*
 * Shared-session configuration that reports the shared-instance connection type; parsing and the
 * pooling flag come from ConfigurationShared.
 */
package com.melsania.connection.session.shared;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.SessionConnectionTypeType;

public class ConfigurationSharedInstance extends ConfigurationShared {

	public ConfigurationSharedInstance(Supplier props) throws Exception
	{
		super(props);
	}
	
	public int getSessionConnectionType()
	{
		return SessionConnectionTypeType.SHARED_INSTANCE_TYPE;
	}
}
