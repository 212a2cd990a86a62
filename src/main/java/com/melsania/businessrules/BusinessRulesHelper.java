package com.melsania.businessrules;

import com.melsania.businessrules.messages.MessageFragmentPair;
import com.melsania.businessrules.runtime.CompiledBusinessRule;
import com.melsania.utils.CurrencyUtilities;
import com.melsania.utils.DOMUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Per-thread state of a business rule-set run: the rule that decided the
 * outcome, and the results the rules produced, one fragment document per
 * product (e.g. FLIGHT, HOTEL.1, PACKAGE). Helper classes derived from this one
 * add their results (price adjustments, remarks...) through addResult.
 * </p>
 * <p>
 * Aggregation rules run a rule-set over a node of their message through call.
 * </p>
 */
public class BusinessRulesHelper
{
	private static final Logger cat = Logger.getLogger (BusinessRulesHelper.class);
	private static final boolean debug = cat.isDebugEnabled ();

	/**
	 * The rule that decided the current rule-set run, if any.
	 */
	private static ThreadLocal rule = new ThreadLocal ();

	/**
	 * Product to the Document holding that product's results.
	 */
	private static ThreadLocal results = new ThreadLocal ();

	protected BusinessRulesHelper ()
	{
	}

	/**
	 * Drops all of this thread's state, at the end of a request.
	 */
	public static void clear ()
	{
		clearResults ();
	}

	/**
	 * Drops the rule and results of the previous rule-set run.
	 */
	public static void clearResults ()
	{
		rule.set (null);
		results.set (null);
	}

	public static void setRule (CompiledBusinessRule brule)
	{
		rule.set (brule);
	}

	private static HashMap getResults ()
	{
		HashMap map = (HashMap)results.get ();
		if (map == null)
			results.set (map = new HashMap ());
		return map;
	}

	/**
	 * The document holding the product's results, made empty (without a root
	 * element) on first use.
	 */
	protected static Document getFragment (String product)
	{
		HashMap map = getResults ();
		Document doc = (Document)map.get (product);
		if (doc == null)
		{
			try
			{
				doc = DOMUtilities.newDocument ();
			}
			catch (Exception e)
			{
				throw new IllegalStateException ("Unable to create business rule result document: " + e.getMessage ());
			}
			map.put (product, doc);
		}
		return doc;
	}

	/**
	 * Appends a result node for the product. The first result gives the fragment its
	 * root element, &lt;Results Product="..."/&gt; in the namespace of that node.
	 */
	protected static void addResult (String product, Node node)
	{
		Document doc = getFragment (product);
		Element root = doc.getDocumentElement ();
		if (root == null)
		{
			root = doc.createElementNS (node.getNamespaceURI (), "Results");
			root.setAttribute ("Product", product);
			doc.appendChild (root);
		}
		if (node.getOwnerDocument () != doc)
			node = doc.importNode (node, true);
		root.appendChild (node);
		if (debug)
			cat.debug ("Added business rule result <" + DOMUtilities.getLocalName (node) + "/> for product " + product);
	}

	/**
	 * True if the rules of the current run added any result.
	 */
	public static boolean hasNodes ()
	{
		HashMap map = (HashMap)results.get ();
		if (map == null)
			return false;
		Iterator docs = map.values ().iterator ();
		while (docs.hasNext ())
		{
			Element root = ((Document)docs.next ()).getDocumentElement ();
			if (root != null && root.hasChildNodes ())
				return true;
		}
		return false;
	}

	/**
	 * Converts an amount between two ISO 4217 currencies.
	 * @throws RulesException if no exchange rate is known.
	 */
	public static double convertCurrency (String from, String to, double amount)
		throws RulesException
	{
		if (from != null && from.equalsIgnoreCase (to))
			return amount;
		double rate = CurrencyUtilities.getCurrencyRate (from, to);
		if (rate < 0)
			throw new RulesException ("No exchange rate from " + from + " to " + to);
		return rate * amount;
	}

	/**
	 * Runs a business rule-set over one product of a message, the node being both
	 * the product and its package node. The results of the rules are appended to the
	 * node, and the rule that decided the run becomes the rule whose tables
	 * BusinessRulesTableHelper queries.
	 * @param ruleset name of the rule-set.
	 * @param product product type of the node, one of the rule-set's message fragments.
	 * @param node the product's node.
	 * @return true if the rules produced results (or, for a Table rule-set, a rule matched).
	 */
	public static boolean call (String ruleset, String product, Node node)
	{
		try
		{
			ArrayList pairs = new ArrayList ();
			pairs.add (new MessageFragmentPair (node, node));
			HashMap fragments = new HashMap ();
			fragments.put (product, pairs);

			boolean matched = BusinessRules.getInstance ().getRuleSet (ruleset).execute (fragments);
			BusinessRulesTableHelper.setThreadRule ((CompiledBusinessRule)rule.get ());

			HashMap map = (HashMap)results.get ();
			if (map != null)
			{
				Document owner = (node.getNodeType () == Node.DOCUMENT_NODE) ? (Document)node : node.getOwnerDocument ();
				Node target = (node == owner && owner.getDocumentElement () != null) ? owner.getDocumentElement () : node;
				Iterator docs = map.values ().iterator ();
				while (docs.hasNext ())
				{
					Element root = ((Document)docs.next ()).getDocumentElement ();
					if (root == null)
						continue;
					NodeList children = root.getChildNodes ();
					for (int i = 0; i < children.getLength (); i++)
						target.appendChild (owner.importNode (children.item (i), true));
				}
			}
			if (debug)
				cat.debug ("Business rule-set " + ruleset + " applied to " + product + ": " + matched);
			return matched;
		}
		catch (RulesException e)
		{
			cat.error ("Unable to apply business rule-set " + ruleset + ": " + e.getMessage ());
			return false;
		}
	}
}
