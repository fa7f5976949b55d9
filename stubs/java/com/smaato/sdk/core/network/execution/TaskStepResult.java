// Stand-in for the Smaato ad SDK (not served): the result or the error of one step of a task.
package com.smaato.sdk.core.network.execution;

public final class TaskStepResult<Result, E extends Exception> {
    public final Result result;
    public final E error;

    private TaskStepResult(Result result, E error) {
        this.result = result;
        this.error = error;
    }

    public static <Result, E extends Exception> TaskStepResult<Result, E> success(Result result) {
        return new TaskStepResult<>(result, null);
    }

    public static <Result, E extends Exception> TaskStepResult<Result, E> error(E error) {
        return new TaskStepResult<>(null, error);
    }
}
