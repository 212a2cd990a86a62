package com.melsania.tables.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * DeployRequest.java
 *
 * Creates and delivers M2M Interface 'OJ_DeployTablesRQ' messages.
 */
public class DeployRequest extends Request
{
	/**
	 * Creates and sets up a new request message.
	 *
	 * @param	cert		Sender's X509 certificate and private key.
	 * @param	type		Table type.
	 * @param	code		Table code.
	 * @param	base64data	Base64 encoded ZIP file.
	 */
	public DeployRequest(Certificate cert, String type, String code, String base64data)
		throws Exception
	{
		// Type and Code go on the root element as attributes and the Base64 ZIP as its text
		// content, so the whole bundle travels inside this one message.
		super("OJ_DeployTablesRQ", cert);
		Document request = super.getRequest();
		Element root = request.getDocumentElement();
		root.setAttribute("Type", type);
		root.setAttribute("Code", code);
		Text text = request.createTextNode(base64data);
		root.appendChild(text);
		
		// Set read timeout high for deployments
		super.readTimeout = 300;
	}
}
