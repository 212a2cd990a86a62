package com.melsania.serviceProvider;

import com.melsania.config.rules.MelsaNiaConfig;
import com.melsania.config.rules.SystemAddress;
import com.melsania.config.rules.SystemProperties;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.database.ValidationMonitorDB;
import com.melsania.messaging.logging.MessageLogger;
import com.melsania.utils.DOMUtilities;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * MessageValidator checks translated supplier responses using a validation stylesheet.
 * Validation runs on every n-th response. If errors are found, they are logged through
 * the message logger, mailed to the configured address and optionally recorded in the
 * validation monitor database.
 */
public class MessageValidator {

	private static Logger cat = Logger.getLogger(MessageValidator.class);
	/** The translator that owns this message validator */
	private MessageTranslator owner;
	/** The stylesheet used to verify the output of this message */
	private Templates templates;
	/** The source of the stylesheet */
	private String stylesheet;
	/** The source of the stylesheet attached to error mails */
	private String outxsl;
	/** Used to calculate if and when to run validation checks */
	private int interval;
	private int counter = 1;
	/** The directory to save error files to */
	private String directory = null;
	/** Address that validation error mails are sent to */
	private static String emailTo = null;
	/** Flag to control usage of validation monitor */
	private boolean monitor = false;
	/** Validation monitor DB URL */
	private String dbURL = null;
	/** Supplier ID name for monitoring purposes */
	private String supplierID = null;
	/** Mail server host */
	private static String emailHost = null;
	/** Mail server username */
	private static String emailUser = null;
	/** Mail server password */
	private static String emailPass = null;
	/** Has init. run */
	private static boolean initialized = false;

	/**
	 * Initialise any static defaults
	 */
	static synchronized void initialise() {
		// The flag is set only after every value has been read, so a configuration failure leaves
		// it false. Each new validator then retries.
		if (initialized)return;
		try {
			ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
			MelsaNiaConfig melsaNiaConfig = config.getMelsaNiaConfig();
			SystemProperties sp = melsaNiaConfig.getSystemProperties();
			SystemAddress sa = sp.getSystemAddress();
			emailTo = sa.getValue();
			emailHost = sa.getServer();
			emailUser = sa.getUsername();
			emailPass = sa.getPassword();
			initialized = true;
		}
		catch (Throwable t) {
			// configuration unavailable; error mails stay disabled
		}
	}
	
	/**
	 * Create a new instance of this class. Also compile the stylesheet used
	 * to verify translation responses.
	 * @param owner Owning MessageTranslator
	 * @param outXSL Filename and location of the stylesheet attached to error mails
	 * @param inXSL Filename and location of the validation stylesheet
	 * @param interval How often to run the validation
	 * @param logdir Where to save logs to
	 * @param valMonitor Flag to indicate use of ValidationMonitor
	 * @param valDBURL JDBC URL for DB connection (if needed)
	 * @param suppID Supplier ID for monitoring purposes
	 */
	public MessageValidator(MessageTranslator owner, String outXSL, String inXSL, int interval, String logdir, boolean valMonitor, String valDBURL, String suppID) {
		// This unsynchronised check is only a shortcut. initialise re-checks under the class lock.
		if (!initialized)
			initialise();
			
		try {
			this.owner = owner;
			this.interval = interval;
			this.directory = logdir;
			this.monitor = valMonitor;
			this.dbURL = valDBURL;
			this.supplierID = suppID;

			FileInputStream fstream = new FileInputStream(inXSL);
			StreamSource source = new StreamSource(fstream);
			TransformerFactory transfact = TransformerFactory.newInstance();			
			try {
				templates = transfact.newTemplates(source);
			}
			finally {
				fstream.close();
			}
			this.stylesheet = readFile(inXSL);
			this.outxsl = readFile(outXSL);
		}
		catch (Throwable exc) {
			StringBuffer str = new StringBuffer();
			str.append("Unable to compile stylesheet: ");
			str.append(inXSL);
			str.append(" Error: ");
			str.append(exc.getMessage());
			// With debug enabled, the failure is logged at debug level instead of error.
			if (cat.isDebugEnabled())cat.debug(str.toString(), exc);
			else cat.error(str.toString(), exc);
			// The compiled templates field is not reset here, so it is null only if the compile
			// itself failed.
			stylesheet = null;
		}		
	}
	
	/**
	 * Read in the contents of a file and return as a string
	 * @param filename File name and location to open
	 * @return The entire contents of the file as a String
	 * @throws Exception If an error occurs reading the file
	 */
	private String readFile(String filename) throws Exception {
		StringBuffer str = new StringBuffer();
		FileReader fread = new FileReader(filename);
		BufferedReader bread = new BufferedReader(fread);
		String line = null;
		// Every line, including the last, ends with CRLF, whatever terminators the file used.
		while ((line = bread.readLine()) != null) {
			str.append(line);
			str.append("\r\n");
		}
		return str.toString();
	}
	
