/*
 * Renders the purchase footer of the subscription detail screen from state that the enclosing
 * screen owns and passes in. That state arrives either as plain snapshot values or as MutableState
 * holders that the footer's callbacks write back into. Invoking the class reads the current
 * detail, tab and campaign presentation, then hands them to SubscriptionPurchaseFooter together
 * with callbacks built under remember. Those callbacks report campaign exposures and clicks,
 * update the per-tab selection through updateCurrentSelection, switch tabs, toggle the agreement
 * flag and start a subscription change. Picking a plan type re-resolves the seat count, and
 * picking a seat count re-resolves the type, so the two stay consistent.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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

/**
 * Purchase footer of the subscription detail screen, built from the state held by the enclosing screen.
 */
private class SubscriptionDetailFooterContent(
    private val args: SubscriptionDetailScreenArgs,
    private val platform: SettingsCommercePlatform,
    private val creatingOrder: Boolean,
    private val loadingPreview: Boolean,
    private val isUpgradePayment: Boolean,
    private val selectedPlan: SubscriptionPlanOption?,
    private val selectedType: SubscriptionPlanType,
    private val selectedBindSeatCount: Int?,
    private val selectedSubscriptionCopy: SubscriptionPurchaseCopy,
    private val coroutineScope: CoroutineScope,
    private val reportedCampaignActions: MutableSet<PaywallCampaignReportKey>,
    private val selectedVersionTab: MutableState<SubscriptionVersionTab>,
    private val reportedCampaignProductEvents: MutableSet<PaywallCampaignProductReportKey>,
    private val currentSelection: SubscriptionInitialState,
    private val selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    private val detail: MutableState<SubscriptionDetail?>,
    private val changeRequestClaim: SubscriptionChangeRequestClaim,
    private val paymentScopeController: CommercePaymentScopeController,
    private val purchaseChannel: SubscriptionPurchaseChannel,
    private val tabLoadCoordinator: SubscriptionPaywallTabLoadCoordinator,
    private val visibleVersionTabs: List<SubscriptionVersionTab>,
    private val accountSession: State<AccountSessionSnapshot>,
    private val subscriptionCatalog: MutableState<SubscriptionCatalog?>,
    private val accountDetailAvailable: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val supportsPaywallExitRetention: Boolean,
    private val retentionCoordinator: UpgradePaymentRetentionCoordinator,
    private val campaignPresentationByTab: MutableState<Map<SubscriptionVersionTab, PaywallCampaignPresentation>>,
    private val agreementChecked: MutableState<Boolean>,
    private val selectionGeneration: MutableState<Long>,
    private val activePreviewToken: MutableState<SubscriptionSelectionToken?>,
    private val activeCreatingOrderToken: MutableState<SubscriptionSelectionToken?>,
    private val activationProcessingCopy: MutableState<SubscriptionPurchaseCopy?>,
    private val activationProcessingPlanName: MutableState<String?>,
    private val activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
    private val screenMounted: MutableState<Boolean>,
    private val successPresentation: MutableState<SubscriptionSuccessPresentation?>,
    private val paymentErrorPresentation: MutableState<PaymentErrorPresentation?>,
    private val activationProcessingVisible: MutableState<Boolean>,
    private val changeConfirmation: MutableState<SubscriptionChangeConfirmation?>,
) {
    // Reading .value of the MutableState fields during composition subscribes this call to them,
    // so changes to the detail, the account flag, the tab, the campaign map or the agreement flag
    // recompose the footer. The plain fields are snapshots taken when the class was built, so they
    // change only when the enclosing screen builds a new instance.
    @Composable
    operator fun invoke() {
        // The detail is passed only while accountDetailAvailable is true. If the detail holder is
        // filled but the flag is false, the footer receives null and treats the detail as absent.
        val selectedDetail = detail.value
            .takeIf { accountDetailAvailable.value }
        // The tab is read once here so that the campaign presentation, the single-month flag and
        // the footer's selected tab all refer to the same tab in this pass. The callbacks below
        // read selectedVersionTab.value again when they run, so they use the tab current at event
        // time, which can differ from the one rendered.
        val versionTab = selectedVersionTab.value
        // A tab with no entry in the campaign map falls back to a default
        // PaywallCampaignPresentation, so the footer always gets a non-null presentation.
        val selectedCampaignPresentation = campaignPresentationByTab
            .value[versionTab]
            ?: PaywallCampaignPresentation()
        // Both values are recomputed on every composition from the launch parameters. The
        // single-month flag also depends on the tab and platform, so switching tabs can change it.
        val minLevel = effectiveMinLevel(args.launchParams)
        val displaySingleMonthPlan = displaySingleMonthPlanForTab(
            launchParams = args.launchParams,
            versionTab = versionTab,
            platform = platform,
        )
        // The footer gets one busy flag, which is true while an order is being created or a
        // preview is loading. The upgrade plan selector is hidden only for an upgrade payment
        // whose launch parameters do not ask for it; for example, isUpgradePayment false gives
        // true regardless. Exposure events take the subscription id from the currently selected
        // type. Click events take it from the type passed with the click, which is why
        // selectedType is a remember key only for the exposure callback.
        SubscriptionPurchaseFooter(
            detail = selectedDetail,
            selectedPlan = selectedPlan,
            selectedType = selectedType,
            selectedVersionTab = versionTab,
            selectedBindSeatCount = selectedBindSeatCount,
            platform = platform,
            campaignPresentation = selectedCampaignPresentation,
            minLevel = minLevel,
            displaySingleMonthPlan = displaySingleMonthPlan,
            agreementChecked = agreementChecked.value,
            showAgreementCheckbox = args.showAgreementCheckbox,
            creatingOrder = creatingOrder || loadingPreview,
            footerTexts = selectedSubscriptionCopy,
            presentation = args.launchParams.presentation,
            showUpgradePlanSelector = !isUpgradePayment || args.launchParams.showUpgradePlanSelector,
            onOpenAgreement = args.onOpenAgreement,
            onPlanExposure = remember(
                args,
                coroutineScope,
                reportedCampaignActions,
                selectedType,
                selectedPlan,
                selectedVersionTab,
                selectedBindSeatCount,
            ) {
                { material: PaywallCampaignReportable ->
                    args.reportCampaignAction(
                        coroutineScope = coroutineScope,
                        reportedCampaignActions = reportedCampaignActions,
                        item = material,
                        action = CampaignPlacementAction.Exposure,
                        subscriptionId = subscriptionTrackingSubscriptionId(
                            planType = selectedType,
                            selectedPlan = selectedPlan,
                            versionTab = selectedVersionTab.value,
                            bindSeatCount = selectedBindSeatCount,
                        ),
                    )
                }
            },
            onPlanClick = remember(
                args,
                coroutineScope,
                reportedCampaignActions,
                selectedPlan,
                selectedVersionTab,
                selectedBindSeatCount,
            ) {
                { material: PaywallCampaignReportable, type: SubscriptionPlanType ->
                    args.reportCampaignAction(
                        coroutineScope = coroutineScope,
                        reportedCampaignActions = reportedCampaignActions,
                        item = material,
                        action = CampaignPlacementAction.Click,
                        subscriptionId = subscriptionTrackingSubscriptionId(
                            planType = type,
                            selectedPlan = selectedPlan,
                            versionTab = selectedVersionTab.value,
                            bindSeatCount = selectedBindSeatCount,
                        ),
                    )
                }
            },
            onProductPlanClick = remember(
                selectedPlan,
                selectedVersionTab,
                selectedBindSeatCount,
                args,
                coroutineScope,
                reportedCampaignProductEvents,
            ) {
                // The product click handler is built inside remember, so a new one is created only
                // when one of its six keys changes. It receives the tab holder rather than its
                // value, so it can read the tab at click time. It also receives the shared
                // reportedCampaignProductEvents set that the enclosing screen passes in, so that
                // set persists across handler instances.
                SubscriptionCampaignClickHandler(
                    selectedPlan = selectedPlan,
                    selectedBindSeatCount = selectedBindSeatCount,
                    args = args,
                    selectedVersionTab = selectedVersionTab,
                    coroutineScope = coroutineScope,
                    reportedCampaignProductEvents = reportedCampaignProductEvents,
                )
            },
            onTypeSelected = remember(currentSelection, selectionByTab, selectedVersionTab, platform) {
                { nextType: SubscriptionPlanType ->
                    updateCurrentSelection(
                        currentSelection = currentSelection,
                        selectionByTab = selectionByTab,
                        selectedVersionTab = selectedVersionTab,
                        selectionGeneration = selectionGeneration,
                    ) { current ->
                        current.copy(
                            selectedType = nextType,
                            selectedBindSeatCount = resolveInitialBindSeatCount(
                                plan = current.selectedPlan,
                                planType = nextType,
                                defaultSeatCount = current.selectedBindSeatCount,
                                versionTab = selectedVersionTab.value,
                                platform = platform,
                            ),
                        )
                    }
                }
            },
            onBindSeatCountSelected = remember(currentSelection, selectionByTab, selectedVersionTab) {
                { nextSeatCount: Int ->
                    updateCurrentSelection(
                        currentSelection = currentSelection,
                        selectionByTab = selectionByTab,
                        selectedVersionTab = selectedVersionTab,
                        selectionGeneration = selectionGeneration,
                    ) { current ->
                        current.copy(
                            selectedType = resolveTeamPlanTypeForSeat(
                                plan = current.selectedPlan,
                                seatCount = nextSeatCount,
                                fallback = current.selectedType,
                            ),
                            selectedBindSeatCount = nextSeatCount,
                        )
                    }
                }
            },
            onVersionTabChange = remember(coroutineScope, args, selectedPlan, selectedVersionTab, detail) {
                // The tab change handler gets the tab and detail holders themselves, so it can
                // read and write them when a tab is picked. It is rebuilt when the scope, args,
                // selected plan or either holder changes.
                SubscriptionTabChangeHandler(
                    args = args,
                    selectedPlan = selectedPlan,
                    selectedVersionTab = selectedVersionTab,
                    detail = detail,
                    coroutineScope = coroutineScope,
                )
            },
            onAgreementCheckedChange = remember {
                { checked: Boolean ->
                    agreementChecked.value = checked
                }
            },
            onOpenPayment = remember(
                selectedPlan,
                detail,
                selectedVersionTab,
                selectedType,
                selectedBindSeatCount,
                platform,
                coroutineScope,
                args,
                selectedSubscriptionCopy,
                changeRequestClaim,
                paymentScopeController,
                purchaseChannel,
                tabLoadCoordinator,
                visibleVersionTabs,
                accountSession,
                subscriptionCatalog,
                accountDetailAvailable,
                selectionByTab,
                errorText,
                loading,
                supportsPaywallExitRetention,
                retentionCoordinator,
            ) {
                { goodsId: String, action: SubscriptionChangeAction ->
                    args.trackSubscribeButtonClick(
                        selectedPlan = selectedPlan,
                        selectedType = selectedType,
                        selectedBindSeatCount = selectedBindSeatCount,
                        platform = platform,
                        selectedSubscriptionCopy = selectedSubscriptionCopy,
                        detail = detail,
                        selectedVersionTab = selectedVersionTab,
                        coroutineScope = coroutineScope,
                    )
                    // This runs after trackSubscribeButtonClick, so the click is recorded before
                    // the change request starts. The request gets every screen holder it may
                    // update, such as loading, errorText, successPresentation,
                    // paymentErrorPresentation and changeConfirmation. The goodsId from the footer
                    // becomes targetPlanId. The selection token is built at click time from the
                    // plan, type, seat count, tab, selection generation and that goodsId, so it
                    // describes the selection the user acted on.
                    args.requestSubscriptionChange(
                        changeRequestClaim = changeRequestClaim,
                        coroutineScope = coroutineScope,
                        selectedPlan = selectedPlan,
                        selectedType = selectedType,
                        selectedBindSeatCount = selectedBindSeatCount,
                        selectionGeneration = selectionGeneration,
                        selectedVersionTab = selectedVersionTab,
                        detail = detail,
                        platform = platform,
                        activePreviewToken = activePreviewToken,
                        activeCreatingOrderToken = activeCreatingOrderToken,
                        activationProcessingCopy = activationProcessingCopy,
                        activationProcessingPlanName = activationProcessingPlanName,
                        paymentScopeController = paymentScopeController,
                        purchaseChannel = purchaseChannel,
                        activePaymentCancelRequest = activePaymentCancelRequest,
                        screenMounted = screenMounted,
                        tabLoadCoordinator = tabLoadCoordinator,
                        visibleVersionTabs = visibleVersionTabs,
                        accountSession = accountSession,
                        subscriptionCatalog = subscriptionCatalog,
                        accountDetailAvailable = accountDetailAvailable,
                        selectionByTab = selectionByTab,
                        errorText = errorText,
                        loading = loading,
                        successPresentation = successPresentation,
                        supportsPaywallExitRetention = supportsPaywallExitRetention,
                        retentionCoordinator = retentionCoordinator,
                        paymentErrorPresentation = paymentErrorPresentation,
                        activationProcessingVisible = activationProcessingVisible,
                        changeConfirmation = changeConfirmation,
                        targetPlanId = goodsId,
                        requestedChangeAction = action,
                        selectionToken = currentSelectionToken(
                            selectedPlan = selectedPlan,
                            selectedType = selectedType,
                            selectedBindSeatCount = selectedBindSeatCount,
                            selectionGeneration = selectionGeneration,
                            selectedVersionTab = selectedVersionTab,
                            goodsId = goodsId,
                        ),
                    )
                }
            },
        )
    }
}
