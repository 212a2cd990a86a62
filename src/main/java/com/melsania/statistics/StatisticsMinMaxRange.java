package com.melsania.statistics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A range that also keeps the smallest, average and largest value (milliseconds). Before the
 * first value they are written empty, which the statistics page shows as "-".
 */
public class StatisticsMinMaxRange extends StatisticsRange {

    private long min;
    private long max;
    private long total;
    private long number;

    StatisticsMinMaxRange(String name, int width, int buckets) {
        super(name, width, buckets);
    }

    public synchronized void addValue(long value) {
        super.addValue(value);
        if (number == 0 || value < min) {
            min = value;
        }
        if (number == 0 || value > max) {
            max = value;
        }
        total += value;
        number++;
    }

    synchronized void reset() {
        super.reset();
        min = 0;
        max = 0;
        total = 0;
        number = 0;
    }

    synchronized Element toElement(Document doc, String end) {
        Element range = super.toElement(doc, end);
        range.setAttribute("min", number == 0 ? "" : Long.toString(min));
        range.setAttribute("avg", number == 0 ? "" : Long.toString(total / number));
        range.setAttribute("max", number == 0 ? "" : Long.toString(max));
        return range;
    }
}
