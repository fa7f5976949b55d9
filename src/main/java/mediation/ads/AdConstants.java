/*
 * Builds the configuration URL prefix once, from ConfigLoader.baseUrl, when this interface is
 * first initialized.
 */
package mediation.ads;

public interface AdConstants {

    String adUrlPrefix = ConfigLoader.baseUrl + "/v1.0/ad/";
}
