package com.melsania.deployment;

import com.melsania.security.TestKeys;
import com.melsania.security.jar.JarSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

/** A copy of the sample home in a test's folder, made XDISTHOME, trusting the deployer's certificate. */
public class TestHome {

	/** The deployer whose certificate the home trusts. */
	public static final String DEPLOYER = "CN=deployer";

	/** Copies src/main/xdisthome into home, sets XDISTHOME and trusts the deployer; returns the deployer's keys. */
	public static TestKeys make( File home ) throws Exception {
		copy( Paths.get( "src/main/xdisthome" ), home.toPath() );
		System.setProperty( "XDISTHOME", home.getPath() );
		TestKeys keys = TestKeys.get( DEPLOYER );
		File system = new File( home, "config/melsania/system" );
		keys.saveCertificate( system, "deployer" );
		File policy = new File( system, "SecurityPolicy.xml" );
		String xml = new String( Files.readAllBytes( policy.toPath() ), "UTF-8" );
		xml = xml.replace( "<Keystores/>", "<Keystores><Keystore Name='deployer' Type='CERT' File='deployer.cer'/></Keystores>" );
		Files.write( policy.toPath(), xml.getBytes( "UTF-8" ) );
		return keys;
	}

	public static void copy( Path from, Path to ) throws Exception {
		Stream<Path> paths = Files.walk( from );
		for ( Iterator it = paths.iterator(); it.hasNext(); ) {
			Path path = (Path) it.next();
			Path target = to.resolve( from.relativize( path ).toString() );
			if ( Files.isDirectory( path ) )
				Files.createDirectories( target );
			else
				Files.copy( path, target, StandardCopyOption.REPLACE_EXISTING );
		}
		paths.close();
	}

	/** Writes a bundle of the given entries (name to XML text), signed by keys. */
	public static File bundle( File file, Map entries, TestKeys keys ) throws Exception {
		File plain = new File( file.getPath() + ".plain" );
		JarOutputStream jar = new JarOutputStream( new FileOutputStream( plain ) );
		for ( Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry) it.next();
			jar.putNextEntry( new JarEntry( (String) entry.getKey() ) );
			jar.write( ( (String) entry.getValue() ).getBytes( "UTF-8" ) );
			jar.closeEntry();
		}
		jar.close();
		FileOutputStream ostr = new FileOutputStream( file );
		JarFile in = new JarFile( plain );
		new JarSigner( keys.key, new X509Certificate[] { keys.cert }, "deployer" ).sign( in, ostr );
		in.close();
		ostr.close();
		return file;
	}

	public static String read( File file ) throws Exception {
		return new String( Files.readAllBytes( file.toPath() ), "UTF-8" );
	}
}
