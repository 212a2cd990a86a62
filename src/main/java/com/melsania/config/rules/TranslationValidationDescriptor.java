/*
 * Describes to Castor XML how a TranslationValidation object maps onto a "translationValidation"
 * element. That element carries four attributes and no child elements: interval, validationXSL,
 * monitor and monitorDBURL. The constructor builds one field descriptor per attribute and pairs
 * each with an anonymous handler that reads or writes the matching property on the target object.
 * The int and boolean properties have "has" flags, so their handlers return null when a value was
 * never set. The accessor methods expose the fixed element name and the registered fields to
 * Castor's marshalling and validation.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of TranslationValidation.
 */
public class TranslationValidationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	/**
	 * Registers the attribute descriptors one at a time, reusing the desc, handler and
	 * fieldValidator locals, so each block must finish with the current desc before the next block
	 * reassigns it.
	 */
	public TranslationValidationDescriptor() {
		super();
		_xmlName = "translationValidation";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _interval
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_interval", "interval", org.exolab.castor.xml.NodeType.Attribute);
		// Boxes and unboxes the primitive int, because Castor hands values to handlers as objects.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				TranslationValidation target = (TranslationValidation) object;
				// Returns null rather than a default 0 when interval was never set, so an unset
				// value is not turned into a real number.
				if (!target.hasInterval()) { return null; }
				return new java.lang.Integer(target.getInterval());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					TranslationValidation target = (TranslationValidation) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// An argument that is not an Integer raises ClassCastException, which the
					// catch turns into IllegalStateException carrying only the message text of the
					// original.
					target.setInterval( ((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null because an attribute value is a plain value with no nested object to
			// construct.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		// Marked required, and the validator below sets minOccurs to 1, so validation expects the
		// interval attribute to be present even though the setter silently skips null.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _interval
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		// The validator is attached after addFieldDescriptor, which still takes effect because the
		// registered descriptor is this same desc object.
		desc.setValidator(fieldValidator);
		//-- _validationXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_validationXSL", "validationXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				TranslationValidation target = (TranslationValidation) object;
				// Returns the string as stored, so a null here means the attribute has no value to
				// write.
				return target.getValidationXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					TranslationValidation target = (TranslationValidation) object;
					target.setValidationXSL( (java.lang.String) value);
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

		//-- validation code for: _validationXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _monitor
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_monitor", "monitor", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				TranslationValidation target = (TranslationValidation) object;
				// Returns null when monitor is unset, so an absent attribute and an explicit false
				// stay distinct; for example, after setMonitor(false) this returns Boolean.FALSE,
				// not null.
				if (!target.hasMonitor()) { return null; }
				return (target.getMonitor() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					TranslationValidation target = (TranslationValidation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Clears the monitor value instead of storing false, so a later getValue
						// returns null again.
						target.deleteMonitor();
						return;
					}
					target.setMonitor( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _monitor
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// An empty FieldValidator adds no occurrence limits, leaving monitor optional.
		desc.setValidator(fieldValidator);
		//-- _monitorDBURL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_monitorDBURL", "monitorDBURL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				TranslationValidation target = (TranslationValidation) object;
				return target.getMonitorDBURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					TranslationValidation target = (TranslationValidation) object;
					target.setMonitorDBURL( (java.lang.String) value);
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

		//-- validation code for: _monitorDBURL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	/**
	 * Returns null, so this descriptor specifies no access mode.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * _identity is never assigned in this class, so this returns null and no attribute acts as an
	 * identity field.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.TranslationValidation.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor serves as its own type validator and checks objects against the field
	 * validators registered in the constructor.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	/**
	 * True as set in the constructor, marking this descriptor as defining a whole element.
	 */
	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
