/*
 * Holds the name, rules file and stylesheet of one message rule; with no setters, the values are
 * fixed once a constructor returns.
 */
package com.melsania.utils;

import org.apache.log4j.Logger;

public class MessageRuleDetails
{
    private static Logger cat = Logger.getLogger(MessageRuleDetails.class);    
    private String name = null;
    private String rulesFile = null;
    private String stylesheet = null;

    /**
     * Leaves all three fields null, so each getter returns null.
     */
    public MessageRuleDetails() { }

    public MessageRuleDetails(String name, String rulesFile, String stylesheet)
    {
        this.name = name;
        this.rulesFile = rulesFile;
        this.stylesheet = stylesheet;
    }

    public String getName()
    {
        return name;
    }

    public String getRulesFile()
    {
        return rulesFile;
    }

    public String getStylesheet()
    {
        return stylesheet;
    }
}
