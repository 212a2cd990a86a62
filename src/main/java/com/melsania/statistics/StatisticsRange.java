package com.melsania.statistics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Counts values (times in milliseconds) into a number of ranges of equal width (in seconds),
 * plus one range for everything above the last. With width 6 and 5 ranges the ranges are 0-6,
 * 6-12, 12-18, 18-24, 24-30 and above 30 seconds; a value on a boundary counts in the higher one.
 */
public class StatisticsRange {

    protected final String name;
    protected final int width;
    protected long[] counts;
    protected long start = System.currentTimeMillis();

    StatisticsRange(String name, int width, int buckets) {
        this.name = name;
        this.width = width;
        this.counts = new long[buckets + 1];
    }

    public synchronized void addValue(long value) {
        int i = 0;
        while (i < counts.length - 1 && value >= (long) (i + 1) * width * 1000) {
            i++;
        }
        counts[i]++;
    }

    synchronized void reset() {
        counts = new long[counts.length];
        start = System.currentTimeMillis();
    }

    /**
     * A StatRange element holding one Range per range; the last Range has no upper bound.
     */
    synchronized Element toElement(Document doc, String end) {
        Element range = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "StatRange");
        range.setAttribute("name", name);
        range.setAttribute("start", StatisticsCentral.formatTime(start));
        range.setAttribute("end", end);
        for (int i = 0; i < counts.length; i++) {
            Element bucket = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "Range");
            bucket.setAttribute("lower", Long.toString((long) i * width));
            if (i < counts.length - 1) {
                bucket.setAttribute("upper", Long.toString((long) (i + 1) * width));
            }
            bucket.setAttribute("count", Long.toString(counts[i]));
            range.appendChild(bucket);
        }
        return range;
    }
}
