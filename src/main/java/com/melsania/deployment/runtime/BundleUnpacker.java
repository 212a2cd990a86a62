package com.melsania.deployment.runtime;

import com.melsania.compiler.MelsaNiaClassLoader;
import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;
import com.melsania.configurator.SecurityBean;
import com.melsania.deployment.Bundle;
import com.melsania.deployment.DeploymentException;
import com.melsania.security.jar.JarVerifier;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Unpacks deployment bundle.
 */
public class BundleUnpacker extends Bundle {

  // log4j category
  private final static Logger cat;
  /**
   * The working flow uses three sibling folders under XDISTHOME: config is live, config.temp holds
   * an unpacked bundle, config.backup holds the previous commit.
   */
  private final static boolean debug;
  static {
    cat = Logger.getLogger(BundleUnpacker.class);
    debug = cat.isDebugEnabled();
  }

  private String filename;

  private X509Certificate[] trusted;

  private ConfigBeanBase temp;

  /**
   * Constructor.
   * @param filename to unpack.
   * @param trusted certificates.
   */
  public BundleUnpacker(String filename, X509Certificate[] trusted) throws DeploymentException {

    this.filename = filename; this.trusted = trusted;

    try {

      // quick access to our own config
      temp = new ConfigBeanBase();
      temp.setConfigSet("##", "", "");

    } catch (Exception e) {
      throw new DeploymentException("Unable to unpack deployment bundle: " + e.getMessage(), e);
    }

  }

  private String getConfigFolder() {
    // If XDISTHOME is unset, string concatenation makes the path start with "null".
    String home = System.getProperty("XDISTHOME");
    return home + File.separator + "config";
  }

  private String getBackupFolder() {
    String home = System.getProperty("XDISTHOME");
    return home + File.separator + "config.backup";
  }

  private String getTempFolder() {
    String home = System.getProperty("XDISTHOME");
    return home + File.separator + "config.temp";
  }

  /**
   * Runs before prepare, so a bundle that fails signature or hash checks never touches the temp
   * folder.
   */
  private void verify() throws DeploymentException {
    try {

      // open JAR for reading
      File file = new File(this.filename);
      JarFile jar = new JarFile(file);

      try {
        JarVerifier verifier = new JarVerifier(this.trusted);

        // verify JAR is signed by trusted publisher and hash of entries match
        verifier.verify(jar);
      } finally {
        jar.close();
      }

    } catch (Exception e) {
      throw new DeploymentException(
        "Unable to verify integrity and source of the deployment bundle: " + e.getMessage(), e);
    }
  }

  private void prepare() throws DeploymentException {

    // setup to clone existing configuration (to temp)
    String cfgdir = getConfigFolder();
    // The temp folder is emptied first so files left by an earlier unpack do not survive into this
    // one.
    String dstdir = getTempFolder();

    // ensure folder is empty
    deleteDir(new File(dstdir));

    // clone (note - Document is not loaded/copied)
    cloneFile(cfgdir, dstdir, "", true, true);

    // delete generated code (is now stale)
    StringBuffer buf = new StringBuffer();
    buf.append(dstdir); buf.append(File.separator);
    buf.append("melsania"); buf.append(File.separator);
    String root = buf.toString();

    // Generated code is removed from the clone because it no longer matches the new configuration.
    deleteDir(new File(root + "Client"));
    deleteDir(new File(root + "Supplier"));

  }

  /** Unpack deployment bundle.
   */
  public void unpack() throws DeploymentException {

    // only maintain two modes - either running OR have unpacked bundle
    // if already unpacked then overwrite

    cat.info("Received new deployment bundle.");

    verify();

    cat.info("Deployment bundle verified, now unpacking...");

    prepare();

    // fetch current Document
    Document oldcfg = null;
    // The existing configuration is read before any entry is extracted; after extraction the new
    // document is read instead.
    try {
      oldcfg = this.temp.getConfig();
    } catch (ConfigException e) {
      throw new DeploymentException("Unable to read existing MelsaNiaConfig: " + e.getMessage(), e);
    }

    String folder = getTempFolder();

    try {

      // open JAR for reading
      File file = new File(this.filename);
      JarFile jar = new JarFile(file);

      try {
      Enumeration entries = jar.entries();
      while (entries.hasMoreElements()) {

        // Entries whose name starts with META-INF in any letter case hold signature data and are
        // not extracted.
        JarEntry entry = (JarEntry)entries.nextElement();

        // ignore META-INF related JAR entries
        if (entry.getName().toUpperCase().startsWith("META-INF"))
          continue;

        unpack(jar, entry, folder);

      }

      } finally {
        jar.close();
      }

    } catch (IOException e) {
      throw new DeploymentException("Error unpacking deployment bundle: " + e.getMessage(), e);
    }

    // fetch NEW Document
    try {

      Document newcfg = this.temp.getNamedConfig();

      // merge certain elements from existing Document into the (new) document
      merge(oldcfg, newcfg);

      // update timestamp(s)
      String timestamp = this.temp.createTimestamp();

      Element element = newcfg.getDocumentElement();
      // Timestamp keeps the file's time it was read with, which the locked save checks and then
      // restamps with the time of saving.
      element.setAttribute("DeploymentTimestamp", timestamp);

      // name of deployment
      element = newcfg.getDocumentElement();
      String name = element.getAttribute("Name");

      // write unpacked, need to set for commit to work
      this.temp.setConfig(newcfg, name);

      cat.info("Deployment bundle " + name + " unpacked, ready to commit.");

    } catch (ConfigException e) {
      throw new DeploymentException(e.getMessage(), e);
    }

  }

