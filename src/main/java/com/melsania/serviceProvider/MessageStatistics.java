/*
 * Registers a set of statistics entries for one message type with a statistics component, naming
 * each as a prefix, a pipe and the message name. The entries that hold configured values (timeout,
 * minimum response time, response percent, logging) are seeded once here and have reset disabled.
 * The message, error and do-not-send counters can still be reset. Timeouts arrive in milliseconds
 * and are stored in whole seconds.
 */
package com.melsania.serviceProvider;

import com.melsania.statistics.StatisticsComponent;
import com.melsania.statistics.StatisticsEntry;
import com.melsania.statistics.StatisticsRange;

import org.apache.log4j.Logger;

public class MessageStatistics
{

    private static Logger cat = Logger.getLogger(MessageStatistics.class);
    public StatisticsEntry messageTypeCounter = null;
    public StatisticsRange messageResponseTimes = null;
    public StatisticsEntry messageTypeErrorCounter = null;
    public StatisticsEntry messageDoNotSendsCounter = null;
    public StatisticsEntry messageTimeoutValue = null;
    public StatisticsEntry messageMinTimeoutValue = null;
    public StatisticsEntry messageResponsePercent = null;
    public StatisticsEntry messageLogging = null;

    public MessageStatistics(String messageName, int timeout, int minTimeout, int responsePercent, int logging, StatisticsComponent statsComp)
    {
        messageTypeCounter = statsComp.newCounter("Message" + "|" + messageName);
        messageTimeoutValue = statsComp.newCounter("Timeout" + "|" + messageName);
        messageDoNotSendsCounter = statsComp.newCounter("DoNotSends" + "|" + messageName);

        messageTimeoutValue.disableReset();
        // Integer division turns a 30000 timeout into 6 for the second argument, and any timeout
        // under 5000 into 0.
        messageResponseTimes = statsComp.newMinMaxRange("ResponseTime" + "|" + messageName, timeout / 5000, 5);
        messageTypeErrorCounter = statsComp.newCounter("MessageError" + "|" + messageName);
        messageMinTimeoutValue = statsComp.newCounter("MinRespTime" + "|" + messageName);
        messageMinTimeoutValue.disableReset();
        messageResponsePercent = statsComp.newCounter("ResponsePercent" + "|" + messageName);
        messageResponsePercent.disableReset();
        messageLogging = statsComp.newCounter("Logging" + "|" + messageName);
        messageLogging.setValue(logging);
        messageLogging.disableReset();

        // set them in seconds
        messageTimeoutValue.setValue(timeout / 1000);

        // -1 is stored unchanged, because -1 / 1000 in integer division would give 0. Other values
        // are truncated, so 2500 becomes 2.
        if (minTimeout == -1) messageMinTimeoutValue.setValue(-1L);
        else messageMinTimeoutValue.setValue(minTimeout / 1000);

        messageResponsePercent.setValue(responsePercent);
    }
 }
