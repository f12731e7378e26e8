package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.EnterpriseState

// Each restart or cancel bumps the generation so polls holding an older token stop.
class EnterprisePendingPollController {
    private var generation = 0L

    /**
     * A new token makes every earlier token stale.
     */
    fun restart(): Long {
        generation += 1
        return generation
    }

    /**
     * This invalidates the current token without issuing a new one.
     */
    fun cancel() {
        generation += 1
    }

    fun canPoll(token: Long, state: EnterpriseState, isForeground: Boolean, isLoggedIn: Boolean): Boolean {
        // A stale token fails even while the state still permits polling.
        return token == generation && shouldPollEnterprise(state, isForeground, isLoggedIn)
    }
}
