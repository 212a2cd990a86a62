package com.melsania.management;

import com.melsania.config.rules.AlertProvider;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;

import javax.jms.TextMessage;

import org.apache.log4j.Logger;

/**
 * This class handles the processing of alerts 
 */
public abstract class MelsaNiaAlert
{
    private static final Logger cat =
            Logger.getLogger(MelsaNiaAlert.class.getName());
    protected String userId = null;
    protected String userType = null;
    protected String displayMessage = null;
    protected int displayLevel = 0;
    // the destinations the alert is sent to
    protected ArrayList destinations = null;
    /**
     * Obtained once when the alert is constructed and reused for every display lookup.
     */
    private ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
    /**
     * Sets the alert details and processes the alert message
     */
    public boolean processMessage(String id,String type,int level,String message, ArrayList dests)
    {
        // the array list of destinations to process
        destinations = dests;
        // The destinations field holds the caller's list itself, not a copy.
        System.out.println("In MelsaNiaAlert:processMessage");
        // get the original message
        TextMessage msg = null;
        // set the class variables
        userId    = id;
        userType  = type;
        displayLevel  = level;
        displayMessage = message;
        // process the message
        if(!processAlertMessage())
        {
            // The result of processAlertMessage is returned; the fields set above stay in place
            // either way.
            cat.error("Error processing the alert message");
            return false;
        }
        return true;
    }
    /**
     * Same format as MessageHandler.getPrefix: zero-based month index into Months, unpadded
     * minutes, and a trailing space after each part. displayDate and displayTime each look up the
     * alert provider again.
     */
    public String getPrefix()
    {
        Calendar dateVal = Calendar.getInstance();
        String prefix = new String();
        if(displayDate())
        {
            prefix = "Date = "+dateVal.get(Calendar.DAY_OF_MONTH)+":"+Constants.
                    Months[dateVal.get(Calendar.MONTH)]+":"+
                    dateVal.get(Calendar.YEAR)+" ";
        }
        if(displayTime())
        {
            prefix = prefix + "Time = "+dateVal.get(Calendar.HOUR_OF_DAY)+":"+dateVal.get(Calendar.MINUTE) + " ";
        }
        cat.debug(" PREFIX - "+prefix);
        return prefix;
    }
    // determines whether to display the time on the
    // alert message or not
    public boolean displayTime()
    {
        // get the alert provider for the user
        AlertProvider userConfig = config.getAlertProvider(userId, userType);
        // With no alert provider for the user the time is left out; the same holds for the date
        // below.
        if(userConfig == null)
        {
            cat.error("Unable to locate configure alert provider for user = "+userId+" and type = "+userType);
            return false;
        }
        return userConfig.getAlertElements().getTime();
    }
    // determines whether to display the date on the 
    // alert message or not 
    public boolean displayDate()
    {
        // get the alert provider for the user
        AlertProvider userConfig = config.getAlertProvider(userId, userType);
        if(userConfig == null)
        {
            cat.error("Unable to locate configure alert provider for user = "+userId+" and type = "+userType);
            return false;
        }
        return userConfig.getAlertElements().getDate();
    }
    // processes the alert message, implemented by each
    // kind of alert
    public abstract boolean processAlertMessage();
}
