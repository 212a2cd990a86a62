package com.melsania.deployment.config;

import com.melsania.configurator.SecurityBean;
import com.melsania.deployment.Deploy;
import com.melsania.security.Certificate;
import com.melsania.utils.DOMUtilities;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Client extends Deploy
{
    private static Logger cat = Logger.getLogger(Client.class);
    private static boolean debug = cat.isDebugEnabled();

    /** Singleton instance of this object. */
    private static Client singleton = null;

    /**
     * Private constructor that prevents instantiation of this class by itself. The
     * getInstance() method must be used to obtain a Client object.
     */
    private Client() {}
    
    /**
     * Synchronised singleton creation method to avoid multi-threaded singleton creation scenario.
     * 
     * @return Singleton Client object.
     */
    private synchronized static Client getInstanceSync()
    {
        // Runs only under the class lock, so threads arriving together still share one instance.
        return (singleton != null) ? singleton : (singleton = new Client());
    }
    
    /**
     * Get the singleton instance of the Client object. The singleton creation is 
     * synchronised to prevent multi-threaded instantiation of the singleton. If the
     * singleton object has already been created, then it is returned without re-synchronisation.
     * 
     * @return The singleton Client object.
     */
    public static Client getInstance()
    {
        // The unsynchronised check skips the lock once the instance exists. Only the earliest
        // callers fall through to getInstanceSync.
        return (singleton != null) ? singleton : getInstanceSync(); 
    }
    
    /**
     * Build the DOM document containing a client request. The message consists
     * of the message tag (e.g. OJ_DeployInitRQ) and, if given, the certificate.
     * @param method The name of the message tag.
     * @param cert The certificate object to be added to the client request.
     * @return DOM Document containing the client request.
     * @throws Exception
     */
    private Document createRequest(String method, Certificate cert) throws Exception
    {
        Document request = DOMUtilities.newDocument();
        Element root = request.createElementNS("http://www.openjawtech.com/xDistributor/deploy", method);
        request.appendChild(root);
        if (cert != null)
        {
            // The certificate's root element is imported with its whole subtree, because DOM nodes
            // from another document cannot be appended directly.
            Element certnode = cert.toDocument().getDocumentElement();
            root.appendChild(request.importNode(certnode, true));
        }
        return request;
    }
    
    public void init(HttpServletRequest request, Certificate cert, SecurityBean security)
    {
        try
        {
            Document doc = createRequest("OJ_DeployInitRQ", cert);
            doc.getDocumentElement();
    
            security.getPrivateKey(request);
        }
        catch (Throwable e)
        {
            // Any failure, including one from the security bean, is only printed, so init never
            // throws to its caller.
            e.printStackTrace();
        }
    }
    
    public void upload()
    {
    }
    
    public void commit()
    {
    }
    
    public void refresh()
    {
    }
    
    public void status()
    {
    }
}
