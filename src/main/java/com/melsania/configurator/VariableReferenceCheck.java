/*
 * Reports variables that the configuration reads from the request or response wrapper without any
 * call ever writing them. checkVariableReferences scans every objectMethodCall element and takes
 * the constant first argument of each call on reqWrapper or respMsgWrapper. It counts that name as
 * written for setValue, addToValue and appendToStringValue, and as read for getStringValue and
 * getNumericValue, keeping request and response names apart. It then builds a VariableReferences
 * document with one Reference element per name that is read but never written. Each Reference gets
 * its rule, ruleset and stage from a VariableReference, which walks up from the call to its
 * enclosing rule element.
 */
package com.melsania.configurator;

import com.melsania.utils.DOMUtilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VariableReferenceCheck {
    private static final Logger cat = Logger.getLogger(VariableReferenceCheck.class);
    /**
     * Evaluated once at class load, so raising the log level later does not turn on stack-trace
     * logging here.
     */
    private static final boolean debug = cat.isDebugEnabled();

    /**
     * Returns null when no unwritten read is found and also when any Throwable is caught;
     * otherwise it returns a new document whose root carries the warning total in Count.
     */
    public Document checkVariableReferences(Document config) {
        Set rq_set = new HashSet();
        // Reads are keyed by variable name, so when one name is read in several places, put keeps
        // only the last call in document order and only that call is reported.
        Map rq_get = new HashMap();
        Set rs_set = new HashSet();
        Map rs_get = new HashMap();
        try {
            Document doc = DOMUtilities.newDocument();
            Element root = doc.createElement("VariableReferences");
            doc.appendChild(root);

            NodeList calls = config.getElementsByTagNameNS("", "objectMethodCall");
            for (int i=0; i < calls.getLength(); i++) {
                Element call = (Element)calls.item(i);
                String object = call.getAttribute("objectRef");
                // Calls on any other objectRef, and any other method names, are ignored entirely.
                boolean rq = object.equals("reqWrapper");
                boolean rs = object.equals("respMsgWrapper");
                if ((rq)||(rs)) {
                    String method = call.getAttribute("methodName");
                    if ((method.equals("setValue"))||(method.equals("addToValue"))||(method.equals("appendToStringValue"))) {
                        // A call whose first argument is not a constant yields null and counts as
                        // neither a write nor a read, so such a write never covers a read of the
                        // same name.
                        String variable = this.getMethodConstantParameter(call);
                        if (variable != null) {
                            if (rq) rq_set.add(variable);
                            else rs_set.add(variable);
                        }
                    } else if ((method.equals("getStringValue"))||(method.equals("getNumericValue"))) {
                        String variable = this.getMethodConstantParameter(call);
                        if (variable != null) {
                            if (rq) rq_get.put(variable, new VariableReference(call, variable, "Request"));
                            else rs_get.put(variable, new VariableReference(call, variable, "Response"));
                        }
                    }
                }
            }

            // Example: request reads {A, B} and request writes {A} give one Reference for B with
            // Message Request. The response names are then checked the same way, and warnings
            // totals both passes.
            int warnings = 0;
            Iterator rqvars = rq_get.keySet().iterator();
            while (rqvars.hasNext()) {
                String rqvar = (String)rqvars.next();
                if (!rq_set.contains(rqvar)) {
                    VariableReference ref = (VariableReference)rq_get.get(rqvar);
                    root.appendChild(ref.toElement(doc));
                    warnings++;
                }
            }
            Iterator rsvars = rs_get.keySet().iterator();
            while (rsvars.hasNext()) {
                String rsvar = (String)rsvars.next();
                if (!rs_set.contains(rsvar)) {
                    VariableReference ref = (VariableReference)rs_get.get(rsvar);
                    root.appendChild(ref.toElement(doc));
                    warnings++;
                }
            }

            if (warnings == 0) return null;
            else {
                root.setAttribute("Count", Integer.toString(warnings));
                return doc;
            }

        } catch (Throwable e) {
            cat.error("Error checking variable references: "+e.getMessage());
            if (debug) cat.debug(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Walks the call's direct child elements, skipping those named objectMethodCallParam. The
     * first element with any other name decides the result: its value attribute if it is a
     * constant, otherwise null. Returns null as well when there is no such element.
     */
    private String getMethodConstantParameter(Element method) {
        NodeList params = method.getChildNodes();
        for (int i=0; i < params.getLength(); i++) {
            Node node = params.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) continue;

            Element param = (Element)node;
            String name = DOMUtilities.getLocalName(param);
            if (!name.equals("objectMethodCallParam")) {
                if (name.equals("constant")) {
                    return param.getAttribute("value");
                } else return null;
            }
        }
        return null;
    }

    /**
     * Holds where one unwritten read occurs. It is built eagerly for every read, even though only
     * unwritten ones are turned into elements.
     */
    private class VariableReference {
        private String message;
        private String variable;
        private String method;
        private String stage;
        private String ruleset;
        private String rule;

        public VariableReference(Element call, String variable, String message) {
            this.message = message;
            this.variable = variable;
            // Method comes from the call's name attribute, not from the methodName attribute used
            // above to classify the call.
            this.method = call.getAttribute("name");

            Element rule = this.getMethodRule(call);
            if (rule == null) {
                this.stage = null;
                this.ruleset = null;
                this.rule = null;
            } else {
                // The rule's parent is taken as the ruleset and its grandparent as the stage. The
                // stage name is kept only when that grandparent's local name is stage, but ruleset
                // description and rule name are always read.
                Element ruleset = (Element)rule.getParentNode();
                Element stage = (Element)ruleset.getParentNode();
                String name = DOMUtilities.getLocalName(stage);
                if (name.equals("stage")) this.stage = stage.getAttribute("name");
                else this.stage = null;
                this.ruleset = ruleset.getAttribute("description");
                this.rule = rule.getAttribute("name");
            }
        }

        /**
         * Stage, RuleSet and Rule are left out only when null, that is, when no enclosing rule
         * exists or the stage check failed. A missing attribute is still written as the empty
         * string getAttribute returns.
         */
        public Element toElement(Document doc) {
            Element ref = doc.createElement("Reference");
            ref.setAttribute("Message", this.message);
            ref.setAttribute("Method", this.method);
            ref.setAttribute("Variable", this.variable);
            if (this.stage != null) ref.setAttribute("Stage", this.stage);
            if (this.ruleset != null) ref.setAttribute("RuleSet", this.ruleset);
            if (this.rule != null) ref.setAttribute("Rule", this.rule);
            return ref;
        }

        /**
         * Tests the element itself before its ancestors. It stops with null at the top of the tree
         * or at a non-element parent, such as the Document node.
         */
        private Element getMethodRule(Element method) {
            String local = DOMUtilities.getLocalName(method);
            if (local.equals("rule")) return method;

            Node parent = method.getParentNode();
            if (parent == null) return null;

            if (parent.getNodeType() == Node.ELEMENT_NODE) {
                return getMethodRule((Element)parent);
            } else return null;
        }
    }
}
