/*
 * Prices one flight from XML itinerary fragments, filling the inherited cost, tax, selling and
 * currency fields plus the published and private fare fields declared here. packagePrice reads a
 * packaged FLIGHT node, and componentPrice reads a PricedItinerary's AirItineraryPricingInfo. Both
 * take tax from getTax (TotalFare minus BaseFare) first, derive cost and selling from it, and then
 * call publishedPrice, which fills publishedCost and the per-direction published amounts or lets
 * publishedCost fall back to cost. closeTheGap reads those fields, so it gives meaningful numbers
 * only after a pricing pass has set them. newComponentPrice separately converts a package flight
 * amount and its matching adjustments to the selling currency.
 */
package com.melsania.businessrules.helpers.pricing;

import com.melsania.businessrules.messages.MessageFragmentWrapper;
import com.melsania.utils.DOMUtilities;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.io.FileInputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlightPrice extends Price
{
    private static final Logger       cat   = Logger.getLogger (FlightPrice.class);
    /**
     * Read once when the class loads, so raising the log level later does not turn on the guarded
     * debug messages below.
     */
    private static final boolean      debug = cat.isDebugEnabled ();

    /**
     * Published base fare for the whole itinerary, without tax. When publishedPrice fails it is
     * set to cost, which gives closeTheGap no gap to close.
     */
    public double publishedCost;

    /**
     * Published base fare on outbound.
     */
    public double publishedCost_out; 

    /**
     * Published base fare on inbound.
     */
    public double publishedCost_in; 

    /**
     * Private base fare on outbound
     */
    public double privateCost_out;

    /**
     * Private base fare on inbound
     */
    public double privateCost_in;

    public FlightPrice (MessageFragmentWrapper body, int leg)
        throws PricingException
    {
        super (body, leg);
    }

    public FlightPrice (Element _itinerary)
        throws PricingException
    {
        super (_itinerary);
    }

    protected String getComponentName ()
    {
        return "flight";
    }

    /**
     * Returns false when the body has no PACKAGE product, has no packaged FLIGHT node for this
     * leg, or has an Amount that will not parse.
     */
    protected boolean packagePrice (MessageFragmentWrapper body, int leg)
    {
        if (!body.hasProduct ("PACKAGE"))
        {
            return false;
        }

        Element _flight = (Element) body.getProductPackageNode ("FLIGHT", leg);
        if (_flight == null)
        {
            return false;
        }
        try
        {
            // Tax must be known first because the package Amount includes it. For example, Amount
            // 500 and tax 80 give a cost of 420 before adjustments, and a selling price of 500
            // when there is no Adjusted attribute.
            tax = getTax (body, leg);

            // ----------------------------------------------------------------
            // cost from package is total
            cost = Double.parseDouble (_flight.getAttribute ("Amount")) - tax;
            cost += super.getPackageCostAdjustments (body, _flight, "FLIGHT", leg);

            // selling price has total of cost plus tax
            String adjusted = _flight.getAttribute ("Adjusted");
            // A non-empty Adjusted attribute replaces the computed selling price outright; it is
            // not added to cost.
            if (adjusted != null && adjusted.length () > 0)
                selling = Double.parseDouble (adjusted);
            else
                selling = cost + tax;

            currency = _flight.getAttribute ("Currency");
            // DOM getAttribute returns an empty string for a missing attribute, so the length
            // check is what triggers the CurrencyCode fallback.
            if (currency == null || currency.length () == 0)
            {
                currency = _flight.getAttribute ("CurrencyCode");
            }

            // Runs after cost is set, so the fallback can copy it. publishedPrice also resets and
            // refills publishedCost_out and publishedCost_in as a side effect.
            if (!publishedPrice (body, leg))
                publishedCost = cost;

            if (debug)
                cat.debug ("Current packaged flight price: Cost=" + cost + ", PublishedCost=" + publishedCost + ", Selling=" + selling + ", Currency=" + currency);

            return true;
        }
        catch (NumberFormatException nfe)
        {
            // Tax may already have been assigned by the time this returns false, so the fields can
            // hold partial results.
            cat.error ("Unable to parse flight fare: " + nfe.getMessage (), nfe);
            return false;
        }
    }

    /**
     * Leg numbers start at 1, as the loop in getTax(body) shows.
     */
    public static double getTax (MessageFragmentWrapper body, int leg)
    {
        Element _itinerary = (Element) body.getProductNode ("FLIGHT", leg);
        return getTax (_itinerary);
    }

    public static double getTax (Element _itinerary)
    {
        // get tax from ItinTotalFare for given flight
        String xpath = "AirItineraryPricingInfo/ItinTotalFare";
        Element _fare = (Element) MelsaNiaXPathAPI.selectSingleNode (_itinerary, xpath);
        if (_fare == null)
        {
            if (debug)
            {
                cat.debug ("Flight fare not found using " + xpath);
            }
            return 0.0;
        }

        // get base amount of fare
        xpath = "BaseFare";
        Element _base = (Element) MelsaNiaXPathAPI.selectSingleNode (_fare, xpath);
        if (_base == null)
        {
            if (debug)
            {
                cat.debug ("Flight fare base amount not found using AirItineraryPricingInfo/ItinTotalFare/" + xpath);
            }
            return 0.0;
        }

        double base = 0.0;
        try
        {
            base = Double.parseDouble (_base.getAttribute ("Amount"));
        }
        catch (Throwable t)
        {
            if (debug)
            {
                cat.debug ("Unable to parse flight base fare amount [" + _base.getAttribute ("Amount") + "]");
            }
            return 0.0;
        }

        // get total amount from ItinTotalFare
        xpath = "TotalFare";
        // The lookup uses the literal path; the xpath variable only feeds the log message.
        Element _total = (Element) MelsaNiaXPathAPI.selectSingleNode (_fare, "TotalFare");
        if (_total == null)
        {
            if (debug)
                cat.debug ("Flight fare total amount not found using AirItineraryPricingInfo/ItinTotalFare/" + xpath);
            return 0.0;
        }

        double total = 0.0;
        try
        {
            total = Double.parseDouble (_total.getAttribute ("Amount"));
        }
        catch (Throwable t)
        {
            if (debug)
                cat.debug ("Unable to parse flight total fare amount [" + _total.getAttribute ("Amount") + "]");
            return 0.0;
        }

        // tax is total less base
        return total - base;
    }

    /**
     * Sums the tax of legs 1 to count. When there are no flight products the result is 0.
     */
    public static double getTax (MessageFragmentWrapper body)
    {
        double tax = 0.0;
        int count = body.getProductCount ("FLIGHT");
        for (int i = 0; i < count; i++)
            tax += getTax (body, i + 1);
        return tax;
    }

    protected boolean publishedPrice (MessageFragmentWrapper body, int leg)
    {
        Element _itinerary = (Element) body.getProductNode ("FLIGHT", leg);
        return publishedPrice (_itinerary);
    }

    /**
     * Prefers the ItinTotalFare under the Published pricing source and otherwise falls back to the
     * first one of any source. Returns false only when neither exists, when there is no BaseFare,
     * or when parsing fails.
     */
    protected boolean publishedPrice (Element _itinerary)
    {
        // find amount of published fare for flight
        String xpath = "AirItineraryPricingInfo[@PricingSource = 'Published']/ItinTotalFare";
        Element _fare = (Element) MelsaNiaXPathAPI.selectSingleNode (_itinerary, xpath);
        if (_fare == null)
        {
            if (debug)
                cat.debug ("No flight published fare found at " + xpath);
            // fall back to the ItinTotalFare under any AirItineraryPricingInfo
            xpath = "AirItineraryPricingInfo/ItinTotalFare";
            _fare = (Element) MelsaNiaXPathAPI.selectSingleNode (_itinerary, xpath);
            if (_fare == null)
            {
                if (debug)
                    cat.debug ("No flight fare found at " + xpath);
                return false;
            }
        }
        if (debug)
            cat.debug ("Found flight published fare at " + xpath);

       
        // Sum outbound and inbound published base amounts over the passenger
        // type fare breakdowns, weighted by passenger quantity.
        String xpath_Breakdown = "AirItineraryPricingInfo[@PricingSource = 'Published']/PTC_FareBreakdowns/PTC_FareBreakdown";
        // The breakdowns are always read from the Published source, even when the fare above came
        // from the fallback. With no published breakdowns the loop does not run, and both
        // direction totals stay 0.
        NodeList fareBreakdown = MelsaNiaXPathAPI.selectNodeList (_itinerary, xpath_Breakdown);
        this.publishedCost_out = 0.0;
        this.publishedCost_in = 0.0;
        
        // itterate through fareBreakdown nodelist
        for (int i = 0; i < fareBreakdown.getLength (); i++)
        {
        	// determine PAX TYPE and QTY per this fare breakdown. . .
        	Node curFareBreakdown_Item = fareBreakdown.item (i);
        	Element curPaxTypeQuantity = (Element) MelsaNiaXPathAPI.selectSingleNode (curFareBreakdown_Item, "PassengerTypeQuantity");
        	// The Quantity is parsed before the try, so a malformed value or a missing
        	// PassengerTypeQuantity is not caught by the handlers below and propagates to the
        	// caller.
        	int currentPaxTypeQTY = Integer.parseInt (curPaxTypeQuantity.getAttribute ("Quantity"));
        	
            // Each breakdown adds quantity times base amount. For example, 2 adults at an outbound
            // 100 and 1 child at an outbound 60 give publishedCost_out = 2*100 + 1*60 = 260.
            try
            {
                // find published fare for this PAX for this leg and add to publishedCost according to QTY
 
                // Outbound Cost for this Passenger Type Quantity Breakdown
                this.publishedCost_out = publishedCost_out + (
                			currentPaxTypeQTY * Double.parseDouble (MelsaNiaXPathAPI.selectSingleNodeAsString (
                				fareBreakdown.item (i), 
                				"FareInfo[@FlightSegmentDirectionIndicator='Outbound']/FareInfo/Fare/@BaseAmount")));

                // Inbound Cost for this Passenger Type Quantity Breakdown
                String inbound = MelsaNiaXPathAPI.selectSingleNodeAsString (
							fareBreakdown.item (i), 
							"FareInfo[@FlightSegmentDirectionIndicator='Inbound']/FareInfo/Fare/@BaseAmount");
                // The inbound amount is optional, so one-way itineraries leave publishedCost_in at
                // 0. The outbound amount has no such guard, so if it is absent or non-numeric the
                // catches below return false.
                if (inbound != null && inbound.length () > 0)
                    this.publishedCost_in = publishedCost_in + (currentPaxTypeQTY * Double.parseDouble (inbound));

                if (debug)
                    cat.debug ("Current modular published flight outbound and inbound base amounts: Out=" + this.publishedCost_out + ", In=" + this.publishedCost_in);

            }
            catch (NumberFormatException nfe)
            {
                cat.error ("Unable to parse flight published fare for out/in breakdown: " + nfe.getMessage (), nfe);
                // The sums accumulated before the failing breakdown stay in the fields.
                return false;
            }
            catch (Throwable t)
            {
                cat.error ("Exception while setting flight published fare for out/in breakdown: " + t.getMessage (), t);
                return false;
            }
        }
        
        // find published fare for this leg
        try
        {
            // publishedCost is the base fare of the selected ItinTotalFare, without tax, which
            // keeps it comparable with cost.
            xpath = "BaseFare";
            Element _base = (Element) MelsaNiaXPathAPI.selectSingleNode (_fare, xpath);
            if (_base == null)
                return false;
            publishedCost = Double.parseDouble (_base.getAttribute ("Amount"));
            if (debug)
                cat.debug ("Current modular flight price: Cost=" + cost + ", Published Cost=" + publishedCost
                        + ", Selling=" + selling + ", Currency=" + currency);

            return true;
        }
        catch (NumberFormatException nfe)
        {
            cat.error ("Unable to parse flight published fare: " + nfe.getMessage (), nfe);
            return false;
        }
    }

    protected boolean componentPrice (MessageFragmentWrapper body, int leg)
    {
        Element _itinerary = (Element) body.getProductNode ("FLIGHT", leg);
        return componentPrice (_itinerary);
    }

    /**
     * Prefers the Private pricing source's TotalFare and otherwise falls back to the first
     * TotalFare of any source. Returns false when none is found or an amount will not parse.
     */
    protected boolean componentPrice (Element _itinerary)
    {
        // find amount for flight
        String xpath = "AirItineraryPricingInfo[@PricingSource = 'Private']/ItinTotalFare/TotalFare";
        Element _total = (Element) MelsaNiaXPathAPI.selectSingleNode (_itinerary, xpath);
        if (_total == null)
        {
            if (debug)
                cat.debug ("No flight private fare found at " + xpath);
            // fall back to the TotalFare under any AirItineraryPricingInfo
            xpath = "AirItineraryPricingInfo/ItinTotalFare/TotalFare";
            _total = (Element) MelsaNiaXPathAPI.selectSingleNode (_itinerary, xpath);
            if (_total == null)
            {
                if (debug)
                    cat.debug ("No flight private fare found at " + xpath);
                return false;
            }
        }
        if (debug)
            cat.debug ("Found flight private fare at " + xpath);
        

        // Sum outbound and inbound private base amounts over the passenger
        // type fare breakdowns, weighted by passenger quantity.
        String xpath_Breakdown = "AirItineraryPricingInfo[@PricingSource = 'Private']/PTC_FareBreakdowns/PTC_FareBreakdown";
        // Mirrors the published breakdown loop and fills privateCost_out and privateCost_in from
        // the Private source only. The same quantity-parsing and outbound rules apply.
        NodeList fareBreakdown = MelsaNiaXPathAPI.selectNodeList (_itinerary, xpath_Breakdown);
        this.privateCost_out = 0.0;
        this.privateCost_in = 0.0;
        
        // itterate through fareBreakdown nodelist
        for (int i = 0; i < fareBreakdown.getLength (); i++)
        {
        	// determine PAX TYPE and QTY per this fare breakdown. . .
        	Node curFareBreakdown_Item = fareBreakdown.item (i);
        	Element curPaxTypeQuantity = (Element) MelsaNiaXPathAPI.selectSingleNode (curFareBreakdown_Item, "PassengerTypeQuantity");
        	int currentPaxTypeQTY = Integer.parseInt (curPaxTypeQuantity.getAttribute ("Quantity"));
        	
            try
            {
            	// find private fare for this PAX for this leg and add to privateCost according to QTY
 
                // Outbound Cost for this Passenger Type Quantity Breakdown
                this.privateCost_out = privateCost_out + (
                			currentPaxTypeQTY * Double.parseDouble (MelsaNiaXPathAPI.selectSingleNodeAsString (
							fareBreakdown.item (i), 
							"FareInfo[@FlightSegmentDirectionIndicator='Outbound']/FareInfo/Fare/@BaseAmount")));
                
                // Inbound Cost for this Passenger Type Quantity Breakdown
                String inbound = MelsaNiaXPathAPI.selectSingleNodeAsString (
							fareBreakdown.item (i), 
							"FareInfo[@FlightSegmentDirectionIndicator='Inbound']/FareInfo/Fare/@BaseAmount");
                if (inbound != null && inbound.length () > 0)
                    this.privateCost_in = privateCost_in + (currentPaxTypeQTY * Double.parseDouble (inbound));
                
                if (debug)
                    cat.debug ("Current modular private flight outbound and inbound base amounts: Out=" + this.privateCost_out + ", In=" + this.privateCost_in);
                
            }
            catch (NumberFormatException nfe)
            {
                cat.error ("Unable to parse flight private fare for out/in breakdown: " + nfe.getMessage (), nfe);
                return false;
            }
            catch (Throwable t)
            {
                cat.error ("Exception while setting flight published fare for out/in breakdown: " + t.getMessage (), t);
                return false;
            }
        }


        // get tax amount
        try
        {
            // Tax comes from the first ItinTotalFare regardless of source, so it may belong to a
            // different pricing source than _total.
            tax = getTax (_itinerary);

            // cost is fare less tax plus adjustments
            cost = Double.parseDouble (_total.getAttribute ("Amount")) - tax;
            xpath = "AirItineraryPricingInfo/ItinTotalFare/PriceAdjustments/PriceAdjustment";
            NodeList adjustments = MelsaNiaXPathAPI.selectNodeList (_itinerary, xpath);
            cost += getProductCostAdjustments (adjustments);

            // selling price is total of cost plus tax
            String attrname = Price.isIBS () ? "IBSAdjusted" : "Adjusted";
            String adjusted = _total.getAttribute (attrname);
            if (adjusted != null && adjusted.length () > 0)
                selling = Double.parseDouble (adjusted);
            else
                selling = cost + tax;

            // This must come after cost is assigned so that the fallback copies the final cost,
            // adjustments included.
            if (!publishedPrice (_itinerary))
                publishedCost = cost;

            // Unlike packagePrice, there is no fallback to a Currency attribute here.
            currency = _total.getAttribute ("CurrencyCode");

            return true;
        }
        catch (NumberFormatException nfe)
        {
            cat.error ("Unable to parse flight private fare: " + nfe.getMessage (), nfe);
            return false;
        }
    }

    /*
     * Packaged flight amount plus matching price adjustments, both converted
     * to the selling currency.
     */
    public double newComponentPrice (MessageFragmentWrapper body, NodeList adjustments)
    {
        if (!body.hasProduct ("PACKAGE"))
        {
            return 0;
        }

        Element _itinerary = (Element) body.selectSingleNode ("PricedItinerary");

        if (_itinerary == null)
        {
            if (debug)
                cat.debug ("Could not find flight package fare as no PricedItinerary fragment is available.");

            return 0;
        }

        String seqno = _itinerary.getAttribute ("SequenceNumber");
        if (seqno == null || seqno.length () == 0)
        {
            if (debug)
                cat.debug ("Could not find flight package fare as the PricedItinerary has not @SequenceNumber attribute.");

            return 0;
        }

        Element _flight = (Element) body.getProductPackageNode ("FLIGHT", 1);
        if (_flight == null)
        {
            return 0;
        }

        try
        {
            double totalAdjustments = 0;
            double baseSellingCurrency = 0;
            Element _adjustment;
            String adjustment = "";
            String productType = "";
            String name = "FLIGHT";

            double baseAmount = Double.parseDouble (_flight.getAttribute ("Amount"));
            String flightCurrency = _flight.getAttribute ("CurrencyCode");
            if (flightCurrency == null || flightCurrency.length () == 0)
            {
                flightCurrency = _flight.getAttribute ("Currency");
            }

            // The inherited currency(amount, code) converts the package amount to the selling
            // currency before any adjustment is added.
            baseSellingCurrency = currency (baseAmount, flightCurrency);

            // A null adjustments list makes the whole result 0, not just the adjustment part.
            if (adjustments == null)
            {
                if (debug)
                    cat.debug ("No Price Adjustments found");

                return 0;
            }

            for (int i = 0; i < adjustments.getLength (); i++)
            {
                _adjustment = (Element) adjustments.item (i);
                adjustment = _adjustment.getAttribute ("Amount");
                cat.debug ("Adjustment attribute: " + adjustment);

                productType = _adjustment.getAttribute ("ProductType");
                cat.debug ("Adjustment attribute: " + productType);

                // If no ProductType is supplied then the entire adjustment will
                // consist of modifications to the flight's info.
                if (adjustment.length () > 0 && (productType.length () == 0 || name.equals (productType)))
                {
                    // This local shadows the currency field, but the call on the next line still
                    // resolves to the inherited currency method because Java keeps method and
                    // variable names apart.
                    String currency = _adjustment.getAttribute ("CurrencyCode");
                    double adjustmentSellingCurrency = currency (Double.parseDouble (adjustment), currency);
                    totalAdjustments += adjustmentSellingCurrency;

                    if (debug)
                        cat.debug ("Found price adjustment for " + name);
                }
            }
            return baseSellingCurrency + totalAdjustments;
        }
        catch (NumberFormatException nfe)
        {
            cat.error ("Unable to parse vehicle rental rate: " + nfe.getMessage (), nfe);
            return 0;
        }
    }

    /**
     * Returns the given percentage of how far the published cost exceeds the private cost for the
     * chosen direction. For example, published 500, private 420 and percent 25 give (80*25)/100 =
     * 20.
     */
    public double closeTheGap (double percent, String direction)
    {
        if (percent == 0)
            return 0; // Why do the math?

        double pub_cost = 0.0;
        double priv_cost = 0.0;

        // "all" compares publishedCost with cost, and cost includes adjustments. "out" and "in"
        // use the per-direction base sums filled by publishedPrice and componentPrice. Any other
        // direction leaves both values at 0 and so returns 0, while a null direction throws.
        if (direction.equals ("all"))
        {
          pub_cost = publishedCost;
          priv_cost = cost;
        }
        else if (direction.equals ("out"))
        {
          pub_cost = publishedCost_out;
          priv_cost = privateCost_out;
        }
        else if (direction.equals ("in"))
        {
          pub_cost = publishedCost_in;
          priv_cost = privateCost_in;
        }

        // When the published cost is not higher, the result is 0 rather than negative, so callers
        // never receive a price increase from this method.
        if (pub_cost <= priv_cost)
            return 0.0; // no gap to close
        double closeTheGap = ((pub_cost - priv_cost) * percent) / 100;

        if (debug)
            cat.debug ("Close the Gap Parameters - Published Cost: " + pub_cost + ", Private Cost: " + priv_cost
                    + ", Percent: " + percent + "%" + ", Close The Gap: " + closeTheGap + ", Direction: " + direction);

        // divide by 100 but before you do multiply by percent
        return closeTheGap;
    }

    /**
     * Command-line check: parses the itinerary XML file named by the first argument, prices it
     * through the Element constructor, and prints the resulting fields to standard error. Any
     * failure, including a missing argument, is printed as a stack trace.
     */
    public static void main (String[] args)
    {
        try
        {
            Document itin = DOMUtilities.parse (new FileInputStream (args[0]));
            FlightPrice price = new FlightPrice (itin.getDocumentElement ());
            System.err.println ("THIS:           " + price);
            System.err.println ("CURRENCY:       " + price.currency);
            System.err.println ("COST:           " + price.cost);
            System.err.println ("TAX:            " + price.tax);
            System.err.println ("MARGIN:         " + price.margin);
            System.err.println ("PUBLISHED COST: " + price.publishedCost);
            System.err.println ("SELLING:        " + price.selling);
        }
        catch (Throwable t)
        {
            t.printStackTrace ();
        }
    }

}
