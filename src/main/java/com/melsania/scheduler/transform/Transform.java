package com.melsania.scheduler.transform;

import com.melsania.scheduler.SchedulerException;
import com.melsania.utils.DOMUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract parent class for all message transformation objects.
 *
 */

public abstract class Transform {

	// the Category object handles all log messages for this class
	private static Logger cat = Logger.getLogger(Transform.class);

	private static boolean debug = cat.isDebugEnabled();

	/**
	 * The base class keeps nothing from the specification; subclasses read their own attributes
	 * after calling this.
	 */
	protected Transform(final Element xml) throws SchedulerException {
	}

	/**
	 * Executes the transformation on the given message document and returns the transformed
	 * message.
	 *
	 * @param msg  the message document to be transformed.
	 * @throws SchedulerException thrown if an error occurred in message transformation.
	 */
	public abstract Document transform(final Document msg) throws SchedulerException;

	/**
	 * Creates and initializes a new transformation object from the given XML message transformation specification.
	 *
	 * @param xml  an XML element defining the message transformation
	 * @return the Transform object constructed from the given specification, <code>null</code> if the specification is invalid.
	 */
	public static Transform fromXML(final Element xml) {

		try {
			// the local name of the root element tells us what transform to create
			final String name = DOMUtilities.getLocalName(xml);

			// select correct Transform object depending on the XML data
			if (name == null) {
				// A missing name or an unknown element type gives null, not an exception, so
				// callers must check the result for null.
				return null;
			} else if (name.equals("XSLTransform")) {
				return new XSLTransform(xml);
			} else {
				return null;
			}

		} catch (final SchedulerException e) {
			// Construction failures are logged and swallowed here, so the caller sees the same
			// null as for an unknown element.
			cat.error("Error creating transform for scheduled task: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Converts the message transformation data in this object to an XML message formatted
	 * from the given message document.
	 *
	 * @param doc  the XML document to be used to format the data.
	 * @return the XML Element object containing the formatted data.
	 */
	public abstract Element toXML(final Document doc);
}
