/*
 * Compiles Java source handed in as a string at run time and places the output under a per-type,
 * per-user folder beneath a compiled-rules root. compileClass scans the source for its package and
 * class names, creates root/type/userId, has writeSourceFile save the source in matching package
 * folders, builds a classpath, and passes javac-style arguments to compile, which drives
 * sun.tools.javac.Main through reflection. When compilation fails, parseError maps the reported
 * line number back to rule and method marker lines in the saved source. Each folder or file built
 * from input is checked with isInside before use. copyToConfigDirs, getBytesFromFile and
 * writeBytesToFile copy a compiled class file into the top of the compiled rules folder.
 */
package com.melsania.compiler;

import com.melsania.configurator.ConfigBeanBase;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A compiler for MelsaNia which solves the dynamic class
 * compilation problem.
 */
public class MelsaNiaCompiler {

    /** User's log4j category name */
    final static Logger cat = 
        Logger.getLogger(MelsaNiaCompiler.class);

    /** debug flag for logging */
    final static boolean debug = cat.isDebugEnabled();

    /** whether the root directory exists */
    private boolean rootDirExists = false;

    /** root directory for all class packages */
    private File rootDir = null;

    /**
     * Filled by compileClass from the scanned source: for package a.b and class Rule it holds
     * a.b.Rule, or just Rule when no package token was found. These name fields are shared by
     * calls on one instance, and compileClass is synchronized so concurrent calls do not
     * interleave their writes.
     */
    private String longClassName = "";

    private String shortClassName = "";

    private String packageName = "";

    private ConfigBeanBase config = null;

    public MelsaNiaCompiler(ConfigBeanBase config) {
        
        this.config = config;
        // The root is the compiledRules subfolder of the configured compiled rules folder, so
        // folders built from type and userId land inside it.
        rootDir = new File(config.getCompiledRulesFolder(), 
                "compiledRules");
        
        if (!rootDirExists) {
        	
        	if (rootDir.exists()) {

        		rootDirExists = true;
        		
        	} else {

        		cat.debug("Making Directory " + 
        				rootDir.getAbsolutePath());
                // mkdirs also creates missing parent folders; if creation fails, the later mkdir
                // calls in compileClass fail and raise CompilationException.
                rootDir.mkdirs();

        	}
        }
    }
    
