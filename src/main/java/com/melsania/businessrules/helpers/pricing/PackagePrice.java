package com.melsania.businessrules.helpers.pricing;

import com.melsania.businessrules.messages.MessageFragmentWrapper;
import com.melsania.utils.StringUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.util.Iterator;

import org.w3c.dom.NodeList;

/** Represenatation of the pricing for a package booking.
 */
public class PackagePrice extends Price
{
	/**
	 * Logger is per class; this one is separate from the logger that Price uses.
	 */
	private final static org.apache.log4j.Logger cat = org.apache.log4j.Logger.getLogger(PackagePrice.class.getName());
	private final static boolean debug = cat.isDebugEnabled();
	

    /** Constructor for the pricing information for a message fragment.
     * Retrieves pricing information from the Request, Response or 
     * Booking document.
     * @param opportunity Wrapper for the Request, Response or Booking document.
	 * @exception PricingException If unable to find the pricing information.
	 */
    public PackagePrice(MessageFragmentWrapper opportunity)
        throws PricingException
    {
    	// Price's constructor calls packagePrice() before this constructor's body runs, so no
    	// subclass instance field may be relied on inside packagePrice().
    	super(opportunity);
    }
	   
    protected String getComponentName()
    {
    	return "package";
    }

    /** Get package pricing information from the
     * request, response or booking document.
	 * @param opportunity Request, response or booking document.
	 * @param index index of the owner product index 
	 * @return true if the package price was found, false otherwise.
     */
    protected boolean packagePrice(MessageFragmentWrapper opportunity, int index)
    {
		// Package level must exist
		org.w3c.dom.Element _package = (org.w3c.dom.Element) opportunity.selectSingleNode("Package");
		// Returning false here makes the Price constructor throw PricingException, because
		// componentPrice() below also returns false.
		if (_package == null) return false;			
		
		// Get the package price
		try {
			tax = FlightPrice.getTax(opportunity);
			// Amount includes tax, so cost is the pre-tax part. For example, Amount 1000 with tax
			// 120 gives cost 880. A missing Amount attribute reads as "" and fails parsing.
			cost = Double.parseDouble(_package.getAttribute("Amount")) - tax;
			
			// Cost Adjustments
			cost += getCostAdjustments(opportunity);
            
			// Selling price - use Adjusted amount unless null
			String adjusted = _package.getAttribute("AdjustedAmount");
			// Without AdjustedAmount, selling equals cost plus tax, so the margin is zero. For
			// example, cost 880 plus adjustments 30 gives 910, and selling is 910 + 120 = 1030.
			if (adjusted != null && adjusted.length() > 0)
				selling = Double.parseDouble(adjusted);
			else
				selling = cost + tax;
			
			// Currency code
			currency = _package.getAttribute("CurrencyCode");
			// Currency is only set on success; every later currency() call needs it to be
			// non-null.
			return true;
		} catch (NumberFormatException e) {
			cat.error("Unable to parse package price: "+e.getMessage(), e);
			// Fields already assigned stay set, but the constructor still throws because
			// componentPrice() returns false.
			return false;
		}			
    }

	/** Sum the cost adjustments of all the component products in the package */
	private double getCostAdjustments(MessageFragmentWrapper opportunity)
	{
		double adjustments = 0.0;
		Iterator products = opportunity.getProductCodeIterator();
		while (products.hasNext()) {
			String product = (String) products.next();
			// REQUEST and PACKAGE are not component products and carry no component cost
			// adjustments.
			if (product.equals("REQUEST") || product.equals("PACKAGE")) continue;		
			int count = opportunity.getProductCount(product);
			// Indexes start at 1 to match ProductType tokens such as HOTEL.1 in the adjustments.
			for (int i=1; i <= count; i++) {
				org.w3c.dom.Element node = (org.w3c.dom.Element) 
								opportunity.getProductPackageNode(product, i);
				adjustments += super.getPackageCostAdjustments(opportunity, node, product, i);
			}
		}
		return adjustments;
	}
	 
