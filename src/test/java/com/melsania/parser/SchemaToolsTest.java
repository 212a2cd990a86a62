/*
 * Tests three schema tools on one Order.xsd, copied from the test resources into the sample home's
 * messageSchemas folder. Each test calls schemas() first, so the schema is in place whatever order
 * the tests run in. The command-line test captures System.out while SchemaParser.main runs, parses
 * the printed XML and checks it. The orderer test reorders a scrambled document in place and
 * compares child names. The validator test switches ValidateXml on in the shared runtime config
 * and switches it off again in a finally block.
 */
package com.melsania.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.config.rules.PreProcMessageTransformation;
import com.melsania.tables.SampleHome;
import com.melsania.utils.DOMUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The schema tools on a small XSD: a sequence, one of whose elements holds a repeated choice. */
public class SchemaToolsTest {

	/**
	 * Replaces any earlier copy, so repeated runs see the same schema; mkdirs covers a first run
	 * on a new sample home. Returns the folder the tools take as their schema location.
	 */
	private File schemas() throws Exception {
		File dir = new File(SampleHome.get(), "config/melsania/messageSchemas");
		dir.mkdirs();
		Files.copy(new File("src/test/resources/com/melsania/parser/Order.xsd").toPath(),
			new File(dir, "Order.xsd").toPath(), StandardCopyOption.REPLACE_EXISTING);
		return dir;
	}

	/** The command line prints the tree: the choice as a Choice, Total typed xs:decimal (3). */
	@Test
	public void schemaParserCommandLine() throws Exception {
		File dir = schemas();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Redirects stdout to a UTF-8 buffer with autoflush; the finally block restores the
		// original stream even if main throws, so later output still reaches the console.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			SchemaParser.main(new String[] { dir.getPath(), "Order.xsd", "Order" });
		} finally {
			System.setOut(out);
		}
		// Decodes with the same UTF-8 charset the PrintStream was given.
		Document doc = DOMUtilities.parse(buf.toString("UTF-8"));
		assertEquals(1, doc.getElementsByTagName("Choice").getLength());
		Element total = null;
		// Keeps the last Element named Total; if none is printed, total stays null and the next
		// line fails with a NullPointerException.
		for (int i = 0; i < doc.getElementsByTagName("Element").getLength(); i++) {
			Element e = (Element) doc.getElementsByTagName("Element").item(i);
			if (e.getAttribute("name").equals("Total")) total = e;
		}
		assertEquals("/Order/Total", total.getAttribute("xpath"));
		assertEquals("3", total.getAttribute("type"));
	}

	/** Outgoing message order: sequence members move into place, the choice keeps its order. */
	@Test
	public void xmlOrdererFollowsSequence() throws Exception {
		File dir = schemas();
		// The Order children arrive as Total, Lines, Head, the reverse of the valid message below,
		// and Lines holds Note before Item.
		Document doc = DOMUtilities.parse("<Order><Total>3</Total><Lines><Note>n</Note><Item>a</Item></Lines><Head>h</Head></Order>");
		// reorderDocument changes doc in place, so the assertions read the same document.
		new XMLOrderer("Order.xsd", dir.getPath() + File.separator, "Order").reorderDocument(doc);
		// names() puts a space after every name, hence the trailing space in the expected strings.
		assertEquals("Head Lines Total ", names(doc.getDocumentElement()));
		assertEquals("Note Item ", names(doc.getElementsByTagName("Lines").item(0)));
	}

	/**
	 * Walks direct children only, text nodes included; the parsed input has no whitespace between
	 * tags, so only element names appear.
	 */
	private static String names(org.w3c.dom.Node parent) {
		StringBuffer names = new StringBuffer();
		for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			names.append(n.getNodeName()).append(' ');
		return names.toString();
	}

	/** With ValidateXml on, a message that breaks the schema is refused and a good one passes. */
	@Test
	public void schemaValidator() throws Exception {
		schemas();
		// This is the process-wide config bean, so the flag stays set for later users unless the
		// finally block resets it.
		PreProcMessageTransformation pre = ConfigBeanRuntime.getInstance().getMelsaNiaConfig()
			.getSystemProperties().getPreProcMessageTransformation();
		pre.setValidateXml(true);
		try {
			SchemaValidator validator = new SchemaValidator();
			// The valid message must return normally; any exception fails the test.
			validator.isMessageValid("Order.xsd", "<Order Id='1'><Head>h</Head><Lines><Item>a</Item></Lines><Total>3</Total></Order>");
			try {
				// Empty Lines and a non-numeric Total; the test needs a ValidationFailedException
				// whose message names the schema file.
				validator.isMessageValid("Order.xsd", "<Order><Head>h</Head><Lines/><Total>x</Total></Order>");
				fail("invalid message passed");
			} catch (ValidationFailedException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Order.xsd"));
			}
		} finally {
			pre.setValidateXml(false);
		}
	}
}
