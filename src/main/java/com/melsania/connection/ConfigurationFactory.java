/*
 * Chooses the Configuration subclass for a supplier from the connection type in its SPI connector,
 * and for session connections from the session subtype as well. Each case returns a newly built
 * configuration whose constructor reads the supplier's settings. EBXML MS and any type without a
 * case throw an Exception.
 */
package com.melsania.connection;

import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.config.rules.types.SessionConnectionTypeType;
import com.melsania.connection.http.HTTPConfiguration;
import com.melsania.connection.java.JavaConfiguration;
import com.melsania.connection.jdbc.JDBCConfiguration;
import com.melsania.connection.loopback.LoopbackConfiguration;
import com.melsania.connection.matip.MATIPConfiguration;
import com.melsania.connection.session.SessionConfiguration;
import com.melsania.connection.session.pooled.cluster.ConfigurationCluster;
import com.melsania.connection.session.pooled.server.ConfigurationServer;
import com.melsania.connection.session.shared.ConfigurationSharedInstance;
import com.melsania.connection.session.shared.ConfigurationSharedSupplier;
import com.melsania.connection.smtp.SMTPConfiguration;
import com.melsania.connection.soap.SOAPConfiguration;
import com.melsania.connection.spm.SPMConfiguration;
import com.melsania.connection.test.TestConfiguration;

import org.apache.log4j.Logger;

public class ConfigurationFactory 
{
  private static final Logger cat = Logger.getLogger(ConfigurationFactory.class);
  private final boolean debug = cat.isDebugEnabled();
	
	public static Configuration getConfiguration(Supplier supplier) throws Exception
	{
		switch (getConnectionType(supplier))
		{
			case ConnectionTypeType.SOAP_TYPE:
				return new SOAPConfiguration(supplier);
				
			case ConnectionTypeType.EBXML_MS_TYPE:
				throw new Exception("EBXML MS connection not yet supported");
				
			case ConnectionTypeType.HTTP_TYPE:
				return new HTTPConfiguration(supplier);
				
      // HTTPS uses the same configuration class as plain HTTP.
      case ConnectionTypeType.HTTPS_TYPE:
        return new HTTPConfiguration(supplier); 
        
			case ConnectionTypeType.TEST_TYPE:
				return new TestConfiguration(supplier);
				
			case ConnectionTypeType.LOOPBACK_TYPE:
				return new LoopbackConfiguration(supplier);
				
      case ConnectionTypeType.SPM_TYPE:
        return new SPMConfiguration(supplier);
        
      case ConnectionTypeType.JAVA_TYPE:
        return new JavaConfiguration(supplier);
        
			case ConnectionTypeType.SESSION_TYPE:
				supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector();
		
				// session connections are further split by their subtype
				switch (getSessionConnectionSubtype(supplier))
				{
					case SessionConnectionTypeType.LEGACY_TYPE:
						return new SessionConfiguration(supplier);
					case SessionConnectionTypeType.SHARED_SUPPLIER_TYPE:
						return new ConfigurationSharedSupplier(supplier);
					case SessionConnectionTypeType.SHARED_INSTANCE_TYPE:
						return new ConfigurationSharedInstance(supplier);
					case SessionConnectionTypeType.POOL_SERVER_TYPE:
						return new ConfigurationServer(supplier);
					case SessionConnectionTypeType.POOL_CLUSTER_TYPE:
						return new ConfigurationCluster(supplier);
					// Unknown session subtypes are treated like the legacy session configuration.
					default:
						return new SessionConfiguration(supplier);
				}	
      case ConnectionTypeType.SMTP_TYPE:
        return new SMTPConfiguration(supplier);
      case ConnectionTypeType.JDBC_TYPE:
        return new JDBCConfiguration(supplier);
      case ConnectionTypeType.MATIP_TYPE:
        return new MATIPConfiguration(supplier);
      case ConnectionTypeType.XHOTEL_TYPE:
        // ConnectionFactory later dispatches on the configuration's own getConnectionType, so the
        // connection built for XHOTEL depends on what JavaConfiguration reports.
        return new JavaConfiguration(supplier);
			default:
				// The type is read a second time only to put its number in the message.
				throw new Exception("Unsupported connection type: " + getConnectionType(supplier));
		}
	}

	public static int getConnectionType(Supplier supplier)
	{
		// Returns the numeric constant compared against the ConnectionTypeType cases above.
		return supplier.getSPIConnector().getConnectionType().getType();
	}
  
	public static int getSessionConnectionSubtype(Supplier supplier) 
	{
		// Only meaningful for session connections, whose connector choice holds a session
		// connector.
		return supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector().getSessionConnectionType().getType();
	} 
}
