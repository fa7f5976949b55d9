// Stand-in for the Smaato ad SDK (not served): maps the error of a step to the error a listener gets.
package com.smaato.sdk.core.network.execution;

public interface ErrorMapper<E> {
    E map(Exception exception);
}
