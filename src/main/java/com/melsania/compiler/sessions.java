/*
 * Renders an XML statistics report as HTML: transform adapts the DOM, copies the output settings
 * chosen in the constructor to the handler, and starts applyTemplates at the document root.
 * applyTemplates dispatches each node by its type ID, sending the root to template$dot$0 and
 * Sessions elements to template$dot$1, recursing into the children of other listed elements, and
 * copying attribute and text values. template$dot$0 writes the page frame and a server summary
 * table, then applies templates to Result/Root/Component/Sessions. template$dot$1 writes one pool
 * table per Sessions element, with a row for each Session child. All fixed text comes from slices
 * of _scharData0.
 */
package com.melsania.compiler;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

public class sessions extends org.apache.xalan.xsltc.runtime.AbstractTranslet
{
    /**
     * Set by transform from makeDOMAdapter before any template runs; the template methods take a
     * DOM parameter of the same name, which shadows this field inside them.
     */
    public DOM _dom;

    /**
     * Names this translet matches, in order; the type IDs in the iterators and in the
     * applyTemplates switch line up with this array offset by 14, so Result at index 0 is type 14
     * and Sessions at index 7 is type 21.
     */
    protected static String[] _sNamesArray =  {
				"Result", "Root", "Server", "name", "start", "end", "Component", "Sessions", "Session", "ID", "Status", "Send", "Received", "Error", "SupplierTimeout", "ClientTimeout", "Open", "Close", "KeepAlive", "LastUsed"
			};
    /**
     * There is one entry per name, all null, so none of the names carries a namespace URI.
     */
    protected static String[] _sUrisArray =  {
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
			};
    /**
     * Node kind for each name: 1 for elements and 2 for attributes, matching how name, start, end
     * and ID are read through the attribute axis below.
     */
    protected static int[] _sTypesArray =  {
				1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
			};
    /**
     * Empty, so no namespace entries are registered.
     */
    protected static String[] _sNamespaceArray =  {

			};
    /**
     * Left empty; transform still calls it with root 0, so nothing is indexed before the templates
     * run.
     */
    public void buildKeys(DOM dom, DTMAxisIterator iterator, SerializationHandler handler, int root)
        throws TransletException
    {
    }
    /**
     * Left empty; nothing is evaluated at top level before output starts.
     */
    public void topLevel(DOM dom, DTMAxisIterator iterator, SerializationHandler handler)
        throws TransletException
    {
    }
    /**
     * Runs one transformation; the order matters because the templates read _dom, and the handler
     * must carry this translet's output settings before startDocument.
     */
    public void transform(DOM document, DTMAxisIterator iterator, final SerializationHandler handler)
        throws TransletException
    {
    	// makeDOMAdapter maps this translet's names onto the document's own type IDs, so the fixed
    	// IDs in the templates resolve against whatever document is passed.
    	_dom = makeDOMAdapter(document);
    	
        int root = 0;

    	// Copies the html method, indenting, media type and omitted header from the fields set in
    	// the constructor onto the handler.
    	transferOutputSettings(handler);
        buildKeys(_dom, iterator, handler, root) ;
        topLevel(_dom, iterator, handler);

        try {
        // All template output is emitted between startDocument and endDocument.
        handler.startDocument();

        applyTemplates(_dom, iterator, handler);
        handler.endDocument();
        }
        catch (TransletException e) {
            // TransletException extends SAXException, so this clause passes it through unchanged
            // and must precede the SAXException clause, which wraps every other SAX failure.
            throw e;
        }
        catch (SAXException e) {
            throw new TransletException(e);
        }

    }

    /**
     * Renders the document into each of the handlers in turn.
     */
    public void transform(DOM document, SerializationHandler[] handlers)
        throws TransletException
    {
        // Each handler receives a full separate run through the two-argument transform inherited
        // from AbstractTranslet, so the document is traversed once per handler; an empty array
        // produces no output.
        for (int i = 0; i < handlers.length; i++)
            transform(document, handlers[i]);
    }

