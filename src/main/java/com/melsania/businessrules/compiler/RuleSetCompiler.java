package com.melsania.businessrules.compiler;

import com.melsania.businessrules.RulesException;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.utils.DOMUtilities;

import java.io.File;

import org.w3c.dom.Document;

/**
 * Compiles a business rule-set: the BusinessRuleSet2Java translet turns its
 * RuleSet.xml into the Java source of com.melsania.businessrules.runtime.&lt;set&gt;
 * (space, '-' and '.' made '_'), a runtime.CompiledBusinessRuleSet, which javac
 * compiles into the rule-set's compiled folder.
 */
public class RuleSetCompiler extends RuleCompiler
{
	public RuleSetCompiler (ConfigBeanBase config)
	{
		super (config);
	}

	/**
	 * Compiles the rule-set's class and puts it in its compiled folder, while no rule
	 * class is being loaded.
	 */
	public void compile (String ruleset)
		throws RulesException
	{
		StringBuffer buf = config.getRootPath ();
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (ruleset);
		buf.append (File.separator);
		buf.append ("RuleSet.xml");
		Document doc;
		try
		{
			doc = DOMUtilities.parse (new File (buf.toString ()));
		}
		catch (Exception e)
		{
			throw new RulesException ("Unable to read rule-set " + ruleset + ": " + e.getMessage (), e);
		}

		String classname = safe (ruleset);
		File work = new File (getCompiledPath (ruleset) + ".work");
		try
		{
			String source = transform ("BusinessRuleSet2Java", doc, new String[0]);
			String file = write (work.getPath (), classname, source);
			javac (file, work.getPath (), "rule-set " + ruleset);
			install (work.getPath (), getCompiledPath (ruleset), classname);
		}
		finally
		{
			delete (work);
		}
	}
}
