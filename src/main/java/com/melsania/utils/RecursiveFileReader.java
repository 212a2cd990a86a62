/*
 * Collects the absolute paths of files under a directory tree into a Vector, optionally keeping
 * only names that end in a given extension. getFileList lists the root directory and passes each
 * entry to visitAllFiles, which recurses into subdirectories. The list and the extension are
 * fields, so repeated calls on one instance add to the same list and reuse the last extension set.
 */
package com.melsania.utils;

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RecursiveFileReader{

    static final Logger cat = Logger.getLogger(com.melsania.utils.RecursiveFileReader.class);        // logging category
    static final boolean debug = cat.isDebugEnabled();            // logging on/off

    private Vector fileList = new Vector();
    private String extension = null;
    

    public Vector getFileList(String directory, String extension) {
        // Matching ignores case: "xml" becomes ".XML" and is compared with the upper-cased file
        // name, so "a.Xml" matches.
        this.extension = "." + extension.toUpperCase();
        return getFileList(directory);
    }

    public Vector getFileList(String directory){
        cat.debug("Root Directory is " + directory);
        // Get the list of files in a given directory.
        File dir = new File(directory);
        // A path that is not a directory returns the list unchanged, which is empty on a fresh
        // instance.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null if the directory cannot be read
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    visitAllFiles(new File(dir, children[i]));
                }
            }
        }
        return fileList;
    }

    public void visitAllFiles(File dir){
        if (dir.isDirectory()) {
            cat.debug("Sub Directory is " + dir.getAbsolutePath());
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    visitAllFiles(new File(dir, children[i]));
                }
            }
        } else {
            // With no extension set, every file is kept.
            if (extension == null || (dir.getName().toUpperCase().endsWith(extension))) {
                fileList.add(dir.getAbsolutePath());
            }
            cat.debug("Found File " + dir.getAbsolutePath());
        }
    }

}
