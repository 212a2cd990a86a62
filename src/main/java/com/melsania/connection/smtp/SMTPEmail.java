package com.melsania.connection.smtp;

import com.melsania.exception.MelsaNiaSMTPException;
import com.sun.mail.smtp.SMTPMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * This class handles building up and sending of SMTP messages.
 */
public class SMTPEmail 
{
	/** Category for logging */
	static final Logger cat = Logger.getLogger(SMTPEmail.class);

	/** SMTP hostname */
	private String hostname = null;

	/** SMTP port */
	private int port = -1;

	/** Username to authenticate against */
	private String username = null;

	/** Password to authenticate against */
	private String password = null;

	/** Outbound Message */
	private SMTPMessage message = null;

	/** Mail session */
	private Session session = null;

	/**
	 * Constructor for e-mail
	 * @param authenticationRequired Whether the SMTP connection requires authentication.
	 */
	public SMTPEmail(boolean authenticationRequired)
	{
		// Properties values are set as the strings "true" or "false", because JavaMail reads them
		// with getProperty, which ignores non-String values.
		Properties props = new Properties();
		props.put("mail.smtp.auth", String.valueOf(authenticationRequired));

		// No Authenticator is registered, so credentials reach the server only through the
		// explicit connect call in send().
		Session session = Session.getInstance(props, null);
		// JavaMail protocol tracing follows the log4j debug level as it was when this object was
		// built; later level changes are not picked up.
		session.setDebug(cat.isDebugEnabled());

		// One message is built up per instance, so headers and recipients from repeated calls
		// accumulate on it.
		message = new SMTPMessage(session);
		
		this.session = session;
	}

	/**
	 * Adds an address to the list of recipients.
	 * 
	 * @param address Text representation of the address to add.
	 * @throws MelsaNiaSMTPException 
	 */
	public void addToAddress(String address) throws MelsaNiaSMTPException
	{
		try
		{
			// The string may hold several ';' separated addresses; if any one fails to parse, none
			// from this call are added.
			InternetAddress[] addr = getInternetAddresses(address);
			message.addRecipients(Message.RecipientType.TO, addr);
		}
		catch (MessagingException ae)
		{
			throw new MelsaNiaSMTPException(ae);
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("Added To address '"+address+"'");
		}
	}

	/**
	 * Adds an address to the list of recipients.
	 * 
	 * @param address Text representation of the address to add.
	 * @throws MelsaNiaSMTPException 
	 */
	public void addCCAddress(String address) throws MelsaNiaSMTPException
	{
		try
		{
			InternetAddress[] addr = getInternetAddresses(address);
			message.addRecipients(Message.RecipientType.CC, addr);
		}
		catch (MessagingException ae)
		{
			throw new MelsaNiaSMTPException(ae);
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("Added CC address '"+address+"'");
		}
	}

	/**
	 * Adds an address to the list of recipients.
	 * 
	 * @param address Text representation of the address to add.
	 * @throws MelsaNiaSMTPException 
	 */
	public void addBCCAddress(String address) throws MelsaNiaSMTPException
	{
		try
		{
			InternetAddress[] addr = getInternetAddresses(address);
			message.addRecipients(Message.RecipientType.BCC, addr);
		}
		catch (MessagingException ae)
		{
			throw new MelsaNiaSMTPException(ae);
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("Added BCC address '"+address+"'");
		}
	}

	/**
	 * Add a MIME header to the email message.
	 * @param field
	 * @param value
	 * @throws MelsaNiaSMTPException 
	 */
	public void addHeader(String field, String value) throws MelsaNiaSMTPException
	{
		try
		{
			message.addHeader(field, value);
		}
		catch (MessagingException me)
		{
			throw new MelsaNiaSMTPException(me);
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("Added MIME header '"+field+"/"+value+"'");
		}
	}

	/**
	 * Setter for SMTP hostname.
	 * 
	 * @param host
	 */
	public void setHostname(String host)
	{
		hostname = host;
	}

	/**
	 * Getter for SMTP hostname.
	 * @return Returns the host.
	 */
	public String getHostname()
	{
		return hostname;
	}


	/**
	 * Setter for SMTP port.
	 * @param port
	 */
	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * Getter for SMTP port.
	 * @return Returns the port number for the SMTP server
	 */
	public int getPort()
	{
		return this.port;
	}

	/**
	 * Setter for authentication username.
	 * 
	 * @param username
	 */
	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * Getter for authentication username.
	 * 
	 * @return
	 */
	public String getUsername()
	{
		return username;
	}

	/**
	 * Setter for authentication password.
	 * 
	 * @param password
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Getter for authentication password.
	 * 
	 * @return
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * Sets the subject of the email message.
	 * @param subject The subject to add to the message.
	 * @throws MelsaNiaSMTPException 
	 */
	public void setSubject(String subject, String charset) throws MelsaNiaSMTPException
	{
		try
		{
			// A null or empty charset falls back to JavaMail's default charset rather than
			// failing.
			if (charset != null && charset.length() > 0)
			{
				message.setSubject(subject, charset);
			}
			else
			{
				message.setSubject(subject);
			}
		}
		catch (MessagingException ae)
		{
			throw new MelsaNiaSMTPException(ae);
		}		
		if (cat.isDebugEnabled())
		{
			cat.debug("Set Subject: '"+subject+"'");
		}
	}

