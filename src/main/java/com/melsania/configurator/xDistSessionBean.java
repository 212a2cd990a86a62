/*
 * Session bean for the configurator's XSL-driven pages. It plugs xDistXMLForm into the inherited
 * conversation handling and turns forms into DOM documents when they are added as values. It
 * resolves the XSL stylesheet and XML schema directories from the XDISTHOME system property once,
 * into static fields shared by all instances. Parsed schema documents are cached per bean by file
 * and tag, and each entry is rebuilt when the schema file changes or disappears. Schema parsing
 * and cache validation both resolve files against getXSDPath.
 */
package com.melsania.configurator;

import com.melsania.parser.SchemaParser;
import com.melsania.struts.HTTPPost;
import com.melsania.struts.xsl.SessionBean;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class xDistSessionBean extends SessionBean {
    private static Logger cat = Logger.getLogger(xDistSessionBean.class);
    private static boolean debug = cat.isDebugEnabled();

    private static String xslPath = null;
    private static String xsdPath = null;

    /**
     * Per-bean cache of CachedSchema keyed by file##tag. The synchronized map keeps single get and
     * put calls consistent when one session serves concurrent requests.
     */
    private Map schemaDocuments = Collections.synchronizedMap(new HashMap());

    private com.melsania.utils.BeanBase base = new com.melsania.utils.BeanBase();

    public Element getElement(Node context, String xpath) throws Exception {
        return base.getElement(context, xpath);
    }

    public boolean forceConversationScope() {
        return true;
    }

    public boolean injectConversationScript() {
        return true;
    }

    public HTTPPost createXMLForm(String name) {
        return new xDistXMLForm(name);
    }

    public xDistXMLForm getForm() {
        return (xDistXMLForm)getConversation().getForm();
    }

    public xDistXMLForm getXMLForm(String name) {
        return (xDistXMLForm)getConversation().getXMLForm(name);
    }

    /**
     * Forms are stored as their DOM document so that the base class receives plain XML. All other
     * values pass through unchanged.
     */
    protected void addValue(Element root, String key, Object value) {
        if (value instanceof xDistXMLForm) {
            xDistXMLForm form = (xDistXMLForm)value;
            Document doc = form.getAsDocument();
            super.addValue(root, key, doc);
        } else super.addValue(root, key, value);
    }

    /**
     * The path is computed at most once per class: the unsynchronized check serves later calls,
     * and the second check under the class lock stops two threads from both building it.
     */
    public String getStylesheetPath() {
        if (xslPath != null) return xslPath;

        synchronized (xDistSessionBean.class) {
            if (xslPath != null) return xslPath;

            // If XDISTHOME is unset, StringBuffer.append(null) writes the text null into the path.
            String home = System.getProperty("XDISTHOME");
            StringBuffer xsl = new StringBuffer();
            xsl.append(home);
            xsl.append(File.separator);
            xsl.append("web");
            xsl.append(File.separator);
            xsl.append("xsl");

            try {
                String path = xsl.toString();
                File dir = new File(path);
                // Example: with XDISTHOME set to /opt/xd on Unix, /opt/xd/web/xsl is used as
                // /opt/xd/web/xsl/ if it is a directory. Otherwise /opt/xd/xDistributor/web/xsl/
                // is used without checking that it exists.
                if ((dir.exists())&&(dir.isDirectory())) {
                    xslPath = path + File.separator;
                    cat.debug("Set XSL stylesheet path to: "+xslPath);
                } else {
                    xsl = new StringBuffer();
                    xsl.append(home);
                    xsl.append(File.separator);
                    xsl.append("xDistributor");
                    xsl.append(File.separator);
                    xsl.append("web");
                    xsl.append(File.separator);
                    xsl.append("xsl");
                    xsl.append(File.separator);
                    xslPath = xsl.toString();
                    cat.debug("Set XSL stylesheet path to: "+xslPath);
                }
            } catch (Throwable e) {
                // On failure xslPath stays null, so this call returns null and the next call tries
                // again.
                cat.error("Unable to determine path to XSL stylesheets!");
            }
            return xslPath;
        }
    }

    /**
     * Tries three directories in order. The first is the schema directory from ConfigBeanRuntime,
     * then messageSchemas/OTA under XDISTHOME/config/melsania, then messageSchemas itself, which
     * is used unchecked. The first two count only when they are existing directories with at least
     * one entry.
     */
    public String getXSDPath() {
        if (xsdPath != null) return xsdPath;

        synchronized (xDistSessionBean.class) {
            if (xsdPath != null) return xsdPath;

            String home = System.getProperty("XDISTHOME");
            StringBuffer xsd = new StringBuffer();
            xsd.append(home);
            xsd.append(File.separator);
            xsd.append("config");
            xsd.append(File.separator);
            xsd.append("melsania");
            xsd.append(File.separator);
            xsd.append("messageSchemas");
            xsd.append(File.separator);

            try {
                try {
                    String systemSchemaDir = ConfigBeanRuntime.getInstance().getSchemaDir();
                    if ((systemSchemaDir != null)&&(systemSchemaDir.length() > 0)) {
                        File dir = new File(systemSchemaDir);
                        if ((dir.exists())&&(dir.isDirectory())&&(dir.list().length > 0)) {
                            xsdPath = systemSchemaDir + File.separator;
                            cat.debug("Set XML schema path to: "+xsdPath);
                        }
                    }
                } catch (Throwable e) {
                    cat.error("Unable to read XSD path from configuration: "+e.getMessage());
                    if (debug) cat.debug(e.getMessage(), e);
                }

                // Fall back to the default schema directory when no configured one was usable
                if ((xsdPath == null)||(xsdPath.length() == 0)) {
                    // Example: with XDISTHOME at /opt/xd this tests
                    // /opt/xd/config/melsania/messageSchemas/OTA and falls back to
                    // /opt/xd/config/melsania/messageSchemas/.
                    String path = xsd.toString() + "OTA";
                    File dir = new File(path);
                    if ((dir.exists())&&(dir.isDirectory())&&(dir.list().length > 0)) {
                        xsdPath = path + File.separator;
                        cat.debug("Set XML schema path to: "+xsdPath);
                    } else {
                        xsdPath = xsd.toString();
                        cat.debug("Set XML schema path to: "+xsdPath);
                    }
                }
            } catch (Throwable e) {
                cat.error("Unable to determine path to XML schema files: "+e.getMessage());
                if (debug) cat.debug(e.getMessage(), e);
            }
            return xsdPath;
        }
    }

    /**
     * Never throws. A parse failure returns a new document holding one Error element with the
     * exception message, and null is returned only when no DOM builder can be created.
     */
    public Document getSchemaDocument(String file, String tag) {
        try {
            StringBuffer buf = new StringBuffer();
            buf.append(file);
            buf.append("##");
            // A null tag and an empty tag produce the same key, file##. This matches CachedSchema,
            // which treats both as no tag.
            if (tag != null) buf.append(tag);

            String key = buf.toString();
            CachedSchema cache = (CachedSchema)this.schemaDocuments.get(key);
            // When the constructor throws, the stale or absent entry is left as it was, so the
            // next call tries to parse again.
            if ((cache == null)||(!cache.isValid())) {
                cache = new CachedSchema(file, tag);
                this.schemaDocuments.put(key, cache);
            }
            return cache.getDocument();

        } catch (Throwable e) {
            if (debug) cat.debug(e.getMessage(), e);
            cat.error("Unable to parse XML-Schema file "+file+": "+e.getMessage());
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.newDocument();
                Element error = doc.createElement("Error");
                error.appendChild(doc.createTextNode(e.getMessage()));
                doc.appendChild(error);
                return doc;
            } catch (ParserConfigurationException x) {
                return null;
            }
        }
    }

    /**
     * One parsed schema together with the modification time of its file, taken when the entry was
     * built.
     */
    private class CachedSchema {
        private String file;
        private String tag;
        private Document doc;
        private long timestamp;

        public CachedSchema(String file, String tag) throws Exception {
            this.file = file;
            this.tag = tag;
            // The timestamp is read before parsing, so a file edited during the parse looks newer
            // afterwards and is parsed again on the next request.
            this.timestamp = this.getLastModified();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            this.doc = builder.newDocument();

            // Only a non-empty tag selects the three-argument SchemaParser constructor; otherwise
            // the whole file is parsed.
            if ((tag != null)&&(tag.length() > 0)) {
                SchemaParser parser = new SchemaParser(file, getXSDPath(), tag);
                parser.toDocument(doc);
            } else {
                SchemaParser parser = new SchemaParser(file, getXSDPath());
                parser.toDocument(doc);
            }
        }

        public Document getDocument() {
            return this.doc;
        }

        /**
         * Example: stored timestamp 1000 with file time 1000 stays valid, while file time 1500
         * forces a rebuild. A missing file reports 0 and is always treated as invalid.
         */
        private boolean isValid() {
            long x = this.getLastModified();
            if (x == 0) return false;
            else return this.timestamp >= x;
        }

        private long getLastModified() {
            // Resolved against the current getXSDPath, the same directory the parser was given.
            File file = new File(getXSDPath(), this.file);
            if (!file.exists()) return 0;
            else return file.lastModified();
        }
    }
}
