/*
 * Tells the Castor XML framework how a ServiceProviderManager object maps to an element of that
 * name. The constructor registers three attribute descriptors: ServerTimeout, ThreadCount and
 * Name. Each comes with an anonymous handler that calls the object's accessors. ServerTimeout and
 * ThreadCount are primitive ints marked required, and their handlers use the object's has-methods
 * to tell an unset value from zero. Name is an optional string.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of ServiceProviderManager.
 */
public class ServiceProviderManagerDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ServiceProviderManagerDescriptor() {
		super();
		_xmlName = "ServiceProviderManager";
		_elementDefinition = true;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _serverTimeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_serverTimeout", "ServerTimeout", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ServiceProviderManager target = (ServiceProviderManager) object;
				// When the value was never set, this returns null instead of the int default of 0,
				// so an unset timeout is not written out as "0".
				if (!target.hasServerTimeout()) { return null; }
				// The int is boxed because the handler interface works only with Objects.
				return new java.lang.Integer(target.getServerTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ServiceProviderManager target = (ServiceProviderManager) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					// The cast assumes Castor has already turned the attribute text into an
					// Integer. Any other type throws ClassCastException, which the catch below
					// turns into an IllegalStateException.
					target.setServerTimeout( ((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					// Only the exception's text is kept; the original is not attached as the
					// cause.
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("int");
		desc.setHandler(handler);
		// Marking the field required means validating an object whose timeout was never set fails,
		// because getValue then returns null.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _serverTimeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum occurrence of 1 backs the required flag, so the attribute must appear exactly
		// once.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _threadCount
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_threadCount", "ThreadCount", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ServiceProviderManager target = (ServiceProviderManager) object;
				// hasThreadCount tells an unset count from a real 0. For example, after
				// setThreadCount(0), has is true and the attribute is written as "0".
				if (!target.hasThreadCount()) { return null; }
				return new java.lang.Integer(target.getThreadCount());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ServiceProviderManager target = (ServiceProviderManager) object;
					// ignore null values for non optional primitives
					if (value == null) { return; }

					target.setThreadCount( ((java.lang.Integer) value).intValue());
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
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _threadCount
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// ThreadCount is required in the same way as ServerTimeout.
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				ServiceProviderManager target = (ServiceProviderManager) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					ServiceProviderManager target = (ServiceProviderManager) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// Name has neither setRequired nor a minimum occurrence, so it is the one optional
		// attribute here.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	/**
	 * _identity is never assigned, so this always returns null.
	 */
	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.ServiceProviderManager.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor serves as its own TypeValidator.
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
