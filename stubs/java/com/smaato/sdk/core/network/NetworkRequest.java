// Stand-in for the Smaato ad SDK (not served): a request, by its URL, as network/stream passes it on.
package com.smaato.sdk.core.network;

public class NetworkRequest {
    public final String url;

    public NetworkRequest(String url) {
        this.url = url;
    }
}
