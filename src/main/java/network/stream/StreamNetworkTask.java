/*
 * Network task that sends a request on the given executor and, on HTTP 200, turns the response
 * body into a result by handing a prepared stream to a caller-supplied function. The work is built
 * through NetworkTask's createRunnable from the request, the network actions, the API context, a
 * step that reads the connection, and standardResultHandler, which receives the logger, error
 * mapper, task and listener. Only executorService is null-checked at construction; the other
 * arguments are checked when the runnable is created or when the step runs, so a null there fails
 * later, not in the constructor.
 */
package network.stream;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.execution.ErrorMapper;
import com.smaato.sdk.core.network.execution.IoFunction;
import com.smaato.sdk.core.network.execution.NetworkActions;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import com.smaato.sdk.core.network.execution.NetworkTask;
import com.smaato.sdk.core.network.execution.TaskStepResult;
import com.smaato.sdk.core.resourceloader.NetworkResourceStreamPreparationStrategy;
import com.smaato.sdk.core.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class StreamNetworkTask<OutputResourceType> extends NetworkTask<OutputResourceType> {

    public StreamNetworkTask(Logger logger,
                             NetworkActions networkActions,
                             NetworkRequest networkRequest,
                             SomaApiContext somaApiContext,
                             ErrorMapper<NetworkLayerException> errorMapper,
                             ExecutorService executorService,
                             NetworkResourceStreamPreparationStrategy networkResourceStreamPreparationStrategy,
                             IoFunction<InputStream, TaskStepResult<OutputResourceType, Exception>> function,
                             Task.Listener<OutputResourceType, NetworkLayerException> listener) {

        // The lambda receives the task being built, which lets the same task be passed both to
        // createRunnable and to the result handler.
        super(Objects.requireNonNull(executorService),
                task -> {
                    return createRunnable(
                            Objects.requireNonNull(task),
                            Objects.requireNonNull(networkActions),
                            Objects.requireNonNull(networkRequest),
                            Objects.requireNonNull(somaApiContext),
                            connection -> {

                                // Only status 200 counts as success; any other code, including
                                // other 2xx codes such as 204, gives an error result wrapping a
                                // message-less IOException, and the body is never read.
                                if (connection.getResponseCode() == 200) {
                                    // try-with-resources closes the prepared stream once the
                                    // function returns or throws, so the function must finish
                                    // reading before it returns.
                                    try (InputStream inputStream = Objects.requireNonNull(networkResourceStreamPreparationStrategy).prepare(connection)) {
                                        return Objects.requireNonNull(function).apply(inputStream);
                                    }
                                } else {
                                    return TaskStepResult.error(new IOException());
                                }
                            },
                            standardResultHandler(
                                    Objects.requireNonNull(logger),
                                    Objects.requireNonNull(errorMapper),
                                    task,
                                    Objects.requireNonNull(listener)
                            ));
                });
    }
}
