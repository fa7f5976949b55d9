/*
 * Receives one call per adapter when that adapter finishes initializing.
 */
package mediation.ads;

public interface AdapterInitListener {

    void onAdapterInitialized(AdAdapter adapter);
}
