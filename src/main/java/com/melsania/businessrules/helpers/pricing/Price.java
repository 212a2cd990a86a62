package com.melsania.businessrules.helpers.pricing;

import com.melsania.businessrules.BusinessRulesHelper;
import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** This abstract class represents the pricing for any type of product, regardless
 * whether it is a package booking, flight, vehicle, hotel, hotel room, 
 * etc.
 */
public abstract class Price
{
	private final static org.apache.log4j.Logger cat = org.apache.log4j.Logger.getLogger(Price.class.getName());
	private final static boolean debug = cat.isDebugEnabled();
	
	/** Get product pricing information from the
     * request, response or booking document.
	 * Used when there is only one product component in the fragment.
	 * @param opportunity Wrapper for the Request, Response or Booking document.
	 * @exception PricingException If unable to find the pricing information.
	 */
	protected Price(MessageFragmentWrapper opportunity)
		throws PricingException
	{
		// Get component cost prices
		if (!packagePrice(opportunity, 0) && !componentPrice(opportunity, 0))
			throw new PricingException("Unable to find pricing information for "+getComponentName());			
		// selling, tax and cost have been filled by packagePrice() or componentPrice(). For
		// example, selling 1100, tax 100 and cost 900 give margin 100.
		margin = selling - (tax + cost);
	}
	
	/** Get product pricing information from the
     * request, response or booking document.
	 * Used for package pricing information. 
	 * @param opportunity Wrapper for the Request, Response or Booking document.
	 * @param index of the opportunity if more than one.
	 * @exception PricingException If unable to find the pricing information.
	 */
	protected Price(MessageFragmentWrapper opportunity, int index)
		throws PricingException
	{
		// Get component cost prices
		if (!packagePrice(opportunity, index) && !componentPrice(opportunity, index))
			throw new PricingException("Unable to find pricing information for "+getComponentName());			
		// Same derivation as the single-product constructor, with the index passed through to both
		// lookups.
		margin = selling - (tax + cost);
	}
	 
	/** Get product pricing information for the specific product from the
     * request, response or booking document.
	 * Used to get the pricing information for a component product in a 
	 * multicomponent booking, e.g., the pricing information for a the Hotel part of a booking.
	 * @param product Component product node.
	 * @exception PricingException If unable to find the pricing information.
	 */
	protected Price(org.w3c.dom.Element product)
		throws PricingException
	{
		// Get component cost prices
		if (!componentPrice(product))
			throw new PricingException("Unable to find pricing information for "+getComponentName());			
		// The default componentPrice(Element) throws, so a subclass must override it to use this
		// constructor.
		margin = selling - (tax + cost);
	}
   
	// Per-thread IBS flag
	protected static ThreadLocal ibs = new ThreadLocal();
	
	/** Returns true if currently processing an IBS message. */
	protected static boolean isIBS()
	{
		// A thread that never called setIBS reads as IBE. The value stays with the thread until it
		// is set again.
		Boolean value = (Boolean) ibs.get();
		if (value == null) return false;
		return value.booleanValue();
	}
	
	/** Set the processing type as: IBS if true, IBE if false. */
	public static void setIBS(boolean value)
	{
		ibs.set(new Boolean(value));
	}
  	
	/** Get cost adjustments for the nodes selected by the xpath from the given node. */
    protected double getProductCostAdjustments(MessageFragmentWrapper opportunity, 
    				org.w3c.dom.Element node, String xpath)
    {
    	NodeList adjustments = opportunity.selectNodeList(node, xpath);
    	return getProductCostAdjustments(adjustments);
    }
	
    protected double getProductCostAdjustments(NodeList adjustments)
    {	
    	double cost = 0.0;
    	for (int i=0; i < adjustments.getLength(); i++) {
    		Node adjustment = adjustments.item(i);
    		// Text and whitespace nodes in the list are skipped.
    		if (adjustment.getNodeType() == Node.ELEMENT_NODE) 
		    		cost += getCostAdjustment((org.w3c.dom.Element) adjustment); 
    	}
    	return cost;
    }  
    
