/*
 * Tests xDistXMLForm with servlet requests faked by dynamic proxies: parameters read when the form
 * is built, an XML body added by addPostValues, errors kept apart from values, and values written
 * back or removed on a clone. The request proxy answers only getParameterNames, getParameter,
 * getReader and getSession, and the session proxy only getAttribute. Any other call throws
 * UnsupportedOperationException, which fails the test that made it.
 */
package com.melsania.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsania.configurator.xDistXMLForm;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * A form carries the criteria posted with a request, and the paging values written back into it.
 */
public class HTTPPostTest {

    /** A request with the given parameters (name/value pairs) and body, and a session. */
    public static HttpServletRequest request(String[] params, final String body) {
        final Hashtable map = new Hashtable();
        // params alternate name and value; an odd length makes params[i + 1] run past the end.
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        return (HttpServletRequest)Proxy.newProxyInstance(HTTPPostTest.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // The Hashtable's key Enumeration, the type the servlet API declares for this
                    // method.
                    if (method.getName().equals("getParameterNames")) return map.keys();
                    if (method.getName().equals("getParameter")) return map.get(args[0]);
                    // Each call returns a new reader over the same body.
                    if (method.getName().equals("getReader")) return new BufferedReader(new StringReader(body));
                    // Each call builds a new session without attributes.
                    if (method.getName().equals("getSession")) return session();
                    throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    /** A session without attributes. */
    static HttpSession session() {
        return (HttpSession)Proxy.newProxyInstance(HTTPPostTest.class.getClassLoader(),
            new Class[] {HttpSession.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("getAttribute")) return null;
                    throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    @Test
    public void postedCriteriaAreReadFromTheForm() {
        xDistXMLForm form = new xDistXMLForm("RuleFilterForm", request(new String[] {
            "rule__filter", "Fare*", "Height", "232", "Page", "two"}, ""));

        // An absent parameter such as code__filter is null.
        assertEquals("Fare*", form.getValue("rule__filter"));
        assertNull(form.getValue("code__filter"));
        assertEquals(232, form.getValueAsInt("Height"));
        // two is not a number, so getValueAsInt gives 0, as it does for the absent PageCount.
        assertEquals(0, form.getValueAsInt("Page"));
        assertEquals(0, form.getValueAsInt("PageCount"));
    }

    @Test
    public void xmlPostBodyAddsValuesAndErrorsStayApart() {
        xDistXMLForm form = new xDistXMLForm("SearchForm");
        // No parameters: the values come only from the XML body, one for each child element of
        // Search.
        form.addPostValues(request(new String[0], "<Search><Name>Fares</Name><Name_Mode>StartsWith</Name_Mode></Search>"));
        form.addError("error", "Unable to upgrade configuration");

        assertEquals("Fares", form.getValue("Name"));
        assertEquals("StartsWith", form.getValue("Name_Mode"));
        // addError does not make error a value, yet the document holds it as an error element.
        assertNull(form.getValue("error"));
        assertEquals("Unable to upgrade configuration",
            form.getAsDocument().getElementsByTagName("error").item(0).getTextContent());
    }

    @Test
    public void valueWrittenBackReplacesTheOldOneAndCopiesStayApart() {
        xDistXMLForm form = new xDistXMLForm("RuleFilterForm", request(new String[] {"Page", "7"}, ""));
        // Cloned before any change, so the two forms then diverge.
        xDistXMLForm copy = (xDistXMLForm)form.clone();

        form.addValue("Page", 3);
        copy.removeValue("Page");

        assertEquals(3, form.getValueAsInt("Page"));
        // Only one Param element: addValue of 3 replaced the 7 from the request instead of adding
        // a second.
        assertEquals(1, form.getAsDocument().getElementsByTagName("Param").getLength());
        // Removing Page from the copy left the original's Page in place.
        assertNull(copy.getValue("Page"));
    }
}
