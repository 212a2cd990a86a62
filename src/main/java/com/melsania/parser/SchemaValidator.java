/*
 * Validates an XML string against an XSD file in one configured directory, using a validating,
 * namespace-aware SAX parser, and turns any failure into a ValidationFailedException. The
 * directory is read once when the class loads. Each call to isMessageValid first checks the
 * configured validation flag, then skips a blank schema name, then hands the schema file and XML
 * to validateXml. A ValidationHandler both rethrows parse errors and loads referenced schemas from
 * the same directory.
 */
package com.melsania.parser;

import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.configurator.xDistSessionBean;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SchemaValidator {

	public static final String SCHEMA_LANGUAGE= "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	public static final String XML_SCHEMA= "http://www.w3.org/2001/XMLSchema";
	public static final String SCHEMA_SOURCE= "http://java.sun.com/xml/jaxp/properties/schemaSource";
	public static final String HONOUR_SCHEMALOCATIONS_FEATURE= "http://apache.org/xml/features/honour-all-schemaLocations";

	private static Logger log = Logger.getLogger(SchemaValidator.class);
	private static String xsdPath = null;
	
	static {
		// This runs once, at class load, so every later validation joins schema names onto this
		// one directory.
		xDistSessionBean sessionBean = new xDistSessionBean();
		xsdPath = sessionBean.getXSDPath();
		sessionBean = null;
		
		if(SchemaValidator.isMessageValidationEnabled())
			log.warn("XML Validation has been enabled. This is not recommended for a production system");
	}
	
	public static boolean isMessageValidationEnabled(){
		ConfigBeanRuntime cf = ConfigBeanRuntime.getInstance();
		// The flag is read from the runtime configuration on every call rather than kept, so each
		// message sees the current setting.
		return cf.getMelsaNiaConfig().getSystemProperties().getPreProcMessageTransformation().getValidateXml();
	}
	
	public void isMessageValid(String xsdFile, String xml) 
		throws ValidationFailedException
	{
		if(!isMessageValidationEnabled())
			return;
		
		if(log.isDebugEnabled())
			log.debug("Requested validation using the schema: " + xsdFile);
		
		// A null or blank schema name means "do not validate", not an error, so the XML is
		// accepted.
		if(xsdFile==null || "".equals(xsdFile.trim())){
			return;
		}
	
		// For example, xsdPath "xsd" and xsdFile "a.xsd" give "xsd/a.xsd" on a system whose
		// separator is "/".
		File schema = new File(xsdPath + File.separator + xsdFile);	
			
		this.validateXml(schema, xml);
	}

	private void validateXml(File schema, String xml) 
		throws ValidationFailedException
	{
		// A missing schema file is only logged, so the message is treated as valid.
		if(!schema.exists()){
			log.warn("Cannot validate xml. Schema file not found: " + schema.getAbsolutePath());
			return;
		}

		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(true);
			factory.setNamespaceAware(true);  
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser parser = factory.newSAXParser();
			// The schema language is set before the schema source, because JAXP accepts a schema
			// source only once a schema language has been set.
			parser.setProperty(SCHEMA_LANGUAGE, XML_SCHEMA);
			parser.setProperty(SCHEMA_SOURCE, schema);
			// This makes the parser load every import of a namespace, not just the first one it
			// meets.
			parser.getXMLReader().setFeature(HONOUR_SCHEMALOCATIONS_FEATURE, true);
			// The same handler resolves referenced schemas from xsdPath and rethrows every
			// recoverable error, so schema violations arrive below as SAXException.
			ValidationHandler handler= new ValidationHandler(this.xsdPath);
			parser.getXMLReader().setEntityResolver(handler);
			InputSource source = new InputSource(new StringReader(xml)); 
			parser.parse(source, handler);
			log.debug("Validation was successful");
		} 
		catch (SAXException e)
		{
			log.debug("Validation failed");
			throw new ValidationFailedException("The message does not conform to the schema: " + 
					schema.getAbsolutePath() + "\nError: " + e.getMessage());
		} 
		catch (Exception e)
		{
			log.debug("Error validating xml", e);
			// Any other failure, such as an I/O or parser setup problem, gets a message that says
			// the XML could not be checked at all.
			throw new ValidationFailedException("Cannot validate xml. " + e);
		}
	}
}
