package network;

import common.ResultSupplier;

/** Turns the client's network off (kind 1) or on (kind 2). */
public final class NetworkTask implements ResultSupplier {

    private final ClientCore client;
    private final int kind;

    public NetworkTask(ClientCore client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Object compute() {
        // Only kind 2 enables the network. Kind 1, or any other kind, disables it.
        client.networkEnabled = kind == 2;
        return null;
    }
}
