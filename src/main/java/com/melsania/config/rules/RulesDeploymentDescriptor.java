/*
 * Describes to Castor XML how a RulesDeployment object maps to a "RulesDeployment" element. The
 * constructor registers five child-element field descriptors in one fixed sequence. Each
 * descriptor gets an anonymous XMLFieldHandler. Its getValue reads the property through a getter.
 * Its setValue stores a value through an add method for the two list fields and a set method for
 * the other three. Its newInstance supplies an empty child object for the unmarshaller to fill.
 * The getters below report element name, namespace, target class and validator from fields this
 * class sets up.
 */
package com.melsania.config.rules;

/**
 * Class RulesDeploymentDescriptor.
 */
public class RulesDeploymentDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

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

    public RulesDeploymentDescriptor() {
        super();
        // Only xmlName is assigned here; nsPrefix, nsURI and identity are never assigned in this
        // class, so their getters return null.
        xmlName = "RulesDeployment";
        // These three locals are reused for every field block below, so each block must finish
        // configuring temp before the next block reassigns it.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  temp            = null;
        org.exolab.castor.xml.XMLFieldHandler              handler         = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator  = null;
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- initialize element descriptors
        
        //-- _backupsList
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Backups.class, "_backupsList", "Backups", org.exolab.castor.xml.NodeType.Element);
        // getValue returns whatever getBackups returns as a single object. setValue is invoked
        // once per Backups element read and appends it through addBackups, so repeated elements
        // accumulate in document order.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                RulesDeployment target = (RulesDeployment) object;
                return target.getBackups();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    RulesDeployment target = (RulesDeployment) object;
                    target.addBackups( (Backups) value);
                } catch (java.lang.Exception ex) {
                    // A failure inside setValue, such as a ClassCastException when value is not a
                    // Backups, is rethrown as IllegalStateException carrying only the text of
                    // ex.toString() and no cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // The parent argument is ignored; every call yields a fresh, empty Backups.
                return new Backups();
            }
        } );
        temp.setHandler(handler);
        // Multivalued matches the add-style setter above, letting the element occur more than
        // once.
        temp.setMultivalued(true);
        // The order of addFieldDescriptor calls fixes the sequence: Backups, Deployment, Clusters,
        // Configurations, then DeploymentParameters. Moving a block changes the expected element
        // order.
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of 0 lets a document omit Backups entirely; no maximum is set, so any count is
        // accepted by this validator.
        fieldValidator.setMinOccurs(0);
        temp.setValidator(fieldValidator);
        
        //-- _deploymentList
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Deployment.class, "_deploymentList", "Deployment", org.exolab.castor.xml.NodeType.Element);
        // Same pattern as Backups: read the whole collection via getDeployment and append each
        // parsed element via addDeployment.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                RulesDeployment target = (RulesDeployment) object;
                return target.getDeployment();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    RulesDeployment target = (RulesDeployment) object;
                    target.addDeployment( (Deployment) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Deployment();
            }
        } );
        temp.setHandler(handler);
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        // As with Backups, Deployment may be absent because its minimum occurrence is 0.
        temp.setValidator(fieldValidator);
        
        //-- _clusters
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Clusters.class, "_clusters", "Clusters", org.exolab.castor.xml.NodeType.Element);
        // Single-valued field, so the handler stores through setClusters instead of an add method.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                RulesDeployment target = (RulesDeployment) object;
                return target.getClusters();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    RulesDeployment target = (RulesDeployment) object;
                    target.setClusters( (Clusters) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Clusters();
            }
        } );
        temp.setHandler(handler);
        // Not multivalued, unlike the two list fields above, which matches the set-style handler.
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No occurrence bounds are set on this validator, so the FieldValidator's own defaults
        // apply to Clusters.
        temp.setValidator(fieldValidator);
        
        //-- _configurations
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.Configurations.class, "_configurations", "Configurations", org.exolab.castor.xml.NodeType.Element);
        // Same single-valued pattern as Clusters, applied to Configurations through
        // getConfigurations and setConfigurations.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                RulesDeployment target = (RulesDeployment) object;
                return target.getConfigurations();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    RulesDeployment target = (RulesDeployment) object;
                    target.setConfigurations( (Configurations) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Configurations();
            }
        } );
        temp.setHandler(handler);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // As with Clusters, no bounds are set here, so Configurations is checked only against the
        // validator's defaults.
        temp.setValidator(fieldValidator);
        
        //-- _deploymentParameters
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.melsania.config.rules.DeploymentParameters.class, "_deploymentParameters", "DeploymentParameters", org.exolab.castor.xml.NodeType.Element);
        // Last element in the sequence; read through getDeploymentParameters and stored through
        // setDeploymentParameters.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                RulesDeployment target = (RulesDeployment) object;
                return target.getDeploymentParameters();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    RulesDeployment target = (RulesDeployment) object;
                    target.setDeploymentParameters( (DeploymentParameters) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new DeploymentParameters();
            }
        } );
        temp.setHandler(handler);
        temp.setMultivalued(false);
        addFieldDescriptor(temp);
        
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No bounds are set here either; DeploymentParameters follows the same default rules as
        // Clusters and Configurations.
        temp.setValidator(fieldValidator);
        
    } //-- com.melsania.config.rules.RulesDeploymentDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // A null access mode means this descriptor specifies none.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends super class name
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Null means this descriptor declares no descriptor for a superclass to inherit fields
        // from.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Always null here, because the constructor never assigns identity; the descriptor exposes
        // no identity field.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        // Each handler casts its target to RulesDeployment, so this class must stay in step with
        // getJavaClass.
        return com.melsania.config.rules.RulesDeployment.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        // Null because nsURI is never assigned, so the element is matched and written without a
        // namespace.
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor acts as its own TypeValidator, so validating a RulesDeployment relies on
        // the superclass's checks over the field descriptors and validators added in the
        // constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        // Returns "RulesDeployment", the value set in the constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
