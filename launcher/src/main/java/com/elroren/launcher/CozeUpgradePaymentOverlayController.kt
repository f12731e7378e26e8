package com.elroren.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.feature.settings.SubscriptionLaunchParams
import com.elroren.feature.settings.SubscriptionPresentation

@Stable
internal class CozeUpgradePaymentOverlayController(
    private val callbackBroker: CozeUpgradeDialogCallbackBroker = productionUpgradeDialogCallbackBroker,
) {
    internal var current by mutableStateOf<CozeUpgradePaymentOverlaySession?>(null)
        private set

    private var nextSessionId = 0L
    private val retiredSessions = linkedMapOf<Long, CozeUpgradePaymentOverlaySession>()

    /**
     * Any failed check returns false and leaves current unchanged; the route must parse as an
     * UpgradePayment launch whose callback bundle is valid for this account scope.
     */
    internal fun present(session: CozeUpgradePaymentOverlaySession): Boolean {
        val params = session.route.toSubscriptionLaunchParamsOrNull() ?: return false
        if (params.presentation != SubscriptionPresentation.UpgradePayment) return false
        if (session.currentAccountScope() != session.accountScope) return false
        if (!session.hasValidCallbackIdentity(params)) return false
        if (!callbackBroker.isCallbackBundleValid(
                secondaryActionId = params.secondaryActionId,
                exitActionId = params.exitActionId,
                activatedActionId = params.activatedActionId,
                currentScope = session.accountScope,
            )
        ) {
            return false
        }

        // An in-place update needs a live overlay with the same non-blank token and account scope,
        // and it keeps the existing id so id-based dismiss and release still match.
        if (session.updatesExistingPresentation) {
            val existing = current ?: return false
            if (
                session.presentationToken.isBlank() ||
                existing.presentationToken != session.presentationToken ||
                existing.accountScope != session.accountScope
            ) {
                return false
            }
            current = session.copy(id = existing.id)
            return true
        }

        // Sessions retired earlier are disposed only when a new presentation starts, or on release
        // or dispose.
        releaseRetiredSessions()
        current?.let { replacedSession ->
            current = null
            disposeSession(replacedSession)
        }

        // Ids start at 1 and never repeat; this check stops wraparound from reusing an id.
        check(nextSessionId < Long.MAX_VALUE) { "Upgrade payment overlay session space exhausted" }
        nextSessionId += 1L
        current = session.copy(id = nextSessionId)
        return true
    }

    fun dismissPresentation(presentationToken: String): Boolean {
        if (presentationToken.isBlank()) return false
        val dismissed = current?.takeIf { it.presentationToken == presentationToken } ?: return false
        current = null
        retiredSessions[dismissed.id] = dismissed
        return true
    }

    fun dismiss(sessionId: Long): Boolean {
        val dismissed = current?.takeIf { it.id == sessionId } ?: return false
        current = null
        // The route is no longer rendered, but the same session is still held until it is released.
        retiredSessions[dismissed.id] = dismissed
        return true
    }

    /**
     * Re-validates the active overlay identity against the caller's live account scope and clears
     * it synchronously when that identity no longer matches. Returns true only when this call
     * caused invalidation; false covers both an already empty overlay and an intentionally valid one.
     */
    fun reconcileAccountScope(): Boolean {
        val session = current ?: return false
        if (session.currentAccountScope() == session.accountScope) return false
        current = null
        retiredSessions.remove(session.id)
        disposeSession(session)
        return true
    }

    /**
     * Releases the retired or active overlay session with the given id and disposes its
     * callback bundle.
     */
    fun release(sessionId: Long): Boolean {
        val retired = retiredSessions.remove(sessionId)
        // Both lookups run, so an id found in both places is cleared from both but disposed once.
        val active = current?.takeIf { it.id == sessionId }?.also { current = null }
        val session = retired ?: active ?: return false
        disposeSession(session)
        return true
    }

    fun dispose() {
        current?.let(::disposeSession)
        current = null
        releaseRetiredSessions()
    }

    private fun releaseRetiredSessions() {
        retiredSessions.values.toList().forEach(::disposeSession)
        retiredSessions.clear()
    }

    private fun disposeSession(session: CozeUpgradePaymentOverlaySession) {
        // A blank bundle token has nothing to dispose.
        session.callbackBundleToken.takeIf(String::isNotBlank)?.let(callbackBroker::dispose)
    }
}

// The route's action ids must be the ones the broker issued for this session's bundle (each id is
// the bundle token plus a suffix); a session without a bundle carries no ids.
private fun CozeUpgradePaymentOverlaySession.hasValidCallbackIdentity(params: SubscriptionLaunchParams): Boolean {
    val actionIds = listOf(params.secondaryActionId, params.exitActionId, params.activatedActionId)
        .filter(String::isNotBlank)
    if (callbackBundleToken.isBlank()) return actionIds.isEmpty()
    return actionIds.all { it.startsWith("$callbackBundleToken-") }
}
