package com.melsania.config;

import java.io.Reader;
import java.io.Writer;

import org.xml.sax.ContentHandler;

/**
 * Holds one set of UI items: ordered lists of text items, image items and arbitrary objects, plus
 * language, direction and name. Castor reads and writes it as XML. The constructor creates all
 * three lists and no method reassigns them, so the list methods never meet a null list.
 */
public class UI_Items implements java.io.Serializable {

	private String _language;

	private String _direction = "ltr";

	private String _name;

	private java.util.Vector _textItemList;

	private java.util.Vector _imgItemList;

	private java.util.Vector _anyObject;

	public UI_Items() {
		super();
		// Direction starts as "ltr". Language and name stay null until set.
		setDirection("ltr");
		_textItemList = new java.util.Vector();
		_imgItemList = new java.util.Vector();
		_anyObject = new java.util.Vector();
	}

	/**
	 * 
	 * 
	 * @param vAnyObject
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addAnyObject(Object vAnyObject) throws java.lang.IndexOutOfBoundsException {
		_anyObject.addElement(vAnyObject);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vAnyObject
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addAnyObject(int index, Object vAnyObject) throws java.lang.IndexOutOfBoundsException {
		// An index equal to the current size appends. A negative index or one past the size makes
		// Vector throw ArrayIndexOutOfBoundsException and leaves the list unchanged.
		_anyObject.insertElementAt(vAnyObject, index);
	}

	/**
	 * 
	 * 
	 * @param vImgItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addImgItem(ImgItem vImgItem) throws java.lang.IndexOutOfBoundsException {
		_imgItemList.addElement(vImgItem);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vImgItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addImgItem(int index, ImgItem vImgItem) throws java.lang.IndexOutOfBoundsException {
		// Same index rule as addAnyObject(int, Object): size appends, beyond it throws.
		_imgItemList.insertElementAt(vImgItem, index);
	}

	/**
	 * 
	 * 
	 * @param vTextItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addTextItem(TextItem vTextItem) throws java.lang.IndexOutOfBoundsException {
		_textItemList.addElement(vTextItem);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vTextItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addTextItem(int index, TextItem vTextItem) throws java.lang.IndexOutOfBoundsException {
		// Same index rule as addAnyObject(int, Object): size appends, beyond it throws.
		_textItemList.insertElementAt(vTextItem, index);
	}

	/**
	 * Method enumerateAnyObject.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateAnyObject() {
		// Returns a view of the live list, not a copy. Elements added or removed while enumerating
		// can show up or be skipped.
		return _anyObject.elements();
	}

	/**
	 * Method enumerateImgItem.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateImgItem() {
		return _imgItemList.elements();
	}

	/**
	 * Method enumerateTextItem.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateTextItem() {
		return _textItemList.elements();
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;

		// Instances of any subclass also pass this test. Lists compare equal when they have the
		// same size and equal elements in the same order.
		if (obj instanceof UI_Items) {

			UI_Items temp = (UI_Items) obj;
			if (this._language != null) {
				if (temp._language == null) return false;
				else if (!(this._language.equals(temp._language))) return false;
			} else if (temp._language != null) return false;
			if (this._direction != null) {
				if (temp._direction == null) return false;
				else if (!(this._direction.equals(temp._direction))) return false;
			} else if (temp._direction != null) return false;
			if (this._name != null) {
				if (temp._name == null) return false;
				else if (!(this._name.equals(temp._name))) return false;
			} else if (temp._name != null) return false;
			if (this._textItemList != null) {
				if (temp._textItemList == null) return false;
				else if (!(this._textItemList.equals(temp._textItemList))) return false;
			}
			if (this._imgItemList != null) {
				if (temp._imgItemList == null) return false;
				else if (!(this._imgItemList.equals(temp._imgItemList))) return false;
			}
			if (this._anyObject != null) {
				if (temp._anyObject == null) return false;
				else if (!(this._anyObject.equals(temp._anyObject))) return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return Object
	 */
	public Object getAnyObject(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _anyObject.size()) {
			throw new IndexOutOfBoundsException();
		}

