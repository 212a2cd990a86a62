/*
 * Starts SchedulerRuntime in a separate JVM on the runtime home. It then waits for the Requests
 * task to consume a ping file from scheduler/in and record one run in SchedulerRecord.xml.
 */
package com.melsania.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsania.serviceProvider.RuntimeHome;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/** `java com.melsania.scheduler.SchedulerRuntime` on its own runs the tasks of the home's ScheduledTasks.xml. */
public class SchedulerRuntimeTest {

	@Test
	public void standAlone() throws Exception {
		File home = RuntimeHome.home();
		File in = new File( home, "scheduler/in" );
		in.mkdirs();
		File request = new File( in, "ping.xml" );
		FileWriter out = new FileWriter( request );
		out.write( "<OTA_PingRQ><EchoData>scheduled</EchoData></OTA_PingRQ>" );
		out.close();
		File record = new File( home, "config/melsania/scheduler/SchedulerRecord.xml" );
		// Deleting the old record means a Count of 1 can only come from this run.
		record.delete();
		// Uses the test's own java binary and classpath, with XDISTHOME pointing the child at the
		// same home; inheritIO sends the child's output to the test console.
		Process java = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-cp", System.getProperty( "java.class.path" ),
			"-DXDISTHOME=" + home, "com.melsania.scheduler.SchedulerRuntime" ).inheritIO().start();
		try {
			// Polls up to 300 × 100 ms = 30 s for the scheduler to take the file.
			for ( int i = 0; i < 300 && request.exists(); i++ )
				Thread.sleep( 100 );
			assertFalse( "request still waiting", request.exists() );
			String sent = "";
			// Then waits up to 50 × 100 ms = 5 s more for the record to show Count 1, since it may
			// be written after the file is gone.
			for ( int i = 0; i < 50 && sent.indexOf( "Count=\"1\"" ) < 0; i++ ) {
				Thread.sleep( 100 );
				sent = record.exists() ? new String( Files.readAllBytes( record.toPath() ), "UTF-8" ) : "";
			}
			assertTrue( sent, sent.indexOf( "Name=\"Requests\"" ) > 0 && sent.indexOf( "Count=\"1\"" ) > 0 );
			// The stand-alone runtime must still be running after the task ran.
			assertTrue( java.isAlive() );
		} finally {
			// In finally, so a failed assertion still leaves no child JVM running.
			java.destroy();
		}
	}
}
