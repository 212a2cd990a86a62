package com.melsania.struts.cms;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * CMS content for the pages (language texts and images): every XML file in the folder the
 * subclass names, gathered into one Content document, or the content xDistributor gives when
 * the subclass says so. The content is kept per bean class, so it is loaded once for all
 * instances.
 */
public abstract class LanguageBean {
    private static final Logger cat = Logger.getLogger(LanguageBean.class);

    /** Loaded content documents, by bean class. */
    private static Hashtable contents = new Hashtable();

    /**
     * The folder holding the CMS content files.
     */
    protected abstract String getRootFolder();

    /**
     * True when the content comes from xDistributor rather than the root folder.
     */
    protected abstract boolean usexDistributor();

    /**
     * The content of the given content ids from xDistributor; an empty list asks for all of it.
     */
    protected abstract Document loadFromxDistributor(List oids) throws Exception;

    /**
     * Load the content: each *.xml file of the root folder (in name order) becomes a child of
     * the Content root, with its file name (less .xml) as attribute oid.
     */
    protected void load() {
        try {
            Document content;
            if (usexDistributor()) {
                content = loadFromxDistributor(new ArrayList());
            } else {
                String root = getRootFolder();
                File folder = (root == null) ? null : new File(root);
                if (folder == null || !folder.isDirectory()) {
                    cat.error("CMS content folder " + root + " does not exist!");
                    return;
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                content = builder.newDocument();
                Element top = content.createElement("Content");
                content.appendChild(top);

                String[] files = folder.list();
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].endsWith(".xml")) continue;
                    try {
                        Document doc = builder.parse(new File(folder, files[i]));
                        Element item = (Element)content.importNode(doc.getDocumentElement(), true);
                        item.setAttribute("oid", files[i].substring(0, files[i].length() - 4));
                        top.appendChild(item);
                    } catch (Exception e) {
                        cat.error("Unable to read CMS content file " + files[i] + ": " + e.getMessage());
                    }
                }
            }
            contents.put(getClass(), content);
        } catch (Exception e) {
            cat.error("Unable to load CMS content: " + e.getMessage(), e);
        }
    }

    /**
     * The loaded content, or null when none was loaded.
     */
    public Document getContent() {
        return (Document)contents.get(getClass());
    }
}
