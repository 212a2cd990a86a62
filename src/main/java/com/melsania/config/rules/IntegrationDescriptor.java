/*
 * Describes to Castor how Integration maps to XML: an Integration element with an XDistURL
 * attribute and the child elements XLocation and XHotel, in that order. The constructor builds one
 * field descriptor per property, each with an anonymous handler that calls Integration's getter
 * and setter. Children are also registered as sequence elements, and the order of those calls
 * fixes their order in the XML. For child elements, the handler's newInstance supplies an empty
 * object for Castor to fill before it hands that object to setValue.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Integration.
 */
public class IntegrationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public IntegrationDescriptor() {
		super();
		_xmlName = "Integration";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _XDistURL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_XDistURL", "XDistURL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Integration target = (Integration) object;
				return target.getXDistURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Integration target = (Integration) object;
					target.setXDistURL( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Any failure, such as a value of the wrong type, becomes an
					// IllegalStateException that keeps only the text of the cause.
					throw new IllegalStateException(ex.toString());
				}
			}
			// Returns null because the attribute value arrives as a String through setValue.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _XDistURL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _XLocation
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XLocation.class, "_XLocation", "XLocation", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Integration target = (Integration) object;
				return target.getXLocation();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Integration target = (Integration) object;
					target.setXLocation( (com.melsania.config.rules.XLocation) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Castor fills this fresh XLocation from the element's content and then passes it
				// to setValue.
				return new com.melsania.config.rules.XLocation();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.XLocation");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered before XHotel, so XLocation must come first inside Integration; swapping the
		// two addSequenceElement calls would swap the order Castor expects.
		addSequenceElement(desc);

		//-- validation code for: _XLocation
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _XHotel
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.XHotel.class, "_XHotel", "XHotel", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Integration target = (Integration) object;
				return target.getXHotel();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Integration target = (Integration) object;
					target.setXHotel( (com.melsania.config.rules.XHotel) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Like XLocation, a fresh XHotel is filled from the element before it is stored
				// through setXHotel.
				return new com.melsania.config.rules.XHotel();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.XHotel");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered last, so XHotel must follow XLocation in the XML.
		addSequenceElement(desc);

		//-- validation code for: _XHotel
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
		return com.melsania.config.rules.Integration.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor is its own type validator and applies the field validators attached above.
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
