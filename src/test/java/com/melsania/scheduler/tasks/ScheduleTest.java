/*
 * Builds tasks from schedule elements and asks ready() whether each is due at a chosen local time.
 * Where the rule depends on a previous run, setLastSent supplies one. at() clears the calendar
 * before setting fields, so seconds and milliseconds are zero and each time is exact to the
 * minute. The dates are fixed so weekdays are known: 1 March 2027 is a Monday and 2028 is a leap
 * year.
 */
package com.melsania.scheduler.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsania.utils.DOMUtilities;

import java.util.Calendar;

import org.junit.Test;

/** When each kind of schedule is ready to run, from the element of ScheduledTasks.xml. */
public class ScheduleTest {

	/** A task of the given schedule element reading a folder. */
	private static Task task( String schedule ) throws Exception {
		// FileSource and XMLReader complete the task element; these tests never execute it.
		return Task.fromXML( DOMUtilities.parse( "<Task Name='T'>" + schedule
			+ "<FileSource Folder='in' Filespec='*.xml'/><XMLReader/></Task>" ).getDocumentElement() );
	}

	/** Local time; month 1-12. */
	private static Calendar at( int year, int month, int date, int hour, int minute ) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months start at 0, hence month - 1.
		cal.set( year, month - 1, date, hour, minute );
		return cal;
	}

	@Test
	public void continuous() throws Exception {
		Task task = task( "<Continuous PauseMin='2' PauseMax='5'/>" );
		assertTrue( task.ready( at( 2027, 3, 1, 10, 0 ) ) );
		int snooze = task.getSnoozeTime();
		// PauseMin and PauseMax are minutes and the snooze is in milliseconds: 2 min = 120000 up
		// to 5 min = 300000, upper bound excluded.
		assertTrue( snooze >= 120000 && snooze < 300000 );
	}

	@Test
	public void interval() throws Exception {
		Task task = task( "<Interval IntervalMinutes='10'/>" );
		task.setLastSent( at( 2027, 3, 1, 10, 0 ).getTimeInMillis() );
		// Ten minutes after the last send at 10:00, 10:09 is early and 10:11 is past.
		assertFalse( task.ready( at( 2027, 3, 1, 10, 9 ) ) );
		assertTrue( task.ready( at( 2027, 3, 1, 10, 11 ) ) );
	}

	@Test
	public void hourly() throws Exception {
		Task task = task( "<Hourly MinutesPastHour='15'/>" );
		task.setLastSent( at( 2027, 3, 1, 10, 20 ).getTimeInMillis() );
		// Last sent at 10:20, after the quarter; 10:50 and 11:05 come before the next 11:15, which
		// is due.
		assertFalse( task.ready( at( 2027, 3, 1, 10, 50 ) ) );
		assertFalse( task.ready( at( 2027, 3, 1, 11, 5 ) ) );
		assertTrue( task.ready( at( 2027, 3, 1, 11, 15 ) ) );
	}

	@Test
	public void daily() throws Exception {
		Task task = task( "<Daily TimeOfDay='09:30:00'/>" );
		assertFalse( task.ready( at( 2027, 3, 1, 9, 29 ) ) );
		assertTrue( task.ready( at( 2027, 3, 1, 9, 35 ) ) );
		// With no last send, 10:35 is refused though 09:35 was accepted, so the window after 09:30
		// ends before an hour has passed.
		assertFalse( task.ready( at( 2027, 3, 1, 10, 35 ) ) );
		task.setLastSent( at( 2027, 3, 1, 9, 35 ).getTimeInMillis() );
		// Once sent at 09:35 the same day, the task is not ready again at 09:50.
		assertFalse( task.ready( at( 2027, 3, 1, 9, 50 ) ) );
	}

	@Test
	public void weekly() throws Exception {
		Task monday = task( "<Weekly TimeOfDay='09:30:00' Day='mon'/>" );
		assertTrue( monday.ready( at( 2027, 3, 1, 9, 40 ) ) ); // a Monday
		assertFalse( monday.ready( at( 2027, 3, 2, 9, 40 ) ) );
		// Day='any' matches every weekday, here Tuesday 2 March.
		assertTrue( task( "<Weekly TimeOfDay='09:30:00' Day='any'/>" ).ready( at( 2027, 3, 2, 9, 40 ) ) );
	}

	@Test
	public void monthly() throws Exception {
		Task first = task( "<Monthly TimeOfDay='09:30:00' Day='any' Date='first'/>" );
		assertTrue( first.ready( at( 2027, 3, 1, 9, 40 ) ) );
		assertFalse( first.ready( at( 2027, 3, 2, 9, 40 ) ) );
		Task lastFriday = task( "<Monthly TimeOfDay='09:30:00' Day='fri' Date='last'/>" );
		// 26 March 2027 is the month's last Friday; 19 March is a Friday but not the last.
		assertTrue( lastFriday.ready( at( 2027, 3, 26, 9, 40 ) ) );
		assertFalse( lastFriday.ready( at( 2027, 3, 19, 9, 40 ) ) );
	}

	@Test
	public void monthlyLaterHourEarlierMinute() throws Exception {
		Task task = task( "<Monthly TimeOfDay='10:30:00' Day='any' Date='first'/>" );
		// 11:10 is past 10:30 though its minute, 10, is below 30, so the time of day must be
		// compared as a whole, not field by field.
		assertTrue( task.ready( at( 2027, 3, 1, 11, 10 ) ) );
	}

	@Test
	public void yearly() throws Exception {
		Task task = task( "<Yearly TimeOfDay='09:30:00' Month='feb' Date='last'/>" );
		assertTrue( task.ready( at( 2028, 2, 29, 9, 40 ) ) );
		// The last day of February in leap year 2028 is the 29th; the 28th and the last day of
		// March do not match.
		assertFalse( task.ready( at( 2028, 2, 28, 9, 40 ) ) );
		assertFalse( task.ready( at( 2028, 3, 31, 9, 40 ) ) );
	}
}