    public MelsaNiaCompiler(String rootdir) {
        // This constructor uses the given path itself as the root, with no compiledRules suffix,
        // and leaves config unset.
        rootDir = new File(rootdir);
        
        if (rootDir.exists()) {

    		rootDirExists = true;
    		
    	} else {

    		rootDir.mkdirs();

    	}
    }
    /**
     * Compiles the given class source
     */
    public synchronized void compileClass(String type, String userId, 
        String classSource) throws CompilationException, IOException {

        File dir = null; 
        Class binaryClass = null;
        StringTokenizer st = null; 
        String currToken  = null; 

        // parse source and get package name
        st = new StringTokenizer(classSource, 
            " \t\n\r;"); // whitespace token delimiter
        
        // Tokens are split on spaces, tabs, line breaks and semicolons, so "package a.b;\npublic
        // class Rule {" yields package, a.b, public, class, Rule, {. An empty or all-whitespace
        // source has no first token, and nextToken throws NoSuchElementException.
        currToken = st.nextToken();

        while (st.hasMoreTokens()) {

            // The token after "package" becomes the package name; because semicolons are
            // delimiters it arrives without its trailing semicolon.
            if (currToken.equals("package")) {

                packageName = st.nextToken();

            }

            if (currToken.equals("class")) {

                // The first "class" token stops the scan, and the token after it becomes the short
                // class name, e.g. Rule in "public class Rule extends Base".
                shortClassName = st.nextToken();
                break;
            }

            currToken = st.nextToken();
        }
        
        if (packageName.equals("")) {

            longClassName = shortClassName;

        } else {

            longClassName = packageName + "." + shortClassName;
        }
        
        // make directory for class package
        dir = rootDir;
        dir = new File(dir, type); 

        // isInside compares canonical paths, so a type such as ".." that would leave the root is
        // rejected before any folder is created.
        if (!isInside(rootDir, dir)) {
            throw new CompilationException(
                "directory outside of compiled rules folder:" + dir);
        }
        
        if (!dir.exists()) {
            // mkdir creates only one level, which is enough because each level here is made before
            // the next one is appended.
            if (!dir.mkdir()) {
    		    throw new CompilationException(
    				"creation of directory failed:" + dir);
            }
        }
        
        dir = new File(dir, userId);

        // The containment check is repeated because userId is appended as a separate path element
        // after the type folder was accepted.
        if (!isInside(rootDir, dir)) {
            throw new CompilationException(
                "directory outside of compiled rules folder:" + dir);
        }

        if(!dir.exists()) {
	    if(!dir.mkdir()) {
	        throw new CompilationException(
	   	    "creation of directory failed:" + dir);
	    }
        }

        // create source file and compile it
        String sourceFile = null;
        // The source is written before the build library folder is checked, so it stays on disk
        // even when the method returns early below.
        sourceFile = writeSourceFile(dir, classSource, 
            packageName, shortClassName);
    
        
        // build the classpath
        String libdirectory = null;
        
        libdirectory = config.getBuildLibDirectory();

        if (libdirectory == null) {

            cat.error("No directory configure for the build library");
            // Without a configured library folder the method logs and returns normally, so the
            // caller sees no exception and no class file is produced.
            return;
        }


        // strip off trailing '/' or '\' if it exists
        if (libdirectory.endsWith("/") ||
            libdirectory.endsWith("\\") ) {

            // Normalises the folder so exactly one separator follows it: on Unix, "/opt/lib/" and
            // "/opt/lib" both become "/opt/lib/" after the next line.
            libdirectory = libdirectory.
            substring(0,libdirectory.length()-1);
        }

        libdirectory = libdirectory + File.separator;


        File libdir = new File(libdirectory);
        
        String classpath = "";

        try {
        
            // List the files in this directory
            String[] list = libdir.list();
	    
            // list returns null when the path is not a readable directory, which leaves the
            // library part of the classpath empty.
            if (list != null){          

                // iterate thru and add each file name
                for (int i=0; i<list.length; i++) {
	            
                    // add on the classpath
                    classpath = classpath + libdirectory + list[i] 
                        + File.pathSeparator;
	            

                }
	    }
        
        } catch (Exception e) {

            cat.error("Error creating classpath", e);

        }

        String[] argv = new String[5];
        argv[0] = "-classpath";
        // The classpath is the JVM's own classpath, then each library entry followed by a path
        // separator, then the output folder; with a.jar and b.jar in /opt/lib on Unix this gives
        // "<jvm classpath>:/opt/lib/a.jar:/opt/lib/b.jar:<dir>".
        argv[1] = 
            System.getProperty("java.class.path") + 
            File.pathSeparator + 
            classpath +
            dir.getAbsolutePath();
        // -d makes the compiler write the class file under dir in folders matching the package,
        // e.g. dir/a/b/Rule.class, the layout copyToConfigDirs walks.
        argv[2] = "-d";
        argv[3] = dir.getAbsolutePath();
        // The source path must stay at index 4 because compile passes args[4] to parseError as the
        // file to scan for markers.
        argv[4] = sourceFile;

        // call the compiler
        compile(argv);
    }
    
