/*
 * Describes to Castor XML how a RuleMathExpType object maps to a "ruleMathExpType" element: a
 * required enumerated "operator" attribute, an optional boolean "minus" attribute, and any number
 * of RuleMathExpTypeItem entries. The constructor builds one field descriptor per field, gives
 * each an anonymous handler that reads and writes through RuleMathExpType's accessors, and
 * registers it with addFieldDescriptor. The overridden getters report the element name, the Java
 * class and namespace values, and return the descriptor itself as its validator. Castor calls
 * these getters and handlers while marshalling, unmarshalling and validating.
 */
package com.melsania.config.rules;

import com.melsania.config.rules.types.RuleMathExpOperatorList;

public class RuleMathExpTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

  /**
   * nsPrefix and nsURI are never assigned in this class, so the namespace getters return null.
   */
  private java.lang.String nsPrefix;
  private java.lang.String nsURI;
  private java.lang.String xmlName;
  /**
   * Never assigned here, so getIdentity returns null and the type has no identity field.
   */
  private org.exolab.castor.xml.XMLFieldDescriptor identity;

  {
    // The instance initializer runs before the constructor body, so the element name is already
    // set when fields are registered.
    xmlName = "ruleMathExpType";
  }

  public RuleMathExpTypeDescriptor() {
    // desc, handler and fieldValidator are reused for each field in turn. A validator attached
    // after addFieldDescriptor still takes effect because the registered descriptor is the same
    // object.
    org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc =
      null;
    org.exolab.castor.xml.XMLFieldHandler handler = null;
    org.exolab.castor.xml.FieldValidator fieldValidator = null;

    // -- _operator
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
        com.melsania.config.rules.types.RuleMathExpOperatorList.class, 
        "_operator", 
        "operator", 
        org.exolab.castor.xml.NodeType.Attribute );
    // Any failure in setValue, such as a ClassCastException from a value of the wrong type, is
    // rethrown as IllegalStateException carrying only the original exception's text.
    handler = (new org.exolab.castor.xml.XMLFieldHandler() {
      @Override
      public java.lang.Object getValue( java.lang.Object object )
        throws java.lang.IllegalStateException
      {
        RuleMathExpType target = (RuleMathExpType) object;
        return target.getOperator();
      }
      @Override
      public void setValue( java.lang.Object object, java.lang.Object value)
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
      {
        try {
          RuleMathExpType target = (RuleMathExpType) object;
          target.setOperator( (RuleMathExpOperatorList) value);
        } catch (java.lang.Exception ex) {
          throw new java.lang.IllegalStateException(ex.toString());
        }
      }
      @Override
      public java.lang.Object newInstance( java.lang.Object parent ) {
        // Returns null because the value is built from attribute text by the enum wrapper below,
        // not created empty and then filled.
        return null;
      }
    } );
    // EnumFieldHandler wraps the plain handler and converts between the attribute text and a
    // RuleMathExpOperatorList constant. The wrapped handler still does the actual get and set on
    // the target.
    desc.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler( 
        com.melsania.config.rules.types.RuleMathExpOperatorList.class, 
        handler));
    desc.setImmutable(true);
    // Together with minOccurs 1 below, this makes a missing operator attribute fail validation.
    desc.setRequired(true);
    addFieldDescriptor(desc);
    
    //-- validation code for: _operator
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    fieldValidator.setMinOccurs(1);
    desc.setValidator(fieldValidator);
    // -- _minus
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
        boolean.class, 
        "_minus", 
        "minus", 
        org.exolab.castor.xml.NodeType.Attribute );
    handler = (new org.exolab.castor.xml.XMLFieldHandler() {
      @Override
      public java.lang.Object getValue( java.lang.Object object )
        throws java.lang.IllegalStateException
      {
        RuleMathExpType target = (RuleMathExpType) object;
        // When minus was never set, or was cleared, this returns null so the attribute is left out
        // instead of being written as false.
        if(!target.hasMinus()) { return null; }
        return new java.lang.Boolean(target.getMinus());
      }
      @Override
      public void setValue( java.lang.Object object, java.lang.Object value)
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
      {
        try {
          RuleMathExpType target = (RuleMathExpType) object;
          // if null, use delete method for optional primitives 
          if (value == null) {
            target.deleteMinus();
            return;
          }
          target.setMinus( ((java.lang.Boolean) value).booleanValue());
        } catch (java.lang.Exception ex) {
          throw new java.lang.IllegalStateException(ex.toString());
        }
      }
      @Override
      public java.lang.Object newInstance( java.lang.Object parent ) {
        return null;
      }
    } );
    desc.setHandler(handler);
    addFieldDescriptor(desc);
    
    //-- validation code for: _minus
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    { //-- local scope
      // The type validator checks that the value is a boolean. No minOccurs is set for minus, so
      // the attribute may be absent.
      org.exolab.castor.xml.validators.BooleanValidator typeValidator = 
        new org.exolab.castor.xml.validators.BooleanValidator();
      fieldValidator.setValidator(typeValidator);
    }
    desc.setValidator(fieldValidator);
    // -- _items
    desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
        com.melsania.config.rules.RuleMathExpTypeItem.class, 
        "_items", 
        null, 
        org.exolab.castor.xml.NodeType.Element);
    handler = (new org.exolab.castor.xml.XMLFieldHandler() {
      @Override
      public java.lang.Object getValue( java.lang.Object object )
        throws java.lang.IllegalStateException
      {
        RuleMathExpType target = (RuleMathExpType) object;
        return target.getRuleMathExpTypeItem();
      }
      @Override
      public void setValue( java.lang.Object object, java.lang.Object value)
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
      {
        try {
          RuleMathExpType target = (RuleMathExpType) object;
          // Each call appends one item rather than replacing the collection, so repeated entries
          // accumulate in document order during unmarshalling.
          target.addRuleMathExpTypeItem( (RuleMathExpTypeItem) value);
        } catch (java.lang.Exception ex) {
          throw new java.lang.IllegalStateException(ex.toString());
        }
      }
      @Override
      public java.lang.Object newInstance( java.lang.Object parent ) {
        // Supplies an empty item for the unmarshaller to fill. The filled item is then handed to
        // setValue.
        return new RuleMathExpTypeItem();
      }
    } );
    desc.setHandler(handler);
    desc.setContainer(true);
    desc.setClassDescriptor(new RuleMathExpTypeItemDescriptor());
    desc.setMultivalued(true);
    addFieldDescriptor(desc);
    
    //-- validation code for: _items
    fieldValidator = new org.exolab.castor.xml.FieldValidator();
    // A minimum of 0 means an expression with no items still passes validation.
    fieldValidator.setMinOccurs(0);
    desc.setValidator(fieldValidator);
  }

  @Override
  public org.exolab.castor.mapping.AccessMode getAccessMode()
  {
    // Returning null leaves the access mode to Castor's default.
    return null;
  }
  @Override
  public org.exolab.castor.mapping.ClassDescriptor getExtends()
  {
    // There is no parent type descriptor, so only the fields registered above are described.
    return null;
  }
  @Override
  public org.exolab.castor.mapping.FieldDescriptor getIdentity()
  {
    return identity;
  }
  @Override
  public java.lang.Class getJavaClass()
  {
    return com.melsania.config.rules.RuleMathExpType.class;
  }
  @Override
  public java.lang.String getNameSpacePrefix()
  {
    return nsPrefix;
  }
  @Override
  public java.lang.String getNameSpaceURI()
  {
    return nsURI;
  }
  @Override
  public org.exolab.castor.xml.TypeValidator getValidator()
  {
    // The descriptor acts as its own TypeValidator, checking the field validators registered in
    // the constructor.
    return this;
  }
  @Override
  public java.lang.String getXMLName()
  {
    return xmlName;
  }
  
}
