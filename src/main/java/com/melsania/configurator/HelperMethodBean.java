/*
 * Manages helper class definitions stored as one XML file each in a "helpers" folder under the
 * root path. It lists them, merges them into one document, and reads, writes and deletes single
 * ones. It can also describe a Java class's public static methods as XML. Every single-file
 * operation goes through getCheckedConfigPath, which compares canonical paths and rejects any name
 * whose file would not sit directly in the helpers folder. Listing and merging both sort the
 * folder's entries and keep only names ending in ".xml". getClassDocument reads a class name from
 * a document's objectRef attribute, and getClassType decides which methods of that class are
 * described.
 */
package com.melsania.configurator;

import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
*  For reading and writing helper classes (collections of helper methods).
*/
public class HelperMethodBean extends BeanBase
{
	private static final Logger cat = Logger.getLogger(HelperMethodBean.class); 
	private static final boolean debug = cat.isDebugEnabled();   // caching variable for debug flag for efficiency

	/**
	*  Returns the configuration version shared by all helper classes.
	*/
	protected int getVersion()
	{
		return 4;
	}

	/**
	*  Returns the path to the combined helper methods file.
	*/
	private String getConfigPath()
	{
		StringBuffer buf = getRootPath();
		buf.append("system");
		buf.append(File.separator);
		buf.append("HelperMethods.xml");
		return buf.toString();
	}

	/**
	 * The name is not validated here; public callers go through getCheckedConfigPath.
	 */
	private String getConfigPath(String name)
	{
		StringBuffer buf = getRootPath();
		buf.append("helpers");
		buf.append(File.separator);
		buf.append(name);
		buf.append(".xml");
		return buf.toString();
	}

	/**
	*  Returns the path for the named helper class, which must lie directly in the helpers folder.
	*/
	private String getCheckedConfigPath(String name) throws ConfigException
	{
		// For example, "../system/HelperMethods" resolves outside the helpers folder and "sub/X"
		// resolves to helpers/sub, so both are rejected. Canonical resolution also follows
		// symbolic links before the comparison.
		String path = getConfigPath(name);
		try
		{
			StringBuffer buf = getRootPath();
			buf.append("helpers");
			File base = new File(buf.toString()).getCanonicalFile();
			File file = new File(path).getCanonicalFile();
			if (!base.equals(file.getParentFile()))
			{
				throw new ConfigException("Invalid helper class name: " + name);
			}
		}
		catch (IOException e)
		{
			// Raised when canonicalizing either path fails with an IOException.
			throw new ConfigException("Unable to resolve helper class path " + path);
		}
		return path;
	}

	/**
	*  Sorts the data in place.
	*/
	private final String[] sort(String[] data)
	{
		// For each position i, any later element that compares smaller is swapped in, so data[i]
		// ends up as the smallest remaining value. Ordering follows String.compareTo, so uppercase
		// sorts before lowercase. For example, ["b","a","c"] swaps at i=0,j=1 to give
		// ["a","b","c"]. An empty array skips the loop.
		for (int i=0; i<(data.length - 1); i++)
		{
			for (int j=i; j<data.length; j++)
			{
				if (data[i].compareTo(data[j]) > 0)
				{
					String swap = data[i];
					data[i] = data[j];
					data[j] = swap;
				}
			}
		}
		return data;
	}

	/**
	*  Lists the available helper classes.
	*/
	public String[] getHelperMethods() throws ConfigException
	{
		StringBuffer buf = getRootPath();
		buf.append("helpers");
		String base = buf.toString();

		File dir = new File(base);
		if (!dir.exists())
		{
			throw new ConfigException("No helper methods are configured!");
		}

		if (!dir.isDirectory())
		{
			throw new ConfigException("Unable to load helper methods - " + base + " is not a directory!");
		}

		ArrayList list = new ArrayList();
		String[] files = sort(dir.list());
		for (int i=0; i<files.length; i++)
		{
			if (files[i].endsWith(".xml"))
			{
				String name = files[i];
				// Strips the four-character ".xml" suffix, so "DateHelpers.xml" is listed as
				// "DateHelpers".
				list.add(name.substring(0, name.length()-4));
			}
		}
      
		return (String[])list.toArray(new String[list.size()]);
	}

	/**
	*  Returns the series of helper classes as a document.
	*/
	public Document getConfig() throws ConfigException
	{
		try
		{
			Document doc = DOMUtilities.newDocument();
			Element root = doc.createElement("HelperMethods");
			root.setAttribute("Version", "3");
			doc.appendChild(root);

			StringBuffer buf = getRootPath();
			buf.append("helpers");
			String base = buf.toString();

			File dir = new File(base);
			if (!dir.exists())
			{
				throw new ConfigException("No helper methods are configured!");
			}

			if (!dir.isDirectory())
			{
				throw new ConfigException("Unable to load helper methods - " + base + " is not a directory!");
			}

			String[] files = sort(dir.list());
			for (int i=0; i<files.length; i++)
			{
				if (files[i].endsWith(".xml"))
				{
					String path = base + File.separator + files[i];
					try
					{
						// Each file is loaded separately, so a broken file is logged and skipped
						// while the rest still merge.
						Document config = load(path);
						Element node = config.getDocumentElement();
						// importNode makes a deep copy owned by the combined document; a node from
						// another document cannot be appended directly.
						Element clone = (Element)doc.importNode(node, true);
						root.appendChild(clone);
					}
					catch (Throwable e)
					{
						cat.error("Unable to load helper methods from " + path + ". Fix or remove this file!");
					}
				}
			}

			return doc;
		}
		catch (Throwable e)
		{
			// Any failure, including the ConfigException thrown above, is rethrown with this
			// generic message.
			throw new ConfigException("Unable to parse helper methods.");
		}
	}

