/*
 * Collects the settings-screen rules for redeem codes: the fixed texts and polling limits, error
 * messages that hide the entered code, lifecycle checks on a RedeemCodeRequestGate, diagnostic
 * ids, contexts and events, and commerce snapshot helpers. redeemCodeScope builds the scope that
 * both the gate and the diagnostics read. accountKind parses that scope's accountSelectionKey
 * using the same prefixes redeemCodeScope writes. redeemCommerceRefreshSnapshot reduces
 * subscription data to levels, so redeemRefreshShouldStop can compare a before and an after
 * snapshot.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.RedeemDiagnosticAccountKind
import com.elroren.domain.commerce.RedeemDiagnosticAction
import com.elroren.domain.commerce.RedeemDiagnosticContext
import com.elroren.domain.commerce.RedeemDiagnosticEvent
import com.elroren.domain.commerce.RedeemDiagnosticRejectCategory
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.redeemCodeDiagnosticIdentity
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import kotlin.random.Random

/**
 * The maximum duration covers 100 intervals of 3,000 ms each.
 */
internal const val RedeemCodePollIntervalMillis = 3_000L
internal const val RedeemCodePollMaxDurationMillis = 300_000L
internal const val RedeemCodeInputPlaceholder = "请输入兑换码"
internal const val RedeemCodeDescription = "输入达人/活动兑换码，获取对应版本权益"
internal const val RedeemCodeDialogTitle = "兑换套餐"
internal const val RedeemCodeEmptyError = "请输入兑换码"
internal const val RedeemCodeFailedError = "兑换失败，请稍后重试"
internal const val RedeemCodePreviewFailedError = "查看兑换结果失败，请稍后重试"
internal const val RedeemCodeSuccessMessage = "兑换成功。权益生效可能存在延时， 请稍后查看"

internal fun redeemCodeActionLabel(hasPreview: Boolean): String {
    return if (hasPreview) "兑换" else "查看兑换结果"
}

internal fun redeemCodeConfirmErrorMessage(
    success: Boolean,
    rejectReason: String,
    fallback: String,
    redeemCode: String = ""
): String? {
    // Success gives null. A blank reject reason falls back to the caller's text. Any other reason
    // is shown with the code masked, so the reason "ABC123 expired" with the code "ABC123" becomes
    // "[redacted] expired".
    return when {
        success -> null
        rejectReason.isBlank() -> fallback
        else -> redactRedeemCode(rejectReason, redeemCode)
    }
}

internal fun redeemCodeErrorMessage(
    error: Throwable?,
    fallback: String,
    redeemCode: String = ""
): String {
    // A null error, a null message and a blank message all fall back. Any other message has the
    // code masked.
    return error?.message?.takeIf { it.isNotBlank() }?.let { redactRedeemCode(it, redeemCode) } ?: fallback
}

internal fun RedeemCodeRequestGate.updateLifecycle(
    nextScope: RedeemCodeScope,
    pageActive: Boolean
): Boolean {
    // updateScope runs first, so a scope change bumps the sequence even while the page is active.
    // An inactive page bumps it again through invalidate. True means tokens issued earlier no
    // longer match.
    val scopeChanged = updateScope(nextScope)
    if (!pageActive) invalidate()
    return scopeChanged || !pageActive
}

internal fun RedeemCodeRequestGate.canApply(
    token: RedeemCodeRequestToken,
    pageActive: Boolean
): Boolean {
    // The page must be active, and the token must match the gate's current sequence and scope. A
    // token issued before any updateScope, invalidate or newer beginRequest fails.
    return pageActive && isCurrent(token)
}

internal fun newRedeemDiagnosticId(prefix: String): String {
    // Joins the prefix, currentSettingsTimeMillis() and a random Long in base 36 with hyphens. The
    // random part may begin with "-" because nextLong can be negative.
    return "$prefix-${currentSettingsTimeMillis()}-${Random.nextLong().toString(radix = 36)}"
}

internal fun redeemDiagnosticContext(
    traceId: String,
    attemptId: String,
    isRootUser: Boolean,
    redeemScope: RedeemCodeScope,
    code: String
): RedeemDiagnosticContext {
    // The context gets only the identity's length and hash8, never the raw code. Unlike the event
    // builder, this hashes even a blank code.
    val identity = redeemCodeDiagnosticIdentity(code)
    // repositoryGeneration is the repository identity's hashCode widened to Long.
    return RedeemDiagnosticContext(
        traceId = traceId,
        attemptId = attemptId,
        isRootUser = isRootUser,
        accountKind = redeemScope.accountKind(),
        enterpriseGeneration = redeemScope.enterpriseGeneration,
        repositoryGeneration = redeemScope.repositoryIdentity.hashCode().toLong(),
        codeLength = identity.length,
        codeHash8 = identity.hash8
    )
}

