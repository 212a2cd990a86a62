/*
 * Holds the data shared by every rule: a name, a priority and flags, change metadata strings, and
 * the nested relative XPath, condition, action and else parts. Each optional primitive is paired
 * with a _has_ flag. The setters raise the flag and the delete methods clear it, so "unset" stays
 * distinct from false or 0. equals compares every field including these flags. validate and
 * isValid run Castor's Validator over the object, while marshalling is left abstract for concrete
 * subclasses to supply.
 */
package com.melsania.config.rules;

public abstract class RuleType implements java.io.Serializable {

  private java.lang.String _name;

  /**
   * The value is meaningful only while _has_priority is true. An unset priority reads as 0.
   */
  private int _priority;

  private boolean _has_priority;

  /**
   * _enabled has no delete method, so once setEnabled is called, _has_enabled stays true.
   */
  private boolean _enabled;

  private boolean _has_enabled;

  /**
   * The initial false is only a value. _has_display stays false until setDisplay is called, so
   * hasDisplay can tell an explicit false from an unset one.
   */
  private boolean _display = false;

  private boolean _has_display;

  /**
   * The default is the text "false", a String rather than a boolean.
   */
  private java.lang.String _description = "false";

  private boolean _library = false;

  private boolean _has_library;

  private java.lang.String _category = "none";

  private boolean _repeatingRule;

  private boolean _has_repeatingRule;

  private java.lang.String _changeTimestamp;

  private java.lang.String _changeUsername;

  private java.lang.String _changeAddress;

  private RelativeXpath _relativeXpath;

  private ConditionPart _conditionPart;

  private ActionPart _actionPart;

  private ElsePart _elsePart;

  private java.lang.String _comment;

  /**
   * The constructor reapplies the same defaults as the field initializers, but through the
   * setters, so a subclass overriding setDescription or setCategory sees these calls during
   * construction.
   */
  public RuleType() {
    super();
    setDescription("false");
    setCategory("none");
  }

  /**
   * The delete methods only lower the flag and leave the stored value alone. After deleteDisplay,
   * getDisplay still returns the old value, so callers must check hasDisplay first.
   */
  public void deleteDisplay() {
    this._has_display = false;
  }

  public void deleteLibrary() {
    this._has_library = false;
  }

  public void deletePriority() {
    this._has_priority = false;
  }

  public void deleteRepeatingRule() {
    this._has_repeatingRule = false;
  }

  @Override
  public boolean equals(java.lang.Object obj) {
    if ( this == obj ) {
      return true;
    }
  
    // The instanceof test accepts any RuleType subclass, so two different concrete rule classes
    // with identical field values compare equal.
    if (obj instanceof RuleType) {
  
      RuleType temp = (RuleType)obj;
      if (this._name != null) {
        if (temp._name == null) return false;
        else if(!(this._name.equals(temp._name))) 
          return false;
      } else if (temp._name != null) return false;
      // Values and flags are compared separately. For example, an unset priority (0, flag false)
      // differs from setPriority(0) (0, flag true).
      if (this._priority != temp._priority)
        return false;
      if (this._has_priority != temp._has_priority)
        return false;
      if (this._enabled != temp._enabled)
        return false;
      if (this._has_enabled != temp._has_enabled)
        return false;
      if (this._display != temp._display)
        return false;
      if (this._has_display != temp._has_display)
        return false;
      if (this._description != null) {
        if (temp._description == null) return false;
        else if(!(this._description.equals(temp._description))) 
          return false;
      } else if (temp._description != null) return false;
      if (this._library != temp._library)
        return false;
      if (this._has_library != temp._has_library)
        return false;
      if (this._category != null) {
        if (temp._category == null) return false;
        else if(!(this._category.equals(temp._category))) 
          return false;
      } else if (temp._category != null) return false;
      if (this._repeatingRule != temp._repeatingRule)
        return false;
      if (this._has_repeatingRule != temp._has_repeatingRule)
        return false;
      if (this._changeTimestamp != null) {
        if (temp._changeTimestamp == null) return false;
        else if(!(this._changeTimestamp.equals(temp._changeTimestamp))) 
          return false;
      } else if (temp._changeTimestamp != null) return false;
      if (this._changeUsername != null) {
        if (temp._changeUsername == null) return false;
        else if(!(this._changeUsername.equals(temp._changeUsername))) 
          return false;
      } else if (temp._changeUsername != null) return false;
      if (this._changeAddress != null) {
        if (temp._changeAddress == null) return false;
        else if(!(this._changeAddress.equals(temp._changeAddress))) 
          return false;
      } else if (temp._changeAddress != null) return false;
      // The nested parts are compared through their own equals methods, so equality goes as deep
      // as those methods do.
      if (this._relativeXpath != null) {
        if (temp._relativeXpath == null) return false;
        else if(!(this._relativeXpath.equals(temp._relativeXpath))) 
          return false;
      } else if (temp._relativeXpath != null) return false;
      if (this._conditionPart != null) {
        if (temp._conditionPart == null) return false;
        else if(!(this._conditionPart.equals(temp._conditionPart))) 
          return false;
      } else if (temp._conditionPart != null) return false;
      if (this._actionPart != null) {
        if (temp._actionPart == null) return false;
        else if(!(this._actionPart.equals(temp._actionPart))) 
          return false;
      } else if (temp._actionPart != null) return false;
      if (this._elsePart != null) {
        if (temp._elsePart == null) return false;
        else if(!(this._elsePart.equals(temp._elsePart))) 
          return false;
      } else if (temp._elsePart != null) return false;
      if (this._comment != null) {
        if (temp._comment == null) return false;
        else if(!(this._comment.equals(temp._comment))) 
          return false;
      } else if (temp._comment != null) return false;
      return true;
    }
    return false;
  }