	/**
	 * Sets the email address from.
	 * @param from The email address of sender (from)
	 * @throws MelsaNiaSMTPException 
	 */
	public void setFrom(String from) throws MelsaNiaSMTPException
	{
		try
		{
			message.setFrom(new InternetAddress(from));
		}
		catch (MessagingException ae)
		{
			throw new MelsaNiaSMTPException(ae);
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("Set From address: '"+from+"'");
		}
	}

	/**
	 * Sets the text for the body of the message
	 * @param body
	 * @throws MelsaNiaSMTPException
	 */
	public void setText(String body) throws MelsaNiaSMTPException
	{
		try
		{
			message.setText(body);
		}
		catch (MessagingException me)
		{
			throw new MelsaNiaSMTPException(me);
		}
	}
	
	/**
	 * Sets the text for the body of the message
	 * @param body
	 * @param encoding
	 * @throws MelsaNiaSMTPException
	 */
	public void setText(String body, String encoding) throws MelsaNiaSMTPException
	{
		try
		{
			// As with the subject, a null or empty encoding uses the default charset.
			if (encoding != null && !encoding.equals(""))
			{
				message.setText(body, encoding);
			}
			else
			{
				message.setText(body);
			}
		}
		catch (MessagingException me)
		{
			throw new MelsaNiaSMTPException(me);
		}
	}

	/**
	 * Sets the content of the message, allowing setup of mime messages.
	 * @param mp
	 * @throws MelsaNiaSMTPException
	 */
	public void setContent(MimeMultipart mp) throws MelsaNiaSMTPException
	{
		try
		{
			message.setContent(mp);
		}
		catch (MessagingException me)
		{
			throw new MelsaNiaSMTPException(me);
		}
	}

	/**
	 * Sends the e-mail message.
	 */
	public void send() throws MelsaNiaSMTPException
	{
		// Only the host is checked here; a port of -1 makes JavaMail use the protocol's default
		// port.
		if (hostname == null)
		{
			throw new MelsaNiaSMTPException("Unable to send e-mail - Host not initialised");
		}

		try
		{
			// The sent date is refreshed on every send, so re-sending the same object restamps it.
			message.setSentDate(new Date());
			
			Transport transport = session.getTransport("smtp");
			transport.connect(hostname, port, username, password);
			try
			{
				// sendMessage does not update headers itself, so saveChanges must run before it to set
				// Message-ID and MIME headers from the current content.
				message.saveChanges(); // don't forget this
				// Every recipient type (To, CC and BCC) is passed as an envelope recipient.
				transport.sendMessage(message,message.getAllRecipients());
			}
			finally
			{
				transport.close();
			}
		}
		catch (MessagingException mex)
		{
			this.outputExceptionInfo(mex);
			
			// The thrown message carries the top exception and only its first nested one; the full
			// chain goes to the log via outputExceptionInfo.
			String errorMessage = mex.getMessage();
			Exception ex = mex.getNextException();
			if (ex != null)
			{
				errorMessage += ".  Nested exception: "+ex.toString();
			}

			// Pass it on...
			throw new MelsaNiaSMTPException("Exception sending e-mail - "+errorMessage);			
		}
	}

	/**
	 * Walks the nested exception chain, logging authentication failures and the per-address
	 * outcome of any SendFailedException, until the next exception is null or not a
	 * MessagingException.
	 */
	protected void outputExceptionInfo(MessagingException mex)
	{
		Exception ex = mex;
		do
		{
			if (ex instanceof AuthenticationFailedException)
			{
				cat.error("Authentication failed: "+ex);
			}
			
			if (ex instanceof SendFailedException)
			{
				SendFailedException sfex = (SendFailedException)ex;
				Address[] invalid = sfex.getInvalidAddresses();


				if ((invalid != null) && (invalid != null))
				{
					for (int i = 0; i < invalid.length; ++i)
					{
						cat.error(" Invalid address =  "+invalid[i]);
					}
				}

				invalid = sfex.getValidUnsentAddresses();
				if ((invalid != null) && (invalid != null))
				{
					for (int i = 0; i < invalid.length; ++i)
					{
						cat.error("  Valid Unsent Address =  "+invalid[i]);
					}
				}

				invalid = sfex.getValidSentAddresses();
				if ((invalid != null) && (invalid != null))
				{
					for (int i = 0; i < invalid.length; ++i)
					{
						cat.error(" Valid Sent Address = "+invalid[i]);
					}
				}
			}
			if (ex instanceof MessagingException)
			{
				ex = ((MessagingException)ex).getNextException();
			}
			else
			{
				ex = null;
			}
		}
		while (ex != null);
	}
	
	/**
	 * Helper function that takes a ; separated list of addresses and returns 
	 * an array of InternetAdress objects.
	 * 
	 * @param addrStr
	 * @return InternetAdress[]
	 * @throws AddressException
	 */
	private InternetAddress[] getInternetAddresses(String addrStr) throws AddressException
	{ 
		List<InternetAddress> list = new ArrayList<InternetAddress>();
		String[] addresses = addrStr.split(";");
		for (int i = 0; i < addresses.length; i++)
		{
			if (addresses[i] != null)
			{
				addresses[i] = addresses[i].trim();
				list.add(new InternetAddress(addresses[i]));
			}
		}
		InternetAddress[] addr = new InternetAddress[list.size()];
		addr = list.toArray(addr);
		return addr;
	}

}
