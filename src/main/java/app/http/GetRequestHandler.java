/*
 * Sends a GET to the configured base URL plus path and suffix, always adding the client id as
 * user_id, and stores the returned id in requestId so results can be matched.
 */
package app.http;

import feedback.FeedbackConfig;

import java.util.TreeMap;

public abstract class GetRequestHandler extends JsonResponseHandler {

    /**
     * Sends a GET request through {@link HttpClient} with the given query parameters.
     */
    public void get(String path, TreeMap<String, String> params) {
        if (params == null) {
            // A null map is replaced so user_id can still be added; a caller's map is changed in
            // place.
            params = new TreeMap<>();
        }
        FeedbackConfig config = FeedbackConfig.getInstance();
        params.put("user_id",config.getClientId());
        requestId = HttpClient.getInstance().enqueueGetWithParams(config.getBaseUrl() + path + config.getUrlSuffix(), params, this);
    }

}
