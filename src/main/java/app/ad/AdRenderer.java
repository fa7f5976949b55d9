/*
 * Declares the contract for an ad adapter that renders into a View and is set up through
 * initialize, then shown, paused, resumed and released.
 */
package app.ad;

import android.content.Context;
import android.view.View;

import com.verizon.ads.AdAdapter;

public interface AdRenderer extends AdAdapter {
    /**
     * Callback declares no methods; AdSessionRecord implements it.
     */
    interface Callback {
    }

    interface Listener {
    }

    void initialize(Context context, int watchdogTimeoutMs, Callback callback);

    View getView();

    void setListener(Listener listener);

    boolean isReady();

    boolean isLoaded();

    void setVisible(boolean visible);

    void pause();

    void resume();

    @Override
    void release();

    AdSize getSize();

}
