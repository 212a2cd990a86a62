/*
 * Static helpers that evaluate an XPath expression against a DOM node with Xalan's XPathAPI,
 * logging any evaluation error instead of throwing it.
 */
package com.melsania.serviceProvider;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPathWrapper {

    private static Logger cat = Logger.getLogger(XPathWrapper.class);

	public static String applyXPathToString(Node n, String xpath){
        // The empty string is returned for a null node, a null or empty path, or a failed
        // evaluation.
        String result = "";

	    if (n != null &&
            xpath != null &&
            (!xpath.equals(""))) {

            try{
                XObject Xresult = XPathAPI.eval(n,xpath);
                result = Xresult.toString();
            }catch (Exception e) {
                cat.error("applyXPathToString: " + e.getMessage());
            }
	    }

	    return result;
	}

	public static NodeList applyXPathToNodeList(Node n, String xpath) {
        NodeList result = null;
        
	    if (n != null &&
            xpath != null &&
            (!xpath.equals(""))){

	        try{
	            XObject XResult = XPathAPI.eval(n,xpath);
	            // Results that are not node sets, such as numbers or strings, give null.
	            if(XResult.getType() == XObject.CLASS_NODESET){
	                result = XResult.nodelist();
	            }
	        }catch (Exception e) {
                cat.error("applyXPathToNodeList: " + e.getMessage());
	        }
	    }
	    
	    return result;
	}
	
	/**
	 * Returns the first matched node, or null when there is no match or applyXPathToNodeList
	 * returned null.
	 */
	public static Node applyXPathToNode(Node n, String xpath) {
        NodeList nl = null;
	    nl = applyXPathToNodeList(n, xpath);
	    
	    if (n != null &&
            xpath != null &&
            (!xpath.equals(""))){
	        
	        if (nl != null)
	            return nl.item(0);
	    }
	    
	    return null; 
	}
}
