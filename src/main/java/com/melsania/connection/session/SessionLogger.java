/*
 * Keeps, per supplier, a table of session tokens keyed by thread name and mirrors it to an XML
 * file under a log root, so that tokens survive restarts. getSession reads a supplier's file once
 * into a queue of old tokens, hands the oldest to the calling thread and rewrites the file.
 * sessionLog records a thread's current token and rewrites the file when that token changes. Both
 * public methods are synchronized on the single instance and share the two static tables, and each
 * update refreshes counters on the supplier's statistics component when one exists.
 */
package com.melsania.connection.session;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The SessionLogger writes session information per supplier to a file so
 * that saved sessions can be picked up again later.
 */
public class SessionLogger
{
	private static Logger cat = Logger.getLogger(SessionLogger.class);
	private static boolean debug = SessionLogger.cat.isDebugEnabled();

	private static volatile SessionLogger singleton = null;
	protected static final String zero = "0";

	/**
	 * Maps a supplier name to a Hashtable of its live tokens; keys are thread names for tokens
	 * already assigned, or the token itself for loaded tokens not yet handed out.
	 */
	private static Hashtable suppliers = new Hashtable();
	/**
	 * Maps a supplier name to the Vector of loaded tokens still waiting to be handed out; an
	 * entry, even an empty one, marks the supplier's file as already read.
	 */
	private static Hashtable oldSuppliers = new Hashtable();

	private String root;
	private ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();

	private SessionLogger()
	{
		// When no log directory is configured, the root falls back to the XDISTHOME system
		// property plus "logs"; if that property is unset, the append writes the text "null".
		if ((this.root = config.getLogDirectory()) == null)
			try
			{
				String home = System.getProperty("XDISTHOME");

				StringBuffer buf = new StringBuffer();
				buf.append(home);
				buf.append(File.separator);
				buf.append("logs");
				buf.append(File.separator);

				this.root = buf.toString();
			}
			catch (Throwable e)
			{

			}

		// Lets getFile and readDocument append the supplier name directly, so a root of "logs"
		// becomes "logs" plus the separator.
		if (!root.endsWith(File.separator))
			root = root + File.separator;
	}

	private static synchronized SessionLogger getInstanceSync()
	{
		if (singleton == null)
		{
			singleton = new SessionLogger();
		}

		return singleton;
	}

	/**
	 * @return instance of SessionLogger
	 */
	public static SessionLogger getInstance()
	{
		// The volatile field lets the common path return without locking, while getInstanceSync
		// re-checks under the class lock so that only one instance is built.
		if (singleton != null)
		{
			return singleton;
		}
		else
		{
			return getInstanceSync();
		}
	}

