/*
 * Shows a white bottom panel titled "所有权益" at a height fraction of 0.90, with zero content
 * padding, and fills it with whatever benefitsPanelContent builds from this function's arguments.
 * The panel is always given visible = true, so whether it appears depends on the caller choosing
 * to compose this function. Dismissing it only writes false into benefitsPanelOpen. Every other
 * argument goes straight to benefitsPanelContent under the same name. The content therefore shares
 * the caller's state holders, selection tokens, report sets and coordinators, and any writes it
 * makes through them reach the caller too.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps no state of its own and remembers nothing between compositions. Plain parameters such as
 * creatingOrder, loadingPreview, selectedPlan, selectedType and selectedBindSeatCount are read
 * once per composition, so new values reach the content only when the caller composes this
 * function again with them. MutableState parameters are passed as holders, not as their values, so
 * the content can read their current value later and write back to the caller. The caller also
 * owns reportedCampaignActions and reportedCampaignProductEvents, so entries added inside the
 * panel stay in the caller's sets. Any new parameter must also be passed on to
 * benefitsPanelContent.
 */
@Composable
internal fun SubscriptionBenefitsPanel(
    benefitsPanelOpen: MutableState<Boolean>,
    args: SubscriptionDetailScreenArgs,
    commercePlatform: SettingsCommercePlatform,
    creatingOrder: Boolean,
    loadingPreview: Boolean,
    selectedPlan: SubscriptionPlanOption?,
    selectedType: SubscriptionPlanType,
    selectedBindSeatCount: Int?,
    selectedSubscriptionCopy: SubscriptionPurchaseCopy,
    coroutineScope: CoroutineScope,
    reportedCampaignActions: MutableSet<PaywallCampaignReportKey>,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    reportedCampaignProductEvents: MutableSet<PaywallCampaignProductReportKey>,
    currentSelection: SubscriptionInitialState?,
    selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    detail: MutableState<SubscriptionDetail?>,
    subscriptionChangeRequestClaim: SubscriptionChangeRequestClaim,
    stablePaymentScopeController: CommercePaymentScopeController?,
    purchaseChannel: SubscriptionPurchaseChannel,
    paywallTabLoadCoordinator: SubscriptionPaywallTabLoadCoordinator,
    visibleVersionTabs: List<SubscriptionVersionTab>,
    accountSession: State<AccountSessionSnapshot?>,
    subscriptionCatalog: MutableState<SubscriptionCatalog?>,
    accountDetailAvailable: MutableState<Boolean>,
    errorText: MutableState<String?>,
    loading: MutableState<Boolean>,
    supportsPaywallExitRetention: Boolean,
    retentionCoordinator: UpgradePaymentRetentionCoordinator,
    presentation: SubscriptionBenefitsMatrixPresentation?,
    campaignPresentationByTab: MutableState<Map<SubscriptionVersionTab, PaywallCampaignPresentation?>>,
    agreementChecked: MutableState<Boolean>,
    selectionGeneration: MutableState<Long>,
    activePreviewToken: MutableState<SubscriptionSelectionToken?>,
    activeCreatingOrderToken: MutableState<SubscriptionSelectionToken?>,
    activationProcessingCopy: MutableState<SubscriptionPurchaseCopy?>,
    activationProcessingPlanName: MutableState<String?>,
    activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
    screenMounted: MutableState<Boolean>,
    successPresentation: MutableState<SubscriptionSuccessPresentation?>,
    paymentErrorPresentation: MutableState<PaymentErrorPresentation?>,
    activationProcessingVisible: MutableState<Boolean>,
    changeConfirmation: MutableState<SubscriptionChangeConfirmation?>,
) {
    // onDismiss only sets benefitsPanelOpen to false and never touches visible, which stays fixed
    // at true. The panel therefore goes away only when the caller reacts to that flag and stops
    // composing this function. Without that write, dismissing would leave the panel on screen.
    // Zero padding leaves all spacing to the content. benefitsPanelContent is called again each
    // time this function runs, so the content is built from the arguments of the latest
    // composition.
    CozeBasicPanel(
        visible = true,
        onDismiss = { benefitsPanelOpen.value = false },
        panelHeight = BasicPanelHeight.Fraction(0.90f),
        panelColor = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
        title = "所有权益",
        content = benefitsPanelContent(
            args = args,
            commercePlatform = commercePlatform,
            creatingOrder = creatingOrder,
            loadingPreview = loadingPreview,
            selectedPlan = selectedPlan,
            selectedType = selectedType,
            selectedBindSeatCount = selectedBindSeatCount,
            selectedSubscriptionCopy = selectedSubscriptionCopy,
            coroutineScope = coroutineScope,
            reportedCampaignActions = reportedCampaignActions,
            selectedVersionTab = selectedVersionTab,
            reportedCampaignProductEvents = reportedCampaignProductEvents,
            currentSelection = currentSelection,
            selectionByTab = selectionByTab,
            detail = detail,
            subscriptionChangeRequestClaim = subscriptionChangeRequestClaim,
            stablePaymentScopeController = stablePaymentScopeController,
            purchaseChannel = purchaseChannel,
            paywallTabLoadCoordinator = paywallTabLoadCoordinator,
            visibleVersionTabs = visibleVersionTabs,
            accountSession = accountSession,
            subscriptionCatalog = subscriptionCatalog,
            accountDetailAvailable = accountDetailAvailable,
            errorText = errorText,
            loading = loading,
            supportsPaywallExitRetention = supportsPaywallExitRetention,
            retentionCoordinator = retentionCoordinator,
            presentation = presentation,
            campaignPresentationByTab = campaignPresentationByTab,
            agreementChecked = agreementChecked,
            selectionGeneration = selectionGeneration,
            activePreviewToken = activePreviewToken,
            activeCreatingOrderToken = activeCreatingOrderToken,
            activationProcessingCopy = activationProcessingCopy,
            activationProcessingPlanName = activationProcessingPlanName,
            activePaymentCancelRequest = activePaymentCancelRequest,
            screenMounted = screenMounted,
            successPresentation = successPresentation,
            paymentErrorPresentation = paymentErrorPresentation,
            activationProcessingVisible = activationProcessingVisible,
            changeConfirmation = changeConfirmation,
        ),
    )
}
