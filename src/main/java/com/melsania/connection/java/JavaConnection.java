/*
 * Runs each request through a pluggable connector class named in the supplier's configuration.
 * initialise must be called first: it loads the class by reflection, links base-class connectors
 * back to this object, and wraps connectors of the older serviceProvider interface in
 * JavaConnectorProxy. On a later call it re-initialises the same class in place, replaces a class
 * that can be shut down, or keeps the old one. processMessage builds the request document, passes
 * it with the SOAP action to the connector, and converts the result, while updating the sent,
 * received and error counters.
 */
package com.melsania.connection.java;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.GeneralException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.TemplateCache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * <code>JavaConnection</code> executes the Java specific implementation
 * of Connection.
 */
public class JavaConnection extends Connection implements ServiceProviderStats {
    private final static Logger cat
            = Logger.getLogger(JavaConnection.class);
	/**
	 * Counters are created once in the constructor; errors is incremented in both failure branches
	 * of processMessage.
	 */
	private StatisticsEntry errors   = null;
	private StatisticsEntry received = null;
	private StatisticsEntry sent     = null;

	private JavaConnector connector;
	private JavaConfiguration configuration;
	/**
	 * Static, so every JavaConnection shares one cache per supplier code; the synchronized map
	 * covers plain lookups, and creation is guarded separately in getTemplateCache.
	 */
	private static Map templates = Collections.synchronizedMap(new HashMap());
	private boolean deprecatedInterface;

	/**
	 * Constructor
	 *
     * @param conf A Configuration instance.
  	 * @param comp The statistic component handling statistics for this system.
	 * @throws Exception if a configuration problem occurs.
	 */
	public JavaConnection(Configuration conf, StatisticsComponent comp) throws Exception {
		super(conf, comp);
		errors = comp.newCounter("JavaErrors");
		received = comp.newCounter("JavaReceived");
		sent = comp.newCounter("JavaSent");
	}

    public String getSupplierCode() {
        getConfiguration();
        // Stays null until initialise has stored a configuration, so callers get null before then.
        if (configuration == null) {
            return null;
        }
        return configuration.getSupplier();
    }

    public TemplateCache getTemplateCache() {
        String code = getSupplierCode();
        // The unlocked lookup serves existing caches cheaply; the second lookup under the class
        // lock stops two threads from building separate caches for one code. For a supplier
        // directory d, the cache reads from d + separator + "xsl".
        TemplateCache cache = (TemplateCache) templates.get(code);
        if (cache != null) {
            return cache;
        }
        synchronized (JavaConnection.class) {
            cache = (TemplateCache) templates.get(code);
            if (cache != null) {
                return cache;
            }
            ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
            StringBuffer buf = new StringBuffer();
            buf.append(config.getSupplierDir(code));
            buf.append(File.separator);
            buf.append("xsl");
            cache = new TemplateCache(buf.toString());
            templates.put(code, cache);
            return cache;
        }
    }

