/*
 * Tracks the current selection token and a request counter so that only the newest request for the
 * current token counts as current. Callers get a token from beginRequest and check it later with
 * isCurrent.
 */
package com.elroren.domain.commerce

class SubscriptionSelectionRequestGate(
    initialToken: SubscriptionSelectionToken
) {
    private var currentToken = initialToken
    private var nextRequestId = 0L

    fun updateToken(token: SubscriptionSelectionToken): Boolean {
        if (token == currentToken) {
            return false
        }
        currentToken = token
        // Bumping the id makes older request tokens stale, even if the token later changes back to
        // an earlier value.
        nextRequestId += 1L
        return true
    }

    fun beginRequest(): SubscriptionSelectionRequestToken {
        nextRequestId += 1L
        return SubscriptionSelectionRequestToken(
            token = currentToken,
            requestId = nextRequestId
        )
    }

    fun isCurrent(requestToken: SubscriptionSelectionRequestToken): Boolean {
        // A request is current only if no later beginRequest or token change has happened since it
        // was issued.
        return requestToken.token == currentToken && requestToken.requestId == nextRequestId
    }
}
