/*
 * Keeps an ordered, growable list of Configuration objects in a Vector and offers Castor-style
 * accessors: indexed and whole-array get and set, add at the end or at an index, remove and clear.
 * Castor reads and writes the list through ConfigurationsDescriptor, whose handler appends with
 * addConfiguration, clears with removeAllConfiguration and reads with the array getter. marshal,
 * unmarshal, validate and isValid wrap Castor's Marshaller, Unmarshaller and Validator for this
 * object.
 */
package com.melsania.config.rules;

/**
 * The configuration sets registered in RulesDeployment.
 */
public class Configurations implements java.io.Serializable {

	/**
	 * Raw Vector holding Configuration entries in insertion order; created empty by the
	 * constructor and never reassigned, so it is never null.
	 */
	private java.util.Vector _configurationList;

	public Configurations() {
		super();
		this._configurationList = new java.util.Vector();
	}

	public void addConfiguration(final com.melsania.config.rules.Configuration vConfiguration) throws java.lang.IndexOutOfBoundsException {
		this._configurationList.addElement(vConfiguration);
	}

	public void addConfiguration(final int index,final com.melsania.config.rules.Configuration vConfiguration) throws java.lang.IndexOutOfBoundsException {
		// Vector.add throws ArrayIndexOutOfBoundsException, a subclass of
		// IndexOutOfBoundsException, when index is negative or above the size; an index equal to
		// the size appends.
		this._configurationList.add(index, vConfiguration);
	}

	public java.util.Enumeration enumerateConfiguration() {
		return this._configurationList.elements();
	}

	public com.melsania.config.rules.Configuration getConfiguration(final int index) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._configurationList.size()) {
			// On an empty list the message reads range [0..-1], because size minus one is -1.
			throw new IndexOutOfBoundsException("getConfiguration: Index value '" + index + "' not in range [0.." + (this._configurationList.size() - 1) + "]");
		}

		return (com.melsania.config.rules.Configuration) _configurationList.get(index);
	}

	public com.melsania.config.rules.Configuration[] getConfiguration() {
		// The zero-length array only supplies the element type; toArray returns a new array sized
		// to the list, so three entries give a three-element array.
		com.melsania.config.rules.Configuration[] array = new com.melsania.config.rules.Configuration[0];
		return 
		(
		com.melsania.config.rules.Configuration[]
		) this._configurationList.toArray(array);
	}

	public int getConfigurationCount() {
		return this._configurationList.size();
	}

	public boolean isValid() {
		try {
			// Only ValidationException maps to false; any other exception propagates to the
			// caller.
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

	public void removeAllConfiguration() {
		this._configurationList.clear();
	}

	public com.melsania.config.rules.Configuration removeConfiguration(final int index) {
		// No bounds check here, so a bad index surfaces as Vector's
		// ArrayIndexOutOfBoundsException; later entries shift down by one.
		java.lang.Object obj = this._configurationList.remove(index);
		return (com.melsania.config.rules.Configuration) obj;
	}

	public void setConfiguration(final int index,final com.melsania.config.rules.Configuration vConfiguration) throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._configurationList.size()) {
			throw new IndexOutOfBoundsException("setConfiguration: Index value '" + index + "' not in range [0.." + (this._configurationList.size() - 1) + "]");
		}

		this._configurationList.set(index, vConfiguration);
	}

	public void setConfiguration(final com.melsania.config.rules.Configuration[] vConfigurationArray) {
		//-- copy array
		_configurationList.clear();

		// A null array throws NullPointerException here, after the list has already been cleared.
		for (int i = 0; i < vConfigurationArray.length; i++) {
				this._configurationList.add(vConfigurationArray[i]);
		}
	}

	public static com.melsania.config.rules.Configurations unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		// Castor builds the object from the reader and returns it as Object, hence the cast to
		// Configurations.
		return (com.melsania.config.rules.Configurations) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Configurations.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator per call checks this object against its descriptor's rules, such as each
		// field's occurrence limits.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
