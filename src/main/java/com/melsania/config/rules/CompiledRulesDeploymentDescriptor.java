/*
 * Tells Castor how to map CompiledRulesDeployment to and from XML as a sequence of four
 * string-valued child elements: any number of CompiledRulesDir, one optional
 * DefaultCompiledRulesDir, any number of LiveURL and any number of TestURL. Each field gets an
 * anonymous handler that bridges to the target's accessors. For the three lists, setValue appends
 * one value per element read and resetValue empties the list through the removeAll methods. The
 * order of the addSequenceElement calls fixes the element order in the XML. The methods at the end
 * return fixed metadata, with the descriptor acting as its own validator.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of CompiledRulesDeployment.
 */
public class CompiledRulesDeploymentDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	private boolean _elementDefinition;

	/**
	 * Never assigned here, so the prefix and the URI below stay null and no namespace is applied.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public CompiledRulesDeploymentDescriptor() {
		super();
		// Element name written and matched for this type; isElementDefinition reports true.
		_xmlName = "CompiledRulesDeployment";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- initialize element descriptors

		//-- _compiledRulesDirList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_compiledRulesDirList", "CompiledRulesDir", org.exolab.castor.xml.NodeType.Element);
		// Strings are treated as immutable, so Castor builds each value from the element text and
		// hands it to setValue rather than filling an object in place.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				CompiledRulesDeployment target = (CompiledRulesDeployment) object;
				// When writing, Castor emits one CompiledRulesDir element for each entry in the
				// value this getter returns.
				return target.getCompiledRulesDir();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					// Called once per CompiledRulesDir element read, so three such elements add
					// three entries, appended in the order they are handed over.
					target.addCompiledRulesDir( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					// Any exception from the cast or the add call surfaces as
					// IllegalStateException with only the original's toString text.
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					// Empties the whole list, so a reset leaves no directories from earlier
					// values.
					target.removeAllCompiledRulesDir();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// No object is created up front; for a string field Castor takes the value from
				// the element text.
				return null;
			}
		};
		// Schema type list with component type string marks a repeated string element;
		// setMultivalued(true) makes Castor call setValue once per occurrence.
		desc.setSchemaType("list");
		desc.setComponentType("string");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _compiledRulesDirList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A zero minimum lets the list be empty, so a document without any CompiledRulesDir
		// element still validates.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _defaultCompiledRulesDir
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_defaultCompiledRulesDir", "DefaultCompiledRulesDir", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				CompiledRulesDeployment target = (CompiledRulesDeployment) object;
				return target.getDefaultCompiledRulesDir();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					// Single-valued, so this setter replaces the default directory instead of
					// appending to a list.
					target.setDefaultCompiledRulesDir( (java.lang.String) value);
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
		addSequenceElement(desc);

		//-- validation code for: _defaultCompiledRulesDir
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No minimum is set on this validator, so the element may be absent and the field left
		// unset.
		desc.setValidator(fieldValidator);
		//-- _liveURLList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_liveURLList", "LiveURL", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				CompiledRulesDeployment target = (CompiledRulesDeployment) object;
				return target.getLiveURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					// Appends one URL per LiveURL element read, in the same append-and-reset
					// pattern as the directory list.
					target.addLiveURL( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					// Clears all live URLs so a reset starts from an empty list.
					target.removeAllLiveURL();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("string");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Added after DefaultCompiledRulesDir, so LiveURL elements come after it in the sequence.
		addSequenceElement(desc);

		//-- validation code for: _liveURLList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _testURLList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_testURLList", "TestURL", org.exolab.castor.xml.NodeType.Element);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				CompiledRulesDeployment target = (CompiledRulesDeployment) object;
				return target.getTestURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					// Appends one URL per TestURL element read; resetValue below clears them all.
					target.addTestURL( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					CompiledRulesDeployment target = (CompiledRulesDeployment) object;
					target.removeAllTestURL();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("string");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		// Added last, so TestURL elements close the sequence after every LiveURL.
		addSequenceElement(desc);

		//-- validation code for: _testURLList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// A zero minimum allows no TestURL elements at all.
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
		return com.melsania.config.rules.CompiledRulesDeployment.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	public org.exolab.castor.xml.TypeValidator getValidator() {
		// The descriptor is its own TypeValidator, checking instances against the field validators
		// set up in the constructor.
		return this;
	}

	public java.lang.String getXMLName() {
		return _xmlName;
	}

	public boolean isElementDefinition() {
		return _elementDefinition;
	}

}
