package com.melsania.statistics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A named counter of a statistics component. It is updated from many threads at once, so every
 * access is synchronized. A counter whose reset is disabled keeps its value when its component is
 * reset; an explicit reset() of the counter itself always clears it.
 */
public class StatisticsEntry {

    private final String name;
    private long value = 0;
    private long start = System.currentTimeMillis();
    private boolean resettable = true;

    StatisticsEntry(String name) {
        this.name = name;
    }

    public synchronized void increment() {
        value++;
    }

    public synchronized void decrement() {
        value--;
    }

    public synchronized void add(long amount) {
        value += amount;
    }

    /**
     * Adds one and returns the new value, in one step, so two threads never get the same number.
     */
    public synchronized long incrementAndReturn() {
        return ++value;
    }

    public synchronized void setValue(long value) {
        this.value = value;
    }

    public synchronized long getValue() {
        return value;
    }

    public String getStringValue() {
        return Long.toString(getValue());
    }

    /**
     * Keeps the larger of this counter's value and the other's, e.g. MaxActiveThreads from
     * ActiveThreads.
     */
    public void setMaxValue(StatisticsEntry other) {
        long current = other.getValue();
        synchronized (this) {
            if (current > value) {
                value = current;
            }
        }
    }

    /**
     * Excludes this counter from the resets of its component, for counters that hold a setting or
     * a current state rather than a count over the collection period.
     */
    public synchronized void disableReset() {
        resettable = false;
    }

    /**
     * Clears the value and starts a new collection period, whether or not reset is disabled.
     */
    public synchronized void reset() {
        value = 0;
        start = System.currentTimeMillis();
    }

    /**
     * The component's reset: clears the counter unless its reset is disabled.
     */
    synchronized void resetIfEnabled() {
        if (resettable) {
            reset();
        }
    }

    /**
     * A Stat element with the name, value and collection period.
     */
    synchronized Element toElement(Document doc, String end) {
        Element stat = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "Stat");
        stat.setAttribute("name", name);
        stat.setAttribute("value", Long.toString(value));
        stat.setAttribute("start", StatisticsCentral.formatTime(start));
        stat.setAttribute("end", end);
        return stat;
    }
}
