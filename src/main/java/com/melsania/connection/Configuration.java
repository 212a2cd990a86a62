/*
 * Holds one supplier's connection settings, read from its SPI connector in the constructor,
 * together with per-message overrides. traverse loads the supplier's services through a
 * ServicesBean, and readMessageSet passes each service's aggregation to readMessage. readMessage
 * records the timeout, URL, timeout-aggregate flag and downtime managers, keyed by message name.
 * Subclasses supply the connection type and can read transport details by overriding
 * readTransportDetails. The lookup methods return a message's override when one was recorded and
 * the supplier-wide value otherwise.
 */
package com.melsania.connection;

import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.Authentication;
import com.melsania.config.rules.DowntimeConfiguration;
import com.melsania.config.rules.SPIConnector;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.TransportDetails;
import com.melsania.config.rules.UsernamePassword;
import com.melsania.configurator.ServicesBean;
import com.melsania.serviceProvider.MessageTimeoutManager;
import com.melsania.serviceProvider.SupplierTranslation;
import com.melsania.serviceProvider.UnresponsiveMessageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class Configuration
{
	private static Logger cat = Logger.getLogger(Configuration.class);
	private static boolean debug = cat.isDebugEnabled();

  protected String supplierID;
  protected int connectionCount;
	protected int maxResendCount;
	protected int maxPendingCount;
	protected int serverThreadStackSize;
	protected int sendThreadStackSize;
	protected String url;
	protected HashMap urls = new HashMap();
  /**
   * Supplier-wide default in seconds; timeouts holds only per-message values greater than zero.
   */
  protected int timeout; // in seconds
	protected HashMap timeouts = new HashMap();
  protected HashMap timeoutAggregate = new HashMap();
  protected int connectTimeout = 10;
	private SupplierTranslation translation;
  
  private String username = null;
  private String password = null;
  
  public Configuration(Supplier supplier) throws Exception
  {
    supplierID = supplier.getCode();
	
		SPIConnector connector = supplier.getSPIConnector();
		
		timeout = connector.getTimeout();
		connectTimeout = connector.getConnectTimeout();
		url = connector.getEndpointURL();
		connectionCount = connector.getConnectionCount();
		// Clamped so at least one connection is configured; for example, 0 or -2 becomes 1.
		if (connectionCount < 1) {
			connectionCount = 1;
		}
		maxResendCount = connector.getMaxResends();
		maxPendingCount = connector.getMaxPendingQueue();
		serverThreadStackSize = connector.getServerThreadStack();
		sendThreadStackSize = connector.getSendThreadStack();
		
		Authentication authentication = connector.getAuthentication();
		// Username and password stay null unless both the authentication element and its
		// username/password element are present.
		if (authentication != null)
		{
UsernamePassword userpass = authentication.getUsernamePassword();
			if (userpass != null)
			{
				this.username = userpass.getUsername();
				this.password = userpass.getPassword();
			}
		}
  }

  protected final void traverse(Supplier supplier) throws Exception
  {
		ServicesBean bean = new ServicesBean();
		// Works from the supplierID and timeout set in the constructor, so traverse must run after
		// construction.
		bean.set("Supplier", supplierID, null);
    
		readMessageSet(bean, supplierID, timeout);
  }

	public abstract int getConnectionType();

	/**
	* Read the message set for the supplier.
	*/
	public void readMessageSet(ServicesBean bean, String supplierID, int timeout)
	{
		// The translation is created before any service is read, so getTranslation returns it even
		// when reading fails.
		translation = new SupplierTranslation(supplierID, bean);

		try
		{
			String[] services = bean.getServices();
			for (int i = 0; i < services.length; i++) 
			{
				Aggregation aggregation = bean.getAggregation(services[i]);
	
				// read the message
				readMessage(aggregation, supplierID, timeout);
			}
		}
		catch (Exception e)
		{
			cat.debug(e.getMessage(), e);
			cat.error("Unable to initialise messages for supplier " + supplierID + ": " + e.getMessage(), e);
			// Any failure, including one from a single service, stops the loop and surfaces as an
			// IllegalStateException with the cause attached.
			throw new IllegalStateException("Unable to initialise messages for supplier " + supplierID, e);
		}
	}

	/**
	* Reads the contents of the aggregation node and populates Configuration
	*/
	public void readMessage(Aggregation aggregation, String supplierID, int timeout)
	{
		String message = aggregation.getName();

		// check if the message timeout has been overridden
		if (aggregation.hasTimeout())
		{
			timeout = aggregation.getTimeout();
			// Only positive overrides are stored. With a default of 30, an override of 45 makes
			// getTimeout return 45, while an override of 0 leaves it at 30.
			if (timeout > 0) // was an explicit value set?
			{
				timeouts.put(message, new Integer(timeout));
			}
		}
    
    // Recorded for every message read, so isMessageTimeoutAggregate returns the configured flag
    // for any of them.
    timeoutAggregate.put(message, new Boolean(aggregation.getTimeoutAggregate()));

    // check if the url has been overriden
    String url = aggregation.getHttpHostURL(); 
    // An empty override counts as none. The default is copied into urls at this point, so a later
    // setURL does not change messages that were already read.
    if (url != null && url.length() > 0)
    {
      urls.put(message, url);
    }
    else if (this.url != null)
    {
      urls.put(message, this.url);
    }

		// Fill in any details specific to the transport
		TransportDetails transport = aggregation.getTransportDetails();
		if (transport != null) 
		{
			readTransportDetails(transport, message);
		}

    DowntimeConfiguration dmc = aggregation.getDowntimeConfiguration(); 
    DowntimeManagementConfiguration downtimeManagementConfiguration;
    if (dmc != null)
    {
      downtimeManagementConfiguration = new DowntimeManagementConfiguration(aggregation.getDowntimeConfiguration());
    }
    else
    {
      downtimeManagementConfiguration = null;
    }
    
    // Managers are registered only for the parts of the downtime configuration that are present;
    // other messages get null from the getters below.
    if (dmc != null)
    {
      DowntimeManagementConfiguration.IrresponsiveMessageConfiguration imc = 
          downtimeManagementConfiguration.getIrresponsiveMessageConfig();
      if (imc != null)
      {
        unresponsiveManagers.put(message, new UnresponsiveMessageManager(imc));
      }
    
      DowntimeManagementConfiguration.MessageTimeoutsConfiguration mtc =
          downtimeManagementConfiguration.getMessageTimeoutConfig();
      if (mtc != null)
      {
        timeoutManagers.put(message, new MessageTimeoutManager(mtc));
      }
    }
	}

	/**
	* Override this method to read transport-specific message details in a subclass
	*/
	public void readTransportDetails(TransportDetails transport, String message)
	{
	}
  
  public String getSupplier()
  {
    return supplierID;
  }
  
  public String getURL(String message)
  {
    // A null message asks for the supplier-wide URL, and a message with no entry gets the same
    // value.
    if (message == null) {
      return this.url;
    }
    
    String url = (String) urls.get(message);
    if (url != null) {
      return url;
    }
    else {
      return this.url;
    }
  }
  
	public void setURL(String url)
	{
		this.url = url;
	}
  
  public int getConnectionCount()
  {
		return connectionCount;
  }
	
	public int getMaxResend()
	{
		return maxResendCount;
	}

  public int getMaxPending()
  {
    return maxPendingCount;
  }
  
	public int getServerThreadStackSize()
	{
		// The setting is in kilobytes; for example, 256 becomes 262144 bytes.
		return serverThreadStackSize * 1024;// bytes
	}
	
	public int getSendThreadStackSize()
	{
		return sendThreadStackSize * 1024;// bytes
	}

  public SupplierTranslation getTranslation()
  {
    return translation;
  }
  
  /**
   * @param message the name of message to return the timeout for. If null the
   * default is returned
   * @return the timeout for the given message in seconds
   */
	public int getTimeout(String message) // in seconds
	{
    if (message == null) {
      return this.timeout;
    }
    
    Integer timeout = (Integer) timeouts.get(message);
    if (timeout != null) {
      return timeout.intValue();
    }
    else {
      return this.timeout;
    }
	}

  /**
   * @param message to return the aggregate's setting
   * @return true if the timeout considers the full request-response time, false 
   * if it considers only sending the commands to the supplier (or if no message supplied)
   */
  public boolean isMessageTimeoutAggregate(String message)
  {
    if (message == null) {
      return false;
    }
    
    Boolean agg = (Boolean) timeoutAggregate.get(message);
    if (agg == null) {
      return false;
    }
    return agg;
  }
  
  public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	public int getConnectTimeout()
	{
		return connectTimeout;
	}
	
	public void setConnectTimeout(int timeout)
	{
		this.connectTimeout = timeout;
	}

  public String getUsername()
  {
    return username;
  }
  
  public String getPassword()
  {
    return password;
  }
  /**
   * Declared last, but initialised with the other instance fields before the constructor body
   * runs, so readMessage can use it. The synchronized wrapper serialises each put and get.
   */
  private final Map unresponsiveManagers = Collections.synchronizedMap(new HashMap());
  public UnresponsiveMessageManager getUnresponsiveMessageManager(String message) 
  {
    return (UnresponsiveMessageManager) unresponsiveManagers.get(message);
  }
  private final Map timeoutManagers = Collections.synchronizedMap(new HashMap());
  public MessageTimeoutManager getMessageTimeoutManager(String message) 
  {
    return (MessageTimeoutManager) timeoutManagers.get(message);
  }
}
