package com.melsania.businessrules.runtime;

import com.melsania.businessrules.RulesException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The ClassLoader class loads ORS business rule classes, i.e. rules,
 * functions, analyzers and
 * rule-sets, at runtime.  All compiled rules will be loaded by an instance of
 * this class as opposed to the system one. This provides
 * the ability to revise deployed rules without the need to restart the
 * JVM.
 */
public class ClassLoader extends java.lang.ClassLoader {
    private static final Logger cat = Logger.getLogger(ClassLoader.class);
    private static final boolean debug = cat.isDebugEnabled();
    private String ruleset;
    private String root;

    // These variables are static as they must be applied on a per-JVM basis
    private static String mutex = "dummy";
    private static Vector sleepers = null;
    private static boolean locked = false;

    /**
     * Constructor
     * @param ruleset The rule-set whose compiled classes are loaded.
     */
    private ClassLoader(String ruleset) {
        // The parent is the loader of this class. loadClass below asks it only after the compiled
        // directory yields nothing.
        super(ClassLoader.class.getClassLoader());
        this.ruleset = ruleset;
        StringBuffer buf = new StringBuffer();
        // root becomes XDISTHOME/config/melsania/rules/<ruleset>/compiled/ with a trailing
        // separator, which getClassFilename relies on. If the property is unset, the text "null"
        // is appended.
        buf.append(System.getProperty("XDISTHOME"));
        buf.append(File.separator);
        buf.append("config");
        buf.append(File.separator);
        buf.append("melsania");
        buf.append(File.separator);
        buf.append("rules");
        buf.append(File.separator);
        buf.append(ruleset);
        buf.append(File.separator);
        buf.append("compiled");
        buf.append(File.separator);
        root = buf.toString();
    }

    public static ClassLoader getInstance(String ruleset) {
        // Every call builds a new loader, so a revised rule class can be defined again without
        // restarting the JVM.
        return new ClassLoader(ruleset);
    }

    /**
     * Returns false if the lock is already held. The first check skips the monitor when locked,
     * and it is repeated under mutex. While locked, findClass waits in sleep() until unlock().
     */
    public static boolean lock() {
        if (locked) {
            return false;
        }

        synchronized(mutex) {
            if (locked) {
                return false;
            }
            sleepers = new Vector();
            locked = true;

            return true;
        }
    }

    /**
     * Clears the flag and interrupts every registered waiter, so it leaves its 500 ms sleep at
     * once. A SecurityException from interrupt is ignored; that thread still sees the cleared flag
     * on its next poll.
     */
    public static void unlock() {
        if (!locked) {
            return;
        }

        synchronized(mutex) {
            locked = false;

            // Wake up the threads that are waiting for the lock
            while (sleepers != null && sleepers.size() > 0) {
                Thread thread =
                    (Thread)sleepers.remove(0);
                try {
                    thread.interrupt();
                }
                catch (SecurityException e) {
                }
            }

            sleepers = null;
        }
    }

    /**
     * Polls every 500 ms until the lock is cleared. Registration only lets unlock() cut the wait
     * short. Interrupts are swallowed, so they never end the wait while still locked.
     */
    private static void sleep() {
        if (!locked) {
            return;
        }

        synchronized(mutex) {
            if (!locked) {
                return;
            }

            // Register this thread so that unlock() can wake it up
            if (sleepers != null) {
                sleepers.add(Thread.currentThread());
            }
        }

        while (locked) {
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException e) {
            }
        }

