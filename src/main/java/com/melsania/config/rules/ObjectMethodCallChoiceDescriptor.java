/*
 * Describes ObjectMethodCallChoice to Castor as a choice group of eight child elements rather than
 * as an element of its own. For each alternative the constructor builds an XMLFieldDescriptorImpl
 * naming the XML element and an anonymous XMLFieldHandler. The handler reads or writes the
 * matching ObjectMethodCallChoice property and creates an empty instance for unmarshalling. A
 * FieldValidator with minOccurs 1 is attached, and the descriptor is registered both as a field
 * and as a sequence element. ObjectMethodCallItemDescriptor attaches an instance of this class to
 * its container field, which places these elements directly inside an objectMethodCall element.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ObjectMethodCallChoice.
 */
public class ObjectMethodCallChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ObjectMethodCallChoiceDescriptor() {
		super();
		// This is false, and the XML name is never assigned, so the group contributes no wrapping
		// element, only its alternatives.
		_elementDefinition = false;

		//-- set grouping compositor
		setCompositorAsChoice();
		// The three locals are reused by every alternative below, and each block overwrites them,
		// so a block must be done with desc before the next one starts.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _objectMethodCallParam
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ObjectMethodCallParam.class, "_objectMethodCallParam", "objectMethodCallParam", org.exolab.castor.xml.NodeType.Element);
		// The handlers do nothing besides casting: getValue returns the current property, and a
		// value of the wrong type makes the cast in setValue fail.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				// A null result means this alternative is empty for the given instance.
				return target.getObjectMethodCallParam();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					// This is the path unmarshalling uses to store the filled object; it replaces
					// any earlier value in this slot.
					target.setObjectMethodCallParam( (com.melsania.config.rules.ObjectMethodCallParam) value);
				} catch (java.lang.Exception ex) {
					// Any failure in the cast or setter, such as a ClassCastException, is rethrown
					// as IllegalStateException carrying only the original exception's toString
					// text, not the exception itself as cause.
					throw new IllegalStateException(ex.toString());
				}
			}
			// Used when an objectMethodCallParam element is unmarshalled; the parent argument is
			// ignored, and a fresh empty object is returned for Castor to fill and then hand to
			// setValue.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ObjectMethodCallParam();
			}
		};
		// The schema type is the fully qualified Java class name, matching the class passed to the
		// descriptor's constructor.
		desc.setSchemaType("com.melsania.config.rules.ObjectMethodCallParam");
		desc.setHandler(handler);
		// All eight alternatives get the same settings: required, single-valued, and minOccurs 1
		// below.
		desc.setRequired(true);
		// Single-valued: the slot holds one object, unlike the items list in
		// ObjectMethodCallDescriptor.
		desc.setMultivalued(false);
		// addFieldDescriptor makes the field known to Castor by its element name;
		// addSequenceElement also records it in the group's ordered element list, in the order the
		// blocks appear in this constructor.
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _objectMethodCallParam
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Only the minimum is set on this validator.
		fieldValidator.setMinOccurs(1);
		// Attaching the validator to desc ties it to this alternative only; the next block builds
		// its own.
		desc.setValidator(fieldValidator);
		//-- _objectVariable
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ObjectVariable.class, "_objectVariable", "objectVariable", org.exolab.castor.xml.NodeType.Element);
		// The objectVariable alternative follows the same pattern, bound to getObjectVariable and
		// setObjectVariable, with a new ObjectVariable for unmarshalling.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getObjectVariable();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setObjectVariable( (com.melsania.config.rules.ObjectVariable) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ObjectVariable();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ObjectVariable");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _objectVariable
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _objectMethodCall
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ObjectMethodCall.class, "_objectMethodCall", "objectMethodCall", org.exolab.castor.xml.NodeType.Element);
		// In the objectMethodCall alternative, newInstance creates an ObjectMethodCall, which
		// Castor then reads through ObjectMethodCallDescriptor. That descriptor reuses
		// ObjectMethodCallItemDescriptor and this class, so calls nest as deeply as the XML does.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getObjectMethodCall();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setObjectMethodCall( (com.melsania.config.rules.ObjectMethodCall) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ObjectMethodCall();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ObjectMethodCall");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _objectMethodCall
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _xmlNodeValue
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XmlNodeValue.class, "_xmlNodeValue", "xmlNodeValue", org.exolab.castor.xml.NodeType.Element);
		// The xmlNodeValue alternative, bound to the XmlNodeValue property, with the same required
		// settings.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getXmlNodeValue();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setXmlNodeValue( (com.melsania.config.rules.XmlNodeValue) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.XmlNodeValue();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.XmlNodeValue");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _xmlNodeValue
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _xmlNodeCount
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XmlNodeCount.class, "_xmlNodeCount", "xmlNodeCount", org.exolab.castor.xml.NodeType.Element);
		// The xmlNodeCount alternative, bound to the XmlNodeCount property, with the same required
		// settings.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getXmlNodeCount();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setXmlNodeCount( (com.melsania.config.rules.XmlNodeCount) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.XmlNodeCount();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.XmlNodeCount");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _xmlNodeCount
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _constant
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Constant.class, "_constant", "constant", org.exolab.castor.xml.NodeType.Element);
		// The constant alternative, bound to the Constant property, with the same required
		// settings.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getConstant();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setConstant( (com.melsania.config.rules.Constant) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Constant();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Constant");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _constant
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _ruleFunction
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.RuleFunction.class, "_ruleFunction", "ruleFunction", org.exolab.castor.xml.NodeType.Element);
		// The ruleFunction alternative, bound to the RuleFunction property, with the same required
		// settings.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getRuleFunction();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setRuleFunction( (com.melsania.config.rules.RuleFunction) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.RuleFunction();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.RuleFunction");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _ruleFunction
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _mathExp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.MathExp.class, "_mathExp", "mathExp", org.exolab.castor.xml.NodeType.Element);
		// The mathExp alternative is registered last and so comes last in the group's element
		// order.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
				return target.getMathExp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ObjectMethodCallChoice target = (ObjectMethodCallChoice) object;
					target.setMathExp( (com.melsania.config.rules.MathExp) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.MathExp();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.MathExp");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _mathExp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	/**
	 * No access mode is declared for this class; the method returns null.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * _identity is never assigned, so the class has no identity field and this returns null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	/**
	 * Names the class that every handler above casts to; it must stay in step with those casts.
	 */
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.ObjectMethodCallChoice.class;
	}

	/**
	 * _nsPrefix and _nsURI are never assigned, so both getters return null and this descriptor
	 * gives the elements no namespace.
	 */
	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returns the descriptor itself, so a Validator checks a choice instance against the field
	 * validators registered above.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	/**
	 * Returns null, since _xmlName is never set in this class.
	 */
	public java.lang.String getXMLName() {
		return _xmlName;
	}

	/**
	 * Returns false, which matches the missing XML name: this describes a group, not an element.
	 */
	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
