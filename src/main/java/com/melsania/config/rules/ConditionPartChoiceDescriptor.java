/*
 * Describes ConditionPartChoice to Castor's XML binding so it can be marshalled, unmarshalled and
 * validated. The constructor marks the class's content as a choice and registers one element field
 * each for comparisonExp, logicalExp and mathExp. Each field gets a handler that reads or writes
 * the matching property on a ConditionPartChoice and creates an empty child object when Castor
 * asks for one. The other methods answer Castor's questions about the class: its Java type,
 * namespace, XML name, identity and validator.
 */
package com.melsania.config.rules;

/**
 * Class ConditionPartChoiceDescriptor.
 */
public class ConditionPartChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public ConditionPartChoiceDescriptor() {
        super();
        
        // Marks the content as a choice group, so the three element fields below are treated as
        // alternatives rather than as a sequence.
        setCompositorAsChoice();
        // These three locals are reused for each field in turn. Each block overwrites them, so one
        // field's settings have to be finished before the next block starts.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl temp = null;
        org.exolab.castor.xml.XMLFieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- _comparisonExp
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.ComparisonExp.class, "_comparisonExp", "comparisonExp", org.exolab.castor.xml.NodeType.Element);
        // Castor calls getValue when writing XML and setValue when reading it. Both cast the
        // target to ConditionPartChoice, so this handler works only on that class.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                ConditionPartChoice target = (ConditionPartChoice) object;
                return target.getComparisonExp();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                // Any failure in the cast or the setter, such as a value of the wrong class
                // throwing ClassCastException, is rethrown as IllegalStateException that carries
                // only the original exception's text.
                try {
                    ConditionPartChoice target = (ConditionPartChoice) object;
                    target.setComparisonExp( (com.melsania.config.rules.ComparisonExp) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            // Gives Castor an empty ComparisonExp to fill while it reads the comparisonExp
            // element.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.melsania.config.rules.ComparisonExp();
            }
        };
        // Each field is single-valued and marked required. The validator set a few lines below
        // goes on this same temp object after it has been added.
        temp.setHandler(handler);
        temp.setRequired(true);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With minOccurs 1, the element must appear at least once when Castor validates this
        // field.
        fieldValidator.setMinOccurs(1);
        temp.setValidator(fieldValidator);
        
        //-- _logicalExp
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.LogicalExp.class, "_logicalExp", "logicalExp", org.exolab.castor.xml.NodeType.Element);
        // Same pattern as comparisonExp, bound to getLogicalExp and setLogicalExp and creating a
        // LogicalExp.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                ConditionPartChoice target = (ConditionPartChoice) object;
                return target.getLogicalExp();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    ConditionPartChoice target = (ConditionPartChoice) object;
                    target.setLogicalExp( (com.melsania.config.rules.LogicalExp) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.melsania.config.rules.LogicalExp();
            }
        };
        temp.setHandler(handler);
        temp.setRequired(true);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        temp.setValidator(fieldValidator);
        
        //-- _mathExp
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.MathExp.class, "_mathExp", "mathExp", org.exolab.castor.xml.NodeType.Element);
        // Same pattern again for mathExp; all three fields carry the same required flag and the
        // same minimum of one.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                ConditionPartChoice target = (ConditionPartChoice) object;
                return target.getMathExp();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    ConditionPartChoice target = (ConditionPartChoice) object;
                    target.setMathExp( (com.melsania.config.rules.MathExp) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.melsania.config.rules.MathExp();
            }
        };
        temp.setHandler(handler);
        temp.setRequired(true);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        temp.setValidator(fieldValidator);
        
    } //-- com.melsania.config.rules.ConditionPartChoiceDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // null here means no access mode is declared for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends this class.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // No parent descriptor: ConditionPartChoice is described without inheriting fields from
        // another class.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // identity is not assigned anywhere in this class, so this returns null, which by the
        // comment above means no identity field.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass()
    {
        return com.melsania.config.rules.ConditionPartChoice.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix()
    {
        // nsPrefix, nsURI and xmlName are likewise not assigned in this class, so all three
        // getters return null.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // Returns this descriptor itself, which XMLClassDescriptorImpl allows to act as the
        // TypeValidator for ConditionPartChoice.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
