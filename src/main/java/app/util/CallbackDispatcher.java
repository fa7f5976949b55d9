/*
 * Pairs callbacks with Android Handler messages so work can run on the main thread or on one
 * shared background thread. Each post appends the callback to a queue and sends a message. The
 * handler then removes the first queued callback and gives it the message's fields. The pairing is
 * by order only: every queued callback must match exactly one message sent to the same handler, in
 * the same order. The posting methods are synchronized so that one post's append and send are not
 * interleaved with another's.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;

public class CallbackDispatcher {
    public static Handler mainHandler = null;
    public static HandlerThread workerThread = null;
    public static Looper workerLooper = null;
    public static Handler workerHandler = null;
    /**
     * FIFO lists of callbacks waiting for the main and worker handlers; each list is created on
     * its first post.
     */
    public static Vector<MessageCallback> mainQueue;
    public static Vector<MessageCallback> workerQueue;

    public interface MessageCallback {
        void onMessage(int what, int arg1, int arg2, Object data);
    }

    public static Vector getMainQueue() {
        return mainQueue;
    }

    public static Vector getWorkerQueue() {
        return workerQueue;
    }

    public static synchronized void postToMainFull(MessageCallback listener, int what, int arg1, int arg2, Object data) {
        if (mainQueue == null) {
            mainQueue = new Vector<MessageCallback>();
        }
        mainQueue.add(listener);
        // The message is sent after the append, so its callback is already queued when the message
        // is handled.
        Message msg = Message.obtain(getMainHandler(), what, arg1, arg2, data);
        msg.sendToTarget();
    }

    public static synchronized void postToMain(MessageCallback listener, int what, Object data) {
        if (mainQueue == null) {
            mainQueue = new Vector<MessageCallback>();
        }
        mainQueue.add(listener);
        // Shares mainQueue with postToMainFull; arg1 and arg2 arrive as 0.
        Message msg = Message.obtain(getMainHandler(), what, data);
        msg.sendToTarget();
    }

    public static synchronized void postEmptyToWorker(MessageCallback listener, int what) {
        if (workerQueue == null) {
            workerQueue = new Vector<MessageCallback>();
        }
        workerQueue.add(listener);
        // The callback receives null data and 0 for arg1 and arg2.
        getWorkerHandler().sendEmptyMessage(what);
    }

    public static synchronized void postToWorker(MessageCallback listener, int what, Object data) {
        if (workerQueue == null) {
            workerQueue = new Vector<MessageCallback>();
        }
        workerQueue.add(listener);
        Message msg = Message.obtain(getWorkerHandler(), what, data);
        msg.sendToTarget();
    }

    public static final synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // Created once and bound to the main looper, so every main callback runs on the UI
            // thread.
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                @SuppressLint("NewApi")
                public void handleMessage(Message msg) {
                    // A message that arrives with no queued callback is dropped.
                    if (getMainQueue() != null && getMainQueue().size() > 0) {
                        MessageCallback listener = (MessageCallback) getMainQueue().
                                remove(0);
                        if (listener != null) {
                            listener.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                }
            };
        }
        return mainHandler;
    }

    public static final synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            // The background thread is started on first use, and its looper runs every worker
            // callback in turn, one at a time.
            workerThread = new HandlerThread("yiGlobalThreadHandler");
            workerThread.start();
            workerLooper = workerThread.getLooper();
            workerHandler = new Handler(workerLooper) {
                @Override
                @SuppressLint("NewApi")
                public void handleMessage(Message msg) {
                    if (getWorkerQueue() != null && getWorkerQueue().size() > 0) {
                        MessageCallback listener = (MessageCallback) getWorkerQueue().
                                remove(0);
                        if (listener != null) {
                            listener.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                        }
                    }
                }
            };
        }
        return workerHandler;
    }
}
