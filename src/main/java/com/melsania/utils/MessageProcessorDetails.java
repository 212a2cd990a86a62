/*
 * Holds the name, processor class, URL and stylesheet of one IO process as mutable fields, all
 * four filled by the constructor and read back through getters.
 */
package com.melsania.utils;

/**
 * A utility class used to store information related to an IO process in an xDistributor configuration file.
 *
 */
public class MessageProcessorDetails
{

    private String name = null;
    private String procClass = null;
    private String url = null;
    private String stylesheet = null;

    public MessageProcessorDetails(String name, String procClass, String url, String stylesheet)
    {
        this.name = name;
        this.procClass = procClass;
        this.url = url;
        this.stylesheet = stylesheet;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Package-private, like the URL and stylesheet setters, so only code in com.melsania.utils can
     * change these fields, while the name can be set from anywhere.
     */
    void setProcClass(String procClass)
    {
        this.procClass = procClass;
    }

    public String getProcClass()
    {
        return procClass;
    }

    void setUrl(String url)
    {
        this.url = url;
    }

    public String getURL()
    {
        return url;
    }

    void setStylesheet(String stylesheet)
    {
        this.stylesheet = stylesheet;
    }
    
    public String getStylesheet()
    {
        return stylesheet;
    }    
}
