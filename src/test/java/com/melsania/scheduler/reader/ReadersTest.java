/*
 * Drives each reader through a whole task. A temporary file is written, then a task element naming
 * a FileSource on that file and the reader (plus an optional XSLTransform) is parsed and executed
 * once. The test then looks in the captured Task log for the line naming the file and the root
 * element passed on. The appender attached in setUp and removed in tearDown gathers every rendered
 * message of the Task logger into one buffer, so the assertions depend on that exact message text.
 * RuntimeHome.home() runs first so the shared runtime home exists before any task is built.
 */
package com.melsania.scheduler.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.scheduler.tasks.Task;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each reader through a task reading a folder: the root element of the request it hands to the SPM. */
public class ReadersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled by the appender below, one line per logging event in arrival order.
	 */
	private final StringBuffer log = new StringBuffer();
	private final Logger logger = Logger.getLogger( Task.class );
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append( LoggingEvent event ) {
			log.append( event.getRenderedMessage() ).append( '\n' );
		}
		public void close() {
		}
		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void setUp() throws Exception {
		RuntimeHome.home();
		logger.addAppender( appender );
		// DEBUG lets messages of every level down to debug reach the appender, whatever level the
		// configuration would give this logger.
		logger.setLevel( Level.DEBUG );
	}

	@After
	public void tearDown() {
		logger.removeAppender( appender );
		// A null level makes the logger inherit its level again, so later tests see the configured
		// level.
		logger.setLevel( null );
	}

	private File write( String name, String text ) throws Exception {
		File file = new File( tmp.getRoot(), name );
		FileWriter out = new FileWriter( file );
		out.write( text );
		out.close();
		return file;
	}

	/** Runs a task that reads the file with the reader (and transform) given. */
	private void execute( File file, String reader ) throws Exception {
		// The interval gives the task its schedule element; execute() is then called directly
		// rather than waiting for the schedule.
		Task.fromXML( DOMUtilities.parse( "<Task Name='ReaderTask'><Interval IntervalMinutes='5'/><FileSource Folder='"
			+ file + "'/>" + reader + "</Task>" ).getDocumentElement() ).execute();
	}

	@Test
	public void xml() throws Exception {
		execute( write( "ping.xml", "<OTA_PingRQ><EchoData>x</EchoData></OTA_PingRQ>" ), "<XMLReader/>" );
		assertTrue( log.toString(), log.indexOf( "processing ping.xml <OTA_PingRQ/>" ) >= 0 );
	}

	@Test
	public void csv() throws Exception {
		// The stylesheet makes one element named after row 2, column 1, holding row 2, column 2.
		// With the CSV below, the blank middle line yields no row, so row 2 is
		// OTA_HotelAvailRQ,second and the expected root is OTA_HotelAvailRQ.
		File xsl = write( "rows.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:template match='/Rows'><xsl:element name='{Row[2]/Column[1]}'><xsl:value-of select='Row[2]/Column[2]'/>"
			+ "</xsl:element></xsl:template></xsl:stylesheet>" );
		execute( write( "requests.csv", "OTA_PingRQ,first\n\nOTA_HotelAvailRQ,second\n" ),
			"<CSVReader/><XSLTransform Stylesheet='" + xsl + "'/>" );
		assertTrue( log.toString(), log.indexOf( "processing requests.csv <OTA_HotelAvailRQ/>" ) >= 0 );
	}

	@Test
	public void csvKeepsEmptyFields() throws Exception {
		// Reader.fromXML picks the reader class from the element. parse is called directly on one
		// line to check that two adjacent commas give an empty middle field rather than being
		// merged.
		CSVReader reader = (CSVReader) Reader.fromXML( DOMUtilities.parse( "<CSVReader/>" ).getDocumentElement() );
		assertEquals( Arrays.asList( new String[] { "a", "", "c" } ), reader.parse( "a,,c" ) );
	}

	@Test
	public void html() throws Exception {
		// The HTML is not well-formed (unclosed p and br); the expected root shows the reader
		// still yields an HTML element.
		execute( write( "page.html", "<html><body><p>rates<br>GBP 1.17</body>" ), "<HTMLReader/>" );
		assertTrue( log.toString(), log.indexOf( "processing page.html <HTML/>" ) >= 0 );
	}
}
