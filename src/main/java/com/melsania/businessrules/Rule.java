package com.melsania.businessrules;

import com.melsania.configurator.BeanBase;
import com.melsania.configurator.ConfigException;
import com.melsania.utils.DOMUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description of a single Rule.
 */
public class Rule extends BeanBase
{
	private static final Logger cat = Logger.getLogger (Rule.class);
	private static final boolean debug = cat.isDebugEnabled ();

	private RuleSet ruleset = null;		// The owning ruleset
	private String name;				// The name of the rule

	protected String id = null;

	// User and address of latest revision
	private String username = null;
	private String address = null;

	protected String set;

	/**
	 * Constructor - only to be used internally by the {@link RuleSet} class.
	 *
	 * @param ruleset	Parent rule set.
	 * @param name		Name of the Rule.
	 */
	protected Rule (RuleSet ruleset, String name)
	{
		this.ruleset = ruleset;
		this.name = name;

		try
		{
			setConfigSet (ruleset.getConfigSet (), ruleset.getUsername (), ruleset.getAddress ());
		}
		catch (Throwable e)
		{
			cat.error ("Unable to load rule " + name + " in rule-set " + ruleset.getName () + ": " + e.getMessage (), e);
		}
	}

	public RuleSet getRuleSet ()
	{
		return ruleset;
	}

	public String getName ()
	{
		return name;
	}

	public String getID ()
	{
		return id;
	}

	/**
	 * Old single-file layout, in which one <name>.xml held every revision as a child element. It
	 * is used only by upgrade().
	 */
	private String getOldRulePath ()
	{
		StringBuffer buf = new StringBuffer ();

		buf.append (super.getRootPath ());
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (ruleset.getName ());
		buf.append (File.separator);
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (name);
		buf.append (".xml");

		return buf.toString ();
	}

	protected String getRuleDir ()
	{
		StringBuffer buf = new StringBuffer ();

		buf.append (super.getRootPath ());
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (ruleset.getName ());
		buf.append (File.separator);
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (name);

		return buf.toString ();
	}

	/**
	 * New layout: <root>rules/<set>/rules/<name>/<revision>.xml, one file per revision.
	 */
	protected String getRulePath (int revision)
	{
		StringBuffer buf = new StringBuffer ();

		buf.append (super.getRootPath ());
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (ruleset.getName ());
		buf.append (File.separator);
		buf.append ("rules");
		buf.append (File.separator);
		buf.append (name);
		buf.append (File.separator);
		buf.append (revision);
		buf.append (".xml");

		return buf.toString ();
	}

	public boolean exists ()
	{
		String path = getRuleDir ();
		File dir = new File (path);

		if (!dir.exists ())
			return false;

		if (!dir.isDirectory ())
			return false;

		String[] files = dir.list ();
		for (int i = 0; i < files.length; i++)
			if (files[i].endsWith (".xml"))
				return true;
		
		return false;
	}

	public int[] getRevisions ()
	{
		return getRevisions (getRuleDir ());
	}

	public int[] getRevisions (String path)
	{
		File dir = new File (path);
		if (!dir.exists ())
			return new int[0];

		if (!dir.isDirectory ())
			return new int[0];

		ArrayList list = new ArrayList ();

		String[] files = dir.list ();
		for (int i = 0; i < files.length; i++)
		{
			String file = files[i];
			// Only names of the form "<integer>.xml" count as revisions. Other .xml names fail the
			// Integer parse and are skipped.
			if (file.endsWith (".xml"))
			{
				file = file.substring (0, file.length () - 4);
				try
				{
					list.add (new Integer (file));
				}
				catch (Throwable e)
				{
				}
			}
		}

		int count = list.size ();
		int[] result = new int[count];
		for (int i = 0; i < count; i++)
		{
			Integer value = (Integer)list.get (i);
			result[i] = value.intValue ();
		}

		// Bubble sort
		for (int i = 0; i < count - 1; i++)
		{
			// Sorts ascending by number, not by name: files 10.xml, 2.xml and 1.xml give [1, 2,
			// 10], so the last element is the latest revision.
			for (int j = i; j < count; j++)
				if (result[j] < result[i])
				{
					int tmp = result[j];
					result[j] = result[i];
					result[i] = tmp;
				}
		}

		return result;
	}

