package com.melsania.statistics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A named text value of a statistics component (version, host name, endpoint...). Resets leave it
 * as it is.
 */
public class StatisticsString {

    private final String name;
    private String value = "";

    StatisticsString(String name) {
        this.name = name;
    }

    public synchronized void setValue(String value) {
        this.value = value;
    }

    /**
     * A Stat element with the name; the text is the element's content.
     */
    synchronized Element toElement(Document doc) {
        Element stat = doc.createElementNS(StatisticsCentral.NAMESPACE, StatisticsCentral.PREFIX + "Stat");
        stat.setAttribute("name", name);
        if (value != null) {
            stat.appendChild(doc.createTextNode(value));
        }
        return stat;
    }
}
