/*
 * Maps SessionPool to and from a SessionPool XML element with five optional string attributes,
 * Database, Table, PoolXPath, KeepAliveFreq and ClientXPath, and any number of nested Pool
 * elements. The constructor builds one field descriptor per field; each gets an anonymous handler
 * that casts the target to SessionPool and calls its getter or setter, and then a validator. The
 * same desc, handler and fieldValidator locals are reused for every field, so each descriptor must
 * be fully set up and added before the next assignment.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of SessionPool.
 */
public class SessionPoolDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SessionPoolDescriptor() {
		super();
		_xmlName = "SessionPool";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _database
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_database", "Database", org.exolab.castor.xml.NodeType.Attribute);
		// Marks the String value as immutable, so Castor sets it whole once read rather than
		// filling an instance.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionPool target = (SessionPool) object;
				return target.getDatabase();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionPool target = (SessionPool) object;
					target.setDatabase( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Wraps a cast failure or setter exception in IllegalStateException with only
					// the original's toString text; the same pattern repeats for every field
					// below.
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Returns null because a String attribute needs no container object.
				return null;
			}
		};
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _database
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Default validator with no minimum, so Database may be absent.
		desc.setValidator(fieldValidator);
		//-- _table
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_table", "Table", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionPool target = (SessionPool) object;
				return target.getTable();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionPool target = (SessionPool) object;
					target.setTable( (java.lang.String) value);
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

		//-- validation code for: _table
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _poolXPath
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_poolXPath", "PoolXPath", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionPool target = (SessionPool) object;
				return target.getPoolXPath();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionPool target = (SessionPool) object;
					target.setPoolXPath( (java.lang.String) value);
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

		//-- validation code for: _poolXPath
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _keepAliveFreq
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_keepAliveFreq", "KeepAliveFreq", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionPool target = (SessionPool) object;
				return target.getKeepAliveFreq();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionPool target = (SessionPool) object;
					target.setKeepAliveFreq( (java.lang.String) value);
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

		//-- validation code for: _keepAliveFreq
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _clientXPath
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_clientXPath", "ClientXPath", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionPool target = (SessionPool) object;
				return target.getClientXPath();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionPool target = (SessionPool) object;
					target.setClientXPath( (java.lang.String) value);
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

		//-- validation code for: _clientXPath
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _poolList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Pool.class, "_poolList", "Pool", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionPool target = (SessionPool) object;
				// Returns the whole Pool collection from getPool; marshalling writes one Pool
				// element per entry.
				return target.getPool();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionPool target = (SessionPool) object;
					// Called once per Pool element read, so addPool appends rather than replaces;
					// reading three Pool elements leaves three entries.
					target.addPool( (com.melsania.config.rules.Pool) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					SessionPool target = (SessionPool) object;
					// Clears every Pool through removeAllPool so the list can be emptied before
					// new values are added.
					target.removeAllPool();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Creates an empty Pool for each Pool element; Castor then fills it from that
				// element's content before passing it to setValue.
				return new com.melsania.config.rules.Pool();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Pool");
		desc.setHandler(handler);
		// Multivalued, so each occurrence goes through setValue instead of overwriting a single
		// value.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Registers Pool as the sole member of the sequence set up earlier.
		addSequenceElement(desc);

		//-- validation code for: _poolList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// MinOccurs 0 lets a SessionPool with no Pool children pass validation; no maximum is set
		// here.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is never assigned, so this returns null and SessionPool has no identity field.
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.SessionPool.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor itself checks the object, applying each field's validator.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		// True: SessionPool can appear as an element in its own right.
		return _elementDefinition;
	}

}
