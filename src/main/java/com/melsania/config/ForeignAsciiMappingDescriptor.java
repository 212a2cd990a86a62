/*
 * Tells Castor how ForeignAsciiMapping maps to and from an XML element named ForeignAsciiMapping.
 * The constructor registers one field descriptor for repeated ForeignAscii child elements, each
 * bound to a ForeignAscii object. Its handler reads the list as an array. While unmarshalling, the
 * handler creates one ForeignAscii for each child element and appends it, and its validator
 * requires at least one such child. The overridden getters report the bound Java class and XML
 * name and leave namespace, identity, access mode and superclass unset.
 */
package com.melsania.config;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

public class ForeignAsciiMappingDescriptor extends XMLClassDescriptorImpl {

    /**
     * Nothing in this class assigns these, so the namespace prefix, namespace URI and identity are
     * all reported as null.
     */
    private String nsPrefix; 
    private String nsURI; 
    private String xmlName; 
    private XMLFieldDescriptor identity; 

    public ForeignAsciiMappingDescriptor() {
        super();
        xmlName = "ForeignAsciiMapping";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler         handler  = null;
        FieldValidator          fieldValidator  = null;
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- _foreignAsciiList
        desc = new XMLFieldDescriptorImpl(com.melsania.config.ForeignAscii.class, "_foreignAsciiList", "ForeignAscii", NodeType.Element);
        // getValue returns the array copy from getForeignAscii(), setValue appends one value per
        // call, and newInstance gives Castor an empty ForeignAscii to fill from each child
        // element.
        handler = new XMLFieldHandler() {
            public Object getValue(Object object ) 
                throws IllegalStateException
            {
                ForeignAsciiMapping target = (ForeignAsciiMapping) object;
                return target.getForeignAscii();
            }
            public void setValue( Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ForeignAsciiMapping target = (ForeignAsciiMapping) object;
                    target.addForeignAscii( (ForeignAscii)value);
                } catch (Exception ex) {
                    // Any failure, such as a value that is not a ForeignAscii, is rethrown as
                    // IllegalStateException carrying only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new ForeignAscii();
            }
        };
        desc.setHandler(handler);
        // Required and multivalued, together with minOccurs 1 below, so a mapping with an empty
        // list fails validation.
        desc.setRequired(true);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _foreignAsciiList
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    public ClassDescriptor getExtends()
    {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    public FieldDescriptor getIdentity()
    {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    public Class getJavaClass()
    {
        return com.melsania.config.ForeignAsciiMapping.class;
    } //-- java.lang.Class getJavaClass() 

    public String getNameSpacePrefix()
    {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    public String getNameSpaceURI()
    {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    public TypeValidator getValidator()
    {
        // The descriptor itself serves as the TypeValidator, checking each registered field
        // against the FieldValidator set on it.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    public String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 
    
}
