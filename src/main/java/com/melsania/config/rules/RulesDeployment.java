/*
 * Root object of a rules deployment configuration. It holds two ordered lists, of Backups and of
 * Deployment entries, plus a single Clusters, Configurations and DeploymentParameters object. Each
 * list has add, insert, indexed get and set, remove, array copy and enumeration methods that work
 * directly on a Vector. Castor's static Marshaller and Unmarshaller convert the whole tree to and
 * from XML, and validate checks it against its class descriptor.
 */
package com.melsania.config.rules;

public class RulesDeployment implements java.io.Serializable {

  /**
   * The field is a raw Vector that the constructor fills with a typed one, so reads cast each
   * element back to Backups.
   */
  private java.util.Vector _backupsList;

  private java.util.Vector _deploymentList;

  private Clusters _clusters;

  private Configurations _configurations;

  private DeploymentParameters _deploymentParameters;

  public RulesDeployment() {
    super();
    // Both lists are created here and are not replaced by any method in this class, so the list
    // methods can use them without null checks.
    _backupsList = new java.util.Vector<Backups>();
    _deploymentList = new java.util.Vector<Deployment>();
  }

  public void addBackups(Backups vBackups) throws java.lang.IndexOutOfBoundsException {
    _backupsList.addElement(vBackups);
  }

  /**
   * Inserting shifts later elements up by one. An index below 0 or above the current size makes
   * the Vector throw.
   */
  public void addBackups(int index, Backups vBackups) throws java.lang.IndexOutOfBoundsException {
    _backupsList.insertElementAt(vBackups, index);
  }

  public void addDeployment(Deployment vDeployment) throws java.lang.IndexOutOfBoundsException {
    _deploymentList.addElement(vDeployment);
  }

  public void addDeployment(int index, Deployment vDeployment) throws java.lang.IndexOutOfBoundsException {
    _deploymentList.insertElementAt(vDeployment, index);
  }

  /**
   * The Enumeration walks the Vector itself, not a copy.
   */
  public java.util.Enumeration enumerateBackups() {
    return _backupsList.elements();
  }

  public java.util.Enumeration enumerateDeployment() {
    return _deploymentList.elements();
  }

  @Override
  public boolean equals(java.lang.Object obj) {
    if ( this == obj ) {
      return true;
    }
  
    if (obj instanceof RulesDeployment) {
  
      RulesDeployment temp = (RulesDeployment)obj;
      // Vector.equals is order-sensitive. The same entries in a different order make two
      // deployments unequal.
      if (this._backupsList != null) {
        if (temp._backupsList == null) return false;
        else if(!(this._backupsList.equals(temp._backupsList))) 
          return false;
      }
      if (this._deploymentList != null) {
        if (temp._deploymentList == null) return false;
        else if(!(this._deploymentList.equals(temp._deploymentList))) 
          return false;
      }
      if (this._clusters != null) {
        if (temp._clusters == null) return false;
        else if(!(this._clusters.equals(temp._clusters))) 
          return false;
      } else if (temp._clusters != null) return false;
      if (this._configurations != null) {
        if (temp._configurations == null) return false;
        else if(!(this._configurations.equals(temp._configurations))) 
          return false;
      } else if (temp._configurations != null) return false;
      if (this._deploymentParameters != null) {
        if (temp._deploymentParameters == null) return false;
        else if(!(this._deploymentParameters.equals(temp._deploymentParameters))) 
          return false;
      } else if (temp._deploymentParameters != null) return false;
      return true;
    }
    return false;
  }

  public Backups getBackups(int index) throws java.lang.IndexOutOfBoundsException {
    // check bounds for index
    if (index < 0 || index > _backupsList.size()) {
      throw new IndexOutOfBoundsException();
    }
    return (Backups) _backupsList.elementAt(index);
  }

  /**
   * The returned array is a snapshot. Changing the array does not change the list, but both hold
   * the same Backups objects.
   */
  public Backups[] getBackups() {
    int size = _backupsList.size();
    Backups[] mArray = new Backups[size];
    for (int index = 0; index < size; index++) {
      mArray[index] = (Backups) _backupsList.elementAt(index);
    }
    return mArray;
  }

  public int getBackupsCount() {
    return _backupsList.size();
  }