    /*
     * Copies the compiled class file to the compiled rules folder
     */
    public void copyToConfigDirs(File dir, String packageName, String shortClassName){
        try{
            // Walks down from dir through one folder per package segment; if any segment folder is
            // missing, the copy is abandoned after logging.
            File newdir = dir;
            StringTokenizer st = new StringTokenizer(packageName,".");
            while(st.hasMoreTokens()){
                String currPackage = st.nextToken();
                newdir = new File(newdir, currPackage);
                if(!newdir.exists()) {
                    cat.error("copyToConfigDirs: error in file path - " + newdir);
                    return;
                }
            }
            
            String fileName = shortClassName + ".class";
            File classfile = new File(newdir, fileName);
            cat.debug("Class file to be copied = " + classfile);
              
            // get bytes from class file 
            byte[] classbytes = getBytesFromFile(classfile);
            // getBytesFromFile has already logged the reason, so a null result simply ends the
            // copy.
            if(classbytes == null)
                return;
            
            // create the new rules file
            String rulesDirectory = config.getCompiledRulesFolder();
            // Only the file name is kept, so the class file lands directly in the compiled rules
            // folder without its package folders, and an existing file of that name is
            // overwritten.
            File   rulesFile      = new File(rulesDirectory, fileName);
            File   rulesBase      = new File(rulesDirectory == null ? "" : rulesDirectory);

            // A shortClassName holding separators or ".." could point outside the folder; such
            // targets are refused with a warning.
            if (!isInside(rulesBase, rulesFile)) {
                cat.warn("copyToConfigDirs: file outside of rules folder - " +
                    rulesFile);
                return;
            }

            if (rulesFile != null) {
                if (writeBytesToFile(classbytes, rulesFile)) {
                    return;
                }
            }
            else {
                cat.warn("copyToConfigDirs: unable to create file - " +
                    rulesDirectory + File.separator + fileName);
            }
        }catch(Exception e){ 
            // Any exception, including an IOException from the canonical path lookup in isInside,
            // is reduced to this warning and the method returns normally.
            cat.warn("copyToConfigDirs: error copying compiled rules file" );
        }
    }

    private static boolean isInside(File base, File file) throws IOException {
        // getCanonicalPath resolves "." and ".." segments and symbolic links, so the comparison
        // works on real locations rather than on the paths as spelled.
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Adding a separator before the prefix test keeps a sibling such as /rules2/x from
        // counting as inside /rules; the base itself counts as inside through the equals test.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    public static boolean writeBytesToFile(byte[] filebytes, File targetFile){
        
        try{
            // The false append flag makes FileOutputStream truncate any existing file instead of
            // appending to it.
            BufferedOutputStream bufWriter = new BufferedOutputStream(new FileOutputStream(targetFile, false));
            bufWriter.write(filebytes);
            bufWriter.close();
        }catch(IOException ie){
            cat.error("writeBytesToFile: Exception = "+ie.toString()+" writing to " + targetFile);
            // Failures reach the caller only as this false result; the exception itself is logged
            // and dropped.
            return false;
        }
        return true;
    }

    
    /*
     * method to pick up bytes from file
     */
    public static byte[] getBytesFromFile(File sourceFile){
        try{
            InputStream is = new FileInputStream(sourceFile);
            long length = sourceFile.length();
            // A file longer than Integer.MAX_VALUE bytes cannot fit in one array, so null is
            // returned.
            if (length > Integer.MAX_VALUE)
                return null; // file too large
            byte[] bytes = new byte[(int)length];    
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than requested, so the loop keeps filling from offset
            // until the array is full or read returns -1 at end of file.
            while((offset < bytes.length) 
                && ((numRead = is.read(bytes, offset, bytes.length-offset)) >= 0)){
                    offset+=numRead;
            }
    
            // Reaching end of file before the array is full means fewer bytes were readable than
            // the length reported; the partial data is discarded.
            if(offset < bytes.length){
                cat.error("Could not completely read file " + sourceFile.getName());
                return null;
            }
            is.close();
            return bytes;
        }
        catch(Exception e){
            cat.error("getBytesFromFile: Exception = " + e.toString());
            return null;
        }
    }
        
    
    /**
     * Compiles the class source using the javac provided as sun.tools.javac.Main
     * @param args command line arguments for sun.tools.javac.Main
     * @exception CompilationException if there is a compile error
     */
    protected void compile(String[] args) throws CompilationException {
        
        Object compiler = null;
        try {
            
            cat.debug("compiling the class ");
            for(int i = 0; i < args.length; ++i) {
                cat.debug(args[i] + " ");
            }
           
	        // The compiler class is looked up by name at run time; if it is not on the classpath,
	        // the ClassNotFoundException becomes a CompilationException below.
	        Class mainclass = Class.forName("sun.tools.javac.Main");
	        OutputStream os = new ByteArrayOutputStream();

            // Object for construction
            Object[] compileargs = new Object[2];
	        // The compiler is built with an in-memory stream for its messages and the program name
	        // "javac"; text collected there is read back after a failed run.
	        compileargs[0] = os;
            compileargs[1] = "javac";
            
            // Class for loading
            Class[] constructorargs = new Class[2];
            constructorargs[0] = Class.forName("java.io.OutputStream");
            constructorargs[1] = Class.forName("java.lang.String");

	        Constructor constructor = mainclass.getConstructor(constructorargs);
            
            // Class for calling "compile" method
            Class[] methodargs = new Class[1];
            methodargs[0] = (new String[0]).getClass();
            Method method = mainclass.getMethod("compile", methodargs);
            
            compiler = constructor.newInstance(compileargs);
            Object[] compileFunCallWithParams = new Object[1];
            
            compileFunCallWithParams[0] = args;
            
            // compile(String[]) reports success as a Boolean; a false result with no captured
            // output returns silently, just like success.
            Boolean result = 
                (Boolean)method.invoke(compiler, compileFunCallWithParams);
	    
            if (result.booleanValue()) {
                return;
            } else {
                String errorString = (os).toString();
	            if(errorString.length() > 0){
                   // Only non-empty output is translated through parseError and raised; args[4] is
                   // the source path placed there by compileClass.
                   errorString = parseError(errorString, args[4]);
	               cat.debug("Compilation Errors " + errorString);
                   throw new CompilationException("Compilation Failure: " + 
	                    errorString);
	            }
                return ;
            }
        } catch (InstantiationException e) {
            
            throw new CompilationException("Could not create new instance of sun.tools.javac.Main: " + 
	     	e.getMessage(), e);
        } catch (IllegalAccessException e) {

            throw new CompilationException("Could not access constructor for sun.tools.javac.Main: " + 
	     	e.getMessage(), e);

        } catch (InvocationTargetException e) {

			// Both the constructor and the compile call go through reflection, so this catch
			// covers an exception thrown inside either of them.
			throw new CompilationException("Constructor for sun.tools.javac.Main threw exception: " + 
            	e.getMessage(), e);

        } catch (ClassNotFoundException e) {

			throw new CompilationException("Compilation error: Could not find class: " + 
            	e.getMessage(), e);

        } catch (NoSuchMethodException e) {

			throw new CompilationException("Compilation error: Could not find method: " + 
            	e.getMessage(), e);
		}
    }

