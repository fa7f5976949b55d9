/*
 * Ties a banner's shown and dismissed events to this frame's window attachment, so each attach and
 * detach fires the callback again.
 */
package com.welnedor.mediation.sdk.distribution;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a banner is shown in: it reports the banner shown when it comes on screen and
 * dismissed when it leaves.
 */
public class MediationFrameLayout extends FrameLayout {

    public interface Callback {

        void onDisplay();

        void onDismiss();
    }

    private Callback callback;

    public MediationFrameLayout(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A callback set after attaching gets no onDisplay until the next attach.
        if (callback != null) {
            callback.onDisplay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
