/*
 * Runs the compiled rules for one user type, user id and message against a request and the
 * responses gathered for it, and builds the reply sent back. The request, cache and
 * caching-response methods store the request message, and processResponses and
 * applyErrorResponseRules later read it, so one of those three must run first. Responses are
 * collected with addResponseMessage and cleared with resetResponses. processResponses then picks
 * or aggregates them, runs the response message rules, and falls back to applyErrorResponseRules
 * when those rules throw. An EchoToken saved from an incoming document is copied onto each reply
 * built here.
 */
package com.melsania.rules;

import com.melsania.compiler.CompilationException;
import com.melsania.connection.exception.RulesException;
import com.melsania.exception.MelsaNiaRulesException;
import com.melsania.management.Publisher;
import com.melsania.messaging.ErrorWrapper;
import com.melsania.messaging.MessageWrapper;
import com.melsania.messaging.ResponseMessageWrapper;
import com.melsania.messaging.ResponseOptionWrapper;
import com.melsania.utils.StringUtilities;

import java.net.URLDecoder;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ResponseAggregator {
	static private final Logger cat = Logger.getLogger(ResponseAggregator.class);
	/**
	 * Read once when the class loads, so a later change of log level does not affect the checks
	 * guarded by this flag.
	 */
	static private final boolean debug = cat.isDebugEnabled();
	
	/**
	 * Request from the latest processRequestMessage, applyCachingRules or
	 * applyCachingResponseRules call; processResponses and the error path pass it to the rules and
	 * use its message name in log text.
	 */
	private MessageWrapper requestMessage;
    /**
     * ResponseMessageWrapper objects from addResponseMessage. processResponses uses only the first
     * one in pass-thru and supplier modes, and hands all of them to the aggregation rules
     * otherwise.
     */
    private Vector responses;
    private Vector responseOptions;
    private CompiledRulesInterface rulesInterface;
    private CompiledRulesBase compiledRules;
    private String userId = null;
    private String userType = null;
	/**
	 * Text of the latest failure in processResponses. Only that method assigns it and nothing
	 * clears it, so a value can remain from an earlier call.
	 */
	private String error = null;
	/**
	 * Set only by the public setEchoToken(Document). While it is null, no EchoToken is added to
	 * replies.
	 */
	private String echoToken = null;
	private String schemaName = null;
	
	public ResponseAggregator(String ruleType, String userType, String userId, String messageName, String schemaName) throws MelsaNiaRulesException, CompilationException {
		this.userId = userId;
		this.userType = userType;
		this.schemaName = schemaName;
        responses = new Vector();
        responseOptions = new Vector();
		// The rule set is looked up under the message name passed through
		// StringUtilities.lettersOnly. Exceptions from loading the compiled rules propagate out of
		// the constructor.
		String rulesName = StringUtilities.lettersOnly(messageName);
		
		rulesInterface = 
			new CompiledRulesInterface(ruleType, userType, userId, rulesName);
		compiledRules = rulesInterface.getCompiledRules();
    }
    public CompiledRulesBase getCompiledRules() {
        return compiledRules;
    }
	public void resetResponses() {
        responses = new Vector();
        responseOptions = new Vector();
	}
    public void addResponseMessage(ResponseMessageWrapper responseMsg) {
        responses.add(responseMsg);
    }

    /**
     * Same as the two-argument form, with no previous response given to the request rules.
     */
    public String processRequestMessage(MessageWrapper requestMessage) {
    	return processRequestMessage(requestMessage, null);
    }


    /**
     * Returns "Success" or an error string rather than throwing, so callers must compare the text.
     */
    public String processRequestMessage(MessageWrapper requestMessage, ResponseMessageWrapper prevResponse) {
		Publisher.setUserDetails(userId, userType);

        cat.debug("In Aggregator:processRequest");

        this.requestMessage = requestMessage;
		cat.debug("Calling the compiled request rules");
        try {
            // A false return and any Throwable from the rules, Errors included, end in the same
            // message; the exception itself is not logged.
            if (!compiledRules.applyRequestRules(requestMessage, prevResponse)) {
                cat.error("Error applying request rules");
                return "Error applying request rules";
            }
        } catch (Throwable e) {
            cat.error("Error applying request rules");
            return "Error applying request rules";
        }
        cat.debug("Returning SUCCESS  FROM processRequestMessage");
        return "Success";
    }
    
    /**
     * Same string contract as processRequestMessage, but runs the cache request rules.
     */
    public String applyCachingRules(MessageWrapper requestMessage) {
		Publisher.setUserDetails(userId, userType);

		if (debug) cat.debug("Applying cache request rules.");
		
		this.requestMessage = requestMessage;

		try {
			if (!compiledRules.applyCacheRequestRules(requestMessage)) {
				cat.error("Error applying cache request rules.");
				return "Error applying cache request rules.";
			}
		} catch (Throwable e) {
			cat.error("Error applying cache request rules.");
			return "Error applying cache request rules.";
		}
        if (debug) cat.debug("Cache request rules completed successfully.");		
		return "Success";
	
    }
    
    /**
     * Same string contract, running the caching response rules with the given response alongside
     * the request.
     */
    public String applyCachingResponseRules(MessageWrapper requestMessage, ResponseMessageWrapper response) {
        Publisher.setUserDetails(userId, userType);

        this.requestMessage = requestMessage;

        cat.debug("Calling the compiled caching resoponse rules");
        try {
            if (!compiledRules.applyCacheResponseRules(requestMessage, response)) {
                cat.error("Error applying caching response rules");
                return "Error applying caching response rules";
            }
        } catch (Throwable e) {
            cat.error("Error applying caching response rules");
            return "Error applying caching response rules";
        }
        cat.debug("Returning SUCCESS  FROM applyCachingResponseRules");
        return "Success";
    }

	/**
	 * Returns the configured response template.
	 * @return the response template
	 */
    public String getResponseTemplate() {
    	// The template is stored URL-encoded; the methods below decode it as UTF-8 before building
    	// a response from it.
    	return compiledRules.getStringValue("responseTemplate");
    }
	
	/**
	 * When an error has been returned from either the supplier request
	 * or the response aggregation rules, we check and apply any error 
	 * response rules and return the response if generated.
	 * 
	 * @param source
	 * @param code
	 * @param message
	 * @param origResponse
	 * @return the error response, or null if no response template is configured
	 */
	public ResponseMessageWrapper applyErrorResponseRules(String source, String code, String message, ResponseMessageWrapper origResponse) {
		if (debug) cat.debug(new StringBuffer("Applying error response rules for Type=")
									.append(userType)
									.append(", Code=")
									.append(userId)
									.append(", Message=")
									.append(requestMessage.getMessageName()).toString());
		
		// Stays null if building the wrapper or decoding throws, in which case null is returned.
		ResponseMessageWrapper response = null;
		String template = compiledRules.getStringValue("responseTemplate");
		if (template == null || template.length() == 0) {
			cat.warn(new StringBuffer("Cannot apply error response rule as no response template configured : Message: ")
										.append(requestMessage.getMessageName())
										.append(" User Id: ")
										.append(userId)
										.append(" User Type: ")
										.append(userType).toString());
			return null;
		}

		try {
			// A new response is built from the template rather than reusing origResponse, and the
			// error rules fill it from the ErrorWrapper.
			response = new ResponseMessageWrapper("US", URLDecoder.decode(template, "UTF-8"));
			response.setSchemaName(schemaName);
			
			ErrorWrapper error = new ErrorWrapper(source, code, message);
			if (!compiledRules.applyErrorResponseRules(requestMessage, response, error)) {
				cat.error(new StringBuffer("Error applying response error rules: Type=")
										.append(userType)
										.append(", Code=")
										.append(userId)
										.append(", Message=")
										.append(requestMessage.getMessageName()).toString());
			} 
		} catch (IgnoreErrorException e) {
			/*
			 * Error was explicitly marked for ignoring, which flag is set on the 
			 * original response passed down. If we don't have an original response,
			 * we can't ignore the error so just create the response template.
			 */
			if (origResponse != null) {
				// The caller's original response replaces the built one and is flagged as ignored;
				// with no original, the template response built above is returned instead.
				response = origResponse;
		        response.setIgnoreError();
			}
		} catch (Exception ce) {
			// Any other exception is only logged, and the response built so far is still returned.
			cat.error(new StringBuffer("Error applying response error rules: Type=")
										.append(userType)
										.append(", Code=")
										.append(userId)
										.append(", Message=")
										.append(requestMessage.getMessageName())
		  								.append(", Error=")
										.append(ce.getMessage()).toString());
		}
		
		// This resolves to the private overload, because the argument's static type is
		// ResponseMessageWrapper.
		setEchoToken(response);
			
		return response; 
	}

	/**
	 * Find and store the EchoToken from the given document.
	 */
	public void setEchoToken(Document doc) {
		try {
			Element root = doc.getDocumentElement();
            // DOM getAttribute returns an empty string when the attribute is absent, so the length
            // check keeps any earlier token instead of clearing it.
            String token = root.getAttribute("EchoToken");
            if (token != null && token.length() != 0) {
				echoToken = token;
            }
		} catch (Exception e) {
			// ignore errors setting echo token
		}
	}
	
	/**
	 * Add the saved EchoToken to the given ResponseMessageWrapper.
	 * @param clientResponse
	 */
	private void setEchoToken(ResponseMessageWrapper clientResponse) {
		if (echoToken != null) {
			try {
				// Expects the wrapper's node to be the Document itself. A ClassCastException, or a
				// null response, lands in the catch and is only logged.
				Document doc = (Document)clientResponse.getNode();
				Element root = doc.getDocumentElement();
				root.setAttribute("EchoToken", echoToken);
			} catch (Throwable e) {
				cat.error("Unable to set EchoToken attribute in aggregated response document.");
			}
		}
	}
	
    /**
     * Stamps id and logIndex on the reply. existingClientResponse is used only on the aggregation
     * path. Returns null when no reply could be produced, with the reason available from getError.
     */
    public ResponseMessageWrapper processResponses(String id, int logIndex, ResponseMessageWrapper existingClientResponse) {
		cat.debug("Response Aggregator - processResponses()");
		Publisher.setUserDetails(userId, userType);

        ResponseMessageWrapper clientResponse = null;

        // Pass-thru mode returns the first collected response unchanged, and any further responses
        // are ignored.
        if (compiledRules.isPassThru()) {

            if (responses.size() == 0) {
            	// With no responses, a reply is built from the template only when the request
            	// rules set do-not-send; otherwise there is no reply.
            	if (requestMessage.getDoNotSend()) {
                    try {
                        clientResponse = new ResponseMessageWrapper("US", URLDecoder.decode(compiledRules.getStringValue("responseTemplate"), "UTF-8"));
                        clientResponse.setLogIndex(id,logIndex);
                        clientResponse.setSchemaName(schemaName);
                    } catch (Exception ce) {
						error = new StringBuffer("'do not send()' issued in rule, but there is no response template for ")
									.append(userType)
									.append(" ")
									.append(userId)
									.append("'s message pair ")
									.append(requestMessage.getMessageName()).toString();
						cat.error(error);
                    }
				} else {
					error = new StringBuffer("Pass thru response configured, but no response options received for ")
								.append(userType)
								.append(" ")
								.append(userId)
								.append("'s message pair ")
								.append(requestMessage.getMessageName()).toString();
					cat.error(error);
				}
            } else {
				// The first element can be null, since addResponseMessage accepts any value.
				clientResponse = (ResponseMessageWrapper)responses.elementAt(0);
            	if (clientResponse == null) {
					error = new StringBuffer("Null client response in response list for ")
								.append(userType)
								.append(" ")
								.append(userId)
								.append("'s message pair ")
								.append(requestMessage.getMessageName()).toString();
					cat.error(error);
            	} else {
					clientResponse.setLogIndex(id,logIndex);
            	}
            }

        } else if (userType.equals("Supplier")) {
            // Supplier side uses the first response or null; no aggregation or option rules run on
            // this path.
            clientResponse = responses.size() == 0 ? null : (ResponseMessageWrapper)responses.elementAt(0);
        	if (clientResponse == null) {
				error = new StringBuffer("Error processing supplier response - NULL passed to aggregator for ")
							.append(userType)
							.append(" ")
							.append(userId)
							.append("'s message pair ")
							.append(requestMessage.getMessageName()).toString();
				cat.error(error);
        	}
        } else {
            // Aggregation path: start from the caller's response or a fresh template reply, then
            // let the aggregation rules merge every collected response into it.
            try {
            	if (existingClientResponse == null) {
                    clientResponse = new ResponseMessageWrapper("US", URLDecoder.decode(compiledRules.getStringValue("responseTemplate"), "UTF-8"));
            	} else {
					clientResponse = existingClientResponse;
            	}
                clientResponse.setLogIndex(id,logIndex);
            } catch (Exception ce) {
				ce.printStackTrace();
                error = new StringBuffer("Exception ")
							.append(ce.toString())
							.append(" generating client response for ")
							.append(userType)
							.append(" ")
							.append(userId)
							.append("'s message pair ")
							.append(requestMessage.getMessageName()).toString();
                cat.error(error);
            }

            try {
                if (!compiledRules.applyAggregationResponseRules(requestMessage, clientResponse, responses)) {
                    error = new StringBuffer("processResponses: Error applying aggregation rules for ")
								.append(userType)
								.append(" ")
								.append(userId)
								.append("'s message pair ")
								.append(requestMessage.getMessageName()).toString();
                    cat.error(error);
                }
            } catch (Throwable e) {
                error = new StringBuffer("processResponses: Error applying aggregation rules for ")
							.append(userType)
							.append(" ")
							.append(userId)
							.append("'s message pair ")
							.append(requestMessage.getMessageName()).toString();
                cat.error(error);
            }

            // The option step runs only when the "hasResponseOptions" setting is exactly "true".
            if (clientResponse != null && compiledRules.getStringValue("hasResponseOptions").equals("true")) {
				cat.debug("Extracting the response options from aggregated response");	
                // Options are extracted from the aggregated document with optionXpath and tagged
                // with sourceId.
                clientResponse.initOptionsVector(compiledRules.getStringValue("optionXpath"), compiledRules.getStringValue("sourceId"));
                Vector responseOptions = clientResponse.getResponseOptions();
				Vector allOptions = new Vector();

				// Copying into a new Vector gives the rules a list object separate from the
				// wrapper's own.
				allOptions.addAll(allOptions.size(), responseOptions);
				
				cat.debug(new StringBuffer("Response Aggregator 1 Number Options: ").append(allOptions.size()).toString());
				
				// Each option records its extracted position: with three options they get 0, 1 and
				// 2, and keep these even if the rules later drop or reorder them.
				for(int i=0;i<allOptions.size();i++){
					((ResponseOptionWrapper)allOptions.elementAt(i)).setIndex(i);
				}
				
                try {
					// The rules return the options to keep, in output order. Null means failure,
					// and the document is left as aggregated.
					allOptions = compiledRules.applyResponseRules(requestMessage, clientResponse, allOptions);
					if (allOptions == null) {
						cat.warn(new StringBuffer("Error applying response rules for ")
								.append(userType)
								.append(" ")
								.append(userId)
								.append("'s message pair ")
								.append(requestMessage.getMessageName()).toString());
					} else {
                        // Rule debugging on the response is switched off while the options are
                        // rebuilt, and restored afterwards.
                        boolean tempDebug = clientResponse.ruleDebug;
						clientResponse.ruleDebug = false;
						cat.debug(new StringBuffer("Deleting old options from client response - ")
									.append(compiledRules.getStringValue("optionXpath")).toString());
						// All old option nodes are removed first, then the returned nodes are
						// added under insertXpath in list order. If the rules return options 2 and
						// 0, only those two are added, in that order. A failed delete is logged,
						// but insertion still goes ahead.
						if (!clientResponse.deleteNodeList(compiledRules.getStringValue("optionXpath"))) {
                            error = new StringBuffer("Error deleting response options from the aggregated response - xpath = ")
										.append(compiledRules.getStringValue("optionXpath"))
										.append(" for ")
										.append(userType)
										.append(" ")
										.append(userId)
										.append("'s message pair ")
										.append(requestMessage.getMessageName()).toString();
                            cat.error(error);
                        }
                        String insertXpath = compiledRules.getStringValue("insertXpath");
                        for (int i = 0; i < allOptions.size(); i++) {
                            Node node = ((ResponseOptionWrapper)allOptions.elementAt(i)).getNode();
							clientResponse.addNode(insertXpath, node);
                        }
                        clientResponse.ruleDebug = tempDebug;
                    }
                } catch (Exception ce) {
                    error = new StringBuffer("Exception generating client response for ")
								.append(userType)
								.append(" ")
								.append(userId)
								.append("'s message pair ")
								.append(requestMessage.getMessageName()).toString();
                    cat.error(error);
                }
            }
        }

		// Response message rules run on the reply from every path that produced one.
		if (clientResponse != null) {
			try {
				if (!compiledRules.applyResponseMessageRules(requestMessage, clientResponse)) {
						error = new StringBuffer("Error applying response message rules for ")
									.append(userType)
									.append(" ")
									.append(userId)
									.append("'s message pair ")
									.append(requestMessage.getMessageName()).toString();
						cat.error(error);
				}
			} catch (RulesException e) {
				// A RulesException replaces the reply with an error response built from its
				// source, code and message. Because no original response is passed, an ignore
				// marker raised by the error rules yields the template reply, and a missing
				// template yields null.
				clientResponse = applyErrorResponseRules(e.getSource(), e.getCode(), e.getMessage(), null);
			} catch (IgnoreErrorException e) {
				// An IgnoreErrorException here also ends in an error response, with source
				// "UNKNOWN" and an empty code.
				clientResponse = applyErrorResponseRules("UNKNOWN", "", e.getMessage(), null);
			}
			setEchoToken(clientResponse);
		}
        return clientResponse;
    }
	
	/**
	 * Latest failure text from processResponses, or null if none has occurred yet.
	 */
	public String getError() {
		return error;
	}
}
