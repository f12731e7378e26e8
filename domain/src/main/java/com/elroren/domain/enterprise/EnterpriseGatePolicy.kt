/*
 * Decides whether a logged-in enterprise user is blocked by checking, in order, removal from the
 * enterprise, plan expiry, then a pending or removed organization, and returns the first match.
 * The two extension functions feed the expiry step: one decides whether expiry applies to this
 * state, and the other reads the plan snapshot against the current time.
 */
package com.elroren.domain.enterprise

fun enterpriseGateDecision(
    state: EnterpriseState,
    isLoggedIn: Boolean,
    allowOrganizationManage: Boolean,
    isRootUser: Boolean,
    planSnapshot: EnterprisePlanSnapshot?,
    nowMillis: Long
): EnterpriseGateDecision {
    // Logged-out users and accounts without an enterprise are never blocked.
    if (!isLoggedIn || !state.hasEnterprise) {
        return EnterpriseGateDecision.Allow
    }

    if (state.isRemovedFromEnterprise) {
        return EnterpriseGateDecision(
            blockReason = EnterpriseGateBlockReason.RemovedFromEnterprise,
            isTeam = state.isCozeTeam,
            isRootUser = isRootUser
        )
    }

    // Expiry is checked only when the state qualifies, and a null snapshot counts as not expired.
    if (state.shouldEvaluateEnterprisePlanExpiration() &&
        planSnapshot.isEnterprisePlanExpired(nowMillis)
    ) {
        return EnterpriseGateDecision(
            blockReason = EnterpriseGateBlockReason.PlanExpired,
            isTeam = state.isCozeTeam,
            isRootUser = isRootUser
        )
    }

    // allowOrganizationManage lets an uninitialized organization through; otherwise isOrgRemoved
    // chooses the reason.
    if (!state.orgInitialized && !allowOrganizationManage) {
        return EnterpriseGateDecision(
            blockReason = if (state.isOrgRemoved) {
                EnterpriseGateBlockReason.RemovedFromOrganization
            } else {
                EnterpriseGateBlockReason.PendingOrganization
            },
            isTeam = state.isCozeTeam,
            isRootUser = isRootUser
        )
    }

    return EnterpriseGateDecision.Allow
}

fun EnterpriseState.shouldEvaluateEnterprisePlanExpiration(): Boolean {
    return hasEnterprise &&
        !isRemovedFromEnterprise &&
        (isEnterprise ||
            accountSelection == EnterpriseAccountSelection.PendingOrganization ||
            accountSelection is EnterpriseAccountSelection.Removed ||
            !orgInitialized)
}

fun EnterprisePlanSnapshot?.isEnterprisePlanExpired(nowMillis: Long): Boolean {
    val snapshot = this ?: return false
    // A plan still being created is never expired, even if its end time has passed.
    if (snapshot.instanceStatus == EnterprisePlanInstanceStatus.Creating) {
        return false
    }
    if (snapshot.instanceStatus in ExpiredEnterprisePlanStatuses) {
        return true
    }

    // Otherwise the end time decides, and a null endAtSeconds means not expired.
    return snapshot.endAtSeconds?.isBeforeMillis(nowMillis) == true
}

private val ExpiredEnterprisePlanStatuses = setOf(
    EnterprisePlanInstanceStatus.ExpiredClosed,
    EnterprisePlanInstanceStatus.ExpiredRecycled,
    EnterprisePlanInstanceStatus.TerminatedShutdown
)

private const val MillisPerSecond = 1000L

// Compares seconds against millis, guarding the seconds-to-millis conversion against overflow.
private fun Long.isBeforeMillis(millis: Long): Boolean {
    // Seconds too large to scale count as not before, and seconds below MIN_VALUE / 1000 count as
    // before without multiplying; for example, 5 seconds against 6000 ms gives 5000 < 6000, so
    // true.
    return this <= Long.MAX_VALUE / MillisPerSecond &&
        (this < Long.MIN_VALUE / MillisPerSecond || this * MillisPerSecond < millis)
}
