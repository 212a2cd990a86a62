/*
 * Applies pricing rules to one room stay of a request. Each pricing method builds a RoomPrice for
 * the given stay index and asks it to change the price by a fixed amount or a percentage: a
 * margin, a discount, a new price or a minimum margin. The base value it returns is then recorded
 * through the inherited addAdjustment under the key "HOTEL." plus the stay index. Every method
 * catches any Throwable and only logs it, so a failing rule never stops the caller. The void
 * methods report no status.
 */
package com.melsania.businessrules.helpers;

import com.melsania.businessrules.helpers.pricing.RoomPrice;
import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.apache.log4j.Logger;

public class HotelPricingHelper extends PricingHelper {
    private static final Logger cat = Logger.getLogger(HotelPricingHelper.class);
    /**
     * Read once when the class initialises, so turning on debug logging later does not add stack
     * traces to the failure logs below.
     */
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Private so the class is used only through its static methods.
     */
    private HotelPricingHelper() {
    }

    /**
     * Fixed-amount form. The adjustment records base twice in the room's own currency with a zero
     * percentage, so the caller's amount and currency are not kept in it.
     */
    public static void setMarkup(MessageFragmentWrapper request, int stayIndex, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.setMargin(amount, currency);

            // The key ties the adjustment to one stay; stayIndex 0 gives "HOTEL.0", and the remark
            // and other methods build the same key.
            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to set hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Percentage form of setMarkup. The percentage is passed through to the adjustment, where the
     * fixed-amount forms pass 0.
     */
    public static void setMarkup(MessageFragmentWrapper request, int stayIndex, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.setMargin(percentage);

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to set hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Unlike setMarkup, this records the caller's amount and currency next to base and the room
     * currency, so the requested value and the applied value can be in different currencies.
     */
    public static void addMarkup(MessageFragmentWrapper request, int stayIndex, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.addMargin(amount, currency);

            addAdjustment("HOTEL." + stayIndex, base, amount, currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Follows the same pattern as the other percentage methods: base in the room currency, plus
     * the percentage.
     */
    public static void addMarkup(MessageFragmentWrapper request, int stayIndex, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.addMargin(percentage);

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * The flow is identical to the percentage markup methods; only the RoomPrice call differs, so
     * what percentage means here is decided by adjustMargin.
     */
    public static void adjustMarkup(MessageFragmentWrapper request, int stayIndex, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.adjustMargin(percentage);

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to set hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * The same flow as adjustMarkup, with RoomPrice.increaseMargin deciding how the percentage is
     * applied.
     */
    public static void increaseMarkup(MessageFragmentWrapper request, int stayIndex, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.increaseMargin(percentage);

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to set hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Only the two discount methods forward dateRanges; every other method passes null for it.
     * Like addMarkup, this keeps the caller's amount and currency beside the applied base.
     */
    public static void addDiscount(MessageFragmentWrapper request, int stayIndex, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group, String dateRanges) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.addDiscount(amount, currency);

            addAdjustment("HOTEL." + stayIndex, base, amount, currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, dateRanges);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Percentage discount. The caller's percentage and dateRanges go into the adjustment with base
     * in the room currency.
     */
    public static void addDiscount(MessageFragmentWrapper request, int stayIndex, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group, String dateRanges) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.addDiscount(percentage);

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, dateRanges);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel room-stay markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Fixed-price form, recorded like setMarkup: base twice in the room currency, zero percentage.
     */
    public static void setPrice(MessageFragmentWrapper request, int stayIndex, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.setPrice(amount, currency);

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to set hotel room-stay price: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Price-plus-percentage form. The literal "room" is handed to RoomPrice.setPrice along with
     * the amount, currency and percentage.
     */
    public static void setPrice(MessageFragmentWrapper request, int stayIndex, double amount, String currency, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.setPrice(amount, currency, percentage, "room");

            // A zero base records nothing and returns quietly. Any other result, including a
            // negative one, is recorded as usual.
            if (base == 0) return;

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to set hotel room-stay price: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Minimum-margin form. The adjustment is recorded only when RoomPrice.setMinimumMargin returns
     * a non-zero base.
     */
    public static void setMinimumMarkup(MessageFragmentWrapper request, int stayIndex, double amount, String currency, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.setMinimumMargin(amount, currency);

            // Stops here when setMinimumMargin returns 0, so no zero-valued adjustment is recorded
            // for this stay.
            if (base == 0) return;

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel room-stay minimum markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Percentage version of the minimum margin. The same zero guard applies, and the percentage is
     * passed into the adjustment.
     */
    public static void setMinimumMarkup(MessageFragmentWrapper request, int stayIndex, double percentage, String code1, String code2, String description, String stage, String exclusivity, String group) {
        try {
            RoomPrice price = new RoomPrice(request, stayIndex);
            double base = price.setMinimumMargin(percentage);

            if (base == 0) return;

            addAdjustment("HOTEL." + stayIndex, base, base, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel room-stay minimum markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    /**
     * Needs no request. It only builds the "HOTEL." key, so stayIndex 2 sends the remark under
     * "HOTEL.2", the same key the price adjustments for that stay use.
     */
    public static void addRemark(int stayIndex, String code, String remark, String group, boolean visible) {
        try {
            addRemark("HOTEL." + stayIndex, code, remark, group, visible);
        }
        catch (Throwable e) {
            cat.error("Unable to add hotel remark: Code=" + code + ", Remark=" + remark + ", Group=" + group + ", Error=" + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
        }
    }

    public static String getRoomMix(MessageFragmentWrapper request, int stayIndex) {
        try {
            // Delegates to the static RoomPrice.getRoomMix, so no RoomPrice instance is built.
            return RoomPrice.getRoomMix(request, stayIndex);
        }
        catch (Throwable e) {
            cat.error("Unable to get room mix: " + e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
            // Any failure returns an empty string, so callers cannot tell a failure from an empty
            // room mix except through the error log.
            return "";
        }
    }
}
