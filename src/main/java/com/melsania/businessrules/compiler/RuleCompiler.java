package com.melsania.businessrules.compiler;

import com.melsania.businessrules.Rule;
import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.runtime.ClassLoader;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Compiles business rules: the BusinessRule2Java translet turns a revision of a
 * rule into the Java source of com.melsania.businessrules.runtime.&lt;set&gt;_&lt;rule&gt;,
 * which javac compiles into the rule-set's compiled folder
 * (&lt;config root&gt;rules/&lt;set&gt;/compiled), where runtime.ClassLoader loads it.
 * It also manages the class file of a rule deployed to a server: deploy keeps the
 * class it replaces as a backup until commit, rollback or cleanup.
 */
public class RuleCompiler
{
	private static final Logger cat = Logger.getLogger (RuleCompiler.class);
	private static final boolean debug = cat.isDebugEnabled ();

	/** Package of the compiled rules and rule-sets, as a path. */
	protected static final String PACKAGE_PATH = "com" + File.separator + "melsania" + File.separator
		+ "businessrules" + File.separator + "runtime";

	protected ConfigBeanBase config;

	public RuleCompiler (ConfigBeanBase config)
	{
		this.config = config;
	}

	/**
	 * The compiled folder of a rule-set, under the configuration's root.
	 */
	protected String getCompiledPath (String ruleset)
	{
		StringBuffer buf = config.getRootPath ();
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (ruleset);
		buf.append (File.separator);
		buf.append ("compiled");
		return buf.toString ();
	}

	/**
	 * A name made a Java identifier: space, '-' and '.' become '_'.
	 */
	protected static String safe (String name)
	{
		return name.replace (' ', '_').replace ('-', '_').replace ('.', '_');
	}

	protected static String getClassName (Rule rule)
	{
		return safe (rule.getRuleSet ().getName ()) + "_" + safe (rule.getName ());
	}

	protected String getClassFile (Rule rule)
	{
		return getCompiledPath (rule.getRuleSet ().getName ()) + File.separator + PACKAGE_PATH + File.separator
			+ getClassName (rule) + ".class";
	}

	/**
	 * Compiles a revision (0 for the latest) of the rule, checks that the class is a
	 * CompiledBusinessRule that can be made, and then puts it in the rule-set's compiled
	 * folder, while no rule class is being loaded.
	 */
	public void compile (Rule rule, int revision)
		throws RulesException
	{
		String ruleset = rule.getRuleSet ().getName ();
		String classname = getClassName (rule);
		File work = new File (getCompiledPath (ruleset) + "." + classname + ".work");
		try
		{
			build (rule, revision, work.getPath ());
			String path = work.getPath () + File.separator + PACKAGE_PATH + File.separator + classname + ".class";
			ClassLoader.getInstance (ruleset).testClass (path, "com.melsania.businessrules.runtime." + classname);
			install (work.getPath (), getCompiledPath (ruleset), classname);
		}
		finally
		{
			delete (work);
		}
	}

	/**
	 * Compiles the latest revision of the rule straight into the rule-set's compiled
	 * folder, as the batch compiler does.
	 */
	public void quickCompile (Rule rule)
		throws RulesException
	{
		build (rule, 0, getCompiledPath (rule.getRuleSet ().getName ()));
	}

	/**
	 * Writes the Java source of a revision of the rule under dir and compiles it there.
	 */
	protected void build (Rule rule, int revision, String dir)
		throws RulesException
	{
		Element config;
		try
		{
			config = rule.load (revision);
		}
		catch (ConfigException e)
		{
			throw new RulesException (e.getMessage (), e);
		}
		String source = transform ("BusinessRule2Java", config,
			new String[] { "ruleset-name", rule.getRuleSet ().getName (), "rule-name", rule.getName () });
		String file = write (dir, getClassName (rule), source);
		javac (file, dir, "business rule " + rule.getName () + " of rule-set " + rule.getRuleSet ().getName ());
	}

