/*
 * Maps the method element for Castor but holds no data of its own, so it reads and writes as an
 * empty element. Its validate, marshal and unmarshal methods pass the instance to Castor, which
 * takes the element layout from MethodDescriptor.
 */
package com.melsania.config.rules;

/**
 * A method element of a ruleset parameter.
 */
public class Method implements java.io.Serializable {

	public Method() {
		super();
	}

	/**
	 * A ValidationException from validate becomes false; any other exception still propagates to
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

	/**
	 * Static entry point that reads one element from the reader; the result is cast because Castor
	 * returns a plain Object built for the class literal it was given.
	 */
	public static com.melsania.config.rules.Method unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.Method) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.Method.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
