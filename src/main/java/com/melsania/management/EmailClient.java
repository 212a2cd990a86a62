package com.melsania.management;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Recipients collect in the instance across calls and are never cleared, so sending twice from one
 * client reaches every address added so far. Host, subject and from can be set separately or
 * passed to the send methods.
 */
public class EmailClient {
  
  /** Logging */
  private static final Logger cat = Logger.getLogger(EmailClient.class);

  private String from = null;
  private String host = null;
  private String subject = null;
  private ArrayList destinationAddresses = null;
  private ArrayList ccAddresses = null;
  private ArrayList bccAddresses = null; 
  private int index = 0;
  private Session session = null;

  /**
   *  Constructor for the EmailClient object
   */
  public EmailClient() {
    destinationAddresses = new ArrayList();
    ccAddresses = new ArrayList();
    bccAddresses = new ArrayList();
  }

  /**
   *  Adds a feature to the DestinationAddress attribute of the EmailClient object
   *
   * @param  to          The feature to be added to the DestinationAddress 
   * @return    true if sucessful or false otherwise
   */
  public boolean addDestinationAddress(String to) {
    try {
      // An address that cannot be parsed throws here and leaves the list unchanged, so the caller
      // gets false and the earlier entries stay.
      InternetAddress destination = new InternetAddress(to);
      destinationAddresses.add(destination);
    } catch (Exception e) {
      cat.error("Error allocating the destinaion email address (" +to + ") - " + e.toString());
      return false;
    }
    // The guard skips building the debug string when debug logging is off.
    if (cat.isDebugEnabled()) {
      cat.debug("Successfully added (" +to + ") to the list");
    }
    return true;
  }

  /**
   *  Adds a feature to the CCDestinationaddress attribute of the EmailClient object
   *
   * @param  to          The feature to be added to the CCDestinationaddress
   * @return    true if sucessful or false otherwise
   */
  public boolean addCCDestinationAddress(String to) {
    try {
      InternetAddress destination = new InternetAddress(to);
      ccAddresses.add(destination);
    } catch (Exception e) {
      cat.error("Error allocating the destinaion email address (" +to + ") - " + e.toString());
      return false;
    }
    
    cat.debug("Successfully added (" +to + ") to the list");
    return true;
  }

  
  /**
   *  Adds a feature to the BCCDestinationaddress attribute of the EmailClient object
   *
   * @param  to          The feature to be added to the BCCDestinationaddress 
   * @return    true if sucessful or false otherwise
   */
  public boolean addBCCDestinationAddress(String to) {
    try {
      InternetAddress destination = new InternetAddress(to);
      bccAddresses.add(destination);
    } catch (Exception e) {
      cat.error("Error allocating the destinaion email address (" +to + ") - " + e.toString());
      return false;
    }
    
    cat.debug("Successfully added (" +to + ") to the list");
    return true;
  }
  
  /**
   * @param host
   */
  public void setHost(String host) {
    this.host = host;
  }

  /**
   * @param subject
   */
  public void setSubject(String subject) {
    this.subject = subject;
  }
  
  /**
   * Sets the from attribute of the EmailClient object
   *
   * @param from
   */
  public void setFrom(String from) {
    this.from = from;
  }

  /**
   *  Sends a message to all addresses added with addDestinationAddress
   *
   * @param  msgText     The message that should be sent. 
   * @param  from        Valid from address
   * @param  host        A String containing the mailhost.
   * @param  subject     The subject that should show up in the emails.
   * @return true - successful
   *         false - failed
   */
  public boolean sendMessage(String msgText, String from, String host, String subject) {
    // Set the from
    this.host = host;
    this.subject = subject;
    // These values overwrite the fields, so a later call to sendMessage(msgText) on the same
    // client reuses them.
    this.from = from;

    // Use the exisiting function to send the message
    return sendMessage(msgText);
  }

