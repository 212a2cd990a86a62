package com.melsania.utils;

import java.math.BigDecimal;

/**
 * Number formatting for rules, cache keys and table queries: plain decimal text with no exponent
 * and no trailing ".0", so that equal numbers always give equal text.
 */
public class RuleUtilities
{
    private RuleUtilities()
    {
    }

    /**
     * 12.0 gives "12", 12.5 gives "12.5", 1.0E7 gives "10000000". NaN and infinities keep Java's text.
     */
    public static String toString(double value)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    public static String toString(int value)
    {
        return Integer.toString(value);
    }
}