internal fun redeemDiagnosticEvent(
    traceId: String,
    attemptId: String,
    stage: String,
    result: String,
    action: RedeemDiagnosticAction,
    isRootUser: Boolean,
    redeemScope: RedeemCodeScope,
    redeemCode: String = "",
    errorType: String = "",
    rejectCategory: RedeemDiagnosticRejectCategory = RedeemDiagnosticRejectCategory.None
): RedeemDiagnosticEvent {
    // A blank code, including the default, gives a null identity, so codeLength is null and
    // codeHash8 is empty.
    val identity = redeemCode.takeIf { it.isNotBlank() }?.let(::redeemCodeDiagnosticIdentity)
    return RedeemDiagnosticEvent(
        stage = stage,
        result = result,
        action = action,
        traceId = traceId,
        attemptId = attemptId,
        errorType = errorType,
        isRootUser = isRootUser,
        accountKind = redeemScope.accountKind(),
        enterpriseGeneration = redeemScope.enterpriseGeneration,
        repositoryGeneration = redeemScope.repositoryIdentity.hashCode().toLong(),
        codeLength = identity?.length,
        codeHash8 = identity?.hash8.orEmpty(),
        rejectCategory = rejectCategory
    )
}

private fun RedeemCodeScope.accountKind(): RedeemDiagnosticAccountKind {
    // Exact keys and prefixes match the strings built in redeemCodeScope, so "organization:e1:o2"
    // maps to Organization. Any other key, including an empty one, maps to Unknown.
    return when {
        accountSelectionKey == "personal" -> RedeemDiagnosticAccountKind.Personal
        accountSelectionKey.startsWith("organization:") -> RedeemDiagnosticAccountKind.Organization
        accountSelectionKey == "pending" -> RedeemDiagnosticAccountKind.Pending
        accountSelectionKey.startsWith("removed:") -> RedeemDiagnosticAccountKind.Removed
        else -> RedeemDiagnosticAccountKind.Unknown
    }
}

/**
 * Replaces every case-sensitive occurrence of the code. A blank code leaves the message unchanged.
 */
private fun redactRedeemCode(message: String, redeemCode: String): String {
    return redeemCode.takeIf { it.isNotBlank() }
        ?.let { message.replace(it, "[redacted]") }
        ?: message
}

internal fun CommerceSubscriptionSnapshot?.settingsCommerceSnapshotInitialState(
    hasRetainedSubscription: Boolean = false,
    hasRetainedCreditBalance: Boolean = false
): SettingsCommerceSnapshotInitialState {
    // The subscription counts as present from the snapshot's detail or summary, or from a retained
    // value. A null receiver relies only on the retained flags.
    val hasSubscription = this?.subscriptionDetail != null ||
        this?.subscriptionSummary != null ||
        hasRetainedSubscription
    // The credit balance may sit on the snapshot itself or be nested in the detail.
    val hasCreditBalance = this?.creditBalance != null ||
        this?.subscriptionDetail?.creditBalance != null ||
        hasRetainedCreditBalance
    // Each loading flag is the inverse of presence. For example, a null snapshot with
    // hasRetainedSubscription=true gives subscriptionLoading=false and creditBalanceLoading=true.
    return SettingsCommerceSnapshotInitialState(
        subscriptionLoading = !hasSubscription,
        creditBalanceLoading = !hasCreditBalance
    )
}

internal fun redeemCodeScope(
    userInfo: UserInfo?,
    enterpriseState: EnterpriseState,
    accountSessionGeneration: Long,
    repositoryIdentity: Any
): RedeemCodeScope {
    // userId becomes empty when userInfo or its userId is null.
    return RedeemCodeScope(
        userId = userInfo?.userId.orEmpty(),
        accountSelectionKey = when (val selection = enterpriseState.accountSelection) {
            EnterpriseAccountSelection.Personal -> "personal"
            is EnterpriseAccountSelection.Organization -> {
                "organization:${selection.organization.enterpriseId}:" +
                    selection.organization.organizationId
            }

            EnterpriseAccountSelection.PendingOrganization -> "pending"
            is EnterpriseAccountSelection.Removed -> "removed:${selection.organizationId}"
        },
        accountSessionGeneration = accountSessionGeneration,
        enterpriseGeneration = enterpriseState.generation,
        repositoryIdentity = repositoryIdentity
    )
}

internal fun redeemCommerceRefreshSnapshot(
    subscriptionDetail: SubscriptionDetail?,
    subscriptionSummary: SubscriptionSummary?
): RedeemCommerceRefreshSnapshot {
    // The summary's level wins over the detail's currentLevel. nextLevel comes only from the
    // summary, so it is null without one.
    return RedeemCommerceRefreshSnapshot(
        currentLevel = subscriptionSummary?.level ?: subscriptionDetail?.currentLevel,
        nextLevel = subscriptionSummary?.nextSubscription?.level
    )
}

/**
 * Stops only when a baseline exists and differs from the new snapshot. With a null baseline,
 * refreshing continues. For example, before (A, null) and after (B, null) stops, while equal
 * snapshots continue.
 */
internal fun redeemRefreshShouldStop(
    before: RedeemCommerceRefreshSnapshot?,
    after: RedeemCommerceRefreshSnapshot
): Boolean = before != null && before != after
