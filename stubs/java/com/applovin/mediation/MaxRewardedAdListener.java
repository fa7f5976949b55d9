// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): no ad network is
// reached here, so the SDK initialises at once and every ad load ends without a fill.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
