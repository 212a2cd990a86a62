package com.melsania.businessrules.helpers;

import com.melsania.utils.DOMUtilities;
import com.melsania.utils.RuleUtilities;
import com.melsania.utils.serialisers.IndentSerialiser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resolves exclusivity in a set of price adjustments given their parent
 * node
 */
public class ExclusivityResolver {
    
    /** Class Logger cat. */
    static private final Logger cat = Logger.getLogger(ExclusivityResolver.class);

    /**
     * Read once when the class loads, so a log level changed later has no effect on debug output
     * here.
     */
    static private final boolean debug = cat.isDebugEnabled();
    
    /** Lowest level of exclusivity is ANY adjustment combineable */
    private static final int ANY = 0;
    
    /** ONCE adjustments can not be combined with adjustments of the same group */
    private static final int ONCE = 1;
    
    /** EXCLUSIVE adjustments can only be combined with ALWAYS_APPLY adjustments */
    private static final int EXCLUSIVE = 2;
    
    /** Adjustments can only be combined with adjustments of the same group */
    private static final int PARTIALLY_EXCLUSIVE = 3;

    /** Only combineable with adjustments of the same group and product */
    private static final int ONCE_GROUP = 4;
    
    /** Only combineable with adjustments of the same group and product */
    private static final int EXCLUSIVE_GROUP = 5;

    /** Adjustment will always be applied */
    private static final int ALWAYS_APPLY = 6;

    /** Static mapping from exclusivity string to exclusivity code */
    private static final Map levels = Collections.synchronizedMap(new HashMap());

    static {
        // Keys are matched exactly and case-sensitively. Any other spelling, such as "exclusive",
        // falls back to ANY in getExclusivityLevel.
        levels.put("ANY", new Integer(ANY));
        levels.put("ONCE", new Integer(ONCE));
        levels.put("EXCLUSIVE", new Integer(EXCLUSIVE));
        levels.put("PARTIALLY_EXCLUSIVE", new Integer(PARTIALLY_EXCLUSIVE));
        levels.put("ONCE_GROUP", new Integer(ONCE_GROUP));
        levels.put("EXCLUSIVE_GROUP", new Integer(EXCLUSIVE_GROUP));
        levels.put("ALWAYS_APPLY", new Integer(ALWAYS_APPLY));
    }
    
    /**
     * Map an exclusivity string to its corresponding exclusivity code constant.
     * Defaults to ANY if the exclusivity string is unknown or not set
     * @param level the exclusivity string
     */
    private static int getExclusivityLevel(String level) {
        if(level == null) return ANY;
        Integer exc = (Integer)levels.get(level);
        if (exc == null) {
            return ANY;
        }
        return exc.intValue();
    }

    /**
     * Finds the best combination of price adjustments from the specified list
     * returning the list of adjustments to be applied 
     * @param adjustments list of adjustments
     * @return the best combination of adjustments
     */
    private List reduce(List adjustments) {
        if(adjustments.size() == 0) return new ArrayList();
        int adjustmentCount = adjustments.size();        
        // Every non-empty subset is tried, so n adjustments give 2^n - 1 combinations (3 give 7).
        // Time and the combos list both grow exponentially with n, and the int bitmask can address
        // at most 31 adjustments.
        int comboCount = (int)Math.pow(2.0,adjustmentCount) - 1;
        if(debug) cat.debug("Resolving exclusivity for " + adjustmentCount + " price adjustments (" + comboCount + " possible combinations).");
        Combination min = null;
        ArrayList combos = new ArrayList();
        // Combination i uses mask i + 1, so mask 0, the empty set, is never built.
        for(int i=0; i < comboCount; i++) {
            Combination combo = new Combination(i);
            combos.add(combo);
            for(int j=0; j < adjustments.size(); j++) {
                // Bit j of the mask selects adjustment j. Mask 5 (binary 101) picks adjustments 0
                // and 2.
                if(((1 << j) & (i + 1)) > 0) {
                    combo.add((Adjustment)adjustments.get(j));
                    if(debug) cat.debug("Adding adjustment " + j + " to combination " + (i + 1));
                    // Once a pair clashes the combination cannot become valid again, so the
                    // remaining adjustments are not added to it.
                    if(!combo.isValid()) { 
                        if(debug) cat.debug("Combination " + (i + 1) + " is now invalid.");
                        break;
                    }
                }
            }
            // The lowest total wins, so more negative totals are preferred, and strict less-than
            // keeps the earliest combination on a tie. Combination 1 holds adjustment 0 alone and
            // is always valid, so min is set from the first pass on. Nothing forces ALWAYS_APPLY
            // adjustments into the result: they survive only when the cheapest valid combination
            // contains them.
            if(combo.isValid() && (min == null || combo.getAmount() < min.getAmount())) {
                min = combo;
            }
            if(debug && min != null) {
                cat.debug("Combination with lowest price is now: " + min);
            }
        }
        if(debug) {
            cat.debug("Remaining price adjustment combinations:");
            for(int i=0; i < comboCount; i++) {
                cat.debug(combos.get(i));
            }
        }
        if(min == null) return new ArrayList();
        // This is the winning Combination's own list, not a copy.
        return min.getAdjustments();
    }

