/*
 * Banner adapter built on a MAX ad view. loadInternal needs an Activity, picks the ad format from
 * an optional "style" extra, and creates and loads the view. show wraps the view in a
 * MediationFrameLayout sized to that format. MAX listener calls report the load outcome, clicks
 * and display failures. Show success and closing come from the frame layout's callback, not from
 * MAX's display events.
 */
package com.welnedor.mediation.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.welnedor.mediation.sdk.distribution.MediationFrameLayout;

import mediation.ads.MadsLog;

public class ApplovinBanner extends ApplovinAdapter implements MaxAdViewAdListener, MediationFrameLayout.Callback {

    /**
     * Values of the "style" extra: 0 gives BANNER, 1 gives MREC and 2 gives LEADER; any other
     * number falls back to BANNER.
     */
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_MREC = 1;
    private static final int STYLE_LEADER = 2;

    private MaxAdView bannerAd;
    /**
     * Kept from loading so show can size the container to this format's height.
     */
    private MaxAdFormat format;

    public ApplovinBanner(int id, String name, String pid, String type) {
        super(id, name, pid, type);
    }

    @Override
    public void loadInternal(Context context, String unitId) {
        if (!(context instanceof Activity)) {
            // The state is reset to ST_NONE before throwing, so the caller sees the exception and
            // no load callback follows.
            setState(ST_NONE);
            throw new IllegalArgumentException("context must be activity");
        }

        int style = 0;
        // The extra must be a numeric String. A non-String value throws a ClassCastException and
        // text that is not a number throws a NumberFormatException; both are caught and logged,
        // and style stays 0.
        if (extras.containsKey("style")) {
            try {
                Object s = extras.get("style");
                if (s != null) {
                    style = Integer.parseInt((String) s);
                }
            } catch (Exception e) {
                MadsLog.logWarningException(e, "%s on %s obtain style error.", name, pid);
            }

        }

        if (style == STYLE_NORMAL) {
            format = MaxAdFormat.BANNER;
        } else if (style == STYLE_MREC) {
            format = MaxAdFormat.MREC;
        } else if (style == STYLE_LEADER) {
            format = MaxAdFormat.LEADER;
        } else {
            MadsLog.logWarning("%s on %s obtain a unknown style %d. use normal banner",
                    name, pid, style);
            format = MaxAdFormat.BANNER;
        }

        // Each load builds a new view bound to this Activity and unit id.
        this.bannerAd = new MaxAdView(unitId, format, (Activity) context);
        this.bannerAd.setListener(this);
        this.bannerAd.loadAd();
    }

    @Override
    public void releaseInternal() {
        if (bannerAd != null) {
            bannerAd.destroy();
            // With the field null, a later show reports "has not ready".
            bannerAd = null;
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        // The state moves to SHOWING before any check; each failure path below then sets
        // SHOW_FAILURE.
        setState(ST_SHOWING);

        if (container == null) {
            setState(ST_SHOW_FAILURE);
            onShowFailure("container is null");
            return;
        }

        if (bannerAd == null) {
            setState(ST_SHOW_FAILURE);
            onShowFailure("adapter<" + name + "," + type + "> has not ready");
            return;
        }

        try {
            // A view can have only one parent, so the banner is detached from any earlier wrapper
            // before it is added again.
            ViewParent oldParent = bannerAd.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(bannerAd);
            }
            MediationFrameLayout frameLayout = new MediationFrameLayout(container.getContext());
            frameLayout.setCallback(this);
            Resources r = container.getContext().getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            // The format height in dp is converted to pixels; for example, 50 dp at density 2.0
            // gives 100 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, format.getSize().getHeight(), metrics);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            frameLayout.addView(bannerAd, params);
            // The same params object was already passed to the banner's addView, so centring
            // applies to both the banner and the wrapper.
            params.gravity = Gravity.CENTER;
            container.addView(frameLayout, params);

            // remove previous ads, keeping the newly added last child
            int childCount = container.getChildCount();
            // The child count is read once, before removing; for example, with 3 children index 0
            // is removed twice, which leaves only the new wrapper.
            for (int i = 0; i < childCount - 1; i++) {
                container.removeViewAt(0);
            }
        } catch (Exception e) {
            // Any failure while attaching views is reported as a show failure carrying the
            // exception message.
            setState(ST_SHOW_FAILURE);
            onShowFailure(e.getMessage());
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

        // The MAX message and its load-failure info are joined by a newline.
        onLoadFailure("load failure:" + error.getMessage() + "\n" + error.getAdLoadFailureInfo());
    }

    /**
     * Left empty because show success is reported from the frame layout's onDisplay instead.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        setState(ST_SHOW_FAILURE);

        onShowFailure("show failure:" + error.getMessage() + "\n" + error.getAdLoadFailureInfo());
    }

    /**
     * Called through MediationFrameLayout.Callback, not by MAX.
     */
    @Override
    public void onDisplay() {
        setState(ST_SHOW_SUCCESS);

        onShowSuccess();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        setState(ST_CLICKED);

        onClicked();
    }

    /**
     * Closing is reported only through this frame layout callback.
     */
    @Override
    public void onDismiss() {
        setState(ST_CLOSED);

        onClosed();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdCollapsed(MaxAd ad) {}

    /**
     * Ignored, like expand and collapse; closing comes from onDismiss.
     */
    @Override
    public void onAdHidden(MaxAd ad) {}
}
