/*
 * Tests SessionBean through the subclass Bean, whose createXMLForm makes Form instances and whose
 * stylesheets live in the temporary folder. getXMLForm makes one form per name and records it in
 * the conversation; render applies a stylesheet to a Session document built from those forms. Bean
 * is an inner class because getStylesheetPath reads the folder rule of the test instance.
 */
package com.melsania.struts.xsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melsania.struts.HTTPPost;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A session bean keeps the forms of its conversation, made by its own createXMLForm, and renders
 * them through a page stylesheet.
 */
public class SessionBeanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static class Form extends HTTPPost {
        Form(String name) {
            super(name);
        }
    }

    class Bean extends SessionBean {
        public HTTPPost createXMLForm(String name) {
            return new Form(name);
        }

        public String getStylesheetPath() {
            // Ends with a separator; render is given only the file name page.xsl and finds it
            // here.
            return folder.getRoot().getPath() + File.separator;
        }
    }

    @Test
    public void conversationHandsBackTheBeansFormsByName() {
        Bean bean = new Bean();
        HTTPPost form = bean.getXMLForm("RuleFilterForm");
        // Created after RuleFilterForm, yet getForm below still returns RuleFilterForm.
        bean.getXMLForm("SearchForm");

        assertTrue(form instanceof Form);
        assertSame(form, bean.getConversation().getXMLForm("RuleFilterForm"));
        assertSame(form, bean.getConversation().getForm());
    }

    @Test
    public void pageIsRenderedFromTheFormValues() throws Exception {
        FileWriter xsl = new FileWriter(folder.newFile("page.xsl"));
        // Prints the Page parameter from /Session/RuleFilterForm/Form/Param, the path the rendered
        // session document must have.
        xsl.write("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/><xsl:template match='/'>Page "
            + "<xsl:value-of select=\"/Session/RuleFilterForm/Form/Param[@name='Page']\"/>"
            + "</xsl:template></xsl:stylesheet>");
        xsl.close();
        Bean bean = new Bean();
        bean.getXMLForm("RuleFilterForm").addValue("Page", 2);

        StringWriter out = new StringWriter();
        bean.render("page.xsl", out);
        assertEquals("Page 2", out.toString());
    }
}
