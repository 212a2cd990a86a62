/*
 * Sends SOAP requests with Apache Axis. The two public send methods first build a configured Call
 * through createSOAPCall, then invoke it. sendMessage sends a single body element and returns the
 * first body element of the response. sendEnvelope sends a whole envelope and returns the whole
 * response envelope. An AxisFault is not thrown on to the caller: it is turned into an XML fault
 * document, so callers always get a DOM back. Both methods reset and dispose the current Axis
 * MessageContext when they finish.
 */
package com.melsania.messaging;

import com.melsania.utils.DOMUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Transport;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageClientAXIS extends MessageClientBase {

	private static final String NO_REQUEST_BODY =
		"MessageClientAXIS.sendMessage(): SOAP Request is empty or 'null'.";

	private static final String NO_RESPONSE_BODY =
		"MessageClientAXIS.sendMessage(): SOAP Response is empty or 'null'.";

	private static final String MSG_CLIENT_SEND =
		"MessageClientAXIS.sendMessage(): Sending request to: ";
		
	MessageClientAXIS() {
		
		super();
		
	}
	
	MessageClientAXIS(URL url) {
		
		super(url);
		
	}

    MessageClientAXIS(URL url, String header) {
    	
    	super(url,header);
        
    }

    /**
     * Escapes only &, < and > so the fault string can sit inside an XML element; for example "a<b"
     * becomes "a&lt;b", and null is returned unchanged.
     */
    private static String escapeText(String s) {
        if (s == null) return s;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') out.append("&amp;");
            else if (c == '<') out.append("&lt;");
            else if (c == '>') out.append("&gt;");
            else out.append(c);
        }
        return out.toString();
    }
    
    /**
     * Timeouts arrive in seconds and are converted to milliseconds, so 30 becomes 30000.
     * Credentials and the SOAPAction are set only when the inherited fields are non-null.
     */
    private final Call createSOAPCall(URL url, int connectionTimeout, int receiveTimeout, SOAPHeader headers) throws ServiceException {


		//create new service
		Service service = new Service();
		Call call = (Call) service.createCall();

		//set connection timeout
		call.setProperty("axis.connection.timeout", new Integer(connectionTimeout*1000));

		//set response timeout
		call.setTimeout(new Integer(receiveTimeout*1000));

		//set user name for basic authentication?
		if (username!=null) call.setUsername(username);

		//set password for basic authentication?
		if (password!=null) call.setPassword(password);

		// A SOAPAction is sent only when one is configured; otherwise Axis keeps its default
		// behaviour.
		if (soapAction!=null) {

			call.setUseSOAPAction(true);
			call.setSOAPActionURI(soapAction);

		}

		//enable GZIP compression?
		boolean isContentEncodingGZIP = false;
		boolean isAcceptEncodingGZIP = false;
		// Compression is chosen from the client's own headers field, not from the SOAP headers
		// parameter; only the exact value "gzip" enables it.
		if (this.headers!=null) {
			isContentEncodingGZIP = ("gzip".equals(this.headers.get("Content-Encoding")));
			isAcceptEncodingGZIP = ("gzip".equals(this.headers.get("Accept-Encoding")));
			if (isContentEncodingGZIP) call.setProperty("transport.http.gzipRequest",Boolean.TRUE);
			if (isAcceptEncodingGZIP) call.setProperty("transport.http.acceptGzip",Boolean.TRUE);
		}

		//set target endpoint
		call.setTargetEndpointAddress(url);

		// The gzip transport name is set only after the endpoint is known, because the transport
		// is looked up by the URL's protocol.
		if(isContentEncodingGZIP || isAcceptEncodingGZIP) {
			String protocol = url.getProtocol();
			if(protocol != null) {
				Transport transport = call.getTransportForProtocol(protocol);
				if(transport != null)
                    transport.setTransportName("http-gzip");
			}
		}
		
		//set outgoing SOAP header elements
		if(this.header != null)
			call.addHeader(new SOAPHeaderElement(this.header));
		
		// The headers parameter shadows the field. Only its element children become SOAP header
		// elements, so text and comment nodes between them are skipped.
		if (headers!=null) {
			NodeList nl = headers.getChildNodes();

			for (int i=0; i<nl.getLength(); i++) {

				Node child = nl.item(i);

				if (child.getNodeType()==Node.ELEMENT_NODE) {

					//add SOAP header element
					call.addHeader(new SOAPHeaderElement((Element)child));

				}

			}
		}

        return call;
    }
    
	/**
	 * Throws before any network work if request is null. Other failures are logged at debug level
	 * and rethrown; an AxisFault comes back as a fault document instead.
	 */
	public Document sendMessage(URL url, Element request, SOAPHeader headers, int connectionTimeout, int receiveTimeout) throws Exception {

		if (request==null) throw new Exception("Request is empty!");

		// Apache Axis implementation
		try {
		    final Call call = createSOAPCall(url, connectionTimeout, receiveTimeout, headers);
		    final SOAPBodyElement input = new SOAPBodyElement(request);
            final Vector elems = (Vector)call.invoke(new SOAPBodyElement[] {input});
			// Only the first returned body element is used; any further ones are dropped.
			final SOAPBodyElement elem = (SOAPBodyElement) elems.get(0);
			return elem.getAsDocument();
		} catch(AxisFault soap) {
		    cat.error("Error sending SOAP request: "+soap.getMessage());
			Element[] detail = soap.getFaultDetails();
			StringBuffer buf = new StringBuffer();
			// Builds a bare SOAP-ENV:Fault element, not a full envelope, matching the body element
			// a successful call returns.
			buf.append("<SOAP-ENV:Fault xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
			buf.append("  <faultstring>");
			buf.append(escapeText(soap.getFaultString()));
			buf.append("</faultstring>\n");
			buf.append("  <faultcode>");
			buf.append(soap.getFaultCode().toString());
			buf.append("</faultcode>\n");
			buf.append("  <detail>");
			// Each fault detail element is serialised and placed inside the detail element, one
			// per line.
			for(int i=0; i<detail.length; i++) {
				buf.append("    ");
				buf.append(DOMUtilities.serialise(detail[i]));
				buf.append("\n");
			}
			buf.append("  </detail>\n");
			buf.append("</SOAP-ENV:Fault>\n");
			return DOMUtilities.parse(buf.toString());
		} catch(Exception e) {
			//display error
			if (debug) cat.debug(e.getMessage(),e);

			throw e;
		    
		} finally {
            // Runs on success, fault and error alike, so per-call Axis state is cleared before the
            // next call on this thread.
            final MessageContext ctx = MessageContext.getCurrentContext();
            if (ctx != null) {
			    ctx.reset();
			    ctx.dispose();
            }
		}
	}

	/**
	 * Round-trips the DOM through bytes because the Axis SOAPEnvelope is built from an input
	 * stream. Only AxisFault is caught here; other exceptions propagate without the debug log that
	 * sendMessage writes.
	 */
	public Document sendEnvelope(URL url, Document request, SOAPHeader headers, int connectionTimeout, int receiveTimeout) throws Exception {

		if (request==null) throw new Exception("Request is empty!");

		try {

			//serialise request into byte array
			ByteArrayOutputStream ostr = new ByteArrayOutputStream();
			DOMUtilities.serialise(request,ostr);
			ostr.flush();

			//convert into byte array
			byte[] binary = ostr.toByteArray();

			//make sure request is not empty
			if ((binary==null) || (binary.length==0)){
				cat.error(NO_REQUEST_BODY);
				return null;
			}
			// 	convert to input stream?
			ByteArrayInputStream istr = new ByteArrayInputStream(binary);
			SOAPEnvelope requestSOAPEnvelope = new SOAPEnvelope(istr);

			//configure call element
			final Call call = createSOAPCall(url, connectionTimeout, receiveTimeout, headers);
			final SOAPEnvelope responseSOAPEnvelope = call.invoke(requestSOAPEnvelope);
			return responseSOAPEnvelope.getAsDocument();

		} catch(AxisFault soap) {

			cat.error("Error sending SOAP request: "+soap.getMessage());

			//on SOAP fault, create new SOAP envelope with fault detail
			Element[] detail = soap.getFaultDetails();
			StringBuffer buf = new StringBuffer();

			// On a fault, wraps the Fault in a full Envelope with an empty Header, so callers get
			// the same shape as a normal response.
			buf.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
			buf.append("  <SOAP-ENV:Header>\n");
			buf.append("  </SOAP-ENV:Header>\n");
			buf.append("  <SOAP-ENV:Body>\n");
			buf.append("    <SOAP-ENV:Fault>\n");
			buf.append("      <faultstring>");
			buf.append(escapeText(soap.getFaultString()));
			buf.append("</faultstring>\n");
			buf.append("      <faultcode>");
			buf.append(soap.getFaultCode().toString());
			buf.append("</faultcode>\n");
			buf.append("      <detail>");
			for(int i=0; i<detail.length; i++) {
				buf.append("        ");
				buf.append(DOMUtilities.serialise(detail[i]));
				buf.append("\n");
			}
			buf.append("      </detail>\n");
			buf.append("    </SOAP-ENV:Fault>\n");
			buf.append("  </SOAP-ENV:Body>\n");
			buf.append("</SOAP-ENV:Envelope>");

			//convert to DOM
			return DOMUtilities.parse(buf.toString());
		    
		} finally {
            final MessageContext ctx = MessageContext.getCurrentContext();
            if (ctx != null) {
                ctx.reset();
                ctx.dispose();
            }
		}
	}

}
