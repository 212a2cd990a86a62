/*
 * Tells Castor how to map ComparisonExpItem to and from XML. The constructor registers one
 * required, single-valued field for the ComparisonExpChoice. That field's anonymous handler moves
 * values through the item's getter and setter, and it creates an empty choice for Castor to fill
 * while reading. The remaining methods report fixed metadata, and getValidator returns the
 * descriptor itself so its field validators check instances.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ComparisonExpItem.
 */
public class ComparisonExpItemDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	/**
	 * The namespace prefix and URI are never assigned here, so both stay null and the element is
	 * mapped without a namespace.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ComparisonExpItemDescriptor() {
		super();
		// Element name for this type; isElementDefinition reports true, so the name is used for an
		// element of its own.
		_xmlName = "comparisonExp";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _comparisonExpChoice
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ComparisonExpChoice.class, "_comparisonExpChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ComparisonExpItem target = (ComparisonExpItem) object;
				return target.getComparisonExpChoice();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ComparisonExpItem target = (ComparisonExpItem) object;
					target.setComparisonExpChoice( (com.melsania.config.rules.ComparisonExpChoice) value);
				} catch (java.lang.Exception ex) {
					// Any failure, such as a value that is not a ComparisonExpChoice causing a
					// ClassCastException, is rethrown as IllegalStateException carrying only the
					// original's toString text.
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Gives Castor an empty choice object to populate from the element's content while
				// unmarshalling.
				return new com.melsania.config.rules.ComparisonExpChoice();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ComparisonExpChoice");
		desc.setHandler(handler);
		// As a container, the choice's own fields, described by ComparisonExpChoiceDescriptor, are
		// read and written directly inside this element rather than under a wrapper element named
		// by this field.
		desc.setContainer(true);
		desc.setClassDescriptor(new com.melsania.config.rules.ComparisonExpChoiceDescriptor());
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _comparisonExpChoice
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Together with setRequired(true), a minimum of one makes validation fail when the choice
		// is null.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is never assigned in this class, so this returns null and the type reports no
		// identity field.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.ComparisonExpItem.class;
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
