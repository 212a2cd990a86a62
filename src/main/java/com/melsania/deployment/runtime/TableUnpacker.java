package com.melsania.deployment.runtime;

import com.melsania.deployment.Deploy;
import com.melsania.deployment.DeploymentException;
import com.melsania.security.jar.JarVerifier;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Unpacks a signed table bundle (made by tables.deployment.TableBundle) for one client or
 * supplier and commits, rolls back or cleans it up.
 * <p>
 * Three sibling folders under XDISTHOME/config/melsania/&lt;Type&gt;/&lt;Code&gt;: tables is live,
 * tables.temp holds an unpacked bundle, tables.backup holds the tables replaced by the last commit.
 * The received ZIP file is kept in XDISTHOME/temp until cleanup.
 */
public class TableUnpacker extends Deploy {

  // log4j category
  private final static Logger cat = Logger.getLogger(TableUnpacker.class);

  /** Folder of the table entries inside the bundle. */
  private final static String ENTRY_FOLDER = "tables.deploy/";

  private String type;

  private String code;

  private X509Certificate[] trusted;

  private File live;

  private File temp;

  private File backup;

  private File zip;

  /**
   * Constructor.
   * @param type table type (Client or Supplier).
   * @param code client or supplier code.
   * @param trusted certificates.
   */
  public TableUnpacker(String type, String code, X509Certificate[] trusted) throws DeploymentException {

    this.type = type; this.code = code; this.trusted = trusted;

    String home = System.getProperty("XDISTHOME");
    if (home == null)
      throw new DeploymentException("XDISTHOME environment variable is not set!");

    try {

      File base = new File(home + File.separator + "config" + File.separator + "melsania");
      File owner = new File(base, type + File.separator + code);

      // type and code come from the request and must not lead outside the configuration
      String basepath = base.getCanonicalPath() + File.separator;
      if (type.length() == 0 || code.length() == 0 || !owner.getCanonicalPath().startsWith(basepath))
        throw new DeploymentException("Table owner " + type + " " + code + " does not resolve to a folder within " + base);

      live = new File(owner, "tables");
      temp = new File(owner, "tables.temp");
      backup = new File(owner, "tables.backup");

      File tempdir = new File(home, "temp");
      tempdir.mkdirs();
      zip = new File(tempdir, "tables." + type + "." + code + ".zip");

    } catch (IOException e) {
      throw new DeploymentException("Unable to unpack table bundle: " + e.getMessage(), e);
    }

  }

  /** Returns the name of the file the received bundle is written to before unpack().
   */
  public String getZIPFileName() {
    return zip.getPath();
  }

  /**
   * Runs before anything is extracted, so a bundle that fails signature or hash checks never
   * touches the temp folder.
   */
  private void verify() throws DeploymentException {
    try {

      JarFile jar = new JarFile(zip);

      try {
        // verify JAR is signed by trusted publisher and hash of entries match
        new JarVerifier(this.trusted).verify(jar);
      } finally {
        jar.close();
      }

    } catch (Exception e) {
      throw new DeploymentException(
        "Unable to verify integrity and source of the table bundle: " + e.getMessage(), e);
    }
  }

  /** Unpack the table bundle into the temp folder; an earlier unpacked bundle is overwritten.
   */
  public void unpack() throws DeploymentException {

    cat.info("Received table bundle for " + type + " " + code + ".");

    verify();

    // ensure folder is empty
    deleteDir(temp);
    temp.mkdirs();

    int count = 0;

    try {

      JarFile jar = new JarFile(zip);

      try {

        Enumeration entries = jar.entries();
        while (entries.hasMoreElements()) {

          JarEntry entry = (JarEntry)entries.nextElement();

          // only table files, no signature data or folders
          String name = entry.getName();
          if (entry.isDirectory() || !name.startsWith(ENTRY_FOLDER) || !name.endsWith(".xml"))
            continue;

          unpack(jar, entry, new File(temp, name.substring(ENTRY_FOLDER.length())));
          count++;

        }

      } finally {
        jar.close();
      }

    } catch (IOException e) {
      deleteDir(temp);
      throw new DeploymentException("Error unpacking table bundle: " + e.getMessage(), e);
    }

    cat.info("Table bundle for " + type + " " + code + " unpacked (" + count + " tables), ready to commit.");

  }