	/**
	 * Get a saved session for a particular supplier.
	 * @param supplier the supplier name
	 * @return the next saved session token, or null if none is left
	 */
	public synchronized String getSession(String supplier)
	{
		Vector oldSessions = (Vector) oldSuppliers.get(supplier);

		Hashtable sessionHash = (Hashtable) suppliers.get(supplier);
		StatisticsCentral central = StatisticsCentral.getInstance("xDistributor", config.getServerName());
		StatisticsComponent statsComponent = central.getComponent(supplier);

		if (sessionHash == null)
		{
			SessionLogger.cat.debug("Creating Session Hashtable for Supplier:" + supplier);
			sessionHash = new Hashtable();
			suppliers.put(supplier, sessionHash);
		}

		// The file is loaded only on the first call for a supplier; each loaded token is also put
		// into the table under itself, so the rewritten file keeps tokens not yet handed out.
		if (oldSessions == null)
		{
			Document sessionDoc = readDocument(supplier);

			if (sessionDoc != null)
			{
				oldSessions = convertToVector(sessionDoc);
				Enumeration e = oldSessions.elements();

				while (e.hasMoreElements())
				{
					String echoToken = (String)e.nextElement();
					sessionHash.put(echoToken, echoToken);
				}
			}

			// A missing or unparsable file leaves an empty queue, so later calls return null
			// without reading the file again.
			if (oldSessions == null)
				oldSessions = new Vector();

			oldSuppliers.put(supplier, oldSessions);

			if (statsComponent != null)
			{
				statsComponent.newCounter("OldSessions").setValue(oldSessions.size());
				statsComponent.newCounter("CurrentOldSessions").setValue(oldSessions.size());
				statsComponent.newCounter("CurrentSessions").setValue(0L);
				statsComponent.newCounter("ReplacedSessions").setValue(0L);
				statsComponent.newCounter("TotalSessions").setValue(oldSessions.size());
			}
		}

		if (oldSessions != null && oldSessions.size() > 0)
		{
			// Tokens are handed out oldest first, in the order they appeared in the file.
			String  echoToken = (String)oldSessions.elementAt(0);

			oldSessions.removeElementAt(0);
			Object hashObject = sessionHash.get(echoToken);

			// Loaded tokens are keyed by themselves, so removing by the value drops the
			// placeholder entry before the token is stored again under the thread name.
			if (hashObject != null)
				sessionHash.remove(hashObject);

			String threadId = Thread.currentThread().getName();

			// A thread that already holds a token has it overwritten below, so this counts as a
			// replacement.
			if (sessionHash.get(threadId) != null)
			{
				if (statsComponent != null)
				{
					statsComponent.newCounter("ReplacedSessions").increment();
				}
			}

			sessionHash.put(threadId, echoToken);

			SessionLogger.cat.debug("Storing Session for Supplier:" + supplier +
				" Thread:" + threadId + " echoToken:" + echoToken);

			// The whole table is rewritten on each call, so the file lists every token currently
			// held or still waiting.
			save(getFile(supplier), convertToDoc(sessionHash));

			if (statsComponent != null)
			{
				statsComponent.newCounter("CurrentOldSessions").decrement();
				statsComponent.newCounter("CurrentSessions").increment();
			}

			SessionLogger.cat.debug("getSession returning session:" + echoToken);

			return echoToken;
		}

		return null;
	}

	/**
	 * Save a session for a particular supplier.
	 * @param supplier the supplier name
	 * @param echoToken the session token of the current thread
	 */
	public synchronized void sessionLog(String supplier, String echoToken)
	{
		SessionLogger.cat.debug("Logging Session for Supplier:" + supplier +
						" EchoToken:\n" + echoToken + "\n");
		StatisticsCentral central = StatisticsCentral.getInstance("xDistributor", config.getServerName());
		StatisticsComponent statsComponent = central.getComponent(supplier);
		Hashtable sessionHash = (Hashtable)suppliers.get(supplier);

		if (sessionHash == null)
		{
			SessionLogger.cat.debug("Creating Session Hashtable for Supplier:" + supplier);
			sessionHash = new Hashtable();
			suppliers.put(supplier, sessionHash);
			if (statsComponent != null)
			{
				statsComponent.newCounter("CurrentSessions").setValue(0L);
				statsComponent.newCounter("TotalSessions").setValue(sessionHash.size());
			}
		}

		String threadId = Thread.currentThread().getName();

		String existingToken = (String)sessionHash.get(threadId);

		// An unchanged token causes no write, so logging the same session repeatedly does no file
		// work; a new or different token rewrites the file.
		if (existingToken == null || !existingToken.equals(echoToken))
		{
			sessionHash.put(threadId, echoToken);

			SessionLogger.cat.debug("Storing Session for Supplier:" + supplier +
				" Thread:" + threadId + " echoToken:" + echoToken);

			save(getFile(supplier), convertToDoc(sessionHash));

			if (statsComponent != null)
			{
				// A thread with a prior token counts as a replacement and a new thread as one more
				// current session; in both cases TotalSessions is set to the table size.
				if (existingToken != null)
			{
					statsComponent.newCounter("ReplacedSessions").increment();
					statsComponent.newCounter("TotalSessions").setValue(sessionHash.size());
				}
				else
				{
					statsComponent.newCounter("CurrentSessions").increment();
					statsComponent.newCounter("TotalSessions").setValue(sessionHash.size());
				}
			}
		}
	}

