package com.google.android.gms.common.internal;

/** Stand-in for Play services' preconditions. */
public final class G_2 {

    public static Object h(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
