package com.melsania.deployment.anttasks;

import com.melsania.configurator.SecurityBean;

import java.io.File;
import java.security.cert.X509Certificate;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task for bundle unpacking. Unpacks the contents of a bundle file,
 * checked against the trusted certificates, and commits them into the
 * xDistributor home directory.
 * Uses the runtime BundleUnpacker object for all the unpacking work.
 */

public class BundleUnpacker extends Task {

  private String destDir = null;
  private String bundlePath = null;
  private final static String XDIST_HOME_PROP = "XDISTHOME";

  // context dependent lookup of file name
  private String getAbsolutePath(String path) {
    // Relative paths resolve against the project base directory: base "/build" and "out/b.zip"
    // give "/build/out/b.zip".
    File f = new File(path);
    if (f.isAbsolute())
      return path;

    String base = getProject().getBaseDir().getPath();
    if (!base.endsWith(File.separator))
      base = base + File.separator;
    return base + path;
  }

  // sets the deployment home directory
  public void setXdist(String xDistHome) { destDir = getAbsolutePath(xDistHome); }
  // set the location of the bundle file to unpack
  public void setBundle(String bundlePath) { this.bundlePath = getAbsolutePath(bundlePath); }

  @Override
  public void execute() throws BuildException {
    // Both attributes are required, and they are checked before XDISTHOME is changed.
    if (destDir == null)
      throw new BuildException("Task <unbundle> requires attribute \"xdist\" (xDistributor home directory)");
    if (bundlePath == null)
      throw new BuildException("Task <unbundle> requires attribute \"bundle\"");

    // begin the unbundling
    try {
      // set the XDISTHOME property to be the value specified to by the ant build file
      System.setProperty(XDIST_HOME_PROP, destDir);

      // XDISTHOME was set JVM-wide just above, so anything created from here on that reads it sees
      // the task's directory. The property stays set after the task ends.
      SecurityBean security = new SecurityBean();
      security.initialise(null);
      X509Certificate[] trusted = security.getTrustedCertificates();
      // unpack() must run before commit(), which copies the unpacked files into their
      // destinations.
      com.melsania.deployment.runtime.BundleUnpacker unpacker = 
        new com.melsania.deployment.runtime.BundleUnpacker(bundlePath, trusted);

      // unpack the bundle
      unpacker.unpack();
      // commit (ie. copy) files to their target destination/directory
      unpacker.commit();

    } catch (Throwable e) {
      // Any Throwable, including Errors, is printed and rethrown as BuildException so Ant reports
      // the failure.
      e.printStackTrace();
      throw new BuildException("Unable to unbundle: " + e.getMessage(), e);
    }
  }
}
