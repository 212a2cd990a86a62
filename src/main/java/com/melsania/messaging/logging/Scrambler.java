/*
 * Copies a message, replacing each run of 11 to 20 digits with asterisks except for its last four
 * digits. The public scramble walks the text and passes each digit run to the private helper,
 * which appends the run either masked or unchanged and returns the index where the walk resumes.
 */
package com.melsania.messaging.logging;

/**
 * Masks long runs of digits in the message with "*"-s. This performs a very
 * rough check that the data is a credit card or bank account number, in which
 * case all but the last 4 digits are scrambled.
 * 
 */
public class Scrambler 
{
    private Scrambler() 
    {
    }
  
    public static String scramble(String message) 
    {
        StringBuffer result = new StringBuffer();
        char[] data = message.toCharArray();
        
        for (int i = 0; i < data.length; i++) 
        {
            char c = data[i];
            if (c >= '0' && c <= '9') 
            {
                // The helper returns the index of the run's last copied digit, so the loop's i++
                // continues at the character after it.
                i = scramble(data, i, result);
            } 
            else 
            {
                result.append(c);
            }
        }
        
        return result.toString();
    }
    
    private static int scramble(char[] data, int pos, StringBuffer result) 
    {
        int len = 0, tot = 0;
        boolean digit = true;
        
        // Scans a window of at most 21 characters, counting the leading digits in len and all
        // scanned characters in tot.
        for (int i = pos; i < pos + 21 && i < data.length; i++) 
        {
            char c = data[i];
            if (digit && c >= '0' && c <= '9') 
            {
                len++;
            } 
            else 
            {
                digit = false;
            }
            tot++;
        }
        // The first branch covers a run of 11 to 20 digits that ended inside the window. The
        // second covers data that ended before the window filled, after 11 or more digits.
        // Example: 16 digits followed by a space become 12 asterisks and the last four digits.
        if (!digit && len > 10 && len < 21) 
        {
            for (int i = 0; i < len - 4; i++) 
            {
                result.append('*');
            }
            for (int i = len - 4; i < len; i++) 
            {
                result.append(data[pos + i]);
            }
        } 
        else if (digit && len > 10 && tot < 21) 
        {
            for (int i = 0; i < len - 4; i++) 
            {
                result.append('*');
            }
            for (int i = len - 4; i < len; i++) 
            {
                result.append(data[pos + i]);
            }
        } 
        else 
        {
            // Short runs, and windows of 21 digits with no end inside them, are copied unchanged;
            // scanning then resumes right after the copied digits.
            for (int i = 0; i < len; i++) 
            {
                result.append(data[pos + i]);
            }
        }
        return pos + len - 1;
    }

    /**
     * Prints the masked form of the first argument to standard error.
     */
    public static void main(String[] args) 
    {
        System.err.println(scramble(args[0]));
    }
}
