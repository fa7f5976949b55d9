package app.http;

import android.util.SparseArray;

import i.a0;
import i.c0;
import i.d0;
import i.e0;
import i.e_2;
import i.f0;
import i.f_2;
import i.y;
import i.z;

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

    public static volatile HttpClient instance;

    public final int successWhat = 1;
    public final int failureWhat = 2;

    public int nextRequestId = 0;

    public a0 client;
    public SparseArray<e_2> pendingCalls;
    public SparseArray<ResponseListener> pendingListeners;

    public HttpClient() {
        a0.a builder = new a0.a();
        if (FeedbackConfig.getInstance().isDebugEnabled()) {
            i.j0.a logging = new i.j0.a();
            logging.c(i.j0.a.a_2.BODY);
            builder.a(logging);
        }
        client = builder
                .K(6_000, TimeUnit.SECONDS)
                .M(6_000, TimeUnit.SECONDS)
                .b();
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
                ResponseListener listener = pendingListeners.get(arg1);
                if (listener != null) {
                    listener.onSuccess(arg1, (String) data);
                }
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
        if (nextRequestId == Integer.MAX_VALUE) {
            nextRequestId = 0;
        }
        final int requestId = nextRequestId++;

        c0 request = new c0.a()
                .k(path)
                .d()
                .b();

        e_2 call = client.a(request);
        pendingCalls.put(requestId, call);
        pendingListeners.put(requestId, listener);

        call.T(new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                notifyFailure(HttpClient.this, requestId, e.getMessage());
            }

            @Override
            public void onResponse(e_2 call, e0 response) throws IOException {
                if (call.S()) {
                    return;
                }
                String body;
                f0 responseBody = response.t();
                if (responseBody == null) {
                    body = "";
                } else {
                    body = responseBody.string();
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
        if (params == null) {
            return enqueueGet(path, listener);
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append("&").append(key).append("=").append(params.get(key));
        }
        String url = path + "?" + sb.deleteCharAt(0).toString();
        return enqueueGet(url, listener);
    }

    public static void notifyFailure(HttpClient client, int requestId,
                                      String reason) {
        client.postFailure(requestId, reason);
    }

    public static void notifySuccess(HttpClient client, int requestId,
                                      String body) {
        client.postSuccess(requestId, body);
    }

    public final void postFailure(int requestId, String reason) {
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

        if (path == null) {
            listener.onFailure(nextRequestId, "url == null");
            return nextRequestId;
        }

        z.a builder = new z.a()
                .f(z.e);

        if (params != null) {
            // Null values are skipped.
            for (String name : params.keySet()) {
                String value = params.get(name);
                if (value == null) {
                    continue;
                }
                builder.a(name, value);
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
                    d0 fBody = d0.create(f, y.g("*/*"));
                    builder.b(attachmentKey, attachmentName, fBody);
                }
            }
        }

        return enqueueRequest(path, builder.e(), listener);
    }

    public int enqueueRequest(final String path,
                                       final d0 body, final ResponseListener listener) {
        final int requestId = nextRequestId++;

        c0 request = new c0.a()
                .k(path)
                .h(body)
                .b();

        e_2 call = client.a(request);
        pendingCalls.put(requestId, call);
        pendingListeners.put(requestId, listener);

        call.T(new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                notifyFailure(HttpClient.this, requestId, e.getMessage());
            }

            @Override
            public void onResponse(e_2 call, e0 response) throws IOException {
                if (call.S()) {
                    return;
                }
                String responseBody;
                f0 body = response.t();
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

    public final void removePending(int requestId) {
        pendingCalls.remove(requestId);
        pendingListeners.remove(requestId);
    }
}
