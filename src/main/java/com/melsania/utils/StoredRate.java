package com.melsania.utils;

/**
 * An exchange rate held by CurrencyUtilities, with the time it was fetched (or last retried).
 */
class StoredRate
{
    /** When the rate was stored, in milliseconds; moved on when a refresh fails. */
    long timestamp;

    Double rate;

    /** From and to currency codes, e.g. "GBPUSD". */
    String key;

    StoredRate(long timestamp, Double rate, String key)
    {
        this.timestamp = timestamp;
        this.rate = rate;
        this.key = key;
    }
}
