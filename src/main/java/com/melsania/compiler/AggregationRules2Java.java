/*
 * Turns a service file into the Java source of a compiled aggregation-rules class by walking the
 * input DOM and writing plain text to the SerializationHandler. transform binds the four
 * parameters and hands each root node to template$dot$0, which picks the aggregation element.
 * template$aggregation then writes the package, the imports, the class header, isPassThru,
 * getStringValue, stage, the CompiledRulesBase methods, one method per enabled ruleset with its
 * nested rule classes, and the helper methods. The walkers set the shared fields _service,
 * _ruleset, _kind, _parentBlockXpath, _functions, _exits and _newBlock, and the expression writers
 * read them, so a ruleset's fields must be set before its rules are written. Bad rule content
 * raises a SAXException, which transform wraps in a TransletException.
 */
package com.melsania.compiler;

import com.melsania.configurator.ConfigException;
import com.melsania.configurator.HelperMethodBean;
import com.melsania.configurator.MasterParametersBean;

import java.io.File;
import java.io.StringWriter;
import java.net.URLEncoder;

import org.apache.xalan.xsltc.DOM;
import org.apache.xalan.xsltc.TransletException;
import org.apache.xalan.xsltc.dom.CurrentNodeListFilter;
import org.apache.xalan.xsltc.dom.CurrentNodeListIterator;
import org.apache.xalan.xsltc.dom.StepIterator;
import org.apache.xalan.xsltc.runtime.AbstractTranslet;
import org.apache.xalan.xsltc.runtime.BasisLibrary;
import org.apache.xml.dtm.Axis;
import org.apache.xml.dtm.DTM;
import org.apache.xml.dtm.DTMAxisIterator;
import org.apache.xml.serializer.SerializationHandler;
import org.apache.xml.serializer.ToXMLStream;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Translet that turns a service file (root aggregation) into the Java source of the service's
 * compiled aggregation rules: com.melsania.rules.&lt;userType&gt;.C&lt;userId&gt;.&lt;name&gt;AggregationRules,
 * an implementation of rules.CompiledRulesBase. Global parameters: name (letters of the service
 * name), aggregation (the service name), userId and userType.
 * <p>
 * Each enabled ruleset becomes one method, its enabled rules are spread over nested classes of
 * rules-per-class rules each, and every CompiledRulesBase method calls the rulesets of its kind:
 * those directly under aggregation first, then those of the request's stage (the named stage, else
 * the default stage of its two-phase status). A ruleset's kind comes from its type and reqOrResp:
 * request, switch and switch2Phase* rulesets in applyRequestRules; cacheKeyRules and
 * cacheRetrievalRules in applyCacheRequestRules; cacheStorageRules in applyCacheResponseRules;
 * Response Option rulesets per option, dupRemoval and sortComparator in applyResponseRules;
 * Response Message, internalSort and internalFilter rulesets in applyResponseMessageRules;
 * aggregation rulesets per supplier response in applyAggregationResponseRules; error rulesets in
 * applyErrorResponseRules; sortComparator, dupRemoval and internalSort rulesets by name in
 * applyCompRule and applyInternalCompRule.
 * <p>
 * A ruleFunction calls the library rule (library="true") of its name, which runs only there. Each
 * rule gives its objects their rules-debug entry while RulesDebugCentral debugs the service.
 * The xmlNodeAssignments of an action part to the same other blockXpath write in one new block.
 */
public class AggregationRules2Java extends AbstractTranslet
{
	/**
	 * The adapter that transform builds over the input; template methods get it as their document
	 * argument.
	 */
	public DOM _dom;

	/**
	 * Parameter values bound in topLevel and read through string(), which turns null into "". name
	 * gives the class name, userType and userId the package, and aggregation selects the service
	 * element and labels the rules-debug calls.
	 */
	public Object name;
	public Object aggregation;
	public Object userId;
	public Object userType;

	/**
	 * XSLTC gives these names the types 14 upwards in array order, the numbers the filters
	 * AggregationRules2Java$0 .. $52 test: default 14, phase 15, name 17, enabled 18, type 21,
	 * blockXpath 25, objectRef 34 and iterator 48. Reordering the names breaks the filters.
	 */
	protected static String[] _sNamesArray = {
		"default", "phase", "stage", "name", "enabled", "ruleset", "reqOrResp", "type",
		"aggregation", "rule", "relativeXpath", "blockXpath", "xpathExp", "conditionPart", "modifier",
		"comparisonExp", "logicalExp", "operator", "mathExp", "objectMethodCall", "objectRef",
		"methodName", "objectMethodCallParam", "class", "constant", "value", "xmlNodeValue",
		"xmlNodeCount", "xmlNodeAssignment", "actionPart", "elsePart", "exit", "parameter", "Message",
		"iterator", "xsdOffset", "xmlBlock", "xmlValue", "ResponseTemplate", "responseTemplate",
		"OptionXpath", "optionXpath", "sourceId", "insertXpath", "replace", "deleteNode", "copyNode",
		"copyChildNodes", "ruleMathExpType", "minus", "objectVariable", "ruleFunction", "comment",
		"description", "ifNotExists", "ifMultiple", "library", };
	/**
	 * Namespace URIs, kept parallel to _sNamesArray; each entry is null, so every name is matched
	 * without a namespace.
	 */
	protected static String[] _sUrisArray = {
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null, null, };
	protected static int[] _sTypesArray = {
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE,
		DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ELEMENT_NODE, DTM.ELEMENT_NODE,
		DTM.ELEMENT_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, DTM.ATTRIBUTE_NODE, };
	/**
	 * Empty because no name in the arrays above carries a namespace prefix.
	 */
	protected static String[] _sNamespaceArray = {
		};

	// the types of the names above (14 + index)
	private static final int DEFAULT = 14, PHASE = 15, STAGE = 16, NAME = 17, ENABLED = 18,
		RULESET = 19, REQ_OR_RESP = 20, TYPE = 21, AGGREGATION = 22, RULE = 23, RELATIVE_XPATH = 24,
		BLOCK_XPATH = 25, XPATH_EXP = 26, CONDITION_PART = 27, MODIFIER = 28, COMPARISON_EXP = 29,
		LOGICAL_EXP = 30, OPERATOR = 31, MATH_EXP = 32, OBJECT_METHOD_CALL = 33, OBJECT_REF = 34,
		METHOD_NAME = 35, OBJECT_METHOD_CALL_PARAM = 36, CLASS = 37, CONSTANT = 38, VALUE = 39,
		XML_NODE_VALUE = 40, XML_NODE_COUNT = 41, XML_NODE_ASSIGNMENT = 42, ACTION_PART = 43,
		ELSE_PART = 44, EXIT = 45, PARAMETER = 46, MESSAGE = 47, ITERATOR = 48, XSD_OFFSET = 49,
		XML_BLOCK = 50, XML_VALUE = 51, RESPONSE_TEMPLATE = 52, RESPONSE_TEMPLATE_LC = 53,
		OPTION_XPATH = 54, OPTION_XPATH_LC = 55, SOURCE_ID = 56, INSERT_XPATH = 57, REPLACE = 58,
		DELETE_NODE = 59, COPY_NODE = 60, COPY_CHILD_NODES = 61, RULE_MATH_EXP_TYPE = 62, MINUS = 63,
		OBJECT_VARIABLE = 64, RULE_FUNCTION = 65, COMMENT = 66, DESCRIPTION = 67, IF_NOT_EXISTS = 68,
		IF_MULTIPLE = 69, LIBRARY = 70;

	// kinds of ruleset, from @type and @reqOrResp
	private static final int REQUEST = 0, SWITCH = 1, SWITCH_COMMIT = 2, SWITCH_ROLLBACK = 3,
		CACHE_REQUEST = 4, CACHE_RESPONSE = 5, OPTION = 6, DUP_REMOVAL = 7, SORT = 8, MESSAGE_RULES = 9,
		INTERNAL_SORT = 10, INTERNAL_FILTER = 11, AGGREGATE = 12, ERROR = 13;

	// the CompiledRulesBase methods, as callers of rulesets
	private static final int M_REQUEST = 0, M_CACHE_REQUEST = 1, M_CACHE_RESPONSE = 2,
		M_RESPONSE = 3, M_RESPONSE_MESSAGE = 4, M_AGGREGATION = 5, M_ERROR = 6, M_COMPARE = 7,
		M_INTERNAL_COMPARE = 8, M_INTERNAL = 9;

	/** Rules per nested class of a ruleset (the variable rules-per-class). */
	private static final int RULES_PER_CLASS = 50;

	// template parameters of the ruleset and rule being written
	private int _service;
	/**
	 * Node number of the ruleset being written, set by rulesetMethods. hasBlocks, parameter,
	 * context, function and template$rule all read it, so it must stay on the current ruleset
	 * until that ruleset's rule classes are done. _service, just above, is the aggregation node
	 * that message and function search under.
	 */
	private int _ruleset;
	/**
	 * The kind of _ruleset, as kind() works it out. It decides the parameter list, the argument
	 * list, the default object and whether blocks are used.
	 */
	private int _kind;
	/**
	 * While template$rule writes a rule that has a relativeXpath, a one-text fragment holding
	 * blockXpath/relativeXpath; null otherwise. Because it is non-null, nodeValue can write
	 * relativeIndex and context can pick "relative, ", so it is cleared after each rule.
	 */
	private DOM _parentBlockXpath;
	// the library rules the ruleFunctions of the class being written call, and whether an exit returns
	private java.util.Vector _functions = new java.util.Vector();
	/**
	 * actions writes the exit "return false;" only while this is true. functions clears it around
	 * library-rule bodies, so an exit="true" part inside a library rule writes no return there.
	 */
	private boolean _exits = true;
	// the new block the xmlNodeAssignment being written writes in
	private String _newBlock;

	/**
	 * Registers the name, URI and type arrays with AbstractTranslet so the DOM adapter can map the
	 * input's names onto the type numbers 14 and up. The output is set to unheaded text/plain
	 * because the result is Java source, not XML.
	 */
	public AggregationRules2Java()
	{
		super.namesArray = _sNamesArray;
		super.urisArray = _sUrisArray;
		super.typesArray = _sTypesArray;
		super.namespaceArray = _sNamespaceArray;
		super.transletVersion = 101;
		super._method = "text";
		super._omitHeader = true;
		super._doctypeSystem = null;
		super._doctypePublic = null;
		super._mediaType = "text/plain";
	}

	/**
	 * The stylesheet declares no xsl:key, so there is nothing to index.
	 */
	public void buildKeys(DOM document, DTMAxisIterator iterator, SerializationHandler handler, int current)
		throws TransletException
	{
	}

