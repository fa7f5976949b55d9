/*
 * Turns a JSON response body into handleSuccess or handleFailure calls for subclasses. Status 0
 * passes the data string, decrypted unless isEncrypted is overridden to return false. Any other
 * status passes msg. Any exception, such as bad JSON or a missing key, becomes a failure with its
 * message.
 */
package app.http;

import com.android.common.ConfigKeystore;

import org.json.JSONObject;

import app.util.CryptoUtils;

public abstract class JsonResponseHandler implements HttpClient.ResponseListener {

    /**
     * Stays -1 until a subclass stores the id returned by HttpClient.
     */
    public int requestId = -1;

    public abstract void handleSuccess(int requestId, String data);

    public abstract void handleFailure(int requestId, String msg);

    public boolean isEncrypted(){return true;}

    @Override
    public final void onSuccess(int requestId, String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            int status = json.getInt("status");
            if (status == 0) { // success
                String data = json.getString("data");
                if (isEncrypted()){
                    ConfigKeystore keyStore = new ConfigKeystore();
                    String key = keyStore.getAESKey();
                    String iv = keyStore.getAESIv();
                    // The key is the MD5 hex of the stored key, 32 characters long, so its UTF-8
                    // bytes form a 32-byte AES key.
                    String decrypted = CryptoUtils.decryptAes(CryptoUtils.md5Hex(key).toLowerCase(), iv, data);
                    if (decrypted == null) {
                        handleFailure(requestId, "decryption failed");
                        return;
                    }
                    // trim() drops leading and trailing characters up to U+0020, which would
                    // include zero fill bytes left by the padding-free decryption.
                    handleSuccess(requestId, decrypted.trim());
                } else {
                    handleSuccess(requestId, data);
                }
            } else {
                handleFailure(requestId, json.getString("msg"));
            }
        } catch (Exception e) {
            handleFailure(requestId, e.getMessage());
        }
    }

    @Override
    public final void onFailure(int requestId, String reason) {
        handleFailure(requestId, reason);
    }

}
