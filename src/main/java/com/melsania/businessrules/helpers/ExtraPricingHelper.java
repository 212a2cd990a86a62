package com.melsania.businessrules.helpers;

import com.melsania.businessrules.helpers.pricing.ExtraPrice;
import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.apache.log4j.Logger;

/**
 * Static rule pricing helper class that exposes methods for
 * adjusting extra prices
 */
public class ExtraPricingHelper extends PricingHelper {

    /** Class Logger cat. */
    private static final Logger cat = Logger.getLogger(ExtraPricingHelper.class);

    /**
     * Read once when the class loads, so a log level changed later has no effect on debug output
     * here.
     */
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Suppress Constructor
     */
    private ExtraPricingHelper() {
    }

    /****************************************************
     * Amount Based Variants
     ****************************************************/

    /**
     * Set the markup of the extra price to the specified amount
     * @param request price request
     * @param index index of the extra the markup applies to
     * @param amount markup amount from actual (NOT absolute price)
     * @param currency markup currency
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     */
    public static void setMarkup(MessageFragmentWrapper request,int index,double amount,String currency,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        // Every helper in this class catches all Throwables and only logs them, so a failure on
        // one extra never reaches the calling rule.
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            // The value setMargin returns is recorded both as the adjustment and as the amount, in
            // the extra's own currency. Amount-based calls record a percent of 0.
            double adjustment = price.setMargin(amount,currency);
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,0.0,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Percent Based Setting
     ****************************************************/

    /**
     * Set the markup of the extra price to the specified percent
     * @param request price request
     * @param index index of the extra the markup applies to
     * @param percent markup percent
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     */
    public static void setMarkup(MessageFragmentWrapper request,int index,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            // The percent is recorded with the adjustment, and the amount recorded is the computed
            // change in the extra's currency.
            double adjustment = price.setMargin(percent);
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,percent,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Amount Based Incrementals
     ****************************************************/

    /**
     * Add a price markup to the extra price
     * @param request price request
     * @param index index of the extra the markup applies to
     * @param amount markup amount from actual (NOT absolute price)
     * @param currency markup currency
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     */
    public static void addMarkup(MessageFragmentWrapper request,int index,double amount,String currency,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            // Unlike setMarkup, this records the caller's amount and currency next to the computed
            // adjustment and the extra's currency, so both the requested figure and the applied
            // one are kept.
            double adjustment = price.addMargin(amount,currency);
            addAdjustment("EXTRA",adjustment,amount,currency,price.currency,0.0,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to add extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Percent Based Incrementals
     ****************************************************/

    /**
     * Add a percentage price markup to the extra price
     * @param request price request
     * @param index index of the extra the markup applies to
     * @param percent markup percent
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     */
    public static void addMarkup(MessageFragmentWrapper request,int index,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.addMargin(percent);
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,percent,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to add extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Percent Based Adjustment
     ****************************************************/

    /**
     * Adjust the markup of the extra price by the specified percentage.
     * @param request price request
     * @param index index of the extra the markup applies to
     * @param percent markup percent
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     */
    public static void adjustMarkup(MessageFragmentWrapper request,int index,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.adjustMargin(percent);
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,percent,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /**
     * Records exactly like adjustMarkup. The only difference is the ExtraPrice call,
     * increaseMargin.
     */
    public static void increaseMarkup(MessageFragmentWrapper request,int index,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.increaseMargin(percent);
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,percent,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Discount methods
     ****************************************************/

    /**
     * Add a price discount to the extra price
     * @param request price request
     * @param index index of the extra the discount applies to
     * @param amount discount amount from actual (NOT absolute price)
     * @param currency discount currency
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     * @param daterange daterange in which adjustment applies
     */
    public static void addDiscount(MessageFragmentWrapper request,int index,double amount,String currency,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping,String daterange) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.addDiscount(amount,currency);
            // The discount methods are the only ones here that pass a daterange. All others pass
            // null.
            addAdjustment("EXTRA",adjustment,amount,currency,price.currency,0.0,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,daterange);
        } catch (Throwable t) {
            cat.error("Unable to add extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /**
     * Add a percentage price discount to the extra price
     * @param request price request
     * @param index index of the extra the discount applies to
     * @param percent discount percent
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark processing stage indicator to apply to
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping price adjustment grouping name
     * @param daterange daterange in which adjustment applies
     */
    public static void addDiscount(MessageFragmentWrapper request,int index,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping,String daterange) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.addDiscount(percent);
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,percent,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,daterange);
        } catch (Throwable t) {
            cat.error("Unable to add extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Set absolute price variants
     ****************************************************/

    /**
     * Sets the extra price for the specified scope
     * @param request request fragment containing result fragment to adjust
     * @param index index of the extra
     * @param price absolute price to set to
     * @param currency absolute price currency
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark stage indicator
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping adjustment grouping name
     */
    public static void setPrice(MessageFragmentWrapper request,int index,double price,String currency,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice p = new ExtraPrice(request,index);
            // The value setPrice returns is recorded as the adjustment, not the price argument.
            double adjustment = p.setPrice(price,currency);
            addAdjustment("EXTRA",adjustment,adjustment,p.currency,p.currency,0.0,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra price: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /**
     * Sets the extra price for the specified scope, adding no adjustment
     * if the price does not change
     * @param request request fragment containing result fragment to adjust
     * @param index index of the extra
     * @param price absolute price to set to
     * @param currency absolute price currency
     * @param percent percentage passed on to the price calculation
     * @param remarkcode1 remark code 1
     * @param remarkcode2 remark code 2
     * @param remarktext remark text
     * @param remarkstage remark stage indicator
     * @param adjustmentexclusivity adjustment exclusivity to apply
     * @param grouping adjustment grouping name
     */
    public static void setPrice(MessageFragmentWrapper request,int index,double price,String currency,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice p = new ExtraPrice(request,index);
            // The percent is used only in the price calculation. The adjustment itself is recorded
            // with a percent of 0.
            double adjustment = p.setPrice(price,currency,percent,"EXTRA");
            // Unlike the plain setPrice, a result of exactly 0.0 records nothing. The comparison
            // is exact, so even a tiny floating-point change is still recorded.
            if(adjustment == 0.0) return;
            addAdjustment("EXTRA",adjustment,adjustment,p.currency,p.currency,0.0,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra price: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Setting minimum margin
     ****************************************************/

    public static void setMinimumMarkup(MessageFragmentWrapper request,int index,double amount,String currency,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        // Minimum markup by amount through ExtraPrice.setMinimumMargin. A result of exactly 0.0
        // records no adjustment.
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.setMinimumMargin(amount,currency);
            if(adjustment == 0.0) return;
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,0.0,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set extra minimum markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /**
     * Percent form of the minimum markup. The percent is also recorded with the adjustment, and a
     * result of exactly 0.0 records nothing.
     */
    public static void setMinimumMarkup(MessageFragmentWrapper request,int index,double percent,String remarkcode1,String remarkcode2,String remarktext,String remarkstage,String adjustmentexclusivity,String grouping) {
        try {
            ExtraPrice price = new ExtraPrice(request,index);
            double adjustment = price.setMinimumMargin(percent);
            if(adjustment == 0.0) return;
            addAdjustment("EXTRA",adjustment,adjustment,price.currency,price.currency,percent,remarkcode1,remarkcode2,remarktext,remarkstage,adjustmentexclusivity,grouping,null);
        } catch (Throwable t) {
            cat.error("Unable to set minimum extra markup: Stage=" + remarkstage + ", Rule=" + grouping + ", Code=" + remarkcode1 + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }
    }

    /****************************************************
     * Add remark
     ****************************************************/

    public static void addRemark(int index,String code,String remark,String grouping,boolean visible) {
        try {
            // The remark is added under the EXTRA type, like every adjustment in this class.
            // Failures are only logged.
            addRemark("EXTRA",code,remark,grouping,visible);
        } catch (Throwable t) {
            cat.error("Unable to add extra remark: Code=" + code + ", Remark=" + remark + ", Group=" + grouping + ", Error=" + t.getMessage());
            if (debug) cat.debug(t.getMessage(),t);
        }

    }

}
