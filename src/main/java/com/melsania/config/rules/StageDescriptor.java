/*
 * Maps a Stage object to and from a "stage" XML element for the Castor XML framework. The
 * constructor registers a field descriptor for each of the three attributes (name, phase, default)
 * and one for the repeated ruleset child. Each descriptor carries an anonymous handler that reads
 * or writes the Stage through its accessors. When marshalling, Castor calls each handler's
 * getValue. When unmarshalling, it calls newInstance for child objects and then setValue. The
 * remaining methods return fixed metadata such as the element name and the Java class.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Stage.
 */
public class StageDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public StageDescriptor() {
		super();
		_xmlName = "stage";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// desc, handler and fieldValidator are reused for every field below. Each descriptor keeps
		// its own handler before the variable is reassigned, so a later block does not disturb an
		// earlier one.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// Immutable marks the String as a value that is replaced through setValue rather than
		// modified in place.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				// The cast sits outside any try block, so passing an object that is not a Stage
				// throws ClassCastException directly from getValue.
				Stage target = (Stage) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				// Any failure in the setter is rethrown as IllegalStateException, including a
				// ClassCastException when value is not a String. Only the text of ex.toString() is
				// kept, not the cause.
				try {
					Stage target = (Stage) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Null means Castor has no object to create for this field; it builds the String from
			// the attribute text and passes it to setValue.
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
		desc.setValidator(fieldValidator);
		//-- _phase
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_phase", "phase", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Stage target = (Stage) object;
				return target.getPhase();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Stage target = (Stage) object;
					target.setPhase( (java.lang.String) value);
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

		//-- validation code for: _phase
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _default
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_default", "default", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Stage target = (Stage) object;
				// default is an optional primitive, so an unset flag returns null and the
				// attribute is left out. A Stage that never had setDefault called marshals with no
				// default attribute, while setDefault(false) produces default="false".
				if (!target.hasDefault()) { return null; }
				return (target.getDefault() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Stage target = (Stage) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteDefault();
						return;
					}
					target.setDefault( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _default
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _rulesetList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Ruleset.class, "_rulesetList", "ruleset", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Stage target = (Stage) object;
				return target.getRuleset();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Stage target = (Stage) object;
					// Each ruleset element read calls setValue once and appends to the list. Three
					// ruleset children therefore produce three addRuleset calls, in document
					// order.
					target.addRuleset( (com.melsania.config.rules.Ruleset) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// resetValue empties the whole collection through removeAllRuleset, so Castor can
			// clear it in one call rather than item by item.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Stage target = (Stage) object;
					target.removeAllRuleset();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Unlike the attribute handlers, this returns a fresh Ruleset. Castor fills it
				// from the child element and then hands it to setValue.
				return new com.melsania.config.rules.Ruleset();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Ruleset");
		desc.setHandler(handler);
		// Multivalued with component type Ruleset tells Castor that this field holds many Ruleset
		// items rather than one.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _rulesetList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero makes a stage with no ruleset children valid; no maximum is set.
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
		return com.melsania.config.rules.Stage.class;
	}

	/**
	 * _nsPrefix and _nsURI are never assigned in this class, so both namespace getters return
	 * null.
	 */
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor serves as its own TypeValidator, so validating a Stage runs through the
		// field validators attached in the constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