    /** No component pricing is available for a package.
	 * @param opportunity Request, response or booking document.
	 * @param index of product if there are more than one.
	 * @return always false.
     */
	protected boolean componentPrice(MessageFragmentWrapper opportunity, int index)
	{
		// Always false, so a fragment without a Package element cannot be priced by this class.
		return false;
	}
	
	// Container product prices
	/** Get the sum of all the container product costs. If a component product 
	 * is passed in, that product's price will not be added to the total. 
	 * @param componentProduct Component product type to exclude from the total.
	 * @param opportunity Request, response or booking document.
	 * @param componentPrice Pricing for the component.
	 * @return Total container product costs excluding the component product cost,
	 * plus the component price.
	 */
	public double sumComponentAmounts(MessageFragmentWrapper opportunity, 
					String componentProduct, double componentPrice)
	{
		double packageAmount = 0.0;			
		
		try {
		
			// componentProduct must not be null, since equals() is called on it. The excluded
			// component is left out of the sum.
			if(opportunity.hasProduct("FLIGHT") && !componentProduct.equals("FLIGHT"))
			{
				NodeList flightNodes = opportunity.selectNodeList("Package/Flights");
				if (flightNodes == null) {
					if(debug) cat.debug("Flight package fare not found " +
								"at: Package/Flights[@OriginDestinationRPH='2'][@Selected='true']");
				} else {
					for(int i = 0; i < flightNodes.getLength(); i++)
					{
						org.w3c.dom.Element _flight = (org.w3c.dom.Element) flightNodes.item(i);
						String rph = _flight.getAttribute("OriginDestinationRPH");
						String selected = _flight.getAttribute("Selected");
						// Only the selected flight with OriginDestinationRPH 2 is summed.
						if((rph != null) && (rph.equals("2")) && (selected != null) && (selected.equals("true")))
						{
							// A missing or non-numeric Adjusted value ends the whole method with
							// 0.0.
							double adjusted = Double.parseDouble(_flight.getAttribute("Adjusted"));
							if(debug)cat.debug("Found flight package fare at: " +
								"Package/Flights[@OriginDestinationRPH='2'][@Selected='true']");
							String currency = _flight.getAttribute("CurrencyCode");
							// CurrencyCode is preferred; Currency is read only when CurrencyCode
							// is empty.
							if (currency == null || currency.length() == 0)
								currency = _flight.getAttribute("Currency");
							double adjustedSellingCurrency = currency(adjusted, currency); 
							packageAmount += adjustedSellingCurrency;
						}
					}
				}    
			}

			if(opportunity.hasProduct("CAR") && !componentProduct.equals("CAR"))
			{
				NodeList vehicleNodes = opportunity.selectNodeList("Package/Vehicles/Vehicle");
				if (vehicleNodes == null) {
					if(debug) cat.debug("Vehicle package fare not found " +
								"at: Package/Vehicle/Vehicle[@Selected='true']");
				} else {				
					for(int i = 0; i < vehicleNodes.getLength(); i++)
					{
						org.w3c.dom.Element _vehicle = (org.w3c.dom.Element) vehicleNodes.item(i);
						String selected = _vehicle.getAttribute("Selected");
						if((selected != null) && (selected.equals("true")))
						{
							double adjusted = Double.parseDouble(_vehicle.getAttribute("Adjusted"));
							if(debug)cat.debug("Vehicle package fare not found " +
								"at: Package/Vehicle/Vehicle[@Selected='true']");
							String currency = _vehicle.getAttribute("CurrencyCode");
							if (currency == null || currency.length() == 0)
								currency = _vehicle.getAttribute("Currency");
							double adjustedSellingCurrency = currency(adjusted, currency); 
							packageAmount += adjustedSellingCurrency;
						}
					}
				}    
			}		

			if(opportunity.hasProduct("HOTEL"))
			{
				String componentIndex;
				// Check if it a hotel component
				if (StringUtilities.contains(componentProduct, "HOTEL.")) { 
					String temp = StringUtilities.substringAfter(componentProduct, ".");
					componentIndex = StringUtilities.substringBefore(temp, "_");								
				} else {
					// Not a hotel component
					componentIndex = "1";
				}
	
				NodeList hotelNodes = opportunity.selectNodeList("Package/Accomodation/Room");
				if (hotelNodes == null) {
					if(debug) cat.debug("Hotel package fare not found " +
								"at: Package/Accomodation/Room[@Selected='true']");
				} else {				
					for(int i = 0; i < hotelNodes.getLength(); i++)
					{
						org.w3c.dom.Element _hotel = (org.w3c.dom.Element) hotelNodes.item(i);
						String selected = _hotel.getAttribute("Selected");
						String index = _hotel.getAttribute("RoomIndex");
						String reference = _hotel.getAttribute("Reference"); 
						// && binds tighter than ||. For a HOTEL. component, selected rooms with a
						// different RoomIndex are summed. For a non-hotel product, every selected
						// room is summed. A name that contains HOTEL without the dot adds no
						// rooms.
						if ((selected.equals("true")) && (!componentIndex.equals(index)) && 
									(StringUtilities.contains(componentProduct, "HOTEL.")) ||
									(selected.equals("true")) && (!StringUtilities.contains(componentProduct, "HOTEL"))) 
						{
							double adjusted = Double.parseDouble(_hotel.getAttribute("Adjusted"));
							if(debug)cat.debug("Hotel package fare not found " +
								"at: Package/Accomodation/Room[@Selected='true']");
							String currency = _hotel.getAttribute("CurrencyCode");
							if (currency == null || currency.length() == 0)
								currency = _hotel.getAttribute("Currency");
							double adjustedSellingCurrency = currency(adjusted, currency); 
							packageAmount += adjustedSellingCurrency;
						}
					}
				}    

        	}	
	
		} catch (NumberFormatException e) {
			cat.error("Unable to parse package price: "+e.getMessage(), e);
			// The partial sum and componentPrice are both discarded on a parse failure.
			return 0.0;
		}
		// componentPrice is added without conversion, so it must already be in this price's
		// currency.
		packageAmount += componentPrice;		
		return packageAmount;
	}
	
