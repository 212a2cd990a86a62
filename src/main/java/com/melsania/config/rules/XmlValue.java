/*
 * Serializable bean for one value of a message definition. It holds a tag, a name, an XPath
 * expression, a RuleUseType, a RulesDataType, and two optional booleans, repeats and
 * complexContent. Each boolean is paired with a has flag because a primitive cannot be null:
 * setting the value raises the flag, and the matching delete method lowers it. Castor reads and
 * writes the bean through marshal and unmarshal, and validate and isValid check it.
 */
package com.melsania.config.rules;

/**
 * A value of a message definition, with its XPath, data type and use.
 */
public class XmlValue implements java.io.Serializable {

	private java.lang.String _tag;

	private java.lang.String _name;

	private boolean _repeats;

	/**
	 * Presence flag for repeats: false means the attribute was never set or was deleted, and the
	 * descriptor then writes no attribute.
	 */
	private boolean _has_repeats;

	private com.melsania.config.rules.types.RuleUseType _use;

	private com.melsania.config.rules.types.RulesDataType _type;

	private boolean _complexContent;

	/**
	 * Presence flag for complexContent, kept the same way as _has_repeats.
	 */
	private boolean _has_complexContent;

	private java.lang.String _xpathExp;

	public XmlValue() {
		super();
	}

	/**
	 * Clears only the presence flag; _complexContent keeps its last value, so getComplexContent
	 * can still return true after a delete.
	 */
	public void deleteComplexContent() {
		this._has_complexContent= false;
	}

	public void deleteRepeats() {
		this._has_repeats= false;
	}

	public boolean getComplexContent() {
		return this._complexContent;
	}

	public java.lang.String getName() {
		return this._name;
	}

	/**
	 * Returns false both when repeats was set to false and when it was never set; hasRepeats tells
	 * the two apart.
	 */
	public boolean getRepeats() {
		return this._repeats;
	}

	public java.lang.String getTag() {
		return this._tag;
	}

	public com.melsania.config.rules.types.RulesDataType getType() {
		return this._type;
	}

	public com.melsania.config.rules.types.RuleUseType getUse() {
		return this._use;
	}

	public java.lang.String getXpathExp() {
		return this._xpathExp;
	}

	public boolean hasComplexContent() {
		return this._has_complexContent;
	}

	public boolean hasRepeats() {
		return this._has_repeats;
	}

	/**
	 * Returns false only when validate throws ValidationException; any other exception reaches the
	 * caller.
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

	/**
	 * Setting any value, false included, marks the field present, so the descriptor will write it.
	 */
	public void setComplexContent(final boolean complexContent) {
		this._complexContent = complexContent;
		this._has_complexContent = true;
	}

	public void setName(final java.lang.String name) {
		this._name = name;
	}

	public void setRepeats(final boolean repeats) {
		this._repeats = repeats;
		this._has_repeats = true;
	}

	public void setTag(final java.lang.String tag) {
		this._tag = tag;
	}

	public void setType(final com.melsania.config.rules.types.RulesDataType type) {
		this._type = type;
	}

	public void setUse(final com.melsania.config.rules.types.RuleUseType use) {
		this._use = use;
	}

	public void setXpathExp(final java.lang.String xpathExp) {
		this._xpathExp = xpathExp;
	}

	public static com.melsania.config.rules.XmlValue unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.XmlValue) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.XmlValue.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
