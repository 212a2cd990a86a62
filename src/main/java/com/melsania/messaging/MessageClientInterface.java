package com.melsania.messaging;

import java.net.URL;
import java.util.Map;

import javax.xml.soap.SOAPHeader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * XML Gateway Interface - MessageClientInterface.java
 * <p/>
 * This interface is the definition of an object that constructs an XML
 * message, or an array of XML messages, and submits the content to the
 * server for processing.
 * <p/>
 * The exact methods that will be available to construct this message will
 * vary depending on the SOAP implementation that is being used.
 */
public interface MessageClientInterface
{
	/**
	 * Allows the user to set an alternative URL. This URL will be used for
	 * all subsequent message posts.
	 */
	public void setURL(URL url);


	/**
	 * Allows the user to set the username.
	 */
	public void setUsername(String username);


	/**
	 * Allows the user to set the password.
	 */
	public void setPassword(String password);


	/**
	 * A method to set the SOAP Action of a post.
	 */
	public void setSOAPAction(String soapAction);


	/**
	 * A method to set HTTP headers.
	 */
	public void setHTTPHeaders(Map headers);


	/**
	 * A method to set the mustUnderstand attribute of headers that will be
	 * send to the supplier system.
	 */
	public void setMustUnderstand(boolean mustUnderstand);


	/**
	 * A method to set the SOAP header payload.
	 */
	public void setHeaderPayload(String payload);


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider using a form of socket and HTTP/TCP.
	 * @param request is a constructed <code>DOM</code> representation of
	 *            the request document.
	 * @param header is a <code>SOAPHeader</code> object that should be added
	 *               to the SOAP request.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return an <code>DOM</code> representation of the XML
	 *         response content that was provided by the SOAP Service
	 *         Provider.
	 * @throws Exception If an error occurs during processing.
	 */
	public Document sendMessage(Document request, SOAPHeader header,
										int cTimeout, int soTimeout) throws Exception;


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider using a form of socket and HTTP/TCP.
	 * @param url is the URL to use when contacting the Web-Service
	 *            that implements the requested SOAP service.
	 * @param request is a constructed <code>DOM</code> representation of
	 *            the request document.
	 * @param header is a <code>SOAPHeader</code> object that should be added
	 *               to the SOAP request.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return a <code>DOM</code> representation of the XML
	 *         response content that was provided by the SOAP Service
	 *         Provider.
	 * @throws Exception If an error occurs during processing.
	 */
	public Document sendEnvelope(URL url, Document request,
								  SOAPHeader header,
								  int cTimeout, int soTimeout) throws Exception;


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider using a form of socket and HTTP/TCP.
	 * @param request is a constructed <code>org.xml.sax.InputSource</code>
	 *            representation of the request document.  Note that
	 *            this should be a valid XML document.
	 * @param header is a <code>SOAPHeader</code> object that should be added
	 *               to the SOAP request.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return a <code>DOM</code> representation of the XML
	 *	       response content that was provided by the SOAP Service
	 *	       Provider.
	 * @throws Exception If an error occurs during processing.
	 */
	public Document sendMessage(InputSource request, SOAPHeader header,
										int cTimeout, int soTimeout) throws Exception;


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider using a form of socket and HTTP/TCP.
	 * @param url is the URL to use when contacting the Web-Service
	 *            that implements the requested SOAP service.
	 * @param request is a constructed <code>DOM Document</code>
	 *            representation of the request document.
	 * @param header is a <code>SOAPHeader</code> object that should be added
	 *               to the SOAP request.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return a <code>DOM</code> representation of the XML
	 *         response content that was provided by the SOAP Service
	 *         Provider.
	 * @throws Exception If an error occurs during processing.
	 */
	public Document sendMessage(URL url, Document request,
										SOAPHeader header,
										int cTimeout, int soTimeout) throws Exception;


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider using a form of socket and HTTP/TCP.
	 * @param url is the URL to use when contacting the Web-Service
	 *            that implements the requested SOAP service.
	 * @param request is a constructed <code>DOM Element</code>
	 *            representation of the request document.
	 * @param header is a <code>SOAPHeader</code> object that should be added
	 *               to the SOAP request.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return a <code>DOM</code> representation of the XML
	 *         response content that was provided by the SOAP Service
	 *         Provider.
	 * @throws Exception If an error occurs during processing.
	 */
	public Document sendMessage(URL url, Element request,
										SOAPHeader header,
										int cTimeout, int soTimeout) throws Exception;


	/**
	 * This method will take a constructed SOAP Request message and will
	 * perform the necessary steps to deliver this content to a SOAP
	 * service provider using a form of socket and HTTP/TCP.
	 * @param url is the URL to use when contacting the Web-Service
	 *            that implements the requested SOAP service.
	 * @param request is a constructed <code>org.xml.sax.InputSource</code>
	 *            representation of the request document.  Note that
	 *            this should be a valid XML document.
	 * @param header is a <code>SOAPHeader</code> object that should be added
	 *               to the SOAP request.
	 * @param cTimeout is the connection timeout.
	 * @param soTimeout is the socket timeout.
	 * @return a <code>DOM</code> representation of the XML
	 *	       response content that was provided by the SOAP Service
	 *	       Provider.
	 * @throws Exception If an error occurs during processing.
	 */
	public Document sendMessage(URL url, InputSource request,
										SOAPHeader header,
										int cTimeout, int soTimeout) throws Exception;
}
