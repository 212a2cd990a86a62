package com.melsania.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Implements useful Math functions that may be called from an external rule in an OJD configuration.
 */

public class MathUtilities
{
    static final Logger cat = Logger.getLogger(MathUtilities.class); 
    private static final boolean debug = cat.isDebugEnabled();
	
    /**
     * roundToInt
     * 
     * Rounds given value to the nearest rounded integer
     * 
     * @param amount value to round
     * 
     * @return A rounded value
     */
    public static int roundToInt(float amount)
    {
        return Math.round(amount);
    }
    
    /**
     * This overload returns long, because Math.round(double) returns long.
     */
    public static long roundToInt(double amount)
    {
        return Math.round(amount);
    }

	
    /**
     * roundUp
     * 
     * Rounds given value up to the next stepped value
     * 
     * @param amount double value to round
	 * 
     * @param step value to step rounded value to
     * 
     * @return A rounded value
     */
     public static String roundUp(double amount, String step)
    {
        double _step = Double.parseDouble(step);
        // Adds a whole step to the floor, so an exact multiple still moves up. For example,
        // 20 with step 5 gives 25, 21 also gives 25, and -7 gives -5.
        int nearest = (int)Math.floor(amount / _step) + 1;
        // The step times the count in decimal, so 1.3 with step 0.5 gives 1.5.
        return RuleUtilities.toString(new BigDecimal(nearest).multiply(new BigDecimal(step.trim())).doubleValue());
     }
     
     public static String roundUp(String amount, String step)
     {
         return MathUtilities.roundUp(Double.parseDouble(amount), step);
     }
     
     /**
      * roundDown
      * 
      * Rounds given value down to the next stepped value
      * 
      * @param amount double value to round
 	 * 
      * @param step value to step rounded value to
      * 
      * @return A rounded value
      */
     public static String roundDown(double amount, String step)
     {
         double _step = Double.parseDouble(step);
         // floor, unlike a plain int cast, keeps negatives moving down. For example, -7 with step
         // 5 gives -10.
         int nearest = (int)Math.floor(amount / _step);
         return RuleUtilities.toString(new BigDecimal(nearest).multiply(new BigDecimal(step.trim())).doubleValue());
      }
     
     public static String roundDown(String amount, String step)
     {
         return MathUtilities.roundDown(Double.parseDouble(amount), step);
     }
     
     /**
      * roundTo
      * 
      * Rounds given value to the nearest stepped value
      * 
      * @param amount double value to round
 	 * 
      * @param step value to step rounded value to
      * 
      * @return A rounded value
      */
     public static String roundTo(double amount, String step)
     {
         double _step = Double.parseDouble(step);
         // Math.round sends ties upward. For example, 12.5 with step 5 gives 2.5, then 3, then 15.
         int nearest = (int)Math.round(amount / _step);
         return RuleUtilities.toString(new BigDecimal(nearest).multiply(new BigDecimal(step.trim())).doubleValue());
      }
     
     public static String roundTo(String amount, String step)
     {
         return MathUtilities.roundTo(Double.parseDouble(amount), step);
     }    
         
    /**
     * decimalFormat
     * 
     * Formats a double into a string using the given DecimalFormat pattern
     * 
     * @param number value to format
     * 
     * @param format pattern such as #.###
     * 
     * @return A formatted value
     */
    public static String decimalFormat(double number, String format)
    {
        // UK symbols fix the decimal separator to '.' and grouping to ',' whatever the default
        // locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
        DecimalFormat formatter = new DecimalFormat(format, symbols);
        return formatter.format(number);
    }    

    /**
     * isNaN - Not a Number
     * 
     * Checks if value is NaN
     * 
     * @param number value to check
     * 
     * @return boolean representing whether NaN or not.
     */
    public static boolean isNaN(double number)
    {
    	// Double.toString of NaN is exactly "NaN", so both overloads agree.
    	return MathUtilities.isNaN(Double.toString(number));
    }
    
    public static boolean isNaN(String number)
    {
        // Only the exact string NaN matches. Other casing or surrounding spaces do not.
        return "NaN".equals(number);
    }
}
