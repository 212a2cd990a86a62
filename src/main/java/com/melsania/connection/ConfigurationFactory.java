package com.melsania.connection;

import com.melsania.config.rules.Supplier;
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
	
	/**
	 * Maps the connector's connection type to a Configuration subclass. Types 2 and 3 both give
	 * HTTP and 7 and 12 both give Java, while 1 and unknown types throw. ConnectionFactory must
	 * keep the same numbering.
	 */
	public static Configuration getConfiguration(Supplier supplier) throws Exception
	{
		switch (getConnectionType(supplier))
		{
			case 0:
				return new SOAPConfiguration(supplier);
				
			case 1:
				throw new Exception("EBXML MS connection not yet supported");
				
			case 2:
				return new HTTPConfiguration(supplier);
				
      case 3:
        return new HTTPConfiguration(supplier); 
        
			case 4:
				return new TestConfiguration(supplier);
				
			case 5:
				return new LoopbackConfiguration(supplier);
				
      case 6:
        return new SPMConfiguration(supplier);
        
      case 7:
        return new JavaConfiguration(supplier);
        
			case 8:
				supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector();
		
				// session connections are further split by their subtype
				switch (getSessionConnectionSubtype(supplier))
				{
					case 0:
						return new SessionConfiguration(supplier);
					case 1:
						return new ConfigurationSharedSupplier(supplier);
					case 2:
						return new ConfigurationSharedInstance(supplier);
					case 3:
						return new ConfigurationServer(supplier);
					case 4:
						return new ConfigurationCluster(supplier);
					default:
						return new SessionConfiguration(supplier);
				}	
      case 9:
        return new SMTPConfiguration(supplier);
      case 10:
        return new JDBCConfiguration(supplier);
      case 11:
        return new MATIPConfiguration(supplier);
      case 12:
        return new JavaConfiguration(supplier);
			default:
				// getConnectionType reads from the supplier again, just to build this message.
				throw new Exception("Unsupported connection type: " + getConnectionType(supplier));
		}
	}

	/**
	 * Reads the type from the supplier's SPI connector on every call.
	 */
	public static int getConnectionType(Supplier supplier)
	{
		return supplier.getSPIConnector().getConnectionType().getType();
	}
  
	public static int getSessionConnectionSubtype(Supplier supplier) 
	{
		return supplier.getSPIConnector().getSPIConnectorChoice().getSessionConnector().getSessionConnectionType().getType();
	} 
}
