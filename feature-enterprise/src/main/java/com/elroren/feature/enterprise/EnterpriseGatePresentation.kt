/*
 * Decides when to fetch an enterprise plan snapshot and whether a finished fetch may be committed,
 * and turns a domain gate decision into dialog content. Request keys are compared in two ways:
 * hasSameAccountScope gives a loose account-identity match, and plain equality accepts a response
 * only for the key that is still active. allowPlanRecovery feeds both the fetch check and the
 * route decision: it stops snapshot requests and hides any loaded snapshot from the domain
 * decision. Blocking reasons and load failures become an EnterpriseBlockingPresentation, whose
 * action types the caller handles.
 */
package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseGateBlockReason
import com.elroren.domain.enterprise.EnterpriseGateDecision
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.enterpriseGateDecision
import com.elroren.domain.enterprise.shouldEvaluateEnterprisePlanExpiration
import java.util.concurrent.CancellationException

/**
 * This is always appended after the caller's icon in enterpriseIconCandidates, so that list is
 * never empty.
 */
internal const val EnterpriseFallbackIconUrl =
    "https://assets.example/enterprise/fallback-icon.png"

internal fun EnterprisePlanSnapshotRequestKey.hasSameAccountScope(
    other: EnterprisePlanSnapshotRequestKey?
): Boolean {
    // Both keys must be logged in, so two logged-out keys never share a scope even when every
    // other field matches. Organization selections match on ids alone.
    return other != null &&
        isLoggedIn &&
        other.isLoggedIn &&
        enterpriseGeneration == other.enterpriseGeneration &&
        sessionGeneration == other.sessionGeneration &&
        enterpriseId == other.enterpriseId &&
        organizationId == other.organizationId &&
        accountSelection.hasSameIdentity(other.accountSelection) &&
        isEnterpriseMember == other.isEnterpriseMember &&
        hasEnterprise == other.hasEnterprise &&
        isRemovedFromEnterprise == other.isRemovedFromEnterprise
}

// Organizations are compared by organization and enterprise ids only.
private fun EnterpriseAccountSelection.hasSameIdentity(
    other: EnterpriseAccountSelection
): Boolean {
    return if (this is EnterpriseAccountSelection.Organization && other is EnterpriseAccountSelection.Organization) {
        organization.organizationId == other.organization.organizationId &&
            organization.enterpriseId == other.organization.enterpriseId
    } else {
        this == other
    }
}

internal fun shouldCommitEnterprisePlanSnapshotResponse(
    responseKey: EnterprisePlanSnapshotRequestKey,
    activeKey: EnterprisePlanSnapshotRequestKey?
): Boolean {
    // Uses full equality rather than hasSameAccountScope, so a response commits only for exactly
    // the active key. A null activeKey rejects every response.
    return responseKey == activeKey
}

// Cancellation is propagated instead of being kept as a failed result.
internal fun <T> resolveEnterprisePlanSnapshot(result: Result<T?>): Result<T?> {
    // Only cancellation is rethrown. Successes, including a null value, and all other failures
    // come back unchanged.
    val exception = result.exceptionOrNull()
    if (exception is CancellationException) {
        throw exception
    }
    return result
}

internal fun shouldRequestEnterprisePlanSnapshot(
    state: EnterpriseState,
    isForeground: Boolean,
    isLoggedIn: Boolean,
    allowPlanRecovery: Boolean
): Boolean {
    // When allowPlanRecovery is set, no snapshot is requested. This matches
    // enterpriseGateDecisionForRoute, which drops the snapshot in that case.
    return isForeground && isLoggedIn &&
        !allowPlanRecovery &&
        state.shouldEvaluateEnterprisePlanExpiration()
}

fun enterpriseGateDecisionForRoute(
    state: EnterpriseState,
    isLoggedIn: Boolean,
    allowOrganizationManage: Boolean,
    allowPlanRecovery: Boolean,
    isRootUser: Boolean,
    planSnapshot: EnterprisePlanSnapshot?,
    nowMillis: Long
): EnterpriseGateDecision {
    return enterpriseGateDecision(
        state = state,
        isLoggedIn = isLoggedIn,
        allowOrganizationManage = allowOrganizationManage,
        isRootUser = isRootUser,
        planSnapshot = if (allowPlanRecovery) null else planSnapshot,
        nowMillis = nowMillis
    )
}