  public ActionPart getActionPart() {
    return this._actionPart;
  }

  public java.lang.String getCategory() {
    return this._category;
  }

  public java.lang.String getChangeAddress() {
    return this._changeAddress;
  }

  public java.lang.String getChangeTimestamp() {
    return this._changeTimestamp;
  }

  public java.lang.String getChangeUsername() {
    return this._changeUsername;
  }

  public java.lang.String getComment() {
    return this._comment;
  }

  public ConditionPart getConditionPart() {
    return this._conditionPart;
  }

  public java.lang.String getDescription() {
    return this._description;
  }

  public boolean getDisplay() {
    return this._display;
  }

  public ElsePart getElsePart() {
    return this._elsePart;
  }

  public boolean getEnabled() {
    return this._enabled;
  }

  public boolean getLibrary() {
    return this._library;
  }

  public java.lang.String getName() {
    return this._name;
  }

  public int getPriority() {
    return this._priority;
  }

  public RelativeXpath getRelativeXpath() {
    return this._relativeXpath;
  }

  public boolean getRepeatingRule() {
    return this._repeatingRule;
  }

  public boolean hasDisplay() {
    return this._has_display;
  }

  public boolean hasEnabled() {
    return this._has_enabled;
  }

  public boolean hasLibrary() {
    return this._has_library;
  }

  public boolean hasPriority() {
    return this._has_priority;
  }

  public boolean hasRepeatingRule() {
    return this._has_repeatingRule;
  }

  /**
   * Only ValidationException is turned into false. Any other exception thrown during validation
   * propagates to the caller.
   */
  public boolean isValid() {
    try {
      validate();
    } catch (org.exolab.castor.xml.ValidationException vex) {
      return false;
    }
    return true;
  }
  
  /**
   * Both marshal overloads are abstract, so writing XML depends on the concrete subclass.
   */
  public abstract void marshal( java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;
  
  public abstract void marshal( org.xml.sax.ContentHandler handler)
  throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException;
  
  public void setActionPart(ActionPart actionPart) {
    this._actionPart = actionPart;
  }

  public void setCategory(java.lang.String category) {
    this._category = category;
  }

  public void setChangeAddress(java.lang.String changeAddress) {
    this._changeAddress = changeAddress;
  }

  public void setChangeTimestamp(java.lang.String changeTimestamp) {
    this._changeTimestamp = changeTimestamp;
  }

  public void setChangeUsername(java.lang.String changeUsername) {
    this._changeUsername = changeUsername;
  }

  public void setComment(java.lang.String comment) {
    this._comment = comment;
  }

  public void setConditionPart(ConditionPart conditionPart) {
    this._conditionPart = conditionPart;
  }

  public void setDescription(java.lang.String description) {
    this._description = description;
  }

  public void setDisplay(boolean display) {
    this._display = display;
    this._has_display = true;
  }

  public void setElsePart(ElsePart elsePart) {
    this._elsePart = elsePart;
  }

  public void setEnabled(boolean enabled) {
    this._enabled = enabled;
    this._has_enabled = true;
  }

  public void setLibrary(boolean library) {
    this._library = library;
    this._has_library = true;
  }

  public void setName(java.lang.String name) {
    this._name = name;
  }

  /**
   * Setting any value, including 0, marks the priority as present.
   */
  public void setPriority(int priority) {
    this._priority = priority;
    this._has_priority = true;
  }

  public void setRelativeXpath(RelativeXpath relativeXpath) {
    this._relativeXpath = relativeXpath;
  }

  public void setRepeatingRule(boolean repeatingRule) {
    this._repeatingRule = repeatingRule;
    this._has_repeatingRule = true;
  }

  public void validate() throws org.exolab.castor.xml.ValidationException {
    // A fresh Validator is created for each call and checks this object against its Castor class
    // descriptor.
    org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
    validator.validate(this);
  }
}
