/*
 * Imitates one Firestore database. terminate and waitForPendingWrites enqueue work on the client's
 * queue under the provider's lock, while clearPersistence goes through DispatchRunnable kind 27.
 */
package com.google.firebase.firestore;

import android.content.Context;

import app.tasks.DispatchRunnable;

import client.ClientProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Firestore's FirebaseFirestore: one database, its client and its local store. */
public final class FirebaseFirestore {

    public final Context context;
    public final String databaseId;
    public final String persistenceKey;
    public final ClientProvider clientProvider = new ClientProvider();

    public FirebaseFirestore(Context context, String databaseId, String persistenceKey) {
        this.context = context;
        this.databaseId = databaseId;
        this.persistenceKey = persistenceKey;
    }

    public Task terminate() {
        synchronized (clientProvider) {
            clientProvider.ensureConfigured();
            return clientProvider.client.queue.enqueue(() -> {
                clientProvider.client.terminated = true;
                return null;
            });
        }
    }

    public Task clearPersistence() {
        TaskCompletionSource source = new TaskCompletionSource();
        new DispatchRunnable(27, this, source).run();
        return source.getTask();
    }

    public Task waitForPendingWrites() {
        synchronized (clientProvider) {
            clientProvider.ensureConfigured();
            clientProvider.client.checkActive();
            return clientProvider.client.queue.enqueue(() -> null);
        }
    }
}
