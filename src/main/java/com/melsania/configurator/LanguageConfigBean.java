package com.melsania.configurator;

import com.melsania.struts.cms.LanguageBean;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/*============================================================================*/
/**
*  The Configuration Bean used to edit the CMS tree
**/
/*============================================================================*/
public class LanguageConfigBean
extends LanguageBean {

    private static final Logger cat = Logger.getLogger(LanguageConfigBean.class);
    private static final boolean debug = cat.isDebugEnabled();
    private static String root;
    private static volatile boolean initialized;

    static {
        // XDISTHOME is read as a Java system property. With XDISTHOME=/opt/xd on Unix the root
        // becomes /opt/xd/config/melsania/language. If it is unset or empty, the root stays null
        // after the error is logged.
        String xdishome = System.getProperty("XDISTHOME");
        if (xdishome != null && xdishome.length() != 0) {
            StringBuffer buf = new StringBuffer();
            buf.append(xdishome);
            buf.append(File.separator);
            buf.append("config");
            buf.append(File.separator);
            buf.append("melsania");
            buf.append(File.separator);
            buf.append("language");
            root = buf.toString();
        } else {
            cat.error("Configuration error: XDISTHOME environment variable is not set!");
            root = null;
        }
        initialized = false;
    }

    public LanguageConfigBean()
    {
        // super.load() runs once per class, not once per instance. The second check inside the
        // lock keeps two threads that both saw false from loading twice.
        if (!initialized) {
            synchronized (LanguageConfigBean.class) {
                if (!initialized) {
                    super.load();
                    initialized = true;
                }
            }
        }
    }

    /**
    * Return the CMS content folder location as a fully specified folder path.
    * This should be a folder containing the CMS content.<br>
    **/
    protected String getRootFolder()
    {
        return root;
    }

    /**
     * Returning false makes content come from the root folder, so loadFromxDistributor is never
     * expected to run.
     */
    protected boolean usexDistributor()
    {
        return false;
    }

    protected Document loadFromxDistributor(List oids) throws Exception
    {
        throw new Exception("Language configuration bean logical error (xDistributor cannot load CMS content from itself).");
    }

}
