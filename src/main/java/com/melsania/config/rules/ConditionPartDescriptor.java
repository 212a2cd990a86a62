/*
 * Tells Castor how to map ConditionPart to and from XML. The mapping has two optional attributes,
 * comment as a string and modifier as a ModifierType value, and one required ConditionPartChoice
 * whose fields appear directly inside the conditionPart element. Attribute descriptors are added
 * only as fields, not as sequence elements, since the sequence orders child elements alone. The
 * modifier handler is wrapped in an EnumFieldHandler so the attribute text is converted to and
 * from ModifierType. The remaining methods return fixed metadata, and the descriptor validates
 * instances itself.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ConditionPart.
 */
public class ConditionPartDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ConditionPartDescriptor() {
		super();
		// Element name for this type; isElementDefinition reports true.
		_xmlName = "conditionPart";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _comment
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_comment", "comment", org.exolab.castor.xml.NodeType.Attribute);
		// Immutable string, so Castor sets the whole attribute value through the handler rather
		// than mutating an object.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ConditionPart target = (ConditionPart) object;
				return target.getComment();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ConditionPart target = (ConditionPart) object;
					target.setComment( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// A value that cannot be cast to String, or a failing setter, is rethrown as
					// IllegalStateException carrying only the original's toString text.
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
		// Only registered as a field: attributes have no position in the element sequence.
		addFieldDescriptor(desc);

		//-- validation code for: _comment
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum is set, so the comment attribute may be omitted and left null.
		desc.setValidator(fieldValidator);
		//-- _modifier
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.ModifierType.class, "_modifier", "modifier", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ConditionPart target = (ConditionPart) object;
				return target.getModifier();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ConditionPart target = (ConditionPart) object;
					// The cast expects a ModifierType, which the EnumFieldHandler wrapper below
					// supplies from the attribute text.
					target.setModifier( (com.melsania.config.rules.types.ModifierType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Wrapping converts between the attribute's text and ModifierType, so the inner handler
		// works only with enum values.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.ModifierType.class, handler);
		// Marked immutable after wrapping, so Castor sets a complete enum value instead of filling
		// one in place.
		desc.setImmutable(true);
		desc.setSchemaType("ModifierType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _modifier
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum occurrence, so the modifier attribute is optional.
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _conditionPartChoice
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ConditionPartChoice.class, "_conditionPartChoice", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ConditionPart target = (ConditionPart) object;
				return target.getConditionPartChoice();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ConditionPart target = (ConditionPart) object;
					target.setConditionPartChoice( (com.melsania.config.rules.ConditionPartChoice) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Gives Castor an empty ConditionPartChoice to populate from the element's
				// children.
				return new com.melsania.config.rules.ConditionPartChoice();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ConditionPartChoice");
		desc.setHandler(handler);
		// As a container, the choice's fields, described by ConditionPartChoiceDescriptor, sit
		// directly inside conditionPart instead of under a wrapper element named for this field.
		desc.setContainer(true);
		desc.setClassDescriptor(new com.melsania.config.rules.ConditionPartChoiceDescriptor());
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _conditionPartChoice
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// With setRequired(true), a minimum of one makes validation fail when
		// getConditionPartChoice returns null.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is never assigned, so no identity field is reported.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.ConditionPart.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns the descriptor itself, so the field validators above perform instance
		// validation.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
