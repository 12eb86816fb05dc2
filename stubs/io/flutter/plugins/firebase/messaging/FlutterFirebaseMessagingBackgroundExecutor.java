package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Stand-in for the Dart background isolate: keeps each intent delivered to it. */
public final class FlutterFirebaseMessagingBackgroundExecutor {

    public final List<Intent> delivered = new ArrayList<>();

    public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
        delivered.add(intent);
        latch.countDown();
    }
}
