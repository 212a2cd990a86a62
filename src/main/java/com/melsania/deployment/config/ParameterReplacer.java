package com.melsania.deployment.config;

import com.melsania.utils.DOMUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ParameterReplacer
{
    /**
	 * Map of parameter/value pairs.
	 */
    private Map parameters;
    
    /**
     * Holds names found without a value. Because it is a set, a name used many times is recorded
     * once.
     */
    private Set missing = new HashSet();
    
    /**
	 * The prefix for all tokens.
	 */
    private String TOKEN;

    private int TOKEN_LENGTH;
    
    /**
     * Construct a ParameterReplacer object to replace all parameters in the 
     * document with the corresponding values in the map.
     * 
     * @param doc The XML document to process.
     * @param token The token to separate parameter names. Two tokens in a row 
     * should be considered a literal.
     * @param parameters The mapping of parameters and values.
     */
    public ParameterReplacer(Document doc, String token, Map parameters)
    {
        this.parameters = parameters;
        
        this.TOKEN = token;
        this.TOKEN_LENGTH = token.length();
        // All replacement happens in the constructor. The object is only kept afterwards to read
        // getMissingParameters.
        process(doc.getDocumentElement());
    }
    
    public ParameterReplacer(Element element, String token, Map parameters)
    {
        this.parameters = parameters;
        
        this.TOKEN = token;
        this.TOKEN_LENGTH = token.length();
        process(element);
    }
    
    public Set getMissingParameters()
    {
        return missing;
    }
    
    /**
	 * Find all the attributes and children under the specified element and 
	 * replace the parameters in any attributes, Text and CDATA nodes that are found.
	 * @param element
	 */
    private void process(Element element)
    {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Attr attribute = (Attr)attributes.item(i);
            // Attributes are handled before child nodes. Comments, processing instructions and
            // entity references are left untouched.
            process(attribute);
        }

        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            switch (child.getNodeType())
            {
                case Node.ELEMENT_NODE:
                {
                    process((Element)child);
                    break;
                }
                case Node.TEXT_NODE:
                {
                    process((Text)child);
                    break;
                }
                case Node.CDATA_SECTION_NODE:
                {
                    process((CDATASection)child);
                    break;
                }
            }
        }
    }
    
    /**
     * Replace all parameters in the data of the Attr object with the corresponding 
     * values from the parameter map.
     * @param attribute The attribute object to process.
     */
    private void process(Attr attribute)
    {
		String original = attribute.getValue();
		String updated = replace(original);
		attribute.setValue(updated);
    }
    
    /**
     * Replace all parameters in the data of the Text object with the corresponding 
     * values from the parameter map.
     * @param text The text object to process.
     */
    private void process(Text text)
    {
		String original = text.getData();
		String updated = replace(original);
		text.setData(updated);
    }
    
    /**
     * Replace all parameters in the data of the CDATASection object with the 
     * corresponding values from the parameter map.
     * @param cdata The CDATA object to process.
     */
    private void process(CDATASection cdata)
    {
		String original = cdata.getData();
		String updated = replace(original);
		cdata.setData(updated);
    }
    
    /**
     * Go through the specified string and build up the output string with any 
     * replacements done. Parameters without a value are left in place and
     * recorded as missing.
     * 
     * @param text The text to process.
     * @return The updated text.
     */
    private String replace(String text)
    {
        // build up results with any replacements made
		StringBuffer buf = new StringBuffer();
        
        // look for prefix token
		int start = text.indexOf(TOKEN);
		// Text containing no token is returned unchanged.
		while (start > -1)
        {
		    // append up to token to result
		    buf.append(text.substring(0, start));
            
		    // look for end token after the prefix
			int end = text.indexOf(TOKEN, start + TOKEN_LENGTH);

			// Checked first: nothing between two tokens is the escape, so "@@@@" writes a single
			// "@@".
			if (end == start + TOKEN_LENGTH)
            {
                // two tokens in a row are a literal token
                // append a prefix and move pointer past double prefix
                buf.append(TOKEN);
				// Text is consumed from the front, so an inserted value is never rescanned, and a
				// value containing @@ is written as it is.
				text = text.substring(end + TOKEN_LENGTH);
            }
			else
            if (end > start)
            {
                // start and end after the token tags define param name
				String name = text.substring(start + TOKEN_LENGTH, end);
                
                // find value of parameter
                String value = (String)parameters.get(name);

                // An unknown name is written back with its tokens, so the output still shows which
                // parameter was not set.
                if (value == null)
                {
                    missing.add(name);
                    buf.append(TOKEN);
                    buf.append(name);
                    buf.append(TOKEN);
                }
                else
                {
                    // append value to buffer
                    buf.append(value);
                }

                // move pointer past parameter and its token tag
				text = text.substring(end + TOKEN_LENGTH);
            }
			else
            {
                // missing closing token tag, ignore and append the prefix token
                // move pointer past the prefix 
				buf.append(TOKEN);
				// Only the prefix is skipped and the rest is scanned again. A later token can
				// therefore still open a parameter.
				text = text.substring(start + TOKEN_LENGTH);
			}
            
            // look for next prefix token
			start = text.indexOf(TOKEN);
		}
        // append remaining text
		buf.append(text);
		return buf.toString();
    }
    
    /**
     * Manual check that reads the XML file named by the first argument and substitutes values
     * holding XML-special characters. The serialiser escapes those characters in the printed
     * output.
     */
    public static void main(String[] args)
    {
    	try
    	{
    		Document doc = DOMUtilities.parse(new FileInputStream(args[0]));
    		
    	    HashMap map = new HashMap();
    	    map.put("TEST", "<test value>");
    	    map.put("CHECK", "\"check value\"");
    	    map.put("VERIFY", "%verify value%");
    	    new ParameterReplacer(doc, "@@", map);
    	    
    	    System.out.println(new IndentSerialiser().serialise(doc));
    	}
    	catch (Throwable e)
    	{
    	    e.printStackTrace();
    	}
	}
}
