/*
 * Compares OrganizationAccountScopeSnapshot values field by field to decide whether an account
 * scope still holds, and turns a snapshot into a domain scope. Each predicate checks a different
 * subset of the user, account, organization and generation fields. A change outside that subset
 * does not break a match.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.TeamSubscriptionSuccessScope

/**
 * Ignores organizationId and the context and payment generations, so this still holds after an
 * organization or context change within the same account and repository generation.
 */
internal fun OrganizationAccountScopeSnapshot.samePrincipalAndRepository(
    other: OrganizationAccountScopeSnapshot,
): Boolean {
    return userId == other.userId &&
        accountId == other.accountId &&
        accountScopeGeneration == other.accountScopeGeneration &&
        repositoryGeneration == other.repositoryGeneration
}

/**
 * accountId and organizationId are not compared, but paymentGeneration is, so raising the payment
 * generation alone makes the scope stale.
 */
internal fun OrganizationAccountScopeSnapshot.matches(
    scope: TeamSubscriptionSuccessScope,
): Boolean {
    return userId == scope.userId &&
        accountScopeGeneration == scope.accountScopeGeneration &&
        accountContextGeneration == scope.accountContextGeneration &&
        paymentGeneration == scope.paymentGeneration &&
        repositoryGeneration == scope.repositoryGeneration
}

private fun OrganizationAccountScopeSnapshot.sameAccountAndContext(
    other: OrganizationAccountScopeSnapshot,
): Boolean {
    return userId == other.userId &&
        accountId == other.accountId &&
        accountScopeGeneration == other.accountScopeGeneration &&
        accountContextGeneration == other.accountContextGeneration &&
        repositoryGeneration == other.repositoryGeneration &&
        organizationId == other.organizationId
}

/**
 * A null selected snapshot never matches. organizationId is compared with the parameter, not with
 * selected's own organizationId, and paymentGeneration is ignored.
 */
internal fun OrganizationAccountScopeSnapshot.sameSelectedAccount(
    selected: OrganizationAccountScopeSnapshot?,
    organizationId: String?,
): Boolean {
    return selected != null &&
        userId == selected.userId &&
        accountId == selected.accountId &&
        accountScopeGeneration == selected.accountScopeGeneration &&
        accountContextGeneration == selected.accountContextGeneration &&
        repositoryGeneration == selected.repositoryGeneration &&
        this.organizationId == organizationId
}

/**
 * A null receiver gives false through the safe call and the == true check.
 */
internal fun OrganizationAccountScopeSnapshot?.isSameSelectedAccount(
    selected: OrganizationAccountScopeSnapshot?,
    organizationId: String?,
): Boolean = this?.sameSelectedAccount(selected, organizationId) == true

// With a selected account the session must match its scope; without one it must match the
// initial snapshot including its account context generation.
internal fun OrganizationAccountScopeSnapshot?.isOwnedSession(
    initial: OrganizationAccountScopeSnapshot,
    selected: OrganizationAccountScopeSnapshot?,
): Boolean {
    // A null session is never owned.
    val snapshot = this ?: return false
    return if (selected == null) {
        snapshot.sameSessionAndContext(initial)
    } else {
        snapshot.sameSessionScope(selected)
    }
}

/**
 * Does not compare the context and payment generations, so a selected account stays owned across
 * context changes.
 */
private fun OrganizationAccountScopeSnapshot.sameSessionScope(
    other: OrganizationAccountScopeSnapshot,
): Boolean {
    return userId == other.userId &&
        accountId == other.accountId &&
        accountScopeGeneration == other.accountScopeGeneration &&
        organizationId == other.organizationId &&
        repositoryGeneration == other.repositoryGeneration
}

/**
 * Adds the context generation to sameSessionScope, and paymentGeneration is still not compared.
 */
internal fun OrganizationAccountScopeSnapshot.sameSessionAndContext(
    other: OrganizationAccountScopeSnapshot,
): Boolean {
    return sameSessionScope(other) && accountContextGeneration == other.accountContextGeneration
}

/**
 * Only the four generation fields come from this snapshot, and every other field keeps the value
 * it has in scope. For example, scope with paymentGeneration 3 and a snapshot with 4 gives a
 * result with 4.
 */
internal fun OrganizationAccountScopeSnapshot.toDomainScope(
    scope: TeamSubscriptionSuccessScope,
): TeamSubscriptionSuccessScope {
    return scope.copy(
        accountScopeGeneration = accountScopeGeneration,
        accountContextGeneration = accountContextGeneration,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
    )
}
