/*
 * Holds the four attributes of a constant element (value, options, display type and list type) as
 * plain fields, and hands itself to Castor for XML reading, writing and checking. The static
 * unmarshal builds an instance from a Reader. marshal writes it to a Writer or a SAX
 * ContentHandler. validate runs a Castor Validator against it, and isValid turns a
 * ValidationException from validate into false. The object holds no state beyond these fields, and
 * a field left unset stays null.
 */
package com.melsania.config.rules;

/**
 * A constant value of a rule (element constant); list constants keep their options.
 */
public class Constant implements java.io.Serializable {

	private java.lang.String _value;

	private java.lang.String _options;

	private com.melsania.config.rules.types.ConstantDisplayTypeType _displayType;

	private com.melsania.config.rules.types.ConstantList _type;

	public Constant() {
		super();
	}

	public com.melsania.config.rules.types.ConstantDisplayTypeType getDisplayType() {
		return this._displayType;
	}

	public java.lang.String getOptions() {
		return this._options;
	}

	public com.melsania.config.rules.types.ConstantList getType() {
		return this._type;
	}

	public java.lang.String getValue() {
		return this._value;
	}

	/**
	 * Returns false only when validate throws a ValidationException. Any other runtime exception
	 * from the validator still reaches the caller.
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

	public void setDisplayType(final com.melsania.config.rules.types.ConstantDisplayTypeType displayType) {
		this._displayType = displayType;
	}

	public void setOptions(final java.lang.String options) {
		this._options = options;
	}

	public void setType(final com.melsania.config.rules.types.ConstantList type) {
		this._type = type;
	}

	public void setValue(final java.lang.String value) {
		this._value = value;
	}

	/**
	 * Castor builds the object from the reader's XML using the Constant class mapping, and the
	 * result is cast back to Constant.
	 */
	public static com.melsania.config.rules.Constant unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Constant) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Constant.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
