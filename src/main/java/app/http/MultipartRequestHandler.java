/*
 * Posts form fields and files to the configured base URL plus path and suffix, always adding the
 * client id as user_id, and keeps the returned id in requestId.
 */
package app.http;

import feedback.FeedbackConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * {@link JsonResponseHandler} that sends multipart requests (files + fields)
 * through {@link HttpClient}.
 */
public abstract class MultipartRequestHandler extends JsonResponseHandler {

    /**
     * Sends a multipart form post with optional file uploads through {@link HttpClient}.
     */
    public void postWithFiles(String path, TreeMap<String, String> data,
                       TreeMap<String, ArrayList<File>> files) {
        // Null data is replaced so user_id can still be added; a given map gets the entry in
        // place.
        if (data == null) {
            data = new TreeMap<>();
        }
        FeedbackConfig config = FeedbackConfig.getInstance();
        data.put("user_id",config.getClientId());
        requestId = HttpClient.getInstance().enqueueMultipart(config.getBaseUrl() + path + config.getUrlSuffix(), data, files, this);
    }
}
