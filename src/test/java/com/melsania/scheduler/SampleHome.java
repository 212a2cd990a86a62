package com.melsania.scheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * One working copy of the sample home for the scheduler's tests in this JVM (the scheduler and its
 * record are singletons that keep the home they first saw), set as XDISTHOME.
 */
public class SampleHome {

	private static File home;

	public static synchronized File get() throws IOException {
		if ( home == null ) {
			home = Files.createTempDirectory( "scheduler-home" ).toFile();
			Path from = new File( "src/main/xdisthome" ).toPath();
			Stream paths = Files.walk( from );
			for ( Iterator i = paths.iterator(); i.hasNext(); ) {
				Path path = (Path) i.next();
				Path to = home.toPath().resolve( from.relativize( path ).toString() );
				if ( Files.isDirectory( path ) )
					Files.createDirectories( to );
				else
					Files.copy( path, to, StandardCopyOption.REPLACE_EXISTING );
			}
			paths.close();
			Runtime.getRuntime().addShutdownHook( new Thread() {
				public void run() {
					delete( home );
				}
			} );
		}
		System.setProperty( "XDISTHOME", home.getPath() );
		return home;
	}

	private static void delete( File file ) {
		File[] children = file.listFiles();
		for ( int i = 0; children != null && i < children.length; i++ )
			delete( children[i] );
		file.delete();
	}
}
