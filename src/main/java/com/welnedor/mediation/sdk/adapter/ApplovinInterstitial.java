package com.welnedor.mediation.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Full-screen interstitial adapter. Shown, closed and clicked events come from the MAX listener.
 */
public class ApplovinInterstitial extends ApplovinAdapter implements MaxAdListener {

    private MaxInterstitialAd interstitialAd;

    public ApplovinInterstitial(int key, String name, String type, String unitId) {
        super(key, name, type, unitId);
    }


    @Override
    public void loadInternal(Context context, String unitId) {

        // MaxInterstitialAd needs an Activity. The state is reset to 0 before throwing.
        if (!(context instanceof Activity)) {
            setState(0);
            throw new IllegalArgumentException("context must be activity");
        }

        interstitialAd = new MaxInterstitialAd(unitId, (Activity) context);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // All show-phase states are 18 or above. Once a show has been tried, even a failed one,
        // later calls return silently with no callback.
        if (getState() >= 18) return;

        setState(18);

        // An ad that is not loaded yet fails the show rather than waiting.
        if (interstitialAd != null && interstitialAd.isReady()) {
            try {
                interstitialAd.showAd();
            } catch (Exception e) {
                setState(66);
                onShowFailure(e.getMessage());
            }
        } else {
            setState(66);
            onShowFailure("adapter<" + name + "," + type + "> has not ready");
        }
    }

    @Override
    public void releaseInternal() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        setState(2);

        onLoadSuccess();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError error) {
        setState(4);

        onLoadFailure("load failure:" + error.getMessage() + "\n" + error.getAdLoadFailureInfo());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        setState(34);

        onShowSuccess();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        setState(1058);

        onClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        setState(290);

        onClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        setState(66);

        onShowFailure("show failure:" + error.getMessage() + "\n" + error.getAdLoadFailureInfo());
    }

}
