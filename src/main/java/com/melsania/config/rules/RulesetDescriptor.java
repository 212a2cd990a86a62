/*
 * Maps Ruleset objects to and from a "ruleset" XML element for the Castor data binding framework.
 * The constructor builds one field descriptor per XML attribute or child element, each paired with
 * an anonymous handler that reads a value through a Ruleset getter and writes it back through a
 * setter, adder or delete method. Optional primitive booleans are written as null when unset, so
 * Castor leaves out their attributes. The two enum attributes wrap their handlers in
 * EnumFieldHandler. Child elements are also registered as sequence members in the order parameter,
 * rule, comment. The remaining methods return the fixed class metadata that Castor asks for when
 * it resolves this descriptor.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Ruleset.
 */
public class RulesetDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * Set to true in the constructor and returned by isElementDefinition; nothing else in this
	 * class changes it.
	 */
	private boolean _elementDefinition;

	/**
	 * Not assigned anywhere in this class, so it stays null and getNameSpacePrefix reports no
	 * prefix.
	 */
	private java.lang.String _nsPrefix;

	/**
	 * Like _nsPrefix, never assigned here, so getNameSpaceURI returns null and the element is
	 * matched without a namespace.
	 */
	private java.lang.String _nsURI;

	/**
	 * Local element name that Castor matches and writes for Ruleset, set to "ruleset" in the
	 * constructor.
	 */
	private java.lang.String _xmlName;

	/**
	 * Never assigned in this class, so getIdentity returns null and no field is used as the
	 * object's identity.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	/**
	 * All descriptors are built once, here, so a descriptor's configuration is complete as soon as
	 * construction returns.
	 */
	public RulesetDescriptor() {
		super();
		_xmlName = "ruleset";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// These three locals are reused for every field, so each block must finish configuring its
		// own desc before the next block reassigns it.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// Marks the String value as immutable so Castor hands a whole new value to setValue rather
		// than trying to change the existing one.
		desc.setImmutable(true);
		// Each handler casts its argument to Ruleset; in getValue a wrong type escapes as
		// ClassCastException, while setValue turns any failure into IllegalStateException carrying
		// only the original exception's text.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null, so this handler never builds a value object for the field itself.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		// Attributes are only added as field descriptors; unlike the child elements further down,
		// none is passed to addSequenceElement.
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _description
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "description", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getDescription();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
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
		//-- _reqOrResp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.RulesetReqOrRespType.class, "_reqOrResp", "reqOrResp", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getReqOrResp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setReqOrResp( (com.melsania.config.rules.types.RulesetReqOrRespType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Replaces the plain handler with an EnumFieldHandler wrapping it, so the text form of the
		// attribute is converted to and from RulesetReqOrRespType; the wrapper, not the inner
		// handler, is what gets set on desc.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.RulesetReqOrRespType.class, handler);
		// setImmutable is called after the wrapping here, while the String fields set it before
		// building the handler; only the order of calls differs.
		desc.setImmutable(true);
		desc.setSchemaType("RulesetReqOrRespType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _reqOrResp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _type
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.RulesetType.class, "_type", "type", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setType( (com.melsania.config.rules.types.RulesetType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Wraps the accessor handler so the attribute's text is converted to and from a
		// RulesetType value.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.RulesetType.class, handler);
		desc.setImmutable(true);
		desc.setSchemaType("RulesetType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _type
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _removeAfter
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_removeAfter", "removeAfter", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				// When the flag was never set, null is returned so marshalling writes no
				// removeAfter attribute; a Ruleset with setRemoveAfter(false) called writes
				// "false", while one left untouched writes nothing.
				if (!target.hasRemoveAfter()) { return null; }
				// Maps the primitive to the shared Boolean constants rather than boxing a new
				// object.
				return (target.getRemoveAfter() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteRemoveAfter();
						return;
					}
					// Unboxes the value; a value of any type other than Boolean fails the cast and
					// is rethrown as IllegalStateException by the catch below.
					target.setRemoveAfter( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _removeAfter
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _blockName
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_blockName", "blockName", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getBlockName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setBlockName( (java.lang.String) value);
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

		//-- validation code for: _blockName
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _blockXpath
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_blockXpath", "blockXpath", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getBlockXpath();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setBlockXpath( (java.lang.String) value);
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

		//-- validation code for: _blockXpath
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _id
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_id", "id", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getId();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setId( (java.lang.String) value);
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

		//-- validation code for: _id
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _inclusive
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_inclusive", "inclusive", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				// Null here, not false, is what lets an unset inclusive flag be left out of the
				// output.
				if (!target.hasInclusive()) { return null; }
				return (target.getInclusive() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteInclusive();
						return;
					}
					target.setInclusive( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _inclusive
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _enabled
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_enabled", "enabled", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				// An unset enabled flag marshals as no attribute, so readers cannot tell it apart
				// from one that was never written.
				if (!target.hasEnabled()) { return null; }
				return (target.getEnabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteEnabled();
						return;
					}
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
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _enabled
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _validFrom
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_validFrom", "validFrom", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getValidFrom();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setValidFrom( (java.lang.String) value);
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

		//-- validation code for: _validFrom
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _validTo
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_validTo", "validTo", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getValidTo();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					target.setValidTo( (java.lang.String) value);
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

		//-- validation code for: _validTo
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _parameterList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Parameter.class, "_parameterList", "parameter", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				// Returns the whole parameter collection from getParameter so Castor can iterate
				// it when writing one element per entry.
				return target.getParameter();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					// Called once per parsed parameter element, so each call appends one
					// Parameter; three parameter children yield three addParameter calls in
					// document order.
					target.addParameter( (com.melsania.config.rules.Parameter) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// resetValue empties the list with removeAllParameter, letting Castor clear the
			// collection instead of appending to stale entries.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Ruleset target = (Ruleset) object;
					target.removeAllParameter();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Declared as a list whose component type is given by class name, which tells Castor the
		// field is a collection of Parameter.
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Parameter");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Elements join the sequence in registration order, so with the sequence compositor the
		// expected child order is parameter, then rule, then comment.
		addSequenceElement(desc);

		//-- validation code for: _parameterList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 0 allows a ruleset with no parameter elements at all.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _ruleList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Rule.class, "_ruleList", "rule", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getRule();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
					// Each parsed rule element is appended through addRule, keeping document
					// order.
					target.addRule( (com.melsania.config.rules.Rule) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Clears every rule through removeAllRule when Castor resets the field.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Ruleset target = (Ruleset) object;
					target.removeAllRule();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Rule");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _ruleList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// minOccurs 0 lets a ruleset hold no rule elements.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _comment
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_comment", "comment", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Ruleset target = (Ruleset) object;
				return target.getComment();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Ruleset target = (Ruleset) object;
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
		desc.setValidator(fieldValidator);
	}

	/**
	 * Returns null, so no access mode is declared for Ruleset.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	/**
	 * Binds this descriptor to the Ruleset class that every handler above casts to.
	 */
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Ruleset.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returns the descriptor itself as the type validator, so validating a Ruleset runs through
	 * this class.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	/**
	 * Reports the true set in the constructor.
	 */
	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
