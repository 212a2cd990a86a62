package com.melsania.serviceProvider;

import com.melsania.config.rules.MessagePair;
import com.melsania.config.rules.PreProcMessageTransformation;
import com.melsania.configurator.ConfigBeanRuntime;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.parser.SchemaValidator;
import com.melsania.parser.ValidationFailedException;

import java.io.File;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/***********************************************************************************
* <P>
* Class that encapsulates the logic for doing message pair translation on the 
* ClientMessageServer.
* <P>
* Supports one way (application) messages and two phase commit (transaction) messages.
*   
* @see   com.melsania.serviceProvider.ServiceProviderManager
*
***********************************************************************************/
public class SPMTranslation {
	
	/**
	 * Captured once when the class loads, so a later change to the log level does not alter the
	 * debug checks below.
	 */
	private static Logger cat = Logger.getLogger(SPMTranslation.class);
	private static boolean debug = cat.isDebugEnabled();

	/**
	 * Needed only by transaction processing and by error reporting from the transforms.
	 */
	private final ServiceProviderManager spm;
	
	/**
	 * Both are static and shared by every instance; they are filled once by init() and then only
	 * read.
	 */
	private static String xslPath = null;
	private static MessagePair[] pairs = null;
	/**
	 * Set only after xslPath and pairs are both assigned, so a later caller that sees it true
	 * skips straight past the lock.
	 */
	private static volatile boolean initialised = false;
	
	/***********************************************************************************
	* <P>
	* Constructor that initialises this instance with a reference to the ServiceProviderManager
	* and does some one time initialisation of module level static data.
	*
	* @param spm the instance of ServiceProviderManager that is using this instance to 
	* perform the message pair translations.
	*
	***********************************************************************************/
	public SPMTranslation(ServiceProviderManager spm) {
		this.spm = spm;
		// Runs before any process() call, so getMessagePair always has a non-null pairs array to
		// loop over.
		init();
	}
	
	/***********************************************************************************
	* <P>
	* Internal method that initialises this module. Runs once only. It drives the building 
	* of the base XSL path and the extraction of the message pairs from the configuration. 
	*
	***********************************************************************************/
	public static void init() {
		
		if(initialised){
			return;
		}
		// Checked a second time inside the lock so two threads racing past the first check still
		// build the path and pairs only once.
		synchronized (SPMTranslation.class) {
			if(initialised){
				return;
			}
			xslPath = getXSLPath();
			pairs = getMessagePairs();
			initialised = true;
		}
	}
	
	/***********************************************************************************
	* <P>
	* Internal method that builds the base XSL path used to find the configured XSLs.
	*
	***********************************************************************************/
	private static String getXSLPath(){
		
		// Ends with a separator so an XSL file name can be appended directly, e.g.
		// XDISTHOME=/opt/x gives /opt/x/config/melsania/Client/xsl/. An unset XDISTHOME is appended
		// as the text "null".
		StringBuffer buf = new StringBuffer();
		buf.append(System.getProperty("XDISTHOME"));
		buf.append(File.separator);
		buf.append("config");
		buf.append(File.separator);
		buf.append("melsania");
		buf.append(File.separator);
		buf.append("Client");
		buf.append(File.separator);
		buf.append("xsl");
		buf.append(File.separator);
		return buf.toString();
	}
	
	/***********************************************************************************
	* <P>
	* Internal method that extracts the configured XSL message pairs from the settings  
	* ConfigBean. Will return an empty array if none are configured.
	*
	* @return MessagePair[] the message pairs found or an empty array.
	*
	***********************************************************************************/
	private static MessagePair[] getMessagePairs(){
		
		ConfigBeanRuntime config = ConfigBeanRuntime.getInstance();
		PreProcMessageTransformation transforms = null;
		MessagePair[] pairs = null;
		
		transforms = config.getMelsaNiaConfig().getSystemProperties().getPreProcMessageTransformation();
		if(transforms != null){
			pairs = transforms.getMessagePair();
			if(pairs != null){
				return pairs;
			}
		}
		// Never null, so the lookup loop needs no null guard; with nothing configured every
		// request gets a null pair and passes through untranslated.
		return new MessagePair[0];
	}
	
