/*
 * Runs the same four upgrade steps in the same order, either as an Ant task through execute or
 * from the command line through main.
 */
package com.melsania.configurator.upgrade;

import org.apache.tools.ant.BuildException;

public class UpgradeTask
{
  public void execute() throws BuildException
  {
    try
    {
      System.out.println("Upgrading MelsaNiaConfig.xml");
      new ConfigUpgrade();
      
      System.out.println("Creating HelperMethods.xml");
      new HelperMethodUpgrade();
      
      System.out.println("Creating MasterParameters.xml");
      new MasterParameterUpgrade();

      System.out.println("Upgrading client and supplier configurations");
      new ServicesUpgrade();
    }
    catch (Exception e)
    {
      // Wrapping the failure in BuildException makes Ant report it and stop the build.
      throw new BuildException(e.getMessage(), e);
    }
  }
  
  public void setxDistHome(String home)
  {
    // The property is process-wide and stays set after the task finishes.
    System.setProperty("XDISTHOME", home);
  }
  
  public static void main(String[] argv)
  {
    try
    {
      System.out.println("Upgrading MelsaNiaConfig.xml");
      new ConfigUpgrade();
      
      System.out.println("Creating HelperMethods.xml");
      new HelperMethodUpgrade();
      
      System.out.println("Creating MasterParameters.xml");
      new MasterParameterUpgrade();

      System.out.println("Upgrading client and supplier configurations");
      new ServicesUpgrade();
    }
    catch (Throwable e)
    {
      // Only the message is printed and main returns normally, so no stack trace or exception
      // reaches the caller.
      System.err.println("Upgrade failed: " + e.getMessage());
    }
  }
}
