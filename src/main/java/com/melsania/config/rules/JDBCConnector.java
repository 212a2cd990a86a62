/*
 * Holds the settings of a JDBC connector, which consist of one table name. Castor reads and writes
 * that value as the Table attribute through JDBCConnectorDescriptor. validate and isValid check
 * the object against that descriptor.
 */
package com.melsania.config.rules;

/**
 * Connector settings of a JDBC supplier: the table it works on.
 */
public class JDBCConnector implements java.io.Serializable {

	/**
	 * Null until it is set or read from the Table attribute; the setter accepts any string,
	 * including an empty one.
	 */
	private java.lang.String _table;

	public JDBCConnector() {
		super();
	}

	public java.lang.String getTable() {
		return this._table;
	}

	/**
	 * Catches only ValidationException; other exceptions reach the caller.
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

	public void setTable(final java.lang.String table) {
		this._table = table;
	}

	/**
	 * Parses a JDBCConnector element from the reader; Castor throws MarshalException on malformed
	 * input.
	 */
	public static com.melsania.config.rules.JDBCConnector unmarshal(final java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.melsania.config.rules.JDBCConnector) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.JDBCConnector.class, reader);
	}

	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
