package com.melsania.utils;

import com.melsania.configurator.ConfigBeanConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Finds class names that are available in the jar files of the configured build library directory
 * (and in rt.jar and tools.jar when present) and whose names start with a given prefix. Names are
 * truncated at the first '.' after the prefix.
 */
public class ClassPathBrowser {
	
	private static Logger cat = Logger.getLogger(ClassPathBrowser.class);
	
	private static boolean debug = cat.isDebugEnabled();
	
	private static String RT_JAR = null;
	private static String TOOLS_JAR = null;
	
	static {
		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("java.home"));
		buf.append(File.separator);
		buf.append("jre");
		buf.append(File.separator);
		buf.append("lib");
		buf.append(File.separator);
		buf.append("rt.jar");
		RT_JAR = buf.toString();
		
		// try alternative locations of the jar file
		if (!new File(RT_JAR).exists()) {
			buf = new StringBuffer();
			buf.append(System.getProperty("java.home"));
			buf.append(File.separator);
			buf.append("lib");
			buf.append(File.separator);
			buf.append("rt.jar");
			RT_JAR = buf.toString();
			
			if (!new File(RT_JAR).exists())
				RT_JAR = null;
		}
		
		buf = new StringBuffer();
		buf.append(System.getProperty("java.home"));
		buf.append(File.separator);
		buf.append("jre");
		buf.append(File.separator);
		buf.append("lib");
		buf.append(File.separator);
		buf.append("tools.jar");
		TOOLS_JAR = buf.toString();
		
		// try alternative locations of the jar file
		if (!new File(TOOLS_JAR).exists()) {
			buf = new StringBuffer();
			buf.append(System.getProperty("java.home"));
			buf.append(File.separator);
			buf.append("lib");
			buf.append(File.separator);
			buf.append("tools.jar");
			TOOLS_JAR = buf.toString();
			
			if (!new File(TOOLS_JAR).exists()) {
				// we cannot find the tools jar - still not the end of the world - ensure
				// the value is set to null when it's not found to guarantee that
				// subsequent processing works correctly
				TOOLS_JAR = null;
			}
		}
	}
	
	private ClassPathBrowser() {
	}
	
	/**
	 * Returns a list of class names starting with the given prefix
	 *
	 * @param bean configuration holding the build library directory
	 * @param start prefix the class names must start with
	 * @return list of classes
	 * @throws Exception if no valid build library directory is configured
	 */
	public static ArrayList getMatchingClasses(com.melsania.configurator.ConfigBeanConfigurator bean, String start) throws Exception {
		// reject invalid start values
		// - allow at least enough for a proper start to the String (package name etc).
		if (start == null || start.length() < 5)
			return new ArrayList();
		
		String libDirectory = bean.getBuildLibDirectory();
		
		if (libDirectory == null || libDirectory.length() == 0) {
			throw new Exception("No build library directory configured!");
		}
		
		File dir = new File(libDirectory);
		if (!dir.isDirectory()) {
			throw new Exception("Invalid build library configured: " + libDirectory);
		}
		
		// search all jars - get all classes in them that match start value
		HashSet result = new HashSet();
		
		String[] list = dir.list();
		
		// Every plain file in the directory is opened as a jar, and files that fail are logged and
		// skipped.
		for (int i = 0; i < list.length; i++) {
			File jar = new File(libDirectory + File.separator + list[i]);
			if (jar.isFile()) {
				addMatchingClasses(result, jar, start);
			}
		}
		
		// finally search rt.jar if it is accessible
		if (RT_JAR != null)
			addMatchingClasses(result, new File(RT_JAR), start);
		
		// and also search tools.jar
		if (TOOLS_JAR != null)
			addMatchingClasses(result, new File(TOOLS_JAR), start);
		
		// copy into a list and return
		ArrayList resultList = new ArrayList();
		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			resultList.add(iter.next());
		}
		
		return resultList;
	}
	
	private static void addMatchingClasses(HashSet masters, File jarfile, String matchTo) {
		JarFile jar = null;
		try {
			jar = new JarFile(jarfile);
			Enumeration entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				String name = entry.getName();
				name = name.replace('/', '.');
				// Skips nested classes, which contain '$'. The trimmed 6 characters are ".class".
				if (name.endsWith(".class") && name.indexOf('$') <= 0) {
					// Add the class to the result list once truncated
					name = name.substring(0, name.length() - 6);
					if (name.startsWith(matchTo)) {
						masters.add(stripValue(matchTo, name));
					}
				}
			}
		}
		catch (Throwable t) {
			// Only the file name is logged, not the cause.
			cat.error("Error parsing JAR file " + jarfile.getName());
		}
		finally {
			try {
				if (jar != null)
					jar.close();
			}
			catch (Throwable t) {
			}
		}
	}
	
	/**
	 * So that we don't get overwhelmed in our suggestions, not exactly incredibly expressive suggestions,
	 * - only give as much info as is needed at any moment!
	 * We expect matchTo to be a prefix of value.
	 */
	private static String stripValue(String matchTo, String value) {
		// moved to beyond matchTo - trim there
		int off = value.indexOf('.', matchTo.length());
		if (off < 0)
			return value;
		else
			return value.substring(0, off);
	}
}
