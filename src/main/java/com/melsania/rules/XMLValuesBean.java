/*
 * Keeps per-message editing state for rule configuration: a table of named message configurations,
 * one of them active, with an active block inside it that receives new values. Nearly every method
 * goes through activeMessage, so setActiveMessage must succeed before the others are called, or
 * they throw a NullPointerException. Each configuration parses its XSD schema when it is built,
 * optionally narrowed to an offset node. getDisplayTree flattens that schema into pipe-delimited
 * rows and caches them on the configuration.
 */
package com.melsania.rules;

import com.melsania.config.rules.Message;
import com.melsania.config.rules.XmlBlock;
import com.melsania.config.rules.XmlValue;
import com.melsania.parser.SchemaParser;
import com.melsania.parser.XSDNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XMLValuesBean
{
  private static Logger cat = Logger.getLogger ( XMLValuesBean.class);
  /**
   * Read once when the class loads, so a later change to the logger level does not switch the
   * constructor's debug logging on or off.
   */
  private static boolean debug = cat.isDebugEnabled();

  public Hashtable xmlMessages;
  public XMLMessageConfig activeMessage;
  public boolean initialised = false;
  public String xsdPath;

  protected String activeName;

  public void setXSDPath ( String path )
  {
    xsdPath = path;
  }


  public boolean setActiveMessage ( String messageName)
  {
    // On a miss the active message stays as it was, the error is logged and every known name is
    // printed to standard output.
    if ( xmlMessages.get(messageName) != null )
    {
      activeMessage = (XMLMessageConfig) xmlMessages.get(messageName);
      cat.debug("Setting active message to ["+messageName+"]");
      return true;
    }
    else
    {
      cat.error("Could not find Message ["+messageName+"]");
      displayMessages();
      return false;
    }
  }


  public void displayMessages()
  {
    Enumeration keys = xmlMessages.keys();
    while (keys.hasMoreElements())
      System.out.println("MESSAGE = "+keys.nextElement());
  }


  public Message getActiveMessage()
  {
    return activeMessage.message;
  }

  public String getActiveMessageName()
  {
    return activeMessage.message.getName();
  }
 
  public String getActiveName()
  {
    return activeName;
  }

  public void addXMLBlock( XmlBlock xmlBlock)
  {
    activeMessage.message.addXmlBlock(xmlBlock);
  }

  public void addXMLNodeValue( XmlValue xmlNodeValue)
  {
    // Adds to the active block, which is null when the message had no blocks at construction and
    // none has been chosen since.
    activeMessage.activeBlock.addXmlValue( xmlNodeValue);
  }

  /**
   * The identity check runs before the removal, while blockId still refers to the block being
   * deleted. An active block that is deleted is replaced by block 0 once the removal is done, or by
   * null when no block remains.
   */
  public void deleteXMLBlock ( int blockId)
  {
    boolean wasActive = activeMessage.activeBlock == activeMessage.message.getXmlBlock(blockId);
    activeMessage.message.removeXmlBlock(blockId);
    if ( wasActive )
      setActiveBlock(activeMessage.message.getXmlBlockCount() > 0 ? activeMessage.message.getXmlBlock(0) : null);
  }

  public void deleteXMLValue ( int blockId, int nodeValueId)
  {
    // Works on the block at blockId whether or not it is the active one, and leaves the active
    // block reference untouched.
    com.melsania.config.rules.XmlBlock xmlBlock =
                    activeMessage.message.getXmlBlock(blockId);
    xmlBlock.removeXmlValue(nodeValueId);
  }

  public XmlBlock getXMLBlock ( String name )
  {
    for ( int i = 0; i < activeMessage.message.getXmlBlockCount(); i++)
    {
      com.melsania.config.rules.XmlBlock block = activeMessage.message.getXmlBlock(i);
      if (block.getTag().equals(name)) return block;
    }

    return null; // not found

  }

  public XSDNode getNodeForXpath(String xpathExp)
  {
    // The search starts from the root already narrowed to the offset, so only nodes in that
    // subtree can match, compared by exact xpath.
    if (activeMessage.root == null) return null;
    return activeMessage.getNewRoot(activeMessage.root, xpathExp);
  }

  public XmlBlock getActiveBlock()
  {
    return activeMessage.activeBlock;
  }

  public void setActiveBlock ( com.melsania.config.rules.XmlBlock xmlBlock)
  {
    activeMessage.activeBlock = xmlBlock;
  }

  public void setActiveBlock ( int blockId )
  {
    activeMessage.activeBlock = activeMessage.message.getXmlBlock(blockId);
  }

  public Vector getDisplayTree()
  {
    try
    {
      // Built once per message and cached, so a later call returns the same Vector. When the
      // schema root is null nothing is built and the cached value, possibly null, is returned.
      if (activeMessage.displayTree == null && activeMessage.root != null)
      {
        int currIndex = 0;
        currIndex++;
        // Synthetic top row with index 1, parent 0 and xpath "/". The schema root follows as index
        // 2 with parent 1, and buildTree numbers the root's children from 3 with parent 2.
        String s0 = currIndex + "" + "|" + 0 + "|" + "(" + "Root" + ")" + "|"
          + "/"+ "|" + "element.gif" + "|" + "element2.gif"
          + "|" + "E" + "|" + "N" +"|"+ 13 +"|"+ -1 +"|"+ "Y"+"|"+"Y";

        currIndex++;

        String s1 = currIndex + "" + "|" + 1 + "|" + activeMessage.root.name + "|"
          + "/" +  activeMessage.root.name + "|" + "element.gif" + "|" + "element2.gif"
          + "|" + "E" + "|" + "N" +"|"+ 13 +"|"+ -1 +"|"+ "Y"+"|"+"Y";

        activeMessage.displayTree = buildTree(activeMessage.root, currIndex, currIndex);

        activeMessage.displayTree.insertElementAt(s1, 0);
        activeMessage.displayTree.insertElementAt(s0, 0);

      }
    } catch (Exception e)
    {
      // Failures are only logged; if buildTree threw, displayTree stays null and null is returned.
      cat.error("Exception : ", e);
    }


    return activeMessage.displayTree;
  }



  // Each entry: index|parent|name|xpath|icon|openIcon|kind|repeatable|objType|baseType|hasChildren|lastSibling
  private Vector buildTree( XSDNode node,
                            int parentIndex,
                            int prevCurrIndex )
  {
    // currIndex is the last index already used, and each emitted row takes the next one. After a
    // subtree, its row count is added so that sibling indexes continue past all descendants. From
    // index 2, an element a with one attribute child gets 3, the attribute gets 4 with parent 3,
    // and a's next sibling gets 5 with parent 2.
    int currIndex = prevCurrIndex;
    Vector menuElements = new Vector();
    if (node == null) return menuElements;
    if (node.children == null) return menuElements;

    for ( int i=0; i<node.children.size(); i++)
    {
      String sibString = "|N";
      // The last-sibling flag is judged within node's own child list, so children of a Sequence or
      // Choice are flagged against that group, not against the rows shown beside them.
      if ( i == node.children.size() -1) sibString = "|Y";
      XSDNode thisNode = (XSDNode) node.children.elementAt(i);
      String tempXpath = thisNode.xpath;
      // Xpaths under the message offset are shown relative to it. With offset /a/b, the xpath
      // /a/b/c becomes c, and the offset node itself becomes a single backslash.
      if ( tempXpath != null &&
           activeMessage.offset!= null)
      {
        if (tempXpath.startsWith(activeMessage.offset))
        {
          if ( tempXpath.length() == activeMessage.offset.length())
            {
                 tempXpath = "\\";
            }
            else
            {
              int tempOffset = activeMessage.offset.length();
              tempXpath = tempXpath.substring(tempOffset +1, tempXpath.length()) ;
            }
        }
      }

      // Attribute rows always report not repeatable and no children, and the attribute is not
      // descended into.
      if ( thisNode.type.equals("Attribute"))
      {
        currIndex ++;

        String s1 =
                           currIndex + "" + "|"
                           + parentIndex +"|"
                           + thisNode.name+ "|"
                           + tempXpath + "|"
                           + "attribute.gif" + "|"
                           + "attribute.gif"
                           + "|" + "A"+"|";
         s1 = s1+ "N"+"|";
        s1 = s1 + thisNode.objType + "|"
                   + thisNode.baseType +"|" +"N" + sibString;
        menuElements.addElement(s1);
      } else
      if ( thisNode.type.equals("Element"))
      {
        currIndex ++;

        String s1 =
                           currIndex + "" + "|"
                           + parentIndex +"|"
                           + thisNode.name+ "|"
                           + tempXpath + "|"
                           + "element.gif" + "|"
                           + "element2.gif"
                           + "|" + "E"+"|";

        if (thisNode.maxOccurs > 1 || thisNode.maxOccurs  == -1)
        {
          s1 = s1+ "Y"+"|";
        } else
          s1 = s1+ "N"+"|";

        s1 = s1 + thisNode.objType + "|"
                   + thisNode.baseType ;

         if (thisNode.children != null)
         {
           s1=s1+"|" +"Y";
         } else
           s1=s1+"|"+"N";

        s1 = s1+sibString;
        menuElements.addElement(s1);
        Vector v1 = buildTree( thisNode, currIndex, currIndex);
        menuElements.addAll(v1);
        currIndex += v1.size();

      } else
      if ( thisNode.type.equals("Sequence"))
      {
        // Sequence and Choice get no row of their own, and their children attach to the current
        // parent. Node types other than these four produce no row.
        Vector v1 = buildTree( thisNode, parentIndex, currIndex );
        menuElements.addAll(v1);
        currIndex += v1.size();
      } else
      if ( thisNode.type.equals("Choice"))
      {
        Vector v1 = buildTree( thisNode, parentIndex, currIndex );
        menuElements.addAll(v1);
        currIndex += v1.size();
      }
    }
    return menuElements;
  }

  class XMLMessageConfig
  {
    protected XmlBlock activeBlock;
    protected int startNode;
    protected String openNodes;
    protected XSDNode root;
    protected Vector displayTree;
    protected String offset;
    protected Message message;

    protected XMLMessageConfig( Message message,  String tag,
                                String path)
    {
      // A parse failure never escapes: errors are logged and the object is kept with root possibly
      // null, so getDisplayTree and getNodeForXpath then yield nothing.
      if (debug)
        cat.debug("XMLMessageConfig : Message "+message.getName()+" PATH = "+path);
      this.message = message;
      if (message.getXmlBlockCount() > 0)
        activeBlock = message.getXmlBlock(0);
      String xsdPath = message.getXsdFile();
      if (debug)
        cat.debug("About to parse " +path+xsdPath);

      try
      {
        SchemaParser myParser = new SchemaParser( xsdPath, path, tag);
        root = myParser.getRoot();
        offset = message.getXsdOffset();
        if (debug)
          cat.debug("Offset for "+xsdPath+" is "+ offset);

        // With an offset, root is narrowed to the first node whose xpath equals it. If none
        // matches, root becomes null and the early return below leaves startNode and openNodes
        // unset.
        if ( root != null && offset != null)
        {
          root = getNewRoot(root, offset);
        }

	if ( root == null )
	{
	  cat.error ("Could not find root node in " + message.getXsdFile() );
	  return;
	}

        if (debug)
        {
          StringBuffer buf = new StringBuffer();
          buf.append("Root Node is ");
          buf.append(root.name);
	  buf.append('[');
	  buf.append(root.xpath);
	  buf.append(']');
          cat.debug(buf.toString());
        }
        startNode = 0;
        openNodes = "|0|";
      } catch (Exception e)
      {
	if (debug)
          cat.debug(e.getMessage(), e);
        cat.error("Error parsing XML schema: " + e.getMessage());
      }
    }

    private XSDNode getNewRoot(XSDNode currentRoot,
                                             String xpathExp)
    {
      // Depth-first, pre-order search: the current node is tested before its children, and the
      // first match in child order wins. Returns null when no node in the subtree matches.
      if ( currentRoot.xpath.equals(xpathExp))
      {
        return currentRoot;
      }
      if (currentRoot.children != null)
      {
        for (int i=0; i<currentRoot.children.size(); i++)
        {
          XSDNode tempNode = getNewRoot((XSDNode) currentRoot.children.elementAt(i), xpathExp);
          if (tempNode != null) return tempNode;
        }
      }
      return null;
    }
 }

}
