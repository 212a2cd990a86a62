package com.melsania.messaging;

import com.melsania.utils.DOMUtilities;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.axis.soap.SOAPConnectionImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SAAJ based message client.
 */
public class MessageClientSAAJ extends MessageClientBase {
  private static final String NO_REQUEST_BODY      = "MessageClientSAAJ.sendMessage(): SOAP Request is empty or 'null'.";
  private static final String NO_RESPONSE_BODY     = "MessageClientSAAJ.sendMessage(): SOAP Response is empty or 'null'.";

  private static final String MESSAGE_FACTORY_PROPERTY   = "javax.xml.soap.MessageFactory";
  private static final String SUN_MESSAGE_FACTORY        = "com.sun.xml.soap.messaging.saaj.MessageFactoryImpl";
  private static final String CONNECTION_FACTORY_PROPERTY = "javax.xml.soap.SOAPConnectionFactory";
  private static final String SUN_CONNECTION_FACTORY      = "com.sun.xml.soap.messaging.saaj.";
  private static final String SOAP_FACTORY_PROPERTY = "javax.xml.soap.SOAPFactory";
  private static final String SUN_SOAP_FACTORY      = "com.sun.xml.soap.messaging.saaj.";
  private static final String ELEMENT_FACTORY_PROPERTY  = "javax.xml.soap.SOAPElementFactory";
  private static final String SUN_ELEMENT_FACTORY       = "com.sun.xml.soap.messaging.saaj.soap.impl.ElementFactory";

  /**
   * Constructs an instance of MessageClientSAAJ.
   */
  MessageClientSAAJ() {
  }

  /**
   * Constructs an instance of MessageClientSAAJ.
   *
   * @param   u   a destination for the messages.
   */
  MessageClientSAAJ(URL u) {
    super(u);
  }

  /**
   * Constructs an instance of MessageClientSAAJ.
   *
   * @param   u      a destination for the messages.
   * @param   soapHeader   a SOAP header for the messages.
   */
  MessageClientSAAJ(URL u, String soapHeader) {
    super(u, soapHeader);
  }

  /**
   *
   * @param   msg             a SOAP message.
   * @param   urlDestination  a SOAP message final destination.
   * @param   readTimeout     the receive timeout in seconds; 0 or less sets none.
   *
   * @return  SOAPMessage
   *
   * @throws  SOAPException
   */
  private final SOAPMessage call(SOAPMessage msg, final URL urlDestination, int readTimeout)
                                 throws    SOAPException {
    SOAPPart       soapPart = msg.getSOAPPart();

    /*
     * Set the Content-Type HTTP header according to SOAP spec
     * just to be on the safe side.
     */
    soapPart.setMimeHeader("Content-Type", "text/xml; charset=\"utf-8\"");
    /*
     * Set SOAPAction HTTP Header if any.
     */
    MimeHeaders  mmh = msg.getMimeHeaders();

    // setHeader replaces any SOAPAction already on the message rather than adding a second one.
    if (soapAction != null) {
      mmh.setHeader("SOAPAction",soapAction);
    }
    if (debug)
      cat.debug(
        new StringBuffer(128)
          .append("JAXM message client SOAP action is: ")
          .append(soapAction)
          .append(" for ")
          .append(toString())
          .toString()
      );
    /*
     * Add extra HTTP headers, then clear them.
     */
    if (headers != null) {
      // Extra headers must be added before saveChanges() so they go out with this request.
      for (Iterator iter=headers.keySet().iterator(); iter.hasNext(); ) {
        String  key = (String)iter.next();
        String  val = (String)headers.get(key);
        mmh.addHeader(key,val);
      }
      // The extra headers apply to one call only; later calls send none unless they are set again.
      headers = null;
    }
    /*
     * Save changes to the SOAP message.
     */
    msg.saveChanges();
    /*
     * Initiate the SOAP connection...
     */
    SOAPConnectionFactory  factory = SOAPConnectionFactory.newInstance();
    // A new connection is created for every call.
    SOAPConnection         connection = factory.createConnection();
    if (readTimeout > 0 && connection instanceof SOAPConnectionImpl)
      ((SOAPConnectionImpl)connection).setTimeout(new Integer(readTimeout*1000));
    /*
     * Send the SOAP envelope and wait for a response.
     */
    try {
      return connection.call(msg, getPostURL(urlDestination));
    }
    finally {
      connection.close();
    }
  }

