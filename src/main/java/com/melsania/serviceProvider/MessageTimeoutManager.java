package com.melsania.serviceProvider;

import com.melsania.connection.DowntimeManagementConfiguration.MessageTimeoutsConfiguration;
import com.melsania.utils.CyclicBitArray;

import org.apache.log4j.Logger;

/**
 * Decides throttling from recent timeouts, blending a small and a large sliding window into a
 * percentage that picks a send-every-Nth rate.
 */
public class MessageTimeoutManager {

    private static Logger cat = Logger.getLogger(MessageTimeoutManager.class);

    /** an array of bits, each bit representing the status of a message sending
     * true = timeout, false = no timeout
     */
    private CyclicBitArray timeouts;

    /** the size of the window looked at to determine the percentage of throttling.
     * the bigger the number, the less responsive the throttling, the smaller the noisier it
     * will be. 
     */
    private int targetSmallWindowSize;

    /**
     * a record of how many of the requests in the small window have timed out.
     */
    private int smallWindowSum = 0;

    private MessageTimeoutsConfiguration.TimeoutRange[] ranges;

    private double smallWindowWeight = 0.5;

    private double largeWindowWeight = 0.5;

    /**
     * allows every N-th request to be sent
     */
    private int sendEachNthRequest = 1;

    /**
     * records a count of messages since the last throttling. allows one out of every
     * N messages to be sent
     */
    private int messageCount = 0;

    /**
     * Synchronized together with throttleRequest, because both read and write sendEachNthRequest
     * and the window state.
     */
    public synchronized void inform(boolean timeouted) {

       if (cat.isDebugEnabled()) cat.debug("Thread: [" + Thread.currentThread().getName() + "] - current state: " + this.toString() + " with timeout: " + timeouted + " - BEFORE");

        // update the data structures. update the large window with the current value
        timeouts.shiftAndUpdate(timeouted);

        // if the old value taken out of the small window was a timeout then
        // decrement the sum
        boolean elementTakenOut = timeouts.getNthElementBefore(targetSmallWindowSize);
        // This read must follow shiftAndUpdate, because its offset counts back from the bit just
        // added.
        if (elementTakenOut) smallWindowSum--;
        // now update the small window sum with the current value;
        // the sum will be increased by one if this is a timeout
        if (timeouted) smallWindowSum++;

        // and finally, update the percentage of throttling and the corresponding values
        double percentageTimeouted = getPercentageTimeouted();

        int i;
        // Ranges must be in ascending top-percentage order, since the first range with a top above
        // the percentage wins. With tops 25/50/75/100, 30% selects every 2nd request.
        for (i = 0; i < ranges.length; i++) {
            if (percentageTimeouted < ranges[i].getTopPercentage()) {
                this.sendEachNthRequest = ranges[i].getSendEachNthRequest();
                break;
            }
        }

        // if no range matches, take the last configured range
        if (i == ranges.length) this.sendEachNthRequest = ranges[ranges.length - 1].getSendEachNthRequest();

        if (cat.isDebugEnabled()) cat.debug("Thread: [" + Thread.currentThread().getName() + "] - current state: " + this.toString() + " with timeout: " + timeouted + " - AFTER");

    }

    /**
     * returns <code>true</code> if a request has to be throttled.
     */
    public synchronized boolean throttleRequest() {

        messageCount++;
        // Requests are throttled until the count reaches N. With N=3, calls 1 and 2 are throttled,
        // call 3 is sent and the count resets. With N=1, every request is sent.
        double percentageNotThrottled = (double) messageCount / sendEachNthRequest;
        boolean messageThrottle = percentageNotThrottled < 1.0;

        if (!messageThrottle) messageCount = 0;

        return messageThrottle;
    }


    /**
     * gets the number of messages that did time out in the small window
     */
    private int getSmallWindowSum() {
        return smallWindowSum;
    }

    /**
     * gets the number of messages that did time out in the large window
     */
    private int getLargeWindowSum() {
        return timeouts.getTotalNumberOfBitsSet();
    }

    private double getPercentageTimeouted() {

        int largeWindowSize = timeouts.length();
        // The small window is clamped so it never exceeds the large one.
        int smallWindowSize = targetSmallWindowSize < largeWindowSize ? targetSmallWindowSize : largeWindowSize;

        if (cat.isDebugEnabled())
            cat.debug("Large: " + largeWindowSize + " small: " + smallWindowSize + " for " + timeouts);

        // The weight is multiplied first, so there is no integer division. With weights 0.5/0.5, 1
        // of 3 small and 2 of 5 large: (0.5/3 + 0.5*2/5)*100 ≈ 36.7.
        return (smallWindowWeight * getSmallWindowSum() / smallWindowSize + largeWindowWeight * getLargeWindowSum() / largeWindowSize) * 100;

    }

    public MessageTimeoutManager(MessageTimeoutsConfiguration timeout) {

        this.targetSmallWindowSize = timeout.getSmallSampleWindowSize();
        this.timeouts = new CyclicBitArray(timeout.getLargeSampleWindowSize());
        this.smallWindowSum = 0;
        this.ranges = timeout.getRanges();
        this.largeWindowWeight = timeout.getLargeSampleWindowWeight();
        this.smallWindowWeight = timeout.getSmallSampleWindowWeight();

    }

    public String toString() {

        return "Current timeout state: " + getPercentageTimeouted() + " so sending each: " + sendEachNthRequest;
    }

    /**
     * This constructor is used only by main. It leaves ranges null and the weights at 0.5, so the
     * caller must assign ranges before calling inform.
     */
    private MessageTimeoutManager(int targetLargeWindowSize, int targetSmallWindowSize) {

        this.targetSmallWindowSize = targetSmallWindowSize;
        this.timeouts = new CyclicBitArray(targetLargeWindowSize);
    }

// testing

    public static void main(String args[]) {

        MessageTimeoutManager mt = new MessageTimeoutManager(5, 3);
        MessageTimeoutsConfiguration.TimeoutRange[] ranges;
        ranges = mt.ranges = new MessageTimeoutsConfiguration.TimeoutRange[4];
        ranges[0] = new MessageTimeoutsConfiguration.TimeoutRange(25, 1);
        ranges[1] = new MessageTimeoutsConfiguration.TimeoutRange(50, 2);
        ranges[2] = new MessageTimeoutsConfiguration.TimeoutRange(75, 3);
        ranges[3] = new MessageTimeoutsConfiguration.TimeoutRange(100, 4);

        boolean samples[] = {false, false, true, false, false, true, false, true, true, false};

        for (int i = 0; i < samples.length; i++) {
            mt.inform(samples[i]);
            System.out.println("Addded " + samples[i] + " resulting in:\n" + mt.timeouts.toString());
            System.out.println("Small window: " + mt.smallWindowSum);
            System.out.println("Percentage: " + mt.getPercentageTimeouted() + " so sending each: " + mt.sendEachNthRequest);
            System.out.println("===========================");
        }

    }

}
