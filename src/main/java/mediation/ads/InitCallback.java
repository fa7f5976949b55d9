/*
 * Reports the overall result of AdManager.init: one success once every adapter is initialized, or
 * a failure message.
 */
package mediation.ads;

public interface InitCallback {

    void onFailure(String message);

    void onSuccess();
}
