/*
 * Checks what SecurityFilter leaves visible to user john of group editor: the client and supplier
 * list, the admin pages, and the stages and rules of a service. setUp installs the sample home,
 * adds a SECRET client and builds a policy. In that policy SECRET is admin only, and so are the
 * pricing stage and, under every stage, the Hidden rule of ruleset Prepare of DEMO's OTA_PingRQ.
 * filterAggregation either marks denied nodes visible=false or removes them, depending on its last
 * argument.
 */
package com.melsania.configurator;

import static org.junit.Assert.assertEquals;

import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/** What an editor may see of the clients, suppliers, admin pages and a service's rules. */
public class SecurityFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SecurityFilter filter;

	@Before
	public void setUp() throws Exception {
		SampleHome.install(tmp.getRoot());
		ConfigBeanConfigurator config = new ConfigBeanConfigurator();
		// SECRET must exist as a client so the filter has something to refuse; DEMO and supplier
		// LOOP come from the sample home.
		config.setClient("SECRET", DOMUtilities.parse("<Client ClientId='SECRET' Name='Secret'/>"));
		SecurityBean security = SampleHome.policy("<Resource Name='xDistributor'><Allow Group='editor' Access='R'/>"
			+ "<Resource Name='Client'><Resource Name='DEMO'><Resource Name='Messages'><Resource Name='OTA_PingRQ'>"
			+ "<Resource Name='pricing'><Allow Group='admin'/></Resource>"
			+ "<Resource Name='__ALL__'><Resource Name='Prepare'><Resource Name='Hidden'><Allow Group='admin'/></Resource></Resource></Resource>"
			+ "</Resource></Resource></Resource></Resource></Resource>"
			+ "<Resource Name='rules'><Resource Name='editor.do' Parameters='Type Code'><Allow Group='editor' Access='X'/>"
			+ "<Resource Name='Client'><Resource Name='SECRET'><Allow Group='admin'/></Resource></Resource></Resource></Resource>"
			+ "<Resource Name='admin'><Allow Group='admin'/><Resource Name='helpers.do'><Allow Group='editor'/></Resource></Resource>");
		// The request carries no parameters; the filter takes the user and groups from it.
		filter = new SecurityFilter(security, SampleHome.request("john", new String[] { "editor" }, new HashMap()));
	}

	@Test
	public void allowedNodesAndPages() throws Exception {
		Document allowed = filter.getAllowedClientsSuppliers();
		assertEquals(0, MelsaNiaXPathAPI.selectNodeList(allowed, "/SecurityFilter/Client[@Code='SECRET']").getLength());
		// SECRET is absent while DEMO and LOOP both remain, hence a count of 2.
		assertEquals(2, MelsaNiaXPathAPI.selectNodeList(allowed, "/SecurityFilter/Client[@Code='DEMO']|/SecurityFilter/Supplier[@Code='LOOP']").getLength());
		// The admin resource is admin only, but helpers.do allows editor, so Helpers is expected
		// as the last entry.
		assertEquals("Helpers", DOMUtilities.getLocalName(allowed.getDocumentElement().getLastChild()));
	}

	@Test
	public void deniedStagesAndRulesFiltered() throws Exception {
		Document service = DOMUtilities.parse("<aggregation name='OTA_PingRQ'><stage name='request'/><stage name='pricing'/>"
			+ "<ruleset description='Prepare'><rule name='Copy'/><rule name='Hidden'/></ruleset></aggregation>");
		// With false, denied nodes stay in the document and are marked visible false.
		Document hidden = filter.filterAggregation("Client", "DEMO", service, false);
		assertEquals("false", MelsaNiaXPathAPI.selectSingleNodeAsString(hidden, "/aggregation/stage[@name='pricing']/@visible"));
		assertEquals("false", MelsaNiaXPathAPI.selectSingleNodeAsString(hidden, "/aggregation/ruleset/rule[@name='Hidden']/@visible"));

		// With true, denied nodes are dropped, leaving stage request and rule Copy, two nodes in
		// all.
		Document removed = filter.filterAggregation("Client", "DEMO", service, true);
		assertEquals("request Copy", MelsaNiaXPathAPI.selectSingleNodeAsString(removed,
			"concat(/aggregation/stage/@name,' ',/aggregation/ruleset/rule/@name)"));
		assertEquals(2, MelsaNiaXPathAPI.selectNodeList(removed, "//stage|//rule").getLength());
	}
}
