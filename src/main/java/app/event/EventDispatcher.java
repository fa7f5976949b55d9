/*
 * Moves event delivery off the caller's thread: dispatch posts a task to this instance's handler,
 * which applies the optional filter and then calls the subclass's onEvent. Tasks posted to one
 * dispatcher run one at a time, in posting order. Exceptions from the filter or from onEvent are
 * logged and swallowed, so the handler thread keeps running.
 */
package app.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.verizon.ads.Logger;

public abstract class EventDispatcher {
    public static final Logger logger = Logger.getInstance(EventDispatcher.class);

    public abstract void onEvent(String eventId, Object eventInfo);

    // Each dispatcher delivers its events on its own handler thread.
    public HandlerThread handlerThread;
    public final Handler handler;

    public static Logger getLogger() {
        return logger;
    }

    public EventDispatcher() {
        if (Logger.isLogLevelEnabled(Log.DEBUG)) {
            getLogger().d("Creating new handler thread");
        }
        // The identity hash in the name tells each dispatcher's thread apart.
        handlerThread = new HandlerThread(EventDispatcher.class.getName() + System.identityHashCode(this));
        handlerThread.start();
        // getLooper is called only after start, so the handler is bound to the running thread's
        // looper.
        handler = new Handler(handlerThread.getLooper());
    }

    public void dispatch(final String eventId, final Object eventInfo, final EventFilter filter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    boolean accept;
                    try {
                        accept = filter.accept(eventId, eventInfo);
                    } catch (Throwable t) {
                        getLogger().e("Event exception", t);
                        // A filter that throws drops the event, just like a rejection.
                        return;
                    }
                    if (!accept) {
                        return;
                    }
                }
                if (Logger.isLogLevelEnabled(Log.DEBUG)) {
                    getLogger().d("Calling receiver onEvent topic: " + eventId + ", data: " +
                            String.valueOf(eventInfo) + " (receiver: " + this + ")");
                }
                try {

                    onEvent(eventId, eventInfo);
                } catch (Throwable t) {
                    getLogger().e("onEvent error", t);
                }
            }
        });
    }
}
