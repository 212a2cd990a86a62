/*
 * Maps Parameters to a Parameters element that holds a sequence of zero or more ParameterValue
 * children and no attributes. The constructor sets a sequence compositor, then registers one
 * multivalued list descriptor. Castor drives its handler: newInstance supplies an empty
 * ParameterValue for each child, setValue appends it, resetValue clears the list, and getValue
 * returns the current entries as an array.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Parameters.
 */
public class ParametersDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ParametersDescriptor() {
		super();
		_xmlName = "Parameters";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _parameterValueList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ParameterValue.class, "_parameterValueList", "ParameterValue", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Parameters target = (Parameters) object;
				// Returns a fresh array built from the Vector, so Castor iterates a copy when
				// writing the children.
				return target.getParameterValue();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Parameters target = (Parameters) object;
					// Appends one child per call rather than replacing the list. resetValue is the
					// way to empty the list when the whole collection must be replaced.
					target.addParameterValue( (com.melsania.config.rules.ParameterValue) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Parameters target = (Parameters) object;
					target.removeAllParameterValue();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Unlike the attribute handlers, this returns a new, empty ParameterValue, which
				// Castor fills from the child element before passing it to setValue.
				return new com.melsania.config.rules.ParameterValue();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.ParameterValue");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Enrols the list descriptor in the sequence compositor set at the start of the
		// constructor, so the children are handled in declared order.
		addSequenceElement(desc);

		//-- validation code for: _parameterValueList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero means an element with no ParameterValue children passes validation. No
		// maximum is set here.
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
		return com.melsania.config.rules.Parameters.class;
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