	/** Add the package adjustments applied by the package pricer to the given amount.
	 * @param node <PriceAdjustments> node owning the PriceAdjustment nodes.
	 * @param packageAmount Amount the package adjustments are added to.
	 * @return The amount plus the package adjustments in the selling currency.
	 */	 
	public double applyPackagePriceAdjustments(org.w3c.dom.Node node, double packageAmount)	
	{
		try {
			if (node == null) {
				if(debug) cat.debug("No Price Adjustments found");
				return packageAmount;
			}
			NodeList priceAdjustments = MelsaNiaXPathAPI.selectNodeList(node, "PriceAdjustment");		
		
			for(int x = 0; x < priceAdjustments.getLength(); x++)
			{
				org.w3c.dom.Element _adjustment = (org.w3c.dom.Element) priceAdjustments.item(x);
				String adjustment = _adjustment.getAttribute("Amount");
				String productType = _adjustment.getAttribute("ProductType");
				String currency = _adjustment.getAttribute("CurrencyCode");					
				// Only adjustments of ProductType PACKAGE with a non-empty Amount are applied;
				// each one is converted from its own CurrencyCode.
				if ((adjustment.length() > 0) && ("PACKAGE".equals(productType))) {
					try {
						double adjustmentSellingCurrency = currency(Double.parseDouble(adjustment), currency); 
						packageAmount += adjustmentSellingCurrency;	
					} catch (NumberFormatException e) {
						cat.error("Unable to apply Package price adjustment: "+e.getMessage(), e);
					}
				}
			}	
			
		} catch (NumberFormatException e) {
			cat.error("Unable to apply Package price adjustments rental rate: "+e.getMessage(), e);
			return 0.0;
		}
		return packageAmount;
	}

}
