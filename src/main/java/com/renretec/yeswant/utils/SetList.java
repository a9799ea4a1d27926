/*
 * An ArrayList whose add methods skip elements already present, tested with contains and therefore
 * equals, so every insert costs a linear scan.
 */
package com.renretec.yeswant.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that keeps insertion order and ignores an element it already holds.
 */
public class SetList<T> extends ArrayList<T> {

    @Override
    public boolean add(T t) {
        // A duplicate returns false and leaves the list untouched.
        return !contains(t) && super.add(t);
    }

    @Override
    public void add(int index, T t) {
        if (!contains(t)) super.add(index, t);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean changed = false;
        // Duplicates inside c are dropped too, because each add sees the elements inserted before
        // it.
        for (T t : c) changed |= add(t);
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        int i = index;
        for (T t : c) {
            if (!contains(t)) super.add(i++, t);
        }
        // True when at least one element was inserted, since i advances once per insert.
        return i != index;
    }

    @Override
    public T set(int index, T t) {
        int at = indexOf(t);
        // If the value already sits at another index, nothing changes and the current element at
        // index is returned; setting it at its own index goes through.
        if (at >= 0 && at != index) return get(index);
        return super.set(index, t);
    }
}