	public int getLatestRevision ()
	{
		int[] revisions = getRevisions ();
		if (revisions.length == 0)
			return 0;
		return revisions[revisions.length - 1];
	}

	private boolean upgrade ()
	{
		// Step 1: If there is no old file then do nothing
		String path = getOldRulePath ();
		File file = new File (path);
		if (!file.exists ())
			return false;
		cat.info ("Upgrading configuration file for rule " + name);

		try
		{
			// Step 2: Create the rule directory if necessary
			new File (getRuleDir ()).mkdirs ();

			// Step 3: Load the old rule
			Document doc = super.load (path);
			Element root = doc.getDocumentElement ();

			// Step 4: Scan each element, converting revisions
			NodeList revisions = root.getChildNodes ();
			for (int i = 0; i < revisions.getLength (); i++)
			{
				Node node = revisions.item (i);
				if (node.getNodeType () == Node.ELEMENT_NODE)
				{
					Element rule = (Element)node;
					// The fallback uses the child-node index. Text nodes count too, so fallback
					// numbers follow the node position and not the element count.
					int revision = i + 1;
					try
					{
						revision = Integer.parseInt (rule.getAttribute ("Revision"));
					}
					catch (Throwable e)
					{
					}

					// Save the revision
					IndentSerialiser serialiser = new IndentSerialiser ();
					OutputStream ostr = null;
					try
					{
						String newpath = getRulePath (revision);
						ostr = new FileOutputStream (newpath);
						ostr = new BufferedOutputStream (ostr);
						serialiser.serialise (rule, ostr);
					}
					finally
					{
						if (ostr != null)
							try
							{
								ostr.close ();
							}
							catch (Throwable e)
							{
							}
					}
				}
			}

			// Step 5: Delete the old file
			file.delete ();
		}
		catch (Throwable e)
		{
			cat.error ("Error upgrading rule " + name + ": " + e.getMessage (), e);
		}

		// Returns true whenever an old-format file was found, even if the conversion failed.
		return true;
	}

	public Element load (int revision)
		throws ConfigException
	{
		// If necessary convert the rule from the old format to the new
		boolean upgraded = upgrade ();

		// Do we have any revisions?
		if (revision == 0)
		{
			revision = getLatestRevision ();
			if (revision == 0)
				throw new ConfigException ("Rule " + name + " has no revisions!");
		}

		// Have we got it?
		String path = getRulePath (revision);
		if (!(new File (path).exists ()))
			throw new ConfigException ("Rule " + getName () + " does not have a revision " + revision);

		// Load the requested revision
		Document doc = super.load (path);
		Element rule = doc.getDocumentElement ();

		if (upgraded)
			rule.setAttribute ("Upgraded", "true");
		else
			rule.setAttribute ("Upgraded", "false");

		// Loading any revision replaces the id held by this object.
		this.id = rule.getAttribute ("ID");

		// Add an element with all of the rule's revisions
		Element revisions = getRevisions (doc);
		if (revisions != null)
			rule.appendChild (revisions);

		return rule;
	}

	public Element getRevisions (Document doc)
	{
		int[] revisions = getRevisions ();
		Element root = doc.createElement ("Revisions");
		root.setAttribute ("Rule", name);

		for (int i = 0; i < revisions.length; i++)
		{
			Element rev = doc.createElement ("Revision");
			root.appendChild (rev);

			rev.setAttribute ("Revision", Integer.toString (revisions[i]));
			String path = getRulePath (revisions[i]);
			QuickRuleScanner scanner = new QuickRuleScanner (path);
			rev.setAttribute ("Username", scanner.getUsername ());
			rev.setAttribute ("Timestamp", scanner.getTimestamp ());
			rev.setAttribute ("Address", scanner.getAddress ());
		}

		return root;
	}

