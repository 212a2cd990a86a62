/*
 * Runs the four configuration upgrades once per loaded class, in a fixed order, and keeps any
 * failure so that forms can report it. An exception from one upgrade skips the upgrades after it.
 */
package com.melsania.configurator.upgrade;

import com.melsania.configurator.xDistXMLForm;

/**
* Makes sure upgrade takes place exactly once.
*/
public class Upgrade 
{
  private static volatile Upgrade singleton = null;
  private Exception error = null;
  
  private Upgrade()
  {
    try
    {
      new ConfigUpgrade();
      new HelperMethodUpgrade();
      new MasterParameterUpgrade();
      new ServicesUpgrade();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      error = e;
    }
  }
  
  private static synchronized Upgrade getInstanceSync()
  {
    if (singleton != null) {
      return singleton;
    }
    
    // Checked again under the lock so that two threads racing past the unsynchronized test in
    // getInstance build only one instance; volatile makes the finished instance visible to that
    // fast path.
    return singleton = new Upgrade();
  }
  
  public static Upgrade getInstance()
  {
    if (singleton != null) {
      return singleton;
    }
    
    return getInstanceSync();
  }
  
  public void check(xDistXMLForm form)
  {
    if (error != null)
    {
      form.addError("error", "Unable to upgrade configuration: " + error.getMessage() + 
                    " Your system is unstable - any configuration changes you make may be lost.");
    }
  }
}