	/**
	 * addParameter with its default flag keeps any value the caller has already set for the
	 * transform; otherwise the parameter becomes "".
	 */
	public void topLevel(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws TransletException
	{
		name = addParameter("name", "", true);
		aggregation = addParameter("aggregation", "", true);
		userId = addParameter("userId", "", true);
		userType = addParameter("userType", "", true);
	}

	/**
	 * The order matters. The adapter has to exist before the parameters are bound, and the output
	 * settings have to reach the handler before startDocument.
	 */
	public void transform(DOM document, DTMAxisIterator iterator, SerializationHandler handler)
		throws TransletException
	{
		// Wraps the input so its names are seen under this translet's type numbers; every typed
		// iterator and every constant comparison below depends on that mapping.
		_dom = makeDOMAdapter(document);
		// Copies the text method and the omitted header onto the handler, so no XML declaration
		// appears before the package line.
		transferOutputSettings(handler);
		buildKeys(_dom, iterator, handler, 0);
		topLevel(_dom, iterator, handler);
		try
		{
			handler.startDocument();
			int root;
			// Each node the iterator yields gets a full class written through template$dot$0, so
			// several roots give several classes in one output.
			while ((root = iterator.next()) >= 0)
			{
				template$dot$0(_dom, handler, root);
			}
			handler.endDocument();
		}
		catch (SAXException e)
		{
			throw new TransletException(e);
		}
	}

	/**
	 * Only the first handler is used; the others get nothing.
	 */
	public void transform(DOM document, SerializationHandler[] handlers) throws TransletException
	{
		transform(document, handlers[0]);
	}

	/**
	 * The root: the aggregation named $aggregation, else the file's first aggregation.
	 */
	public void template$dot$0(DOM document, SerializationHandler handler, int current) throws SAXException
	{
		// //aggregation[$aggregation = @name]
		int service = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.DESCENDANT, AGGREGATION),
			new AggregationRules2Java$34(), current, this).setStartNode(current).next();
		// When no aggregation's @name equals $aggregation (for example when $aggregation is ""),
		// the first aggregation descendant is used. A file whose only service is <aggregation
		// name="Avail"> therefore yields Avail.
		if (service < 0)
		{
			service = document.getTypedAxisIterator(Axis.DESCENDANT, AGGREGATION).setStartNode(current).next();
		}
		// With no aggregation element at all there is nothing to write, so generation fails with a
		// message that names the requested service.
		if (service < 0)
		{
			throw new SAXException("No aggregation " + string(aggregation) + " in the service file");
		}
		template$aggregation(document, handler, service);
	}

	/**
	 * The service: package, class, its settings, the CompiledRulesBase methods, the rulesets and
	 * the value conversions the rules use.
	 */
	public void template$aggregation(DOM document, SerializationHandler handler, int service) throws SAXException
	{
		// Kept for function and message, which search the whole service for library rules and
		// Message descriptions.
		_service = service;
		// For example, the name parameter "HotelAvail" gives the class HotelAvailAggregationRules.
		String className = string(name) + "AggregationRules";
		// For example, userType "agent" and userId "42" give the package
		// com.melsania.rules.agent.C42, whose folder and class name must agree for the output to
		// compile.
		out(handler, "package com.melsania.rules." + string(userType) + ".C" + string(userId) + ";\n\n");
		out(handler, "import com.melsania.connection.exception.RulesException;\n"
			+ "import com.melsania.debug.RulesDebugCentral;\n"
			+ "import com.melsania.debug.RulesDebugRule;\n"
			+ "import com.melsania.messaging.ErrorWrapper;\n"
			+ "import com.melsania.messaging.FilterWrapper;\n"
			+ "import com.melsania.messaging.InternalWrapper;\n"
			+ "import com.melsania.messaging.MessageWrapper;\n"
			+ "import com.melsania.messaging.ResponseMessageWrapper;\n"
			+ "import com.melsania.messaging.ResponseOptionWrapper;\n"
			+ "import com.melsania.messaging.xmlWrapper;\n"
			+ "import com.melsania.rules.CompiledRulesBase;\n"
			+ "import com.melsania.rules.IgnoreErrorException;\n"
			+ "import com.melsania.rules.InternalComparator;\n"
			+ "import com.melsania.rules.ResponseComparator;\n\n"
			+ "import java.util.ArrayList;\n"
			+ "import java.util.Collections;\n"
			+ "import java.util.Vector;\n\n"
			+ "import org.apache.log4j.Logger;\n"
			+ "import org.w3c.dom.Document;\n"
			+ "import org.w3c.dom.Element;\n"
			+ "import org.w3c.dom.Node;\n"
			+ "import org.w3c.dom.NodeList;\n\n");
		out(handler, "/**\n * Aggregation rules of " + comment(string(userType)) + " " + comment(string(userId))
			+ "'s service \"" + comment(string(aggregation)) + "\", written by AggregationRules2Java.\n */\n");
		out(handler, "public class " + className + " implements CompiledRulesBase {\n\n");
		out(handler, "\tprivate static final Logger cat = Logger.getLogger(" + className + ".class);\n\n");
		// The members are written in this fixed order. Each writer builds its own iterators from
		// the service node, so none depends on the position an earlier one left behind.
		passThru(document, handler, service);
		stringValues(document, handler, service);
		stageOf(document, handler, service);
		applyMethods(document, handler, service);
		// every enabled ruleset, those of the service and those of its stages
		rulesetMethods(document, handler, rulesets(document, service, new AggregationRules2Java$10()));
		// Each stage's enabled rulesets get methods too. Methods are named ruleset<node number>,
		// so rulesets in different stages never clash with the service's own.
		DTMAxisIterator stages = document.getTypedAxisIterator(Axis.CHILD, STAGE).setStartNode(service);
		CurrentNodeListFilter staged = new AggregationRules2Java$11();
		int stage;
		while ((stage = stages.next()) >= 0)
		{
			rulesetMethods(document, handler, rulesets(document, stage, staged));
		}
		// The helper methods go last, just before the closing brace, so every generated call to
		// them has a target.
		conversions(handler);
		out(handler, "}\n");
	}

	/**
	 * isPassThru(): true when no aggregation ruleset builds the client response from the supplier
	 * responses, which are then passed on as they are.
	 */
	private void passThru(DOM document, SerializationHandler handler, int service) throws SAXException
	{
		// Scans the service's rulesets and then every stage's. An aggregation ruleset in any stage
		// makes isPassThru false, even for requests that will never select that stage.
		boolean aggregates = hasKind(document, rulesets(document, service, new AggregationRules2Java$8()), AGGREGATE);
		DTMAxisIterator stages = document.getTypedAxisIterator(Axis.CHILD, STAGE).setStartNode(service);
		CurrentNodeListFilter staged = new AggregationRules2Java$9();
		int stage;
		while ((stage = stages.next()) >= 0)
		{
			aggregates |= hasKind(document, rulesets(document, stage, staged), AGGREGATE);
		}
		// For example, a service with no aggregation ruleset anywhere writes "return true;".
		out(handler, "\tpublic boolean isPassThru() {\n\t\treturn " + !aggregates + ";\n\t}\n\n");
	}

	/**
	 * getStringValue(name): the response template (URL-encoded) and the option settings
	 * ResponseAggregator reads.
	 */
	private void stringValues(DOM document, SerializationHandler handler, int service) throws SAXException
	{
		// Either spelling of the template element is accepted, and ResponseTemplate is preferred;
		// an OptionXpath or optionXpath is looked for only inside it.
		int template = first(document, service, RESPONSE_TEMPLATE, RESPONSE_TEMPLATE_LC);
		int options = template < 0 ? -1 : first(document, template, OPTION_XPATH, OPTION_XPATH_LC);
		String optionXpath = options < 0 ? "" : attr(document, options, XPATH_EXP);
		String text = "";
		if (template >= 0)
		{
			// Skips leading OptionXpath children to find the template body. In
			// <ResponseTemplate><OptionXpath xpathExp="x"/><Hotels/></ResponseTemplate> the body
			// is <Hotels/>; with no other element child, the template's trimmed text is used
			// instead.
			int copy = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(template).next();
			while (copy >= 0 && (document.getExpandedTypeID(copy) == OPTION_XPATH || document.getExpandedTypeID(copy) == OPTION_XPATH_LC))
			{
				copy = document.getTypedAxisIterator(Axis.FOLLOWINGSIBLING, DTM.ELEMENT_NODE).setStartNode(copy).next();
			}
			// the template is the element it holds (copy-of), else its text
			text = copy >= 0 ? serialise(document, copy) : text(document, template).trim();
		}
		out(handler, "\tpublic String getStringValue(String name) {\n");
		// The template is returned URL-encoded in UTF-8, so <Hotels/> comes back as
		// %3CHotels%2F%3E.
		out(handler, "\t\tif (name.equals(\"responseTemplate\")) return " + literal(encode(text)) + ";\n");
		// Returned as the string "true" or "false", not as a boolean, because getStringValue
		// returns text.
		out(handler, "\t\tif (name.equals(\"hasResponseOptions\")) return \"" + (optionXpath.length() > 0) + "\";\n");
		out(handler, "\t\tif (name.equals(\"optionXpath\")) return " + literal(optionXpath) + ";\n");
		// setting() takes the OptionXpath's attribute first and then the template's; attr returns
		// "" for a missing node or attribute, so with neither the literal is "".
		out(handler, "\t\tif (name.equals(\"sourceId\")) return " + literal(setting(document, options, template, SOURCE_ID)) + ";\n");
		out(handler, "\t\tif (name.equals(\"insertXpath\")) return " + literal(setting(document, options, template, INSERT_XPATH)) + ";\n");
		// Any other name gets null back.
		out(handler, "\t\treturn null;\n\t}\n\n");
	}

	/**
	 * stage(reqWrapper): the stage whose rulesets run, by node number: the request's named stage,
	 * else the default stage of its two-phase status; -1 for none.
	 */
	private void stageOf(DOM document, SerializationHandler handler, int service) throws SAXException
	{
		// The generated stage() compares names against constants fixed now. Its stage numbers are
		// node numbers of this input, and calls() uses the same numbers as its case labels.
		out(handler, "\t/**\n\t * The stage whose rules apply: the request's named stage, else the default stage of its two-phase\n"
			+ "\t * status; -1 for none.\n\t */\n");
		out(handler, "\tprivate static int stage(MessageWrapper reqWrapper) {\n");
		// A null request has no stage, so only the service-level rulesets run.
		out(handler, "\t\tif (reqWrapper == null) return -1;\n");
		out(handler, "\t\tString name = reqWrapper.getStage();\n");
		out(handler, "\t\tif (name == null) {\n");
		// stage[@default='true' and @phase='commit'], stage[@default='true' and @phase='rollback']
		out(handler, "\t\t\tif (reqWrapper.get2PhaseStatus() == MessageWrapper.TWO_PHASE_COMMIT) return "
			+ defaultStage(document, service, new AggregationRules2Java$6(), null) + ";\n");
		// defaultStage gives -1 when no stage matches, which becomes "return -1" in the generated
		// code and selects no case.
		out(handler, "\t\t\tif (reqWrapper.get2PhaseStatus() == MessageWrapper.TWO_PHASE_ROLLBACK) return "
			+ defaultStage(document, service, new AggregationRules2Java$7(), null) + ";\n");
		// stage[@default='true' and string-length(@phase)=0], else the default stage of phase first
		out(handler, "\t\t\treturn " + defaultStage(document, service, new AggregationRules2Java$5(), "first") + ";\n");
		// When the request does name a stage, the if-chain below returns the node of the first
		// stage with that @name, in document order.
		out(handler, "\t\t}\n");
		DTMAxisIterator stages = document.getTypedAxisIterator(Axis.CHILD, STAGE).setStartNode(service);
		int stage;
		while ((stage = stages.next()) >= 0)
		{
			out(handler, "\t\tif (name.equals(" + literal(attr(document, stage, NAME)) + ")) return " + stage + ";\n");
		}
		// An unknown stage name gives -1, which no case of the generated switch handles, so only
		// the service-level rulesets run.
		out(handler, "\t\treturn -1;\n\t}\n\n");
	}

	private int defaultStage(DOM document, int service, CurrentNodeListFilter phase, String otherwise)
	{
		int stage = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, STAGE), phase, service, this)
			.setStartNode(service).next();
		if (stage < 0 && otherwise != null)
		{
			// stage[@default='true'][@phase=$otherwise]
			DTMAxisIterator stages = document.getTypedAxisIterator(Axis.CHILD, STAGE).setStartNode(service);
			// Running out of stages leaves stage at -1, the iterator's end value; the break keeps
			// the match.
			while ((stage = stages.next()) >= 0)
			{
				if (attr(document, stage, DEFAULT).equals("true") && attr(document, stage, PHASE).equals(otherwise))
				{
					break;
				}
			}
		}
		return stage;
	}

	/**
	 * The CompiledRulesBase methods, each calling the rulesets of its kinds.
	 */
	private void applyMethods(DOM document, SerializationHandler handler, int service) throws SAXException
	{
		// The one-argument form has no response to pass, so it delegates with null.
		out(handler, "\tpublic boolean applyRequestRules(MessageWrapper reqWrapper) throws RulesException, IgnoreErrorException {\n"
			+ "\t\treturn applyRequestRules(reqWrapper, null);\n\t}\n\n");
		// phase is declared here because only the request method's calls guard switch rulesets
		// with it; call() writes those guards only for M_REQUEST.
		out(handler, "\tpublic boolean applyRequestRules(MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n\t\t\tint phase = reqWrapper.get2PhaseStatus();\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Request Rules\");\n");
		// The first filter selects the service's enabled rulesets and the second those inside a
		// stage.
		calls(document, handler, service, M_REQUEST, new AggregationRules2Java$12(), new AggregationRules2Java$13());
		// Every failure inside the rules goes to failed(). RulesException and IgnoreErrorException
		// are rethrown to the caller; anything else is logged and the method returns false.
		out(handler, "\t\t\treturn true;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"request rules\", e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		// respMsgWrapper is declared as a null local so this method's ruleset calls take the same
		// two arguments as in the other methods.
		out(handler, "\tpublic boolean applyCacheRequestRules(MessageWrapper reqWrapper) throws RulesException, IgnoreErrorException {\n"
			+ "\t\tResponseMessageWrapper respMsgWrapper = null;\n\t\ttry {\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Cache Request Rules\");\n");
		calls(document, handler, service, M_CACHE_REQUEST, new AggregationRules2Java$14(), new AggregationRules2Java$15());
		out(handler, "\t\t\treturn true;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"cache request rules\", e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		out(handler, "\tpublic boolean applyCacheResponseRules(MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Cache Response Rules\");\n");
		calls(document, handler, service, M_CACHE_RESPONSE, new AggregationRules2Java$16(), new AggregationRules2Java$17());
		out(handler, "\t\t\treturn true;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"cache response rules\", e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		out(handler, "\tpublic Vector applyResponseRules(MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper, Vector options) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Response Option Rules\");\n");
		calls(document, handler, service, M_RESPONSE, new AggregationRules2Java$18(), new AggregationRules2Java$19());
		// Returns the option vector as retained() and removeDuplicates() left it, or null after a
		// logged failure.
		out(handler, "\t\t\treturn options;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"response option rules\", e);\n\t\t\treturn null;\n\t\t}\n\t}\n\n");

		out(handler, "\tpublic boolean applyResponseMessageRules(MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Response Message Rules\");\n");
		// The message rulesets run first, then the internalSort and internalFilter rulesets,
		// inside the same try, so a failure in the first group skips the second.
		calls(document, handler, service, M_RESPONSE_MESSAGE, new AggregationRules2Java$20(), new AggregationRules2Java$21());
		calls(document, handler, service, M_INTERNAL, new AggregationRules2Java$50(), new AggregationRules2Java$51());
		out(handler, "\t\t\treturn true;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"response message rules\", e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		out(handler, "\tpublic boolean applyAggregationResponseRules(MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper, Vector resultSet) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Aggregation Rules\");\n");
		calls(document, handler, service, M_AGGREGATION, new AggregationRules2Java$22(), new AggregationRules2Java$23());
		out(handler, "\t\t\treturn true;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"aggregation rules\", e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		out(handler, "\tpublic boolean applyErrorResponseRules(MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper, ErrorWrapper errWrapper) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n\t\t\tdebugContext(reqWrapper, respMsgWrapper, \"Error Rules\");\n");
		calls(document, handler, service, M_ERROR, new AggregationRules2Java$24(), new AggregationRules2Java$25());
		out(handler, "\t\t\treturn true;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"error response rules\", e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		// In the generated applyCompRule, the if-chain written by named() returns true at the
		// first ruleset whose name matches; an unmatched name falls through to false.
		out(handler, "\t/**\n\t * Runs the comparison ruleset of that name on the two options at the end of arglist, after the\n"
			+ "\t * request and response when it holds them; false for an unknown name.\n\t */\n");
		out(handler, "\tpublic boolean applyCompRule(String name, Object[] arglist) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n");
		// Only sortComparator and dupRemoval rulesets are matched here; compare() leaves out every
		// other kind.
		named(document, handler, service, M_COMPARE, new AggregationRules2Java$26(), new AggregationRules2Java$27());
		out(handler, "\t\t\treturn false;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"comparison rules \" + name, e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");

		out(handler, "\tpublic boolean applyInternalCompRule(String name, Object[] arglist) throws RulesException, IgnoreErrorException {\n"
			+ "\t\ttry {\n");
		// Only internalSort rulesets are matched here, and they are called with InternalWrapper
		// operands.
		named(document, handler, service, M_INTERNAL_COMPARE, new AggregationRules2Java$28(), new AggregationRules2Java$29());
		out(handler, "\t\t\treturn false;\n\t\t} catch (Exception e) {\n\t\t\tfailed(\"internal comparison rules \" + name, e);\n\t\t\treturn false;\n\t\t}\n\t}\n\n");
	}

	/**
	 * The calls of one method: the service's rulesets, then those of the request's stage.
	 */
	private void calls(DOM document, SerializationHandler handler, int service, int method,
		CurrentNodeListFilter enabled, CurrentNodeListFilter stagedEnabled) throws SAXException
	{
		// Service-level calls run on every request. Stage calls are collected into case blocks of
		// a switch on stage(reqWrapper), and a stage with no call of this method gets no case. For
		// example, stage node 57 named commit with one request ruleset writes "case 57: // stage
		// commit", the call and "break;".
		out(handler, call(document, rulesets(document, service, enabled), method, "\t\t\t"));
		StringBuffer cases = new StringBuffer();
		DTMAxisIterator stages = document.getTypedAxisIterator(Axis.CHILD, STAGE).setStartNode(service);
		int stage;
		while ((stage = stages.next()) >= 0)
		{
			// Stage calls are indented one level deeper so they sit inside their case.
			String calls = call(document, rulesets(document, stage, stagedEnabled), method, "\t\t\t\t");
			if (calls.length() > 0)
			{
				cases.append("\t\t\tcase " + stage + ": // stage " + comment(attr(document, stage, NAME)) + "\n");
				cases.append(calls).append("\t\t\t\tbreak;\n");
			}
		}
		if (cases.length() > 0)
		{
			// The switch is written only when some stage has calls, so a service without stages
			// gets no reference to stage().
			out(handler, "\t\t\tswitch (stage(reqWrapper)) {\n" + cases + "\t\t\t}\n");
		}
	}

	/**
	 * Builds the call lines one method writes for the given rulesets. A ruleset whose kind this
	 * method does not run gets no text and is skipped, so each method calls only its own kinds.
	 * For example, M_REQUEST with a REQUEST ruleset at node 123 writes "ruleset123(reqWrapper,
	 * respMsgWrapper);".
	 */
	private String call(DOM document, DTMAxisIterator rulesets, int method, String indent)
	{
		StringBuffer calls = new StringBuffer();
		int ruleset;
		while ((ruleset = rulesets.next()) >= 0)
		{
			int kind = kind(document, ruleset);
			// The name matches the one rulesetMethods gives the ruleset's method, since both use
			// the node number.
			String m = "ruleset" + ruleset;
			String rulesetName = literal(attr(document, ruleset, NAME));
			String blockXpath = literal(attr(document, ruleset, BLOCK_XPATH));
			String text = null;
			switch (method)
			{
			case M_REQUEST:
				if (kind == REQUEST)
					text = m + "(reqWrapper, respMsgWrapper);";
				else if (kind == SWITCH)
					text = "if (phase != MessageWrapper.TWO_PHASE_COMMIT && phase != MessageWrapper.TWO_PHASE_ROLLBACK) " + m + "(reqWrapper, respMsgWrapper);";
				else if (kind == SWITCH_COMMIT)
					text = "if (phase == MessageWrapper.TWO_PHASE_COMMIT) " + m + "(reqWrapper, respMsgWrapper);";
				else if (kind == SWITCH_ROLLBACK)
					text = "if (phase == MessageWrapper.TWO_PHASE_ROLLBACK) " + m + "(reqWrapper, respMsgWrapper);";
				break;
			case M_CACHE_REQUEST:
				if (kind == CACHE_REQUEST)
					text = m + "(reqWrapper, respMsgWrapper);";
				break;
			case M_CACHE_RESPONSE:
				if (kind == CACHE_RESPONSE)
					text = m + "(reqWrapper, respMsgWrapper);";
				break;
			// An option ruleset runs on every option first, and only afterwards does retained()
			// drop the options it did not keep. dupRemoval rulesets are reached through
			// removeDuplicates, which calls applyCompRule by ruleset name, and sortComparator
			// rulesets are handed by name to ResponseComparator.
			case M_RESPONSE:
				if (kind == OPTION)
					text = "for (int i = 0; i < options.size(); i++) " + m + "(reqWrapper, respMsgWrapper, (ResponseOptionWrapper) options.elementAt(i));\n"
						+ indent + "options = retained(options);";
				else if (kind == DUP_REMOVAL)
					text = "options = removeDuplicates(options, " + rulesetName + ", reqWrapper, respMsgWrapper);";
				else if (kind == SORT)
					text = "Collections.sort(options, new ResponseComparator(" + rulesetName + ", new Object[] {reqWrapper, respMsgWrapper}, this));";
				break;
			case M_RESPONSE_MESSAGE:
				if (kind == MESSAGE_RULES)
					text = m + "(reqWrapper, respMsgWrapper);";
				break;
			// Internal rulesets work on the node list at the ruleset's own blockXpath. A sort
			// reorders those nodes through sortNodes; a filter runs once per node and deletes each
			// node whose FilterWrapper was not retained.
			case M_INTERNAL:
				if (kind == INTERNAL_SORT)
					text = "sortNodes(respMsgWrapper, " + blockXpath + ", " + rulesetName + ", reqWrapper);";
				else if (kind == INTERNAL_FILTER)
					text = "{\n" + indent + "\tNodeList nodes = respMsgWrapper.getNodeList(" + blockXpath + ");\n"
						+ indent + "\tfor (int i = 0; i < nodes.getLength(); i++) {\n"
						+ indent + "\t\tFilterWrapper filterWrapper = new FilterWrapper(nodes.item(i));\n"
						+ indent + "\t\t" + m + "(reqWrapper, respMsgWrapper, filterWrapper);\n"
						+ indent + "\t\tif (!filterWrapper.getRetainValue()) respMsgWrapper.deleteNode(nodes.item(i));\n"
						+ indent + "\t}\n" + indent + "}";
				break;
			case M_AGGREGATION:
				// An aggregation ruleset runs once for each supplier response in resultSet, which
				// is handed in as supRespWrapper.
				if (kind == AGGREGATE)
					text = "for (int i = 0; i < resultSet.size(); i++) " + m + "(reqWrapper, respMsgWrapper, (ResponseMessageWrapper) resultSet.elementAt(i));";
				break;
			case M_ERROR:
				if (kind == ERROR)
					text = m + "(reqWrapper, respMsgWrapper, errWrapper);";
				break;
			}
			// Each emitted call is preceded by a comment holding the ruleset's description, made
			// safe for a comment.
			if (text != null)
			{
				calls.append(indent + "// ruleset " + comment(attr(document, ruleset, DESCRIPTION)) + "\n");
				calls.append(indent + text + "\n");
			}
		}
		return calls.toString();
	}

	/**
	 * The comparison methods: the ruleset named by the caller, wherever it is.
	 */
	private void named(DOM document, SerializationHandler handler, int service, int method,
		CurrentNodeListFilter enabled, CurrentNodeListFilter stagedEnabled) throws SAXException
	{
		// The service's rulesets come first and then every stage's, whichever stage the request
		// selects. When two rulesets share a name, the first one written wins in the generated
		// if-chain.
		compare(document, handler, rulesets(document, service, enabled), method);
		DTMAxisIterator stages = document.getTypedAxisIterator(Axis.CHILD, STAGE).setStartNode(service);
		int stage;
		while ((stage = stages.next()) >= 0)
		{
			compare(document, handler, rulesets(document, stage, stagedEnabled), method);
		}
	}

	private void compare(DOM document, SerializationHandler handler, DTMAxisIterator rulesets, int method) throws SAXException
	{
		int ruleset;
		while ((ruleset = rulesets.next()) >= 0)
		{
			int kind = kind(document, ruleset);
			String wrapper = null;
			// dupRemoval and sortComparator rulesets take ResponseOptionWrapper operands;
			// internalSort rulesets take InternalWrapper operands.
			if (method == M_COMPARE && (kind == SORT || kind == DUP_REMOVAL))
			{
				wrapper = "ResponseOptionWrapper";
			}
			else if (method == M_INTERNAL_COMPARE && kind == INTERNAL_SORT)
			{
				wrapper = "InternalWrapper";
			}
			if (wrapper != null)
			{
				out(handler, "\t\t\tif (name.equals(" + literal(attr(document, ruleset, NAME)) + ")) {\n");
				// The two operands are always the last two entries of arglist. request() and
				// response() read the first entries only when the list is long enough.
				// removeDuplicates passes {reqWrapper, respMsgWrapper, option1, option2}, so both
				// are found; a plain two-entry list gives null for both.
				out(handler, "\t\t\t\truleset" + ruleset + "(request(arglist), response(arglist), (" + wrapper
					+ ") arglist[arglist.length - 2], (" + wrapper + ") arglist[arglist.length - 1]);\n");
				out(handler, "\t\t\t\treturn true;\n\t\t\t}\n");
			}
		}
	}

	/**
	 * One method per ruleset, calling its rules in nested classes of rules-per-class rules; a
	 * ruleset with a blockXpath runs them once per block of its message.
	 */
	private void rulesetMethods(DOM document, SerializationHandler handler, DTMAxisIterator rulesets) throws SAXException
	{
		int ruleset;
		while ((ruleset = rulesets.next()) >= 0)
		{
			// Shared state is set before anything that reads it, namely hasBlocks, parameters,
			// arguments and the rule classes.
			_ruleset = ruleset;
			_kind = kind(document, ruleset);
			boolean blocks = hasBlocks(document);
			String parameters = parameters();
			// Rule classes of a block ruleset also take the current block and its index, so
			// arguments and the run() parameters at the end of this loop grow together.
			String arguments = arguments() + (blocks ? ", block, blockIndex" : "");
			out(handler, "\t/**\n\t * Ruleset \"" + comment(attr(document, ruleset, DESCRIPTION)) + "\" ("
				+ comment(attr(document, ruleset, NAME)) + "): " + comment(attr(document, ruleset, TYPE)) + " rules"
				+ (has(document, ruleset, REQ_OR_RESP) ? " on the " + comment(attr(document, ruleset, REQ_OR_RESP)) : "") + ".\n\t */\n");
			out(handler, "\tprivate void ruleset" + ruleset + "(" + parameters + ") throws Exception {\n");
			out(handler, "\t\tdebugRuleset(reqWrapper, respMsgWrapper, " + literal(attr(document, ruleset, NAME)) + ");\n");
			String indent = "\t\t";
			// A rule class returning false means some rule exited. Without blocks the ruleset
			// method returns; with blocks, continue moves on to the next block, so the remaining
			// classes are skipped only for that block.
			String stop = "return;";
			if (blocks)
			{
				// The blocks come from the message of the ruleset's default object, for example
				// reqWrapper for a request ruleset.
				out(handler, "\t\tNodeList blocks = " + defaultObject() + ".getNodeList(" + literal(attr(document, ruleset, BLOCK_XPATH)) + ");\n");
				out(handler, "\t\tfor (int blockIndex = 0; blockIndex < blocks.getLength(); blockIndex++) {\n");
				out(handler, "\t\t\tNode block = blocks.item(blockIndex);\n");
				indent = "\t\t\t";
				stop = "continue;";
			}
			// rule[enabled][(position() - 1) mod $rules-per-class = 0]: the first rule of each class
			AggregationRules2Java$46 starts = new AggregationRules2Java$46();
			// Sets the group size the filter uses to pick the first rule of each group. For
			// example, 120 enabled rules give three starts, at positions 1, 51 and 101, and so the
			// three calls Rules<n>_1 to Rules<n>_3.
			starts.rules$dash$per$dash$class = RULES_PER_CLASS;
			DTMAxisIterator first = new CurrentNodeListIterator(rules(document, ruleset, new AggregationRules2Java$30()),
				starts, ruleset, this).setStartNode(ruleset);
			int rule;
			int part = 0;
			while ((rule = first.next()) >= 0)
			{
				part++;
				out(handler, indent + "if (!Rules" + ruleset + "_" + part + ".run(" + arguments + ")) " + stop + "\n");
			}
			if (blocks)
			{
				out(handler, "\t\t}\n");
			}
			out(handler, "\t}\n\n");
			// The nested classes are written after the ruleset method itself, with the block
			// parameters added when the ruleset loops over blocks.
			ruleClasses(document, handler, ruleset, parameters + (blocks ? ", Node block, int blockIndex" : ""));
		}
	}

	private void ruleClasses(DOM document, SerializationHandler handler, int ruleset, String parameters) throws SAXException
	{
		// Uses the same grouping as rulesetMethods, so the class numbers here match the run()
		// calls written there.
		AggregationRules2Java$47 starts = new AggregationRules2Java$47();
		starts.rules$dash$per$dash$class = RULES_PER_CLASS;
		DTMAxisIterator first = new CurrentNodeListIterator(rules(document, ruleset, new AggregationRules2Java$32()),
			starts, ruleset, this).setStartNode(ruleset);
		int part = 0;
		while (first.next() >= 0)
		{
			// rule[enabled][position() > $from-rule][position() <= $num-rules]
			AggregationRules2Java$48 from = new AggregationRules2Java$48();
			// Set before part is incremented. The first class takes the enabled rules after
			// position 0 and keeps the first 50 of them, the second takes those after position 50,
			// and so on.
			from.from$dash$rule = new Double(part * RULES_PER_CLASS);
			AggregationRules2Java$49 count = new AggregationRules2Java$49();
			count.num$dash$rules = new Double(RULES_PER_CLASS);
			DTMAxisIterator rules = new CurrentNodeListIterator(new CurrentNodeListIterator(
				rules(document, ruleset, new AggregationRules2Java$31()), from, ruleset, this), count, ruleset, this)
				.setStartNode(ruleset);
			part++;
			// The header shows the nominal range, so the last class of 120 rules still says "Rules
			// 101 to 150".
			out(handler, "\t/**\n\t * Rules " + ((part - 1) * RULES_PER_CLASS + 1) + " to " + (part * RULES_PER_CLASS) + " of ruleset \""
				+ comment(attr(document, ruleset, DESCRIPTION)) + "\"; false when a rule exits the ruleset.\n\t */\n");
			out(handler, "\tprivate static final class Rules" + ruleset + "_" + part + " {\n\n");
			out(handler, "\t\tstatic boolean run(" + parameters + ") throws Exception {\n");
			int rule;
			while ((rule = rules.next()) >= 0)
			{
				template$rule(document, handler, rule);
			}
			out(handler, "\t\t\treturn true;\n\t\t}\n");
			// Library rules called from this class's rules become static methods of this class,
			// after run(). Each class therefore gets its own copy of the functions it uses.
			functions(document, handler, parameters);
			out(handler, "\t}\n\n");
		}
	}

	/**
	 * A rule: its condition, its actions and else actions, over the nodes of its relativeXpath
	 * when it has one.
	 */
	public void template$rule(DOM document, SerializationHandler handler, int rule) throws SAXException
	{
		String indent = "\t\t\t";
		// Every rule writes its marker line first, library rules included.
		out(handler, indent + "// ### RULE =" + comment(attr(document, rule, NAME)) + "\n");
		// A library rule leaves only its marker in run(); its body is written as a function method
		// when some ruleFunction names it.
		if (attr(document, rule, LIBRARY).equals("true"))
		{
			// a library rule runs only where a ruleFunction calls it
			return;
		}
		int relative = document.getTypedAxisIterator(Axis.CHILD, RELATIVE_XPATH).setStartNode(rule).next();
		// relativeXpath/@xpathExp, else its text
		String relativeXpath = relative < 0 ? "" : has(document, relative, XPATH_EXP) ? attr(document, relative, XPATH_EXP) : text(document, relative).trim();
		// Cleared so no relative context carries over from the previous rule.
		_parentBlockXpath = null;
		if (relativeXpath.length() > 0)
		{
			// <xsl:variable name="parentBlockXpath"><xsl:value-of select="../@blockXpath"/>/<xsl:value-of select="relativeXpath/@xpathExp"/></xsl:variable>
			String blockXpath = attr(document, _ruleset, BLOCK_XPATH);
			// For example, ruleset blockXpath "Hotels/Hotel" and relativeXpath "Rooms/Room" give
			// "Hotels/Hotel/Rooms/Room". A value or assignment whose @blockXpath equals this text
			// is read relative to the current relative node.
			_parentBlockXpath = document.getResultTreeFrag(32, DOM.SIMPLE_RTF);
			SerializationHandler text = _parentBlockXpath.getOutputDomBuilder();
			text.startDocument();
			text.characters(blockXpath.length() > 0 ? blockXpath + "/" + relativeXpath : relativeXpath);
			text.endDocument();
			out(handler, indent + "{\n");
			// Relative nodes are searched under the current block when the ruleset loops over
			// blocks; otherwise they are searched over the whole message.
			out(handler, indent + "\tNodeList relatives = " + defaultObject() + ".getNodeList(" + (hasBlocks(document) ? "block, " : "")
				+ literal(relativeXpath) + ");\n");
			out(handler, indent + "\tfor (int relativeIndex = 0; relativeIndex < relatives.getLength(); relativeIndex++) {\n");
			out(handler, indent + "\t\tNode relative = relatives.item(relativeIndex);\n");
			indent = indent + "\t\t";
		}
		// Registers the rule for rules-debug and gives the rule's objects its entry before the
		// condition is evaluated.
		out(handler, indent + "debugRule(reqWrapper, respMsgWrapper, " + literal(attr(document, rule, NAME)) + ", new Object[] {" + arguments() + "});\n");
		int condition = document.getTypedAxisIterator(Axis.CHILD, CONDITION_PART).setStartNode(rule).next();
		int action = document.getTypedAxisIterator(Axis.CHILD, ACTION_PART).setStartNode(rule).next();
		int otherwise = document.getTypedAxisIterator(Axis.CHILD, ELSE_PART).setStartNode(rule).next();
		// A rule without a conditionPart always runs its actions.
		out(handler, indent + "if (" + (condition < 0 ? "true" : condition(document, condition)) + ") {\n");
		actions(document, handler, action, indent + "\t");
		if (otherwise >= 0)
		{
			out(handler, indent + "} else {\n");
			actions(document, handler, otherwise, indent + "\t");
		}
		out(handler, indent + "}\n");
		// Closes the relative loop and its enclosing block. The tab counts are fixed because both
		// were opened at the rule's base indent.
		if (_parentBlockXpath != null)
		{
			out(handler, "\t\t\t\t}\n\t\t\t}\n");
		}
		// Cleared again so functions, which this class writes after all of its rules, never sees a
		// relative context; library-rule bodies therefore never refer to relative.
		_parentBlockXpath = null;
	}

	/**
	 * The actions of an actionPart or elsePart, then a return when it exits the ruleset.
	 */
	private void actions(DOM document, SerializationHandler handler, int part, String indent) throws SAXException
	{
		// A missing part writes nothing, including no exit.
		if (part < 0)
		{
			return;
		}
		// Statements come out in the document order of the part's element children.
		DTMAxisIterator actions = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(part);
		// the new blocks this part has declared, by their group's first assignment
		java.util.Vector declared = new java.util.Vector();
		int action;
		while ((action = actions.next()) >= 0)
		{
			switch (document.getExpandedTypeID(action))
			{
			case OBJECT_METHOD_CALL:
				// the call two lines below its marker, as MelsaNiaCompiler.parseError expects
				String label = attr(document, action, NAME);
				// The marker's label is the call's @name, or its methodName when it has none.
				// Nothing but the argument-kinds line may be written between the marker and the
				// call.
				out(handler, indent + "// ### METHOD CALL=" + comment(label.length() > 0 ? label : attr(document, action, METHOD_NAME)) + "\n");
				String call = methodCall(document, action);
				// Shows the target and method, for example reqWrapper.getNodeValue, followed by
				// the kinds of up to two arguments.
				out(handler, indent + "// " + comment(call.substring(0, call.indexOf('('))) + "(" + argumentKinds(document, action) + ")\n");
				out(handler, indent + call + ";\n");
				break;
			case XML_NODE_ASSIGNMENT:
				// An assignment starts a new block only when it names its own blockXpath, does not
				// delete, and the rule or ruleset does not already supply that blockXpath as its
				// context. _newBlock is still null here, so context() judges by the filters alone.
				if (has(document, action, BLOCK_XPATH) && !has(document, action, DELETE_NODE)
					&& context(document, action, new AggregationRules2Java$37(), new AggregationRules2Java$52()).length() == 0)
				{
					// the first of the part's assignments to this other block that writes a new block declares
					// it, named after xmlNodeAssignment[@objectRef = $objRef][@blockXpath = $blockXp][1]; the
					// rest write in it
					AggregationRules2Java$0 group = new AggregationRules2Java$0();
					group.objRef = document.getTypedAxisIterator(Axis.ATTRIBUTE, OBJECT_REF).setStartNode(action);
					group.blockXp = document.getTypedAxisIterator(Axis.ATTRIBUTE, BLOCK_XPATH).setStartNode(action);
					// Assignments in this part with the same objectRef and blockXpath share the
					// first one's node number. For example, two reqWrapper assignments to one such
					// blockXpath, the first at node 812, write "Node newBlock812 =
					// newBlock(reqWrapper, ...)" once, and both then write through newBlock812.
					int first = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, XML_NODE_ASSIGNMENT), group, part, this)
						.setStartNode(part).next();
					// declared is local to the part, so an actionPart and its elsePart each
					// declare their own block.
					if (!declared.contains(new Integer(first)))
					{
						declared.add(new Integer(first));
						out(handler, indent + "Node newBlock" + first + " = newBlock(" + wrapper(document, action) + ", "
							+ literal(attr(document, action, BLOCK_XPATH)) + ");\n");
					}
					// With this set, context() returns the new block for this assignment, and
					// xpath() then uses the bare xpathExp relative to it; clearing it straight
					// after keeps it from reaching other assignments.
					_newBlock = "newBlock" + first + ", ";
				}
				out(handler, indent + assignment(document, action) + ";\n");
				_newBlock = null;
				break;
			// As an action, a ruleFunction is called for its effects and its boolean result is
			// dropped.
			case RULE_FUNCTION:
				out(handler, indent + function(document, action) + ";\n");
				break;
			case COMMENT:
				break;
			// An element that cannot act leaves a note in the output instead of failing the
			// generation.
			default:
				out(handler, indent + "// " + comment(document.getNodeName(action)) + " has no effect as an action\n");
				break;
			}
		}
		// "return false" makes run() report an exit, which stops the ruleset, or for a block
		// ruleset moves it to the next block.
		if (_exits && attr(document, part, EXIT).equals("true"))
		{
			out(handler, indent + "return false;\n");
		}
	}

	/**
	 * ruleFunction: a call of the library rule of its name (rule[@library='true'], in the ruleset
	 * else in the service), written as a method of the rule class; its value is the rule's condition.
	 */
	private String function(DOM document, int node) throws SAXException
	{
		String functionName = attr(document, node, NAME);
		int rule = -1;
		// Searches the ruleset's descendants first, then the whole service, which again covers
		// this ruleset and also every stage; the first library rule with that name in document
		// order wins. After the service has been searched, scope becomes -1 and the loop ends.
		for (int scope = _ruleset; rule < 0 && scope >= 0; scope = scope == _service ? -1 : _service)
		{
			DTMAxisIterator rules = document.getTypedAxisIterator(Axis.DESCENDANT, RULE).setStartNode(scope);
			// The loop stops at a rule with library="true" and the right name, or at -1 when none
			// is left.
			while ((rule = rules.next()) >= 0 && !(attr(document, rule, LIBRARY).equals("true") && attr(document, rule, NAME).equals(functionName)))
				;
		}
		// A call to a missing library rule fails the generation and names the calling rule.
		if (rule < 0)
		{
			throw new SAXException("No library rule " + functionName + " for the ruleFunction in rule " + ruleName(document, node));
		}
		// Each library rule is recorded once per class, so functions writes one method for it
		// however many rules call it.
		if (!_functions.contains(new Integer(rule)))
		{
			_functions.add(new Integer(rule));
		}
		// Passes the same objects as run() has, since functions declares its methods with run()'s
		// parameters.
		return "function" + rule + "(" + arguments() + (hasBlocks(document) ? ", block, blockIndex" : "") + ")";
	}

	/**
	 * The library rules the class's ruleFunctions call: true and the actions when the condition
	 * holds, else false and the else actions.
	 */
	private void functions(DOM document, SerializationHandler handler, String parameters) throws SAXException
	{
		// The size is read on every pass. A library rule that calls another one adds it to
		// _functions while its actions are written, and that rule then gets its method in the same
		// pass; the contains check stops a cycle from adding one twice.
		for (int i = 0; i < _functions.size(); i++)
		{
			int rule = ((Integer) _functions.elementAt(i)).intValue();
			int condition = document.getTypedAxisIterator(Axis.CHILD, CONDITION_PART).setStartNode(rule).next();
			out(handler, "\n\t\t/** Library rule " + comment(attr(document, rule, NAME)) + ". */\n");
			out(handler, "\t\tstatic boolean function" + rule + "(" + parameters + ") throws Exception {\n");
			out(handler, "\t\t\tif (" + (condition < 0 ? "true" : condition(document, condition)) + ") {\n");
			// Exit flags inside a library rule write no return, so the function always ends with
			// its own true or false.
			_exits = false;
			actions(document, handler, document.getTypedAxisIterator(Axis.CHILD, ACTION_PART).setStartNode(rule).next(), "\t\t\t\t");
			out(handler, "\t\t\t\treturn true;\n\t\t\t}\n");
			actions(document, handler, document.getTypedAxisIterator(Axis.CHILD, ELSE_PART).setStartNode(rule).next(), "\t\t\t");
			_exits = true;
			out(handler, "\t\t\treturn false;\n\t\t}\n");
		}
		// Emptied so the next class starts with no functions.
		_functions.clear();
	}

	/**
	 * A condition as a Java boolean expression.
	 */
	private String condition(DOM document, int node) throws SAXException
	{
		switch (document.getExpandedTypeID(node))
		{
		case CONDITION_PART:
			// A part with no expression child counts as true; modifier="not" negates whatever test
			// results.
			int part = expressionChild(document, node);
			String test = part < 0 ? "true" : condition(document, part);
			return attr(document, node, MODIFIER).equals("not") ? "!(" + test + ")" : test;
		case COMPARISON_EXP:
			// *[1] and *[2]
			int left = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new AggregationRules2Java$3(), node, this).setStartNode(node).next();
			int right = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new AggregationRules2Java$4(), node, this).setStartNode(node).next();
			// Both operands are required, because every operator below takes two.
			if (left < 0 || right < 0)
			{
				throw new SAXException("comparisonExp without two operands in rule " + ruleName(document, node));
			}
			// Comparisons go through the generated helpers. For example, operator lt with a
			// constant int 5 and an xmlNodeValue writes "(compare(5,
			// reqWrapper.getNodeValue(\"...\")) < 0)".
			String operands = expression(document, left) + ", " + expression(document, right);
			String operator = attr(document, node, OPERATOR);
			if (operator.equals("eq")) return "equal(" + operands + ")";
			if (operator.equals("neq")) return "!equal(" + operands + ")";
			if (operator.equals("lt")) return "(compare(" + operands + ") < 0)";
			if (operator.equals("lte")) return "(compare(" + operands + ") <= 0)";
			if (operator.equals("gt")) return "(compare(" + operands + ") > 0)";
			if (operator.equals("gte")) return "(compare(" + operands + ") >= 0)";
			if (operator.equals("cont")) return "contains(" + operands + ")";
			throw new SAXException("Unknown comparison operator '" + operator + "' in rule " + ruleName(document, node));
		case LOGICAL_EXP:
			// Any operator other than or and xor, including a missing one, joins with &&.
			String join = attr(document, node, OPERATOR);
			join = join.equals("or") ? " || " : join.equals("xor") ? " ^ " : " && ";
			// *[1], then the others joined by the operator
			int firstTerm = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new AggregationRules2Java$40(), node, this).setStartNode(node).next();
			// comment children are skipped, and no joiner goes before the first term written. For
			// example, or over a, b and c gives "(a || b || c)".
			StringBuffer terms = new StringBuffer("(");
			DTMAxisIterator children = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(node);
			int term;
			while ((term = children.next()) >= 0)
			{
				if (document.getExpandedTypeID(term) != COMMENT)
				{
					terms.append(term == firstTerm || terms.length() == 1 ? "" : join).append(condition(document, term));
				}
			}
			return terms.append(")").toString();
		default:
			// Any other element is taken as a value and turned into a boolean at run time by
			// bool().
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
			return constant(attr(document, node, TYPE), attr(document, node, VALUE), document, node);
		case XML_NODE_VALUE:
			return nodeValue(document, node);
		case XML_NODE_COUNT:
			// A count of the nodes at the xpath, from the same start node a value would use.
			return wrapper(document, node) + ".getNodeCount(" + context(document, node, new AggregationRules2Java$36(),
				new AggregationRules2Java$38()) + literal(xpath(document, node)) + ")";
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
			// An objectVariable stands for the object itself, for example reqWrapper.
			return wrapper(document, node);
		case RULE_FUNCTION:
			return function(document, node);
		default:
			// Unknown elements fail the generation instead of writing code that would not compile.
			throw new SAXException("Unknown rule element " + document.getNodeName(node) + " in rule " + ruleName(document, node));
		}
	}

	private String constant(String type, String value, DOM document, int node) throws SAXException
	{
		// Constants with no type are strings.
		if (type.length() == 0 || type.equals("string")) return literal(value);
		if (type.equals("null")) return "null";
		// Only "true", in any case and after trimming, gives true; anything else gives false.
		if (type.equals("boolean")) return String.valueOf(value.trim().equalsIgnoreCase("true"));
		// An empty value gives a space character. A single quote is escaped, and other characters
		// use literal()'s escape without its double quotes. For example, "ab" gives 'a' and a
		// newline gives '\n'.
		if (type.equals("char")) return value.length() == 0 ? "' '" : "'" + (value.charAt(0) == '\'' ? "\\'" : literal(value.substring(0, 1)).substring(1, literal(value.substring(0, 1)).length() - 1)) + "'";
		String number = value.trim();
		// Numeric types must parse as a number, so " 12x" fails with the rule's name while " 12 "
		// passes after trimming.
		if (number.length() == 0 || Double.isNaN(BasisLibrary.stringToReal(number)))
		{
			throw new SAXException("Constant '" + value + "' is not a " + type + " in rule " + ruleName(document, node));
		}
		// The suffix fixes the Java type. For example, 3.5 gives 3.5f as a float, 3.5d as a double
		// or any other type, and 7L as a long.
		if (type.equals("int")) return number;
		if (type.equals("long")) return number + "L";
		if (type.equals("float")) return number + "f";
		if (type.equals("short") || type.equals("byte")) return "((" + type + ") " + number + ")";
		return number + "d";
	}

	/**
	 * xmlNodeValue: the value at its xpath in its object's message, relative to the rule's or the
	 * ruleset's block when its blockXpath is theirs.
	 */
	private String nodeValue(DOM document, int node) throws SAXException
	{
		String type = attr(document, node, TYPE);
		// iteration values count loops. iterator 2 is the rule's relative loop and 1 is the
		// ruleset's block loop, both 1-based, so the third block gives 3. Any other case fails.
		if (type.equals("iteration"))
		{
			// [@iterator = $iterator]: 1 counts the ruleset's blocks, 2 the rule's relative nodes
			AggregationRules2Java$1 loop = new AggregationRules2Java$1();
			loop.iterator = 2;
			if (_parentBlockXpath != null && matches(document, node, loop)) return "(relativeIndex + 1)";
			loop.iterator = 1;
			if (hasBlocks(document) && matches(document, node, loop)) return "(blockIndex + 1)";
			throw new SAXException("Iteration value outside its loop in rule " + ruleName(document, node));
		}
		// The start-node prefix, which is "relative, ", "block, " or "", goes directly before the
		// xpath argument.
		String from = context(document, node, new AggregationRules2Java$36(), new AggregationRules2Java$38());
		String xpath = literal(xpath(document, node));
		String w = wrapper(document, node);
		// node gives the node itself, numeric and boolean convert the text, and every other type
		// returns the text.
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
		// Assignments use their own pair of filters, and context() gives them the new block when
		// one is being written.
		String from = context(document, node, new AggregationRules2Java$37(), new AggregationRules2Java$52());
		String xpath = literal(xpath(document, node));
		String w = wrapper(document, node);
		if (attr(document, node, DELETE_NODE).equals("true"))
		{
			return w + ".deleteNode(" + from + xpath + ")";
		}
		// *[1]: the value assigned
		int item = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new AggregationRules2Java$39(), node, this).setStartNode(node).next();
		// Every assignment other than a delete needs a value element.
		if (item < 0)
		{
			throw new SAXException("xmlNodeAssignment without a value in rule " + ruleName(document, node));
		}
		String value = expression(document, item);
		// Copies take the value as a node, so node() unwraps an xmlWrapper or gives null for
		// anything that is not a node.
		if (attr(document, node, COPY_NODE).equals("true"))
		{
			return w + ".copyNode(" + from + xpath + ", node(" + value + "))";
		}
		if (attr(document, node, COPY_CHILD_NODES).equals("true"))
		{
			return w + ".copyChildNodes(" + from + xpath + ", node(" + value + "))";
		}
		// replace is true unless it is exactly "false".
		String replace = String.valueOf(!attr(document, node, REPLACE).equals("false"));
		// With ifNotExists or ifMultiple, assign() decides at run time. The trailing ", " of the
		// start-node prefix is cut off to make a Node argument, and an empty prefix becomes null;
		// "block, " becomes block.
		if (has(document, node, IF_NOT_EXISTS) || has(document, node, IF_MULTIPLE))
		{
			// assign(wrapper, context, xpath, replace, value, ifNotExists, ifMultiple='all')
			return "assign(" + w + ", " + (from.length() == 0 ? "null" : from.substring(0, from.length() - 2)) + ", " + xpath + ", "
				+ replace + ", string(" + value + "), " + literal(attr(document, node, IF_NOT_EXISTS)) + ", "
				+ attr(document, node, IF_MULTIPLE).equals("all") + ")";
		}
		// Otherwise the value is set as a string at the xpath, replacing or adding according to
		// replace.
		return w + ".setNodeValue(" + from + xpath + ", " + replace + ", string(" + value + "))";
	}

	/**
	 * The node an xpath starts from: the rule's relative node when its blockXpath is
	 * $parentBlockXpath, the ruleset's block when it is the ruleset's blockXpath; none otherwise.
	 */
	private String context(DOM document, int node, CurrentNodeListFilter ruleset, CurrentNodeListFilter relative)
	{
		// The new block applies only to the assignment node itself; values nested inside it still
		// go through the checks below.
		if (_newBlock != null && document.getExpandedTypeID(node) == XML_NODE_ASSIGNMENT)
		{
			return _newBlock;
		}
		// The relative node wins over the ruleset's block. Each filter gets its variable set
		// before the match, because it reads that variable when testing.
		if (_parentBlockXpath != null)
		{
			if (relative instanceof AggregationRules2Java$38) ((AggregationRules2Java$38) relative).parentBlockXpath = _parentBlockXpath;
			else ((AggregationRules2Java$52) relative).parentBlockXpath = _parentBlockXpath;
			if (matches(document, node, relative)) return "relative, ";
		}
		if (hasBlocks(document))
		{
			// The ruleset's blockXpath attribute, for the filter to compare with the node's own
			// blockXpath.
			DTMAxisIterator blockxp = document.getTypedAxisIterator(Axis.ATTRIBUTE, BLOCK_XPATH).setStartNode(_ruleset);
			if (ruleset instanceof AggregationRules2Java$36) ((AggregationRules2Java$36) ruleset).blockxp = blockxp;
			else ((AggregationRules2Java$37) ruleset).blockxp = blockxp;
			if (matches(document, node, ruleset)) return "block, ";
		}
		// "" means the xpath is read from the root of the object's message.
		return "";
	}

	/**
	 * The xpath of a value: its xpathExp under any other blockXpath it names, else the xpath of
	 * the xmlValue of its name in the Message of its object's type.
	 */
	private String xpath(DOM document, int node) throws SAXException
	{
		String xpath = attr(document, node, XPATH_EXP);
		String blockXpath = attr(document, node, BLOCK_XPATH);
		// An xpathExp is used alone when the node names no blockXpath or its blockXpath is a
		// context already in use; otherwise it is prefixed. For example, blockXpath "Hotels/Hotel"
		// and xpathExp "Name" give "Hotels/Hotel/Name".
		if (xpath.length() > 0)
		{
			if (blockXpath.length() == 0 || context(document, node, new AggregationRules2Java$36(), new AggregationRules2Java$38()).length() > 0)
			{
				return xpath;
			}
			return blockXpath + "/" + xpath;
		}
		// Without an xpathExp, the xpath comes from the xmlValue of that name in the object's
		// Message description.
		String valueName = attr(document, node, NAME);
		int message = message(document, node);
		if (message >= 0 && valueName.length() > 0)
		{
			// $message//xmlValue[@name = $valueName]
			int value = document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(Axis.DESCENDANT, XML_VALUE),
				document.getTypedAxisIterator(Axis.ATTRIBUTE, NAME)), DOM.RETURN_PARENT, valueName, true).setStartNode(message).next();
			// The path is built outward. With xmlValue "@code" inside xmlBlock "Hotel" and Message
			// xsdOffset "/Req", the result is "/Req/Hotel/@code".
			if (value >= 0)
			{
				String path = attr(document, value, XPATH_EXP);
				for (int block = document.getParent(value); document.getExpandedTypeID(block) == XML_BLOCK; block = document.getParent(block))
				{
					path = join(attr(document, block, XPATH_EXP), path);
				}
				return join(attr(document, message, XSD_OFFSET), path);
			}
		}
		// Neither an xpathExp nor a described value: the generation fails.
		throw new SAXException(document.getNodeName(node) + " " + valueName + " has no xpath in rule " + ruleName(document, node));
	}

	/**
	 * The Message describing an object: Message[@type = $msgType], $msgType being the type its
	 * ruleset declares for it, else the wrapper type of the rules' own objects.
	 */
	private int message(DOM document, int node)
	{
		// An object declared by a ruleset parameter uses the Message of that parameter's type,
		// searched among the service's children.
		int declared = parameter(document, wrapper(document, node), node);
		if (declared >= 0)
		{
			AggregationRules2Java$35 type = new AggregationRules2Java$35();
			type.msgType = document.getTypedAxisIterator(Axis.ATTRIBUTE, TYPE).setStartNode(declared);
			return new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, MESSAGE), type, node, this)
				.setStartNode(_service).next();
		}
		String w = wrapper(document, node);
		// Otherwise only the request and response objects have a default Message type. Other
		// objects, such as respOptWrapper or errWrapper, get -1, so their values need an xpathExp
		// or a declaring parameter.
		String type = w.equals("reqWrapper") ? "MessageWrapper"
			: w.equals("respMsgWrapper") || w.equals("supRespWrapper") ? "ResponseMessageWrapper" : null;
		if (type == null)
		{
			return -1;
		}
		// The first Message child of the service whose @type is the wrapper type.
		return document.getNodeValueIterator(new StepIterator(document.getTypedAxisIterator(Axis.CHILD, MESSAGE),
			document.getTypedAxisIterator(Axis.ATTRIBUTE, TYPE)), DOM.RETURN_PARENT, type, true).setStartNode(_service).next();
	}

	/**
	 * The ruleset's parameter declaring an object: parameter[@objectRef = $objRef].
	 */
	private int parameter(DOM document, String objRef, int current)
	{
		// Only the current ruleset's parameter children are searched; -1 when the object is not
		// declared there.
		AggregationRules2Java$33 declared = new AggregationRules2Java$33();
		declared.objRef = objRef;
		return new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, PARAMETER), declared, current, this)
			.setStartNode(_ruleset).next();
	}

	/**
	 * objectMethodCall: the method of one of the rules' objects, else a static method of the helper
	 * class a ruleset parameter or the objectRef names; arguments converted to the classes their
	 * objectMethodCallParam gives.
	 */
	private String methodCall(DOM document, int call) throws SAXException
	{
		String ref = attr(document, call, OBJECT_REF);
		String target;
		// With no objectRef, the method is called on the ruleset's default object; a ref naming
		// one of the ruleset's objects is called on that object.
		if (ref.length() == 0 || variable(ref))
		{
			target = ref.length() == 0 ? defaultObject() : ref;
		}
		else
		{
			// Any other ref is a class, taken from a parameter's @type, else from helperClass. A
			// name without a dot is put in com.melsania.utils, so ref "Tax" with no configuration
			// gives com.melsania.utils.Tax.
			int declared = parameter(document, ref, call);
			String type = declared < 0 ? "" : attr(document, declared, TYPE);
			target = type.length() > 0 ? type : helperClass(ref);
			if (target.indexOf('.') < 0)
			{
				target = "com.melsania.utils." + target;
			}
		}
		StringBuffer buf = new StringBuffer(target).append('.').append(attr(document, call, METHOD_NAME)).append('(');
		// *[local-name() != 'objectMethodCallParam']
		DTMAxisIterator arguments = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new AggregationRules2Java$41(), call, this).setStartNode(call);
		// The last argument is found first so commas go between arguments and not after the last
		// one.
		int last = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new AggregationRules2Java$41(), call, this), new AggregationRules2Java$2(), call, this).setStartNode(call).next();
		int argument;
		int position = 0;
		while ((argument = arguments.next()) >= 0)
		{
			// Each argument is paired with the objectMethodCallParam at the same 1-based position,
			// which decides its conversion; with no declaration there, the expression is passed as
			// it is.
			position++;
			// objectMethodCallParam[position() = $counter]
			AggregationRules2Java$45 declaration = new AggregationRules2Java$45();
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
	 * The class of the helper class (helpers/&lt;ref&gt;.xml) or master parameter
	 * (system/MasterParameters.xml) named ref; ref itself when there is none.
	 */
	private static String helperClass(String ref)
	{
		try
		{
			// A helper file helpers/<ref>.xml supplies its root element's objectRef. Failing that,
			// the first masterParameter with that name and a non-empty objectRef supplies one; a
			// ConfigException or no match leaves ref.
			if (new File(new HelperMethodBean().getRootPath() + "helpers", ref + ".xml").isFile())
			{
				String objectRef = new HelperMethodBean().getConfig(ref).getDocumentElement().getAttribute("objectRef");
				return objectRef.length() > 0 ? objectRef : ref;
			}
			NodeList parameters = new MasterParametersBean().getConfig().getElementsByTagName("masterParameter");
			for (int i = 0; i < parameters.getLength(); i++)
			{
				Element parameter = (Element) parameters.item(i);
				if (parameter.getAttribute("name").equals(ref) && parameter.getAttribute("objectRef").length() > 0)
				{
					return parameter.getAttribute("objectRef");
				}
			}
		}
		catch (ConfigException e)
		{
			// no such file: the name is the class
		}
		return ref;
	}

	/**
	 * The kinds of the first two arguments, for the line after a METHOD CALL marker.
	 */
	private String argumentKinds(DOM document, int call)
	{
		// Only the first two arguments are shown. ", ..." is added when any element sibling
		// follows the second, whatever its name.
		StringBuffer buf = new StringBuffer();
		int first = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new AggregationRules2Java$42(), call, this), new AggregationRules2Java$43(), call, this).setStartNode(call).next();
		int second = new CurrentNodeListIterator(new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
			new AggregationRules2Java$42(), call, this), new AggregationRules2Java$44(), call, this).setStartNode(call).next();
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
		// The element name, plus the value for a constant, for example "constant 5", passed
		// through comment() because it goes into a line comment.
		String kind = document.getNodeName(node);
		if (document.getExpandedTypeID(node) == CONSTANT)
		{
			kind = kind + " " + attr(document, node, VALUE);
		}
		return comment(kind);
	}

	/**
	 * An argument converted to the class (else the rule type) its objectMethodCallParam declares.
	 */
	private String convert(DOM document, int param, String value)
	{
		// An undeclared argument is passed as its expression, with no conversion.
		if (param < 0)
		{
			return value;
		}
		String clazz = attr(document, param, CLASS);
		String type = attr(document, param, TYPE);
		// @class takes precedence, and @type is used only when @class is empty. Narrow numbers are
		// cast from number(), so int gives "(int) number(x)".
		if (clazz.equals("int") || clazz.equals("long") || clazz.equals("short") || clazz.equals("byte") || clazz.equals("float"))
			return "(" + clazz + ") number(" + value + ")";
		if (clazz.equals("double") || clazz.length() == 0 && type.equals("numeric"))
			return "number(" + value + ")";
		if (clazz.equals("boolean") || clazz.length() == 0 && type.equals("boolean"))
			return "bool(" + value + ")";
		if (clazz.equals("java.lang.String") || clazz.equals("String") || clazz.length() == 0 && type.equals("string"))
			return "string(" + value + ")";
		if (clazz.equals("org.w3c.dom.Node") || clazz.length() == 0 && type.equals("node"))
			return "node(" + value + ")";
		// Other classes are cast through Object so that an expression of any static type, a
		// primitive included, can be cast to the class.
		if (clazz.length() > 0)
			return "((" + clazz + ") (Object) (" + value + "))";
		return value;
	}

	/**
	 * mathExp: its operands as numbers joined by its operator, negated when minus.
	 */
	private String math(DOM document, int node) throws SAXException
	{
		String operator = attr(document, node, OPERATOR);
		String sum;
		// difference is the absolute difference of the first two operands, so 3 and 7 give 4.
		if (operator.equals("difference"))
		{
			// *[1] and *[2]
			int a = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new AggregationRules2Java$43(), node, this).setStartNode(node).next();
			int b = new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE),
				new AggregationRules2Java$44(), node, this).setStartNode(node).next();
			if (a < 0 || b < 0)
			{
				throw new SAXException("difference without two operands in rule " + ruleName(document, node));
			}
			sum = "Math.abs(number(" + expression(document, a) + ") - number(" + expression(document, b) + "))";
		}
		else
		{
			// Operands fold from the left, skipping comments, each step wrapping the text so far.
			// add over a, b and c gives "((number(a) + number(b)) + number(c))"; and and or work
			// bitwise on long values and cast the result back to double.
			StringBuffer buf = new StringBuffer();
			DTMAxisIterator operands = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(node);
			int operand;
			while ((operand = operands.next()) >= 0)
			{
				if (document.getExpandedTypeID(operand) == COMMENT)
				{
					continue;
				}
				String value = "number(" + expression(document, operand) + ")";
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
				else throw new SAXException("Unknown math operator '" + operator + "' in rule " + ruleName(document, node));
			}
			// A mathExp with no operands fails the generation.
			if (buf.length() == 0)
			{
				throw new SAXException(document.getNodeName(node) + " without operands in rule " + ruleName(document, node));
			}
			sum = buf.toString();
		}
		// minus negates the whole result, not its first operand.
		return attr(document, node, MINUS).equals("true") ? "(-" + sum + ")" : sum;
	}

	/**
	 * The value conversions and option helpers the generated methods use.
	 */
	private void conversions(SerializationHandler handler) throws SAXException
	{
		// The generated methods pass on the exceptions rules raise on purpose. Anything else is
		// logged here, and the caller then returns false, or null for options.
		out(handler, "\t/**\n\t * Passes on the exceptions rules raise on purpose; anything else is logged and fails the rules.\n\t */\n"
			+ "\tprivate static void failed(String rules, Exception e) throws RulesException, IgnoreErrorException {\n"
			+ "\t\tif (e instanceof RulesException) throw (RulesException) e;\n"
			+ "\t\tif (e instanceof IgnoreErrorException) throw (IgnoreErrorException) e;\n"
			+ "\t\tcat.error(\"Error applying \" + rules + \": \" + e, e);\n\t}\n\n");
		// The request is the debug holder when present, else the response. The context is reset
		// first, so the later debug helpers do nothing unless debugging is on for this user, user
		// type and service; the debug message is created once per holder.
		out(handler, "\t/**\n\t * Starts a context of the rules-debug message of the request when RulesDebugCentral debugs this\n"
			+ "\t * service; else the rules write no debug.\n\t */\n"
			+ "\tprivate static void debugContext(xmlWrapper reqWrapper, xmlWrapper respMsgWrapper, String context) {\n"
			+ "\t\txmlWrapper holder = reqWrapper != null ? reqWrapper : respMsgWrapper;\n"
			+ "\t\tif (holder == null) return;\n"
			+ "\t\tholder.debugContext = null;\n"
			+ "\t\tif (!RulesDebugCentral.isDebugEnabled(" + literal(string(userId)) + ", " + literal(string(userType)) + ", "
			+ literal(string(aggregation)) + ")) return;\n"
			+ "\t\tif (holder.debugMessage == null) holder.debugMessage = RulesDebugCentral.addMessage(" + literal(string(userId)) + ", "
			+ literal(string(userType)) + ", " + literal(string(aggregation)) + ");\n"
			+ "\t\tholder.debugContext = holder.debugMessage.addContext(context);\n\t}\n\n");
		// With no active context the ruleset entry is null, and debugRule then adds no rules
		// either.
		out(handler, "\tprivate static void debugRuleset(xmlWrapper reqWrapper, xmlWrapper respMsgWrapper, String ruleset) {\n"
			+ "\t\txmlWrapper holder = reqWrapper != null ? reqWrapper : respMsgWrapper;\n"
			+ "\t\tif (holder != null) holder.debugRuleset = holder.debugContext == null ? null : holder.debugContext.addRuleset(ruleset);\n\t}\n\n");
		// Every xmlWrapper or ErrorWrapper among the rule's objects gets the rule's name and its
		// debug entry, or debug off when the entry is null.
		out(handler, "\t/**\n\t * The rule's entry in the rules-debug ruleset, given to the rule's objects (none when not debugging).\n\t */\n"
			+ "\tprivate static void debugRule(xmlWrapper reqWrapper, xmlWrapper respMsgWrapper, String rule, Object[] objects) {\n"
			+ "\t\txmlWrapper holder = reqWrapper != null ? reqWrapper : respMsgWrapper;\n"
			+ "\t\tRulesDebugRule debugRule = holder == null || holder.debugRuleset == null ? null : holder.debugRuleset.addRule(rule);\n"
			+ "\t\tfor (int i = 0; i < objects.length; i++) {\n"
			+ "\t\t\tif (objects[i] instanceof xmlWrapper) {\n"
			+ "\t\t\t\txmlWrapper wrapper = (xmlWrapper) objects[i];\n"
			+ "\t\t\t\twrapper.ruleDebug = debugRule != null;\n\t\t\t\twrapper.debugRule = debugRule;\n\t\t\t\twrapper.ruleName = rule;\n"
			+ "\t\t\t} else if (objects[i] instanceof ErrorWrapper) {\n"
			+ "\t\t\t\tErrorWrapper wrapper = (ErrorWrapper) objects[i];\n"
			+ "\t\t\t\twrapper.ruleDebug = debugRule != null;\n\t\t\t\twrapper.debugRule = debugRule;\n\t\t\t\twrapper.ruleName = rule;\n"
			+ "\t\t\t}\n\t\t}\n\t}\n\n");
		// The request is taken only when more than two entries are present and the first is a
		// MessageWrapper; the response only when more than three are present.
		out(handler, "\tprivate static MessageWrapper request(Object[] arglist) {\n"
			+ "\t\treturn arglist.length > 2 && arglist[0] instanceof MessageWrapper ? (MessageWrapper) arglist[0] : null;\n\t}\n\n");
		out(handler, "\tprivate static ResponseMessageWrapper response(Object[] arglist) {\n"
			+ "\t\treturn arglist.length > 3 && arglist[1] instanceof ResponseMessageWrapper ? (ResponseMessageWrapper) arglist[1] : null;\n\t}\n\n");
		// Builds a new vector of the options still marked retained, in their old order.
		out(handler, "\t/**\n\t * The options the rules retained.\n\t */\n"
			+ "\tprivate static Vector retained(Vector options) {\n"
			+ "\t\tVector retained = new Vector();\n"
			+ "\t\tfor (int i = 0; i < options.size(); i++) {\n"
			+ "\t\t\tif (((ResponseOptionWrapper) options.elementAt(i)).getRetainValue()) retained.add(options.elementAt(i));\n"
			+ "\t\t}\n\t\treturn retained;\n\t}\n\n");
		// Compares each retained option with every later retained one with the same non-empty
		// duplicate key. Both results are cleared, the named rules run, and option1 is dropped
		// only if option2 alone is marked; otherwise option2 is dropped.
		out(handler, "\t/**\n\t * Of two retained options with the same duplicate key, keeps the one the dupRemoval rules mark\n"
			+ "\t * (setCompareResult), else the first.\n\t */\n"
			+ "\tprivate Vector removeDuplicates(Vector options, String rules, MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper) throws Exception {\n"
			+ "\t\tfor (int i = 0; i < options.size(); i++) {\n"
			+ "\t\t\tResponseOptionWrapper option1 = (ResponseOptionWrapper) options.elementAt(i);\n"
			+ "\t\t\tfor (int j = i + 1; j < options.size() && option1.getRetainValue(); j++) {\n"
			+ "\t\t\t\tResponseOptionWrapper option2 = (ResponseOptionWrapper) options.elementAt(j);\n"
			+ "\t\t\t\tif (!option2.getRetainValue() || option1.getDupKey().length() == 0 || !option1.getDupKey().equals(option2.getDupKey())) continue;\n"
			+ "\t\t\t\toption1.setCompareResultNoDbg(false);\n"
			+ "\t\t\t\toption2.setCompareResultNoDbg(false);\n"
			+ "\t\t\t\tapplyCompRule(rules, new Object[] {reqWrapper, respMsgWrapper, option1, option2});\n"
			+ "\t\t\t\tif (option2.getCompareResult() && !option1.getCompareResult()) option1.retain(false);\n"
			+ "\t\t\t\telse option2.retain(false);\n"
			+ "\t\t\t}\n\t\t}\n\t\treturn retained(options);\n\t}\n\n");
		// Wraps each node, sorts the wrappers with the named internalSort rules, and writes them
		// back at the same xpath.
		out(handler, "\t/**\n\t * Puts the nodes at xpath in the order the internalSort rules give.\n\t */\n"
			+ "\tprivate void sortNodes(ResponseMessageWrapper respMsgWrapper, String xpath, String rules, MessageWrapper reqWrapper) {\n"
			+ "\t\tNodeList nodes = respMsgWrapper.getNodeList(xpath);\n"
			+ "\t\tArrayList items = new ArrayList();\n"
			+ "\t\tfor (int i = 0; nodes != null && i < nodes.getLength(); i++) items.add(new InternalWrapper(nodes.item(i)));\n"
			+ "\t\tCollections.sort(items, new InternalComparator(rules, new Object[] {reqWrapper, respMsgWrapper}, this));\n"
			+ "\t\trespMsgWrapper.replaceNodeList(xpath, items);\n\t}\n\n");
		// With all and at least one node, every node there is set through ".". With no node there
		// and any ifNotExists other than ignore or error, it falls through to an ordinary set that
		// creates the node.
		out(handler, "\t/**\n\t * Sets the value of the node at xpath, of every node there when all; with no node there, creates it\n"
			+ "\t * unless ifNotExists is ignore (nothing happens) or error (the rules fail).\n\t */\n"
			+ "\tprivate static void assign(xmlWrapper wrapper, Node from, String xpath, boolean replace, String value, String ifNotExists, boolean all) throws RulesException {\n"
			+ "\t\tNodeList nodes = from == null ? wrapper.getNodeList(xpath) : wrapper.getNodeList(from, xpath);\n"
			+ "\t\tif (nodes == null || nodes.getLength() == 0) {\n"
			+ "\t\t\tif (ifNotExists.equals(\"ignore\")) return;\n"
			+ "\t\t\tif (ifNotExists.equals(\"error\")) throw new RulesException(\"No node at \" + xpath + \" for rule \" + wrapper.ruleName, ErrorWrapper.RULES);\n"
			+ "\t\t} else if (all) {\n"
			+ "\t\t\tfor (int i = 0; i < nodes.getLength(); i++) wrapper.setNodeValue(nodes.item(i), \".\", true, value);\n"
			+ "\t\t\treturn;\n\t\t}\n"
			+ "\t\tif (from == null) wrapper.setNodeValue(xpath, replace, value);\n"
			+ "\t\telse wrapper.setNodeValue(from, xpath, replace, value);\n\t}\n\n");
		// The empty value is set with replace false, and then the last node at the path is taken
		// as the new block.
		out(handler, "\t/**\n\t * A new node at blockXpath, after any there.\n\t */\n"
			+ "\tprivate static Node newBlock(xmlWrapper wrapper, String blockXpath) {\n"
			+ "\t\twrapper.setNodeValue(blockXpath, false, \"\");\n"
			+ "\t\tNodeList nodes = wrapper.getNodeList(blockXpath);\n"
			+ "\t\treturn nodes == null || nodes.getLength() == 0 ? null : nodes.item(nodes.getLength() - 1);\n\t}\n\n");
		// Whole-number doubles and floats print without a fraction, so 3.0 gives "3"; a magnitude
		// of 1e15 or more keeps toString's form.
		out(handler, "\tprivate static String string(Object value) {\n"
			+ "\t\tif (value == null) return \"\";\n"
			+ "\t\tif (value instanceof Document) value = ((Document) value).getDocumentElement();\n"
			+ "\t\tif (value instanceof Node) return ((Node) value).getTextContent();\n"
			+ "\t\tif (value instanceof Double || value instanceof Float) {\n"
			+ "\t\t\tdouble d = ((Number) value).doubleValue();\n"
			+ "\t\t\tif (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) return Long.toString((long) d);\n"
			+ "\t\t}\n"
			+ "\t\treturn value.toString();\n\t}\n\n");
		// Text that does not parse gives NaN, which compare() treats as not a number.
		out(handler, "\tprivate static double number(Object value) {\n"
			+ "\t\tif (value instanceof Number) return ((Number) value).doubleValue();\n"
			+ "\t\tif (value instanceof Boolean) return ((Boolean) value).booleanValue() ? 1 : 0;\n"
			+ "\t\ttry {\n\t\t\treturn Double.parseDouble(string(value).trim());\n"
			+ "\t\t} catch (NumberFormatException e) {\n\t\t\treturn Double.NaN;\n\t\t}\n\t}\n\n");
		// Numbers are true when non-zero and not NaN, any Node is true, and other values only when
		// their text is "true".
		out(handler, "\tprivate static boolean bool(Object value) {\n"
			+ "\t\tif (value instanceof Boolean) return ((Boolean) value).booleanValue();\n"
			+ "\t\tif (value instanceof Number) return number(value) != 0 && !Double.isNaN(number(value));\n"
			+ "\t\tif (value instanceof Node) return true;\n"
			+ "\t\treturn value != null && value.toString().trim().equalsIgnoreCase(\"true\");\n\t}\n\n");
		out(handler, "\tprivate static Node node(Object value) {\n"
			+ "\t\tif (value instanceof xmlWrapper) return ((xmlWrapper) value).getNode();\n"
			+ "\t\treturn value instanceof Node ? (Node) value : null;\n\t}\n\n");
		// The result takes the sign of b, so -1 mod 3 gives 2 while -1 % 3 gives -1.
		out(handler, "\tprivate static double modulo(double a, double b) {\n"
			+ "\t\treturn ((a % b) + b) % b;\n\t}\n\n");
		// If either side is a Number, both are compared as numbers when both convert. So 9 against
		// "10" gives -1, while two strings compare as text, where "10" sorts before "9".
		out(handler, "\t/**\n\t * Compares as numbers when either side is a number and both convert, else as text.\n\t */\n"
			+ "\tprivate static int compare(Object left, Object right) {\n"
			+ "\t\tif (left instanceof Number || right instanceof Number) {\n"
			+ "\t\t\tdouble l = number(left);\n\t\t\tdouble r = number(right);\n"
			+ "\t\t\tif (!Double.isNaN(l) && !Double.isNaN(r)) return l < r ? -1 : l > r ? 1 : 0;\n\t\t}\n"
			+ "\t\tif (left instanceof Boolean || right instanceof Boolean) return (bool(left) ? 1 : 0) - (bool(right) ? 1 : 0);\n"
			+ "\t\treturn string(left).compareTo(string(right));\n\t}\n\n");
		// Equality goes through compare, so "5" equals 5.0.
		out(handler, "\tprivate static boolean equal(Object left, Object right) {\n"
			+ "\t\treturn compare(left, right) == 0;\n\t}\n\n");
		out(handler, "\tprivate static boolean contains(Object left, Object right) {\n"
			+ "\t\treturn string(left).indexOf(string(right)) >= 0;\n\t}\n");
	}

	// ---- the ruleset being written ----

	/**
	 * The kind of a ruleset, from its type and the message it works on.
	 */
	private int kind(DOM document, int ruleset)
	{
		// @type is checked first and @reqOrResp only after it; anything left over is a request
		// ruleset. For example, reqOrResp "Response Option" gives OPTION, and "Cache Message"
		// gives CACHE_REQUEST.
		String type = attr(document, ruleset, TYPE);
		String message = attr(document, ruleset, REQ_OR_RESP);
		if (type.equals("switch")) return SWITCH;
		if (type.equals("switch2PhaseCommit")) return SWITCH_COMMIT;
		if (type.equals("switch2PhaseRollback")) return SWITCH_ROLLBACK;
		if (type.equals("cacheKeyRules") || type.equals("cacheRetrievalRules")) return CACHE_REQUEST;
		if (type.equals("cacheStorageRules")) return CACHE_RESPONSE;
		if (type.equals("dupId")) return OPTION;
		if (type.equals("dupRemoval")) return DUP_REMOVAL;
		if (type.equals("sortComparator")) return SORT;
		if (type.equals("internalSort")) return INTERNAL_SORT;
		if (type.equals("internalFilter")) return INTERNAL_FILTER;
		if (type.equals("aggregation")) return AGGREGATE;
		if (type.equals("error")) return ERROR;
		if (message.equals("Response Option")) return OPTION;
		if (message.equals("Response Message")) return MESSAGE_RULES;
		if (message.equals("Cache Message")) return CACHE_REQUEST;
		return REQUEST;
	}

	/**
	 * Consumes the iterator up to the first match.
	 */
	private boolean hasKind(DOM document, DTMAxisIterator rulesets, int kind)
	{
		int ruleset;
		while ((ruleset = rulesets.next()) >= 0)
		{
			if (kind(document, ruleset) == kind)
			{
				return true;
			}
		}
		return false;
	}

	/** The parameters of the ruleset's methods. */
	private String parameters()
	{
		// These names must match arguments() pair by pair, because run() and the function methods
		// are declared with one and called with the other.
		String common = "MessageWrapper reqWrapper, ResponseMessageWrapper respMsgWrapper";
		switch (_kind)
		{
		case OPTION: return common + ", ResponseOptionWrapper respOptWrapper";
		case DUP_REMOVAL:
		case SORT: return common + ", ResponseOptionWrapper option1, ResponseOptionWrapper option2";
		case INTERNAL_SORT: return common + ", InternalWrapper option1, InternalWrapper option2";
		case INTERNAL_FILTER: return common + ", FilterWrapper filterWrapper";
		case AGGREGATE: return common + ", ResponseMessageWrapper supRespWrapper";
		case ERROR: return common + ", ErrorWrapper errWrapper";
		default: return common;
		}
	}

	/** The arguments passing the ruleset's parameters on. */
	private String arguments()
	{
		String common = "reqWrapper, respMsgWrapper";
		switch (_kind)
		{
		case OPTION: return common + ", respOptWrapper";
		case DUP_REMOVAL:
		case SORT:
		case INTERNAL_SORT: return common + ", option1, option2";
		case INTERNAL_FILTER: return common + ", filterWrapper";
		case AGGREGATE: return common + ", supRespWrapper";
		case ERROR: return common + ", errWrapper";
		default: return common;
		}
	}

	/** True when the name is one of the ruleset's objects. */
	private boolean variable(String ref)
	{
		// Both sides are padded with ", " so only whole names match: option1 is found in the sort
		// arguments, but option is not.
		return (", " + arguments() + ",").indexOf(", " + ref + ",") >= 0;
	}

	/** The object whose message the ruleset works on. */
	private String defaultObject()
	{
		// Request, switch and cache-request rulesets fall to reqWrapper.
		switch (_kind)
		{
		case OPTION: return "respOptWrapper";
		case DUP_REMOVAL:
		case SORT:
		case INTERNAL_SORT: return "option1";
		case INTERNAL_FILTER: return "filterWrapper";
		case AGGREGATE: return "supRespWrapper";
		case CACHE_RESPONSE:
		case MESSAGE_RULES:
		case ERROR: return "respMsgWrapper";
		default: return "reqWrapper";
		}
	}

	/** The object a value or assignment reads or writes. */
	private String wrapper(DOM document, int node)
	{
		String ref = attr(document, node, OBJECT_REF);
		return ref.length() == 0 ? defaultObject() : ref;
	}

	/** True when the ruleset runs per block of its message. */
	private boolean hasBlocks(DOM document)
	{
		// Internal sort and filter rulesets use their blockXpath as the node list passed to them,
		// so they never loop over blocks.
		return _kind != INTERNAL_SORT && _kind != INTERNAL_FILTER && attr(document, _ruleset, BLOCK_XPATH).length() > 0;
	}

	/** ruleset/rule[@enabled='true' or not(@enabled)] */
	private DTMAxisIterator rules(DOM document, int ruleset, CurrentNodeListFilter enabled)
	{
		// Not started here; callers call setStartNode on the outermost iterator they build around
		// it.
		return new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, RULE), enabled, ruleset, this);
	}

	/** container/ruleset[@enabled='true' or not(@enabled)] */
	private DTMAxisIterator rulesets(DOM document, int container, CurrentNodeListFilter enabled)
	{
		return new CurrentNodeListIterator(document.getTypedAxisIterator(Axis.CHILD, RULESET), enabled, container, this)
			.setStartNode(container);
	}

	private String ruleName(DOM document, int node)
	{
		// Walks up to the enclosing rule; "?" when there is none, for example in a ruleset
		// parameter.
		for (; node >= 0 && document.getExpandedTypeID(node) != RULE; node = document.getParent(node))
			;
		return node < 0 ? "?" : attr(document, node, NAME);
	}

	// ---- nodes ----

	/** self::node()[filter] */
	private boolean matches(DOM document, int node, CurrentNodeListFilter filter)
	{
		// Runs the filter on the node alone, as self::node()[filter].
		return new CurrentNodeListIterator(document.getAxisIterator(Axis.SELF), filter, node, this).setStartNode(node).next() >= 0;
	}

	/** The first element child expressing a value: not a comment. */
	private int expressionChild(DOM document, int node)
	{
		// The first element child that is not a comment, or -1.
		DTMAxisIterator children = document.getTypedAxisIterator(Axis.CHILD, DTM.ELEMENT_NODE).setStartNode(node);
		int child;
		while ((child = children.next()) >= 0 && document.getExpandedTypeID(child) == COMMENT)
			;
		return child;
	}

	private int first(DOM document, int node, int type, int otherType)
	{
		int child = document.getTypedAxisIterator(Axis.CHILD, type).setStartNode(node).next();
		return child >= 0 ? child : document.getTypedAxisIterator(Axis.CHILD, otherType).setStartNode(node).next();
	}

	private boolean has(DOM document, int node, int type)
	{
		return attr(document, node, type).length() > 0;
	}

	private String attr(DOM document, int node, int type)
	{
		// A negative node gives "", so callers can pass a missing element straight in.
		if (node < 0)
		{
			return "";
		}
		int attribute = document.getTypedAxisIterator(Axis.ATTRIBUTE, type).setStartNode(node).next();
		return attribute >= 0 ? document.getStringValueX(attribute) : "";
	}

	/** An option setting, on the OptionXpath else on the ResponseTemplate. */
	private String setting(DOM document, int options, int template, int type)
	{
		String value = attr(document, options, type);
		return value.length() > 0 ? value : attr(document, template, type);
	}

	private String text(DOM document, int node)
	{
		return document.getStringValueX(node);
	}

	/** xsl:copy-of into text */
	private String serialise(DOM document, int node) throws SAXException
	{
		// Serialises the element as XML without a declaration, for use as the response template.
		StringWriter buf = new StringWriter();
		ToXMLStream xml = new ToXMLStream();
		xml.setWriter(buf);
		xml.setOmitXMLDeclaration(true);
		try
		{
			xml.startDocument();
			document.copy(node, xml);
			xml.endDocument();
		}
		catch (TransletException e)
		{
			throw new SAXException(e);
		}
		return buf.toString();
	}

	private static String join(String base, String path)
	{
		// Adds a slash only when neither side has one at the join, so "/Req/" and "Hotel" give
		// "/Req/Hotel".
		if (base.length() == 0) return path;
		if (path.length() == 0) return base;
		return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
	}

	// ---- text ----

	private static String string(Object value)
	{
		// Parameters arrive as objects; null becomes "".
		return value == null ? "" : value.toString();
	}

	private static String encode(String text) throws SAXException
	{
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new SAXException(e);
		}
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
		// Everything is written as character events to a text handler, so no escaping is applied.
		handler.characters(text);
	}
}
