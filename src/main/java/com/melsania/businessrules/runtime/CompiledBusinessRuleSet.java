package com.melsania.businessrules.runtime;

import com.melsania.businessrules.BusinessRulesHelper;
import com.melsania.businessrules.BusinessRulesTableHelper;
import com.melsania.businessrules.RuleSet;
import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.messages.MessageFragmentWrapper;
import com.melsania.utils.DateUtilities;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the class from which all dynamically generated rule-set wrapper
 * classes will be derived.
 */
public abstract class CompiledBusinessRuleSet {
    protected static final Logger cat =
        Logger.getLogger(CompiledBusinessRuleSet.class);
    protected static final boolean debug = cat.isDebugEnabled();

    /**
     * This method will be implemented by every rule-set wrapper, i.e. a
     * wrapper per ORS rule-set. It uses a RuleSet object to tell it what
     * compiled rules to run for every specific purchased fragment.
     * @param config The rule-set configuration object that defines the rules
     *                that now need to be processed for this purchased fragment.
     *                The properties of this object will have been used by the
     *                com.melsania.businessrules.RuleSet class to determine
     *                which rules should now be called.
     * @param message The purchased fragment to which these
     *                rules are to be applied.
     * @return <tt>true</tt> if the rule-set produced results,
     *                   <tt>false</tt> otherwise.
     */
    public boolean process(RuleSet config, MessageFragmentWrapper message)
        throws RulesException
    {
        if (debug) {
            cat.debug("Applying business rule-set "+config.getName()+
                      " to fragments "+message.getProductCodes());
        }

        // Gather the field values used to select the rules
        Map fields = getFieldValues(message);

        // Prepare for a fresh use of helper classes
        BusinessRulesHelper.clearResults();
        BusinessRulesTableHelper.clearResults();

        // Invoke the Rules that are applicable in this context
        List rules = config.getRules(fields);
        // Rules run in the order config.getRules returns them.
        for(int i = 0; i < rules.size(); i++) {
            CompiledBusinessRule rule =
                (CompiledBusinessRule)rules.get(i);
            // Now it will be time to run this rule
            rule.process(message);
            // If the current rule-set has tables then we must stop further
            // processing of rules as we are always returning only one rule
            // context within the rule-set
            if (hasTables()) {
                BusinessRulesHelper.setRule(rule);
                return true;        // return all results here
            }
            else if (!returnMultiple()) {
                // If not returning multiple rules and we have a match then
                // make sure that we stop further processing
                // I.e. this is like hasTables() but we decide on a match
                // basis rather than used defined tables combination
                if (BusinessRulesHelper.hasNodes()) {
                    BusinessRulesHelper.setRule(rule);
                    return true;
                }
            }
        }
        // Set the context to null if none has been set thus far
        // as we want to find out how many 'hits' there were in the
        // rule-set.
        BusinessRulesHelper.setRule(null);
        return BusinessRulesHelper.hasNodes();
    }

    public abstract boolean hasTables();

    public abstract boolean returnMultiple();

    public abstract Map getFieldValues(MessageFragmentWrapper message);

    /**
     * This function parses out any number of XPath expressions contained in
     * a String.
     * @param message The MessageFragmentWrapper that we wish to use to
     *                execute the XPath expressions contained in the value
     *                rule attribute.
     * @param value The XPath expressions to execute for the given message.
     * @return The parsed version of the value parameter where instances
     *         of any {XPathExpression} have now been replaced with the
     *         given XPathExpression's value.
     */
    protected String parseAttribute(MessageFragmentWrapper message,
                                    String value) {
        // If there are no special characters then continue without looking
        // for XPath expressions
        int begin = value.indexOf('{');
        // Only the first '{' and the first '}' after it are used; later pairs are handled by the recursive
        // call on the text after '}'.
        if (begin < 0) {
            return value;
        }

        int end = value.indexOf('}', begin);
        if (end < 0) {
            return value;
        }

        // found a place to split the middle piece from the rest
        int len = value.length();
        String before = value.substring(0, begin);
        String temp = value.substring(begin + 1, end);
        // end is always below len, so this yields "" when '}' is the last character.
        String after = (end < len ? value.substring(end + 1) : "");

        String result = null;

        // Allow $now to be used for today's date
        if (temp.equals("$now")) {
            try {
                result =
                    new StringBuffer()
                        .append(DateUtilities.currentDate())
                        .append(":00")
                        .toString();
            }
            catch (Exception e) {
                cat.error("Error getting today's date: "+
                          e.getMessage());
                if (debug) {
                    cat.debug(e.getMessage(), e);
                }
            }
        }
        else {
            // Try each pipe-separated XPath expression in turn until
            // one of them gives a result that is not null or ""
            int pipe = temp.indexOf('|');
            // Alternatives are tried left to right, and empty ones are skipped. For "{x||y}", x is
            // tried first, then y if x gives null or "".
            while (pipe > -1 &&
                   (result == null || result.length() == 0)) {
                String xpath = temp.substring(0, pipe);

                if (xpath.length() > 0) {
                    result = message.getNodeValue(xpath);
                }

                if (debug) {
                    cat.debug("Used XPath expression "+
                              xpath+" to find value '"+result+
                              "' for some field.");
                }

                // If we got a result then stop in this version
                if (result != null && result.length() != 0) {
                    // Re-tests the while condition, which now fails because result is non-empty,
                    // so the loop ends.
                    continue;
                }

                // Truncate off the pipe and what is left of the pipe
                temp = temp.substring(pipe+1);
                pipe = temp.indexOf('|');
            }

            // If we didn't find any result yet try just using the
            // remaining XPath expression
            if (result == null || result.length() == 0) {
                // Uses the part after the last pipe, or the whole expression when there is no
                // pipe.
                result = message.getNodeValue(temp);

                if (debug) {
                    cat.debug("Used XPath expression "+
                              temp+" to find value '"+result+
                              "' for some field.");
                }
            }
        }
        // A null result is concatenated as the text "null". Recursion replaces one brace pair per
        // level, e.g. "a{p}b{q}" gives "a" + p's value + "b" + q's value.
        return before + result + parseAttribute(message, after);
    }
}
