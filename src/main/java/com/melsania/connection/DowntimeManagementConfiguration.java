package com.melsania.connection;

import com.melsania.config.rules.DowntimeConfiguration;
import com.melsania.config.rules.MessageIrresponsive;
import com.melsania.config.rules.MessageTimeouts;
import com.melsania.config.rules.Range;

/**
 * Class encapsulating the downtime management configuration, both message 
 * irresponsive and message timeout
 *
 */
public class DowntimeManagementConfiguration
{
    /**
     * Settings of the message irresponsive rule, copied from the bean once at construction. The
     * private constructor means only the outer class builds it, and only when the rule is enabled.
     */
    public static class IrresponsiveMessageConfiguration
    {
        /* number of consecutive failures after which the supplier is marked down */
        int markdownAfterNConsecutiveFailures;
        /* the period to wait before retrying */
        long retryPeriod;

        /**
         * Create configuration from configuration object
         * 
         * @param mir IrresponsiveMessage configuration object
         */
        private IrresponsiveMessageConfiguration(MessageIrresponsive mir) {
            markdownAfterNConsecutiveFailures = mir.getMarkDownAfterFailures();
            retryPeriod = mir.getRetryAfter();
        }

        /**
         * Prescribed number of supplier failures to detect the unresponsive supplier
         * @return number of failed messages not responded
         */
        public int getMarkdownAfterNConsecutiveFailures() {
            return markdownAfterNConsecutiveFailures;
        }

        /**
         * Prescribed time to wait before retry
         * @return retry period
         */
        public long getRetryPeriod() {
            return retryPeriod;
        }
    }

    /**
     * Timeout sampling settings: two weighted sample windows plus the ordered list of percentage
     * ranges. It is built only when message timeouts are enabled.
     */
    public static class MessageTimeoutsConfiguration
    {
        /**
         * One sampling band. Messages falling below topPercentage are sampled at every
         * sendEachNthRequest-th request. For example, a top of 50.0 with a rate of 10 sends one
         * request in ten.
         */
        public static class TimeoutRange
        {
            /** top limit of the value range expressed as percentage */
            double topPercentage;
            /** sampling rate used for messages within this range */
            int sendEachNthRequest;

            /**
             * Constructor that copies the values of a configuration range
             * 
             * @param range configuration range
             */
            private TimeoutRange(Range range) {
                // The bean must supply a top percentage; a missing one fails here on unboxing.
                topPercentage = range.getTopPercentage().doubleValue();
                sendEachNthRequest = range.getSendEachNthRequest();
            }

            /**
             * Direct constructor
             *
             * @param topPercentage top percentage of this range
             * @param sendEachNthRequest sampling rate
             */
            public TimeoutRange(double topPercentage, int sendEachNthRequest) {
                this.topPercentage = topPercentage;
                this.sendEachNthRequest = sendEachNthRequest;
            }

            public int getSendEachNthRequest() {
                return sendEachNthRequest;
            }

            public double getTopPercentage() {
                return topPercentage;
            }
        }

        /* the range sampling limits for timeouts */
        TimeoutRange[] ranges = null;
        /* size of the large sampling window */
        private int largeSampleWindowSize;
        /* size of the small sampling window */
        private int smallSampleWindowSize;
        /* weight of large sampling window */
        private double largeSampleWindowWeight;
        /* weight of small sampling window */
        private double smallSampleWindowWeight;

        /**
         * Constructor that could be called with configuration bean
         * @param mti message timeouts configuration
         */
        private MessageTimeoutsConfiguration(MessageTimeouts mti) {
            largeSampleWindowSize = mti.getLargeSampleWindow().getSize();
            smallSampleWindowSize = mti.getSmallSampleWindow().getSize();
            largeSampleWindowWeight = mti.getLargeSampleWindow().getWeight().doubleValue();
            smallSampleWindowWeight = mti.getSmallSampleWindow().getWeight().doubleValue();
            // create timeout ranges and populate those from configuration
            Range[] cfgRange = mti.getRange();
            // Ranges keep the configuration order and are not sorted. An empty configuration gives
            // an empty array, not null.
            ranges = new TimeoutRange[cfgRange.length];
            for(int i = 0; i < cfgRange.length; i++) {
                ranges[i] = new TimeoutRange(cfgRange[i]);
            }
        }

        public int getLargeSampleWindowSize() {
            return largeSampleWindowSize;
        }

        /**
         * This returns the internal array itself, so changes made by a caller are seen by every
         * other user of this configuration.
         */
        public TimeoutRange[] getRanges() {
            return ranges;
        }

        public int getSmallSampleWindowSize() {
            return smallSampleWindowSize;
        }

        public double getLargeSampleWindowWeight() {
            return largeSampleWindowWeight;
        }

        public double getSmallSampleWindowWeight() {
            return smallSampleWindowWeight;
        }
    }

    /** configuration of the message irresponsive rule, null if disabled */
    private IrresponsiveMessageConfiguration irresponsiveMessageConfig = null;
    /** configuration of the message timeouts, null if disabled */
    private MessageTimeoutsConfiguration messageTimeoutConfig = null;

    /**
     * Create from configuration bean
     * @param dmc downtime management configuration
     */
    public DowntimeManagementConfiguration(DowntimeConfiguration dmc) {
        // A missing or disabled section leaves its field null. Each getter can therefore return
        // null, and callers must check before use.
        MessageIrresponsive mir = dmc.getMessageIrresponsive();
        if (mir != null && mir.getEnabled())
            irresponsiveMessageConfig = new IrresponsiveMessageConfiguration(mir);
        MessageTimeouts mti = dmc.getMessageTimeouts();
        if (mti != null && mti.getEnabled())
            messageTimeoutConfig = new MessageTimeoutsConfiguration(mti);
    }

    /**
     * Null when the irresponsive rule is absent or disabled.
     */
    public IrresponsiveMessageConfiguration getIrresponsiveMessageConfig() {
        return irresponsiveMessageConfig;
    }

    /**
     * Null when message timeouts are absent or disabled.
     */
    public MessageTimeoutsConfiguration getMessageTimeoutConfig() {
        return messageTimeoutConfig;
    }
}
