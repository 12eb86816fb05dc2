package com.google.firebase.firestore;

import android.content.Context;

import app.tasks.DispatchRunnable;

import client.ClientProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Firestore's FirebaseFirestore: one database; j() terminates, a() clears, l() waits for writes. */
public final class FirebaseFirestore {

    public final Context b;
    public final String c;
    public final String d;
    public final ClientProvider k = new ClientProvider();

    public FirebaseFirestore(Context context, String databaseId, String persistenceKey) {
        this.b = context;
        this.c = databaseId;
        this.d = persistenceKey;
    }

    public Task j() {
        synchronized (k) {
            k.ensureConfigured();
            return k.client.queue.enqueue(() -> {
                k.client.terminated = true;
                return null;
            });
        }
    }

    public Task a() {
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(27, this, source).run();
        return source.getTask();
    }

    public Task l() {
        synchronized (k) {
            k.ensureConfigured();
            k.client.checkActive();
            return k.client.queue.enqueue(() -> null);
        }
    }
}
