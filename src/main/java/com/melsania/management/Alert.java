package com.melsania.management;

import com.melsania.config.rules.AlertProvider;
import com.melsania.config.rules.Email;
import com.melsania.config.rules.Web;
import com.melsania.configurator.ConfigBeanRuntime;

import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/*
 * Alert - An alert object (configurable)
 *
 * userId - The Id of the user who triggered the alert
 * userType - The type of the user who triggered the alert
 * displayMessage - A meaningful message to display
 *
 */ 
public class Alert extends MelsaNiaAlert {
 
  /** Logging */
  private static final Logger cat = Logger.getLogger(Alert.class);

  private Email email = null;
  private Web web = null;

  /** A reference to the configuration bean */
  private ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();

  /**
   *  Process the alert message
   */
  public boolean processAlertMessage() {
    cat.debug("Alert: " + userId + " " + userType + " " + displayMessage);

    // Alerts raised by the user "System" are dropped and still count as success. userId must not
    // be null, because equals is called on it.
    if (userId.equals("System")) {
      // System level alerts are not sent
    }
    else {
      // The prefix goes in front of the display message and a newline ends it, so each alert is
      // one line of text.
      String prefix = getPrefix();

      // Send the e-mail
      if (!sendAlerts(prefix + displayMessage + "\n")) {
        cat.error("Error sending the alert e-mail");
        return false;
      }
    }
    return true;
  }

  /** 
   * Finds the e-mail specific settings from the alert provider table that
   * has been configured in the config manager
   * @return The e-mail object to use or null on failure
   */
  private Email getEmail() {
    cat.debug("getEmail");

    // The provider is looked up by user id and type on every call, and getWeb repeats the same
    // lookup.
    AlertProvider alertProvider = config.getAlertProvider(userId, userType);

    if (alertProvider == null) {
      cat.error("Unable to locate configure logging provider for user = " +
                  userId + " and type = " + userType);
      return null;
    }

    return alertProvider.getAlertProviderTypeChoice().getEmail();
  }
  
  /** 
   * Finds the web specific settings from the alert provider table that
   * has been configured in the config manager
   * @return The web object to use or null on failure
   */
  private Web getWeb() {
    cat.debug("getWeb");

    AlertProvider alertProvider = config.getAlertProvider(userId, userType);

    if (alertProvider == null) {
      cat.error("Unable to locate configure logging provider for user = " +
                  userId + " and type = " + userType);
      return null;
    }

    return alertProvider.getAlertProviderTypeChoice().getWeb();
  }

  /** 
   * Finds the settings for sending alerts depending on how the alert providers are configured
   * in the config manager
   * @param message The alert message
   * @return true if successful or false on failure
   */
  private boolean sendAlerts(String message) {
    cat.debug("ALERT MESSAGE = " + message);

    // email
    email = getEmail();

    // E-mail settings take priority. The web settings are read only when the provider has no
    // e-mail settings, and a failed e-mail is not retried by web. Both results are kept in fields
    // because the send methods read them from there.
    if (email != null) {
      return sendEmailAlert(message);
    } // web?
    else {
      web = getWeb();
      
      if (web != null) {
        return sendWebAlert(message);
      }
    }

    // No provider, or a provider with neither choice set, counts as a failed alert.
    return false;
  }

  /** 
   * Send the web alert messages to all destinations
   * @param message The alert message
   * @return true if successful or false on failure
   */
  private boolean sendWebAlert(String message) {
    cat.debug("WEB ALERT : " + message);
    
    URL webURL;

    // Destinations from the rule, when present, replace the configured URL list rather than adding
    // to it. The first bad URL or failed post stops the loop, so earlier destinations have already
    // received the alert. An empty list posts nothing and returns true.
    if (destinations == null) {
      // Use the configured list
      Enumeration addrs = web.enumerateWebURL(); 
      while(addrs.hasMoreElements()) {
        String addr = (String)addrs.nextElement();
        try {
          webURL = new URL(addr);
          if (!postToURL(message, webURL)) {
            cat.error("Error posting alert to " + webURL);
            return false;
          }
        }
        catch (Exception e ) {
          cat.error("Error creating web URl for " + addr);
          return false;
        }
      }
    }
    else {
      for (int i = 0; i < destinations.size(); i++) {
        String url = (String)destinations.get(i);
        try {
          webURL = new URL(url);
          if (!postToURL(message, webURL)) {
            cat.error("Error posting alert (from rule) to " + webURL);
            return false;
          }
        } 
        catch (Exception e ) {
          cat.error("Error creating web URL for " + url);
          return false;
        }
      }
    }
    return true;
  }
  