	public int save (Element config)
		throws ConfigException, RulesException
	{
		// The next revision is the latest plus one, so an empty rule directory gets revision 1.
		int revision = getLatestRevision ();
		revision++;
		config.setAttribute ("Revision", Integer.toString (revision));

		Document doc = config.getOwnerDocument ();
		super.save (getRulePath (revision), doc, "rule");

		// Add an element with all of the rule's revisions
		Element revisions = getRevisions (doc);
		if (revisions != null)
			config.appendChild (revisions);

		return revision;
	}

	public int recover (Element config)
		throws ConfigException, RulesException
	{
		try
		{
			// Re-root the recovered rule under a new document
			Document doc = DOMUtilities.newDocument ();
			Element root = (Element)doc.importNode (config, true);
			doc.appendChild (root);

			// The file is written at whatever revision the element carries, replacing any existing
			// file. A missing or non-numeric Revision ends up as a RulesException.
			int revision = Integer.parseInt (root.getAttribute ("Revision"));
			super.save (getRulePath (revision), doc, "rule");
			return revision;
		}
		catch (ConfigException e)
		{
			throw e;
		}
		catch (Throwable e)
		{
			throw new RulesException (e.getMessage (), e);
		}
	}

	public void create (Element config)
		throws ConfigException
	{
		// Existence is checked only against revision 1.
		String path = getRulePath (1);
		if ((new File (path)).exists ())
		{
			if (debug)
				cat.debug ("Attempting to create new rule when " + path + " exists!");
			throw new ConfigException ("Business-rule " + name + " in ruleset " + ruleset.getName () + " already exists!");
		}

		config.setAttribute ("Revision", "1");
		new File (getRuleDir ()).mkdirs ();
		super.save (path, config.getOwnerDocument (), "rule");
	}

	private String getRuleInfo (String path)
	{
		StringBuffer buf = new StringBuffer ();

		int[] revisions = getRevisions (path);
		if (revisions.length == 0)
			return "";

		int revision = revisions[revisions.length - 1];
		File file = new File (path + File.separator + revision + ".xml");
		if (!file.exists ())
			return "";

		String timestamp = serialiseTimestamp (file.lastModified ());
		buf.append ("Last deployed on ");
		buf.append (timestamp);
		buf.append (", revison ");
		buf.append (revision);

		// Parse errors are ignored, so the message still carries the timestamp and revision
		// without the deployer name.
		try
		{
			Document doc = DOMUtilities.parse (file);
			Element root = doc.getDocumentElement ();
			String deployer = root.getAttribute ("DeployUsername");
			if ((deployer != null) && (deployer.length () > 0))
			{
				buf.append (" by ");
				buf.append (deployer);
			}
		}
		catch (Throwable e)
		{
		}

		return buf.toString ();
	}

	/**
	 * Deploy a rule - if a rule already exists then it is moved to a backup file.
	 *
	 * @param config Rule XML configuration document.
	 * @throws RulesException Thrown in the event of an error.
	 */
	public void deploy (Document config)
		throws RulesException
	{
		Element root = config.getDocumentElement ();
		root.setAttribute ("name", name);

		// If a previous revision of the rule exists then move it to a backup file
		int oldrevision = getLatestRevision ();
		String oldpath = null;
		File oldfile = null;
		if (oldrevision > 0)
		{
			oldpath = getRulePath (oldrevision);
			oldfile = new File (oldpath);
		}

		int newrevision = 1;
		try
		{
			// The new revision comes from the document's own Revision attribute, not from latest +
			// 1.
			newrevision = Integer.parseInt (root.getAttribute ("Revision"));
		}
		catch (Throwable e)
		{
			throw new RulesException ("Unable to determine revision of rule " + name);
		}

		String newpath = getRulePath (newrevision);
		File newfile = new File (newpath);
		File bufile = null;
		if ((oldfile != null) && oldfile.exists ())
		{
			// Move the old file to ".backup"
			String bupath = oldpath + ".backup";
			bufile = new File (bupath);
			// A leftover backup means another deployment is running or an earlier one was
			// interrupted, so this deployment refuses rather than overwrite it.
			if (bufile.exists ())
			{
				String info = getRuleInfo (getRuleDir ());
				throw new RulesException ("Deployment of rule " + getName () + " is already in progress. " + info + ". Wait until current deployment has completed or run cleanup to remove residue from previous deployments.");
			}

			if (!oldfile.renameTo (bufile))
				throw new RulesException ("Unable to create backup of existing rule " + getName () + " (" + oldpath + ").");
		}

		try
		{
			new File (getRuleDir ()).mkdirs ();
			super.save (newpath, config, "rule");
		}
		catch (ConfigException e)
		{
			if (bufile != null)
				bufile.renameTo (oldfile);
			throw new RulesException ("Unable to save rule " + name + ": " + e.getMessage (), e);
		}
		// The backup stays until commit, rollback or cleanup.
	}

