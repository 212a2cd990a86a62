package com.melsania.tables.deployment;

import com.melsania.configurator.ConfigBeanConfigurator;
import com.melsania.configurator.ConfigException;
import com.melsania.deployment.DeploymentException;
import com.melsania.deployment.config.BundlePacker;
import com.melsania.security.X509CertificateParser;
import com.melsania.tables.Table;
import com.melsania.tables.TableFactory;
import com.melsania.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * TableBundle.java
 *
 * Description:	Packs and signs tables.
 */
public class TableBundle extends BundlePacker
{

	/**
	 * Standard constructor.
	 * 
	 * @param	config	User interface cofiguration bean.
	 * @param	type	Table type.
	 * @param	code	Table code.
	 * @param	request	Servlet request.
	 */
	public TableBundle(ConfigBeanConfigurator config, String type, String code, HttpServletRequest request)
		throws ConfigException, DeploymentException
	{
		super(config.getConfigSet(), config.getUsername(), config.getAddress());
		this.type = type;
		this.code = code;
		StringBuffer path = new StringBuffer();
		path.append(System.getProperty("XDISTHOME"));
		path.append(File.separator);
		path.append("temp");
		path.append(File.separator);
		// Each servlet session gets its own folder under XDISTHOME/temp, so concurrent sessions do
		// not write into each other's files.
		path.append(request.getSession().getId());
		this.temp = path.toString();
	}
	
