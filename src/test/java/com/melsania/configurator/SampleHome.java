package com.melsania.configurator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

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

	/** Writes the home's SecurityPolicy.xml with the given resources and returns a bean on it. */
	public static SecurityBean policy(String resources) throws IOException {
		FileWriter out = new FileWriter(new File(System.getProperty("XDISTHOME"), "config/melsania/system/SecurityPolicy.xml"));
		out.write("<SecurityPolicy><Users/><Resources>" + resources + "</Resources><Keystores/></SecurityPolicy>");
		out.close();
		return new SecurityBean();
	}

	/** A request of a logged-in user of the given groups, with the given parameters. */
	public static HttpServletRequest request(final String user, final String groups[], final Map params) {
		final HttpSession session = (HttpSession)Proxy.newProxyInstance(SampleHome.class.getClassLoader(), new Class[] { HttpSession.class },
			(proxy, method, args) -> args[0].equals("xRezLoginUsername") ? user : (Object)groups);
		return (HttpServletRequest)Proxy.newProxyInstance(SampleHome.class.getClassLoader(), new Class[] { HttpServletRequest.class },
			(proxy, method, args) -> method.getName().equals("getSession") ? session
				: method.getName().equals("getParameterNames") ? Collections.enumeration(params.keySet())
				: method.getName().equals("getRequestURL") ? new StringBuffer("http://localhost/services/paste.do") : params.get(args[0]));
	}
}
