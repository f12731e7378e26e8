/*
 * Loads the workbench agents for the current account identity. It caches one successful list under
 * that identity's cache key, and concurrent callers with the same key share a single request. A
 * mutex guards the cache and the in-flight record. The first caller becomes the owner and fetches
 * outside the lock, then caches the result and completes the deferred that the other callers
 * await. Failures and cancellations reach those callers but are never cached.
 */
package com.elroren.data.listening

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningWorkbenchAgent
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Loads the workbench agent options, cached per account identity. */
class CozeListeningWorkbenchAgentRepository(
    private val clawApi: ClawApi,
    private val currentAccountIdentity: () -> ListeningAccountIdentity? = { null },
) : ListeningWorkbenchAgentRepository {
    // The lock is held only briefly and never across the network call.
    private val requestMutex = Mutex()
    private var cachedOwnerKey: String? = null
    private var cachedAgents: List<ListeningWorkbenchAgent>? = null
    private var inFlight: ActiveAgentRequest? = null

    override suspend fun loadAgents(forceRefresh: Boolean): Result<List<ListeningWorkbenchAgent>> {
        val ownerKey = currentAccountIdentity().cacheKey()
        val flight = requestMutex.withLock {
            if (!forceRefresh && cachedOwnerKey == ownerKey) {
                // This non-local return exits loadAgents itself, not just the lock block.
                cachedAgents?.let { return Result.success(it) }
            }
            // A request in flight for a different key is not joined; the new one replaces it in
            // inFlight.
            inFlight?.takeIf { it.ownerKey == ownerKey }?.let {
                return@withLock AgentRequestFlight(it.deferred, owner = false)
            }
            val pending = ActiveAgentRequest(ownerKey, CompletableDeferred())
            inFlight = pending
            AgentRequestFlight(pending.deferred, owner = true)
        }
        // Joiners receive exactly the owner's result, including its failure or cancellation.
        if (!flight.owner) return flight.deferred.await()

        try {
            val result = try {
                clawApi.listAgents(
                    CozeAgentListAgentsRequest(WORKBENCH_AGENT_LIMIT.toDouble()),
                ).getOrThrow()
                    .also { response -> ensureBusinessSuccess("list_listening_workbench_agents", response.code, response.msg) }
                    .data?.agents?.mapNotNull { it.toWorkbenchAgent() }.orEmpty()
                    .let { Result.success(it) }
            } catch (error: CancellationException) {
                // Rethrown so the outer handler releases the waiters instead of wrapping
                // cancellation as a failure.
                throw error
            } catch (error: Throwable) { Result.failure(error) }

            requestMutex.withLock {
                result.getOrNull()?.let {
                    // If the account switched during the fetch, the result is still returned but
                    // is not cached.
                    if (currentAccountIdentity().cacheKey() == ownerKey) {
                        cachedOwnerKey = ownerKey
                        cachedAgents = it
                    }
                }
                // The reference check keeps a newer request, started for another key, in inFlight.
                if (inFlight?.deferred === flight.deferred) inFlight = null
                flight.deferred.complete(result)
            }
            return result
        } catch (error: CancellationException) {
            // Release the waiting callers with this cancellation even though this caller is cancelled.
            withContext(NonCancellable) {
                // NonCancellable lets withLock suspend in a cancelled coroutine; without it, the
                // waiters could hang forever.
                requestMutex.withLock {
                    if (inFlight?.deferred === flight.deferred) inFlight = null
                    flight.deferred.completeExceptionally(error)
                }
            }
            throw error
        }
    }

    private companion object {
        const val WORKBENCH_AGENT_LIMIT = 100
    }
}
