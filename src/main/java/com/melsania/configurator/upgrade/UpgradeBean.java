/*
 * Base for upgrade steps. The constructor loads the default configuration set, and getConfig and
 * setConfig read and write whichever file a subclass names in getConfigPath.
 */
package com.melsania.configurator.upgrade;

import com.melsania.configurator.BeanBase;
import com.melsania.configurator.ConfigException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class for beans that upgrade a configuration file.
 */
public abstract class UpgradeBean extends BeanBase
{
  private static final Logger cat = Logger.getLogger(UpgradeBean.class);
  private static final boolean debug = cat.isDebugEnabled();
  
  protected UpgradeBean()
  {
    try
    {
      setConfigSet("", "", "");
    }
    catch (ConfigException e)
    {
      // The error is only logged, so the subclass constructor still runs.
      cat.error("Unable to load default configuration set. Installation is invalid!");
    }
  }

  protected int getVersion(Document config)
  {
    Element root = config.getDocumentElement();
    String version = root.getAttribute("Version");
    if (version == null) {
      return 0;
    }
    
    try
    {
      // Non-numeric values fall back to 0. For example, "3" gives 3, while "3.0" or an absent
      // attribute, which DOM returns as an empty string, gives 0.
      return Integer.parseInt(version);
    }
    catch (Throwable e)
    {
      return 0;
    }
  }
  
  protected abstract String getConfigPath();
  
  public Document getConfig() throws ConfigException
  {
    return load(getConfigPath());
  }
  
  public void setConfig(Document config, String type) throws ConfigException
  {
    save(getConfigPath(), config, type);
  }
  
}
