/*
 * Builds the purchase history settings page: an optional tab row, then plan cards or a team seat
 * auto-renewal card depending on the active tab, then the paged order list, with a toast host
 * after the page column. The class keeps no state of its own. It reads and writes MutableState
 * holders owned by the caller, so tab changes, the plan picked for the manage panel, the app store
 * guide flags and refreshed subscription detail all go back to the caller and drive recomposition.
 * Loading more orders is handed to loadMore with the tab that is active when the request fires.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only what Content needs; currentState is a fixed snapshot, while the MutableState
 * arguments are read on each composition, so their changes show without rebuilding this object.
 */
internal class PurchaseHistoryScreenBody(
    private val scrollState: ScrollState,
    private val visibleTabs: List<PurchaseHistoryTab>,
    private val upgradeRefundDecisionCopy: UpgradeRefundDecisionCopy,
    private val activeTab: MutableState<PurchaseHistoryTab>,
    private val subscriptionTrackingUserRole: String,
    private val trackSubscriptionAction: (SettingsRootClickEvent) -> Unit,
    private val commerceRepository: CommerceRepository,
    private val actionExecution: ActionExecutionContract?,
    private val teamSeatAutoRenewalReporter: TeamSeatAutoRenewalReporter,
    private val commerceTechnicalReporter: CommerceTechnicalReporter,
    private val currentState: PurchaseHistoryTabState,
    private val historyState: MutableState<PurchaseHistoryState>,
    private val enterpriseState: MutableState<EnterpriseAccountState?>,
    private val scope: CoroutineScope,
    private val purchaseHistoryFailureReporter: PurchaseHistoryFailureReporter,
    private val subscriptionPlans: MutableState<List<SubscriptionPlanRecord>>,
    private val managedPlan: MutableState<SubscriptionPlanRecord?>,
    private val managePanelOpen: MutableState<Boolean>,
    private val appStoreGuideTrackingEnabled: MutableState<Boolean>,
    private val appStoreGuideOpen: MutableState<Boolean>,
    private val subscriptionDetail: MutableState<SubscriptionDetail?>,
    private val accountSession: State<AccountSessionSnapshot>,
) {
    /**
     * Each block below is chosen again on recomposition from activeTab and enterpriseState, so
     * writing either one switches the visible sections.
     */
    @Composable
    fun Content() {
        SettingsPageColumn(
            state = scrollState,
            spacing = CozeTokens.Spacing.s2,
            contentPadding =
                PaddingValues(
                    start = CozeTokens.Spacing.s4,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s4,
                ),
        ) {
            // With no visible tabs the row is skipped, but activeTab.value still decides which
            // sections and which order kind are shown.
            if (visibleTabs.isNotEmpty()) {
                PurchaseHistoryTabs(
                    tabs = visibleTabs,
                    activeTab = activeTab.value,
                    copy = upgradeRefundDecisionCopy,
                    onSelect = { activeTab.value = it },
                )
            }
            // The check is only that enterpriseState is loaded (non-null), not that isEnterprise
            // is true, so these cards also appear for a loaded non-enterprise account.
            if (enterpriseState.value != null && activeTab.value == PurchaseHistoryTab.Subscription) {
                CurrentSubscriptionPlanCards(
                    plans = subscriptionPlans.value,
                    copy = upgradeRefundDecisionCopy,
                    userRole = subscriptionTrackingUserRole,
                    onTrackAction = trackSubscriptionAction,
                    onUpdatePlan = { plan -> managedPlan.value = plan; managePanelOpen.value = true },
                    onUpgradeToProfessional = {
                        appStoreGuideTrackingEnabled.value = false
                        appStoreGuideOpen.value = true
                    },
                )
            }
            // Team seat branch; like the subscription branch it waits until enterprise state is
            // non-null.
            if (enterpriseState.value != null && activeTab.value == PurchaseHistoryTab.TeamSeat) {
                // Read once so the renewal argument and the refresh callback see the same detail;
                // renewal is null until a detail has loaded.
                val detail = subscriptionDetail.value
                TeamSeatAutoRenewalStatusCard(
                    renewal = detail?.teamSeatRenewal,
                    isExpanded = accountSession.value.identity?.isRootUser == true,
                    commerceRepository = commerceRepository,
                    onRefreshed = { updatedDetail -> subscriptionDetail.value = updatedDetail },
                    contract = actionExecution,
                    autoRenewalReporter = teamSeatAutoRenewalReporter,
                    technicalReporter = commerceTechnicalReporter,
                )
                // The payment-records label follows the renewal card here, and the Subscription
                // branch below adds its own, so each tab shows it once, just above the order list.
                Spacer(Modifier.height(CozeTokens.Spacing.s2))
                Text(
                    text = upgradeRefundDecisionCopy.paymentRecords,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // Kept as a separate check after the cards so the label sits under the plan cards
            // rather than between them and the tabs.
            if (enterpriseState.value != null && activeTab.value == PurchaseHistoryTab.Subscription) {
                Spacer(Modifier.height(CozeTokens.Spacing.s2))
                Text(
                    text = upgradeRefundDecisionCopy.paymentRecords,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // isEnterprise is true only when the state is loaded and its flag is set; a null state
            // counts as non-enterprise when choosing the order kind.
            PurchaseHistoryContent(
                state = currentState,
                orderKind =
                    orderKind(
                        activeTab = activeTab.value,
                        isEnterprise = enterpriseState.value?.isEnterprise == true,
                    ),
                onLoadMore = {
                    loadMore(
                        scope = scope,
                        historyState = historyState,
                        enterpriseState = enterpriseState,
                        purchaseHistoryFailureReporter = purchaseHistoryFailureReporter,
                        commerceRepository = commerceRepository,
                        activeTab = activeTab.value,
                    )
                },
            )
        }
        // Placed after the column rather than inside it, so toasts are not laid out among the page
        // items.
        CozeToastHost()
    }
}
