package com.melsania.businessrules.fields;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over no rules, for a query that cannot match anything.
 */
public class EmptyIterator implements Iterator
{
    public boolean hasNext()
    {
        return false;
    }

    public Object next()
    {
        throw new NoSuchElementException();
    }

    public void remove()
    {
        throw new IllegalStateException();
    }
}
