/*
 * Holds one RuleMathExpTypeChoice as a single repeated entry of a math expression. The descriptor
 * above creates these entries and adds them one at a time.
 */
package com.melsania.config.rules;

public class RuleMathExpTypeItem implements java.io.Serializable {

  private RuleMathExpTypeChoice _ruleMathExpTypeChoice;

  public RuleMathExpTypeChoice getRuleMathExpTypeChoice() {
    return _ruleMathExpTypeChoice;
  }

  public void setRuleMathExpTypeChoice(RuleMathExpTypeChoice ruleMathExpTypeChoice) {
    this._ruleMathExpTypeChoice = ruleMathExpTypeChoice;
  }
}
