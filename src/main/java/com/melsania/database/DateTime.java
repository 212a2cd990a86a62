package com.melsania.database;

import java.util.Calendar;

/**
	The parts of the time of creation, as zero-padded text (month 01 to 12), so they join into a
	SQL date-time such as 2008-03-07 09:05:00.
*/
public class DateTime {

	private final Calendar now = Calendar.getInstance();

	public String getYear() {
		return pad(now.get(Calendar.YEAR), 4);
	}

	public String getMonth() {
		return pad(now.get(Calendar.MONTH) + 1, 2);
	}

	public String getDate() {
		return pad(now.get(Calendar.DAY_OF_MONTH), 2);
	}

	public String getHour() {
		return pad(now.get(Calendar.HOUR_OF_DAY), 2);
	}

	public String getMinute() {
		return pad(now.get(Calendar.MINUTE), 2);
	}

	public String getSecond() {
		return pad(now.get(Calendar.SECOND), 2);
	}

	private static String pad(int value, int width) {
		String text = Integer.toString(value);
		while (text.length() < width) {
			text = "0" + text;
		}
		return text;
	}
}
