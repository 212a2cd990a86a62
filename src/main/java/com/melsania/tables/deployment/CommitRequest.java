package com.melsania.tables.deployment;

import com.melsania.deployment.config.Request;
import com.melsania.security.Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * CommitRequest.java
 *
 * Creates and delivers M2M Interface 'OJ_CommitTablesRQ' messages.
 */
public class CommitRequest extends Request
{
	/**
	 * Creates and sets up a new request message.
	 *
	 * @param	cert	Sender's X509 certificate and private key.
	 * @param	type	Table type.
	 * @param	code	Table code.
	 */
	public CommitRequest(Certificate cert, String type, String code)
		throws Exception
	{
		// Builds the base OJ_CommitTablesRQ document, then sets Type and Code as attributes on its
		// root element; neither value is checked.
		super("OJ_CommitTablesRQ", cert);
		Document request = super.getRequest();
		Element root = request.getDocumentElement();
		root.setAttribute("Type", type);
		root.setAttribute("Code", code);
	}
}
