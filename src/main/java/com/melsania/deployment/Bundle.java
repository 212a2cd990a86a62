/*
 * Reads one configuration set and writes copies of its documents and files under an output
 * directory, leaving subclasses to decide how a single file or document is transformed.
 * Construction requires the XDISTHOME system property, fixes one timestamp for the whole operation
 * and binds source to a configuration set. cloneTransforms walks the source's xsl directory and
 * hands each entry to the abstract cloneFile. cloneTables reads tables through TableFactory and
 * writes each one through cloneDocument, which runs the abstract cloneDocument and serialises the
 * result. getConfiguration and delConfiguration find and remove a named Configuration entry in a
 * configuration document's RulesDeployment registry.
 */
package com.melsania.deployment;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.Clipboard;
import com.melsania.tables.Table;
import com.melsania.tables.TableFactory;
import com.melsania.utils.DateUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is the base class for all operations that read existing configuration
 * information.
 */
public abstract class Bundle extends Deploy {
  /**
   * The logger is keyed on this class.
   */
  private static final Logger cat = Logger.getLogger(Bundle.class);

  /**
   * Evaluated once when the class is initialised, so a later change to the logger level does not
   * switch the debug messages in cloneTransforms and cloneTables on or off.
   */
  private static final boolean debug = cat.isDebugEnabled();
  /**
   * The configuration set being read; its root path is the base of every input path in
   * cloneTransforms, and cloneTables creates its TableFactory from it.
   */
  protected ConfigBeanBase source;
  /**
   * Set once per instance in the constructor, so every document stamped during one operation
   * carries the same value.
   */
  protected String timestamp;

  //===============================================================================================
  public Bundle() throws DeploymentException {
    // XDISTHOME is read from the JVM system properties, and both a missing and an empty value stop
    // construction before any bean is created.
    String xdisthome = System.getProperty("XDISTHOME");
    if (xdisthome == null || xdisthome.length() == 0)
      throw new DeploymentException("XDISTHOME environment variable is not set!");

    try {
      // A fixed fraction and zone suffix makes the current date/time a configuration timestamp
      // (yyyy-MM-dd'T'HH:mm:ss.SSSS +0000), which the locked save reads back.
      timestamp = DateUtilities.getCurrentDateTime() + ".0000" + " +0000";
    } catch (Exception e) {
      throw new DeploymentException("Unable to determine current date/time: " + e.getMessage());
    }

    try {
      source = new ConfigBeanBase();
      // The empty set name is the same one BundleCloner uses for its root bean and refuses as a
      // clone target.
      source.setConfigSet("", "", "");
    } catch (Exception e) {
      throw new DeploymentException("Unable to create deployment bundle: " + e.getMessage(), e);
    }
  }

  //===============================================================================================
  public Bundle(String configSet) throws DeploymentException {
    // Same checks and timestamp as the no-argument constructor, but source is bound to the named
    // configuration set.
    String xdisthome = System.getProperty("XDISTHOME");
    if (xdisthome == null || xdisthome.length() == 0)
      throw new DeploymentException("XDISTHOME environment variable is not set!");

    try {
      timestamp = DateUtilities.getCurrentDateTime() + ".0000" + " +0000";
    } catch (Exception e) {
      throw new DeploymentException("Unable to determine current date/time: " + e.getMessage());
    }

    try {
      source = new ConfigBeanBase();
      source.setConfigSet(configSet, "", "");
    } catch (Exception e) {
      throw new DeploymentException("Unable to create deployment bundle: " + e.getMessage(), e);
    }
  }

  //===============================================================================================
  protected abstract int cloneFile(String inpath, String outpath, String filename, final boolean recursive, final boolean stamp) throws DeploymentException;

  //===============================================================================================
  protected Document cloneFileDocument(Document doc, final boolean stamp) {
    // Hook applied to every file parsed by BundleCloner.cloneFile before it is stamped and
    // written; this default returns the document unchanged.
    return doc;
  }
  
  //===============================================================================================
  protected void cloneDocument(String outpath, String filename, Document input, final boolean stamp) throws DeploymentException {
    // Passes input through the subclass's cloneDocument, creates outpath with any missing parents,
    // and writes the result indented to outpath/filename, replacing an existing file of that name.
    // Errors from closing the stream are dropped so they cannot hide the DeploymentException
    // raised in the try block.
    Document doc = cloneDocument(input, stamp);

    FileOutputStream ostr = null;
    try {
      File dir = new File(outpath);
      if (!dir.exists())
        dir.mkdirs();

      StringBuffer buf = new StringBuffer();
      buf.append(outpath);
      buf.append(File.separator);
      buf.append(filename);
      ostr = new FileOutputStream(buf.toString());

      IndentSerialiser ser = new IndentSerialiser();
      ser.serialise(doc, ostr);

    } catch (Exception e) {
      throw new DeploymentException("Error cloning file " + filename + ": " + e.getMessage(), e);
    } finally {
      try {
        if (ostr != null) {
          ostr.close();
          ostr = null;
        }
      } catch (Throwable ign) {}
    }
  }

