/*
 * Holds one error record (a source, an error code and a message) for rule processing, with
 * constants for the error codes. The three values are set once in the constructor and read through
 * getters. Rule-debug state sits in public fields that callers set directly. Calling ignore()
 * always throws IgnoreErrorException, so a rule can stop handling of the error by throwing.
 */
package com.melsania.messaging;

import com.melsania.debug.RulesDebugRule;
import com.melsania.rules.IgnoreErrorException;

import org.apache.log4j.Logger;

public class ErrorWrapper {
	
	private static final Logger cat;
	private static final boolean debug;

	/**
	 * Public rule-debug state that callers assign directly; the constructor sets none of it.
	 */
	public boolean ruleDebug=false;
	public String ruleName="";
	public Logger ruleCat;
	/**
	 * Separate from src: getSource() returns the constructor's source argument, not this field.
	 */
	public String source="";
	public RulesDebugRule debugRule;

	//define error codes
	public static final String CONNECTION = "CONNECTION";
	public static final String TIMEOUT = "TIMEOUT";
	public static final String SOAP = "SOAP";
	public static final String XSLT = "XSLT";
	public static final String XML = "XML";
	public static final String RULES = "RULES";
	public static final String OTHER = "OTHER";
	
    private String src=null;
    private String code=null;
	private String error=null;
	
	public ErrorWrapper(String source, String code, String error) {
				
		this.src = source;
		this.code = code;
		this.error = error;
		
	}
		
	public String getSource() { return src; }
    public String getCode() { return code; }
	public String getError() { return error; }
	public String getLogID() { return "ERR"; }

	/**
	 * Always throws, so control never returns normally; a caller must catch IgnoreErrorException
	 * or let it propagate.
	 */
	public void ignore() throws IgnoreErrorException {
		
		throw new IgnoreErrorException();
		
	}
	static  {
		cat = Logger.getLogger(ErrorWrapper.class);
		debug = cat.isDebugEnabled();
	}
}
