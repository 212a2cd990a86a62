package com.melsania.tables;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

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
		Path from = new File("src/main/xdisthome").toPath();
		Path to = copy.toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target);
			}
		}
		return copy;
	}

	/** The tables folder of a client or supplier in the copy. */
	public static File tables(String type, String code) throws IOException {
		return new File(get(), "config/melsania/" + type + "/" + code + "/tables");
	}
}
