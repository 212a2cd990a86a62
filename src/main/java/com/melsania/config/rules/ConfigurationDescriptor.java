/*
 * Tells Castor how to map Configuration to and from XML. The mapping has three string attributes,
 * Name, Timestamp and User, and one Description child element, each bridged by an anonymous
 * handler to the matching getter and setter. The attributes are registered only as fields, while
 * Description is also added to the sequence because it is the only child element. No field sets a
 * minimum occurrence, so every value may be absent. The trailing methods return fixed metadata,
 * and the descriptor serves as its own validator.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Configuration.
 */
public class ConfigurationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public ConfigurationDescriptor() {
		super();
		// Element name for this type; ConfigurationsDescriptor maps each of its list entries to an
		// element with this same name.
		_xmlName = "Configuration";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "Name", org.exolab.castor.xml.NodeType.Attribute);
		// Immutable string, so Castor passes the finished attribute text to setValue.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Configuration target = (Configuration) object;
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Configuration target = (Configuration) object;
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Any cast or setter failure is rethrown as IllegalStateException with only
					// the original's toString text.
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Returns null because the string value comes straight from the attribute text.
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		// Added only as a field, since attributes take no place in the element sequence.
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _timestamp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_timestamp", "Timestamp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Configuration target = (Configuration) object;
				return target.getTimestamp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Configuration target = (Configuration) object;
					target.setTimestamp( (java.lang.String) value);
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

		//-- validation code for: _timestamp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A validator with no limits set, leaving Timestamp optional.
		desc.setValidator(fieldValidator);
		//-- _user
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_user", "User", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Configuration target = (Configuration) object;
				return target.getUser();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Configuration target = (Configuration) object;
					// Stores the User attribute text unchanged.
					target.setUser( (java.lang.String) value);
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

		//-- validation code for: _user
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum occurrence, so User may be missing and stay null.
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _description
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "Description", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Configuration target = (Configuration) object;
				return target.getDescription();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Configuration target = (Configuration) object;
					// Single-valued, so the setter replaces any earlier description.
					target.setDescription( (java.lang.String) value);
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
		// Description is the only sequence element, making it the sole child element Castor
		// expects inside Configuration.
		addSequenceElement(desc);

		//-- validation code for: _description
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum occurrence, so a Configuration without a Description still validates.
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Configuration.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor validates instances itself, using the field validators set in the
		// constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