	/**
	 * Synchronously calculate whether to run validation on an input and output stream.
	 * Useful so as not to impact live validation with logging and processing.
	 * @return true if validation should continue, false otherwise.
	 */
	public synchronized boolean validationRequired() {
		// Sampling rule: counter starts at 1, so with interval 3 the calls return false, false,
		// true, then repeat. Interval 1 validates every call, and interval 0 or below never
		// validates.
		if (interval > 0 && counter >= interval) {
			counter = 1;
			return true;
		}
		counter++;
		return false;		
	}
	
	/**
	 * Validate a translated response whose original response is available as a string.
	 * @param session Session ID
	 * @param request The original request string
	 * @param translated The translated XML message (DOM)
	 * @param original The original string response
	 * @return true if validation is skipped or OK, false otherwise
	 */
	public boolean validateResponse(int session, String request, Document translated, String original) {
		// Sampling is decided before any transform, so unsampled responses cost only the counter
		// update.
		if (!validationRequired())return true;
		return validateResponse(session, request, translated, null, original);
	}

	/**
	 * Validate a translated response whose original response is available as a DOM.
	 * @param session Session ID
	 * @param request The original request string
	 * @param translated The translated XML message (DOM)
	 * @param original The original XML response (DOM)
	 * @return true if validation is skipped or OK, false otherwise
	 */
	public boolean validateResponse(int session, String request, Document translated, Document original) {
		if (!validationRequired())return true;
		return validateResponse(session, request, translated, original, null);
	}
	
	/**
	 * Private method that performs validation using the stylesheet on the supplied messages documents.
	 * It can be the case that the original flat file response is the only message document available!
	 * @param session Session ID
	 * @param request The original request string
	 * @param translated The translated XML message (DOM)
	 * @param original The original XML response (DOM)
	 * @param origstr The original string response (if non XML)
	 * @return true if validation is OK, false otherwise
	 */
	private boolean validateResponse(int session, String request, Document translated, Document original, String origstr) {
		Document errors = null;
		try {
			Source source = new DOMSource(translated);
			DOMResult result = new DOMResult();
			Transformer trans = templates.newTransformer();
			trans.transform(source, result);
			Node node = result.getNode();
			// The DOMResult was created without a node, so the transformer supplies a new
			// Document, and a Document's owner document is null. The next line falls back to the
			// node itself.
			errors = node.getOwnerDocument();
			if (errors == null && node instanceof Document)
				errors = (Document)node; // the result node is the document itself
			NodeList nodes = errors.getElementsByTagName("Error");
			String translatedstr = DOMUtilities.serialise(translated);
			// Only one form of the original is passed in. A DOM original is serialised so both
			// paths mail a string.
			if (origstr == null)origstr = DOMUtilities.serialise(original);
			String errorstr = DOMUtilities.serialise(errors);
			// Serialisation runs before the error check, so a serialisation failure reaches the
			// outer catch and the response counts as passing.
			if (nodes == null || nodes.getLength() == 0)return true;
			try {
				saveErrorFile(session, errors);
				saveErrorMail(request, translatedstr, origstr, errorstr);				
				// save error to ValidationMonitor DB if flag set
				if (monitor == true){
					
					// The monitor database is initialised on every failed validation, not once per
					// validator.
					ValidationMonitorDB.initialise(dbURL);
					ValidationMonitorDB.updateMonitorTable(translated, errorstr, "FAIL", supplierID);
						}
				
			}
			catch (Throwable exc) {
				String error = exc.getMessage();
				cat.error("Error serialising validation errors: " + error);
			}
			// A response with Error elements fails even when logging, mailing or monitoring
			// throws.
			return false;
		}
		catch (Throwable exc) {
			cat.error("Error validating response: " + exc.getMessage(), exc);
			// This also covers a null templates after a failed constructor compile, so every
			// sampled response then passes.
			return true; // a failing validation run should not have an impact on processing
		}
	}
	
	/**
	 * Use the message logging framework to store validation errors
	 * @param session Requests's session ID
	 * @param errors Document containing validation errors
	 */
	private void saveErrorFile(int session, Document errors) {
		MessageLogger logger = MessageLogger.getInstance();
		logger.log(owner.getSupplierId(), owner.getMessageName(), "validation_errors_", session, "XML", errors);
	}

