package com.melsania.utils;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.serviceProvider.ServiceProviderManager;
import com.melsania.xpath.MelsaNiaXPathAPI;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class contains a number of methods relating to currency. It can be used
 * by both Rule Engine Wrappers and External Service Wrappers (within End User
 * Scripts).
 * <P>
 * Rates are requested from the currency client configured in the runtime
 * configuration and cached for the configured timeout.
 * 
 * @see ConfigBeanRuntime#getCurrencyClient()
 * @see ConfigBeanRuntime#getCurrencyTimeout()
 */
public class CurrencyUtilities {
    private static final Logger cat = Logger.getLogger(CurrencyUtilities.class);

    private static ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
    /**
     * A table containing lists of threads that are waiting for a currency
     * conversion rate.
     */
    private static Hashtable queues = new Hashtable();
    /**
     * The table of currency rates for a conversion. The key is a concatenation
     * of the the from and to currency codes. The value is an object of type
     * <code>StoredRate</code>
     */
    private static Hashtable rates = new Hashtable();
    /**
     * Object used for critical synchronization blocks.
     */
    private static Object mutex = new Object();
    /**
     * The unique ID of this currency client used when passing a message to the
     * Service Provider Manager. Initialize to <code>"XDIST"</code>.
     */
    public static String _id = "XDIST";
    /**
     * The PCC for the currency conversion service client. Initialized from the
     * runtime config parameter setting.
     * 
     * @see #setPCC(String)
     */
    public static String _pcc = config.getCurrencyClient();
    /**
     * The length of time an entry is kept in the table (in minutes). A request
     * to either {@link #getCurrencyRate(String, String)} or
     * {@link #convertCurrency(String, String, double)} will result in another
     * query to the Currency Service Endpoint if the time elapsed between the
     * previous request for this currency is greater than the timeout period.
     * Initialized from the runtime config parameter setting.
     * 
     * @see #setTimeout(int)
     */
    public static int _timeout = config.getCurrencyTimeout() / 60; // the runtime config gives seconds
    /**
     * Marker value returned when no rate could be determined.
     */
    private static final Double UNKNOWN = new Double(-1.0);

    /**
     * Set the PCC to use.
     * 
     * @see #_pcc
     */
    public static void setPCC(String pcc) {
        _pcc = pcc;
    }

    /**
     * Set the unique ID to use.
     * 
     * @see #_id
     */
    public static void setID(String id) {
        _id = id;
    }

    /**
     * Set the length of time an entry is kept in the table.
     * 
     * @see #_timeout
     */
    public static void setTimeout(int timeout) {
        _timeout = timeout;
    }

    /**
     * This method has no effect.
     * 
     * @see #convertCurrency(String, String, double)
     */
    public static void setURL(String newURL) {
    }

    // if we have a request queued up, we'll be in here
    // we'll wait 30 seconds - if we are not told by anyone
    // then we'll continue
    private static Double queueForRate(Vector queue, String key) {
        Thread thread = Thread.currentThread();

        queue.add(thread);

        boolean woken = false;

        try {
            // we will sleep for 30 seconds
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            woken = true;
        } catch (Throwable t) {
        }

        synchronized (queue) {
            // once we have stopped sleeping the requester must not interrupt us
            if (!queue.remove(thread) && !woken) {
                // the requester interrupted us after the sleep ended
                Thread.interrupted();
            }
        }

        StoredRate stored = (StoredRate) rates.get(key);

        if (stored == null) {
            // our first thread timed out
            return UNKNOWN;
        }

        return stored.rate;
    }

    private static Double queryCurrencyRate(String pcc, String fromCurrency,
            String toCurrency, String id) {
        String key = fromCurrency + toCurrency;
        boolean exists = true;
        Vector queue;
        Double rate;

        synchronized (mutex) {
            queue = (Vector) queues.get(key);

            if (queue == null) {
                // nothing for this conversion
                queue = new Vector();
                queues.put(key, queue);
                exists = false;
            }
        }

        if (exists) {
            // we are here because we have another thread
            // already asking for this rate
            // we'll queue on this rate
            return queueForRate(queue, key);
        }

        // we are the ones requesting the rate

        try {
            rate = sendCurrencyReq(pcc, fromCurrency, toCurrency, id);

            if (rate == UNKNOWN) {
                // don't cache a failed lookup; keep any previous rate instead
                throw new IllegalStateException("No exchange rate returned");
            }

            // add/update
            rates.put(key, new StoredRate(System.currentTimeMillis(), rate, key));
        } catch (Throwable t) {
            rate = UNKNOWN;

            // update the timestamp if theres a current rate
            StoredRate stored = (StoredRate) rates.get(key);

            if (stored != null) {
                stored.timestamp = System.currentTimeMillis();
            }
        }

        synchronized (mutex) {
            // remove the queue from the table
            queues.remove(key);
        }

        // wake up anyone sitting waiting for the rate to be retrieved
        synchronized (queue) {
            while (queue.size() > 0) {
                Thread thread = (Thread) queue.elementAt(0);

                // resume - we know where the sleep is at so no problems
                // with interruptedExceptions
                thread.interrupt();

                queue.remove(0);
            }
        }

        return rate;
    }

