/*
 * Tells Castor how a SessionConnectorType object maps to XML. The constructor registers attribute
 * descriptors in three kinds. The first is an enumerated connection type. Next come optional int
 * timeouts and optional booleans, whose handlers use has-methods and delete-methods to track
 * whether a value was given. Last come XSL name strings. It then registers three child elements in
 * a fixed sequence: two repeatable trigger lists and a single SessionPool. Each descriptor pairs
 * XML names with an anonymous handler that calls SessionConnectorType's accessors. Castor builds
 * every handler once, in this constructor, and uses them while marshalling and unmarshalling.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of SessionConnectorType.
 */
public class SessionConnectorTypeDescriptor extends com.melsania.config.rules.SOAPConnectorTypeDescriptor {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public SessionConnectorTypeDescriptor() {
		super();
		// This records SOAPConnectorTypeDescriptor as the descriptor this type extends, without
		// copying its fields in, so inherited SOAP connector fields are still described by the
		// parent.
		setExtendsWithoutFlatten(new com.melsania.config.rules.SOAPConnectorTypeDescriptor());
		_xmlName = "SessionConnectorType";
		// False because this descriptor maps a named type reused by elements, such as
		// SessionConnector, not an element of its own.
		_elementDefinition = false;

		//-- set grouping compositor
		setCompositorAsSequence();
		// These three variables are reused for every field below. Each block must finish with
		// addFieldDescriptor and setValidator before the next block reassigns desc.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _sessionConnectionType
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.SessionConnectionTypeType.class, "_sessionConnectionType", "SessionConnectionType", org.exolab.castor.xml.NodeType.Attribute);
		// This inner handler handles only already-converted SessionConnectionTypeType values; the
		// wrapping below turns attribute text into those values.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				// Returns the object's value as is; a null result means nothing is written for
				// this attribute.
				return target.getSessionConnectionType();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// default value supplied; as such, do not inject null values
					if (value == null) {
						// Returning early leaves whatever value the object already holds, so a
						// missing attribute never clears it.
						return;
					}

