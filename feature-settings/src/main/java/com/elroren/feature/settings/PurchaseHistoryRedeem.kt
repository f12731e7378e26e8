/*
 * Wires the redeem-code entry on the purchase history page. rememberPurchaseHistoryRedeemBinding
 * gathers account, enterprise and commerce state into a PurchaseHistoryRedeemBinding that holds
 * the dialog and notice state plus callbacks. PurchaseHistoryHeaderActions shows the entry button,
 * and PurchaseHistoryRedeemOverlays renders the dialog and notice from that binding. The binding
 * and the dialog share a RedeemCodeRequestGate that decides whether a redeem result may still be
 * applied; it is invalidated when the entry is hidden, the dialog is dismissed or the binding
 * leaves composition. After a successful redeem, control goes either to team creation or to a
 * success notice and a subscription refresh.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.RedeemCodePlanType
import com.elroren.domain.commerce.RedeemCodePreview
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.RedeemDiagnosticAction
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * The returned binding is rebuilt on each recomposition, while the gate, dialog flag, trace id and
 * notice are remembered across recompositions.
 */
@Composable
fun rememberPurchaseHistoryRedeemBinding(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    redeemCodeRepository: RedeemCodeRepository,
    enterpriseRepository: EnterpriseRepository,
    redeemRefreshCoordinator: RedeemSubscriptionRefreshCoordinator,
    commerceSettings: CommerceSettings,
    detail: SubscriptionDetail?,
    pageActive: Boolean,
    onTeamPlanRedeemed: (String, String, Long) -> Unit,
): PurchaseHistoryRedeemBinding {
    val accountState by authRepository.accountSessionState.collectAsState()
    val enterpriseState by enterpriseRepository.state.collectAsState()
    // Fall back to the cached user while the session has no identity yet.
    val identity = accountState.identity ?: authRepository.cachedUserInfo
    // With no identity at all, rootUser is false, so the entry stays hidden.
    val rootUser = identity?.isRootUser == true
    val visible = shouldShowPurchaseHistoryRedeemCode(rootUser, rememberSettingsCommercePlatform())
    // The scope is recomputed on each recomposition from identity, enterprise state, session
    // generation and the repository instance, so a change in any of these gives the LaunchedEffect
    // below a new key.
    val redeemScope = redeemCodeScope(
        userInfo = identity,
        enterpriseState = enterpriseState,
        accountSessionGeneration = accountState.generation,
        repositoryIdentity = commerceRepository,
    )
    // Keyed only on the repository, so the gate keeps the scope it was built with; later scopes
    // reach it through updateLifecycle.
    val requestGate = remember(commerceRepository) { RedeemCodeRequestGate(redeemScope) }
    val scope = rememberCoroutineScope()
    // Callbacks created in earlier compositions read the newest pageActive through this, not a
    // stale captured value.
    val latestPageActive by rememberUpdatedState(pageActive)
    val dialogOpen = remember { mutableStateOf(false) }
    val traceId = remember { mutableStateOf("") }
    val notice = remember { mutableStateOf<SettingsNotice?>(null) }
    val messages = remember(commerceSettings.redeemMessageMap) {
        redeemCodeMessages(commerceSettings.redeemMessageMap)
    }
    // When detail is null, the cached summary stands in for its summary.
    val commerceSnapshot = redeemCommerceRefreshSnapshot(
        subscriptionDetail = detail,
        subscriptionSummary = detail?.summary ?: commerceRepository.getCachedSubscriptionSummary(),
    )
    // Runs on first composition and whenever scope, visibility or page activity changes. The
    // dialog closes when updateLifecycle returns true or when the entry is hidden; hiding also
    // invalidates the gate, so pending results cannot be applied.
    LaunchedEffect(redeemScope, visible, pageActive) {
        if (requestGate.updateLifecycle(redeemScope, pageActive) || !visible) {
            if (!visible) requestGate.invalidate()
            dialogOpen.value = false
        }
    }
    // Invalidating on dispose keeps a result that arrives after the page leaves composition from
    // being applied.
    DisposableEffect(requestGate) {
        onDispose { requestGate.invalidate() }
    }
    // Does nothing when the entry is hidden or the page is inactive. Otherwise each open gets a
    // fresh trace id that the diagnostic and later redeem steps share. The trailing Unit gives the
    // lambda the type () -> Unit despite the if.
    val openDialog = {
        if (visible && latestPageActive) {
            traceId.value = newRedeemDiagnosticId("trace")
            dialogOpen.value = true
            scope.launch {
                // Reported in a launched coroutine, so opening the dialog does not wait for it;
                // attemptId is empty because no redeem attempt exists yet.
                redeemCodeRepository.reportDiagnostic(
                    redeemDiagnosticEvent(
                        traceId = traceId.value,
                        attemptId = "",
                        stage = "dialog_opened",
                        result = "success",
                        action = RedeemDiagnosticAction.Preview,
                        isRootUser = rootUser,
                        redeemScope = redeemScope,
                    ),
                )
            }
        }
        Unit
    }
    // Invalidating first means canApply rejects a redeem still in flight for this dialog.
    val dismissDialog = {
        requestGate.invalidate()
        dialogOpen.value = false
    }
    // Called by the dialog with the request token; the result is applied only if the gate accepts
    // the token while the page is active.
    val redeemed = { token: RedeemCodeRequestToken,
                     refreshSnapshot: RedeemCommerceRefreshSnapshot,
                     preview: RedeemCodePreview,
                     hadEnterprise: Boolean ->
        if (requestGate.canApply(token, latestPageActive)) {
            dialogOpen.value = false
            // For example, a CozeTeamPlan preview for a user with no enterprise hands off to team
            // creation with the plan name, trace id and token sequence. Any other plan, or a user
            // who already had an enterprise, gets the success notice and a refresh started from
            // the pre-redeem levels.
            if (shouldStartTeamCreationAfterRedeem(preview, hadEnterprise)) {
                onTeamPlanRedeemed(preview.planName, traceId.value, token.sequence)
                Unit
            } else {
                notice.value = redeemSuccessNotice(messages)
                redeemRefreshCoordinator.start(
                    initialCurrentLevel = refreshSnapshot.currentLevel,
                    initialNextLevel = refreshSnapshot.nextLevel,
                    traceId = traceId.value,
                    isRootUser = rootUser,
                )
            }
        }
    }
    return PurchaseHistoryRedeemBinding(
        visible = visible,
        dialogOpen = dialogOpen.value,
        traceId = traceId.value,
        redeemScope = redeemScope,
        requestGate = requestGate,
        commerceSnapshot = commerceSnapshot,
        messages = messages,
        isRootUser = rootUser,
        hasEnterprise = enterpriseState.hasEnterprise,
        notice = notice.value,
        openDialog,
        dismiss = dismissDialog,
        redeemed = redeemed,
        dismissNotice = { notice.value = null },
    )
}

