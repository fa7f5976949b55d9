// Stand-in for the Smaato ad SDK (not served): the API context type that network/stream passes on.
package com.smaato.sdk.core.framework;

public class SomaApiContext {
}
