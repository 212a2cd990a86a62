package com.melsania.messaging;

import com.melsania.utils.DOMUtilities;
import com.melsania.utils.XMLReaderProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Proxy-Servlet for XML Gateway Interface
 * MessageClientJAXP.java<br>
 * <p/>
 * This class defines an object that constructs an XML message, or an array
 * of XML messages, and submits the content to the server for processing.
 * <p/>
 * This class will use the JAXP API's to perform the messaging.
 * This will allow for the transport of messages over SOAP and HTTP.
 */
public class MessageClientJAXP
	extends MessageClientBase
{
	// Constants.
	private static final String NO_REQUEST_BODY =
		"MessageClientJAXP.sendMessage(): SOAP Request is empty or 'null'.";
	private static final String NO_RESPONSE_BODY =
		"MessageClientJAXP.sendMessage(): SOAP Response is empty or 'null'.";
	private static final String MSG_CLIENT_SEND =
		"MessageClientJAXP.sendMessage(): Sending request to: ";


	MessageClientJAXP()
	{
	}


	MessageClientJAXP(URL url)
	{
		super(url);
	}


	MessageClientJAXP(URL url, String soapHeader)
	{
		super(url, soapHeader);
	}


	private SAXSource post(URL url, byte[] request) throws Exception
	{
		return post(url, request, 0, 0);
	}


	private SAXSource post(URL url, byte[] request, int cTimeout, int soTimeout) throws Exception
	{
		// This returns a SAXSource over the open response stream. The response is not parsed until
		// the source is transformed.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if (cTimeout > 0)
			conn.setConnectTimeout(cTimeout * 1000);
		if (soTimeout > 0)
			conn.setReadTimeout(soTimeout * 1000);

		// Set the default values.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");

		// Set the Content-Type.
		conn.setRequestProperty(CONTENT_TYPE_KEY, CONTENT_TYPE_VAL);
		conn.setRequestProperty("Accept", "text/xml");
		// The SOAPAction header is sent only when one has been set.
		if (soapAction != null)
			conn.setRequestProperty("SOAPAction", soapAction);

		// Deal with the authentication of the user.
		if ((username != null) && (username.length() > 0) &&
			(password != null) && (password.length() > 0))
		{
			StringBuffer buf = new StringBuffer();
			buf.append(username);
			buf.append(':');
			buf.append(password);
			// These bytes use the platform default charset.
			byte[] token = buf.toString().getBytes();
			byte[] encoded = Base64.encodeBase64(token);
			// For example, "a:b" encodes to "Basic YTpi".
			String value = "Basic " + new String(encoded);
			conn.setRequestProperty("Authorization", value);
		}

		// Write all other HTTP headers (only once).
		if (headers != null)
		{
			// These are applied after the defaults, so a caller header can replace Content-Type,
			// Accept, SOAPAction or Authorization. The map is cleared afterwards, so later posts
			// send none of them until setHTTPHeaders is called again.
			Iterator keys = headers.keySet().iterator();
			while (keys.hasNext())
			{
				String name = (String) keys.next();
				String value = (String) headers.get(name);
				conn.setRequestProperty(name, value);
			}

			// Furthermore destroy the map to minimize HTTP-overhead.
			headers = null;
		}

		// Write the message content to the OutputStream instance.
		OutputStream ostr = conn.getOutputStream();
		BufferedOutputStream bostr = new BufferedOutputStream(ostr);
		try
		{
			bostr.write(request);
			bostr.flush();
			ostr.flush();
		}
		finally
		{
			bostr.close();
		}

		// Parse the response into an InputSource.
		InputStream istream;
		try
		{
			istream = conn.getInputStream();
		}
		catch (IOException e)
		{
			conn.disconnect();
			throw e;
		}
		// HttpURLConnection throws IOException here for error statuses, so a fault returned with
		// status 500 reaches the caller as an exception.
		BufferedInputStream bistream = new BufferedInputStream(istream);
		InputSource input = new InputSource(bistream);

		// Create a SAX handler that does not resolve external entities.
		SAXParserFactory pfactory = SAXParserFactory.newInstance();
		pfactory.setNamespaceAware(true);
		// External general and parameter entities in the response are not fetched.
		pfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		pfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = pfactory.newSAXParser();

		XMLReader reader = parser.getXMLReader();
		reader = new XMLReaderProxy(reader);

		return(new SAXSource(reader, input));
	}
	
	private Document returnDocument(SAXSource source) throws Exception
	{
		if (source == null)
		{
			throw new Exception("Response is empty!");
		}
		
		// Parse the SAXSource into a DOM Document.
		try
		{
			TransformerFactory fact = TransformerFactory.newInstance();
			Transformer transformer = fact.newTransformer();
			DOMResult result = new DOMResult();
			// The identity transform is what actually reads and parses the response stream.
			transformer.transform(source, result);
			
			Node node = result.getNode();
			// A DOMResult created without a node normally yields a Document, and the owner
			// document covers any other case.
			return((node instanceof Document) ? (Document) node:
				node.getOwnerDocument());
		}
		catch (Throwable e)
		{
			throw new Exception(
				"Unable to parse SOAP response: " + e.getMessage(), e
			);
		}
		finally
		{
			closeQuietly(source);
		}
	}
	
	private String returnString(SAXSource source) throws Exception
	{
		if (source == null)
		{
			throw new Exception("Response is empty!");
		}
		
		// Serialise the SAXSource into a string.
		try
		{
			TransformerFactory fact = TransformerFactory.newInstance();
			Transformer transformer = fact.newTransformer();
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			// The returned string has no XML declaration.
			transformer.setOutputProperty("omit-xml-declaration", "yes");
			transformer.transform(source, result);
			writer.flush();
			
			return writer.toString();
		}
		catch (Throwable e)
		{
			throw new Exception(
				"Unable to parse SOAP response: " + e.getMessage(), e
			);
		}
		finally
		{
			closeQuietly(source);
		}
	}

	private static void closeQuietly(SAXSource source)
	{
		try
		{
			InputStream in = source.getInputSource().getByteStream();
			if (in != null)
				in.close();
		}
		catch (Exception e)
		{
			// Nothing further can be released.
		}
	}

	public Document sendMessage(URL url,
								 Element request, SOAPHeader header,
								 int cTimeout, int soTimeout) throws Exception
	{
		// If request is null then don't send it.
		if (request == null)
		{
			throw new Exception("Request is empty!");
		}

		try
		{
			// Serialise the DOM Document.
			String payload = DOMUtilities.serialise(request);
			// The header is written inside the envelope ahead of the Body.
			String envelope = wrapInSOAP(payload, header);

			// Extract the bytebuffer for transport.
			byte[] binary = envelope.getBytes(CHARSET);
			// Any failure from serialising through to parsing is rethrown with the original as its
			// cause.
			SAXSource source = post(url, binary, cTimeout, soTimeout);
			return returnDocument(source);
		}
		catch (Throwable e)
		{
			throw new Exception(
				"Error invoking Web-Service: " + e.getMessage(), e
			);
		}
	}
	
	public String sendRequest(URL url, String envelope,
								  SOAPHeader header) throws Exception
	{
		// If request is null then don't send it.
		if (envelope == null || envelope.length() == 0)
		{
			throw new Exception("Request is empty!");
		}
		
		if (header != null)
		{
			// Build the DOM from the request.
			Document request = DOMUtilities.parse(envelope);
			Element root = request.getDocumentElement();
			// The header is imported and inserted as the first child of the root, ahead of any
			// existing Body.
			root.insertBefore(request.importNode(header, true), root.getFirstChild());
			envelope = DOMUtilities.serialise(request);
		}
		// This encodes with CHARSET to match the declared Content-Type.
		byte[] binary = envelope.getBytes(CHARSET);
		SAXSource source = post(url, binary);
		return returnString(source);
	}
	
	public Document sendEnvelope(URL url,
								  Document request, SOAPHeader header,
								  int cTimeout, int soTimeout) throws Exception
	{
		return null;
	}
	
}