  /** Creates the URL connection
   * @param requestURL The destination URL
   * @return The URL connection
   * @throws Exception thrown when something goes wrong
   */
  private URLConnection createURLConnection(URL requestURL) throws Exception
  {
    // Output is enabled so getOutputStream can be used, and for an http URL this makes the request
    // a POST.
    URLConnection urlConn = requestURL.openConnection();

    urlConn.setDoInput(true);
    urlConn.setDoOutput(true);
    urlConn.setUseCaches(false);
    urlConn.setRequestProperty("Content-Type",
                               "application/x-www-form-urlencoded");
    urlConn.setRequestProperty("Content-Language", "en-US");

    return urlConn;
  }

  /**
   *  Post an alert to the destination URL
   *
   * @param message   The message
   * @param webURL The destination URL
   * @return true on success or false on failure
   */
  private boolean postToURL(String message, URL webURL) {
    try {
      // Obtain the output stream 
      URLConnection urlConnection = createURLConnection(webURL);

      if (urlConnection != null) {
        // writeBytes keeps only the low eight bits of each character, so text outside that range
        // arrives altered. The body is buffered until the reply is asked for, so opening the reply
        // sends the post; an error status fails it, and the reply itself is not read.
        DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

        // print the message
        printout.writeBytes(message);
        printout.flush();
        printout.close();
        urlConnection.getInputStream().close();
        return true;
      }
      else {
        cat.error("Error opening URL connection to " + webURL.toString());
        return false;
      }
    }
    catch(Exception e) {
      // Any failure while connecting or writing is logged and reported as false, never thrown.
      cat.error("Error in the URL connection to " + webURL + " message = " + e.getMessage());
    }
    return false;
  }
  
  
  
  /** 
   * Send the e-mail alert message
   * @param message The alert message
   * return true if successful or false on failure
   */
  private boolean sendEmailAlert(String message) {
    // Mailhost, subject and the system from address are all required. A missing one ends the send
    // before any recipient is added.
    String mailhost = email.getMailhost();

    if (mailhost == null) {
      cat.error("Error retrieving the mailhost");
      return false;
    }

    cat.debug("Mailhost = " + mailhost);

    String subject = email.getSubject();

    if (subject == null) {
      cat.error("Error retrieving the subject line");
      return false;
    }

    cat.debug("Subject = " + subject);
    
    String from = config.getSystemAddress();

    if (from == null) {
      cat.error("Error retrieving the from address");
      return false;
    }

    cat.debug("from = " + from);

    // E-mail the alert
    EmailClient client = new EmailClient();

    cat.debug("After allocating client =" + client);
    
    // As with web alerts, destinations from the rule replace the configured addresses. One address
    // that cannot be parsed stops the whole send, so no mail goes out. An empty list is rejected
    // later by EmailClient.
    if (destinations == null) {

      // Get the address
      Enumeration addrs = email.enumerateEmailAddress(); 

      while(addrs.hasMoreElements()) {
        String selectedAddress = (String)addrs.nextElement();
        if (!client.addDestinationAddress(selectedAddress)) {
          cat.error("Error adding destination address (" + selectedAddress + ")  to the list");
          return false;
        }
      }
    }
    else {

      cat.debug("Number of destinations = " + destinations.size());

      for (int i = 0; i < destinations.size(); i++) {
        String selectedAddress = (String)destinations.get(i);

        cat.debug("Adding " + selectedAddress + " to the destinations"); 

        if (!client.addDestinationAddress(selectedAddress)) {
          cat.error("Error adding destination address from rule (" + selectedAddress + ")  to the list");
          return false;
        }
      }
    }

    // Send the message
    cat.debug("sending the message");

    if (!client.sendMessage(message, from, mailhost, subject)) {
      cat.error("Error sending e-mail alert (" + message + ")");
      return false;
    }

    return true;
  }

}
