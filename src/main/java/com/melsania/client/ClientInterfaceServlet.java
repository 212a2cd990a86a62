/*
 * Serves SOAP over HTTP: doPost parses the request body into a DOM, process cuts it down to the
 * first child of the envelope's Body and copies that into its own document. It then wraps the copy
 * and the operation name in a MessageWrapper and hands it to a new ServiceProviderManager. The
 * answer is placed in a new envelope that reuses the request's namespace. In doPost a failed
 * parse, a null result or a failed write each end in status 204 with no body. Request and response
 * counts are kept twice, once by the servlet and once by the inner Proxy, and GET returns a fixed
 * HTML page.
 */
package com.melsania.client;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.InitThread;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.statistics.StatisticsCentral;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.DOMUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class ClientInterfaceServlet 
    extends    javax.servlet.http.HttpServlet 
    implements ClientInterface {

    private static final Logger cat = Logger.getLogger(ClientInterfaceServlet.class);
    private static final boolean debug = cat.isDebugEnabled();

    private Proxy                 proxy        = null;
    private StatisticsEntry       requests     = null;
    private StatisticsEntry       responses    = null;

    /**
     * Counters are made here, before init runs, so each servlet instance gets its own request and
     * response counter.
     */
    public ClientInterfaceServlet() {
        InitThread.getInstance();
        
	StatisticsComponent stats = getStatisticsComponent(); 
	requests  = stats.newCounter("RequestsReceived");
        responses = stats.newCounter("ResponsesSent");
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are set.
     */
    protected StatisticsComponent getStatisticsComponent() {
	ConfigBeanRuntime config  = ConfigBeanRuntime.getInstance();
	StatisticsCentral central = StatisticsCentral.getInstance("xDistributor", config.getServerName());
        return central.newComponent(StatisticsComponent.CLIENT_COMPONENT,
				    StatisticsComponent.SOAP_COMPONENT,
				    "ClientInterfaceServlet"
	    );
    }

    /**
     * process relies on proxy, which is only set here, so requests must not arrive before init.
     */
    public void init(ServletConfig conf) throws ServletException {
	super.init(conf);
	proxy = new Proxy();
    }
   
    public String getInterfaceName() {
        return "Servlet Connector"; 
    }

    /**
     * This variant always throws, so callers must use process(Document, HttpServletRequest).
     */
    public org.w3c.dom.Document process(org.w3c.dom.Document doc) throws Exception {
	throw new Exception("You cannot use method process(Document) in this client interface!");
    }

    /**
     * Returns {payload document, operation local name, envelope namespace}, or null when the
     * envelope, Body or payload is missing or no builder can be made; the namespace may be null
     * for an unqualified envelope.
     */
    private Object[] extractSOAPPayload(org.w3c.dom.Document doc) {
	org.w3c.dom.Element envelope = doc.getDocumentElement();
	if (envelope == null) {
	    cat.error("SOAP request has no envelope (not SOAP).");
	    return null;
	}
	String soapNamespace = envelope.getNamespaceURI();

	org.w3c.dom.Node body = DOMUtilities.getChildNode(envelope, "Body");
	if (body == null) {
	    cat.error("SOAP request has no body.");
	    return null;
	}
	
	org.w3c.dom.Node payload = DOMUtilities.getChildNode(body, null);
	if (payload == null) {
	    cat.error("SOAP request has no payload.");
	    return null;
	}
	String operation = DOMUtilities.getLocalName(payload);

	try {
	    DocumentBuilder builder = DOMUtilities.getBuilder();
	    org.w3c.dom.Document pDoc = builder.newDocument();
	    // Copying into a fresh document detaches the payload from the envelope, so the service
	    // sees it as the document root.
	    pDoc.appendChild(pDoc.importNode(payload, true)); // Deep clone
	    payload = pDoc;
	}
	catch(ParserConfigurationException e) {
	    return null;
	}
	
	Object[] rc = new Object[3];
	rc[0] = payload;
	rc[1] = operation;
	rc[2] = soapNamespace;

	return rc;
    }

    public String process(org.w3c.dom.Document doc, HttpServletRequest servletRequest) {
	// requests counts every call on entry and responses counts every call in finally, failures
	// included, while the proxy counters below count only calls that get that far.
	requests.increment();
        try {
            Object[] soapObjects = extractSOAPPayload(doc);
            if(soapObjects == null) {
		throw new Exception("Unable to parse request");
	    }

	    org.w3c.dom.Document payload = (org.w3c.dom.Document)soapObjects[0];
	    String operation = (String)soapObjects[1];
	    String soapNamespace = (String)soapObjects[2];

            proxy.getRequestCounter().increment();

            // Wrap request in transaction capsule and process it
		    MessageWrapper tx = new MessageWrapper(payload, operation);
		    proxy.extractClientInfo(servletRequest, tx);
		    
		    // A new manager is created for each request.
		    ServiceProviderManager server = new ServiceProviderManager();
		    Node responsePayload = server.process(tx).getNode();
		    proxy.getResponseCounter().increment();
		    
		    StringBuffer buf = new StringBuffer();
		    buf.append("<soap:Envelope xmlns:soap=\"");
		    // Escape the namespace so it cannot break out of the attribute
		    buf.append(String.valueOf(soapNamespace).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
		    buf.append("\">\n  <soap:Body>\n");
		    buf.append(new com.melsania.utils.serialisers.IndentSerialiser().serialise(responsePayload));
		    buf.append("\n  </soap:Body>\n</soap:Envelope>");
		    return buf.toString();
	} catch (Exception e) {
	    // Every failure is logged only at debug level, and the null return makes doPost answer
	    // 204.
	    cat.debug("JAXM servlet unable to process provider response: " + e.getMessage());
	    return null;
	} finally {
	    responses.increment();
	}
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Parse request and process it, answering with no content on error
        org.w3c.dom.Document dom;
        String result;
    
        try {
            // A body that does not parse is answered with 204 rather than an error status.
            dom = DOMUtilities.parse(request.getInputStream());
        } catch (Exception e) {
            cat.error("Error parsing request.");
            response.setStatus(HttpServletResponse.SC_NO_CONTENT); // Acknowledgement
            return;
        }
	 
        if ((result = process(dom, request)) == null) {
            cat.error("Error processing request.");
            response.setStatus(HttpServletResponse.SC_NO_CONTENT); // Acknowledgement
            return;
        } 
    
        try {
            response.setStatus(HttpServletResponse.SC_OK);
            
            // Send result.
            OutputStreamWriter writer = new OutputStreamWriter(response.getOutputStream());
            writer.write(result);
            writer.flush();
        } catch (Exception e) {
            // Once output has been flushed the response may already be committed, so this status
            // may not reach the client.
            response.setStatus(HttpServletResponse.SC_NO_CONTENT); // Acknowledgement
            return;
        }
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        InputStream istream = request.getInputStream();
        while(istream.read()>0);

        OutputStream ostream = response.getOutputStream();
        OutputStreamWriter out = new OutputStreamWriter(ostream);
        out.write("<html><body>");
        out.write("<h1>JAXMClientInterface servlet is running.</h1>");
        out.write("</body></html>");
        out.flush();

        ostream.flush();
    }

    /**
     * Gives ClientInterfaceBase the same interface name and statistics arguments as the servlet;
     * the servlet uses it for extractClientInfo and its own counter pair.
     */
    private class Proxy extends ClientInterfaceBase {
	public Proxy() {
	    
	}

	protected StatisticsComponent getStatisticsComponent() {
	    ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
	    StatisticsCentral central = StatisticsCentral.getInstance("xDistributor", config.getServerName());
	    return central.newComponent(StatisticsComponent.CLIENT_COMPONENT,
					StatisticsComponent.SOAP_COMPONENT,
					"ClientInterfaceServlet");
	}
	
	public String getInterfaceName() {
	    return "Servlet Connector";
	}

    }
}
