package com.melsania.businessrules.helpers;

import com.melsania.businessrules.helpers.pricing.FlightPrice;
import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Provides helper methods to perform pricing activities on flights and to record
 * the resulting adjustments and remarks.
 */
public class FlightPricingHelper extends PricingHelper {
  private static final Logger cat = Logger.getLogger(FlightPricingHelper.class);
  /**
   * The flag is read once, when the class loads. Raising the logger to DEBUG later will not turn
   * on the stack traces logged in the catch blocks.
   */
  private static final boolean debug = cat.isDebugEnabled();
  
  /**
   * Every method is static, and the private constructor keeps the class from being instantiated.
   */
  private FlightPricingHelper() { }
  
  /**
   * Sets the margin (net) of a flight price.
   * @param request The request.
   * @param flight The flight index.
   * @param margin The margin to apply.
   * @param currency The ISO4217 currency (EUR).
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void setMarkup(MessageFragmentWrapper request, int flight, double margin, String currency, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    // Every failure, including Errors, is caught and logged here, so a calling rule never sees an
    // exception. The adjustment is recorded only if the price call returns normally.
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      margin = pr.setMargin(margin,currency);
      // Both amounts are the value returned by setMargin, in the flight's own currency, rather
      // than the caller's margin and currency. The percentage slot is 0 because this is a fixed
      // amount.
      PricingHelper.addAdjustment("FLIGHT", margin, margin, pr.currency, pr.currency, 0, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to set flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Sets the margin (net) of a flight price as a percentage.
   * @param request The request.
   * @param flight The flight index.
   * @param margin The percentage margin to apply.
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void setMarkup(MessageFragmentWrapper request, int flight, double margin, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.setMargin(margin);
      // The requested percentage goes in the percentage slot. Both amounts are the value the price
      // computed from it.
      PricingHelper.addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, margin, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to set flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Add to an existing markup/margin on a specific flight
   * @param request The request.
   * @param flight The flight index.
   * @param amount The amount to adjust by
   * @param currency ISO4217 Currency (EUR).
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void addMarkup(MessageFragmentWrapper request, int flight, double amount, String currency, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.addMargin(amount,currency);
      // Unlike setMarkup, the second amount and currency are the caller's own figures as passed
      // in. The record keeps them beside the returned amount in the flight's currency, holding
      // both the request and its effect.
      PricingHelper.addAdjustment("FLIGHT", adjusted_amount, amount, currency, pr.currency, 0, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to add flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Add a percentage to an existing markup/margin on a specific flight
   * @param request The request.
   * @param flight The flight index.
   * @param amount The percentage to adjust by
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void addMarkup(MessageFragmentWrapper request, int flight, double amount, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.addMargin(amount);
      // The unqualified addAdjustment is the inherited PricingHelper method, the same one the
      // qualified calls reach.
      addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, amount, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to add flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Adjust an existing markup/margin on a specific flight
   * @param request The request.
   * @param flight The flight index.
   * @param amount The percentage to adjust by
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void adjustMarkup(MessageFragmentWrapper request, int flight, double amount, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.adjustMargin(amount);
      addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, amount, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to set flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Increase/decrease an existing markup/margin on a specific flight
   * @param request The request.
   * @param flight The flight index.
   * @param amount The percentage to adjust by
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void increaseMarkup(MessageFragmentWrapper request, int flight, double amount, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.increaseMargin(amount);
      addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, amount, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to set flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }

  /**
   * Add a flight discount.
   * @param request The request.
   * @param flight The flight index.
   * @param amount The amount to discount
   * @param currency The ISO4217 Currency (EUR).
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void addDiscount(MessageFragmentWrapper request, int flight, double amount, String currency, String code, String code2, String description, String stage, String exclusivity, String group, String daterange)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.addDiscount(amount,currency);
      // This has the same shape as the fixed addMarkup: the returned amount in the flight
      // currency, plus the caller's amount and currency. Only the discount methods pass the date
      // range through; every other method passes null.
      addAdjustment("FLIGHT", adjusted_amount, amount, currency, pr.currency, 0, code, code2, description, stage, exclusivity, group, daterange);
    }
    catch (Throwable t) {
      cat.error("Unable to add flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }

  /**
   * Add a percentage flight discount.
   * @param request The request.
   * @param flight The flight index.
   * @param amount The percentage to discount
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void addDiscount(MessageFragmentWrapper request, int flight, double amount, String code, String code2, String description, String stage, String exclusivity, String group, String daterange)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      double adjusted_amount = pr.addDiscount(amount);
      addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, amount, code, code2, description, stage, exclusivity, group, daterange);
    }
    catch (Throwable t) {
      cat.error("Unable to add flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }

  /**
   * Sets the total price of a flight.
   * @param request The request.
   * @param flight The flight index.
   * @param price The total price
   * @param currency The ISO4217 Currency (EUR).
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void setPrice(MessageFragmentWrapper request, int flight, double price, String currency, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      price = pr.setPrice(price,currency);
      // A zero result is still recorded here. The percentage overload below skips a zero.
      PricingHelper.addAdjustment("FLIGHT", price, price, pr.currency, pr.currency, 0, code, code2, description, stage, exclusivity, group, null);      
    }
    catch (Throwable t) {
      cat.error("Unable to set flight price: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Set the total price of a flight together with a percentage.
   * @param request The request.
   * @param flight The flight index.
   * @param price The total fixed price amount.
   * @param currency The ISO4217 Currency (EUR).
   * @param percent The percentage passed to the price calculation.
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void setPrice(MessageFragmentWrapper request, int flight, double price, String currency, double percent, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      // The literal "flight" goes to the price calculation as a fixed label for this helper.
      price = pr.setPrice(price,currency,percent,"flight");
      
      // Check if price has been set
      if (price == 0D) return;
      
      // This is reached only for a nonzero result. The test is an exact comparison with 0D, so a
      // tiny nonzero value such as 0.001 is still recorded.
      PricingHelper.addAdjustment("FLIGHT", price, price, pr.currency, pr.currency, 0, code, code2, description, stage, exclusivity, group, null);      
    }
    catch (Throwable t) {
      cat.error("Unable to set flight price: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Sets the minimum margin (net) of a flight price.
   * @param request The request.
   * @param flight The flight index.
   * @param margin The margin to apply.
   * @param currency The ISO4217 Currency (EUR).
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void setMinimumMarkup(MessageFragmentWrapper request, int flight, double margin, String currency, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      margin = pr.setMinimumMargin(margin,currency);
      
      // Check if price has been set
      if (margin == 0D) return;
      
      // As with the percentage setPrice, a zero minimum margin is not recorded, whereas setMarkup
      // records zero.
      PricingHelper.addAdjustment("FLIGHT", margin, margin, pr.currency, pr.currency, 0, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to set flight minimum markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Sets the minimum margin (net) of a flight price as a percentage.
   * @param request The request.
   * @param flight The flight index.
   * @param margin The percentage margin to apply.
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   */
  public static void setMinimumMarkup(MessageFragmentWrapper request, int flight, double margin, String code, String code2, String description, String stage, String exclusivity, String group)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      // A zero adjustment is not recorded for this overload either, matching the fixed
      // setMinimumMarkup above.
      double adjusted_amount = pr.setMinimumMargin(margin);
      
