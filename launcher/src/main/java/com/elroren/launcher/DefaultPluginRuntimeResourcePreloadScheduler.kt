/*
 * Preloads plugin resources in one background collector, for the newest account generation
 * requested. schedule and revoke only publish a PreloadRequest; the collector started in init does
 * the store work. collectLatest cancels an unfinished preload as soon as a newer request arrives,
 * and a change of generation revokes the previous one first.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.runtime.plugin.PluginResourceStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultPluginRuntimeResourcePreloadScheduler(
    private val store: PluginResourceStore,
    scope: CoroutineScope,
) : PluginRuntimeResourcePreloadScheduler {
    /**
     * Holds only the newest request; null means nothing has been requested yet.
     */
    private val requests = MutableStateFlow<PreloadRequest?>(null)

    init {
        scope.launch {
            // Only the collector coroutine reads and writes this.
            var previousAccountGeneration: Long? = null
            requests.collectLatest { request ->
                if (request != null) {
                    // For example, schedule(p, 3) then schedule(p, 4) revokes generation 3 before
                    // preparing for 4; a later revoke() revokes 4 and preloads nothing.
                    if (
                        previousAccountGeneration != null &&
                        previousAccountGeneration != request.accountGeneration
                    ) {
                        store.revokeGeneration(checkNotNull(previousAccountGeneration))
                    }
                    previousAccountGeneration = request.accountGeneration
                    if (request.accountGeneration != null) {
                        request.packages.toReleasePreloadDescriptors().forEach { descriptor ->
                            val session = try {
                                store.prepare(descriptor, request.accountGeneration)
                            } catch (cause: CancellationException) {
                                throw cause
                            } catch (_: Exception) {
                                // Preload failures are ignored
                                null
                            } ?: return@forEach
                            // Each prepared session is released at once, and NonCancellable keeps
                            // the release running if collectLatest cancels just after prepare
                            // returns.
                            withContext(NonCancellable) {
                                store.revoke(session)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun schedule(packages: List<PluginRuntimePackage>, accountGeneration: Long) {
        require(accountGeneration >= 0L) { "Plugin resource generation is invalid" }
        enqueue(packages, accountGeneration)
    }

    override fun revoke() {
        enqueue(packages = emptyList(), accountGeneration = null)
    }

    private fun enqueue(packages: List<PluginRuntimePackage>, accountGeneration: Long?) {
        while (true) {
            val current = requests.value
            // The rising sequence makes a repeated request unequal to the current one, so
            // StateFlow does not drop it; the compareAndSet loop keeps the increment atomic.
            if (
                requests.compareAndSet(
                    current,
                    PreloadRequest(
                        sequence = (current?.sequence ?: 0L) + 1L,
                        packages = packages,
                        accountGeneration = accountGeneration,
                    )
                )
            ) {
                return
            }
        }
    }

    data class PreloadRequest(
        val sequence: Long,
        val packages: List<PluginRuntimePackage>,
        val accountGeneration: Long?,
    )
}