  public Clusters getClusters() {
    return this._clusters;
  }

  public Configurations getConfigurations() {
    return this._configurations;
  }

  public Deployment getDeployment(int index) throws java.lang.IndexOutOfBoundsException {
    // check bounds for index
    if (index < 0 || index > _deploymentList.size()) {
      throw new IndexOutOfBoundsException();
    }
    return (Deployment) _deploymentList.elementAt(index);
  }

  public Deployment[] getDeployment() {
    int size = _deploymentList.size();
    Deployment[] mArray = new Deployment[size];
    for (int index = 0; index < size; index++) {
      mArray[index] = (Deployment) _deploymentList.elementAt(index);
    }
    return mArray;
  }

  public int getDeploymentCount() {
    return _deploymentList.size();
  }

  public DeploymentParameters getDeploymentParameters() {
    return this._deploymentParameters;
  }

  public boolean isValid() {
    try {
      validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }
  
  public void marshal( java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // The static Marshaller writes this object using Castor's mapping for RulesDeployment and
    // reports failures through the declared exceptions.
    org.exolab.castor.xml.Marshaller.marshal(this, out);
  }
  
  public void marshal( org.xml.sax.ContentHandler handler)
  throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Marshaller.marshal(this, handler);
  }
  
  public void removeAllBackups() {
    _backupsList.removeAllElements();
  }

  public void removeAllDeployment() {
    _deploymentList.removeAllElements();
  }

  /**
   * The element is read before removal so it can be returned. For example, with [a, b, c],
   * removeBackups(1) returns b and leaves [a, c].
   */
  public Backups removeBackups(int index) {
    java.lang.Object obj = _backupsList.elementAt(index);
    _backupsList.removeElementAt(index);
    return (Backups) obj;
  }

  public Deployment removeDeployment(int index) {
    java.lang.Object obj = _deploymentList.elementAt(index);
    _deploymentList.removeElementAt(index);
    return (Deployment) obj;
  }

  public void setBackups(int index, Backups vBackups) throws java.lang.IndexOutOfBoundsException {
    // check bounds for index
    if (index < 0 || index > _backupsList.size()) {
      throw new IndexOutOfBoundsException();
    }
    _backupsList.setElementAt(vBackups, index);
  }

  /**
   * The list is emptied before the array is read, so a null array throws NullPointerException only
   * after the existing entries are gone.
   */
  public void setBackups(Backups[] backupsArray) {
    //-- copy array
    _backupsList.removeAllElements();
    for (int i = 0; i < backupsArray.length; i++) {
      _backupsList.addElement(backupsArray[i]);
    }
  }

  public void setClusters(Clusters clusters) {
    this._clusters = clusters;
  }

  public void setConfigurations(Configurations configurations) {
    this._configurations = configurations;
  }

  public void setDeployment(int index, Deployment vDeployment) throws java.lang.IndexOutOfBoundsException {
    // check bounds for index
    if (index < 0 || index > _deploymentList.size()) {
      throw new IndexOutOfBoundsException();
    }
    _deploymentList.setElementAt(vDeployment, index);
  }

  /**
   * Array entries are added in array order, replacing the whole list, with the same clear-first
   * behaviour as setBackups.
   */
  public void setDeployment(Deployment[] deploymentArray) {
    //-- copy array
    _deploymentList.removeAllElements();
    for (int i = 0; i < deploymentArray.length; i++) {
      _deploymentList.addElement(deploymentArray[i]);
    }
  }

  public void setDeploymentParameters(DeploymentParameters deploymentParameters) {
    this._deploymentParameters = deploymentParameters;
  }

  /**
   * Parses a whole document into a new RulesDeployment.
   */
  public static com.melsania.config.rules.RulesDeployment unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
    // Reads the entire document from the reader and casts the result, which Castor builds as a
    // RulesDeployment with its lists and parts filled in.
    return (com.melsania.config.rules.RulesDeployment) org.exolab.castor.xml.Unmarshaller.unmarshal(com.melsania.config.rules.RulesDeployment.class, reader);
  }

  /**
   * Validation checks the whole object tree through Castor, and isValid above turns a
   * ValidationException into false.
   */
  public void validate() throws org.exolab.castor.xml.ValidationException {
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
}
