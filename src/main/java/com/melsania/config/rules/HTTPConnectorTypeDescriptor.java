/*
 * Describes to Castor how HTTPConnectorType maps to XML as a type, not an element. It has six
 * attributes: ContentType and ContentLanguage are strings, and UsesCache, DoOutput, DoInput and
 * AllowRedirect are booleans. Each attribute gets a handler that moves values between Castor and
 * the object's accessors, and a FieldValidator with no limits set. The boolean handlers use the
 * has and delete accessors, so an attribute that was never set stays absent instead of being
 * written as false. HTTPConnectorDescriptor builds on this descriptor for the HTTPConnector
 * element.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of HTTPConnectorType.
 */
public class HTTPConnectorTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public HTTPConnectorTypeDescriptor() {
		super();
		_xmlName = "HTTPConnectorType";
		// False: HTTPConnectorType is described as a type used by other elements, and
		// HTTPConnectorDescriptor supplies the element name.
		_elementDefinition = false;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _contentType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_contentType", "ContentType", org.exolab.castor.xml.NodeType.Attribute);
		// The String is immutable, so Castor replaces the whole value through setValue.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				// Handlers cast to HTTPConnectorType, so they work on any subclass such as
				// HTTPConnector.
				HTTPConnectorType target = (HTTPConnectorType) object;
				return target.getContentType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					HTTPConnectorType target = (HTTPConnectorType) object;
					target.setContentType( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Failures such as a non-String value are rethrown as IllegalStateException
					// holding only the cause's text.
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		// Single-valued: at most one ContentType attribute.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _contentType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No occurrence limits are set, so ContentType may be missing and still validate.
		desc.setValidator(fieldValidator);
		//-- _contentLanguage
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_contentLanguage", "ContentLanguage", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				HTTPConnectorType target = (HTTPConnectorType) object;
				return target.getContentLanguage();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					HTTPConnectorType target = (HTTPConnectorType) object;
					target.setContentLanguage( (java.lang.String) value);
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

		//-- validation code for: _contentLanguage
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// ContentLanguage likewise has no limits, so it is optional.
		desc.setValidator(fieldValidator);
		//-- _usesCache
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_usesCache", "UsesCache", org.exolab.castor.xml.NodeType.Attribute);
		// The field is typed as primitive boolean, which has no null, so presence is tracked
		// through hasUsesCache and deleteUsesCache.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				HTTPConnectorType target = (HTTPConnectorType) object;
				// If UsesCache was never set, null is returned so Castor writes no attribute. For
				// example, a connector with only setDoInput(true) called marshals DoInput as true
				// and no UsesCache at all.
				if (!target.hasUsesCache()) { return null; }
				// Boxes through the shared Boolean.TRUE and Boolean.FALSE constants rather than
				// allocating.
				return (target.getUsesCache() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					HTTPConnectorType target = (HTTPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null value clears the has-flag through deleteUsesCache, so the
						// attribute counts as absent again rather than false.
						target.deleteUsesCache();
						return;
					}
					// Unboxing casts to Boolean, so a non-Boolean value throws ClassCastException,
					// which the catch turns into IllegalStateException.
					target.setUsesCache( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					// This catch also covers a failure inside setUsesCache or deleteUsesCache,
					// reported as IllegalStateException.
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

		//-- validation code for: _usesCache
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No limits are set for UsesCache, so it is optional.
		desc.setValidator(fieldValidator);
		//-- _doOutput
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_doOutput", "DoOutput", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				HTTPConnectorType target = (HTTPConnectorType) object;
				// Same presence rule as UsesCache: an unset DoOutput yields null and is left out
				// of the XML.
				if (!target.hasDoOutput()) { return null; }
				return (target.getDoOutput() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					HTTPConnectorType target = (HTTPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Null clears DoOutput through deleteDoOutput instead of storing false.
						target.deleteDoOutput();
						return;
					}
					target.setDoOutput( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _doOutput
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _doInput
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_doInput", "DoInput", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				HTTPConnectorType target = (HTTPConnectorType) object;
				// An unset DoInput returns null and is not written.
				if (!target.hasDoInput()) { return null; }
				return (target.getDoInput() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					HTTPConnectorType target = (HTTPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Null clears DoInput rather than setting false.
						target.deleteDoInput();
						return;
					}
					target.setDoInput( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _doInput
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _allowRedirect
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_allowRedirect", "AllowRedirect", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				HTTPConnectorType target = (HTTPConnectorType) object;
				// An unset AllowRedirect returns null and is not written.
				if (!target.hasAllowRedirect()) { return null; }
				return (target.getAllowRedirect() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					HTTPConnectorType target = (HTTPConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// Null clears AllowRedirect rather than setting false.
						target.deleteAllowRedirect();
						return;
					}
					target.setAllowRedirect( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowRedirect
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// No identity field is assigned, so this returns null; HTTPConnectorDescriptor falls back
		// to it.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		// Returns the base class HTTPConnectorType, which this descriptor's handlers cast every
		// target to, so it serves HTTPConnector objects as well.
		return com.melsania.config.rules.HTTPConnectorType.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// Returns itself, so validation runs the field validators registered in the constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		// Returns HTTPConnectorType, the name of the type, not of an element.
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
