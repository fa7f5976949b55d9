/*
 * Declares the events an app listener, registered per placement through AdManager.setAdCallback,
 * receives for the adapter involved, plus a general error message.
 */
package mediation.ads;

/**
 * Title:广告事件回调
 * <p>
 * Description: 广告事件回调
 */
public interface AdEventListener {

    void onLoadSuccess(AdAdapter adapter);

    void onShowSuccess(AdAdapter adapter);

    void onShowFailure(AdAdapter adapter, String errorMsg);

    void onClicked(AdAdapter adapter);

    void onClosed(AdAdapter adapter, boolean haveRewardedEvent);

    void onSkip(AdAdapter adapter);

    void onTick(AdAdapter adapter, long tick);

    void onRewarded(AdAdapter adapter, String name, int amount);

    void onError(String errorMsg);
}