	/**
	 * Runs a translet of the businessrules package over the document of the node, with
	 * the given parameter names and values, and returns its text.
	 */
	protected static String transform (String translet, Node node, String[] parameters)
		throws RulesException
	{
		try
		{
			System.setProperty ("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");
			TransformerFactory factory = TransformerFactory.newInstance ();
			factory.setAttribute ("use-classpath", Boolean.TRUE);
			factory.setAttribute ("package-name", "com.melsania.businessrules");
			Transformer transformer = factory.newTransformer (new StreamSource (translet));
			for (int i = 0; i + 1 < parameters.length; i += 2)
				transformer.setParameter (parameters[i], parameters[i + 1]);
			StringWriter source = new StringWriter ();
			Node document = (node.getNodeType () == Node.DOCUMENT_NODE) ? node : node.getOwnerDocument ();
			transformer.transform (new DOMSource (document), new StreamResult (source));
			return source.toString ();
		}
		catch (Exception e)
		{
			throw new RulesException ("Unable to generate Java source with " + translet + ": " + e.getMessage (), e);
		}
	}

	/**
	 * Writes the source of a class of the runtime package under dir.
	 * @return the path of the source file.
	 */
	protected static String write (String dir, String classname, String source)
		throws RulesException
	{
		File folder = new File (dir + File.separator + PACKAGE_PATH);
		folder.mkdirs ();
		File file = new File (folder, classname + ".java");
		Writer writer = null;
		try
		{
			writer = new OutputStreamWriter (new FileOutputStream (file), "UTF-8");
			writer.write (source);
		}
		catch (IOException e)
		{
			throw new RulesException ("Unable to write " + file + ": " + e.getMessage (), e);
		}
		finally
		{
			if (writer != null)
				try
				{
					writer.close ();
				}
				catch (IOException e)
				{
				}
		}
		if (debug)
			cat.debug ("Wrote " + file + ":\n" + source);
		return file.getPath ();
	}

	/**
	 * Compiles a source file into dir with the JDK's compiler. The class path is the
	 * folders or jars the application and log4j classes come from, and the jars of the
	 * build library folder.
	 */
	protected void javac (String file, String dir, String what)
		throws RulesException
	{
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler ();
		if (javac == null)
			throw new RulesException ("No Java compiler is available to compile " + what + " (a JDK is needed).");

		StringBuffer classpath = new StringBuffer (dir);
		String lib = null;
		try
		{
			lib = config.getBuildLibDirectory ();
		}
		catch (Exception e)
		{
			cat.debug ("No build library folder: " + e.getMessage ());
		}
		if (lib != null)
		{
			String[] jars = new File (lib).list ();
			for (int i = 0; jars != null && i < jars.length; i++)
				if (jars[i].endsWith (".jar"))
					classpath.append (File.pathSeparator).append (new File (lib, jars[i]).getPath ());
		}
		Class[] classes = { CompiledBusinessRule.class, Logger.class };
		for (int i = 0; i < classes.length; i++)
		{
			try
			{
				URL location = classes[i].getProtectionDomain ().getCodeSource ().getLocation ();
				classpath.append (File.pathSeparator).append (new File (location.toURI ()).getPath ());
			}
			catch (Exception e)
			{
				cat.debug ("No class path entry for " + classes[i].getName () + ": " + e.getMessage ());
			}
		}

		ByteArrayOutputStream messages = new ByteArrayOutputStream ();
		String[] args = { "-classpath", classpath.toString (), "-d", dir, "-encoding", "UTF-8", "-proc:none", "-nowarn", "-g", file };
		int result = javac.run (null, messages, messages, args);
		if (result != 0)
			throw new RulesException ("Compilation of " + what + " failed: " + messages.toString ());
		if (debug)
			cat.debug ("Compiled " + file + " into " + dir);
	}

	/**
	 * Moves the compiled class (and its source) from one folder to another while
	 * runtime.ClassLoader is locked.
	 */
	protected static void install (String from, String to, String classname)
		throws RulesException
	{
		File target = new File (to + File.separator + PACKAGE_PATH);
		target.mkdirs ();
		lock ();
		try
		{
			String[] names = { classname + ".class", classname + ".java" };
			for (int i = 0; i < names.length; i++)
			{
				File file = new File (from + File.separator + PACKAGE_PATH, names[i]);
				if (!file.exists ())
					continue;
				File dest = new File (target, names[i]);
				dest.delete ();
				if (!file.renameTo (dest))
					throw new RulesException ("Unable to move " + file + " to " + dest);
			}
		}
		finally
		{
			ClassLoader.unlock ();
		}
	}

