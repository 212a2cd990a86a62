/*
 * Keeps an ordered list of Cluster objects in a Vector and maps it to and from XML through Castor.
 * Callers build or edit the list with the add, set and remove methods and then marshal it.
 * unmarshal builds a new instance from a reader, and ClustersDescriptor's handler appends each
 * parsed Cluster through addCluster. validate and isValid check the object against the rules that
 * descriptor sets up.
 */
package com.melsania.config.rules;

/**
 * The clusters of RulesDeployment.
 */
public class Clusters implements java.io.Serializable {

	/**
	 * Backing list, created empty in the constructor and never reassigned; it is only cleared and
	 * refilled.
	 */
	private java.util.Vector _clusterList;

	public Clusters() {
		super();
		this._clusterList = new java.util.Vector();
	}

	public void addCluster(final com.melsania.config.rules.Cluster vCluster) throws java.lang.IndexOutOfBoundsException {
		this._clusterList.addElement(vCluster);
	}

	/**
	 * Shifts later clusters one place to the right; Vector accepts any index from 0 to size
	 * inclusive, so an index equal to size appends.
	 */
	public void addCluster(final int index,final com.melsania.config.rules.Cluster vCluster) throws java.lang.IndexOutOfBoundsException {
		this._clusterList.add(index, vCluster);
	}

	public java.util.Enumeration enumerateCluster() {
		return this._clusterList.elements();
	}

	public com.melsania.config.rules.Cluster getCluster(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._clusterList.size()) {
			// The upper bound shown is size minus one, so with three clusters and index 5 the
			// message reads [0..2], and an empty list reports [0..-1].
			throw new IndexOutOfBoundsException("getCluster: Index value '" + index + "' not in range [0.." + (this._clusterList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.Cluster) _clusterList.get(index);
	}

	public com.melsania.config.rules.Cluster[] getCluster() {
		// A zero-length argument makes toArray allocate a new array sized to the list, so each
		// call returns a fresh array while the Cluster objects in it are shared.
		com.melsania.config.rules.Cluster[] array = new com.melsania.config.rules.Cluster[0];
		return 
		(
		com.melsania.config.rules.Cluster[]
		) this._clusterList.toArray(array);
	}

	public int getClusterCount() {
		return this._clusterList.size();
	}

	/**
	 * Only a ValidationException turns into false; any other exception from validate propagates to
	 * the caller.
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

	public void removeAllCluster() {
		this._clusterList.clear();
	}

	/**
	 * Unlike getCluster and setCluster, there is no bounds check here, so an out-of-range index
	 * surfaces as the Vector's own ArrayIndexOutOfBoundsException.
	 */
	public com.melsania.config.rules.Cluster removeCluster(final int index) {
		java.lang.Object obj = this._clusterList.remove(index);
		return (com.melsania.config.rules.Cluster) obj;
	}

	public void setCluster(final int index,final com.melsania.config.rules.Cluster vCluster) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._clusterList.size()) {
			throw new IndexOutOfBoundsException("setCluster: Index value '" + index + "' not in range [0.." + (this._clusterList.size() - 1) + "]");
		}

		this._clusterList.set(index, vCluster);
	}

	public void setCluster(final com.melsania.config.rules.Cluster[] vClusterArray) {
		//-- copy array
		_clusterList.clear();

		// The list is cleared before the array is read, so a null array leaves the list empty and
		// then throws NullPointerException.
		for (int i = 0; i < vClusterArray.length; i++) {
				this._clusterList.add(vClusterArray[i]);
		}
	}

	public static com.melsania.config.rules.Clusters unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Clusters) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Clusters.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
