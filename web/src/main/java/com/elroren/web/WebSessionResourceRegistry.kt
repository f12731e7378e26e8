/*
 * Keeps state per session: a result Deferred, its running bridge jobs, one protocol handler and
 * one close hook, plus pending JavaScript results keyed by request id. All of it lives in plain
 * maps with no locking. Entries come in through create, register and replace calls. They leave
 * through remove and take calls, through completeSession for one session, or through dispose for
 * all sessions. Those exit paths hand the removed jobs and Deferreds back to the caller. The only
 * completions done here are the session result in completeSession and a replaced close hook.
 */
package com.elroren.web

import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebSessionId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * Synchronous per-session resource state.
 *
 * Methods that take resources out of the maps return them, leaving it to callers to cancel the
 * returned jobs and complete the returned Deferreds.
 */
internal class WebSessionResourceRegistry {
  private val results = mutableMapOf<WebSessionId, CompletableDeferred<WebResult>>()
  private val bridgeJobs = mutableMapOf<WebSessionId, MutableSet<Job>>()
  private val protocolHandlers = mutableMapOf<WebSessionId, (String) -> Unit>()
  private val javaScriptResults = mutableMapOf<String, PendingJavaScriptResult>()
  private val closeHooks = mutableMapOf<WebSessionId, PendingCloseHook>()
  private var nextJavaScriptRequestNumber = 0L

  fun createResult(sessionId: WebSessionId) {
    // A second createResult for the same session throws IllegalStateException until removeResult
    // clears the first.
    check(sessionId !in results) {
      "Result already registered for ${sessionId.value}"
    }
    results[sessionId] = CompletableDeferred()
  }

  fun result(sessionId: WebSessionId): CompletableDeferred<WebResult>? = results[sessionId]

  fun removeResult(
    sessionId: WebSessionId,
    expected: CompletableDeferred<WebResult>? = null,
  ) {
    // With expected given, the entry goes only if it is still that exact instance, so a caller
    // holding an old Deferred cannot drop one created later.
    if (expected == null || results[sessionId] === expected) {
      results.remove(sessionId)
    }
  }

  fun nextJavaScriptRequestId(
    sessionId: WebSessionId,
    kind: String,
  ): String {
    // The counter is shared by all sessions and is not reset by dispose: a call for session a with
    // kind eval gives a:eval-1, then a call for session b gives b:eval-2.
    nextJavaScriptRequestNumber += 1
    return "${sessionId.value}:$kind-$nextJavaScriptRequestNumber"
  }

  fun registerJavaScriptResult(
    requestId: String,
    pending: PendingJavaScriptResult,
  ) {
    // put returns the earlier value for this id, so a non-null return means the id was already in
    // use.
    check(javaScriptResults.put(requestId, pending) == null) {
      "JavaScript request id must be unique"
    }
  }

  fun removeJavaScriptResult(requestId: String): PendingJavaScriptResult? {
    return javaScriptResults.remove(requestId)
  }

  fun takeJavaScriptResult(
    requestId: String,
    predicate: (PendingJavaScriptResult) -> Boolean,
  ): PendingJavaScriptResult? {
    // Null covers both an unknown id and a rejected predicate; a rejected entry stays registered.
    val result = javaScriptResults[requestId] ?: return null
    if (!predicate(result)) return null
    return javaScriptResults.remove(requestId)
  }

  fun takeStaleDocumentResources(
    sessionId: WebSessionId,
    currentDocumentId: WebDocumentId,
  ): StaleDocumentResources {
    // Only entries of this session tied to a different document are collected and then removed;
    // other sessions are left untouched.
    val staleResults =
      javaScriptResults.filterValues { pending ->
        pending.sessionId == sessionId && pending.documentId != currentDocumentId
      }
    javaScriptResults.entries.removeAll { (_, pending) ->
      pending.sessionId == sessionId && pending.documentId != currentDocumentId
    }
    // The hook is taken only when it belongs to another document; a hook for the current document
    // stays in place.
    val staleCloseHook =
      closeHooks[sessionId]
        ?.takeIf { hook -> hook.documentId != currentDocumentId }
        ?.also { closeHooks.remove(sessionId) }
    return StaleDocumentResources(
      javaScriptResults = staleResults.values.toList(),
      closeHookCompletion = staleCloseHook?.completion,
    )
  }

