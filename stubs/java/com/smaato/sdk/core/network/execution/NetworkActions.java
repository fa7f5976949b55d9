// Stand-in for the Smaato ad SDK (not served): opens the connection of a request for a NetworkTask.
package com.smaato.sdk.core.network.execution;

import com.smaato.sdk.core.network.NetworkRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkActions {
    public HttpURLConnection openConnection(NetworkRequest request) throws IOException {
        return (HttpURLConnection) new URL(request.url).openConnection();
    }
}
