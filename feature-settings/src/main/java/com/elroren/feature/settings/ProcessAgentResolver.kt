/*
 * Maps agent ids to display outcomes through an injected suspend lookup, remembering successful
 * results in memory. Each call filters and deduplicates ids, admits them against a fixed cap, then
 * fetches ids whose cached generation differs, in sequential batches of parallel requests. Both
 * the cache and the admission set persist across calls.
 */
package com.elroren.feature.settings

import com.elroren.domain.device.AgentDisplayProfile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class ProcessAgentResolver(
    private val getAgentDisplayProfile: suspend (String, Boolean) -> Result<AgentDisplayProfile>,
    private val maxConcurrentRequests: Int = 4,
    private val maxUniqueAgentIds: Int = 60
) {
    /**
     * Holds only Resolved outcomes, each tagged with its fetch generation; a failed lookup evicts
     * the entry, so that id is fetched again next call.
     */
    private val cache = LinkedHashMap<String, CacheEntry>()
    /**
     * Nothing ever removes an id here, so once maxUniqueAgentIds ids are admitted, every new id
     * stays Unavailable without a lookup.
     */
    private val admittedAgentIds = LinkedHashSet<String>()

    init {
        require(maxConcurrentRequests > 0)
        require(maxUniqueAgentIds > 0)
    }

    suspend fun resolve(
        agentIds: Collection<String>,
        refreshGeneration: Long = 0L
    ): Map<String, ProcessAgentResolution> {
        // Result keys keep first-occurrence order; blank ids are dropped entirely.
        val uniqueAgentIds = agentIds
            .filter { it.isNotBlank() }
            .distinct()
        // Only ids already admitted, or new ones while the admission cap allows, are looked up.
        val admittedIds = uniqueAgentIds.filter { agentId ->
            agentId in admittedAgentIds ||
                (admittedAgentIds.size < maxUniqueAgentIds && admittedAgentIds.add(agentId))
        }
        // Example: an entry cached at generation 0 is refetched when called with 1, then reused on
        // a later call with 1.
        val missingIds = admittedIds.filter { agentId ->
            cache[agentId]?.refreshGeneration != refreshGeneration
        }
        // Example: 10 missing ids with a limit of 4 run as batches of 4, 4 and 2, each batch
        // finishing before the next starts.
        missingIds.chunked(maxConcurrentRequests).forEach { batch ->
            coroutineScope {
                val resolved = batch.map { agentId ->
                    async {
                        agentId to resolveAgent(
                            agentId = agentId,
                            forceRefresh = refreshGeneration > 0L
                        )
                    }
                }.awaitAll()
                resolved.forEach { (agentId, resolution) ->
                    if (resolution is ProcessAgentResolution.Resolved) {
                        cache[agentId] = CacheEntry(
                            resolution = resolution,
                            refreshGeneration = refreshGeneration
                        )
                    } else {
                        cache.remove(agentId)
                    }
                }
            }
        }
        // Ids refused by the admission cap are never cached, so they always map to Unavailable.
        return uniqueAgentIds.associateWith { agentId ->
            cache[agentId]?.resolution ?: ProcessAgentResolution.Unavailable
        }
    }

    private suspend fun resolveAgent(
        agentId: String,
        forceRefresh: Boolean
    ): ProcessAgentResolution {
        return try {
            val result = getAgentDisplayProfile(agentId, forceRefresh)
            // A cancellation wrapped in the result is propagated rather than treated as unavailable.
            val failure = result.exceptionOrNull()
            if (failure is CancellationException) {
                throw failure
            }
            result
                .getOrNull()
                ?.toResolution()
                ?: ProcessAgentResolution.Unavailable
        } catch (error: CancellationException) {
            throw error
        } catch (_: Throwable) {
            ProcessAgentResolution.Unavailable
        }
    }

    private data class CacheEntry(
        val resolution: ProcessAgentResolution.Resolved,
        val refreshGeneration: Long
    )
}
