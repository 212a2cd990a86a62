package com.melsania.management;

import com.melsania.config.rules.LoggingProvider;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.utils.DateUtilities;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class handles the processing of logging messages from a topic
 */
public abstract class MelsaNiaLogger
{
    private static final Logger cat =
            Logger.getLogger(MelsaNiaLogger.class.getName());
    // the userId or session association the message is associated with
    protected String userId = null;
    // the userType the message is associated with
    protected String userType = null;
    // the message itself
    protected String displayMessage = null;
    // the level at which the message has been sent
    protected int displayLevel = 0;
    // this is a singleton so get an instance of the config bean
    private ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
    /**
     * Sets the message details and writes the message to the log
     */
    public boolean processMessage(String id,String type,int level, String message)
    {
        // set the class variables
        userId    = id;
        userType  = type;
        displayLevel  = level;
        displayMessage = message;
        // process the message
        if(!writeLogMessage())
        {
            // A failed write is logged and reported to the caller as false.
            cat.error("Error writing message to the log");
            return false;
        }
        return true;
    }
    // this method returns the date and time of the event
    // depending on the display settings 
    public String getPrefix()
    {
        String prefix = new String();
        // The value is split at the first "T": the time part keeps the "T", the date part does
        // not. A value without "T" makes substring throw when only one of the two is shown.
        String dateStr = DateUtilities.currentDate();
        if(displayDate() && displayTime())
        {
            prefix = dateStr;
        }
        else if(displayTime())
        {
            // the part from the "T" on is the time
            prefix = dateStr.substring(dateStr.indexOf("T"));
        }
        else if(displayDate())
        {
            // the part before the "T" is the date
            prefix = dateStr.substring(0,dateStr.indexOf("T"));
        }
        cat.debug(" PREFIX - "+prefix);
        return prefix;
    }
    // This method parses the string 
    public boolean parseMessage(String data)
    {
        // the format of the message from the client is 
        // id:user:loglevel:message
        // split into tokens based on a delimeter
        StringTokenizer tokenizer = new StringTokenizer(data,":");
        // Same rules as MessageHandler.parseMessage: empty fields are skipped, and anything from a
        // fourth colon on is dropped from the message.
        try
        {
            userId = tokenizer.nextToken();
            userType = tokenizer.nextToken();
            displayLevel = (Integer.parseInt(tokenizer.nextToken()));
            displayMessage = tokenizer.nextToken();
            cat.debug("parseLogMessage: "+userId+" "+userType+" "+displayMessage);
        }
        catch(Exception exp)
        {
            // Missing tokens or a non-numeric level return false; earlier fields keep their new
            // values.
            cat.error("Exception parsing log message - "+exp.getMessage());
            return false;
        }
        return true;
    }
    // determines whether to display the time on the
    // log message or not
    public boolean displayTime()
    {
        // get the logging provider for the user
        LoggingProvider userConfig = config.getLoggingProvider(userId, userType);
        // No logging provider for the user means no time; the same holds for the date below.
        if(userConfig == null)
        {
            cat.error("Unable to locate configure logging provider for user = "+userId+" and type = "+userType);
            return false;
        }
        return userConfig.getLogElements().getTime();
    }
    // determines whether to display the date on the 
    // log message or not 
    public boolean displayDate()
    {
        // get the logging provider for the user
        LoggingProvider userConfig = config.getLoggingProvider(userId, userType);
        if(userConfig == null)
        {
            cat.error("Unable to locate configure logging provider for user = "+userId+" and type = "+userType);
            return false;
        }
        return userConfig.getLogElements().getDate();
    }
    // abstract method which all classes must implement to save the
    // log
    public abstract boolean writeLogMessage();
}
