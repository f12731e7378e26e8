/*
 * Issues sequence-numbered tokens so that stale redeem results can be rejected. beginRequest,
 * invalidate and any real scope change all raise the sequence. isCurrent then accepts only the
 * newest token taken under the current scope.
 */
package com.elroren.feature.settings

class RedeemCodeRequestGate(initialScope: RedeemCodeScope) {
    private var sequence = 0L
    private var scope = initialScope

    fun updateScope(nextScope: RedeemCodeScope): Boolean {
        // An equal scope, by data-class equality, returns false without bumping the sequence.
        if (scope == nextScope) return false
        scope = nextScope
        sequence += 1
        return true
    }

    fun beginRequest(): RedeemCodeRequestToken {
        sequence += 1
        return RedeemCodeRequestToken(sequence = sequence, scope = scope)
    }

    fun invalidate() {
        sequence += 1
    }

    fun isCurrent(token: RedeemCodeRequestToken): Boolean {
        return token.sequence == sequence && token.scope == scope
    }
}
