/*
 * Describes ActionElementTypeItem to Castor as a sequence holding exactly one required
 * ActionElementTypeChoice. ActionElementTypeDescriptor uses it for each entry of its item list,
 * and this descriptor in turn hands the choice to ActionElementTypeChoiceDescriptor, so
 * unmarshalling creates an item, then its choice, then fills the choice from the child element.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ActionElementTypeItem.
 */
public class ActionElementTypeItemDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Not assigned here, so getIdentity returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ActionElementTypeItemDescriptor() {
		super();
		_xmlName = "actionElementType";
		_elementDefinition = false;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _actionElementTypeChoice
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ActionElementTypeChoice.class, "_actionElementTypeChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ActionElementTypeItem target = (ActionElementTypeItem) object;
				return target.getActionElementTypeChoice();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ActionElementTypeItem target = (ActionElementTypeItem) object;
					target.setActionElementTypeChoice( (com.melsania.config.rules.ActionElementTypeChoice) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Supplies the empty choice that Castor then fills from the element found within
				// the item.
				return new com.melsania.config.rules.ActionElementTypeChoice();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ActionElementTypeChoice");
		desc.setHandler(handler);
		// As a container the choice has no element of its own in the document; its content appears
		// directly where the item sits.
		desc.setContainer(true);
		desc.setClassDescriptor(new com.melsania.config.rules.ActionElementTypeChoiceDescriptor());
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _actionElementTypeChoice
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Required together with minOccurs 1: an item whose choice is null fails validation.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.ActionElementTypeItem.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself serves as the type validator for items.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
