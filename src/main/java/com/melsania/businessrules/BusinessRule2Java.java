/*
 * Generates the Java source of one compiled business rule from a rule revision's DOM, writing it
 * as plain text through the serialization handler. transform hands the root's first element to
 * template$rule, which emits the javadoc header, the field values, the constructor, the accessors,
 * process(), the table loader when there are tables, and the conversion helpers, in that order.
 * Logic becomes Java expressions through mutually recursive string builders: condition,
 * expression, math, methodCall and assignment. The fields _rule, _ruleset and _parentBlockXpath
 * hold the rule, ruleset and relative loop being written, and context, xpath, parameter and
 * nodeValue read them. Unsupported constructs stop the output with a SAXException.
 */
package com.melsania.businessrules;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.NodeSortRecordFactory;
import org.apache.xalan.xsltc.dom.SortingIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTM;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.xml.sax.SAXException;

/**
 * Translet that turns a revision of a business rule (rules/&lt;set&gt;/rules/&lt;rule&gt;/&lt;rev&gt;.xml,
 * root rule) into the Java source of com.melsania.businessrules.runtime.&lt;set&gt;_&lt;rule&gt; (space, '-'
 * and '.' made '_'), a runtime.CompiledBusinessRule. Global parameters: ruleset-name and rule-name.
 * <p>
 * The class knows the rule's name, rule-set, revision and whether it is enabled, holds the values of
 * its Fields (by which the rule-set indexes it; a DateRange gives &lt;Name&gt;_Start and &lt;Name&gt;_End,
 * an Applicability the token of its product types) and loads its RuleTables, with the columns of the
 * rule-set's tables, when it is made. process(message) runs the rule's own logic, written in the
 * language of the aggregation rules: the conditionPart decides between the actionPart and the
 * elsePart, once, or once per node of the relativeXpath; then the rules of its enabled rulesets, in
 * nested classes of rules-per-class rules, once per block of a ruleset's blockXpath when it has
 * one (iterator 1 counts the blocks, 2 a rule's relative nodes). The objects of the rule are message (the
 * MessageFragmentWrapper, the default object) and rule (the compiled rule, whose tables
 * BusinessRulesTableHelper queries while it runs); any other objectRef names a helper class: the type
 * of the ruleset's or the rule's parameter declaring it, else the class itself, a bare name being looked for in
 * businessrules.helpers, businessrules and utils.
 * <p>
 * Not compiled: ruleFunction, blockXpath of other blocks, xmlValue names (values need an xpathExp) and
 * stages; a ruleFunction or a value without xpath stops the transformation with an error.
 */
public class BusinessRule2Java extends AbstractTranslet
{
	/**
	 * The adapted document, set at the start of transform and passed on to every template as its
	 * document argument.
	 */
	public DOM _dom;

	public Object ruleset$dash$name;
	public Object rule$dash$name;

