// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): no ad network is
// reached here, so the SDK initialises at once and every ad load ends without a fill.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
