package com.melsania.config.rules;

import java.io.Writer;

import org.xml.sax.ContentHandler;

/**
 * Abstract Type : This type cannot be instanciated directly
 * 
 */
public abstract class ActionElementType implements java.io.Serializable {

	/**
	 * Defaults to false, so getExit() returns false both when exit was never set and when it was
	 * set to false. hasExit() tells the two cases apart.
	 */
	private boolean _exit = false;

	/**
	 * keeps track of state for field: _exit
	 */
	private boolean _has_exit;

	private java.util.Vector _items;

	/**
	 * The item list is created here and never reassigned, so the item methods always work on a
	 * non-null list.
	 */
	public ActionElementType() {
		super();
		_items = new java.util.Vector();
	}

	/**
	 * 
	 * 
	 * @param vActionElementTypeItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addActionElementTypeItem(ActionElementTypeItem vActionElementTypeItem) throws java.lang.IndexOutOfBoundsException {
		_items.addElement(vActionElementTypeItem);
	}

	/**
	 * 
	 * 
	 * @param index
	 * @param vActionElementTypeItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void addActionElementTypeItem(int index, ActionElementTypeItem vActionElementTypeItem) throws java.lang.IndexOutOfBoundsException {
		_items.insertElementAt(vActionElementTypeItem, index);
	}

	/**
	 * Method deleteExit.
	 */
	public void deleteExit() {
		// Only the presence flag is cleared. _exit keeps its last value, so getExit() can still
		// return true after this call.
		this._has_exit = false;
	}

	/**
	 * Method enumerateActionElementTypeItem.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration enumerateActionElementTypeItem() {
		// Returns a live view of the items, not a copy.
		return _items.elements();
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;

		// Any two ActionElementType subclasses compare equal when these fields match, whatever
		// their concrete class.
		if (obj instanceof ActionElementType) {

			ActionElementType temp = (ActionElementType) obj;
			if (this._exit != temp._exit) return false;
			// The flag is compared as well as the value, so an object with exit explicitly set to
			// false differs from one where exit was never set.
			if (this._has_exit != temp._has_exit) return false;
			if (this._items != null) {
				if (temp._items == null) return false;
				else if (!(this._items.equals(temp._items))) return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * Method getActionElementTypeItem.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 * @return ActionElementTypeItem
	 */
	public ActionElementTypeItem getActionElementTypeItem(int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _items.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (ActionElementTypeItem) _items.elementAt(index);
	}

	/**
	 * Method getActionElementTypeItem.
	 * 
	 * @return ActionElementTypeItem[]
	 */
	public ActionElementTypeItem[] getActionElementTypeItem() {
		int size = _items.size();
		ActionElementTypeItem[] mArray = new ActionElementTypeItem[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (ActionElementTypeItem) _items.elementAt(index);
		}
		return mArray;
	}

	/**
	 * Method getActionElementTypeItemCount.
	 * 
	 * @return int
	 */
	public int getActionElementTypeItemCount() {
		return _items.size();
	}

	/**
	 * Returns the value of field 'exit'.
	 * 
	 * @return boolean
	 */
	public boolean getExit() {
		return this._exit;
	}

	/**
	 * Method hasExit.
	 * 
	 * @return boolean
	 */
	public boolean hasExit() {
		return this._has_exit;
	}

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public abstract void marshal(Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 * @throws org.exolab.castor.xml.ValidationException
	 * @throws org.exolab.castor.xml.MarshalException
	 */
	public abstract void marshal(ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;

	/**
	 * Method removeActionElementTypeItem.
	 * 
	 * @param index
	 * @return ActionElementTypeItem
	 */
	public ActionElementTypeItem removeActionElementTypeItem(int index) {
		// The element is read first so it can be returned. An out-of-range index throws before the
		// list changes.
		Object obj = _items.elementAt(index);
		_items.removeElementAt(index);
		return (ActionElementTypeItem) obj;
	}

	/**
	 * Method removeAllActionElementTypeItem.
	 */
	public void removeAllActionElementTypeItem() {
		_items.removeAllElements();
	}

	/**
	 * Method setActionElementTypeItem.
	 * 
	 * @param index
	 * @param vActionElementTypeItem
	 * @throws java.lang.IndexOutOfBoundsException
	 */
	public void setActionElementTypeItem(int index, ActionElementTypeItem vActionElementTypeItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _items.size()) {
			throw new IndexOutOfBoundsException();
		}
		_items.setElementAt(vActionElementTypeItem, index);
	}

	/**
	 * Method setActionElementTypeItem.
	 * 
	 * @param actionElementTypeItemArray
	 */
	public void setActionElementTypeItem(ActionElementTypeItem[] actionElementTypeItemArray) {
		//-- copy array
		_items.removeAllElements();
		// The list is cleared first and then refilled in array order. A null array throws
		// NullPointerException with the list already emptied.
		for (int i = 0; i < actionElementTypeItemArray.length; i++) {
			_items.addElement(actionElementTypeItemArray[i]);
		}
	}

	/**
	 * Sets the value of field 'exit'.
	 * 
	 * @param exit Value to assign to field 'exit'.
	 */
	public void setExit(boolean exit) {
		this._exit = exit;
		// Setting any value, including false, marks exit as present.
		this._has_exit = true;
	}

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
