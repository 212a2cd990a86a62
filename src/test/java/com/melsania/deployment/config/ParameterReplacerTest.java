/*
 * Runs ParameterReplacer's main method on a small XML file and captures what it prints by swapping
 * System.out, which is restored in a finally block. The input has tokens in an attribute, in text
 * and in CDATA, an escaped @@@@, an unknown @@OTHER@@ and a lone @@. The checks expect the values
 * filled in, with the attribute's angle brackets escaped, @@@@ printed as @@, and the unknown and
 * lone markers left as they are.
 */
package com.melsania.deployment.config;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ParameterReplacer's command line: tokens in attributes, text and CDATA replaced, @@@@ kept as @@, unknown names left. */
public class ParameterReplacerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void commandLinePrintsReplacedDocument() throws Exception {
		File file = tmp.newFile( "in.xml" );
		FileWriter out = new FileWriter( file );
		out.write( "<Doc Host='@@TEST@@'>@@CHECK@@ at @@@@ @@OTHER@@ @@<Part><![CDATA[@@VERIFY@@]]></Part></Doc>" );
		out.close();
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// An autoflushing stream, so everything main prints is in the buffer before System.out is
		// put back.
		System.setOut( new PrintStream( printed, true ) );
		try {
			ParameterReplacer.main( new String[] { file.getPath() } );
		} finally {
			System.setOut( stdout );
		}
		String xml = printed.toString();
		assertTrue( xml, xml.contains( "Host=\"&lt;test value&gt;\"" ) );
		assertTrue( xml, xml.contains( "\"check value\" at @@ @@OTHER@@ @@" ) );
		assertTrue( xml, xml.contains( "%verify value%" ) );
	}
}