      // Check if price has been set
      if (adjusted_amount == 0D) return;
      
      PricingHelper.addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, margin, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to set minimum flight markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /** 
   * Close the gap between the lowest and highest fare.
   * @param request The request.
   * @param flight The flight index.
   * @param amount The percentage to apply.
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   * @param direction Market Direction, Moving up or moving down ("up","down")
   */
  public static void closeTheGap(MessageFragmentWrapper request, int flight, double amount, String code, String code2, String description, String stage, String exclusivity, String group, String direction)
  {
    try {
      FlightPrice pr = new FlightPrice(request, flight);
      // direction is passed through unchecked. The javadoc names "up" and "down" as the expected
      // values.
      double adjusted_amount = pr.closeTheGap(amount,direction);
      
      // Check if price has been set
      if (adjusted_amount == 0D) return;
      
      PricingHelper.addAdjustment("FLIGHT", adjusted_amount, adjusted_amount, pr.currency, pr.currency, amount, code, code2, description, stage, exclusivity, group, null);
    }
    catch (Throwable t) {
      cat.error("Unable to close the gap on flight price: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
  
  /**
   * Close the gap between the lowest and highest fare on the specified node and
   * return the resulting adjustment instead of recording it.
   * @param node The air itinerary to operate on
   * @param amount The percentage to apply
   * @param code The first adjustment code.
   * @param code2 The second adjustment code.
   * @param stage The stage.
   * @param group The rule name.
   * @param direction Market Direction, Moving up or moving down ("up","down")
   * @return the adjustment, or 0 on error
   */
  public static double closeTheGap(Node node, double amount, String code, String code2, String description, String stage, String exclusivity, String group, String direction)
  {
    try {
      // The cast fails for a node that is not an Element. That ClassCastException is caught below
      // and becomes a return of 0.
      FlightPrice pr = new FlightPrice((Element) node);
      // Nothing is recorded here; the caller receives the adjustment and decides what to do with
      // it. code2, description and exclusivity are not used, and code, stage and group appear
      // only in the error log.
      return pr.closeTheGap(amount,direction);
    }
    catch (Throwable t) {
      cat.error("Unable to close the gap on flight price: Stage=" + stage + ", Rule=" + group + ", Code=" + code + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
      // A return of 0 can mean either a failure or a computed adjustment of zero, and callers
      // cannot tell the two apart from the value.
      return 0D;
    }
  }
    
  /**
   * Add an informational remark.
   * @param flight The flight index (not used).
   * @param code The remark code.
   * @param remark The remark to add.
   * @param group The group of the remark.
   * @param display Display/hide the remark (true, false).
   */
  public static void addRemark(int flight, String code, String remark, String group, boolean display)
  {
    try {
      // flight is ignored, so every remark is filed under "FLIGHT" whichever flight the caller
      // meant.
      PricingHelper.addRemark("FLIGHT", code, remark, group, display);
    }
    catch (Throwable t) {
      cat.error("Unable to add flight remark: Code=" + code + ", Remark=" + remark + ", Group=" + group + ", Error=" + t.getMessage());
      if (debug) cat.debug(t.getMessage(), t);
    }
  }
}
