package com.melsania.configurator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Copies the sample home (or one of its folders) to a folder of a test. */
public class SampleHome {

	/** Copies src/main/xdisthome into the folder and names it XDISTHOME. */
	public static File install(File to) throws IOException {
		copy(new File("src/main/xdisthome"), to);
		System.setProperty("XDISTHOME", to.getPath());
		return to;
	}

	public static void copy(File from, File to) throws IOException {
		final Path src = from.toPath();
		final Path dst = to.toPath();
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>)files::iterator) {
				Path target = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target);
			}
		}
	}
}