  private void unpack(JarFile jar, JarEntry entry, File file) throws IOException {

    // entry must resolve to a file directly within the temp folder
    if (!file.getCanonicalFile().getParentFile().equals(temp.getCanonicalFile()))
      throw new IOException("Entry " + entry.getName() + " resolves outside of folder " + temp);

    OutputStream ostr = null;
    InputStream istr = null;

    try {

      ostr = new FileOutputStream(file);
      istr = jar.getInputStream(entry);

      exhaust(istr, ostr, 8192);

      ostr.flush();

    } finally {
      try {
        if (istr != null) { istr.close(); }
        if (ostr != null) { ostr.close(); }
      } catch (Throwable t) {}
    }

  }

  /** Commit unpacked tables: the live tables become the backup, the unpacked ones go live.
   */
  public void commit() throws DeploymentException {

    // existence of temp folder indicates unpacked bundle
    if (!temp.isDirectory())
      throw new DeploymentException("Table bundle for " + type + " " + code + " has not been unpacked!");

    // we are committing, so drop backup - any failure beyond here means NO rollback!!
    deleteDir(backup);

    // an owner without tables gets an empty backup, so rollback removes the new ones
    live.mkdirs();

    if (!live.renameTo(backup))
      throw new DeploymentException("Unable to create backup of tables of " + type + " " + code +
        " - please ensure that no process is reading/writing the table files on the target system.");

    if (!temp.renameTo(live))
      throw new DeploymentException("Unable to rename tables folder of " + type + " " + code + " (commit)" +
        " - please ensure that no process is reading/writing the table files on the target system.");

    cat.info("Table bundle for " + type + " " + code + " committed.");

  }

  /** Rollback the last commit: the backup goes live again.
   */
  public void rollback() throws DeploymentException {

    // existence of backup folder indicates previous commit
    if (!backup.isDirectory())
      throw new DeploymentException("No backup of tables of " + type + " " + code + " exists from previous commit!");

    // clear temp folder
    deleteDir(temp);

    // move current tables to temp - ignore failure since we have the backup
    live.renameTo(temp);

    if (!backup.renameTo(live))
      throw new DeploymentException("Unable to restore tables folder of " + type + " " + code + " (rollback)" +
        " - please ensure that no process is reading/writing the table files on the target system.");

    cat.info("Table bundle for " + type + " " + code + " rolled back.");

  }

  /** Remove what deployments leave behind: unpacked tables, backup and the received bundle.
   */
  public void cleanup() throws DeploymentException {

    if (!deleteDir(temp) || !deleteDir(backup) || !deleteDir(zip))
      throw new DeploymentException("Unable to clean up table deployment of " + type + " " + code + ".");

    cat.info("Table deployment of " + type + " " + code + " cleaned up.");

  }

  /** Adds one Table element per live (Status Committed), unpacked (Unpacked) and backed up
   * (Backup) table with its Name, Username, Address and Timestamp.
   * @param tables element the Table elements are appended to.
   */
  public void status(Element tables) throws DeploymentException {

    tables.setAttribute("Type", type);
    tables.setAttribute("Code", code);

    status(tables, live, "Committed");
    status(tables, temp, "Unpacked");
    status(tables, backup, "Backup");

  }

  private void status(Element tables, File folder, String status) throws DeploymentException {

    String[] files = folder.list();
    if (files == null)
      return;

    Arrays.sort(files);

    Document doc = tables.getOwnerDocument();

    for (int i = 0; i < files.length; i++) {

      if (!files[i].endsWith(".xml"))
        continue;

      Element child = doc.createElementNS(NAMESPACE, "Table");
      child.setAttribute("Name", files[i].substring(0, files[i].length() - 4));
      child.setAttribute("Status", status);

      try {
        Element root = DOMUtilities.parse(new File(folder, files[i])).getDocumentElement();
        child.setAttribute("Username", root.getAttribute("Username"));
        child.setAttribute("Address", root.getAttribute("Address"));
        child.setAttribute("Timestamp", root.getAttribute("Timestamp"));
      } catch (Exception e) {
        // an unreadable table is still listed, without its details
        cat.error("Unable to read table " + files[i] + " of " + type + " " + code + ": " + e.getMessage());
      }

      tables.appendChild(child);

    }

  }

}
