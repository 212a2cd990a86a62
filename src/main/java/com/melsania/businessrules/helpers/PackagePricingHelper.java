/*
 * Applies package-level pricing rules to a request. Each rule method builds a PackagePrice from
 * the request and asks it for a margin, discount or price change. It then records the returned
 * amount as a PACKAGE PriceAdjustment through the inherited addAdjustment. The three IBS methods
 * work differently: they compare the package selling price with calculateIBS, the sum of the
 * hotel, car and flight component prices, and record only the raise needed to reach a target below
 * that sum. Each rule method catches any Throwable, logs the stage, rule group and code, and
 * returns, so a failing rule does not propagate to the caller.
 */
package com.melsania.businessrules.helpers;

import com.melsania.businessrules.helpers.pricing.PackagePrice;
import com.melsania.businessrules.messages.MessageFragmentWrapper;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * All members are static; extending PricingHelper gives access to its protected addAdjustment and
 * to the five-argument addRemark.
 */
public class PackagePricingHelper extends PricingHelper {

    private final static Logger cat = Logger.getLogger(PackagePricingHelper.class);
    /**
     * Read once when the class loads, so whether stack traces are logged depends on the debug
     * level at that moment, not on later changes.
     */
    private final static boolean debug = cat.isDebugEnabled();

    /**
     * Only static members, so no instances are created.
     */
    private PackagePricingHelper() {}