	/**
	 * Waits for the lock of runtime.ClassLoader.
	 */
	private static void lock ()
	{
		while (!ClassLoader.lock ())
		{
			try
			{
				Thread.sleep (100);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Deletes a file, or a folder and everything in it.
	 */
	protected static void delete (File file)
	{
		File[] files = file.listFiles ();
		for (int i = 0; files != null && i < files.length; i++)
			delete (files[i]);
		file.delete ();
	}

	/**
	 * The compiled class of the rule.
	 */
	public byte[] load (Rule rule)
		throws IOException
	{
		File file = new File (getClassFile (rule));
		InputStream istr = new FileInputStream (file);
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			byte[] buf = new byte[4096];
			int count;
			while ((count = istr.read (buf)) > 0)
				bytes.write (buf, 0, count);
			return bytes.toByteArray ();
		}
		finally
		{
			istr.close ();
		}
	}

	/**
	 * Writes the rule's class.
	 */
	public void save (Rule rule, byte[] binary)
		throws RulesException
	{
		File file = new File (getClassFile (rule));
		file.getParentFile ().mkdirs ();
		OutputStream ostr = null;
		try
		{
			ostr = new FileOutputStream (file);
			ostr.write (binary);
		}
		catch (IOException e)
		{
			throw new RulesException ("Unable to save the class of rule " + rule.getName () + ": " + e.getMessage (), e);
		}
		finally
		{
			if (ostr != null)
				try
				{
					ostr.close ();
				}
				catch (IOException e)
				{
				}
		}
	}

	/**
	 * Puts a deployed class in place of the rule's, keeping the class it replaces as
	 * &lt;class&gt;.backup until commit, rollback or cleanup. The class must be a
	 * CompiledBusinessRule that can be made, or the old one is put back.
	 */
	public void deploy (Rule rule, byte[] binary)
		throws RulesException
	{
		String path = getClassFile (rule);
		File file = new File (path);
		File backup = new File (path + ".backup");
		if (backup.exists ())
			throw new RulesException ("Deployment of the class of rule " + rule.getName () + " is already in progress. Wait until the current deployment has completed or run cleanup to remove residue from previous deployments.");
		lock ();
		try
		{
			if (file.exists () && !file.renameTo (backup))
				throw new RulesException ("Unable to create backup of the class of rule " + rule.getName () + " (" + path + ").");
			try
			{
				save (rule, binary);
			}
			catch (RulesException e)
			{
				file.delete ();
				backup.renameTo (file);
				throw e;
			}
		}
		finally
		{
			ClassLoader.unlock ();
		}
		try
		{
			ClassLoader.getInstance (rule.getRuleSet ().getName ()).testClass (path, "com.melsania.businessrules.runtime." + getClassName (rule));
		}
		catch (Throwable e)
		{
			rollback (rule);
			if (e instanceof RulesException)
				throw (RulesException)e;
			throw new RulesException ("Class of rule " + rule.getName () + " could not be loaded - terminating deployment: " + e, e);
		}
	}

	/**
	 * Drops the backup deploy kept.
	 */
	public void commit (Rule rule)
		throws RulesException
	{
		new File (getClassFile (rule) + ".backup").delete ();
	}

	/**
	 * Puts back the class deploy replaced; a rule deployed for the first time loses its class.
	 */
	public void rollback (Rule rule)
		throws RulesException
	{
		String path = getClassFile (rule);
		File file = new File (path);
		File backup = new File (path + ".backup");
		lock ();
		try
		{
			file.delete ();
			if (backup.exists () && !backup.renameTo (file))
				throw new RulesException ("FATAL: Unable to restore the class of rule " + rule.getName ());
		}
		finally
		{
			ClassLoader.unlock ();
		}
	}

	/**
	 * Removes the residue of a deployment that was neither committed nor rolled back.
	 */
	public void cleanup (Rule rule)
		throws RulesException
	{
		commit (rule);
	}

	/**
	 * Deletes the rule's class and source.
	 */
	public void delete (Rule rule)
		throws RulesException
	{
		String path = getClassFile (rule);
		lock ();
		try
		{
			new File (path).delete ();
			new File (path.substring (0, path.length () - ".class".length ()) + ".java").delete ();
		}
		finally
		{
			ClassLoader.unlock ();
		}
	}
}
