/*
 * Cancels the load-more Job held in Compose state when its DisposableEffect is disposed.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class DatasetLoadMoreJobDisposable(
    private val datasetLoadMoreJob: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        // With no Job stored, nothing happens.
        datasetLoadMoreJob.value?.cancel()
    }
}
