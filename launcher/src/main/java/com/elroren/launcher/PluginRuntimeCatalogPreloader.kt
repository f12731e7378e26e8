/*
 * Keeps an observable, account-scoped catalog of plugin runtime packages and moves it through
 * signed-out, preparing, loading, ready and failed states. `preload` reads the current account
 * context and restores cached packages before refreshing them from the repository. Each state
 * change goes through `commit`, which publishes a new snapshot and reports the transition to the
 * observer. A request generation counter and the snapshot's context, both guarded by one mutex,
 * let a newer preload or a sign-out supersede an older one that is still running.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.runtime.plugin.PluginResourceDescriptor
import com.elroren.runtime.plugin.PluginResourcePersistence
import com.elroren.runtime.plugin.pluginResourceCacheKey
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns the account-scoped preparation machine for plugin runtime packages.
 */
class PluginRuntimeCatalogPreloader(
    private val repository: PluginRuntimePackageRepository,
    private val contextProvider: () -> PluginCatalogContext?,
    private val resourcePreloadScheduler: PluginRuntimeResourcePreloadScheduler =
        NoOpPluginRuntimeResourcePreloadScheduler,
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
) {
    private val mutableSnapshot = MutableStateFlow(PluginRuntimeCatalogSnapshot())
    val snapshot: StateFlow<PluginRuntimeCatalogSnapshot> = mutableSnapshot.asStateFlow()
    private val stateMutex = Mutex()
    /**
     * Raised only by non-null preloads, so each in-flight preload can later check whether it is
     * still the latest request.
     */
    private var requestGeneration = 0L
    /**
     * Set only after a refresh succeeds, and cleared on sign-out or failure; the early-return
     * check uses it to skip redundant preloads.
     */
    private var successfulContext: PluginCatalogContext? = null

    suspend fun preload(force: Boolean = false) {
        val context = contextProvider()
        if (context == null) {
            // Scheduler failures are ignored; cancellation still propagates.
            try {
                resourcePreloadScheduler.revoke()
            } catch (error: CancellationException) {
                throw error
            } catch (ignored: Exception) {
            }
            // Sign-out does not raise the generation, but it sets the snapshot context to null, so
            // any preload still in flight fails `ensureCurrent`.
            stateMutex.withLock {
                successfulContext = null
                commit(
                    context = null,
                    status = PluginRuntimeCatalogStatus.SIGNED_OUT,
                    packages = emptyList(),
                    failure = null,
                    event = "account_unavailable",
                    request = null,
                )
            }
            return
        }

        val request = stateMutex.withLock {
            // A non-forced call returns without any transition only when the same context already
            // reached READY; any other status, including FAILED, starts a new attempt.
            if (!force &&
                successfulContext == context &&
                mutableSnapshot.value.status == PluginRuntimeCatalogStatus.READY
            ) {
                return
            }
            // The generation is read back as this call's request id, which `ensureCurrent`
            // compares against later.
            requestGeneration += 1
            commit(context, PluginRuntimeCatalogStatus.PREPARING, emptyList(), null, "preload_started", requestGeneration)
            requestGeneration
        }

        try {
            // Loaded outside the lock, so a sign-out or newer preload may commit meanwhile; a null
            // result counts as an empty cache.
            val cached = repository.loadCached(context).orEmpty()
            stateMutex.withLock {
                ensureCurrent(context, request)
                commit(context, PluginRuntimeCatalogStatus.PREPARING, cached, null, "cache_restored", request)
                // Two commits under one lock give observers `cache_restored` then
                // `refresh_started`; the revision advances by two, for example from 1 to 3.
                commit(context, PluginRuntimeCatalogStatus.LOADING, cached, null, "refresh_started", request)
            }

            val refreshed = repository.refresh(context).orEmpty()
            stateMutex.withLock {
                ensureCurrent(context, request)
                successfulContext = context
                commit(context, PluginRuntimeCatalogStatus.READY, refreshed, null, "refresh_succeeded", request)
            }
            // Scheduler failures are ignored; cancellation still propagates.
            try {
                // Runs after READY is published and outside the lock, tagged with the account
                // generation of the context that was refreshed.
                resourcePreloadScheduler.schedule(refreshed, context.accountGeneration)
            } catch (error: CancellationException) {
                throw error
            } catch (ignored: Exception) {
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            stateMutex.withLock {
                // If superseded, this throws CancellationException instead, so a stale failure
                // never overwrites newer state and the original error is not rethrown.
                ensureCurrent(context, request)
                successfulContext = null
                // Keeps whatever packages the snapshot holds: the cached list if the refresh
                // failed, or an empty list if loading the cache failed.
                commit(
                    context = context,
                    status = PluginRuntimeCatalogStatus.FAILED,
                    packages = mutableSnapshot.value.packages,
                    failure = PluginRuntimeCatalogFailure.LOAD_FAILED,
                    event = "refresh_failed",
                    request = request,
                )
            }
            throw error
        }
    }

    private fun ensureCurrent(context: PluginCatalogContext, request: Long) {
        // Both checks are needed, because sign-out changes only the context and a newer preload
        // for the same context changes only the generation.
        if (requestGeneration != request || mutableSnapshot.value.context != context) {
            throw CancellationException("Plugin catalog preload was superseded")
        }
    }

    private fun commit(
        context: PluginCatalogContext?,
        status: PluginRuntimeCatalogStatus,
        packages: List<PluginRuntimePackage>,
        failure: PluginRuntimeCatalogFailure?,
        event: String,
        request: Long?,
    ) {
        // Every shown caller holds `stateMutex`, so reading the previous snapshot and writing the
        // next one happen without interleaving.
        val previous = mutableSnapshot.value
        val next = PluginRuntimeCatalogSnapshot(
            context = context,
            status = status,
            packages = packages,
            failure = failure,
            revision = previous.revision + 1,
        )
        mutableSnapshot.value = next
        transitionObserver.record(
            TransitionDescriptor(
                machineId = MachineId,
                machineVersion = MachineVersion,
                actionId = null,
                fromState = previous.status.diagnosticName(),
                event = event,
                toState = next.status.diagnosticName(),
                outcome = TransitionOutcome.APPLIED,
                stateRevision = next.revision,
                requestGeneration = request,
                accountGeneration = context?.accountGeneration ?: 0L,
                flags = mapOf("scope" to "account", "has_packages" to packages.isNotEmpty().toString()),
            ),
        )
    }

    private companion object {
        const val MachineId = "plugin_runtime_catalog"
        const val MachineVersion = 1
    }
}

/**
 * Only packages in RELEASE state contribute, and each resource with a usable bundle URL becomes
 * one persistent descriptor.
 */
fun List<PluginRuntimePackage>.toReleasePreloadDescriptors(): List<PluginResourceDescriptor> {
    return asSequence()
        .filter { it.resourceState == PluginResourceState.RELEASE }
        .flatMap { pluginPackage ->
            pluginPackage.content.resources.values.asSequence().mapNotNull { resource ->
                // Resources without a non-blank bundle URL are skipped
                val bundleUrl = resource.bundleUrl?.trim().orEmpty().ifEmpty { return@mapNotNull null }
                // The trimmed bundle URL feeds both the cache key and the descriptor, while the
                // asset root URL is used as given.
                PluginResourceDescriptor(
                    pluginId = pluginPackage.identity.pluginId,
                    revision = pluginPackage.identity.revision,
                    cacheKey = pluginResourceCacheKey(
                        pluginId = pluginPackage.identity.pluginId,
                        revision = pluginPackage.identity.revision,
                        assetRootUrl = resource.assetRootUrl,
                        bundleUrl = bundleUrl
                    ),
                    assetRootUrl = resource.assetRootUrl,
                    bundleUrl = bundleUrl,
                    persistence = PluginResourcePersistence.PERSISTENT_RELEASE
                )
            }
        }
        .distinctBy { it.cacheKey }
        .toList()
}

/**
 * The task runs `preload` without forcing, so if it runs again for a context that is already ready
 * it returns early. It runs in the background after the account stage, has a 30-second limit and
 * is non-critical.
 */
fun createPluginRuntimeCatalogLaunchTask(preloader: PluginRuntimeCatalogPreloader): LaunchTask {
    return LaunchTask(
        taskId = "plugin-catalog",
        stage = LaunchStage.AFTER_ACCOUNT,
        dispatcher = LaunchTaskDispatcher.BACKGROUND,
        timeoutMillis = 30_000L,
        critical = false,
        idempotency = LaunchTaskIdempotency.ALWAYS,
        action = { preloader.preload() }
    )
}

/**
 * For example, READY becomes "ready" in transition records.
 */
internal fun PluginRuntimeCatalogStatus.diagnosticName(): String {
    return name.lowercase()
}
