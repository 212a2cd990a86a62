/*
 * Writes pricing results as DOM elements into each product's result fragment. addAdjustment and
 * addRemark build PriceAdjustment and Remark elements in the namespace of that fragment's root,
 * tag them with an optional Link attribute, and pass them to addResult through addNode. The link
 * value is kept per thread: setLinkID stores it and getLinkID clears it on read, so it tags only
 * the next element written on that thread.
 */
package com.melsania.businessrules.helpers;

import com.melsania.businessrules.BusinessRulesHelper;
import com.melsania.businessrules.RuleSet;
import com.melsania.businessrules.helpers.pricing.Price;
import com.melsania.utils.DateUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class PricingHelper extends BusinessRulesHelper {

    private final static Logger cat = Logger.getLogger(PricingHelper.class);
    private final static boolean debug = cat.isDebugEnabled();
    /**
     * Namespace used when the product has no fragment or the fragment has no root element.
     */
    protected final static String OTA_NAMESPACE = "http://www.opentravel.org/OTA/2003/05";

    /**
     * One value per thread, so rule runs on different threads do not see each other's link.
     */
    private static ThreadLocal linkid = new ThreadLocal();

    protected PricingHelper() {}

    public static void setLinkID(String link) {
        linkid.set(link);
    }

    // the link ID is used only once and cleared after reading
    private static String getLinkID() {
        // The finally clears the value even after a successful read, so a second element written
        // without a new setLinkID gets no Link attribute.
        try {
            return (String) linkid.get();
        } finally {
            linkid.set(null);
        }
    }

    /**
     * Consumes the thread's link ID whether or not it ends up applied.
     */
    private static void setLink(org.w3c.dom.Element element) {
        String link = getLinkID();

        if (link != null && link.length() > 0) {
            element.setAttribute("Link", link);
        }
    }

    /**
     * Delegates to the static Price.setIBS; this class keeps no IBS state of its own.
     */
    public static void setIBS(boolean value) {
        Price.setIBS(value);
    }

    protected static void addNode(String product, Node node) {
        addResult(product, node);
    }

    protected static Document getProductDocument(String product) {
        return getFragment(product);
    }

    protected static String getNamespace(Document doc) {
        if (doc == null) return OTA_NAMESPACE;
        Element root = doc.getDocumentElement();
        if (root == null) return OTA_NAMESPACE;
        String uri = root.getNamespaceURI();
        // A root element with no namespace yields an empty string rather than the OTA default.
        if (uri == null) return "";
        return uri;
    }

    // records a PriceAdjustment element for the product in its result fragment
    protected static void addAdjustment(String product, double sellingAmount, double pricingAmount, String pricingCurrency, String sellingCurrency, double percent, String code1, String code2, String description, String stage, String exclusivity, String group, String daterange) {
        // If getProductDocument returns null, createElementNS below throws a NullPointerException,
        // which the PackagePricingHelper callers catch and log.
        Document doc = getProductDocument(product);
        String uri = getNamespace(doc);
        Element adjustment = doc.createElementNS(uri, "PriceAdjustment");

        adjustment.setAttribute("Code", code1);
        adjustment.setAttribute("Code2", code2);

        if (description != null) 
            adjustment.setAttribute("Description", description);

        adjustment.setAttribute("ProductType", product);

        if (!product.equals("PACKAGE")) {
            // a markup on a product other than the package is modular
            adjustment.setAttribute("Modular", "true");
        } else {
            adjustment.setAttribute("Modular", "false");
        }

        adjustment.setAttribute("Stage", stage);
        adjustment.setAttribute("Exclusivity", exclusivity);
        adjustment.setAttribute("Group", group);

        // The selling amount is written in the selling currency, under both Currency and
        // CurrencyCode; OriginalAmount carries the pricing-side value.
        adjustment.setAttribute("Amount", RuleSet.format(sellingAmount));
        adjustment.setAttribute("Currency", sellingCurrency);
        adjustment.setAttribute("CurrencyCode", sellingCurrency);

        adjustment.setAttribute("OriginalAmount", RuleSet.format(pricingAmount));
        adjustment.setAttribute("OriginalCurrencyCode", pricingCurrency);

        // Fixed-amount callers pass 0.0, so only percentage rules get a Percent attribute.
        if (percent != 0) {
            adjustment.setAttribute("Percent", RuleSet.format(percent));
        }

        // add a DateRange per "&"-separated "start/end" entry
        if (daterange != null && daterange.length() > 0) {
            String[] ranges = daterange.split("&");

            for (int i=0; i<ranges.length; i++) {
                Element e = doc.createElementNS(uri, "DateRange");
                adjustment.appendChild(e);

                // Example: "A/B&C" gives two DateRange children, the first with Start A and End B,
                // the second with only Start C.
                String[] range = ranges[i].split("/");

                if (range.length > 0) e.setAttribute("Start", range[0]);
                if (range.length > 1) e.setAttribute("End", range[1]);
            }
        }

        // Reads and clears the thread's link ID before the element is handed to addResult.
        setLink(adjustment);
        addNode(product, adjustment);
    }

    public static void addRemark(String product, String code, String remark, String group, boolean visible) {
        Document doc = getProductDocument(product);
        String uri = getNamespace(doc);
        Element _remark = doc.createElementNS(uri, "Remark");

        // Stamped with the current time when the remark is built.
        _remark.setAttribute("Date", DateUtilities.serializeDate(System.currentTimeMillis()));
        _remark.setAttribute("Code", code);
        _remark.setAttribute("CodeContext", "RULES");
        _remark.setAttribute("ProductType", product);
        _remark.setAttribute("Group", group);
        _remark.setAttribute("Active", "true");
        _remark.setAttribute("CustomerVisible", Boolean.toString(visible));

        // The remark text goes into a Text child element rather than an attribute.
        Element _text = doc.createElementNS(uri, "Text");
        _remark.appendChild(_text);

        Text text = doc.createTextNode(remark);
        _text.appendChild(text);

        setLink(_remark);
        addNode(product, _remark);
    }

}
