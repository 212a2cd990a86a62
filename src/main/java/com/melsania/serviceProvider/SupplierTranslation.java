/*
 * Builds, for one supplier id, a table of MessageTranslator objects keyed by message name, one for
 * each aggregation in the ServicesBean that requires translation. It caches that table and the
 * supplier's data format in static tables, so later instances for the same id reuse them without
 * scanning again. The other methods look up the translator for a message name and delegate to it,
 * or return a default (mostly null) when the table or the entry is missing.
 */
package com.melsania.serviceProvider;

import com.melsania.config.rules.Aggregation;
import com.melsania.config.rules.TranslationValidation;
import com.melsania.configurator.ServicesBean;
import com.melsania.connection.exception.ConnectorException;
import com.melsania.connection.exception.TranslationException;
import com.melsania.messaging.MessageWrapper;

import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Container for a collection of message translators 
 * for a particular Supplier. 
 */
public class SupplierTranslation {

	// values for the reqOrResp argument of hasTransformer
	public static final int	REQUEST = 0;
	public static final int	RESPONSE = 1;

	private static final Logger cat = Logger.getLogger(SupplierTranslation.class);
    /**
     * Read once when the class loads, so a log level changed later does not change whether the
     * stack trace is logged on a construction error.
     */
    private static boolean debug = cat.isDebugEnabled();
    
    /** 
     * Holds a translation configurations 
     */
    private static Hashtable configuration;

    /** 
     * Holds the data format recorded for each cached supplier
     */
    private static Hashtable dataFormats = new Hashtable();

    private String supplierId;
	
	/** 
	 * Holds potentially several message translator definitions
	 */
	private Hashtable config;

	/**
	 * Data format of the last translating aggregation read, or the one cached for this supplier;
	 * it stays null when no aggregation requires translation.
	 */
	private String dataFormat = null;
	public SupplierTranslation(String supplierId, ServicesBean servicesBean) {

		this.supplierId = supplierId;
		if (configuration == null)
			configuration = new Hashtable();

		// Cache hit: reuse the table and the format recorded with it, and skip the ServicesBean
		// scan.
		config = (Hashtable) configuration.get(supplierId);
		if (config != null) {
			dataFormat = (String) dataFormats.get(supplierId);
			return;
		}
		
		// A fresh table is filled below; if any exception is thrown, this instance keeps the
		// translators built so far but nothing is cached, so the next instance for this supplier
		// scans again.
		config = new Hashtable();
		try {
			String services[] = servicesBean.getServices();
			for (int i = 0; i < services.length; i++) {
				Aggregation agg = servicesBean.getAggregation(services[i]);
				if (agg.getTranslationRequired() == true) {
					String name = agg.getName();
					String url = agg.getHttpHostURL();
					String inXSL = agg.getInputXSL();
					String outXSL = agg.getOutputXSL();
					// Overwritten for each translating aggregation, so the last one wins: with
					// formats A then B, B is recorded for the whole supplier.
					dataFormat = agg.getDataFormat().toString();
					boolean doOutput = agg.getDoOutPut();
					boolean saveOut = agg.getSaveOutput();
					boolean includeRequest = agg.getIncludeRequest();
					
					// Validation defaults used when the aggregation has no TranslationValidation:
					// interval 0, no stylesheet, monitoring off, no database URL.
					int valint = 0;
					String valxsl = null;
					boolean valMonitor = false; 
					String valDBURL = null;
					TranslationValidation val = agg.getTranslationValidation();
					if(val != null) {
						valint = val.getInterval();
						valxsl = val.getValidationXSL();
						valMonitor = val.getMonitor();
						valDBURL = val.getMonitorDBURL();
					}
					
					cat.debug("Translator: " + supplierId + ":" + name + ":" +
							url + ":" + inXSL + ":" + outXSL + ":" + 
							dataFormat + ":" + doOutput + ":" + includeRequest + ":" + saveOut +
							":" + valint + ":" + valxsl +
							" : monitor: " + valMonitor + " DBURL : " + valDBURL);
					
					MessageTranslator translator = new MessageTranslator(
							supplierId, name,url,
							inXSL,outXSL, dataFormat, 
							doOutput, saveOut, includeRequest,
							valint,valxsl, valMonitor, valDBURL);
					
					cat.debug("Storing translator for "+ supplierId + "'s " + "message pair "+ name);
					// A later aggregation with the same name replaces the translator stored
					// earlier.
					config.put(name,translator);
				}
			}
		} catch (Exception e) {

			StringBuffer buf = new StringBuffer();
			buf.append("Error creating message translator. Type=Supplier, Code=");
			buf.append(supplierId);
			buf.append(", Error=");
			buf.append(e.getMessage());
			String msg = buf.toString();

			if (debug)
				cat.debug(e.getMessage(), e);
			cat.error(msg);
			return;
		}

		// Only a non-empty table is cached, so a supplier with no translating aggregation is
		// scanned again by every new instance.
		if (!config.isEmpty()) {
			if (dataFormat != null)
				dataFormats.put(supplierId, dataFormat);
			configuration.put(supplierId, config);
		}
	}

