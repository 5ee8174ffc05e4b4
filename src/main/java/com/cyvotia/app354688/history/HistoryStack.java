/*
 * Bounded back-navigation history. push makes a new entry current and moves the old current onto a
 * stack, and pop restores the most recent stacked entry. The oldest entries are dropped, so the
 * stacked entries plus current never exceed capacity.
 */
package com.cyvotia.app354688.history;

import java.util.Stack;

public final class HistoryStack {

    private int capacity = 10;
    private HistoryEntry current;
    private Stack stack = new Stack();
	private final HistoryEntry empty = new HistoryEntry();

    public final HistoryEntry push(String url, String name, int viewId) {
        int size = stack.size();
        if (current != null)
            size++;

        // Drop the oldest entries so the stack plus the current entry stays below capacity
        while (size >= capacity) {
            // Example with capacity 10: nine stacked entries plus a current give size 10, so the
            // oldest is removed; after the push there are nine stacked entries and a new current.
            stack.remove(stack.firstElement());
            size--;
        }

        HistoryEntry entry = new HistoryEntry();
        entry.url = url;
        entry.viewId = viewId;
        entry.name = name;

        if (current != null)
            stack.add(current);
        current = entry;

        return entry;
    }

    public final HistoryEntry pop() {
		// With nothing stacked, pop returns null and leaves current unchanged.
		if (stack.size() == 0) {
			return null;
		} else {
			// The entry that was current is discarded here and is not kept for forward navigation.
			current = (HistoryEntry) stack.pop();
			return current;
		}
    }
}
