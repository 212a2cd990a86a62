package com.melsania.serviceProvider;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.TranslationException;
import com.melsania.connection.exception.XMLFormatException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.xmlWrapper;
import com.melsania.utils.DOMUtilities;

import java.io.File;
import java.io.StringReader;
import java.util.Properties;

import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Translates one message pair of a supplier: the request from the master XML into the
 * supplier's format with the input stylesheet, and the supplier's answer back into master
 * XML with the output stylesheet. Stylesheets are named relative to
 * XDISTHOME/config/melsania/Supplier/&lt;supplier&gt;/xsl/. Answers in HTML are read through
 * nekohtml. When a validation stylesheet is configured, every n-th translated response is
 * checked by a MessageValidator.
 * <p>
 * With IncludeRequest set, the document given to the output stylesheet is
 * &lt;TranslationSource&gt;&lt;Request&gt;request&lt;/Request&gt;&lt;Response&gt;answer&lt;/Response&gt;&lt;/TranslationSource&gt;,
 * so that the stylesheet can read what was sent.
 */
public class MessageTranslator {

	private static Logger cat = Logger.getLogger(MessageTranslator.class);

	/** Root and child names of the source document built when the request is included */
	private static final String SOURCE_ROOT = "TranslationSource";
	private static final String SOURCE_REQUEST = "Request";
	private static final String SOURCE_RESPONSE = "Response";

	private String supplierId;
	/** Message pair name */
	private String name;
	private String url;
	/** Stylesheet names as configured, and their full paths */
	private String inXSL;
	private String outXSL;
	private String inXSLPath;
	private String outXSLPath;
	private String dataFormat;
	private boolean doOutput;
	/** SaveOutput of the message pair, kept with the rest of its configuration */
	private boolean saveOut;
	private boolean includeRequest;
	/** Checks sampled responses; null when no validation stylesheet is configured */
	private MessageValidator validator = null;

	/**
	 * @param supplierId supplier code, names the folder of the stylesheets
	 * @param name message pair name
	 * @param url HTTP host URL of this message pair
	 * @param inXSL request stylesheet (file name under the supplier's xsl folder)
	 * @param outXSL response stylesheet
	 * @param dataFormat format of the supplier's answer, "XML" or "HTML"
	 * @param doOutput whether the connector writes the request to the supplier
	 * @param saveOut whether the translated output is kept
	 * @param includeRequest give the output stylesheet the request together with the answer
	 * @param valInterval validate every n-th response (0: never)
	 * @param valXSL validation stylesheet, null for none
	 * @param valMonitor record validation failures in the monitor database
	 * @param valDBURL JDBC URL of the monitor database
	 */
	public MessageTranslator(String supplierId, String name, String url, String inXSL, String outXSL,
			String dataFormat, boolean doOutput, boolean saveOut, boolean includeRequest, int valInterval,
			String valXSL, boolean valMonitor, String valDBURL) {
		this.supplierId = supplierId;
		this.name = name;
		this.url = url;
		this.inXSL = inXSL;
		this.outXSL = outXSL;
		this.dataFormat = dataFormat;
		this.doOutput = doOutput;
		this.saveOut = saveOut;
		this.includeRequest = includeRequest;
		inXSLPath = getPath(inXSL);
		outXSLPath = getPath(outXSL);
		if (valXSL != null && valXSL.length() > 0) {
			validator = new MessageValidator(this, outXSLPath, getPath(valXSL), valInterval,
					ConfigBeanRuntime.getInstance().getLogDirectory(), valMonitor, valDBURL, supplierId);
		}
	}