fun enterpriseGateFailurePresentation(
    title: String,
    description: String
): EnterpriseBlockingPresentation {
    // Enterprise identity is hidden, and the only action is a Primary Retry with no chevron.
    return EnterpriseBlockingPresentation(
        title = title,
        description = description,
        showEnterpriseIdentity = false,
        actions = listOf(EnterpriseGateAction("重试", EnterpriseGateActionType.Retry))
    )
}

fun enterpriseGateBlockingPresentation(
    reason: EnterpriseGateBlockReason,
    isTeam: Boolean,
    isRootUser: Boolean
): EnterpriseBlockingPresentation {
    // This when has no else branch, so any new block reason needs a presentation here before the
    // code compiles.
    return when (reason) {
        EnterpriseGateBlockReason.PlanExpired -> {
            val subject = if (isTeam) "团队" else "企业"
            EnterpriseBlockingPresentation(
                title = "当前${subject}订阅已过期",
                description = "当前${subject}订阅已过期，暂时无法使用\n可在 coze.cn 重新订阅以继续使用",
                showEnterpriseIdentity = true,
                actions = buildList {
                    // Examples: a root user on a team plan gets SelectPersonalAccount (Secondary)
                    // then SubscribeTeam. A root user on an enterprise plan gets
                    // SelectPersonalAccount then Logout. A non-root user gets only Logout.
                    if (isRootUser) {
                        add(
                            EnterpriseGateAction(
                                text = "切换个人版",
                                type = EnterpriseGateActionType.SelectPersonalAccount,
                                style = EnterpriseGateActionStyle.Secondary
                            )
                        )
                    }
                    // This final action is always added, so PlanExpired never produces an empty
                    // action list.
                    add(
                        EnterpriseGateAction(
                            text = if (isTeam && isRootUser) "立即订阅" else "退出登录",
                            type = if (isTeam && isRootUser) {
                                EnterpriseGateActionType.SubscribeTeam
                            } else {
                                EnterpriseGateActionType.Logout
                            }
                        )
                    )
                }
            )
        }

        EnterpriseGateBlockReason.RemovedFromEnterprise -> EnterpriseBlockingPresentation(
            title = "加入企业开始使用",
            description = "您已被移出当前企业，前往网页端加入企业后即可开始使用扣子",
            showEnterpriseIdentity = true,
            actions = listOf(EnterpriseGateAction("退出登录", EnterpriseGateActionType.Logout))
        )

        EnterpriseGateBlockReason.RemovedFromOrganization -> EnterpriseBlockingPresentation(
            title = "加入组织开始使用",
            description = "您已被移出当前组织，请重新选择一个新的组织加入后即可开始使用扣子",
            showEnterpriseIdentity = true,
            actions = listOf(
                EnterpriseGateAction(
                    text = "选择组织",
                    type = EnterpriseGateActionType.OpenJoinedOrganizations,
                    trailingChevron = true
                )
            )
        )

        // The title matches RemovedFromOrganization. Only the action differs: it opens all
        // organizations instead of joined ones.
        EnterpriseGateBlockReason.PendingOrganization -> EnterpriseBlockingPresentation(
            title = "加入组织开始使用",
            description = "你在当前企业中，还没有加入任何组织，请加入组织后开始使用",
            showEnterpriseIdentity = true,
            actions = listOf(
                EnterpriseGateAction(
                    text = "申请加入组织",
                    type = EnterpriseGateActionType.OpenAllOrganizations,
                    trailingChevron = true
                )
            )
        )
    }
}

fun enterpriseIconCandidates(iconUri: String?): List<String> {
    // A null or blank icon leaves just the fallback. The caller's trimmed icon comes first, and
    // distinct removes the fallback copy when the icon equals it.
    return listOf(
        iconUri.orEmpty().trim(),
        EnterpriseFallbackIconUrl
    ).filter { it.isNotBlank() }.distinct()
}
