/*
 * Copies the old-layout home from test resource oldhome into a temporary folder and runs the
 * default target of src/main/ant/upgrade.xml on it through Ant's API before each test. One test
 * then loads a client service and a supplier service and checks that the client's message set was
 * kept as MessageSet.backup. The other runs ManualUpgrade in a child JVM to pass every service
 * through a stylesheet.
 */
package com.melsania.configurator.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.configurator.SampleHome;
import com.melsania.configurator.ServicesBean;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The build file src/main/ant/upgrade.xml run in Ant on the old layout (test resource oldhome): its
 * task also moves each node's services out of its message set. Then a manual upgrade of every
 * service by a stylesheet from the command line.
 */
public class UpgradeTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void upgrade() throws Exception {
		SampleHome.copy(new File(UpgradeTaskTest.class.getResource("oldhome").toURI()), tmp.getRoot());
		Project project = new Project();
		project.init();
		// The build file takes the home folder from user property xdist, so it is set before
		// configureProject parses the file.
		project.setUserProperty("xdist", tmp.getRoot().getPath());
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		ProjectHelper.configureProject(project, new File("src/main/ant/upgrade.xml"));
		project.executeTarget(project.getDefaultTarget());
	}

	@Test
	public void servicesMoved() throws Exception {
		ServicesBean services = new ServicesBean();
		services.load("Client", "OLDWEB", "OTA_HotelAvailRQ");
		assertEquals("OTA_HotelAvailRS", services.getConfig().getDocumentElement().getAttribute("responseTag"));
		// This load must not throw, showing the supplier's service moved out of its message set as
		// well.
		services.load("Supplier", "OLDHOTEL", "OTA_PingRQ");
		assertTrue(new File(tmp.getRoot(), "config/melsania/Client/OLDWEB/MessageSet.backup").exists());
	}

	@Test
	public void manualUpgradeOfServices() throws Exception {
		File xsl = tmp.newFile("services.xsl");
		FileWriter out = new FileWriter(xsl);
		// The stylesheet copies each aggregation with its attributes and children and adds
		// timeout=30, so a service that went through it carries that mark.
		out.write("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:template match='/aggregation'><xsl:copy><xsl:copy-of select='@*'/><xsl:attribute name='timeout'>30</xsl:attribute>"
			+ "<xsl:copy-of select='node()'/></xsl:copy></xsl:template></xsl:stylesheet>");
		out.close();
		// SERVICES, the stylesheet path and admin go to ManualUpgrade's main; -DXDISTHOME points
		// the child at the upgraded temporary home.
		Process process = new ProcessBuilder(new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-DXDISTHOME=" + tmp.getRoot(), ManualUpgrade.class.getName(), "SERVICES", xsl.getPath(), "admin"))).redirectErrorStream(true).start();
		// All output is read before waitFor so a full pipe cannot stall the child, and it serves
		// as the failure message.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());

		ServicesBean services = new ServicesBean();
		services.load("Supplier", "OLDHOTEL", "OTA_PingRQ");
		assertEquals("30", services.getConfig().getDocumentElement().getAttribute("timeout"));
	}
}
