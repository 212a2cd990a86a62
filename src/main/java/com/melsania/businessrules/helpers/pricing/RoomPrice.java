/*
 * Prices one hotel room booking held in a MessageFragmentWrapper, filling the cost, selling and
 * currency fields it inherits from Price. packagePrice reads the room entry that
 * getProductPackageNode gives under a PACKAGE product. componentPrice reads Rates/Rate/Total of a
 * standalone HOTEL product, and each of these two returns false when it cannot produce a price.
 * newComponentPrice instead returns a single number: the package room amount plus matching
 * adjustments, each passed through the inherited currency helper. getRoomMix is a static lookup of
 * the room mix string recorded beside the room stay.
 */
package com.melsania.businessrules.helpers.pricing;

import com.melsania.businessrules.messages.MessageFragmentWrapper;
import com.melsania.utils.StringUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Supplies the room-specific element paths and attribute names to the Price pricing methods it
 * overrides.
 */
public class RoomPrice extends Price {

    /**
     * Logging category
     */
    private static final Logger cat = Logger.getLogger(RoomPrice.class);

    /**
     * Debug flag
     */
    private static final boolean debug = RoomPrice.cat.isDebugEnabled();

    public RoomPrice(MessageFragmentWrapper wrapper, int index)
        throws PricingException {
        super(wrapper, index);
    }

    /**
     * @see Price#getComponentName()
     */
    protected String getComponentName() {
        return("room stay");
    }

    /**
     * @see Price#packagePrice(MessageFragmentWrapper, int)
     */
    protected boolean packagePrice(MessageFragmentWrapper wrapper, int index) {
        // Without a PACKAGE product there is no packaged room, so the caller gets false and the
        // fields stay untouched.
        if(!wrapper.hasProduct("PACKAGE")) return(false);

        Element _room = (Element)wrapper.getProductPackageNode("HOTEL", index);
        if(_room == null) return(false);

        if(RoomPrice.debug)
            RoomPrice.cat.debug
                ("Found package room rate for package room HOTEL."+index);

        try {
            // Cost is the package Amount plus whatever package adjustments Price finds for HOTEL
            // at this index, e.g. an Amount of "100" and adjustments of 15 give a cost of 115.
            cost = Double.parseDouble(_room.getAttribute("Amount"));
            cost += super.getPackageCostAdjustments(wrapper, _room, "HOTEL", index);
            // Selling falls back to cost when Adjusted is absent, since DOM getAttribute returns
            // an empty string for a missing attribute; with the example above, selling would also
            // be 115.
            String adjusted = _room.getAttribute("Adjusted");
            if((adjusted != null) && (adjusted.length() > 0))
                selling = Double.parseDouble(adjusted);
            else selling = cost;
            // Currency prefers the Currency attribute and only uses CurrencyCode when Currency is
            // empty.
            currency = _room.getAttribute("Currency");
            if((currency == null) || (currency.length() == 0))
                currency = _room.getAttribute("CurrencyCode");

            if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("Current packaged room price: Cost="+cost+", Selling="+selling+
                     ", Currency="+currency);
        }
        catch(NumberFormatException e) {
            // A bad number returns false, but fields assigned before the failing parse keep their
            // new values, for instance cost when only Adjusted is malformed.
            RoomPrice.cat.error
                ("Unable to parse room rate: "+e.getMessage(), e);
            return(false);
        }

        return(true);
    }