  //===============================================================================================
  protected abstract Document cloneDocument(final Document input, final boolean stamp) throws DeploymentException;

  //===============================================================================================
  protected int cloneTransforms(String outpath, String entity, String code, String ncode) throws DeploymentException {
    // Example: with code "ABC" the input directory is the source root path followed by
    // Client/ABC/xsl, and the output is outpath/Client/<ncode>/xsl; an empty code leaves the code
    // level out on both sides. A missing, non-directory or empty input directory returns 0 without
    // touching the output.
    StringBuffer buf = new StringBuffer();
    buf.append(source.getRootPath());
    buf.append(entity);
    buf.append(File.separator);
    if (code != null && code.length() > 0) {
      buf.append(code);
      buf.append(File.separator);
    }
    buf.append("xsl");
    String inpath = buf.toString();
    File file = new File(inpath);
    if (!file.exists())
      return 0;
    if (!file.isDirectory())
      return 0;
    // list() returns null when the directory cannot be read, which is treated like an empty
    // directory.
    String ifiles[] = file.list();
    if (ifiles == null || ifiles.length == 0)
      return 0;

    buf = new StringBuffer();
    buf.append(outpath);
    buf.append(File.separator);
    buf.append(entity);
    buf.append(File.separator);
    if (ncode != null && ncode.length() > 0) {
      buf.append(ncode);
      buf.append(File.separator);
    }
    buf.append("xsl");
    outpath = buf.toString();

    if (debug)
      cat.debug("Copying transforms from " + inpath + " to " + outpath);

    int packed = 0;
    // Each entry is cloned with recursive true, so subdirectories are copied too, and with stamp
    // false, so transforms keep their own timestamps; the result is the sum of the file counts the
    // calls report.
    for (int i = 0; i < ifiles.length; ++i)
      packed += cloneFile(inpath, outpath, ifiles[i], true, false);
    return packed;
  }

  //===============================================================================================
  protected int cloneTables(String outpath, String entity, String code, String ncode) throws DeploymentException {
    // Writes the tables of one entity/code to outpath/entity/ncode/tables as <name>.xml. Any
    // exception, a DeploymentException from cloneDocument included, is rewrapped as a
    // DeploymentException with the original message. Returns the number of table names, or 0 when
    // the factory lists none.
    try {
      String set = source.getConfigSet();
      if (debug)
        cat.debug("Reading tables from configuration set " + set);
      TableFactory factory = TableFactory.getInstance(source);
      String names[] = factory.getTables(entity, code);
      if (names == null || names.length == 0)
        return 0;

      StringBuffer buf = new StringBuffer();
      buf.append(outpath);
      buf.append(File.separator);
      buf.append(entity);
      buf.append(File.separator);
      buf.append(ncode);
      buf.append(File.separator);
      buf.append("tables");
      String directory = buf.toString();

      for (int i = 0; i < names.length; ++i) {
        Table table = factory.getTable(entity, code, names[i]);
        Document doc = table.toDocument();
        // Setting Code to ncode makes each written table name its new owner; when the codes are
        // equal, as BundleCloner.process passes them, the value stays the same.
        doc.getDocumentElement().setAttribute("Code", ncode);
        if (debug)
          cat.debug("Storing table " + names[i] + " for " + entity + " " + ncode + " in " + directory);
        cloneDocument(directory, names[i]+".xml", doc, false);
      }
      return names.length;
    } catch (Exception e) {
      throw new DeploymentException(e.getMessage(), e);
    }
  }

  //===============================================================================================
  protected Element getConfiguration(Document doc, final String configSet) throws DeploymentException {
    // The path starts at the root element MelsaNiaConfig, so it is evaluated from the document
    // node; only the first matching Configuration is returned, and callers treat a null result as
    // absent.
    StringBuffer buf = new StringBuffer();
    // configSet is quoted as an XPath literal, so a name that contains an apostrophe still
    // matches.
    buf.append("MelsaNiaConfig/RulesDeployment/Configurations/Configuration[@Name = ");
    buf.append(Clipboard.xpathLiteral(configSet));
    buf.append("]");
    String xpath = buf.toString();
    return (Element) MelsaNiaXPathAPI.selectSingleNode(doc, xpath);
  }

  //===============================================================================================
  protected void delConfiguration(Document doc, final String configSet) {
    // Only the DOM is changed; saving it is up to the caller, as revert in BundleCloner does. A
    // null document returns at once, and any Throwable raised during lookup or removal is
    // swallowed, so this call never fails.
    try {
      if (doc == null)
        return;
      Element found = getConfiguration(doc, configSet);
      if (found != null) {
        Node parent = found.getParentNode();
        parent.removeChild(found);
      }
    } catch (Throwable ign) {}
  }
}
