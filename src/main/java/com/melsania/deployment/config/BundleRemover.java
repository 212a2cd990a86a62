package com.melsania.deployment.config;

import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.ConfigException;
import com.melsania.deployment.Bundle;
import com.melsania.deployment.DeploymentException;

import java.io.File;

import org.w3c.dom.Document;

/**
 * The BundleRemover class extends the Bundle class to provide a method
 * of removing a Bundle from a master configuration data set (eg. a master
 * XDistConfig.xml document).
 *
 */
public class BundleRemover extends Bundle
{
	/**
	 * This is the only constructor provided for the Bundle Remover, and it
	 * takes three parameters: a reference to the ConfigBeanConfigurator object
	 * that is to be modified, the configuration document, and a string 
	 * representing the name of the Bundle to be removed.
	 * @param cfg
	 * @param doc
	 * @param bundleName
	 * @throws DeploymentException
	 * @throws ConfigException
	 */
	public BundleRemover(ConfigBeanConfigurator cfg, Document doc, String bundleName) throws DeploymentException, ConfigException
	{
	    super(bundleName);

        // The configuration folder is deleted before the entry is removed from doc. cfg is only
        // updated after both steps, so a failure in either leaves cfg with its previous document.
        String path = super.getConfigurationPath(bundleName);
        File dir = new File(path);
        if (dir.exists())
		{
			deleteDir(dir);
        }
        super.delConfiguration(doc, bundleName);

		cfg.setConfig(doc);
	}

	/**
	 * There is no document cloning done by the remover, so this method is 
	 * overridden to be a dummy method.
	 */
	protected Document cloneDocument(Document doc, boolean timestamp) throws DeploymentException
	{
		// The document is returned unchanged, so nothing handled by the remover is rewritten.
		return doc;
	}
	
	/**
	 * There is no file cloning done by the remover, so this method is overridden
	 * to be a dummy method.
	 */
	protected int cloneFile(String source, String dest, String filename, boolean recurse, boolean timestamp) throws DeploymentException
	{
		return 0;
	}
}
