/*
 * Tells Castor how a Web object maps to XML: an element named Web that holds a sequence of WebURL
 * string elements, of which at least one is required. The handler built in the constructor is how
 * Castor reaches the object: it reads the list through getWebURL and adds one string per element
 * through addWebURL. Namespace, identity and access mode are never set, so their getters return
 * null.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Web.
 */
public class WebDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public WebDescriptor() {
		super();
		_xmlName = "Web";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _webURLList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_webURLList", "WebURL", org.exolab.castor.xml.NodeType.Element);
		// Each WebURL value is a plain string rather than an object for Castor to create and fill,
		// which is why newInstance below returns null.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Web target = (Web) object;
				return target.getWebURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Web target = (Web) object;
					// Castor calls this once per WebURL element, so values are appended in
					// document order.
					target.addWebURL( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Web target = (Web) object;
					// Clears every address in one step, which leaves the object with no WebURL
					// values.
					target.removeAllWebURL();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("string");
		desc.setHandler(handler);
		desc.setRequired(true);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _webURLList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Together with setRequired above, this makes a Web with no addresses fail validate(), and
		// isValid() then returns false.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Web.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor acts as its own type validator and applies the field validators set up in the
	 * constructor.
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