	/**
	 * Send validation error information to a specified email address.
	 * @param request Original request
	 * @param translated Translated response
	 * @param original Original response
	 * @param errors Validation errors in XML
	 */
	private void saveErrorMail(String request, String translated, String original, String errors) {
		String port = "";
		// Mail is skipped silently when no recipient or host was configured. Both are static and
		// shared by all validators.
		if (emailTo == null || emailTo.length() == 0)return;
		if (emailHost == null || emailHost.length() == 0)return;
		try {
			// These are the JVM-wide system properties, so the SMTP host and port set here are
			// visible to all other mail users in the process.
			Properties props = System.getProperties();
				
			//pick the port number from emailHost
			if (emailHost.indexOf(":") != -1){
				// Splits a host given as "name:port". For example, "smtphost:2525" sets port
				// "2525" and host "smtphost". The static field is overwritten, so later calls find
				// no colon and rely on the port already stored in the system properties.
				port = emailHost.substring(emailHost.indexOf(":") + 1, emailHost.length());
				// and set it
				props.put("mail.smtp.port",port);
				cat.debug("Mail port is : " + port);
				//parse the host name
				emailHost = emailHost.substring(0,emailHost.indexOf(":"));
				cat.debug("Mail host is : " + emailHost);
			}
			
			// and set it
			props.put("mail.smtp.host", emailHost);

			// get a mail session
			Session session;
						
			// An authenticator is used only when both user name and password are non-empty.
			if ((emailUser != null && emailUser.length()!= 0) && (emailPass != null && emailPass.length()!= 0)){

			Authenticator authn = new EmailAuthN(emailUser, emailPass);
			// getDefaultInstance builds the shared default session on its first call. Later calls
			// reuse it, so changed properties or credentials are not picked up.
			session = Session.getDefaultInstance(props, authn);
			}
			else
				session = Session.getDefaultInstance(props, null);
			
			// create the Message
			Message msg = new MimeMessage(session);
			
			//Set the from and to address
			String email = "validation-error@validator.example";
			msg.setFrom(new InternetAddress(email));
			InternetAddress addressTo = new InternetAddress(emailTo);
			msg.addRecipient(Message.RecipientType.TO, addressTo);
			msg.setSubject("Response validation error");
			
			// create a multipart to store the mail and the attachments
			Multipart mp = new MimeMultipart();
			// create the mail part
			MimeBodyPart mail = new MimeBodyPart();
			StringBuffer body = new StringBuffer();
			
			body.append("A response from a supplier failed to validate!\n");
			body.append("\n  Supplier name: ");
			body.append(this.owner.getSupplierId());
			body.append("\n  Supplier URL:  ");
			body.append(this.owner.getHttpHostURL());
			body.append("\n  Message name:  ");
			body.append(this.owner.getMessageName());
			body.append("\n\n");
			body.append("The original request is attached as request.xml\n");
			
			String format = this.owner.getDataFormat();
			boolean formatIsHTML = (format != null && format.equals("HTML"));
			// The attachment name follows the owner's data format. Only the exact value "HTML"
			// selects the .html name.
			String ext = formatIsHTML ? "response_before.html" : "response_before.xml";
			
			body.append("The orignal response is attached as ");
			body.append(ext);
			body.append("\nThe translated response is attached as response_after.xml\n");
			body.append("The validation stylesheet is attached as stylesheet.xsl\n");
			body.append("The validation error document is attached as errors.xml\n");
			mail.setText(body.toString());
			mp.addBodyPart(mail);
			
			// create each individual document part
			MimeBodyPart httpreqpart = new MimeBodyPart();
			httpreqpart.setText(request);
			httpreqpart.setHeader("Content-Id", "request.xml");
			httpreqpart.setHeader("Content-Type", "text/xml; name=\"request.xml\"");
			mp.addBodyPart(httpreqpart);
			
			MimeBodyPart httpresp = new MimeBodyPart();
			httpresp.setText(original);
			httpresp.setHeader("Content-Id", ext);
			httpresp.setHeader("Content-Type", "text/xml; name=\"" + ext + "\"");
			mp.addBodyPart(httpresp);
			
			MimeBodyPart translatedpart = new MimeBodyPart();
			translatedpart.setText(translated);
			translatedpart.setHeader("Content-Id", "response_after.xml");
			translatedpart.setHeader("Content-Type", "text/xml; name=\"response_after.xml\"");
			mp.addBodyPart(translatedpart);
			
			BodyPart errorpart = new MimeBodyPart();
			errorpart.setText(errors);
			errorpart.setHeader("Content-Id", "errors.xml");
			errorpart.setHeader("Content-Type", "text/xml; name=\"errors.xml\"");
			mp.addBodyPart(errorpart);
			
			BodyPart stylesheet = new MimeBodyPart();
			// The attached stylesheet is the outXSL file read in the constructor, not the
			// validation stylesheet.
			stylesheet.setText(outxsl);
			stylesheet.setHeader("Content-Id", "stylesheet.xml");
			stylesheet.setHeader("Content-Type", "text/xml; name=\"stylesheet.xsl\"");
			mp.addBodyPart(stylesheet);
			
			msg.setContent(mp);
			Transport.send(msg);												
		}
		catch (Throwable exc) {
			StringBuffer cause = new StringBuffer();
			cause.append("Error mailing misinterpreted PNRs to '");
			cause.append(emailTo);
			cause.append("': ");
			cause.append(exc.getMessage());
			cat.error(cause.toString());
		}
	}
	
	/**
	 * Returns the same credentials for every authentication request.
	 */
	private class EmailAuthN extends Authenticator{
		private PasswordAuthentication authn;
		
		public  EmailAuthN (String user, String pass) {
	           authn = new PasswordAuthentication(user, pass);
	    }
		public PasswordAuthentication getPasswordAuthentication() {
            return authn;
	    }
	};
	
}
