package com.google.firebase.storage;

/** Stand-in for a storage task: its lock. */
public class StorageTask {

    public final Object syncObject = new Object();
}
