package com.melsania.connection;

import com.melsania.connection.http.HTTPConnection;
import com.melsania.connection.java.JavaConnection;
import com.melsania.connection.jdbc.JDBCConnection;
import com.melsania.connection.loopback.LoopbackConnection;
import com.melsania.connection.matip.MATIPConnection;
import com.melsania.connection.session.SessionConfigurationBase;
import com.melsania.connection.session.SessionConnection;
import com.melsania.connection.session.pooled.cluster.ConnectionCluster;
import com.melsania.connection.session.pooled.server.ConnectionServer;
import com.melsania.connection.session.shared.ConnectionInstance;
import com.melsania.connection.session.shared.ConnectionSupplier;
import com.melsania.connection.smtp.SMTPConnection;
import com.melsania.connection.soap.SOAPConnection;
import com.melsania.connection.spm.SPMConnection;
import com.melsania.connection.test.TestConnection;
import com.melsania.statistics.StatisticsComponent;

import org.apache.log4j.Logger;

public class ConnectionFactory 
{
	private static final Logger cat = Logger.getLogger(ConnectionFactory.class);
	private final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Uses the same type numbers as ConfigurationFactory but switches on the configuration's own
	 * type, so the connection matches the subclass chosen there.
	 */
	public static Connection getConnection(Configuration config, StatisticsComponent statistics) throws Exception
	{
		switch (config.getConnectionType())
		{
			case 0:
				return new SOAPConnection(config, statistics);

			case 1:
				throw new Exception("EBXML MS connection not yet supported");

			case 2:
				return new HTTPConnection(config, statistics);
        
      case 3:
        return new HTTPConnection(config, statistics);

			case 4:
				return new TestConnection(config, statistics);
        
			case 5:
				return new LoopbackConnection(config, statistics);

      case 6:
        return new SPMConnection(config, statistics);
        
      case 7:
        return new JavaConnection(config, statistics);

			case 8:
				// Every type-8 configuration must extend SessionConfigurationBase, otherwise this
				// cast throws ClassCastException.
				SessionConfigurationBase sessionConfiguration = (SessionConfigurationBase) config;
				
				// session connections are further split by their subtype
				switch (sessionConfiguration.getSessionConnectionType())
				{
					case 0:
						return new SessionConnection(config, statistics);
					case 1:
						return new ConnectionSupplier(config, statistics);
					case 2:
						return new ConnectionInstance(config, statistics);
					case 3:
						return new ConnectionServer(config, statistics);
					case 4:
						return new ConnectionCluster(config, statistics);
					default:
						return new SessionConnection(config, statistics);
				}
      case 9:
        return new SMTPConnection(config, statistics);
      case 10:
        return new JDBCConnection(config, statistics);
      case 11:
        return new MATIPConnection(config, statistics);
			default:
				// The type is read from the configuration again, just to build this message.
				throw new Exception("Unsupported connection type: " + config.getConnectionType());
		}
	}
}