  fun registerProtocolHandler(
    sessionId: WebSessionId,
    handler: (String) -> Unit,
  ) {
    protocolHandlers[sessionId] = handler
  }

  fun protocolHandler(sessionId: WebSessionId): ((String) -> Unit)? =
    protocolHandlers[sessionId]

  fun closeHook(sessionId: WebSessionId): PendingCloseHook? = closeHooks[sessionId]

  /** Completes the previous hook's completion, if any, before installing [pending]. */
  fun replaceCloseHook(
    sessionId: WebSessionId,
    pending: PendingCloseHook,
  ) {
    // The old hook is removed and completed so anything waiting on it resumes before the new hook
    // takes its slot.
    val previous = closeHooks.remove(sessionId)
    previous?.completion?.complete(Unit)
    closeHooks[sessionId] = pending
  }

  /** Removes the hook only while it is still [expected], so a stale caller cannot remove a newer hook. */
  fun removeCloseHook(
    sessionId: WebSessionId,
    expected: PendingCloseHook,
  ) {
    if (closeHooks[sessionId] === expected) {
      closeHooks.remove(sessionId)
    }
  }

  fun registerBridgeJob(
    sessionId: WebSessionId,
    job: Job,
  ) {
    // Jobs are kept in a set, so registering the same job twice stores it once.
    bridgeJobs.getOrPut(sessionId) { mutableSetOf() } += job
  }

  fun removeBridgeJob(
    sessionId: WebSessionId,
    job: Job?,
  ) {
    val jobs = bridgeJobs[sessionId] ?: return
    // A null job removes nothing but still drops the session's entry when its set is already
    // empty.
    if (job != null) jobs -= job
    if (jobs.isEmpty()) bridgeJobs.remove(sessionId)
  }

  /**
   * Removes every resource of [sessionId] and completes its result with [result]. A non-null
   * [currentJob] is left out of the returned jobs to cancel.
   */
  fun completeSession(
    sessionId: WebSessionId,
    result: WebResult,
    currentJob: Job?,
  ): CompletionResources {
    // Identity comparison keeps the caller's own job out of the list it is asked to cancel.
    val jobsToCancel = bridgeJobs.remove(sessionId).orEmpty().filterNot { it === currentJob }
    protocolHandlers.remove(sessionId)
    val pendingResults =
      javaScriptResults.filterValues { pending -> pending.sessionId == sessionId }
    javaScriptResults.entries.removeAll { (_, pending) -> pending.sessionId == sessionId }
    val closeCompletion = closeHooks.remove(sessionId)?.completion
    // The result stays in the map after completion; if it was already completed, the first value
    // is kept.
    results[sessionId]?.complete(result)
    return CompletionResources(
      jobs = jobsToCancel,
      javaScriptResults = pendingResults.values.toList(),
      closeHookCompletion = closeCompletion,
    )
  }

  fun dispose(): EngineDisposalResources {
    // Copies are taken before the clears because clearing the maps would empty their value views.
    val jobs = bridgeJobs.values.flatten()
    val pendingResults = javaScriptResults.values.toList()
    val pendingCloseCompletions = closeHooks.values.map { it.completion }
    val activeResults = results.values.toList()
    bridgeJobs.clear()
    protocolHandlers.clear()
    javaScriptResults.clear()
    closeHooks.clear()
    results.clear()
    return EngineDisposalResources(
      bridgeJobs = jobs,
      javaScriptResults = pendingResults,
      closeHookCompletions = pendingCloseCompletions,
      results = activeResults,
    )
  }
}
