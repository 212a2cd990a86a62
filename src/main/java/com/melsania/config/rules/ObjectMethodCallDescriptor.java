/*
 * Maps ObjectMethodCall to the objectMethodCall element for Castor. The constructor registers
 * three optional string attributes (name, objectRef, methodName), each through an anonymous
 * handler over the matching getter and setter. It then registers one multivalued container field
 * for the argument items, whose elements come from ObjectMethodCallItemDescriptor and, through it,
 * from the choice group. During unmarshalling Castor gets a new ObjectMethodCallItem per argument
 * from newInstance and hands it to setValue, which appends it. During marshalling, getValue
 * supplies the items as an array.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ObjectMethodCall.
 */
public class ObjectMethodCallDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ObjectMethodCallDescriptor() {
		super();
		_xmlName = "objectMethodCall";
		_elementDefinition = false;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// Marked immutable, so a String value is replaced through setName rather than changed in
		// place.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCall target = (ObjectMethodCall) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCall target = (ObjectMethodCall) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null because an attribute's value comes from its text, not from an empty
			// object to fill.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Plain XML string type, so the attribute text is stored as a String.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The validator sets no minimum and setRequired is never called, so the name attribute may
		// be absent, and the field then stays null.
		desc.setValidator(fieldValidator);
		//-- _objectRef
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_objectRef", "objectRef", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// The objectRef attribute is handled the same way: an immutable, optional string that
		// stays null when missing.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCall target = (ObjectMethodCall) object;
				return target.getObjectRef();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCall target = (ObjectMethodCall) object;
					target.setObjectRef( (java.lang.String) value);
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

		//-- validation code for: _objectRef
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _methodName
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_methodName", "methodName", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// The methodName attribute follows the same pattern as the two before it.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCall target = (ObjectMethodCall) object;
				return target.getMethodName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCall target = (ObjectMethodCall) object;
					target.setMethodName( (java.lang.String) value);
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

		//-- validation code for: _methodName
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _items
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ObjectMethodCallItem.class, "_items", (java.lang.String) null, org.exolab.castor.xml.NodeType.Element);
		// The element name passed above is null, so the items have no wrapper element. Together
		// with the container flag and the item descriptor set below, this lets Castor treat the
		// choice group's elements as the children.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCall target = (ObjectMethodCall) object;
				// Returns the array copy from getObjectMethodCallItem(), so Castor writes the
				// items in list order.
				return target.getObjectMethodCallItem();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCall target = (ObjectMethodCall) object;
					// Called once per argument element during unmarshalling; since it appends,
					// document order becomes list order.
					target.addObjectMethodCallItem( (com.melsania.config.rules.ObjectMethodCallItem) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Empties the list so the field can be filled again from the start.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					ObjectMethodCall target = (ObjectMethodCall) object;
					target.removeAllObjectMethodCallItem();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Each argument starts as a new ObjectMethodCallItem, which Castor fills with a
				// new ObjectMethodCallChoice through the item descriptor.
				return new com.melsania.config.rules.ObjectMethodCallItem();
			}
		};
		// Schema type list, with the item class as component type, marks this field as a
		// collection.
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.ObjectMethodCallItem");
		desc.setHandler(handler);
		// Container: the ObjectMethodCallItem has no element of its own, and its content stands
		// directly inside objectMethodCall.
		desc.setContainer(true);
		desc.setClassDescriptor(new com.melsania.config.rules.ObjectMethodCallItemDescriptor());
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _items
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The minimum is zero, so a call may have no arguments, and the list then stays empty.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.ObjectMethodCall.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor doubles as the validator, checking the attribute and item validators above.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
