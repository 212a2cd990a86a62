/*
 * Describes to Castor how JavaConnector maps to XML: a JavaConnector element with a JavaClassName
 * attribute and zero or more JavaParameter child elements. Each field descriptor has an anonymous
 * handler that calls the matching JavaConnector methods. For the list, the handler writes by
 * appending one entry per element, clears through resetValue, and reads back the whole array.
 * newInstance creates each JavaParameter that Castor fills from its element before passing it to
 * setValue.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of JavaConnector.
 */
public class JavaConnectorDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public JavaConnectorDescriptor() {
		super();
		_xmlName = "JavaConnector";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _javaClassName
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_javaClassName", "JavaClassName", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				JavaConnector target = (JavaConnector) object;
				return target.getJavaClassName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					JavaConnector target = (JavaConnector) object;
					target.setJavaClassName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Failures, such as a non-String value, become IllegalStateException with only
					// the cause's text.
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

		//-- validation code for: _javaClassName
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _javaParameterList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.JavaParameter.class, "_javaParameterList", "JavaParameter", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				JavaConnector target = (JavaConnector) object;
				// Returns a fresh array from getJavaParameter(), which Castor walks to write one
				// JavaParameter element per entry.
				return target.getJavaParameter();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					JavaConnector target = (JavaConnector) object;
					// Appends rather than replaces: Castor calls this once per element, so three
					// JavaParameter elements produce three appends in document order.
					target.addJavaParameter( (com.melsania.config.rules.JavaParameter) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					JavaConnector target = (JavaConnector) object;
					// Empties the list so that values from a later read do not add to entries
					// already present.
					target.removeAllJavaParameter();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Each JavaParameter element starts as a new empty object that Castor fills from
				// the element's attributes.
				return new com.melsania.config.rules.JavaParameter();
			}
		};
		// The schema type "list", together with the component type, makes Castor treat the field
		// as a collection of JavaParameter.
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.JavaParameter");
		desc.setHandler(handler);
		// Multivalued lets Castor call setValue repeatedly for this field instead of replacing a
		// single value.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _javaParameterList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero lets a JavaConnector with no JavaParameter elements pass validation;
		// no maximum is set here.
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
		return com.melsania.config.rules.JavaConnector.class;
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
