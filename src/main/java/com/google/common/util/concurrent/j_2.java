/*
 * Keeps a synchronized list of listeners and takes events through enqueue, which passes each event
 * as its own label to a helper that rejects null arguments and then walks the list while holding
 * the list's lock. dispatch looks only at the first listener, and only when the list is non-empty.
 */
package com.google.common.util.concurrent;

import androidx.appcompat.app.C_2;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

final class j_2 {

    private static final Logger logger = Logger.getLogger(j_2.class.getName());
    /**
     * Wrapped so that single calls such as size and get are synchronized, but iteration still
     * needs the explicit lock taken in enqueueHelper.
     */
    private final List listeners = Collections.synchronizedList(new ArrayList<>());

    interface Event {
    }

    private void enqueueHelper(Event event, Object label) {
        Preconditions.checkNotNull(event, "event");
        Preconditions.checkNotNull(label, "label");

        synchronized (listeners) {
            for (Object o : listeners) {
                C_2.a(o);
                throw null;
            }
        }
    }

    public void enqueue(Event event) {
        enqueueHelper(event, event);
    }

    public void dispatch() {
        if (listeners.size() > 0) {
            C_2.a(listeners.get(0));
            throw null;
        }
    }
}
