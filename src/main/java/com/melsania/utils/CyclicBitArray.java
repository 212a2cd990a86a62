package com.melsania.utils;

/**
 * A sliding window of the last <i>length</i> booleans: each shiftAndUpdate adds one and drops the
 * oldest. MessageTimeoutManager keeps one bit a request (true = timed out) in it.
 */
public class CyclicBitArray
{
    /** One slot more than the window, so the bit that just left it can still be read. */
    private final boolean[] bits;

    private final int length;

    /** Slot of the newest bit. */
    private int newest = 0;

    private int set = 0;

    public CyclicBitArray(int length)
    {
        this.length = length;
        this.bits = new boolean[length + 1];
    }

    /**
     * Adds a bit as the newest; the bit added <i>length</i> shifts ago leaves the window.
     */
    public void shiftAndUpdate(boolean bit)
    {
        newest = (newest + 1) % bits.length;
        if (bits[(newest + 1) % bits.length])
            set--;
        bits[newest] = bit;
        if (bit)
            set++;
    }

    /**
     * The bit added n shifts before the newest (0 is the newest itself). Up to n = length this
     * includes the bit that the last shift dropped; older bits, and bits never added, read false.
     */
    public boolean getNthElementBefore(int n)
    {
        if (n < 0 || n > length)
            return false;
        return bits[(newest - n + bits.length) % bits.length];
    }

    /** Number of true bits in the window. */
    public int getTotalNumberOfBitsSet()
    {
        return set;
    }

    /** Size of the window. */
    public int length()
    {
        return length;
    }

    /** The window as 0s and 1s, oldest first. */
    public String toString()
    {
        StringBuffer buf = new StringBuffer(length);
        for (int i = length - 1; i >= 0; i--)
            buf.append(getNthElementBefore(i) ? '1' : '0');
        return buf.toString();
    }
}
