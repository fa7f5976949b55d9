/*
 * Runs GET and multipart POST requests on OkHttp and delivers each result on the main thread. Each
 * enqueue takes an id from nextRequestId, stores the call and the listener under that id, and
 * returns the id. OkHttp callbacks run on background threads and pass the outcome to notifySuccess
 * or notifyFailure. Those post a message through CallbackDispatcher with the id in arg1. onMessage
 * then looks up the listener, calls it and drops both pending entries. A canceled call posts
 * nothing.
 */
package app.http;

import android.util.SparseArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import app.util.CallbackDispatcher;
import feedback.FeedbackConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class HttpClient implements CallbackDispatcher.MessageCallback {

    public interface ResponseListener {
        void onSuccess(int requestId, String body);
        void onFailure(int requestId, String reason);
    }

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * client visible to other threads.
     */
    public static volatile HttpClient instance;

    /**
     * These are the what codes that onMessage switches on; as finals with constant values they can
     * serve as case labels.
     */
    public final int successWhat = 1;
    public final int failureWhat = 2;

    /**
     * Next id to hand out: ids start at 0, and the wrap checks reset the counter to 0 when it
     * reaches Integer.MAX_VALUE, so the post-increment never overflows.
     */
    public int nextRequestId = 0;

    public OkHttpClient client;
    /**
     * Keyed by request id; an entry lives from enqueue until onMessage delivers that id's result.
     */
    public SparseArray<Call> pendingCalls;
    public SparseArray<ResponseListener> pendingListeners;

    public HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // In debug mode, whole request and response bodies are logged.
        if (FeedbackConfig.getInstance().isDebugEnabled()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        client = builder
                .readTimeout(6_000, TimeUnit.SECONDS)
                .writeTimeout(6_000, TimeUnit.SECONDS)
                .build();
        pendingCalls = new SparseArray<>();
        pendingListeners = new SparseArray<>();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object data) {
        switch (what) {
            case successWhat: {
                // arg1 carries the request id and data carries the body string, as set by
                // postSuccess.
                ResponseListener listener = pendingListeners.get(arg1);
                if (listener != null) {
                    listener.onSuccess(arg1, (String) data);
                }
                // Entries are removed after delivery, whether or not a listener was registered.
                removePending(arg1);
                break;
            }
            case failureWhat: {
                ResponseListener listener = pendingListeners.get(arg1);
                if (listener != null) {
                    listener.onFailure(arg1, (String) data);
                }
                removePending(arg1);
                break;
            }
        }
    }

    public int enqueueGet(String path, final ResponseListener listener) {
        // Ids run 0, 1, 2 and so on up to Integer.MAX_VALUE - 1, then start again from 0.
        if (nextRequestId == Integer.MAX_VALUE) {
            nextRequestId = 0;
        }
        final int requestId = nextRequestId++;

        Request request = new Request.Builder()
                .url(path)
                .get()
                .build();

        Call call = client.newCall(request);
        // Both maps are filled before enqueue, so a result can never arrive for an id whose
        // listener is not yet stored.
        pendingCalls.put(requestId, call);
        pendingListeners.put(requestId, listener);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(HttpClient.this, requestId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A canceled call reports nothing, so its listener is not called.
                if (call.isCanceled()) {
                    return;
                }
                String body;
                ResponseBody responseBody = response.body();
                // A missing body counts as success with an empty string.
                if (responseBody == null) {
                    body = "";
                } else {
                    try {
                        body = responseBody.string();
                    } catch (IOException e) {
                        // A failed body read goes through the failure path with the IOException
                        // message.
                        onFailure(call, e);
                        return;
                    }
                }
                notifySuccess(HttpClient.this, requestId, body);
            }
        });

        return requestId;
    }

    /**
     * Convenience wrapper for GET with query parameters appended to {@code path}.
     */
    public int enqueueGetWithParams(String path, Map<String, String> params, final ResponseListener listener) {
        // A non-null map must hold at least one entry, because deleteCharAt(0) needs the leading
        // '&'.
        if (params == null) {
            return enqueueGet(path, listener);
        }
        StringBuilder sb = new StringBuilder();
        // Keys and values are appended as given, in the map's iteration order. For a TreeMap {a=1,
        // b=2} the builder holds "&a=1&b=2"; the leading '&' is deleted, and the URL becomes
        // path?a=1&b=2.
        for (String key : params.keySet()) {
            sb.append("&").append(key).append("=").append(params.get(key));
        }
        String url = path + "?" + sb.deleteCharAt(0).toString();
        return enqueueGet(url, listener);
    }

    /**
     * Called from OkHttp's callback threads; the post moves delivery onto the main thread.
     */
    public static void notifyFailure(HttpClient client, int requestId,
                                      String reason) {
        client.postFailure(requestId, reason);
    }

    public static void notifySuccess(HttpClient client, int requestId,
                                      String body) {
        client.postSuccess(requestId, body);
    }

    public final void postFailure(int requestId, String reason) {
        // arg1 is the request id that onMessage uses to find the listener.
        CallbackDispatcher.postToMainFull(this, failureWhat, requestId, 0, reason);
    }

    public final void postSuccess(int requestId, String body) {
        CallbackDispatcher.postToMainFull(this, successWhat, requestId, 0, body);
    }

    public int enqueueMultipart(String path,
                                TreeMap<String, String> params,
                                TreeMap<String, ArrayList<File>> files,
                                final ResponseListener listener) {
        if (nextRequestId == Integer.MAX_VALUE) {
            nextRequestId = 0;
        }

        // A null path fails at once on the caller's thread, with no message posted. The returned
        // id is not consumed, so the next request gets the same id.
        if (path == null) {
            listener.onFailure(nextRequestId, "url == null");
            return nextRequestId;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (params != null) {
            // Null values are skipped.
            for (String name : params.keySet()) {
                String value = params.get(name);
                if (value == null) {
                    continue;
                }
                builder.addFormDataPart(name, value);
            }
        }

        if (files != null) {
            for (String attachmentKey : files.keySet()) {
                ArrayList<File> value = files.get(attachmentKey);
                if (value == null) {
                    continue;
                }
                for (File f : value) {
                    String attachmentName = f.getName();
                    RequestBody fBody = RequestBody.create(f, MediaType.get("*/*"));
                    builder.addFormDataPart(attachmentKey, attachmentName, fBody);
                }
            }
        }

        // enqueueRequest takes its id after the wrap check above.
        return enqueueRequest(path, builder.build(), listener);
    }

    public int enqueueRequest(final String path,
                                       final RequestBody body, final ResponseListener listener) {
        // There is no wrap check here; enqueueMultipart does it before calling.
        final int requestId = nextRequestId++;

        Request request = new Request.Builder()
                .url(path)
                .post(body)
                .build();

        Call call = client.newCall(request);
        pendingCalls.put(requestId, call);
        pendingListeners.put(requestId, listener);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(HttpClient.this, requestId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call.isCanceled()) {
                    return;
                }
                String responseBody;
                ResponseBody body = response.body();
                if (body == null) {
                    responseBody = "";
                } else {
                    try {
                        responseBody = body.string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                }
                notifySuccess(HttpClient.this, requestId, responseBody);
            }
        });

        return requestId;
    }

    /**
     * Called by onMessage after delivery; SparseArray.remove does nothing for an absent id.
     */
    public final void removePending(int requestId) {
        pendingCalls.remove(requestId);
        pendingListeners.remove(requestId);
    }
}
