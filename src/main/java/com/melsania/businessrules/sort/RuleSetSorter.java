package com.melsania.businessrules.sort;

import com.melsania.businessrules.RuleBean;
import com.melsania.businessrules.RuleSetBean;

import java.util.ArrayList;
import java.util.HashMap;

////////////////////////////////////////////////////////////////////////////
/**
* A RuleSetSorter will sort an array of rules.
*/
public class RuleSetSorter
{
	/** Sort ascending */
	public static final String ASCENDING  = "ascending";
	
	/** Sort descending */
	public static final String DESCENDING = "descending";
	
	/**
	 * Sorting depends only on fields that RuleSet.getField recognises, since addSortField ignores
	 * any others.
	 */
	private RuleSetBean ruleset;
	/**
	 * Field paths in priority order. The first entry is the primary key because compare() stops at
	 * the first non-zero result.
	 */
	private ArrayList   sequence;
	/**
	 * Maps each field path to ASCENDING or DESCENDING. A field is in this map exactly when it is
	 * in sequence.
	 */
	private HashMap     order;
	private ArrayList   sorters = new ArrayList();
	
	/**
	* Create a new RuleSetSorter for the give RuleSet.
	*
	* @param		ruleset		RuleSet
	*/
	public RuleSetSorter(RuleSetBean ruleset)
	{
		// The constructor starts with an empty sequence, so sort() leaves the list unchanged until
		// a field is added.
		this.ruleset = ruleset;
		reset();
	}

	/**
	* Initialise our internal state.
	*/
	public void reset()
	{
		// The sorters from the last sort() are kept. They are rebuilt on the next call.
		this.sequence = new ArrayList();
		this.order    = new HashMap  ();
	}
	
	/**
	* Set the sort sequence.
	* @param		field		Field path of sort field
	*/
	private void setSortSequence(String field)
	{
		// If this field is already known, remove it from the sequence
		
		String order = (String) this.order.get(field);
		
		// A non-null order means the field is already listed, so it is removed here and re-added
		// at the end. Each field therefore appears only once.
		if(order != null)
		{
			for(int i = 0; i < this.sequence.size(); i++)
			{
				String current = (String) this.sequence.get(i);
				
				if(current.equals(field))
					sequence.remove(i);
			}
		}
		
		// Add the field to the sequence
		
		this.sequence.add(field);
	}
	
	/**
	* Set the sort order accorfing to the requested order.
	* @param		field		Field path
	*/
	private void setSortOrder(String field)
	{
		// If we don't know about the field, let's start with "ascending"
		
		String order = (String) this.order.get(field);
		
		// A new field starts ascending. Each later request for the same field flips it. For
		// example, adding "a" three times gives ascending, then descending, then ascending.
		if(order == null)
		{
			order = ASCENDING;
		}
		else if(order.equals(ASCENDING))
		{
			order = DESCENDING;
		}
		else if(order.equals(DESCENDING))
		{
			order = ASCENDING;
		}
		else // order isn't recognised
		{
			// An unrecognised order falls back to ascending rather than flipping.
			order = ASCENDING;
		}
		
		// Store the new order
		
		this.order.put(field, order);
	}
		
	
	/**
	* Add the given field path as a sort field.
	* @param		field		Field path, or null to reset the sort
	*/
	public void addSortField(String field)
	{
		// A null or empty path clears every sort field instead of being looked up.
		if(field == null || field.length() == 0) // reset the sort
		{
			reset();
			return;
		}
	
		// Verify that the field is present in the RuleSet
	
		if(ruleset.getField(field) == null)
			return; // give up
		
		// setSortSequence decides whether the field is already listed by reading the order map, so
		// it must run before setSortOrder records the field. Re-adding a field moves it to the
		// lowest priority. For example, adding a, b, then a gives [b, a], with a descending.
		setSortSequence(field);
		setSortOrder   (field);
	}

	/**
	* Sort a list of rules.
	* @param		rules		List of rules to be sorted
	*/
	public ArrayList sort(ArrayList rules)
	{
		// Create a sorter for the sort sequence
	
		this.sorters = getSorters();
	
		// Then sort the rules
		
		sort(rules, 0, rules.size());
		
		// return the rules
		
		return rules;
	}

	/**
	* Get an ArrayList of sorters, one per sortable field in the sequence.
	*/
	private ArrayList getSorters()
	{
		// Fields whose type has no Sorter are left out. They still appear in toString and toHTML.
		ArrayList sorters = new ArrayList();
			
		SorterFactory factory = SorterFactory.getInstance();
			
		for(int i = 0; i < this.sequence.size(); i++)
		{
			String name  = (String) this.sequence.get(i);
			String order = (String) this.order.get(name);
				
			Sorter sorter = factory.getSorter(ruleset, name, order);
				
			if(sorter != null)
				sorters.add(sorter);		
		}

		return sorters;
	}

	/**
	* Sort rules using a simple exchange sort
	*/
	private void sort(ArrayList rules, int start, int end)
	{
		// Exchange sort for relatively few rules
		
		for(int i = start; i < (end - 1); i++)
		{
			// This exchange sort always makes n(n-1)/2 comparisons, so 10 rules take 45. It sorts
			// the caller's list in place.
			for(int j = i + 1; j < end; j++)
			{
				RuleBean one = (RuleBean) rules.get(i);
				RuleBean two = (RuleBean) rules.get(j);
				
				if(compare(one, two) > 0)
				{
					rules.set(i, two);
					rules.set(j, one);
				}
			}
		}
	}
	
	/**
	* Given two rules, compare the values of the nominated sort fields
	*/
	private int compare(RuleBean one, RuleBean two)
	{
		// Iterate over sorters, stopping on first non-zero result
		
		for(int i = 0; i < this.sorters.size(); i++)
		{
			Sorter sorter = (Sorter) this.sorters.get(i);
			
			int cmp = sorter.compare(one, two);
			
			// With no sorters, every pair compares equal and nothing is swapped.
			if(cmp != 0)
				return cmp;
		}
		
		// Zero result
		
		return 0;
	}

	/**
	* @see java.lang.Object#toString
	*/
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append("RuleSetSorter: ");
		
		for(int i = 0; i < this.sequence.size(); i++)
		{
			if(i != 0)
				buf.append(", ");
				
			String name = (String) this.sequence.get(i);
				
			buf.append(name);
			buf.append('=');
			buf.append(this.order.get(name));
		}
		
		return buf.toString();
	}
	
	/**
	* Return HTML representation
	*/
	public String toHTML()
	{
		StringBuffer buf = new StringBuffer();
		
		for(int i = 0; i < this.sequence.size(); i++)
		{
			if(i != 0)
				buf.append("<br/>");
				
			String name = (String) this.sequence.get(i);
				
			buf.append("<b>");
			buf.append(name);
			buf.append("</b>");
			buf.append(":&nbsp;");
			buf.append(this.order.get(name));
		}
		
		return buf.toString();
	}
}