    /** Get the cost adjustments for a specific component product as identified by the parameters. */
    protected double getPackageCostAdjustments(MessageFragmentWrapper opportunity, 
    			org.w3c.dom.Element node, String product, int index)
    {	
    	NodeList adjustments = opportunity.selectNodeList(node, "PriceAdjustments/PriceAdjustment");
        return getPackageCostAdjustments(adjustments, product, index);
    }

    /** Get the cost adjustments for a specific component product as identified by the parameters. */
    private double getPackageCostAdjustments(NodeList adjustments, String product, int index)
    {	
    	// Generate the string to search for
    	if (index <= 0) index = 1;
    	// An index of zero or less is treated as 1. For example, FLIGHT with index 2 gives the
    	// token FLIGHT.2.
    	StringBuffer buf = new StringBuffer();
    	buf.append(product);
    	buf.append('.');
    	buf.append(index);
    	String token = buf.toString();
    	
    	// Search for: ProductType == "FLIGHT.N" where N is the counter
    	double cost = 0.0;
    	for (int i=0; i < adjustments.getLength(); i++) {
    		Node node = adjustments.item(i);
    		if (node.getNodeType() == Node.ELEMENT_NODE) {
    			org.w3c.dom.Element adjustment = (org.w3c.dom.Element) node;
    			String prod = adjustment.getAttribute("ProductType");
	    		// The match is exact, so FLIGHT.1 does not pick up FLIGHT.10.
	    		if(prod != null && prod.equals(token))
	    			cost += getCostAdjustment(adjustment); 
    		}
    	}
    	return cost;
    }  
    
    /** Get the cost adjustments from the parameter.*/
    private double getCostAdjustment(org.w3c.dom.Element adjustment)
    {	
		String type = adjustment.getAttribute("Type");
		// Only adjustments of Type cost count; any other type contributes 0.
		if(type != null && type.equals("cost")) { 
   			String amtstr = adjustment.getAttribute("Amount");
   			// An empty Amount contributes 0 instead of failing.
   			if (amtstr == null || amtstr.length() == 0) return 0;
   			try {
   				// Any parse failure is logged and contributes 0, so one bad adjustment does not
   				// stop the sum.
   				return Double.parseDouble(amtstr);
    		} catch (Throwable e) {
    			StringBuffer buf = new StringBuffer();
    			buf.append("Unable to parse cost price amount in price adjustment Amount=");
    			buf.append(adjustment.getAttribute("Amount"));
    			buf.append(", CurrencyCode=");
    			buf.append(adjustment.getAttribute("CurrencyCode"));
    			buf.append(", Stage="); 
    			buf.append(adjustment.getAttribute("Stage"));
    			buf.append(", Cost=");
    			buf.append(adjustment.getAttribute("Cost"));
    			cat.error(buf.toString());
    		}
    	}
    	return 0; 
    }  
        
	/* Get pricing from root document */
	protected abstract boolean packagePrice(MessageFragmentWrapper opportunity, int index);
	
	/* Get pricing for the component */
	protected abstract boolean componentPrice(MessageFragmentWrapper opportunity, int index);
	
	/* Get component pricing from specific product node. */
	protected boolean componentPrice(org.w3c.dom.Element node)
		throws PricingException
	{
		throw new PricingException("Cannot get product pricing for prodyct type "+getClass().getName());
	}
	
	/* Get the name of the component product, e.g. HOTEL. */
	protected abstract String getComponentName();
	
    // Get methods
	/** The total amount of margin for the entire booking. Calculated during 
	 * class initialization as: selling - (cost + tax).
	 * @return Total margin on a booking. 
	 */
	public double getMarginAmount()
	{
		return margin;
	}
	
	/** The margin as a fraction of the selling price excluding tax.
	 * @return Margin as: 1 - cost / (selling - tax).
	 */
	public double getMarginPercent()
	{
		// For example, cost 800, tax 100 and selling 1100 give 1 - 800/1000 = 0.2. When selling
		// equals tax, the double division gives Infinity or NaN instead of throwing.
		return 1 - (cost/(selling-tax));
	}

