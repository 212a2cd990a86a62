package com.melsania.businessrules.compiler;

import com.melsania.businessrules.Rule;
import com.melsania.businessrules.RulesException;
import com.melsania.configurator.ConfigBeanConfigurator;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Compiles a business rule for deployment to a cluster: the class is compiled
 * into a temporary folder of its own, from which the deployment request takes it.
 * The folder is the servlet context's temporary folder, else the JVM's.
 */
public class RuleDeployCompiler extends RuleCompiler
{
	private File temp;

	public RuleDeployCompiler (ConfigBeanConfigurator config, HttpServletRequest servlet)
		throws IOException
	{
		super (config);
		File root = null;
		ServletContext context = (servlet == null) ? null : servlet.getServletContext ();
		if (context != null && context.getAttribute ("javax.servlet.context.tempdir") instanceof File)
			root = (File)context.getAttribute ("javax.servlet.context.tempdir");
		temp = File.createTempFile ("businessrule", ".deploy", root);
		temp.delete ();
		if (!temp.mkdirs ())
			throw new IOException ("Unable to create folder " + temp);
	}

	protected String getCompiledPath (String ruleset)
	{
		return temp.getPath ();
	}

	/**
	 * Compiles a revision (0 for the latest) of the rule into the temporary folder.
	 */
	public void compile (Rule rule, int revision)
		throws RulesException
	{
		build (rule, revision, temp.getPath ());
	}

	/**
	 * Deletes the temporary folder and the classes in it.
	 */
	public void clearTempFolder ()
	{
		delete (temp);
	}
}
