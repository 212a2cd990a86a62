package com.melsania.serviceProvider;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Test;

/**
 * Throttling from recent timeouts, as MessageTimeoutManager.main drives it: large window 5, small
 * window 3, ranges 25/50/75/100 % sending every 1st/2nd/3rd/4th request. Reached by name, so the
 * test compiles while MessageTimeoutManager still waits for its configuration classes, and runs
 * once it is in the build.
 */
public class MessageTimeoutManagerTest {

	@Test
	public void throttlesMoreAsTimeoutsGrow() throws Exception {
		Class manager;
		try {
			manager = Class.forName("com.melsania.serviceProvider.MessageTimeoutManager");
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException(e);
			return;
		}
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			manager.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}

		// timeouts F F T F F T F T T F: 0, 0, 26.7, 26.7, 26.7, 36.7, 36.7, 53.3, 63.3, 63.3 %
		List every = new ArrayList();
		Matcher m = Pattern.compile("so sending each: (\\d+)").matcher(captured.toString("UTF-8"));
		while (m.find())
			every.add(m.group(1));
		assertEquals("[1, 1, 2, 2, 2, 2, 2, 3, 3, 3]", every.toString());
	}
}
