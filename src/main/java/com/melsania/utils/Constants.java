package com.melsania.utils;

/**
 * Static information shared by other classes
 */
public class Constants{
	
	public static final String configFileName="MelsaNiaConfig.xml";
	public static final String MessageSet="MessageSet.xml";
	public static final String AggregationRulesStylesheet="AggregationRules2Java.xsl";
	public static final String CacheRulesStylesheet="CacheRules2Java.xsl";
	public static final String AggregationRulesDisplayStylesheet="AggregationRulesDisplay.xsl";
	public static final String DisplayRuleStylesheet="DisplayRule.xsl";
	public static final String CacheRulesDisplayStylesheet="CacheRulesDisplay.xsl";
	/**
	 * Index 0 is January, matching the 0-based month numbering of java.util.Calendar.
	 */
	public static final String[] Months={"January","February","March","April","May","June","July","August","September","October","November","December"};
	public static final String MessageSetDBKey="MESSAGE_SET";
	/**
	 * The four conversion codes must stay distinct values.
	 */
	public static final int DocumentToDocument = 0;
	public static final int DocumentToString = 1;
	public static final int StringToString = 2;
	public static final int StringToDocument = 3;
}
