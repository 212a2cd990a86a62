package com.melsania.connection.java;

import com.melsania.config.rules.JavaParameter;
import com.melsania.config.rules.Supplier;
import com.melsania.config.rules.types.ConnectionTypeType;
import com.melsania.connection.Configuration;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * <code>JavaConfiguration</code> loads and holds the configuration data
 * relevant to a Java specific implementation of Connection.
 */
public class JavaConfiguration extends Configuration {
	private static Logger cat = Logger.getLogger(Configuration.class);
	private static boolean debug = cat.isDebugEnabled();

	/**
	 * Holds connector parameters by name. A repeated name keeps the last value, and a null name or
	 * value makes Hashtable throw NullPointerException, failing construction.
	 */
	private Hashtable params = new Hashtable();
	private String className;
	
	/**
	 * Constructor
	 *
	 * @param supplier The parent Supplier object to which this configuration
	 * 			pertains.
	 * @throws Exception if a configuration problem occurs.
	 */
	public JavaConfiguration(Supplier supplier) throws Exception {
		super(supplier);
		
		com.melsania.config.rules.JavaConnector jcon = supplier.getSPIConnector().getSPIConnectorChoice().getJavaConnector();
		className = jcon.getJavaClassName();
		int count = jcon.getJavaParameterCount();
		for (int i=0; i<count; i++) {
			JavaParameter jp = jcon.getJavaParameter(i);
			String name = jp.getName();
			String value = jp.getValue();
			params.put(name, value);
		}
		this.traverse(supplier);
	}

	/**
	 * Returns a constant denoting the connection type.
	 *
	 * @return An integer denoting the connection type.
	 */
	public int getConnectionType() { return ConnectionTypeType.JAVA_TYPE; }

	/**
	 * Returns a hash table of Java parameters.
	 *
	 * @return A hash table containing name/value pairs.
	 */
	public Hashtable getParameters() {
		// Returns the live table rather than a copy, so a connector that edits it changes this
		// configuration.
		return params;
	}

	/**
	 * Returns the fully qualified name of the connector class to use.
	 *
	 * @return The name of the class implementing JavaConnector.
	 */
	public String getClassName() {
		return className;
	}
	
} // end of class
