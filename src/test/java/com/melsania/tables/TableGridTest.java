/*
 * Before each test a small security policy replaces the shared one, and after each test the saved
 * policy goes back, so the test runs under this policy alone. The policy is held in the security
 * field, which both hooks and the test use. Under it the test checks which tables an editor may
 * list, then asks TableFilter for a grid document of markup that is filtered, sorted and paged.
 * Finally it reads the paging counts that the grid writes back into the form.
 */
package com.melsania.tables;

import static org.junit.Assert.assertEquals;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.SecurityBean;
import com.melsania.configurator.xDistXMLForm;
import com.melsania.tables.filtering.TableFilter;
import com.melsania.tables.filtering.security.TablesSecurity;
import com.melsania.utils.DOMUtilities;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The grid: the editor may see every table's content but no setup, and not the london row;
 * the grid filters, sorts and pages what is left. */
public class TableGridTest {

	/**
	 * The resources under grid.do are nested in the order of its Parameters list: Client, DEMO,
	 * markup, london. Only admin is allowed at that london level, and setup.do as a whole is
	 * admin-only too.
	 */
	private static final String POLICY = "<SecurityPolicy xmlns='http://www.openjawtech.com/xDistributor/security'><Users/><Resources>"
		+ "<Resource Name='rules'><Resource Name='tables'>"
		+ "<Resource Name='grid.do' Parameters='Type Code Table Rule'><Allow Group='editor'/>"
		+ "<Resource Name='Client'><Resource Name='DEMO'><Resource Name='markup'><Resource Name='london'><Allow Group='admin'/>"
		+ "</Resource></Resource></Resource></Resource></Resource>"
		+ "<Resource Name='setup.do' Parameters='Type Code Table'><Allow Group='admin'/></Resource>"
		+ "</Resource></Resource></Resources><Keystores/></SecurityPolicy>";

	private SecurityBean security;
	private Document saved;

	@Before
	public void policy() throws Exception {
		SampleHome.get();
		security = new SecurityBean();
		// The current policy is kept here so that restore can put it back. Without that, the
		// policy set below would still be in force for tests that run later.
		saved = security.getSecurityPolicy(null);
		security.setSecurityPolicy(DOMUtilities.parse(POLICY));
	}

	@After
	public void restore() throws Exception {
		security.setSecurityPolicy(saved);
	}

	@Test
	public void filterSortPageSecure() throws Exception {
		HttpServletRequest request = FakeRequest.of("ed", new String[] { "editor" });
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();

		TablesSecurity tables = new TablesSecurity(config, security, request);
		String[] names = tables.getTables("Content", "Client", "DEMO");
		Arrays.sort(names);
		assertEquals("[markup, markuprates, rates]", Arrays.asList(names).toString());
		// The editor gets no setup tables, because setup.do allows only admin.
		assertEquals(0, tables.getTables("Setup", "Client", "DEMO").length);

		Table table = TableCache.getCache().getTable("Client", "DEMO", "markup");
		TableFilter grid = new TableFilter(table, config, security, request);
		xDistXMLForm form = new xDistXMLForm("RuleFilterForm");
		form.addValue("currency__filter", "GBP");
		grid.setRowFilter(form);
		grid.addSortRule("markup", "DESCENDING");
		// This height gives pages of one row, as the asserts below show: two selected rows spread
		// over two pages.
		form.addValue("Height", 22 + 21);
		form.addValue("Page", 2);

		Document doc = grid.getTableDocument("/rules/tables/grid.do", form);
		NodeList rows = doc.getElementsByTagNameNS("*", "Row");
		// Of the 4 markup rows, the policy hides london (Hidden 1), and the GBP filter keeps 2 of
		// the rest (Selected 2). At one row a page that makes 2 pages, and page 2 holds row 1
		// under the descending markup sort.
		assertEquals(1, rows.getLength());
		assertEquals("1", ((Element) rows.item(0)).getAttribute("ID"));
		assertEquals("2", form.getValue("PageCount"));
		assertEquals("4", form.getValue("Total"));
		assertEquals("1", form.getValue("Hidden"));
		assertEquals("2", form.getValue("Selected"));
	}
}
