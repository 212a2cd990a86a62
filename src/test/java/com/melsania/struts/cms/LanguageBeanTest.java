/*
 * Writes one en.xml into a temporary home and points XDISTHOME there only while the first
 * LanguageConfigBean is built. A second bean, made after the property is restored, must still
 * serve that content, so it is read once and kept beyond the instance that loaded it.
 */
package com.melsania.struts.cms;

import static org.junit.Assert.assertEquals;

import com.melsania.configurator.LanguageConfigBean;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * The configurator's CMS bean loads the language content of $XDISTHOME/config/melsania/language
 * once, and every later instance serves it.
 */
public class LanguageBeanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void contentLoadedOnceServesEveryInstance() throws Exception {
        File language = new File(folder.getRoot(), "config/melsania/language");
        language.mkdirs();
        FileWriter out = new FileWriter(new File(language, "en.xml"));
        out.write("<LanguageConfig><UI_Items language='en' name='Tables'/></LanguageConfig>");
        out.close();
        String home = System.getProperty("XDISTHOME");
        System.setProperty("XDISTHOME", folder.getRoot().getPath());
        try {
            new LanguageConfigBean();
        } finally {
            // Restore XDISTHOME, or clear it when it was unset, so later tests see the old home.
            if (home == null) System.clearProperty("XDISTHOME");
            else System.setProperty("XDISTHOME", home);
        }

        // Loaded UI_Items sit under an element whose oid is their language attribute, en here.
        Element item = (Element)new LanguageConfigBean().getContent().getDocumentElement().getFirstChild();
        assertEquals("en", item.getAttribute("oid"));
        assertEquals("Tables", ((Element)item.getFirstChild()).getAttribute("name"));
    }
}