	/**
	 * XSLTC gives these names the types 14 upwards in array order, the numbers the filters
	 * BusinessRule2Java$0 .. $53 test: Name 16 ($9), default 21 and phase 22 ($13..$15), enabled 24,
	 * type 27 ($1), blockXpath 31, objectRef 39, iterator 53 and ProductType 91 (the sort key of $45).
	 * The rule language's names follow in the order of AggregationRules2Java's. Reordering the names
	 * breaks the filters.
	 */
	protected static String[] _sNamesArray = {
		"Revision", "name", "Name", "RuleTable", "Fields", "ID", "conditionPart",
		"default", "phase", "stage", "enabled", "ruleset", "reqOrResp", "type",
		"aggregation", "rule", "relativeXpath", "blockXpath", "xpathExp", "modifier",
		"comparisonExp", "logicalExp", "operator", "mathExp", "objectMethodCall", "objectRef",
		"methodName", "objectMethodCallParam", "class", "constant", "value", "xmlNodeValue",
		"xmlNodeCount", "xmlNodeAssignment", "actionPart", "elsePart", "exit", "parameter", "Message",
		"iterator", "xsdOffset", "xmlBlock", "xmlValue", "ResponseTemplate", "responseTemplate",
		"OptionXpath", "optionXpath", "sourceId", "insertXpath", "replace", "deleteNode", "copyNode",
		"copyChildNodes", "ruleMathExpType", "minus", "objectVariable", "ruleFunction", "comment",
		"description",
		"Value", "Value", "DateRange", "Start", "End", "Applicability", "Username", "Address",
		"Timestamp", "DeployUsername", "DeployTimestamp", "Status", "Revisions", "Revision",
		"MetaData", "Column", "Content", "Row", "ProductType", };
	/**
	 * Every name is in no namespace: one null per entry of the names array.
	 */
	protected static String[] _sUrisArray = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, };
	/**
	 * The kind of each name, in the same order as the names array. A name may occur twice with
	 * different kinds: "Revision" is the attribute REVISION and the element REVISION_EL, and the
	 * two "Value" entries are the element VALUE and the attribute VALUE_ATTR.
	 */
	protected static int[] _sTypesArray = {
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, };
	protected static String[] _sNamespaceArray = {
		};

	// the types of the names above (14 + index)
	private static final int REVISION = 14, NAME_LC = 15, NAME = 16, RULE_TABLE = 17, FIELDS = 18, ID = 19,
		CONDITION_PART = 20, DEFAULT = 21, PHASE = 22, STAGE = 23, ENABLED = 24, RULESET = 25,
		REQ_OR_RESP = 26, TYPE = 27, AGGREGATION = 28, RULE = 29, RELATIVE_XPATH = 30, BLOCK_XPATH = 31,
		XPATH_EXP = 32, MODIFIER = 33, COMPARISON_EXP = 34, LOGICAL_EXP = 35, OPERATOR = 36, MATH_EXP = 37,
		OBJECT_METHOD_CALL = 38, OBJECT_REF = 39, METHOD_NAME = 40, OBJECT_METHOD_CALL_PARAM = 41,
		CLASS = 42, CONSTANT = 43, VALUE_LC = 44, XML_NODE_VALUE = 45, XML_NODE_COUNT = 46,
		XML_NODE_ASSIGNMENT = 47, ACTION_PART = 48, ELSE_PART = 49, EXIT = 50, PARAMETER = 51,
		MESSAGE = 52, ITERATOR = 53, XSD_OFFSET = 54, XML_BLOCK = 55, XML_VALUE = 56,
		RESPONSE_TEMPLATE = 57, RESPONSE_TEMPLATE_LC = 58, OPTION_XPATH = 59, OPTION_XPATH_LC = 60,
		SOURCE_ID = 61, INSERT_XPATH = 62, REPLACE = 63, DELETE_NODE = 64, COPY_NODE = 65,
		COPY_CHILD_NODES = 66, RULE_MATH_EXP_TYPE = 67, MINUS = 68, OBJECT_VARIABLE = 69,
		RULE_FUNCTION = 70, COMMENT = 71, DESCRIPTION = 72, VALUE = 73, VALUE_ATTR = 74,
		DATE_RANGE = 75, START = 76, END = 77, APPLICABILITY = 78, USERNAME = 79, ADDRESS = 80,
		TIMESTAMP = 81, DEPLOY_USERNAME = 82, DEPLOY_TIMESTAMP = 83, STATUS = 84, REVISIONS = 85,
		REVISION_EL = 86, META_DATA = 87, COLUMN = 88, CONTENT = 89, ROW = 90, PRODUCT_TYPE = 91;

	/** The objects of a business rule's logic. */
	private static final String MESSAGE_OBJECT = "message", RULE_OBJECT = "rule";

	/** Packages a bare helper class name is looked for in, in this order. */
	private static final String[] HELPER_PACKAGES = {
		"com.melsania.businessrules.helpers.", "com.melsania.businessrules.", "com.melsania.utils." };

	/** Rules per nested class of a ruleset (the variable rules-per-class). */
	private static final int RULES_PER_CLASS = 50;

	// the rule being written, the ruleset being written (-1 for the rule's own logic), and the
	// xpath of the relative nodes of the rule whose logic is being written (null outside their loop)
	private int _rule;
	/**
	 * Set per ruleset by rulesetMethods and read by hasBlocks, context, xpath and parameter, so it
	 * must hold the right ruleset before that ruleset's logic is written.
	 */
	private int _ruleset;
	/**
	 * A one-text-node result tree holding the block and relative xpath joined, which context hands
	 * to the relative filter to compare with a value's blockXpath. Its being non-null also tells
	 * nodeValue that relativeIndex exists in the generated code.
	 */
	private DOM _parentBlockXpath;

	public BusinessRule2Java()
	{
		// Registers the names, kinds and namespaces with the translet base, which transform uses
		// to map the document's node types onto the ids from 14 upwards that the constants hold.
		super.namesArray = _sNamesArray;
		super.urisArray = _sUrisArray;
		super.typesArray = _sTypesArray;
		super.namespaceArray = _sNamespaceArray;
		super.transletVersion = 101;
		// The text output method writes the generated source's characters as they are, so '<', '&'
		// and quotes in Java code are not escaped as markup. No XML declaration or doctype is
		// written.
		super._method = "text";
		super._omitHeader = true;
		super._doctypeSystem = null;
		super._doctypePublic = null;
		super._mediaType = "text/plain";
	}

	/**
	 * No keys are declared, so nothing is indexed before the templates run.
	 */
	public void buildKeys(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current)
		throws TransletException
	{
	}

	public void topLevel(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws TransletException
	{
		// The third argument marks the empty string as a default: a value the caller already set
		// for the parameter is kept. An empty rule name is filled in from the rule's @name later.
		ruleset$dash$name = addParameter("ruleset$dash$name", "", true);
		rule$dash$name = addParameter("rule$dash$name", "", true);
	}

	public void transform(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws TransletException
	{
		// makeDOMAdapter maps the document's own type ids to this translet's names array, and
		// every getTypedAxisIterator and getExpandedTypeID call below relies on that mapping.
		_dom = makeDOMAdapter(document);
		transferOutputSettings(handler);
		// Keys and global parameters must be ready before any template runs.
		buildKeys(_dom, iterator, handler, 0);
		topLevel(_dom, iterator, handler);
		try
		{
			handler.startDocument();
			int root;
			// Each node the iterator yields is treated as a root, and each gets its own class
			// source.
			while ((root = iterator.next()) >= 0)
			{
				template$dot$0(_dom, handler, root);
			}
			handler.endDocument();
		}
		catch (SAXException e)
		{
			// Errors raised while generating, such as an unknown operator, leave the transform as
			// a TransletException carrying the SAXException.
			throw new TransletException(e);
		}
	}

	public void transform(DOM document, SerializationHandler[] handlers) throws TransletException
	{
		// Only the first handler is used; the source is written to a single output.
		transform(document, handlers[0]);
	}

	/**
	 * The root: the rule revision, whatever its element's name.
	 */
	public void template$dot$0(DOM document, SerializationHandler handler, int current) throws SAXException
	{
		// Any element child of the root counts as the rule, and a document with none stops the
		// output.
		int rule = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(current).next();
		if (rule < 0)
		{
			throw new SAXException("No business rule in the document");
		}
		template$rule(document, handler, rule);
	}

	/**
	 * The rule: package, imports, class, its fields, tables and accessors, process() and the value
	 * conversions its logic uses.
	 */
	public void template$rule(DOM document, SerializationHandler handler, int rule) throws SAXException
	{
		// Remembered so that parameter() can fall back to the rule's own parameters and
		// template$logic can tell the rule's own logic from a ruleset rule's.
		_rule = rule;
		String ruleset = string(ruleset$dash$name);
		String name = string(rule$dash$name);
		// An empty rule-name parameter is taken from the rule's @name and written back, so later
		// error messages and the own-logic marker use it too.
		if (name.length() == 0)
		{
			name = attr(document, rule, NAME_LC);
			rule$dash$name = name;
		}
		// Both names go into the class name and into the generated RULESET and RULE constants, so
		// neither may be empty.
		if (ruleset.length() == 0 || name.length() == 0)
		{
			throw new SAXException("The rule-set and rule names are required to compile a business rule");
		}
		// Each space, '-' and '.' becomes '_': rule-set "Fare rules" and rule "min-stay.v2" give
		// the class Fare_rules_min_stay_v2.
		String className = BasisLibrary.translateF(ruleset, " -.", "___") + "_" + BasisLibrary.translateF(name, " -.", "___");
		// Decides whether the table loader methods are written; the constructor calls them only
		// when lastTables finds a table.
		boolean tables = document.getTypedAxisIterator(Axis.CHILD, RULE_TABLE).setStartNode(rule).next() >= 0;

		out(handler, "package com.melsania.businessrules.runtime;\n\n");
		out(handler, "import com.melsania.businessrules.BusinessRulesTableHelper;\n"
			+ "import com.melsania.businessrules.RuleBean;\n"
			+ "import com.melsania.businessrules.RuleSetBean;\n"
			+ "import com.melsania.businessrules.RulesException;\n"
			+ "import com.melsania.businessrules.RulesUtilities;\n"
			+ "import com.melsania.businessrules.messages.MessageFragmentWrapper;\n"
			+ "import com.melsania.businessrules.table.RuleTable;\n"
			+ "import com.melsania.configurator.ConfigBeanRuntime;\n"
			+ "import com.melsania.tables.Table;\n"
			+ "import com.melsania.utils.DOMUtilities;\n\n"
			+ "import java.util.Arrays;\n"
			+ "import java.util.HashMap;\n"
			+ "import java.util.Map;\n\n"
			+ "import org.apache.log4j.Logger;\n"
			+ "import org.w3c.dom.Document;\n"
			+ "import org.w3c.dom.Element;\n"
			+ "import org.w3c.dom.Node;\n"
			+ "import org.w3c.dom.NodeList;\n\n");
		// The class javadoc goes after the imports and just before the class declaration, so it
		// documents the class.
		header(document, handler, rule, ruleset, name);
		out(handler, "public class " + className + " extends CompiledBusinessRule {\n\n");
		out(handler, "\tprivate static final Logger cat = Logger.getLogger(" + className + ".class);\n\n");
		out(handler, "\tprivate static final String RULESET = " + literal(ruleset) + ";\n");
		out(handler, "\tprivate static final String RULE = " + literal(name) + ";\n");
		// The revision is written as an int literal; a non-numeric @Revision becomes 0, as
		// revision() shows.
		out(handler, "\tprivate static final int REVISION = " + revision(document, rule) + ";\n\n");
		fieldValues(document, handler, rule);
		constructor(document, handler, rule, className);
		accessors(document, handler, rule);
		process(document, handler, rule);
		// rule() and table(), which the constructor's code calls, are written only for a rule with
		// RuleTable children.
		if (tables)
		{
			tableLoader(handler);
		}
		// The conversion helpers are written for every rule, because the generated logic calls
		// string, number, bool, node, compare, equal, contains and modulo.
		conversions(handler);
		out(handler, "}\n");
	}

	/**
	 * The class comment: the rule, its author and deployer, its revisions and its tables.
	 */
	private void header(DOM document, SerializationHandler handler, int rule, String ruleset, String name) throws SAXException
	{
		out(handler, "/**\n * Business rule \"" + comment(name) + "\" (ID " + comment(attr(document, rule, ID)) + ") of rule-set "
			+ comment(ruleset) + ", revision " + revision(document, rule) + ", written by BusinessRule2Java.\n");
		String username = attr(document, rule, USERNAME);
		// The saved-by line is written only when the rule has a Username attribute; Address and
		// Timestamp may then be empty.
		if (username.length() > 0)
		{
			out(handler, " * Saved by " + comment(username) + " (" + comment(attr(document, rule, ADDRESS)) + ") at "
				+ comment(attr(document, rule, TIMESTAMP)) + ".\n");
		}
		String deployer = attr(document, rule, DEPLOY_USERNAME);
		if (deployer.length() > 0)
		{
			out(handler, " * Deployed by " + comment(deployer) + " at " + comment(attr(document, rule, DEPLOY_TIMESTAMP)) + ".\n");
		}
		int fields = document.getTypedAxisIterator(Axis.CHILD, FIELDS).setStartNode(rule).next();
		// Status is looked for only under Fields, so a rule without Fields gets no status line.
		int status = fields < 0 ? -1 : document.getTypedAxisIterator(Axis.CHILD, STATUS).setStartNode(fields).next();
		if (status >= 0)
		{
			out(handler, " * Status: " + comment(text(document, status).trim()) + ".\n");
		}
		int revisions = document.getTypedAxisIterator(Axis.CHILD, REVISIONS).setStartNode(rule).next();
		if (revisions >= 0)
		{
			StringBuffer buf = new StringBuffer();
			DTMAxisIterator list = document.getTypedAxisIterator(Axis.CHILD, REVISION_EL).setStartNode(revisions);
			int revision;
			while ((revision = list.next()) >= 0)
			{
				// Revision 1 saved by a user at a time gives "1 (user time)"; each further
				// Revision is appended after ", ".
				buf.append(buf.length() == 0 ? "" : ", ").append(attr(document, revision, REVISION)).append(" (")
					.append(attr(document, revision, USERNAME)).append(' ').append(attr(document, revision, TIMESTAMP)).append(')');
			}
			out(handler, " * Revisions: " + comment(buf.toString()) + ".\n");
		}
		// Only the last table of each name is described, which are the same tables the constructor
		// loads.
		int[] tables = lastTables(document, rule);
		for (int i = 0; i < tables.length; i++)
		{
			int table = tables[i];
			StringBuffer columns = new StringBuffer();
			int meta = document.getTypedAxisIterator(Axis.CHILD, META_DATA).setStartNode(table).next();
			if (meta >= 0)
			{
				DTMAxisIterator list = document.getTypedAxisIterator(Axis.CHILD, COLUMN).setStartNode(meta);
				int column;
				while ((column = list.next()) >= 0)
				{
					columns.append(columns.length() == 0 ? "" : ", ").append(attr(document, column, NAME));
				}
			}
			int content = document.getTypedAxisIterator(Axis.CHILD, CONTENT).setStartNode(table).next();
			// Rows are counted under Content, and a table without Content shows 0 rows.
			int rows = content < 0 ? 0 : BasisLibrary.countF(document.getTypedAxisIterator(Axis.CHILD, ROW).setStartNode(content));
			out(handler, " * Table " + comment(attr(document, table, NAME)) + ": "
				+ (columns.length() > 0 ? "columns " + comment(columns.toString()) + "; " : "") + rows + " rows.\n");
		}
		out(handler, " */\n");
	}

	/**
	 * The values of the rule's fields, by field name: a DateRange's starts and ends under
	 * &lt;Name&gt;_Start and &lt;Name&gt;_End, an Applicability's product types as one token, the @Value
	 * of the Value children of other fields, else the field's text.
	 */
	private void fieldValues(DOM document, SerializationHandler handler, int rule) throws SAXException
	{
		out(handler, "\t/** Field name to the rule's values for that field. */\n");
		// The map is static and filled once, in a static block, when the generated class
		// initialises, so every instance shares it.
		out(handler, "\tprivate static final Map values = new HashMap();\n\n\tstatic {\n");
		int fields = document.getTypedAxisIterator(Axis.CHILD, FIELDS).setStartNode(rule).next();
		if (fields >= 0)
		{
			DTMAxisIterator children = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(fields);
			int field;
			while ((field = children.next()) >= 0)
			{
				String name = attr(document, field, NAME);
				// A field without a Name attribute has no key and is skipped.
				if (name.length() == 0)
				{
					continue;
				}
				// The field's kind is told by its element type id; any element other than
				// DateRange and Applicability is a plain field.
				int type = document.getExpandedTypeID(field);
				if (type == DATE_RANGE)
				{
					// A DateRange named Travel gives Travel_Start, holding the Start attribute of
					// each Value child, and Travel_End, holding their End attributes, both in
					// document order.
					out(handler, "\t\tvalues.put(" + literal(name + "_Start") + ", " + values(document, field, START) + ");\n");
					out(handler, "\t\tvalues.put(" + literal(name + "_End") + ", " + values(document, field, END) + ");\n");
				}
				else if (type == APPLICABILITY)
				{
					// */@ProductType in order (xsl:sort select="@ProductType")
					DTMAxisIterator products = new SortingIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
						sortRecords(document)).setStartNode(field);
					StringBuffer list = new StringBuffer();
					int product;
					while ((product = products.next()) >= 0)
					{
						// Children without a ProductType are left out, so an Applicability whose
						// children have none writes an empty list.
						String code = attr(document, product, PRODUCT_TYPE);
						if (code.length() > 0)
						{
							list.append(list.length() == 0 ? "" : ", ").append(literal(code));
						}
					}
					// The token is computed by RulesUtilities when the generated class
					// initialises, from the product types in ascending text order.
					out(handler, "\t\tvalues.put(" + literal(name) + ", new String[] {RulesUtilities.getProductsToken(Arrays.asList(new String[] {"
						+ list + "}))});\n");
				}
				else if (document.getTypedAxisIterator(Axis.CHILD, VALUE).setStartNode(field).next() >= 0)
				{
					// Fields with Value children store each child's @Value, and a Value without
					// that attribute contributes an empty string.
					out(handler, "\t\tvalues.put(" + literal(name) + ", " + values(document, field, VALUE_ATTR) + ");\n");
				}
				else
				{
					// Otherwise the field's whole text, with whitespace runs collapsed and the
					// ends trimmed, is its only value; a field with no text stores one empty
					// string.
					out(handler, "\t\tvalues.put(" + literal(name) + ", new String[] {"
						+ literal(BasisLibrary.normalize_spaceF(text(document, field))) + "});\n");
				}
			}
		}
		out(handler, "\t}\n\n");
	}

	/** new String[] {Value/@attribute, ...} */
	private String values(DOM document, int field, int attribute)
	{
		StringBuffer buf = new StringBuffer("new String[] {");
		DTMAxisIterator list = document.getTypedAxisIterator(Axis.CHILD, VALUE).setStartNode(field);
		int value;
		boolean first = true;
		while ((value = list.next()) >= 0)
		{
			// For two Value children whose attribute holds "A" and "B" this builds new String[]
			// {"A", "B"}; with no Value children it builds new String[] {}.
			buf.append(first ? "" : ", ").append(literal(attr(document, value, attribute)));
			first = false;
		}
		return buf.append('}').toString();
	}

	private NodeSortRecordFactory sortRecords(DOM document) throws SAXException
	{
		try
		{
			// The sort record class is named by a string, with ascending text order and empty
			// language and case order. The factory loads it by that name, so the name must stay in
			// step with that class.
			return new NodeSortRecordFactory(document, "com.melsania.businessrules.BusinessRule2Java$45", this,
				new String[] {"ascending"}, new String[] {"text"}, new String[] {""}, new String[] {""});
		}
		catch (TransletException e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The constructor, which loads the rule's tables: RuleTable[@Name = $table-name][last()], the
	 * last table of each name, as the editor reads them.
	 */
	private void constructor(DOM document, SerializationHandler handler, int rule, String className) throws SAXException
	{
		int[] tables = lastTables(document, rule);
		// A rule without tables gets no explicit constructor, only Java's default one.
		if (tables.length == 0)
		{
			return;
		}
		out(handler, "\tpublic " + className + "() {\n");
		// The generated constructor loads the revision's configuration once and reads every table
		// from it.
		out(handler, "\t\ttry {\n\t\t\tRuleBean rule = rule();\n\t\t\tElement config = rule.load(REVISION);\n");
		for (int i = 0; i < tables.length; i++)
		{
			String name = literal(attr(document, tables[i], NAME));
			out(handler, "\t\t\ttables.put(" + name + ", table(rule, config, " + name + "));\n");
		}
		// A load failure is logged rather than thrown, so the rule object is still made, without
		// the failing table or any table after it.
		out(handler, "\t\t} catch (Exception e) {\n"
			+ "\t\t\tcat.error(\"Unable to load the rule-tables of business rule \" + RULE + \" of rule-set \" + RULESET + \": \" + e.getMessage(), e);\n"
			+ "\t\t}\n\t}\n\n");
	}

	/** The rule's RuleTables, each the last of its name: RuleTable[@Name = $table-name][last()]. */
	private int[] lastTables(DOM document, int rule)
	{
		int[] found = new int[0];
		DTMAxisIterator tables = document.getTypedAxisIterator(Axis.CHILD, RULE_TABLE).setStartNode(rule);
		int table;
		while ((table = tables.next()) >= 0)
		{
			BusinessRule2Java$9 named = new BusinessRule2Java$9();
			// The filter compares each RuleTable's Name with this table's Name attribute.
			named.table$dash$name = document.getTypedAxisIterator(Axis.ATTRIBUTE, NAME).setStartNode(table);
			// Of the same-named RuleTables under the rule, the last is taken, and this table is
			// kept only if it is that one. For tables A, B, A in that order the result is B and
			// the second A, in document order.
			int last = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, RULE_TABLE),
				named, rule, this), new BusinessRule2Java$12(), rule, this).setStartNode(rule).next();
			if (last == table)
			{
				// The array grows by one per kept table, so the result is exactly sized.
				int[] more = new int[found.length + 1];
				System.arraycopy(found, 0, more, 0, found.length);
				more[found.length] = table;
				found = more;
			}
		}
		return found;
	}

	/**
	 * enabled() ([@enabled='true' or not(@enabled)]), getFieldValues(), getFieldValue(name),
	 * getName(), getRuleSetName() and getRevision().
	 */
	private void accessors(DOM document, SerializationHandler handler, int rule) throws SAXException
	{
		// enabled() returns a constant fixed when the source is written, by testing the rule
		// element against the filter.
		out(handler, "\tpublic boolean enabled() {\n\t\treturn " + matches(document, rule, new BusinessRule2Java$16()) + ";\n\t}\n\n");
		out(handler, "\tpublic Map getFieldValues() {\n\t\treturn values;\n\t}\n\n");
		out(handler, "\t/**\n\t * The rule's first value for the field, null if it has none.\n\t */\n");
		// A field with values {"X", "Y"} answers "X"; an unknown field, or one with an empty
		// array, answers null.
		out(handler, "\tpublic String getFieldValue(String name) {\n"
			+ "\t\tString[] list = (String[]) values.get(name);\n"
			+ "\t\treturn (list == null || list.length == 0) ? null : list[0];\n\t}\n\n");
		out(handler, "\tpublic String getName() {\n\t\treturn RULE;\n\t}\n\n");
		out(handler, "\tpublic String getRuleSetName() {\n\t\treturn RULESET;\n\t}\n\n");
		out(handler, "\tpublic int getRevision() {\n\t\treturn REVISION;\n\t}\n\n");
	}

	/**
	 * process(message): the rule's own logic, then its enabled rulesets in order.
	 */
	private void process(DOM document, SerializationHandler handler, int rule) throws SAXException
	{
		out(handler, "\tpublic void process(MessageFragmentWrapper message) throws RulesException {\n");
		// The local rule lets objectRef "rule" in the logic name this instance.
		out(handler, "\t\tCompiledBusinessRule rule = this;\n");
		// The rule registers itself for the current thread before any logic runs.
		out(handler, "\t\tBusinessRulesTableHelper.setThreadRule(this);\n");
		out(handler, "\t\ttry {\n");
		// -1 makes the rule's own logic see no ruleset: no blocks, and parameters looked up on the
		// rule only.
		_ruleset = -1;
		// With "return;" as the exit statement, an exit in the rule's own logic ends process()
		// before any ruleset runs.
		template$logic(document, handler, rule, "\t\t\t", "return;");
		// ruleset[@enabled='true' or not(@enabled)]
		DTMAxisIterator rulesets = rulesets(document, rule, new BusinessRule2Java$17());
		int ruleset;
		while ((ruleset = rulesets.next()) >= 0)
		{
			// Each enabled ruleset is called in document order, its method named after its node
			// handle, as rulesetMethods names it too.
			out(handler, "\t\t\truleset" + ruleset + "(message, rule);\n");
		}
		// The generated catch passes a RulesException on unchanged and wraps any other exception
		// with the rule and rule-set names.
		out(handler, "\t\t} catch (Exception e) {\n"
			+ "\t\t\tif (e instanceof RulesException) throw (RulesException) e;\n"
			+ "\t\t\tthrow new RulesException(\"Error applying business rule \" + RULE + \" of rule-set \" + RULESET + \": \" + e, e);\n"
			+ "\t\t}\n\t}\n\n");
		// A fresh iterator is needed because the loop above ran the first one to its end.
		rulesetMethods(document, handler, rulesets(document, rule, new BusinessRule2Java$18()));
	}

	/**
	 * One method per ruleset, calling its rules in nested classes of rules-per-class rules; a
	 * ruleset with a blockXpath runs them once per block of the message.
	 */
	private void rulesetMethods(DOM document, SerializationHandler handler, DTMAxisIterator rulesets) throws SAXException
	{
		int ruleset;
		while ((ruleset = rulesets.next()) >= 0)
		{
			// Set before anything about the ruleset is written, since hasBlocks, context, xpath
			// and parameter read it; it is reset to -1 after the last ruleset.
			_ruleset = ruleset;
			boolean blocks = hasBlocks(document);
			// The generated block variables are passed on to the rule classes only for a block
			// ruleset, which matches the parameters given to ruleClasses below.
			String arguments = "message, rule" + (blocks ? ", block, blockIndex" : "");
			out(handler, "\t/**\n\t * Ruleset \"" + comment(attr(document, ruleset, DESCRIPTION)) + "\" ("
				+ comment(attr(document, ruleset, NAME_LC)) + ").\n\t */\n");
			out(handler, "\tprivate static void ruleset" + ruleset + "(MessageFragmentWrapper message, CompiledBusinessRule rule) throws Exception {\n");
			String indent = "\t\t";
			String stop = "return;";
			if (blocks)
			{
				// The blocks are selected once per call of the ruleset method, and the rules run
				// once for each block, with blockIndex counting from 0.
				out(handler, "\t\tNodeList blocks = message.selectNodeList(" + literal(attr(document, ruleset, BLOCK_XPATH)) + ");\n");
				out(handler, "\t\tfor (int blockIndex = 0; blockIndex < blocks.getLength(); blockIndex++) {\n");
				out(handler, "\t\t\tNode block = blocks.item(blockIndex);\n");
				indent = "\t\t\t";
				// Inside the block loop, a rule class returning false skips to the next block
				// instead of ending the ruleset.
				stop = "continue;";
			}
			// rule[enabled][(position() - 1) mod $rules-per-class = 0]: the first rule of each class
			BusinessRule2Java$47 starts = new BusinessRule2Java$47();
			starts.rules$dash$per$dash$class = RULES_PER_CLASS;
			DTMAxisIterator first = new CurrentNodeListIterator(rules(document, ruleset, new BusinessRule2Java$19()),
				starts, ruleset, this).setStartNode(ruleset);
			int part = 0;
			// One call is written per class. For example, 120 enabled rules give Rules<n>_1 to
			// Rules<n>_3, called in order, and the ruleset stops at the first that returns false.
			while (first.next() >= 0)
			{
				part++;
				out(handler, indent + "if (!Rules" + ruleset + "_" + part + ".run(" + arguments + ")) " + stop + "\n");
			}
			if (blocks)
			{
				out(handler, "\t\t}\n");
			}
			out(handler, "\t}\n\n");
			// The nested classes follow the method that calls them, with parameter names matching
			// that method's arguments.
			ruleClasses(document, handler, ruleset, "MessageFragmentWrapper message, CompiledBusinessRule rule"
				+ (blocks ? ", Node block, int blockIndex" : ""));
		}
		_ruleset = -1;
	}

	private void ruleClasses(DOM document, SerializationHandler handler, int ruleset, String parameters) throws SAXException
	{
		BusinessRule2Java$48 starts = new BusinessRule2Java$48();
		starts.rules$dash$per$dash$class = RULES_PER_CLASS;
		DTMAxisIterator first = new CurrentNodeListIterator(rules(document, ruleset, new BusinessRule2Java$20()),
			starts, ruleset, this).setStartNode(ruleset);
		int part = 0;
		while (first.next() >= 0)
		{
			// rule[enabled][position() > $from-rule][position() <= $num-rules]
			BusinessRule2Java$49 from = new BusinessRule2Java$49();
			// from-rule is the number of rules before this class: 0 for the first class and 50 for
			// the second, so the second class takes positions 51 to 100.
			from.from$dash$rule = new Double(part * RULES_PER_CLASS);
			BusinessRule2Java$50 count = new BusinessRule2Java$50();
			// XPath numbers are doubles, so the bounds are passed as Double.
			count.num$dash$rules = new Double(RULES_PER_CLASS);
			DTMAxisIterator rules = new CurrentNodeListIterator(new CurrentNodeListIterator(
				rules(document, ruleset, new BusinessRule2Java$21()), from, ruleset, this), count, ruleset, this)
				.setStartNode(ruleset);
			part++;
			// The javadoc states the full class range, so the third class reads Rules 101 to 150
			// whatever the number of rules left.
			out(handler, "\t/**\n\t * Rules " + ((part - 1) * RULES_PER_CLASS + 1) + " to " + (part * RULES_PER_CLASS) + " of ruleset \""
				+ comment(attr(document, ruleset, DESCRIPTION)) + "\"; false when a rule exits the ruleset.\n\t */\n");
			out(handler, "\tprivate static final class Rules" + ruleset + "_" + part + " {\n\n");
			out(handler, "\t\tstatic boolean run(" + parameters + ") throws Exception {\n");
			int rule;
			while ((rule = rules.next()) >= 0)
			{
				// Each rule's exit becomes "return false;", which the ruleset method turns into
				// its own stop statement.
				template$logic(document, handler, rule, "\t\t\t", "return false;");
			}
			// Reaching the end without an exit tells the ruleset method to go on with the next
			// class.
			out(handler, "\t\t\treturn true;\n\t\t}\n\t}\n\n");
		}
	}

	/**
	 * A rule's logic: its condition, its actions and else actions, over the nodes of its
	 * relativeXpath when it has one; stop is the statement that exits.
	 */
	public void template$logic(DOM document, SerializationHandler handler, int rule, String indent, String stop) throws SAXException
	{
		// base keeps the caller's indent, so the relative loop's closing braces line up with its
		// opening.
		String base = indent;
		// The rule's own logic is marked with the compiled rule's name, and a ruleset rule with
		// its own @name.
		out(handler, indent + "// ### RULE =" + comment(rule == _rule ? string(rule$dash$name) : attr(document, rule, NAME_LC)) + "\n");
		int relative = document.getTypedAxisIterator(Axis.CHILD, RELATIVE_XPATH).setStartNode(rule).next();
		String relativeXpath = relative < 0 ? "" : attr(document, relative, XPATH_EXP);
		// Cleared first, so a previous rule's relative path never applies to this rule.
		_parentBlockXpath = null;
		if (relativeXpath.length() > 0)
		{
			// <xsl:variable name="parentBlockXpath"><xsl:value-of select="../@blockXpath"/>/<xsl:value-of select="relativeXpath/@xpathExp"/></xsl:variable>
			String blockXpath = _ruleset < 0 ? "" : attr(document, _ruleset, BLOCK_XPATH);
			_parentBlockXpath = document.getResultTreeFrag(32, DOM.SIMPLE_RTF);
			SerializationHandler text = _parentBlockXpath.getOutputDomBuilder();
			text.startDocument();
			// Ruleset blockXpath "/Order/Item" and relativeXpath "Tax" give "/Order/Item/Tax", and
			// the context filters compare values' blockXpath with this string.
			text.characters(blockXpath.length() > 0 ? blockXpath + "/" + relativeXpath : relativeXpath);
			text.endDocument();
			out(handler, indent + "{\n");
			// In a block ruleset the relative nodes are selected from the current block, otherwise
			// from the message.
			out(handler, indent + "\tNodeList relatives = message.selectNodeList(" + (hasBlocks(document) ? "block, " : "")
				+ literal(relativeXpath) + ");\n");
			out(handler, indent + "\tfor (int relativeIndex = 0; relativeIndex < relatives.getLength(); relativeIndex++) {\n");
			out(handler, indent + "\t\tNode relative = relatives.item(relativeIndex);\n");
			// The condition and actions are written inside the loop body, so they run once per
			// relative node.
			indent = indent + "\t\t";
		}
		int condition = document.getTypedAxisIterator(Axis.CHILD, CONDITION_PART).setStartNode(rule).next();
		int action = document.getTypedAxisIterator(Axis.CHILD, ACTION_PART).setStartNode(rule).next();
		int otherwise = document.getTypedAxisIterator(Axis.CHILD, ELSE_PART).setStartNode(rule).next();
		// A rule without a conditionPart writes if (true), so its actions always run.
		out(handler, indent + "if (" + (condition < 0 ? "true" : condition(document, condition)) + ") {\n");
		actions(document, handler, action, indent + "\t", stop);
		// The else branch is written only when an elsePart exists.
		if (otherwise >= 0)
		{
			out(handler, indent + "} else {\n");
			actions(document, handler, otherwise, indent + "\t", stop);
		}
		out(handler, indent + "}\n");
		// Closes the for loop and the scope block opened above.
		if (_parentBlockXpath != null)
		{
			out(handler, base + "\t}\n" + base + "}\n");
		}
		// Cleared again, so values written after this rule are not taken as relative.
		_parentBlockXpath = null;
	}

	/**
	 * The actions of an actionPart or elsePart, then a return when it exits the rule.
	 */
	private void actions(DOM document, SerializationHandler handler, int part, String indent, String stop) throws SAXException
	{
		// A missing actionPart leaves the branch empty.
		if (part < 0)
		{
			return;
		}
		DTMAxisIterator actions = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(part);
		int action;
		while ((action = actions.next()) >= 0)
		{
			switch (document.getExpandedTypeID(action))
			{
			case OBJECT_METHOD_CALL:
				// the call two lines below its marker, as the compilers' error parsing expects
				String label = attr(document, action, NAME_LC);
				// The marker names the call by its name attribute, or else by its method name.
				out(handler, indent + "// ### METHOD CALL=" + comment(label.length() > 0 ? label : attr(document, action, METHOD_NAME)) + "\n");
				out(handler, indent + "// " + comment(attr(document, action, OBJECT_REF) + "." + attr(document, action, METHOD_NAME))
					+ "(" + argumentKinds(document, action) + ")\n");
				out(handler, indent + methodCall(document, action) + ";\n");
				break;
			case XML_NODE_ASSIGNMENT:
				// Only method calls and assignments produce code.
				out(handler, indent + assignment(document, action) + ";\n");
				break;
			// Comment elements write nothing.
			case COMMENT:
				break;
			default:
				// Any other element, such as a bare value, writes only a comment and adds no
				// behaviour to the generated code.
				out(handler, indent + "// " + comment(document.getNodeName(action)) + " has no effect as an action\n");
				break;
			}
		}
		// The exit statement follows all actions of the part, and is written only when exit is
		// exactly "true".
		if (attr(document, part, EXIT).equals("true"))
		{
			out(handler, indent + stop + "\n");
		}
	}

	/**
	 * A condition as a Java boolean expression.
	 */
	private String condition(DOM document, int node) throws SAXException
	{
		switch (document.getExpandedTypeID(node))
		{
		case CONDITION_PART:
			// The test is the first non-comment child, and an empty conditionPart counts as true.
			int part = expressionChild(document, node);
			String test = part < 0 ? "true" : condition(document, part);
			// With modifier "not", a test a gives !(a).
			return attr(document, node, MODIFIER).equals("not") ? "!(" + test + ")" : test;
		case COMPARISON_EXP:
			// *[1] and *[2]
			int left = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new BusinessRule2Java$5(), node, this).setStartNode(node).next();
			int right = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new BusinessRule2Java$8(), node, this).setStartNode(node).next();
			// Both operands are required, and a missing one stops the output.
			if (left < 0 || right < 0)
			{
				throw new SAXException("comparisonExp without two operands in business rule " + string(rule$dash$name));
			}
			// Operands stay untyped Java expressions; the generated compare, equal and contains
			// decide at run time how to compare them.
			String operands = expression(document, left) + ", " + expression(document, right);
			String operator = attr(document, node, OPERATOR);
			// eq with operands a and b becomes equal(a, b), lt becomes (compare(a, b) < 0), and
			// cont becomes contains(a, b).
			if (operator.equals("eq")) return "equal(" + operands + ")";
			if (operator.equals("neq")) return "!equal(" + operands + ")";
			if (operator.equals("lt")) return "(compare(" + operands + ") < 0)";
			if (operator.equals("lte")) return "(compare(" + operands + ") <= 0)";
			if (operator.equals("gt")) return "(compare(" + operands + ") > 0)";
			if (operator.equals("gte")) return "(compare(" + operands + ") >= 0)";
			if (operator.equals("cont")) return "contains(" + operands + ")";
			throw new SAXException("Unknown comparison operator '" + operator + "' in business rule " + string(rule$dash$name));
		case LOGICAL_EXP:
			String join = attr(document, node, OPERATOR);
			// Operators other than or and xor, including none, join with &&.
			join = join.equals("or") ? " || " : join.equals("xor") ? " ^ " : " && ";
			// *[1], then the others joined by the operator
			int firstTerm = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new BusinessRule2Java$6(), node, this).setStartNode(node).next();
			StringBuffer terms = new StringBuffer("(");
			DTMAxisIterator children = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(node);
			int term;
			while ((term = children.next()) >= 0)
			{
				// Comment children are skipped. When the first child is a comment no term equals
				// firstTerm, and the length check then keeps a join from leading the list.
				if (document.getExpandedTypeID(term) != COMMENT)
				{
					// Terms A and B under "or" give (A || B).
					terms.append(term == firstTerm || terms.length() == 1 ? "" : join).append(condition(document, term));
				}
			}
			return terms.append(")").toString();
		default:
			// Any value used as a condition is converted with the generated bool().
			return "bool(" + expression(document, node) + ")";
		}
	}

	/**
	 * A value as a Java expression of its natural type.
	 */
	private String expression(DOM document, int node) throws SAXException
	{
		switch (document.getExpandedTypeID(node))
		{
		case CONSTANT:
			// Constants become typed Java literals, as constant() builds them.
			return constant(attr(document, node, TYPE), attr(document, node, VALUE_LC));
		case XML_NODE_VALUE:
			return nodeValue(document, node);
		case XML_NODE_COUNT:
			// getNodeCount takes the same optional starting node as value reads, followed by the
			// xpath literal.
			return wrapper(document, node) + ".getNodeCount(" + context(document, node, new BusinessRule2Java$2(), new BusinessRule2Java$4())
				+ literal(xpath(document, node)) + ")";
		case OBJECT_METHOD_CALL:
			return methodCall(document, node);
		case MATH_EXP:
		case RULE_MATH_EXP_TYPE:
			return math(document, node);
		case CONDITION_PART:
		case COMPARISON_EXP:
		case LOGICAL_EXP:
			return condition(document, node);
		case OBJECT_VARIABLE:
			// An objectVariable is the named object itself, or the message when objectRef is
			// empty.
			return wrapper(document, node);
		case RULE_FUNCTION:
			throw new SAXException("ruleFunction is not compiled (business rule " + string(rule$dash$name) + ")");
		default:
			// Any element not handled above stops the output instead of writing code.
			throw new SAXException("Unknown rule element " + document.getNodeName(node) + " in business rule " + string(rule$dash$name));
		}
	}

	private String constant(String type, String value) throws SAXException
	{
		// No type, or type string, gives a string literal.
		if (type.length() == 0 || type.equals("string")) return literal(value);
		if (type.equals("null")) return "null";
		// A boolean is true only for "true" in any case, with surrounding spaces allowed; anything
		// else gives false.
		if (type.equals("boolean")) return String.valueOf(value.trim().equalsIgnoreCase("true"));
		if (type.equals("char"))
		{
			// An empty char constant becomes a space.
			if (value.length() == 0) return "' '";
			String c = literal(value.substring(0, 1));
			// The first character is escaped as literal() would escape it, with its quotes
			// stripped; a single quote needs its own escape, giving '\''.
			return "'" + (value.charAt(0) == '\'' ? "\\'" : c.substring(1, c.length() - 1)) + "'";
		}
		String number = value.trim();
		// Numbers must parse as XPath numbers: "12" passes, while "" or "abc" stops the output.
		if (number.length() == 0 || Double.isNaN(BasisLibrary.stringToReal(number)))
		{
			throw new SAXException("Constant '" + value + "' is not a " + type + " in business rule " + string(rule$dash$name));
		}
		// The trimmed text is written as it stands. For "12", long gives 12L, float gives 12f,
		// short gives ((short) 12), and any other type, such as double, gives 12d.
		if (type.equals("int")) return number;
		if (type.equals("long")) return number + "L";
		if (type.equals("float")) return number + "f";
		if (type.equals("short") || type.equals("byte")) return "((" + type + ") " + number + ")";
		return number + "d";
	}

	/**
	 * xmlNodeValue: the value at its xpath in the message, relative to the rule's node when its
	 * blockXpath is the rule's relativeXpath.
	 */
	private String nodeValue(DOM document, int node) throws SAXException
	{
		String type = attr(document, node, TYPE);
		// An iteration value is the loop position counted from 1.
		if (type.equals("iteration"))
		{
			// [@iterator = $iterator]: 1 counts the ruleset's blocks, 2 the rule's relative nodes
			BusinessRule2Java$11 loop = new BusinessRule2Java$11();
			// The relative loop is tried first, and only when one is open; iterator 1 needs a
			// block ruleset.
			loop.iterator = 2;
			if (_parentBlockXpath != null && matches(document, node, loop)) return "(relativeIndex + 1)";
			loop.iterator = 1;
			if (hasBlocks(document) && matches(document, node, loop)) return "(blockIndex + 1)";
			// Asking for a loop that is not open stops the output, since its index variable would
			// not exist in the generated code.
			throw new SAXException("Iteration value outside its loop in business rule " + string(rule$dash$name));
		}
		// from is "relative, ", "block, " or empty, and is placed before the xpath argument:
		// getNodeValue(block, "Price") inside a block ruleset.
		String from = context(document, node, new BusinessRule2Java$2(), new BusinessRule2Java$4());
		String xpath = literal(xpath(document, node));
		String w = wrapper(document, node);
		// Type node returns the node itself, numeric and boolean wrap the string value with
		// number() and bool(), and any other type is the string value.
		if (type.equals("node")) return w + ".selectSingleNode(" + from + xpath + ")";
		String value = w + ".getNodeValue(" + from + xpath + ")";
		if (type.equals("numeric")) return "number(" + value + ")";
		if (type.equals("boolean")) return "bool(" + value + ")";
		return value;
	}

	/**
	 * xmlNodeAssignment: sets, deletes or copies the nodes at its xpath.
	 */
	private String assignment(DOM document, int node) throws SAXException
	{
		String from = context(document, node, new BusinessRule2Java$3(), new BusinessRule2Java$53());
		String xpath = literal(xpath(document, node));
		String w = wrapper(document, node);
		// A delete needs no value, so it is handled before the value is looked for.
		if (attr(document, node, DELETE_NODE).equals("true"))
		{
			return w + ".deleteNode(" + from + xpath + ")";
		}
		// *[1]: the value assigned
		int item = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new BusinessRule2Java$7(), node, this).setStartNode(node).next();
		if (item < 0)
		{
			throw new SAXException("xmlNodeAssignment without a value in business rule " + string(rule$dash$name));
		}
		String value = expression(document, item);
		if (attr(document, node, COPY_NODE).equals("true"))
		{
			// Copies take the value as a node, and node() gives null for anything else.
			return w + ".copyNode(" + from + xpath + ", node(" + value + "))";
		}
		if (attr(document, node, COPY_CHILD_NODES).equals("true"))
		{
			return w + ".copyChildNodes(" + from + xpath + ", node(" + value + "))";
		}
		// The flag passed is false only when replace is exactly "false"; otherwise the statement
		// reads like message.setNodeValue("Total", true, string(...)).
		return w + ".setNodeValue(" + from + xpath + ", " + !attr(document, node, REPLACE).equals("false") + ", string(" + value + "))";
	}

	/**
	 * The node an xpath starts from: the rule's relative node when the value's blockXpath is
	 * $parentBlockXpath, the ruleset's block when it is the ruleset's blockXpath; none otherwise.
	 */
	private String context(DOM document, int node, CurrentNodeListFilter ruleset, CurrentNodeListFilter relative)
	{
		// The relative node is tried before the block, so a value matching both reads from the
		// relative node.
		if (_parentBlockXpath != null)
		{
			// The filter receives the current joined path before matching. Two filter classes
			// share this code: one passed by value reads and one by assignments.
			if (relative instanceof BusinessRule2Java$4) ((BusinessRule2Java$4) relative).parentBlockXpath = _parentBlockXpath;
			else ((BusinessRule2Java$53) relative).parentBlockXpath = _parentBlockXpath;
			if (matches(document, node, relative)) return "relative, ";
		}
		if (hasBlocks(document))
		{
			// The ruleset's blockXpath attribute is passed as a node iterator for the filter to
			// compare with.
			DTMAxisIterator blockxp = document.getTypedAxisIterator(Axis.ATTRIBUTE, BLOCK_XPATH).setStartNode(_ruleset);
			if (ruleset instanceof BusinessRule2Java$2) ((BusinessRule2Java$2) ruleset).blockxp = blockxp;
			else ((BusinessRule2Java$3) ruleset).blockxp = blockxp;
			if (matches(document, node, ruleset)) return "block, ";
		}
		// An empty prefix means the xpath is evaluated from the message.
		return "";
	}

	/**
	 * The xpath of a value: its xpathExp, under its blockXpath when that is not the rule's.
	 */
	private String xpath(DOM document, int node) throws SAXException
	{
		String xpath = attr(document, node, XPATH_EXP);
		String blockXpath = attr(document, node, BLOCK_XPATH);
		// Every value read or written needs an xpathExp.
		if (xpath.length() == 0)
		{
			throw new SAXException(document.getNodeName(node) + " " + attr(document, node, NAME_LC) + " has no xpathExp in business rule "
				+ string(rule$dash$name));
		}
		// When the value reads from a relative node or a block, its xpath is already relative to
		// that node and is used alone.
		if (blockXpath.length() == 0 || context(document, node, new BusinessRule2Java$2(), new BusinessRule2Java$4()).length() > 0)
		{
			return xpath;
		}
		// Otherwise the value's own blockXpath is prefixed with one slash between: "/Order" and
		// "Item", "/Order/" and "Item", or "/Order" and "/Item" all give "/Order/Item".
		return blockXpath.endsWith("/") || xpath.startsWith("/") ? blockXpath + xpath : blockXpath + "/" + xpath;
	}

	/**
	 * The parameter declaring an object: parameter[@objectRef = $objRef] of the ruleset being
	 * written, else of the rule.
	 */
	private int parameter(DOM document, String objRef, int current)
	{
		BusinessRule2Java$0 declared = new BusinessRule2Java$0();
		declared.objRef = objRef;
		int parameter = -1;
		// A ruleset's declaration wins over the rule's. Outside a ruleset only the rule is
		// searched, and -1 means no declaration.
		if (_ruleset >= 0)
		{
			parameter = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, PARAMETER), declared, current, this)
				.setStartNode(_ruleset).next();
		}
		if (parameter < 0)
		{
			parameter = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, PARAMETER), declared, current, this)
				.setStartNode(_rule).next();
		}
		return parameter;
	}

	/**
	 * objectMethodCall: a method of one of the rule's objects, else a static method of the helper
	 * class a parameter of the rule or the objectRef names; arguments converted to the classes their
	 * objectMethodCallParam gives.
	 */
	private String methodCall(DOM document, int call) throws SAXException
	{
		String ref = attr(document, call, OBJECT_REF);
		String target;
		if (ref.length() == 0 || ref.equals(MESSAGE_OBJECT) || ref.equals(RULE_OBJECT))
		{
			// An empty objectRef calls a method of message.
			target = ref.length() == 0 ? MESSAGE_OBJECT : ref;
		}
		else
		{
			int declared = parameter(document, ref, call);
			String type = declared < 0 ? "" : attr(document, declared, TYPE);
			// The declaring parameter's type wins: objectRef "dates" declared with type DateHelper
			// calls a static method of DateHelper, from the first helper package that has that
			// class.
			target = helperClass(type.length() > 0 ? type : ref);
		}
		StringBuffer buf = new StringBuffer(target).append('.').append(attr(document, call, METHOD_NAME)).append('(');
		// *[local-name() != 'objectMethodCallParam']
		DTMAxisIterator arguments = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new BusinessRule2Java$41(), call, this).setStartNode(call);
		// The last argument is found first, so no separator follows it.
		int last = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new BusinessRule2Java$41(), call, this), new BusinessRule2Java$12(), call, this).setStartNode(call).next();
		int argument;
		int position = 0;
		while ((argument = arguments.next()) >= 0)
		{
			// position counts arguments only, so the n-th argument is converted by the n-th
			// objectMethodCallParam, and an argument without one is passed unconverted.
			position++;
			// objectMethodCallParam[position() = $counter]
			BusinessRule2Java$46 declaration = new BusinessRule2Java$46();
			declaration.counter = new Double(position);
			int param = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, OBJECT_METHOD_CALL_PARAM),
				declaration, call, this).setStartNode(call).next();
			buf.append(convert(document, param, expression(document, argument)));
			if (argument != last)
			{
				buf.append(", ");
			}
		}
		return buf.append(')').toString();
	}

	/**
	 * The class of a helper: a qualified name as it is, a bare one from the first helper package
	 * that has it.
	 */
	private static String helperClass(String name)
	{
		// A dotted name is taken as fully qualified and is not checked.
		if (name.indexOf('.') >= 0)
		{
			return name;
		}
		for (int i = 0; i < HELPER_PACKAGES.length; i++)
		{
			try
			{
				// false loads the class without running its static initialisers; only whether it
				// exists matters.
				Class.forName(HELPER_PACKAGES[i] + name, false, BusinessRule2Java.class.getClassLoader());
				return HELPER_PACKAGES[i] + name;
			}
			catch (ClassNotFoundException e)
			{
			}
		}
		// A bare name found in no helper package is written as it stands.
		return name;
	}

	/**
	 * The kinds of the first two arguments, for the line after a METHOD CALL marker.
	 */
	private String argumentKinds(DOM document, int call)
	{
		StringBuffer buf = new StringBuffer();
		// Only the first two arguments are described; any element sibling after the second adds ",
		// ...".
		int first = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new BusinessRule2Java$42(), call, this), new BusinessRule2Java$43(), call, this).setStartNode(call).next();
		int second = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new BusinessRule2Java$42(), call, this), new BusinessRule2Java$44(), call, this).setStartNode(call).next();
		if (first >= 0)
		{
			buf.append(argumentKind(document, first));
		}
		if (second >= 0)
		{
			buf.append(", ").append(argumentKind(document, second));
			DTMAxisIterator more = document.getTypedAxisIterator(Axis.FOLLOWINGSIBLING, DTM.ELEMENT_NODE).setStartNode(second);
			if (more.next() >= 0)
			{
				buf.append(", ...");
			}
		}
		return buf.toString();
	}

	private String argumentKind(DOM document, int node)
	{
		String kind = document.getNodeName(node);
		if (document.getExpandedTypeID(node) == CONSTANT)
		{
			// Constants show their value too, such as "constant 5".
			kind = kind + " " + attr(document, node, VALUE_LC);
		}
		return comment(kind);
	}

	/**
	 * An argument converted to the class (else the rule type) its objectMethodCallParam declares.
	 */
	private String convert(DOM document, int param, String value)
	{
		if (param < 0)
		{
			return value;
		}
		String clazz = attr(document, param, CLASS);
		String type = attr(document, param, TYPE);
		// Narrow numeric classes cast the double from number(): class int gives (int) number(x).
		if (clazz.equals("int") || clazz.equals("long") || clazz.equals("short") || clazz.equals("byte") || clazz.equals("float"))
			return "(" + clazz + ") number(" + value + ")";
		// Without a class, the rule type picks the conversion: numeric, boolean, string or node.
		if (clazz.equals("double") || clazz.length() == 0 && type.equals("numeric"))
			return "number(" + value + ")";
		if (clazz.equals("boolean") || clazz.length() == 0 && type.equals("boolean"))
			return "bool(" + value + ")";
		if (clazz.equals("java.lang.String") || clazz.equals("String") || clazz.length() == 0 && type.equals("string"))
			return "string(" + value + ")";
		if (clazz.equals("org.w3c.dom.Node") || clazz.length() == 0 && type.equals("node"))
			return "node(" + value + ")";
		// Any other class is cast through Object, so a primitive value is boxed and a reference
		// value passes the compiler's cast check, failing only at run time when it is of another
		// class.
		if (clazz.length() > 0)
			return "((" + clazz + ") (Object) (" + value + "))";
		// With neither a class nor a known type, the value is left as it is.
		return value;
	}

	/**
	 * mathExp: its operands as numbers joined by its operator, negated when minus.
	 */
	private String math(DOM document, int node) throws SAXException
	{
		String operator = attr(document, node, OPERATOR);
		String sum;
		if (operator.equals("difference"))
		{
			// *[1] and *[2]
			int a = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new BusinessRule2Java$43(), node, this).setStartNode(node).next();
			int b = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new BusinessRule2Java$44(), node, this).setStartNode(node).next();
			if (a < 0 || b < 0)
			{
				throw new SAXException("difference without two operands in business rule " + string(rule$dash$name));
			}
			// difference is the absolute difference of the first two children: 3 and 10 give 7.
			sum = "Math.abs(number(" + expression(document, a) + ") - number(" + expression(document, b) + "))";
		}
		else
		{
			StringBuffer buf = new StringBuffer();
			DTMAxisIterator operands = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(node);
			int operand;
			while ((operand = operands.next()) >= 0)
			{
				// Comment children are not operands.
				if (document.getExpandedTypeID(operand) == COMMENT)
				{
					continue;
				}
				String value = "number(" + expression(document, operand) + ")";
				// The first operand starts the result and later ones are folded in on the left, so
				// add over a, b, c gives ((a + b) + c). and and or apply & and | to the operands
				// cast to long, and cast the result back to double.
				if (buf.length() == 0)
				{
					buf.append(value);
				}
				else if (operator.equals("add")) buf.insert(0, '(').append(" + ").append(value).append(')');
				else if (operator.equals("subtract")) buf.insert(0, '(').append(" - ").append(value).append(')');
				else if (operator.equals("multiply")) buf.insert(0, '(').append(" * ").append(value).append(')');
				else if (operator.equals("divide")) buf.insert(0, '(').append(" / ").append(value).append(')');
				else if (operator.equals("remainder")) buf.insert(0, '(').append(" % ").append(value).append(')');
				else if (operator.equals("modulo")) buf.insert(0, "modulo(").append(", ").append(value).append(')');
				else if (operator.equals("and")) buf.insert(0, "(double) ((long) ").append(" & (long) ").append(value).append(')');
				else if (operator.equals("or")) buf.insert(0, "(double) ((long) ").append(" | (long) ").append(value).append(')');
				else throw new SAXException("Unknown math operator '" + operator + "' in business rule " + string(rule$dash$name));
			}
			// An operator over no operands stops the output.
			if (buf.length() == 0)
			{
				throw new SAXException(document.getNodeName(node) + " without operands in business rule " + string(rule$dash$name));
			}
			sum = buf.toString();
		}
		// minus negates the whole result: (-(a + b)).
		return attr(document, node, MINUS).equals("true") ? "(-" + sum + ")" : sum;
	}

	/**
	 * rule(): the rule, in its rule-set, through which the tables are read; table(...): the last
	 * RuleTable of a name in the revision, with the columns of the rule-set's table of that name.
	 */
	private void tableLoader(SerializationHandler handler) throws SAXException
	{
		// rule() builds and loads the rule-set each time it is called, then returns its rule by
		// name.
		out(handler, "\t/**\n\t * The rule, in its rule-set, through which the rule-tables are read.\n\t */\n"
			+ "\tprivate static RuleBean rule() throws Exception {\n"
			+ "\t\tRuleSetBean ruleset = new RuleSetBean(ConfigBeanRuntime.getInstance(), RULESET);\n"
			+ "\t\truleset.load();\n"
			+ "\t\treturn (RuleBean) ruleset.getRule(RULE);\n\t}\n\n");
		// table() searches the RuleTable elements from the last backwards, so the last of a name
		// wins, as in lastTables, and otherwise falls back to the rule's own table of that name.
		out(handler, "\t/**\n\t * The last rule-table of that name in this revision, with the columns of the rule-set's table.\n\t */\n"
			+ "\tprivate static Table table(RuleBean rule, Element config, String name) throws Exception {\n"
			+ "\t\tElement[] list = DOMUtilities.getChildElements(config, \"RuleTable\");\n"
			+ "\t\tfor (int i = list.length - 1; i >= 0; i--) {\n"
			+ "\t\t\tif (list[i].getAttribute(\"Name\").equals(name)) return new RuleTable(ConfigBeanRuntime.getInstance(), rule, name, list[i]);\n"
			+ "\t\t}\n\t\treturn rule.getTable(name);\n\t}\n\n");
	}

	/**
	 * The value conversions the generated logic uses.
	 */
	private void conversions(SerializationHandler handler) throws SAXException
	{
		// string(): null gives "", a Document gives its root element's text, and a node gives its
		// text content. A whole Double or Float below 1e15 prints without a fraction: 3.0 gives
		// "3", while 2.5 stays "2.5".
		out(handler, "\tprivate static String string(Object value) {\n"
			+ "\t\tif (value == null) return \"\";\n"
			+ "\t\tif (value instanceof Document) value = ((Document) value).getDocumentElement();\n"
			+ "\t\tif (value instanceof Node) return ((Node) value).getTextContent();\n"
			+ "\t\tif (value instanceof Double || value instanceof Float) {\n"
			+ "\t\t\tdouble d = ((Number) value).doubleValue();\n"
			+ "\t\t\tif (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) return Long.toString((long) d);\n"
			+ "\t\t}\n"
			+ "\t\treturn value.toString();\n\t}\n\n");
		// number(): Booleans give 1 or 0, and text that does not parse after trimming gives NaN
		// instead of throwing.
		out(handler, "\tprivate static double number(Object value) {\n"
			+ "\t\tif (value instanceof Number) return ((Number) value).doubleValue();\n"
			+ "\t\tif (value instanceof Boolean) return ((Boolean) value).booleanValue() ? 1 : 0;\n"
			+ "\t\ttry {\n\t\t\treturn Double.parseDouble(string(value).trim());\n"
			+ "\t\t} catch (NumberFormatException e) {\n\t\t\treturn Double.NaN;\n\t\t}\n\t}\n\n");
		// bool(): a number is true unless it is 0 or NaN, any node is true, and other values are
		// true only when their text is "true" in any case.
		out(handler, "\tprivate static boolean bool(Object value) {\n"
			+ "\t\tif (value instanceof Boolean) return ((Boolean) value).booleanValue();\n"
			+ "\t\tif (value instanceof Number) return number(value) != 0 && !Double.isNaN(number(value));\n"
			+ "\t\tif (value instanceof Node) return true;\n"
			+ "\t\treturn value != null && value.toString().trim().equalsIgnoreCase(\"true\");\n\t}\n\n");
		out(handler, "\tprivate static Node node(Object value) {\n"
			+ "\t\treturn value instanceof Node ? (Node) value : null;\n\t}\n\n");
		// modulo() keeps the sign of the divisor, unlike %: a = -7 and b = 3 give ((-1) + 3) % 3 =
		// 2.
		out(handler, "\tprivate static double modulo(double a, double b) {\n"
			+ "\t\treturn ((a % b) + b) % b;\n\t}\n\n");
		// compare(): a Double 10 against the text "9" compares as numbers and returns 1, whereas
		// as text "10" sorts before "9". When a side does not convert to a number, booleans and
		// then text decide.
		out(handler, "\t/**\n\t * Compares as numbers when either side is a number and both convert, else as text.\n\t */\n"
			+ "\tprivate static int compare(Object left, Object right) {\n"
			+ "\t\tif (left instanceof Number || right instanceof Number) {\n"
			+ "\t\t\tdouble l = number(left);\n\t\t\tdouble r = number(right);\n"
			+ "\t\t\tif (!Double.isNaN(l) && !Double.isNaN(r)) return l < r ? -1 : l > r ? 1 : 0;\n\t\t}\n"
			+ "\t\tif (left instanceof Boolean || right instanceof Boolean) return (bool(left) ? 1 : 0) - (bool(right) ? 1 : 0);\n"
			+ "\t\treturn string(left).compareTo(string(right));\n\t}\n\n");
		// equal() goes through compare(), so 5.0 and "5" are equal.
		out(handler, "\tprivate static boolean equal(Object left, Object right) {\n"
			+ "\t\treturn compare(left, right) == 0;\n\t}\n\n");
		// contains() looks for the text of right within the text of left, so an empty right always
		// matches.
		out(handler, "\tprivate static boolean contains(Object left, Object right) {\n"
			+ "\t\treturn string(left).indexOf(string(right)) >= 0;\n\t}\n");
	}

	// ---- nodes ----

	/** The object a value or assignment reads or writes. */
	private String wrapper(DOM document, int node)
	{
		// An empty objectRef means the message; any other objectRef is written as the Java name of
		// the object.
		String ref = attr(document, node, OBJECT_REF);
		return ref.length() == 0 ? MESSAGE_OBJECT : ref;
	}

	private String revision(DOM document, int rule)
	{
		String revision = attr(document, rule, REVISION).trim();
		// A revision that is not a number, such as "abc", is written as 0.
		return Double.isNaN(BasisLibrary.stringToReal(revision)) ? "0" : Integer.toString(BasisLibrary.stringToInt(revision));
	}

	/** True when the ruleset being written runs per block of the message. */
	private boolean hasBlocks(DOM document)
	{
		// False while the rule's own logic is written, since _ruleset is then -1.
		return _ruleset >= 0 && attr(document, _ruleset, BLOCK_XPATH).length() > 0;
	}

	/** ruleset/rule[@enabled='true' or not(@enabled)] */
	private DTMAxisIterator rules(DOM document, int ruleset, CurrentNodeListFilter enabled)
	{
		// No start node is set here; callers wrap the iterator and set the start node to the
		// ruleset.
		return new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, RULE), enabled, ruleset, this);
	}

	/** container/ruleset[@enabled='true' or not(@enabled)] */
	private DTMAxisIterator rulesets(DOM document, int container, CurrentNodeListFilter enabled)
	{
		return new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, RULESET), enabled, container, this)
			.setStartNode(container);
	}

	/** self::node()[filter] */
	private boolean matches(DOM document, int node, CurrentNodeListFilter filter)
	{
		// Runs the filter on the node alone, and is true when the node passes.
		return new CurrentNodeListIterator(document.getAxisIterator(Axis.SELF), filter, node, this).setStartNode(node).next() >= 0;
	}

	/** The first element child expressing a value: not a comment. */
	private int expressionChild(DOM document, int node)
	{
		DTMAxisIterator children = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(node);
		int child;
		// Skips comment children, and returns a negative handle when there are only comments or no
		// children.
		while ((child = children.next()) >= 0 && document.getExpandedTypeID(child) == COMMENT)
			;
		return child;
	}

	private String attr(DOM document, int node, int type)
	{
		// A negative handle, as returned for a missing node, gives "", and so does a missing
		// attribute, so callers need not check either case.
		if (node < 0)
		{
			return "";
		}
		int attribute = document.getTypedAxisIterator(Axis.ATTRIBUTE, type).setStartNode(node).next();
		return attribute >= 0 ? document.getStringValueX(attribute) : "";
	}

	private String text(DOM document, int node)
	{
		// The string value of a node is all its descendant text joined.
		return document.getStringValueX(node);
	}

	// ---- text ----

	private static String string(Object value)
	{
		return value == null ? "" : value.toString();
	}

	/** A Java string literal, non-ASCII escaped. */
	private static String literal(String text)
	{
		StringBuffer buf = new StringBuffer("\"");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '"' || c == '\\') buf.append('\\').append(c);
			else if (c == '\n') buf.append("\\n");
			else if (c == '\r') buf.append("\\r");
			else if (c == '\t') buf.append("\\t");
			else if (c < 32 || c > 126) buf.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			else buf.append(c);
		}
		return buf.append('"').toString();
	}

	/** Text safe inside a comment: one line, printable ASCII, no comment end. */
	private static String comment(String text)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			buf.append(c < 32 || c > 126 || c == '\\' ? ' ' : c);
		}
		String line = buf.toString();
		int end;
		while ((end = line.indexOf("*/")) >= 0)
		{
			line = line.substring(0, end) + "* /" + line.substring(end + 2);
		}
		return line;
	}

	private void out(SerializationHandler handler, String text) throws SAXException
	{
		// All source goes out as character data, which the text output method writes unescaped.
		handler.characters(text);
	}
}