    /**
     * Fixed-amount variant: the value returned by setMargin(amount, currency) is recorded as both
     * the selling and the original amount in the package currency. Passing percent 0.0 keeps the
     * Percent attribute off the adjustment.
     */
    public static void setMarkup(MessageFragmentWrapper request, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.setMargin(amount,currency);
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, null);
        } 
        catch (Throwable e) {
            // Only the message is logged at error level; the full stack trace goes to the debug
            // log when debug was enabled at class load.
            cat.error("Unable to set package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Percentage variant of setMarkup; the percent is passed on, so the adjustment carries a
     * Percent attribute when it is non-zero.
     */
    public static void setMarkup(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.setMargin(percent);
            // The percent is recorded as given, next to whatever amount setMargin(percent)
            // returned.
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } 
        catch (Throwable e) {
            cat.error("Unable to set package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Unlike setMarkup, the original amount and currency recorded are the rule's own inputs, while
     * the selling amount is the returned markup in the package currency. The adjustment therefore
     * keeps the rule's input next to the result.
     */
    public static void addMarkup(MessageFragmentWrapper request, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.addMargin(amount,currency);
            addAdjustment("PACKAGE", markup, amount, currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, null);
        } 
        catch (Throwable e) {
            cat.error("Unable to add package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Percentage form of addMarkup; the selling and original amounts are both the returned markup
     * in the package currency.
     */
    public static void addMarkup(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.addMargin(percent);
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to add package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Records exactly like the other percentage rules; only the PackagePrice call, adjustMargin,
     * differs.
     */
    public static void adjustMarkup(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.adjustMargin(percent);
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } 
        catch (Throwable e) {
            cat.error("Unable to set package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Uses increaseMargin; the recording is identical to adjustMarkup.
     */
    public static void increaseMarkup(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.increaseMargin(percent);
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } 
        catch (Throwable e) {
            cat.error("Unable to set package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Discount counterpart of the fixed addMarkup; daterange is passed through so addAdjustment
     * can attach one DateRange element per "&"-separated entry.
     */
    public static void addDiscount(MessageFragmentWrapper request, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group, String daterange) {
        try {
            PackagePrice price = new PackagePrice(request);
            double discount = price.addDiscount(amount, currency);
            // The original side keeps the rule's own amount and currency, as in the fixed
            // addMarkup.
            addAdjustment("PACKAGE", discount, amount, currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, daterange);
        } 
        catch (Throwable e) {
            cat.error("Unable to add package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Percentage discount; the returned discount is recorded as both amounts in the package
     * currency, with the same optional date ranges.
     */
    public static void addDiscount(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group, String daterange) {
        try {
            PackagePrice price = new PackagePrice(request);
            double discount = price.addDiscount(percent);
            // The percentage is stored with the adjustment, as for the other percentage rules.
            addAdjustment("PACKAGE", discount, discount, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, daterange);
        } 
        catch (Throwable e) {
            cat.error("Unable to add package markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Fixed target price: the value returned by setPrice(amount, currency) is recorded as the
     * adjustment. Unlike the overload below, it is recorded even when it is zero.
     */
    public static void setPrice(MessageFragmentWrapper request, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.setPrice(amount,currency);
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to set package price: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Passes percent and the literal "package" to PackagePrice.setPrice, but records the
     * adjustment with percent 0.0, so no Percent attribute is written.
     */
    public static void setPrice(MessageFragmentWrapper request, double amount, String currency, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.setPrice(amount,currency,percent,"package");
            // A zero result adds no element, and because addAdjustment is skipped, any link ID set
            // for this rule stays pending for the next element written on this thread.
            if (markup == 0.0) return;
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to set package price: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Minimum-margin rules record only a non-zero result from setMinimumMargin.
     */
    public static void setMinimumMarkup(MessageFragmentWrapper request, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.setMinimumMargin(amount,currency);
            // Same zero check as the two-amount setPrice, with the same effect on a pending link
            // ID.
            if (markup == 0.0) return;
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to set package minimum markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Percentage form; a non-zero result is recorded with the percent, so the adjustment shows
     * which minimum percentage applied.
     */
    public static void setMinimumMarkup(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double markup = price.setMinimumMargin(percent);
            if (markup == 0.0) return;
            addAdjustment("PACKAGE", markup, markup, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to set package minimum markup: Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    
    /**
     * The target price lies the given percentage of the saving below the IBS total, and the
     * package is raised to it if it sells below.
     */
    public static void percentDifferenceIBS(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double dpPrice = price.selling;
            double ibsPrice = calculateIBS(request);
            double saving = ibsPrice - dpPrice;
            double combineAndSaveMargin = (saving)*percent/100;
            double newSellingPrice = ibsPrice - combineAndSaveMargin;
            // Only a raise is recorded. Example: selling 900, IBS 1000 and percent 40 give saving
            // 100, margin 40, target 960 and adjustment 60. With selling 1100, the saving is -100,
            // the target 1040 and the adjustment 0.
            double adjustment = (newSellingPrice > dpPrice)? newSellingPrice - dpPrice:0;

            cat.debug("dpPrice: "+dpPrice+", ibsPrice: "+ibsPrice+", saving: "+saving+", percent: "+percent+", combineAndSaveMargin: "+combineAndSaveMargin+", adjustment: "+adjustment);

            // Zero means the package already sells at or above the target, so nothing is recorded.
            if (adjustment == 0.0) return;
            
            addAdjustment("PACKAGE", adjustment, adjustment, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to add package maximum C&S adjustment (percentDifferenceIBS): Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Here the margin is a percentage of the whole IBS total, not of the saving.
     */
    public static void percentBelowIBS(MessageFragmentWrapper request, double percent, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double dpPrice = price.selling;
            double ibsPrice = calculateIBS(request);
            double saving = ibsPrice - dpPrice;
            // Example: IBS 1000 and percent 5 give margin 50 and target 950, so selling 900 yields
            // adjustment 50. Percent 15 gives target 850, below 900, so the adjustment is 0. The
            // saving value feeds only the debug line.
            double combineAndSaveMargin = (ibsPrice/100)*percent;
            double newSelling = ibsPrice - combineAndSaveMargin;
            double adjustment = (newSelling > dpPrice)? newSelling - dpPrice:0;

            cat.debug("dpPrice: "+dpPrice+", ibsPrice: "+ibsPrice+", saving: "+saving+", percent: "+percent+", combineAndSaveMargin: "+combineAndSaveMargin+", adjustment: "+adjustment);

            if (adjustment == 0.0) return;
            
            addAdjustment("PACKAGE", adjustment, adjustment, price.currency, price.currency, percent, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to add package maximum C&S adjustment (percentBelowIBS): Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }


    /**
     * Fixed-amount form: the target is the IBS total less the fixed amount, recorded with percent
     * 0.0 so no Percent attribute is written.
     */
    public static void fixedBelowIBS(MessageFragmentWrapper request, double fixed, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            PackagePrice price = new PackagePrice(request);
            double dpPrice = price.selling;
            double ibsPrice = calculateIBS(request);
            double saving = ibsPrice - dpPrice;
            double newSelling = ibsPrice - fixed;
            // Example: IBS 1000 and fixed 30 give target 970; selling 900 yields adjustment 70,
            // while selling 980 yields 0 and no element.
            double adjustment = (newSelling > dpPrice)? newSelling - dpPrice:0;

            cat.debug("dpPrice: "+dpPrice+", ibsPrice: "+ibsPrice+", saving: "+saving+", combineAndSaveMargin: "+fixed+", adjustment: "+adjustment);

            if (adjustment == 0.0) return;
            
            addAdjustment("PACKAGE", adjustment, adjustment, price.currency, price.currency, 0.0, code1, code2, description, stage, exclusivity, group, null);
        } catch (Throwable e) {
            cat.error("Unable to add package maximum C&S adjustment (fixedBelowIBS): Stage="+stage+", Rule="+group+", Code="+code1+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    // sums the ModularAdjusted prices of the hotel, car and flight package nodes
    public static double calculateIBS(MessageFragmentWrapper wrapper) {
        // Starts at 0, so a request with no hotel, car or flight package nodes gives an IBS total
        // of 0.
        double ibs = 0;

        Iterator products = wrapper.getProductCodeIterator();

        while (products.hasNext()) {
            String product = (String) products.next();

            if (!product.equals("HOTEL") && !product.equals("CAR") && !product.equals("FLIGHT")) continue;

            int count = wrapper.getProductCount(product);

            for (int i=0; i<count; i++) {
                try {
                    // Package nodes are fetched by 1-based index, so the loop runs i from 0 and
                    // passes i+1.
                    Element pack = (Element) wrapper.getProductPackageNode(product, i+1);
                    String amtstr = pack.getAttribute("ModularAdjusted");
                    // A missing ModularAdjusted attribute reads as an empty string, which
                    // parseDouble rejects. The catch below swallows that and any other failure, so
                    // such a node adds nothing instead of aborting the sum.
                    ibs += Double.parseDouble(amtstr);
                } catch (Throwable e) {}
            }
        }

        return ibs;
    }


    /**
     * Four-argument overload: it resolves to the inherited five-argument addRemark with product
     * "PACKAGE", not to itself, and adds the same log-and-continue handling as the pricing rules.
     */
    public static void addRemark(String code, String remark, String group, boolean visible) {
        try {
            addRemark("PACKAGE", code, remark, group, visible);
        } 
        catch (Throwable e) {
            cat.error("Unable to add package remark: Code="+code+", Remark="+remark+", Group="+group+", Error="+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

}
