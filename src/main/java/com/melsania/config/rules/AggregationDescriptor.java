/*
 * Tells Castor how an Aggregation maps to the aggregation XML element: a long run of attributes
 * followed by an ordered sequence of child elements. The constructor builds each mapping as a
 * field descriptor whose anonymous handler reads or writes one Aggregation property, attaches a
 * validator and registers it; child elements are also added to the sequence, so their registration
 * order is the order expected in documents. String attributes pass through unchanged, boolean and
 * int attributes use has and delete methods so they can be absent, and the dataFormat enum goes
 * through an EnumFieldHandler. Only name is required, and the Message list is capped at ten
 * entries.
 */
package com.melsania.config.rules;

/**
 * Castor XML class descriptor of Aggregation.
 */
public class AggregationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

	/**
	 * True: aggregation is a standalone element, unlike the actionElementType type, which is only
	 * extended.
	 */
	private boolean _elementDefinition;

	/**
	 * The prefix and URI stay unassigned in this class, so the namespace getters return null.
	 */
	private java.lang.String _nsPrefix;

	private java.lang.String _nsURI;

	private java.lang.String _xmlName;

	/**
	 * Left unassigned, so getIdentity returns null and no identity field is declared.
	 */
	private org.exolab.castor.xml.XMLFieldDescriptor _identity;

	public AggregationDescriptor() {
		super();
		_xmlName = "aggregation";
		_elementDefinition = true;

		//-- set grouping compositor
		setCompositorAsSequence();
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
		org.exolab.castor.mapping.FieldHandler             handler        = null;
		org.exolab.castor.xml.FieldValidator               fieldValidator = null;
		//-- initialize attribute descriptors

		//-- _name
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
		// The String attributes here and the dataFormat enum are flagged immutable: Castor treats
		// each value as a whole and sets a new one rather than altering the current object.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// A null name leaves the attribute out when writing, and validation then rejects
				// the object because name is required.
				return target.getName();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// A value that is not a String fails the cast and comes back as
					// IllegalStateException with only the caught exception's text; every setter
					// and reset method in this descriptor wraps failures in this way, so callers
					// see IllegalStateException rather than ClassCastException.
					target.setName( (java.lang.String) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// No object is created for an attribute value; compare the element handlers
				// further down, whose newInstance returns a new child object for Castor to fill.
				return null;
			}
		};
		// The string schema type means the attribute text reaches setValue without conversion.
		desc.setSchemaType("string");
		desc.setHandler(handler);
		// name is the only field of aggregation marked required, and minOccurs 1 on its validator
		// makes validation reject an aggregation lacking the name attribute.
		desc.setRequired(true);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _name
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(1);
		desc.setValidator(fieldValidator);
		//-- _responseTag
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_responseTag", "responseTag", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// responseTag is optional: its descriptor is not marked required and its validator
				// sets no minimum, so a missing attribute leaves the property as it was and a null
				// property is left out when writing.
				return target.getResponseTag();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// The attribute text is stored as is, with no trimming or checks.
					target.setResponseTag( (java.lang.String) value);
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

		//-- validation code for: _responseTag
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _requestTag
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_requestTag", "requestTag", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// requestTag mirrors responseTag: an optional string read and written straight
				// through its property.
				return target.getRequestTag();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setRequestTag( (java.lang.String) value);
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

		//-- validation code for: _requestTag
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _httpHostURL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_httpHostURL", "httpHostURL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// httpHostURL is kept as a plain string; nothing in this mapping parses or checks
				// it as a URL.
				return target.getHttpHostURL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setHttpHostURL( (java.lang.String) value);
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

		//-- validation code for: _httpHostURL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _inputXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_inputXSL", "inputXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// inputXSL and, just below, outputXSL are likewise plain optional strings passed
				// through without conversion.
				return target.getInputXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setInputXSL( (java.lang.String) value);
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

		//-- validation code for: _inputXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _outputXSL
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_outputXSL", "outputXSL", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getOutputXSL();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setOutputXSL( (java.lang.String) value);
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

		//-- validation code for: _outputXSL
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _translationRequired
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_translationRequired", "translationRequired", org.exolab.castor.xml.NodeType.Attribute);
		// translationRequired is the first optional primitive boolean: since a boolean field
		// cannot hold null, the handler pairs it with hasTranslationRequired and
		// deleteTranslationRequired to model three states, unset, true and false, which the later
		// boolean and int attributes copy.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// Example: while hasTranslationRequired() is false, getValue returns null and no
				// attribute is written; once it reports the flag set to false, Boolean.FALSE is
				// returned and translationRequired="false" appears in the output.
				if (!target.hasTranslationRequired()) { return null; }
				return (target.getTranslationRequired() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteTranslationRequired();
						return;
					}
					// Castor has already turned the attribute text into a Boolean, so this line
					// only unboxes it; a value of any other type ends in the catch below.
					target.setTranslationRequired( ((java.lang.Boolean) value).booleanValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// The boolean schema type makes Castor convert the attribute text to a Boolean before
		// setValue and back to text when writing.
		desc.setSchemaType("boolean");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _translationRequired
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _dataFormat
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.types.AggregationDataFormatType.class, "_dataFormat", "dataFormat", org.exolab.castor.xml.NodeType.Attribute);
		// This inner handler deals in AggregationDataFormatType values; it is wrapped further down
		// so attribute text can be converted to and from the enum.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getDataFormat();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// default value supplied; as such, do not inject null values
					if (value == null) {
						// Returning early keeps whatever dataFormat the object already holds
						// instead of clearing it.
						return;
					}

					target.setDataFormat( (com.melsania.config.rules.types.AggregationDataFormatType) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// EnumFieldHandler converts between the attribute text and an AggregationDataFormatType
		// and delegates the actual get and set to the handler above, which is why handler is
		// reassigned here before setHandler is called; calling setHandler with the inner handler
		// alone would skip the conversion.
		handler = new org.exolab.castor.xml.handlers.EnumFieldHandler(com.melsania.config.rules.types.AggregationDataFormatType.class, handler);
		desc.setImmutable(true);
		desc.setSchemaType("AggregationDataFormatType");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _dataFormat
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _timeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_timeout", "timeout", org.exolab.castor.xml.NodeType.Attribute);
		// timeout follows the same has and delete pattern with a primitive int, so an unset
		// timeout and a timeout of 0 stay distinct.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasTimeout()) { return null; }
				// The int is boxed only when hasTimeout() is true; otherwise null is returned and
				// the attribute is omitted, so a stored 0 is still written as timeout="0".
				return new java.lang.Integer(target.getTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteTimeout();
						return;
					}
					// The validator below sets no bounds, so any int, negative ones included, is
					// stored as given; for timeout="30" the property becomes 30.
					target.setTimeout( ((java.lang.Integer) value).intValue());
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return null;
			}
		};
		// The int schema type makes Castor parse the attribute text into an Integer before it
		// reaches setValue, which is why the cast above is to Integer.
		desc.setSchemaType("int");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);

		//-- validation code for: _timeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _timeoutAggregate
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_timeoutAggregate", "timeoutAggregate", org.exolab.castor.xml.NodeType.Attribute);
		// timeoutAggregate is another optional boolean handled through has and delete, like
		// translationRequired.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasTimeoutAggregate()) { return null; }
				return (target.getTimeoutAggregate() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteTimeoutAggregate();
						return;
					}
					target.setTimeoutAggregate( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _timeoutAggregate
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _minTimeout
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_minTimeout", "minTimeout", org.exolab.castor.xml.NodeType.Attribute);
		// minTimeout is an optional int like timeout; nothing here compares the two, so each is
		// stored and checked on its own.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasMinTimeout()) { return null; }
				return new java.lang.Integer(target.getMinTimeout());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteMinTimeout();
						return;
					}
					target.setMinTimeout( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _minTimeout
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _responsePercent
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_responsePercent", "responsePercent", org.exolab.castor.xml.NodeType.Attribute);
		// responsePercent is stored as whatever int the attribute holds; its validator sets no
		// range, so 150 or -5 are kept unchanged.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasResponsePercent()) { return null; }
				// As with timeout, null from an unset value omits the attribute, while a set value
				// of 0 is written out.
				return new java.lang.Integer(target.getResponsePercent());
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteResponsePercent();
						return;
					}
					target.setResponsePercent( ((java.lang.Integer) value).intValue());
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

		//-- validation code for: _responsePercent
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _doOutPut
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_doOutPut", "doOutPut", org.exolab.castor.xml.NodeType.Attribute);
		// doOutPut is an optional boolean handled the same way as translationRequired.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasDoOutPut()) { return null; }
				return (target.getDoOutPut() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteDoOutPut();
						return;
					}
					target.setDoOutPut( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _doOutPut
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _dateModified
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_dateModified", "dateModified", org.exolab.castor.xml.NodeType.Attribute);
		// dateModified, dateCompiled and dateDeployed are plain strings; no date is parsed or
		// checked, so each round-trips exactly as written.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getDateModified();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setDateModified( (java.lang.String) value);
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

		//-- validation code for: _dateModified
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _dateCompiled
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_dateCompiled", "dateCompiled", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getDateCompiled();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setDateCompiled( (java.lang.String) value);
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

		//-- validation code for: _dateCompiled
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _dateDeployed
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_dateDeployed", "dateDeployed", org.exolab.castor.xml.NodeType.Attribute);
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getDateDeployed();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setDateDeployed( (java.lang.String) value);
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

		//-- validation code for: _dateDeployed
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _saveOutput
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_saveOutput", "saveOutput", org.exolab.castor.xml.NodeType.Attribute);
		// saveOutput, logging, bypassSession, returnSession and includeRequest are each optional
		// booleans following the same has and delete pattern.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasSaveOutput()) { return null; }
				return (target.getSaveOutput() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteSaveOutput();
						return;
					}
					target.setSaveOutput( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _saveOutput
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _logging
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_logging", "logging", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				// Example: logging="true" reaches setValue as Boolean.TRUE and sets the property;
				// writing back returns Boolean.TRUE once hasLogging() reports it set, and null
				// otherwise.
				if (!target.hasLogging()) { return null; }
				return (target.getLogging() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteLogging();
						return;
					}
					target.setLogging( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _logging
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _bypassSession
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_bypassSession", "bypassSession", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasBypassSession()) { return null; }
				return (target.getBypassSession() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteBypassSession();
						return;
					}
					target.setBypassSession( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _bypassSession
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _useSoapAction
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_useSoapAction", "useSoapAction", org.exolab.castor.xml.NodeType.Attribute);
		// useSoapAction, unlike the boolean attributes around it, is a String: its text, such as
		// "true", is stored verbatim and is not converted to a boolean.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getUseSoapAction();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setUseSoapAction( (java.lang.String) value);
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

		//-- validation code for: _useSoapAction
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _soapAction
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_soapAction", "soapAction", org.exolab.castor.xml.NodeType.Attribute);
		// soapAction is an optional string passed straight through to its property.
		desc.setImmutable(true);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getSoapAction();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setSoapAction( (java.lang.String) value);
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

		//-- validation code for: _soapAction
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _returnSession
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_returnSession", "returnSession", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasReturnSession()) { return null; }
				return (target.getReturnSession() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteReturnSession();
						return;
					}
					target.setReturnSession( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _returnSession
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _includeRequest
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_includeRequest", "includeRequest", org.exolab.castor.xml.NodeType.Attribute);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				if (!target.hasIncludeRequest()) { return null; }
				return (target.getIncludeRequest() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					// if null, use delete method for optional primitives 
					if (value == null) {
						target.deleteIncludeRequest();
						return;
					}
					target.setIncludeRequest( ((java.lang.Boolean) value).booleanValue());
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

		//-- validation code for: _includeRequest
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- initialize element descriptors

		//-- _responseTemplate
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ResponseTemplate.class, "_responseTemplate", "responseTemplate", org.exolab.castor.xml.NodeType.Element);
		// responseTemplate is an optional single child element; unlike the attribute handlers,
		// this newInstance returns a new ResponseTemplate for Castor to fill from the element
		// content.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getResponseTemplate();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setResponseTemplate( (com.melsania.config.rules.ResponseTemplate) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.ResponseTemplate();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.ResponseTemplate");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Being the first added to the sequence places responseTemplate ahead of every other child
		// element.
		addSequenceElement(desc);

		//-- validation code for: _responseTemplate
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _messageList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Message.class, "_messageList", "Message", org.exolab.castor.xml.NodeType.Element);
		// Message children build a list: getValue returns the whole list for marshalling, and
		// setValue appends one Message per element read, keeping document order.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getMessage();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.addMessage( (com.melsania.config.rules.Message) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Aggregation target = (Aggregation) object;
					// Resetting empties the list so Castor can rebuild it from scratch.
					target.removeAllMessage();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Message();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Message");
		desc.setHandler(handler);
		// The list schema type and multivalued flag make Castor treat Message as a repeated
		// element, passing each entry to setValue separately.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _messageList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		// The Message list may hold zero to ten entries; an aggregation with eleven Message
		// elements fails validation.
		fieldValidator.setMaxOccurs(10);
		desc.setValidator(fieldValidator);
		//-- _stageList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Stage.class, "_stageList", "stage", org.exolab.castor.xml.NodeType.Element);
		// stage elements collect through addStage in document order; minOccurs 0 with no maximum
		// allows any count, including none.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getStage();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.addStage( (com.melsania.config.rules.Stage) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Aggregation target = (Aggregation) object;
					target.removeAllStage();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Stage();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Stage");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _stageList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _rulesetList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Ruleset.class, "_rulesetList", "ruleset", org.exolab.castor.xml.NodeType.Element);
		// ruleset elements collect the same way through addRuleset, also with no upper limit.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getRuleset();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.addRuleset( (com.melsania.config.rules.Ruleset) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
				try {
					Aggregation target = (Aggregation) object;
					target.removeAllRuleset();
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.Ruleset();
			}
		};
		desc.setSchemaType("list");
		desc.setComponentType("com.melsania.config.rules.Ruleset");
		desc.setHandler(handler);
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _rulesetList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _translationValidation
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.TranslationValidation.class, "_translationValidation", "translationValidation", org.exolab.castor.xml.NodeType.Element);
		// translationValidation is a single optional child, read and written through one setter
		// and getter rather than a list.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getTranslationValidation();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setTranslationValidation( (com.melsania.config.rules.TranslationValidation) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.TranslationValidation();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.TranslationValidation");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _translationValidation
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _transportDetails
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.TransportDetails.class, "_transportDetails", "TransportDetails", org.exolab.castor.xml.NodeType.Element);
		// Element names are matched exactly as given: TransportDetails, DowntimeConfiguration and
		// Message start with a capital letter, unlike stage or ruleset.
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getTransportDetails();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setTransportDetails( (com.melsania.config.rules.TransportDetails) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				// Each child element handler creates its own fresh object here, which Castor then
				// populates through that child's class descriptor.
				return new com.melsania.config.rules.TransportDetails();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.TransportDetails");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		addSequenceElement(desc);

		//-- validation code for: _transportDetails
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
		//-- _downtimeConfiguration
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.DowntimeConfiguration.class, "_downtimeConfiguration", "DowntimeConfiguration", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public java.lang.Object getValue( java.lang.Object object ) 
				throws IllegalStateException
			{
				Aggregation target = (Aggregation) object;
				return target.getDowntimeConfiguration();
			}
			public void setValue( java.lang.Object object, java.lang.Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Aggregation target = (Aggregation) object;
					target.setDowntimeConfiguration( (com.melsania.config.rules.DowntimeConfiguration) value);
				} catch (java.lang.Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public java.lang.Object newInstance(java.lang.Object parent) {
				return new com.melsania.config.rules.DowntimeConfiguration();
			}
		};
		desc.setSchemaType("com.melsania.config.rules.DowntimeConfiguration");
		desc.setHandler(handler);
		desc.setMultivalued(false);
		addFieldDescriptor(desc);
		// Registered last, so DowntimeConfiguration must follow all other child elements.
		addSequenceElement(desc);

		//-- validation code for: _downtimeConfiguration
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		desc.setValidator(fieldValidator);
	}

	public org.exolab.castor.mapping.AccessMode getAccessMode() {
		return null;
	}

	public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
		return _identity;
	}

	/**
	 * Ties the descriptor to Aggregation, the class instantiated for an aggregation element.
	 */
	public java.lang.Class getJavaClass() {
		return com.melsania.config.rules.Aggregation.class;
	}

	public java.lang.String getNameSpacePrefix() {
		return _nsPrefix;
	}

	public java.lang.String getNameSpaceURI() {
		return _nsURI;
	}

	/**
	 * The descriptor doubles as the type validator, applying the field validators set up in the
	 * constructor.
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
