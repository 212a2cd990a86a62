/*
 * Maps LoggingFileRepository to an XML element named LoggingFileRepository with four attributes:
 * Name and Path as strings, MaxFileSize as a long and MaxFiles as an int. The constructor builds
 * one field descriptor per attribute, each with a handler tied to the bean's accessors and an
 * empty field validator. None of the four is required, so any subset may appear. An absent numeric
 * limit travels through the presence flags: the handler reports null when a flag is off and calls
 * the delete method when given null. The namespace prefix and URI stay null.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of LoggingFileRepository.
 */
public class LoggingFileRepositoryDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public LoggingFileRepositoryDescriptor() {
		super();
		_xmlName = "LoggingFileRepository";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		// Strings are immutable, so Castor passes the converted value to setValue instead of
		// changing an existing one.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				LoggingFileRepository target = (LoggingFileRepository) object;
				// A null name is returned as is, which leaves the attribute out.
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Casts the value to String and stores it; a wrong type or a failing setter
				// becomes an IllegalStateException holding only the original's toString text.
				try {
					LoggingFileRepository target = (LoggingFileRepository) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _path
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_path", "Path", org.exolab.castor.xml.NodeType.Attribute);
		// Path follows the same immutable string handling as Name.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				LoggingFileRepository target = (LoggingFileRepository) object;
				return target.getPath();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					LoggingFileRepository target = (LoggingFileRepository) object;
					target.setPath( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _path
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Empty validator: Path is optional, like Name.
		desc.setValidator(fieldValidator);
		//-- _maxFileSize
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Long.TYPE, "_maxFileSize", "MaxFileSize", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				LoggingFileRepository target = (LoggingFileRepository) object;
				// Returns null while hasMaxFileSize is false, so a size that was deleted or never
				// set is not written, even though getMaxFileSize still returns a number.
				if (!target.hasMaxFileSize()) { return null; }
				// Boxes the primitive as a Long because the handler works in objects.
				return new java.lang.Long(target.getMaxFileSize());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Null marks the size absent through deleteMaxFileSize. Otherwise the value must
				// be a Long, matching the long schema type below, and a mismatched type surfaces
				// as IllegalStateException.
				try {
					LoggingFileRepository target = (LoggingFileRepository) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteMaxFileSize();
						return;
					}
					target.setMaxFileSize( ((java.lang.Long) value).longValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("long");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _maxFileSize
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _maxFiles
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_maxFiles", "MaxFiles", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				LoggingFileRepository target = (LoggingFileRepository) object;
				// Reports an absent MaxFiles as null, exactly as for MaxFileSize.
				if (!target.hasMaxFiles()) { return null; }
				return new java.lang.Integer(target.getMaxFiles());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Null clears MaxFiles through deleteMaxFiles; a non-null value must be an Integer
				// to match the int schema type.
				try {
					LoggingFileRepository target = (LoggingFileRepository) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteMaxFiles();
						return;
					}
					target.setMaxFiles( ((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _maxFiles
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum occurrence, so MaxFiles may be omitted.
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// Returns the never assigned _identity, hence null.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.LoggingFileRepository.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// This descriptor is also the type validator that applies the four field validators.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
