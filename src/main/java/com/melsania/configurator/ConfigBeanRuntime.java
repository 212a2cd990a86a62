/*
 * Lazily turns the system configuration document into a MelsaNiaConfig with Castor, loads each
 * client and supplier document the same way, and serves them all from one shared instance.
 * getInstance creates that instance once, and its constructor runs loadConfig, which guards
 * loading with double-checked locking on the volatile configured flag. Loading clients also fills
 * four lookup maps keyed by authentication message id, fixed IP, username and certificate
 * authority. refresh clears the flag and those maps, so the next getter that calls loadConfig
 * rereads everything. Getters that call loadConfig return a fallback of null, -1, false or true
 * when loading fails.
 */
package com.melsania.configurator;

import com.melsania.config.rules.AlertProvider;
import com.melsania.config.rules.Authentication;
import com.melsania.config.rules.Certificate;
import com.melsania.config.rules.Client;
import com.melsania.config.rules.FixedIP;
import com.melsania.config.rules.Integration;
import com.melsania.config.rules.LoggingProvider;
import com.melsania.config.rules.MessageId;
import com.melsania.config.rules.MelsaNiaConfig;
import com.melsania.config.rules.Proxy;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.UsernamePassword;
import com.melsania.config.rules.XHotel;
import com.melsania.config.rules.XLocation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.w3c.dom.Document;

/**
*  This class provides access to various configuration variables.  Note that this class 
*  provides support for lazy-loading, so the configuration is only read when it is 
*  first needed.
*/
public class ConfigBeanRuntime extends ConfigBeanBase
{
	private static final Logger cat = Logger.getLogger(ConfigBeanRuntime.class); 
	/**
	 * Read once when the class loads, so a later change to the logger level does not change this
	 * flag.
	 */
	private static final boolean debug = cat.isDebugEnabled();         // caching variable for debug flag for efficiency

	/**
	 * Volatile so the unlocked first check in loadConfig sees the value written inside its
	 * synchronized block by another thread.
	 */
	private volatile boolean configured = false;
	private MelsaNiaConfig config = null;
	/**
	 * Keyed by client code; loadClients replaces the whole map and reloadClientConfig replaces
	 * single entries.
	 */
	private Map clients = Collections.synchronizedMap(new HashMap());
	private Map suppliers = Collections.synchronizedMap(new HashMap());
	/**
	 * These four maps are filled only as a side effect of loadClient, and only refresh empties
	 * them; a later client with the same key overwrites an earlier one.
	 */
	private Map message2client = Collections.synchronizedMap(new HashMap());
	private Map address2client = Collections.synchronizedMap(new HashMap());
	private Map username2client = Collections.synchronizedMap(new HashMap());
	private Map dname2client = Collections.synchronizedMap(new HashMap());

	/**
	 * Volatile so getInstance can return it without locking once another thread has published it.
	 */
	private static volatile ConfigBeanRuntime singleton = null;

	private ConfigBeanRuntime()
	{
		loadConfig();
	}

	/**
	 * Locks on the class and checks again, so two threads that both pass the unlocked check in
	 * getInstance still create only one instance.
	 */
	private synchronized static ConfigBeanRuntime getInstanceSync()
	{
		if (singleton != null)
		{
			return singleton;
		}
		singleton = new ConfigBeanRuntime();
		return singleton;
	}
	
	/**
	 * Fast path: skips the class lock once the instance exists.
	 */
	public static ConfigBeanRuntime getInstance()
	{
		if (singleton != null)
		{
			return singleton;
		}
		return getInstanceSync();
	}

	/**
	 * Returns true when the configuration is available; on failure configured stays false, so
	 * every later call tries the whole load again.
	 */
	private boolean loadConfig()
	{
		if (configured)
		{
			return true;
		}
		synchronized (this)
		{
			if (configured)
			{
				return true;
			}
			try
			{
				// The raw document comes from a separate ConfigBeanBase instance, not from this
				// object's inherited state.
				ConfigBeanBase bean = new ConfigBeanBase();
				Document config = bean.getConfig();
				Unmarshaller unm = new Unmarshaller(MelsaNiaConfig.class);
				this.config = (MelsaNiaConfig)unm.unmarshal(config);
				// loadClients also fills the lookup maps, so it must finish before configured is
				// set and other threads skip the lock.
				clients = loadClients();
				suppliers = loadSuppliers();
				// Set only after the main document, clients and suppliers have all loaded.
				configured = true;
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				cat.debug(e);
				cat.error("Unable to load configuration: " + e.getMessage());
				return false;
			}
		}
	}
	