					// A value that is not a SessionConnectionTypeType throws ClassCastException
					// here, which is rethrown as IllegalStateException.
					target.setSessionConnectionType( (com.melsania.config.rules.types.SessionConnectionTypeType) value);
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
		// Castor's EnumFieldHandler wraps the inner handler. It converts between the attribute
		// string and the enumerated SessionConnectionTypeType, then hands the converted value to
		// the inner handler.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.SessionConnectionTypeType.class, handler);
		desc.setImmutable(true);
		// The schema type names the enumeration's own simple type, not a built-in type such as
		// string.
		desc.setSchemaType("SessionConnectionTypeType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _sessionConnectionType
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum occurrence is set and setRequired is not called, so the attribute is
		// optional.
		desc.setValidator(fieldValidator);
		//-- _sessionPoolTimeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_sessionPoolTimeout", "SessionPoolTimeout", org.exolab.castor.xml.NodeType.Attribute);
		// SessionPoolTimeout is an optional primitive int: the has-method tracks presence, and the
		// delete-method clears it.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				// An unset timeout yields null, not 0, so it is left out instead of being written
				// as "0".
				if (!target.hasSessionPoolTimeout()) { return null; }
				return new java.lang.Integer(target.getSessionPoolTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null value clears the field through the delete method, so afterwards
						// hasSessionPoolTimeout reports no value. The required attributes of other
						// descriptors only skip null.
						target.deleteSessionPoolTimeout();
						return;
					}
					// The cast assumes Castor has already converted the attribute text to an
					// Integer, since the field type is Integer.TYPE.
					target.setSessionPoolTimeout( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _sessionPoolTimeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionStealTimeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_sessionStealTimeout", "SessionStealTimeout", org.exolab.castor.xml.NodeType.Attribute);
		// SessionStealTimeout follows the same optional-int pattern, with hasSessionStealTimeout
		// and deleteSessionStealTimeout.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				if (!target.hasSessionStealTimeout()) { return null; }
				return new java.lang.Integer(target.getSessionStealTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null here clears the steal timeout, the same way as for the pool
						// timeout.
						target.deleteSessionStealTimeout();
						return;
					}
					target.setSessionStealTimeout( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _sessionStealTimeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _keepAliveTimeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_keepAliveTimeout", "KeepAliveTimeout", org.exolab.castor.xml.NodeType.Attribute);
		// KeepAliveTimeout uses the same optional-int pattern.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				// For example, setKeepAliveTimeout(0) makes has true, so "0" is written; until
				// then nothing is written.
				if (!target.hasKeepAliveTimeout()) { return null; }
				return new java.lang.Integer(target.getKeepAliveTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteKeepAliveTimeout();
						return;
					}
					target.setKeepAliveTimeout( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _keepAliveTimeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionCloseXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_sessionCloseXSL", "SessionCloseXSL", org.exolab.castor.xml.NodeType.Attribute);
		// The XSL name fields are plain strings with no has-method. A null from the getter alone
		// marks an attribute as absent, and a null passed to setValue reaches the setter.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				// Returns the stored string as is; null means no attribute.
				return target.getSessionCloseXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// Unlike the primitive fields, a null value is passed straight to the setter,
					// not skipped or deleted.
					target.setSessionCloseXSL( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// This attribute is declared with the built-in XML Schema string type and is optional.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _sessionCloseXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionKeepaliveXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_sessionKeepaliveXSL", "SessionKeepaliveXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// SessionKeepaliveXSL is handled in the same way as SessionCloseXSL.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				return target.getSessionKeepaliveXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.setSessionKeepaliveXSL( (java.lang.String) value);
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

		//-- validation code for: _sessionKeepaliveXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionKeepaliveResponseXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_sessionKeepaliveResponseXSL", "SessionKeepaliveResponseXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// SessionKeepaliveResponseXSL uses the same plain-string handling.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				return target.getSessionKeepaliveResponseXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.setSessionKeepaliveResponseXSL( (java.lang.String) value);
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

		//-- validation code for: _sessionKeepaliveResponseXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionRequestXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_sessionRequestXSL", "SessionRequestXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// SessionRequestXSL uses the same plain-string handling.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				return target.getSessionRequestXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.setSessionRequestXSL( (java.lang.String) value);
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

		//-- validation code for: _sessionRequestXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _sessionResponseXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_sessionResponseXSL", "SessionResponseXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		// SessionResponseXSL uses the same plain-string handling.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				return target.getSessionResponseXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.setSessionResponseXSL( (java.lang.String) value);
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

		//-- validation code for: _sessionResponseXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _log
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_log", "Log", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				if (!target.hasLog()) { return null; }
				// The shared Boolean.TRUE and Boolean.FALSE constants box the value, so no new
				// objects are created.
				return (target.getLog() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null clears the flag through deleteLog, so hasLog becomes false and
						// the attribute is no longer written.
						target.deleteLog();
						return;
					}
					// Any value that is not a Boolean fails the cast and is rethrown as
					// IllegalStateException.
					target.setLog( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _log
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _allowShared
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_allowShared", "AllowShared", org.exolab.castor.xml.NodeType.Attribute);
		// AllowShared uses the same optional-boolean pattern as Log.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				if (!target.hasAllowShared()) { return null; }
				return (target.getAllowShared() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteAllowShared();
						return;
					}
					target.setAllowShared( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowShared
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _allowSharedInstance
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_allowSharedInstance", "AllowSharedInstance", org.exolab.castor.xml.NodeType.Attribute);
		// AllowSharedInstance uses the same optional-boolean pattern.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				if (!target.hasAllowSharedInstance()) { return null; }
				return (target.getAllowSharedInstance() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteAllowSharedInstance();
						return;
					}
					target.setAllowSharedInstance( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowSharedInstance
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _allowPool
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_allowPool", "AllowPool", org.exolab.castor.xml.NodeType.Attribute);
		// AllowPool uses the same optional-boolean pattern.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				if (!target.hasAllowPool()) { return null; }
				return (target.getAllowPool() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteAllowPool();
						return;
					}
					target.setAllowPool( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _allowPool
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _reopenSessions
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_reopenSessions", "ReopenSessions", org.exolab.castor.xml.NodeType.Attribute);
		// ReopenSessions uses the same optional-boolean pattern.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				if (!target.hasReopenSessions()) { return null; }
				return (target.getReopenSessions() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						// A null clears the flag, so an explicit false still differs from no
						// value.
						target.deleteReopenSessions();
						return;
					}
					target.setReopenSessions( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _reopenSessions
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _sessionExpiredTriggerList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SessionExpiredTrigger.class, "_sessionExpiredTriggerList", "SessionExpiredTrigger", org.exolab.castor.xml.NodeType.Element);
		// This handler serves a repeatable child element. Castor calls setValue once for each
		// SessionExpiredTrigger it reads, and each call appends to the list.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				// Returns the whole collection from getSessionExpiredTrigger, which Castor walks
				// to write one element per entry.
				return target.getSessionExpiredTrigger();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// Adds instead of replacing, so three SessionExpiredTrigger elements lead to
					// three addSessionExpiredTrigger calls and three entries.
					target.addSessionExpiredTrigger( (com.melsania.config.rules.SessionExpiredTrigger) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// resetValue lets Castor empty the list as a whole, which the add-only setValue cannot
			// do.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.removeAllSessionExpiredTrigger();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("list");
		// The component type names the class of each list entry, which Castor uses to create and
		// map every child element.
		desc.setComponentType("com.melsania.config.rules.SessionExpiredTrigger");
		desc.setHandler(handler);
		// Multivalued makes Castor treat getValue's result as a collection and call setValue once
		// per element.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// The order of addSequenceElement calls sets the expected child order:
		// SessionExpiredTrigger elements, then SessionRetryTrigger elements, then SessionPool.
		addSequenceElement(desc);

		//-- validation code for: _sessionExpiredTriggerList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of 0 lets the trigger list be empty or missing.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _sessionRetryTriggerList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SessionRetryTrigger.class, "_sessionRetryTriggerList", "SessionRetryTrigger", org.exolab.castor.xml.NodeType.Element);
		// SessionRetryTrigger uses the same repeatable-element pattern, appending one entry per
		// element.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				return target.getSessionRetryTrigger();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					// Each SessionRetryTrigger element read adds one entry.
					target.addSessionRetryTrigger( (com.melsania.config.rules.SessionRetryTrigger) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Empties the retry trigger list through removeAllSessionRetryTrigger.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.removeAllSessionRetryTrigger();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.SessionRetryTrigger");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Registered second, so retry triggers come after expired triggers and before SessionPool.
		addSequenceElement(desc);

		//-- validation code for: _sessionRetryTriggerList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// Retry triggers may also be absent.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _sessionPool
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.SessionPool.class, "_sessionPool", "SessionPool", org.exolab.castor.xml.NodeType.Element);
		// SessionPool is a single nested element, so setValue replaces the current pool instead of
		// adding to a list.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				SessionConnectorType target = (SessionConnectorType) object;
				return target.getSessionPool();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					SessionConnectorType target = (SessionConnectorType) object;
					target.setSessionPool( (com.melsania.config.rules.SessionPool) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Unlike the attribute handlers, this returns a new SessionPool. Castor fills it
				// from the nested element's content and then passes it to setValue.
				return new com.melsania.config.rules.SessionPool();
			}
		};
		// The schema type is the fully qualified class name, which points Castor to that class's
		// own mapping.
		desc.setSchemaType("com.melsania.config.rules.SessionPool");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered last, so SessionPool must follow every trigger element.
		addSequenceElement(desc);

		//-- validation code for: _sessionPool
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum is set, so SessionPool is optional.
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		// _identity is never assigned here, so this always falls back to the parent descriptor's
		// identity.
		if (_identity == null) {
			return super.getIdentity();
		}
		return _identity;
	}

	public java.lang.Class getJavaClass() {
		// Maps SessionConnectorType, not SessionConnector; SessionConnectorDescriptor supplies the
		// subclass.
		return com.melsania.config.rules.SessionConnectorType.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor serves as its own TypeValidator.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		// Returns false, as set in the constructor, because this descriptor describes a type.
		return _elementDefinition;
	}

}
