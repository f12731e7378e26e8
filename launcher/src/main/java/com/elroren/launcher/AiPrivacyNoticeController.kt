/*
 * Asks each signed-in user once to accept an AI privacy notice and remembers the answer per user
 * id. confirm() reads a stored flag and, if it is not set, publishes a CompletableDeferred through
 * requests for the UI to settle via answer(). A mutex lets only one confirmation run at a time.
 * The account snapshot taken at the start is checked again after every suspension, so an account
 * change ends the flow with false. Each step is reported to the observer; storage failures are
 * reported and replaced with fallbacks.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import com.elroren.ui.components.alert.AiPrivacyNoticeConfirmation
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** Coordinates the per-user AI privacy notice confirmation. */
internal class AiPrivacyNoticeController(
  private val storage: CozeKeyValueStore,
  private val accounts: StateFlow<AccountSessionSnapshot>,
  private val observer: TransitionObserver,
  private val reportFailure: (String, Throwable) -> Unit,
) : AiPrivacyNoticeConfirmation {
  private val mutex = Mutex()
  /**
   * Holds the open request, or null when the UI has nothing to answer; it is cleared both when
   * waiting ends and in the outer finally.
   */
  private val pending = MutableStateFlow<CompletableDeferred<Boolean>?>(null)
  val requests: StateFlow<CompletableDeferred<Boolean>?> = pending.asStateFlow()
  /**
   * The phase, revision and request counter are only changed while the mutex is held, apart from
   * the duplicate path's transition.
   */
  private var phase = "idle"
  private var revision = 0L
  private var requestGeneration = 0L

  override suspend fun confirm(): Boolean {
    // A second caller is not queued: it gets false at once while the first dialog stays open.
    if (!mutex.tryLock()) {
      transition("duplicate", phase, accounts.value.generation, outcome = TransitionOutcome.REJECTED_INVALID)
      return false
    }
    val precondition = accounts.value
    val generation = precondition.generation
    requestGeneration += 1
    try {
      transition("read", "reading", generation)
      val userId = precondition.identity?.userId?.takeIf(String::isNotBlank)
      if (userId == null || precondition.phase != AccountSessionPhase.Authenticated) {
        transition("unavailable_account", "cancelled", generation, outcome = TransitionOutcome.REJECTED_INVALID)
        return false
      }
      val key = "coze_ai_privacy_notice_shown:$userId"
      // If the read fails, the result is false, so the notice is shown again instead of being
      // skipped.
      val stored = recover("read", fallback = false) { storage.getString(key) == "1" }
      if (!precondition.isCurrent()) {
        transition("account_changed", "cancelled", generation, outcome = TransitionOutcome.IGNORED_STALE)
        return false
      }
      if (stored) {
        transition("cached", "confirmed", generation)
        return true
      }
      val accepted =
        coroutineScope {
          val request = CompletableDeferred<Boolean>()
          pending.value = request
          transition("show", "waiting", generation)
          // Answers "no" as soon as the account the request was made for is no longer current.
          val invalidation = launch {
            // Finishes once the scope token changes or the phase leaves Authenticated; completing
            // an already answered request has no effect.
            accounts.first { !precondition.isCurrent() }
            request.complete(false)
          }
          try {
            request.await()
          } finally {
            // coroutineScope waits for its children, so without this cancel it would never return
            // after the user answers.
            invalidation.cancel()
            pending.value = null
          }
        }
      // This check is still needed: the user may accept in the same moment the account changes.
      if (!accepted || !precondition.isCurrent()) {
        transition("dismiss", "cancelled", generation)
        return false
      }
      transition("accept", "saving", generation)
      // A failed write is reported, but the user is still confirmed; the key simply stays unset.
      recover("write", Unit) { storage.putString(key, "1") }
      if (!precondition.isCurrent()) {
        transition("account_changed", "cancelled", generation, outcome = TransitionOutcome.IGNORED_STALE)
        return false
      }
      transition("saved", "confirmed", generation)
      return true
    } finally {
      pending.value = null
      transition("finish", "idle", generation)
      mutex.unlock()
    }
  }

  fun answer(
    request: CompletableDeferred<Boolean>,
    accepted: Boolean,
  ) {
    // Comparing by identity drops answers to a request that has ended or been replaced, so an old
    // dialog cannot settle a new one.
    if (pending.value === request) request.complete(accepted)
  }

  private fun AccountSessionSnapshot.isCurrent(): Boolean =
    accounts.value.scopeToken == scopeToken && accounts.value.phase == AccountSessionPhase.Authenticated

  private suspend fun <T> recover(
    stage: String,
    fallback: T,
    block: suspend () -> T,
  ): T =
    try {
      block()
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      // A throwing reporter is ignored, so a failed report never replaces the fallback.
      runCatching { reportFailure(stage, cause) }
      fallback
    }

  private fun transition(
    event: String,
    next: String,
    generation: Long,
    outcome: TransitionOutcome = TransitionOutcome.APPLIED,
  ) {
    val current = phase
    phase = next
    revision += 1
    // Observer errors are swallowed, so diagnostics cannot break the flow. The phase and revision
    // have already changed before the observer is called.
    runCatching {
      observer.record(
        TransitionDescriptor(
          machineId = "ai_privacy_notice",
          machineVersion = 1,
          actionId = null,
          fromState = current,
          event = event,
          toState = next,
          outcome = outcome,
          stateRevision = revision,
          requestGeneration = requestGeneration,
          accountGeneration = generation,
          flags = emptyMap(),
        ),
      )
    }
  }
}
