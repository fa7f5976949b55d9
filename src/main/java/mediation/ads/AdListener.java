/*
 * Turns the adapter-level AdEventListener events into a smaller set of callbacks without the
 * adapter, so a screen overrides only the ones it needs.
 */
package mediation.ads;

/**
 * The app's listener of a placement's events: each {@link AdEventListener} event is passed on to
 * the one of these that the screens override.
 */
public interface AdListener extends AdEventListener {

    default void onAdLoaded() {}

    default void onAdReady() {}

    default void onAdFailed(String error) {}

    default void onAdShown() {}

    default void onAdClosed(boolean success) {}

    @Override
    default void onLoadSuccess(AdAdapter adapter) {
        // A load success fires onAdLoaded and then onAdReady, in that order.
        onAdLoaded();
        onAdReady();
    }

    @Override
    default void onShowSuccess(AdAdapter adapter) {
        onAdShown();
    }

    @Override
    default void onShowFailure(AdAdapter adapter, String errorMsg) {
        // Show failures and general errors both reach onAdFailed, so one override sees either.
        onAdFailed(errorMsg);
    }

    /**
     * Clicks, skips, ticks and rewards are ignored unless overridden directly.
     */
    @Override
    default void onClicked(AdAdapter adapter) {}

    @Override
    default void onClosed(AdAdapter adapter, boolean haveRewardedEvent) {
        // The reward flag becomes the success argument.
        onAdClosed(haveRewardedEvent);
    }

    @Override
    default void onSkip(AdAdapter adapter) {}

    @Override
    default void onTick(AdAdapter adapter, long tick) {}

    @Override
    default void onRewarded(AdAdapter adapter, String name, int amount) {}

    @Override
    default void onError(String errorMsg) {
        onAdFailed(errorMsg);
    }
}