	/***********************************************************************************
	* <P>
	* Method that orchestrates the execution of the message pair translations on the 
	* request and corresponding response, and also the schema validation of the in/out 
	* messages.
	* <P>
	* Note that the message transformations catch any exception they generate so the 
	* packaging on the ResponseMessageWrapper can still be done to ensure that the
	* client request doesn't suffer from a hang.
	*
	* @param request the request sent in from the client API.
	* @param previous the response passed on to the ServiceProviderManager process.
	*
	* @return ResponseMessageWrapper the modified response translated by this module.
	*
	* @throws Exception thrown by anything called by this module.
	*
	***********************************************************************************/
	public ResponseMessageWrapper process(MessageWrapper request, ResponseMessageWrapper previous) throws Exception{
		
		MessagePair pair = getMessagePair(request);
		// Validation runs on the request as received from the client, before any input XSL has
		// changed it.
		ResponseMessageWrapper error = validateInput(pair, request);
		ResponseMessageWrapper response;
		boolean onePhase, twoPhase;
		String tag;
		
		if(error != null){
			// A failed input check returns the error response straight away, so nothing is
			// forwarded to spm.
			return error;
		}
		else{
			transformInput(pair, request);
			// Read after transformInput, so an input XSL that renames the root element decides
			// whether the request goes down the transaction path.
			tag = request.getTagName();
			onePhase = tag.equals("OJ_1PhaseRQ");		
			twoPhase = tag.equals("OJ_2PhaseRQ");		
		}

		if(onePhase || twoPhase){
			response = new SPMTransaction(spm).process(request);
	    }
		else{
	    	try{
				response = spm.process(request, previous);
				cat.debug("ORDERING RESPONSE MESSAGE ELEMENTS...");
				response.orderElements();		
			}
			finally{
				// Always runs on the non-transaction path, even when spm.process or orderElements
				// throws.
				ServiceProviderManager.clearThreadLocal();			
			}
		}

		// Transform comes before validation, so the output schema describes the translated
		// response and not the raw one. Input steps run only for status -1 or 0, while output
		// steps skip only status 0. Status 0 therefore gets input handling only, -1 gets both, and
		// any other status gets output handling only.
		transformOutput(pair, request, response);
		validateOutput(pair, request, response);
		return response;
	}
	
	/***********************************************************************************
	* <P>
	* Internal method that validates the incoming request against the input schema of 
	* the message pair. Does this only if message validation is enabled, a schema is 
	* configured and the two phase status of the request is -1 or 0.
	*
	* @param pair the message pair for this request that has been located in the settings
	* ConfigBean.
	*
	* @param request the request sent in from the client API.
	*
	* @return ResponseMessageWrapper the response that is generated should the incoming 
	* request fail the schema check. Null if no validation was performed or there were 
	* no schema violations.
	*
	***********************************************************************************/
	private ResponseMessageWrapper validateInput(MessagePair pair, MessageWrapper request){

		ResponseMessageWrapper resp;
		ValidationFailedException v;
		
		if(pair == null){
			return null;
		}
		if(!SchemaValidator.isMessageValidationEnabled()){
			return null;
		}
		
		// Only status -1 or 0 is checked; any other status skips input validation.
		if((request.get2PhaseStatus() != MessageWrapper.TWO_PHASE_NONE) && (request.get2PhaseStatus() != MessageWrapper.TWO_PHASE_1ST)){
			return null;
		}
		String schema = pair.getInputSchema();
		if(schema == null || "".equals(schema.trim())){
			return null;
		}
		try{
			SchemaValidator validator = new SchemaValidator();
			validator.isMessageValid(schema, request.getMessage());
			return null;
		}
		catch(ValidationFailedException x){
			String errorText = "Request validation failed: " + x.getMessage();
			cat.debug(errorText, x);			
			v = x;
		}	
		// The error document is built from the request node and marked for rollback, so it takes
		// the place of a supplier response.
		resp = new ResponseMessageWrapper("", v.generateErrorDocument(request.getNode()));
		resp.setRollback(true);
		return resp;
	}

	/***********************************************************************************
	* <P>
	* Internal method that will apply the inputXSL configured in the message pair to the 
	* incoming request. Does nothing if the pair is null, if the two phase status of the 
	* request is neither -1 nor 0, or if no inputXSL is configured (or it is "" or all 
	* whitespace).
	* <P>
	* Uses the buffered xslPath as the base path along with the inputXSL defined for the message 
	* in the configuration. Any Exception thrown here is reported to the ServiceProviderManager
	* and the request is left untouched.
	* <P>
	* When successful will replace the node stored in request with a transformation of that 
	* node and then set the messageName of the MessageWrapper to match whatever the node has
	* as the top level element after the transformation.
	*
	* @param pair the message pair for this request that has been located in the settings
	* ConfigBean.
	*
	* @param request the request sent in from the client API.
	*
	***********************************************************************************/
	private void transformInput(MessagePair pair, MessageWrapper request){

		String requestXSL, error;
		StringBuffer buf;

		if(pair == null){
			return;
		}
		// Same status rule as validateInput, so a request is validated exactly when it is also
		// eligible for transformation.
		if((request.get2PhaseStatus() != MessageWrapper.TWO_PHASE_NONE) && (request.get2PhaseStatus() != MessageWrapper.TWO_PHASE_1ST)){
			return;
		}
		String inputXSLName = pair.getInputXSL();
		if(inputXSLName == null || "".equals(inputXSLName.trim())){
			return;
		}	
		requestXSL = xslPath + inputXSLName;
		try{
			// If the transform throws, setNode is never reached and the request keeps its original
			// node.
			request.setNode(request.applyTransformDoc2Doc(requestXSL));
			// Message name follows the new root tag, so later handling keys on the translated
			// message and not the client's original.
			request.setMessageName(request.getTagName());
		}
		catch(Exception e){
			buf = new StringBuffer();
			buf.append("Error occurred while attempting to apply client side xsl transform: ");
			buf.append(requestXSL);
			buf.append(" Exception message: ");
			buf.append(e.getMessage());
			error = buf.toString();
			// The failure is reported to spm and not rethrown, so processing goes on with the
			// untranslated request.
			spm.addSPMError(error);
		}
	}