	/** The total margin to be applied to the price as a fixed amount. If the 
	 * standard margin is zero the entire amount is returned as the margin to be 
	 * applied. If the margin is more than zero, the difference between the amount 
	 * specified and margin amount is the margin that can be applied. If the amount
	 * specified is less than the margin amount already applied, a negative margin 
	 * amount is returned. 
	 * @param amount Desired ammount of margin to be applied in the specified currency. 
	 * @param currency Currency code for the input amount. 
	 * @return Amount of margin to be added in the currency of the priced item.
	 * If the specified amount is less than existing margin, a negative amount is returned. 
	 */
	public double setMargin(double amount, String currency)
	{
		double margin = currency(amount, currency);
		// The result is signed. For example, a target of 150 against a margin of 100 gives 50, and
		// a target of 80 gives -20.
		return margin - getMarginAmount();
	}

	/** The total margin to be applied to the price as a percentage of selling price. 
	 * If the standard margin is zero the entire amount is returned as the margin to be 
	 * applied. If the margin is more than zero, the difference between the total price 
	 * property and selling price, as determined by the specified percentage of selling, 
	 * is the margin that can be applied. If the percetange specifid is less than the 
	 * margin already applied, a negative margin amount is returned. 
	 * @param percent Desired percentage of selling price for the margin to be applied. 
	 * @return Amount of margin to be added in the currency of the selling price.
	 * If the specified percentage is less than existing margin, a negative amount is returned. 
	 */
	public double setMargin(double percent)
	{
		// Guards the division by zero below.
		if (percent == 100.0) return 0.0;		
    	// This is the selling price whose pre-tax margin is the given percent. For example, cost
    	// 800 at 20 gives 1000, plus tax 100 makes 1100.
    	double selling = (this.cost * 100.0) / (100.0 - percent) + this.tax;	
		return selling - this.selling;
	}

	/** The total margin to be added to the price as a fixed amount. The total amount 
	 * of the new margin specified is added to the amount already applied to the booking.
	 * @param amount of add to the base price.
	 * @param currency Currency code for the input amount, converted to the price currency. 
	 * @return Total amount to be added to the base price for the product margin. 
	 */
	public double addMargin(double amount, String currency)
	{
		return currency(amount, currency);
	}

	/** The total margin to be added to the price as a percentage of existing selling price. 
	 * The total percentage specified is added to the margin already applied to the booking.
	 * @param percent Desired percentage of selling price for the margin to be applied. 
	 * @return Amount to be added to the base price for the product margin with tax included. 
	 * Currency code corresponds to the selling price currency. 
	 */
	public double addMargin(double percent)
	{
		if (percent == 100.0) return 0.0;
		double existing = getMarginPercent();
		// The added percent is a fraction here. For example, 0.2 plus 10 gives 0.3, and 800 / 0.7
		// + 100 is about 1242.86.
		double adjusted = existing + (percent / 100.0);
		if (adjusted == 1.0) return 0.0;		// 100% margin not possible
    	double selling = (this.cost / (1.0 - adjusted)) + this.tax;
    	return selling - this.selling;
	}
		
	/** The total margin to be incresed as percentage of base margin. The current
	 * margin is scaled by the specified percent.
 	 * @param percent of add to the base price. 
	 * @return Amount to be added to the base price for the product margin with tax included. 
	 * Currency code corresponds to the selling price currency. 
	 */
	public double increaseMargin(double percent)
	{
		// A zero selling price returns 0 before getMarginPercent() divides by selling minus tax.
		if (this.selling == 0.0) return 0.0;
		double existing = getMarginPercent();
		// Scales the margin fraction. For example, 0.2 at 150 gives 0.3.
		double increased = existing * percent / 100.0;
		if (increased == 1.0) return 0.0;		// 100% margin not possible
		double selling = (this.cost / (1.0 - increased)) + this.tax;
		return selling - this.selling;
	}

