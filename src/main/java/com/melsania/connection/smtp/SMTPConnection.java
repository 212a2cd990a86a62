/*
 * Turns an XML SendEmailRQ request into an SMTPEmail and sends it through a worker SMTPThread.
 * processMessage builds the request document, parses it with createEmail, hands the email to the
 * worker, waits, and converts the worker's response document back for the caller. One worker is
 * kept per connection and reused across messages; when a wait ends with no response, that worker
 * is counted as orphaned and dropped, and the next message starts a fresh one. initialise must run
 * before processMessage because it sets the configuration that supplies the SMTP defaults.
 */
package com.melsania.connection.smtp;

import com.melsania.connection.Configuration;
import com.melsania.connection.Connection;
import com.melsania.connection.exception.ConnectionException;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.TimeoutException;
import com.melsania.exception.MelsaNiaSMTPException;
import com.melsania.messaging.MessageWrapper;
import com.melsania.serviceProvider.ServiceProviderStats;
import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.utils.Base64;
import com.melsania.utils.DOMUtilities;

import javax.activation.DataHandler;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SMTPConnection 
    extends Connection
    implements ServiceProviderStats 
{
    private final static Logger cat = Logger.getLogger(SMTPConnection.class);
    private final static boolean debug = cat.isDebugEnabled();
    private static int counter = 0;
    
    /**
     * Replaced in the constructor by the value of the SendThreadStack counter, which is then
     * passed as the stack size in bytes when the worker thread is started.
     */
    private long sendThreadStackSize = 256*1024; // Default to 256KB.
 
    /**
     * Created lazily by processMessage, reused for later messages, and set back to null after a
     * timeout.
     */
    private SMTPThread thread = null;
            
    /**
     * Set by initialise; processMessage and createEmail dereference it, so they fail until
     * initialise has run.
     */
    private SMTPConfiguration configuration;

    protected StatisticsEntry smtpErr = null;
    protected StatisticsEntry smtpTx = null;
    /**
     * orphaned counts worker threads abandoned after a timeout; maxOrphaned is updated through
     * setMaxValue from orphaned after each timeout.
     */
    protected StatisticsEntry orphaned = null;
    protected StatisticsEntry maxOrphaned = null;
		    
    public SMTPConnection(Configuration configuration, StatisticsComponent stats) throws Exception
    {
        super(configuration, stats);
        smtpErr = stats.newCounter("EmailErrors");
        smtpTx = stats.newCounter("EmailSends");
        orphaned = stats.newCounter("OrphanedThreads");
        maxOrphaned = stats.newCounter("MaxOrphanedThreads");
        // Only the counter's current value is read here, so the stack size comes from the
        // statistics component rather than being counted.
        sendThreadStackSize = stats.newCounter("SendThreadStack").getValue();
	}
		
    public void initialise(Configuration configuration)
            throws Exception
    {
        // Throws ClassCastException unless given an SMTPConfiguration.
        this.configuration = (SMTPConfiguration) configuration;
    }
    
    public Configuration getConfiguration()
    {
        return configuration;
    }
    
    public Document processMessage(MessageWrapper request, String msgName)
            throws ConnectorException
    {
        if (debug)
            cat.debug("SMTPConnection: message = " + msgName);

        String supplier = configuration.getSupplier();
        int sessionID = getSessionID();
        SMTPEmail email = null;

        try
        {
            Document requestDoc = getRequestDocument(request, supplier, sessionID);
            email = createEmail(requestDoc);

            // A worker is started only when none is held, either on the first message or after a
            // timeout dropped the previous one.
            if (thread == null) {
                thread = new SMTPThread(email, supplier);
			    
			    // specify a stack size for this thread.
			    new Thread(Thread.currentThread().getThreadGroup(), thread, 
			        "SMTP_", sendThreadStackSize).start();
			    
                if (cat.isDebugEnabled())
					cat.debug("Created SMTP Thread for " + supplier);
            }
            
            // Logging is chosen per message name: a positive value in the counter
            // "Logging|<msgName>" turns logging on in the worker for this message.
            boolean logging = stats.newCounter("Logging|" + msgName).getValue()>0;
            thread.setLogging(logging);
            // The email is passed to the worker before waitForResponse, so the worker has
            // something to send while this caller waits.
            thread.setRequest(this, email);

            waitForResponse(request);
            
            Document response = (Document) thread.getResponse();
            if (response == null) {
            	// If the response is null then this message has timed out. The thread is 
            	// counted as orphaned and our reference to it is dropped; a new thread 
            	// will be started when a message arrives.
            	orphaned.increment();
            	maxOrphaned.setMaxValue(orphaned);
            	thread.setTimeoutCounter(orphaned);
            	thread = null;
	            StringBuffer buf = new StringBuffer();
	            buf.append("Timeout waiting for SMTP supplier response. Type=Supplier, Code=");
	            buf.append(configuration.getSupplier());
	            buf.append(", Request Tag=");
	            buf.append(request.getTagName());
	            buf.append(", Request Message=");
	            buf.append(request.getMessageName());
	            buf.append(", SMTP Server=");
                buf.append(email.getHostname());
	            buf.append(", SMTP Port=");
                buf.append(email.getPort());
	            throw new TimeoutException(buf.toString());
            }

            return getResponse(response, request, supplier, sessionID);
        }
        catch (ConnectorException e)
        { 
            // Exceptions that are already ConnectorExceptions are counted and passed on unchanged;
            // every other failure is wrapped below with the request details.
            smtpErr.increment();
            throw e; 
        }
        catch (Exception e)
        {
            smtpErr.increment();

            // include the email details in the error message.
            StringBuffer buf = new StringBuffer();
            buf.append("Error connecting to SMTP supplier. Type=Supplier, Code=");
            buf.append(configuration.getSupplier());
            buf.append(", Request Tag=");
            buf.append(request.getTagName());
            buf.append(", Request Message=");
            buf.append(request.getMessageName());
            // email is still null when parsing failed, so the server and port appear only if
            // createEmail succeeded.
            if (email != null)
            {
                buf.append(", SMTP Server=");
                buf.append(email.getHostname());
                buf.append(", SMTP Port=");
                buf.append(email.getPort());
            }
            buf.append(", Error=");
            buf.append(e.getMessage());
            throw new ConnectionException(buf.toString(), e);
        }
    }

    /**
     * Validates the request structure and builds the email, throwing MelsaNiaSMTPException on the
     * first rule broken: root must be SendEmailRQ, the first Email needs Headers with at least one
     * To and exactly one From, and at most one Subject, Text or MimeMultipart may appear.
     */
    protected SMTPEmail createEmail(Document request)
            throws Exception
    {
        // These configured values are defaults; a Parameters element in the request can override
        // each one separately.
        String hostnameParam = configuration.getSMTPHostname();
        int portParam = configuration.getSMTPPort();
        String usernameParam = configuration.getSMTPUsername();
        String passwordParam = configuration.getSMTPassword();
        
        if (debug)
        {
            cat.debug("createEmailClient() request:");
            cat.debug("-----------------------------");
            // A copy with its Password text masked is logged, leaving the request itself
            // untouched.
            cat.debug(DOMUtilities.serialise(maskPassword(request)));
            cat.debug("-----------------------------");
        }

        Element root = request.getDocumentElement();
        if (root == null)
            throw new MelsaNiaSMTPException("Could not find document element in request message");

        if (!DOMUtilities.getLocalName(root).equals("SendEmailRQ"))
            throw new MelsaNiaSMTPException("Root node is not a <SendEmailRQ> element");

        // parse message
        NodeList emailList = DOMUtilities.getChildElementsByTagName(root, "Email");
        if (emailList.getLength() == 0)
            throw new MelsaNiaSMTPException("No <Email> element found");

        // Only the first Email element is used; any further ones are ignored.
        Element email = (Element) emailList.item(0);

        NodeList headersList = DOMUtilities.getChildElementsByTagName(email, "Headers");
        if (headersList.getLength() == 0)
            throw new MelsaNiaSMTPException("No <Headers> element found");

        Element headers = (Element) headersList.item(0);

        // support for multiple custom headers.
        NodeList headerList = DOMUtilities.getChildElementsByTagName(headers, "Header");
        NodeList toList = DOMUtilities.getChildElementsByTagName(headers, "To");
        // To is required, while CC and BCC may be absent.
        if (toList.getLength() == 0)
            throw new MelsaNiaSMTPException("No <To> elements found");

        NodeList ccList = DOMUtilities.getChildElementsByTagName(headers, "CC");
        NodeList bccList = DOMUtilities.getChildElementsByTagName(headers, "BCC");

        NodeList fromList = DOMUtilities.getChildElementsByTagName(headers, "From");
        if (fromList.getLength() == 0)
            throw new MelsaNiaSMTPException("No <From> element found");
        else if (fromList.getLength() > 1)
            throw new MelsaNiaSMTPException("More than one <From> element found");

        NodeList subjectList = DOMUtilities.getChildElementsByTagName(headers, "Subject");
        if (subjectList.getLength() > 1)
            throw new MelsaNiaSMTPException("More than one <Subject> element found");

        // extract SMTP parameters from the message.
        NodeList parametersList = DOMUtilities.getChildElementsByTagName(root, "Parameters");
        if (parametersList.getLength() > 0)
        {
            Element parameters = (Element) parametersList.item(0);

            // Each parameter follows the same rule: none keeps the configured value, one replaces
            // it, more than one is an error.
            NodeList hostnameList = DOMUtilities.getChildElementsByTagName(parameters, "Hostname");
            if (hostnameList.getLength() > 1)
                throw new MelsaNiaSMTPException("More than one <Hostname> element found");
            else if (hostnameList.getLength() == 1)
                hostnameParam = DOMUtilities.getTextContent(hostnameList.item(0));

            NodeList portList = DOMUtilities.getChildElementsByTagName(parameters, "Port");
            if (portList.getLength() > 1)
                throw new MelsaNiaSMTPException("More than one <Port> element found");
            else if (portList.getLength() == 1)
                portParam = parsePort(DOMUtilities.getTextContent(portList.item(0)));

            NodeList usernameList = DOMUtilities.getChildElementsByTagName(parameters, "Username");
            if (usernameList.getLength() > 1)
                throw new MelsaNiaSMTPException("More than one <Username> element found");
            else if (usernameList.getLength() == 1)
                usernameParam = DOMUtilities.getTextContent(usernameList.item(0));

            NodeList passwordList = DOMUtilities.getChildElementsByTagName(parameters, "Password");
            if (passwordList.getLength() > 1)
                throw new MelsaNiaSMTPException("More than one <Password> element found");
            else if (passwordList.getLength() == 1)
                passwordParam = DOMUtilities.getTextContent(passwordList.item(0));
        }

        String text = null;
        String textCharset =null;

        NodeList textList = DOMUtilities.getChildElementsByTagName(email, "Text");
        if (textList.getLength() > 1)
            throw new MelsaNiaSMTPException("More than one <Text> element found");

        if (textList.getLength() > 0)
        {
            text = DOMUtilities.getTextContent(textList.item(0));        
            // DOM getAttribute returns an empty string, not null, for a missing attribute, so
            // textCharset is "" when Charset is absent.
            textCharset = ((Element) textList.item(0)).getAttribute("Charset");
        }

        MimeMultipart multipart = null;
        NodeList multiList = DOMUtilities.getChildElementsByTagName(email, "MimeMultipart");
        if (multiList.getLength() > 1)
            throw new MelsaNiaSMTPException("More than one <MimeMultipart> element found");

        if (multiList.getLength() > 0)
        {
            multipart = new MimeMultipart();

            Element multi = (Element) multiList.item(0);
            NodeList partList = DOMUtilities.getChildElementsByTagName(multi, "MimeBodyPart");
            if (partList.getLength() == 0)
                throw new MelsaNiaSMTPException("No <MimeBodyPart> elements found under <MimeMultipart> " +
                    "(Note capitalisation)");

            for (int i=0; i<partList.getLength(); i++)
            {
                MimeBodyPart part = new MimeBodyPart();
                String content = DOMUtilities.getTextContent(partList.item(i));
                String mimeType = ((Element) partList.item(i)).getAttribute("MimeType");
                if ((mimeType == null) || (mimeType.length()==0))
                    throw new MelsaNiaSMTPException("MimeBodyPart[" + i + "]: MimeType attribute missing " +
                        "or empty");

                String filename = ((Element) partList.item(i)).getAttribute("FileName");
                String generate = ((Element) partList.item(i)).getAttribute("GenerateFile");
                // Three cases: with FileName and GenerateFile="true" the text is used as given;
                // with FileName alone the text is Base64-decoded into the attachment bytes;
                // without FileName the text becomes an unnamed part of the given MimeType.
                if ((filename != null) && (filename.length()>0))
                {
                    if ((generate != null) && generate.equalsIgnoreCase("true"))
                    {
                        // set the file name and contents - MimeUtility will automatically encode 
                        // the body part if necessary using Base64.
                        part.setFileName(filename);
                        part.setContent(content, mimeType);
                    }
                    else
                    {
                        // attachment content is Base64 encoded.
                        byte [] decoded = Base64.decode(content);
                        part.setDataHandler(new DataHandler(new ByteArrayDataSource(decoded, mimeType)));
                        part.setFileName(filename);
                    }
                }
                else
                    part.setContent(content, mimeType);

                multipart.addBodyPart(part);
            }
        }

        // At least one body form is required; when both are present, both are passed to the email
        // below.
        if ((text==null) && (multipart==null))
            throw new MelsaNiaSMTPException("Either <Text> or <MimeMultipart> element must exist " +
                "under <Email> element");

        // Authentication depends only on the password: a user name with an empty or missing
        // password sends without it.
        boolean authenticationRequired = (passwordParam!=null) && (!passwordParam.equals("")); 
        SMTPEmail smtpEmail = new SMTPEmail(authenticationRequired);

        // ensure there are no CR/LF characters in the Subject and throw an error if so.
        String subject = DOMUtilities.getTextContent(subjectList.item(0));
        // A CR or LF would end the Subject header line early and start a new one.
        if ((subject.indexOf("\r") != -1) || (subject.indexOf("\n") != -1))
            throw new MelsaNiaSMTPException("Subject field must not contain new lines");
            
        String subjectCharset = (subjectList.getLength() == 0) ? null : ((Element) subjectList.item(0)).getAttribute("Charset");

        // From and every recipient address are trimmed before use, so surrounding whitespace in
        // the XML is ignored.
        smtpEmail.setFrom(DOMUtilities.getTextContent(fromList.item(0)).trim());
        smtpEmail.setSubject(subject, subjectCharset);
        smtpEmail.setHostname(hostnameParam);
        smtpEmail.setPort(portParam);
        smtpEmail.setUsername(usernameParam);
        smtpEmail.setPassword(passwordParam);

        // add custom headers.
        for (int i = 0; i < headerList.getLength(); i++)
        {
            NodeList nameList = DOMUtilities.getChildElementsByTagName(headerList.item(i), "Name");
            NodeList valueList = DOMUtilities.getChildElementsByTagName(headerList.item(i), "Value");
            
            if (nameList.getLength() > 1)
                throw new MelsaNiaSMTPException("More than one <Name> element found for Header[" 
                    + i + "]");

            
            if (nameList.getLength() == 0)
                throw new MelsaNiaSMTPException("No <Name> element found for Header[" 
                    + i + "]");


            String name = DOMUtilities.getTextContent(nameList.item(0));
            
            // The name is not trimmed, so a name made only of spaces passes this check.
            if (name.length() == 0)
                throw new MelsaNiaSMTPException("<Name> element for Header[" 
                    + i + "] is blank");

            if (valueList.getLength() > 1)
                throw new MelsaNiaSMTPException("More than one <Value> element found for Header[" 
                    + i + "] - '" + name + "'");

            
            if (valueList.getLength() == 0)
                throw new MelsaNiaSMTPException("No <Value> element found for Header[" 
                    + i + "] - '" + name + "'");

            String value = DOMUtilities.getTextContent(valueList.item(0));

            smtpEmail.addHeader(name, value);
        }
        // One address is added per To, CC or BCC element, in document order.
        for (int i=0; i<toList.getLength(); i++)
            smtpEmail.addToAddress(DOMUtilities.getTextContent(toList.item(i)).trim());

        for (int i=0; i<ccList.getLength(); i++)
            smtpEmail.addCCAddress(DOMUtilities.getTextContent(ccList.item(i)).trim());

        for (int i=0; i<bccList.getLength(); i++)
            smtpEmail.addBCCAddress(DOMUtilities.getTextContent(bccList.item(i)).trim());

        if (text != null)
        {
            smtpEmail.setText(text, textCharset);
        }
        if (multipart != null)
            smtpEmail.setContent(multipart);

        if (debug)
        {
            // include the connect string in the logging.
            cat.debug("Request to send email with connect string");
            // The password is shown as asterisks of the same length, so its length can be read
            // from the log but its text cannot.
            cat.debug(getDebugConnectString(hostnameParam, portParam, usernameParam, passwordParam));

            cat.debug("To:" + concatEmailAddresses(toList));
            cat.debug("CC:" + concatEmailAddresses(ccList));
            cat.debug("BCC:" + concatEmailAddresses(bccList));
            cat.debug("From:" + concatEmailAddresses(fromList));
            cat.debug("Subject:" + subject);

            if (text != null)
            {
                cat.debug("------------ Text -------------");
                cat.debug(text);
                cat.debug("---------- End Text -----------");
            }

            if (multipart != null)
                cat.debug("[Multipart content]");
        }

        return smtpEmail;
    }

    /**
     * generates a string of the form 'user/****** smtp.mail.example:25'
     */
    protected static String getDebugConnectString(String hostname, int port, String username, String password)
    {
        int passwordLength = (password == null) ? 0 : password.length();
        StringBuffer blanks = new StringBuffer(passwordLength);
        for (int i = 0; i < passwordLength; i++)
        {
            blanks.append("*");
        }
        return username + "/" + blanks + " " + hostname + ":" + port;
    }

    private static Document maskPassword(Document request)
    {
        // Deep clone, so masking never alters the document that is parsed afterwards.
        Document copy = (Document) request.cloneNode(true);
        Element root = copy.getDocumentElement();
        if (root == null)
            return copy;
        NodeList parametersList = DOMUtilities.getChildElementsByTagName(root, "Parameters");
        // Every Password under every Parameters element is masked, not only the first.
        for (int i = 0; i < parametersList.getLength(); i++)
        {
            NodeList passwordList = DOMUtilities.getChildElementsByTagName(parametersList.item(i), "Password");
            for (int j = 0; j < passwordList.getLength(); j++)
                passwordList.item(j).setTextContent("******");
        }
        return copy;
    }

    protected static String concatEmailAddresses(NodeList nodes) 
    {
        // Example: nodes " a ", "b", "c" give "'a;b;c'"; no nodes give "''".
        if (nodes.getLength() == 0)
            return "''";
        
        String addressString = "'";
        for (int i=0; i<nodes.getLength()-1; i++)
            addressString += DOMUtilities.getTextContent(nodes.item(i)).trim() + ";";
        
        addressString += DOMUtilities.getTextContent(nodes.item(nodes.getLength()-1)).trim() + "'";
        return addressString;
    }
    
    protected int parsePort(String portAsString)
        throws NumberFormatException
    {
        // "-1" and the empty string both mean "no port" and yield -1 without parsing.
        if ("-1".equals(portAsString) || (portAsString.length() == 0))
            return -1;

        int port = 0;

        try {
            port = Integer.parseInt(portAsString);
            if (port < 0)
                throw new NumberFormatException("SMTPConnector: Port '"+port+"' is less than zero");
            return port;
        }
        catch (NumberFormatException nfe) {
            cat.error("SMTPConnector: Invalid port '"+portAsString+"'");
            throw nfe;
        }
    }
	
    public void shutdown() throws Exception
    {
        super.shutdown();
        // Only the current worker can be stopped; threads dropped after a timeout are no longer
        // referenced here.
        if (thread != null) {
            thread.kill();
        }
    }
}
