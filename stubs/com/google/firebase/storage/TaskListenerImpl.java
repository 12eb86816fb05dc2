package com.google.firebase.storage;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for a storage task's listeners: in order, and each with its executor. */
public final class TaskListenerImpl {

    public final ConcurrentLinkedQueue handlerQueue = new ConcurrentLinkedQueue();
    public final HashMap handlerMap = new HashMap();
    public final StorageTask task;

    public TaskListenerImpl(StorageTask task) {
        this.task = task;
    }
}
