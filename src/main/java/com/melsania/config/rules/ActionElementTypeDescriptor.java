/*
 * Describes how ActionElementType maps to XML so Castor can marshal, unmarshal and validate it: an
 * optional boolean exit attribute plus a repeatable list of ActionElementTypeItem children. The
 * constructor builds one field descriptor per property, each with an anonymous handler that reads
 * or writes the target object and a validator, and then registers it. Each item is described by
 * ActionElementTypeItemDescriptor, so processing descends from this type into items and from items
 * into their choice. ActionPartDescriptor calls this constructor and then supplies its own XML
 * name and element flag.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ActionElementType.
 */
public class ActionElementTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * False: actionElementType is a type that other elements extend, not an element of its own.
	 */
	private boolean _elementDefinition;

	/**
	 * The prefix and URI are not assigned in this class, so both namespace getters return null.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Not assigned here, so getIdentity returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ActionElementTypeDescriptor() {
		super();
		_xmlName = "actionElementType";
		_elementDefinition = false;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _exit
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_exit", "exit", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ActionElementType target = (ActionElementType) object;
				// Returning null for an unset exit keeps the attribute out of the output instead
				// of writing false.
				if (!target.hasExit()) { return null; }
				return (target.getExit() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ActionElementType target = (ActionElementType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteExit();
						return;
					}
					target.setExit( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					// A value that is not a Boolean, for example, ends up as IllegalStateException
					// holding only the caught exception's text.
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

		//-- validation code for: _exit
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _items
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ActionElementTypeItem.class, "_items", (java.lang.String) null, org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ActionElementType target = (ActionElementType) object;
				return target.getActionElementTypeItem();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ActionElementType target = (ActionElementType) object;
					// Called once per item read, appending it, so list order follows document
					// order.
					target.addActionElementTypeItem( (com.melsania.config.rules.ActionElementTypeItem) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					ActionElementType target = (ActionElementType) object;
					target.removeAllActionElementTypeItem();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ActionElementTypeItem();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.ActionElementTypeItem");
		desc.setHandler(handler);
		desc.setContainer(true);
		desc.setClassDescriptor(new com.melsania.config.rules.ActionElementTypeItemDescriptor());
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _items
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 0 with no maximum: an action may hold any number of items, including none.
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
		return com.melsania.config.rules.ActionElementType.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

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
