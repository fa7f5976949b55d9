// Stand-in for the Smaato ad SDK (not served): a task that runs once started and tells its
// listener how it ended, as network/stream uses it.
package com.smaato.sdk.core;

public interface Task {
    void start();

    interface Listener<Result, Error> {
        void onSuccess(Task task, Result result);

        void onFailure(Task task, Error error);
    }
}
