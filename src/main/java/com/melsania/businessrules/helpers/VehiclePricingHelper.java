package com.melsania.businessrules.helpers;

import com.melsania.businessrules.helpers.pricing.VehiclePrice;
import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.apache.log4j.Logger;

/**
 * Static entry points for rule actions on a vehicle product. Each call builds a fresh VehiclePrice
 * for the fragment node, applies one change, and records it through addAdjustment under the
 * product key "CAR". Failures are logged and swallowed, so a caller cannot tell whether the price
 * changed or an adjustment was recorded.
 */
public class VehiclePricingHelper extends PricingHelper
{	
	private static final Logger cat = Logger.getLogger(VehiclePricingHelper.class);
	/**
	 * Read once when the class loads. Changing the log level at runtime does not turn on the
	 * stack-trace logging in the catch blocks below.
	 */
	private static final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Private constructor to prevent instantiation
	 */
	private VehiclePricingHelper( )
	{
		// do nothing
	}
	
	/**
	 * Sets the vehicle markup to a fixed amount
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param marginSetAmount the total markup amount to be set
	 * @param currencyCode markup currency code
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void setMarkup(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double marginSetAmount,
									final String currencyCode,
									final String code1,
									final String code2,
									final String description,									
									final String stage,
									final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);				
			// The requested amount and currency are not recorded. Both amount slots hold the value
			// setMargin returns, in the price's own currency, and the percentage slot is 0.
			final double amount = price.setMargin(marginSetAmount, currencyCode);
			
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t ) 
		{
			// Catching Throwable also swallows Errors. Nothing is rethrown, so the next rule runs
			// against whatever state VehiclePrice left behind.
			cat.error("Unable to set vehicle markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}
	
	/**
	 * Sets the vehicle markup to a percentage
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param percentage the markup percentage
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void setMarkup(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double percentage,									
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			final double amount = price.setMargin(percentage);
			
			// The percentage is stored with the adjustment, so the record shows the rate next to
			// the resulting amount in the price currency.
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t ) 
		{
			cat.error("Unable to set vehicle markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}

	/**
	 * Adds a markup amount to the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param additionalAmount the additional markup amount to be set
	 * @param currencyCode markup currency code
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void addMarkup(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double additionalAmount,
									final String currencyCode,
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);
			final double amount = price.addMargin(additionalAmount, currencyCode);
			
			// Unlike setMarkup, the requested amount and its currency are recorded alongside the
			// applied amount, which is in the price's currency. For a 10 EUR markup on a GBP
			// price, the record holds 10 EUR and the value addMargin returned, in GBP.
			addAdjustment( "CAR", amount, additionalAmount, currencyCode, price.currency, 0, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t ) 
		{
			cat.error("Unable to add vehicle markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}		
	}

	/**
	 * Adds a markup percentage to the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param percentage the additional markup percentage
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void addMarkup(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double percentage,
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			final double amount = price.addMargin(percentage);
			
			// Same bookkeeping as the percentage setMarkup. Only the VehiclePrice call differs.
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t ) 
		{
			cat.error("Unable to add vehicle markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}
	
	/**
	 * Adjusts the vehicle markup by a percentage
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param percentage the markup percentage
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void adjustMarkup(	final MessageFragmentWrapper message,
										final int nodeId, 
										final double percentage,									
										final String code1,
										final String code2,
										final String description,
										final String stage,
										final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			// adjustMarkup and increaseMarkup record identical adjustments. The only difference is
			// whether adjustMargin or increaseMargin computes the amount.
			final double amount = price.adjustMargin(percentage);
			
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t ) 
		{
			cat.error("Unable to set vehicle markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}

	/**
	 * Increases the vehicle markup by a percentage
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param percentage the markup percentage
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void increaseMarkup(	final MessageFragmentWrapper message,
										final int nodeId, 
										final double percentage,									
										final String code1,
										final String code2,
										final String description,
										final String stage,
										final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			final double amount = price.increaseMargin(percentage);
			
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t ) 
		{
			cat.error("Unable to set vehicle markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}
	
	/**
	 * Adds a discount amount to the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param discount the discount to be added
	 * @param currencyCode discount currency code
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 * @param daterange date range of the discount
	 */	
	public static void addDiscount(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double discount,
									final String currencyCode,
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group,
									final String daterange )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);								
			final double amount = price.addDiscount(discount, currencyCode);
			
			// This uses the same pairing as addMarkup: the requested discount in its own currency,
			// next to the applied amount in the price currency. Only the two discount methods pass
			// a date range; every other call passes null.
			addAdjustment( "CAR", amount, discount, currencyCode, price.currency, 0, code1, code2, description, stage, exclusivity, group, daterange );
		}
		catch( Throwable t )
		{
			cat.error("Unable to add vehicle discount: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}		
	}
	
	/**
	 * Adds a discount percentage to the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param percentage the discount percentage
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 * @param daterange date range of the discount
	 */	
	public static void addDiscount(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double percentage,
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group,
									final String daterange)
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			final double amount = price.addDiscount(percentage);
			
			// The percentage is stored with the adjustment, next to the amount that addDiscount
			// returned.
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, percentage, code1, code2, description, stage, exclusivity, group, daterange );
		}
		catch( Throwable t )
		{
			cat.error("Unable to add vehicle discount: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}		
	}
	
	/**
	 * Sets the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param currentPrice the new price
	 * @param currencyCode the new price currency
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void setPrice(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double currentPrice,
									final String currencyCode,
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);				
			final double amount = price.setPrice(currentPrice, currencyCode);
			
			// The recorded amount is whatever VehiclePrice.setPrice returns, in the price
			// currency, not the requested price itself.
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t )
		{
			cat.error("Unable to set vehicle price: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}
	
	/**
	 * Sets the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param newAmount the new price
	 * @param newCurrencyCode the new price currency
	 * @param percent percentage passed on to the price calculation
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void setPrice(	final MessageFragmentWrapper message,
									final int nodeId, 
									final double newAmount,
									final String newCurrencyCode,									
									final double percent,
									final String code1,
									final String code2,
									final String description,
									final String stage,
									final String exclusivity,
									final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			// The lowercase "car" goes to VehiclePrice.setPrice and is separate from the "CAR"
			// adjustment key. percent is passed through unchanged.
			final double amount = price.setPrice(newAmount, newCurrencyCode, percent, "car" );
			// A zero result records no adjustment. The test is an exact double comparison, so a
			// tiny nonzero remainder is still recorded. Only this overload and the two
			// setMinimumMarkup methods skip zero; the other methods record zero-amount adjustments
			// as well.
			if( amount == 0 )
			{
				return;
			}
			
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t )
		{
			cat.error("Unable to set vehicle price: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}
	
	/**
	 * Sets the minimum markup amount for the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param minimumAmount the minimum markup amount
	 * @param currencyCode the minimum markup currency
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void setMinimumMarkup(	final MessageFragmentWrapper message,
											final int nodeId, 
											final double minimumAmount,
											final String currencyCode,
											final String code1,
											final String code2,
											final String description,
											final String stage,
											final String exclusivity,
											final String group )
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			final double amount = price.setMinimumMargin( minimumAmount, currencyCode );
			// When setMinimumMargin returns zero, nothing is recorded, so a minimum that changes
			// nothing leaves no adjustment behind.
			if( amount == 0 )
			{
				return;
			}
			
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, 0, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t )
		{
			cat.error("Unable to set vehicle minimum markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}		
	}
	
	/**
	 * Sets the minimum markup percentage for the current vehicle price
	 * @param message the request message
	 * @param nodeId message fragment node Id
	 * @param minimumPercentage the minimum markup percentage
	 * @param code1 first rule code
	 * @param code2 second rule code
	 * @param description adjustment description
	 * @param stage stage code
	 * @param exclusivity adjustment exclusivity
	 * @param group rule group
	 */	
	public static void setMinimumMarkup(	final MessageFragmentWrapper message,
											final int nodeId, 
											final double minimumPercentage,
											final String code1,
											final String code2,
											final String description,
											final String stage,
											final String exclusivity,
											final String group)
	{
		try
		{
			final VehiclePrice price = new VehiclePrice(message, nodeId);			
			final double amount = price.setMinimumMargin(minimumPercentage);
			if( amount == 0 )
			{
				return;
			}
			
			// The minimum percentage is stored even though the recorded amount is the value
			// setMinimumMargin returned.
			addAdjustment( "CAR", amount, amount, price.currency, price.currency, minimumPercentage, code1, code2, description, stage, exclusivity, group, null );
		}
		catch( Throwable t )
		{
			cat.error("Unable to set vehicle minimum markup: Stage=" + stage + ", Rule=" + group + ", Code=" + code1 + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}

	/**
	 * Adds a remark to the vehicle product.
	 * 
	 * @param nodeId message fragment node Id
	 * @param code remark code
	 * @param remark the remark string to be added
	 * @param group rule group
	 * @param visible whether the remark is visible
	 */	
	public static void addRemark( final int nodeId, final String code, final String remark, final String group, final boolean visible )
	{
		try
		{
			// Delegates to the inherited addRemark with the "CAR" product key. Errors are logged
			// with the remark text and swallowed.
			addRemark( "CAR", code, remark, group, visible );
		}
		catch( Throwable t ) 
		{
			cat.error("Unable to add vehicle remark: Code=" + code + ", Remark=" + remark + ", Group=" + group + ", Error=" + t.getMessage() );
			if( debug )
			{
				cat.debug(t.getMessage(), t);
			}
		}
	}
}
