package com.melsania.deployment;

import com.melsania.configurator.SampleHome;
import com.melsania.security.TestKeys;
import com.melsania.security.jar.JarSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/** A copy of the sample home in a test's folder, made XDISTHOME, trusting the deployer's certificate. */
public class TestHome {

	/** The deployer whose certificate the home trusts. */
	public static final String DEPLOYER = "CN=deployer";

	/** Copies src/main/xdisthome into home, sets XDISTHOME and trusts the deployer; returns the deployer's keys. */
	public static TestKeys make( File home ) throws Exception {
		SampleHome.install( home );
		TestKeys keys = TestKeys.get( DEPLOYER );
		File system = new File( home, "config/melsania/system" );
		keys.saveCertificate( system, "deployer" );
		File policy = new File( system, "SecurityPolicy.xml" );
		String xml = new String( Files.readAllBytes( policy.toPath() ), "UTF-8" );
		xml = xml.replace( "<Keystores/>", "<Keystores></Keystores>" ).replace( "<Keystores>", "<Keystores><Keystore Name='deployer' Type='CERT' File='deployer.cer'/>" );
		Files.write( policy.toPath(), xml.getBytes( "UTF-8" ) );
		return keys;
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
