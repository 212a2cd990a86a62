/*
 * Contract for a rule set. It has hooks applied to request and response message wrappers at
 * separate stages: request, cache request, response, cache response, response message, aggregation
 * response and error response. It also has named comparison rules invoked with an argument array,
 * and lookups of named string values. Every rule method may throw RulesException or
 * IgnoreErrorException, and the logger declared here is implicitly public, static and final, so
 * every implementer shares it.
 */
package com.melsania.rules;

import com.melsania.connection.exception.RulesException;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Interface implemented by the compiled rules.
 */

public interface CompiledRulesBase {
    
	// Log4j Logger
	static Logger cat = Logger.getLogger(CompiledRulesBase.class);

    public boolean applyRequestRules(com.melsania.messaging.MessageWrapper request) throws RulesException, IgnoreErrorException;
    /**
     * Overload that also receives the response wrapper alongside the request.
     */
    public boolean applyRequestRules(com.melsania.messaging.MessageWrapper request, com.melsania.messaging.ResponseMessageWrapper responseMsg) throws RulesException, IgnoreErrorException;
    
    public boolean applyCacheRequestRules(com.melsania.messaging.MessageWrapper request) throws RulesException, IgnoreErrorException;
    
    /**
     * The only response hook that returns a Vector rather than a boolean; it also takes a
     * caller-supplied additionalResponseList.
     */
    public Vector applyResponseRules(com.melsania.messaging.MessageWrapper request, com.melsania.messaging.ResponseMessageWrapper response, Vector additionalResponseList) throws RulesException, IgnoreErrorException;
    public boolean applyCacheResponseRules(com.melsania.messaging.MessageWrapper request, com.melsania.messaging.ResponseMessageWrapper response) throws RulesException, IgnoreErrorException;
    
    public boolean applyResponseMessageRules(com.melsania.messaging.MessageWrapper request,com.melsania.messaging.ResponseMessageWrapper response) throws RulesException, IgnoreErrorException;
    
	public boolean isPassThru();
	
    /**
     * The rule is picked by name, and its arguments are passed positionally in arglist.
     */
    public boolean applyCompRule(String name, Object[] arglist) throws RulesException, IgnoreErrorException ;
    public String getStringValue(String name);
    public boolean applyInternalCompRule(String name, Object[] arglist) throws RulesException, IgnoreErrorException ;
    
    /**
     * Receives the aggregation's collected results in resultSet along with the request and
     * response.
     */
    public boolean applyAggregationResponseRules(com.melsania.messaging.MessageWrapper request, com.melsania.messaging.ResponseMessageWrapper response,Vector resultSet) throws RulesException, IgnoreErrorException;
    
    /**
     * Error handling gets the failure as an ErrorWrapper together with the request and response.
     */
    public boolean applyErrorResponseRules(com.melsania.messaging.MessageWrapper request,com.melsania.messaging.ResponseMessageWrapper response,com.melsania.messaging.ErrorWrapper errWrapper) throws RulesException, IgnoreErrorException;
   
}