	/** The total margin to be modified. The specified amount is added as a percentage
	 * to the current base margin.
	 * @param percent of add to the base price.
	 * @return Amount to be added to the base price for the product margin with tax included.
	 * Currency code corresponds to the selling price currency.
	 */
	public double adjustMargin(double percent)
	{
		if (this.selling == 0.0) return 0.0;
		double existing = getMarginPercent();
		// The result is in percent. For example, 0.2 with 50 gives 20 + 10 = 30, the same target
		// as increaseMargin(150).
		double adjusted = (existing*100.0) + (existing * percent); 
		if (adjusted == 100.0) return 0.0;		// 100% margin not possible
		double selling = (100.0*this.cost / (100.0 - adjusted)) + this.tax;
		return selling - this.selling;
	}
		
	/** The minimum margin that must be applied to the price as a fixed amount.
	 * If the standard margin is greater than the amount specified, no change is made and 
	 * this method returns 0. If the margin is less than the amount specified, the amount 
	 * required to increase the margin to the specified amount is returned.
	 * @param amount The minimum amount of margin to be added.
	 * @param currency Currency code for the input amount, converted to the price currency. 
	 * @return Amount to be if the total margin applied to the base price for the product, 
	 * including taxes, is less than the amount specified. If the amount specified is less 
	 * than the existing margin, no amount is added and zero is returned. 
	 */
	public double setMinimumMargin(double amount, String currency)
	{
		double minimum = currency(amount,currency);
		// Compares with the margin computed at construction, which is not recomputed when the
		// public fields change.
		if (this.margin < minimum)
			return minimum - this.margin;
		return 0.0;
	}

	/** The minimum margin as a percentage of seling price that must be applied to the price. 
	 * If the standard margin is greater than the percentage specified, no change is made and 
	 * this method returns 0. If the margin is less than the percentage specified, the amount 
	 * required to increase the margin to the specified percentage of selling price is returned.
	 * @param percent Minimum percentage of selling price for the margin to be applied. 
	 * @return Amount to be added to the base price for the product margin with tax included. 
	 * Currency code corresponds to the selling price currency. 
	 */
	public double setMinimumMargin(double percent)
	{
		// 100% margin not possible
		if (percent == 100.0) return 0.0;
		
		// Minimum selling price including taxes
    	double minimum = (this.cost * 100.0) / (100.0 - percent) + this.tax;
		// For example, cost 800 at 20 percent with tax 100 needs 1100, so a selling price of 1050
		// returns 50.
		if (this.selling < minimum)
			return minimum - this.selling;
		return 0.0;
	}
		
	/** The maximum margin that can be applied to the price as a fixed amount.
	 * If the current margin is less than the maximum amount, no change is made and 
	 * this method returns 0. If the margin is higher than the maximum amount, the 
	 * adjustment needed to reduce the margin to the specified amount is returned.
	 * @param amount The maximum amount of margin to be added.
	 * @param currency Currency code for the input amount, converted to the price currency. 
	 * @return Amount to be if the total margin applied to the base price for the product, 
	 * including taxes, exceeds the maxmum amount. If the amount specified is less 
	 * than the existing margin, no amount is added and zero is returned. 
	 */
	public double setMaximumMargin(double amount, String currency)
	{
		double maximum = currency(amount, currency);
		// Returns the reduction as a negative adjustment.
		if (this.margin > maximum)
			return maximum - this.margin;
		return 0.0;
	}
	
	/** The maximum margin as a percentage of selling price that can be applied to the price. 
	 * If the current margin is less thansthe percentage specified, no change is made and 
	 * this method returns 0. If the margin is higher than the percentage specified, the 
	 * amount required to adjust the margin to the specified percent of selling price is 
	 * returned.
	 * @param percent Maximum percentage of selling price for the margin to be applied. 
	 * @return Amount to be added to the base price for the product margin with tax included. 
	 * Currency code corresponds to the selling price currency. 
	 */
	public double setMaximumMargin(double percent)
	{
		if (percent == 100.0) return 0.0;
		double maximum = (this.cost * 100.0) / (100.0 - percent) + this.tax;	
		// Also negative: the amount that lowers selling to the price at the maximum percent.
		if (this.selling > maximum)
			return maximum - this.selling;
		return 0.0;
	}