  private void unpack(JarFile jar, JarEntry entry, String folder) throws IOException {

    OutputStream ostr = null;
    InputStream istr = null;

    try {

      // name of entry (jar) with File.separatorChar's
      String entryname = entry.getName();
      // Entry names always use '/', so they are converted to the local separator before building
      // the path.
      String entryfilename = entryname.replace('/', File.separatorChar);

      // full path of file to create
      StringBuffer buf = new StringBuffer();

      buf.append(folder); buf.append(File.separator);
      buf.append(entryfilename);

      String filename = buf.toString();

      // entry must resolve to a location within the target folder
      String basepath = new File(folder).getCanonicalPath();
      // A trailing separator keeps a sibling from matching the prefix: with folder /x/config.temp,
      // entry "../config.tempX/a" resolves to /x/config.tempX/a, which fails to start with
      // "/x/config.temp/" and is rejected.
      if (!basepath.endsWith(File.separator)) {
        basepath = basepath + File.separator;
      }
      String targetpath = new File(filename).getCanonicalPath();
      if (!targetpath.startsWith(basepath)) {
        throw new IOException("Entry " + entryname + " resolves outside of folder " + folder);
      }
      if (entry.isDirectory()) {
        new File(filename).mkdirs();
        return;
      }

      // The path always contains a separator because the folder and a separator were appended
      // above.
      String dirname = filename.substring(0, filename.lastIndexOf(File.separator));
      File dir = new File(dirname);
      dir.mkdirs();

      File file = new File(filename);
      ostr = new FileOutputStream(file);

      // get input stream from JarFile (in terms of JarEntry)
      istr = jar.getInputStream(entry);

      exhaust(istr, ostr, 8192);

      ostr.flush();

    } finally {
      // Close errors are ignored so they cannot hide an exception from the copy.
      try {
        if (istr != null) { istr.close(); }
        if (ostr != null) { ostr.close(); }
      } catch (Throwable t) {}
    }

  }

  // merge certain elements from existing Document into the (new) document
  private void merge(Document oldcfg, Document newcfg) throws DeploymentException {

    // merge SystemProperties

    Element oldprops = (Element)MelsaNiaXPathAPI.selectSingleNode(oldcfg,
      "/MelsaNiaConfig/SystemProperties");

    Element newprops = (Element)MelsaNiaXPathAPI.selectSingleNode(newcfg,
      "/MelsaNiaConfig/SystemProperties");

    // SystemProperties and RulesDeployment are taken from the existing configuration, not from the
    // bundle.
    replace(newprops, oldprops);

    // merge RulesDeployment

    Element olddeploy = (Element)MelsaNiaXPathAPI.selectSingleNode(oldcfg,
      "/MelsaNiaConfig/RulesDeployment");

    Element newdeploy = (Element)MelsaNiaXPathAPI.selectSingleNode(newcfg,
      "/MelsaNiaConfig/RulesDeployment");

    replace(newdeploy, olddeploy);
    // a packed bundle carries no RulesDeployment (BundleCloner drops it), so the existing one is added
    if (newdeploy == null && olddeploy != null)
      newcfg.getDocumentElement().appendChild(newcfg.importNode(olddeploy, true));

  }

  /**
   * Cases: both present, the kept node replaces the removed one; only the new one present, it is
   * dropped; only the kept one present, nothing is added.
   */
  private void replace(Element remove, Element keep) {

    // discard if both are unspecified
    if (keep == null && remove == null) {
      return;
    }

    if (keep != null && remove != null) {

      // both present, remove then replace with one to keep

      Document doc = remove.getOwnerDocument();
      // importNode is required because keep belongs to the old document.
      Node imported = doc.importNode(keep, true);

      Node oldparent = remove.getParentNode();
      oldparent.replaceChild(imported, remove);

    } else if (keep == null && remove != null) {

      // only remove is present, no keep, then we just remove element
      Node oldparent = remove.getParentNode();
      oldparent.removeChild(remove);

    }

  }