    /**
     * Initialise/re-initialise the connection.
     *
     * @param conf A Configuration instance.
     * @throws Exception if a configuration problem occurs.
     */
    public void initialise(Configuration conf) throws Exception {
        // Only true on re-initialisation, when an earlier call already created a connector.
        if (connector != null) {
            JavaConfiguration cfg = (JavaConfiguration) conf;
            String newClass = cfg.getClassName();
            String oldClass = configuration.getClassName();
            // Same class and the connector accepts re-initialisation, so the instance is kept and
            // only receives the new parameters.
            if (oldClass.equals(newClass) && connector.canInitialise()) {
                configuration = (JavaConfiguration) conf;
                connector.initialise(configuration.getParameters(), stats);
                return;
            }
            // Neither re-initialised nor shut down: the old connector and old configuration stay
            // in use. A proxied deprecated connector always ends here, because the proxy returns
            // false for both checks.
            if (!connector.canShutdown()) {
                cat.error("Unable to re-initialise or recycle "
                        + "JavaConnector " + oldClass);
                cat.error("xDistributor must be restarted for new "
                        + "JavaConnector configuration to take effect");
                return;
            }
            connector.shutdown();
        }
		configuration = (JavaConfiguration) conf;
		endpoint.setValue(configuration.getClassName());
		String className = configuration.getClassName();
        // Needs a public no-argument constructor; any loading or instantiation failure propagates
        // to the caller.
        Class cls = Class.forName(className);
        Object cxtr = cls.newInstance();
        // Linked before initialise so that getTemplateCache and getSupplierCode already work
        // inside the connector's initialise.
        if (cxtr instanceof JavaConnectorBase) {
            JavaConnectorBase jcb = (JavaConnectorBase) cxtr;
            jcb.setJavaConnection(this);
        }
        // The current interface is tested first because it extends the deprecated one, so every
        // current connector would also pass the second test and be needlessly proxied.
        if (cxtr instanceof JavaConnector) {
            connector = (JavaConnector) cxtr;
            connector.initialise(configuration.getParameters(), stats);
            deprecatedInterface = false;
        } else {
            if (cxtr instanceof com.melsania.serviceProvider.JavaConnector) {
                connector = new JavaConnectorProxy((com.melsania.serviceProvider.JavaConnector) cxtr);
                connector.initialise(configuration.getParameters(), stats);
                cat.warn("JavaConnector " + className + " implements the deprecated interface "
                        + "com.melsania.serviceProvider.JavaConnector - "
                        + "consider updating to com.melsania.connection.java.JavaConnector");
                deprecatedInterface = true;
            } else {
                throw new Exception("Supplied class is not an "
                        + "instance of com.melsania.connection.java.JavaConnector "
                        + "or com.melsania.serviceProvider.JavaConnector");
            }
        }
	}

    /**
     * Shut down the connection. If the connector to which this connection
     * refers cannot be shut down (see the <code>canShutdown()</code>
     * method on <code>JavaConnector</code>) then this method will result
     * in an exception.
     */
    public void shutdown() throws Exception {
        // super.shutdown runs first in every case, and the method then throws when the connector
        // refuses, which always happens for a proxied connector.
        super.shutdown();
        if (connector.canShutdown()) {
            connector.shutdown();
            return;
        }
        throw new Exception("Unable to shut down JavaConnector "
            + configuration.getClassName());
    }

	/**
	 * Returns the configuration settings.
	 *
	 * @return The configuration for this connection object.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

    public Document processMessage(MessageWrapper wrapper, String messageName) throws ConnectorException {
        String supplierCode = configuration.getSupplier();
        int sessionID = getSessionID();
        try {
            Document doc = getRequestDocument(wrapper, supplierCode, sessionID);
            // Counted only after the request document is built, so a failure while building it
            // raises errors without raising sent.
            sent.increment();
            long requestTime = System.currentTimeMillis();
            String soapAction = wrapper.getSOAPAction();
            Document result = connector.process(doc, soapAction);
            // Measures only the connector's own process call, not request or response conversion.
            long responseTime = System.currentTimeMillis() - requestTime;
            received.increment();
            setResponseTime(responseTime);
            return getResponse(result, wrapper, supplierCode, sessionID);
        } catch (ConnectorException ce) {
            errors.increment();
            throw ce;
        } catch (Throwable t) {
            errors.increment();
            String cls = connector.getClass().getName();
            StringBuffer buf = new StringBuffer();
            buf.append("Error processing request to Java connector. ");
            buf.append("Type=Supplier, Code=");
            buf.append(configuration.getSupplier());
            buf.append(", Request Tag=");
            buf.append(wrapper.getTagName());
            buf.append(", Request Name=");
            buf.append(wrapper.getMessageName());
            buf.append(", Java Class=");
            buf.append(cls);
            buf.append(", Error=");
            buf.append(t.getMessage());
            throw new GeneralException(buf.toString(), t, "JAVA");
        }
    }

} // end of class
