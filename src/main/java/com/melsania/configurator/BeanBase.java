package com.melsania.configurator;

import com.melsania.io.LockedFileException;
import com.melsania.io.LockedFileUpdate;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class BeanBase extends com.melsania.utils.BeanBase {
	private static final Logger cat = Logger.getLogger(BeanBase.class);

	/** True if the cat logger has debug enabled. */
	private static final boolean debug = cat.isDebugEnabled();

	/**
	 * Name of the user making the change.
	 */
	private String username = null;
	/** IP Address of the user refered to by username. */
	private String address = null;
	/** Name of configuration set. Protected to allow subclass access. */
	protected String set;

	/** True if running on windows operating system. */
	private static boolean windows = false;

	/** Determine OS */
	static {
		String os = System.getProperty("os.name");
		if (os != null) {
			os = os.toLowerCase();
			windows = os.startsWith("windows");
		}
	}

	/**
	 * Constructor.
	 * <p>
	 * Protected to prevent this beanbase from being created directly.
	 * </p>
	 * <p>
	 * Also sets up the XSLT transformer to use the XSLTC compiler libraries.
	 * </p>
	 */
	protected BeanBase() {
		// ensure that the XSLTC transformer is used to service XSL requests
		System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");
	}

	/**
	 * Set the configuration set to be used, along with the user making the change.
	 * <p>
	 * Set can be null or zero length to access the default directory
	 * </p>
	 * 
	 * @param set set to operate on.
	 * @param username name of the user making the change.
	 * @param address IP address of the user.
	 * @throws ConfigException declared for subclasses.
	 */
	public void setConfigSet(String set, String username, String address) throws ConfigException {
		// Username and address are recorded even when the set is unchanged or is rejected below.
		this.username = username;
		this.address = address;

		// if we are not changing set then exit
		// both objects can be null in which case, we do nothing.
		if (set == null && this.set == null)
			return;
		// if the objects match then vacuous
		if (set != null && set.equals(this.set))
			return;
		// Null, empty and "##" skip the folder check because they map to the default and temporary
		// config directories.
		if (set != null && set.length() != 0 && !set.equals("##") && !isWithinSetsFolder(set))
			throw new ConfigException("Invalid configuration set " + set);
		this.set = set;
	}

	/**
	 * Check that the named set resolves to a folder inside the sets directory.
	 * 
	 * @param set name of the configuration set.
	 * @return true if the set folder lies within the sets directory.
	 */
	private static boolean isWithinSetsFolder(String set) {
		try {
			File base = new File(System.getProperty("XDISTHOME") + File.separator + "sets").getCanonicalFile();
			File dir = new File(base, set).getCanonicalFile();
			// The trailing separator rejects the sets folder itself (set ".") and siblings such as
			// "sets2" reached by "../sets2".
			return dir.getPath().startsWith(base.getPath() + File.separator);
		}
		catch (IOException ioe) {
			// A set name whose canonical path cannot be resolved is treated as outside the sets
			// folder.
			return false;
		}
	}

	/**
	 * Get the configuration set to be loaded.
	 * 
	 * @return config set set with setConfigSet. null means default.
	 */
	public String getConfigSet() {
		return this.set;
	}

	/**
	 * Get the username for the user who corresponds to this set.
	 * 
	 * @return username of current config set.
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * Get the address for the user who corresponds to this set.
	 * 
	 * @return address of current config set.
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * Return a StringBuffer with the config root path in it which ends with a slash.
	 * This call queries the current config set for the path.
	 * 
	 * @return StringBuffer root path for the current config set.
	 */
	public StringBuffer getRootPath() {
		return getRootPath(this.set);
	}

	/**
	 * Return a StringBuffer with the path to the config root in it which ends with a slash.
	 * A null or empty set gives the default config directory; "##" gives the temporary one.
	 * 
	 * @param set configuration set to use.
	 * @return StringBuffer with the root of a config set in it.
	 */
	public StringBuffer getRootPath(String set) {

		// With XDISTHOME "/x" on Unix, set "a" gives "/x/sets/a/config/" and a null set gives
		// "/x/config/melsania/".
		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("XDISTHOME"));
		buf.append(File.separator);
		if (set == null || set.length() == 0) {
			buf.append("config");
			buf.append(File.separator);
			buf.append("melsania");
		}
		else {
			if (set.equals("##")) {
				buf.append("config.temp");
				buf.append(File.separator);
				buf.append("melsania");
			}
			else {
				// Checked again here because this public overload takes any set, not only one
				// accepted by setConfigSet.
				if (!isWithinSetsFolder(set)) {
					throw new IllegalArgumentException("Invalid configuration set " + set);
				}
				buf.append("sets");
				buf.append(File.separator);
				buf.append(set);
				buf.append(File.separator);
				buf.append("config");
			}
		}
		buf.append(File.separator);

		return buf;
	}

	/**
	 * Create a timestamp for the current time in an xml ready form. This form is:
	 * <p>
	 * yyyy-MM-dd'T'HH:mm:ss.SSSS +0000
	 * </p>
	 * This is Zulu time.
	 * 
	 * @return xml ready time string.
	 */
	public String createTimestamp() {
		return serialiseTimestamp(new Date().getTime());
	}

	/**
	 * Convert a time stamp in milliseconds into a formatted GMT
	 * string that can be recorded in config files.
	 * 
	 * @param timestamp Date to convert.
	 * @return String containing formated time.
	 */
	protected String serialiseTimestamp(long timestamp) {
		Date date = new Date(timestamp);
		SimpleTimeZone zulu = new SimpleTimeZone( /* rawoffset */0, "GMT+0");
		// SSSS zero-pads milliseconds to four digits and Z gives "+0000", so time 0 formats as
		// "1970-01-01T00:00:00.0000 +0000".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS Z");
		formatter.setTimeZone(zulu);
		return formatter.format(date);
	}

	/**
	 * Load a document from a file, marking its root element with the
	 * file's last modified time.
	 * 
	 * @param file name of file to load.
	 * @return Document Root of loaded document
	 */
	protected Document load(String file) throws ConfigException {
		FileInputStream istr = null;
		try {
			File source = new File(file);
			// Read before opening the file; for a missing file lastModified is 0, but the open
			// below then fails anyway.
			String timeStamp = serialiseTimestamp(source.lastModified());

			istr = new FileInputStream(source);
			Document root = DOMUtilities.parse(istr);
			root.getDocumentElement().setAttribute("Timestamp", timeStamp);
			return root;

		}
		catch (Throwable t) {
			throw new ConfigException("Unable to load " + file + ": " + t.getMessage(), t);
		}
		finally {
			// A close failure is ignored so it cannot replace the returned document or the
			// original exception.
			try {
				if (istr != null)
					istr.close();
			}
			catch (Throwable t2) {
			}
		}
	}

	/**
	 * Save a document to a named file using a locked file update.
	 * 
	 * @param file is the name of the file to save.
	 * @param root is the root to write.
	 * @param type type of the document being saved.
	 * @throws ConfigException if the file can not be saved.
	 */
	protected void save(String file, Document root, String type) throws ConfigException {
		try {		
			LockedFileUpdate updater = new LockedFileUpdate(username, address, type,
					getVersion());
			updater.save(file, root, updater.getTimestamp(root));
		} catch (LockedFileException lfe) {
			// Only the cause is passed on, so the LockedFileException itself is not in the chain.
			throw new ConfigException(lfe.getMessage(), lfe.getCause());
		}
	}
	

	/**
	 * Delete a file, or a folder and all its contents.
	 * 
	 * @param filename name of file to delete
	 * @throws ConfigException if the file cannot be deleted.
	 */
	protected void deleteFile(String filename) throws ConfigException {
		File file = new File(filename);

		// A missing file or folder is not an error.
		if (!file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			try {
				String path = file.getCanonicalPath();
				path += File.separator;

				String[] files = file.list();
				// Children are removed first because File.delete fails on a non-empty folder.
				for (int i = 0; i < files.length; i++) {
					String name = path + files[i];
					deleteFile(name);
				}
			}
			catch (IOException ioe) {
				throw new ConfigException("Error deleting folder " + filename + ": " + ioe.getMessage(), ioe);
			}

			if (!file.delete()) {
				throw new ConfigException("Unknown error attempting to delete folder " + filename);
			}

		}
		else {
			if (!file.delete())
				throw new ConfigException("Unknown error attempting to delete file " + filename);
		}
	}
	/**
	 * Return a version for class being saved to file.
	 * 
	 * @return version number
	 */
	protected int getVersion() {
		// Subclasses override this to set the version passed to LockedFileUpdate.
		return 3;
	}
}
