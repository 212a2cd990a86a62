package com.melsania.management;

import com.melsania.utils.Constants;

import java.util.Calendar;
import java.util.StringTokenizer;

import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * This abstract class is used for processing alert/logging messages from a topic
 * All alert/logging messages implement this class
 */
public abstract class MessageHandler
{
    private static final Logger cat =
            Logger.getLogger(MessageHandler.class.getName());
    // the userId or session association the message is associated with
    protected String userId = null;
    // the userType the message is associated with
    protected String userType = null;
    // the message
    protected String displayMessage = null;
    // the level the message has been sent at
    protected int displayLevel = 0;
    // the listener we check for messages on
    protected DataListener listener = null;
    // the subscriber that receives messages
    protected Subscriber subscriber = null;
    // abstract method which forces all alert/logging messages
    // to have a processMessage method
    abstract public void processMessage(Message message);
    // abstract method which determines whether to display
    // the time as a statement in the message
    abstract public boolean displayTime();
    // abstract method which determines whether to display
    // the date as a statement in the message
    abstract public boolean displayDate();
    // this method returns the date and time of the event
    // depending on the display settings 
    public String getPrefix()
    {
        // get the current date
        Calendar dateVal = Calendar.getInstance();
        String prefix = new String();
        if(displayDate())
        {
            // Calendar.MONTH is zero-based (January is 0), so it indexes Months directly.
            prefix = "Date = "+dateVal.get(Calendar.DAY_OF_MONTH)+":"+Constants.
                    Months[dateVal.get(Calendar.MONTH)]+":"+
                    dateVal.get(Calendar.YEAR)+" ";
        }
        if(displayTime())
        {
            // Minutes are not zero-padded: 9:05 prints as "Time = 9:5 ". Each part ends with a
            // space, and with neither shown the prefix is empty.
            prefix = prefix + "Time = "+dateVal.get(Calendar.HOUR_OF_DAY)+":"+dateVal.get(Calendar.MINUTE) + " ";
        }
        System.out.println(" PREFIX - "+prefix);
        return prefix;
    }
    // This method parses the message contained in the stream message
    public boolean parseMessage(String datam)
    {
        // the format of the message from the client is 
        // id:user:alertlevel:message
        // split into tokens based on a delimeter
        StringTokenizer tokenizer = new StringTokenizer(datam,":");
        try
        {
            // StringTokenizer skips empty fields, so "::" counts as one delimiter. Only the fourth
            // token becomes the message: "u1:agent:3:disk full: 90%" gives "disk full".
            userId = tokenizer.nextToken();
            userType = tokenizer.nextToken();
            displayLevel = (Integer.parseInt(tokenizer.nextToken()));
            displayMessage = tokenizer.nextToken();
        }
        catch(Exception exp)
        {
            // Fewer than four tokens or a non-numeric level end here. Fields parsed before the
            // failure keep their new values.
            cat.error("Exception parsing log message - "+exp.getMessage());
            return false;
        }
        return true;
    }
}
