/*
 * Maps Cluster for Castor to an element named Cluster. The element has a string Name attribute, a
 * boolean ReadOnly attribute, and a sequence of child elements: any number of Server elements
 * followed by an optional Parameters element. Each handler reads through Cluster's getters and
 * writes through its setters. For Server, reading returns the whole array, while writing appends
 * one Server per element and a reset empties the list. No field is marked required. The remaining
 * methods return fixed metadata, with the namespace and the identity left null.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Cluster.
 */
public class ClusterDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ClusterDescriptor() {
		super();
		_xmlName = "Cluster";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Cluster target = (Cluster) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Cluster target = (Cluster) object;
					target.setName( (java.lang.String) value);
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

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Name has no minimum occurrence, so a Cluster without a Name attribute is not rejected
		// here.
		desc.setValidator(fieldValidator);
		//-- _readOnly
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_readOnly", "ReadOnly", org.exolab.castor.xml.NodeType.Attribute);
		// ReadOnly is a primitive boolean, so absence is tracked through Cluster's hasReadOnly
		// flag rather than by a null field.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Cluster target = (Cluster) object;
				// An unset flag returns null, so ReadOnly is left out when marshalling; set values
				// map to Boolean.TRUE or Boolean.FALSE.
				if (!target.hasReadOnly()) { return null; }
				return (target.getReadOnly() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Cluster target = (Cluster) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteReadOnly();
						return;
					}
					// A value that is not a Boolean fails the cast and is rethrown below as
					// IllegalStateException.
					target.setReadOnly( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _readOnly
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _serverList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Server.class, "_serverList", "Server", org.exolab.castor.xml.NodeType.Element);
		// The field _serverList is bound under the element name Server, giving one Server element
		// per list entry.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Cluster target = (Cluster) object;
				// Returns a new array of all servers, which the marshaller can write as
				// consecutive Server elements.
				return target.getServer();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Cluster target = (Cluster) object;
					// Called once per Server element and appends rather than replaces: three
					// Server elements give a list of three in document order.
					target.addServer( (com.melsania.config.rules.Server) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Empties the whole list through removeAllServer when Castor resets this collection
			// field.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Cluster target = (Cluster) object;
					target.removeAllServer();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Each Server element gets a fresh empty Server, which Castor fills before passing
				// it to setValue.
				return new com.melsania.config.rules.Server();
			}
		};
		// The list schema type with Server as component type, together with setMultivalued(true),
		// makes Castor treat this field as a collection.
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Server");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _serverList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Zero Server elements are allowed, so a Cluster with an empty server list passes
		// validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _parameters
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Parameters.class, "_parameters", "Parameters", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Cluster target = (Cluster) object;
				return target.getParameters();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Cluster target = (Cluster) object;
					target.setParameters( (com.melsania.config.rules.Parameters) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Parameters();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.Parameters");
		desc.setHandler(handler);
		// Parameters is single-valued and optional, and it follows the Server elements in the
		// sequence.
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _parameters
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
		return com.melsania.config.rules.Cluster.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * Returns the descriptor itself, so validation relies on the field validators registered in
	 * the constructor.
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
