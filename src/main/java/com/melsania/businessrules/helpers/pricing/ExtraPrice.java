/*
 * Reads an extra product's price from a request message for the Price base class, only as a
 * component price. componentPrice finds the EXTRA node and takes cost from its TotalRate Amount
 * plus product cost adjustments. It takes selling from an adjusted attribute, or falls back to
 * cost.
 */
package com.melsania.businessrules.helpers.pricing;

import com.melsania.businessrules.messages.MessageFragmentWrapper;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class ExtraPrice extends Price
{
	private static final Logger cat = Logger.getLogger(ExtraPrice.class);
	private static final boolean debug = cat.isDebugEnabled();
	
	public ExtraPrice(	final MessageFragmentWrapper request,
						final int nodeId ) throws PricingException
	{
		super(request, nodeId);
	}
	
	protected String getComponentName()
	{
		return "extra";
	}
	
	protected boolean packagePrice( final MessageFragmentWrapper request,
									final int nodeId )
	{
			// Returns false for every request, so no package price is read for extras.
			return false;
	}
	
	protected boolean componentPrice( final MessageFragmentWrapper request,
									  final int nodeId )
	{
			Element _extra = (Element) request.getProductNode("EXTRA", nodeId );
			
			if( _extra == null )
			{
				return false;
			}
			
			Element _total = (Element) request.selectSingleNode( _extra, "TotalRate" );
			
			if( _total == null )
			{
				if( debug )
				{
					cat.debug("No extra component fare found at TotalRate" );
				}
				
				return false;
			}
			
			try
			{
				cost = Double.parseDouble( _total.getAttribute("Amount") );			
				cost += super.getProductCostAdjustments( request, _extra, "PriceAdjustments/PriceAdjustment" );
				
				// IBS mode reads IBSAdjusted instead of Adjusted. An absent or empty attribute
				// leaves selling equal to cost: Amount 100 plus adjustments 5 gives selling 105.
				String attrname = isIBS() ? "IBSAdjusted" : "Adjusted";
				String adjusted = _total.getAttribute(attrname);				
				if( (adjusted != null) && (adjusted.length() > 0) )
				{
					selling = Double.parseDouble( adjusted );
				}				
				else
				{
					selling = cost;
				}
					
				currency = _total.getAttribute("CurrencyCode");
				// Falls back to the Currency attribute when CurrencyCode is empty.
				if( (currency == null) || (currency.length() == 0) )
				{
					currency = _total.getAttribute("Currency");
				}
				
				if( debug )
				{
					cat.debug(	"Current packaged extra price: Cost=" + cost +
								  		", Selling=" + selling +
								   		", Currency=" + currency );
				}
							
				return true;
			}
			catch( NumberFormatException nfe )
			{
				// A malformed amount is logged and reported as no price rather than thrown.
				cat.error("Unable to parse extra fare: " + nfe.getMessage(), nfe );
				return false;
			}
	}
}
