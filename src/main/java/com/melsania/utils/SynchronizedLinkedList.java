package com.melsania.utils;

import java.util.LinkedList;

/**
 * A first-in first-out list shared between threads. removeFirst answers null when the list is
 * empty, so a caller can take and test in one step.
 */
public class SynchronizedLinkedList
{
    private final LinkedList list = new LinkedList();

    public synchronized void add(Object item)
    {
        list.addLast(item);
    }

    public synchronized Object removeFirst()
    {
        return list.isEmpty() ? null : list.removeFirst();
    }

    public synchronized boolean remove(Object item)
    {
        return list.remove(item);
    }

    public synchronized boolean isEmpty()
    {
        return list.isEmpty();
    }
}