	/**
	*  Returns the helper class with the given name.
	*/
	public Document getConfig(String name) throws ConfigException
	{
		return load(getCheckedConfigPath(name));
	}

	/**
	*  Writes the changes to file.
	*/
	public void setConfig(Document config) throws ConfigException
	{
		if (config == null)
		{
			throw new ConfigException("Attempting to save empty helper class configuration!");
		}

		Element root = config.getDocumentElement();
		if (root == null)
		{
			throw new ConfigException("Attempting to save empty helper class configuration!");
		}

		// The file name comes from the root's name attribute; DOM returns an empty string when the
		// attribute is missing, which is rejected below.
		String name = root.getAttribute("name");
		if ((name == null) || (name.length() == 0))
		{
			throw new ConfigException("Attempting to save unnamed helper class!");
		}

		save(getCheckedConfigPath(name), config, "helper method configuration");
	}

	public void deleteClass(String name) throws ConfigException
	{
		String path = getCheckedConfigPath(name);
		File file = new File(path);
		if (!file.delete())
		{
			throw new ConfigException("Unable to delete file " + path);
		}
	}

	/**
	 * Maps a Java type to a helper type name. It returns null for unsupported types, which
	 * excludes the method, and it accepts "void" only when returnType is true.
	 */
	private String getClassType(Class clazz, boolean returnType)
	{
		String name = clazz.getName();
		if (name.equals("org.w3c.dom.Node"))
		{
			return "node";
		}
		else if (name.equals("org.w3c.dom.Element"))
		{
			return "node";
		}
		else if (name.equals("org.w3c.dom.Document"))
		{
			return "node";
		}
		else if (name.equals("java.lang.String"))
		{
			return "string";
		}
		else if (name.equals("int"))
		{
			return "numeric";
		}
		else if (name.equals("long"))
		{
			return "numeric";
		}
		else if (name.equals("float"))
		{
			return "numeric";
		}
		else if (name.equals("double"))
		{
			return "numeric";
		}
		else if (name.equals("boolean"))
		{
			return "boolean";
		}
		else if (name.equals("com.melsania.messaging.MessageWrapper"))
		{
			return "request";
		}
		else if (name.equals("com.melsania.messaging.ResponseMessageWrapper"))
		{
			return "response";
		}
		else if (returnType && name.equals("void"))
		{
			return "void";
		}
		return null;
	}

	private Document getClassMethods(String className)
	{
		try
		{
			if ((className == null) || (className.length() == 0))
			{
				return null;
			}
			// unqualified names are assumed to be in com.melsania.utils
			if (className.indexOf('.') == -1)
			{
				className = "com.melsania.utils." + className;
			}
			Class clazz = Class.forName(className);
			if (clazz == null)
			{
				return null;
			}
    
			StringBuffer buf = new StringBuffer();
			buf.append("<Class name=\"");
			buf.append(className);
			buf.append("\">");
			// getMethods includes inherited public methods, and its order is not specified by the
			// JVM. The index written for each method is its position in this array plus one.
			Method[] methods = clazz.getMethods();
			for (int i=0; i<methods.length; i++)
			{
				Method method = methods[i];
				int modifiers = method.getModifiers();
				if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers))
				{
					String returnType = getClassType(method.getReturnType(), true);
					if (returnType != null)
					{
						StringBuffer met = new StringBuffer();
						// A single unsupported parameter type drops the whole method from the
						// output.
						boolean legal = true;
						met.append("<Method name=\"");
						met.append(method.getName());
						met.append("\" type=\"");
						met.append(returnType);
						met.append("\" index=\"");
						met.append(Integer.toString(i+1));
						met.append("\">");
						Class[] mparams = method.getParameterTypes();
						for (int j=0; j<mparams.length; j++)
						{
							Class mparam = mparams[j];
							String mparamType = getClassType(mparam, false);
							if (mparamType == null)
							{
								legal = false;
							}
							else
							{
								met.append("<Param type=\"");
								met.append(mparamType);
								met.append("\" class=\"");
								met.append(mparam.getName());
								met.append("\"/>");
							}
						}
						met.append("</Method>");
						if (legal)
						{
							buf.append(met.toString());
						}
					}
				}
			}
			buf.append("</Class>");
			// The string built above is parsed back into a DOM document.
			return DOMUtilities.parse(buf.toString());
		}
		catch (Throwable e)
		{
			// Any failure, such as an unknown class name or a parse error, results in null.
			e.printStackTrace();
			return null;
		}
	}

	public Document getClassDocument(Document config)
	{
		Element root = config.getDocumentElement();
		// A missing objectRef attribute yields an empty string, for which getClassMethods returns
		// null.
		String clazz = root.getAttribute("objectRef");
		return getClassMethods(clazz);
	}
}
