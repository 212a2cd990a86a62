package com.melsania.compiler;

import com.melsania.configurator.ConfigBeanRuntime;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A class loader for MelsaNia which solves the dynamic class
 * compilation problem.
 * The compiler compiles the user defined Java code to class files and 
 * the compiled class file resides in a location called
 * <compiled rules folder>/compiledRules/<type>/<code>/<package>
 * After compiling to the classfile, it uses instance of
 * this class to use the compiled class file.
 */
public class MelsaNiaClassLoader extends ClassLoader {

    /** User's log4j category name */
    private static final Logger cat = 
        Logger.getLogger(MelsaNiaClassLoader.class);

    /** debug flag for logging */
    private static final boolean debug = cat.isDebugEnabled();

    /** The directory corresponding to the root package */
    private String root;

    /** For lock/unlock implementation */
    private static String mutex = "dummy";
    private static Vector sleepers = null;
    private static boolean locked = false;

    /** Private constructor.  Use getInstance() to create a new class loader */

    private MelsaNiaClassLoader(String type, String code) {

        // The parent is the loader that loaded this class; loadClass falls back to it whenever
        // findClass returns null.
        super(MelsaNiaClassLoader.class.getClassLoader());

        StringBuffer sb = new StringBuffer();
        
        sb.append(ConfigBeanRuntime.getInstance().getCompiledRulesFolder());
        sb.append(File.separator);
        sb.append("compiledRules");
        sb.append(File.separator);
        sb.append(type);
        sb.append(File.separator);
        sb.append(code);
        sb.append(File.separator);

        // Root always ends with a separator so getClassFilename can append the package path
        // directly. For example, folder "/r", type "T" and code "C" give "/r/compiledRules/T/C/".
        root = sb.toString();

        if(debug) {

            sb = new StringBuffer();
            sb.append("Created new class loader for ");
            sb.append(type);
            sb.append(' ');
            sb.append(code);
            sb.append(" using root folder ");
            sb.append(root);
            cat.debug(sb.toString());
        }
    }
    
    public static MelsaNiaClassLoader getInstance(String type, String code){
        if(type == null){
            // Returns null, not a loader, when type or code is null.
            return null;
        }
        if(code == null){
            return null;
        }
        
        // Each call builds a new loader, so classes defined by two instances are distinct even
        // when read from the same file.
        return new MelsaNiaClassLoader(type, code);
    }
    
    /** Static method to lock all class loaders */
    public static boolean lock() {
    	
    	if (locked) return false;
    	
    	synchronized (mutex) {

            // Rechecked under the mutex so that, of several concurrent callers, only one gets
            // true.
            if (locked) return false;
    	
            sleepers = new Vector();
            locked = true;
            return true;
    	}
    }
    
    /** Static method to unlock all class loaders */
    public static void unlock() {
    	
        if (!locked) return;

        synchronized (mutex) {

            // The flag is cleared before waking sleepers, so an interrupted thread sees locked
            // false and leaves its wait loop.
            locked = false;
            while (sleepers != null && sleepers.size() > 0) {

    		Thread thread = (Thread) sleepers.remove(0);
    		
                try {

                    thread.interrupt();

    		} catch (SecurityException ex) { }
            }
    		
            sleepers = null;
    	}
    }
    
    /** Called by all loaders to implement lock/unlock */
    private static void sleep() {
    	
        if (!locked) return;

    	synchronized (mutex) {
    		
            if (!locked) return;
            
            // Keep track of who is waiting
            if (sleepers != null) sleepers.add(Thread.currentThread());
    	}
    	
        // Polls every 500 ms. An interrupt only shortens the current sleep, and the wait ends only
        // when locked is false.
        while (locked) {
        		
            try {

    		Thread.sleep(500);

            } catch (InterruptedException ex) { }
    	}

        // unlock()'s interrupt may come after the last sleep; it is cleared once unlock() is done
        synchronized (mutex) {
            Thread.interrupted();
        }
    }
    	
    public String getClassFilename(String className) {

	// For example, "a.b.C" becomes root + "a/b/C.class".
	StringTokenizer st = new StringTokenizer(className, ".");
	StringBuffer sb = new StringBuffer();
        sb.append(root);

        while (st.hasMoreTokens()) {

            sb.append(st.nextToken());
            if (st.hasMoreTokens()) sb.append(File.separator);
	}
        
	sb.append(".class");

	return sb.toString();
    }

    /** Reads the .class file from the file path and returns as a
       Java class
       @param name, full-qualified name of class
    */

    protected Class findClass(String name) {
        
        // Check if lock was applied
        sleep();
        
	// This local flag shadows the static one and rereads the log level on each call.
	boolean debug = cat.isDebugEnabled();

        Class c = null;
        String filename = getClassFilename(name);
        
        try {
            
            if(debug) {
                
                StringBuffer sb = new StringBuffer();
                sb.append("MelsaNiaClassLoader loadClass(): Class name=");
                sb.append(name);
                sb.append(", file name=");
                sb.append(filename);
                cat.debug(sb.toString());
            }

    	    File file = new File(filename);
            
            if(!file.exists()) {
                cat.debug("File " + filename + " does not exist");
                // A missing file yields null rather than ClassNotFoundException, so loadClass
                // tries the parent next.
                return null;   
            }
            
            if (debug) {
                cat.debug(filename + " exists");
            }
    		
    		// The read loop fills the buffer at offset length minus the remaining size. For
    		// example, with 1000 bytes and a first read of 600, the next read starts at 600 for
    		// 400 bytes.
    		int size = (int)(file.length());
    		byte[] classbytes = new byte[size];
    		FileInputStream fis = new FileInputStream(file);
    		BufferedInputStream bis = new BufferedInputStream(fis);
    		int numbytes = 0;
    		for (numbytes = 0;
    			size > 0 &&
    			(numbytes = bis.read(classbytes, classbytes.length - size, size)) > 0;
    			size -= numbytes) ;
    		bis.close();
    		if(debug) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("Read class bytes: ");
                    sb.append(classbytes.length);
                    sb.append(" for class ");
                    sb.append(name);
    			cat.debug(sb.toString());
            }
    		c = defineClass(name, classbytes, 0, classbytes.length);
        }
        catch(Exception e) {
            // Any read or define failure is only logged at debug level, and null is returned.
            StringBuffer err = new StringBuffer();
            err.append("Error loading class '");
            err.append(name);
            err.append("' from file '");
            err.append(filename);
            err.append("': ");
            err.append(e.getMessage());
            cat.debug(err.toString());
        }
        return c;
    }
    
    /**
     * Overrides parent loadClass method for implementing sequential class loading
     * @param name, full-qualified name of class
     * @param resolve
     * @exception ClassNotFoundException if the class cannot be loaded
     */
    protected Class loadClass(final String name, boolean resolve) throws ClassNotFoundException {
        
        // try loading from compiled rules
        Class cls = findClass(name);
        
        // if failed to load, try loading from the parent ClassLoader
        if (cls == null) {
        	cls = getParent().loadClass(name);
        }
        
        return cls;
    }
    
    /**
     * Public method for loading a class.
     * @param name, full-qualified name of class
     * @exception ClassNotFoundException if the class cannot be loaded
     */
    public Class loadClass(final String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }
}
