/*
 * Bundles an ad instance, its placement settings and its session into one object, kept as final
 * references, that also serves as a renderer callback.
 */
package app.ad;

import com.verizon.ads.AdSession;

public final class AdSessionRecord implements AdRenderer.Callback {
    public final AdInstance ad;
    public final AdInstance.Settings placement;
    public final AdSession session;

    public AdSessionRecord(AdInstance ad, AdInstance.Settings placement, AdSession session) {
        this.ad = ad;
        this.placement = placement;
        this.session = session;
    }
}
