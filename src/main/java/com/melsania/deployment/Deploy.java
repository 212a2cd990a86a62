/*
 * Shared helpers for deployment operations: removing a file tree, building the on-disk
 * configuration directory for a set name under XDISTHOME, building the path of packed.zip in
 * XDISTHOME, turning a Set into a String array and copying one stream into another. None of them
 * keeps state, so they can be called in any order.
 */
package com.melsania.deployment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * This is the base class for all operations that update existing configuration
 * information.
 */
public class Deploy {
  public static final String NAMESPACE = "http://www.openjawtech.com/xDistributor/deploy";

  //===============================================================================================
  protected Deploy() {}

  //===============================================================================================
  protected boolean deleteDir(File entry) {
    // A missing entry counts as deleted. Children are removed depth first because a directory can
    // only be deleted once it is empty, and the first failure returns false, leaving the remaining
    // entries in place.
    if (!entry.exists())
      return true;
    if (entry.isDirectory()) {
      String list[] = entry.list();
      for (int i=0; i < list.length; ++i) 
        if (!deleteDir(new File(entry, list[i])))
          return false;
    }
    return entry.delete();
  }

  //===============================================================================================
  protected String getConfigurationPath(String configSet) throws DeploymentException {
    String xdisthome = System.getProperty("XDISTHOME");
    // Only a null value is rejected here, whereas the Bundle constructors also reject an empty
    // one.
    if (xdisthome == null)
      throw new DeploymentException("xDistributor Configuration Error: XDISTHOME environment variable not defined");

    StringBuffer buf = new StringBuffer();
    buf.append(xdisthome);
    buf.append(File.separator);

    // Example with XDISTHOME "/x": a null or empty set gives /x/config/melsania, and set "s1" gives
    // /x/sets/s1/config.
    if (configSet == null || configSet.length() == 0) {
      buf.append("config");
      buf.append(File.separator);
      buf.append("melsania");
    } else {
      buf.append("sets");
      buf.append(File.separator);
      buf.append(configSet);
      buf.append(File.separator);
      buf.append("config");
    }
    return buf.toString();
  }

  //===============================================================================================
  protected String[] toStringArray(Set src) {
    // The array is sized to the set, so toArray fills and returns it; every element must be a
    // String, or the copy fails with ArrayStoreException.
    String dst[] = new String[src.size()];
    return (String[]) src.toArray(dst);
  }

  //===============================================================================================
  protected String getPackedFileName() {
    StringBuffer buf = new StringBuffer();
    buf.append(System.getProperty("XDISTHOME"));
    buf.append(File.separator);
    buf.append("packed.zip");
    return buf.toString();
  }

  //===============================================================================================
  protected int exhaust(InputStream src, final OutputStream dst, final int MAXBUF) throws IOException {
    // Copies in chunks of at most MAXBUF bytes until read returns -1 (or 0) and returns the total
    // number of bytes copied; neither stream is flushed or closed here.
    byte buf[] = new byte[MAXBUF];
    int size = 0;
    int num = 0;
    while ((num = src.read(buf, 0, MAXBUF)) > 0) {
      dst.write(buf, 0, num);
      size += num;
    }
    return size;
  }
}
