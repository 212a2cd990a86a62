package com.melsania.config.rules;

/**
 * Class TransportDetailsDescriptor.
 */
public class TransportDetailsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private java.lang.String nsPrefix;

	/**
	 * nsPrefix and nsURI are never assigned, so both getters return null and the element carries
	 * no namespace.
	 */
	private java.lang.String nsURI;

	private java.lang.String xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public TransportDetailsDescriptor() {
		super();
		// Castor uses this element name for TransportDetails when marshalling and matches it when
		// unmarshalling.
		this.xmlName = "TransportDetails";

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		// Children form a choice. With only one field described, HTTPHeaders is the only child
		// allowed.
		setCompositorAsChoice();

		// -- _HTTPHeaders
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.HTTPHeaders.class, "_HTTPHeaders", "HTTPHeaders",
				org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			@Override
			public Object getValue(final java.lang.Object object) throws IllegalStateException {
				final TransportDetails target = (TransportDetails) object;
				return target.getHTTPHeaders();
			}

			@Override
			public void setValue(final java.lang.Object object, final java.lang.Object value) throws IllegalStateException, IllegalArgumentException {
				try {
					final TransportDetails target = (TransportDetails) object;
					target.setHTTPHeaders((com.melsania.config.rules.HTTPHeaders) value);
				} catch (final java.lang.Exception ex) {
					// Any failure, including a value that is not HTTPHeaders, becomes an
					// IllegalStateException. Only the original exception's text is kept.
					throw new IllegalStateException(ex.toString());
				}
			}

			@Override
			public java.lang.Object newInstance(final java.lang.Object parent) {
				// Castor fills this empty instance from the HTTPHeaders element while
				// unmarshalling.
				return new com.melsania.config.rules.HTTPHeaders();
			}
		};
		desc.setHandler(handler);
		// A single HTTPHeaders element maps to the one field. It is not collected into a list.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		// -- validation code for: _HTTPHeaders
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// The validator is created with no occurrence limits set on it.
		desc.setValidator(fieldValidator);
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	@Override
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		// No access mode is declared for this class.
		return null;
	}

	/**
	 * Method getExtends.
	 * 
	 * @return the extended descriptor
	 */
	@Override
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		// No parent descriptor exists, so every mapped field of TransportDetails is declared in
		// this constructor.
		return null;
	}

	/**
	 * Method getIdentity.
	 * 
	 * @return the identity descriptor
	 */
	@Override
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// identity is never assigned in this class, so this returns null.
		return identity;
	}

	/**
	 * Method getJavaClass.
	 * 
	 * @return the Java class represented by this descriptor.
	 */
	@Override
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.TransportDetails.class;
	}

	/**
	 * Method getNameSpacePrefix.
	 * 
	 * @return the namespace prefix to use when marshaling as XML.
	 */
	@Override
	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	}

	/**
	 * Method getNameSpaceURI.
	 * 
	 * @return the namespace URI used when marshaling and
	 * unmarshaling as XML.
	 */
	@Override
	public java.lang.String getNameSpaceURI() {
		return nsURI;
	}

	/**
	 * Method getValidator.
	 * 
	 * @return a specific validator for the class described by this
	 * ClassDescriptor.
	 */
	@Override
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself serves as the type validator that Validator.validate uses for
		// TransportDetails.
		return this;
	}

	/**
	 * Method getXMLName.
	 * 
	 * @return the XML Name for the Class being described.
	 */
	@Override
	public java.lang.String getXMLName() {
		return xmlName;
	}
}