    // Parse the error string and translate into error message describing the rule
    public String parseError(String errorString, String srcFileName){
        StringTokenizer st = new StringTokenizer(errorString, "\r\n");
        String errorMessage = "";
        while(st.hasMoreTokens()){
            // All output lines are joined with single spaces so the message fits on one line;
            // double quotes are then blanked out.
            errorMessage += st.nextToken() + " ";
        }
        errorMessage = errorMessage.replace('"',' ');
        
        // break the message and replace the "\" by "/"
        st = new StringTokenizer(errorMessage, "\\");
        String newString = "";
        while(st.hasMoreTokens()){
            // Each backslash becomes a forward slash and one slash is appended after the last
            // piece, so "C:\x\R.java:12: error" becomes "C:/x/R.java:12: error/".
            newString += st.nextToken() + "/";
        }
        
        try{
            // first, get error line
            int index             = 0;
            int errorindex        = 0;
            // The line number is read from the raw output between the first ".java:" and the next
            // colon, e.g. "R.java:12: cannot find symbol" gives "12"; non-numeric text throws
            // NumberFormatException, caught below, which returns the cleaned message.
            String startError     = ".java:";            // parsing error from one java file
            if((index = errorString.indexOf(startError)) < 0)
                return newString;
            index += startError.length(); 
            
            cat.debug("index = " + index);
            
            String endError       = ":";
            if((errorindex = errorString.indexOf(endError, index)) < 0)
                return newString;
            
            cat.debug("errorindex = " + errorindex);
            String errorLineString = errorString.substring(index, errorindex);
            cat.error("Error occurred at line "+errorLineString);

            // second, get line number
            int errorLine = Integer.parseInt(errorLineString);
            
            BufferedReader sourceFile = new BufferedReader(
                new FileReader(srcFileName));
            String currentLine = null;
            String lastMethod  = null;
            int lastMethodIdx  = 0;
            String lastRule    = null;
            int lastRuleIdx    = 0;
            
            // Reads the first errorLine lines of the source, remembering the latest method and
            // rule marker lines by zero-based index; a source shorter than errorLine ends the
            // parse with the cleaned message.
            for(int i=0; i<errorLine; ++i){
                currentLine = sourceFile.readLine();
                if(currentLine == null){
                    sourceFile.close();
                    cat.error("Error parsing " + srcFileName + "Error Line " + errorLine + " not found");
                    return newString;
                }
                if(currentLine.indexOf("### METHOD CALL") != -1){
                    cat.debug("FOUND A METHOD : " + i);
                    lastMethod  = currentLine;            
                    lastMethodIdx = i;
                }
                        
                if(currentLine.indexOf("### RULE =") != -1){
                    cat.debug("FOUND A RULE : " + i);
                    lastRule    = currentLine;
                    lastRuleIdx = i;
                }
            }
            sourceFile.close();
            
            // Without a rule marker before the error line the raw compiler output is returned
            // rather than the cleaned message.
            if(lastRule != null){
                st = new StringTokenizer(lastRule, "=");
                if(st != null){
                    st.nextToken();
                    // The rule name is the text between the first and second equals sign of the
                    // marker line, e.g. " Discount" from "// ### RULE = Discount", leading space
                    // kept.
                    String ruleName = st.nextToken(); // rulename
                    
                    String returnError = "An error occurred";
                    
                    // method checking
                    if(errorLine - lastMethodIdx == 3){
                        st = new StringTokenizer(lastMethod, "=");
                        st.nextToken();
                        String methodName = st.nextToken(); // methodname
                        returnError += " in the " + methodName + " method, " ;
                    }
                    
                    returnError += " in the " + ruleName + " rule";
                    return returnError+": "+newString;
                }
                else{
                    return errorString;
                }
            }
            else
                return errorString;
        }catch(Exception e){
            cat.error("Error parsing compilation error line: " + e.toString(), e);
        }
        return newString;
    }