/**
 * The redeem action comes first and appears only when redeemVisible is true; the invoice action is
 * always shown.
 */
@Composable
fun PurchaseHistoryHeaderActions(
    redeemVisible: Boolean,
    onOpenRedeemCode: () -> Unit,
    onOpenInvoice: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.Top,
    ) {
        if (redeemVisible) {
            PurchaseHistoryHeaderAction(
                label = "兑换码",
                testTag = "purchase-history-redeem-code",
                onClick = onOpenRedeemCode,
            )
        }
        PurchaseHistoryHeaderAction(
            label = "开票",
            testTag = "purchase-history-invoice",
            onClick = onOpenInvoice,
        )
    }
}

@Composable
fun PurchaseHistoryRedeemOverlays(
    binding: PurchaseHistoryRedeemBinding,
    redeemCodeRepository: RedeemCodeRepository,
    commerceSettings: CommerceSettings,
) {
    // Shown only while the entry is visible and the dialog flag is set, so hiding the entry hides
    // an open dialog even before the effect resets the flag.
    RedeemCodeDialog(
        visible = binding.visible && binding.dialogOpen,
        traceId = binding.traceId,
        redeemScope = binding.redeemScope,
        requestGate = binding.requestGate,
        commerceSnapshot = binding.commerceSnapshot,
        redeemCodeRepository = redeemCodeRepository,
        messages = binding.messages,
        inclineCoinUrlMap = commerceSettings.inclineCoinUrlMap,
        userLevelText = commerceSettings.userLevelText,
        isRootUser = binding.isRootUser,
        hasEnterprise = binding.hasEnterprise,
        onDismiss = binding.dismiss,
        onRedeemed = binding.redeemed,
    )
    // Shown while binding.notice is non-null; dismissing sets it back to null.
    SettingsNoticeDialog(notice = binding.notice, onDismiss = binding.dismissNotice)
}

/**
 * Both conditions are required; for example, a root user on a platform without redeem support sees
 * no entry.
 */
fun shouldShowPurchaseHistoryRedeemCode(
    isRootUser: Boolean,
    platform: SettingsCommercePlatform,
): Boolean = isRootUser && platform.supportsRedeemCodeEntry()

/**
 * True only for a team plan redeemed by a user who had no enterprise beforehand.
 */
fun shouldStartTeamCreationAfterRedeem(
    preview: RedeemCodePreview,
    hadEnterprise: Boolean,
): Boolean = preview.planType == RedeemCodePlanType.CozeTeamPlan && !hadEnterprise

/**
 * The test tag lets UI tests find each action.
 */
@Composable
private fun PurchaseHistoryHeaderAction(
    label: String,
    testTag: String,
    onClick: () -> Unit,
) {
    Text(
        text = label,
        modifier = Modifier
            .testTag(testTag)
            .cozeClickable(onClick = onClick),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
    )
}
