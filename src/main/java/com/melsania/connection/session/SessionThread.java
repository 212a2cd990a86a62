package com.melsania.connection.session;

import com.melsania.connection.ThreadBase;
import com.melsania.connection.soap.SOAPConnection;
import com.melsania.messaging.MessageClientInterface;
import com.melsania.messaging.logging.MessageLogger;

import java.net.URL;

import javax.xml.soap.SOAPHeader;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * SessionThread is a thread for sending messages to a supplier.
 * It uses a MessageClientInterface which sends either a plain message
 * or a complete SOAP envelope to the supplier.
 *
 */
public class SessionThread extends ThreadBase
{
	private static final Logger cat = Logger.getLogger(SessionThread.class);
	private static final boolean debug = SessionThread.cat.isDebugEnabled();
    protected MessageClientInterface client = null;

    protected SessionConnectionBase conn = null;

    protected SOAPHeader soapheader = null;

    private long keepalive = 0;
    private long closeTimeout = 0;

    private static int sequence = 0;

    public SessionThread(MessageClientInterface client, URL url, SessionConnectionBase conn, String supplier)
    {
    	super(url, supplier);
        this.client = client;
        this.conn = conn;
    }

    public void setSOAPHeader(SOAPHeader header)
    {
        this.soapheader = header;
    }

    public void setSessionKeepalive(long keepalive)
    {
        this.keepalive = keepalive;
    }

    public void setSessionCloseTimeout(long timeout)
    {
        this.closeTimeout = timeout;
    }

	/**
	 * One counter shared by all threads, so every keep-alive log pair gets a distinct number.
	 */
	private static synchronized int getSequenceNumber() {return ++sequence;}

    /**
     * Sets the request and the URL it is sent to.
	 *
     * @param conn
     * @param payload
     * @param url
     * @param messageName
     */
    public void setRequest(SOAPConnection conn, Document payload, URL url, String messageName)
    {
    	this.url = url;
        super.setRequest(conn, payload, messageName);
    }

    /**
     * Sends the request to the external supplier through the message client,
     * either as a message or, if it already is one, as a SOAP envelope.
     *
     * @return the response from the external supplier
     *
     * @throws Exception any exception that may occur while
     *				transmitting or receiving the SOAP response.
     */
    protected Object process(Object request) throws Exception
    {
		client.setURL(this.url);
		Document doc=(Document)request;
        Element root=doc.getDocumentElement();		
        // A document rooted at Envelope is sent as it is. Anything else goes through sendMessage
        // with the SOAP header.
        if (!root.getLocalName().equals("Envelope"))
        {
            //wrap envelope
            return client.sendMessage(this.url,doc,this.soapheader, this.connTimeout, this.readTimeout);
        }
        else
        {
            return client.sendEnvelope(this.url, doc, this.soapheader, this.connTimeout, this.readTimeout);
        }
    }

	/**
	 * @return the message client
	 */
	public MessageClientInterface getClient()
	{
		return client;
	}

	/**
	 * Sleep if there isn't a request waiting, sending keep-alive requests
	 * while idle.
	 */
	protected boolean snooze()
	{
		// The wait is 10000 ms by default, or closeTimeout if positive, with keepalive overriding
		// both. For example, closeTimeout 30000 and keepalive 60000 give 60000.
		long time = 10000;

		// Session timeout processing...
		if (closeTimeout > 0)
			time = closeTimeout;

		// Keep-alive becomes time if it's running.
		if (keepalive > 0)
			time = keepalive;

		long stopSnooze = System.currentTimeMillis();
		synchronized (lock)
		{
			while (!this.active && !this.killed)
			{
				// basically, we'll sleep in here, until a request comes in
				try
				{
					// Waiting releases the lock so a request can be posted. A wake may come from a
					// notify or from the time running out.
					lock.wait(time);
				}
				catch (InterruptedException e)
				{}

				// Timed out...
				if (timeout != null)
					return false;

				if (killed)
					return false;

				// A keep-alive is sent on every wake that finds no request. It is sent while still
				// holding the lock, so posting a request waits until the send finishes.
				if (!active && keepalive > 0)
				{
					Document request = conn.getKeepAliveRequest();

					if (request != null)
					{
						try
						{
							SessionThread.cat.debug("Sending keep-alive request for " + supplier);

							int seqno = 0;
							MessageLogger logger = MessageLogger.getInstance();
							SessionConfigurationBase config = (SessionConfigurationBase)conn.getConfiguration();

							boolean log = config.getSessionLogging();

							if (log)
							{
								// The number is taken only when logging, so the request and its
								// response share it.
								seqno = getSequenceNumber();
								logger.log(supplier, "KeepAlive", "request_", seqno, "XML", request);
							}

							Document response = (Document)process(request);

							if (log)
								logger.log(supplier, "KeepAlive", "response_", seqno, "XML", response);
						}
						catch (Throwable e)
						{
							StringBuffer err = new StringBuffer();
							err.append("Unable to send keep-alive request for ");
							err.append(supplier);
							err.append(": ");
							err.append(e.getMessage());

							SessionThread.cat.error(err.toString());
							SessionThread.cat.debug(e);
						}
					}
				}
			}
		}

        // See if we got an active request, or we shutdown.
		if (killed)
			return false;

        // We got an active request.
        this.active = false;

		return true;
	}
}
