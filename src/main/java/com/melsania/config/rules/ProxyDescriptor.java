/*
 * Maps Proxy to an XML element named Proxy whose four fields are all attributes: ProxyHost,
 * ProxyPort, ProxyUsername and ProxyPassword. No child elements are registered and no compositor
 * is set. Each attribute gets an anonymous handler over the Proxy getters and setters. The String
 * handlers pass values straight through, while the port handler converts between int and Integer
 * and uses the has flag to mark absence. Handler failures are rethrown as IllegalStateException
 * carrying only the cause's text.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Proxy.
 */
public class ProxyDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ProxyDescriptor() {
		super();
		_xmlName = "Proxy";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _proxyHost
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_proxyHost", "ProxyHost", org.exolab.castor.xml.NodeType.Attribute);
		// Marks the String field immutable for Castor, matching newInstance returning null below.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Proxy target = (Proxy) object;
				return target.getProxyHost();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Proxy target = (Proxy) object;
					// A value that is not a String fails the cast and is rethrown as
					// IllegalStateException.
					target.setProxyHost( (java.lang.String) value);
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

		//-- validation code for: _proxyHost
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _proxyPort
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_proxyPort", "ProxyPort", org.exolab.castor.xml.NodeType.Attribute);
		// getValue returns null while no port is set. For example, after setProxyPort(8080) it
		// returns an Integer holding 8080.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Proxy target = (Proxy) object;
				if (!target.hasProxyPort()) { return null; }
				return new java.lang.Integer(target.getProxyPort());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Proxy target = (Proxy) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null value clears the has flag, but _proxyPort keeps its old number.
						target.deleteProxyPort();
						return;
					}
					// A value that is not an Integer throws ClassCastException, which the catch
					// below wraps.
					target.setProxyPort( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _proxyPort
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// None of the four attributes gets a minimum occurrence or a setRequired call, unlike the
		// attributes in RangeDescriptor.
		desc.setValidator(fieldValidator);
		//-- _proxyUsername
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_proxyUsername", "ProxyUsername", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Proxy target = (Proxy) object;
				return target.getProxyUsername();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Proxy target = (Proxy) object;
					target.setProxyUsername( (java.lang.String) value);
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

		//-- validation code for: _proxyUsername
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _proxyPassword
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_proxyPassword", "ProxyPassword", org.exolab.castor.xml.NodeType.Attribute);
		// Same pattern as ProxyHost, applied to the ProxyPassword attribute.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Proxy target = (Proxy) object;
				return target.getProxyPassword();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Proxy target = (Proxy) object;
					target.setProxyPassword( (java.lang.String) value);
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

		//-- validation code for: _proxyPassword
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Proxy.class;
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
