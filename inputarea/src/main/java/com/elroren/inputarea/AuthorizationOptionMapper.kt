/*
 * Maps interrupt options to authorization decisions by matching fixed option ids, and compares
 * decisions through a string key. getAllowedDecisions checks a whole option list.
 * findAuthorizationOption goes the other way, picking the first option for a chosen decision.
 */
package com.elroren.inputarea

// Distinct decisions, only when every option maps to one and both allow and deny are offered.
internal fun getAllowedDecisions(options: List<ClawInterruptOption>): List<AuthorizationDecision>? {
    val decisions = options.map { it.getAuthorizationDecision() }
    // A single unrecognised option makes the whole list unusable.
    if (decisions.any { it == null }) {
        return null
    }
    // Options that map to the same decision collapse to one, keeping the first; "allow" and
    // "approve" both key to "allow:once".
    val unique = decisions.filterNotNull().distinctBy { authorizationDecisionKey(it) }
    return if (unique.any { it is AuthorizationDecision.Allow } &&
        unique.any { it is AuthorizationDecision.Deny }) {
        unique
    } else {
        null
    }
}

/**
 * Returns the first option whose decision key matches, or null if none does.
 */
internal fun findAuthorizationOption(
    question: ClawInterruptQuestion,
    decision: AuthorizationDecision,
): ClawInterruptOption? =
    question.options.firstOrNull { it.getAuthorizationDecision()?.let(::authorizationDecisionKey) ==
        authorizationDecisionKey(decision) }

private fun ClawInterruptOption.getAuthorizationDecision(): AuthorizationDecision? =
    when {
        // The reject check runs first, so any option it accepts maps to Deny even if its id
        // appears below.
        isClawInterruptRejectOption(this) -> AuthorizationDecision.Deny
        optionId == "allow_always" ||
            optionId == "always" ||
            optionId == "approve_always" ||
            optionId == "allow_agent" ||
            optionId == "approve_agent" -> AuthorizationDecision.Allow(AuthorizationScope.Agent)
        optionId == "approve_conversation" ||
            optionId == "allow_session" ||
            optionId == "approve_session" ||
            optionId == "allow_conversation" -> AuthorizationDecision.Allow(AuthorizationScope.Session)
        optionId == "allow_once" ||
            optionId == "approve" ||
            optionId == "allow" ||
            optionId == "approve_once" -> AuthorizationDecision.Allow(AuthorizationScope.Once)
        else -> null
    }

/**
 * Allow keys carry the lowercased scope name, so Allow(Session) gives "allow:session".
 */
private fun authorizationDecisionKey(decision: AuthorizationDecision): String =
    when (decision) {
        AuthorizationDecision.Deny -> "deny"
        is AuthorizationDecision.Allow -> "allow:${decision.scope.name.lowercase()}"
    }