        // unlock()'s interrupt may come after the last sleep; it is cleared once unlock() is done
        synchronized(mutex) {
            Thread.interrupted();
        }
    }

    /**
     * Builds the path of the compiled class file for the given class
     * below the rule-set's compiled directory.
     * @param name The fully qualified name of the class.
     * @return The path of the class file.
     */
    public String getClassFilename(String name) {
        // Put the root path in
        StringTokenizer tokeniser = new StringTokenizer (name, ".");
        // Each dotted segment becomes a directory, e.g. "a.b.C" gives root + "a/b/C.class" on a
        // "/" platform.
        StringBuffer buf = new StringBuffer();
        buf.append(root);   // root always ends with a file separator
        while (tokeniser.hasMoreTokens ()) {
            String token = tokeniser.nextToken ();
            buf.append(token);
            // Add a file separator if this isn't the last token
            if (tokeniser.hasMoreTokens()) {
                buf.append(File.separator);
            }
        }
        // Add the .class extension
        buf.append(".class");
        return buf.toString();
    }

    protected Class loadClassFromFile(String path, String name) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                cat.debug("File " + path + " does not exist");
                return null;
            }
            else if (debug) {
                cat.debug(path + " exists");
            }

            int length             = (int)file.length ();
            byte[] bytecodes       = new byte[length];
            FileInputStream istr   = new FileInputStream(file);
            BufferedInputStream bistr =
                new BufferedInputStream(istr);
            int cnt = 0;
            while ((cnt = bistr.read (bytecodes, bytecodes.length - length, length)) > 0) {
                length -= cnt;
            }
            bistr.close ();

            if (debug) {
                StringBuffer buf = new StringBuffer();
                buf.append("Read class bytes: ");
                buf.append(bytecodes.length);
                buf.append(" for class ");
                buf.append(name);
                cat.debug(buf.toString());
            }

            // Any failure, including a missing file, returns null, so loadClass falls back to the
            // parent.
            return defineClass(name, bytecodes, 0, bytecodes.length);
        }
        catch(Exception e) {
            StringBuffer err = new StringBuffer();
            err.append("Error loading class '");
            err.append(name);
            err.append("' from file '");
            err.append(path);
            err.append("': ");
            err.append(e.getMessage());
            cat.debug(err.toString());
            return null;
        }
    }

    /**
     * findClass is the method where we overload the default
     * ClassLoader functionality, i.e. loading class files from
     * the file system or a jar file, with our own file system
     * implementation.
     * @param name The name of the class that we need to load.
     * @return A Class object representing our parsed class.
     */
    protected Class findClass(String name) {
        // Loading blocks while lock() is held.
        sleep();
        String path = getClassFilename(name);
        return loadClassFromFile(path, name);
    }

    protected Class loadClass(String name, boolean resolve)
        throws ClassNotFoundException {
        // Try the compiled rules directory first
        Class clazz = findClass(name);
        if (clazz != null) {
            return clazz;
        }

        // Throws ClassNotFoundException when the parent cannot find the class either.
        return getParent().loadClass(name);        // default to the parent
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }

    /**
     * Verify that the class in the given file can be instantiated and
     * that it is a CompiledBusinessRule.
     * @param path The path of the class file.
     * @param name The name of the class.
     */
    public void testClass(String path, String name) throws RulesException {

        // The class is read from the given path, not from root. It needs an accessible no-argument
        // constructor; access and instantiation failures become RulesException.
        try {
            // Load the class directly from the given file and
            // create an instance of it.
            Class clazz = loadClassFromFile(path, name);
            if (clazz == null) {
                throw new RulesException("Class " + name + " could not be loaded from " + path +
                                         " - terminating deployment.");
            }
            Object instance = clazz.newInstance();

            // Verify that this class is a CompiledBusinessRule
            if (!(instance instanceof CompiledBusinessRule)) {
                throw
                    new RulesException("Class " + name + 
                                       " is not an instanceof "+
                                       "CompiledBusinessRule - "+
                                       "terminating deployment.");
            }

            return;             // succeeded
        }
        catch(IllegalAccessException e) {
            throw
                new RulesException("Class " + name +
                                   " could not be accessed - "+
                                   "terminating deployment.",
                                   e);
        }
        catch(InstantiationException e) {
            throw
                new RulesException("Class " + name +
                                   " could not be instanciated - "+
                                   "terminating deployment.",
                                   e);
        }
    }
}