	/**
	 * @see com.melsania.deployment.config.BundlePacker#getPackedFileName()
	 */
	protected String getPackedFileName()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(temp);
		buf.append(File.separator);
		buf.append("packed.zip");
		return buf.toString();
	}
		
	/**
	 * Returns base directory for storing temporary files.
	 *
	 * @return	Path to folder in temp directory.
	 */
	public String getTempFolder()
	{
		return this.temp;
	}
	
	/**
	 * Bundle the files cloned from the source set.
	 *
	 * @param	parser	X509 certificate parser.
	 * @return	Base64 encoded, signed ZIP-file of the tables.
	 */
	public String bundle(X509CertificateParser parser)
		throws DeploymentException
	{
		X509Certificate[] chain = parser.getCertificateChain();
		PrivateKey key = parser.getPrivateKey();
		String alias = dest.getUsername();

		// Prepare temp folder
		File dir = new File(temp);
		if (dir.exists())
		{
			// Leftovers from an earlier run are removed so stale tables do not end up in the ZIP.
			deleteDir(dir);
		}

		// Download tables and produce a table list
		cloneTables(temp, type, code);
			
		// Compress temp folder into a ZIP-file
		compress();

		// Sign ZIP-file with authorizer's key
		sign(key, chain, alias);

		// Read ZIP-file into memory and encode with Base64
		String zipfile = getPackedFileName();
		// The ZIP path lies inside the temp folder, so the file must be read here, before the
		// finally block deletes that folder.
		FileInputStream istr = null;
		try
		{
			istr = new FileInputStream(zipfile);
			ByteArrayOutputStream ostr = new ByteArrayOutputStream();
			int bufsize = 8192;
			byte[] buffer = new byte[bufsize];
			int read = 0;
			// read returns -1 only at end of file; each pass copies just the bytes actually read.
			while ((read = istr.read(buffer, 0, bufsize)) > -1)
			{
				ostr.write(buffer, 0, read);
			}
			ostr.flush();
			return Base64.encode(ostr.toByteArray());
		}
		catch (IOException e)
		{
			throw new DeploymentException("Error bundling ZIP-file " + zipfile + ": " + e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (istr != null)
				{
					istr.close();
				}
			}
			catch (Throwable t)	{}
			// The temp folder is removed on success and failure alike; cleanup errors are ignored
			// so they cannot replace the result or the DeploymentException.
			try
			{
				if (dir.exists())
				{
					deleteDir(dir);
				}
			}
			catch (Throwable t)	{}
		}
	}
	
	/**
	 * Gets all tables from the source configuration set and saves them as XML files
	 * in the <code>tables.deploy</code> directory below the specified <code>dest</code>
	 * directory. Each table document will include username, address and timestamp
	 * stored as attributes within the root element.
	 *
	 * @param	dest	Top level destination directory for cloned files.
	 * @param	type	Table type.
	 * @param	code	Table code.
	 * @return	Number of tables stored in the <code>tables.deploy</code> sub-directory.
	 */
	protected int cloneTables(String dest, String type, String code)
		throws DeploymentException
	{
		// Declared outside the try so the error message names the table being processed; it is
		// still null if the failure comes before the loop.
		String table = null;
		try
		{
			// Read tables from the source configuration set
			String source = this.source.getConfigSet();
			if (debug)
			{
				cat.debug("Reading tables from configuration set " + source);
			}

			TableFactory factory = TableFactory.getInstance(this.source);
			String tables[] = factory.getTables(type, code);
			if (tables != null && tables.length != 0)
			{
				StringBuffer buf = new StringBuffer();
				buf.append(dest);
				buf.append(File.separator);
				buf.append("tables.deploy");
				String dir = buf.toString();

				// For every table
				for (int i = 0; i < tables.length; i++)
				{
					table = tables[i];
					Table t = factory.getTable(type, code, tables[i]);

					// Validate table
					t.getMetaData().validate();

					// Add attributes to table element
					Document tdoc = t.toDocument();
					Element tableElt = tdoc.getDocumentElement();
					tableElt.setAttribute("Username", root.getUsername());
					tableElt.setAttribute("Address", root.getAddress());
					tableElt.setAttribute("Timestamp", serialiseTimestamp(t.getLastModified()));

					// Clone document as file
					if (debug)
					{
						cat.debug("Storing table " + tables[i] + " for " + type + " " + code + " in " + dir);
					}
					cloneDocument(dir, tables[i] + ".xml", tdoc, true);
				}
			}
			// A null or empty list from the factory yields 0, and nothing is written.
			return ((tables == null || tables.length == 0) ? 0 : tables.length);
		}
		catch (Exception e)
		{
			throw new DeploymentException("Error in table " + table + ":\n" + e.getMessage(), e);
		}
	}

	/**
	 * Converts timestamp from <code>long</code> to a string in GMT using the format:
	 * <blockquote><code>yyyy-MM-dd'T'HH:mm:ss.SSSS Z</code></blockquote>
	 *
	 * @param	timestamp	Milliseconds since January 1, 1970, 00:00:00 GMT
	 */
	private String serialiseTimestamp(long timestamp)
	{
		Date date = new Date(timestamp);
		// Offset 0 makes Z print "+0000", and SSSS pads milliseconds to four digits, so timestamp
		// 0 gives "1970-01-01T00:00:00.0000 +0000".
		SimpleTimeZone zulu = new SimpleTimeZone(0, "GMT+0");
		// A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS Z");
	 	formatter.setTimeZone(zulu);
	 	return formatter.format(date);
	}
	
	/**
	 * Not implemented, throws DeploymentException.
	 *
	 * @see com.melsania.deployment.config.BundlePacker#cloneFile(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	protected int cloneFile(String source, String dest, String filename, boolean recurse)
		throws DeploymentException
	{
		// Every call fails; table files are produced only through cloneTables.
		throw new DeploymentException("Not implemented for table bundle.");
	}
	
	/**
	 * Not implemented, just returns.
	 *
	 * @see com.melsania.deployment.config.BundlePacker#cloneDocument(org.w3c.dom.Document)
	 */
	protected Document cloneDocument(Document doc)
	{
		// Returns the given document itself; no copy is made.
		return doc;
	}
		
	/** Log4J category. */
	private static final Logger cat = Logger.getLogger(TableBundle.class);

	/** Debug flag. */
	private static final boolean debug = cat.isDebugEnabled();

	/** Table type. */
	private String type = null;

	/** Table code. */
	private String code = null;

	/** Temporary directory. */
	private String temp = null;
}