    /**
     * Prices a standalone room from the Rates/Rate/Total under the HOTEL product at this index,
     * returning false when that element is missing or a number will not parse.
     */
    protected boolean componentPrice(MessageFragmentWrapper wrapper, int index) {
        Element _roomrate =
            (Element)wrapper.getProductNode("HOTEL", index);
        Element _total =
            (Element)wrapper.selectSingleNode
                (_roomrate, "Rates/Rate/Total");
        if(_total == null) {
            if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("No component room rate found at Rates/Rate/Total");
            return(false);
        }
        else if(RoomPrice.debug)
            RoomPrice.cat.debug
                ("Found component room rate at Rates/Rate/Total");

        try {
            // The base is the after-tax total, while product-level adjustments are read from
            // Rates/Rate/PriceAdjustments/PriceAdjustment under the room rate, not under Total.
            cost = Double.parseDouble(_total.getAttribute("AmountAfterTax"));
            cost += super.getProductCostAdjustments(wrapper, _roomrate, "Rates/Rate/PriceAdjustments/PriceAdjustment");
            // When Price.isIBS() is true the selling figure comes from IBSAdjusted instead of
            // Adjusted, with the same fallback to cost when it is empty.
            String attrname =
                Price.isIBS()?"IBSAdjusted":"Adjusted";
            String adjusted = _total.getAttribute(attrname);
            if((adjusted != null) && (adjusted.length() > 0))
                selling = Double.parseDouble(adjusted);
            else selling = cost;
            currency = _total.getAttribute("Currency");
            if((currency == null) || (currency.length() == 0))
                currency = _total.getAttribute("CurrencyCode");

            if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("Current modular room price: Cost="+cost+", Selling="+selling+
                     ", Currency="+currency);
        }
        catch(NumberFormatException e) {
            RoomPrice.cat.error
                ("Unable to parse room rate: "+e.getMessage(), e);
            return(false);
        }

        return(true);
    }

