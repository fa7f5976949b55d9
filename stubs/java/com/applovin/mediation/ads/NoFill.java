// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): no ad network is
// reached here, so the SDK initialises at once and every ad load ends without a fill.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** The answer to every load: no ad filled the unit. */
final class NoFill implements MaxError {
    static void report(String adUnitId, MaxAdListener listener) {
        if (listener != null) {
            // Reported before loadAd returns; the SDK reports load results asynchronously.
            listener.onAdLoadFailed(adUnitId, new NoFill());
        }
    }

    @Override
    public String getMessage() {
        return "No fill";
    }

    @Override
    public String getAdLoadFailureInfo() {
        return "no ad network is reachable";
    }
}
