/*
 * Holds the settings of a Java connector: a class name and an ordered list of JavaParameter
 * entries. The list is a Vector created in the constructor, so it is never null, and all list
 * methods act on it in place. Castor fills it during unmarshalling by calling addJavaParameter
 * once per element and clears it with removeAllJavaParameter, as JavaConnectorDescriptor sets up.
 * It reads the list back through getJavaParameter() when marshalling. Index-based methods use
 * zero-based positions.
 */
package com.melsania.config.rules;

/**
 * Connector settings of a Java supplier: the class to run and its parameters.
 */
public class JavaConnector implements java.io.Serializable {

	private java.lang.String _javaClassName;

	/**
	 * Keeps parameters in document order, because unmarshalling appends them one by one.
	 */
	private java.util.Vector _javaParameterList;

	public JavaConnector() {
		super();
		this._javaParameterList = new java.util.Vector();
	}

	public void addJavaParameter(final com.melsania.config.rules.JavaParameter vJavaParameter) throws java.lang.IndexOutOfBoundsException {
		this._javaParameterList.addElement(vJavaParameter);
	}

	/**
	 * Vector.add accepts indexes from 0 to size; with two entries, index 2 appends, while index 3
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void addJavaParameter(final int index,final com.melsania.config.rules.JavaParameter vJavaParameter) throws java.lang.IndexOutOfBoundsException {
		this._javaParameterList.add(index, vJavaParameter);
	}

	public java.util.Enumeration enumerateJavaParameter() {
		return this._javaParameterList.elements();
	}

	public java.lang.String getJavaClassName() {
		return this._javaClassName;
	}

	public com.melsania.config.rules.JavaParameter getJavaParameter(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._javaParameterList.size()) {
			// With an empty list the message reads "[0..-1]", since size minus one is -1.
			throw new IndexOutOfBoundsException("getJavaParameter: Index value '" + index + "' not in range [0.." + (this._javaParameterList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.JavaParameter) _javaParameterList.get(index);
	}

	public com.melsania.config.rules.JavaParameter[] getJavaParameter() {
		// Passing a zero-length array lets toArray allocate a new array of the right type and
		// size; the array is new, but the JavaParameter objects in it are shared with the list.
		com.melsania.config.rules.JavaParameter[] array = new com.melsania.config.rules.JavaParameter[0];
		return 
		(
		com.melsania.config.rules.JavaParameter[]
		) this._javaParameterList.toArray(array);
	}

	public int getJavaParameterCount() {
		return this._javaParameterList.size();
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

	public void removeAllJavaParameter() {
		this._javaParameterList.clear();
	}

	/**
	 * There is no bounds check here; an index out of range makes Vector.remove throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public com.melsania.config.rules.JavaParameter removeJavaParameter(final int index) {
		java.lang.Object obj = this._javaParameterList.remove(index);
		return (com.melsania.config.rules.JavaParameter) obj;
	}

	public void setJavaClassName(final java.lang.String javaClassName) {
		this._javaClassName = javaClassName;
	}

	/**
	 * Replaces only an existing slot, so index equal to size is rejected here even though
	 * addJavaParameter(int, ...) accepts it.
	 */
	public void setJavaParameter(final int index,final com.melsania.config.rules.JavaParameter vJavaParameter) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._javaParameterList.size()) {
			throw new IndexOutOfBoundsException("setJavaParameter: Index value '" + index + "' not in range [0.." + (this._javaParameterList.size() - 1) + "]");
		}

		this._javaParameterList.set(index, vJavaParameter);
	}

	public void setJavaParameter(final com.melsania.config.rules.JavaParameter[] vJavaParameterArray) {
		//-- copy array
		_javaParameterList.clear();

		for (int i = 0; i < vJavaParameterArray.length; i++) {
				// Entries are copied as they are, including nulls, and the array itself is not
				// kept.
				this._javaParameterList.add(vJavaParameterArray[i]);
		}
	}

	public static com.melsania.config.rules.JavaConnector unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.JavaConnector) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.JavaConnector.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
