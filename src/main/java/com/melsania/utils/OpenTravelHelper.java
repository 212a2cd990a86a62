package com.melsania.utils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts OpenTravel <Error> elements into <Warning> elements and
 * vice versa.
 *
 */
public class OpenTravelHelper
{
    private OpenTravelHelper()
    {
    }

    /**
     * warnings must be an Element. error must be an Element whose parent is an Element that itself
     * has a parent, or the casts or removal throw. Only a null argument is ignored.
     */
    public static void convertErrorToWarning(Node warnings, Node error)
    {
        if(warnings==null || error==null)
        {
            return;
        }
        //
        // First generate the warning
        //
        Element warning = DOMUtilities.addElement(((Element)warnings), "Warning");
        //
        // Copy attributes and content
        //
        copyContent(warning, (Element)error);
        //
        // Remove error
        //
        Element errors = (Element)error.getParentNode();
        errors.removeChild(error);
        //
        // Remove Errors if that was the last one
        //
        int count = countChildElements(errors);
        // Only element children are counted, so whitespace or comments left behind do not keep an
        // otherwise empty container.
        if(count==0)
        {
            errors.getParentNode().removeChild(errors);
        }
    }

    public static void convertWarningToError(Node errors, Node warning)
    {
        if(errors==null || warning==null)
        {
            return;
        }
        //
        // First generate the error
        //
        Element error = DOMUtilities.addElement(((Element)errors), "Error");
        //
        // Copy attributes and content
        //
        copyContent(error, (Element)warning);
        //
        // Remove Warning
        //
        Element warnings = (Element)warning.getParentNode();
        warnings.removeChild(warning);
        //
        // Remove Warnings if that was the last one
        //
        int count = countChildElements(warnings);
        if(count==0)
        {
            warnings.getParentNode().removeChild(warnings);
        }
    }


    /**
     * Attributes are copied by qualified name and value. Only source's own text is copied; nested
     * elements and their text are dropped.
     */
    private static void copyContent(Element dest, Element source)
    {
        //
        // Copy attributes
        //
        NamedNodeMap errorAttributes = source.getAttributes();
        for(int i = 0; i < errorAttributes.getLength(); i++)
        {
            Attr attr = (Attr)errorAttributes.item(i);
            String name = attr.getName();
            String value = attr.getValue();
            dest.setAttribute(name, value);
        }
        //
        // Copy content - only the text is copied, child elements
        // of mixed content are not.
        //
        String text = DOMUtilities.getTextContent(source);
        DOMUtilities.setTextContent(dest, text);
    }

    private static int countChildElements(Element element)
    {
        int count = 0;
        NodeList children = element.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if(child.getNodeType()==Node.ELEMENT_NODE)
            {
                count++;
            }
        }
        return count;
    }
}
