/*
 * Maps MessageTimeouts to an element with a required Enabled attribute and a sequence of child
 * elements. The sequence is one LargeSampleWindow, one SmallSampleWindow, then any number of Range
 * elements. The compositor is set to sequence first, and addSequenceElement is called in that same
 * order, so the order of those calls fixes the child order. Element handlers hand Castor a new
 * child bean through newInstance, and Castor fills it and passes it to setValue. The Range handler
 * appends one Range per element, returns the list as an array for marshalling, and empties it
 * through resetValue.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of MessageTimeouts.
 */
public class MessageTimeoutsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Never assigned, so getIdentity returns null.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public MessageTimeoutsDescriptor() {
		super();
		_xmlName = "MessageTimeouts";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _enabled
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_enabled", "Enabled", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageTimeouts target = (MessageTimeouts) object;
				// An unset flag gives null, so Enabled is left out. A flag set to false gives
				// Boolean.FALSE, and the attribute is written.
				if (!target.hasEnabled()) { return null; }
				return (target.getEnabled() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageTimeouts target = (MessageTimeouts) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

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
		// Required with a minimum occurrence of one, so a MessageTimeouts without Enabled is
		// expected to fail validation.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _enabled
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _largeSampleWindow
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.LargeSampleWindow.class, "_largeSampleWindow", "LargeSampleWindow", org.exolab.castor.xml.NodeType.Element);
		// Unlike the attribute handlers, this one builds a real child object in newInstance.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageTimeouts target = (MessageTimeouts) object;
				return target.getLargeSampleWindow();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageTimeouts target = (MessageTimeouts) object;
					target.setLargeSampleWindow( (com.melsania.config.rules.LargeSampleWindow) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Hands Castor an empty LargeSampleWindow to populate from the child element;
				// setValue then stores it on the target.
				return new com.melsania.config.rules.LargeSampleWindow();
			}
		};
		// Names the bean class as the schema type for this complex child.
		desc.setSchemaType("com.melsania.config.rules.LargeSampleWindow");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// First in the sequence; moving this call after the SmallSampleWindow one would change the
		// expected element order.
		addSequenceElement(desc);

		//-- validation code for: _largeSampleWindow
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _smallSampleWindow
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SmallSampleWindow.class, "_smallSampleWindow", "SmallSampleWindow", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageTimeouts target = (MessageTimeouts) object;
				return target.getSmallSampleWindow();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageTimeouts target = (MessageTimeouts) object;
					target.setSmallSampleWindow( (com.melsania.config.rules.SmallSampleWindow) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.SmallSampleWindow();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.SmallSampleWindow");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Second in the sequence, after LargeSampleWindow and before any Range.
		addSequenceElement(desc);

		//-- validation code for: _smallSampleWindow
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _rangeList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Range.class, "_rangeList", "Range", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MessageTimeouts target = (MessageTimeouts) object;
				// Returns the whole list as a Range[] copy, one entry for each Range element to
				// write.
				return target.getRange();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MessageTimeouts target = (MessageTimeouts) object;
					// Each unmarshalled Range arrives singly and is appended, so document order
					// becomes list order.
					target.addRange( (com.melsania.config.rules.Range) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Empties the list through removeAllRange when Castor resets this field.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					MessageTimeouts target = (MessageTimeouts) object;
					target.removeAllRange();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Range();
			}
		};
		// The list collection type with component type Range marks the field as holding many Range
		// beans.
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Range");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Last in the sequence, so Range elements come after both sample windows.
		addSequenceElement(desc);

		//-- validation code for: _rangeList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Minimum zero and no maximum set: an element with no Range children is accepted and
		// leaves the list empty.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// Null means no access mode is declared for this mapping.
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.MessageTimeouts.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself acts as the TypeValidator for MessageTimeouts.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
