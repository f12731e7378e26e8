/*
 * Renders the points page body as a composable lambda object, choosing between a personal credit
 * balance and top-up tab and a usage statistics view. All screen state lives in MutableState
 * holders passed in by the caller: the tab reads them and its callbacks write them back, so
 * changes appear on recomposition. Purchase and upgrade actions launch coroutines on the supplied
 * scope and hand the same state holders and payment callbacks to the order-payment helper. The
 * usage view gets its own set of filter and dialog states.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.EnterpriseCreditUsageDimension
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own. Every value the UI reads comes from a constructor parameter, so the
 * caller owns the MutableState holders and keeps them across recompositions.
 */
private class PointsUsageScreen26(
    private val activeTab: PointsPageTab,
    private val isPersonal: Boolean,
    private val topUpPresentation: PointsTopUpPresentation,
    private val showInviteReward: Boolean,
    private val onOpenInviteReward: () -> Unit,
    private val pointsDetailModalOpenState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onTrackSubscriptionAction: suspend (PointsSubscriptionActionEvent) -> Unit,
    private val pointsAttribution: PointsUsageAttribution?,
    private val onOpenSubscriptionDetail: () -> Unit,
    private val onShowError: (String) -> Unit,
    private val authRepository: AuthRepository,
    private val commerceRepository: CommerceRepository,
    private val purchaseChannel: SubscriptionPurchaseChannel,
    private val paymentScopeController: CommercePaymentScopeController,
    private val launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    private val startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    private val awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    private val shouldRequestBalanceCheck: Boolean,
    private val modalSource: CreditBalanceSource,
    private val onShowText: (String) -> Unit,
    private val onLogInfo: (String) -> Unit,
    private val onLogWarn: (String) -> Unit,
    private val creditBalanceState: MutableState<CreditBalanceSummary>,
    private val balanceLoadingState: MutableState<Boolean>,
    private val balanceErrorTextState: MutableState<String>,
    private val topUpSkusState: MutableState<List<CreditTopUpSku>>,
    private val selectedTopUpSkuState: MutableState<CreditTopUpSku?>,
    private val topUpLoadingState: MutableState<Boolean>,
    private val agreementCheckedState: MutableState<Boolean>,
    private val creatingCreditOrderAttemptIdState: MutableState<Long?>,
    private val accountStateState: MutableState<EnterpriseAccountState?>,
    private val activePaymentCancelRequestState: MutableState<PaymentResultCancelRequest?>,
    private val subscriptionDetailState: MutableState<SubscriptionDetail?>,
    private val creditBalanceCheckState: MutableState<CreditBalanceCheckResult?>,
    private val modalDetailPageState: MutableState<CreditBalanceDetailPage?>,
    private val canUseEnterpriseAttribution: Boolean,
    private val usageRequestKey: PointsUsageRequestKey,
    private val usageRequestState: MutableState<PointsUsageState>,
    private val usageDimensionState: MutableState<EnterpriseCreditUsageDimension>,
    private val usageRangeState: MutableState<UsageTimeRange>,
    private val usageCategoryState: MutableState<CreditUsageCategory?>,
    private val rangeDialogOpenState: MutableState<Boolean>,
    private val categoryDialogOpenState: MutableState<Boolean>,
    private val usageInfoDialogOpenState: MutableState<Boolean>,
) : @Composable () -> Unit {
    // Reading .value here, as with the balance, the loading flags and the selected SKU, subscribes
    // this composable to those states. It therefore recomposes when the payment helper or the tab
    // callbacks change them. The usage branch passes its holders through without reading them.
    @Composable
    override fun invoke() {
        // Only the Detail tab for a personal account gets the balance and top-up tab. Every other
        // tab, and the Detail tab for non-personal accounts, falls through to the usage content
        // below.
        if (activeTab == PointsPageTab.Detail && isPersonal) {
            // 中文注释：个人版展示积分余额和可增购方案。
            CreditBalanceDetailTab(
                summary = creditBalanceState.value,
                isLoading = balanceLoadingState.value,
                errorText = balanceErrorTextState.value,
                topUpPresentation = topUpPresentation,
                skus = topUpSkusState.value,
                selectedSku = selectedTopUpSkuState.value,
                isTopUpLoading = topUpLoadingState.value,
                agreementChecked = agreementCheckedState.value,
                isCreatingOrder = creatingCreditOrderAttemptIdState.value != null,
                showInviteReward = showInviteReward,
                onSelectSku = { selectedTopUpSkuState.value = it },
                onAgreementChanged = { agreementCheckedState.value = it },
                onOpenInviteReward = onOpenInviteReward,
                onOpenPointsDetail = {
                    pointsDetailModalOpenState.value = true
                },
                onUpgradeClick = {
                    if (topUpPresentation.canNavigateToUpgrade) {
                        // Tracking runs in its own coroutine and is not awaited, so the navigation
                        // call after it happens at once instead of after tracking returns. When
                        // canNavigateToUpgrade is false, the click does nothing and shows no
                        // error.
                        scope.launch {
                            // accountStateState is read inside the coroutine, so the event records
                            // the account state at the moment the coroutine runs, which may differ
                            // from the state at the tap.
                            onTrackSubscriptionAction(
                                PointsUsageScreen26UpgradeNavigation(
                                    pointsAttribution = pointsAttribution,
                                    accountState = accountStateState.value,
                                )
                            )
                        }
                        onOpenSubscriptionDetail()
                    }
                },
                onPurchase = {
                    when {
                        // The checks run in order, and only the first failing one shows an error.
                        // For example, with the agreement unchecked and no SKU chosen, the user
                        // sees only the agreement message; the SKU message appears after they tick
                        // the box.
                        !topUpPresentation.canCreateCreditOrder ->
                            onShowError("当前账号暂不支持积分增购")
                        !agreementCheckedState.value ->
                            onShowError("请先同意相关协议")
                        selectedTopUpSkuState.value == null ->
                            onShowError("请选择积分增购额度")
                        else -> {
                            // The preceding branch has ruled out null. Reading the value once into
                            // a local means both coroutines get the SKU chosen at tap time, even
                            // if the selection changes before they run.
                            val selectedSku = selectedTopUpSkuState.value!!
                            // The purchase flow does not use the result of this tracking
                            // coroutine.
                            scope.launch {
                                PointsUsageScreen26TrackCreditOrder(
                                    pointsAttribution = pointsAttribution,
                                    selectedSku = selectedSku,
                                    onTrackSubscriptionAction = onTrackSubscriptionAction
                                )
                            }
                            // Payment is launched separately from tracking, so a slow tracking
                            // call does not hold up order creation.
                            scope.launch {
                                // Receives the same state holders the tab reads. Any change it
                                // makes to them, such as the order attempt id that drives
                                // isCreatingOrder, shows up when this screen recomposes.
                                PointsUsageScreen26CreditOrderPayment(
                                    selectedSku = selectedSku,
                                    pointsAttribution = pointsAttribution,
                                    authRepository = authRepository,
                                    commerceRepository = commerceRepository,
                                    purchaseChannel = purchaseChannel,
                                    paymentScopeController = paymentScopeController,
                                    launchNativePay = launchNativePay,
                                    startIapPayment = startIapPayment,
                                    awaitPaymentResult = awaitPaymentResult,
                                    shouldRequestBalanceCheck = shouldRequestBalanceCheck,
                                    modalSource = modalSource,
                                    onShowText = onShowText,
                                    onShowError = onShowError,
                                    onLogInfo = onLogInfo,
                                    onLogWarn = onLogWarn,
                                    onTrackSubscriptionAction = onTrackSubscriptionAction,
                                    pointsDetailModalOpenState = pointsDetailModalOpenState,
                                    activePaymentCancelRequestState = activePaymentCancelRequestState,
                                    creatingCreditOrderAttemptIdState = creatingCreditOrderAttemptIdState,
                                    subscriptionDetailState = subscriptionDetailState,
                                    creditBalanceState = creditBalanceState,
                                    creditBalanceCheckState = creditBalanceCheckState,
                                    modalDetailPageState = modalDetailPageState,
                                )
                            }
                        }
                    }
                }
            )
            // Returning here keeps the usage content below from rendering under the balance tab.
            return
        }

        PointsPageColumn {
            // The usage filters, the loaded result and the open flags of the range, category and
            // info dialogs are all separate state holders. This content and its dialogs share them
            // without this class reading any of them.
            PointsUsageScreen26UsageContent(
                canUseEnterpriseAttribution = canUseEnterpriseAttribution,
                usageRequestKey = usageRequestKey,
                scope = scope,
                commerceRepository = commerceRepository,
                usageRequestState = usageRequestState,
                usageDimensionState = usageDimensionState,
                usageRangeState = usageRangeState,
                usageCategoryState = usageCategoryState,
                rangeDialogOpenState = rangeDialogOpenState,
                categoryDialogOpenState = categoryDialogOpenState,
                usageInfoDialogOpenState = usageInfoDialogOpenState
            )
        }
    }
}