    /**
     * Writes one Sessions element as a bordered table: a caption from the parent's name attribute,
     * a header row of fixed labels, then one inner table per Session child, closing with a br
     * element.
     */
    public void template$dot$1(DOM _dom,DTMAxisIterator it,SerializationHandler _handler,int _node) throws SAXException
    {
        /* <table width="100%" border="5" cellpadding="0" cellspacing="0"> */
    
        int _current = _node;
        _handler.startElement("table");
        // Flag 1 is the serializer's hint that the value holds no characters that need escaping;
        // every plain attribute here uses it.
        _handler.addUniqueAttribute("width","100%",
          1);
        _handler.addUniqueAttribute("border","5",
          1);
        _handler.addUniqueAttribute("cellpadding","0",
          1);
        _handler.addUniqueAttribute("cellspacing","0",
          1);
        /* <caption><xsl:value-of select="../@name"/><xsl:text> Supplier Session Pool Details</xsl:text></caption> */
        _handler.startElement("caption");
        // This reads ../@name relative to the Sessions node.
        DTMAxisIterator parent = _dom.getAxisIterator(Axis.PARENT);
        DTMAxisIterator nameAttribute = 
                _dom.getTypedAxisIterator(Axis.ATTRIBUTE, 17);
        StepIterator children2 = new StepIterator(parent,nameAttribute);
        children2.setStartNode(_current);
        // _dom.characters writes the string value of the single node that next() returns, the
        // first one the chain yields.
        _dom.characters(children2.next(),_handler);
        // Offset 0 with length 30 is the text that begins with a space, Supplier Session Pool
        // Details, so a parent named alpha yields the caption alpha Supplier Session Pool Details.
        _handler.characters(_scharData0,0,30);
        _handler.endElement("caption");
        /* <tr> */
        _handler.startElement("tr");
        /* <td> */
        _handler.startElement("td");
        /* <table cellpadding="0" cellspacing="0" width="100%" border="0"> */
        _handler.startElement("table");
        _handler.addUniqueAttribute("cellpadding","0",
          1);
        _handler.addUniqueAttribute("cellspacing","0",
          1);
        _handler.addUniqueAttribute("width","100%",
          1);
        _handler.addUniqueAttribute("border","0",
          1);
        /* <tbody> */
        _handler.startElement("tbody");
        /* <tr> */
        _handler.startElement("tr");
        /* <td width="5%"><xsl:text>ID</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","5%",
          1);
        // Header labels are consecutive slices of _scharData0: ID runs from 30 to 32, and each
        // later offset adds the previous length, so Status starts at 32, Send at 38 and Received
        // at 42.
        _handler.characters(_scharData0,30,2);
        _handler.endElement("td");
        /* <td width="5%"><xsl:text>Status</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","5%",
          1);
        _handler.characters(_scharData0,32,6);
        _handler.endElement("td");
        /* <td width="6%"><xsl:text>Send</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","6%",
          1);
        _handler.characters(_scharData0,38,4);
        _handler.endElement("td");
        /* <td width="6%"><xsl:text>Received</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","6%",
          1);
        _handler.characters(_scharData0,42,8);
        _handler.endElement("td");
        /* <td width="10%"><xsl:text>Error</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","10%",
          1);
        _handler.characters(_scharData0,50,5);
        _handler.endElement("td");
        /* <td width="10%"><xsl:text>Supplier Timeout</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","10%",
          1);
        // The slice from 55 to 71 is Supplier Timeout, 16 characters including its space.
        _handler.characters(_scharData0,55,16);
        _handler.endElement("td");
        /* <td width="10%"><xsl:text>Client Timeout</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","10%",
          1);
        _handler.characters(_scharData0,71,14);
        _handler.endElement("td");
        /* <td width="10%"><xsl:text>Open</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","10%",
          1);
        _handler.characters(_scharData0,85,4);
        _handler.endElement("td");
        /* <td width="10%"><xsl:text>Close</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","10%",
          1);
        _handler.characters(_scharData0,89,5);
        _handler.endElement("td");
        /* <td width="10%"><xsl:text>Keep Alive</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","10%",
          1);
        _handler.characters(_scharData0,94,10);
        _handler.endElement("td");
        /* <td width="18%"><xsl:text>Last Used</xsl:text></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("width","18%",
          1);
        // Last Used ends at 113, where the NEVER slice used in the rows begins.
        _handler.characters(_scharData0,104,9);
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* </tbody> */
        _handler.endElement("tbody");
        /* </table> */
        _handler.endElement("table");
        /* </td> */
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* <tr> */
        _handler.startElement("tr");
        /* <td> */
        _handler.startElement("td");
        /* <xsl:for-each select="Session"> */
        DTMAxisIterator children11 = _dom.getTypedAxisIterator(Axis.CHILD, 22);
        // Iterates the Session children of the Sessions node in document order; a Sessions element
        // with none still emits the enclosing row and cell, with no inner tables.
        DTMAxisIterator children13 = children11.setStartNode(_current);
        // The loop reuses _current for each Session node, so from here on _current no longer holds
        // the Sessions node itself.
        while ((_current = children13.next()) > 0)
        {
          /* <table cellpadding="0" cellspacing="0" width="100%" border="0"> */
          _handler.startElement("table");
          _handler.addUniqueAttribute("cellpadding","0",
            1);
          _handler.addUniqueAttribute("cellspacing","0",
            1);
          _handler.addUniqueAttribute("width","100%",
            1);
          _handler.addUniqueAttribute("border","0",
            1);
          /* <tr> */
          _handler.startElement("tr");
          /* <td width="5%"><xsl:value-of select="@ID"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","5%",
            1);
          DTMAxisIterator children20 = _dom.getTypedAxisIterator(Axis.ATTRIBUTE, 23);
          DTMAxisIterator children19 = children20.setStartNode(_current);
          _dom.characters(children19.next(),_handler);
          _handler.endElement("td");
          /* <td width="5%"><xsl:value-of select="Status"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","5%",
            1);
          // Each child cell builds a new iterator rooted at the current Session and writes only
          // its first match, so a Session with two Status children shows just the first.
          DTMAxisIterator children26 = _dom.getTypedAxisIterator(Axis.CHILD, 24);
          DTMAxisIterator children25 = children26.setStartNode(_current);
          _dom.characters(children25.next(),_handler);
          _handler.endElement("td");
          /* <td width="6%"><xsl:value-of select="Send"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","6%",
            1);
          DTMAxisIterator children32 = _dom.getTypedAxisIterator(Axis.CHILD, 25);
          DTMAxisIterator children31 = children32.setStartNode(_current);
          _dom.characters(children31.next(),_handler);
          _handler.endElement("td");
          /* <td width="6%"><xsl:value-of select="Received"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","6%",
            1);
          DTMAxisIterator children38 = _dom.getTypedAxisIterator(Axis.CHILD, 26);
          DTMAxisIterator children37 = children38.setStartNode(_current);
          _dom.characters(children37.next(),_handler);
          _handler.endElement("td");
          /* <td width="10%"><xsl:value-of select="Error"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","10%",
            1);
          DTMAxisIterator children44 = _dom.getTypedAxisIterator(Axis.CHILD, 27);
          DTMAxisIterator children43 = children44.setStartNode(_current);
          _dom.characters(children43.next(),_handler);
          _handler.endElement("td");
          /* <td width="10%"><xsl:value-of select="SupplierTimeout"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","10%",
            1);
          DTMAxisIterator children50 = _dom.getTypedAxisIterator(Axis.CHILD, 28);
          DTMAxisIterator children49 = children50.setStartNode(_current);
          _dom.characters(children49.next(),_handler);
          _handler.endElement("td");
          /* <td width="10%"><xsl:value-of select="ClientTimeout"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","10%",
            1);
          DTMAxisIterator children56 = _dom.getTypedAxisIterator(Axis.CHILD, 29);
          DTMAxisIterator children55 = children56.setStartNode(_current);
          _dom.characters(children55.next(),_handler);
          _handler.endElement("td");
          /* <td width="10%"><xsl:value-of select="Open"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","10%",
            1);
          DTMAxisIterator children62 = _dom.getTypedAxisIterator(Axis.CHILD, 30);
          DTMAxisIterator children61 = children62.setStartNode(_current);
          _dom.characters(children61.next(),_handler);
          _handler.endElement("td");
          /* <td width="10%"><xsl:value-of select="Close"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","10%",
            1);
          DTMAxisIterator children68 = _dom.getTypedAxisIterator(Axis.CHILD, 31);
          DTMAxisIterator children67 = children68.setStartNode(_current);
          _dom.characters(children67.next(),_handler);
          _handler.endElement("td");
          /* <td width="10%"><xsl:value-of select="KeepAlive"/></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","10%",
            1);
          DTMAxisIterator children74 = _dom.getTypedAxisIterator(Axis.CHILD, 32);
          DTMAxisIterator children73 = children74.setStartNode(_current);
          _dom.characters(children73.next(),_handler);
          _handler.endElement("td");
          /* <td width="18%"><xsl:choose><xsl:when test="LastUsed = '1970-01-01T01:00:00'"><xsl:text>NEVER</xsl:text></xsl:when><xsl:otherwise><xsl:value-of select="LastUsed"/></xsl:otherwise></xsl:choose></td> */
          _handler.startElement("td");
          _handler.addUniqueAttribute("width","18%",
            1);
          DTMAxisIterator children81 = _dom.getTypedAxisIterator(Axis.CHILD, 33);
          DTMAxisIterator children80 = children81.setStartNode(_current);
          // next() returns a negative handle when there is no LastUsed child, and the check below
          // turns that into an empty string, which never matches the literal.
          int textID = children80.next();
          String lastUsed = (textID >= 0) ? _dom.getStringValueX(textID):"";
          // Only an exact string match with the fixed timestamp literal prints NEVER from slice
          // 113, length 5; any other value, including one with extra whitespace, is written as is.
          if (lastUsed.equals(  "1970-01-01T01:00:00" ) )
          {
            /* NEVER */
            _handler.characters(_scharData0,113,5);
          }
          else{
            
            // A fresh iterator is needed because children80 was already advanced past this node.
            DTMAxisIterator children86 = _dom.getTypedAxisIterator(Axis.CHILD, 33);
            DTMAxisIterator children85 = children86.setStartNode(_current);
            _dom.characters(children85.next(),_handler);
          }
          _handler.endElement("td");
          /* </tr> */
          _handler.endElement("tr");
          /* </table> */
          _handler.endElement("table");
        }
        
        /* </td> */
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* </table> */
        _handler.endElement("table");
        /* <br /></br> */
        _handler.startElement("br");
        // The br is written with no content after the outer table closes, so each Sessions element
        // ends with one br.
        _handler.endElement("br");
    
    }
    /**
     * Root template: writes a page header with two button inputs and a form, then a System
     * Information table filled from the Server attributes name, start and end, then applies
     * templates to each Sessions element under Result/Root/Component.
     */
    public void template$dot$0(DOM _dom,DTMAxisIterator it,SerializationHandler _handler,int _node) throws SAXException
    {
        /* Result/Root/Server, cached for the value-of selects below */
        DTMAxisIterator children3 = _dom.getTypedAxisIterator(Axis.CHILD, 14);
        DTMAxisIterator children4 = _dom.getTypedAxisIterator(Axis.CHILD, 15);
        StepIterator children5 = new StepIterator(children3, children4);
        DTMAxisIterator children6 = _dom.getTypedAxisIterator(Axis.CHILD, 16);
        StepIterator children11 = new StepIterator(children5, children6);
        // setStartNode fixes the context at _node, the root matched by applyTemplates; each
        // cloneIterator call below reads the cached Server list from its start, so the three
        // attribute lookups reuse one list instead of rebuilding the path.
        DTMAxisIterator server = new CachedNodeListIterator(children11).setStartNode(_node);
        /* <table align="center"> */
        _handler.startElement("table");
        _handler.addUniqueAttribute("align","center",
          1);
        /* <tr> */
        _handler.startElement("tr");
        /* <td> */
        _handler.startElement("td");
        /* <table> */
        _handler.startElement("table");
        /* <tbody> */
        _handler.startElement("tbody");
        /* <tr> */
        _handler.startElement("tr");
        /* <td align="center"><input TYPE="Button" value="Back to Statistics" onclick="document.location.href='/services/stats.jsp'" /></td> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        _handler.startElement("input");
        _handler.addUniqueAttribute("TYPE","Button",
          1);
        _handler.addUniqueAttribute("value","Back to Statistics",
          1);
        _handler.addUniqueAttribute("onclick","document.location.href='/services/stats.jsp'",
          1);
        _handler.endElement("input");
        _handler.endElement("td");
        /* <td> */
        _handler.startElement("td");
        /* <form name="statsForm" action="stats.jsp" method="post" style="margin:0px;"> */
        _handler.startElement("form");
        _handler.addUniqueAttribute("name","statsForm",
          1);
        // The serializer flags are bits: 1 marks a value with no characters to escape, and 4,
        // added here for a total of 5, marks a URL attribute such as action.
        _handler.addUniqueAttribute("action","stats.jsp",
          5);
        _handler.addUniqueAttribute("method","post",
          1);
        _handler.addUniqueAttribute("style","margin:0px;",
          1);
        /* <input TYPE="Button" value="Log Session Information" onclick="return logSessions();" /> */
        _handler.startElement("input");
        _handler.addUniqueAttribute("TYPE","Button",
          1);
        _handler.addUniqueAttribute("value","Log Session Information",
          1);
        _handler.addUniqueAttribute("onclick","return logSessions();",
          1);
        _handler.endElement("input");
        /* <input type="hidden" name="pageAction" value="" /> */
        _handler.startElement("input");
        _handler.addUniqueAttribute("type","hidden",
          1);
        _handler.addUniqueAttribute("name","pageAction",
          1);
        _handler.addUniqueAttribute("value","",
          1);
        _handler.endElement("input");
        /* </form> */
        _handler.endElement("form");
        /* </td> */
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* </tbody> */
        _handler.endElement("tbody");
        /* </table> */
        _handler.endElement("table");
        /* </td> */
        _handler.endElement("td");
        /* <td> */
        _handler.startElement("td");
        /* <table cellpadding="0" cellspacing="1" width="800" bgcolor="#c0c0c0"> */
        _handler.startElement("table");
        _handler.addUniqueAttribute("cellpadding","0",
          1);
        _handler.addUniqueAttribute("cellspacing","1",
          1);
        _handler.addUniqueAttribute("width","800",
          1);
        _handler.addUniqueAttribute("bgcolor","#c0c0c0",
          1);
        /* <tr> */
        _handler.startElement("tr");
        /* <th colspan="2">System Information</th> */
        _handler.startElement("th");
        _handler.addUniqueAttribute("colspan","2",
          1);
        // The slice at 118 with length 18 is System Information; the next three labels keep the
        // stylesheet's newline and tab runs, so Server Name is a newline, ten tabs, 11 letters, a
        // newline and nine tabs, 32 characters from offset 136.
        _handler.characters(_scharData0,118,18);
        _handler.endElement("th");
        /* </tr> */
        _handler.endElement("tr");
        /* <tr> */
        _handler.startElement("tr");
        /* <td align="center" class="error" width="300"> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        _handler.addUniqueAttribute("class","error",
          1);
        _handler.addUniqueAttribute("width","300",
          1);
        /* <xsl:text>
										Server Name
									</xsl:text></td> */
        _handler.characters(_scharData0,136,32);
        _handler.endElement("td");
        /* <td align="center"> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        /* Server/@name */
        DTMAxisIterator children10 = server.cloneIterator();
        DTMAxisIterator children8 = 
                _dom.getTypedAxisIterator(Axis.ATTRIBUTE, 17);
        // The attribute step runs from a clone of the cached Server list, orderNodes puts the
        // result in document order, and only the first node is written, so with several Server
        // elements the first one's name appears.
        DTMAxisIterator children7 = _dom.orderNodes(new StepIterator(children10, children8), _node).setStartNode(_node);
        _dom.characters(children7.next(),_handler);
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* <tr> */
        _handler.startElement("tr");
        /* <td align="center" class="error" width="300"> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        _handler.addUniqueAttribute("class","error",
          1);
        _handler.addUniqueAttribute("width","300",
          1);
        /* <xsl:text>
										Statistics Start Time
									</xsl:text></td> */
        _handler.characters(_scharData0,168,42);
        _handler.endElement("td");
        /* <td align="center"> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        /* Server/@start */
        DTMAxisIterator children15 = server.cloneIterator();
        DTMAxisIterator children14 = 
                _dom.getTypedAxisIterator(Axis.ATTRIBUTE, 18);
        // Same pattern as the name cell, using attribute type 18 and a fresh clone so the earlier
        // read does not consume the list.
        DTMAxisIterator children13 = _dom.orderNodes(new StepIterator(children15, children14), _node).setStartNode(_node);
        _dom.characters(children13.next(),_handler);
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* <tr> */
        _handler.startElement("tr");
        /* <td align="center" class="error" width="300"> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        _handler.addUniqueAttribute("class","error",
          1);
        _handler.addUniqueAttribute("width","300",
          1);
        /* <xsl:text>
										Current Time
									</xsl:text></td> */
        _handler.characters(_scharData0,210,33);
        _handler.endElement("td");
        /* <td align="center"> */
        _handler.startElement("td");
        _handler.addUniqueAttribute("align","center",
          1);
        /* Server/@end */
        DTMAxisIterator children21 = server.cloneIterator();
        DTMAxisIterator children20 = 
                _dom.getTypedAxisIterator(Axis.ATTRIBUTE, 19);
        // Type 19 is the end attribute, shown under the Current Time label, whose slice at 210
        // with length 33 includes its surrounding whitespace.
        DTMAxisIterator children19 = _dom.orderNodes(new StepIterator(children21, children20), _node).setStartNode(_node);
        _dom.characters(children19.next(),_handler);
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* </table> */
        _handler.endElement("table");
        /* </td> */
        _handler.endElement("td");
        /* </tr> */
        _handler.endElement("tr");
        /* </table> */
        _handler.endElement("table");
        /* <xsl:apply-templates select="Result/Root/Component/Sessions"/> */
        DTMAxisIterator children31 = _dom.getTypedAxisIterator(Axis.CHILD, 14);
        DTMAxisIterator children30 = 
                _dom.getTypedAxisIterator(Axis.CHILD, 15);
        StepIterator children22 = new StepIterator(children31, children30);
        DTMAxisIterator children29 = 
                _dom.getTypedAxisIterator(Axis.CHILD, 20);
        StepIterator children23 = new StepIterator(children22, children29);
        DTMAxisIterator children26 = 
                _dom.getTypedAxisIterator(Axis.CHILD, 21);
        StepIterator children24 = new StepIterator(children23, children26);
        // The chain steps through child types 14, 15, 20 and 21 from the root, and applyTemplates
        // sends each Sessions match to template$dot$1 through case 21, so the pool tables follow
        // the summary in document order.
        DTMAxisIterator children25 = children24.setStartNode(_node);
        applyTemplates(_dom,children25,_handler);
    
    }
    /**
     * Walks the iterator and picks an action from each node's expanded type ID; any type not
     * listed falls to default and writes nothing, so an unlisted node is dropped along with its
     * descendants.
     */
    public final void applyTemplates(DOM _dom,DTMAxisIterator it,SerializationHandler _handler)
    throws org.apache.xalan.xsltc.TransletException, SAXException
    {
         int _current;
         // A negative value from next() ends the walk; every case group ends in continue, so no
         // group falls through into the next.
         while ((_current = it.next()) >= 0)
         {
         switch(_dom.getExpandedTypeID(_current))
         {
         // document root
         case 0:
         case 9:
         template$dot$0(_dom,it,_handler,_current);
        continue;
         // elements without a template: process their children
         case 1:
         // Recursion uses getChildren of the node, so attributes are not visited on this path, and
         // only child text reaches the text case below.
         case 14:
         // Result
         case 15:
         // Root
         case 16:
         // Server
         case 20:
         // Component
         case 22:
         // Session
         case 24:
         // Status
         case 25:
         // Send
         case 26:
         // Received
         case 27:
         // Error
         case 28:
         // SupplierTimeout
         case 29:
         // ClientTimeout
         case 30:
         // Open
         case 31:
         // Close
         case 32:
         // KeepAlive
         case 33:
         // LastUsed
         applyTemplates(_dom,_dom.getChildren(_current),_handler);
        continue;
         // attributes and text: copy their value
         case 2:
         case 3:
         case 17:
         // name
         case 18:
         // start
         case 19:
         // end
         case 23:
         // ID
        _dom.characters(_current,_handler);
          continue;
         // Type 21 is the only element type routed to a dedicated template.
         case 21:
         // Sessions
         template$dot$1(_dom,it,_handler,_current);
        continue;
         default:
                     continue;
         }
         }
    }

