/*
 * Describes to Castor XML how AlertElements maps to an "AlertElements" element with four optional
 * boolean attributes: Time, Date, Module and Server. The constructor builds one field descriptor
 * per attribute, each with an anonymous handler that converts between the object's primitive
 * boolean plus its has-flag and a nullable Boolean. Reading an unset attribute yields null, and
 * writing null clears the flag through the matching delete method. The accessor methods then
 * report the element name, the target class and the descriptor itself as validator.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of AlertElements.
 */
public class AlertElementsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * Set to true in the constructor and returned by isElementDefinition, marking this descriptor
	 * as describing an element.
	 */
	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	/**
	 * Holds "AlertElements", the XML name returned by getXMLName.
	 */
	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public AlertElementsDescriptor() {
		super();
		_xmlName = "AlertElements";
		_elementDefinition = true;
		// These three locals are reused for all four attributes; each is reassigned before its
		// next registration, so every descriptor keeps its own handler and validator.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _time
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_time", "Time", org.exolab.castor.xml.NodeType.Attribute);
		// Time handler; an absent attribute and false stay distinct because the getter consults
		// hasTime first.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertElements target = (AlertElements) object;
				// A fresh object yields null here, while one after setTime(false) yields
				// Boolean.FALSE.
				if (!target.hasTime()) { return null; }
				return (target.getTime() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertElements target = (AlertElements) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null value clears the has-flag through deleteTime instead of storing
						// false.
						target.deleteTime();
						return;
					}
					// A value that is not a Boolean fails the cast and is rethrown as
					// IllegalStateException carrying only ex.toString().
					target.setTime( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// A primitive attribute has no child object to create, so null is returned.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Declares the XML Schema type of the attribute text as boolean.
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		// Descriptors are registered in the order Time, Date, Module, Server.
		addFieldDescriptor(desc);

		//-- validation code for: _time
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The validator is attached after registration; this works because desc still refers to
		// the registered object. No constraints are set on it.
		desc.setValidator(fieldValidator);
		//-- _date
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_date", "Date", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertElements target = (AlertElements) object;
				// Same pattern as Time: hasDate gates the value, so an unset Date reads as null.
				if (!target.hasDate()) { return null; }
				return (target.getDate() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertElements target = (AlertElements) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteDate();
						return;
					}
					target.setDate( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _date
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _module
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_module", "Module", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertElements target = (AlertElements) object;
				// hasModule gates the value, so an unset Module reads as null rather than false.
				if (!target.hasModule()) { return null; }
				return (target.getModule() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertElements target = (AlertElements) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteModule();
						return;
					}
					target.setModule( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _module
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _server
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_server", "Server", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				AlertElements target = (AlertElements) object;
				// hasServer gates the value, so an unset Server reads as null rather than false.
				if (!target.hasServer()) { return null; }
				return (target.getServer() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					AlertElements target = (AlertElements) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteServer();
						return;
					}
					target.setServer( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _server
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Returns null, so no access mode is declared by this descriptor.
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is not assigned in this class, so this returns null.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		// Names AlertElements as the class this descriptor maps.
		return com.melsania.config.rules.AlertElements.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns the descriptor itself, which validates an instance against the field descriptors
		// registered in the constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
