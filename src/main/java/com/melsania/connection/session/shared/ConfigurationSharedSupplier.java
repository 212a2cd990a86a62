/*
 * Shared-session configuration that reports the shared-supplier connection type; parsing and the
 * pooling flag come from ConfigurationShared.
 */
package com.melsania.connection.session.shared;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.SessionConnectionTypeType;

public class ConfigurationSharedSupplier extends ConfigurationShared {

	public ConfigurationSharedSupplier(Supplier props) throws Exception
	{
		super(props);
	}
	
	public int getSessionConnectionType()
	{
		return SessionConnectionTypeType.SHARED_SUPPLIER_TYPE;
	}
}
