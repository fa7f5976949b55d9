/*
 * Rewarded-video adapter on MAX, following the same load, show and callback flow as the
 * interstitial. The ad object is fetched per unit id with MaxRewardedAd.getInstance. The reward
 * amount is passed on through onRewarded.
 */
package com.welnedor.mediation.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class ApplovinRewardVideo extends ApplovinAdapter implements MaxRewardedAdListener {

    private MaxRewardedAd rewardedAd;

    public ApplovinRewardVideo(int id, String name, String pid, String type) {
        super(id, name, pid, type);
    }


    @Override
    public void loadInternal(Context context, String unitId) {

        if (!(context instanceof Activity)) {
            // The state is reset before throwing, so no load callback follows.
            setState(ST_NONE);
            throw new IllegalArgumentException("context must be activity");
        }

        // The rewarded ad is obtained from getInstance for this unit id and Activity rather than
        // being constructed.
        rewardedAd = MaxRewardedAd.getInstance(unitId, (Activity) context);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // The state is set to SHOWING before the readiness check, and each failure path then sets
        // SHOW_FAILURE.
        setState(ST_SHOWING);

        if (rewardedAd != null && rewardedAd.isReady()) {
            try {
                // The adapter's unit id is passed as the showAd argument.
                rewardedAd.showAd(getUnitId());
            } catch (Exception e) {
                setState(ST_SHOW_FAILURE);
                // An exception thrown by showAd becomes a show failure carrying its message.
                onShowFailure(e.getMessage());
            }
        } else {
            setState(ST_SHOW_FAILURE);
            onShowFailure("adapter<" + name + "," + type + "> has not ready");
        }
    }

    @Override
    public void releaseInternal() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
            // With the field null, a later show reports "has not ready".
            rewardedAd = null;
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

    @Override
    public void onAdDisplayed(MaxAd ad) {
        setState(ST_SHOW_SUCCESS);

        onShowSuccess();
    }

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

    /**
     * Video start and completion are ignored; the reward is reported only from onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {}

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        int count = reward.getAmount();
        // An amount of 0 is reported as 1, so onRewarded gets (label, 1); any other amount, such
        // as 5, passes through unchanged.
        if (count == 0) {
            count = 1;
        }
        onRewarded(reward.getLabel(), count);
    }

}
