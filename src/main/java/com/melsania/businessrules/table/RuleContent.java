/*
 * Holds a rule table's rows by reusing FileContent unchanged; RuleTable creates one from a parsed
 * element or, for blank tables, from the owner alone.
 */
package com.melsania.businessrules.table;

import com.melsania.tables.TableException;
import com.melsania.tables.file.FileContent;
import com.melsania.tables.file.FileTable;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

////////////////////////////////////////////////////////////////////////////
/**
* A RuleContent maintains the data contained within a rule.
*/
public class RuleContent extends FileContent
{
	private static final Logger cat   = Logger.getLogger(RuleContent.class);
	/**
	 * Fixed when the class loads; later log level changes do not alter it.
	 */
	private static final boolean debug = cat.isDebugEnabled();

	public RuleContent(FileTable owner, Element element) throws TableException
	{
		super(owner, element);
	}
	
	public RuleContent(FileTable owner) throws TableException
	{
		super(owner);
	}
}
