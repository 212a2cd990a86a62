/*
 * Loads per-user compiled rule classes and keeps their instances in a static cache keyed by class
 * file path, and also builds such classes from rules XML. The constructor builds a class name from
 * user type, user id, message name and rule type, and asks the user's class loader for that
 * class's file. It reuses the cached instance unless the file's modification time has changed, in
 * which case it instantiates the class again. compileRules and compile both turn rules XML into
 * Java source with the AggregationRules2Java translet and pass it to MelsaNiaCompiler;
 * compileRules returns errors as a string, while compile throws CompilationException.
 */
package com.melsania.rules;

import com.melsania.compiler.CompilationException;
import com.melsania.compiler.MelsaNiaClassLoader;
import com.melsania.compiler.MelsaNiaCompiler;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.exception.MelsaNiaRulesException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.utils.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Hashtable;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class CompiledRulesInterface {

	private static Logger cat = Logger.getLogger(CompiledRulesInterface.class.getName());
    private Object obj = null;
    private static boolean initialised = false;
    private static MessageWrapper msgWrapper;
    private static String xdistHome;
    /**
     * Maps class file path to a CompiledRulesMethods entry. It is shared by every instance and
     * created once, in the first constructor call that finds XDISTHOME set.
     */
    private static Hashtable compiledCache;

	protected CompiledRulesBase compiledClass;

	/**
	 * Read once at class load, so changing the logger level later does not turn these debug blocks
	 * on or off.
	 */
	private static boolean debug = cat.isDebugEnabled();

    public CompiledRulesInterface (String ruleType, String userType, String userId, String messageName)
    throws MelsaNiaRulesException, CompilationException {
        // Only this one-time setup runs under the class lock. Later cache reads and writes rely on
        // Hashtable's own per-call synchronisation.
        synchronized (CompiledRulesInterface.class) {
        if (!initialised) {
			xdistHome = System.getProperty("XDISTHOME");
            if (xdistHome == null) {
				cat.error("XDISTHOME not defined when retrieving rules");
				// Returns with compiledClass still null and initialised still false, so the next
				// construction checks XDISTHOME again.
				return;
			}
			compiledCache = new Hashtable();
            initialised = true;
        }
        }
		// The loader is chosen per user type and user id, so each user's classes resolve through
		// their own loader.
		MelsaNiaClassLoader loader = MelsaNiaClassLoader.getInstance(userType, userId);

		StringBuffer buf = new StringBuffer();
		buf.append("com.melsania.rules.");    // the package.
		buf.append(userType);
		buf.append(".C");
		buf.append(userId);
		buf.append(".");
		
		buf.append(messageName);
		buf.append(ruleType); 

		// Holds the fully qualified class name, e.g. ruleType "Sort", userType "agent", userId
		// "42", messageName "Search" gives com.melsania.rules.agent.C42.SearchSort.
		String className = buf.toString();

		// The cache key is this file path rather than the class name, and the file's timestamp
		// decides whether the entry is stale.
		String classFilePath = loader.getClassFilename(className);
		File rules = new File (classFilePath);
		// File.lastModified gives 0 for a file that does not exist, which is then compared and
		// stored like any other timestamp.
		long lastModified = rules.lastModified();
		CompiledRulesMethods compiledMethods = (CompiledRulesMethods)compiledCache.get(classFilePath);
		if (compiledMethods != null) {
			// we have an entry in the cache - but is it out of date?
			CompiledRulesBase newRules = null;
			if (debug) {
				cat.debug("LAST MODIFIED = " + lastModified);
				cat.debug("COMP METHODS LAST MODIFIED = " + compiledMethods.getLastModified());
			}

			// Staleness is exact equality, not newer-than. For example, an entry cached at 1000 is
			// reloaded when the file reads 2000, and also when it reads 500.
			if (lastModified == compiledMethods.getLastModified()) {
				if (debug) {
					cat.debug(classFilePath + " has not been updated");
				}
				// not updated - use cached version.
				compiledClass = compiledMethods.getCompiledClass();
				return;
			} else {
				if (debug) {
					cat.debug("rules modified - loading rules for " + classFilePath);
				}
			}
			
			try {
				// A reload that fails only logs a warning. The constructor then falls back to the
				// entry already in the cache rather than throwing.
				newRules = (CompiledRulesBase) loader.loadClass(className).newInstance();
            } catch (Exception e) {
				cat.warn("unable to create a new instance of" + classFilePath);
            }

			if (newRules != null) {
				if (debug) {
					cat.debug("Successfully loaded - " + classFilePath);
				}
				compiledMethods = new CompiledRulesMethods(newRules, lastModified); // cache the methods...
				if (compiledMethods == null) {
					cat.warn("Unable to allocate compiled methods for " + classFilePath);
				} else {
					// everything successful - change the cache for this application
					compiledCache.remove(classFilePath);
					compiledCache.put(classFilePath, compiledMethods);
					if (debug) {
						cat.debug("Added compiled rules for " + classFilePath + " to the cache");
					}
				}
			} else {
				cat.warn("Unable to load class for " + classFilePath);
			}
			// Reads back whatever the cache now holds: the new entry on success, or the earlier
			// instance if the reload failed.
			compiledMethods = (CompiledRulesMethods)compiledCache.get(classFilePath);
			compiledClass = compiledMethods.getCompiledClass();
			return;
		} else {
			// we don't have an entry in the cache - have to do it now....
			if (debug) {
				cat.debug("not in cache - loading rules for " + classFilePath);
			}
			CompiledRulesBase rulesInstance = null;
			
			try {
				// On a cache miss there is nothing to fall back on, so a load failure becomes a
				// MelsaNiaRulesException.
				rulesInstance = (CompiledRulesBase) loader.loadClass(className).newInstance();
            } catch (Exception e) {
                cat.warn("unable to create a new instance of " + classFilePath);
				throw new MelsaNiaRulesException("unable to create a new instance of " + classFilePath);
            }

			if (rulesInstance == null) {
                cat.warn("Class loader failed for " + classFilePath);
				throw new MelsaNiaRulesException("Class loader failed for " + classFilePath);
			}

			if (debug) {
				cat.debug("Successfully loaded - " + classFilePath);
			}

			compiledMethods = new CompiledRulesMethods(rulesInstance, lastModified); // cache the methods...

			if (compiledMethods == null) {
				cat.error("Unable to allocate compiled methods for " +  messageName);
				throw new MelsaNiaRulesException("Unable to allocate compiled methods for " +  messageName);
			} else {
				// Every later construction for the same path shares this one instance until the
				// file's timestamp changes.
				compiledCache.put(classFilePath, compiledMethods); // cache for next time.
			}

			compiledClass = compiledMethods.getCompiledClass();
		}
    }

	/**
	 * Wraps the Reader in a StreamSource and delegates to the Source overload.
	 */
	public static String compileRules(ConfigBeanBase bean, String type, String code, Reader rules, String xslFile, String messageName) {
		return compileRules(bean, type, code, new StreamSource(rules), xslFile, messageName);
	}
	
	public static String compileRules(ConfigBeanBase bean, String type, String code, Source rules, String xslFile, String messageName) {
		cat.debug("compileRules userType : " + type);
		cat.debug("compileRules userId : " + code);
		cat.debug("compileRules xslFile : " + xslFile);
		cat.debug("compileRules messageName : " + messageName);
		// Fills in XDISTHOME itself if the constructor never did. If the property is missing, the
		// error is returned as text instead of thrown.
		if ((xdistHome == null) || (xdistHome.length() == 0)) {
			xdistHome = System.getProperty("XDISTHOME");
			if (xdistHome == null) {
				cat.error("XDISTHOME not defined when retrieving rules");
				return new String("Compilation Error: XDISTHOME environment variable not set");
			}
		}
		Transformer transformer = null;
		try {
			// Can we do this properly?
			System.setProperty ("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");

			TransformerFactory tFactory = TransformerFactory.newInstance();
			// With XSLTC these attributes load the precompiled translet
			// com.melsania.compiler.AggregationRules2Java from the classpath.
			tFactory.setAttribute("use-classpath", Boolean.TRUE);
			tFactory.setAttribute("package-name",  "com.melsania.compiler");
			StreamSource xslSource = new StreamSource("AggregationRules2Java");
			transformer = tFactory.newTransformer(xslSource);
			
		} catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append("Error initialising XSL transformer ");
			buf.append("Stylesheet AggregationRules2Java: ");
			buf.append(e.getMessage());
			// Setup failures come back as a message string. Callers tell success apart only by the
			// exact return value "OK".
			return buf.toString();
		}

		// set the ruleset parameters for the stylesheet
		ByteArrayOutputStream rulesBuffer = new ByteArrayOutputStream();
		try {
			// The stylesheet gets two forms of the message name: name is passed through
			// lettersOnly, and aggregation is the raw value.
			transformer.setParameter("name", StringUtilities.lettersOnly(messageName));
			transformer.setParameter("aggregation", messageName);
			transformer.setParameter("userId", code);
			transformer.setParameter("userType", type);
			transformer.transform(rules, new StreamResult(rulesBuffer));
			// Decodes the generated Java source with the platform default charset.
			String sourceString = rulesBuffer.toString();
			rulesBuffer.close();
			MelsaNiaCompiler compiler;
			cat.debug("Compiling to java code....");
			compiler = new MelsaNiaCompiler(bean);
			compiler.compileClass(type, code, sourceString);
		} catch (Throwable e) {
			try {
				if (rulesBuffer != null) {
					rulesBuffer.close();
				}
			} catch (Exception ee) {
			}
			cat.error("Exception : ", e);
			StringBuffer buf = new StringBuffer();
			buf.append("Error: ");
			buf.append(e.getMessage());
			buf.append(" compiling rules.");
			cat.error(buf.toString());
			return buf.toString();
		}
		return "OK";
	}

	/**
	 * Transform the messages and compile
	 */
	public static void compile(String type, String code, String aggregation, 
		Document msgset,String xslFile, String dir)  throws CompilationException{
		Transformer transformer = null;
		try {
			// Can we do this properly?
			System.setProperty ("javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl");
			TransformerFactory tFactory = TransformerFactory.newInstance();
			tFactory.setAttribute("use-classpath", Boolean.TRUE);
			tFactory.setAttribute("package-name",  "com.melsania.compiler");
			StreamSource xslSource = new StreamSource("AggregationRules2Java");
			transformer = tFactory.newTransformer(xslSource);
		} catch (Exception e) {
			throw new CompilationException("Error initialising XSL transformer for rules compilation: " + e.getMessage());
		}
		try {
			String aggx = StringUtilities.lettersOnly(aggregation);
			transformer.setParameter("name", aggx);
			transformer.setParameter("aggregation", aggregation);
			transformer.setParameter("userId", code);
			transformer.setParameter("userType", type);
			OutputStream javasource=new ByteArrayOutputStream();
			transformer.transform(new DOMSource(msgset), 
			new StreamResult(javasource));
			String source=javasource.toString();
			MelsaNiaCompiler compiler;
			cat.debug("Compiling to java code....");
			// Unlike compileRules, this builds the compiler from an output directory rather than a
			// config bean.
			compiler = new MelsaNiaCompiler(dir);
			compiler.compileClass(type, code, source);
		} catch (Throwable e) {
			// Any failure, including one thrown as CompilationException by the compiler, is
			// rewrapped with only its message kept.
			throw new CompilationException("Error compiling rule: " + e.getMessage());
		}
	}

	/**
	 * Returns the shared cached instance, or null if the constructor returned early because
	 * XDISTHOME was unset.
	 */
	public CompiledRulesBase getCompiledRules() {
		return compiledClass;
	}
}
