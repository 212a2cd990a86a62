/*
 * Models one node of a tree: three strings (name, tag and xpathExp), an ordered list of nested
 * XmlBlock children and an ordered list of XmlValue entries. On unmarshal, Castor creates each
 * child through the handlers in XmlBlockDescriptor and passes it to addXmlBlock or addXmlValue;
 * marshal walks the tree back out. Both lists have the same add, get, set, remove and count
 * methods. The two lists are stored separately, so how blocks and values were interleaved is not
 * recorded.
 */
package com.melsania.config.rules;

/**
 * A block of a message definition: nested blocks and the values it holds.
 */
public class XmlBlock implements java.io.Serializable {

	private java.lang.String _name;

	private java.lang.String _tag;

	private java.lang.String _xpathExp;

	/**
	 * Child blocks, each of which may hold further blocks, so the structure can nest to any depth.
	 * The constructor creates the list empty, and afterwards it is only cleared or refilled, never
	 * replaced.
	 */
	private java.util.Vector _xmlBlockList;

	/**
	 * XmlValue entries at this level in insertion order; like the block list, it is never null.
	 */
	private java.util.Vector _xmlValueList;

	public XmlBlock() {
		super();
		this._xmlBlockList = new java.util.Vector();
		this._xmlValueList = new java.util.Vector();
	}

	public void addXmlBlock(final com.melsania.config.rules.XmlBlock vXmlBlock) throws java.lang.IndexOutOfBoundsException {
		this._xmlBlockList.addElement(vXmlBlock);
	}

	/**
	 * Inserting at index shifts later children along. An index equal to getXmlBlockCount()
	 * appends; anything beyond that makes Vector throw ArrayIndexOutOfBoundsException.
	 */
	public void addXmlBlock(final int index,final com.melsania.config.rules.XmlBlock vXmlBlock) throws java.lang.IndexOutOfBoundsException {
		this._xmlBlockList.add(index, vXmlBlock);
	}

	public void addXmlValue(final com.melsania.config.rules.XmlValue vXmlValue) throws java.lang.IndexOutOfBoundsException {
		this._xmlValueList.addElement(vXmlValue);
	}

	public void addXmlValue(final int index,final com.melsania.config.rules.XmlValue vXmlValue) throws java.lang.IndexOutOfBoundsException {
		this._xmlValueList.add(index, vXmlValue);
	}

	public java.util.Enumeration enumerateXmlBlock() {
		return this._xmlBlockList.elements();
	}

	public java.util.Enumeration enumerateXmlValue() {
		return this._xmlValueList.elements();
	}

	public java.lang.String getName() {
		return this._name;
	}

	public java.lang.String getTag() {
		return this._tag;
	}

	/**
	 * Checks the range itself so the message names the method and the valid range; with two
	 * children, index 2 reports range [0..1].
	 */
	public com.melsania.config.rules.XmlBlock getXmlBlock(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._xmlBlockList.size()) {
			throw new IndexOutOfBoundsException("getXmlBlock: Index value '" + index + "' not in range [0.." + (this._xmlBlockList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.XmlBlock) _xmlBlockList.get(index);
	}

	/**
	 * Each call builds a new array, so reordering or nulling its slots does not touch the stored
	 * list. The XmlBlock objects in the array are the same ones the list holds.
	 */
	public com.melsania.config.rules.XmlBlock[] getXmlBlock() {
		com.melsania.config.rules.XmlBlock[] array = new com.melsania.config.rules.XmlBlock[0];
		return 
		(
		com.melsania.config.rules.XmlBlock[]
		) this._xmlBlockList.toArray(array);
	}

	public int getXmlBlockCount() {
		return this._xmlBlockList.size();
	}

	public com.melsania.config.rules.XmlValue getXmlValue(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._xmlValueList.size()) {
			throw new IndexOutOfBoundsException("getXmlValue: Index value '" + index + "' not in range [0.." + (this._xmlValueList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.XmlValue) _xmlValueList.get(index);
	}

	public com.melsania.config.rules.XmlValue[] getXmlValue() {
		com.melsania.config.rules.XmlValue[] array = new com.melsania.config.rules.XmlValue[0];
		return 
		(
		com.melsania.config.rules.XmlValue[]
		) this._xmlValueList.toArray(array);
	}

	public int getXmlValueCount() {
		return this._xmlValueList.size();
	}

	public java.lang.String getXpathExp() {
		return this._xpathExp;
	}

	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(final java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllXmlBlock() {
		this._xmlBlockList.clear();
	}

	public void removeAllXmlValue() {
		this._xmlValueList.clear();
	}

	/**
	 * Relies on Vector for bounds, so a bad index throws ArrayIndexOutOfBoundsException; otherwise
	 * it returns the removed child.
	 */
	public com.melsania.config.rules.XmlBlock removeXmlBlock(final int index) {
		java.lang.Object obj = this._xmlBlockList.remove(index);
		return (com.melsania.config.rules.XmlBlock) obj;
	}

	public com.melsania.config.rules.XmlValue removeXmlValue(final int index) {
		java.lang.Object obj = this._xmlValueList.remove(index);
		return (com.melsania.config.rules.XmlValue) obj;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setTag(final java.lang.String tag) {
		this._tag = tag;
	}

	public void setXmlBlock(final int index,final com.melsania.config.rules.XmlBlock vXmlBlock) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._xmlBlockList.size()) {
			throw new IndexOutOfBoundsException("setXmlBlock: Index value '" + index + "' not in range [0.." + (this._xmlBlockList.size() - 1) + "]");
		}

		this._xmlBlockList.set(index, vXmlBlock);
	}

	/**
	 * Clears the list first, then copies references in array order. A null array throws only after
	 * the list has already been emptied.
	 */
	public void setXmlBlock(final com.melsania.config.rules.XmlBlock[] vXmlBlockArray) {
		//-- copy array
		_xmlBlockList.clear();

		for (int i = 0; i < vXmlBlockArray.length; i++) {
				this._xmlBlockList.add(vXmlBlockArray[i]);
		}
	}

	public void setXmlValue(final int index,final com.melsania.config.rules.XmlValue vXmlValue) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._xmlValueList.size()) {
			throw new IndexOutOfBoundsException("setXmlValue: Index value '" + index + "' not in range [0.." + (this._xmlValueList.size() - 1) + "]");
		}

		this._xmlValueList.set(index, vXmlValue);
	}

	public void setXmlValue(final com.melsania.config.rules.XmlValue[] vXmlValueArray) {
		//-- copy array
		_xmlValueList.clear();

		for (int i = 0; i < vXmlValueArray.length; i++) {
				this._xmlValueList.add(vXmlValueArray[i]);
		}
	}

	public void setXpathExp(final java.lang.String xpathExp) {
		this._xpathExp = xpathExp;
	}

	public static com.melsania.config.rules.XmlBlock unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.XmlBlock) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.XmlBlock.class, reader);
	}

	/**
	 * Runs Castor's Validator over this block using XmlBlockDescriptor's rules; isValid wraps this
	 * call and turns a ValidationException into false.
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
