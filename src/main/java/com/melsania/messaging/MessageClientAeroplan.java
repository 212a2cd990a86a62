/*
 * Builds SOAP request bytes and posts them over HTTP. Both send methods put the XML declaration
 * and a newline in front of the body, encode the text with the configured charset and hand the
 * bytes to post(). post() sends the bytes, picks the response or error stream, parses it through a
 * SAX reader into a DOM, and always disconnects. setEncoding should be called before sending,
 * because it updates the charset, the Content-Type and the XML declaration together.
 */
package com.melsania.messaging;

import com.melsania.utils.DOMUtilities;
import com.melsania.utils.XMLReaderProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Posts SOAP over a plain HttpURLConnection. The timeouts, given in seconds, are applied to the
 * connection; the SOAP header argument is not used by this client.
 */
public class MessageClientAeroplan extends MessageClientBase {
	
	/**
	 * Defaults kept consistent with one another; setEncoding rewrites all three in step.
	 */
	private String encoding = "utf-8";
	private String content = "text/xml; charset=\"utf-8\"";
	private String xmlheader = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	
	MessageClientAeroplan() { super(); }	
	
	MessageClientAeroplan(URL url) { super(url); }

    MessageClientAeroplan(URL url, String header) { super(url,header); }
    
	/**
	 * For example, "iso-8859-1" gives the content type text/xml; charset="iso-8859-1" and a
	 * matching XML declaration, and request bytes are encoded the same way.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
		this.content = "text/xml; charset=\""+encoding+'"';
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"");
		buf.append(encoding);
		buf.append("\"?>");
		this.xmlheader = buf.toString();
	}
	
	/**
	 * Replaces only the XML declaration, so after this the declared encoding can differ from the
	 * charset used for the bytes.
	 */
	public void setHeader(String hdr) {
		xmlheader = hdr;
	}
	
	/**
	 * A timeout of zero or less is skipped, which leaves the connection's default.
	 */
	private Document post(URL url, byte[] request, int cTimeout, int soTimeout) throws Exception {
		final HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		if (cTimeout > 0) conn.setConnectTimeout(cTimeout*1000);
		if (soTimeout > 0) conn.setReadTimeout(soTimeout*1000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",content);
		conn.setRequestProperty("Accept","text/xml");
		if(soapAction!=null) conn.setRequestProperty("SOAPAction",soapAction);
		
		// Basic authentication is added only when both username and password are non-empty. For
		// example "user" and "pw" are joined as "user:pw", Base64-encoded and prefixed with "Basic
		// ".
		if((username != null) && (username.length() > 0)
				&& (password != null) && (password.length() > 0)) {
			String value = null;

			//combine
			StringBuffer credentials = new StringBuffer();
			credentials.append(username);
			credentials.append(':');
			credentials.append(password);
			// getBytes() without an argument uses the platform default charset for the
			// credentials.
			byte[] tmp = credentials.toString().getBytes();
			tmp = Base64.encodeBase64(tmp);
			if (tmp != null) value = "Basic "+new String(tmp);				

			//set property
            if (value != null) conn.setRequestProperty("Authorization",value);
		}
		
		try {
		final OutputStream ostr = conn.getOutputStream();
		final BufferedOutputStream bostr = new BufferedOutputStream(ostr);
		bostr.write(request);
		bostr.flush();
		ostr.flush();
		bostr.close();

		final int rcode = conn.getResponseCode();
		// A 500 status is read from the error stream so the SOAP fault body can be parsed. Other
		// statuses use getInputStream, which throws for codes of 400 and above.
		final InputStream istr = (rcode!=500?conn.getInputStream():conn.getErrorStream());
		final BufferedInputStream bistr = new BufferedInputStream(istr);
	    InputSource input = new InputSource(bistr);
	    
	    final SAXParserFactory pfactory = SAXParserFactory.newInstance();
	    pfactory.setNamespaceAware(true);
	    // do not resolve external entities in the remote response
	    pfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    pfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    final SAXParser parser = pfactory.newSAXParser();
	    XMLReader reader = parser.getXMLReader();
	    reader = new XMLReaderProxy(reader);
	    try {
		    // An identity Transformer turns the SAX events into a DOM.
		    SAXSource source = new SAXSource(reader,input);
	    	final TransformerFactory fact = TransformerFactory.newInstance();
	    	final Transformer transformer = fact.newTransformer();
	    	final DOMResult result = new DOMResult();
	    	transformer.transform(source,result);
	    	Node node = result.getNode();
	    	// A DOMResult created without a node normally holds a Document; any other node falls
	    	// back to its owner document.
	    	if(node instanceof Document) return (Document)node;
	    	else return node.getOwnerDocument();
	    } catch(Throwable e) {
	    	// Any parse or transform failure is rethrown as a plain Exception that carries only
	    	// the message.
	    	throw new Exception("Unable to parse SOAP response: "+e.getMessage());
	    } finally {
	    	bistr.close();
	    }
		} finally {
			// Disconnect runs whether the post succeeded or failed, so the connection is released
			// on every path.
			conn.disconnect();
		}
	}
	
	/**
	 * The serialised element is wrapped into an envelope by wrapInSOAP with a null second
	 * argument. Any failure is rethrown with its cause attached.
	 */
	public Document sendMessage(URL url, Element request, SOAPHeader headers, int connectionTimeout, int receiveTimeout) throws Exception {

		if (request==null) throw new Exception("Request is empty!");

		// HTTP implementation
		try {
			final String payload = DOMUtilities.serialise(request);
			StringBuffer buf = new StringBuffer();
			buf.append(xmlheader);
			buf.append('\n');
			buf.append(wrapInSOAP(payload,null));
			String envelope = buf.toString();
		    final byte[] binary = envelope.getBytes(encoding);
		    return post(url,binary,connectionTimeout,receiveTimeout);
		} catch(Throwable e) {
			throw new Exception("Error invoking Web-Service: "+e.getMessage(),e);
		}
	}

	/**
	 * The document is treated as a complete envelope and is only prefixed with the declaration.
	 * Unlike sendMessage, the wrapped exception carries only the message, not the cause.
	 */
	public Document sendEnvelope(URL url, Document request, SOAPHeader headers, int connectionTimeout, int receiveTimeout) throws Exception {

		if (request==null) throw new Exception("Request is empty!");

		try {
			StringBuffer buf = new StringBuffer();
			buf.append(xmlheader);
			buf.append('\n');
			buf.append(DOMUtilities.serialise(request));
			String envelope = buf.toString();
		    final byte[] binary = envelope.getBytes(encoding);
		    return post(url,binary,connectionTimeout,receiveTimeout);
		} catch(Throwable e) {
			throw new Exception("Error invoking Web-Service: "+e.getMessage());
		}
	}
	
	/**
	 * Always throws; this client has no string-based request path.
	 */
	public String sendRequest(URL url, String request, SOAPHeader headers, int connectionTimeout, int receiveTimeout) throws Exception {
		throw new Exception("Not implemented for this SOAP client type.");
	}
	
}
