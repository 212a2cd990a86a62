/*
 * Runs as an XSLTC translet that reads a rule set XML document and writes plain-text Java source
 * for a subclass of CompiledBusinessRuleSet. transform wraps the document in a DOM adapter and
 * calls topLevel, which reads the root element's Name attribute into ruleset$dash$name and derives
 * class$dash$name from it. It then hands nodes to applyTemplates, which dispatches on each node's
 * expanded type and sends types 0 and 9 to template$dot$0. That template writes fixed slices of
 * _scharData0 and splices the class name and attribute values in between them. topLevel must run
 * before any template, since the template reads the class name field.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.AbsoluteIterator;
import org.apache.xalan.xsltc.dom.CachedNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xalan.xsltc.runtime.Operators;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTM;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

/**
 * Translet that turns a business rule set definition into the Java source
 * of a compiled business rule set.
 */
public class BusinessRuleSet2Java extends AbstractTranslet
{
  /**
   * DOM adapter built by transform and passed to every later step, so the type numbers used in the
   * iterators refer to the names registered in the constructor.
   */
  public DOM _dom;
  
  /**
   * Raw rule set name, set by topLevel and read only to derive class$dash$name.
   */
  public String ruleset$dash$name;
  /**
   * Identifier written by template$dot$0 as the generated class name, the logger's class and the
   * constructor name.
   */
  public String class$dash$name;
  
  /**
   * Element and attribute names this translet matches; the constructor hands them to the base
   * class, which resolves them to the numeric types passed to getTypedAxisIterator.
   */
  protected static String[] _sNamesArray = {
    "BusinessRuleSet", "Name", "SearchType", "Fields", "Type", "From", "To", "Location", "Query", "Value", };
  /**
   * One entry per name, and every name is in no namespace.
   */
  protected static String[] _sUrisArray = {
    null, null, null, null, null, null, null, null, null, null, };
  /**
   * Node kind of each entry in _sNamesArray, position for position, so BusinessRuleSet and Fields
   * are elements and the other eight are attributes.
   */
  protected static int[] _sTypesArray = {
    DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, };
  protected static String[] _sNamespaceArray = {
    };
  /**
   * Output text is cut into slices by offset and length, and each slice starts where the previous
   * one ended, e.g. 412 + 89 = 501. Any edit to this string shifts every later offset.
   */
  protected static char[] _scharData0 = "\npackage com.melsania.businessrules.runtime;\n\nimport java.util.*;\nimport java.io.*;\nimport java.text.*;\n\nimport org.w3c.dom.*;\n\nimport org.apache.log4j.Logger;\n\nimport com.melsania.messaging.*;\nimport com.melsania.statistics.*;\nimport com.melsania.debug.*;\nimport com.melsania.utils.*;\nimport com.melsania.xpath.*;\nimport com.melsania.businessrules.*;\nimport com.melsania.businessrules.messages.*;\n\npublic class  extends CompiledBusinessRuleSet {\n\n    \n    final static Logger cat = Logger.getLogger (.class);\n    \n    final static boolean debug = cat.isDebugEnabled();\n\n    public () {\n\n    }\n\n    public boolean returnMultiple() {\n    \n        return false;\n      \n        return false;\n      \n        return true;\n      \n        return false;\n      \n    }\n\n    public boolean hasTables() {\n    \n        return true;\n      \n        return false;\n      \n    }\n\n    public Map getFieldValues(MessageFragmentWrapper message) {\n      final Map values = new HashMap();\n      \n      {\n        \n        String products = message.getProductCodes();\n        values.put(\"\", products);\n          \n        String from = parseAttribute(message, \"\");\n        String to = parseAttribute(message, \"\");\n        values.put(\"_Start\", from);\n        values.put(\"_End\", to);\n          \n        String location = parseAttribute(message, \"\");\n        values.put(\"\", location);\n          \n        String value = parseAttribute(message, \"\");\n        values.put(\"\", value);\n            \n        String value = parseAttribute(message, \"\");\n        values.put(\"\", value);\n            \n        values.put(\"\",\"\");\n          \n      }\n      \n      \n      return values;\n    }\n\n} \n  ".toCharArray();
  