  /** Commit unpacking.
   */
  public void commit() throws DeploymentException {

    try {

      // suspend class loading while folders are renamed/deleted
      MelsaNiaClassLoader.lock();

      // folder structure
      File config = new File(getConfigFolder());
      File temp = new File(getTempFolder());
      File backup = new File(getBackupFolder());

      // existence of temp folder indicates unpacked bundle
      if (!temp.exists() || !temp.isDirectory()) {
        // Without an unpacked temp folder there is nothing to commit.
        throw new DeploymentException("Deployment bundle has not been unpacked!");
      }

      // we are committing, so drop backup - any failure beyond here means NO rollback!!
      deleteDir(backup);

      // backup root configuration folder, on rename failure throw exception
      if (!config.renameTo(backup)) {
        throw new DeploymentException("Unable to create backup of previous deployment - please ensure that no process is reading/writing xDistributor configuration files on the target system.");
      }

      // commit - move temp to config
      if (!temp.renameTo(config)) {
        throw new DeploymentException("Unable to rename root configuration folder (commit) " +
          " - please ensure that no process is reading/writing xDistributor configuration files on the target system.");
      }

      cat.info("Deployment bundle committed.");

    } finally {

      // ensure always executed
      MelsaNiaClassLoader.unlock();

    }

  }

  /** Rollback unpacking.
   */
  public void rollback() throws DeploymentException {

    try {

      // suspend class loading while folders are renamed/deleted
      MelsaNiaClassLoader.lock();

      // folder structure
      File config = new File(getConfigFolder());
      File temp = new File(getTempFolder());
      File backup = new File(getBackupFolder());

      // existence of backup folder indicates previous commit
      if (!backup.exists() || !backup.isDirectory()) {
        // A rollback consumes the backup, so a second rollback throws here.
        throw new DeploymentException("No backup exists from previous commit!");
      }

      // clear temp folder
      deleteDir(temp);

      // move current configuration to temp
      // NOTE - ignore failure since we had an original backup (this is only for debugging)
      config.renameTo(temp);

      // restore - move backup to config
      if (!backup.renameTo(config)) {
        throw new DeploymentException("Unable to rename root configuration folder (commit) " +
          " - please ensure that no process is reading/writing xDistributor configuration files on the target system.");
      }

      cat.info("Deployment bundle rolled back.");

    } finally {

      // ensure always executed
      MelsaNiaClassLoader.unlock();

    }

  }

  /** Copies files (recursively for folders); returns number of files copied.
   */
  protected int cloneFile(String source, String dest, String filename, boolean recurse, boolean timestamp) throws DeploymentException {

    // setup filenames
    StringBuffer src = new StringBuffer(); src.append(source); src.append(File.separator); src.append(filename);
    String infile = src.toString();

    StringBuffer dst = new StringBuffer(); dst.append(dest); dst.append(File.separator); dst.append(filename);
    String outfile = dst.toString();

    try {

      File testfile = new File(infile);
      // Directories are created at the destination even when empty; list() returning null counts
      // as empty.
      if (testfile.isDirectory()) {

        if (!recurse) return 0;

        // create that destination folder
        File dstdir = new File(outfile); dstdir.mkdirs();

        // copy contents of this directory
        String[] filenames = testfile.list();
        if (filenames == null || filenames.length == 0) {
          return(0);
        }

        int packed = 0;

        // clone each entry
        for (int i = 0; i < filenames.length; i++) {

          // Returns the number of regular files copied; directories are not counted.
          packed += cloneFile(infile + File.separator, outfile + File.separator, filenames[i], true, timestamp);
        }

        return packed;

      }

      InputStream istr = null; 
      OutputStream ostr = null;

      try {
        istr = new FileInputStream(infile);
        ostr = new FileOutputStream(outfile);

        exhaust(istr, ostr, 8192);

        ostr.flush();

        return 1;

      } finally {
        try {
          if (istr != null) { istr.close(); }
          if (ostr != null) { ostr.close(); }
        } catch (Throwable t) {}
      }

    } catch (DeploymentException de) {
      throw de;
    } catch (IOException e) {
      throw new DeploymentException("Unable to clone " + infile + ": " + e.getMessage(), e);
    }

  }

  /** Overriding base class to NOT copy documents.
   */
  protected Document cloneDocument(Document doc, boolean timestamp) throws DeploymentException {
    throw new DeploymentException("cloneDocument() not implemented (nor should it be)");
  }

  /** Main - unpack and commit a bundle with BundleUnpacker
   */
  public static void main(String[] args) {

    try {

      if (args.length < 1) {
        throw new Exception("Usage: unpack <filename>");
      }

      SecurityBean security = new SecurityBean();
      security.initialise(null);

      X509Certificate[] trusted = security.getTrustedCertificates();

      String filename = args[0];

      // now unpack and commit (or rollback on error)
      BundleUnpacker unpacker = new BundleUnpacker(filename, trusted);

      unpacker.unpack();

      try {
        unpacker.commit();
      } catch (Throwable t) {
        // Any commit failure triggers a rollback; if the rollback throws, that exception replaces
        // the original.
        unpacker.rollback();
        throw t;
      }

    } catch (Throwable t) {
      // Errors are only printed; the process ends normally either way.
      System.err.println(t.getMessage()); t.printStackTrace();
    }

  }

}