  /**
   *  Sends a message to all addresses added with addDestinationAddress
   *
   * @param  msgText     The message that should be sent. 
   * @return             true if everything was successful and false if not
   */
  public boolean sendMessage(String msgText) {
    
    // All four preconditions are checked before any session is made, and each one fails with false
    // rather than an exception.
    if (from == null) {
      cat.error("Unable to send e-mail - From not initialised");
      return false;
    }
    
    if (host == null) {
      cat.error("Unable to send e-mail - Hostnot initialised");
      return false;
    }
    
    if (subject == null) {
      cat.error("Unable to send e-mail - Subject not initialised");
      return false;
    }

    if (destinationAddresses.size() == 0) {
      cat.error("Unable to send e-mail - No destinations ");
      return false;
    }
    
    if (cat.isDebugEnabled()) {
      cat.debug("Sending - " + msgText + " from " + from);
    }

    Properties props = new Properties();
    props.put("mail.smtp.host", host);

    // getDefaultInstance shares one session across the JVM. The properties given when it is first
    // created are the ones it keeps.
    session = Session.getDefaultInstance(props, null);
    session.setDebug(false);
    try {
      // create a message
      Message msg = new MimeMessage(session);

      // set the from 
      msg.setFrom(new InternetAddress(from));
      
      // set the destination addresses (TO)
      InternetAddress[] addrs = new InternetAddress[destinationAddresses.size()]; 
      // The raw ArrayList holds InternetAddress objects, so each one is copied into a typed array
      // for setRecipients.
      for (int i = 0; i < destinationAddresses.size(); i++) {
        addrs[i] = (InternetAddress)destinationAddresses.get(i);
      }
      
      msg.setRecipients(Message.RecipientType.TO, addrs);

      // set the CC
      if (ccAddresses.size() > 0) {
        addrs = new InternetAddress[ccAddresses.size()]; 
        for (int i = 0; i < ccAddresses.size(); i++) {
          addrs[i] = (InternetAddress)ccAddresses.get(i);
        }
        msg.setRecipients(Message.RecipientType.CC, addrs);
      }

      // Set the BCC
      if (bccAddresses.size() > 0) {
        addrs = new InternetAddress[bccAddresses.size()]; 
        for (int i = 0; i < bccAddresses.size(); i++) {
          addrs[i] = (InternetAddress)bccAddresses.get(i);
        }
        msg.setRecipients(Message.RecipientType.BCC, addrs);
      }

      msg.setSubject(subject);
      msg.setSentDate(new Date());
      msg.setText(msgText);
      // Transport.send connects to the host from the session and sends to TO, CC and BCC in one
      // operation.
      Transport.send(msg);

      return true;
    } 
    catch (MessagingException mex) {
      cat.error("Exception sending e-mail - " + mex.getMessage());
      
      // The exception chain is followed through getNextException. For a SendFailedException, the
      // valid sent addresses show that some recipients may already have the message even though
      // this method returns false.
      Exception ex = mex;
      do {
        if (ex instanceof SendFailedException) {
          SendFailedException sfex = (SendFailedException)ex;
          Address[] invalidAddresses = sfex.getInvalidAddresses();
          if (invalidAddresses != null) {
            if (invalidAddresses != null) {
              for (int i = 0; i < invalidAddresses.length; i++) {
                cat.error(" Invalid address =  " + invalidAddresses[i]); 
              }
            }
          }
          Address[] validUnsentAddresses = sfex.getValidUnsentAddresses();
          if (validUnsentAddresses != null) { 
            if (validUnsentAddresses != null) {
              for (int i = 0; i < validUnsentAddresses.length; i++) {
                cat.error("  Valid Unsent Address =  " + validUnsentAddresses[i]); 
              }
            }
          }
          Address [] validSentAddresses = sfex.getValidSentAddresses();
          if (validSentAddresses != null) {
            if (validSentAddresses != null) {
              for (int i = 0; i < validSentAddresses.length; i++) {
                System.out.println(" Valid Sent Address = " + validSentAddresses[i]); 
              }
            }
          }
        }
      
        // A cause that is not a MessagingException cannot be followed further, so the loop ends
        // there.
        if (ex instanceof MessagingException) {
          ex = ((MessagingException)ex).getNextException();
        }
        else {
          ex = null;
        }
      } while (ex != null);
    }
    return false;
  }

  /**
   *  Sends a message to all addresses added with addDestinationAddress
   *
   * @param  msgText     The message that should be sent.  
   * @param  htmlMsgText The HTML message that should be sent.  
   * @param  fileName    The name of the file to attach
   * @param  from        Valid from address
   * @param  host        A String containing the mailhost.
   * @param  subject     The subject that should show up in the emails.
   * @param  multipartType The type of multipart message
   * @return             true if everything was successful and false if not
   */
  public boolean sendHTMLMessage(String msgText, String htmlMsgText, String fileName, String from, String host, String subject, String multipartType) {   
    // Set the from
    this.host = host;
    this.subject = subject;
    // As with sendMessage, these overwrite the fields for any later call.
    this.from = from;

    // Use the exisiting function to send the message
    return sendHTMLMessage(msgText, htmlMsgText, fileName, multipartType);
  }
  