  /**
   * Registers the name tables and sets text output with no XML header and a text/plain media type,
   * so the result is raw Java source.
   */
  public BusinessRuleSet2Java()
  {
    super.namesArray = _sNamesArray;
    super.urisArray = _sUrisArray;
    super.typesArray = _sTypesArray;
    super.namespaceArray = _sNamespaceArray;
    super.transletVersion = 101;
    super._method = "text";
    super._omitHeader = true;
    super._doctypeSystem = null;
    super._doctypePublic = null;
    super._mediaType = "text/plain";
  }
  
  /**
   * No keys are declared, so nothing is indexed before topLevel runs.
   */
  public void buildKeys(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current)
    throws TransletException
  {
  }
  
  public void topLevel(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
    throws TransletException
  {
    // The selection below is wrapped in an AbsoluteIterator, which starts from the document root
    // whatever node it is given.
    final int current = 0;
    {
      // Selects /BusinessRuleSet/@Name. A missing
      // attribute gives an empty name.
      DTMAxisIterator i1 = document.getTypedAxisIterator(Axis.CHILD, 14);
      DTMAxisIterator i2 = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15);
      i2 = new AbsoluteIterator(new StepIterator(i1, i2));
      // Only the first match is used; next returns a negative value when there is none.
      int k = i2.setStartNode(current).next();
      ruleset$dash$name = k >= 0 ? document.getStringValueX(k) : "";
      // translate replaces each space, dash and dot with an underscore, e.g. Price-Rules v1.2
      // becomes Price_Rules_v1_2; all other characters pass through unchanged.
      class$dash$name = BasisLibrary.translateF(ruleset$dash$name, " -.", "___");
    }
  }
  
