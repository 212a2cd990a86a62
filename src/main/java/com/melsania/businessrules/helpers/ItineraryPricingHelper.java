/*
 * Adds itinerary-level data through the PricingHelper statics: remarks under the "ITINERARY" key
 * and a payment-card element for the "PAYMENT" product. Unlike the hotel helper, nothing here
 * catches exceptions.
 */
package com.melsania.businessrules.helpers;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ItineraryPricingHelper extends PricingHelper {
    private static final Logger cat = Logger.getLogger(ItineraryPricingHelper.class);
    private static final boolean debug = cat.isDebugEnabled();

    private ItineraryPricingHelper() {
    }


    public static void addRemark(String code, String remark, String group, boolean visible) {
        addRemark("ITINERARY", code, remark, group, visible);
    }

    public static void setPaymentCard(String paymentVendorCode) {
        Document xml = getProductDocument("PAYMENT");
        String uri = getNamespace(xml);

        // The element takes the namespace of the payment document, while the VendorCode attribute
        // is set without a namespace.
        Element paymentCard = xml.createElementNS(uri, "PaymentCard");
        paymentCard.setAttribute("VendorCode", paymentVendorCode);
        addNode("PAYMENT", paymentCard);
    }


}