	/***********************************************************************************
	* <P>
	* Internal method that will apply the outputXSL configured in the message pair to the 
	* corresponding response. Does nothing if the pair is null, if the two phase status of
	* the request is 0, or if no outputXSL is configured (or it is "" or all whitespace).
	* <P>
	* Uses the buffered xslPath as the base path along with the outputXSL defined for the message
	* in the configuration. Any Exception thrown here is caught and absorbed just so we can write
	* it out and keep the response flowing back to the client API.
	* <P>
	* When successful will replace the node stored in response with a transformation of that
	* node.
	*
	* @param pair the message pair for this request that has been located in the settings
	* ConfigBean.
	*
	* @param request the request sent in from the client API.
	*
	* @param response the response stored on the ResponseMessageWrapper.
	*
	***********************************************************************************/
	private void transformOutput(MessagePair pair, MessageWrapper request, ResponseMessageWrapper response){

		String responseXSL, error;
		StringBuffer buf;
		
		if(pair == null){
			return;
		}
		// Unlike the input side, status -1 and every non-zero status are transformed here.
		if(request.get2PhaseStatus() == MessageWrapper.TWO_PHASE_1ST){
			return;
		}		
		String outputXSLName = pair.getOutputXSL();
		if(outputXSLName == null || "".equals(outputXSLName.trim())){
			return;
		}
		responseXSL = xslPath + outputXSLName;
		try{
			response.setNode(response.applyTransformDoc2Doc(responseXSL));
		}
		catch(Exception e){
			buf = new StringBuffer();
			buf.append("Error occurred while attempting to apply client side XSL transform "); 
			buf.append(responseXSL);
			buf.append(", error: ");
			buf.append(e.getMessage());
			error = buf.toString();
			// The original response is kept, so the client still receives a reply.
			spm.addSPMError(error);
			if(debug){
				cat.debug(e);
			}
		}
	}

	/***********************************************************************************
	* <P>
	* Internal method that validates the resulting response against the output schema of
	* the message pair. Does this only if message validation is enabled, a schema is 
	* configured and the two phase status of the request is not 0. A failure is logged and
	* added as an error comment to the response.
	*
	* @param pair the message pair for this request that has been located in the settings
	* ConfigBean.
	*
	* @param request the request sent in from the client API.
	*
	* @param response the response stored on the ResponseMessageWrapper.
	*
	***********************************************************************************/
	private void validateOutput(MessagePair pair, MessageWrapper request, ResponseMessageWrapper response){

		if(pair == null){
			return;
		}
		if(!SchemaValidator.isMessageValidationEnabled()){
			return;
		}

		if(request.get2PhaseStatus() == MessageWrapper.TWO_PHASE_1ST){
			return;
		}

		String schema = pair.getOutputSchema();
		if(schema == null || "".equals(schema.trim())){
			return;
		}
		try{
			SchemaValidator validator = new SchemaValidator();
			validator.isMessageValid(schema, response.getMessage());
		}
		catch(ValidationFailedException x){
			String error = "Response validation failed: " + x.getMessage();
			cat.error(error, x);
			// A failed output check does not replace or stop the response; it only attaches an
			// error comment to its node and logs at error level.
			x.addErrorComment(response.getNode());
			return;	
		}	
	}
	
	/***********************************************************************************
	* <P>
	* Internal method that locates the appropriate MessagePair defined in the pair Array 
	* (built during message processing initialisation) against the request that has 
	* been sent in from the client API.
	* <P>
	* Traverses the array and applies the XPath against the corresponding request document 
	* stored in the request. The first pair whose XPath matches is returned.
	*
	* @param request the request sent in from the client API.
	*
	* @return MessagePair the template to use for translating this message pair. Or null 
	* if not found at all.
	*
	***********************************************************************************/
	private MessagePair getMessagePair(MessageWrapper request){
		
		MessagePair pair;
		String xpath;
		NodeList nl;
		
		// Pairs are tried in configured order and the first XPath that selects at least one node
		// wins, so a broad XPath placed early hides later pairs.
		for(int i = 0; i < pairs.length; i++){
			pair = pairs[i];
			xpath = pair.getXPath(); 
			nl = request.getNodeList(xpath); 
			if(nl == null || nl.getLength() <= 0){
				continue;
			}
			return pair;
		}
		return null;
	}
}
