/*
 * Wraps the plugin options so that model clicks raise change events and concurrent config loads
 * are merged into one. The click handler reads the current config through getConfigSnapshot, which
 * the owner must assign before clicks can produce events. configApi passes non-null configs
 * straight to the options, while null requests share one CompletableDeferred guarded by
 * loadingMutex: the first caller loads and reports failures, and the others wait for its result.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.modelselect

import com.elroren.inputarea.InputAreaToast
import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectModelClickContext
import com.elroren.inputarea.ModelSelectTrackingHandlers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ChatModelSelectTrackingBridge(
    private val options: ChatModelSelectPluginOptions,
) {
    private val loadingMutex = Mutex()
    /**
     * Non-null while a null-argument load is in flight; it is cleared once that load completes, so
     * the next request starts a fresh load.
     */
    private var loadingConfig: CompletableDeferred<Result<ModelSelectConfig?>>? = null
    /**
     * Set after the first load attempt that is not cancelled, so the failure callback and toast
     * suppression apply only to that attempt.
     */
    private var initialLoadCompleted = false
    /**
     * With the default of no config, clicks still reach the original tracking handler but no
     * change event is emitted.
     */
    var getConfigSnapshot: () -> ModelSelectConfig? = { null }

    val handlers: ModelSelectTrackingHandlers = options.trackingHandlers.copy(
        onModelClick = { clickContext: ModelSelectModelClickContext ->
            val configSnapshot = getConfigSnapshot()
            options.trackingHandlers.onModelClick?.invoke(clickContext)
            if (configSnapshot != null && clickContext.model.hasModelAccess) {
                val nextConfig = configSnapshot.withClickedModel(clickContext)
                // Example: a snapshot with currentModel "x" and a click on "auto" gives enableAuto
                // true, so the previous name is "x" and the next name is empty.
                options.onModelChange?.invoke(
                    ChatModelSelectChangeEvent(
                        nextConfig,
                        configSnapshot.submitModelName(),
                        nextConfig.submitModelName(),
                        clickContext,
                    ),
                )
            }
        },
    )

    suspend fun configApi(nextConfig: ModelSelectConfig?): ModelSelectConfig? {
        if (nextConfig != null) {
            return options.configApi(nextConfig)
        }

        // Concurrent callers share a single in-flight load; only the first one performs it.
        val (deferred, shouldLoad) = loadingMutex.withLock {
            // Joins an existing load with shouldLoad false, or registers a new deferred and makes
            // this caller the loader.
            loadingConfig?.let { it to false }
                ?: CompletableDeferred<Result<ModelSelectConfig?>>().also {
                    loadingConfig = it
                } to true
        }

        if (shouldLoad) {
            val isInitialLoad = !initialLoadCompleted
            val loadResult = runCatching { options.configApi(null) }
            loadResult.exceptionOrNull()?.let { error ->
                if (error is CancellationException) {
                    deferred.complete(loadResult)
                    loadingMutex.withLock {
                        if (loadingConfig === deferred) {
                            loadingConfig = null
                        }
                    }
                    throw error
                }
                if (isInitialLoad) {
                    runCatching { options.onInitialLoadFailure?.invoke(error) }
                }
                // Every later failure shows the toast, and the initial failure does too unless
                // suppression is enabled.
                if (!isInitialLoad || !options.suppressInitialLoadErrorToast) {
                    InputAreaToast.error("模型列表加载失败，请稍后重试")
                }
            }
            if (isInitialLoad) {
                initialLoadCompleted = true
            }
            deferred.complete(loadResult)
            // Clears the slot only if it still holds this load's deferred.
            loadingMutex.withLock {
                if (loadingConfig === deferred) {
                    loadingConfig = null
                }
            }
        }

        // The loader and the waiting callers all either get the loaded config or have the load's
        // exception rethrown here.
        return deferred.await().getOrThrow()
    }
}