		return _anyObject.elementAt(index);
	}

	/**
	 * Method getAnyObject.
	 * 
	 * @return Object[]
	 */
	public Object[] getAnyObject() {
		// Builds a new array on every call. Changing the array does not change the list, but the
		// elements are shared. With two stored items this returns a fresh Object[2].
		int size = _anyObject.size();
		Object[] mArray = new Object[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = _anyObject.elementAt(index);
		}
		return mArray;
	}

	/**
	 * Method getAnyObjectCount.
	 * 
	 * @return int
	 */
	public int getAnyObjectCount() {
		return _anyObject.size();
	}

	/**
	 * Returns the value of field 'direction'.
	 * 
	 * @return String
	 */
	public String getDirection() {
		return this._direction;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return ImgItem
	 */
	public ImgItem getImgItem(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _imgItemList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (ImgItem) _imgItemList.elementAt(index);
	}

	/**
	 * Method getImgItem.
	 * 
	 * @return ImgItem[]
	 */
	public ImgItem[] getImgItem() {
		int size = _imgItemList.size();
		ImgItem[] mArray = new ImgItem[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (ImgItem) _imgItemList.elementAt(index);
		}
		return mArray;
	}

	/**
	 * Method getImgItemCount.
	 * 
	 * @return int
	 */
	public int getImgItemCount() {
		return _imgItemList.size();
	}

	/**
	 * Returns the value of field 'language'.
	 * 
	 * @return String
	 */
	public String getLanguage() {
		return this._language;
	}

	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return String
	 */
	public String getName() {
		return this._name;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return TextItem
	 */
	public TextItem getTextItem(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _textItemList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (TextItem) _textItemList.elementAt(index);
	}

	/**
	 * Method getTextItem.
	 * 
	 * @return TextItem[]
	 */
	public TextItem[] getTextItem() {
		int size = _textItemList.size();
		TextItem[] mArray = new TextItem[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (TextItem) _textItemList.elementAt(index);
		}
		return mArray;
	}

	/**
	 * Method getTextItemCount.
	 * 
	 * @return int
	 */
	public int getTextItemCount() {
		return _textItemList.size();
	}

	/**
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Only ValidationException becomes false. Other runtime exceptions from validate() reach
		// the caller.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void marshal(Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor walks this object's fields and writes them as XML. A validation failure during
		// marshalling reaches the caller as ValidationException.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 * @throws org.exolab.castor.xml.ValidationException
	 * @throws org.exolab.castor.xml.MarshalException
	 */
	public void marshal(ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Method removeAllAnyObject.
	 */
	public void removeAllAnyObject() {
		_anyObject.removeAllElements();
	}

	/**
	 * Method removeAllImgItem.
	 */
	public void removeAllImgItem() {
		_imgItemList.removeAllElements();
	}

	/**
	 * Method removeAllTextItem.
	 */
	public void removeAllTextItem() {
		_textItemList.removeAllElements();
	}

	/**
	 * 
	 * 
	 * @param index
	 * @return Object
	 */
	public Object removeAnyObject(int index) {
		// The element is read before removal so it can be returned. An out-of-range index throws
		// from elementAt before the list is changed.
		Object obj = _anyObject.elementAt(index);
		_anyObject.removeElementAt(index);
		return obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @return ImgItem
	 */
	public ImgItem removeImgItem(int index) {
		Object obj = _imgItemList.elementAt(index);
		_imgItemList.removeElementAt(index);
		return (ImgItem) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @return TextItem
	 */
	public TextItem removeTextItem(int index) {
		Object obj = _textItemList.elementAt(index);
		_textItemList.removeElementAt(index);
		return (TextItem) obj;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vAnyObject
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setAnyObject(int index, Object vAnyObject) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _anyObject.size()) {
			throw new IndexOutOfBoundsException();
		}
		// setElementAt replaces an element and never inserts, so the list size stays the same.
		_anyObject.setElementAt(vAnyObject, index);
	}

	/**
	 * 
	 * 
	 * @param anyObjectArray
	 */
	public void setAnyObject(Object[] anyObjectArray) {
		//-- copy array
		_anyObject.removeAllElements();
		// The list is cleared first, so afterwards it holds exactly the array's elements in order.
		// An empty array leaves it empty. A null array throws NullPointerException after the list
		// is already cleared. Elements are copied by reference.
		for (int i = 0; i < anyObjectArray.length; i++) {
			_anyObject.addElement(anyObjectArray[i]);
		}
	}

	/**
	 * Sets the value of field 'direction'.
	 * 
	 * @param direction Value to assign to field 'direction'.
	 */
	public void setDirection(String direction) {
		this._direction = direction;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vImgItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setImgItem(int index, ImgItem vImgItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _imgItemList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_imgItemList.setElementAt(vImgItem, index);
	}

	/**
	 * 
	 * 
	 * @param imgItemArray
	 */
	public void setImgItem(ImgItem[] imgItemArray) {
		//-- copy array
		_imgItemList.removeAllElements();
		for (int i = 0; i < imgItemArray.length; i++) {
			_imgItemList.addElement(imgItemArray[i]);
		}
	}

	/**
	 * Sets the value of field 'language'.
	 * 
	 * @param language Value to assign to field 'language'.
	 */
	public void setLanguage(String language) {
		this._language = language;
	}

	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name Value to assign to field 'name'.
	 */
	public void setName(String name) {
		this._name = name;
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vTextItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setTextItem(int index, TextItem vTextItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _textItemList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_textItemList.setElementAt(vTextItem, index);
	}

	/**
	 * 
	 * 
	 * @param textItemArray
	 */
	public void setTextItem(TextItem[] textItemArray) {
		//-- copy array
		_textItemList.removeAllElements();
		for (int i = 0; i < textItemArray.length; i++) {
			_textItemList.addElement(textItemArray[i]);
		}
	}

	/**
	 * 
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 * @return UI_Items
	 */
	public static com.melsania.config.UI_Items unmarshal(Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds a new UI_Items from the XML. The cast holds because that class is the one
		// passed as the target.
		return (com.melsania.config.UI_Items) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.UI_Items.class, reader);
	}

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is made on each call, so nothing is kept between validations.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
