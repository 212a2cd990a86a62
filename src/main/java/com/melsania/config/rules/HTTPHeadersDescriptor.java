package com.melsania.config.rules;

/**
 * Castor XML class descriptor for HTTPHeaders.
 */
public class HTTPHeadersDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	private java.lang.String nsPrefix;

	/**
	 * nsURI and nsPrefix are never assigned, so both are null and HTTPHeaders is mapped without a
	 * namespace.
	 */
	private java.lang.String nsURI;

	private java.lang.String xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor identity;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public HTTPHeadersDescriptor() {
		super();
		xmlName = "HTTPHeaders";

		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;

		// -- initialize element descriptors

		// -- _HTTPHeaderList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
				HTTPHeader.class, "_HTTPHeaderList", "HTTPHeader",
				org.exolab.castor.xml.NodeType.Element);
		// getValue hands Castor the whole header array. setValue is called once per HTTPHeader
		// child element and appends that element.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue(java.lang.Object object)
					throws IllegalStateException {
				HTTPHeaders target = (HTTPHeaders) object;
				return target.getHTTPHeader();
			}

			public void setValue(java.lang.Object object,
					java.lang.Object value) throws IllegalStateException,
					IllegalArgumentException {
				try {
					HTTPHeaders target = (HTTPHeaders) object;
					target.addHTTPHeader((HTTPHeader) value);
				} catch (java.lang.Exception ex) {
					// Any failure, including a wrong value type, is rethrown as
					// IllegalStateException carrying only the original exception's text.
					throw new IllegalStateException(ex.toString());
				}
			}

			// Castor fills this fresh HTTPHeader from each child element before passing it to
			// setValue.
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new HTTPHeader();
			}
		};
		desc.setHandler(handler);
		// Marks HTTPHeader as a repeatable child element.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);

		// -- validation code for: _HTTPHeaderList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		{ // -- local scope
			// Zero HTTPHeader children is valid, and no maximum is set.
			fieldValidator.setMinOccurs(0);
			desc.setValidator(fieldValidator);
		}
	}

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * Method getAccessMode.
	 * 
	 * @return the access mode specified for this class.
	 */
	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	} // -- org.exolab.castor.mapping.AccessMode getAccessMode()

	/**
	 * Method getExtends.
	 * 
	 * @return the extended XMLClassDescriptor
	 */
	public org.exolab.castor.mapping.ClassDescriptor getExtends() {
		return null;
	} // -- org.exolab.castor.mapping.ClassDescriptor getExtends()

	/**
	 * Method getIdentity.
	 * 
	 * @return the identity FieldDescriptor
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return identity;
	} // -- org.exolab.castor.mapping.FieldDescriptor getIdentity()

	/**
	 * Method getJavaClass.
	 * 
	 * @return the Class that this descriptor describes.
	 */
	public java.lang.Class getJavaClass() {
		return HTTPHeaders.class;
	} // -- java.lang.Class getJavaClass()

	/**
	 * Method getNameSpacePrefix.
	 * 
	 * @return the namespace prefix to use when marshaling as XML.
	 */
	public java.lang.String getNameSpacePrefix() {
		return nsPrefix;
	} // -- java.lang.String getNameSpacePrefix()

	/**
	 * Method getNameSpaceURI.
	 * 
	 * @return the namespace URI used when marshaling and unmarshaling as XML.
	 */
	public java.lang.String getNameSpaceURI() {
		return nsURI;
	} // -- java.lang.String getNameSpaceURI()

	/**
	 * Method getValidator.
	 * 
	 * @return a specific validator for the class described by this
	 *         ClassDescriptor.
	 */
	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor serves as its own type validator.
		return this;
	} // -- org.exolab.castor.xml.TypeValidator getValidator()

	/**
	 * Method getXMLName.
	 * 
	 * @return the XML Name for the Class being described.
	 */
	public java.lang.String getXMLName() {
		return xmlName;
	} // -- java.lang.String getXMLName()
}
