package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleSetBean;
import com.melsania.businessrules.fields.Field;

////////////////////////////////////////////////////////////////////////////
/**
* The SorterFactory is used to get a Sorter for a particular type of field.
*
* <p>This class is nly responsible for the choice of sorter.
* The majority of the work is provided in subclasses of SorterBase.
* <p>This class is a singleton.
*/
public class SorterFactory
{
	// Singleton instance

	private static SorterFactory singleton = null;
	
	/**
	* Create an instance of the factory.
	*/
	private SorterFactory()
	{
	}
	
	/**
	* Synchronize a get of the singleton instance of the factory.
	*/
	private static synchronized SorterFactory getInstanceSynch()
	{
		if(singleton == null)
			singleton = new SorterFactory();
		
		return singleton;
	}

	/**
	* Get singleton instance of the factory.
	*/
	public static SorterFactory getInstance()
	{
		// Only calls made before the instance exists take the lock. After that, the field is
		// returned directly.
		if(singleton == null)
			return getInstanceSynch();
			
		else
			return singleton;
	}
	
	/**
	* Get a Sorter for a field in a ruleset, or null if the field type cannot be sorted.
	*
	* @param        ruleset    RuleSet
	* @param        field      Field path
	* @param        order      "ascending" or "descending"
	*/
	public Sorter getSorter(RuleSetBean ruleset, String field, String order)
	{
		Field definition = ruleset.getField(field);
		
		// Types 3, 6, 7, 9 and any unlisted type return null, so getSorters drops that field. The
		// definition must exist. addSortField ensures this for every field it sequences.
		switch(definition.getType())
		{
		default:	return null;						
		case 1:		return new SorterString  (ruleset, field, order);
		case 2:		return new SorterID      (ruleset, field, order);
		case 3:		return null;
		case 4:		return new SorterString  (ruleset, field, order);
		case 5:		return new SorterString  (ruleset, field, order);
		case 6:		return null;
		case 7:		return null;
		case 8:		return new SorterLocation(ruleset, field, order);
		case 9:		return null;
		case 10:	return new SorterString  (ruleset, field, order);
		}
	}
}