	/**
	 * The backup deploy keeps of the revision it replaced, or null.
	 */
	private File getBackup ()
	{
		String[] files = new File (getRuleDir ()).list ();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].endsWith (".xml.backup"))
				return new File (getRuleDir (), files[i]);
		return null;
	}

	public boolean commit ()
		throws RulesException
	{
		// If the backup file exists then safe to remove it and consider this an update, not a new
		// deployment.
		File bufile = getBackup ();
		if (bufile != null)
		{
			bufile.delete ();
			// False means an existing rule was replaced; true means the rule is new. cleanup()
			// relies on this to remove the backup residue.
			return false;	// Existing rule has been replaced with new one
		}

		return true;	// New rule added
	}

	public void rollback ()
		throws RulesException
	{
		File currfile = new File (getRulePath (getLatestRevision ()));
		File bufile = getBackup ();

		// Delete the current file (no matter what)
		if (currfile.exists ())
			currfile.delete ();

		// Restore the backup file if it exists
		if (bufile != null)
			if (!bufile.renameTo (new File (bufile.getPath ().substring (0, bufile.getPath ().length () - ".backup".length ()))))
				throw new RulesException ("FATAL: Unable to restore rule " + getName ());
	}

	public void undeploy ()
		throws RulesException
	{
		try
		{
			super.deleteFile (getRuleDir ());
		}
		catch (ConfigException e)
		{
			throw new RulesException (e.getMessage (), e);
		}
	}

	public void cleanup ()
		throws RulesException
	{
		commit ();
	}

	/**
	 * Inner class to extract revision and deployment information from a rule.
	 */
	private class QuickRuleScanner
	{
		private String username = "unknown";
		private String timestamp = "unknown";
		private String address = "unknown";

		/**
		 * Reads only the first two lines of the file. The attributes must appear there in double
		 * quotes, otherwise they stay "unknown".
		 */
		public QuickRuleScanner (String path)
		{
			BufferedReader breader = null;
			try
			{
				File file = new File (path);
				InputStream istr = new FileInputStream (file);
				InputStreamReader reader = new InputStreamReader (istr, "utf-8");
				breader = new BufferedReader (reader);

				// Read the first line and, if needed, the second, checking for username etc
				if (!scan (breader.readLine ()))
					scan (breader.readLine ());
			}
			catch (Throwable e)
			{
				cat.error ("Unable to determine revision information for rule: " + name);
			}
			finally
			{
				if (breader != null)
					try
					{
						breader.close ();
					}
					catch (Throwable e)
					{
					}
			}
		}

		/**
		 * Scan a line from a rule file for username/timestamp/address information
		 */
		private boolean scan (String line)
		{
			String address = locate (line, "Address");
			if (address != null)
				this.address = address;

			String timestamp = locate (line, "Timestamp");
			if (timestamp != null)
				this.timestamp = timestamp;

			String username = locate (line, "Username");
			if (username != null)
				this.username = username;

			if ((username != null) && (timestamp != null) && (address != null))
				return true;

			return false;
		}

		/**
		 * Given a single line of text, locate an attribute
		 */
		private String locate (String line, String attribute)
		{
			String token = attribute + "=\"";
			int start = line.indexOf (token);
			if (start < 0)
				return null;

			start += token.length ();
			line = line.substring (start);

			int quote = line.indexOf ('"');
			if (quote < 0)
				return null;

			return line.substring (0, quote);
		}

		public String getUsername ()
		{
			return username;
		}

		public String getAddress ()
		{
			return address;
		}

		public String getTimestamp ()
		{
			return timestamp;
		}
	}
}