  public void transform(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
    throws TransletException
  {
    final int current = 0;
    _dom = makeDOMAdapter(document);
    transferOutputSettings(handler);
    buildKeys(_dom, iterator, handler, current);
    // Must run before applyTemplates, because template$dot$0 writes class$dash$name, which is not
    // set until topLevel runs.
    topLevel(_dom, iterator, handler);
    try
    {
      handler.startDocument();
      // applyTemplates walks the nodes from iterator, and the main template writes the generated
      // source when a type 0 or 9 node comes up.
      applyTemplates(_dom, iterator, handler);
      handler.endDocument();
    }
    catch (SAXException e)
    {
      // Serializer failures leave as the original SAXException, not wrapped in a
      // TransletException.
      throw rethrow(e);
    }
  }
  
  /**
   * Renders the document into each of the handlers in turn.
   */
  public void transform(DOM document, SerializationHandler[] handlers)
    throws TransletException
  {
    for (int i = 0; i < handlers.length; i++)
    {
      // Each handler gets a separate full pass over the same document, including topLevel, so all
      // of them receive the same text.
      transform(document, handlers[i]);
    }
  }
  
  /**
   * Writes the whole generated class in order: header, returnMultiple, hasTables and
   * getFieldValues. It picks one return statement per method from the root element's attributes
   * and writes one block of code per field element.
   */
  public void template$dot$0(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current)
  {
    try
    {
      // The class name fills the three gaps of the template text in turn: after public class,
      // inside the Logger.getLogger call before .class, and as the constructor name.
      handler.characters(_scharData0, 0, 412);
      characters(class$dash$name, handler);
      handler.characters(_scharData0, 412, 89);
      characters(class$dash$name, handler);
      handler.characters(_scharData0, 501, 81);
      characters(class$dash$name, handler);
      handler.characters(_scharData0, 582, 55);
      {
        DTMAxisIterator i1 = document.getTypedAxisIterator(Axis.CHILD, 14);
        DTMAxisIterator i2 = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
        // getNodeValueIterator keeps nodes whose string value equals BestMatch and, with
        // RETURN_PARENT, yields their owning element, so k is non-negative only when the root
        // element carries attribute 16 with exactly that value.
        i2 = document.getNodeValueIterator(new StepIterator(i1, i2), DOM.RETURN_PARENT, "BestMatch", true);
        i2 = new AbsoluteIterator(i2);
        int k = i2.setStartNode(current).next();
        if (k >= 0)
        {
          // Each branch writes one return statement for returnMultiple; only the Multiple branch
          // returns true, while BestMatch, Table and any other or missing value all return false.
          handler.characters(_scharData0, 637, 29);
        }
        else
        {
          i1 = document.getTypedAxisIterator(Axis.CHILD, 14);
          i2 = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
          i2 = document.getNodeValueIterator(new StepIterator(i1, i2), DOM.RETURN_PARENT, "Table", true);
          i2 = new AbsoluteIterator(i2);
          k = i2.setStartNode(current).next();
          if (k >= 0)
          {
            handler.characters(_scharData0, 666, 29);
          }
          else
          {
            i1 = document.getTypedAxisIterator(Axis.CHILD, 14);
            i2 = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
            i2 = document.getNodeValueIterator(new StepIterator(i1, i2), DOM.RETURN_PARENT, "Multiple", true);
            i2 = new AbsoluteIterator(i2);
            k = i2.setStartNode(current).next();
            if (k >= 0)
            {
              handler.characters(_scharData0, 695, 28);
            }
            else
            {
              handler.characters(_scharData0, 723, 29);
            }
          }
        }
      }
      handler.characters(_scharData0, 752, 45);
      {
        DTMAxisIterator i1 = document.getTypedAxisIterator(Axis.CHILD, 14);
        DTMAxisIterator i2 = document.getTypedAxisIterator(Axis.ATTRIBUTE, 16);
        // hasTables returns true only when the same attribute equals Table; every other value, or
        // none, writes return false.
        i2 = document.getNodeValueIterator(new StepIterator(i1, i2), DOM.RETURN_PARENT, "Table", true);
        i2 = new AbsoluteIterator(i2);
        int k = i2.setStartNode(current).next();
        if (k >= 0)
        {
          handler.characters(_scharData0, 797, 28);
        }
        else
        {
          handler.characters(_scharData0, 825, 29);
        }
      }
      // This slice opens getFieldValues and the block that the per-field code goes into.
      handler.characters(_scharData0, 854, 118);
      {
        DTMAxisIterator i1 = document.getTypedAxisIterator(Axis.CHILD, 14);
        DTMAxisIterator i2 = document.getTypedAxisIterator(Axis.CHILD, 17);
        i2 = new StepIterator(i1, i2);
        i1 = i2;
        i2 = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE);
        i2 = new StepIterator(i1, i2);
        // Selects every element child of the type 17 children of the root element, in document
        // order; each one produces one piece of the generated getFieldValues body.
        i2 = new AbsoluteIterator(i2).setStartNode(current);
        int k;
        while ((k = i2.next()) > 0)
        {
          handler.characters(_scharData0, 972, 17);
          DTMAxisIterator i3 = document.getTypedAxisIterator(Axis.ATTRIBUTE, 18);
          // The attribute 18 lookup is cached so each comparison below can test a fresh clone,
          // instead of walking the attributes again or reading an iterator an earlier test already
          // exhausted.
          i3 = new CachedNodeListIterator(i3).setStartNode(k);
          // A node-set equals a string when any of its nodes has that value. An element without
          // attribute 18 fails every test and falls through to the literal case at the end.
          if (BasisLibrary.compare(i3.cloneIterator(), "Applicability", Operators.EQ, document))
          {
            // Applicability writes the product-codes lookup, keyed on the element's Name
            // attribute.
            handler.characters(_scharData0, 989, 74);
            {
              int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
              document.characters(j, handler);
            }
            handler.characters(_scharData0, 1063, 24);
          }
          else 
          {
            if (BasisLibrary.compare(i3.cloneIterator(), "DateRange", Operators.EQ, document))
            {
              // DateRange writes two parseAttribute calls using attributes 19 and 20, then stores
              // their results under the Name attribute with _Start and _End appended.
              handler.characters(_scharData0, 1087, 48);
              {
                int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 19).setStartNode(k).next();
                document.characters(j, handler);
              }
              handler.characters(_scharData0, 1135, 49);
              {
                int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 20).setStartNode(k).next();
                document.characters(j, handler);
              }
              handler.characters(_scharData0, 1184, 24);
              {
                int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
                document.characters(j, handler);
              }
              handler.characters(_scharData0, 1208, 36);
              {
                int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
                document.characters(j, handler);
              }
              handler.characters(_scharData0, 1244, 22);
            }
            else 
            {
              // A Status field writes nothing at all; every other value, including a missing one,
              // continues down the chain.
              if (!BasisLibrary.compare(i3.cloneIterator(), "Status", Operators.EQ, document))
              {
                if (BasisLibrary.compare(i3.cloneIterator(), "Location", Operators.EQ, document))
                {
                  handler.characters(_scharData0, 1266, 52);
                  {
                    int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 21).setStartNode(k).next();
                    document.characters(j, handler);
                  }
                  handler.characters(_scharData0, 1318, 24);
                  {
                    int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
                    document.characters(j, handler);
                  }
                  handler.characters(_scharData0, 1342, 24);
                }
                else 
                {
                  if (BasisLibrary.compare(i3.cloneIterator(), "Value", Operators.EQ, document))
                  {
                    int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(k).next();
                    String flag = j >= 0 ? document.getStringValueX(j) : "";
                    // A missing or empty flag counts as true here, so a Value field is included
                    // unless the flag says otherwise; false or TRUE both exclude it, since the
                    // match is case-sensitive.
                    if (flag.length() == 0 || flag.equals("true"))
                    {
                      handler.characters(_scharData0, 1366, 49);
                      {
                        j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 23).setStartNode(k).next();
                        document.characters(j, handler);
                      }
                      handler.characters(_scharData0, 1415, 24);
                      {
                        j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
                        document.characters(j, handler);
                      }
                      handler.characters(_scharData0, 1439, 23);
                    }
                  }
                  else 
                  {
                    if (BasisLibrary.compare(i3.cloneIterator(), "Name", Operators.EQ, document))
                    {
                      int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 22).setStartNode(k).next();
                      // Here the flag must be exactly true: a missing flag excludes a Name field,
                      // the opposite default to the Value case above.
                      if ((j >= 0 ? document.getStringValueX(j) : "").equals("true"))
                      {
                        handler.characters(_scharData0, 1462, 49);
                        {
                          // Unlike the other cases, the parse argument comes from the element's
                          // first text child rather than from an attribute.
                          j = document.getTypedAxisIterator(Axis.CHILD, DTM.TEXT_NODE).setStartNode(k).next();
                          document.characters(j, handler);
                        }
                        handler.characters(_scharData0, 1511, 24);
                        {
                          j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
                          document.characters(j, handler);
                        }
                        handler.characters(_scharData0, 1535, 23);
                      }
                    }
                    else 
                    {
                      // Any other type becomes a literal put of the Name attribute and the
                      // element's text.
                      handler.characters(_scharData0, 1558, 21);
                      {
                        int j = document.getTypedAxisIterator(Axis.ATTRIBUTE, 15).setStartNode(k).next();
                        document.characters(j, handler);
                      }
                      handler.characters(_scharData0, 1579, 3);
                      {
                        int j = document.getTypedAxisIterator(Axis.CHILD, DTM.TEXT_NODE).setStartNode(k).next();
                        // normalize-space trims the text and collapses each whitespace run to one
                        // space, so two words split by a line break and extra spaces come out
                        // joined by a single space; a missing text child gives an empty string.
                        characters(BasisLibrary.normalize_spaceF(j >= 0 ? document.getStringValueX(j) : ""), handler);
                      }
                      handler.characters(_scharData0, 1582, 14);
                    }
                  }
                }
              }
            }
          }
          // Closes the block written for this field before the next element.
          handler.characters(_scharData0, 1596, 15);
        }
      }
      // Writes the return of the map and closes the method and the class.
      handler.characters(_scharData0, 1611, 41);
    }
    catch (SAXException e)
    {
      throw rethrow(e);
    }
  }
  
  public final void applyTemplates(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
    throws TransletException
  {
    int k;
    while ((k = iterator.next()) >= 0)
    {
      // Types 0 and 9 run the main template, while 1, 14 and 17 descend into their children. The
      // other listed types copy their string value to the output, and anything else is dropped.
      switch (document.getExpandedTypeID(k))
      {
      case 0: 
      case 9: 
        template$dot$0(document, iterator, handler, k);
        break;
      case 1: 
      case 14: 
      case 17: 
        applyTemplates(document, document.getChildren(k), handler);
        break;
      case 2: 
      case 3: 
      case 15: 
      case 16: 
      case 18: 
      case 19: 
      case 20: 
      case 21: 
      case 22: 
      case 23: 
        document.characters(k, handler);
        break;
      default: 
        break;
      }
    }
  }
  
  // passes serializer exceptions on unchanged without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so no check runs and the exception leaves as it is; the
    // RuntimeException return type only lets callers write throw rethrow(e), so the compiler
    // treats the catch block as ending there.
    throw (T) thrown;
  }
}
