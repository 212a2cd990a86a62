/*
 * Maps DowntimeConfiguration to an element named DowntimeConfiguration that holds, in sequence, a
 * MessageIrresponsive and a MessageTimeouts child element and no attributes. Each child has a
 * single-valued field descriptor. Its handler reads the property when writing; when reading,
 * newInstance supplies an empty object for Castor to fill, and setValue then stores it. Both
 * children are registered with addSequenceElement after the sequence compositor is set, so they
 * are declared in that order.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of DowntimeConfiguration.
 */
public class DowntimeConfigurationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public DowntimeConfigurationDescriptor() {
		super();
		_xmlName = "DowntimeConfiguration";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// Only element descriptors follow; the attribute section is empty, so a
		// DowntimeConfiguration element takes no attributes.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _messageIrresponsive
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.MessageIrresponsive.class, "_messageIrresponsive", "MessageIrresponsive", org.exolab.castor.xml.NodeType.Element);
		// getValue returns null when no MessageIrresponsive is set. setValue casts and stores the
		// parsed child, and wraps any failure in an IllegalStateException that carries only the
		// cause's text.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				DowntimeConfiguration target = (DowntimeConfiguration) object;
				return target.getMessageIrresponsive();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					DowntimeConfiguration target = (DowntimeConfiguration) object;
					target.setMessageIrresponsive( (com.melsania.config.rules.MessageIrresponsive) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Castor fills this new, empty MessageIrresponsive from the child element's
				// content and then passes it to setValue.
				return new com.melsania.config.rules.MessageIrresponsive();
			}
		};
		// The schema type here is the full class name, unlike the string and int attributes
		// elsewhere, because the child is a mapped class rather than a simple value.
		desc.setSchemaType("com.melsania.config.rules.MessageIrresponsive");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered first, so MessageIrresponsive comes before MessageTimeouts in the sequence.
		addSequenceElement(desc);

		//-- validation code for: _messageIrresponsive
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No occurrence limits are set on this validator, so whether the child is required depends
		// on the FieldValidator's defaults.
		desc.setValidator(fieldValidator);
		//-- _messageTimeouts
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.MessageTimeouts.class, "_messageTimeouts", "MessageTimeouts", org.exolab.castor.xml.NodeType.Element);
		// Same pattern as the MessageIrresponsive handler above, for the MessageTimeouts property.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				DowntimeConfiguration target = (DowntimeConfiguration) object;
				return target.getMessageTimeouts();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					DowntimeConfiguration target = (DowntimeConfiguration) object;
					target.setMessageTimeouts( (com.melsania.config.rules.MessageTimeouts) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Supplies the empty MessageTimeouts that Castor fills from the child element
				// before calling setValue.
				return new com.melsania.config.rules.MessageTimeouts();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.MessageTimeouts");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Added after MessageIrresponsive, so it is the second element of the sequence.
		addSequenceElement(desc);

		//-- validation code for: _messageTimeouts
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.DowntimeConfiguration.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returning the descriptor itself lets Validator.validate on a DowntimeConfiguration apply the
	 * two field validators set in the constructor.
	 */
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
