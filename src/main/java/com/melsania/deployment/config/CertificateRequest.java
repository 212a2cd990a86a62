package com.melsania.deployment.config;

import com.melsania.utils.Base64;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CertificateRequest extends Request
{
    public CertificateRequest(X509Certificate cert, String alias, String username, String address) throws Exception
    {
        // No certificate is passed to Request here; this request carries the certificate in its
        // body instead.
        super("OJ_CertificateImportRQ", null);

        String serialised = serialiseCertificate(cert);

        Document request = super.getRequest();
        Element root = request.getDocumentElement();

        root.setAttribute("Alias", alias);
        root.setAttribute("Username", username);
        root.setAttribute("Address", address);
        
        // The certificate travels as the Base64 of its DER encoding in the root element's text,
        // with alias, username and address as attributes.
        root.appendChild(request.createTextNode(serialised));
    }

    /**
     * Get a Base-64 encoded version of the certificate.
     * 
     * @param cert The certificate.
     * 
     * @return The Base-64 encoded certificate.
     * @throws CertificateEncodingException The exception thrown if this certificate 
     * could not be serialised.
     */
    private String serialiseCertificate(X509Certificate cert) throws CertificateEncodingException
    {
        byte[] der = cert.getEncoded();
		return Base64.encode(der);
    }
}