	/**
	 * Builds a new map from the codes the superclass reports; a null code array gives an empty
	 * map, and codes whose document cannot be read or parsed are left out.
	 */
	private Map loadClients()
	{
		Map clients = Collections.synchronizedMap(new HashMap());
		String[] codes = super.getClients();
		for (int i=0; codes != null && i<codes.length; i++)
		{
			Client client = loadClient(codes[i]);
			if (client != null)
			{
				clients.put(codes[i], client);
			}
		}
		return clients;
	}
	
	/**
	 * Returns null when the document cannot be read or parsed; otherwise registers the client
	 * under each authentication key it has before returning it.
	 */
	private Client loadClient(String code)
	{
		try
		{
			Document config = getClient(code);
			Unmarshaller unm = new Unmarshaller(Client.class);
			Client client = (Client)unm.unmarshal(config);
			Authentication authn = client.getAuthentication();
			if (authn != null)
			{
				// Unlike the other three keys, an empty message id is still registered; only null
				// is skipped.
				String message = authn.getMessageIdValue();
				if (message != null)
				{
					message2client.put(message, client);
				}
				FixedIP fixedip = authn.getFixedIP();
				if (fixedip != null)
				{
					String address = fixedip.getIPAddress();
					if ((address != null) && (address.length() > 0))
					{
						address2client.put(address, client);
					}
				}
				UsernamePassword userpass = authn.getUsernamePassword();
				if (userpass != null)
				{
					String username = userpass.getUsername();
					if ((username != null) && (username.length() > 0))
					{
						username2client.put(username, client);
					}
				}
				Certificate cert = authn.getCertificate();
				if (cert != null)
				{
					String dname = cert.getCertAuthority();
					if ((dname != null) && (dname.length() > 0))
					{
						dname2client.put(dname, client);
					}
				}
			}
			return client;
		}
		catch (ConfigException e)
		{
			cat.error("Unable to read client configuration: " + e.getMessage());
			return null;
		}
		catch (Exception e)
		{
			cat.error("Unable to parse client configuration: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns a snapshot array; later changes to the map do not affect it.
	 */
	public Client[] getClientConfig()
	{
		return (Client[])clients.values().toArray(new Client[clients.size()]);
	}
	
	public Client getClientConfig(String code)
	{
		return (Client)clients.get(code);
	}
	
	/**
	 * Replaces or adds one client and registers its current keys; keys it had before stay mapped
	 * to the old object until refresh. On failure the existing entry is kept and null is returned.
	 */
	public Client reloadClientConfig(String code)
	{
		Client client = loadClient(code);
		if (client == null)
		{
			return null;
		}
		clients.put(code, client);
		return client;
	}

	/**
	 * Same pattern as loadClients: missing codes give an empty map and unreadable suppliers are
	 * skipped.
	 */
	private Map loadSuppliers()
	{
		Map suppliers = Collections.synchronizedMap(new HashMap());
		String[] codes = super.getSuppliers();
		for (int i=0; codes != null && i<codes.length; i++)
		{
			Supplier supplier = loadSupplier(codes[i]);
			if (supplier != null)
			{
				suppliers.put(codes[i], supplier);
			}
		}
		return suppliers;
	}

	private Supplier loadSupplier(String code)
	{
		try
		{
			Document config = getSupplier(code);
			Unmarshaller unm = new Unmarshaller(Supplier.class);
			return (Supplier)unm.unmarshal(config);
		}
		catch (ConfigException e)
		{
			cat.error("Unable to read client configuration: " + e.getMessage());
			return null;
		}
		catch (Exception e)
		{
			cat.error("Unable to parse client configuration: " + e.getMessage());
			return null;
		}
	}

	public Supplier[] getSupplierConfig()
	{
		return (Supplier[])suppliers.values().toArray(new Supplier[suppliers.size()]);
	}

	/**
	 * On failure the cached supplier is kept and null is returned.
	 */
	public Supplier reloadSupplierConfig(String code)
	{
		Supplier supplier = loadSupplier(code);
		if (supplier == null)
		{
			return null;
		}
		suppliers.put(code, supplier);
		return supplier;
	}

	public Supplier getSupplierConfig(String code)
	{
		return (Supplier)suppliers.get(code);
	}

	/**
	 * Does not reread anything itself; clients and suppliers stay as they are until the next
	 * loadConfig call replaces them.
	 */
	public synchronized void refresh()
	{
		// Cleared first so the next getter that calls loadConfig reloads the main document,
		// clients and suppliers.
		this.configured = false;
		this.message2client = Collections.synchronizedMap(new HashMap());
		this.address2client = Collections.synchronizedMap(new HashMap());
		this.username2client = Collections.synchronizedMap(new HashMap());
		this.dname2client = Collections.synchronizedMap(new HashMap());
	}

	public MelsaNiaConfig getMelsaNiaConfig()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config;
	}
	
	/**
	 * Returns -1 when the configuration cannot be loaded.
	 */
	public int getServerTimeout()
	{
		if (!loadConfig())
		{
			return -1;
		}
		return config.getServiceProviderManager().getServerTimeout();
	}

	public String getSchemaDir()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getSchemaDirectory();
	}

	public String getSystemAddress()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getSystemAddress().getValue();
	}

