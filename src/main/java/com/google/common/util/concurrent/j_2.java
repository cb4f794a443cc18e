package com.google.common.util.concurrent;

import androidx.appcompat.app.C_2;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

final class j_2 {

    private static final Logger b = Logger.getLogger(j_2.class.getName());
    /**
     * Callers may be on different threads; the synchronized wrapper guards each single call, but
     * not iteration.
     */
    private final List a = Collections.synchronizedList(new ArrayList<>());

    interface a_2 {
    }

    private void c(a_2 event, Object subscriber) {
        Preconditions.checkNotNull(event, "event");
        Preconditions.checkNotNull(subscriber, "label");

        // Walking a synchronized list needs the list's own lock held for the whole loop.
        synchronized (a) {
            for (Object o : a) {
                C_2.a(o);
                throw null;
            }
        }
    }

    public void b(a_2 event) {
        c(event, event);
    }

    public void a() {
        if (a.size() > 0) {
            C_2.a(a.get(0));
            throw null;
        }
    }
}
