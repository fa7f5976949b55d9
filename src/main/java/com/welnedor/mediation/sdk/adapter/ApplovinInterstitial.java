/*
 * Interstitial adapter on MAX: loadInternal requires an Activity and creates and loads a
 * MaxInterstitialAd. show plays it only when MAX says it is ready. Each MAX listener call sets the
 * matching adapter state and then calls the base report method.
 */
package com.welnedor.mediation.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class ApplovinInterstitial extends ApplovinAdapter implements MaxAdListener {

    private MaxInterstitialAd interstitialAd;

    public ApplovinInterstitial(int id, String name, String pid, String type) {
        super(id, name, pid, type);
    }


    @Override
    public void loadInternal(Context context, String unitId) {

        if (!(context instanceof Activity)) {
            setState(ST_NONE);
            // The state is reset before throwing, so no load callback follows.
            throw new IllegalArgumentException("context must be activity");
        }

        interstitialAd = new MaxInterstitialAd(unitId, (Activity) context);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // This check depends on the numeric order of the state constants: any state at or above
        // ST_SHOWING makes show return without reporting anything.
        if (getState() >= ST_SHOWING) return;

        setState(ST_SHOWING);

        // Both a missing ad and one that is not yet ready give the same "has not ready" failure.
        if (interstitialAd != null && interstitialAd.isReady()) {
            try {
                interstitialAd.showAd();
            } catch (Exception e) {
                setState(ST_SHOW_FAILURE);
                // An exception thrown by showAd is reported as a show failure with its message.
                onShowFailure(e.getMessage());
            }
        } else {
            setState(ST_SHOW_FAILURE);
            onShowFailure("adapter<" + name + "," + type + "> has not ready");
        }
    }

    @Override
    public void releaseInternal() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // With the field null, a later show reports "has not ready".
            interstitialAd = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        setState(ST_LOAD_SUCCESS);

        onLoadSuccess();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        setState(ST_LOAD_FAILURE);

        onLoadFailure("load failure:" + error.getMessage() + "\n" + error.getAdLoadFailureInfo());
    }

    /**
     * Show success comes from MAX's own display event here, unlike the banner.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        setState(ST_SHOW_SUCCESS);

        onShowSuccess();
    }

    /**
     * The ad being hidden is what marks it as closed.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        setState(ST_CLOSED);

        onClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        setState(ST_CLICKED);

        onClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        setState(ST_SHOW_FAILURE);

        onShowFailure("show failure:" + error.getMessage() + "\n" + error.getAdLoadFailureInfo());
    }

}
