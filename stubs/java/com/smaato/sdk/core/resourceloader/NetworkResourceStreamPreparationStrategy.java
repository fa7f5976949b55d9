// Stand-in for the Smaato ad SDK (not served): turns a response into the stream of its body.
package com.smaato.sdk.core.resourceloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public interface NetworkResourceStreamPreparationStrategy {
    InputStream prepare(HttpURLConnection connection) throws IOException;
}