  /**
   *
   * @param   msgIn   a SOAP message.
   *
   * @return  String
   *
   * @throws  SOAPException
   */
  private String returnString(SOAPMessage msgIn) throws SOAPException {
    Document doc = null;

    try {
      doc = returnDocument(msgIn);
      if (doc == null) {
        return null;
      }
      /*
       * Returns a string representation of a given DOM.
       */
      return DOMUtilities.serialise(doc);
    }
    catch (Throwable t) {
      // Any failure, including a SOAPException from returnDocument, is rewrapped with a
      // serialising message.
      throw new SOAPException(new StringBuffer(256)
        .append("Error serialising response: ")
        .append(t.getMessage()).toString(), t
      );
    }
  }

  /**
   *
   * @param   msgIn    a SOAP message.
   *
   * @return  Document
   *
   * @throws  SOAPException
   */
  private Document returnDocument(SOAPMessage  msgIn) throws SOAPException {
    try {
      SOAPPart       sop = msgIn.getSOAPPart();
      SOAPEnvelope   soe = sop.getEnvelope();
      SOAPBody       sb  = soe.getBody();
      /*
       * If the Body has more than one child element, return the entire
       * envelope. Otherwise return the first child element as a document.
       */
      if (debug)
        cat.debug("Counting # of child elements in SOAP Body.");
      int        cnt = 0;
      NodeList   nl  = sb.getChildNodes();

      // Counts only element children, so whitespace text and comments between elements do not
      // affect the choice below.
      for (int i=0; nl != null && i < nl.getLength(); i++) {
        Node  n = nl.item(i);

        if (n.getNodeType() == Node.ELEMENT_NODE) {
          cnt ++;
        }
      }
      if (debug)
        cat.debug(
          new StringBuffer(128)
            .append("# of child elements are ")
            .append(cnt).toString()
        );
      /*
       * Test for # of child elements...
       */
      if (cnt > 1) {
        if (debug)
          cat.debug("Returning entire SOAP Envelope.");
        return soe.getOwnerDocument();
      }
      else {
        if (debug)
          cat.debug("Returning single SOAP Body child element.");
        Iterator  it = sb.getChildElements();

        while (it.hasNext()) {
          Object  obj = it.next();

          if (obj instanceof SOAPElement) {
            SOAPElement   se = (SOAPElement)obj;
            Document      d  = DOMUtilities.toDocument(se);
            Element       n  = d.getDocumentElement();
            // The element is taken out of its envelope, so prefixes declared on Body or Envelope
            // would no longer resolve. Every prefix visible at the element is redeclared on the
            // new root.
            Iterator      i  = se.getVisibleNamespacePrefixes();
            /*
             * Copy the namespace definition from SOAP Body into the parent node
             * since this information is required.
             */
            while (i.hasNext()) {
              String  pf = (String)i.next();

              // A null prefix stands for the default namespace and becomes a plain xmlns
              // attribute.
              if (pf == null) {
                pf = "";
              }
              String  ns = se.getNamespaceURI(pf);

              if (ns != null) {
                if (pf.length() > 0) {
                  n.setAttribute("xmlns:"+pf,ns);
                }
                else {
                  n.setAttribute("xmlns",ns);
                }
              }
            } // ns prefixes...

            return d;
          } // if obj instanceof...
        } // SOAP Body child elements while...
      } // SOAP Body children
    }
    catch(SOAPException soe) {
      // Rethrown as is so it is not wrapped by the generic handler below.
      throw soe;
    }
    catch(Throwable t) {
      t.printStackTrace();
      throw new SOAPException(new StringBuffer(256)
      .append("Error sending SOAP request: ")
      .append(t.getMessage())
      .toString(), t);
    }
    // Reached when the Body has no element child, or when no child is a SOAPElement.
    throw new SOAPException("Response has no content!");
  }

