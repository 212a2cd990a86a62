/*
 * Holds one node-assignment rule that is read from or written to XML through Castor: several
 * string settings, a data type, two policy objects, optional primitive flags and an ordered list
 * of XmlNodeAssignmentItem children. A primitive setting that can be absent is paired with a _has_
 * flag. Its setter raises that flag and its delete method (where one exists) lowers it, so callers
 * should check hasX() before trusting getX(). The item list is a Vector edited through add, set,
 * remove and array-copy methods. unmarshal builds an instance from a Reader, marshal writes one
 * out, and validate and isValid run Castor's Validator over the current state.
 */
package com.melsania.config.rules;

import com.melsania.config.rules.types.RulesDataType;
import com.melsania.config.rules.types.XmlNodeAssignmentItemIfMultipleType;
import com.melsania.config.rules.types.XmlNodeAssignmentItemIfNotExistsType;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class XmlNodeAssignment implements Serializable {
    private String _name;

    /**
     * Starts false, but false here is ambiguous; _has_exit records whether setExit was ever
     * called, since a primitive cannot be null.
     */
    private boolean _exit = false;

    private boolean _has_exit;

    private String _xpathExp;

    private String _objectRef;

    private String _nodeName;

    private RulesDataType _type;

    /**
     * Defaults to 0, which looks the same as an explicit 0, so hasIterator is the only way to tell
     * them apart.
     */
    private int _iterator;

    private boolean _has_iterator;

    private XmlNodeAssignmentItemIfMultipleType _ifMultiple;

    private XmlNodeAssignmentItemIfNotExistsType _ifNotExists;

    private boolean _replace;

    private boolean _has_replace;

    private String _blockXpath;

    private boolean _deleteNode = false;

    private boolean _has_deleteNode;

    private boolean _copyNode = false;

    private boolean _has_copyNode;

    private boolean _complexContent;

    private boolean _has_complexContent;

    private boolean _copyChildNodes = false;

    private boolean _has_copyChildNodes;

    /**
     * Created with the object and never reassigned in this class, so the list methods use it
     * without a null check.
     */
    private Vector _items = new Vector();

    public XmlNodeAssignment() {
        super();
    }

    public void addXmlNodeAssignmentItem(XmlNodeAssignmentItem vXmlNodeAssignmentItem) throws IndexOutOfBoundsException {
        _items.addElement(vXmlNodeAssignmentItem);
    }

    /**
     * insertElementAt shifts the item at index and every later item up by one. The index must lie
     * in 0..size: with 3 items, index 3 appends and index 4 throws.
     */
    public void addXmlNodeAssignmentItem(int index, XmlNodeAssignmentItem vXmlNodeAssignmentItem) throws IndexOutOfBoundsException {
        _items.insertElementAt(vXmlNodeAssignmentItem, index);
    }

    /**
     * Lowers only the presence flag and leaves the stored value, so getComplexContent still
     * returns the old value while hasComplexContent reports false; the other delete methods behave
     * the same way.
     */
    public void deleteComplexContent() {
        this._has_complexContent = false;
    }

    public void deleteCopyChildNodes() {
        this._has_copyChildNodes = false;
    }

    public void deleteCopyNode() {
        this._has_copyNode = false;
    }

    public void deleteDeleteNode() {
        this._has_deleteNode = false;
    }

    public void deleteExit() {
        this._has_exit = false;
    }

    public void deleteIterator() {
        this._has_iterator = false;
    }

    /**
     * The Enumeration is backed by the Vector itself, not a copy.
     */
    public Enumeration enumerateXmlNodeAssignmentItem() {
        return _items.elements();
    }

    /**
     * Compares each primitive value together with its _has_ flag. Two objects that both hold false
     * differ when only one had the value set explicitly. Strings and nested objects match when
     * both are null or equals holds, and item lists are compared element by element through
     * Vector.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof XmlNodeAssignment) {
            XmlNodeAssignment temp = (XmlNodeAssignment) obj;
            if (this._name != null) {
                if (temp._name == null || !this._name.equals(temp._name))
                    return false;
            } else if (temp._name != null) return false;
            if (this._exit != temp._exit)
                return false;
            if (this._has_exit != temp._has_exit)
                return false;
            if (this._xpathExp != null) {
                if (temp._xpathExp == null || !this._xpathExp.equals(temp._xpathExp))
                    return false;
            } else if (temp._xpathExp != null) return false;
            if (this._objectRef != null) {
                if (temp._objectRef == null || !this._objectRef.equals(temp._objectRef))
                    return false;
            } else if (temp._objectRef != null) return false;
            if (this._nodeName != null) {
                if (temp._nodeName == null || !this._nodeName.equals(temp._nodeName))
                    return false;
            } else if (temp._nodeName != null) return false;
            if (this._type != null) {
                if (temp._type == null || !this._type.equals(temp._type))
                    return false;
            } else if (temp._type != null) return false;
            if (this._iterator != temp._iterator)
                return false;
            if (this._has_iterator != temp._has_iterator)
                return false;
            if (this._ifMultiple != null) {
                if (temp._ifMultiple == null || !this._ifMultiple.equals(temp._ifMultiple))
                    return false;
            } else if (temp._ifMultiple != null) return false;
            if (this._ifNotExists != null) {
                if (temp._ifNotExists == null || !this._ifNotExists.equals(temp._ifNotExists))
                    return false;
            } else if (temp._ifNotExists != null) return false;
            if (this._replace != temp._replace)
                return false;
            if (this._has_replace != temp._has_replace)
                return false;
            if (this._blockXpath != null) {
                if (temp._blockXpath == null || !this._blockXpath.equals(temp._blockXpath))
                    return false;
            } else if (temp._blockXpath != null) return false;
            if (this._deleteNode != temp._deleteNode)
                return false;
            if (this._has_deleteNode != temp._has_deleteNode)
                return false;
            if (this._copyNode != temp._copyNode)
                return false;
            if (this._has_copyNode != temp._has_copyNode)
                return false;
            if (this._complexContent != temp._complexContent)
                return false;
            if (this._has_complexContent != temp._has_complexContent)
                return false;
            if (this._copyChildNodes != temp._copyChildNodes)
                return false;
            if (this._has_copyChildNodes != temp._has_copyChildNodes)
                return false;
            if (this._items != null) {
                if (temp._items == null || !this._items.equals(temp._items))
                    return false;
            }
            return true;
        }
        return false;
    }

    public String getBlockXpath() {
        return this._blockXpath;
    }

    public boolean getComplexContent() {
        return this._complexContent;
    }

    public boolean getCopyChildNodes() {
        return this._copyChildNodes;
    }

    public boolean getCopyNode() {
        return this._copyNode;
    }

    public boolean getDeleteNode() {
        return this._deleteNode;
    }

    public boolean getExit() {
        return this._exit;
    }

    public XmlNodeAssignmentItemIfMultipleType getIfMultiple() {
        return this._ifMultiple;
    }

    public XmlNodeAssignmentItemIfNotExistsType getIfNotExists() {
        return this._ifNotExists;
    }

    public int getIterator() {
        return this._iterator;
    }

    public String getName() {
        return this._name;
    }

    public String getNodeName() {
        return this._nodeName;
    }

    public String getObjectRef() {
        return this._objectRef;
    }

    public boolean getReplace() {
        return this._replace;
    }

    public RulesDataType getType() {
        return this._type;
    }

    /**
     * Positions count from 0 in insertion order.
     */
    public XmlNodeAssignmentItem getXmlNodeAssignmentItem(int index) throws IndexOutOfBoundsException {
        if (index < 0 || index > _items.size())
            throw new IndexOutOfBoundsException();
        return (XmlNodeAssignmentItem) _items.elementAt(index);
    }

    /**
     * Copies the references into a new array sized to the current count, so resizing or replacing
     * array slots leaves the list untouched, though the item objects themselves are shared. An
     * empty list gives a zero-length array.
     */
    public XmlNodeAssignmentItem[] getXmlNodeAssignmentItem() {
        int size = _items.size();
        XmlNodeAssignmentItem[] mArray = new XmlNodeAssignmentItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (XmlNodeAssignmentItem) _items.elementAt(index);
        }
        return mArray;
    }

    public int getXmlNodeAssignmentItemCount() {
        return _items.size();
    }

    public String getXpathExp() {
        return this._xpathExp;
    }

    public boolean hasComplexContent() {
        return this._has_complexContent;
    }

    public boolean hasCopyChildNodes() {
        return this._has_copyChildNodes;
    }

    public boolean hasCopyNode() {
        return this._has_copyNode;
    }

    public boolean hasDeleteNode() {
        return this._has_deleteNode;
    }

    public boolean hasExit() {
        return this._has_exit;
    }

    public boolean hasIterator() {
        return this._has_iterator;
    }

    public boolean hasReplace() {
        return this._has_replace;
    }

    /**
     * Turns a validation failure into false instead of an exception; true means Castor's Validator
     * accepted the current state.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Castor's Marshaller writes this object as XML to out; the declared ValidationException lets
     * a marshalling-time validation failure reach the caller.
     */
    public void marshal(Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Same as the Writer overload, but the XML is delivered as SAX events to handler.
     */
    public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void removeAllXmlNodeAssignmentItem() {
        _items.removeAllElements();
    }

    /**
     * Reads the item before removing it so it can be returned. Later items shift down by one, and
     * an index outside 0..size-1 throws from elementAt.
     */
    public XmlNodeAssignmentItem removeXmlNodeAssignmentItem(int index) {
        Object obj = _items.elementAt(index);
        _items.removeElementAt(index);
        return (XmlNodeAssignmentItem) obj;
    }

    public void setBlockXpath(String blockXpath) {
        this._blockXpath = blockXpath;
    }

    /**
     * Any value, even false, marks the field present; this pattern holds for every boolean and int
     * setter here.
     */
    public void setComplexContent(boolean complexContent) {
        this._complexContent = complexContent;
        this._has_complexContent = true;
    }

    public void setCopyChildNodes(boolean copyChildNodes) {
        this._copyChildNodes = copyChildNodes;
        this._has_copyChildNodes = true;
    }

    public void setCopyNode(boolean copyNode) {
        this._copyNode = copyNode;
        this._has_copyNode = true;
    }

    public void setDeleteNode(boolean deleteNode) {
        this._deleteNode = deleteNode;
        this._has_deleteNode = true;
    }

    public void setExit(boolean exit) {
        this._exit = exit;
        this._has_exit = true;
    }

    public void setIfMultiple(XmlNodeAssignmentItemIfMultipleType ifMultiple) {
        this._ifMultiple = ifMultiple;
    }

    public void setIfNotExists(XmlNodeAssignmentItemIfNotExistsType ifNotExists) {
        this._ifNotExists = ifNotExists;
    }

    public void setIterator(int iterator) {
        this._iterator = iterator;
        this._has_iterator = true;
    }

    public void setName(String name) {
        this._name = name;
    }

    public void setNodeName(String nodeName) {
        this._nodeName = nodeName;
    }

    public void setObjectRef(String objectRef) {
        this._objectRef = objectRef;
    }

    public void setReplace(boolean replace) {
        this._replace = replace;
        this._has_replace = true;
    }

    public void setType(RulesDataType type) {
        this._type = type;
    }

    /**
     * Replaces in place without changing the count, so index must name an existing slot.
     */
    public void setXmlNodeAssignmentItem(int index, XmlNodeAssignmentItem vXmlNodeAssignmentItem) throws IndexOutOfBoundsException {
        if (index < 0 || index > _items.size())
            throw new IndexOutOfBoundsException();
        _items.setElementAt(vXmlNodeAssignmentItem, index);
    }

    /**
     * Clears first and then copies in array order, so the list ends up matching the array exactly.
     * A null array throws NullPointerException at .length after the list has already been emptied.
     */
    public void setXmlNodeAssignmentItem(XmlNodeAssignmentItem[] xmlNodeAssignmentItemArray) {
        _items.removeAllElements();
        for (int i = 0; i < xmlNodeAssignmentItemArray.length; i++) {
            _items.addElement(xmlNodeAssignmentItemArray[i]);
        }
    }

    public void setXpathExp(String xpathExp) {
        this._xpathExp = xpathExp;
    }

    /**
     * Castor reads XML from reader and builds a new instance of the class named here, which is why
     * the cast holds.
     */
    public static XmlNodeAssignment unmarshal(Reader reader) throws MarshalException, ValidationException {
        return (XmlNodeAssignment) Unmarshaller.unmarshal(com.melsania.config.rules.XmlNodeAssignment.class, reader);
    }

    /**
     * Builds a fresh Validator for each call; a failure is reported by throwing, not by a return
     * value.
     */
    public void validate() throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