    /**
     * Get the currency rate from 'fromCurrency' to 'toCurrency'. Data is
     * retrieved from the Currency Conversion Service Endpoint unless it is
     * still available from the previous request.
     * 
     * @param fromCurrency
     *            The currency to convert from.
     * @param toCurrency
     *            The currency to convert to.
     * @return The currency rate (or -1.0 if the currency is not available).
     * @see ConfigBeanRuntime#getCurrencyTimeout()
     */
    public static double getCurrencyRate(String fromCurrency, String toCurrency) {
        return getCurrencyRate(_pcc, _timeout, fromCurrency, toCurrency, _id);
    }

    /**
     * Get the currency rate from 'fromCurrency' to 'toCurrency'. Data is
     * retrieved from the Currency Conversion Service Endpoint unless it is
     * still available from the previous request.
     * 
     * @param pcc
     *            The PCC details included in the message (rather than using the
     *            default).
     * @param fromCurrency
     *            The currency to convert from.
     * @param toCurrency
     *            The currency to convert to.
     * @return The currency rate (or -1.0 if the currency is not available).
     * @see ConfigBeanRuntime#getCurrencyTimeout()
     */
    public static double getCurrencyRate(String pcc, String fromCurrency,
            String toCurrency) {
        return getCurrencyRate(pcc, _timeout, fromCurrency, toCurrency, _id);
    }

    private static double getCurrencyRate(String pcc, double timeout,
            String fromCurrency, String toCurrency, String id) {

        if (toCurrency.equals(fromCurrency)) {
            return 1.0;
        }

        String tableKey = fromCurrency + toCurrency;
        StoredRate storedRate = (StoredRate) rates.get(tableKey);
        boolean expired = false;
        Double rate = new Double(0);

        if (storedRate != null) {
            if (cat.isDebugEnabled()) {
                StringBuffer buf = new StringBuffer();
                buf.append("Rate retrieved from the table for ");
                buf.append(fromCurrency);
                buf.append(" to ");
                buf.append(toCurrency);
                buf.append(", rate = ");
                buf.append(storedRate.rate);

                cat.debug(buf.toString());
            }

            if (CurrencyUtilities.hasExpired(storedRate, timeout)) {
                if (cat.isDebugEnabled()) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("Rate is stale for ");
                    buf.append(fromCurrency);
                    buf.append(" to ");
                    buf.append(toCurrency);

                    cat.debug(buf.toString());
                }

                expired = true;
            }
        }

        if (storedRate == null || expired) {
            rate = queryCurrencyRate(pcc, fromCurrency, toCurrency, id);

            if (rate == UNKNOWN) {
                if (storedRate == null) {
                    cat.error("Unable to determine exchange rate from " + fromCurrency + " to "
                            + toCurrency + " using client " + pcc);
                    return -1.0;
                } else {
                    // we'll return the old rate since we don't know the current
                    rate = storedRate.rate;
                }
            }
        } else {
            rate = storedRate.rate;
        }