    /**
     * Holds all literal output text back to back; each characters call gives a start offset and a
     * length, so 113 and 5 give NEVER, and editing any label shifts every later offset in both
     * templates.
     */
    protected static char[] _scharData0 =
        " Supplier Session Pool DetailsIDStatusSendReceivedErrorSupplier TimeoutClient TimeoutOpenCloseKeep AliveLast UsedNEVERSystem Information\n\t\t\t\t\t\t\t\t\t\tServer Name\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\tStatistics Start Time\n\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\t\tCurrent Time\n\t\t\t\t\t\t\t\t\t"
            .toCharArray();
    /**
     * Wires the static name tables into AbstractTranslet for makeDOMAdapter, and sets the output
     * properties that transform copies to the handler.
     */
    public sessions ()
    {
        super.namesArray = _sNamesArray;
        super.urisArray = _sUrisArray;
        super.typesArray = _sTypesArray;
        super.namespaceArray = _sNamespaceArray;
        super.transletVersion = 101;
    super._version = "4.0";
    // With html output, _omitHeader set to true means no XML declaration is written, and _indent
    // set to true asks the serializer to indent the markup.
    super._method = "html";
    super._omitHeader = true;
    super._doctypeSystem = null;
    super._doctypePublic = null;
    super._mediaType = "text/html";
    super._indent = true;
    }
}
