package com.melsania.connection.smtp;

import com.melsania.connection.ThreadBase;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sends a prepared SMTPEmail and turns the outcome into a SendEmailRS document.
 */
public class SMTPThread extends ThreadBase
{
	/** Category for logging */
	private static final Logger cat = Logger.getLogger(SMTPThread.class);

	/** Debug enabled flag */
	private static final boolean debug = cat.isDebugEnabled();
    
	/** Handle to current SMTP connection */
	protected SMTPConnection conn = null;

	/** SMTP e-mail object */
	protected SMTPEmail email = null;

	/** Simple response to indicate success */
	private static final String RESPONSE_SUCCESS =
		"<SendEmailRS xmlns=\"http://www.vendor.example\">\n" +
		"  <Success/>" +
		"</SendEmailRS>";

	/** Simple response in case of any problems */
	private static final String RESPONSE_ERROR =
        "<SendEmailRS xmlns=\"http://www.vendor.example\">\n" +
		"  <Errors>" +
		"    <Error Type=\"A\"/>" +
		"  </Errors>" +
        "</SendEmailRS>";
	
	/**
	 * Constructor for SMTP thread
	 * 
	 * @param email SMTPEmail object
	 * @param supplier Supplier configuration name
	 */
	public SMTPThread(SMTPEmail email, String supplier)
	{
		// No request document is used; the SMTPEmail object carries everything to send.
		super(null, supplier);
		this.email = email;
	}
	
	/**
	 * Setting the request document must not be used for the SMTP thread.
	 */
	public void setRequest(SMTPConnection connection, Document request)
	{
		// This overload only logs an error with a stack trace and leaves the email and connection
		// unchanged.
		cat.error("In SMTP Thread class, ", new Exception("Using an unsupported method"));
	}
	
	/**
	 * Setting the request must be done using the SMTPEmail object.
	 */
	public void setRequest(SMTPConnection connection, SMTPEmail email)
	{
		this.email = email;
		this.conn = connection;
		// The base class gets null for the request, and process() ignores its argument in favour
		// of the stored email.
		super.setRequest(connection, null, null);
	}

	/**
	 * Process the request.  This sends the e-mail
	 */
	protected Object process(Object request) throws Exception
	{
		long time = System.currentTimeMillis();
		try
		{
			email.send();
			
			// The debug flag is read once when the class loads, so elapsed time is computed only
			// if debug was on then.
			if (debug)
			{
				time = System.currentTimeMillis() - time;
				double s = (double)time / (double)1000;
				cat.debug("E-mail sent in "+s+"s");
			}
		}
		catch (Exception ex)
		{
			if (debug)
			{
				cat.debug("E-mail send failed: "+ex.getMessage(), ex);
			}

		 	StringBuffer buf = new StringBuffer();
		 	
			buf.append("Error connecting to SMTP supplier. Type=Supplier");

			// Log the supplier code if the connection is known
			if (conn != null)
			{
	 			buf.append(", Code=");
	 			buf.append(conn.getConfiguration().getSupplier());
			}

			if (email != null)
			{
				buf.append(", SMTP Server=");
				buf.append(email.getHostname()); 
				buf.append(", SMTP Port=");
				buf.append(email.getPort());
			}

			buf.append(", Error=");
			buf.append(ex.getMessage());
			
			// The error document puts the exception message as the text of the Error element.
			throw new ConnectionException(buf.toString(), ex, this.createErrorResponse(ex.getMessage()));
		}

		return this.createSuccessResponse();
	}

	/**
     * Helper method to create the error document.
     * @return Document to return when there is an error.
     */
    protected Document createErrorResponse(String msg) throws Exception
    {
    	Document doc = DOMUtilities.parse(RESPONSE_ERROR);
    	// This path must match the structure of RESPONSE_ERROR; changing the template requires
    	// changing it too.
    	Element el = (Element)MelsaNiaXPathAPI.selectSingleNode(doc, "SendEmailRS/Errors/Error");
    	el.appendChild(doc.createTextNode(msg));
        return doc;
    }

    /**
     * Creates the response to return, a success
     * @return
     */
    protected Document createSuccessResponse() throws Exception
    {
        // The template is parsed on every call, so each caller gets its own document.
        return DOMUtilities.parse(RESPONSE_SUCCESS);
    }
}
