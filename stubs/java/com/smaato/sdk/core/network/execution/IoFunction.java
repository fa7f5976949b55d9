// Stand-in for the Smaato ad SDK (not served): a function that may throw IOException.
package com.smaato.sdk.core.network.execution;

import java.io.IOException;

public interface IoFunction<Input, Output> {
    Output apply(Input input) throws IOException;
}
