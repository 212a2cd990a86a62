package com.melsania.struts.xsl;

import com.melsania.struts.HTTPPost;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The forms of one user conversation, by name, made on first use by the session bean's
 * createXMLForm. The form asked for last is the current one.
 */
public class Conversation {
    /** The name of the form getForm makes when none was asked for yet. */
    public static final String DEFAULT_FORM = "Form";

    private SessionBean bean;
    private Vector names = new Vector();
    private Hashtable forms = new Hashtable();
    private String current = null;

    Conversation(SessionBean bean) {
        this.bean = bean;
    }

    /**
     * The named form, made empty on first use; it becomes the current form.
     */
    public synchronized HTTPPost getXMLForm(String name) {
        current = name;
        HTTPPost form = (HTTPPost)forms.get(name);
        if (form == null) {
            form = bean.createXMLForm(name);
            forms.put(name, form);
            names.addElement(name);
        }
        return form;
    }

    /**
     * The current form.
     */
    public synchronized HTTPPost getForm() {
        return getXMLForm(current == null ? DEFAULT_FORM : current);
    }

    /** The names of the forms, in the order they were made. */
    synchronized Enumeration getFormNames() {
        return ((Vector)names.clone()).elements();
    }

    /** A form by name without making it current, or null. */
    HTTPPost lookup(String name) {
        return (HTTPPost)forms.get(name);
    }
}
