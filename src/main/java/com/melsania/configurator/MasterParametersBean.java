package com.melsania.configurator;

import java.io.File;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/*============================================================================*/
/**
		The configuration bean for the master parameters configuration file. That
		file is read-only, hence this bean is read-only.
	 */
/*============================================================================*/
public class MasterParametersBean
		extends BeanBase {

	private static final Logger cat = Logger.getLogger( MasterParametersBean.class );
	private static final boolean debug = cat.isDebugEnabled();

	/**
	 * Appends system, then MasterParameters.xml, to the buffer that getRootPath() returns.
	 */
	private String getConfigPath() {
		StringBuffer buf = getRootPath();
		buf.append( "system" );
		buf.append( File.separator );
		buf.append( "MasterParameters.xml" );
		return buf.toString();
	}

	/**
			Override the base getConfig() method to return the contents of the
			MasterParameters file.
		 */
	public Document getConfig()
			throws ConfigException {
		// Every call goes through load, so each request reads the file again.
		return load( getConfigPath() );
	}

	/**
			Override the base setConfig() method to make this bean read-only.
		 */
	public void setConfig( Document doc )
			throws ConfigException {
		// Always throws, whatever document is passed, so the bean stays read-only.
		throw new ConfigException( "The master parameters configuration file is read-only!" );
	}
}
