package com.melsania.messaging;

import com.melsania.exception.MelsaNiaMessageException;
import com.melsania.utils.DOMUtilities;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML Gateway Interface - MessageClientBase.java
 * <p/>
 * This class defines an object that constructs an XML message, or an array of
 * XML messages, and submits the content to the server for processing.  Other
 * classes that extend upon this base-class will take care of the actual
 * transport (SOAP/HTTP) layer.  This class takes care of the construction of
 * a message for transport.
 * <p/>
 * The exact methods that will be available to construct this message will vary
 * depending on the SOAP implementation that is being used.
 */
public abstract class MessageClientBase
	implements MessageClientInterface
{
	// Constants.
	private static final String NO_ENDPOINT_URL =
		"MessageClient.sendMessage(): No endpoint URL defined.";


	// Constants.
	protected static final String CHARSET = "utf-8";
	/**
	 * Subclasses send this header on every post. Its charset must match CHARSET, because the
	 * envelope bytes are encoded with that charset.
	 */
	protected static final String CONTENT_TYPE_KEY = "Content-Type";
	protected static final String CONTENT_TYPE_VAL =
		"text/xml; charset=\"utf-8\"";


	// Attributes.
	protected static Logger cat = Logger.getLogger(MessageClient.class);
	/**
	 * This is read once when the class loads. A later change to the logger level does not switch
	 * the guarded debug output on or off.
	 */
	protected static boolean debug = cat.isDebugEnabled();

	/**
	 * Subclasses read these fields at send time, and null means unset. All setters replace them
	 * directly, so a change affects every later post from this client.
	 */
	protected URL url = null;
	protected Element header = null;
	protected String username = null;
	protected String password = null;
	protected boolean mustUnderstand = false;
	protected String soapAction = null;
	protected Map headers = null;


	/**
	 * Empty Constructor.
	 */
	MessageClientBase()
	{
	}


	/**
	 * Constructor.
	 * @param url is the <code>java.net.URL</code> to which the SOAP request
	 *        will be submitted.
	 */
	MessageClientBase(URL url)
	{
		super();

		this.url = url;
	}


	/**
	 * Constructor.
	 * @param url is the <code>java.net.URL</code> to which the SOAP request
	 *        will be submitted.
	 */
	MessageClientBase(URL url, String soapHeader)
	{
		super();

		this.url = url;
		// A null, empty or unparsable header is only logged, and header keeps its previous value.
		setHeaderPayload(soapHeader);
	}


	/**
	 * Method that will construct a connection to an HTTP URL.  If the
	 * credentials are set then this method will take care of associating
	 * the credentials with the URL interface.
	 */
	final URL getPostURL(URL url)
	{
		// Check the username/password and construct a connection.
		if ((username != null) && (username.length() > 0) &&
			(password != null) && (password.length() > 0))
		{
			StringBuffer buf = new StringBuffer();

			// Append the protocol.
			buf.append(url.getProtocol());
			buf.append("://");

			// Append the username/password.
			buf.append(username);
			buf.append(':');
			buf.append(password);
			buf.append('@');

			// Append the host and then the port.
			buf.append(url.getHost());
			buf.append(':');
			buf.append(Integer.toString(url.getPort()));

			// Append the path, query and fragment of the service.
			buf.append(url.getFile());
			if (url.getRef() != null)
			{
				buf.append('#');
				buf.append(url.getRef());
			}

			String urlstr = buf.toString();
			// The password is masked only where it appears as the exact ":password@" sequence.
			if (debug)
				cat.debug("Service provider URL set to: " +
					urlstr.replace(":" + password + "@", ":****@"));

			try
			{
				return(new URL(urlstr));
			}
			catch (Throwable e)
			{
				cat.debug(
					"Unable to use URL " +
					urlstr.replace(":" + password + "@", ":****@") +
					", revering to defaut."
				);
				// If the built URL is rejected, the caller gets the original URL without
				// credentials.
				return(url);
			}
		}
		// Don't do anything.
		else
		{
			// Both username and password must be non-empty, otherwise the URL is returned
			// unchanged.
			return(url);
		}
	}


	/**
	 * Allows the user to set an alternative URL. This URL will be used for
	 * all subsequent message posts.
	 */
	public void setURL(URL url)
	{
		this.url = url;
	}


	/**
	 * Allows the user to set the username.
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}


	/**
	 * Allows the user to set the password.
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}


	/**
	 * A method to set the SOAP Action of a post.
	 */
	public void setSOAPAction(String soapAction)
	{
		if (debug)
			cat.debug("SOAP action set to " + soapAction + " for " + toString());

		this.soapAction = soapAction;
	}


	/**
	 * A method to set HTTP headers.
	 */
	public void setHTTPHeaders(Map headers)
	{
		this.headers = headers;

		// Log all headers that we now have.
		if ((debug) && (headers != null))
		{
			// Keys and values are cast to String, so with debug on, a map holding other types
			// throws ClassCastException here.
			Iterator keys = headers.keySet().iterator();
			while (keys.hasNext())
			{
				String name = (String) keys.next();
				String value = (String) headers.get(name);
				cat.debug(
					"Initialising message client with header " + name + ": " +
					value
				);
			}
		}
	}


	/**
	 * A method to set the mustUnderstand attribute of headers that will be
	 * send to the supplier system.
	 */
	public void setMustUnderstand(boolean mustUnderstand)
	{
		this.mustUnderstand = mustUnderstand;
	}


	/**
	 * Method to wrap the request in a SOAP Envelope. This method also takes
	 * care of adding any userdefined header parameters.
	 */
	protected String wrapInSOAP(String payload, SOAPHeader header)
	{
		StringBuffer buf = new StringBuffer();

		// Open the SOAP Envelope tag.
		buf.append("<soap:Envelope xmlns:soap=\"");
		// This is the SOAP 1.1 envelope namespace.
		buf.append("http://schemas.xmlsoap.org/soap/envelope/");
		buf.append("\">\n");

		// Write the header.
		try
		{
			// The header goes before the Body. If serialising it fails, the envelope is still
			// built, only without the header.
			if (header != null)
				buf.append(DOMUtilities.serialise(header));
		}
		catch (Throwable e)
		{
			cat.error(
				"Error serialising SOAP header for proxy to supplier: " +
				e.getMessage()
			);
			if (debug)
				cat.debug(e.getMessage(), e);
		}

		// Write the body.
		buf.append("  <soap:Body>\n");
		// The payload is inserted verbatim, not escaped, so it must already be well-formed XML.
		buf.append(payload);
		buf.append("\n  </soap:Body>\n");

		// Close the SOAP Envelope tag.
		buf.append("</soap:Envelope>");

		return(buf.toString());
	}


	/**
	 * Method to set the header payload in the MessageClient.
	 */
	public void setHeaderPayload(String payload)
	{
		// Check the payload is valid.
		if ((payload == null) || (payload.length() == 0))
			return;

		// Parse the header to an element.
		try
		{
			Document messageHeaderAsDom = DOMUtilities.parse(payload);
			// Only the root element is kept, and it stays attached to the parsed document.
			this.header = messageHeaderAsDom.getDocumentElement();
		}
		catch (Exception e)
		{
			cat.error("Error parsing SOAP header: " + e.getMessage());
		}
	}


	/**
	 * A method to add a SOAP Header section to a SOAP Envelope.
	 */
	protected void addSOAPHeader(SOAPEnvelope envelope, SOAPHeader header)
	{
		// If the headerPayload is not present then return.
		if (header == null)
			return;

		// Add the headerPayload to the message.
		try
		{
			Document doc = envelope.getOwnerDocument();
			SOAPHeader target = envelope.getHeader();
			// Only element children are copied, so whitespace text and comments between header
			// entries are dropped.
			NodeList content = header.getChildNodes();
			for (int i = 0;  i < content.getLength();  i++)
			{
				Node node = content.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					// The nodes belong to another document and must be imported before they can be
					// appended to this envelope.
					target.appendChild(doc.importNode(node, true));
				}
			}
		}
		catch (SOAPException e)
		{
			cat.error(
				"Unable to add SOAP header to request SOAP Envelope: " +
				e.getMessage()
			);
			if (debug)
			{
				cat.debug(e.getMessage(), e);
			}
		}
	}


	/**
	 * A method to send a SOAP message.
	 */
	public Document sendMessage(
		InputSource request, SOAPHeader header,
		int cTimeout, int soTimeout) throws Exception
	{
		// Check that a URL was defined in the constructor.
		if (this.url == null)
			throw new MelsaNiaMessageException(NO_ENDPOINT_URL);

		// Invoke the sub-methods.
		return(sendMessage(this.url, request, header, cTimeout, soTimeout));
	}


	/**
	 * A method to send a SOAP message.
	 */
	public Document sendMessage(URL url, Document request, SOAPHeader header)
		throws Exception
	{
		// Zero is passed for both the connection and the socket timeout.
		return sendMessage(url, request, header, 0, 0);
	}


	/**
	 * A method to send a SOAP message.
	 */
	public Document sendMessage(
		URL url, Document request, SOAPHeader header,
		int cTimeout, int soTimeout) throws Exception
	{
		// The request must be non-null, since its root element is what gets sent.
		return(
			sendMessage(
				url, request.getDocumentElement(), header, cTimeout, soTimeout
			)
		);
	}


	/**
	 * A method to send a SOAP message.
	 */
	public Document sendMessage(
		Document request, SOAPHeader header, int cTimeout, int soTimeout)
		throws Exception
	{
		// Check that a URL was defined in the constructor.
		if (this.url == null)
			throw new MelsaNiaMessageException(NO_ENDPOINT_URL);

		// Invoke the sub-methods.
		return(sendMessage(this.url, request, header, cTimeout, soTimeout));
	}


	/**
	 * A method to send a SOAP message.
	 */
	public Document sendMessage(URL url,
											InputSource request, SOAPHeader header,
											int cTimeout, int soTimeout) throws Exception
	{
		// Build the DOM from the request.
		DOMParser parser = new DOMParser();
		// This parses with Xerces and then sends the resulting Document through the Document
		// overload.
		parser.parse(request);
		Document doc = parser.getDocument();

		return(sendMessage(url, doc, header, cTimeout, soTimeout));
	}


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider.
	 * @param url is the URL to use when contacting the Web-Service
	 *            that implements the requested SOAP service.
	 * @param request is a <code>DOM</code> representation of the
	 *            request message.
	 * @param header is the header payload that should be added to this
	 *               message.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return a <code>DOM</code> representation fo the response.
	 * @throws Exception If an error occurs during processing.
	 */
	public abstract Document sendMessage(URL url,
										 Element request, SOAPHeader header,
										 int cTimeout, int soTimeout) throws Exception;
}