	/** 
	 * Does a translation exist for this Supplier
	 * and message?
	 */
	public boolean hasTransformer(String messageName, int reqOrResp) {
		if (config == null)
			return false;
		MessageTranslator translator;
		translator = (MessageTranslator) config.get(messageName);
		// The request side is judged by the input stylesheet and the response side by the output
		// stylesheet; an empty string counts as none, and any other reqOrResp value gives false.
		if (reqOrResp == REQUEST && translator != null) {
			String xsl = translator.getInputXSL();
			return (xsl != null && xsl.length() > 0);
		} else if (reqOrResp == RESPONSE && translator != null) {
			String xsl = translator.getOutputXSL();
			return (xsl != null && xsl.length() > 0);
		}
		return false;
	}

	/** 
	 * Translate the request into an xml string.
	 */
	public String translateRequestToString(MessageWrapper message) throws TranslationException {
		if (config == null)
			return null;
		// Null means no translation applies to this message, because there is no table or no
		// translator under its name.
		MessageTranslator translator = (MessageTranslator) config.get(message.getMessageName());
		if (translator == null)
			return null;
		return translator.translateRequestToString(message);
	}

	public Document translateRequestToDocument(MessageWrapper message, Properties props) throws TranslationException {
		if (config == null)
			return null;
		MessageTranslator translator = (MessageTranslator) config.get(message.getMessageName());
		if (translator == null)
			return null;
		cat.debug("Go translate message: " + message.getMessageName());
		return(translator.translateRequestToDocument(message, props));
	}

	/** 
	 * Do we need to include the request with the response?
	 */
	public boolean includeRequest(String messageName) {
		// False when no translator is registered under the name.
		MessageTranslator translator = (MessageTranslator) config.get(messageName);
		if (translator == null)
			return false;
		return translator.getIncludeRequest();
	}

	public Document getResponseDocument(String messageName, String request, String input) throws ConnectorException {
		if (config == null)
			return null;
		MessageTranslator translator = (MessageTranslator) config.get(messageName);
		if (translator == null)
			return null;
		return translator.getSourceDocument(request, input);
	}

	public Document translateResponse(int session, String messageName,
		String request, Document response, Document original)
		throws TranslationException {

		if (config == null)
			return null;
		MessageTranslator translator = (MessageTranslator) config.get(messageName);
		if (translator == null)
			return null;
		return translator.translateResponse(session, request, response, original);
	}

	public Document getResponseDocument(String messageName, String request, Document input) { 
	        if (config == null)
				return null;
			MessageTranslator translator = (MessageTranslator) config.get(messageName);
			if (translator == null)
				return null;
			return translator.getSourceDocument(request, input);
	    }
	    
	    
	public Document translateResponse(int session, String messageName,
		String request, Document response, String original)
		throws TranslationException {

		if (config == null)
			return null;
		MessageTranslator translator = (MessageTranslator) config.get(messageName);
		if (translator == null)
			return null;
		return translator.translateResponse(session, request, response, original);
	}

	public String getHostURL(String messageName) {
    
	    // The URL comes from the aggregation's HTTP host URL for this message pair; it is null
	    // when the message has no translator.
	    cat.debug( "Getting host URL for message pair: "  + messageName );
		if (config == null)
			return null;
		MessageTranslator translator = (MessageTranslator) config.get(messageName);
		if (translator == null)
			return null;
		return translator.getHttpHostURL();	
	}

	public boolean getDoOutput(String messageName) {
		// Defaults to true, so messages without a translator are treated as producing output.
		if (config == null)
			return true;
		MessageTranslator translator = (MessageTranslator) config.get(messageName);
		if (translator == null)
			return true;
		return translator.getDoOutput();	
	}
	
	public String getDataFormat()
	{
	    return dataFormat;    
	}
}
