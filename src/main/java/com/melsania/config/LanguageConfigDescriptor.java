/*
 * Tells Castor how LanguageConfig maps to an XML element named LanguageConfig with two kinds of
 * child in sequence: any number of UI_Items elements, then an optional ForeignAsciiMapping
 * element. The constructor builds one field descriptor per child. Each descriptor's handler reads
 * the property from a LanguageConfig, writes to it, and creates a new child object for Castor to
 * fill. While unmarshalling, the list handler appends each UI_Items element in document order and
 * the mapping handler stores its single value. The getters report the Java class and XML name and
 * leave namespace, identity, access mode and superclass unset.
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

public class LanguageConfigDescriptor extends XMLClassDescriptorImpl {

    /**
     * Nothing in this class assigns these, so the namespace prefix, namespace URI and identity are
     * reported as null.
     */
    private String nsPrefix; 
    private String nsURI; 
    private String xmlName; 
    private XMLFieldDescriptor identity; 

    public LanguageConfigDescriptor() {
        super();
        xmlName = "LanguageConfig";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler         handler  = null;
        FieldValidator          fieldValidator  = null;
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- _UI_ItemsList
        desc = new XMLFieldDescriptorImpl(com.melsania.config.UI_Items.class, "_UI_ItemsList", "UI_Items", NodeType.Element);
        // getValue gives Castor the array copy from getUI_Items(); setValue adds one element per
        // call rather than replacing the list, so repeated UI_Items elements build up in order.
        handler = new XMLFieldHandler() {
            public Object getValue(Object object ) 
                throws IllegalStateException
            {
                LanguageConfig target = (LanguageConfig) object;
                return target.getUI_Items();
            }
            public void setValue( Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    LanguageConfig target = (LanguageConfig) object;
                    target.addUI_Items( (UI_Items) value);
                } catch (Exception ex) {
                    // Wraps any failure, including a failed cast, in IllegalStateException that
                    // carries only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new UI_Items();
            }
        };
        desc.setHandler(handler);
        // Multivalued but not marked required, and with minOccurs 0 below, a document with no
        // UI_Items elements still validates.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _UI_ItemsList
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        
        //-- _foreignAsciiMapping
        desc = new XMLFieldDescriptorImpl(com.melsania.config.ForeignAsciiMapping.class, "_foreignAsciiMapping", "ForeignAsciiMapping", NodeType.Element);
        // Single-valued handler: setValue replaces the stored mapping reference instead of adding
        // to a list, and newInstance supplies an empty ForeignAsciiMapping for Castor to fill.
        handler = new XMLFieldHandler() {
            public Object getValue(Object object ) 
                throws IllegalStateException
            {
                LanguageConfig target = (LanguageConfig) object;
                return target.getForeignAsciiMapping();
            }
            public void setValue( Object object, Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    LanguageConfig target = (LanguageConfig) object;
                    // A failed cast lands in the catch below and comes out as
                    // IllegalStateException.
                    target.setForeignAsciiMapping( (ForeignAsciiMapping) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return new ForeignAsciiMapping();
            }
        };
        desc.setHandler(handler);
        // Single-valued and not marked required, so a config with no ForeignAsciiMapping element
        // is accepted and the property stays null.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _foreignAsciiMapping
        fieldValidator = new FieldValidator();
        // No occurrence limits are set on this validator, unlike the UI_Items one.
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
        return com.melsania.config.LanguageConfig.class;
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
        // Returns the descriptor itself as the TypeValidator, so validation checks each registered
        // field against its FieldValidator.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    public String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 
    
}
