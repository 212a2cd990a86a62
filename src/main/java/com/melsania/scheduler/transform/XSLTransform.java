package com.melsania.scheduler.transform;

import com.melsania.scheduler.SchedulerException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class implementing XSL/T message transformations.
 *
 */

public class XSLTransform extends Transform {

	// the Category object handles all log messages for this class
	private static Logger cat = Logger.getLogger(XSLTransform.class);

	private static boolean debug = cat.isDebugEnabled();

	/**
	 * Compiled once in the constructor; each transform call takes a new Transformer from it.
	 */
	private Templates stylesheet;

	/**
	 * Holds the name as configured, not the resolved path, so toXML writes back the original
	 * attribute value.
	 */
	private String filename;

	/**
	 * Creates and initializes a <code>XSLTransform</code> object from the given XML definition.
	 *
	 * @param xml  the XML definition of the transformation.
	 * @throws SchedulerException
	 */
	XSLTransform(final Element xml) throws SchedulerException {

		super(xml);

		// get file listed in Stylesheet element
		filename = xml.getAttribute("Stylesheet");
		// DOM getAttribute returns an empty string for a missing attribute, so the length check
		// covers that case.
		if ((filename == null) || (filename.length() == 0)) {
			throw new SchedulerException("No filename given for XSLT transformation.");
		}

		// the configured name is kept as given; the resolved path is only used for loading
		String path = filename;

		// try given name first, might be absolute path
		File file = new File(path);
		// Names not found as given are tried under XDISTHOME; if that property is unset the path
		// starts with "null" and the next check fails.
		if (!file.exists()) {
			// try XDISTHOME folder
			final String homedir = System.getProperty("XDISTHOME");
			cat.debug("Stylesheet " + path + " does not exist, trying " + homedir + File.separator + path);
			path = homedir + File.separator + path;
			file = new File(path);
		}

		if (!file.exists()) {
			// The reported path is the XDISTHOME one whenever the first lookup failed.
			throw new SchedulerException("Stylesheet " + path + " given for XSLT transformation does not exist.");
		}

		try {

			// this loads the stylesheet
			final FileInputStream istr = new FileInputStream(file);
			try {
				final BufferedInputStream bistr = new BufferedInputStream(istr);
				final Source source = new StreamSource(bistr);

				// pre-compile it
				final TransformerFactory factory = TransformerFactory.newInstance();
				// Stylesheet syntax errors surface here, so a bad stylesheet fails when the transform
				// is created rather than on each message.
				stylesheet = factory.newTemplates(source);
			} finally {
				try {
					istr.close();
				} catch (final IOException e) {
					cat.debug("Could not close stylesheet " + path, e);
				}
			}

		} catch (final FileNotFoundException e) {
			// shouldn't happen
			throw new SchedulerException("Stylesheet " + path + " given for XSLT transformation does not exist.", e);
		} catch (final TransformerConfigurationException e) {
			throw new SchedulerException("XSLT transformer configuration error: " + e.getMessage(), e);
		}
	}

	/**
	 * Applies the defined transformation on the given XML document.
	 *
	 * @param msg  the document to be transformed.
	 * @return the <code>Document</code> object containing the transformed data.
	 * @throws SchedulerException
	 *            thrown if an error occurred in XML transformation.
	 */
	public Document transform(final Document msg) throws SchedulerException {

		try {

			// wrap XML document with source and result objects
			final DOMSource source = new DOMSource(msg);
			final DOMResult result = new DOMResult();

			// perform XSL/T transformation
			final Transformer transformer = stylesheet.newTransformer();
			transformer.transform(source, result);

			// get result document
			final Node doc = result.getNode();

			// the result node is not necessarily a Document object, so make sure
			// a Document object is produced no matter what
			Document newdoc = null;
			if (doc instanceof Document) {
				newdoc = (Document) doc;
			} else {
				newdoc = doc.getOwnerDocument();
			}

			// Output without a root element is treated as a failure rather than returned.
			if (newdoc.getDocumentElement() == null) {
				throw new SchedulerException("Stylesheet " + filename + " produced empty output document");
			}

			return newdoc;

		} catch (final Throwable e) {
			// Every failure, including the empty-output exception above, is wrapped again here, so
			// its message gets this prefix.
			throw new SchedulerException("XSLT transformation error for " + filename + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Converts the message transformation data in this object to an XML message formatted
	 * from the given message document.
	 *
	 * @param doc  the XML document to be used to format the data.
	 * @return the XML Element object containing the formatted data.
	 */
	public Element toXML(final Document doc) {
		// Uses the element name and attribute that Transform.fromXML and the constructor read, so
		// this output can rebuild the transform.
		final Element xml = doc.createElementNS("http://www.openjawtech.com/xDistributor", "XSLTransform");
		xml.setAttribute("Stylesheet", filename);
		return xml;
	}

}