  public Document sendMessage(URL urlDestination, Element docIn, SOAPHeader hdr, int connectionTimeout, int readTimeout) throws Exception {
    // A null payload is logged and answered with null, whereas the other send methods throw.
    if (docIn == null) {
      cat.error(NO_REQUEST_BODY);
      return null;
    }
    /*
     * Create SAAJ message factory...
     */
    MessageFactory  mf = MessageFactory.newInstance();
    SOAPMessage     sm = mf.createMessage();
    SOAPPart        sp = sm.getSOAPPart();
    SOAPEnvelope    se = sp.getEnvelope();

    /*
     * Add a SOAP header
     */
    addSOAPHeader(se,hdr);
    /*
     * Import the message payload into the SOAP Body.
     */
    SOAPBody        sb = se.getBody();
    /*
     * Convert the request to a Document instance and add it to the soap body.
     */
    sb.addDocument(DOMUtilities.toDocument(docIn));
    /*
     * Client can set the URL where the SOAP Message is to be sent.
     */
    SOAPMessage  smOut = call(sm,urlDestination,readTimeout);

    // The result is either the single Body child or the whole envelope, depending on how many
    // elements the response Body holds.
    return returnDocument(smOut);
  }

  public String sendSOAPEnvelopeStringToString(URL con, String soap, SOAPHeader hdr, int connectionTimeout, int readTimeout) throws Exception {
    // Null and zero-length requests are both rejected before any message is built.
    if ((soap==null)||(soap.length()==0)) {
      throw new SOAPException("Request is empty!");
    }
    /*
     * Create an input stream from a string.
     */
    byte[]         ba = soap.getBytes("utf-8");
    ByteArrayInputStream  is = new ByteArrayInputStream(ba);
    /*
     * Set the Content-Type HTTP header according to SOAP spec
     * just to be on the safe side.
     */
    MimeHeaders  mmh = new MimeHeaders();

    mmh.setHeader("Content-Type", "text/xml; charset=\"utf-8\"");
    /*
     * Create the message factory...
     */
    MessageFactory  mf = MessageFactory.newInstance();
    /*
     * Create a new SOAP message from the stream.
     */
    SOAPMessage    msg = mf.createMessage(mmh,is);
    SOAPPart      part = msg.getSOAPPart();
    // Keeps the outgoing encoding consistent with the declared UTF-8 charset.
    msg.setProperty(SOAPMessage.CHARACTER_SET_ENCODING, "utf-8");
    /*
     * Now setup SOAPPart from a string
     */
    StringReader      sr = new StringReader(soap);
    StreamSource  source = new StreamSource(sr);
    /*
     * Create a new SOAP Part using the input string.
     */
    part.setContent(source);
    /*
     * Add a SOAP header...
     */
    addSOAPHeader(part.getEnvelope(),hdr);
    SOAPMessage  msgIn = call(msg,con,readTimeout);

    return returnString(msgIn);
  }

  public Document sendEnvelope(URL urlDestination, Document request, SOAPHeader hdr, int connectionTimeout, int readTimeout) throws Exception {
    // Only a null document is rejected here; an empty document reaches SAAJ as is.
    if (request == null) {
      throw new SOAPException("Request is empty!");
    }
    /*
     * Create the message factory...
     */
    MessageFactory  mf = MessageFactory.newInstance();
    /*
     * Create the SOAP Message.
     */
    SOAPMessage    msg = mf.createMessage();
    SOAPPart      part = msg.getSOAPPart();
    /*
     * Setup SOAPPart from a DOM.
     */
    DOMSource  source = new DOMSource(request);
    /*
     * Create a new SOAP Part using the input DOM.
     */
    part.setContent(source);
    /*
     * Add a SOAP header
     */
    addSOAPHeader(part.getEnvelope(),hdr);
    SOAPMessage  msgIn = call(msg,urlDestination,readTimeout);

    // The SOAPPart is itself a DOM Document, so the caller receives the full response envelope,
    // unlike sendMessage.
    return msgIn.getSOAPPart();
  }
}
