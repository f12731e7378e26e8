/*
 * Tracks a single frozen-credit restore flow at a time, from opening an intent through a purchase
 * hand-off to one published result. open mints a tokened intent, and beginPurchase marks it handed
 * off. After that, one consumer can claim it, and it may be moved to the background. succeed, fail
 * or cancel end it through finish, which stores the result as the pending terminal for callers to
 * read from results or resultsFor and clear with acknowledge. Nearly every step rechecks both the
 * token and the scope, and a scope mismatch found by consume drops the active intent.
 */
package com.elroren.launcher

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.elroren.feature.settings.FrozenCreditRestorePendingRequest
import com.elroren.feature.settings.FrozenCreditRestoreRequest
import com.elroren.feature.settings.FrozenCreditRestoreResult
import com.elroren.feature.settings.targetLevel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class CozeFrozenCreditRestoreOwner {
    /**
     * Holds at most one finished result along with the scope it was produced for. open refuses new
     * intents while a result from the same scope is still here.
     */
    private val mutableTerminal = MutableStateFlow<PendingTerminal?>(null)
    internal data class PendingTerminal(
        internal val scope: CozeFrozenCreditRestoreScope,
        val result: FrozenCreditRestoreResult,
    )

    /**
     * Because the source is a StateFlow, collectors see only the latest terminal, and a result
     * equal to the previous value is not emitted again.
     */
    val results: Flow<FrozenCreditRestoreResult> =
        mutableTerminal.filterNotNull().map { it.result }

    /**
     * Compose state, so composables that read it recompose when an intent opens or ends.
     */
    internal var activeIntent by mutableStateOf<CozeFrozenCreditRestoreIntent?>(null)
        private set
    private var nextGeneration = 0L
    /**
     * Token of the intent that passed beginPurchase. Null means the intent still awaits
     * confirmation.
     */
    private var handedOffToken by mutableStateOf<String?>(null)
    /**
     * Set once the route has handed the terminal to the background, so that closeRoute keeps the
     * intent alive instead of cancelling it.
     */
    private var backgroundTerminalToken: String? = null
    /**
     * Consumer id currently holding the handed-off intent. Other consumers are turned away until
     * releaseClaim runs or the intent ends.
     */
    private var claimedBy: String? = null
    private var nextConsumerGeneration = 0L

    internal fun open(
        request: FrozenCreditRestoreRequest,
        scope: CozeFrozenCreditRestoreScope?,
    ): CozeFrozenCreditRestoreIntent? {
        val currentScope = scope ?: return null
        val oldTerminal = mutableTerminal.value
        // A leftover result from another scope is dropped so it cannot block the new scope.
        if (oldTerminal != null && oldTerminal.scope != currentScope) {
            mutableTerminal.value = null
        }
        // Only one restore runs at a time. An open intent, an unacknowledged same-scope result or
        // an invalid request makes open return null.
        if (activeIntent != null || mutableTerminal.value != null || !request.isValid()) return null
        // Tokens count up per owner, so the first intent is "frozen-credit-restore-1" and the
        // second "frozen-credit-restore-2". The counter is not reset when an intent ends.
        nextGeneration += 1
        val intent = CozeFrozenCreditRestoreIntent(
            token = "frozen-credit-restore-$nextGeneration",
            request = request,
            scope = currentScope,
        )
        activeIntent = intent
        // These three are reset so that nothing from a previous intent carries over.
        handedOffToken = null
        backgroundTerminalToken = null
        claimedBy = null
        return intent
    }

    /**
     * Ids come from their own counter, giving "frozen-credit-restore-consumer-1", then
     * "frozen-credit-restore-consumer-2".
     */
    fun nextConsumerId(): String {
        nextConsumerGeneration += 1
        return "frozen-credit-restore-consumer-$nextConsumerGeneration"
    }

    /**
     * Succeeds only after beginPurchase for the same token. The same consumer may claim again, but
     * a second consumer gets null while the first holds it.
     */
    internal fun claim(
        token: String,
        currentScope: CozeFrozenCreditRestoreScope?,
        consumerId: String,
    ): CozeFrozenCreditRestoreIntent? {
        val intent = consume(token, currentScope) ?: return null
        if (handedOffToken != token) return null
        if (claimedBy != null && claimedBy != consumerId) return null
        claimedBy = consumerId
        return intent
    }

    /**
     * Read-only counterpart of claim: returns the intent only if consumerId already holds it,
     * without taking it.
     */
    internal fun claimedIntent(
        token: String,
        currentScope: CozeFrozenCreditRestoreScope?,
        consumerId: String,
    ): CozeFrozenCreditRestoreIntent? {
        val intent = consume(token, currentScope) ?: return null
        return intent.takeIf { handedOffToken == token && claimedBy == consumerId }
    }

    /**
     * Emits only when the stored terminal belongs to this scope and equals the emitted result.
     * With a null scope, nothing passes.
     */
    internal fun resultsFor(scope: CozeFrozenCreditRestoreScope?): Flow<FrozenCreditRestoreResult> {
        return results.filter { result ->
            val currentScope = scope ?: return@filter false
            val pending = mutableTerminal.value
            pending != null && pending.scope == currentScope && pending.result == result
        }
    }

    /**
     * Hand-off happens once. A second call for the token returns null because handedOffToken is
     * already set.
     */
    internal fun beginPurchase(
        token: String,
        currentScope: CozeFrozenCreditRestoreScope?,
    ): CozeFrozenCreditRestoreIntent? {
        val intent = consume(token, currentScope) ?: return null
        if (handedOffToken != null) return null
        handedOffToken = token
        return intent
    }

    /**
     * There is no scope check here; the token alone decides.
     */
    fun isAwaitingConfirmation(token: String): Boolean {
        return activeIntent?.token == token && handedOffToken == null
    }

    fun releaseClaim(token: String, consumerId: String) {
        if (activeIntent?.token == token && claimedBy == consumerId) {
            claimedBy = null
        }
    }

    /**
     * Only allowed after beginPurchase. The flag is cleared again by finish, open or
     * abandonAwaitingConfirmation.
     */
    internal fun handOffTerminalToBackground(
        token: String,
        currentScope: CozeFrozenCreditRestoreScope?,
    ): Boolean {
        consume(token, currentScope) ?: return false
        if (handedOffToken != token) return false
        backgroundTerminalToken = token
        return true
    }

    internal fun closeRoute(token: String, currentScope: CozeFrozenCreditRestoreScope?): Boolean {
        val intent = consume(token, currentScope) ?: return false
        // A route closing after a background hand-off leaves the intent running. Otherwise,
        // closing counts as a cancel and publishes a Cancelled result.
        if (backgroundTerminalToken == intent.token) return true
        return cancel(token, currentScope)
    }

    /**
     * Compares by equality with the stored result, so acknowledging a stale result leaves a newer
     * one in place.
     */
    fun acknowledge(result: FrozenCreditRestoreResult) {
        if (mutableTerminal.value?.result == result) mutableTerminal.value = null
    }

    fun hasPendingResult(token: String): Boolean {
        return mutableTerminal.value?.result?.requestToken == token
    }

    /**
     * An open intent for the scope wins over a stored result. With neither, this returns null.
     */
    internal fun pendingRequestFor(
        currentScope: CozeFrozenCreditRestoreScope?,
    ): FrozenCreditRestorePendingRequest? {
        val scope = currentScope ?: return null
        activeIntent?.takeIf { it.scope == scope }?.let { intent ->
            return FrozenCreditRestorePendingRequest(
                requestToken = intent.token,
                creditId = intent.request.creditId,
                targetLevel = intent.request.targetLevel,
            )
        }
        val pending = mutableTerminal.value?.takeIf { it.scope == scope } ?: return null
        return FrozenCreditRestorePendingRequest(
            requestToken = pending.result.requestToken,
            creditId = pending.result.creditId,
            targetLevel = pending.result.targetLevel,
        )
    }

    /**
     * Drops the intent without producing any result, but only before beginPurchase and only within
     * the intent's own scope.
     */
    internal fun abandonAwaitingConfirmation(
        token: String,
        currentScope: CozeFrozenCreditRestoreScope?,
    ): Boolean {
        val intent = activeIntent ?: return false
        if (intent.token != token || handedOffToken != null || !intent.isCurrent(currentScope)) {
            return false
        }
        activeIntent = null
        backgroundTerminalToken = null
        claimedBy = null
        return true
    }

    /**
     * Returns the active intent when token and scope both match. When the scope no longer matches,
     * it also clears activeIntent but leaves handedOffToken, backgroundTerminalToken and claimedBy
     * as they were. A wrong token with the right scope changes nothing.
     */
    internal fun consume(token: String, currentScope: CozeFrozenCreditRestoreScope?): CozeFrozenCreditRestoreIntent? {
        val current = activeIntent ?: return null
        return current.takeIf { it.token == token && it.isCurrent(currentScope) }.also {
            if (it == null && !current.isCurrent(currentScope)) activeIntent = null
        }
    }

    internal fun succeed(token: String, currentScope: CozeFrozenCreditRestoreScope?): Boolean {
        return finish(token, currentScope) { request ->
            FrozenCreditRestoreResult.Succeeded(request.targetLevel, request.creditId, token)
        }
    }

    internal fun fail(token: String, currentScope: CozeFrozenCreditRestoreScope?): Boolean {
        return finish(token, currentScope) { request ->
            FrozenCreditRestoreResult.Failed(request.targetLevel, request.creditId, token)
        }
    }

    internal fun cancel(token: String, currentScope: CozeFrozenCreditRestoreScope?): Boolean {
        return finish(token, currentScope) { request ->
            FrozenCreditRestoreResult.Cancelled(request.targetLevel, request.creditId, token)
        }
    }

    fun invalidateForScopeChange() {
        activeIntent = null
        handedOffToken = null
        backgroundTerminalToken = null
        claimedBy = null
        mutableTerminal.value = null
    }

    /**
     * Shared end of succeed, fail and cancel. A matching token always ends the intent and clears
     * its hand-off state, but the result is stored only when the scope still matches. Otherwise,
     * it returns false and nothing is published.
     */
    private fun finish(
        token: String,
        currentScope: CozeFrozenCreditRestoreScope?,
        result: (FrozenCreditRestoreRequest) -> FrozenCreditRestoreResult,
    ): Boolean {
        val intent = activeIntent ?: return false
        if (intent.token != token) return false
        activeIntent = null
        handedOffToken = null
        backgroundTerminalToken = null
        claimedBy = null
        // Because state is cleared before this check, a restore ended from a stale scope is
        // dropped rather than kept open.
        if (!intent.isCurrent(currentScope)) return false
        mutableTerminal.value = PendingTerminal(
            scope = intent.scope,
            result = result(intent.request),
        )
        return true
    }

    private fun CozeFrozenCreditRestoreIntent.isCurrent(
        currentScope: CozeFrozenCreditRestoreScope?,
    ): Boolean = currentScope != null && currentScope == scope

    /**
     * With targetLevel 3, a preview.targetLevel of 0 or 3 passes, while 2 fails. A targetLevel of
     * 0, or a blank skuId or planName, also fails.
     */
    private fun FrozenCreditRestoreRequest.isValid(): Boolean {
        return targetLevel > 0 &&
            skuId.isNotBlank() &&
            planName.isNotBlank() &&
            (preview.targetLevel == 0 || preview.targetLevel == targetLevel)
    }
}
