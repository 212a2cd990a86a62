/*
 * Maps RuleType to XML as the ruleType type: eleven attributes holding the rule's name, priority,
 * flags, description, category and change details, followed by a sequence of five child elements,
 * relativeXpath, conditionPart, actionPart, elsePart and comment. Each field gets a handler that
 * moves values between XML and RuleType's accessors, plus a validator; enabled is the only
 * required field. Primitive fields are boxed on output and report null when RuleType holds no
 * value, and the optional ones call a delete method when a null arrives. RuleDescriptor extends
 * this descriptor, so every mapping here also applies to the rule element.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of RuleType.
 */
public class RuleTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public RuleTypeDescriptor() {
		super();
		// Not an element definition: ruleType names a type, while RuleDescriptor sets its own name
		// rule and a true flag.
		_xmlName = "ruleType";
		_elementDefinition = false;

		//-- set grouping compositor
		setCompositorAsSequence();
		// desc, handler and fieldValidator are reused for every field; each block fully configures
		// its descriptor before the next assignment replaces the locals.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// name is a plain string attribute; the attribute text reaches setValue as a String, so
		// newInstance has nothing to build.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Any failure in the cast or the setter is rethrown as IllegalStateException
					// carrying only the original exception's text.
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
		// No minOccurs is set, so a rule without a name attribute still validates.
		desc.setValidator(fieldValidator);
		//-- _priority
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_priority", "priority", org.exolab.castor.xml.NodeType.Attribute);
		// priority maps to a primitive int, described by Integer.TYPE and schema type int, so
		// values pass through the handler boxed as Integer.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				// When RuleType reports no priority, null is returned and no value is written;
				// otherwise the int is boxed, so a priority of 5 comes back as Integer 5.
				if (!target.hasPriority()) { return null; }
				return new java.lang.Integer(target.getPriority());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deletePriority();
						return;
					}
					// The value arrives as an Integer built from the attribute text; any other
					// type fails the cast and ends in IllegalStateException.
					target.setPriority( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _priority
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minOccurs, so priority is optional.
		desc.setValidator(fieldValidator);
		//-- _enabled
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_enabled", "enabled", org.exolab.castor.xml.NodeType.Attribute);
		// enabled is the one required attribute: its descriptor is marked required and its
		// validator gets minOccurs 1.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				// Returns null while hasEnabled() is false, so an unset flag counts as absent for
				// the minOccurs 1 check set below.
				if (!target.hasEnabled()) { return null; }
				// The ternary maps the primitive to the shared Boolean constants rather than
				// allocating a new Boolean.
				return (target.getEnabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// Reached only with a non-null Boolean; a null returned above leaves any
					// earlier enabled value in place, since no delete method is called for this
					// flag.
					target.setEnabled( ((java.lang.Boolean) value).booleanValue());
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
		// Together with minOccurs 1 below, this makes enabled mandatory on every rule and on every
		// Rule through RuleDescriptor.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _enabled
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _display
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_display", "display", org.exolab.castor.xml.NodeType.Attribute);
		// display is an optional boolean: getValue gives null when unset, a null value goes to
		// deleteDisplay, and its validator has no minimum.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				if (!target.hasDisplay()) { return null; }
				return (target.getDisplay() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteDisplay();
						return;
					}
					// Example: display="false" arrives as Boolean.FALSE and calls
					// setDisplay(false), which differs from the null case sent to deleteDisplay
					// above.
					target.setDisplay( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _display
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _description
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "description", org.exolab.castor.xml.NodeType.Attribute);
		// description is an optional string attribute handled like name.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getDescription();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setDescription( (java.lang.String) value);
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

		//-- validation code for: _description
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _library
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_library", "library", org.exolab.castor.xml.NodeType.Attribute);
		// library follows the same optional-boolean pattern as display.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				if (!target.hasLibrary()) { return null; }
				return (target.getLibrary() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteLibrary();
						return;
					}
					// Example: library="true" arrives as Boolean.TRUE and calls setLibrary(true).
					target.setLibrary( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _library
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _category
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_category", "category", org.exolab.castor.xml.NodeType.Attribute);
		// category is another optional string attribute with no validation beyond the default.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getCategory();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setCategory( (java.lang.String) value);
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

		//-- validation code for: _category
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _repeatingRule
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_repeatingRule", "repeatingRule", org.exolab.castor.xml.NodeType.Attribute);
		// repeatingRule is an optional boolean with the same null handling as display and library.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				if (!target.hasRepeatingRule()) { return null; }
				return (target.getRepeatingRule() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteRepeatingRule();
						return;
					}
					target.setRepeatingRule( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _repeatingRule
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _changeTimestamp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_changeTimestamp", "changeTimestamp", org.exolab.castor.xml.NodeType.Attribute);
		// changeTimestamp is kept as a plain string; no date parsing or format check is applied in
		// this descriptor.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getChangeTimestamp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setChangeTimestamp( (java.lang.String) value);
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

		//-- validation code for: _changeTimestamp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _changeUsername
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_changeUsername", "changeUsername", org.exolab.castor.xml.NodeType.Attribute);
		// changeUsername is an optional string attribute handled like name.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getChangeUsername();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setChangeUsername( (java.lang.String) value);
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

		//-- validation code for: _changeUsername
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _changeAddress
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_changeAddress", "changeAddress", org.exolab.castor.xml.NodeType.Attribute);
		// changeAddress is the last attribute; attributes are not added as sequence elements, so
		// their order in the XML is free.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getChangeAddress();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setChangeAddress( (java.lang.String) value);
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

		//-- validation code for: _changeAddress
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _relativeXpath
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.RelativeXpath.class, "_relativeXpath", "relativeXpath", org.exolab.castor.xml.NodeType.Element);
		// First element of the sequence; the order of the addSequenceElement calls below gives
		// relativeXpath, conditionPart, actionPart, elsePart, comment.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getRelativeXpath();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setRelativeXpath( (com.melsania.config.rules.RelativeXpath) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Creates an empty RelativeXpath for the unmarshaller to fill from the element's
				// content.
				return new com.melsania.config.rules.RelativeXpath();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.RelativeXpath");
		desc.setHandler(handler);
		// No setRequired or minOccurs, so a rule may leave relativeXpath out.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _relativeXpath
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _conditionPart
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ConditionPart.class, "_conditionPart", "conditionPart", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getConditionPart();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setConditionPart( (com.melsania.config.rules.ConditionPart) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Creates an empty ConditionPart the same way as for relativeXpath.
				return new com.melsania.config.rules.ConditionPart();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ConditionPart");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _conditionPart
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _actionPart
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ActionPart.class, "_actionPart", "actionPart", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getActionPart();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setActionPart( (com.melsania.config.rules.ActionPart) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Unlike relativeXpath and conditionPart, this handler returns null rather than a
				// new ActionPart.
				return null;
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ActionPart");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _actionPart
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _elsePart
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ElsePart.class, "_elsePart", "elsePart", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getElsePart();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setElsePart( (com.melsania.config.rules.ElsePart) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// The elsePart handler likewise returns null rather than a new ElsePart.
				return null;
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ElsePart");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _elsePart
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _comment
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_comment", "comment", org.exolab.castor.xml.NodeType.Element);
		// comment is a string element, not an attribute, and the last in the sequence; its text
		// content goes straight to setComment.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				RuleType target = (RuleType) object;
				return target.getComment();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					RuleType target = (RuleType) object;
					target.setComment( (java.lang.String) value);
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
		addSequenceElement(desc);

		//-- validation code for: _comment
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Like the other four children, comment has no minimum, so every element of the sequence
		// is optional.
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is never assigned, so this returns null, and RuleDescriptor's fallback to it
		// returns null too.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.RuleType.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Validation of a RuleType, and of a Rule through RuleDescriptor, runs through the field
		// validators set up in this constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		// Returns ruleType; RuleDescriptor answers rule instead.
		return _xmlName;
	}

	public boolean isElementDefinition() {
		// False for the type; RuleDescriptor reports true for the rule element.
		return _elementDefinition;
	}

}
