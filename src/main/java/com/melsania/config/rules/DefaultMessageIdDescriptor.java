/*
 * Maps DefaultMessageId to an element named DefaultMessageId with an XpathExp attribute and a
 * sequence of zero or more MessageId child elements. When writing, the list handler reports the
 * whole list as an array. When reading, newInstance gives Castor an empty MessageId for each
 * child, and setValue appends the filled one through addMessageId. The sequence compositor,
 * together with addSequenceElement, makes Castor treat the MessageId children as an ordered
 * sequence.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of DefaultMessageId.
 */
public class DefaultMessageIdDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public DefaultMessageIdDescriptor() {
		super();
		_xmlName = "DefaultMessageId";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		// desc, handler and fieldValidator are reused, first for the XpathExp attribute and then
		// for the MessageId list. Each block must register its own desc before the next block
		// reassigns it.
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _xpathExp
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xpathExp", "XpathExp", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				DefaultMessageId target = (DefaultMessageId) object;
				return target.getXpathExp();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					DefaultMessageId target = (DefaultMessageId) object;
					target.setXpathExp( (java.lang.String) value);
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

		//-- validation code for: _xpathExp
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _messageIdList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.MessageId.class, "_messageIdList", "MessageId", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				DefaultMessageId target = (DefaultMessageId) object;
				// Returns the array copy from getMessageId(), so one MessageId element is written
				// per entry, in list order.
				return target.getMessageId();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					DefaultMessageId target = (DefaultMessageId) object;
					// Called once per parsed MessageId element and appends it, so the children's
					// document order becomes the list order.
					target.addMessageId( (com.melsania.config.rules.MessageId) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			// Lets Castor empty the list through removeAllMessageId instead of adding to entries
			// already present.
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					DefaultMessageId target = (DefaultMessageId) object;
					target.removeAllMessageId();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Returns an empty MessageId that Castor fills from the child element before
				// handing it to setValue.
				return new com.melsania.config.rules.MessageId();
			}
		};
		desc.setSchemaType("list");
		// The component type names the class of each list entry, since the backing field is a raw
		// Vector.
		desc.setComponentType("com.melsania.config.rules.MessageId");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _messageIdList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A minimum of zero means a DefaultMessageId with no MessageId children still passes
		// validation.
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
		return com.melsania.config.rules.DefaultMessageId.class;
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
