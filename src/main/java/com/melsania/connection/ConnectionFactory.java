/*
 * Builds the Connection implementation that matches a Configuration and passes the statistics
 * component to each one. It dispatches on the configuration's own getConnectionType rather than on
 * the supplier. For session connections it also switches on the subtype held by the session
 * configuration.
 */
package com.melsania.connection;

import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.config.rules.types.SessionConnectionTypeType;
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
	
	public static Connection getConnection(Configuration config, StatisticsComponent statistics) throws Exception
	{
		switch (config.getConnectionType())
		{
			case ConnectionTypeType.SOAP_TYPE:
				return new SOAPConnection(config, statistics);

			case ConnectionTypeType.EBXML_MS_TYPE:
				// No connection class exists for EBXML MS, so a configuration reporting this type
				// always throws.
				throw new Exception("EBXML MS connection not yet supported");

			case ConnectionTypeType.HTTP_TYPE:
				return new HTTPConnection(config, statistics);
        
      // HTTP and HTTPS both use HTTPConnection.
      case ConnectionTypeType.HTTPS_TYPE:
        return new HTTPConnection(config, statistics);

			case ConnectionTypeType.TEST_TYPE:
				return new TestConnection(config, statistics);
        
			case ConnectionTypeType.LOOPBACK_TYPE:
				return new LoopbackConnection(config, statistics);

      case ConnectionTypeType.SPM_TYPE:
        return new SPMConnection(config, statistics);
        
      case ConnectionTypeType.JAVA_TYPE:
        return new JavaConnection(config, statistics);

			case ConnectionTypeType.SESSION_TYPE:
				// The cast requires every configuration reporting the session type to be a
				// SessionConfigurationBase; any other class fails here with a ClassCastException.
				SessionConfigurationBase sessionConfiguration = (SessionConfigurationBase) config;
				
				// session connections are further split by their subtype
				switch (sessionConfiguration.getSessionConnectionType())
				{
					case SessionConnectionTypeType.LEGACY_TYPE:
						return new SessionConnection(config, statistics);
					case SessionConnectionTypeType.SHARED_SUPPLIER_TYPE:
						return new ConnectionSupplier(config, statistics);
					case SessionConnectionTypeType.SHARED_INSTANCE_TYPE:
						return new ConnectionInstance(config, statistics);
					case SessionConnectionTypeType.POOL_SERVER_TYPE:
						return new ConnectionServer(config, statistics);
					case SessionConnectionTypeType.POOL_CLUSTER_TYPE:
						return new ConnectionCluster(config, statistics);
					default:
						return new SessionConnection(config, statistics);
				}
      case ConnectionTypeType.SMTP_TYPE:
        return new SMTPConnection(config, statistics);
      case ConnectionTypeType.JDBC_TYPE:
        return new JDBCConnection(config, statistics);
      case ConnectionTypeType.MATIP_TYPE:
        return new MATIPConnection(config, statistics);
			default:
				// Any type number without a case above ends here, with the number in the message.
				throw new Exception("Unsupported connection type: " + config.getConnectionType());
		}
	}
}
