/*
 * Generates one Java source file per configured service from its XML rule document, compiles them
 * all in one javac run, and reports javac messages per service. compile clears old sources, then
 * makeSourceCode starts one TransformGizmo thread per service; each writes its file through the
 * shared Templates while the calling thread waits for the counter runs, guarded by the
 * ParallelCompiler class lock, to reach zero. compileSourceCode then invokes javac reflectively on
 * every path, and parseError files each error line under its source file name.
 */
package com.melsania.compiler;

import com.melsania.configurator.ConfigBeanBase;
import com.melsania.configurator.ConfigException;
import com.melsania.configurator.ServicesBean;
import com.melsania.utils.StringUtilities;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ParallelCompiler
{
	private static final Logger cat = Logger.getLogger ( ParallelCompiler.class );
	private static final boolean debug = cat.isDebugEnabled ( );
	private ConfigBeanBase config;
	/**
	 * Built once from the precompiled translet and shared by all worker threads; each worker gets
	 * its own Transformer from it.
	 */
	private Templates templates;
	private final File root;
	/**
	 * Reflective handle on the javac constructor taking (OutputStream, String); with method
	 * (compile(String[])) it is resolved once here and used on a fresh instance per compile run.
	 */
	private Constructor constructor;
	private Method method;
	/**
	 * Number of workers still running; set by makeSourceCode before any worker starts and
	 * decremented by each worker under the class lock.
	 */
	private volatile int runs = 0;

	/**
	 * Throws CompilationException if the compiled-rules folder is unset or empty, the translet
	 * can't be loaded, or the javac class or its members can't be found, so a built instance
	 * always has templates, constructor and method set.
	 */
	public ParallelCompiler ( ConfigBeanBase config ) throws CompilationException
	{
		this.config = config;

		String path = config.getCompiledRulesFolder ();

		if ( path == null || path.length () == 0 )
			throw new CompilationException ( "Folder for compiled rules not set in system properties page." );

		// All output lives under <folder>/compiledRules; a folder of /data gives
		// /data/compiledRules.
		root = new File ( path, "compiledRules" );

		if ( ! root.exists () && ! root.exists () )
			root.mkdirs ();

		templates = getRulesTemplates ();

		try
		{
			Class javacMain = Class.forName ( "sun.tools.javac.Main" );

			OutputStream out = new ByteArrayOutputStream ();

			Class[] constructorArgs =
			{
				Class.forName ( "java.io.OutputStream" ),
				Class.forName ( "java.lang.String" ),
			};

			constructor = javacMain.getConstructor ( constructorArgs );

			Class[] compileArgs =
			{
				new String[0].getClass ( )
			};

			method = javacMain.getMethod ( "compile", compileArgs );

		} catch ( ClassNotFoundException e )
		{
			throw new CompilationException ( "Compilation error: Could not find class: " + e.getMessage (), e );
		} catch ( NoSuchMethodException e2 )
		{
			throw new CompilationException ( "Compilation error: Could not find method: " + e2.getMessage (), e2 );
		}
	}

	private Templates getRulesTemplates () throws CompilationException
	{
		try
		{
			// This is a JVM-wide system property, so later TransformerFactory.newInstance calls
			// elsewhere in the process see it too.
			System.setProperty ( "javax.xml.transform.TransformerFactory", "org.apache.xalan.xsltc.trax.TransformerFactoryImpl" );
			TransformerFactory factory = TransformerFactory.newInstance ();
			// With use-classpath, XSLTC loads a precompiled translet class from the classpath
			// instead of compiling a stylesheet. With package-name set, the name below resolves to
			// com.melsania.compiler.AggregationRules2Java.
			factory.setAttribute ( "use-classpath", Boolean.TRUE );
			factory.setAttribute ( "package-name", "com.melsania.compiler" );
			StreamSource source = new StreamSource ( "AggregationRules2Java" );

			return factory.newTemplates ( source );
		}
		catch ( Exception e )
		{
			throw new CompilationException ( "Unable to initialise rules compiler XSL: " + e.getMessage (), e );
		}
	}

	/**
	 * Maps each service name to the set of javac messages for its file; every set is empty when
	 * javac succeeds. The key is rebuilt the way getSourcePath names the file, so services whose
	 * names reduce to the same letters share one file and one set.
	 */
	public HashMap compile ( String type, String code ) throws ConfigException, CompilationException
	{
		clearSourceCode ( type, code );

		String[] paths = makeSourceCode ( type, code );

		HashMap m = compileSourceCode ( type, code, paths );

		HashMap result = new HashMap ();

		ServicesBean services = new ServicesBean ();

		services.set ( type, code, null );

		String[] sarray = services.getServices ();

		for ( int i = 0; i < sarray.length; i++ )
		{
			String name = StringUtilities.lettersOnly ( sarray [ i ] ) + "AggregationRules.java";
			HashSet errors = (HashSet) m.get ( name );

			result.put ( sarray [ i ], errors );
		}

		return result;
	}

	/**
	 * Deletes only .java files below root/type/code, recursing into subdirectories; returns
	 * quietly when either directory is absent and leaves class files in place.
	 */
	private void clearSourceCode ( String type, String code )
	{
		File typedir = new File ( root, type );

		if ( ! typedir.exists () ) return;

		File codedir = new File ( typedir, code );

		if ( ! codedir.exists () ) return;

		clearSourceCode ( codedir );
	}

	private void clearSourceCode ( File file )
	{
		if ( file.isDirectory () )
		{
			String[] list = file.list ();

			for ( int i = 0; i < list.length; i++ )
			{
				String filename = list [ i ];

				if ( filename.equals ( "." ) ) continue;
				if ( filename.equals ( ".." ) ) continue;

				clearSourceCode ( new File ( file, filename ) );
			}
		} else
		{
			String path = file.getAbsolutePath ();

			if ( path.endsWith ( ".java" ) )
				file.delete ();
		}
	}

	/**
	 * Returns one source path per service in getServices order, or, once every worker has
	 * finished, rethrows the error of the first failing service in that order.
	 */
	private String[] makeSourceCode ( String type, String code ) throws ConfigException, CompilationException
	{
		clearSourceCode ( type, code );

		ServicesBean services = new ServicesBean ();

		services.setConfigSet ( config.getConfigSet (), config.getUsername (), config.getAddress () );

		services.set ( type, code, null );

		Thread parent = Thread.currentThread ();

		String[] names = services.getServices ();

		String[] paths = new String[ names.length ];

		TransformGizmo[] gizmos = new TransformGizmo [ names.length ];

		// Must be set before any worker starts, since an early finisher decrements it; with no
		// services it is 0 and the wait loop exits at once.
		runs = names.length;

		for ( int i = 0; i < names.length; i++ )
			gizmos [ i ] = new TransformGizmo ( parent, this, type, code, names [ i ] );

		// Wait until every worker has finished; workers interrupt this thread when done
		while ( true )
		{
			int count;

			try {
				synchronized ( ParallelCompiler.class ) {
				count = runs; }

				// Every interrupt was sent under the lock, so none is left to reach javac below.
				if ( count == 0 ) { Thread.interrupted (); break; }

				// Only a fallback poll: a worker's interrupt ends the sleep early, and the
				// swallowed InterruptedException sends the loop back to re-read the count.
				Thread.sleep ( 5000 );
			} catch ( InterruptedException e ) {}
		}

		// CompilationException and ConfigException pass through unchanged, any other Throwable is
		// wrapped, and no path after the first failure is recorded.
		for ( int i = 0; i < names.length; i++ )
		{
			Throwable e = gizmos [ i ].getError ();

			if ( e != null )
				try {
					throw e;
				} catch ( CompilationException x1 ) {
					throw x1;
				} catch ( ConfigException x2 ) {
					throw x2;
				} catch ( Throwable x3 ) {
					throw new CompilationException ( x3.getMessage (), x3 ); }

			paths [ i ] = gizmos [ i ].getPath ();
		}

		return paths;
	}

	private String makeSourceCode ( String type, String code, Document rules ) throws CompilationException
	{
		// The file name comes from the root element's name attribute, not from the service name
		// the worker was given.
		String service = rules.getDocumentElement ().getAttribute ( "name" );

		try {
			String path = getSourcePath ( type, code, service );

			FileOutputStream ostr = new FileOutputStream ( path );
			try {
			BufferedOutputStream bostr = new BufferedOutputStream ( ostr );
			Transformer transformer = null;

			// Creation is serialised on this instance; each Transformer is then used only by its
			// own worker, as Transformer objects are not meant to be shared across threads.
			synchronized ( this ) {
			transformer = templates.newTransformer (); }

			// The stylesheet receives the letters-only form used in the file name as name, and the
			// unchanged service name as aggregation.
			transformer.setParameter ( "name", StringUtilities.lettersOnly ( service ) );
			transformer.setParameter ( "aggregation", service );
			transformer.setParameter ( "userId", code );
			transformer.setParameter ( "userType", type );
			transformer.transform ( new DOMSource ( rules ), new StreamResult ( bostr ) );
			bostr.flush ();
			bostr.close ();
			} finally {
			// Closed even when the transform fails; the partly written file stays on disk and the
			// failure is wrapped with type and code.
			ostr.close (); }

			return path;
		} catch ( Exception e ) {
			throw new CompilationException ( "Error compiling rules for " + type + " " + code + ": " + e.getMessage (), e ); }
	}

	/**
	 * Returns the source file path, and creates its directory. Example: type "T" and code
	 * "9" give <root>/T/9/com/melsania/rules/T/C9/<letters of service>AggregationRules.java.
	 */
	private String getSourcePath ( String type, String code, String service )
	{
		StringBuffer buf = new StringBuffer ();

		buf.append ( root.getAbsolutePath () );
		buf.append ( File.separatorChar );
		buf.append ( type );
		buf.append ( File.separatorChar );
		buf.append ( code );
		buf.append ( File.separatorChar );
		buf.append ( "com" );
		buf.append ( File.separatorChar );
		buf.append ( "melsania" );
		buf.append ( File.separatorChar );
		buf.append ( "rules" );
		buf.append ( File.separatorChar );
		buf.append ( type );
		buf.append ( File.separatorChar );
		buf.append ( 'C' );
		buf.append ( code );

		// Workers create overlapping directory trees at the same time, so creation is serialised
		// on the class lock.
		synchronized ( ParallelCompiler.class ) {
		new File ( buf.toString () ).mkdirs (); }

		buf.append ( File.separatorChar );
		buf.append ( StringUtilities.lettersOnly ( service ) );
		buf.append ( "AggregationRules.java" );

		return buf.toString ();
	}

	private HashMap compileSourceCode ( String type, String code, String[] paths ) throws CompilationException
	{
		StringBuffer classpath = new StringBuffer ();

		String path = config.getBuildLibDirectory ();

		if ( path == null || path.length () == 0 )
			cat.warn ( "No library directory configured in system properties page!" );
		else
		{
			// With / as separator, both /lib/ and /lib become /lib/, and entry a.jar is added as
			// /lib/a.jar followed by the path separator.
			if ( path.endsWith ( "/" ) || path.endsWith ( "\\" ) )
				path = path.substring ( 0, path.length () - 1 );

			path = path + File.separator;

			File dir = new File ( path );

			// A missing or non-directory library folder only logs a warning; compilation still
			// runs on the rest of the classpath.
			if ( ! dir.exists () )
				cat.warn ( "Library directory configured in system properties page does not exist: " + path );
			else if ( ! dir.isDirectory () )
				cat.warn ( "Library directory configured in system properties page is not a directory: " + path );
			else
			{
				String[] list = dir.list ();

				if ( list != null )
				{
					for ( int i = 0; i < list.length; i++ )
					{
						classpath.append ( path );
						classpath.append ( list [ i ] );
						classpath.append ( File.pathSeparator );
					}
				}
			}
		}

		StringBuffer buf = new StringBuffer ();
		buf.append ( root.getAbsolutePath () );
		buf.append ( File.separator );
		buf.append ( type );
		buf.append ( File.separator );
		buf.append ( code );

		String output = buf.toString ();

		if ( output.length () != 0 )
		{
			classpath.append ( output );
			classpath.append ( File.pathSeparator );
		}

		classpath.append ( System.getProperty ( "java.class.path" ) );
		classpath.append ( File.pathSeparator );

		ServicesBean services = new ServicesBean ();

		services.set ( type, code, null );

		// Classes go into the same root/type/code tree that holds the generated package
		// directories, which is also the source path.
		String[] argv =
		{
			"-classpath", classpath.toString (),
			"-d", output,
			"-sourcepath", output
			};

		// 6 is the count of fixed option strings above; the source paths follow them in order.
		String[] result = new String[ 6 + paths.length ];

		System.arraycopy ( argv, 0, result, 0, argv.length );

		for ( int i= 0; i < paths.length; i++ )
			result [ 6 + i ] = paths [ i ];

		argv = result;

		try {
			HashMap m = new HashMap ();

			// One error set per source file name
			for ( int i = 6; i < argv.length; i++ )
			{
				int n = argv [ i ].lastIndexOf ( File.separatorChar );
				// The key is the text after the last separator, e.g. AirAggregationRules.java, the
				// same name compile looks up.
				String key = argv [ i ].substring ( n + 1 );

				m.put ( key, new HashSet () );
			}

			OutputStream ostr = new ByteArrayOutputStream ();

			String c2 = "javac";
			Object[] params1 = { ostr, c2 };
			Object compiler = constructor.newInstance ( params1 );
			Object[] params2 = { argv };
			// Diagnostics go to ostr, which is parsed only when compile returns false.
			Boolean rc = (Boolean) method.invoke ( compiler, params2 );

			if ( ! rc.booleanValue () )
			{
				String errors = ostr.toString ();

				if ( errors.length () > 0 )
					parseError ( errors, m );
			}

			return m;
		} catch ( InstantiationException e4 ) {
			throw new CompilationException ( "Could not create new instance of sun.tools.javac.Main: " + e4.getMessage (), e4 );
		} catch ( IllegalAccessException e3 ) {
			throw new CompilationException ( "Could not access constructor for sun.tools.javac.Main: " + e3.getMessage (), e3 );
		} catch ( InvocationTargetException e2 ) {
			throw new CompilationException ( "Constructor for sun.tools.javac.Main threw exception: " + e2.getMessage (), e2 ); }
	}

	/**
	 * Only lines containing .java: are used, and a key matches only where a separator precedes it,
	 * so AirAggregationRules.java does not match a line about XAirAggregationRules.java. Repeated
	 * messages for one file collapse into one set entry.
	 */
	private void parseError ( String errors, HashMap m )
	{
		StringTokenizer tokenizer = new StringTokenizer ( errors, "\r\n" );

		while ( tokenizer.hasMoreTokens () )
		{
			String line = tokenizer.nextToken ();
			int n1 = line.indexOf ( ".java:" );

			if ( n1 > 0 )
			{
				Iterator iterator = m.keySet ().iterator ();

				while ( iterator.hasNext () )
				{
					String keyname = (String) iterator.next ();
					int n2 = line.indexOf ( keyname );

					if ( n2 > 0 && line.charAt ( n2 - 1 ) == File.separatorChar )
					{
						// Skip the file name and line number, keep the message text
						String text = line.substring ( n2 + keyname.length () + 1 );
						// For a line ending AirAggregationRules.java:12: cannot find symbol, text
						// is 12: cannot find symbol before this step and " cannot find symbol"
						// after it.
						n2 = text.indexOf ( ':' );

						if ( n2 > 0 )
							text = text.substring ( n2 + 1 );

						HashSet set = (HashSet) m.get ( keyname );

						set.add ( text );
					}
				}
			}
		}
	}

	/**
	 * Being an inner class, it reads the enclosing compiler's config; the parent reads its path
	 * and error only after runs reaches zero.
	 */
	private class TransformGizmo implements Runnable
	{
		private Thread parent;
		private ParallelCompiler compiler;
		private String type;
		private String code;
		private String service;
		private Throwable error;
		private String path;

		public TransformGizmo ( Thread parent, ParallelCompiler compiler, String type, String code, String service )
		{
			this.compiler = compiler;
			this.type = type;
			this.code = code;
			this.service = service;
			this.parent = parent;

			new Thread ( this ).start ();
		}

		public void run ()
		{
			// Any Throwable, Errors included, is stored rather than thrown, and done runs in
			// finally, so the parent's count reaches zero even when a transform fails.
			try {
				ServicesBean services = new ServicesBean ();

				services.setConfigSet ( config.getConfigSet (), config.getUsername (), config.getAddress () );

				services.set ( type, code, null );
				services.load ( type, code, service );

				Document rules = services.getConfig ();

				path = compiler.makeSourceCode ( type, code, rules );
			} catch ( Throwable e ) {
				this.error = e;
			} finally {
				done (); }
		}

		public String getPath ()
		{
			return path;
		}

		private void done ()
		{
			// path and error are written before this lock is released, and the parent reads runs under
			// the same lock before reading them, so it sees the results.
			synchronized ( ParallelCompiler.class ) {
				runs--;
				parent.interrupt (); }
		}

		public Throwable getError ()
		{
			return error;
		}
	}
}
