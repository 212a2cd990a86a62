/*
 * Streams the home's packed.zip into an HttpServletResponse and checks the type, the byte count
 * and the body. XDISTHOME points at the temporary folder, which holds a 20000-byte file. A dynamic
 * proxy stands in for the response: it records setContentType and returns an in-memory
 * ServletOutputStream from getOutputStream. The Downloader constructor does all the streaming.
 */
package com.melsania.deployment.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The packed bundle of the home streamed to the browser as a zip. */
public class DownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void streamsPackedBundle() throws Exception {
		System.setProperty( "XDISTHOME", tmp.getRoot().getPath() );
		// Each byte is its index cast to byte, so the pattern repeats every 256 bytes and any
		// block that is dropped, duplicated or out of order changes the body.
		byte packed[] = new byte[ 20000 ];
		for ( int i = 0; i < packed.length; i++ )
			packed[ i ] = (byte) i;
		Files.write( new File( tmp.getRoot(), "packed.zip" ).toPath(), packed );
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final String type[] = new String[ 1 ];
		final ServletOutputStream ostr = new ServletOutputStream() {
			// Only the single-byte write is overridden; OutputStream's array writes fall back to
			// it, so every byte reaches the buffer.
			public void write( int b ) { body.write( b ); }
			public boolean isReady() { return true; }
			public void setWriteListener( WriteListener listener ) {}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
			( proxy, method, args ) -> {
				if ( method.getName().equals( "setContentType" ) )
					type[ 0 ] = (String) args[ 0 ];
				// Every method other than getOutputStream returns null, so the response only
				// records the content type and hands out the stream.
				return method.getName().equals( "getOutputStream" ) ? ostr : null;
			} );
		Downloader downloader = new Downloader( response );
		assertEquals( "application/zip", type[ 0 ] );
		assertEquals( packed.length, downloader.getTotalBytes() );
		assertArrayEquals( packed, body.toByteArray() );
	}
}