    /**
     * Collect the price adjustments of the given stage directly below the container
     * @param stage stage indicator for adjustments to be collected
     * @param container node that contains the adjustments
     * @return list of adjustments
     */
    private List getAdjustments(String stage, Node container) {
        List adjustments = new ArrayList();
        NodeList children = container.getChildNodes();
        for(int i=0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element)node;
                String name = DOMUtilities.getLocalName(child);
                // Only direct children of container are collected. Nested PriceAdjustment elements
                // are left alone.
                if(name.equals("PriceAdjustment")) {
                    String s = child.getAttribute("Stage");
                    if(s != null && s.equals(stage)) {
                        Adjustment adjustment = new Adjustment(child);
                        // The logged number is the adjustment's position in the list, which is
                        // also the bit position reduce uses for it.
                        if(debug) cat.debug("Found adjustment " + adjustments.size() + " with exclusivity " + adjustment.getExclusivity());
                        adjustments.add(adjustment);
                    }
                }
            }
        }
        return adjustments;
    }

    /**
     * Collect the linked remarks of the given stage directly below the container
     * @param stage stage indicator for remarks to be collected
     * @param container node that contains the remarks
     * @return map from link id to list of remark elements
     */
    private Map getRemarks(String stage, Node container) {
        HashMap remarks = new HashMap();
        NodeList children = container.getChildNodes();
        for(int i=0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element)node;
                String link = child.getAttribute("Link");
                // A remark without a Link cannot be tied to an adjustment, so it is never
                // collected and never removed.
                if(link == null || link.length() == 0) continue;
                String name = DOMUtilities.getLocalName(child);
                if(name.equals("Remark")) {
                    String s = child.getAttribute("Stage");
                    if(s != null && s.equals(stage)) {
                        // Several remarks may share one link, and all of them are gathered under
                        // it.
                        List list = (List)remarks.get(link);
                        if(list == null) {
                            remarks.put(link,list = new ArrayList());
                        }
                        list.add(child);
                    }
                }
            }
        }
        return remarks;
    }

    /**
     * Remove exclusive adjustments from the specified node 
     * @param stage stage indicator for adjustments to be inspected
     * @param container node that contains the adjustments to be removed
     * @return boolean if anything was changed
     */
    public boolean resolve(String stage,Node container) {
        // Remarks are looked for among the children of container's parent, that is, as siblings of
        // container.
        return resolve(stage,container,container.getParentNode());
    }

    /**
     * Remove exclusive adjustments from the specified node 
     * @param stage stage indicator for adjustments to be inspected
     * @param container node that contains the adjustments to be removed
     * @param remarkscontainer node that contains the remarks linked to the adjustments
     * @return boolean if anything was changed
     */
    public boolean resolve(String stage,Node container,Node remarkscontainer) {
        boolean removed = false;
        List adjustments = getAdjustments(stage,container);
        adjustments = reduce(adjustments);
        // Kept adjustments are matched back to the DOM by their element objects, not by attribute
        // values, so two adjustments that look identical are still told apart.
        Set keep = new HashSet();
        for(int i=0; i < adjustments.size(); i++) {
            Adjustment adjustment = (Adjustment)adjustments.get(i);
            keep.add(adjustment.getElement());
        }
        //Remove any adjustments not kept, remembering their links
        Set removedLinks = new HashSet();
        NodeList nodes = container.getChildNodes();
        for(int i=0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element)node;
                String s = element.getAttribute("Stage");
                // Elements of any other stage are never removed, whatever their name.
                if(s == null || !s.equals(stage)) continue;
                String name = DOMUtilities.getLocalName(element);
                if(name.equals("PriceAdjustment")) {
                    if(!keep.contains(element)) {
                        // Links are remembered only from removed adjustments. Remarks on such a
                        // link are removed even when a kept adjustment carries the same Link.
                        String linkid = element.getAttribute("Link");
                        if(linkid != null && linkid.length() > 0) {
                            removedLinks.add(linkid);
                        }
                        container.removeChild(element);
                        // The NodeList is live. Removing a child shifts the later ones down, so
                        // step back to avoid skipping the next sibling.
                        i--;
                        removed = true;
                        if(debug) {
                            // Serialisation errors are swallowed so that debug logging can never
                            // stop the resolution.
                            try {
                                cat.debug("Deleting adjustment " + (new IndentSerialiser()).serialise(element));
                            } catch (Throwable t) {
                            }
                        }
                    } else {
                        if(debug) {
                            try {
                                cat.debug("Keeping adjustment " + (new IndentSerialiser()).serialise(element));
                            } catch (Throwable t) {
                            }
                        }
                    }
                }
            }
        }
        // remarkscontainer is only read when a removed adjustment had a link.
        if(removedLinks.size() > 0) {
            //Remove any dangling remarks
            Map remarks = getRemarks(stage,remarkscontainer);
            for(Iterator links = removedLinks.iterator(); links.hasNext(); ) {
                String linkid = (String)links.next();                
                List list = (List)remarks.get(linkid);
                if(list == null) continue;
                for(int i=0; i < list.size(); i++) {
                    Element remark = (Element)list.get(i);
                    if(debug) {
                        try {
                            cat.debug("Deleting remark " + (new IndentSerialiser()).serialise(remark));
                        } catch (Throwable t) {
                        }
                    }
                    // Each remark is removed from its own parent, which is remarkscontainer, since
                    // getRemarks collects only its direct children.
                    remark.getParentNode().removeChild(remark);
                }
            }
        }
        // Only adjustment removals set this flag. Remarks are removed only alongside them.
        return removed;
    }
    
    /**
     * Model a single combination of price adjustments 
     */
    private class Combination {

        /**
         * One-based index, equal to the bitmask reduce used to pick the members.
         */
        private int index;
        private boolean valid = true;
        private double amount = 0.0d;
        private ArrayList adjustments = new ArrayList();

        /**
         * Create a new combination containing no adjustments and valid 
         * @param index zero-based combination index
         */
        public Combination(int index) {
            this.index = index + 1;
        }

        /**
         * Add a new adjustment to the combination checking that pair-wise
         * every adjustment is combineable.
         * @param adjustment the adjustment to be added
         * @return boolean indicating if the adjustment could be added or not
         */
        public boolean add(Adjustment adjustment) {
            // Each pair is checked in both directions, as existing.combineable(newcomer) and
            // newcomer.combineable(existing), so the result does not depend on element order.
            for(int i=0; i < adjustments.size(); i++) {
                Adjustment existing = (Adjustment)adjustments.get(i);
                if(!existing.combineable(adjustment) || !adjustment.combineable(existing)) {
                    this.valid = false;
                    // The amount of an invalid combination is reset to 0. It is never compared,
                    // because reduce considers only valid combinations.
                    this.amount = 0.0;
                    return false;
                }
            }
            adjustments.add(adjustment);
            this.amount = this.amount + adjustment.getAmount();
            return true;
        }
        
        /**
         * Get the amount of all associated price adjustments
         * @return aggregate price adjustment
         */
        public double getAmount() {
            return this.amount;
        }

        /**
         * Check if this particular combination of adjustments is valid 
         * @return boolean
         */
        public boolean isValid() {
            return this.valid;
        }
        
        /**
         * Get the adjustments that form part of this combination
         * @return collection of adjustments
         */
        public ArrayList getAdjustments() {
            return this.adjustments;
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            String binary = Integer.toBinaryString(index);
            // Padded to 8 digits so debug lines align. Masks above 255 print longer.
            while(binary.length() < 8) {
                binary = "0" + binary;
            }
            StringBuffer buf = new StringBuffer();
            buf.append("Combination[");
            buf.append(binary);
            buf.append("](Valid=");
            if(valid) {
                // The trailing space keeps "true " as wide as "false" in the log.
                buf.append("true ");
            } else {
                buf.append("false");
            }
            buf.append(", Amount=");
            buf.append(RuleUtilities.toString(amount));
            buf.append(")");
            return buf.toString();
        }

    }

    /**
     * Model a single price adjustment 
     */
    private class Adjustment {

        private String group;
        private String product;
        private String item;
        private int exclusivity = ANY;
        private double amount = 0.0;
        private Element element;
 
        /**
         * Create a new adjustment from an element with attributes and 
         * determine amount, exclusivity, group and item 
         * @param element the PriceAdjustment element
         */
        public Adjustment(Element element) {
            this.element = element;
            // A missing attribute reads as an empty string in DOM, so group, item and product are
            // never null, and the equals calls in combineable cannot fail on them.
            this.group = element.getAttribute("Group");
            String exclusivity = element.getAttribute("Exclusivity");
            this.exclusivity = getExclusivityLevel(exclusivity);
            try {
                String amount = element.getAttribute("Amount");
                // A missing or unparseable Amount counts as 0, so such an adjustment never changes
                // a combination's total.
                this.amount = Double.parseDouble(amount);
            } catch (Throwable t) {
                this.amount = 0.0d;
            }
            this.item = element.getAttribute("Product");
            // product is the part of Product before the first dot, so "CAR.2" gives "CAR". Without
            // a dot it is the whole value.
            int dot = item.indexOf('.');
            if(dot > -1) {
                this.product = item.substring(0,dot);
            } else {
                this.product = item;
            }
        }
        
        public Element getElement() {
            return this.element;
        }

        public String getGroup() {
            return group;
        }

        public int getExclusivity() {
            return exclusivity;
        }

        public double getAmount() {
            return amount;
        }

        public String getItem() {
            return item;
        }

        public String getProduct() {
            return product;
        }

        /**
         * Check to see if this price adjustment is combineable with another
         * price adjustment given their exclusivity rules/constraints and
         * common groups and products etc
         * 
         * The exclusivity of the other adjustment is checked first, then
         * the exclusivity of this adjustment.
         * 
         * @param other price adjustment to check combinability
         * @return boolean if the two price adjustments are combineable
         */
        public boolean combineable(Adjustment other) {
            // The other adjustment's exclusivity is decided first. ALWAYS_APPLY on it accepts
            // anything, EXCLUSIVE on it admits only an ALWAYS_APPLY partner, and
            // PARTIALLY_EXCLUSIVE on it requires the same group.
            switch(other.exclusivity) {
            case ALWAYS_APPLY:
                return true;
            case EXCLUSIVE:
                return exclusivity == ALWAYS_APPLY;
            case PARTIALLY_EXCLUSIVE:
                return group.equals(other.group);
            }
            // Reached only when the other adjustment is ANY, ONCE, ONCE_GROUP or EXCLUSIVE_GROUP.
            switch(exclusivity) {
            case ALWAYS_APPLY:
                return true;
            case ANY:
                if(other.exclusivity == ANY) {
                    return true;
                } else {
                    // The check is re-asked from the other side so that its rule applies. The
                    // other side is then ONCE, ONCE_GROUP or EXCLUSIVE_GROUP, which the second
                    // switch settles without recursing, so this ends after one step.
                    return other.combineable(this);
                }
            case ONCE:
                return !group.equals(other.group);
            case EXCLUSIVE:
                return false;
            case PARTIALLY_EXCLUSIVE:
                return group.equals(other.group);
            // Both codes use the same test: same group and same product prefix. For example,
            // "CAR.1" and "CAR.2" in one group may combine.
            case EXCLUSIVE_GROUP:
            case ONCE_GROUP:
                if(!group.equals(other.group)) return false;
                return product.equals(other.product);
            // Not reached for adjustments built here, since getExclusivityLevel only returns the
            // seven codes above.
            default:
                return true;
            }
        }

        /**
         * Return a string representation of the underlying element 
         * @see java.lang.Object#toString()
         */
        public String toString() {
            try {
                // Falls back to a bare tag so that a serialisation error never breaks logging.
                return (new IndentSerialiser()).serialise(element);
            } catch (Throwable t) {
                return "<PriceAdjustment/>";
            }
        }
        
    }

    /**
     * Main method for testing exclusivity reduction
     * @param args stage and path of the XML file to resolve
     */
    public static void main(String[] args) {
        try {
            // args[0] is the stage and args[1] the XML file path. The resolved document is printed
            // to standard error.
            Document doc = DOMUtilities.parse(new File(args[1]));
            Element root = doc.getDocumentElement();
            new ExclusivityResolver().resolve(args[0],root);
            System.err.println((new IndentSerialiser()).serialise(doc));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    
}
