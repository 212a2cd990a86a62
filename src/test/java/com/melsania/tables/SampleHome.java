package com.melsania.tables;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** One copy of the sample home per test run, named by XDISTHOME: the table factory and cache are
 * kept for the whole JVM, so every table test reads the same home. */
public class SampleHome {

	private static File home;

	/** Copies src/main/xdisthome once and (again) points XDISTHOME at the copy. */
	public static synchronized File get() throws IOException {
		if (home == null)
			home = copy();
		System.setProperty("XDISTHOME", home.getPath());
		return home;
	}

	/** A fresh copy of src/main/xdisthome in a temporary folder. */
	public static File copy() throws IOException {
		File copy = Files.createTempDirectory("xdisthome").toFile();
		com.melsania.configurator.SampleHome.copy(new File("src/main/xdisthome"), copy);
		return copy;
	}

	/** The tables folder of a client or supplier in the copy. */
	public static File tables(String type, String code) throws IOException {
		return new File(get(), "config/melsania/" + type + "/" + code + "/tables");
	}
}
