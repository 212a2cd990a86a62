/*
 * Describes ComparisonExp to Castor as the comparisonExp element, with a required operator
 * attribute and a multivalued list of ComparisonExpItem content. The operator handler is wrapped
 * in an EnumFieldHandler, so the attribute text is converted to and from CompExpOperatorList
 * values. The items descriptor has no XML name and is flagged as a container, so each item's
 * children are written directly inside comparisonExp, laid out by ComparisonExpItemDescriptor.
 * Parsing appends the items through addComparisonExpItem in document order.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ComparisonExp.
 */
public class ComparisonExpDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ComparisonExpDescriptor() {
		super();
		_xmlName = "comparisonExp";
		_elementDefinition = false;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _operator
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.CompExpOperatorList.class, "_operator", "operator", org.exolab.castor.xml.NodeType.Attribute);
		// This inner handler works on CompExpOperatorList values. Its newInstance returns null
		// because operator values are produced from the attribute text by the enum wrapper below,
		// not by a constructor.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ComparisonExp target = (ComparisonExp) object;
				return target.getOperator();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ComparisonExp target = (ComparisonExp) object;
					target.setOperator( (com.melsania.config.rules.types.CompExpOperatorList) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// The inner handler is replaced by an EnumFieldHandler that delegates to it, so the
		// attribute string is turned into a CompExpOperatorList before setOperator runs, and back
		// into text when writing.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.CompExpOperatorList.class, handler);
		// Marking the value as immutable makes Castor build a complete value from the text instead
		// of creating an instance and filling it in place.
		desc.setImmutable(true);
		desc.setSchemaType("CompExpOperatorList");
		desc.setHandler(handler);
		// Because the operator is required and has a minimum occurrence of 1, a comparisonExp
		// without an operator fails validate and isValid.
		desc.setRequired(true);
		desc.setMultivalued(false);
		// The attribute is added only as a field descriptor and not as a sequence element, because
		// attributes have no position in the element's content.
		addFieldDescriptor(desc);

		//-- validation code for: _operator
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _items
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ComparisonExpItem.class, "_items", (java.lang.String) null, org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ComparisonExp target = (ComparisonExp) object;
				// Returns a fresh array from getComparisonExpItem(), so Castor writes a snapshot
				// of the operands.
				return target.getComparisonExpItem();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ComparisonExp target = (ComparisonExp) object;
					// Called once for each parsed item, so the operands keep their document order.
					target.addComparisonExpItem( (com.melsania.config.rules.ComparisonExpItem) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					ComparisonExp target = (ComparisonExp) object;
					// Lets Castor empty the list before it refills it.
					target.removeAllComparisonExpItem();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ComparisonExpItem();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.ComparisonExpItem");
		desc.setHandler(handler);
		// The container flag, together with the nested ComparisonExpItemDescriptor, makes Castor
		// read and write each item's content directly within comparisonExp.
		desc.setContainer(true);
		desc.setClassDescriptor(new com.melsania.config.rules.ComparisonExpItemDescriptor());
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _items
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Nothing here limits how many operands a comparison holds; a comparisonExp with no items
		// still passes validation.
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
		return com.melsania.config.rules.ComparisonExp.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns the descriptor itself, so validate checks the operator rule and the items rule
		// set up in the constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
