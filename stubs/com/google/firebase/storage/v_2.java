package com.google.firebase.storage;

/** Stand-in for a storage task: its lock. */
public class v_2 {

    public final Object a_3 = new Object();
}
