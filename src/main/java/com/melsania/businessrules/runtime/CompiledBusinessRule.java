/*
 * Base for generated rule classes: subclasses supply process and the name, rule-set and field
 * accessors, while this class answers table lookups and queries from a synchronized name-to-Table
 * map. Weight is held in a ThreadLocal, so threads ranking the same rule instance at once each see
 * only their own value. getWeight returns fixed values for the DEFAULT and INVERSE modes and the
 * thread's stored weight for any other mode.
 */
package com.melsania.businessrules.runtime;

import com.melsania.businessrules.RuleSet;
import com.melsania.businessrules.RulesException;
import com.melsania.businessrules.messages.MessageFragmentWrapper;
import com.melsania.tables.Query;
import com.melsania.tables.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the class from which all dynamically generated rule classes will
 * be derived.
 */
public abstract class CompiledBusinessRule {
    protected static final Logger cat =
        Logger.getLogger(CompiledBusinessRule.class);
    protected static final boolean debug = cat.isDebugEnabled();
    protected Map tables =
        Collections.synchronizedMap(new HashMap());
    private ThreadLocal weight = new ThreadLocal();

    public abstract void process(MessageFragmentWrapper message)
        throws RulesException;

    public Table getTable(String name) {
        return (Table)tables.get(name);
    }

    /**
     * Returns null only when no table is registered under name; otherwise a list, which for a
     * single-row query holds zero or one row, so callers can handle both modes the same way.
     */
    public List query(String name, Query query, boolean multiple, boolean order)
    {
        Table table = (Table)tables.get(name);
        if (table == null) {
            cat.error("Attempting to query unknown table "+
                      name + " in rule-set " +
                      getRuleSetName() + "'s (matching" +
                      " rule is " + getName() + ").");
            return null;
        }

        // This could be expensive, so only do it in debug
        if (debug) {
            List list = table.getContent().getRows();
            for(int i = 0; i < list.size(); i++) {
                cat.debug(list.get(i));
            }
        }

        if (!multiple) {
            ArrayList list = new ArrayList();
            Map row = table.execute(query);
            if (row != null) {
                list.add(row);
            }
            return list;
        }
        else {
            return table.execute(query, order);
        }
    }

    public abstract boolean enabled();

    public abstract Map getFieldValues();

    public abstract String getFieldValue(String name);

    public abstract String getName();

    public abstract String getRuleSetName();

    public abstract int getRevision();

    /**
     * Example: DEFAULT gives 0 and INVERSE gives 1; any other mode gives the value this thread
     * last passed to setWeight, or 2 if it never set one or has since called clearWeight.
     */
    public int getWeight(int mode) {
        switch(mode) {
          case RuleSet.Weight.DEFAULT:
            return 0;
          case RuleSet.Weight.INVERSE:
            return 1;
          default:
            Integer weight = (Integer)this.weight.get();
            if (weight == null) {
                return 2;
            }
            return weight.intValue();
        }
    }

    public void setWeight(int weight) {
        this.weight.set(new Integer(weight));
    }

    public void clearWeight() {
        weight.set(null);
    }

    /**
     * The brackets show only this thread's weight, or x when none is set; a rule named R with
     * weight 5 prints R[5].
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getName());
        buf.append('[');
        Integer weight = (Integer)this.weight.get();
        if (weight != null) {
            buf.append(weight.toString());
        }
        else {
            buf.append('x');
        }
        buf.append(']');
        return buf.toString();
    }
}
