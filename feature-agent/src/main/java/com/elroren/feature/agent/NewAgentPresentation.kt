/*
 * Turns an optional AgentCreationQuota and the current NewAgentView into decisions for the
 * new-agent screen: bottom bar visibility, quota labels and banners, and whether a creation entry
 * navigates or opens an upgrade dialog. resolveAgentCreationGate holds the core rule, and the view
 * mapping, the refresh helpers and the entry click action all route through it. The refresh
 * helpers load a fresh quota, resolve a gate from it and run the caller's branch only when it is
 * allowed. runSingleAgentCreationQuotaRequest relies on caller-owned in-flight state so a second
 * request is skipped while one is suspended.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.AgentQuotaStrategy
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking

fun newAgentBottomBarVisible(
    view: NewAgentView,
    templateConfigurationVisible: Boolean,
    cloudConfigurationVisible: Boolean,
    localPairingState: LocalPairingState,
): Boolean {
    // Template and Cloud follow their configuration panels, Connect shows the bar only once local
    // pairing has succeeded, and every other view always shows it.
    return when (view) {
        NewAgentView.Template -> templateConfigurationVisible
        NewAgentView.Cloud -> cloudConfigurationVisible
        NewAgentView.Connect -> localPairingState is LocalPairingState.Success
        else -> true
    }
}

/**
 * A null quota or a missing local section shows a placeholder, Forbidden shows 0, and ByQuota
 * prints the local total.
 */
fun newAgentLocalQuotaLabel(quota: AgentCreationQuota?): String =
    when (quota?.local?.strategy) {
        null -> "--"
        AgentQuotaStrategy.UnLimit -> "不限"
        AgentQuotaStrategy.Forbidden -> "0"
        AgentQuotaStrategy.ByQuota -> quota?.local?.total.toString()
    }

fun newAgentCreationGateForView(
    quota: AgentCreationQuota?,
    view: NewAgentView,
    selectedRuntimeCount: Int,
): AgentCreationGate {
    val kind = when (view) {
        NewAgentView.Template -> AgentCreationKind.Template
        NewAgentView.Connect -> AgentCreationKind.Local
        else -> AgentCreationKind.Cloud
    }
    return resolveAgentCreationGate(
        quota = quota,
        kind = kind,
        requestedCount = if (view == NewAgentView.Connect) selectedRuntimeCount else 1,
    )
}

/**
 * Raises the cloud used count to at least the observed agent count and never lowers it: used 2
 * with 5 actual agents becomes 5, 1 actual keeps 2, and a negative count counts as 0. A null count
 * returns the quota unchanged.
 */
fun AgentCreationQuota?.withActualCloudAgentCount(
    actualCloudAgentCount: Int?,
): AgentCreationQuota? {
    if (this == null) return null
    if (actualCloudAgentCount == null) return this
    val usedCount = actualCloudAgentCount.coerceAtLeast(0)
    return copy(cloud = cloud.copy(used = maxOf(cloud.used, usedCount)))
}

fun resolveAgentCreationGate(
    quota: AgentCreationQuota?,
    kind: AgentCreationKind,
    requestedCount: Int,
): AgentCreationGate {
    // Template creation is checked against the cloud quota. Cloud returns before any quota is
    // read, so it passes even with a null quota. A missing section denies with
    // requiresSubscription false.
    val quotaPayload = when (kind) {
        AgentCreationKind.Template -> quota?.cloud
        AgentCreationKind.Cloud -> {
            // Cloud creation never requires a subscription.
            return AgentCreationGate(allowed = true, requiresSubscription = false)
        }
        AgentCreationKind.Local -> quota?.local
    } ?: return AgentCreationGate(allowed = false, requiresSubscription = false)
    // A zero or negative request is denied before the strategy is read.
    if (requestedCount <= 0) return AgentCreationGate(allowed = false, requiresSubscription = false)

    return when (quotaPayload.strategy) {
        AgentQuotaStrategy.UnLimit -> AgentCreationGate(allowed = true, requiresSubscription = false)
        AgentQuotaStrategy.Forbidden ->
            AgentCreationGate(allowed = false, requiresSubscription = true)
        AgentQuotaStrategy.ByQuota -> {
            val remaining = quotaPayload.remaining
            // With remaining 2, a request of 2 is allowed and a request of 3 needs a subscription;
            // an unknown remaining leaves both flags false.
            val allowed = remaining != null && requestedCount <= remaining.toInt()
            val requiresSubscription = remaining != null && requestedCount > remaining.toInt()
            AgentCreationGate(allowed = allowed, requiresSubscription = requiresSubscription)
        }
    }
}

/**
 * A failed load gives a null quota, so Template and Local gates deny while Cloud still passes; the
 * failure's message is returned alongside.
 */
suspend fun resolveRefreshedAgentCreationGate(
    loadQuota: suspend () -> Result<AgentCreationQuota>,
    kind: AgentCreationKind,
    requestedCount: Int,
): RefreshedAgentCreationGate {
    val result = loadQuota()
    val refreshedQuota = result.getOrNull()
    return RefreshedAgentCreationGate(
        quota = refreshedQuota,
        gate = resolveAgentCreationGate(
            quota = refreshedQuota,
            kind = kind,
            requestedCount = requestedCount,
        ),
        errorMessage = result.exceptionOrNull()?.message,
    )
}