    /** 
     * Writes the class source into a file within the corresponding
     * package directory.
     * @param dir root directory
     * @param classSource source of the class file
     * @param packageName name of the class package
     * @param shortClassName name of the short class
     * @return the absolute path name of the source file
     */
    protected String writeSourceFile(File dir, String classSource, 
        String packageName, String shortClassName)
        throws CompilationException, IOException {

        // One folder is created per package segment below dir, each checked against dir so a
        // segment like ".." cannot climb out.
        StringTokenizer st = new StringTokenizer(packageName, ".");
        File baseDir = dir;

        while (st.hasMoreTokens()) {

            String currentdirectory = st.nextToken();
            dir = new File(dir, currentdirectory);

            if (!isInside(baseDir, dir)) {
                throw new CompilationException(
                    "package directory outside of class directory");
            }

            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    throw new CompilationException(
                        "creation of directory failed");
                }
            }
        }

        // dir now points at the deepest package folder, so for package a.b the file lands at
        // dir/a/b/Rule.java.
        String sourceFileName = shortClassName + ".java";
	
        File sourceFile = new File(dir, sourceFileName);

        if (!isInside(baseDir, sourceFile)) {
            throw new CompilationException(
                "source file outside of class directory");
        }

        cat.debug("Source file to be compiled = " + sourceFile);
        // delete existing source file
        if (sourceFile.exists() && !sourceFile.delete()) {

	        // If an earlier source file cannot be deleted, compilation stops here instead of
	        // writing the new source.
	        throw new CompilationException(
		        "deletion of existing source class file failed");
	    }
        
        // PrintWriter to output source file
        PrintWriter out = null;	
        
        // create new file for writing the source
        out = new PrintWriter(new FileOutputStream(sourceFile));
        // println adds a line terminator after the source; nothing is written before it, so line
        // numbers in compiler messages match the source lines parseError reads.
        out.println(classSource);
        out.flush();
        out.close();

        // This absolute path is what compileClass places at argv[4] and what parseError later
        // reopens.
        return sourceFile.getAbsolutePath();
    }
}