	public String getProxyUsername()
	{
		if (!loadConfig())
		{
			return null;
		}
		Proxy proxy = config.getSystemProperties().getProxy();
		if (proxy != null)
		{
			return proxy.getProxyUsername();
		}
		return null;
	}

	public String getProxyPassword()
	{
		if (!loadConfig())
		{
			return null;
		}
		Proxy proxy = config.getSystemProperties().getProxy();
		if (proxy != null)
		{
			return proxy.getProxyPassword();
		}
		return null;
	}

	public String getProxyHost()
	{
		if (!loadConfig())
		{
			return null;
		}
		Proxy proxy = config.getSystemProperties().getProxy();
		if (proxy != null)
		{
			return proxy.getProxyHost();
		}
		return null;
	}

	public int getProxyPort()
	{
		if (!loadConfig())
		{
			return -1;
		}
		Proxy proxy = config.getSystemProperties().getProxy();
		if (proxy != null)
		{
			return proxy.getProxyPort();
		}
		return -1;
	}

	public String getClientDefaultXpath()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getClientInterface().getDefaultMessageId().getXpathExp();
	}

	/**
	 * Scans the message ids nested under the default message id for an exact, case-sensitive name
	 * match. If none matches, the name is prefixed to the default expression: with a default of
	 * "/Id", "Book" gives "Book/Id".
	 */
	public String getClientIdXpathExp(String messageName)
	{
		if (!loadConfig())
		{
			return null;
		}
		
		Enumeration    messageIds = config.getClientInterface().getDefaultMessageId().enumerateMessageId();
		
		while(messageIds.hasMoreElements())
		{
			MessageId  messageId = (MessageId)messageIds.nextElement();
			
			if (messageId.getMessageName().equals(messageName))
			{
				return messageId.getXpathExp();
			}
		}
		
		// failed, so return default
		
		return messageName+getClientDefaultXpath();
	}
	
	/**
	 * Calls loadConfig first, so after refresh this lookup triggers the rebuild that refills the
	 * maps.
	 */
	public Client getClientWithMessageId(String message)
	{
		if (!loadConfig())
		{
			return null;
		}
		return (Client)message2client.get(message);
	}
	
	public Client getClientWithFixedIP(String fixedIP)
	{
		if (!loadConfig())
		{
			return null;
		}
		return (Client)address2client.get(fixedIP);
	}
	
	public Client getClientWithUsername(String username)
	{
		if (!loadConfig())
		{
			return null;
		}
		return (Client)username2client.get(username);
	}
	
	public Client getClientWithDName(String dname)
	{
		if (!loadConfig())
		{
			return null;
		}
		return (Client)dname2client.get(dname);
	}

	/**
	 * type must be exactly "Supplier" or "Client"; any other value is logged and gives null, as
	 * does an unknown code.
	 */
	public LoggingProvider getLoggingProvider(String code, String type)
	{
		if (!loadConfig())
		{
			return null;
		}
		if (type.equals("Supplier"))
		{
			Supplier supplier = (Supplier)suppliers.get(code);
			if (supplier != null)
			{
				return supplier.getLoggingProvider();
			}
			return null;
		}
		else if (type.equals("Client"))
		{
			Client client = (Client)clients.get(code);
			if (client != null)
			{
				return client.getLoggingProvider();
			}
			return null;
		}
		else
		{
			cat.error("getLoggingProvider: unknown user type - " + type);
			return null;
		}    
	}

	public AlertProvider getAlertProvider(String code, String type)
	{
		if (!loadConfig())
		{
			return null;
		}
		if (type.equals("Supplier"))
		{
			Supplier supplier = (Supplier)suppliers.get(code);
			if (supplier != null)
			{
				return supplier.getAlertProvider();
			}
			return null;
		}
		else if (type.equals("Client"))
		{
			Client client = (Client)clients.get(code);
			if (client != null)
			{
				return client.getAlertProvider();
			}
			return null;
		}
		else
		{
			cat.error("getAlertProvider: unknown user type - " + type);
			return null;
		}    
	}

	public String getLogDirectory()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getLogDirectory();
	}

	public String getXSLTransformer()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getXSLTransformer();
	}

	/**
	 * Falls back to "localhost" when the server name is missing or empty.
	 */
	public String getServerName()
	{
		if (!loadConfig())
		{
			return null;
		}
		String server = config.getSystemProperties().getServerName();
		if ((server == null) || server.equals(""))
		{
			server = "localhost";
		}
		return server;
	}

	public String getLoggerTopic()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getLoggingTopic();
	}

	public String getAlertTopic()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getAlertTopic();
	}

	public String getBuildLibDirectory()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getBuildLibDirectory();
	}

	public boolean getAllowForcedLogging()
	{
		if (!loadConfig())
		{
			return false;
		}
		return config.getSystemProperties().getAllowForcedLogging();
	}

	public String getPrecisionString()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getPrecision();
	}

	public String getRSAPaddingAlgorithm()
	{
		if (!loadConfig())
		{
			return null;
		}
		return config.getSystemProperties().getRSAPadding().toString();
	}

	/**
	 * Defaults to true both when loading fails and when the property is absent from the document.
	 */
	public boolean scrambleLog4J()
	{
		if (!loadConfig())
		{
			return true;
		}
		
		if (!config.getSystemProperties().hasScrambleLog4J())
		{
			return true;
		}

		return config.getSystemProperties().getScrambleLog4J();
	}

	/**
	 * Reads the config field without calling loadConfig, so it reflects whatever was last loaded
	 * and does not reload after refresh.
	 */
	public String getIntegrationURL()
	{
		Integration integration = config.getIntegration();
		if (integration == null)
		{
			return null;
		}
		return integration.getXDistURL();
	}

	public String getxLocationPCC()
	{
		Integration integration = config.getIntegration();
		if (integration == null)
		{
			return null;
		}
		XLocation xlocation = integration.getXLocation();
		if (xlocation == null)
		{
			return null;
		}
		return xlocation.getPCC();
	}

	/**
	 * Returns 0 when the Integration or XLocation section is absent.
	 */
	public int getxLocationTimeout()
	{
		Integration integration = config.getIntegration();
		if (integration == null)
		{
			return 0;
		}
		XLocation xlocation = integration.getXLocation();
		if (xlocation == null)
		{
			return 0;
		}
		return xlocation.getTimeout();
	}

	public String getxHotelPCC()
	{
		Integration integration = config.getIntegration();
		if (integration == null)
		{
			return null;
		}
		XHotel xhotel = integration.getXHotel();
		if (xhotel == null)
		{
			return null;
		}
		return xhotel.getPCC();
	}

	/**
	 * Returns 0 when the Integration or XHotel section is absent.
	 */
	public int getxHotelTimeout()
	{
		Integration integration = config.getIntegration();
		if (integration == null)
		{
			return 0;
		}
		XHotel xhotel = integration.getXHotel();
		if (xhotel == null)
		{
			return 0;
		}
		return xhotel.getTimeout();
	}
	
	/**
	 * Defaults to true when the configuration cannot be loaded.
	 */
	public boolean getReorderResponseElements()
	{
		if (!loadConfig())
		{
			return true;
		}
		
		return config.getSystemProperties().getOrderResponseElements();
	}
}