    /**
     * Returns the packaged room amount plus every qualifying adjustment, or 0 when no package,
     * room rate, reference, matching Room or adjustments list is found, or when a number fails to
     * parse.
     */
    public double newComponentPrice(MessageFragmentWrapper wrapper, NodeList adjustments, int index, int reference) {
        if(!wrapper.hasProduct("PACKAGE")) return 0;
        NodeList roomrates =
            wrapper.selectNodeList("RoomRate");
        // Only an index larger than the number of RoomRate elements stops here; with 2 elements,
        // index 3 returns 0 while index 2 goes on to the search.
        if(index > roomrates.getLength()) {
            if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("Unable to find package room rate as no <RoomRate/> "+
                     "elements found!");

            return(0);
        }

        // Pick the room rate matching both the room index and the reference
        Element _roomrate = null;
        // A RoomRate qualifies when its RoomRPH equals index and its Reference equals reference,
        // compared as decimal strings; the loop does not stop early, so the last qualifying
        // element wins.
        for (int x = 0; x < roomrates.getLength(); x++) {
        	Element _tempRoom = (Element) roomrates.item(x);
        	String roomIndex = _tempRoom.getAttribute("RoomRPH");
        	String roomRPH = _tempRoom.getAttribute("Reference");
        	if(roomIndex.equals(Integer.toString(index)) && roomRPH.equals(Integer.toString(reference))) {
        		_roomrate =
            		(Element)roomrates.item(x);
        	}
        }
        if(_roomrate == null) return(0);
        // The room stay is taken two levels up from the room rate, and its Reference together with
        // the room rate's Reference addresses the matching package Room.
        Element _roomstay =
            (Element)_roomrate.getParentNode().getParentNode();
        String roomref = _roomrate.getAttribute("Reference");
        if(roomref == null || roomref.length() == 0) {
            if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("Unable to find package room rate as <RoomRate/> "+
                     "element has no @Reference attribute!");

            return(0);
        }
        String stayref = _roomstay.getAttribute("Reference");
        if(stayref == null || stayref.length() == 0) {
            if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("Unable to find package room rate as <RoomStay/> "+
                     "element has no @Reference attribute!");

            return(0);
        }

        // Builds the Room path from both references, e.g. stay "S1" and room "R2" give
        // Package/Accomodation[@Reference='S1']/Room[@Reference='R2'].
        StringBuffer xpath = new StringBuffer();
        xpath.append("Package/Accomodation[@Reference='");
        xpath.append(stayref);
        xpath.append("']/Room[@Reference='");
        xpath.append(roomref);
        xpath.append("']");
        String stridx = Integer.toString(index);
        NodeList candidates = wrapper.selectNodeList(xpath.toString());
        if(candidates == null || candidates.getLength() == 0) {
            return(0);
        }
        double totalAdjustments = 0.0;
        double baseAmount = 0.0;
        double baseSellingCurrency = 0.0;
        String adjustment = "";
        String productType = "";
        String name = "HOTEL";
        for(int i = 0; i < candidates.getLength(); i++) {
            Element candiate = (Element) candidates.item(i);
            // Among the candidate Room elements, only those whose RoomIndex equals index are
            // priced.
            String idx = candiate.getAttribute("RoomIndex");
            if((idx != null) && (idx.equals(stridx))) {
                if(RoomPrice.debug)
                RoomPrice.cat.debug
                    ("Found package room rate at "+xpath.toString()+
                     "[@RoomIndex='"+stridx+"']");
                try {
                	baseAmount = Double.parseDouble(candiate.getAttribute("Amount"));
                	// Here CurrencyCode is preferred over Currency, the reverse of the order used
                	// in packagePrice.
                	String hotelCurrency = candiate.getAttribute("CurrencyCode");
                	if((hotelCurrency == null) || (hotelCurrency.length() == 0))
            			hotelCurrency = candiate.getAttribute("Currency");
                	baseSellingCurrency = currency(baseAmount, hotelCurrency);
                	if (adjustments != null){
                		if (idx.equals(stridx)) {
		                    for(int x = 0; x < adjustments.getLength(); x++) {
		                        Element _adjustment =
		                            (Element)adjustments.item(x);
		                        adjustment = _adjustment.getAttribute("Amount");
		                        productType = _adjustment.getAttribute("ProductType");
		                        // An adjustment counts when its Amount is non-empty and its
		                        // ProductType is empty or accepted by StringUtilities.contains
		                        // against HOTEL; each counted amount is converted with its own
		                        // CurrencyCode before being summed.
		                        if(adjustment.length() > 0 && ("".equals(productType) || StringUtilities.contains(productType, name))) {
		                            String currency = _adjustment.getAttribute("CurrencyCode");
		                            double adjustmentSellingCurrency = currency(Double.parseDouble(adjustment), currency);
		                            totalAdjustments += adjustmentSellingCurrency;
		                        }
		                    }
                		}
                    }
                	else{
                		// A null adjustments list yields 0 even though the base amount was already
                		// found.
                		if(RoomPrice.debug)
                			RoomPrice.cat.debug
                			("No Price Adjustments found");
                		return 0;}
                }
                catch(NumberFormatException e) {
                    // 0 is also the result when the room amount or an adjustment amount is not
                    // numeric.
                    RoomPrice.cat.error
                    ("Unable to parse hotel rental rate for "+name+" product: "+e.getMessage(), e);
                    return 0;
                }
            }
        }
        // If no candidate had a matching RoomIndex, both terms are still 0.
        return baseSellingCurrency + totalAdjustments;
    }

    /**
     * Returns the Mix attribute of the RoomMix whose RPH equals the RoomRPH of the HOTEL product
     * at this index, searching BusinessRulesAdditionalInfo/Hotel under the room stay two levels
     * above that room rate.
     */
    public static String getRoomMix(MessageFragmentWrapper wrapper, int index) {
        Element _roomrate =
            (Element)wrapper.getProductNode("HOTEL", index);
        String roomRPH = _roomrate.getAttribute("RoomRPH");
        Element _roomrates =
            (Element)_roomrate.getParentNode();
        Element _roomstay =
            (Element)_roomrates.getParentNode();

        String xpath =
            "BusinessRulesAdditionalInfo/Hotel/RoomMix[@RPH = "+
            "'"+roomRPH+"']/@Mix";
        return(MelsaNiaXPathAPI.selectSingleNodeAsString
               (_roomstay, xpath));
    }
}
