package client;

import network.ClientCore;

/** Creates a database's client when it is first needed. */
public final class ClientProvider {

    public ClientCore client;

    /**
     * Only the first call builds a client. Later calls keep that client, with its queue and state.
     */
    public void ensureConfigured() {
        if (client == null) {
            client = new ClientCore();
        }
    }
}
