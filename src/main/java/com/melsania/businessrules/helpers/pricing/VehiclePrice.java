/*
 * Prices one car rental held in a MessageFragmentWrapper, filling the cost, selling and currency
 * fields inherited from Price. packagePrice reads the CAR entry of a PACKAGE product,
 * componentPrice reads VehAvailCore/TotalCharge of a standalone CAR product, and both return false
 * when no price can be formed. newComponentPrice returns a single total instead: the packaged
 * vehicle amount plus adjustments for CAR or for no product type. Each of those amounts is passed
 * through the inherited currency helper.
 */
package com.melsania.businessrules.helpers.pricing;

import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VehiclePrice extends Price {

    /**
     * Logging category
     */
    private static final Logger cat = Logger.getLogger(VehiclePrice.class);

    /**
     * Flag to indicate whether debug is enabled
     */
    private static final boolean debug = VehiclePrice.cat.isDebugEnabled();

    /**
     * Creates a new <code>VehiclePrice</code> instance.
     *
     * @param wrapper a <code>MessageFragmentWrapper</code> value
     * @exception PricingException if an error occurs
     */
    public VehiclePrice(MessageFragmentWrapper wrapper, int index) throws PricingException {
        super(wrapper,index);
    }

    /**
     * Get the name of this component
     *
     * @return a <code>String</code> value
     */
    protected String getComponentName() {
        return("vehicle");
    }

    /**
     * Returns the cost and selling price of any packaged vehicle
     *
     * @param wrapper a <code>MessageFragmentWrapper</code> value
     * @return a <code>boolean</code> value
     */
    protected boolean packagePrice(MessageFragmentWrapper wrapper, int index) {
        // No PACKAGE product means no packaged vehicle, so false is returned without touching the
        // fields.
        if(!wrapper.hasProduct("PACKAGE")) return false;

        Element _vehicle = (Element)wrapper.getProductPackageNode("CAR", index);
        if(_vehicle == null) return false;

        if(VehiclePrice.debug)
            VehiclePrice.cat.debug
                ("Found vehicle package rental rate for CAR."+index);

        try {
            // Cost is Amount plus the package adjustments Price finds for CAR at this index;
            // selling takes Adjusted when present and otherwise equals cost.
            cost = Double.parseDouble(_vehicle.getAttribute("Amount"));
            cost += super.getPackageCostAdjustments(wrapper, _vehicle, "CAR", index);
            String adjusted = _vehicle.getAttribute("Adjusted");
            if((adjusted != null) && (adjusted.length() > 0))
                selling = Double.parseDouble(adjusted);

            else selling = cost;
            // Currency falls back to CurrencyCode only when Currency is empty.
            currency = _vehicle.getAttribute("Currency");
            if((currency == null) || (currency.length() == 0))
                currency = _vehicle.getAttribute("CurrencyCode");

            if(VehiclePrice.debug)
                VehiclePrice.cat.debug
                    ("Current packaged vehicle price: Cost="+cost+
                     ", Selling="+selling+", Currency="+currency);
        }
        catch(NumberFormatException e) {
            // On a parse failure false is returned, though cost may already hold a new value if
            // only Adjusted was malformed.
            VehiclePrice.cat.error
                ("Unable to parse vehicle rental rate: "+e.getMessage(), e);
            return(false);
        }

        return(true);
    }

    /**
     * Returns the cost and selling price for any non-packaged vehicle
     *
     * @param wrapper a <code>MessageFragmentWrapper</code> value
     * @return a <code>boolean</code> value
     */
    protected boolean componentPrice(MessageFragmentWrapper wrapper, int index) {
        Element _vehavail =
            (Element)wrapper.getProductNode("CAR", index);
        if(_vehavail == null) return(false);

        Element _charge =
            (Element)wrapper.selectSingleNode
                (_vehavail, "VehAvailCore/TotalCharge");
        if(_charge == null) {
            if(VehiclePrice.debug)
                VehiclePrice.cat.debug
                    ("Unable to find vehicle component rental rate using "+
                     "VehAvail/VehAvailCore/TotalCharge");

            return(false);
        }
        else if(VehiclePrice.debug)
            VehiclePrice.cat.debug
                ("Found vehicle component rental rate using "+
                 "VehAvail/VehAvailCore/TotalCharge");

        try {
            // OriginalEstimatedTotalAmount is preferred, and EstimatedTotalAmount is used only
            // when it is empty; if both are empty, parsing "" throws and the method returns false.
            String amount =
                _charge.getAttribute("OriginalEstimatedTotalAmount");
            if((amount == null) || (amount.length() == 0))
                amount = _charge.getAttribute("EstimatedTotalAmount");
            cost = Double.parseDouble(amount);
            // Product adjustments come from VehAvailCore/PriceAdjustments/PriceAdjustment under
            // the VehAvail, e.g. a total of 300 with an adjustment result of -20 gives a cost of
            // 280.
            cost += super.getProductCostAdjustments(wrapper, _vehavail, "VehAvailCore/PriceAdjustments/PriceAdjustment");
            // With Price.isIBS() true, the selling price is read from IBSAdjusted rather than
            // Adjusted, and it falls back to cost when that attribute is empty.
            String attrname =
                Price.isIBS()?"IBSAdjusted":"Adjusted";
            String adjusted = _charge.getAttribute(attrname);
            if((adjusted != null) && (adjusted.length() > 0))
                selling = Double.parseDouble(adjusted);
            else selling = cost;
            currency = _charge.getAttribute("Currency");
            if((currency == null) || (currency.length() == 0))
                currency = _charge.getAttribute("CurrencyCode");

            if(VehiclePrice.debug)
                VehiclePrice.cat.debug
                    ("Current modular vehicle price: Cost="+cost+
                     ", Selling="+selling+", Currency="+currency);
        }
        catch(NumberFormatException e) {
            VehiclePrice.cat.error
                ("Unable to parse vehicle rental rate: "+e.getMessage(), e);
            return(false);
        }

        return(true);
    }

    /**
     * Unlike the room version this takes no index: it prices the VehAvail returned by
     * selectSingleNode and returns 0 on a missing element, missing Reference, null adjustments or
     * unparsable number.
     */
    public double newComponentPrice(MessageFragmentWrapper wrapper, NodeList adjustments) {
        if(!wrapper.hasProduct("PACKAGE")) return(0);

        Element _vehavail =
            (Element)wrapper.selectSingleNode("VehAvail");
        if(_vehavail == null) {
            if(VehiclePrice.debug)
                VehiclePrice.cat.debug
                    ("Unable to find vehicle package rental rate as no "+
                     "<VehAvail/> elements found.");

            return(0);
        }

        // The VehAvail Reference links it to the package Vehicle with the same Reference, e.g.
        // "V1" selects Package/Vehicles/Vehicle[@Reference='V1'].
        String reference =
            _vehavail.getAttribute("Reference");
        if(reference == null || reference.length() == 0) {
            if(VehiclePrice.debug)
                VehiclePrice.cat.debug
                    ("Unable to find vehicle package rental rate as "+
                     "<VehAvail/> has no @Reference attribute.");

            return(0);
        }

        StringBuffer xpath = new StringBuffer();
        xpath.append("Package/Vehicles/Vehicle[@Reference='");
        xpath.append(reference);
        xpath.append("']");
        Element _vehicle =
            (Element)wrapper.selectSingleNode(xpath.toString());
        if(_vehicle == null) {
            if(VehiclePrice.debug)
                VehiclePrice.cat.debug
                    ("Unable to find vehicle package rental rate using "+
                     "XPath "+xpath.toString());
            return 0;
        }
        else if(VehiclePrice.debug)
            VehiclePrice.cat.debug
                ("Found vehicle package rental rate at "+xpath.toString());
        double totalAdjustments = 0.0;
        double baseAmount = 0.0;

        String adjustment = "";
        String productType = "";
        String name = "CAR";
        try {
        	baseAmount = Double.parseDouble(_vehicle.getAttribute("Amount"));
        	// CurrencyCode is preferred over Currency, and the base amount is converted with it
        	// before adjustments are added.
        	String vehicleCurrency = _vehicle.getAttribute("CurrencyCode");
        	if((vehicleCurrency == null) || (vehicleCurrency.length() == 0))
    			vehicleCurrency = _vehicle.getAttribute("Currency");
        	baseAmount = currency(baseAmount, vehicleCurrency);
            if (adjustments != null){
	            for(int i = 0; i < adjustments.getLength(); i++) {
	                Element _adjustment =
	                    (Element)adjustments.item(i);
	                adjustment = _adjustment.getAttribute("Amount");
	                productType = _adjustment.getAttribute("ProductType");
	                // Only adjustments with a non-empty Amount and a ProductType that is empty or
	                // exactly CAR count; with a base of 200 and adjustments of 10 (CAR), 5 (no
	                // type) and 7 (HOTEL), the converted 200, 10 and 5 are summed and 7 is
	                // skipped.
	                if(adjustment.length() > 0 && ("".equals(productType) || name.equals(productType))) {
	                    String currency = _adjustment.getAttribute("CurrencyCode");
	                    double adjustmentSellingCurrency = currency(Double.parseDouble(adjustment), currency);
	                    totalAdjustments += adjustmentSellingCurrency;
	                    if(VehiclePrice.debug)
	                        VehiclePrice.cat.debug
	                        ("Found price adjustment for "+name);
	                }
	        	}
        	}
        	else {
        		// A null adjustments list returns 0 rather than the base amount.
        		if(VehiclePrice.debug)
        			VehiclePrice.cat.debug
        			("No Price Adjustments found");
        		return 0;
        	}
        }
        catch(NumberFormatException e) {
            VehiclePrice.cat.error
            ("Unable to parse vehicle rental rate: "+e.getMessage(), e);
            return 0;
        }
        // Both terms have already been passed through currency, so the sum is in whatever currency
        // that helper produces.
        return  baseAmount + totalAdjustments;
    }
}
