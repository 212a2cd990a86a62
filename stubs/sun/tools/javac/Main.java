package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.ToolProvider;

/**
 * Stand-in for the JDK 1.4 compiler front sun.tools.javac.Main, which JDK 9 and later no longer
 * have: compiler.MelsaNiaCompiler and ParallelCompiler reach it by reflection. It runs the JDK's
 * own compiler (javax.tools) with the same arguments and writes its messages to the stream given.
 */
public class Main
{
	private OutputStream out;

	public Main(OutputStream out, String program)
	{
		this.out = out;
	}

	/**
	 * True when the sources compiled without errors.
	 */
	public boolean compile(String[] argv)
	{
		return ToolProvider.getSystemJavaCompiler().run(null, out, out, argv) == 0;
	}
}
