/*
 * Serves a reaction and quick-reply configuration from injected remote calls, keeping the cleaned
 * result in memory. getMessageReactionConfig uses the cache when set, refreshMessageReactionConfig
 * always reloads, and both go through one mutex-guarded shared load. Reaction updates pass
 * straight to the injected callback.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class CozeClawReactionApi(
    private val loadRemoteConfig: suspend () -> ReactionRemoteConfig,
    private val updateRemoteReaction: suspend (UpdateMessageReactionRequest) -> Any?,
    private val canRenderWebp: suspend () -> Boolean = { true },
    private val preloadResource: (String) -> Unit = {},
) {
    // Set only after a successful load, so a failed load leaves an earlier value in place.
    private var cachedConfig: ReactionConfig? = null
    // Non-null while a load runs; later callers await it instead of loading again.
    private var loadingConfig: CompletableDeferred<ReactionConfig>? = null
    private val loadingMutex = Mutex()

    suspend fun getMessageReactionConfig(): ReactionConfig {
        return cachedConfig ?: requestConfig()
    }

    suspend fun refreshMessageReactionConfig(): ReactionConfig {
        return requestConfig()
    }

    suspend fun updateMessageReaction(request: UpdateMessageReactionRequest): Any? {
        return updateRemoteReaction(request)
    }

    // Concurrent callers share a single in-flight load; only the first one fetches.
    private suspend fun requestConfig(): ReactionConfig {
        // Checking and assigning under the lock stops two callers from both seeing null and both
        // loading.
        val (deferred, shouldLoad) = loadingMutex.withLock {
            val existing = loadingConfig
            if (existing == null) {
                val created = CompletableDeferred<ReactionConfig>()
                loadingConfig = created
                created to true
            } else {
                existing to false
            }
        }

        return if (!shouldLoad) {
            // A waiter gets the loader's config or rethrows the loader's exception.
            deferred.await()
        } else {
            try {
                val remoteConfig = loadRemoteConfig()
                val renderWebp = canRenderWebp()
                val config = ReactionConfig(
                    reactionList = remoteConfig.reactionList.mapNotNull { item ->
                        val name = item.name?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                        val text = item.text?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                        ReactionConfigItem(
                            name = name,
                            text = text,
                        )
                    },
                    quickReplyList = remoteConfig.quickReplyList.mapNotNull { item ->
                        val text = item.name?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                        // With WebP support, webp wins and gif is the fallback; without it, gif is
                        // used even when webp is set.
                        val resolvedGif = if (renderWebp) item.webp ?: item.gif else item.gif
                        // Preloading happens while parsing, before the config is cached.
                        listOfNotNull(item.image, resolvedGif).forEach(preloadResource)
                        QuickReplyConfigItem(
                            name = text,
                            previewImage = item.image,
                            animatedImage = resolvedGif,
                        )
                    },
                )
                cachedConfig = config
                deferred.complete(config)
                config
            } catch (error: Throwable) {
                // Waiters fail with the same error, then it is rethrown here.
                deferred.completeExceptionally(error)
                throw error
            } finally {
                // NonCancellable lets the cleanup take the lock even after cancellation, so the
                // slot is cleared and a later call can load again.
                withContext(NonCancellable) {
                    loadingMutex.withLock {
                        if (loadingConfig === deferred) {
                            loadingConfig = null
                        }
                    }
                }
            }
        }
    }
}
