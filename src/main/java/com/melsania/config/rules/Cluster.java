/*
 * Holds a named cluster made up of an optional read-only flag, an ordered list of Server entries
 * kept in a Vector, and an optional Parameters object. ClusterDescriptor binds it to XML: it
 * appends one Server per Server element through addServer and empties the list with
 * removeAllServer. The indexed getter and setter check bounds themselves and put the valid range
 * in the message, while the array-based methods copy between an array and the Vector. readOnly
 * pairs with a has-flag so an unset flag differs from false.
 */
package com.melsania.config.rules;

/**
 * A cluster of runtime servers that rules are deployed to, with its replacement parameters.
 */
public class Cluster implements java.io.Serializable {

	private java.lang.String _name;

	private boolean _readOnly;

	private boolean _has_readOnly;

	/**
	 * Created in the constructor and never reassigned, so it is never null; its order matches the
	 * order of Server elements.
	 */
	private java.util.Vector _serverList;

	private com.melsania.config.rules.Parameters _parameters;

	public Cluster() {
		super();
		this._serverList = new java.util.Vector();
	}

	public void addServer(final com.melsania.config.rules.Server vServer) throws java.lang.IndexOutOfBoundsException {
		this._serverList.addElement(vServer);
	}

	/**
	 * The index may range from 0 to the current size inclusive; beyond that, Vector.add throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addServer(final int index,final com.melsania.config.rules.Server vServer) throws java.lang.IndexOutOfBoundsException {
		this._serverList.add(index, vServer);
	}

	public void deleteReadOnly() {
		this._has_readOnly= false;
	}

	public java.util.Enumeration enumerateServer() {
		return this._serverList.elements();
	}

	public java.lang.String getName() {
		return this._name;
	}

	public com.melsania.config.rules.Parameters getParameters() {
		return this._parameters;
	}

	/**
	 * Returns false when never set; check hasReadOnly to tell an absent flag from an explicit
	 * false.
	 */
	public boolean getReadOnly() {
		return this._readOnly;
	}

	public com.melsania.config.rules.Server getServer(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._serverList.size()) {
			// The upper bound is size minus one, so with an empty list index 0 reports the range
			// [0..-1].
			throw new IndexOutOfBoundsException("getServer: Index value '" + index + "' not in range [0.." + (this._serverList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.Server) _serverList.get(index);
	}

	public com.melsania.config.rules.Server[] getServer() {
		// The zero-length array only fixes the element type. toArray returns a new array sized to
		// the list, so changing the array leaves the list alone, though the Server objects are
		// shared.
		com.melsania.config.rules.Server[] array = new com.melsania.config.rules.Server[0];
		return 
		(
		com.melsania.config.rules.Server[]
		) this._serverList.toArray(array);
	}

	public int getServerCount() {
		return this._serverList.size();
	}

	public boolean hasReadOnly() {
		return this._has_readOnly;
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

	public void removeAllServer() {
		this._serverList.clear();
	}

	/**
	 * There is no explicit bounds check here: an out-of-range index fails inside Vector.remove
	 * with ArrayIndexOutOfBoundsException.
	 */
	public com.melsania.config.rules.Server removeServer(final int index) {
		java.lang.Object obj = this._serverList.remove(index);
		return (com.melsania.config.rules.Server) obj;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setParameters(final com.melsania.config.rules.Parameters parameters) {
		this._parameters = parameters;
	}

	public void setReadOnly(final boolean readOnly) {
		this._readOnly = readOnly;
		this._has_readOnly = true;
	}

	public void setServer(final int index,final com.melsania.config.rules.Server vServer) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._serverList.size()) {
			throw new IndexOutOfBoundsException("setServer: Index value '" + index + "' not in range [0.." + (this._serverList.size() - 1) + "]");
		}

		this._serverList.set(index, vServer);
	}

	/**
	 * Replaces the whole list. A null array throws NullPointerException after the list has already
	 * been cleared.
	 */
	public void setServer(final com.melsania.config.rules.Server[] vServerArray) {
		//-- copy array
		_serverList.clear();

		for (int i = 0; i < vServerArray.length; i++) {
				this._serverList.add(vServerArray[i]);
		}
	}

	public static com.melsania.config.rules.Cluster unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Cluster) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Cluster.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
