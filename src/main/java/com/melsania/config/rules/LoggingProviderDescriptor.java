/*
 * Maps LoggingProvider to an XML element named LoggingProvider whose children form a sequence:
 * LogElements first, then the content of the storage choice. The constructor sets the sequence
 * compositor before adding the two element descriptors, and the order of the addSequenceElement
 * calls fixes the child order. Each handler reads and writes the bean through its accessors and
 * can create an empty child object for unmarshalling. No attributes are declared, and the
 * namespace prefix and URI stay null.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of LoggingProvider.
 */
public class LoggingProviderDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public LoggingProviderDescriptor() {
		super();
		_xmlName = "LoggingProvider";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _logElements
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.LogElements.class, "_logElements", "LogElements", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				LoggingProvider target = (LoggingProvider) object;
				// Returns the LogElements child, or null if none was set, in which case no
				// LogElements element is written.
				return target.getLogElements();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					LoggingProvider target = (LoggingProvider) object;
					target.setLogElements( (com.melsania.config.rules.LogElements) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Gives the unmarshaller an empty LogElements to fill from the nested element;
				// both its flags start at true and unmarked.
				return new com.melsania.config.rules.LogElements();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.LogElements");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered first in the sequence, so LogElements comes before the storage choice.
		addSequenceElement(desc);

		//-- validation code for: _logElements
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _loggingStorageTypeChoice
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.LoggingStorageTypeChoice.class, "_loggingStorageTypeChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				LoggingProvider target = (LoggingProvider) object;
				return target.getLoggingStorageTypeChoice();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					LoggingProvider target = (LoggingProvider) object;
					target.setLoggingStorageTypeChoice( (com.melsania.config.rules.LoggingStorageTypeChoice) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Creates the empty choice object that the unmarshaller fills when it meets a
				// LoggingFileRepository child.
				return new com.melsania.config.rules.LoggingStorageTypeChoice();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.LoggingStorageTypeChoice");
		desc.setHandler(handler);
		// As a container, the choice has no element of its own: its LoggingFileRepository child is
		// written and read directly under LoggingProvider, and the XML name given to this field is
		// not used as an element name.
		desc.setContainer(true);
		// Supplies the choice's descriptor directly; each LoggingProviderDescriptor builds its own
		// instance of it.
		desc.setClassDescriptor(new com.melsania.config.rules.LoggingStorageTypeChoiceDescriptor());
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Second in the sequence, after LogElements.
		addSequenceElement(desc);

		//-- validation code for: _loggingStorageTypeChoice
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Neither child has a minimum occurrence, so both may be absent.
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.LoggingProvider.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns this descriptor as the validator over the two child fields.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
