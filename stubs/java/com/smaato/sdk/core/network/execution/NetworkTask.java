// Stand-in for the Smaato ad SDK (not served): a task that, once started, runs its request on an
// executor: it opens the connection, hands it to a step function and the step's result to a
// result handler.
package com.smaato.sdk.core.network.execution;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkRequest;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

public class NetworkTask<Result> implements Task {
    private final ExecutorService executorService;
    private final Runnable runnable;

    public NetworkTask(ExecutorService executorService, Function<Task, Runnable> runnableFactory) {
        this.executorService = executorService;
        this.runnable = runnableFactory.apply(this);
    }

    @Override
    public void start() {
        executorService.execute(runnable);
    }

    protected static <Result> Runnable createRunnable(
            Task task, NetworkActions networkActions, NetworkRequest networkRequest,
            SomaApiContext somaApiContext,
            IoFunction<HttpURLConnection, TaskStepResult<Result, Exception>> onConnection,
            Consumer<TaskStepResult<Result, Exception>> resultHandler) {
        return () -> {
            TaskStepResult<Result, Exception> result;
            HttpURLConnection connection = null;
            try {
                connection = networkActions.openConnection(networkRequest);
                result = onConnection.apply(connection);
            } catch (Exception e) {
                result = TaskStepResult.error(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            resultHandler.accept(result);
        };
    }

    protected static <Result> Consumer<TaskStepResult<Result, Exception>> standardResultHandler(
            Logger logger, ErrorMapper<NetworkLayerException> errorMapper, Task task,
            Task.Listener<Result, NetworkLayerException> listener) {
        return stepResult -> {
            if (stepResult.error == null) {
                listener.onSuccess(task, stepResult.result);
            } else {
                listener.onFailure(task, errorMapper.map(stepResult.error));
            }
        };
    }
}
