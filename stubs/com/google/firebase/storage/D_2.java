package com.google.firebase.storage;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for a storage task's listeners: in order, and each with its executor. */
public final class D_2 {

    public final ConcurrentLinkedQueue b = new ConcurrentLinkedQueue();
    public final HashMap c = new HashMap();
    public final v_2 d;

    public D_2(v_2 task) {
        this.d = task;
    }
}
