/*
 * Serves a web admin interface for the scheduler runtime, routing each GET or POST by the part of
 * the request URI after the servlet root. Paths starting with "static" return bytes loaded from
 * the class path next to this class. Paths starting with "xml" return the scheduler's state as
 * indented XML. Any other path may first run the action named by the Action parameter, then
 * renders the scheduler state as HTML through an XSL stylesheet. The compiled stylesheet and each
 * static resource are kept after their first successful load, using a check, lock, check-again
 * pattern.
 */
package com.melsania.scheduler.admin;

import com.melsania.scheduler.SchedulerRuntime;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class SchedulerServlet extends HttpServlet {

	private static final Logger cat = Logger.getLogger(SchedulerServlet.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Volatile because getTemplates reads it without holding the lock, so a thread that sees it as
	 * non-null also sees the fully built object.
	 */
	private volatile Templates templates = null;
	/**
	 * Maps a relative path such as "static/logo.png" to its bytes; nothing in this class removes
	 * entries.
	 */
	private Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * Root of this servlet with a trailing slash, e.g. context "/admin" and servlet path "/sched"
	 * give "/admin/sched/"; also handed to the stylesheet as BaseURL.
	 */
	private String getRootURL(HttpServletRequest request) {
		StringBuffer buf = new StringBuffer();
		buf.append(request.getContextPath()); //e.g '/context'
		buf.append(request.getServletPath()); //e.g '/servlet'
		buf.append('/');
		return buf.toString();
	}
	
	private String getRelativeURL(final HttpServletRequest request) {
		final String root = getRootURL(request);
		final String uri = request.getRequestURI();
		// A URI no longer than the root, e.g. "/admin/sched" without the slash, yields "" and so
		// falls through to the admin page; "/admin/sched/static/a.css" yields "static/a.css".
		if(uri.length() <= root.length()) {
			return "";			
		}
		return uri.substring(root.length());
	}
		
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		doGet(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		final String uri = getRelativeURL(request);
		// Prefix tests, so any path beginning "static" or "xml", such as "xmlfoo", takes that
		// branch.
		if(uri.startsWith("static")) {
			returnResource(request, response);			
		} else if(uri.startsWith("xml")) {
			returnAdminXML(request, response); 
		} else {
			returnAdminPage(request, response);
		}
	}

	/**
	 * Case-sensitive suffix match, so "logo.JPG" or an unknown suffix falls back to text/html.
	 */
	private String getMimeType(final String uri) {
		if(uri.endsWith(".gif")) {
			return "image/gif";
		}
		if(uri.endsWith(".png")) {
			return "image/png";	
		}
		if(uri.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if(uri.endsWith(".js")) {
			return "text/javascript";
		}
		if(uri.endsWith(".css")) {
			return "text/css";
		}
		return "text/html";
	}
	
	private void returnResource(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		final String uri = getRelativeURL(request);
		final String mime = getMimeType(uri);
		response.setContentType(mime);
		// The path keeps its "static/" prefix and is resolved relative to this class's package.
		// Any path containing ".." gets a 404 without a lookup.
		final byte[] resource = uri.indexOf("..") >= 0 ? null : getStaticResource(uri);
		if(resource == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.getOutputStream().write(resource);
	}
	
	private void returnAdminXML(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		response.setContentType("text/xml; charset=utf-8");
		final SchedulerRuntime scheduler = SchedulerRuntime.getInstance();
		Document doc = scheduler.toXML();
		try {
			new IndentSerialiser().serialise(doc, response.getOutputStream());
		} catch(Throwable e) {
			// On failure the stack trace is appended to the response body after whatever was
			// already written.
			e.printStackTrace(new PrintStream(response.getOutputStream()));
		}
	}
	
	private void returnAdminPage(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String message = null;
		final SchedulerRuntime scheduler = SchedulerRuntime.getInstance();
		final String action = request.getParameter("Action");
		// Each action runs before toXML, so the rendered page shows the state after it; an unknown
		// action is ignored and the page is still rendered.
		if(action != null) {
			if(action.equals("reset")) {
				scheduler.reset();
			} else if(action.equals("start")) {
				scheduler.start();
			} else if(action.equals("stop")) {
				scheduler.stop();
			} else if(action.equals("test")) {
				final String name = request.getParameter("TaskName");
				final String date = request.getParameter("TaskDate");
				if(scheduler.test(name, date)) {
					message = "Task " + name + " will run on " + date;
				} else {
					message = "Task " + name + " will NOT run on " + date;					
				}
			} else if(action.equals("execute")) {
				final String name = request.getParameter("TaskName");
				scheduler.execute(name);
				message = "Task " + name + " executed.";
			}
		}
		response.setContentType("text/html");
		Document doc = scheduler.toXML();
		// The stylesheet can build links from BaseURL; Message is present only after a test or
		// execute action.
		doc.getDocumentElement().setAttribute("BaseURL", getRootURL(request));
		if(message != null) {
			doc.getDocumentElement().setAttribute("Message", message);
		}
		DOMSource source = new DOMSource(doc);
		OutputStream ostr = response.getOutputStream();
		BufferedOutputStream bostr = new BufferedOutputStream(ostr);
		StreamResult result = new StreamResult(bostr);
		try {
			final Templates templates = getTemplates();
			Transformer transformer = templates.newTransformer();
			transformer.transform(source, result);
		} catch (TransformerException e) {
			cat.error("Error running XSLT transformation: " + e.getMessage());
			cat.debug(e.getMessage(), e);
			// Only the message is carried into the IOException; the full trace goes to the debug
			// log.
			throw new IOException("XSLT transformation error: " + e.getMessage());
		} 
		// The transform writes into the buffered wrapper, so without this flush the tail of the
		// page could stay in the buffer.
		bostr.flush();
	}

	/**
	 * Loads web.xsl from this class's package on first use. On failure it logs and returns null
	 * without storing anything, so the next call tries again.
	 */
	private Templates getTemplates() {
		if(templates != null) {
			return templates;
		}
		synchronized (this) {
			if(templates != null) {
				return templates;
			}
			try {
				TransformerFactory factory = TransformerFactory.newInstance();
				Class clazz = this.getClass();
				InputStream istr = clazz.getResourceAsStream("web.xsl");
				try {
					StreamSource source = new StreamSource(istr);
					templates = factory.newTemplates(source);
				} finally {
					if(istr != null) {
						istr.close();
					}
				}
				return templates;
			} catch (Throwable e) {
				cat.error("FATAL: Unable to read scheduler web interface XSL.");
			}
			return null;
		}
	}
	
	/**
	 * Misses are serialised on the servlet instance, so only one resource is read at a time. Any
	 * read error, including a missing resource, is logged and returns null uncached; an empty
	 * resource is cached as a zero-length array.
	 */
	private byte[] getStaticResource(final String path) {
		byte[] resource = (byte[]) cache.get(path);
		if(resource != null) {
			return resource;
		}
		synchronized (this) {
			resource = (byte[]) cache.get(path);
			if(resource != null) {
				return resource;
			}
			try {
				ByteArrayOutputStream ostr = new ByteArrayOutputStream();
				Class clazz = this.getClass();
				InputStream istr = clazz.getResourceAsStream(path);
				BufferedInputStream bistr = new BufferedInputStream(istr);
				try {
					byte[] buffer = new byte[1024];
					int read = 0;
					// Stops when read returns -1 at end of stream.
					while((read = bistr.read(buffer, 0, 1024)) > 0) {
						ostr.write(buffer, 0, read);
					}
				} finally {
					bistr.close();
				}
				resource = ostr.toByteArray();
				cache.put(path, resource);
				return resource;
			} catch (Throwable e) {
				cat.error("Error reading resource: "+path+": " + e.getMessage());
				cat.debug(e.getMessage(), e);
			}
			return null;
		}
	}

}
