/*
 * Checks that SchedulerBean writes task edits to its file. It copies the runtime home's
 * ScheduledTasks.xml into a temporary home and points XDISTHOME there. One bean then adds, updates
 * and deletes tasks, and a second bean reads the file back.
 */
package com.melsania.scheduler;

import static org.junit.Assert.assertEquals;

import com.melsania.scheduler.tasks.Task;
import com.melsania.serviceProvider.RuntimeHome;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Task edits through SchedulerBean are written to ScheduledTasks.xml and read back. */
public class SchedulerBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		// Runs after the test has moved XDISTHOME to the temporary folder.
		RuntimeHome.home();
	}

	/**
	 * Every call builds a task named Nightly; only TimeOfDay differs, so a second task can replace
	 * the first by name.
	 */
	private static Task task( String time ) throws Exception {
		return Task.fromXML( DOMUtilities.parse( "<Task Name='Nightly'><Daily TimeOfDay='" + time + "'/>"
			+ "<FileSource Folder='rates' Filespec='*.csv'/><CSVReader Encoding='ISO-8859-1'/></Task>" ).getDocumentElement() );
	}

	@Test
	public void edits() throws Exception {
		File config = tmp.newFolder( "config", "melsania", "scheduler" );
		Files.copy( new File( RuntimeHome.home(), "config/melsania/scheduler/ScheduledTasks.xml" ).toPath(),
			new File( config, "ScheduledTasks.xml" ).toPath() );
		// Set before any bean is constructed, so the beans read and write the copy and not the
		// shared home's file.
		System.setProperty( "XDISTHOME", tmp.getRoot().getPath() );
		SchedulerBean bean = new SchedulerBean();
		// The copied file holds exactly one task, Requests.
		assertEquals( "Requests", String.join( " ", bean.getTasks() ) );
		bean.addTask( task( "02:00:00" ) );
		bean.updateTask( task( "03:00:00" ) );
		bean.deleteTask( "Requests" );

		// A new bean re-reads the file, which shows the edits were saved and not only held in
		// memory.
		bean = new SchedulerBean();
		assertEquals( "Nightly", String.join( " ", bean.getTasks() ) );
		Document doc = bean.getAsDocument();
		Element daily = (Element) doc.getElementsByTagNameNS( Scheduler.NAMESPACE, "Daily" ).item( 0 );
		assertEquals( "03:00:00", daily.getAttribute( "TimeOfDay" ) );
		// A single FileSource shows the update replaced Nightly rather than adding a second one.
		assertEquals( 1, doc.getElementsByTagNameNS( Scheduler.NAMESPACE, "FileSource" ).getLength() );
	}
}
