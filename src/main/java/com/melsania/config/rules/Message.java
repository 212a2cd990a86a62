package com.melsania.config.rules;

import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Identifies message to be routed.
 *  There may be many xmlBlocks associated with a message.
 *  An xmlBlock is used to identify a part of a message.
 */
public class Message implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Name of the message.
     */
    private java.lang.String _name;

    /**
     * Optional type of message.
     *  <enum>
     *    <value>fixed</value>
     *  </enum>
     *  <enum>
     *    <value>xml</value>
     *  </enum>
     */
    private java.lang.String _type;

    /**
     * xsd file used for validation
     */
    private java.lang.String _xsdFile;

    /**
     * Offset within the schema file where to start programming
     *  process
     */
    private java.lang.String _xsdOffset;

    /**
     * identifies a piece of a message that is used when processing
     *  the message
     */
    private java.util.Vector _xmlBlockList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Message() {
        // The block list is created here so no accessor needs a null check; a new message has a
        // block count of zero.
        super();
        _xmlBlockList = new Vector();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addXmlBlock(com.melsania.config.rules.XmlBlock vXmlBlock)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end of the list; nulls and duplicates are stored as given.
        _xmlBlockList.addElement(vXmlBlock);
    }

    /**
     * Inserts at index and shifts later blocks up by one; an index equal to the count appends, and
     * a negative or larger index makes the Vector throw.
     */
    public void addXmlBlock(int index, com.melsania.config.rules.XmlBlock vXmlBlock)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlBlockList.insertElementAt(vXmlBlock, index);
    }

    /**
     * The enumeration reads the live list, so blocks added or removed while it is walked show up
     * in it.
     */
    public java.util.Enumeration enumerateXmlBlock()
    {
        return _xmlBlockList.elements();
    }

    /**
     * Compares the four strings and then the block lists, which match only with equal blocks in
     * the same order.
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj ) 
            return true;
        
        if (obj instanceof Message) {
        
            Message temp = (Message)obj;
            if (this._name != null ? !(this._name.equals(temp._name)) : temp._name != null) 
                return false;
            if (this._type != null ? !(this._type.equals(temp._type)) : temp._type != null) 
                return false;
            if (this._xsdFile != null ? !(this._xsdFile.equals(temp._xsdFile)) : temp._xsdFile != null) 
                return false;
            if (this._xsdOffset != null ? !(this._xsdOffset.equals(temp._xsdOffset)) : temp._xsdOffset != null) 
                return false;
            if (this._xmlBlockList != null && !(this._xmlBlockList.equals(temp._xmlBlockList))) 
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'name'. The field 'name' has
     * the following description: Name of the message.
     * 
     * @return the value of field 'Name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    }

    /**
     * Returns the value of field 'type'. The field 'type' has
     * the following description: Optional type of message.
     *  <enum>
     *    <value>fixed</value>
     *  </enum>
     *  <enum>
     *    <value>xml</value>
     *  </enum>
     * 
     * @return the value of field 'Type'.
     */
    public java.lang.String getType()
    {
        return this._type;
    }

    public com.melsania.config.rules.XmlBlock getXmlBlock(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _xmlBlockList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast holds because the add and set methods accept only XmlBlock.
        return (com.melsania.config.rules.XmlBlock) _xmlBlockList.elementAt(index);
    }

    /**
     * Returns a new array in list order; replacing its entries leaves the list unchanged, but the
     * blocks themselves are shared.
     */
    public com.melsania.config.rules.XmlBlock[] getXmlBlock()
    {
        int size = _xmlBlockList.size();
        com.melsania.config.rules.XmlBlock[] mArray = new com.melsania.config.rules.XmlBlock[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.melsania.config.rules.XmlBlock) _xmlBlockList.elementAt(index);
        }
        return mArray;
    }

    public int getXmlBlockCount()
    {
        return _xmlBlockList.size();
    }

    /**
     * Returns the value of field 'xsdFile'. The field 'xsdFile'
     * has the following description: xsd file used for validation
     * 
     * @return the value of field 'XsdFile'.
     */
    public java.lang.String getXsdFile()
    {
        return this._xsdFile;
    }

    /**
     * Returns the value of field 'xsdOffset'. The field
     * 'xsdOffset' has the following description: Offset within the
     * schema file where to start programming
     *  process
     * 
     * @return the value of field 'XsdOffset'.
     */
    public java.lang.String getXsdOffset()
    {
        return this._xsdOffset;
    }

    /**
     * Turns a ValidationException into false; any other exception from validate still propagates.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void removeAllXmlBlock()
    {
        _xmlBlockList.removeAllElements();
    }

    /**
     * The block is read first because removeElementAt returns nothing; an out-of-range index
     * throws before the list changes.
     */
    public com.melsania.config.rules.XmlBlock removeXmlBlock(int index)
    {
        java.lang.Object obj = _xmlBlockList.elementAt(index);
        _xmlBlockList.removeElementAt(index);
        return (com.melsania.config.rules.XmlBlock) obj;
    }

    /**
     * Sets the value of field 'name'. The field 'name' has the
     * following description: Name of the message.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(java.lang.String name)
    {
        this._name = name;
    }

    /**
     * Sets the value of field 'type'. The field 'type' has the
     * following description: Optional type of message.
     *  <enum>
     *    <value>fixed</value>
     *  </enum>
     *  <enum>
     *    <value>xml</value>
     *  </enum>
     * 
     * @param type the value of field 'type'.
     */
    public void setType(java.lang.String type)
    {
        this._type = type;
    }

    /**
     * Replaces the block at index; the count stays the same.
     */
    public void setXmlBlock(int index, com.melsania.config.rules.XmlBlock vXmlBlock)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _xmlBlockList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlBlockList.setElementAt(vXmlBlock, index);
    }

    /**
     * The list is cleared before copying, so a null array throws with the list already empty;
     * entries are copied in order, nulls included.
     */
    public void setXmlBlock(com.melsania.config.rules.XmlBlock[] xmlBlockArray)
    {
        //-- copy array
        _xmlBlockList.removeAllElements();
        for (int i = 0; i < xmlBlockArray.length; i++) {
            _xmlBlockList.addElement(xmlBlockArray[i]);
        }
    }

    /**
     * Sets the value of field 'xsdFile'. The field 'xsdFile' has
     * the following description: xsd file used for validation
     * 
     * @param xsdFile the value of field 'xsdFile'.
     */
    public void setXsdFile(java.lang.String xsdFile)
    {
        this._xsdFile = xsdFile;
    }

    /**
     * Sets the value of field 'xsdOffset'. The field 'xsdOffset'
     * has the following description: Offset within the schema file
     * where to start programming
     *  process
     * 
     * @param xsdOffset the value of field 'xsdOffset'.
     */
    public void setXsdOffset(java.lang.String xsdOffset)
    {
        this._xsdOffset = xsdOffset;
    }

    public static com.melsania.config.rules.Message unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new Message from the XML in the reader; the cast matches the class passed to
        // the unmarshaller.
        return (com.melsania.config.rules.Message) Unmarshaller.unmarshal(com.melsania.config.rules.Message.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        Validator validator = new Validator();
        // A new Validator is made on each call; it throws ValidationException when this message
        // breaks the rules for its class.
        validator.validate(this);
    }

}
