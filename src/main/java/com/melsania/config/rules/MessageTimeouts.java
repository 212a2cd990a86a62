/*
 * Holds the settings read from a MessageTimeouts element: a boolean enabled flag, one large and
 * one small sample window, and an ordered list of Range entries. Because the enabled flag is a
 * primitive, a companion has-flag records whether it was ever set, and the descriptor's handler
 * checks that flag before writing the attribute. The Range list lives in a single Vector, and all
 * the add, get, set, remove and enumerate methods work on it in index order. Marshalling,
 * unmarshalling and validation delegate to Castor's static Marshaller and Unmarshaller and to a
 * new Validator.
 */
package com.melsania.config.rules;

/**
 * Timeout sampling of a supplier message: the two sample windows and the sampling ranges.
 */
public class MessageTimeouts implements java.io.Serializable {

	private boolean _enabled;

	/**
	 * Tells an explicit false apart from a value never set. setEnabled raises this flag and
	 * deleteEnabled lowers it.
	 */
	private boolean _has_enabled;

	private com.melsania.config.rules.LargeSampleWindow _largeSampleWindow;

	private com.melsania.config.rules.SmallSampleWindow _smallSampleWindow;

	/**
	 * Created in the constructor and never reassigned, so it is never null. Every list method
	 * edits it in place.
	 */
	private java.util.Vector _rangeList;

	public MessageTimeouts() {
		super();
		this._rangeList = new java.util.Vector();
	}

	public void addRange(final com.melsania.config.rules.Range vRange) throws java.lang.IndexOutOfBoundsException {
		this._rangeList.addElement(vRange);
	}

	/**
	 * Vector.add accepts an index equal to the current size, which appends; a negative or larger
	 * index throws IndexOutOfBoundsException.
	 */
	public void addRange(final int index,final com.melsania.config.rules.Range vRange) throws java.lang.IndexOutOfBoundsException {
		this._rangeList.add(index, vRange);
	}

	public void deleteEnabled() {
		// Only the flag is cleared; _enabled keeps its last value, which getEnabled still returns.
		this._has_enabled= false;
	}

	public java.util.Enumeration enumerateRange() {
		return this._rangeList.elements();
	}

	public boolean getEnabled() {
		return this._enabled;
	}

	public com.melsania.config.rules.LargeSampleWindow getLargeSampleWindow() {
		return this._largeSampleWindow;
	}

	public com.melsania.config.rules.Range getRange(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._rangeList.size()) {
			throw new IndexOutOfBoundsException("getRange: Index value '" + index + "' not in range [0.." + (this._rangeList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.Range) _rangeList.get(index);
	}

	public com.melsania.config.rules.Range[] getRange() {
		// The zero-length array only supplies the element type, so toArray allocates a new Range[]
		// of the list's size. Editing that array does not change the list, although the Range
		// objects are shared.
		com.melsania.config.rules.Range[] array = new com.melsania.config.rules.Range[0];
		return 
		(
		com.melsania.config.rules.Range[]
		) this._rangeList.toArray(array);
	}

	public int getRangeCount() {
		return this._rangeList.size();
	}

	public com.melsania.config.rules.SmallSampleWindow getSmallSampleWindow() {
		return this._smallSampleWindow;
	}

	public boolean hasEnabled() {
		return this._has_enabled;
	}

	/**
	 * Turns the ValidationException from validate into false; any other exception still
	 * propagates.
	 */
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

	public void removeAllRange() {
		this._rangeList.clear();
	}

	/**
	 * Has no bounds check of its own, so an out-of-range index surfaces from Vector.remove as an
	 * ArrayIndexOutOfBoundsException.
	 */
	public com.melsania.config.rules.Range removeRange(final int index) {
		java.lang.Object obj = this._rangeList.remove(index);
		return (com.melsania.config.rules.Range) obj;
	}

	public void setEnabled(final boolean enabled) {
		this._enabled = enabled;
		this._has_enabled = true;
	}

	public void setLargeSampleWindow(final com.melsania.config.rules.LargeSampleWindow largeSampleWindow) {
		this._largeSampleWindow = largeSampleWindow;
	}

	public void setRange(final int index,final com.melsania.config.rules.Range vRange) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._rangeList.size()) {
			throw new IndexOutOfBoundsException("setRange: Index value '" + index + "' not in range [0.." + (this._rangeList.size() - 1) + "]");
		}

		this._rangeList.set(index, vRange);
	}

	public void setRange(final com.melsania.config.rules.Range[] vRangeArray) {
		//-- copy array
		_rangeList.clear();

		// The list was cleared just before this loop, so a null array throws NullPointerException
		// here and leaves the list empty.
		for (int i = 0; i < vRangeArray.length; i++) {
				this._rangeList.add(vRangeArray[i]);
		}
	}

	public void setSmallSampleWindow(final com.melsania.config.rules.SmallSampleWindow smallSampleWindow) {
		this._smallSampleWindow = smallSampleWindow;
	}

	public static com.melsania.config.rules.MessageTimeouts unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Static, and builds a fresh MessageTimeouts from the reader's XML rather than filling an
		// existing one.
		return (com.melsania.config.rules.MessageTimeouts) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.MessageTimeouts.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is made on each call; a broken rule ends as a ValidationException, which
		// isValid maps to false.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