	/**  Set the total selling price to the specified amount, given in the 
	 * specified currency. The current selling price is subtracted out and
	 * the margin adjusted accordingly.
	 * @param amount Total value for the specified product in currency of amount parameter.
	 * @param currency Currency code for the input amount. May differ from the selling price currency.
	 * @return Adjustment required to margin in the selling price currency. 
	 */
	public double setPrice(double amount, String currency)
	{	
    	double selling = currency(amount, currency);
	
		if(debug)cat.debug("Setting fixed price:"+ " Original Fixed Price="+amount+
              "("+currency+")"+", Converted Fixed Price="+selling+
              "("+this.currency+")"+", Current Price="+this.selling+
              "("+this.currency+")"+", Adjustment="+(selling-this.selling)+
              "("+this.currency+")");
              
		// Signed difference. A target below the current selling price gives a negative adjustment.
		return selling - this.selling;
	}


	// Percentage Markup + Fixed Amount - Mixed Model
    public double setPrice(double amount, String fixedAmountCurrency, double percent, String product)					
	{	
    	double selling = currency(amount, fixedAmountCurrency);	
		
		// Check that the selling price does result in a margin less than percent
		if ((percent != 0.0) && (percent < 100.0)) {
	    	// Same floor as setMinimumMargin(percent). A percent of zero or at least 100 skips the
	    	// check.
	    	double minimum = (this.cost * 100.0) / (100.0 - percent) + this.tax;	
			// A price at or below the floor leaves the selling price unchanged by returning 0.
			if (selling <= minimum) {
				if(debug)cat.debug("Total "+ product + " selling price not set to " 
						+ amount + fixedAmountCurrency + " as the total markup would be below "
						+ percent + "%" + " (" + minimum + fixedAmountCurrency + ")");
				return 0.0;
			}
		}
		
		if(debug)cat.debug("Setting fixed price:"+ " Original Fixed Price="+amount+
              "("+fixedAmountCurrency+")"+", Converted Fixed Price="+selling+
              "("+this.currency+")"+", Current Price="+this.selling+
              "("+this.currency+")"+", Adjustment="+(selling-this.selling)+
              "("+this.currency+")");
              
		return selling - this.selling;		
	}

	/** Add the specified amount to the existing total selling price. 
	 * @param amount New margin to be added to the product.
	 * @param currency Currency code for the input amount. 
	 * @return Total amount to be padded to the base price.
	 */
	public double addDiscount(double amount, String currency)
	{
		// Negated before conversion, so a positive discount yields a negative adjustment.
		return currency(0.0 - amount, currency);
	}
	
	/** Add the specified amount to the selling price. The percentage of 
	 * the selling price is calculated and added uot. 
	 * @param percent New margin as a percent of the selling price, excluding tax.
	 * @return Total amount to be padded to the base price, including taxes.
	 */
	public double addDiscount(double percent)
	{
		// The percent is taken of the whole selling price, tax included. For example, 1100 at 10
		// gives -110.
		return this.selling * (0.0 - percent) / 100.0;
	}
	
	/** Check the currency, and convert if necessary. Throws IllegalStateException if conversion fails. */
	public double currency(double amount, String currency)
	{
		// this.currency must be set by the subclass first; a null value throws here. A matching
		// code skips conversion.
		if (!this.currency.equals(currency)) {
			try {
				return BusinessRulesHelper.convertCurrency(currency, this.currency, amount);
			} catch (Exception e) {
				cat.error("FATAL: Unable to convert currency "+this.currency+" to "+currency);
				// The pricing helpers catch it, so no amount is applied.
				throw new IllegalStateException("Unable to convert currency "+currency+" to "+this.currency, e);
			}
		}
		return amount;
	}
	
	// Reusable components
	public double cost = 0.0;
	public double tax = 0.0;
	/**
	 * Holds selling - (tax + cost) as of construction.
	 */
	public double margin = 0.0;
	public double selling = 0.0;
	public String currency = null;					// ISO code e.g., USD

}
