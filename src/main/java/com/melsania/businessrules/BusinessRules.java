/*
 * Keeps one process-wide map from rule set name to loaded RuleSet, filled from the directories
 * under XDISTHOME/config/melsania/rules. getInstance creates the single instance on first use, and
 * its constructor runs initialise. initialise finds every subdirectory holding a RuleSet.xml,
 * loads and resets each into a new map, then swaps that map in. getRuleSet reads from the map and
 * loads a missing set on demand, while getRuleNames lists the rule files and directories of one
 * set without loading them.
 */
package com.melsania.businessrules;

import com.melsania.configurator.ConfigException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class wraps up all the business rule sets and provides an interface
 * for configuring and finding them.
 */
public class BusinessRules
{
  private static final Logger cat = Logger.getLogger (BusinessRules.class);
  /**
   * Read once at class load, so a later change of log level does not switch these guarded debug
   * messages on or off.
   */
  private static final boolean debug = cat.isDebugEnabled();

  /** Loaded business rule sets keyed on the name of the set. */
  private Map rulesets = null;
  private static volatile BusinessRules singleton = null;
  private static Map singletons = Collections.synchronizedMap(new HashMap());

  /**
   * Only reached when the fast path saw null; rechecking under the class lock means just one
   * instance is built.
   */
  private static synchronized BusinessRules getInstanceSync()
  {
    // concurrency check
    if (singleton != null)
    {
      return singleton;
    }

    // singleton is volatile, so a thread that sees it non-null in getInstance also sees everything
    // the constructor wrote, including the map built by initialise.
    singleton = new BusinessRules();

    return singleton;
  }

  public static BusinessRules getInstance()
  {
    // unsynchronised fast path
    if (singleton != null)
    {
      return singleton;
    }

    return getInstanceSync();
  }

  /**
   * Loads every configured rule set eagerly, so the first getInstance call pays for reading all of
   * them.
   */
  private BusinessRules()
  {
    initialise();
  }

  /**
   * Can be called again to reload. Rule sets that fail to load are logged and left out, and a
   * later getRuleSet for one of them tries the load again and throws on failure.
   */
  public synchronized void initialise()
  {
    // build set up in a seperate temp variable
    // this prevents another thread accessing incomplete set
    Map map = Collections.synchronizedMap(new HashMap());

    // find all the rule sets configured...
    String[] names = getRuleSetNames();

    for (int i = 0; i < names.length; i++)
    {
      try
      {
        // load a new rule set and reset its state
        RuleSet ruleset = loadRuleSet(names[i]);
        ruleset.reset();

        // replace old set with new one
        map.put(names[i], ruleset);
      }
      catch (Exception e)
      {
        cat.error("Unable to load ruleset " + names[i] + ": " + e.getMessage());
      }
    }

    rulesets = map;
  }

  public String[] getRuleSetNames()
  {
    ArrayList rulesets = new ArrayList();

    StringBuffer buf = new StringBuffer();
    // If XDISTHOME is unset, StringBuffer appends "null", giving the relative path
    // null/config/melsania/rules.
    buf.append(System.getProperty("XDISTHOME"));
    buf.append(File.separator);
    buf.append("config");
    buf.append(File.separator);
    buf.append("melsania");
    buf.append(File.separator);
    buf.append("rules");
    String dirpath = buf.toString();
    File dir = new File(dirpath);
    if ((dir.exists()) && (dir.isDirectory()))
    {
      String[] names = dir.list();
      for (int i = 0; i < names.length; i++)
      {
        // only entries holding a RuleSet.xml file count as rule sets
        buf = new StringBuffer();
        buf.append(dirpath);
        buf.append(File.separator);
        buf.append(names[i]);
        buf.append(File.separator);
        buf.append("RuleSet.xml");
        File set = new File(buf.toString());
        if (set.exists() && set.isFile())
        {
          rulesets.add(names[i]);
        }
      }
    }

    // Empty when the rules directory is missing.
    return (String[]) rulesets.toArray(new String[rulesets.size()]);
  }

  private RuleSet loadRuleSet(String name) throws RulesException
  {
    try
    {
      RuleSet ruleset = new RuleSet(name);
      ruleset.load();
      return ruleset;
    }
    catch (ConfigException e)
    {
      // The ConfigException stays attached as the cause; other exceptions from RuleSet pass
      // through unwrapped.
      throw new RulesException("Unable to load rule-set " + name + ": " + e.getMessage(), e);
    }
  }

  public RuleSet getRuleSet(String name) throws RulesException
  {
    // Lookup without the lock first; only a miss takes the lock, where the recheck stops two
    // threads from loading the same set.
    RuleSet ruleset = (RuleSet) rulesets.get(name);
    if (ruleset == null)
    {
      synchronized(this)
      {
        // concurrency check
        ruleset = (RuleSet) rulesets.get(name);
        if (ruleset == null)
        {
          // If loadRuleSet throws, nothing is stored and the next call tries again; unlike
          // initialise, this path does not call reset.
          rulesets.put(name, ruleset = loadRuleSet(name));
        }
      }
    }

    return ruleset;
  }

  public String[] getRuleNames(String ruleset)
  {
    ArrayList result = new ArrayList();

    StringBuffer buf = new StringBuffer();
    buf.append(System.getProperty("XDISTHOME"));
    buf.append(File.separator);
    buf.append("config");
    buf.append(File.separator);
    buf.append("melsania");
    buf.append(File.separator);
    buf.append("rules");
    buf.append(File.separator);
    buf.append(ruleset);
    buf.append(File.separator);
    buf.append("rules");
    String dirname = buf.toString();

    if (debug)
    {
      cat.debug("Scanning for business rules in " + dirname);
    }

    File dir = new File(dirname);
    if ((dir.exists()) && (dir.isDirectory()))
    {
      String[] names = dir.list();
      for (int i = 0; i < names.length; i++)
      {
        String name = names[i];
        if (name.endsWith(".xml"))
        {
          // For example, Pricing.xml yields Pricing, and a file Pricing.xml next to a directory
          // Pricing gives that name twice.
          String rule = name.substring(0, name.length() - ".xml".length());
          result.add(rule);
          cat.debug("Found business rule " + rule);
        }
        else
        {
          String rulepath = dirname + File.separator + names[i];
          File ruledir = new File(rulepath);
          // Entries that are neither .xml files nor directories are ignored.
          if (ruledir.isDirectory())
          {
            result.add(name);
            cat.debug("Found business rule " + name);
          }
        }
      }
    }

    return (String[]) result.toArray(new String[result.size()]);
  }
}