	private String convertToDoc(Hashtable hashtable)
	{
		StringBuffer sb = new StringBuffer(8192);

		sb.append("<Sessions>\n");
		// Only the values are written, so thread names are not kept; on reload each token becomes
		// its own key again. For example, {T1→a, b→b} writes two Session elements, a and b.
		Enumeration e = hashtable.elements();

		while (e.hasMoreElements())
		{
			sb.append("<Session>" + (String)e.nextElement() + "</Session>\n");
		}

		sb.append("</Sessions>\n");

		SessionLogger.cat.debug("Writing Sessions:" + sb.toString());

		return sb.toString();
	}

	private Vector convertToVector(Document doc)
	{
		Vector sessions = new Vector();
		NodeList sessionNL = doc.getElementsByTagName("Session");

		SessionLogger.cat.debug("SessionLogger read " + sessionNL.getLength() + " sessions");

		// Each Session element's text becomes one token, in document order, and that order decides
		// the hand-out order in getSession.
		for (int i = 0; sessionNL != null && i < sessionNL.getLength(); i++)
		{
			Element session = (Element)sessionNL.item(i);
			sessions.add(MelsaNiaXPathAPI.getNodeValueAsString(session));
		}

		return sessions;
	}

	private File getFile(String supp)
	{
		StringBuffer path = new StringBuffer();
		path.append(root);
		path.append(supp);
		path.append(File.separator);
		path.append("sessions.txt");

		String filename = path.toString();
		File file = new File(filename);

		// Creates the supplier directory when the file cannot be written, as on the first save,
		// since canWrite is also false for a file that does not exist.
		if (!file.canWrite())
			synchronized (this)
			{
				if (!file.canWrite())
				{
					StringBuffer buf = new StringBuffer();
					buf.append(root);
					buf.append(supp);
					new File(buf.toString()).mkdirs();
				}
			}

		return file;
	}

	/**
	 * Overwrites the file with UTF-8 text; failures are only logged, so the in-memory table stays
	 * as it is and callers carry on.
	 */
	private void save(File file, String document)
	{
		try
		{
			FileOutputStream ostr = new FileOutputStream(file);
			try
			{
				OutputStreamWriter writer = new OutputStreamWriter(ostr, "utf-8");
				BufferedWriter out = new BufferedWriter(writer);

				out.write(document);
				out.write("\n\r");

				out.flush();
				out.close();
			}
			finally
			{
				ostr.close();
			}
		}
		catch (Exception e)
		{
			StringBuffer buf = new StringBuffer();
			buf.append("Error writing Session Data to file: ");
			buf.append(file.getPath());
			buf.append(", error: ");
			buf.append(e.getMessage());

			SessionLogger.cat.error(buf.toString());
		}
	}

	/**
	 * Reads the same path that getFile builds; a missing or malformed file is logged at debug
	 * level and yields null, which getSession treats as having no saved sessions.
	 */
	private Document readDocument(String supplier)
	{
		StringBuffer path = new StringBuffer();
		path.append(root);
		path.append(supplier);
		path.append(File.separator);
		path.append("sessions.txt");

		String filename = path.toString();

		try
		{
			FileInputStream istr = new FileInputStream(filename);
			try
			{
				BufferedInputStream bistr = new BufferedInputStream(istr);

				return DOMUtilities.parse(bistr);
			}
			finally
			{
				istr.close();
			}
		}
		catch (Exception e)
		{
			StringBuffer buf = new StringBuffer();
			buf.append("Unable to parse session file: '");
			buf.append(filename);
			buf.append("': ");
			buf.append(e.getMessage());

			SessionLogger.cat.debug(buf.toString());
		}

		return null;
	}

	/**
	 * The singleton cannot be cloned.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
}