  /**
   *  Sends a message to all addresses added with addDestinationAddress
   *
   * @param  msgText     The message that should be sent. 
   * @return             true if everything was successful and false if not
   * @param  htmlMsgText The HTML message that should be sent.  
   * @param  fileName The name of the file to attach
   * @param  multipartType The type of multipart message
   */
  public boolean sendHTMLMessage(String msgText, String htmlMsgText, String fileName, String multipartType) {
    
    if (from == null) {
      cat.error("Unable to send e-mail - From not initialised");
      return false;
    }
    
    if (host == null) {
      cat.error("Unable to send e-mail - Hostnot initialised");
      return false;
    }
    
    if (subject == null) {
      cat.error("Unable to send e-mail - Subject not initialised");
      return false;
    }

    if (destinationAddresses.size() == 0) {
      cat.error("Unable to send e-mail - No destinations ");
      return false;
    }
    
    if (cat.isDebugEnabled()) {
      cat.debug("Sending - " + msgText + " from " + from);
    }

    // Set the host for the sending 
    Properties props = new Properties();
    props.put("mail.smtp.host", host);

    session = Session.getDefaultInstance(props, null);
    session.setDebug(false);
    
    try {
      // Create a message
      Message msg = new MimeMessage(session);

      // set the from 
      msg.setFrom(new InternetAddress(from));
      
      // set the destination addresses (TO)
      InternetAddress[] addrs = new InternetAddress[destinationAddresses.size()]; 
      for (int i = 0; i < destinationAddresses.size(); i++) {
        addrs[i] = (InternetAddress)destinationAddresses.get(i);
      }
      
      msg.setRecipients(Message.RecipientType.TO, addrs);

      // Set the CC
      if (ccAddresses.size() > 0) {
        addrs = new InternetAddress[ccAddresses.size()]; 
        for (int i = 0; i < ccAddresses.size(); i++) {
          addrs[i] = (InternetAddress)ccAddresses.get(i);
        }
        msg.setRecipients(Message.RecipientType.CC, addrs);
      }

      // set the BCC
      if (bccAddresses.size() > 0) {
        addrs = new InternetAddress[bccAddresses.size()]; 
        for (int i = 0; i < bccAddresses.size(); i++) {
          addrs[i] = (InternetAddress)bccAddresses.get(i);
        }
        msg.setRecipients(Message.RecipientType.BCC, addrs);
      }

      msg.setSubject(subject);
      msg.setSentDate(new Date());
      
      // Set the multipart message
      Multipart multipart = new MimeMultipart(multipartType);
      
      // Create and fill the text part first
      BodyPart messageBodyPart = new MimeBodyPart();

      // Null or empty text still produces a text part, so the multipart always has the text part
      // first and the HTML part second.
      if (msgText != null && !msgText.equals("")) {
        messageBodyPart.setText(msgText);
      }
      else {
        messageBodyPart.setText("");
      }
      
      multipart.addBodyPart(messageBodyPart);

      // Create the HTML part

      messageBodyPart = new MimeBodyPart();
      // Set the HTML source as UTF-8 "text/html"
      messageBodyPart.setContent(htmlMsgText, "text/html;charset=UTF-8");
      
      // Add HTML part
      multipart.addBodyPart(messageBodyPart);

      // Add the file
      if (fileName != null && !fileName.equals("")) {
        FileDataSource file = new FileDataSource(fileName);
        messageBodyPart = new MimeBodyPart();
        messageBodyPart.setDataHandler(new DataHandler(file));
        messageBodyPart.setFileName(file.getName());
        multipart.addBodyPart(messageBodyPart);
      }
      
      // Put parts in message
      msg.setContent(multipart);
      
      // Send the message  
      Transport.send(msg);

      return true;

    } catch (MessagingException mex) {
      cat.error("Exception sending e-mail - " + mex.getMessage());
      
      Exception ex = mex;
      
      do {
        if (ex instanceof SendFailedException) {
          SendFailedException sfex = (SendFailedException)ex;
          Address[] invalidAddresses = sfex.getInvalidAddresses();
          if (invalidAddresses != null) {
            if (invalidAddresses != null) {
              for (int i = 0; i < invalidAddresses.length; i++) {
                cat.error(" Invalid address =  " + invalidAddresses[i]); 
              }
            }
          }
          Address[] validUnsentAddresses = sfex.getValidUnsentAddresses();
          if (validUnsentAddresses != null) { 
            if (validUnsentAddresses != null) {
              for (int i = 0; i < validUnsentAddresses.length; i++) {
                cat.error("  Valid Unsent Address =  " + validUnsentAddresses[i]); 
              }
            }
          }
          Address[] validSentAddresses = sfex.getValidSentAddresses();
          if (validSentAddresses != null) {
            if (validSentAddresses != null) {
              for (int i = 0; i < validSentAddresses.length; i++) {
                System.out.println(" Valid Sent Address = " + validSentAddresses[i]); 
              }
            }
          }
        }
      
        if (ex instanceof MessagingException) {
          ex = ((MessagingException)ex).getNextException();
        }
        else {
          ex = null;
        }
      } while (ex != null);
    }
    return false;
  }

}
