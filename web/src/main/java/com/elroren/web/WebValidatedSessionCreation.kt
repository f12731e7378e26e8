package com.elroren.web

import com.elroren.web.contract.WebError
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan

/**
 * Result of validating a session creation: either an immutable
 * [WebExecutionPlan] bound to its session id, or the [WebError] that
 * rejected it.
 */
public sealed interface WebValidatedSessionCreation {

    /**
     * Successful validation carries the plan together with the session id it was validated for.
     */
    public data class Created(
        val plan: WebExecutionPlan,
        val sessionId: WebSessionId,
    ) : WebValidatedSessionCreation

    public data class Rejected(val error: WebError) : WebValidatedSessionCreation
}
