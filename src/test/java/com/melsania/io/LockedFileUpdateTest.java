/*
 * Two LockedFileUpdate instances for different users save the same file. alice saves first with an
 * expected timestamp of 0; the time returned equals both the file's modification time and the
 * Timestamp now stored in her document. bob parses the file, copies alice's Timestamp into his
 * document, waits and saves. alice then saves again with her old timestamp and gets a
 * LockedFileException naming bob and his address, and the file on disk still carries bob's
 * Username.
 */
package com.melsania.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Two configurator users save the same file, as BeanBase.save and FileTable.commit do: the one
 * who read it before the other saved is refused and told who saved it.
 */
public class LockedFileUpdateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void staleSaveIsRefused() throws Exception {
		String file = new File(folder.getRoot(), "Supplier.xml").getPath();
		LockedFileUpdate alice = new LockedFileUpdate("alice", "10.0.0.1", "supplier configuration", 3);
		LockedFileUpdate bob = new LockedFileUpdate("bob", "10.0.0.2", "supplier configuration", 3);

		Document aliceDoc = document();
		// An expected timestamp of 0 for a file that does not exist yet.
		long saved = alice.save(file, aliceDoc, 0);
		assertEquals(new File(file).lastModified(), saved);
		assertEquals(saved, alice.getTimestamp(aliceDoc));

		Document bobDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
		// bob's document takes the Timestamp that alice's save left in her document, so his save
		// counts as current.
		bobDoc.getDocumentElement().setAttribute("Timestamp", aliceDoc.getDocumentElement().getAttribute("Timestamp"));
		// The pause gives bob's write a later modification time than alice's, even with a coarse
		// file clock.
		Thread.sleep(20);
		bob.save(file, bobDoc, bob.getTimestamp(bobDoc));

		try {
			alice.save(file, aliceDoc, alice.getTimestamp(aliceDoc));
			fail("stale save was written");
		} catch (LockedFileException e) {
			// indexOf above 0 also requires the user and address to come after the start of the
			// message.
			assertTrue(e.getMessage(), e.getMessage().indexOf("bob (10.0.0.2)") > 0);
		}
		Document onDisk = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
		assertEquals("bob", onDisk.getDocumentElement().getAttribute("Username"));
	}

	private static Document document() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("Supplier")).appendChild(doc.createElement("SPIConnector"));
		return doc;
	}
}
