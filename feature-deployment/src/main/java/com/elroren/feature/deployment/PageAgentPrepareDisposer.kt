/*
 * Cleanup for the page's disposable effect. It cancels any pending page agent preparation job
 * first, then disposes the store owner.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.elroren.ui.architecture.FeatureStoreOwner
import kotlinx.coroutines.Job

class PageAgentPrepareDisposer<T : com.elroren.ui.architecture.FeatureStore<*, *, *>>(
    private val storeOwner: FeatureStoreOwner<T>,
    private val pageAgentPrepareJob: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        pageAgentPrepareJob.value?.cancel()
        storeOwner.dispose()
    }
}
