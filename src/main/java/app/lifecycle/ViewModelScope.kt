package app.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * With SupervisorJob, one failing child leaves the others running. Main.immediate skips redispatch
 * when already on the main thread.
 */
val ViewModel.viewModelScope: CoroutineScope
    get() = getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") ?: setTagIfAbsent(
        "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
        CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    )
