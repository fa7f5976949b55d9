// Stand-in for the Smaato ad SDK (not served): the error of a failed network task.
package com.smaato.sdk.core.network.execution;

public class NetworkLayerException extends Exception {
    public NetworkLayerException(Throwable cause) {
        super(cause);
    }
}
