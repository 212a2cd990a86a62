/*
 * Converts a file with MATIPMessage.main, whose arguments are input path, output path, source code
 * and target code, then converts the result back with the codes swapped.
 */
package com.melsania.connection.matip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The MATIPMessage command line: a file from ASCII (2) to IPARS (1) and back. */
public class MATIPMessageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileToIparsAndBack() throws Exception {
		File ascii = tmp.newFile("in.txt");
		File ipars = new File(tmp.getRoot(), "ipars.bin");
		File back = new File(tmp.getRoot(), "back.txt");
		Files.write(ascii.toPath(), "A12JUNLHRJFK".getBytes("US-ASCII"));
		MATIPMessage.main(new String[] { ascii.getPath(), ipars.getPath(), "2", "1" });
		// Each byte is read as one ISO-8859-1 character, so a plain copy with no conversion fails
		// here.
		assertFalse(new String(Files.readAllBytes(ipars.toPath()), "ISO-8859-1").equals("A12JUNLHRJFK"));
		MATIPMessage.main(new String[] { ipars.getPath(), back.getPath(), "1", "2" });
		// The round trip must restore the exact ASCII text.
		assertEquals("A12JUNLHRJFK", new String(Files.readAllBytes(back.toPath()), "US-ASCII"));
	}
}
