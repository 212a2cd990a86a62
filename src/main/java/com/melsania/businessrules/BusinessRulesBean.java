package com.melsania.businessrules;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The business rule-sets of a configuration, as the editor and the batch
 * compiler see them: their names and their RuleSetBeans.
 */
public class BusinessRulesBean
{
	private static final Logger cat = Logger.getLogger (BusinessRulesBean.class);

	private ConfigBeanBase config = null;

	public BusinessRulesBean ()
	{
	}

	/**
	 * The configuration (and its config set) whose rule-sets this bean lists.
	 */
	public void setConfiguration (ConfigBeanBase config)
	{
		this.config = config;
	}

	private String getRulesPath ()
	{
		StringBuffer buf = config.getRootPath ();
		buf.append ("rules");
		return buf.toString ();
	}

	/**
	 * The names of the rule-sets, i.e. of the folders under rules holding a
	 * RuleSet.xml, in alphabetical order.
	 */
	public String[] getRuleSets ()
	{
		ArrayList names = new ArrayList ();
		File dir = new File (getRulesPath ());
		String[] files = dir.list ();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				File set = new File (dir, files[i] + File.separator + "RuleSet.xml");
				if (set.isFile ())
					names.add (files[i]);
			}
		}
		String[] result = (String[])names.toArray (new String[names.size ()]);
		Arrays.sort (result);
		return result;
	}

	/**
	 * Loads a rule-set of the given configuration's config set for editing.
	 */
	public RuleSetBean loadRuleSetBean (ConfigBeanBase config, String name)
		throws RulesException, ConfigException
	{
		RuleSetBean bean = new RuleSetBean (config, name);
		bean.setConfigSet (config.getConfigSet (), config.getUsername (), config.getAddress ());
		bean.load ();
		return bean;
	}

	/**
	 * Appends &lt;RuleSet Name SearchType Prefix Rules/&gt; for the named rule-set to
	 * the parent; a rule-set that cannot be loaded gets an Error attribute instead.
	 */
	public Element getRuleSetElement (String name, Element parent)
	{
		Document doc = parent.getOwnerDocument ();
		Element element = doc.createElement ("RuleSet");
		element.setAttribute ("Name", name);
		parent.appendChild (element);
		try
		{
			RuleSetBean ruleset = loadRuleSetBean (config, name);
			element.setAttribute ("SearchType", ruleset.getSearchType ());
			element.setAttribute ("Prefix", ruleset.getRuleIDPrefix ());
			element.setAttribute ("Rules", Integer.toString (ruleset.getRuleNames ().size ()));
		}
		catch (Exception e)
		{
			cat.error ("Unable to load rule-set " + name + ": " + e.getMessage ());
			element.setAttribute ("Error", e.getMessage ());
		}
		return element;
	}
}
