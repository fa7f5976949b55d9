// Stand-in for the Smaato ad SDK (not served): its supplier interface, as view/visibility calls it.
package com.smaato.sdk.core.util.fi;

public interface Supplier<T> {
    T get();
}
