/*
 * Renders the subscription detail panel as a composable object. A padded, vertically scrolling
 * benefits matrix fills the space left above a purchase footer that stays at the bottom. Every
 * screen value and state holder comes in through the constructor: plain values such as the
 * selected plan, type and seat count are fixed per instance, while MutableState fields are read
 * during composition and written back by the footer's callbacks. Plan type and seat count changes
 * go through updateCurrentSelection together with the per-tab selection map and the selection
 * generation state. A subscribe click first records tracking, then hands every state holder, the
 * goods id, the change action and a selection token to requestSubscriptionChange.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.SubscriptionVersionTab

import kotlinx.coroutines.CoroutineScope

// Benefits panel: a scrollable benefits matrix above the purchase footer.
private class SubscriptionDetailPanelContent(
    private val args: SubscriptionDetailScreenArgs,
    private val platform: SettingsCommercePlatform,
    private val creatingOrder: Boolean,
    private val loadingPreview: Boolean,
    private val selectedPlan: SubscriptionPlanOption,
    private val selectedType: SubscriptionPlanType,
    private val selectedBindSeatCount: Int?,
    private val selectedSubscriptionCopy: SubscriptionPurchaseCopy,
    private val coroutineScope: CoroutineScope,
    private val reportedCampaignActions: MutableSet<PaywallCampaignReportKey>,
    private val selectedVersionTabState: MutableState<SubscriptionVersionTab>,
    private val reportedCampaignProductEvents: MutableSet<PaywallCampaignProductReportKey>,
    private val currentSelection: SubscriptionInitialState,
    private val selectionByTabState: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    private val detailState: MutableState<SubscriptionDetail>,
    private val subscriptionChangeRequestClaim: SubscriptionChangeRequestClaim,
    private val stablePaymentScopeController: CommercePaymentScopeController,
    private val purchaseChannel: SubscriptionPurchaseChannel,
    private val paywallTabLoadCoordinator: SubscriptionPaywallTabLoadCoordinator,
    private val visibleVersionTabs: List<SubscriptionVersionTab>,
    private val accountSessionState: State<AccountSessionSnapshot>,
    private val subscriptionCatalogState: MutableState<SubscriptionCatalog>,
    private val accountDetailAvailableState: MutableState<Boolean>,
    private val errorTextState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val supportsPaywallExitRetention: Boolean,
    private val retentionCoordinator: UpgradePaymentRetentionCoordinator,
    private val presentation: SubscriptionBenefitsMatrixPresentation,
    private val campaignPresentationByTabState: MutableState<Map<SubscriptionVersionTab, PaywallCampaignPresentation>>,
    private val agreementCheckedState: MutableState<Boolean>,
    private val selectionGenerationState: MutableState<Long>,
    private val activePreviewTokenState: MutableState<SubscriptionSelectionToken?>,
    private val activeCreatingOrderTokenState: MutableState<SubscriptionSelectionToken?>,
    private val activationProcessingCopyState: MutableState<SubscriptionPurchaseCopy?>,
    private val activationProcessingPlanNameState: MutableState<String?>,
    private val activePaymentCancelRequestState: MutableState<PaymentResultCancelRequest?>,
    private val screenMountedState: MutableState<Boolean>,
    private val successPresentationState: MutableState<SubscriptionSuccessPresentation?>,
    private val paymentErrorPresentationState: MutableState<PaymentErrorPresentation?>,
    private val activationProcessingVisibleState: MutableState<Boolean>,
    private val changeConfirmationState: MutableState<SubscriptionChangeConfirmation?>,
) : @Composable () -> Unit {
    // Because the class is itself a @Composable () -> Unit, an instance can be passed wherever
    // composable content is expected, and this method runs as that content. Reading a state's
    // value here, such as the selected tab, the agreement flag or the campaign map, subscribes
    // this composition to it, so writes to those holders recompose the panel. Plain constructor
    // values such as selectedPlan or creatingOrder only change when a new instance is built.
    @Composable
    override fun invoke() {
        // The outer column fills the available space. The footer is its second child, so it sits
        // below the scrolling area rather than inside it and stays visible however long the matrix
        // grows.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this column only the height left after the footer is measured. It
            // comes before verticalScroll so the scroll viewport is bounded by that height;
            // without it the matrix could take the full height and push the footer off screen.
            // Padding comes after verticalScroll, so the 12 dp inset belongs to the scrolled
            // content and moves with it. rememberScrollState keeps the scroll offset across
            // recompositions at this call site.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp, vertical = 12.dp),
            ) {
                // The matrix draws only from the presentation passed into the panel; none of the
                // selection or purchase state is handed to it.
                SubscriptionBenefitsMatrix(presentation = presentation)
            }

            // A tab with no entry in the campaign map gets a default PaywallCampaignPresentation.
            // The preview flag is true when either an order is being created or a preview is
            // loading. Exposure reports use the panel's selectedType, while click reports use the
            // type the footer passes with the click, so the tracked subscription id can differ
            // between them. Choosing a plan type re-resolves the bind seat count for that type,
            // and changing the seat count re-resolves the team plan type. Both write through
            // updateCurrentSelection rather than the constructor values.
            SubscriptionPurchaseFooter(
                // The detail is only shown once the account detail is available.
                detail = detailState.value.takeIf { accountDetailAvailableState.value },
                selectedPlan = selectedPlan,
                selectedType = selectedType,
                selectedVersionTab = selectedVersionTabState.value,
                selectedBindSeatCount = selectedBindSeatCount,
                paywallPlatform = platform,
                campaignPresentation = campaignPresentationByTabState.value[selectedVersionTabState.value]
                    ?: PaywallCampaignPresentation(),
                effectiveMinLevel = effectiveMinLevel(args.launchParams),
                showSingleMonthPlan = displaySingleMonthPlanForTab(
                    launchParams = args.launchParams,
                    selectedTab = selectedVersionTabState.value,
                    platform = platform,
                ),
                agreementChecked = agreementCheckedState.value,
                showAgreementCheckbox = args.showAgreementCheckbox,
                creatingPreview = creatingOrder || loadingPreview,
                subscriptionPurchaseCopy = selectedSubscriptionCopy,
                subscriptionPresentation = args.launchParams.presentation,
                compactLayout = false,
                onAgreementClick = args.onOpenAgreement,
                onCampaignExposure = { material ->
                    reportCampaignAction(
                        args = args,
                        coroutineScope = coroutineScope,
                        reportedCampaignActions = reportedCampaignActions,
                        material = material,
                        action = CampaignPlacementAction.Exposure,
                        subscriptionId = subscriptionTrackingSubscriptionId(
                            selectedType = selectedType,
                            selectedPlanOption = selectedPlan,
                            selectedVersionTab = selectedVersionTabState.value,
                            selectedBindSeatCount = selectedBindSeatCount,
                        ),
                    )
                },
                onCampaignClick = { material, type ->
                    reportCampaignAction(
                        args = args,
                        coroutineScope = coroutineScope,
                        reportedCampaignActions = reportedCampaignActions,
                        material = material,
                        action = CampaignPlacementAction.Click,
                        subscriptionId = subscriptionTrackingSubscriptionId(
                            selectedType = type,
                            selectedPlanOption = selectedPlan,
                            selectedVersionTab = selectedVersionTabState.value,
                            selectedBindSeatCount = selectedBindSeatCount,
                        ),
                    )
                },
                campaignProductHandler = remember(
                    selectedPlan,
                    selectedBindSeatCount,
                    args,
                    selectedVersionTabState,
                    coroutineScope,
                    reportedCampaignProductEvents,
                ) {
                    // The handler is rebuilt only when one of the remember keys changes, so the
                    // footer receives the same instance across ordinary recompositions. The tab is
                    // keyed by its state holder rather than its value, so switching tabs alone
                    // reuses the existing handler; it is given selectedVersionTabState itself
                    // instead of a snapshot of the current tab. A different selectedPlan, seat
                    // count, args, scope or reported-events set creates a fresh handler.
                    planOptionCampaignHandler(
                        selectedPlan = selectedPlan,
                        selectedBindSeatCount = selectedBindSeatCount,
                        args = args,
                        selectedVersionTabState = selectedVersionTabState,
                        coroutineScope = coroutineScope,
                        reportedCampaignProductEvents = reportedCampaignProductEvents,
                    )
                },
                onSelectPlanType = { nextType ->
                    updateCurrentSelection(currentSelection, selectionByTabState, selectedVersionTabState, selectionGenerationState) { current ->
                        current.copy(
                            selectedType = nextType,
                            selectedBindSeatCount = resolveInitialBindSeatCount(
                                selectedPlanOption = current.selectedPlan,
                                selectedType = nextType,
                                preferredSeatCount = current.selectedBindSeatCount,
                                selectedVersionTab = selectedVersionTabState.value,
                                paywallPlatform = platform,
                            ),
                        )
                    }
                },
                onBindSeatCountChange = { seatCount ->
                    updateCurrentSelection(currentSelection, selectionByTabState, selectedVersionTabState, selectionGenerationState) { current ->
                        current.copy(
                            selectedType = resolveTeamPlanTypeForSeat(
                                planOption = current.selectedPlan,
                                seatCount = seatCount,
                                selectedType = current.selectedType,
                            ),
                            selectedBindSeatCount = seatCount,
                        )
                    }
                },
                teamSeatPlanHandler = remember(
                    args,
                    selectedPlan,
                    selectedVersionTabState,
                    detailState,
                    coroutineScope,
                ) {
                    // Here the keys are args, selectedPlan, the tab and detail state holders and
                    // the scope. The seat count and plan type are not keys, so changing only those
                    // keeps the existing handler, while a new plan or a different args instance
                    // creates a fresh one. The handler receives the tab and detail holders
                    // themselves, not snapshots of their values.
                    teamSeatPlanHandler(args, selectedPlan, selectedVersionTabState, detailState, coroutineScope)
                },
                onAgreementCheckedChange = { checked ->
                    agreementCheckedState.value = checked
                },
                onSubscribeClick = { goodsId, action ->
                    trackSubscribeButtonClick(
                        selectedPlan = selectedPlan,
                        selectedType = selectedType,
                        selectedBindSeatCount = selectedBindSeatCount,
                        paywallPlatform = platform,
                        subscriptionPurchaseCopy = selectedSubscriptionCopy,
                        args = args,
                        detailState = detailState,
                        selectedVersionTabState = selectedVersionTabState,
                        coroutineScope = coroutineScope,
                    )
                    requestSubscriptionChange(
                        args = args,
                        subscriptionChangeRequestClaim = subscriptionChangeRequestClaim,
                        coroutineScope = coroutineScope,
                        selectedPlan = selectedPlan,
                        selectedType = selectedType,
                        selectedBindSeatCount = selectedBindSeatCount,
                        selectionGenerationState = selectionGenerationState,
                        selectedVersionTabState = selectedVersionTabState,
                        detailState = detailState,
                        platform = platform,
                        activePreviewTokenState = activePreviewTokenState,
                        activeCreatingOrderTokenState = activeCreatingOrderTokenState,
                        activationProcessingCopyState = activationProcessingCopyState,
                        activationProcessingPlanNameState = activationProcessingPlanNameState,
                        stablePaymentScopeController = stablePaymentScopeController,
                        purchaseChannel = purchaseChannel,
                        activePaymentCancelRequestState = activePaymentCancelRequestState,
                        screenMountedState = screenMountedState,
                        paywallTabLoadCoordinator = paywallTabLoadCoordinator,
                        visibleVersionTabs = visibleVersionTabs,
                        accountSessionState = accountSessionState,
                        subscriptionCatalogState = subscriptionCatalogState,
                        accountDetailAvailableState = accountDetailAvailableState,
                        selectionByTabState = selectionByTabState,
                        errorTextState = errorTextState,
                        loadingState = loadingState,
                        successPresentationState = successPresentationState,
                        supportsPaywallExitRetention = supportsPaywallExitRetention,
                        retentionCoordinator = retentionCoordinator,
                        paymentErrorPresentationState = paymentErrorPresentationState,
                        activationProcessingVisibleState = activationProcessingVisibleState,
                        changeConfirmationState = changeConfirmationState,
                        goodsId = goodsId,
                        changeAction = action,
                        selectionToken = currentSelectionToken(
                            selectedPlan = selectedPlan,
                            selectedType = selectedType,
                            selectedBindSeatCount = selectedBindSeatCount,
                            selectionGenerationState = selectionGenerationState,
                            selectedVersionTabState = selectedVersionTabState,
                            goodsId = goodsId,
                        ),
                    )
                },
            )
        }
    }
}