/**
 * Executes a creation branch only after a fresh quota response has resolved to allowed.
 * A refresh failure or forbidden quota leaves [onAllowed] uncalled; the resolved gate
 * is returned either way.
 */
suspend fun runWithRefreshedAgentCreationQuota(
    loadQuota: suspend () -> Result<AgentCreationQuota>,
    kind: AgentCreationKind,
    requestedCount: Int,
    onQuotaLoaded: (AgentCreationQuota) -> Unit = {},
    onAllowed: suspend () -> Unit,
): RefreshedAgentCreationGate {
    val refreshed = resolveRefreshedAgentCreationGate(
        loadQuota = loadQuota,
        kind = kind,
        requestedCount = requestedCount,
    )
    // The fresh quota reaches the caller before onAllowed runs, and only when the load succeeded.
    refreshed.quota?.let(onQuotaLoaded)
    if (refreshed.gate.allowed) {
        onAllowed()
    }
    return refreshed
}

/**
 * Keeps a creation-entry quota request single-flight while it is suspended.
 * The flag is always reset when the request ends, including when it fails.
 */
suspend fun <T> runSingleAgentCreationQuotaRequest(
    requestInFlight: () -> Boolean,
    setRequestInFlight: (Boolean) -> Unit,
    request: suspend () -> T,
): T? {
    // While a request is already running, this returns null without calling request or changing
    // the flag.
    if (requestInFlight()) return null
    setRequestInFlight(true)
    return try {
        request()
    } finally {
        setRequestInFlight(false)
    }
}

/**
 * The requested count is clamped to at least 1, so 0 is sent as 1.0.
 */
fun agentCreationUpgradeRequest(
    kind: AgentCreationKind,
    entry: AgentCreationUpgradeEntry,
    requestedCount: Int = 1,
): UpgradeDialogRequest = UpgradeDialogRequest(
    benefitType = UpgradeBenefitType(kind.benefitType),
    contentScene = entry.contentScene,
    requestedAddCount = requestedCount.coerceAtLeast(1).toDouble(),
    tracking = UpgradeDialogTracking(
        fromEntrance = entry.fromEntrance,
        fromPage = "new_agent",
    ),
)

/**
 * The banner shows only for ByQuota with a known total or for Forbidden; an unlimited, missing or
 * totalless local quota hides it.
 */
fun resolveLocalAgentQuotaBannerState(quota: AgentCreationQuota?): LocalAgentQuotaBannerState {
    val local = quota?.local ?: return LocalAgentQuotaBannerState(visible = false)
    return when (local.strategy) {
        AgentQuotaStrategy.ByQuota -> {
            val total = local.total
            if (total == null) {
                LocalAgentQuotaBannerState(visible = false)
            } else {
                LocalAgentQuotaBannerState(
                    visible = true,
                    message = "当前套餐最多可接入 $total 个 Agent，升级可接入更多本地 Agent",
                )
            }
        }
        AgentQuotaStrategy.Forbidden -> {
            LocalAgentQuotaBannerState(
                visible = true,
                message = "当前套餐暂不支持接入本地 Agent，升级可接入更多本地 Agent",
            )
        }
        AgentQuotaStrategy.UnLimit -> LocalAgentQuotaBannerState(visible = false)
    }
}

fun agentCreationEntryAction(
    quota: AgentCreationQuota?,
    kind: AgentCreationKind,
    target: NewAgentView,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onNavigate: (NewAgentView) -> Unit,
    reporter: NewAgentCreationSubscriptionReporter? = null,
): () -> Unit =
    fun() {
        // Template entries navigate without any quota check.
        if (kind == AgentCreationKind.Template) {
            onNavigate(target)
            return
        }
        val entry = when (kind) {
            AgentCreationKind.Template -> AgentCreationUpgradeEntry.Template
            AgentCreationKind.Cloud -> AgentCreationUpgradeEntry.Cloud
            AgentCreationKind.Local -> AgentCreationUpgradeEntry.Local
        }
        // With no quota, a Local entry opens the upgrade dialog at once; Cloud falls through
        // because its gate ignores the quota.
        if (quota == null && kind != AgentCreationKind.Cloud) {
            reporter?.trackClickEntrance(entry)
            onOpenUpgradeDialog(agentCreationUpgradeRequest(kind = kind, entry = entry))
            return
        }
        val gate = resolveAgentCreationGate(quota = quota, kind = kind, requestedCount = 1)
        // A denied gate that does not need a subscription, such as ByQuota with an unknown
        // remaining, makes the click do nothing.
        if (gate.requiresSubscription) {
            reporter?.trackClickEntrance(entry)
            onOpenUpgradeDialog(agentCreationUpgradeRequest(kind = kind, entry = entry))
        } else if (gate.allowed) {
            onNavigate(target)
        }
    }

private fun NewAgentCreationSubscriptionReporter.trackClickEntrance(
    entry: AgentCreationUpgradeEntry,
) {
    // Builds the click_entrance event for this entry, titled by componentTitleFor, and passes it
    // to safeReport.
    safeReport(
        buildNewAgentCreationSubscriptionEvent(
            action = "click_entrance",
            entry = entry,
            componentTitle = componentTitleFor(entry),
        ),
    )
}

/**
 * A collapsed list caps at five: 8 templates show 5, and 3 show 3.
 */
fun visibleAgentTemplateCount(templateCount: Int, expanded: Boolean): Int =
    if (expanded) templateCount else minOf(templateCount, 5)
