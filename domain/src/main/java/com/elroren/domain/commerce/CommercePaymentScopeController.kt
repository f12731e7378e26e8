/*
 * Decides whether a payment flow still belongs to the current scope by pairing that scope with a
 * generation counter in tokens. Each successful capture and each invalidate bumps the counter, so
 * every earlier token then fails isCurrent. Cancellation runs through the injected callback,
 * either unconditionally or only for stale tokens.
 */
package com.elroren.domain.commerce

class CommercePaymentScopeController(
    private val currentScope: () -> CommercePaymentScope,
    private val cancelPayment: suspend (PaymentResultCancelRequest) -> Unit = {}
) {
    // Bumped on every capture and invalidation so older tokens become stale
    private var flowGeneration = 0L

    fun snapshot(): CommercePaymentScope {
        return currentScope()
    }

    fun capture(): CommercePaymentScopeToken {
        return CommercePaymentScopeToken(
            scope = currentScope(),
            flowGeneration = ++flowGeneration
        )
    }

    // Returns null without bumping the generation on a scope mismatch, so existing tokens stay
    // current.
    fun capture(expectedScope: CommercePaymentScope): CommercePaymentScopeToken? {
        val scope = currentScope()
        if (scope != expectedScope) {
            return null
        }
        flowGeneration += 1
        return CommercePaymentScopeToken(
            scope = scope,
            flowGeneration = flowGeneration
        )
    }

    fun isCurrent(token: CommercePaymentScopeToken): Boolean {
        // Both must match: a token from generation 3 is stale once a later capture makes the
        // counter 4, even with the same scope.
        return token.flowGeneration == flowGeneration && token.scope == currentScope()
    }

    suspend fun cancelIfStale(token: CommercePaymentScopeToken, request: PaymentResultCancelRequest) {
        if (!isCurrent(token)) {
            cancelPlatformPayment(request)
        }
    }

    suspend fun cancelPlatformPayment(request: PaymentResultCancelRequest) {
        cancelPayment(request)
    }

    fun invalidate() {
        flowGeneration += 1
    }

    suspend fun cancel(request: PaymentResultCancelRequest) {
        invalidate()
        cancelPlatformPayment(request)
    }
}