	/**
	 * Full path of a stylesheet of this supplier, or null for no name.
	 */
	private String getPath(String xsl) {
		if (xsl == null || xsl.length() == 0)
			return null;
		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("XDISTHOME"));
		buf.append(File.separator).append("config");
		buf.append(File.separator).append("melsania");
		buf.append(File.separator).append("Supplier");
		buf.append(File.separator).append(supplierId);
		buf.append(File.separator).append("xsl");
		buf.append(File.separator).append(xsl);
		return buf.toString();
	}

	public String getInputXSL() {
		return inXSL;
	}

	public String getOutputXSL() {
		return outXSL;
	}

	public boolean getIncludeRequest() {
		return includeRequest;
	}

	public String getHttpHostURL() {
		return url;
	}

	public boolean getDoOutput() {
		return doOutput;
	}

	public String getSupplierId() {
		return supplierId;
	}

	/**
	 * The message pair name.
	 */
	public String getMessageName() {
		return name;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	/**
	 * Translate the request with the input stylesheet into text.
	 */
	public String translateRequestToString(MessageWrapper message) throws TranslationException {
		try {
			java.io.StringWriter out = new java.io.StringWriter();
			xmlWrapper.applyXSL(new DOMSource(message.getNode()), inXSLPath, null, new StreamResult(out), supplierId, null);
			return out.toString();
		}
		catch (Exception e) {
			throw new TranslationException(error("request", inXSL, e), e);
		}
	}

	/**
	 * Translate the request with the input stylesheet into a document. When props is given,
	 * it receives the stylesheet's output properties for serialising the result.
	 */
	public Document translateRequestToDocument(MessageWrapper message, Properties props) throws TranslationException {
		try {
			DOMResult result = new DOMResult();
			xmlWrapper.applyXSL(new DOMSource(message.getNode()), inXSLPath, null, result, supplierId, props);
			return (Document) result.getNode();
		}
		catch (Exception e) {
			throw new TranslationException(error("request", inXSL, e), e);
		}
	}

	/**
	 * Read the supplier's answer into the document the output stylesheet works on: HTML
	 * through nekohtml, anything else as XML.
	 * @throws XMLFormatException if the answer cannot be parsed
	 */
	public Document getSourceDocument(String request, String input) throws ConnectorException {
		Document doc;
		try {
			if ("HTML".equals(dataFormat)) {
				DOMParser parser = new DOMParser();
				parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
						"org.apache.xerces.dom.DocumentImpl");
				parser.parse(new InputSource(new StringReader(input)));
				doc = parser.getDocument();
			}
			else
				doc = DOMUtilities.parse(input);
		}
		catch (Exception e) {
			throw new XMLFormatException(error("response", null, e), e);
		}
		return getSourceDocument(request, doc);
	}

	/**
	 * The document the output stylesheet works on: the answer itself, or the answer together
	 * with the request when IncludeRequest is set.
	 */
	public Document getSourceDocument(String request, Document input) {
		if (!includeRequest || input == null)
			return input;
		try {
			Document doc = DOMUtilities.newDocument();
			Element root = doc.createElement(SOURCE_ROOT);
			doc.appendChild(root);
			Element req = DOMUtilities.addElement(root, SOURCE_REQUEST);
			if (request != null) {
				try {
					req.appendChild(doc.importNode(DOMUtilities.parse(request).getDocumentElement(), true));
				}
				catch (Exception e) {
					// a request that is not XML goes in as text
					req.appendChild(doc.createTextNode(request));
				}
			}
			Element resp = DOMUtilities.addElement(root, SOURCE_RESPONSE);
			if (input.getDocumentElement() != null)
				resp.appendChild(doc.importNode(input.getDocumentElement(), true));
			return doc;
		}
		catch (Exception e) {
			cat.error("Unable to add the request to the response of " + supplierId + ":" + name + ": " + e.getMessage());
			return input;
		}
	}

	/**
	 * Translate the answer with the output stylesheet; the translated response is then
	 * sampled for validation against the original answer.
	 */
	public Document translateResponse(int sessionId, String request, Document source, Document original)
			throws TranslationException {
		Document translated = transformResponse(source);
		if (validator != null)
			validator.validateResponse(sessionId, request, translated, original);
		return translated;
	}

	/**
	 * As above, for an answer that was received as text.
	 */
	public Document translateResponse(int sessionId, String request, Document source, String original)
			throws TranslationException {
		Document translated = transformResponse(source);
		if (validator != null)
			validator.validateResponse(sessionId, request, translated, original);
		return translated;
	}

	private Document transformResponse(Node source) throws TranslationException {
		try {
			DOMResult result = new DOMResult();
			xmlWrapper.applyXSL(new DOMSource(source), outXSLPath, null, result, supplierId, null);
			return (Document) result.getNode();
		}
		catch (Exception e) {
			throw new TranslationException(error("response", outXSL, e), e);
		}
	}

	private String error(String what, String xsl, Exception e) {
		StringBuffer buf = new StringBuffer();
		buf.append("Error translating ").append(what).append(". Type=Supplier, Code=").append(supplierId);
		buf.append(", Message=").append(name);
		if (xsl != null)
			buf.append(", XSL=").append(xsl);
		buf.append(", Error=").append(e.getMessage());
		return buf.toString();
	}
}
