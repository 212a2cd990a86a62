/*
 * Maps MATIPConnector to a MATIPConnector element whose data is carried entirely in the attributes
 * H1, H2, A1, A2, TA and AgentSine; no element descriptors are registered. Each int attribute has
 * a handler that uses the has-flag to return null when the value is unset, so the attribute is
 * left out. The same handler maps a null value back to the delete method when setting. None of the
 * six attributes is marked required.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of MATIPConnector.
 */
public class MATIPConnectorDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * True, because this class describes an element of its own, unlike the choice group
	 * descriptor.
	 */
	private boolean _elementDefinition;

	/**
	 * _nsPrefix and _nsURI are never assigned, so the element has no namespace; _identity likewise
	 * stays null.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public MATIPConnectorDescriptor() {
		super();
		// This element name is used for both marshalling and unmarshalling and must match exactly,
		// including case.
		_xmlName = "MATIPConnector";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _h1
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_h1", "H1", org.exolab.castor.xml.NodeType.Attribute);
		// The field is described with Integer.TYPE, so values pass through the handler boxed as
		// Integer.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MATIPConnector target = (MATIPConnector) object;
				// An unset H1 gives null instead of the stored value or the default 0, so the
				// marshaller writes no H1 attribute.
				if (!target.hasH1()) { return null; }
				return new java.lang.Integer(target.getH1());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MATIPConnector target = (MATIPConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Clearing the flag instead of storing a number keeps hasH1 false, so a
						// later getValue returns null again.
						target.deleteH1();
						return;
					}
					// A value that is not an Integer throws a ClassCastException here, which the
					// catch turns into an IllegalStateException.
					target.setH1( ((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null because an int attribute has no object to build; the converted value
			// goes straight to setValue.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Schema type int tells Castor to convert the attribute text to an Integer before setValue
		// is called.
		desc.setSchemaType("int");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _h1
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum occurrence is set here and the field is not marked required, so H1 is
		// optional.
		desc.setValidator(fieldValidator);
		//-- _h2
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_h2", "H2", org.exolab.castor.xml.NodeType.Attribute);
		// This H2 handler, and those for A1, A2 and TA below, repeat the H1 handler exactly, each
		// bound to its own has, get, set and delete method.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MATIPConnector target = (MATIPConnector) object;
				if (!target.hasH2()) { return null; }
				return new java.lang.Integer(target.getH2());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MATIPConnector target = (MATIPConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteH2();
						return;
					}
					target.setH2( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _h2
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _a1
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_a1", "A1", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MATIPConnector target = (MATIPConnector) object;
				// Follows the same null-when-unset rule: while hasA1 is false, no A1 attribute is
				// written.
				if (!target.hasA1()) { return null; }
				return new java.lang.Integer(target.getA1());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MATIPConnector target = (MATIPConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteA1();
						return;
					}
					target.setA1( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _a1
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _a2
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_a2", "A2", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MATIPConnector target = (MATIPConnector) object;
				// While hasA2 is false, getValue returns null and A2 is left out.
				if (!target.hasA2()) { return null; }
				return new java.lang.Integer(target.getA2());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MATIPConnector target = (MATIPConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteA2();
						return;
					}
					target.setA2( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _a2
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _TA
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_TA", "TA", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MATIPConnector target = (MATIPConnector) object;
				// TA keeps its capitals in the field, accessor and attribute names, and its
				// has-flag check works like the others.
				if (!target.hasTA()) { return null; }
				return new java.lang.Integer(target.getTA());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MATIPConnector target = (MATIPConnector) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteTA();
						return;
					}
					target.setTA( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _TA
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _agentSine
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_agentSine", "AgentSine", org.exolab.castor.xml.NodeType.Attribute);
		// Marked immutable because a String value is set whole, which is also why newInstance
		// below returns null.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				MATIPConnector target = (MATIPConnector) object;
				// There is no has-flag here: a null agentSine is itself the unset state, and a
				// null value produces no attribute.
				return target.getAgentSine();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					MATIPConnector target = (MATIPConnector) object;
					// A null value simply stores null, which clears the sine; this field has no
					// delete method.
					target.setAgentSine( (java.lang.String) value);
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

		//-- validation code for: _agentSine
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Like the int attributes, AgentSine is neither required nor given a minimum count.
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * Returns null because no identity field is declared for MATIPConnector.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.MATIPConnector.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returns itself as the TypeValidator, so MATIPConnector.validate applies the field validators
	 * registered in the constructor.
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
