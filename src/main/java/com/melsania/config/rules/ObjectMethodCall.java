/*
 * Holds one objectMethodCall element: three string attributes (name, objectRef, methodName) and an
 * ordered list of ObjectMethodCallItem children, each wrapping one argument. Castor fills it
 * during unmarshalling through ObjectMethodCallDescriptor, whose item handler calls
 * addObjectMethodCallItem once per child and removeAllObjectMethodCallItem to reset. During
 * marshalling the same handler reads the items back through the array getter. validate, isValid,
 * marshal and unmarshal pass the work to Castor's static Validator, Marshaller and Unmarshaller.
 */
package com.melsania.config.rules;

/**
 * Call of a method on an object of the rules (element objectMethodCall); the arguments
 * follow as child elements.
 */
public class ObjectMethodCall implements java.io.Serializable {

	private java.lang.String _name;

	private java.lang.String _objectRef;

	private java.lang.String _methodName;

	/**
	 * Argument items in document order; it is a Vector, so each single call is synchronized, and
	 * null entries are accepted.
	 */
	private java.util.Vector _items;

	public ObjectMethodCall() {
		super();
		this._items = new java.util.Vector();
	}

	public void addObjectMethodCallItem(final com.melsania.config.rules.ObjectMethodCallItem vObjectMethodCallItem) throws java.lang.IndexOutOfBoundsException {
		this._items.addElement(vObjectMethodCallItem);
	}

	/**
	 * Vector.add accepts indexes 0 through size inclusive, so index == size appends; outside that
	 * range it throws ArrayIndexOutOfBoundsException, a subclass of the declared exception.
	 */
	public void addObjectMethodCallItem(final int index,final com.melsania.config.rules.ObjectMethodCallItem vObjectMethodCallItem) throws java.lang.IndexOutOfBoundsException {
		this._items.add(index, vObjectMethodCallItem);
	}

	/**
	 * The enumeration is backed by the Vector itself rather than by a snapshot.
	 */
	public java.util.Enumeration enumerateObjectMethodCallItem() {
		return this._items.elements();
	}

	public java.lang.String getMethodName() {
		return this._methodName;
	}

	public java.lang.String getName() {
		return this._name;
	}

	public com.melsania.config.rules.ObjectMethodCallItem getObjectMethodCallItem(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			// For an empty list the message range reads [0..-1]; with three items and index 5 it
			// reads [0..2].
			throw new IndexOutOfBoundsException("getObjectMethodCallItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		return (com.melsania.config.rules.ObjectMethodCallItem) _items.get(index);
	}

	public com.melsania.config.rules.ObjectMethodCallItem[] getObjectMethodCallItem() {
		// The zero-length array only fixes the runtime type: toArray returns a new array of the
		// right size, so changing its slots does not touch the list, although the item objects are
		// shared.
		com.melsania.config.rules.ObjectMethodCallItem[] array = new com.melsania.config.rules.ObjectMethodCallItem[0];
		return 
		(
		com.melsania.config.rules.ObjectMethodCallItem[]
		) this._items.toArray(array);
	}

	public int getObjectMethodCallItemCount() {
		return this._items.size();
	}

	public java.lang.String getObjectRef() {
		return this._objectRef;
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

	public void removeAllObjectMethodCallItem() {
		this._items.clear();
	}

	public com.melsania.config.rules.ObjectMethodCallItem removeObjectMethodCallItem(final int index) {
		// There is no explicit bounds check here, so a bad index surfaces as Vector's own
		// ArrayIndexOutOfBoundsException, without the range message the getter and setter build.
		java.lang.Object obj = this._items.remove(index);
		return (com.melsania.config.rules.ObjectMethodCallItem) obj;
	}

	public void setMethodName(final java.lang.String methodName) {
		this._methodName = methodName;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setObjectMethodCallItem(final int index,final com.melsania.config.rules.ObjectMethodCallItem vObjectMethodCallItem) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._items.size()) {
			throw new IndexOutOfBoundsException("setObjectMethodCallItem: Index value '" + index + "' not in range [0.." + (this._items.size() - 1) + "]");
		}

		this._items.set(index, vObjectMethodCallItem);
	}

	public void setObjectMethodCallItem(final com.melsania.config.rules.ObjectMethodCallItem[] vObjectMethodCallItemArray) {
		//-- copy array
		_items.clear();

		// This loop runs after clear, so a null array throws NullPointerException here and leaves
		// the list empty; null elements are copied in unchanged.
		for (int i = 0; i < vObjectMethodCallItemArray.length; i++) {
				this._items.add(vObjectMethodCallItemArray[i]);
		}
	}

	public void setObjectRef(final java.lang.String objectRef) {
		this._objectRef = objectRef;
	}

	public static com.melsania.config.rules.ObjectMethodCall unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.ObjectMethodCall) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.ObjectMethodCall.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