        return rate.doubleValue();
    }

    // check to see if the rate has expired
    private static boolean hasExpired(StoredRate rate, double timeout) {
        long now = System.currentTimeMillis();
        long time = rate.timestamp;

        if (cat.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            buf.append("NOW - TIME = ");
            buf.append(now - time);
            buf.append(" stale time = ");
            buf.append(timeout * 60.0 * 1000.0);

            cat.debug(buf.toString());
        }

        if ((now - time) > (timeout * 60.0 * 1000.0)) {
            return true;
        }

        return false;
    }

    // actually send the currency request
    private static Double sendCurrencyReq(String pcc, String fromCurrency, String toCurrency, String id) {
        try {
            Document xml = buildRequest(pcc, fromCurrency, toCurrency, id);

            ServiceProviderManager sp = new ServiceProviderManager();
            sp.initialise();

            // mark the message as internal only
            MessageWrapper req = new MessageWrapper(xml);
            req.setInternal();

            // sink the message
            ResponseMessageWrapper res = sp.process(req);
            
            Document resDoc = (Document) res.getNode();

            if (resDoc == null) {
                cat.error("Failed to retrieve currency rate response from client " + pcc);
                return UNKNOWN;
            }

            Node node = resDoc.getFirstChild();
            String xPath = "//CurrencyCodes";
            Node rateNode = MelsaNiaXPathAPI.selectSingleNode(node, xPath);

            if (rateNode == null) {
                cat.error("No currencyCode found in currency rate response!");
                return UNKNOWN;
            }

            Element rateElement = (Element) rateNode;
            Double rate = Double.valueOf(rateElement.getAttribute("exchangeRate"));

            if (cat.isDebugEnabled()) {
                StringBuffer buf = new StringBuffer();
                buf.append("Exchange rate from ");
                buf.append(fromCurrency);
                buf.append(" to ");
                buf.append(toCurrency);
                buf.append(" is ");
                buf.append(rate);

                cat.debug(buf.toString());
            }

            return rate;
        } catch (Exception e) {
            StringBuffer buf = new StringBuffer();
            buf.append("Error querying for exchange rate from '");
            buf.append(fromCurrency);
            buf.append("' to '");
            buf.append(toCurrency);
            buf.append("': ");
            buf.append(e.getMessage());
            cat.error(buf.toString());

            return UNKNOWN;
        }
    }

    private static Document buildRequest(String pcc, String fromCurrency, String toCurrency, String id)
            throws Exception {
        StringBuffer buf = new StringBuffer(512);

        buf.append("<CurrencyRateRQ xmlns=\"http://www.vendor.example/2004\">\n");
        buf.append("  <POS xmlns=\"http://www.opentravel.org/OTA/2003/05\">\n");
        buf.append("    <Source PseudoCityCode=\"");
        buf.append(pcc);
        buf.append("\">\n");
        buf
                .append("      <UniqueId Id=\"");
        buf.append(id);
        buf
                .append("\" Instance=\"2004-01-09T18:43:32\" Type=\"Type\" URL=\"http://www.vendor.example\"/>\n");
        buf.append("    </Source>\n");
        buf.append("  </POS>\n");
        buf.append("  <CurrencyCodes fromCurrency=\"");
        buf.append(fromCurrency);
        buf.append("\" toCurrency=\"");
        buf.append(toCurrency);
        buf.append("\"/>\n");
        buf.append("</CurrencyRateRQ>");

        return DOMUtilities.parse(buf.toString());
    }

    private static Document buildRequest(String pcc, String fromCurrency, String toCurrency)
            throws Exception {
        return buildRequest(pcc, fromCurrency, toCurrency, _id);
    }

    /**
     * Convert the specified amount to the equivalent currency amount in
     * <code>"toCurrency"</code>. Data is retrieved from the Currency Conversion
     * Service Endpoint unless it is still available from the previous request.
     * 
     * @param fromCurrency
     *            The currency the amount is expressed in.
     * @param toCurrency
     *            The currency the amount should be converted to.
     * @param amount
     *            The amount to convert.
     * @return The converted amount (negative if there is no rate).
     * @see ConfigBeanRuntime#getCurrencyTimeout()
     */
    public static double convertCurrency(String fromCurrency, String toCurrency,
            double amount) {
        return convertCurrency(_pcc, _timeout, fromCurrency, toCurrency, amount, _id);
    }

    /**
     * Convert the specified amount to the equivalent currency amount in
     * <code>"toCurrency"</code>. Data is obtained from the Currency Conversion
     * Service Endpoint specified in the PCC details unless it is still
     * available from the previous request.
     * 
     * @param pcc
     *            The PCC details included in the message (rather than using the
     *            default).
     * @param timeout
     *            The length of time (in minutes) a cached rate is used.
     * @param fromCurrency
     *            The currency the amount is expressed in.
     * @param toCurrency
     *            The currency the amount should be converted to.
     * @param amount
     *            The amount to convert.
     * @return The converted amount (negative if there is no rate).
     */
    public static double convertCurrency(String pcc, double timeout, String fromCurrency,
            String toCurrency, double amount) {
        return convertCurrency(pcc, timeout, fromCurrency, toCurrency, amount, _id);
    }

    /**
     * Convert the specified amount to the equivalent currency amount in
     * <code>"toCurrency"</code>. Data is obtained from the Currency Conversion
     * Service Endpoint specified in the PCC details unless it is still
     * available from the previous request.
     * 
     * @param pcc
     *            The PCC details included in the message (rather than using the
     *            default).
     * @param timeout
     *            The length of time (in minutes) a cached rate is used.
     * @param fromCurrency
     *            The currency the amount is expressed in.
     * @param toCurrency
     *            The currency the amount should be converted to.
     * @param amount
     *            The amount to convert.
     * @param id
     *            The unique ID passed to the Service Provider Manager.
     * @return The converted amount (negative if there is no rate).
     */
    public static double convertCurrency(String pcc, double timeout, String fromCurrency,
    		String toCurrency, double amount, String id) {
        if (fromCurrency != null && toCurrency != null) {
            if (fromCurrency.equalsIgnoreCase(toCurrency)) {
                // currencies match - dont do a conversion
                return amount;
            }
        }

        if (cat.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            buf.append("Currency conversion from ");
            buf.append(fromCurrency);
            buf.append(" to ");
            buf.append(toCurrency);
            buf.append(", amount = ");
            buf.append(amount);

            cat.debug(buf.toString());
        }

        double rate = getCurrencyRate(pcc, timeout, fromCurrency, toCurrency, id);

        if (cat.isDebugEnabled()) {
            StringBuffer buf = new StringBuffer();
            buf.append("Exchanging ");
            buf.append(RuleUtilities.toString(amount));
            buf.append(' ');
            buf.append(fromCurrency);
            buf.append(" into ");
            buf.append(RuleUtilities.toString(rate * amount));
            buf.append(' ');
            buf.append(toCurrency);

            cat.debug(buf.toString());
        }

        return rate * amount;
    }

    /**
     * Convert a monetary amount into a string, formatted to an internationally
     * recognised currency.
     * 
     * @param money
     *            The amount to convert to its formatted, string equivalent.
     * @param currencyCode
     *            The ISO 4217 code of the currency (e.g. "GBP", "AUD", "USD", etc).
     * @return The monetary amount as a formatted string.
     */
    public static String formatMoney(double money, String currencyCode) {
        return formatMoney(RuleUtilities.toString(money), currencyCode);
    }

    /**
     * Convert a monetary amount - represented in string form - to a
     * formatted string.
     * 
     * @param money
     *            The monetary amount as a string.
     * @param currencyCode
     *            The ISO 4217 code of the currency (e.g. "GBP", "AUD", "USD", etc).
     * @return The format currency string.
     */
    public static String formatMoney(String money, String currencyCode) {
        try {
			// Log inputs
            cat.debug("formatMoney : amountStr " + money);
            cat.debug("formatMoney : currencyCode " + currencyCode);

            // Get Java currency object from input string
			Currency curr = Currency.getInstance(currencyCode.trim());
            
			// Get number formatter for currency
			NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
			
			// Set currency for number formatter
			nf.setCurrency(curr);
			
            // Trim string of spaces to get number
            String amountStringTrim = money.trim();
            boolean negative = amountStringTrim.startsWith("-");
            cat.debug("formatMoney : trimmedAmountString " + amountStringTrim);

            // Loop through string to get number
            StringBuffer amountStringBuffer = new StringBuffer();
			for (int i = 0; i < amountStringTrim.length(); i++) {
				char currentChar = amountStringTrim.charAt(i);
                
                // Check that the currentChar is a digit or decimal point
                if ((currentChar == '0' || currentChar == '1' || currentChar == '2' || currentChar == '3' || 
                        currentChar == '4' || currentChar == '5' || currentChar == '6' || currentChar == '7' || 
                        currentChar == '8' || currentChar == '9' || currentChar == '.')) {
					amountStringBuffer.append(currentChar);				
				}	
			}
			
            if (amountStringBuffer.toString() == null || amountStringBuffer.toString().equals("")) {
				return "";
			} 
            
            // convert to a number
            double moneyAmount = Double.parseDouble(amountStringBuffer.toString());
            cat.debug("formatMoney : amount " + moneyAmount);
            
            // Format double with the currency number formatter
            String formattedAmount = "";
            formattedAmount = nf.format(moneyAmount);
        	cat.debug("formatMoney : formattedAmount " + formattedAmount);
        	
        	formattedAmount = formattedAmount.substring(curr.getSymbol(Locale.US).length());
			if (negative && moneyAmount != 0) {
				formattedAmount = "-" + formattedAmount;
			}
			return formattedAmount;
        }   
        //Trap any exceptions and return an empty string.
        catch (Exception s) {
        	return "";
        }    
    }
	
	
}
