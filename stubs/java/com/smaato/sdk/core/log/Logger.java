// Stand-in for the Smaato ad SDK (not served): the logger type that network/stream passes on.
package com.smaato.sdk.core.log;

public interface Logger {
}
