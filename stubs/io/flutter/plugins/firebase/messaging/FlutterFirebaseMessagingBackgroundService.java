package io.flutter.plugins.firebase.messaging;

/** Stand-in for the messaging plugin's background service: its executor. */
public final class FlutterFirebaseMessagingBackgroundService {

    public static final FlutterFirebaseMessagingBackgroundExecutor flutterBackgroundExecutor =
            new FlutterFirebaseMessagingBackgroundExecutor();
}
